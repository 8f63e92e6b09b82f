/*
 * Runs the mobile-number verification screen. The user types a code, which is posted with the
 * account token to the server, and a correct code sends them on to the login screen. A 90-second
 * countdown keeps the resend link hidden; once the link shows, a tap posts the token again so a
 * new code is sent, and a successful resend restarts the same countdown. Each request runs as an
 * AsyncTask whose background step fills activity fields (message and ver_flag, or msg and flag)
 * that onPostExecute then reads on the UI thread. Wifi, mobile and bluetooth are checked on
 * creation and before each request; with none connected, the no-connection screen is opened
 * instead.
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

public class VerifyAccount extends AppCompatActivity{
    ConnectionDetector cd;
    /**
     * Taken from the "userId" extra in onCreate and sent by both requests; it stays null when the
     * intent has no extras.
     */
    String token;
    TextView verify , resend , time;
    /**
     * Editor over the private "MyPref" preferences; only a successful verification writes through
     * it.
     */
    SharedPreferences.Editor prefs;
    EditText code;
    /**
     * Set from the input field just before verifyAccount runs, because doInBackground reads it
     * from here rather than from execute() arguments.
     */
    String verCode;
    Bundle intentExtras;
    RelativeLayout main;
    /**
     * Written by verifyAccount in the background and read in its onPostExecute; true only when the
     * server answered with status OK.
     */
    boolean ver_flag = false , res = false;
    String message;
    /**
     * Kept in a field so resendCode can restart the same countdown after a successful resend.
     */
    CountDownTimer countDownTimer;
    /**
     * msg and flag carry the resend reply from resendCode's background step to its onPostExecute,
     * the same way message and ver_flag do for verification.
     */
    String msg;
    boolean flag =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification);
        code = (EditText)findViewById(R.id.ver_code);
        verify = (TextView) findViewById(R.id.ver_mob);
        resend = (TextView) findViewById(R.id.resendCode);
        time = (TextView) findViewById(R.id.resendTime);
        main = (RelativeLayout) findViewById(R.id.main);
        // Counts down 90,000 ms in 1,000 ms ticks and starts as soon as the screen is created; the
        // resend link stays hidden until onFinish.
        countDownTimer = new CountDownTimer(90000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 89,400 ms left this shows "89
                // Seconds".
                time.setText("You can resend code in: " + millisUntilFinished/1000 + " Seconds");
            }

            @Override
            public void onFinish() {
                time.setText("");
                resend.setVisibility(View.VISIBLE);
            }
        }.start();
        // Hidden right after the timer starts, so the link is unavailable for the full 90 seconds;
        // it reappears from onFinish or after a failed resend.
        resend.setVisibility(View.INVISIBLE);

        cd = new ConnectionDetector(getApplicationContext());
        prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        intentExtras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so the guard leaves token
        // null instead of throwing.
        if (intentExtras != null)
            token = intentExtras.getString("userId");

        // Tests the three transports in order; the first three branches only detect a connection,
        // and only when none is connected is NoInternetConnection started with this intent's
        // extras plus findActvity set to "5". This activity is not finished, so it stays
        // underneath.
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
                Intent verify = new Intent(VerifyAccount.this, NoInternetConnection.class);
                verify.putExtras(getIntent());
                verify.putExtra("findActvity", "5");
                startActivity(verify);
            }
        }

        MyApplication.getInstance().trackScreenView("Mobile Verification Screen - Android");
        // This local view shadows the verify field; the tap handler goes on the ver_mob_new view.
        TextView verify = (TextView) findViewById(R.id.ver_mob_new);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty here, but verCode below takes the
                // untrimmed text, so any surrounding spaces are sent to the server.
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    final Snackbar snackbar = Snackbar
                            .make(main, "Please enter your verification code", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black));


                    // The message view is looked up by the Material id snackbar_text so it can be
                    // recoloured red on a white background; the Dismiss action replaces the
                    // placeholder action set above.
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(ContextCompat.getColor(VerifyAccount.this, R.color.pure_white));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
                else {
                    verCode = code.getText().toString();
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
                    // The connection test is repeated at tap time so a connection lost since
                    // creation is caught; each connected branch builds a new task because an
                    // AsyncTask instance can be executed only once.
                    if (wifi != null && wifi.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    }
                    else if (mob != null && mob.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    }
                    else if (bluetooth != null && bluetooth.isConnected()) {
                        verifyAccount request = new verifyAccount();
                        request.execute();
                    }

                    else if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                        if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                            Intent verify = new Intent(VerifyAccount.this, NoInternetConnection.class);
                            verify.putExtras(getIntent());
                            verify.putExtra("findActvity", "5");
                            startActivity(verify);
                        }
                    }
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is hidden before the request so it can't be tapped twice; it shows again
                // when the resend fails, or after a successful resend restarts the timer and that
                // countdown finishes.
                resend.setVisibility(View.INVISIBLE);
                // Same three-way connection test as for verification, with a new resendCode task
                // per tap.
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
                }

                else if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                    if ((wifi == null || !wifi.isConnected()) && (mob == null || !mob.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                        Intent verify = new Intent(VerifyAccount.this, NoInternetConnection.class);
                        verify.putExtras(getIntent());
                        verify.putExtra("findActvity", "5");
                        startActivity(verify);
                    }
                }
            }
        });
    }

    // REST CALL TO VERIFY MOBILE CODE ENTERED BY USER
    class verifyAccount extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers the screen until onPostExecute dismisses it, so the
            // user cannot tap verify again while the request is running.
            pd = new ProgressDialog(VerifyAccount.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Body is {"token": token, "code": verCode}; org.json drops a key whose value is
                // null, so a null token produces a body without it.
                JSONObject jsonparams= new JSONObject();
                jsonparams.put("token", token);
                jsonparams.put("code",verCode);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                System.out.println("loginValid12:"+"logV");

                // The endpoint is the shared base Utils.MasterUrl1 with verifymobileno.php
                // appended.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"verifymobileno.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(se);


                // A blocking call, which is allowed here because doInBackground runs off the UI
                // thread.
                HttpResponse response = httpClient.execute(httpPost);
                String response1 = EntityUtils.toString(response.getEntity());
                // The reply must be a JSON object with string fields status and message; anything
                // else throws JSONException, which is caught below and leaves message and ver_flag
                // unchanged.
                JSONObject j = new JSONObject(response1);
                System.out.println("messageRegister123:"+j.toString());
                // Only the exact string OK counts as success; any other status keeps the user on
                // this screen and shows the server's message.
                if(j.getString("status").equals("OK")) {
                    message = j.getString("message");
                    ver_flag = true;
                }
                else{
                    message = j.getString("message");
                    ver_flag = false;
                }
                Log.i("tag", response1);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // The task's result is unused; the outcome reaches onPostExecute through message and
            // ver_flag.
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // Dismissed before branching, so the dialog closes on both success and failure.
            pd.dismiss();
            if(ver_flag){
                // Writes the literal string "null" under token and commits synchronously before
                // leaving; finish() removes this screen so Back from Login does not return here.
                prefs.putString("token", "null");
                prefs.commit();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                Intent login = new Intent(VerifyAccount.this, Login.class);
                startActivity(login);
                finish();
            }
            else{
                // message is still null when the request failed before any reply was parsed, hence
                // the fallback text.
                Toast.makeText(getApplicationContext(), message != null ? message : "Verification failed", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // REST CALL TO RESEND CODE TO USER MOBILE
    class resendCode extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same blocking dialog as for verification, so the user cannot start another action
            // while the resend is in flight.
            pd = new ProgressDialog(VerifyAccount.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                JSONObject jsonparams= new JSONObject();
                // The resend body holds only the token.
                jsonparams.put("token", token);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String dataParams = jsonparams.toString();
                System.out.println("loginValid1234566:"+ dataParams);
                System.out.println("loginValid12:"+"logV");

                // Posts to resendcode.php on the same base URL.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"resendcode.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparams.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(se);


                HttpResponse response = httpClient.execute(httpPost);
                String response1 = EntityUtils.toString(response.getEntity());
                // A reply that is not JSON, or that lacks status or message, throws JSONException,
                // which is caught below and leaves msg and flag unchanged.
                JSONObject j = new JSONObject(response1);
                System.out.println("jsonRespnd:"+j.toString());
                // Both branches store the server's message; flag alone decides whether the
                // countdown restarts or the link comes back.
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
                MyApplication.getInstance().trackScreenView("Mobile Otp");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // Dismissed first so the dialog closes whichever branch follows.
            pd.dismiss();
            if(flag){
                // Restarting the same timer resets it to the full 90 seconds; on failure the
                // resend link is shown again right away.
                countDownTimer.start();
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
            else{
                resend.setVisibility(View.VISIBLE);
                // msg is null when no reply was parsed, so the fallback text is shown instead.
                Toast.makeText(getApplicationContext(),msg != null ? msg : "Code not Sent",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
