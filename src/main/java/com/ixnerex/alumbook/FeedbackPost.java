/*
 * Collects a subject and a message, asks for confirmation in a custom dialog, then posts them as
 * JSON with the stored user id on a background task. The click handler copies the inputs into the
 * msg and subject fields before the task starts, and the task reads them from there.
 * RegisterTickets reports back through the acc_flag and messages fields, not through its return
 * value. onPostExecute reads those fields to either open Settings and close this screen, or stay
 * here and show the failure text.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPost extends AppCompatActivity {
   public EditText selectCategory;
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<>();
    /**
     * acc_flag is written by RegisterTickets.doInBackground and read in onPostExecute; true means
     * the server answered with status "OK".
     */
    boolean upflag = false, acc_flag = false;
    public static String category_id = "";
    /**
     * Text toasted after each post: the default failure text, or the server's message whenever the
     * response parsed far enough.
     */
    String messages = "";
    EditText message;
    /**
     * msg and subject are filled from the views on the UI thread just before confirmation, so the
     * background task never touches views.
     */
    String msg = "";

    String subject = "";
    SharedPreferences sharePref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_feedback);
        ((TextView)findViewById(R.id.title)).setText("Post Feedback");

        final TextView cancel=findViewById(R.id.cancel);
        final TextView ver_mob=findViewById( R.id.ver_mob );
        selectCategory=findViewById(R.id.selectCategory);

        message=findViewById( R.id.message );
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.hideKeyboard(FeedbackPost.this);
                finish();
            }
        });



        // The "app" preferences supply "userId" for the request; if the key is absent an empty
        // string is sent.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);


        ver_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subject is checked before message, so only one toast shows at a time;
                // whitespace-only input such as "   " trims to "" and is rejected.
                if(selectCategory.getText().toString().trim().equals("")){
                    Toast.makeText(FeedbackPost.this, "Please enter the subject", Toast.LENGTH_SHORT).show();

                }
                else if (message.getText().toString().trim().equals("")){
                    Toast.makeText(FeedbackPost.this, "Please enter the message", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The untrimmed text is stored and sent, so leading and trailing spaces reach
                    // the server.
                    msg=message.getText().toString();
                    subject=selectCategory.getText().toString();
                    final Dialog dialog = new Dialog(FeedbackPost.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    // Not cancelable, so only the ok, cancel or close controls dismiss it.
                    dialog.setCancelable(false);
                    dialog.setTitle("Confirmation");
                    TextView title = dialog.findViewById(R.id.cancelRequestText);
                    title.setText("Are you sure to post this feedback ?");
                    Button ok = dialog.findViewById(R.id.ok);
                    ImageView close = dialog.findViewById(R.id.close);
                    Button canc = dialog.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismissing first keeps the confirmation dialog from staying on
                            // screen under the progress dialog.
                            dialog.dismiss();
                            new RegisterTickets().execute();

                        }
                    });
                    canc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });

    }
    /**
     * Shows a non-cancelable progress dialog, sends the request, always returns null, and leaves
     * its outcome in acc_flag and messages.
     */
    class RegisterTickets extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(FeedbackPost.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Reset on every run so an earlier success cannot carry over; if any exception is
            // thrown before the status is read, these defaults give the failure toast.
            acc_flag = false;
            messages = "Unable to post feedback. Please try again.";
            try {
                JSONObject finalJson = new JSONObject();
                finalJson.put("user_id", sharePref.getString("userId", ""));
                finalJson.put("subject",subject);

                finalJson.put("message",msg);

                HttpParams httpParameters = new BasicHttpParams();


                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = finalJson.toString();
                System.out.println("loginValid1234566:" + message);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1+"postfeedback.php");
                request.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8, and the request header marks it as JSON.
                StringEntity entity = new StringEntity(finalJson.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(entity);
                HttpResponse response12 = client.execute(request);
                String responseString = EntityUtils.toString(response12.getEntity());
                JSONObject obj = new JSONObject(responseString);
                System.out.println("messageRegister123:" + obj.toString());
                // Only an exact "OK" counts as success; if "status" or "message" is missing, a
                // JSONException skips both branches, so acc_flag stays false.
                if (obj.getString("status").equals("OK")) {
                    // Runs of whitespace collapse to one space, e.g. "Thanks\n\n  for" becomes
                    // "Thanks for", so the toast stays on one line.
                    messages = obj.getString("message").replaceAll("\\s+", " ");
                    acc_flag = true;
                } else {
                    messages = obj.getString("message").replaceAll("\\s+", " ");
                    acc_flag = false;
                }
                Log.i("tag", responseString);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are also reported to the app's exception tracker.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Closed before any toast or navigation so it does not outlive this activity when
            // finish() runs.
            pd.dismiss();
            if(acc_flag){
                Toast.makeText(FeedbackPost.this, messages, Toast.LENGTH_SHORT).show();
                // On success Settings is opened and this screen finished, so back does not return
                // to the filled-in form.
                final Intent i = new Intent(FeedbackPost.this, Settings.class);
                startActivity(i);
                finish();
            }else{
                Toast.makeText(FeedbackPost.this, messages, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
