/*
 * Shows a form for reporting a job and sends it to the server. It uses the same layout as the
 * other report screens but reveals an extra fifth reason. A radio group picks the report type, the
 * text field holds the reason, and tapping ver_mob checks the text and runs commentTask. The task
 * posts user_id, the stored jobID as item_id, reasons and report_type as JSON to reportjob.php
 * under Utils.MasterUrl1. Activity fields carry the form values into the worker thread and carry
 * msg and flag back to onPostExecute. On success the task opens JobsMainActivity and closes this
 * screen.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportJobs extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back;
    RadioGroup rg;
    Button postNeed;
    EditText needs;
    RadioButton cat5;
    /**
     * Sent as report_type. It starts as "reference" and the radio listener replaces it with one of
     * five fixed values.
     */
    String catgory="";
    String needstr="";
    /**
     * check is recomputed per tap. flag is only written by doInBackground and becomes true after
     * an OK status that includes a results object.
     */
    boolean check=false,flag = false;
    SharedPreferences sharePref;
    /**
     * Toast text shown after each request. It is reset to a fallback before the request so
     * failures still produce a message.
     */
    String msg ="";
    ConnectionDetector cd;
    TextView textView1,textView2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_report);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView title=(TextView)findViewById(R.id.title);
        TextView cancel=(TextView)findViewById(R.id.cancel);

        TextView ver_mob=(TextView)findViewById(R.id.ver_mob);
        title.setText("Report the Job");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ReportJobs.this);
                finish();
            }
        });
        rg=(RadioGroup)findViewById(R.id.catgrp);
        needs=(EditText)findViewById(R.id.need_des);
        postNeed=(Button)findViewById(R.id.post_need);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        textView2=(TextView)findViewById(R.id.textView2);
        cat5=(RadioButton)findViewById(R.id.cat5);
        // The shared layout hides cat5 by default, and only this screen shows it. Its id maps to
        // "contacts" in the listener below.
        cat5.setVisibility(View.VISIBLE);
        textView2.setText("Reason for Reporting");
        textView1=(TextView)findViewById(R.id.textView1);
        textView1.setText("Select a Reason for Reporting");
        cd = new ConnectionDetector(getApplicationContext());
        MyApplication.getInstance().trackScreenView("Report Jobs Screen - Android");
        ver_mob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start valid, then clear when the trimmed text is empty.
                check=true;
                String text=needs.getText().toString().trim();
                // Because the text is trimmed first, input of only spaces or newlines is rejected
                // with a field error.
                if (TextUtils.isEmpty(text)) {
                    needs.setError("This item should not be empty");
                    check = false;

                }

                if(check)
                {
                    SplashActivity.hideKeyboard(ReportJobs.this);
                    // The reason is read again without trimming, so the server gets the text
                    // exactly as typed.
                    needstr=needs.getText().toString();

                    // A fresh task per tap is required since an AsyncTask cannot be executed
                    // twice.
                    commentTask task=new commentTask();
                    task.execute();
                }
            }
        });
        // Default reason until the user picks another one
        catgory="reference";
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Five radio ids map to report types. Any other id leaves catgory as it was.
                switch(checkedId)
                {
                    case R.id.cat1:
                        catgory="reference";
                        break;
                    case R.id.cat2:
                        catgory="fake";
                        break;
                    case R.id.cat3:
                        catgory="spammed";
                        break;
                    case R.id.cat4:
                        catgory="others";
                        break;
                    case R.id.cat5:
                        catgory="contacts";
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Runs the report request off the UI thread. It shows a blocking dialog before the request and
     * hands the outcome back through the activity's msg and flag fields.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;

        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(ReportJobs.this);
            pd.setMessage("Please wait...");
            // Not cancellable, so the user cannot touch the form while the request runs.
            pd.setCancelable(false);
            pd.show();
        };
        @Override
        protected String doInBackground(Void... params2) {
            msg = "Unable to submit the report. Please try again.";
            try {
                String userId=sharePref.getString("userId", "");
                // The job is read from the jobID preference but sent under the item_id key. A
                // missing value becomes an empty string.
                String itemId=sharePref.getString("jobID", "");
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("user_id", userId);
                jsonObject.put("item_id", itemId);
                jsonObject.put("reasons", needstr);
                jsonObject.put("report_type", catgory);


                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                String data=jsonObject.toString();
                System.out.println("loginValid1234566:"+data);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost;
                httpPost=new HttpPost(Utils.MasterUrl1+"reportjob.php");
                httpPost.setHeader("Content-type", "application/json");
                // UTF-8 keeps non-ASCII characters in the reason intact.
                StringEntity entity1 = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity1);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                // A response that is not JSON throws JSONException, which skips straight to the
                // catch and keeps the fallback msg.
                JSONObject jsonResponse = new JSONObject(result);
                System.out.println("messageRegister123:"+ jsonResponse.toString());
                System.out.println("jsonResponse:"+jsonResponse);

                // getString throws if status is absent, which also ends in the JSONException
                // catch.
                if(jsonResponse.getString("status").equals("OK"))
                {

                    msg=jsonResponse.getString("message").toString();

                    // Requires a results object. If it is missing, msg already holds the server
                    // text but flag stays false, so the form stays open.
                    jsonResponse.getJSONObject("results");
                    flag=true;

                }
                else
                {
                    flag =false;
                    msg=jsonResponse.getString("message").toString();
                }
                Log.i("tag", result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O errors reach the exception tracker. Protocol and JSON errors are only
                // printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The null result is not used. onPostExecute decides from flag and msg.
            return null;
        };
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // On success the reason is cleared, the message is toasted, and the user is sent to
            // JobsMainActivity before this activity finishes.
            if (flag) {
                needs.setText("");
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();

                Intent intent=new Intent(ReportJobs.this,JobsMainActivity.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
