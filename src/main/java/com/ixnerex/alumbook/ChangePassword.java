/*
 * Lets the user change their password. The save control checks the three fields in order, copies
 * the current and new values into fields, and starts changePass. That task posts them as JSON,
 * with the stored user id, to changepassword.php under Utils.MasterUrl1. The background step
 * records the server's verdict in pass_flag and its text in msg, shared activity fields that
 * onPostExecute reads back on the UI thread. On success the new password is written to the
 * "MyPref" preferences and the screen closes; otherwise the message is shown and the user can try
 * again.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    Toolbar mToolbar;
    ImageView back;
    SharedPreferences sharePref;
    EditText curr_pass;
    EditText new_pass;
    EditText con_pass;
    /**
     * Written only by doInBackground; it stays false unless a parsed response carries status "OK".
     */
    boolean pass_flag = false;
    boolean reg = true;
    Button change;
    String old;
    String new_p;
    /**
     * Holds the text for the result toast, reset to a generic failure message at the start of
     * every attempt.
     */
    String msg = "";
    ConnectionDetector cd;
    /**
     * Editor on the "MyPref" file, which is separate from the "app" preferences in sharePref; it
     * is used only to store the new password after a successful change.
     */
    SharedPreferences.Editor prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_pass);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView title = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        // The view with id ver_mob acts as the save control on this screen.
        TextView save = (TextView) findViewById(R.id.ver_mob);
        title.setText("Change Password");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ChangePassword.this);
                finish();
            }
        });
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        curr_pass = (EditText) findViewById(R.id.cur_pass);
        new_pass = (EditText) findViewById(R.id.new_pass);
        con_pass = (EditText) findViewById(R.id.con_pass);
        change = (Button) findViewById(R.id.change);

        cd = new ConnectionDetector(getApplicationContext());
        prefs = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE).edit();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ChangePassword.this);
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast; a field holding only spaces counts as empty.
                if (curr_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(ChangePassword.this, "Password enter the current password", Toast.LENGTH_SHORT).show();
                } else if (new_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(ChangePassword.this, "Password enter the new password", Toast.LENGTH_SHORT).show();
                } else if (con_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(ChangePassword.this, "Password enter the confirm password", Toast.LENGTH_SHORT).show();
                } else if (!new_pass.getText().toString().trim().equals(con_pass.getText().toString())) {
                    Toast.makeText(ChangePassword.this, "Password and Confirm Password doesn't match", Toast.LENGTH_SHORT).show();

                } else {
                    // The values are stored untrimmed, so any leading or trailing spaces are sent
                    // exactly as typed.
                    old = curr_pass.getText().toString();
                    new_p = new_pass.getText().toString();
                    // A fresh task is built on every tap because an AsyncTask instance can be
                    // executed only once.
                    new changePass().execute();
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Change Password Screen - Android");

    }

    /**
     * Runs the request off the UI thread and returns its outcome through the outer fields
     * pass_flag and msg rather than its String result.
     */
    class changePass extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChangePassword.this);
            pd.setMessage("Please wait...");
            // The dialog cannot be dismissed, which keeps the user from tapping save again while a
            // request is in flight.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // This is set before the try so that any caught exception leaves the generic text for
            // the toast.
            msg = "Unable to change password. Please try again.";
            try {
                // The user id comes from the "app" preferences, not from anything on this screen.
                String userId = sharePref.getString("userId", "");
                JSONObject list = new JSONObject();
                list.put("current", old);
                list.put("new", new_p);
                list.put("user_id", userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                System.out.println("loginValid12:logV");
                // The body is a JSON object with the keys current, new and user_id.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "changepassword.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(list.toString());
                BasicHeader basicHeader = new BasicHeader("Content-Type", "application/json");
                se.setContentEncoding(basicHeader);
                httpPost.setEntity(se);
                HttpResponse response = client.execute(httpPost);
                HttpEntity rEntity = response.getEntity();
                String responseString = EntityUtils.toString(rEntity);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonObject.toString());
                // Only the exact status "OK" counts as success. A missing "status" or "message"
                // key throws JSONException, which leaves the generic msg and pass_flag unchanged.
                if (jsonObject.getString("status").equals("OK")) {
                    msg = jsonObject.getString("message").toString();
                    pass_flag = true;
                } else {
                    pass_flag = false;
                    msg = jsonObject.getString("message").toString();
                }

                Log.i("tag", responseString);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackScreenView("Change Password");
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is unused; onPostExecute reads the outer fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // onPostExecute runs on the UI thread after doInBackground finishes, so the flag and
            // message written there are visible here.
            if (pass_flag) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                prefs.putString("pass", new_p);
                // commit writes synchronously, so the new value is saved before finish closes the
                // screen.
                prefs.commit();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
