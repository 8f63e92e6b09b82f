/*
 * Collects name, email, mobile number and feedback, checks them in order on tap, then posts them
 * to contactus.php through the accountCheck task. That task starts from a failure state, replacing
 * acc_flag and message only when the server answers. On success a toast shows the server's
 * message, MainPage opens and this screen finishes. Otherwise the toast shows the server's or the
 * default failure text and the form stays open.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

import java.io.IOException;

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

public class ContactUs extends AppCompatActivity {

    EditText name;
    EditText email;
    EditText mobilenum;
    EditText feedback;
    Toolbar mToolbar;
    TextView title;
    /**
     * Set false at the start of each request and true only when the server reports success.
     */
    boolean acc_flag = true;
    /**
     * Toast text; doInBackground first sets a default failure notice, replaced by the server's
     * "message" when one is parsed.
     */
    String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView mTitle = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView ver_mob = (TextView) findViewById(R.id.ver_mob);
        mTitle.setText("Contact Us");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ContactUs.this);
                finish();
            }
        });
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        mobilenum = (EditText) findViewById(R.id.mobileNum);
        feedback = (EditText) findViewById(R.id.feedback);
        // Records a screen view each time the screen is created.
        MyApplication.getInstance().trackScreenView("Contact us Screen - Android");

        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check stops at the first failure, so only one toast shows. The mobile
                // number is never checked and may be blank.
                SplashActivity.hideKeyboard(ContactUs.this);
                if (name.getText().toString().trim().equals("")) {
                    Toast.makeText(ContactUs.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else if (email.getText().toString().trim().equals("")) {
                    Toast.makeText(ContactUs.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else if (!isValidEmail(email.getText().toString())) {
                    Toast.makeText(ContactUs.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                } else if (feedback.getText().toString().trim().equals("")) {
                    Toast.makeText(ContactUs.this, "Please Enter Feedback", Toast.LENGTH_SHORT).show();
                } else {
                    new accountCheck().execute();
                }
            }
        });
    }

    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sends the form as JSON behind a non-cancelable progress dialog and leaves the outcome in
     * acc_flag and message.
     */
    class accountCheck extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String userid = "";
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactUs.this);
            pd.setMessage("Please wait...");

            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... param) {
            // Resetting here means a request that throws ends as a failure with the default
            // notice, even after an earlier attempt.
            acc_flag = false;
            message = "Unable to send feedback. Please try again.";
            try {
                JSONObject loginObjUname = new JSONObject();
                loginObjUname.put("name", name.getText().toString());
                loginObjUname.put("email", email.getText().toString());
                // country_code is always sent empty.
                loginObjUname.put("country_code", "");
                loginObjUname.put("mobile", mobilenum.getText().toString());
                loginObjUname.put("feedback", feedback.getText().toString());
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String loginValid1234566 = loginObjUname.toString();
                System.out.println("loginValid1234566:" + loginValid1234566);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "contactus.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(loginObjUname.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);
                HttpResponse response = httpClient.execute(request);
                String src = EntityUtils.toString(response.getEntity());
                JSONObject obj1 = new JSONObject(src);

                System.out.println("messageRegister123:" + obj1.toString());
                if (obj1.getString("status").equals("OK")) {

                    // With status "OK" the reply must also contain a "results" object. If it is
                    // missing, JSONException is thrown before acc_flag turns true, so the default
                    // failure text is shown.
                    JSONObject profileObj = obj1.getJSONObject("results");
                    message = obj1.getString("message");
                    acc_flag = true;

                } else {
                    message = obj1.getString("message");

                    acc_flag = false;
                }


                Log.i("tag", src);
            } catch (ClientProtocolException e) {
                // writing exception to log
                e.printStackTrace();

            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                // writing exception to log
                e.printStackTrace();

            } catch (JSONException e) {
                // writing exception to log
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Success moves to MainPage and closes this screen.
            if (acc_flag) {
                Toast.makeText(ContactUs.this, message, Toast.LENGTH_SHORT).show();
                Intent mainpageIntent = new Intent(ContactUs.this, MainPage.class);
                startActivity(mainpageIntent);
                finish();
            } else {

                Toast.makeText(ContactUs.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
