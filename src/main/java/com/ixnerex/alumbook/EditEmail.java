/*
 * Validates a new address locally, sends it with the user id to the server, and on success stores
 * it and reopens the verification screen with it. The background request's result is carried in
 * flag and msg. onPostExecute reads both on the main thread to choose between moving on, a
 * connectivity message, and the server's own message.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Changes the e-mail address that VerifyEmailAll is to verify, then returns there with the new
 * address.
 */
public class EditEmail extends AppCompatActivity {
    EditText email;
    /**
     * mail holds the trimmed address that passed validation; msg holds the server's message for
     * the toast.
     */
    String userId, mail = "", msg = "";
    boolean flag = false;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_email);
        cd = new ConnectionDetector(getApplicationContext());
        userId = getIntent().getStringExtra("userId");
        email = (EditText) findViewById(R.id.email);
        email.setText(getIntent().getStringExtra("email"));
        MyApplication.getInstance().trackScreenView("Edit Email Screen - Android");

        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mail = email.getText().toString().trim();
                // Only the form of the address is checked here; the request is sent only when it
                // matches.
                if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    email.setError("Please enter a valid email address");
                } else {
                    new updateEmail().execute();
                }
            }
        });
    }

    class updateEmail extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on every run so that a success from an earlier attempt cannot carry over.
            flag = false;
            pd = new ProgressDialog(EditEmail.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id", userId);
                jsonObj.put("email", mail);
                HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "updateemail.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                HttpResponse response = httpClient.execute(httpPost);
                String responseStr = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseStr);
                // Read before status: a response without a message throws here, so flag stays
                // false even if the status was OK.
                msg = jsonResponse.getString("message");
                flag = jsonResponse.getString("status").equals("OK");
                Log.i("tag", responseStr);
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (flag) {
                // Stored under "email1" in the "app" preferences; commit writes synchronously
                // before the screen changes.
                SharedPreferences.Editor editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                editor.putString("email1", mail);
                editor.commit();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(EditEmail.this, VerifyEmailAll.class);
                // The id is passed on under the key "user_id", not under the "userId" key it
                // arrived with.
                intent.putExtra("user_id", userId);
                intent.putExtra("email", mail);
                // CLEAR_TOP closes the screens above an existing VerifyEmailAll in the task, so
                // the verification screen is not stacked twice.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                // If the request failed before any reply arrived, msg still holds whatever it held
                // before.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
