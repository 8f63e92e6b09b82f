/*
 * Lets the user send a subject and message to the SOBA president. The send button checks that both
 * fields are non-blank, copies their text into the subject and msg fields, and asks for
 * confirmation in a dialog. Confirming starts RegisterTickets, which posts the user id, subject
 * and message. It leaves the server's reply text in messages and success in acc_flag.
 * onPostExecute shows that text and, only on success, opens Settings and closes this screen.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

public class ContactSobaPost extends AppCompatActivity {

    SharedPreferences sharePref;
    /**
     * Holds the subject text, as the validation toast and the copy into subject show.
     */
    public EditText selectCategory;
EditText message;
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    public static String category_id = "";

    boolean upflag = false;
    /**
     * True only after the server answers with status "OK"; onPostExecute reads it to choose
     * between leaving and staying.
     */
    boolean acc_flag = false;
    /**
     * Text for the result toast, written on both the success and failure paths.
     */
    String messages = "";
    String msg= "";
    String subject = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_feedback);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("Contact SOBA President");
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView ver_mob = (TextView) findViewById(R.id.ver_mob);
        selectCategory = (EditText) findViewById(R.id.selectCategory);
        message = (EditText) findViewById(R.id.message);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(ContactSobaPost.this);
                finish();

            }
        });

        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks use trimmed text, so whitespace-only input is rejected, but the
                // untrimmed text is what gets sent.
                if (selectCategory.getText().toString().trim().equals("")){
                    Toast.makeText(ContactSobaPost.this,"Please enter the subject",Toast.LENGTH_SHORT).show();
                }else if (message.getText().toString().trim().equals("")){
                    Toast.makeText(ContactSobaPost.this,"Please enter the message",Toast.LENGTH_SHORT).show();
                }else {
                    // Copied now because the background task reads these fields rather than the
                    // views.
                    msg =message.getText().toString();
                    subject =selectCategory.getText().toString();
                    // The confirmation dialog cannot be dismissed by back or outside taps; OK,
                    // cancel or the close icon must be used.
                    final Dialog dialog = new Dialog(ContactSobaPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    dialog.setCancelable(false);
                    dialog.setTitle("Confirmation");
                    TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    cancelRequestText.setText("Are you sure to send this message ?");
                    Button ok = (Button) dialog.findViewById(R.id.ok);
                    ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog closes before the task starts, and the task's
                            // non-cancelable progress dialog then blocks further taps until the
                            // request ends.
                            new RegisterTickets().execute();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });
    }


    class RegisterTickets extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactSobaPost.this);
            pd.setMessage("Please wait...");

            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... param) {

            try {
                JSONObject loginObjUname = new JSONObject();
                // An empty user id is sent if none is stored.
                loginObjUname.put("user_id", sharePref.getString("userId", ""));
                loginObjUname.put("subject", subject);
                loginObjUname.put("message", msg);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
                String loginValid1234566 = loginObjUname.toString();
                System.out.println("loginValid1234566:" + loginValid1234566);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "postsobacontact.php");
                request.setHeader("Content-type", "application/json");
                // Encoding the body as UTF-8 lets non-ASCII subjects and messages reach the server
                // intact.
                StringEntity se = new StringEntity(loginObjUname.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(se);
                HttpResponse response = httpClient.execute(request);
                String src = EntityUtils.toString(response.getEntity());
                JSONObject obj1 = new JSONObject(src);

                System.out.println("messageRegister123:" + obj1.toString());
                if (obj1.getString("status").equals("OK")) {
                    // Runs of whitespace collapse to one space, so "Sent\n\n  ok" becomes "Sent
                    // ok". A reply without "message" throws JSONException and falls to the failure
                    // text below.
                    messages =obj1.getString("message").replaceAll("\\s+", " ");
                    acc_flag = true;

                } else {
                    messages =obj1.getString("message").replaceAll("\\s+", " ");
                    acc_flag = false;
                }


                Log.i("tag", src);
            } catch (ClientProtocolException e) {
                messages = "Unable to send the message. Please try again.";
                // writing exception to log
                e.printStackTrace();

            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                messages = "Unable to send the message. Please try again.";
                // writing exception to log
                e.printStackTrace();

            } catch (JSONException e) {
                messages = "Unable to send the message. Please try again.";
                // writing exception to log
                e.printStackTrace();

            }
            // The result value is not used; the outcome travels through acc_flag and messages.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On a network or JSON failure acc_flag stays false and messages holds a failure
            // notice for the toast.
            pd.dismiss();
            // Only on success does the screen move to Settings and finish; otherwise the form
            // stays filled for another try.
            if (acc_flag) {
                Toast.makeText(ContactSobaPost.this,messages,Toast.LENGTH_SHORT).show();
                Intent mainPage = new Intent(ContactSobaPost.this, Settings.class);
                startActivity(mainPage);
                finish();

            } else {

                Toast.makeText(ContactSobaPost.this,messages,Toast.LENGTH_SHORT).show();
            }
        }
    }


}
