/*
 * Checks both fields and connectivity, then runs loginCheck, which posts the credentials as JSON
 * and stores the returned profile. On the UI thread, the click handler writes user and pwd before
 * the task starts, and the background step writes user_id, loc_str, email_str, email, msg and
 * login_flag. onPostExecute reads those fields. On success it saves the credentials and routes in
 * order: an incomplete location form goes to UpdateInformationTabs, an unverified e-mail goes to
 * VerifyEmailAll, and otherwise the filter prefs are reset and HomeDashboardActivity opens.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: sends the mobile number or e-mail and the password to login.php, keeps what
 * MainPage's silent re-login reads ("app" and "MyPref") and routes as MainPage does.
 */
public class Login extends AppCompatActivity {
    EditText username, password;
    Button login;
    TextView forgotPass, register;
    String user = "", pwd = "", user_id, loc_str = "", email_str = "", email = "", msg = "";
    /**
     * Reset in onPreExecute and set true only after a successful response is fully parsed.
     */
    boolean login_flag = false;
    ConnectionDetector cd;
    SharedPreferences sharePref;
    /**
     * One editor for "MyPref" is created in onCreate and reused by every successful login.
     */
    SharedPreferences.Editor prefs1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        prefs1 = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // Connectivity is checked before starting the task and again after a failure, to choose
        // which message to show.
        cd = new ConnectionDetector(getApplicationContext());
        MyApplication.getInstance().trackScreenView("Login Screen - Android");

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        forgotPass = (TextView) findViewById(R.id.forgotPass);
        register = (TextView) findViewById(R.id.register);
        // Html.fromHtml renders the bold part of the text.
        register.setText(Html.fromHtml("New user ?  <b>Register Now</b> "));

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(Login.this);
                user = username.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces are never sent.
                pwd = password.getText().toString().trim();
                // Only the first empty field gets an error; with both empty, only the username
                // shows one.
                if (TextUtils.isEmpty(user)) {
                    username.setError("Please enter your mobile number or email");
                } else if (TextUtils.isEmpty(pwd)) {
                    password.setError("Please enter your password");
                } else {
                    if (cd.isConnectingToInternet()) {
                        new loginCheck().execute();
                    } else {
                        Intent intent = new Intent(Login.this, NoInternetConnection.class);
                        // NoInternetConnection receives "2" as findActvity.
                        intent.putExtra("findActvity", "2");
                        startActivity(intent);
                    }
                }
            }
        });
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, ForgotPass.class));
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, RegisterActivitySci.class);
                // Registration starts with empty userId and tokenVal extras.
                intent.putExtra("userId", "");
                intent.putExtra("tokenVal", "");
                startActivity(intent);
            }
        });
    }

    class loginCheck extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            login_flag = false;
            pd = new ProgressDialog(Login.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The typed identifier is saved to "app" before the request, whatever the outcome.
                SharedPreferences.Editor userPrefs = sharePref.edit();
                userPrefs.putString("user", user);
                userPrefs.commit();
                JSONObject jsonObj = new JSONObject();
                // The identifier goes under "mobile" whether it is a phone number or an e-mail.
                jsonObj.put("mobile", user);
                jsonObj.put("password", pwd);

                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "login.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObj.toString());
                // The JSON content type is set both as a request header and on the entity.
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                String responseStr = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonResponse = new JSONObject(responseStr);
                // Only status "OK" counts as success; any other status only stores the server's
                // message.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject verificationObject = jsonResponse.getJSONObject("results");
                    // location_form, email_verify and email come from the top level, while user_id
                    // comes from results.
                    loc_str = jsonResponse.getString("location_form");
                    email_str = jsonResponse.getString("email_verify");
                    email = jsonResponse.getString("email");
                    user_id = verificationObject.getString("user_id");
                    SharedPreferences.Editor loginPrefs = sharePref.edit();
                    loginPrefs.putString("userId", user_id);
                    loginPrefs.putString("nameU", jsonResponse.getString("name"));
                    loginPrefs.putString("email1", email);
                    loginPrefs.putString("share_message_main", jsonResponse.getString("share_message"));
                    loginPrefs.putString("approval", jsonResponse.getString("approval"));
                    loginPrefs.putString("city", jsonResponse.getString("city"));
                    loginPrefs.putString("longitude", jsonResponse.getString("longitude"));
                    loginPrefs.putString("latitude", jsonResponse.getString("latitude"));
                    loginPrefs.commit();
                    // Utils.UserId gets the id as well as the prefs.
                    Utils.UserId = user_id;
                    login_flag = true;
                } else {
                    msg = jsonResponse.getString("message");
                }
                // Log here is android.util.Log from the imports, not the app's Log class. The line
                // is skipped when parsing throws.
                Log.i("tag", responseStr);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (login_flag) {
                // The credentials go to "MyPref" only after a successful login.
                prefs1.putString("user_id", user_id);
                prefs1.putString("user", user);
                prefs1.putString("pass", pwd);
                prefs1.commit();
                Intent intent;
                // The location check comes before the e-mail check. With location_form "NO" and
                // email_verify "NO", the user goes to UpdateInformationTabs, with email_verify
                // passed as emailVal.
                if (!loc_str.equals("OK")) {
                    intent = new Intent(Login.this, UpdateInformationTabs.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("emailVal", email_str);
                    intent.putExtra("email", email);
                } else if (!email_str.equals("OK")) {
                    intent = new Intent(Login.this, VerifyEmailAll.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("email", email);
                } else {
                    // Resets the subscription filter to its default before the dashboard opens.
                    SharedPreferences.Editor filterPrefs = sharePref.edit();
                    filterPrefs.putString("communityId", "");
                    filterPrefs.putString("topicId", "");
                    filterPrefs.putString("titleCommunity", "Filter Subscription");
                    filterPrefs.commit();
                    intent = new Intent(Login.this, HomeDashboardActivity.class);
                    intent.putExtra("user_id", user_id);
                }
                startActivity(intent);
                // Finishing keeps Back from returning to the login screen.
                finish();
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
