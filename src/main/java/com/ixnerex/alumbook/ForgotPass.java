/*
 * Lets a user ask for a password reset by email. onCreate wires the views: cancel and close hide
 * the keyboard and finish, the register link opens Login, and the reset button validates the email
 * field and then starts the pass task. pass posts the email as JSON to the forgetpassword.php
 * endpoint on a worker thread, stores the server's message in msg and sets flag when status is
 * "OK". onPostExecute reads those two fields back on the UI thread, so they are the shared state
 * between the request and the result handling. On success it opens Login and finishes, and
 * otherwise it toasts either a connectivity hint or the server message.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

public class ForgotPass extends AppCompatActivity {
    EditText email;
    ImageView back;
    TextView login;
    TextView reset;
    /**
     * Copied from the email field just before the task starts, so doInBackground reads a plain
     * string instead of the view.
     */
    String mail="";
    /**
     * Holds the server's "message" text, which doInBackground writes and onPostExecute shows as a
     * toast; it keeps its prior value if the request or parsing throws.
     */
    String msg="";
    /**
     * Set true only when the response status is "OK", and it picks the success path in
     * onPostExecute.
     */
    boolean flag = false;
    ConnectionDetector cd;
    RelativeLayout main;
    Toolbar mToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpass_new);
        TextView title  = (TextView)findViewById(R.id.title);
        TextView cancel  = (TextView)findViewById(R.id.cancel);
        TextView resetnew  = (TextView)findViewById(R.id.ver_mob_new);
        title.setText("Forgot Password");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(ForgotPass.this);
                finish();
            }
        });
        // Wi-Fi, mobile and Bluetooth are checked separately, and any one connected lets the
        // screen carry on as normal.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bt = cm
                .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // The branch below runs only when all three are disconnected; its inner else is then taken
        // and opens NoInternetConnection on top of this screen, with "26" under the "findActvity"
        // extra.
        if (isConnected(wifi) || isConnected(mobile)
                || isConnected(bt)) {
            // User is connected to the internet

        } else if (!isConnected(wifi) && !isConnected(mobile)
                && !isConnected(bt)) {
            // User is NOT
            // Wifi/cellular/Bluetooth connected
            if (isConnected(wifi) || isConnected(mobile)) {

            } else {
                Intent ii = new Intent(this,
                        NoInternetConnection.class);
                ii.putExtra("findActvity", "26");
                startActivity(ii);
            }
        }
        email = (EditText)findViewById(R.id.email);
        reset = (TextView)findViewById(R.id.resetpass);
        ImageView close = (ImageView)findViewById(R.id.close );
        main = (RelativeLayout)findViewById(R.id.main );
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ForgotPass.this);
                finish();
            }
        });
        TextView reg  = (TextView)findViewById(R.id.register);
        // Html.fromHtml renders the b tag, so "Login Now" appears in bold.
        reg.setText(Html.fromHtml("Remember password ?  <b>Login Now</b> "));
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPass.this ,Login.class);
                startActivity(intent);
                finish();
            }
        });
        // cd is used only after a failed request, in onPostExecute, to choose between a
        // connectivity toast and the server message.
        cd = new ConnectionDetector(getApplicationContext());
        MyApplication.getInstance().trackScreenView("Forgot Password Screen - Android");
        resetnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on trimmed text first, then format; only input that passes
                // both reaches the network task. For example, "   " gives the first message and
                // "abc@" gives the second.
                if (email.getText().toString().trim().equals("")) {
                    final Snackbar snackvar;
                    // The snackbar is restyled white with red text, and its placeholder action is
                    // replaced by "Dismiss", which closes it before LENGTH_LONG runs out.
                    snackvar = Snackbar.make(main,"Please enter the email address",Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black));

                    View sbView = snackvar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(ForgotPass.this, R.color.pure_white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    snackvar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackvar.dismiss();
                        }
                    });
                    snackvar.show();

                } else if (!isValidEmail(email.getText().toString())) {
                    final Snackbar snackvar;
                    snackvar = Snackbar.make(main,"Please enter the valid email address",Snackbar.LENGTH_LONG)
                            .setAction("Action", null).setActionTextColor(getResources().getColor(R.color.pure_black));

                    View sbView = snackvar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(ForgotPass.this, R.color.pure_white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.red_snackbar));
                    snackvar.setAction("Dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackvar.dismiss();
                        }
                    });
                    snackvar.show();
                } else {
                    // The untrimmed text is stored, but isValidEmail also saw it untrimmed, so
                    // leading or trailing spaces were already rejected there.
                    mail = email.getText().toString();
                    // Each tap that passes validation starts a new task instance, since an
                    // AsyncTask can execute only once.
                    new pass().execute();
                }
            }
        });
    }

    // getNetworkInfo returns null for network types the device does not support
    private static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    public static  final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Runs the reset request without parameters, and doInBackground returns null, so results
     * travel back only through msg and flag.
     */
    class pass extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private  String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can't be cancelled while the request is in flight. onPostExecute
            // dismisses it whether or not the request succeeded, because doInBackground catches
            // its checked exceptions and still returns.
            pd = new ProgressDialog(ForgotPass.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(Void... arg0) {
            try {
// Create a new HttpClient and Post Header
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", mail);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParams);

                String loginvalidDATA =jsonObject.toString();
                System.out.println("loginValid1234566:" + loginvalidDATA);


                System.out.println("loginValid12:" + "logV");

                // The URL is Utils.MasterUrl1 with "forgetpassword.php" appended; the request
                // header and the entity's encoding header both declare application/json.
                HttpPost httppost = new HttpPost(Utils.MasterUrl1+"forgetpassword.php");
                httppost.setHeader("Content-type", "application/json");

                StringEntity se;
                se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));

                // and set up the post
                httppost.setEntity(se);


                // A blocking call, which is allowed here because doInBackground runs off the main
                // thread.
                HttpResponse response = httpclient.execute(httppost);
                String responseText = EntityUtils.toString(response.getEntity());

                // The reply must be a JSON object with "status" and "message"; a missing key or a
                // non-JSON body throws JSONException and leaves msg and flag unchanged.
                JSONObject jO = new JSONObject(responseText);

                System.out.println("messageRegister123:"+jO.toString());
                if(jO.getString("status").equals("OK")) {

                    // On "OK" a "results" object must also be present; getJSONObject throws when
                    // it is absent, which skips the msg and flag assignments.
                    jO.getJSONObject("results");
                    msg = jO.getString("message").toString();
                    flag = true;
                }
                else
                {
                    // Any status other than an exact, case-sensitive "OK" leaves flag false and
                    // keeps the server's message for the error toast.
                    msg = jO.getString("message").toString();
                }

                Log.i("tag", responseText);

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                // Only plain IOExceptions, such as network failures, reach trackException.
                // ClientProtocolException is a subclass and is caught first, so protocol errors
                // are only printed.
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
            // On success it opens Login, shows the server's message and finishes this screen.
            if(flag) {
                Intent intent = new Intent(ForgotPass.this, Login.class);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                // On failure a lost connection takes precedence; otherwise msg is shown, and it
                // may be empty if no reply was parsed.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }


        }
    }

}
