/*
 * Asks for a roll number, checks it with the server and routes to registration. Tapping post trims
 * the input: an empty value shows a Snackbar, otherwise accountCheck posts it as {"item": code} to
 * checkaccount.php. The background step stores message, check_type, the returned user_token and
 * acc_flag in activity fields. onPostExecute then reads them on the UI thread. A check_type of "0"
 * or "1" opens RegisterActivitySci and finishes this screen, and "2" shows the server message as a
 * toast. Other links open FindRollNumber or Login.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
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

public class ActivateAccount extends AppCompatActivity {

    ImageView back;
    Toolbar mToolbar;
    EditText code;
    TextView activate_acc, post, login, forgotRollNo;
    /**
     * acc_code is the trimmed input; acc_code1 is the user_token from an "OK" reply; check_type
     * and message come from the server reply.
     */
    String acc_code = "", acc_code1 = "", check_type = "", message;
    /**
     * acc_flag is true only after an "OK" status and false after any other status.
     */
    boolean acc_flag = false, reg = true;
    RelativeLayout main;
    /**
     * Always "0" in the shown code; it is passed on as the "mobile" extra.
     */
    String mobile = "0";
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_account);

        final TextView mTitle = (TextView) findViewById(R.id.title);
        final TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgotRollNo = (TextView) findViewById(R.id.forgotRollNo);
        close=(ImageView)findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forgotRollNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivateAccount.this, FindRollNumber.class);
                startActivity(i);
            }
        });

        // The listener uses code and main, which are only looked up further down in onCreate; that
        // is fine because no tap can run before onCreate returns.
        post = (TextView) findViewById(R.id.ver_mob_new);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.hideKeyboard(ActivateAccount.this);
                acc_code = code.getText().toString().trim();
                // Because of trim, input made only of spaces counts as empty and never reaches the
                // server.
                if (acc_code.equals("")) {
                    Snackbar snackbar = Snackbar
                            .make(main, "Please enter your roll number", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .setActionTextColor(getResources().getColor(R.color.pure_black));
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(ActivateAccount.this, R.color.pure_white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    // This later setAction replaces the "Action" entry from the builder chain, so
                    // Dismiss is the only action shown.
                    snackbar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                } else {
                    new accountCheck().execute();
                }

            }
        });
        code = (EditText) findViewById(R.id.code);
        main = (RelativeLayout) findViewById(R.id.main);
        activate_acc = (TextView) findViewById(R.id.account);
        activate_acc.setText("Eg: 88ECE58 - \"88\"  Batch, ECE Department \"58\"  Number");
        login = (TextView) findViewById(R.id.register);
        // fromHtml renders the <b> tag, so "Login Now" appears in bold.
        login.setText(Html.fromHtml("Already registered ?  <b>Login Now</b> "));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivateAccount.this, Login.class);
                startActivity(i);
                // Finishing keeps the back key from returning to this screen after login is
                // chosen.
                finish();
            }
        });

        // Records a screen view under a fixed label through the application object.
        MyApplication application = MyApplication.getInstance();
        application.trackScreenView("Activate Account - Android");
    }
    public final static boolean isValidEmail(CharSequence target) {
        // Null or empty input is false without running the pattern; anything else must fully match
        // Patterns.EMAIL_ADDRESS.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    class accountCheck extends AsyncTask<Void, String, String> {

        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ActivateAccount.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                org.json.JSONObject jobjt = new org.json.JSONObject();
                // Input "88ECE58" is sent as {"item":"88ECE58"}.
                jobjt.put("item", acc_code);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String ml = jobjt.toString();
                System.out.println("loginValid1234566:" + ml);
                System.out.println("loginValid12:logV");

                HttpPost p = new HttpPost(Utils.MasterUrl1 + "checkaccount.php");
                p.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobjt.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                p.setEntity(se);

                HttpResponse response = client.execute(p);
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                org.json.JSONObject jo = new org.json.JSONObject(data);
                System.out.println("messageRegister123:" + jo.toString());
                String log = jo.getString("status");

                // The "OK" path needs message, results.user_token and check_type. If a key is
                // missing, JSONException stops the step: fields set before it keep their new
                // values and acc_flag keeps its old value.
                if (log.equals("OK")) {
                    message = jo.getString("message").replaceAll("\\s+", " ");
                    JSONObject mySel = jo.getJSONObject("results");
                    acc_code1 = mySel.getString("user_token");
                    check_type = jo.getString("check_type");
                    acc_flag = true;
                } else {
                    // The non-"OK" path reads check_type before message, so check_type is already
                    // set when message is missing.
                    check_type = jo.getString("check_type");
                    message = jo.getString("message").replaceAll("\\s+", " ");
                    acc_flag = false;
                }
                Log.i("tag", data);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Both branches act the same way on check_type, so only check_type decides the route.
            // A value other than "0", "1" or "2" does nothing beyond closing the dialog, e.g. ""
            // after a failed request.
            if (acc_flag) {
                if (check_type.equals("0")) {
                    Intent i = new Intent(ActivateAccount.this, RegisterActivitySci.class);
                    // userId carries the server token, which stays "" if no "OK" reply has set it.
                    // tokenVal and emailormob both carry the typed roll number.
                    i.putExtra("userId", acc_code1);
                    i.putExtra("tokenVal", acc_code);
                    i.putExtra("mobile", mobile);
                    i.putExtra("emailormob", acc_code);
                    startActivity(i);
                    finish();
                } else if(check_type.equals("1")) {
                    Intent i = new Intent(ActivateAccount.this, RegisterActivitySci.class);
                    i.putExtra("userId", acc_code1);
                    i.putExtra("tokenVal", acc_code);
                    i.putExtra("mobile", mobile);
                    i.putExtra("emailormob", acc_code);
                    startActivity(i);
                    finish();
                }else if(check_type.equals("2")){
                    Toast.makeText(getApplicationContext(), message.replaceAll("\\s+", " "), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A rejected code still opens registration for check_type "0" or "1", but
                // acc_code1 is "" unless an earlier "OK" reply set it.
                if (check_type.equals("0")) {
                    Intent i = new Intent(ActivateAccount.this, RegisterActivitySci.class);
                    i.putExtra("userId", acc_code1);
                    i.putExtra("tokenVal", acc_code);
                    i.putExtra("mobile", mobile);
                    i.putExtra("emailormob", acc_code);
                    startActivity(i);
                    finish();
                }else if (check_type.equals("1")) {
                    Intent i = new Intent(ActivateAccount.this, RegisterActivitySci.class);
                    i.putExtra("userId", acc_code1);
                    i.putExtra("tokenVal", acc_code);
                    i.putExtra("mobile", mobile);
                    i.putExtra("emailormob", acc_code);
                    startActivity(i);
                    finish();
                }else if(check_type.equals("2")){
                    Toast.makeText(getApplicationContext(), message.replaceAll("\\s+", " "), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
