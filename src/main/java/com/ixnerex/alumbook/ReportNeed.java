/*
 * Lets the user report a help-board request. A radio group picks a reason label and a text box
 * takes the description. The post control sends both, together with the user id and need id from
 * the "app" preferences, as JSON to reportneed.php. onCreate wires the views and listeners; a tap
 * on post checks the text and starts commentTask, which shows a blocking progress dialog, posts in
 * the background and parses the reply. The fields catgory, needstr, msg and flag carry state from
 * the listeners through the background step to onPostExecute, which closes the screen only on
 * success.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportNeed extends AppCompatActivity {

    Toolbar mToolbar;
    ConnectionDetector cd;
    EditText needs;
    ImageView back;
    Button postNeed;
    RelativeLayout main;
    SharedPreferences sharePref;
    /**
     * catgory holds the reason label sent as report_type, and needstr holds the description copied
     * from the text box when post is tapped.
     */
    String catgory = "",needstr="";
    RadioGroup rg;
    /**
     * Set true at the start of each post tap and cleared when the text is empty, so it decides
     * whether that tap launches the upload.
     */
    boolean check = false;
    /**
     * Written in doInBackground and read in onPostExecute: true only after a reply with status
     * "OK" whose "results" object parses, false after any other status.
     */
    boolean flag=false;
    /**
     * Text shown in the toast after each upload: reset to the failure text at the start of every
     * background run and replaced by the server's "message" when one is read.
     */
    String msg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_reports_comments);
        // Keeps the soft keyboard closed when the screen opens, even though the layout has a text
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title = (TextView) this.findViewById(R.id.title);
        // This local TextView, not the ImageView field of the same name, is the control that hides
        // the keyboard and closes the screen.
        TextView back = (TextView) this.findViewById(R.id.cancel);
        TextView post = (TextView) this.findViewById(R.id.ver_mob);
        title.setText("Report Help Request");
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               SplashActivity.hideKeyboard(ReportNeed.this);
               finish();
           }
       });
        rg = (RadioGroup) findViewById(R.id.catgrp);
        needs = (EditText) findViewById(R.id.need_des);
        postNeed = (Button) findViewById(R.id.post_need);
        // The "app" preferences must already hold userId and Nid; missing keys are sent as empty
        // strings.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        cd = new ConnectionDetector(getApplicationContext());
        TextView catDes = (TextView) findViewById(R.id.textView2);
        TextView catSelect = (TextView) findViewById(R.id.textView1);
        main = (RelativeLayout) findViewById(R.id.main);
        // The layout is shared, so its labels are rewritten here for reporting.
        catDes.setText("Reason for Reporting");
        catSelect.setText("Select a Reason for Reporting");
        MyApplication.getInstance().trackScreenView("Help Board Post Request Screen - Android");

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check = true;
                // Trimming only serves the emptiness test, so input of just spaces counts as
                // empty.
                String needstrs = needs.getText().toString().trim();
                if(TextUtils.isEmpty(needstrs)){
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter the request", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(ReportNeed.this, R.color.pure_white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                    // Clearing check stops the block below from starting an upload after the
                    // warning.
                    check=false;
                }
                if(check){
                    SplashActivity.hideKeyboard(ReportNeed.this);
                    // The untrimmed text is what gets sent, so "  spam " goes to the server with
                    // its spaces.
                    needstr=needs.getText().toString();
                    // A new task is built on each tap because an AsyncTask instance can run only
                    // once.
                    new commentTask().execute();
                }
            }
        });

        // The default matches the cat1 label because the change listener fires only when the
        // selection changes, so a report sent without touching the group still carries this
        // reason.
        catgory = "I think it's a fake account";
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each radio id maps to one fixed label; an id not listed leaves the previous
                // label in place.
                switch (i) {
                    case R.id.cat1:
                        catgory = "I think it's a fake account";
                        break;
                    case R.id.cat2:
                        catgory = "I think it's promotional or spam";
                        break;
                    case R.id.cat3:
                        catgory = "I think the topic or language is offensive";
                        break;
                    case R.id.cat4:
                        catgory = "I think it's pornographic or extremely violent";
                        break;
                    case R.id.cat5:
                        catgory = "I think it's harassment or a threat";
                        break;
                    case R.id.cat6:
                        catgory = "I think it's hate speech";
                        break;
                    case R.id.cat7:
                        catgory = "It infringes on my rights";
                        break;
                    case R.id.cat8:
                        catgory = "I think it's a scam, phishing or malware";
                        break;
                }
            }
        });
    }

    /**
     * Builds the report from the activity's fields, posts it off the main thread, and hands the
     * outcome back through flag and msg, since doInBackground always returns null.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ReportNeed.this);
            pd.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user, which blocks further taps until
            // onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Setting the failure text first means that any exception caught below leaves this
            // text to be shown.
            msg = "Unable to submit the report. Please try again.";
            try {
                String userid = sharePref.getString("userId", "");
                String needId = sharePref.getString("Nid", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", userid);
                jsonObject.put("need_id", needId);
                jsonObject.put("reasons", needstr);
                // The reason label goes out as report_type and the typed text as reasons.
                jsonObject.put("report_type", catgory);
                HttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                String words = jsonObject.toString();
                System.out.println("loginValid1234566:"+words);
                System.out.println("loginValid12:"+"logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "reportneed.php");
                httpPost.setHeader("Content-type", "application/json");
                // The JSON body is encoded as UTF-8, so non-ASCII text in the description is sent
                // intact.
                StringEntity se = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String is = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse = new JSONObject(is);
                System.out.println("messageRegister123:"+jsonResponse.toString());
                System.out.println("jsonResponse:"+jsonResponse);
                // A reply without "status" or "message" throws JSONException, which is caught
                // below, so the toast shows the failure text.
                String status = jsonResponse.getString("status");
                if (status.equals("OK"))
                {
                    // The message is stored before "results" is read, so if "results" is missing
                    // the exception skips flag = true and the server's message appears while the
                    // screen stays open.
                    msg = jsonResponse.getString("message").toString();
                    JSONObject jsonObj = jsonResponse
                            .getJSONObject("results");
                    flag = true;

                } else {
                    flag = false;
                    msg = jsonResponse.getString("message").toString();
                }

                Log.i("tag", is);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException er) {
                MyApplication.getInstance().trackException(er);
                er.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the toast, whatever the outcome.
            pd.dismiss();
            if(flag){
                // On success the text box is cleared, the server's message is shown and the screen
                // closes; otherwise only the message is shown and the user can edit and post
                // again.
                needs.setText("");
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        }

    }

}
