/*
 * Shows a splash layout and, two seconds later, opens the main page and closes itself. It also
 * holds three background tasks that chain the startup checks. versionCheck fetches the server's
 * app version and maintenance flags, then opens a maintenance screen or a version screen, or moves
 * on to loginCheck. loginCheck posts the saved mobile number and password, stores the returned
 * profile fields and opens a profile-update, email-verification or dashboard screen; on failure it
 * opens the login screen. verifyCodeCheck checks a saved token and opens the matching verification
 * screen. The tasks pass results through the activity's fields, so each onPostExecute reads flags
 * that its doInBackground set.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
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

public class SplashActivity extends AppCompatActivity{
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Toolbar mToolbar;
    TextView register;


    ConnectionDetector cd;
    SharedPreferences sharePref;
    String skip;
    String token;
    String otp;
    SharedPreferences.Editor prefs;
    String updt;
    String user_id;
    /**
     * Defaults to empty so it is never null, even when reading the preference throws.
     */
    String userId ="";
    String pwd;
    String user;
    String loc_str = "";
    String msg = "";
    String email_str="";
    String email="";
    /**
     * Shared by two tasks: versionCheck sets it when the versions match, and loginCheck resets it
     * and sets it again only on a successful login.
     */
    boolean login_flag = false;
    boolean reg = true;
    /**
     * Set only by verifyCodeCheck when the server answers status OK and never reset, so once true
     * it stays true for this activity.
     */
    boolean ver = false;
    String app_maintenance_time;
    String version_flag="1";
    /**
     * Starts empty rather than null so the equals("1") checks in versionCheck.onPostExecute still
     * run when the version request failed before this was assigned.
     */
    String app_maintenance = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The no-argument Handler is bound to the main thread's looper, so r runs on the UI thread
        // two seconds after creation, after the preference reads that follow have finished.
        new Handler().postDelayed(r, 2000);
        sharePref = SplashActivity.this.getSharedPreferences("app",
                SplashActivity.MODE_PRIVATE);
        cd = new ConnectionDetector(SplashActivity.this);
        prefs = sharePref.edit();
        // Missing string preferences default to the literal text "null", not Java null; the token
        // check in versionCheck compares against that same text.
        skip = sharePref.getString("skip", "null");
        try {

            userId = (sharePref.getString("userId", ""));
            System.out.println("userIdddd:" + userId);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Calls finish() after starting MainPage so that pressing back does not return to the splash
     * screen.
     */
    Runnable r=new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(SplashActivity.this, MainPage.class);
            startActivity(i);
            finish();
        }
    };

    /**
     * ctx is cast to Activity, so it must be one; the keyboard is hidden for whichever view holds
     * focus, and the method does nothing when no view is focused.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Precondition: token and otp must be set before execute(), since the URL is built from both
     * and onPostExecute calls otp.equals. versionCheck reads both from preferences before it
     * starts this task.
     */
    class verifyCodeCheck extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SplashActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Both values go into the query string as they are; for example, token "abc" and
                // otp "email" give checklocaltoken.php?token=abc&otp_type=email.
                url = Utils.MasterUrl + "checklocaltoken.php?token="+ token +"&otp_type="+ otp;
                JSONObject object = JSONfunctions.getJSONfromURL(url);
                // Any other status, or any exception caught below, leaves ver false, and
                // onPostExecute then shows an error toast.
                if (object.getString("status").equals("OK")) {
                    ver = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                MyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }

            // The return value is always null; the outcome reaches onPostExecute through the ver
            // field.
            return null;


        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            if (ver) {
                // An otp_type of "email" opens VerifyEmail, and every other value, including the
                // text "null", opens VerifyAccount; both screens receive the token under the
                // "userId" extra.
                if (otp.equals("email")) {
                    Intent p = new Intent(SplashActivity.this, VerifyEmail.class);
                    p.putExtra("userId", token);
                    startActivity(p);
                    finish();
                } else {
                    Intent p = new Intent(SplashActivity.this, VerifyAccount.class);
                    p.putExtra("userId", token);
                    startActivity(p);
                    finish();
                }
            } else {
                // On failure the toast separates a missing connection from a server-side rejection
                // by asking ConnectionDetector.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while Login",
                            Toast.LENGTH_SHORT).show();
                }
            }

            }
    }
    /**
     * Fetches appversion.php. On status OK it saves the maintenance flag and time to preferences
     * and sets login_flag when the server version matches this install.
     */
    class versionCheck extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SplashActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                url = Utils.MasterUrl + "appversion.php";
                System.out.println("URL display" + url);
                JSONObject object = JSONfunctions.getJSONfromURL(url);
                if (object.getString("status").equals("OK")) {

                    JSONObject ObjAppVersion = object.getJSONObject("results");
                    String app_version = ObjAppVersion.getString("version");
                    updt = ObjAppVersion.getString("compulsary_update");
                    System.out.println("upDate:"+ObjAppVersion.toString());
                    // Each put is committed right away, so the maintenance values are written
                    // synchronously before onPostExecute decides where to go.
                    app_maintenance = ObjAppVersion.getString("app_maintenance");
                    app_maintenance_time = ObjAppVersion.getString("app_maintenance_time");
                    System.out.println("app_maintTime:"+app_maintenance_time);
                    SharedPreferences.Editor prefs = sharePref.edit();
                    prefs.putString("app_maintenance", app_maintenance);
                    prefs.commit();
                    prefs.putString("app_maintenance_time", app_maintenance_time);
                    prefs.commit();
                    System.out.println("upDate:"+updt);
                    PackageInfo pInfo = null;
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pInfo.versionCode;
                    // This is an exact string comparison with versionName: a server "2.1" and an
                    // installed "2.1" set login_flag, while "2.1" and "2.1.0" do not.
                    if(app_version.equals(pInfo.versionName)){
                        login_flag = true;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch(Exception ex) {
                MyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }

            return null;


        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            try {
                // The connectivity toast is only informational, and the routing below runs either
                // way.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT)
                            .show();
                }
                // With matching versions, maintenance mode ("1") takes priority over logging in;
                // any other value starts loginCheck.
                if (login_flag) {
                    if(app_maintenance.equals("1")){
                        Intent p = new Intent(SplashActivity.this, AppMaintenance.class);
                        startActivity(p);
                        finish();
                    }
                    else{
                        new loginCheck().execute();
                    }

                }
                else if(app_maintenance.equals("1")){
                    // Maintenance mode also wins when the versions differ or the request failed.
                    Intent p = new Intent(SplashActivity.this, AppMaintenance.class);
                    startActivity(p);
                    finish();
                }
                else if(!login_flag){
                    // Otherwise the version screen opens with the compulsary_update value as the
                    // "id" extra, and this activity is left running.
                    startActivity(new Intent(SplashActivity.this, VersionChecker.class).putExtra("id",updt));
                }
                else if (login_flag) {
                    token = sharePref.getString("token", "null");
                    otp = sharePref.getString("otp_type", "null");
                    System.out.print("tokenVal:"+token);
                    if (!token.equals("null")) {
                        new verifyCodeCheck().execute();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Error while Login",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


        }
    }
    /**
     * Posts the saved credentials as JSON to login.php and keeps the outcome in login_flag,
     * loc_str, email_str, email, user_id and msg for onPostExecute to route on.
     */
    public class loginCheck extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SplashActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Reset first because versionCheck left login_flag true; from this point on it
                // means only that the login succeeded.
                login_flag = false;
                System.out.println("loginValid12:logV");
                sharePref.edit();
                JSONObject json = new JSONObject();

                // With empty defaults, a device that has no saved credentials sends empty strings,
                // and any status other than OK ends on the login screen.
                user = sharePref.getString("user", "");
                pwd = sharePref.getString("pwd", "");

                json.put("mobile", user);
                json.put("password", pwd);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParams);

                String data = json.toString();
                // the request body carries the password, so only the user is logged
                System.out.println("loginValid1234566:" + user);
                System.out.println("loginValid12:logV");
                // This request goes to MasterUrl1, while the other requests here use MasterUrl.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "login.php");
                request.setHeader("Content-type",
                        "application/json");
                StringEntity se = new StringEntity(json.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));

                request.setEntity(se);

                HttpResponse response = client.execute(request);

                String sResponse = EntityUtils.toString(response.getEntity());

                JSONObject value = new JSONObject(sResponse);


                System.out.println("messageRegister123:" + value.toString());

                // On any other status only msg is set, so onPostExecute falls through to the login
                // screen and shows that message.
                if (value.getString("status").equals("OK")) {

                    JSONObject jsonResponse = value
                            .getJSONObject("results");
                    // approval, location_form, email_verify, email and name come from the top
                    // level of the response, while user_id comes from the nested results object. A
                    // missing key throws JSONException before login_flag is set, so the flag stays
                    // false.
                    String approval_str = value.getString("approval");
                    loc_str = value.getString("location_form");
                    System.out.println("locationStr:" + loc_str);
                    email_str = value.getString("email_verify");
                    email = value.getString("email");
                    String name_str = value.getString("name");
                    user_id = jsonResponse.getString("user_id");
                    SharedPreferences.Editor prefs1 = sharePref.edit();

                    // Stored under "userId", "user" and "pwd" here; onPostExecute stores the same
                    // values again under "user_id", "user" and "pass".
                    prefs1.putString("userId", user_id);
                    prefs1.commit();

                    prefs1.putString("nameU", name_str);
                    prefs1.commit();

                    prefs1.putString("email1", email);
                    prefs1.commit();

                    prefs1.putString("approval", approval_str);
                    prefs1.commit();

                    prefs1.putString("user", user);
                    prefs1.commit();

                    prefs1.putString("pwd", pwd);
                    prefs1.commit();

                    // The static Utils.UserId is updated alongside the stored copy.
                    Utils.UserId = user_id;
                    login_flag = true;

                } else {
                    msg = value.getString("message").toString();
                }
                Log.i("tag", sResponse);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            pd.dismiss();
            System.out.println("locationStr:" + loc_str);
            // Routing order: an unfinished location form comes first, then an unverified email,
            // then the dashboard. Each branch hides the keyboard and saves the values through the
            // editor created in onCreate.
            if (login_flag) {
                // Anything other than "OK" in location_form, including the initial empty value,
                // opens UpdateInformationTabs with the email status and the email address.
                if (!loc_str.equals("OK"))  {
                    SplashActivity.hideKeyboard(SplashActivity.this);
                    System.out.println("loginValid120:" + "logV");
                    prefs.putString("user_id", user_id);
                    prefs.commit();
                    System.out.println("userId:" + user_id);
                    prefs.putString("user", user);
                    prefs.commit();
                    prefs.putString("pass", pwd);
                    prefs.commit();
                    Intent i = new Intent(SplashActivity.this,
                            UpdateInformationTabs.class);

                    i.putExtra("user_id", user_id);
                    i.putExtra("emailVal", email_str);
                    i.putExtra("email", email);
                    startActivity(i);
                }
                else if (!email_str.equals("OK")) {
                    // Reached when the location form is done but email_verify is not "OK".
                    SplashActivity.hideKeyboard(SplashActivity.this);
                    System.out.println("loginValid1201:" + "logV");
                    prefs.putString("user_id", user_id);
                    prefs.commit();
                    System.out.println("userId:" + user_id);
                    prefs.putString("user", user);
                    prefs.commit();
                    prefs.putString("pass", pwd);
                    prefs.commit();
                    Intent i = new Intent(SplashActivity.this,
                            VerifyEmailAll.class);
                    i.putExtra("user_id", user_id);
                    i.putExtra("email", email);
                    startActivity(i);
                }
                else {
                    // Reached only when both location_form and email_verify are "OK".
                    SplashActivity.hideKeyboard(SplashActivity.this);
                    System.out.println("loginValid1202:" + user);
                    prefs.putString("user_id", user_id);
                    prefs.commit();
                    System.out.println("userId:" + user_id);
                    prefs.putString("user", user);
                    prefs.commit();
                    prefs.putString("pass", pwd);
                    prefs.commit();
                    Intent i = new Intent(SplashActivity.this,
                            HomeDashboardActivity.class);
                    i.putExtra("user_id", user_id);
                    startActivity(i);
                }

// A single finish() covers all three success branches.
finish();
            } else {
                Intent p = new Intent(SplashActivity.this, Login.class);
                startActivity(p);
                finish();
                // msg holds the server's message, or stays empty when the request failed before a
                // message was read.
                Toast.makeText(getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }


        }
    }


}
