/*
 * Lets the user report another profile by choosing a reason from a radio group and typing an
 * explanation, then posts both as JSON to the server. The submit handler checks the text and
 * starts commentTask. Its background step adds the user id and the reported id, both from the
 * "app" preferences, posts the object to reportuser.php and records the outcome in flag and msg.
 * onPostExecute reads these on the UI thread to either clear the form, show the message and close,
 * or show the message and stay. The fields catgory, needstr, flag and msg carry state from the UI
 * handlers to the task and back.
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

public class UserReportListSections extends AppCompatActivity {
    SharedPreferences sharePref;

    EditText needs;
    Button postNeed;

    RelativeLayout main;

    Toolbar mToolbar;

    /**
     * Reason text sent as report_type; set in onCreate and replaced whenever a radio button is
     * checked.
     */
    String catgory = "";
    ImageView back;
    ConnectionDetector cd;

    RadioGroup rg;
    String needstr = "";
    /**
     * Set true at each submit tap and reset to false when the explanation is blank; a request
     * starts only while it stays true.
     */
    boolean check = false;
    /**
     * Set in doInBackground and read in onPostExecute; true means the server answered with status
     * "OK" and a results object.
     */
    boolean flag = false;
    /**
     * Message shown in the toast after each request: the server's message if it was read,
     * otherwise the generic failure text.
     */
    String msg = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_reports_comments);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView text1 = (TextView) findViewById(R.id.title);

        // The cancel label hides the keyboard before closing the screen.
        TextView text = (TextView) findViewById(R.id.cancel);
        TextView text2 = (TextView) findViewById(R.id.ver_mob);
        text1.setText("Report User");

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(UserReportListSections.this);
                UserReportListSections.this.finish();
            }
        });


        rg = (RadioGroup) findViewById(R.id.catgrp);
        needs = (EditText) findViewById(R.id.need_des);
        postNeed = (Button) findViewById(R.id.post_need);
        sharePref = getSharedPreferences("app", SplashActivity.MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        TextView ver1 = (TextView) findViewById(R.id.textView2);
        TextView ver2 = (TextView) findViewById(R.id.textView1);
        main = (RelativeLayout) findViewById(R.id.main);
        ver1.setText("Reason for Reporting");
        ver2.setText("Select a Reason for Reporting");


        MyApplication.getInstance().trackScreenView("Report User Screen - Android");

        // The ver_mob label acts as the submit control for the report.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = true;
                // The text is trimmed before the check, so input of only spaces such as "   "
                // counts as empty: it brings up the snackbar and sends no request.
                if (TextUtils.isEmpty(needs.getText().toString().trim())) {

                    final Snackbar snackbar = Snackbar
                            .make(main, "Please enter the request", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                                    .setActionTextColor(getResources().getColor(R.color.pure_black));

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(UserReportListSections.this, R.color.pure_white));
                    TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);

                    tv.setTextColor(getResources().getColor(R.color.red_snackbar));
                    // This replaces the earlier "Action" entry, so the snackbar offers only a
                    // Dismiss button.
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();


                    check = false;
                }
                if (check) {

                    SplashActivity.hideKeyboard(UserReportListSections.this);

                    // The untrimmed text is what gets sent as reasons.
                    needstr = needs.getText().toString();
                    // A new task object is made for each submit, since an AsyncTask instance can
                    // run only once.
                    new commentTask().execute();
                }
            }
        });

        // The default is the same text as the cat1 case, so a submit with no radio change still
        // sends a reason.
        catgory = "I think this profile violates Terms of Use";
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id matching none of the cases leaves catgory unchanged.
                switch (checkedId) {
                    case R.id.cat1:
                        catgory = "I think this profile violates Terms of Use";
                        break;
                    case R.id.cat2:
                        catgory = "I think this person does not represent a real individual";
                        break;
                    case R.id.cat3:
                        catgory = "I think this person is impersonating someone";
                        break;
                    case R.id.cat4:
                        catgory = "I think this image is not of a person";
                        break;
                    case R.id.cat5:
                        catgory = "I think this image is offensive or inappropriate";
                        break;
                    case R.id.cat6:
                        catgory = "I think this account may have been hacked";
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
     * Runs the report request off the UI thread and reports the result through the outer
     * activity's flag and msg fields.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;

        ProgressDialog pd;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(UserReportListSections.this);
            pd.setMessage("Please wait...");
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reset at the start of each run, so an earlier server message does not carry over
            // when this attempt fails before reading a reply.
            msg = "Unable to submit the report. Please try again.";
            try {

                // Both ids default to "" when the preference is missing, and they are still sent.
                String userId = sharePref.getString("userId", "");
                String reportId = sharePref.getString("reportId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", userId);
                jsonObject.put("reported_id", reportId);
                jsonObject.put("report_type", catgory);
                jsonObject.put("reasons", needstr);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParams);
                String test = jsonObject.toString();
                System.out.println("loginValid1234566:" + test);
                System.out.println("loginValid12:logV");


                HttpPost post = new HttpPost(Utils.MasterUrl1 + "reportuser.php");


                post.setHeader("Content-type", "application/json");
                // The body is the JSON text encoded as UTF-8, marked as application/json in the
                // header and on the entity.
                StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity);



                HttpResponse response = client.execute(post);



                HttpEntity entityResponse = response.getEntity();
                // The whole response body is read as a string; a body that is not a JSON object
                // throws JSONException, which is caught below.
                String jsonString = EntityUtils.toString(entityResponse);
                JSONObject jsonResponse = new JSONObject(jsonString);
                System.out.println("messageRegister123:" + jsonResponse.toString());


                System.out.println("jsonResponse:" + jsonResponse);
                // A missing "status" key throws JSONException, so the run ends with the generic
                // failure text.
                if (jsonResponse.getString("status").equals("OK")) {


                    msg = jsonResponse.getString("message").toString();
                    // If "results" is missing this throws before flag is set, so the server
                    // message is shown but the screen stays open.
                    JSONObject jsonObject2 =  jsonResponse.getJSONObject("results");
                    flag = true;


                } else {

                    flag = false;
                    msg = jsonResponse.getString("message").toString();

                }


                Log.i("tag", jsonString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On any caught exception msg keeps the generic failure text, or the server message if
            // it was already read.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The dialog is dismissed first, in both outcomes.
            pd.dismiss();

            // On success the text is cleared and the screen closes; on failure the text is kept so
            // the user can try again.
            if (flag) {

                needs.setText("");
                Toast.makeText(UserReportListSections.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                finish();
            } else {

                Toast.makeText(UserReportListSections.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

            }

        }


    }

}
