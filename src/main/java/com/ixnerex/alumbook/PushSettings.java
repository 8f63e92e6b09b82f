/*
 * Shows one switch per push notification category, loads the user's current settings from the
 * server and changes one category each time a switch is tapped. onCreate wires the switches and
 * starts PushSets, which posts the stored user id to pushsettings.php, copies the returned flag
 * strings into the activity's fields and sets each switch on unless its flag is "0". A tap flips
 * that category's local flag, puts its category key in notify_chats and runs SendPush, which posts
 * that key with the user id to updatepushsettings.php. On success SendPush starts PushSets again,
 * so the switches show the server's state; on failure it toasts the server's message. The flag
 * fields, acc_flag and message are shared by both tasks: they are written in doInBackground and
 * read in onPostExecute.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class PushSettings extends AppCompatActivity {

    /**
     * The "app" preferences. Both tasks read "userId" from it and send an empty string when no id
     * is stored.
     */
    SharedPreferences sharePref;
    Toolbar toolbar;
    Switch sBroadCasts,sNewJobs,snewHelps,sJobApps,sHelpReps,sFriends,sPostLikes,sPostComment,sChat;
    LinearLayout broadcasts,chat,newHelps,jobApps,newJobs,fRequests,postLike,postComment,helpBoard;

    /**
     * Each flag holds the "0" or "1" string from the last successful load, or null before one.
     * notify_chats does not hold a flag: it holds the category key that the next SendPush sends as
     * push_type.
     */
    String notify_broadcasts,chats,notify_new_helps,notify_job_application,notify_help_reply,notify_chats,notify_new_jobs,
    notify_likes,notify_friendrequests,notify_comments,mute;

    /**
     * Shared by both tasks and reset to false before each request, so a request that fails with an
     * exception is treated as a failure in onPostExecute.
     */
    boolean acc_flag=false;
    /**
     * Holds the server's failure message with each run of whitespace collapsed to one space. If a
     * request throws before reaching the failure branch, it keeps its earlier value, which starts
     * empty, and that value is what gets toasted.
     */
    String message="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar, with a title view inside it, and each switch under
        // the ids looked up below, or the casts and calls that follow fail.
        setContentView(R.layout.activity_push_settings);
        toolbar = (Toolbar)    findViewById(R.id.toolbar);
        TextView title = (TextView)
                toolbar.findViewById(R.id.title);
        title.setText("Push Notifications");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        sBroadCasts =(Switch)findViewById(R.id.sBroadCasts);
        sNewJobs =(Switch)findViewById(R.id.sNewJobs);
        snewHelps =(Switch)findViewById(R.id.snewHelps);
        sJobApps =(Switch)findViewById(R.id.sJobApps);
        sHelpReps =(Switch)findViewById(R.id.sHelpReps);
        sFriends =(Switch)findViewById(R.id.sFriends);
        sPostLikes =(Switch)findViewById(R.id.sPostLikes);
        sPostComment =(Switch)findViewById(R.id.sPostComment);

        sChat=(Switch)findViewById(R.id.sChat);

        sChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag fields are filled only by PushSets, so a tap before that load finishes
                // sees null, which is treated as off. Flipping the local copy only matters until the reload
                // after a successful update overwrites it.
                if ("1".equals(chats)){
                    chats="0";
                }else {
                    chats="1";
                }
                notify_chats="chat";
                new SendPush().execute();
            }
        });

        // Follows the same pattern as the chat switch: if notify_comments is "1" it becomes "0"
        // (anything else becomes "1"), and "comments" is sent as the push_type.
        sPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_comments)){
                    notify_comments="0";
                }else {
                    notify_comments="1";
                }
                // Reusing notify_chats for the key means only the most recent tap's category is
                // sent. The non-cancelable progress dialog that SendPush shows is meant to keep a
                // second tap from landing while a request runs.
                notify_chats="comments";
                new SendPush().execute();
            }
        });
        sPostLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_likes)){
                    notify_likes="0";
                }else {
                    notify_likes="1";
                }
                notify_chats="likes";
                new SendPush().execute();
            }
        });
        sFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_friendrequests)){
                    notify_friendrequests="0";
                }else {
                    notify_friendrequests="1";
                }
                notify_chats="friendrequests";
                new SendPush().execute();
            }
        });
        sHelpReps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_help_reply)){
                    notify_help_reply="0";
                }else {
                    notify_help_reply="1";
                }
                notify_chats="help_reply";
                new SendPush().execute();
            }
        });
        sJobApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_job_application)){
                    notify_job_application="0";
                }else {
                    notify_job_application="1";
                }
                notify_chats="job_application";
                new SendPush().execute();
            }
        });
        snewHelps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_new_helps)){
                    notify_new_helps="0";
                }else {
                    notify_new_helps="1";
                }
                notify_chats="new_helps";
                new SendPush().execute();
            }
        });
        sNewJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_new_jobs)){
                    notify_new_jobs="0";
                }else {
                    notify_new_jobs="1";
                }
                notify_chats="new_jobs";
                new SendPush().execute();
            }
        });
        sBroadCasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(notify_broadcasts)){
                    notify_broadcasts="0";
                }else {
                    notify_broadcasts="1";
                }
                notify_chats="broadcasts";
                new SendPush().execute();
            }
        });
        // Started last, so every listener is already attached when the server's state arrives.
        // setChecked in onPostExecute does not fire OnClickListener, so loading the switches sends
        // no updates.
        new PushSets().execute();
    }
    /**
     * Fetches all category flags for the user and applies them to the switches. It runs at startup
     * and again after each successful SendPush.
     */
    class PushSets extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created on each execute. An AsyncTask instance can run only once, so
            // this dialog belongs to this run alone.
            pd=new ProgressDialog(PushSettings.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // Resetting the flag here, on the UI thread before the background work starts, means
            // an exception in doInBackground leaves it false and the failure branch runs.
            acc_flag=false;

        }
        @Override
        protected String doInBackground(Void... params) {
            try {

                String userId=sharePref.getString("userId","");

                JSONObject json = new JSONObject();
                json.put("user_id",userId);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String loginValid=json.toString();
                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:"+"logV");
                HttpPost httppost= new HttpPost(Utils.MasterUrl1+"pushsettings.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(json.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(entity);
                // Blocking network call. It is made in doInBackground, so it runs off the main
                // thread.
                HttpResponse response = httpclient.execute(httppost);
                String both = EntityUtils.toString(response.getEntity());
                // A body that is not JSON throws JSONException, which is caught below, so acc_flag
                // stays false.
                JSONObject jsonObject=new JSONObject(both);
                System.out.println("messageRegister123:"+jsonObject.toString());
                String status_code=jsonObject.getString("status");
                // The match is exact and case-sensitive: "ok" or "OK " counts as a failure and
                // goes to the message branch.
                if (status_code.equals("OK")) {

                    JSONObject resultsObject=jsonObject.getJSONObject("results");
                    JSONObject notifications=resultsObject.getJSONObject("notifications");
                    // getString throws if any key is missing. The fields assigned before that key
                    // keep their new values, but acc_flag stays false, so the switches are not
                    // updated.
                    chats=notifications.getString("notify_chats");
                    notify_comments=notifications.getString("notify_comments");
                    notify_likes=notifications.getString("notify_likes");
                    notify_friendrequests=notifications.getString("notify_friendrequests");
                    notify_help_reply=notifications.getString("notify_help_reply");
                    notify_job_application=notifications.getString("notify_job_application");
                    notify_new_helps=notifications.getString("notify_new_helps");
                    notify_new_jobs=notifications.getString("notify_new_jobs");
                    notify_broadcasts=notifications.getString("notify_broadcasts");
                    mute=notifications.getString("mute");

                    acc_flag=true;

                } else {
                    // For example, "User\n  not found" becomes "User not found". If "message"
                    // itself is missing, getString throws, and the field keeps its previous text.
                    message=jsonObject.getString("message").replaceAll("\\s+", " ");

                    acc_flag = false;
                }

                android.util.Log.i("tag", both);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is always null. onPostExecute decides success from acc_flag instead.
            return null;





        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the branch, so it closes on success and on failure
            // alike.
            pd.dismiss();
            // Any value other than "0" turns a switch on, so "1", "2" or an empty string all show
            // as checked.
            if (acc_flag) {
                if (chats.equals("0")) {
                    sChat.setChecked(false);
                } else {
                    sChat.setChecked(true);
                }
                if (notify_comments.equals("0")) {
                    sPostComment.setChecked(false);
                } else {
                    sPostComment.setChecked(true);
                }
                if (notify_likes.equals("0")) {
                    sPostLikes.setChecked(false);
                } else {
                    sPostLikes.setChecked(true);
                }

                if (notify_friendrequests.equals("0")) {
                    sFriends.setChecked(false);
                } else {
                    sFriends.setChecked(true);
                }
                if (notify_job_application.equals("0")) {
                    sJobApps.setChecked(false);
                } else {
                    sJobApps.setChecked(true);
                }
                if (notify_new_helps.equals("0")) {
                    snewHelps.setChecked(false);
                } else {
                    snewHelps.setChecked(true);
                }
                if (notify_new_jobs.equals("0")) {
                    sNewJobs.setChecked(false);
                } else {
                    sNewJobs.setChecked(true);
                }
                if (notify_broadcasts.equals("0")) {
                    sBroadCasts.setChecked(false);
                } else {
                    sBroadCasts.setChecked(true);
                }
                if (notify_help_reply.equals("0")) {
                    sHelpReps.setChecked(false);
                } else {
                    sHelpReps.setChecked(true);
                }
            }else {
                // Reached on a non-OK status or on any caught exception. In the exception case the
                // toast shows whatever message already holds.
                Toast.makeText(PushSettings.this,message,Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Sends one category change for the key left in notify_chats. It reloads all flags on success
     * and shows the server's message on failure.
     */
    class SendPush extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(PushSettings.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // Cleared on the UI thread before each request, so a request that throws reads as a
            // failure in onPostExecute.
            acc_flag=false;

        }
        @Override
        protected String doInBackground(Void... params) {
            try {

                String userId=sharePref.getString("userId","");

                JSONObject json = new JSONObject();
                // Only the category key and the user id are sent, not the flipped local flag. The
                // body looks like {"push_type":"likes","user_id":"42"}.
                json.put("push_type",notify_chats);
                json.put("user_id",userId);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String loginValid=json.toString();
                System.out.println("loginValid1234566:"+loginValid);
                System.out.println("loginValid12:"+"logV");
                // Same host prefix as the load request, from Utils.MasterUrl1, with a different
                // script name.
                HttpPost httppost= new HttpPost(Utils.MasterUrl1+"updatepushsettings.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(json.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                String both = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject=new JSONObject(both);
                System.out.println("messageRegister123:"+jsonObject.toString());
                String status_code=jsonObject.getString("status");
                // A response with status "OK" counts as success only if a "results" object is also
                // present, which the next line checks.
                if (status_code.equals("OK")) {

                    // throws if the response carries no results object
                    jsonObject.getJSONObject("results");
                    acc_flag=true;

                } else {

                    message=jsonObject.getString("message").replaceAll("\\s+", " ");

                    acc_flag = false;
                }

                // Logs the raw body only when the request and the JSON parse got this far. An
                // exception earlier skips this line.
                android.util.Log.i("tag", both);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (acc_flag) {
                // Starts a fresh PushSets to read the stored values back, so the local flag
                // flipped by the tap is replaced by whatever the server now reports.
                new PushSets().execute();


            }else {
                // No reload happens on failure. The tapped switch keeps the position the tap gave
                // it, and its local flag stays flipped until the next successful load.
                Toast.makeText(PushSettings.this,message,Toast.LENGTH_SHORT).show();

            }

        }
    }
}
