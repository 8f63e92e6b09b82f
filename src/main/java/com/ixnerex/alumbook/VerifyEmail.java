/*
 * Runs the email verification screen. The user enters a code, which is posted with the account
 * token to the server's email OTP check; on success a preference is written and the login screen
 * opens. A 45-second countdown keeps the resend link hidden; once it shows, a tap posts the token
 * so the code is sent again, and success restarts the countdown. Both AsyncTasks write the shared
 * msg field, and each has its own flag (ver_flag or flag) that the background step sets and
 * onPostExecute reads on the UI thread. Wifi, mobile and bluetooth are checked on creation and
 * before each request; with none connected, the no-connection screen is started with findActvity
 * set to "4".
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class VerifyEmail extends AppCompatActivity {
    ConnectionDetector cd;
    /**
     * Read from the "userId" extra and sent by both requests; it stays null when the intent has no
     * extras.
     */
    String token;
    TextView verify , resend , time;
    /**
     * Editor over the private "MyPref" preferences, written only after a successful verification.
     */
    SharedPreferences.Editor prefs;
    EditText code;
    /**
     * Filled from the input field before verifyAccount runs; doInBackground reads it from this
     * field.
     */
    String verCode;
    Bundle intentExtras;
    RelativeLayout main;
    Toolbar toolbar;
    /**
     * Set by verifyAccount's background step and read in its onPostExecute; true only for status
     * OK.
     */
    boolean ver_flag = false , res = false;
    CountDownTimer countDownTimer;
    /**
     * Shared by both tasks: whichever request ran last leaves its server message here.
     */
    String msg;
    boolean flag =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_new_verification);
        code = (EditText)findViewById(R.id.ver_code);
        verify = (TextView) findViewById(R.id.ver_mob);
        resend = (TextView) findViewById(R.id.resendCode);
        time = (TextView) findViewById(R.id.resendTime);
        main = (RelativeLayout) findViewById(R.id.main);
        // Counts down 45,000 ms in 1,000 ms ticks from creation; onFinish clears the label and
        // shows the resend link.
        countDownTimer = new CountDownTimer(45000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 44,700 ms left reads "44 Seconds".
                time.setText("You can resend code in: " + millisUntilFinished/1000 + " Seconds");
            }

            @Override
            public void onFinish() {
                time.setText("");
                resend.setVisibility(View.VISIBLE);
            }
        }.start();
        // Hidden right after the timer starts, so resending is unavailable for the first 45
        // seconds.
        resend.setVisibility(View.INVISIBLE);


        // Runs before token is read, which does not matter to the no-connection screen because it
        // copies extras straight from getIntent(). The first three branches only detect a
        // connection, and this activity keeps running underneath.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        if (wifi != null && wifi.isConnected()) {
        }
        else if (mob != null && mob.isConnected()) {
        }
        else if (bluetooth != null && bluetooth.isConnected()) {
        }

        else if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
            if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                Intent no_internet = new Intent(VerifyEmail.this, NoInternetConnection.class);
                no_internet.putExtras(getIntent());
                no_internet.putExtra("findActvity", "4");
                startActivity(no_internet);
            }
        }

        cd = new ConnectionDetector(getApplicationContext());
        prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        intentExtras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so the guard leaves token
        // null.
        if (intentExtras != null)
            token = intentExtras.getString("userId");

        MyApplication.getInstance().trackScreenView("Email Verification Screen - Android");

        // This local view shadows the verify field; the tap handler is attached to ver_mob_new.
        TextView verify = (TextView) findViewById(R.id.ver_mob_new);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed only for the emptiness check; the text sent in verCode keeps any
                // surrounding spaces.
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    final Snackbar snackbar = Snackbar
                            .make(main, "Please enter your verification code", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black));


                    // Recolours the message through the Material snackbar_text view and swaps the
                    // placeholder action for a Dismiss action.
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(VerifyEmail.this, R.color.pure_white));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else {
                    // Stored in a field because the task's background step reads verCode from the
                    // activity.
                    verCode = code.getText().toString();
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                    // The connection is checked again at tap time; each connected branch creates a
                    // fresh task, since an AsyncTask instance runs only once.
                    if (wifi != null && wifi.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    } else if (mob != null && mob.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    } else if (bluetooth != null && bluetooth.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    } else if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                        if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                            Intent verify = new Intent(VerifyEmail.this, NoInternetConnection.class);
                            verify.putExtras(getIntent());
                            verify.putExtra("findActvity", "4");
                            startActivity(verify);
                        }
                    }
                }
            }
        });

        // Send otp again from here
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before sending so repeated taps don't start several requests; a
                // successful resend brings it back via the timer, a failed one at once.
                resend.setVisibility(View.INVISIBLE);
                // Same connection test, with a new resendCode task for each tap.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                if (wifi != null && wifi.isConnected()) {
                    resendCode request = new resendCode();
                    request.execute();
                }
                else if (mob != null && mob.isConnected()) {
                    resendCode request = new resendCode();
                    request.execute();

                }
                else if (bluetooth != null && bluetooth.isConnected()) {
                    resendCode request = new resendCode();
                    request.execute();

                } else if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                    if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                        Intent verify = new Intent(VerifyEmail.this, NoInternetConnection.class);
                        verify.putExtras(getIntent());
                        verify.putExtra("findActvity", "4");
                        startActivity(verify);
                    }
                }
            }
        });
    }

    // REST CALL TO VERIFY EMAIL CODE ENTERED BY USER
    class verifyAccount extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks further taps until onPostExecute dismisses it.
            pd = new ProgressDialog(VerifyEmail.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Body is {"token": token, "email_otp": verCode}; org.json omits a key whose value
                // is null.
                JSONObject jsonparams= new JSONObject();
                jsonparams.put("token", token);
                jsonparams.put("email_otp",verCode);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                System.out.println("loginValid12:"+"logV");

                // Posts to verifyemailotp.php on the shared base URL from Utils.MasterUrl1.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"verifyemailotp.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(se);


                HttpResponse response = httpClient.execute(httpPost);
                String response1 = EntityUtils.toString(response.getEntity());
                // A reply that is not JSON, or has no status or message string, throws
                // JSONException, which is caught below and leaves msg and ver_flag unchanged.
                JSONObject j = new JSONObject(response1);
                System.out.println("messageRegister123:"+j.toString());
                // Only the exact status OK counts as success; any other value keeps the user here
                // with the server's message.
                if(j.getString("status").equals("OK")) {
                    msg = j.getString("message");
                    ver_flag = true;
                }
                else{
                    msg = j.getString("message");
                    ver_flag = false;
                }
                Log.i("tag", response1);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }
            // The result is unused; the outcome is passed on through msg and ver_flag.
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // Dismissed before the branch, so the dialog closes on both outcomes.
            pd.dismiss();
            if(ver_flag){
                // Stores the literal string "null" under token, commits synchronously, then opens
                // Login and finishes so Back does not lead here.
                prefs.putString("token", "null");
                prefs.commit();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                Intent login = new Intent(VerifyEmail.this, Login.class);
                startActivity(login);
                finish();
            }
            else{
                // msg may be null when no reply was parsed, or may hold the message from an
                // earlier resend, since both tasks write that field.
                Toast.makeText(getApplicationContext(), msg != null ? msg : "Verification failed", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // REST CALL TO RESEND CODE TO USER EMAIL
    class resendCode extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(VerifyEmail.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                JSONObject jsonparams= new JSONObject();
                // The resend body carries only the token.
                jsonparams.put("token", token);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String dataParams = jsonparams.toString();
                System.out.println("loginValid1234566:"+ dataParams);
                System.out.println("loginValid12:"+"logV");

                // Posts to resendemailotp.php on the same base URL.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"resendemailotp.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(se);


                HttpResponse response = httpClient.execute(httpPost);
                String response1 = EntityUtils.toString(response.getEntity());
                // Non-JSON replies, or replies missing status or message, throw JSONException and
                // leave msg and flag as they were.
                JSONObject j = new JSONObject(response1);
                // Either branch stores the server's message; flag chooses between restarting the
                // countdown and showing the link again.
                if(j.getString("status").equals("OK")) {
                    msg = j.getString("message").toString();
                    flag = true;
                }
                else{
                    flag = false;
                    msg = j.getString("message").toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // Dismissed first so the dialog closes whichever branch runs.
            pd.dismiss();
            if(flag){
                // start() resets the countdown to the full 45 seconds; if resending fails the link
                // is shown again.
                countDownTimer.start();
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
            else{
                resend.setVisibility(View.VISIBLE);
                // Falls back to fixed text when msg is null because no reply was parsed.
                Toast.makeText(getApplicationContext(),msg != null ? msg : "Code not Sent",Toast.LENGTH_SHORT).show();
            }
        }
    }



}
