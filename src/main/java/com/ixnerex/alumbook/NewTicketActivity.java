/*
 * Collects a support ticket: the user picks a category through SearchCategory, types a message and
 * confirms in a dialog. RegisterTickets then posts the user id, category_id and message as JSON to
 * postticket.php. When the reply status is "OK" it shows the server message, opens Support and
 * finishes. The background work reports its outcome through the shared fields acc_flag and
 * messages, which onPostExecute reads, and msg is copied on the UI thread before the task starts.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTicketActivity extends AppCompatActivity {
    /**
     * Static, so the field is reachable without an instance and outlives it. onCreate rebinds it
     * to the new view each time.
     */
    public static EditText selectCategory;
    EditText message;
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    boolean upflag = false;
    /**
     * Read as it stands when the request is built. This file never assigns it after
     * initialization.
     */
    public static String category_id = "";
    boolean acc_flag = false;
    String messages = "";
    /**
     * Snapshot of the message box, taken on the UI thread so doInBackground never touches the
     * EditText.
     */
    String msg = "";
SharedPreferences sharePref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ticket);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("New Ticket");

        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView verMob = (TextView) findViewById(R.id.ver_mob);
        selectCategory = (EditText) findViewById(R.id.selectCategory);
        message = (EditText) findViewById(R.id.message);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Assigned after the cancel listener but before any click can start RegisterTickets, which
        // reads "userId" from it.
        sharePref=getSharedPreferences("app", MODE_PRIVATE);
        selectCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_log = new Intent(NewTicketActivity.this, SearchCategory.class);
                startActivity(go_log);
            }
        });
        verMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation checks the visible category text, not category_id. Trimming makes
                // whitespace-only input count as empty.
                if (selectCategory.getText().toString().trim().equals("")) {
                    Toast.makeText(NewTicketActivity.this, "Please select the category", Toast.LENGTH_SHORT).show();
                } else if (message.getText().toString().trim().equals("")) {
                    Toast.makeText(NewTicketActivity.this, "Please enter the message", Toast.LENGTH_SHORT).show();
                } else {

                    // The untrimmed text is sent, so leading and trailing spaces that passed
                    // validation reach the server.
                    msg = message.getText().toString();
                    final Dialog dialog = new Dialog(NewTicketActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    // With cancelling disabled, only the ok, cancel and close controls can dismiss
                    // the dialog.
                    dialog.setCancelable(false);
                    dialog.setTitle("Confirmation");
                    TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    text.setText("Are you sure to post this support ticket ?");

                    Button ok = (Button) dialog.findViewById(R.id.ok);
                    ImageView close = (ImageView) dialog.findViewById(R.id.close);
                    Button cancle = (Button) dialog.findViewById(R.id.cancel);


                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The confirmation dialog is dismissed before the task starts, so only
                            // the progress dialog remains visible.
                            dialog.dismiss();
                            new RegisterTickets().execute();
                        }

                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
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
     * Posts the ticket off the UI thread and reports the outcome through acc_flag and messages,
     * not through its return value.
     */
    class RegisterTickets extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(NewTicketActivity.this);
            pd.setMessage("Please wait...");
            // Not cancellable, so the screen stays blocked until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();


        }

        @Override
        protected String doInBackground(Void... params) {

            try{
                JSONObject json = new JSONObject();
                // Builds a body like {"user_id":"42","category_id":"7","message":"..."}, with the
                // user id read from the "app" preferences.
                json.put("user_id",sharePref.getString("userId",""));
                json.put("category_id",category_id);
                json.put("message",msg);
                String SetServerString = "";

                BasicHttpParams basicHttpParams = new BasicHttpParams();


                HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

                SetServerString = json.toString();
                System.out.println("loginValid1234566:" + SetServerString);
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "postticket.php");
                httpPost.setHeader("Content-type", "application/json");
                // Encodes the body as UTF-8 so non-ASCII characters in the message reach the
                // server intact.
                StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
                se.setContentEncoding(
                        new BasicHeader("Content-Type", "application/json"));

                httpPost.setEntity(se);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity entity = httpResponse.getEntity();
                String result = EntityUtils.toString(entity);
                JSONObject jsonobj = new JSONObject(result);
                System.out.println("messageRegister123:" + jsonobj.toString());
                // getString throws JSONException when "status" or "message" is absent. The catch
                // below then leaves acc_flag and messages at their earlier values.
                if (jsonobj.getString("status").equals("OK")) {
                    // Whitespace runs are collapsed so the reply fits a single-line toast.
                    messages = jsonobj.getString("message").replaceAll("\\s+"," ");
                    acc_flag = true;
                } else {

                    messages = jsonobj.getString("message").replaceAll("\\s+"," ");
                    acc_flag = false;

                }
                Log.i("tag", result);
            }catch (ClientProtocolException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                // Only I/O failures are passed to the application's exception tracker. Protocol
                // and JSON failures are only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();

            }catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null. onPostExecute decides solely from the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // Success and failure both show the server message. Only success leaves this screen.
            if (acc_flag) {
                Toast.makeText(NewTicketActivity.this, messages, Toast.LENGTH_SHORT).show();

                Intent go_act = new Intent(NewTicketActivity.this, Support.class);
                startActivity(go_act);
                // Finishing after launching Support removes this form from the back stack, so Back
                // does not return to the submitted ticket.
                finish();
            } else {
                Toast.makeText(NewTicketActivity.this, messages, Toast.LENGTH_SHORT).show();

            }
        }
    }
}
