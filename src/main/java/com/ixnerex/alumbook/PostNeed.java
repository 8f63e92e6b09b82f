/*
 * Lets the user write a help request, pick a category and post it to the server. Tapping the
 * "ver_mob" view rejects blank text with a snackbar; otherwise it copies the text into needstr and
 * starts PostNeedBack. That task sends user_id, need and category as a multipart form, reads
 * "status" and "message" from the JSON reply, and records the outcome in flag and msg. On "OK" it
 * clears the text, shows a toast and opens AlumniNeeds. commentTask builds the same fields as a
 * JSON body to a different base URL, but the click handler starts only PostNeedBack.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostNeed extends AppCompatActivity {

    ImageView back;
    RadioGroup rg;
    EditText needs;
    Button postNeed;
    String catgory = "";
    SharedPreferences sharePref;
    RelativeLayout main;
    /**
     * Set true on each tap and cleared when the text is blank; only a true value lets the post
     * start.
     */
    boolean check = false;
    Toolbar mToolbar;
    ConnectionDetector cd;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
     * visible to onPostExecute.
     */
    boolean flag = false;
    String msg = "";
    /**
     * Filled on the UI thread before the task starts, so the background thread never reads the
     * EditText.
     */
    String needstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_need);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView t = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView dn = (TextView) findViewById(R.id.ver_mob);

        t.setText("Post Request");
        // Leaves without sending anything, hiding the keyboard first.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(PostNeed.this);
                finish();

            }
        });

        rg = (RadioGroup) findViewById(R.id.catgrp);
        needs = (EditText) findViewById(R.id.need_des);
        postNeed = (Button) findViewById(R.id.post_need);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        main = (RelativeLayout) findViewById(R.id.main);
        cd = new ConnectionDetector(getApplicationContext());

        MyApplication.getInstance().trackScreenView("Help Board Post Request Screen - Android");

        dn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check = true;


                // trim() makes whitespace-only input count as empty; for example, "   " shows the
                // snackbar.
                if (TextUtils.isEmpty(needs.getText().toString().trim())) {
                    Snackbar snackbar = Snackbar.make(main, "Please enter the request", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(PostNeed.this, R.color.pure_white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    // Replaces the earlier "Action" setting, so the snackbar's only action is
                    // "Dismiss", which closes it.
                    snackbar.setAction("Dismiss", new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                    check = false;
                }
                if (check) {
                    // The untrimmed text is sent, so leading and trailing spaces reach the server.
                    needstr = needs.getText().toString();
                    new PostNeedBack().execute();

                }
            }
        });

        // Used when the user never changes the radio selection, because the listener runs only on
        // a change.
        catgory = "career-guidance";
        // A checked id not listed in the switch leaves catgory at its previous value.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Map the selected radio button to its category key
                switch(checkedId)
                {
                    case R.id.cat1:
                        catgory = "career-guidance";
                        break;
                    case R.id.cat2:
                        catgory = "higher-studies";
                        break;
                    case R.id.cat3:
                        catgory = "internship";
                        break;
                    case R.id.cat4:
                        catgory = "mentoring";
                        break;
                    case R.id.cat5:
                        catgory = "give-aways";
                        break;
                    case R.id.cat6:
                        catgory = "job-search";
                        break;
                    case R.id.cat7:
                        catgory = "business-association";
                        break;
                    case R.id.cat8:
                        catgory = "others";
                        break;
                }

            }
        });
    }


    /**
     * Same posting flow as PostNeedBack, but it sends a JSON body to Utils.MasterUrl1.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {


            super.onPreExecute();

            pd = new ProgressDialog(PostNeed.this);
            pd.setMessage("Please wait...");
            // A non-cancelable dialog stays up until onPostExecute dismisses it, so the user
            // cannot leave it open-ended while the request runs.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // Sends an empty user_id if no "userId" has been stored.
                String userId=sharePref.getString("userId","");
                JSONObject reqObj = new JSONObject();

                reqObj.put("user_id", userId);
                reqObj.put("need", needstr);
                reqObj.put("category", catgory);

                BasicHttpParams httpParameters = new BasicHttpParams();


                HttpClient client = new DefaultHttpClient(httpParameters);

                String logV = reqObj.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");


                // SERVER RESPONSE
                String jsonResponse = "";


                HttpPost post_connect = new HttpPost(Utils.MasterUrl1 + "postneed.php");


                post_connect.setHeader("Content-type",
                        "application/json");
                StringEntity se;
                // The request body is the JSON text, and the Content-Type is set on both the
                // request and the entity.
                se = new StringEntity(reqObj.toString());
                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));
                post_connect.setEntity(se);


                HttpResponse httpResponse = null;
                httpResponse = client.execute(post_connect);
                jsonResponse = EntityUtils.toString(httpResponse
                        .getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:"
                        + jsonObject.toString());
                System.out.println("jsonResponse:" + jsonObject);
                // getString throws JSONException if "status" or "message" is missing; the catch
                // then leaves flag and msg as they were.
                if (jsonObject.getString("status").equals("OK")) {
                    msg = jsonObject.getString("message").toString();
                    // Requires a "results" object in the reply; if it is absent, JSONException
                    // skips flag = true.
                    jsonObject.getJSONObject("results");
                    flag = true;

                } else {
                    flag = false;
                    msg = jsonObject.getString("message").toString();
                }


                Log.i("tag", jsonResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns null; the outcome travels through flag and msg.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // After an exception, flag keeps its prior value (false on the first try) and msg
            // keeps its prior text, which starts empty.
            if (flag) {
                needs.setText("");
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();

                Intent i = new Intent(PostNeed.this, AlumniNeeds.class);
                startActivity(i);
                finish();

            } else {

                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Posts the request as a multipart form to Utils.MasterUrl + "postneed.php"; this is the task
     * the submit tap starts.
     */
    class PostNeedBack extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {


            super.onPreExecute();

            pd = new ProgressDialog(PostNeed.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String userId=sharePref.getString("userId","");
                MultipartEntity reqEntity = null;
                // BROWSER_COMPATIBLE mode writes simple form-data parts like a browser form.
                reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                HttpClient client = new DefaultHttpClient();

                HttpPost post_connect = new HttpPost(Utils.MasterUrl + "postneed.php");


                // Each field goes as a UTF-8 text/plain part.
                reqEntity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("need", new StringBody(needstr, "text/plain", Charset.forName("UTF-8")));
                reqEntity.addPart("category", new StringBody(catgory, "text/plain", Charset.forName("UTF-8")));


                post_connect.setEntity(reqEntity);
                System.out.println("request:" + reqEntity);
                HttpResponse response = client.execute(post_connect);
                System.out.println("response:" + response);


                // Reads the whole reply and joins lines without newlines, which JSON parsing
                // tolerates.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println("Response: " + sb);
                JSONObject objectVal = new JSONObject(sb.toString());
                System.out.println("objectVal:" + objectVal.toString());
                System.out.println("objValues:" + msg);
                if (objectVal.getString("status").equals("OK")) {
                    msg = objectVal.getString("message");

                    // On success, the server's message text is also saved under "blogImagePath" in
                    // the "app" preferences.
                    SharedPreferences.Editor ed = sharePref.edit();
                    ed.putString("blogImagePath",msg);
                    ed.commit();

                    flag = true;

                } else {
                    flag = false;
                    msg = objectVal.getString("message");
                }


            } catch (Exception e) {
                // Every failure, whether network, stream or JSON, ends here, leaving flag and msg
                // unchanged for onPostExecute.
                System.out.println("Error in http connection " + e.toString());

                MyApplication.getInstance().trackException(e);

            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if (flag) {
                needs.setText("");
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();

                Intent i = new Intent(PostNeed.this, AlumniNeeds.class);
                startActivity(i);
                // Closes the form after opening AlumniNeeds, so Back does not return to it.
                finish();
            } else {

                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();

            }
        }

    }
}
