/*
 * Reads the user's contact details from the server when the screen opens and sends the edited
 * values back. The shared EditProfileSetters object links the two tasks. editProfileLoad fills it
 * in the background and copies it into the fields, and the Update button copies the fields back
 * into it before subContact posts them. Visibility travels as "1" or "0" strings, and the user id
 * always comes from the "app" shared preferences.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SplashActivity;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.EditProfileSetters;
import com.ixnerex.helpers.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Edits the signed-in user's contact info as the profile shows it: mobile, e-mail and phone, each
 * with whether other alumni may see it. Loads the "contact" part of editprofileinfo.php and saves
 * through updatecontact.php, like Academic and Personal do for their parts.
 */
public class Contact extends AppCompatActivity {
    SharedPreferences sharePref;
    EditProfileSetters editprof;
    EditText editMobile, editEmail, editPhone;
    CheckBox mobileVisible, emailVisible, phoneVisible;
    /**
     * Written by subContact in the background and read in onPostExecute; AsyncTask runs
     * onPostExecute after doInBackground, so the read sees the write.
     */
    boolean flag = false;
    String msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_new_info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title = (TextView) findViewById(R.id.title);
        TextView cancelTxt = (TextView) findViewById(R.id.cancel);
        TextView upTxt = (TextView) findViewById(R.id.ver_mob);
        title.setText("Contact info");
        upTxt.setText("Update");
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(Contact.this);
                finish();
            }
        });
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        mobileVisible = (CheckBox) findViewById(R.id.mobile_visible);
        emailVisible = (CheckBox) findViewById(R.id.email_visible);
        phoneVisible = (CheckBox) findViewById(R.id.phone_visible);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        editprof = new EditProfileSetters();
        // Started before the Update listener is set, but the load's dialog cannot be cancelled, so
        // the user cannot edit or save until the fields are filled.
        new editProfileLoad().execute();
        upTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(Contact.this);
                editprof.setC_mobile(editMobile.getText().toString().trim());
                editprof.setC_email(editEmail.getText().toString().trim());
                editprof.setC_phone(editPhone.getText().toString().trim());
                // A ticked box is sent as "1", any other state as "0", the same encoding
                // onPostExecute reads back.
                editprof.setC_mobvis(mobileVisible.isChecked() ? "1" : "0");
                editprof.setC_mailvis(emailVisible.isChecked() ? "1" : "0");
                editprof.setC_phonevis(phoneVisible.isChecked() ? "1" : "0");
                if (editprof.getC_mobile().equals("")) {
                    Toast.makeText(Contact.this, "Please enter the mobile number", Toast.LENGTH_SHORT).show();
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(editprof.getC_email()).matches()) {
                    Toast.makeText(Contact.this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                } else {
                    new subContact().execute();
                }
            }
        });
        MyApplication.getInstance().trackScreenView("Edit Contact information Screen - Android");
    }

    /** Posts body as JSON to url and answers the reply. */
    JSONObject post(String url, JSONObject body) throws Exception {
        DefaultHttpClient hc = new DefaultHttpClient(new BasicHttpParams());
        HttpPost hpost = new HttpPost(url);
        hpost.setHeader("Content-type", "application/json");
        StringEntity se = new StringEntity(body.toString());
        se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        hpost.setEntity(se);
        HttpResponse re = hc.execute(hpost);
        return new JSONObject(EntityUtils.toString(re.getEntity()));
    }

    /**
     * Loads the "contact" block of the profile. The fields are filled even if the request fails,
     * using whatever editprof already holds.
     */
    class editProfileLoad extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Contact.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject obj1 = new JSONObject();
                obj1.put("user_id", sharePref.getString("userId", ""));
                JSONObject jsResponse = post(Utils.MasterUrl1 + "editprofileinfo.php", obj1);
                // The setters run only on status OK; if any key is missing, getString throws and
                // the setters after it are skipped.
                if (jsResponse.getString("status").equals("OK")) {
                    JSONObject contact = jsResponse.getJSONObject("results").getJSONObject("contact");
                    editprof.setC_mobile(contact.getString("mobile"));
                    editprof.setC_mobvis(contact.getString("mobile_visible"));
                    editprof.setC_email(contact.getString("email"));
                    editprof.setC_mailvis(contact.getString("email_visible"));
                    editprof.setC_phone(contact.getString("phone"));
                    editprof.setC_phonevis(contact.getString("phone_visible"));
                }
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
            editMobile.setText(editprof.getC_mobile());
            editEmail.setText(editprof.getC_email());
            editPhone.setText(editprof.getC_phone());
            // Any visibility value other than "1", including "0", leaves the box unticked.
            mobileVisible.setChecked(editprof.getC_mobvis().equals("1"));
            emailVisible.setChecked(editprof.getC_mailvis().equals("1"));
            phoneVisible.setChecked(editprof.getC_phonevis().equals("1"));
        }
    }

    /**
     * Saves the edited contact values. On success it reopens the profile and closes this screen.
     */
    class subContact extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Contact.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject obj1 = new JSONObject();
                obj1.put("mobile", editprof.getC_mobile());
                obj1.put("mobile_visible", editprof.getC_mobvis());
                obj1.put("email", editprof.getC_email());
                obj1.put("email_visible", editprof.getC_mailvis());
                obj1.put("phone", editprof.getC_phone());
                obj1.put("phone_visible", editprof.getC_phonevis());
                obj1.put("user_id", sharePref.getString("userId", ""));
                JSONObject jsonResponse = post(Utils.MasterUrl1 + "updatecontact.php", obj1);
                // The message is read before the status, so a reply with no "message" key throws
                // here and leaves flag unchanged.
                msg = jsonResponse.getString("message");
                flag = jsonResponse.getString("status").equals("OK");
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
            // The toast shows the server's message. If the request failed, msg still holds its
            // earlier value, which starts as "".
            Toast.makeText(Contact.this, msg, Toast.LENGTH_SHORT).show();
            if (flag) {
                Intent userProfile = new Intent(Contact.this, UserProfile.class);
                // reloadIntent is set to 0 for UserProfile. Calling finish() afterward removes
                // this form from the back stack.
                userProfile.putExtra("reloadIntent", 0);
                startActivity(userProfile);
                finish();
            }
        }
    }
}
