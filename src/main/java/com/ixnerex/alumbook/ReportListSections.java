/*
 * Shows a report form for a reply, a post or a comment, chosen by the reporttype intent extra
 * "help", "feed" or "event". The same extra sets the title and tracked screen name in onCreate,
 * and later picks the endpoint in commentTask. Eight radio buttons choose a full reason sentence
 * that is sent as report_type, and the text field supplies reasons. An empty text field shows a
 * styled Snackbar instead of a field error. The worker reads the stored userId and reportId
 * preferences, posts JSON to the selected PHP endpoint, and returns msg and flag through activity
 * fields to onPostExecute.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListSections  extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back;
    RadioGroup rg;
    Button postNeed;
    EditText needs;
    String catgory="";
    String needstr="";
    /**
     * check is reset on each tap. flag is set only in doInBackground and becomes true after an OK
     * status with a results object.
     */
    boolean check=false,flag=false;
    SharedPreferences sharePref;
    /**
     * Message shown in the toast after the request. doInBackground first sets it to a fallback.
     */
    String msg ="";
    ConnectionDetector cd;
    /**
     * Root layout, used as the parent view for the empty-input Snackbar.
     */
    RelativeLayout main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_reports_comments);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView title=(TextView)findViewById(R.id.title);
        TextView cancel=(TextView)findViewById(R.id.cancel);

        TextView ver_mob=(TextView)findViewById(R.id.ver_mob);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ReportListSections.this);
                finish();
            }
        });
        rg=(RadioGroup)findViewById(R.id.catgrp);
        needs=(EditText)findViewById(R.id.need_des);
        postNeed=(Button)findViewById(R.id.post_need);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        TextView textView2=(TextView)findViewById(R.id.textView2);
        TextView textView1=(TextView)findViewById(R.id.textView1);
        main=(RelativeLayout)findViewById(R.id.main);

        // The extra decides the screen title and the tracked screen name. Any value other than
        // "help", "feed" or "event" keeps the layout's default title.
        if(getIntent().getStringExtra("reporttype").equals("help"))
        {
            title.setText("Report Reply");
            MyApplication.getInstance().trackScreenView("Report Reply Screen - Android");
        }
        else if(getIntent().getStringExtra("reporttype").equals("feed"))
        {
            title.setText("Report post");
            MyApplication.getInstance().trackScreenView("Report Post Screen - Android");
        }
        else if(getIntent().getStringExtra("reporttype").equals("event"))
        {       title.setText("Report Comment");
            MyApplication.getInstance().trackScreenView("Report Comment Screen - Android");
        }
        textView2.setText("Reason for Reporting");
        textView1.setText("Select a Reason for Reporting");

        // This call runs for every reporttype, so each open records two screen views: the specific
        // one above and this one.
        MyApplication.getInstance().trackScreenView("Help Board Post Request Screen - Android");
        ver_mob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Assume valid, then clear if the trimmed reason is empty.
                check=true;
                // Trimming makes whitespace-only input count as empty, which triggers the Snackbar
                // instead of a request.
                if (TextUtils.isEmpty(needs.getText().toString().trim())) {
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter the request", Snackbar.LENGTH_LONG).setAction("Action", null);

                    // White background with red message text and black action text. The colours
                    // come from app resources and are applied before show().
                    snackbar.setActionTextColor(getResources().getColor(R.color.pure_black));


                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(ReportListSections.this, R.color.pure_white));

                    TextView textSnakbar = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textSnakbar.setTextColor(getResources().getColor(R.color.red_snackbar));

                    // Replaces the earlier null action with a Dismiss button that closes the same
                    // Snackbar.
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                    check = false;
                }
                if(check)
                {
                    SplashActivity.hideKeyboard(ReportListSections.this);
                    // The stored reason is untrimmed, so surrounding spaces are sent as entered.
                    needstr=needs.getText().toString();
                    // Each tap needs a new task because an AsyncTask can run only once.
                    commentTask task=new commentTask();
                    task.execute();
                }
            }
        });
        // Default reason until the user picks another one
        catgory="I think it's a fake account";
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Eight radio ids map to fixed reason sentences. Unknown ids leave the current
                // sentence unchanged.
                switch(checkedId)
                {
                    case R.id.cat1:
                        catgory="I think it's a fake account";
                        break;
                    case R.id.cat2:
                        catgory="I think it's promotional or spam";
                        break;
                    case R.id.cat3:
                        catgory="I think the topic or language is offensive";
                        break;
                    case R.id.cat4:
                        catgory="I think it's pornographic or extremely violent";
                        break;
                    case R.id.cat5:
                        catgory="I think it's harassment or a threat";
                        break;
                    case R.id.cat6:
                        catgory="I think it's hate speech";
                        break;
                    case R.id.cat7:
                        catgory="It infringes on my rights";
                        break;
                    case R.id.cat8:
                        catgory="I think it's a scam, phishing or malware";
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Sends the report on a worker thread between a blocking progress dialog and a toast. Its
     * outcome is passed back through msg and flag rather than the return value.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;

        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(ReportListSections.this);
            pd.setMessage("Please wait...");
            // A non-cancellable dialog blocks the form until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        };
        @Override
        protected String doInBackground(Void... params2) {
            msg = "Unable to submit the report. Please try again.";
            try {
                String userId=sharePref.getString("userId", "");
                // The reported item id comes from the reportId preference and is sent as
                // reported_id. It becomes empty if the preference is missing.
                String reportedId=sharePref.getString("reportId", "");
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("user_id", userId);
                jsonObject.put("reported_id", reportedId);
                jsonObject.put("report_type", catgory);
                jsonObject.put("reasons", needstr);


                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                String data=jsonObject.toString();
                System.out.println("loginValid1234566:"+data);
                System.out.println("loginValid12:"+"logV");
                // Endpoint depends on what kind of item is being reported
                HttpPost httpPost;
                // Reads the same extra as onCreate: "help" posts to reportneedreply.php, "feed" to
                // reportpost.php, and "event" to spammedcomment.php.
                if(getIntent().getStringExtra("reporttype").equals("help"))
                {
                    httpPost=new HttpPost(Utils.MasterUrl1+"reportneedreply.php");
                }
                else if(getIntent().getStringExtra("reporttype").equals("feed"))
                {
                    httpPost=new HttpPost(Utils.MasterUrl1+"reportpost.php");
                }
                else if(getIntent().getStringExtra("reporttype").equals("event"))
                {
                    httpPost=new HttpPost(Utils.MasterUrl1+"spammedcomment.php");
                }
                else {
                    httpPost = null;
                }

                httpPost.setHeader("Content-type", "application/json");
                // The body is UTF-8 so non-ASCII reasons arrive intact.
                StringEntity entity1 = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity1);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                // Non-JSON responses throw JSONException and leave the fallback msg in place.
                JSONObject jsonResponse = new JSONObject(result);
                System.out.println("messageRegister123:"+ jsonResponse.toString());
                System.out.println("jsonResponse:"+jsonResponse);

                if(jsonResponse.getString("status").equals("OK"))
                {

                    msg=jsonResponse.getString("message").toString();

                    // A missing or non-object results value throws after msg is already set from
                    // the server. flag then stays false, so the user sees the server text while
                    // the form stays open.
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
                // Only I/O failures are reported to the tracker. The other catches print the stack
                // trace.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // onPostExecute ignores this value and uses flag and msg.
            return null;
        };
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Success clears the reason, shows the server message and closes the screen. Failure
            // only shows the message so the user can try again.
            if (flag) {
                needs.setText("");
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
