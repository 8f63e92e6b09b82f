/*
 * Shows a form for reporting a bazaar item and sends it to the server. A radio group sets the
 * report type, a text field holds the reason, and tapping ver_mob checks the text and starts
 * commentTask. The task builds a JSON body from the stored userId and itemId preferences plus the
 * two form values, then posts it to reportbazzar.php under Utils.MasterUrl1. The UI thread and the
 * worker share state through the activity fields: the click handler writes catgory and needstr
 * before execute, doInBackground writes message and flag, and onPostExecute reads them to show the
 * result.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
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

public class ReportBazaar  extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back;
    RadioGroup rg;
    Button postNeed;
    EditText needs;
    /**
     * Sent as report_type. onCreate sets it to "contacts" and the radio listener overwrites it, so
     * it always holds one of four fixed values.
     */
    String catgory="";
    String needstr="";
    /**
     * check is reset on every tap. flag starts false and becomes true only after an OK status that
     * also carries a results object.
     */
    boolean check=false,flag=false;
    SharedPreferences sharePref;
    /**
     * Toast text. doInBackground resets it to a fallback first, so a failed request still shows a
     * readable message.
     */
    String message ="";
    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_report);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView title=(TextView)findViewById(R.id.title);
        TextView cancel=(TextView)findViewById(R.id.cancel);

        TextView ver_mob=(TextView)findViewById(R.id.ver_mob);
        title.setText("Report the Bazaar");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the keyboard before the activity ends so it does not stay open over the
                // previous screen.
                SplashActivity.hideKeyboard(ReportBazaar.this);
                finish();
            }
        });
        rg=(RadioGroup)findViewById(R.id.catgrp);
        needs=(EditText)findViewById(R.id.need_des);
        postNeed=(Button)findViewById(R.id.post_need);
        TextView textView2=(TextView)findViewById(R.id.textView2);
        TextView textView1=(TextView)findViewById(R.id.textView1);
        textView2.setText("Reason for Reporting");
        textView1.setText("Select a Reason for Reporting");
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        MyApplication.getInstance().trackScreenView("Report Bazaar Screen - Android");
        ver_mob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Assume the input is valid, then clear the flag if the check below fails.
                check=true;
                // Trimming means whitespace alone, for example "   ", counts as empty and shows
                // the field error instead of sending.
                if (TextUtils.isEmpty(needs.getText().toString().trim())) {
                    needs.setError("This item should not be empty");
                    check = false;

                }

                if(check)
                {
                    SplashActivity.hideKeyboard(ReportBazaar.this);
                    // The untrimmed text is stored, so leading and trailing spaces reach the
                    // server as typed.
                    needstr=needs.getText().toString();
                    // A new task is created on each tap because an AsyncTask instance can only be
                    // executed once.
                    commentTask task=new commentTask();
                    task.execute();
                }
            }
        });
        // Default reason until the user picks another one
        catgory="contacts";
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its report type. An unknown id keeps the previous value.
                switch(checkedId)
                {
                    case R.id.cat1:
                        catgory="contacts";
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
                    default:
                        break;
                }
            }
        });
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. The result travels through the message and flag fields, not through the return
     * value.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;

        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            pd=new ProgressDialog(ReportBazaar.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        };
        @Override
        protected String doInBackground(Void... params2) {
            message = "Unable to submit the report. Please try again.";
            try {
                // A missing preference is sent as an empty string rather than failing here.
                String userId=sharePref.getString("userId", "");
                String itemId=sharePref.getString("itemId", "");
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
                httpPost=new HttpPost(Utils.MasterUrl1+"reportbazzar.php");
                httpPost.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8 so non-ASCII reasons survive the request.
                StringEntity entity1 = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity1);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                // A body that is not JSON throws JSONException. The catch below then leaves the
                // fallback message and flag unchanged.
                JSONObject jsonResponse = new JSONObject(result);
                System.out.println("messageRegister123:"+ jsonResponse.toString());
                System.out.println("jsonResponse:"+jsonResponse);

                if(jsonResponse.getString("status").equals("OK"))
                {

                    message=jsonResponse.getString("message").toString();

                    // The lookup throws if results is missing or not an object. In that case the
                    // server message is already stored but flag stays false, so the user sees it
                    // without the screen closing.
                    jsonResponse.getJSONObject("results");
                    flag=true;

                }
                else
                {
                    message=jsonResponse.getString("message").toString();
                    flag =false;
                }
                Log.i("tag", result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are sent to the app's exception tracker. The other two catches
                // just print the stack trace.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is ignored by onPostExecute.
            return null;
        };
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // On success the reason is cleared, the server message is shown, and the screen
            // closes. Otherwise the form stays open so the user can retry.
            if (flag) {
                needs.setText("");
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                finish();

            }
            else
            {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
