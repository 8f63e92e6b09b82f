/*
 * Shows one support ticket with its replies, loads more replies as the user scrolls, and posts new
 * replies. onCreate binds the views, wires the post and reopen actions, attaches the reply adapter
 * to hashMapsReplies and starts getList, which fetches the ticket details and first replies for
 * the ticket_id kept in the "app" preferences. When the scroll view reports its bottom,
 * onBottomReached and checkCount compare the ticket's reply count with the number of replies shown
 * and may start getListLoadmore, which appends the next page and advances inc. PostReply sends the
 * typed reply and then reruns getList, so the shown replies and inc start over from the first
 * page.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.TicketReplyAdapter;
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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetails extends AppCompatActivity implements BottomScroll.OnBottomReachedListener {
    /**
     * Filled from the ticket details in getList.onPostExecute; they stay as laid out until a
     * getList result with details arrives.
     */
    public TextView from_full_date, ticketId, description, status, replies, catName;
    public ImageView personImage, msgIcon;
    Toolbar toolbar;
    TextView title;
    RelativeLayout relativeTrips;
    /**
     * Ticket details: getList clears this list and adds one map, so index 0 is the only entry read
     * by onBottomReached and the detail views.
     */
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so it is changed only in onPostExecute
     * methods (replaced by getList, appended by getListLoadmore) followed by notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> hashMapsReplies = new ArrayList<>();
    /**
     * Set to true by getList and getListLoadmore when their request and parsing finish without an
     * exception; nothing in this class sets it back to false.
     */
    boolean flag = false;
    String total = "";
    SharedPreferences sharePref;
    EditText input_comment;
    TextView post;
    RecyclerView cmt_list;
    TicketReplyAdapter adapter;
    /**
     * Outcome of the last PostReply: acc_flag is true only for an "OK" status, and msg holds the
     * server's message with whitespace runs collapsed.
     */
    boolean acc_flag = false;
    String msg = "";
    ProgressBar progress;
    /**
     * lin is shown while the ticket is open and reopen while it is closed; getList's result and
     * the reopen dialog switch between them.
     */
    LinearLayout lin, reopen;
    TextView needRep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        from_full_date = (TextView) findViewById(R.id.from_full_date);
        ticketId = (TextView) findViewById(R.id.ticketId);
        description = (TextView) findViewById(R.id.description);
        status = (TextView) findViewById(R.id.status);
        replies = (TextView) findViewById(R.id.replies);
        catName = (TextView) findViewById(R.id.catName);
        relativeTrips = (RelativeLayout) findViewById(R.id.relativeTrips);
        input_comment = (EditText) findViewById(R.id.input_comment);
        post = (TextView) findViewById(R.id.ver_mob);
        cmt_list = (RecyclerView) findViewById(R.id.cmt_list);
        progress = (ProgressBar) findViewById(R.id.progress);
        lin = (LinearLayout) findViewById(R.id.lin);
        reopen = (LinearLayout) findViewById(R.id.reopen);

        needRep = (TextView) findViewById(R.id.needRep);

        // Input that is empty or only whitespace shows a toast; anything else is sent by
        // PostReply.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TicketDetails.this.input_comment.getText().toString().trim().equals("")) {
                    Toast.makeText(TicketDetails.this, "Please enter the reply", Toast.LENGTH_SHORT).show();
                } else {
                    new PostReply().execute();
                }

            }
        });
        // Confirming the dialog only swaps lin and reopen on screen; the shown code sends no
        // request for it.
        reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(TicketDetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button ok = (Button) dialog.findViewById(R.id.ok);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                TextView cancelRequestText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                // The dialog layout is reused, so its prompt text is replaced for this action.
                cancelRequestText.setText("Are you sure to reopen?");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lin.setVisibility(View.VISIBLE);
                        reopen.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Must be set before any task runs, since every task reads userId or ticket_id from these
        // preferences.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // The adapter keeps this list reference, so later clear/addAll calls on hashMapsReplies
        // reach it without a new adapter.
        adapter = new TicketReplyAdapter(TicketDetails.this, hashMapsReplies);
        cmt_list.setLayoutManager(new LinearLayoutManager(TicketDetails.this));
        cmt_list.setAdapter(adapter);


        BottomScroll scrollView = (BottomScroll) findViewById(R.id.scrollMain);
        scrollView.setSmoothScrollingEnabled(true);
        // This activity receives the bottom-reached callbacks that drive paging through
        // onBottomReached.
        scrollView.setOnBottomReachedListener(this);
        // First load of the ticket; paging cannot begin until it has filled hashMaps.
        new getList().execute();
    }

    @Override
    public void onBottomReached(int page_id) {
        // hashMaps is empty until getList succeeds, so nothing is done before that.
        if (hashMaps.isEmpty()) {
            return;
        }
        // reply_count stays a string from the JSON and is compared as text with the shown size,
        // e.g. "20" against "8".
        String counts = hashMaps.get(0).get("reply_count").toString();
        String counts11 = String.valueOf(hashMapsReplies.size());
        System.out.println("counts123:" + counts + ", " + hashMapsReplies.size());
        System.out.println("Scrolled: " + page_id);
        checkCount(counts, counts11);
    }

    /**
     * Example: 8 replies shown and a reply_count of "20" gives "20" vs "8", so a load-more starts;
     * with 5 shown and "12" nothing happens because fewer than 8 are held; with "20" vs "20"
     * paging stops.
     */
    public void checkCount(String counts, String counts11) {
        System.out.println("checkmethod:123");
        // Paging runs only once at least 8 replies are held and fewer than the reply count are
        // shown, and only when no load-more is already running.
        if (hashMapsReplies.size() >= 8 && !counts.equals(counts11)) {
            userScroll = true;
        } else {
            userScroll = false;
        }
        if (userScroll && !loadingMore) {
            // Set before the task starts, so further bottom events during the request do not start
            // a second one; getListLoadmore clears it when it finishes, whether or not it
            // succeeded.
            loadingMore = true;
            new getListLoadmore().execute();
        }
    }

    /**
     * inc is the page_id sent by the next load-more: getList's result resets it to 1 and each
     * successful load-more adds 1, so after one page appended the next request sends 2.
     */
    boolean userScroll = false;
    int inc = 1;
    boolean loadingMore = false;

    /**
     * Loads the ticket details and its first replies behind a non-cancelable progress dialog.
     */
    public class getList extends AsyncTask<Void, String, String> {
        private String url;
        /**
         * Stays null until doInBackground reaches its creation, so if the request fails before
         * that the shown replies are left as they were.
         */
        ArrayList<HashMap<String, Object>> newReplies;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(TicketDetails.this);
            // Show progressbar
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                String ticket_id = sharePref.getString("ticket_id", "");
                JSONObject jsonValues = new JSONObject();
                // Only ticket_id is sent in the JSON body of this request.
                jsonValues.put("ticket_id", ticket_id);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicHttpParams);
                jsonValues.toString();
                HttpPost postRequest = new HttpPost(Utils.MasterUrl + "ticketdetails.php");
                postRequest.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonValues.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(se);
                HttpResponse response = client.execute(postRequest);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                JSONObject jsonvalues = new JSONObject(result);
                hashMaps.clear();
                // The replies are gathered in a separate list here and replace the adapter's list
                // on the main thread.
                newReplies = new ArrayList<>();
                // On a status other than "OK", hashMaps stays empty and newReplies stays an empty
                // list, so the shown replies are cleared and the detail views are not updated.
                if (jsonvalues.getString("status").equals("OK")) {
                    JSONObject jsonArrayAll = jsonvalues.getJSONObject("results");
                    System.out.println("jsovAaaadgdgd:" + jsonArrayAll);
                    JSONObject jsovObjAll = jsonArrayAll.getJSONObject("details");
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // Every key is read with getString, which throws JSONException when a key is
                    // missing; the catch ends parsing at that point.
                    hashMap.put("id", jsovObjAll.getString("id"));
                    hashMap.put("uid", jsovObjAll.getString("uid"));
                    hashMap.put("user_id", jsovObjAll.getString("user_id"));
                    hashMap.put("category_id", jsovObjAll.getString("category_id"));
                    hashMap.put("category_name", jsovObjAll.getString("category_name"));
                    hashMap.put("message", jsovObjAll.getString("message"));
                    hashMap.put("reply_count", jsovObjAll.getString("reply_count"));
                    hashMap.put("closed_status", jsovObjAll.getString("closed_status"));
                    hashMap.put("closed_text", jsovObjAll.getString("closed_text"));
                    hashMap.put("date", jsovObjAll.getString("date"));
                    hashMaps.add(hashMap);

                    JSONArray jsonArrayList = jsonArrayAll.getJSONArray("replies");
                    // Each reply keeps the same six keys that getListLoadmore writes, so the
                    // adapter sees one map shape from both tasks.
                    for (int j = 0; j < jsonArrayList.length(); j++) {
                        JSONObject jsonobj = jsonArrayList.getJSONObject(j);
                        HashMap<String, Object> hashMap1 = new HashMap<>();
                        hashMap1.put("id", jsonobj.getString("id"));
                        hashMap1.put("ticket_id", jsonobj.getString("ticket_id"));
                        hashMap1.put("reply", jsonobj.getString("reply"));
                        hashMap1.put("name", jsonobj.getString("name"));
                        hashMap1.put("pic", jsonobj.getString("pic"));
                        hashMap1.put("date", jsonobj.getString("date"));
                        newReplies.add(hashMap1);
                    }
                }
                flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if (newReplies != null) {
                hashMapsReplies.clear();
                hashMapsReplies.addAll(newReplies);
                // The list now holds only the first batch again, so paging restarts from page 1.
                inc = 1;
                adapter.notifyDataSetChanged();
            }
            // flag alone is not enough, since it can stay true from an earlier run; the details
            // are read only when this run parsed them into hashMaps.
            if (flag && !hashMaps.isEmpty()) {
                ticketId.setText("Ticket Id: " + hashMaps.get(0).get("uid").toString());
                from_full_date.setText(hashMaps.get(0).get("date").toString());
                String getDisc = hashMaps.get(0).get("message").toString();
                // Removes the space after each colon, converts emoji shortnames with Emojione,
                // then collapses whitespace runs; e.g. "Note: see\n\nbelow" becomes "Note:see
                // below".
                String getDisc1 = getDisc.replaceAll(": ", ":");
                description.setText(Emojione.shortnameToUnicode(getDisc1, true).replaceAll("\\s+", " "));
                replies.setText(hashMaps.get(0).get("reply_count").toString() + " Replies");
                catName.setText(hashMaps.get(0).get("category_name").toString());
                title.setText(hashMaps.get(0).get("uid").toString() + " - " + hashMaps.get(0).get("category_name").toString());
                // "0" is the only value treated as open; any other value, including an empty
                // string, shows the ticket as closed.
                if (hashMaps.get(0).get("closed_status").toString().equals("0")) {
                    status.setText("Open");

                    status.setBackgroundResource(R.drawable.greenboarder);
                    status.setTextColor(Color.parseColor("#ffffff"));
                    // setPadding takes pixels, so the padding around the status label varies with
                    // screen density.
                    status.setPadding(18, 5, 18, 5);
                    lin.setVisibility(View.VISIBLE);
                    reopen.setVisibility(View.GONE);
                } else {
                    status.setText("Closed");
                    status.setBackgroundResource(R.drawable.dark_grey_color);
                    status.setTextColor(Color.parseColor("#ffffff"));
                    status.setPadding(18, 5, 18, 5);
                    lin.setVisibility(View.GONE);
                    reopen.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Counts only the replies loaded so far, not reply_count.
                if (hashMapsReplies.size() == 0) {
                    needRep.setText("Be first to Reply");
                } else {
                    needRep.setText("Replies");
                }

            }
        }
    }


    /**
     * Fetches the next page of replies for the ticket, showing the inline progress bar instead of
     * a dialog.
     */
    public class getListLoadmore extends AsyncTask<Void, String, String> {
        private String url;
        ArrayList<HashMap<String, Object>> newReplies = new ArrayList<>();
        /**
         * True only when doInBackground ran to its end without an exception, including a non-"OK"
         * status with no replies parsed.
         */
        boolean loaded = false;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                String ticket_id = sharePref.getString("ticket_id", "");
                JSONObject jsonValues = new JSONObject();
                jsonValues.put("ticket_id", ticket_id);
                // The current inc is sent as page_id; it is not changed here, only after the
                // result is applied.
                jsonValues.put("page_id", inc);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicHttpParams);
                String jsonvalues = jsonValues.toString();
                System.out.println("jsonvalues:" + jsonvalues);
                HttpPost postRequest = new HttpPost(Utils.MasterUrl + "loadticketreplies.php");
                postRequest.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonValues.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(se);
                HttpResponse response = client.execute(postRequest);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                JSONObject jsonvaluesJS = new JSONObject(result);
                System.out.println("jsonvaluesRes:" + jsonvaluesJS.toString());
                // With a status other than "OK", newReplies stays empty but loaded still becomes
                // true, so inc advances with nothing appended.
                if (jsonvaluesJS.getString("status").equals("OK")) {
                    JSONObject jsonArrayAll = jsonvaluesJS.getJSONObject("results");
                    JSONArray jsonArrayList = jsonArrayAll.getJSONArray("replies");
                    for (int j = 0; j < jsonArrayList.length(); j++) {
                        JSONObject jsonobj = jsonArrayList.getJSONObject(j);

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonobj.getString("id"));
                        hashMap.put("ticket_id", jsonobj.getString("ticket_id"));
                        hashMap.put("reply", jsonobj.getString("reply"));
                        hashMap.put("name", jsonobj.getString("name"));
                        hashMap.put("pic", jsonobj.getString("pic"));
                        hashMap.put("date", jsonobj.getString("date"));
                        // Gathered here and appended to the adapter's list on the main thread.
                        newReplies.add(hashMap);
                    }
                }
                flag = true;
                loaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.setVisibility(View.GONE);
            // Cleared on every outcome, so a failed load can be tried again on the next bottom
            // event.
            loadingMore = false;
            if (loaded) {
                hashMapsReplies.addAll(newReplies);
                // Advanced only after a load that did not throw, so a failed page is requested
                // again with the same page_id.
                inc += 1;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The context is cast to Activity, so it must be an Activity instance.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ((Activity) context).getCurrentFocus();
        //If no view currently has focus, there is nothing to hide
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends the typed reply, reports the server's message in a toast, then reloads the whole
     * ticket.
     */
    class PostReply extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(TicketDetails.this);
            // Show progressbar
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Reset first so results from an earlier post cannot leak into this one; when the
                // request throws, these values stay as reset and the failure branch runs.
                acc_flag = false;
                msg = "";
                JSONObject jsonOtp = new JSONObject();
                String userId = sharePref.getString("userId", "");
                String ticket_id = sharePref.getString("ticket_id", "");
                jsonOtp.put("user_id", userId);
                jsonOtp.put("ticket_id", ticket_id);
                // The text is sent as typed; the trim in the post click handler is used only for
                // the blank check.
                jsonOtp.put("reply", input_comment.getText().toString());
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(basicHttpParams);
                String logV = jsonOtp.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:logV");
                // Uses Utils.MasterUrl1 as its base, not the MasterUrl used by the two loading
                // tasks.
                HttpPost postRequest = new HttpPost(Utils.MasterUrl1 + "ticketreply.php");
                postRequest.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8, so non-ASCII reply text reaches the server as
                // typed.
                StringEntity se = new StringEntity(jsonOtp.toString(), HTTP.UTF_8);
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(se);
                HttpResponse response = client.execute(postRequest);
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);
                JSONObject resultValidLogin = new JSONObject(result);
                System.out.println("messageRegister123:" + resultValidLogin.toString());
                // Both branches take the server's message, so the toast shows the server's own
                // wording for success or failure.
                if (resultValidLogin.getString("status").equals("OK")) {
                    msg = resultValidLogin.getString("message");
                    msg = msg.replaceAll("\\s+", " ");
                    // acc_flag is reset at the start of each post, so a failure leaves the input
                    // as typed.
                    acc_flag = true;
                } else {
                    msg = resultValidLogin.getString("message");
                    msg = msg.replaceAll("\\s+", " ");
                    acc_flag = false;
                }
                Log.i("tag", result);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only I/O failures are also passed to trackException; protocol and JSON failures
                // are just printed.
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
            // On success the input is cleared and the keyboard hidden; on failure the typed text
            // stays for another try.
            if (acc_flag) {
                TicketDetails.this.input_comment.setText("");
                hideKeyboard(TicketDetails.this);
                Toast.makeText(TicketDetails.this, msg, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(TicketDetails.this, msg, Toast.LENGTH_SHORT).show();
            }
            // A full reload clears both lists and resets the shown replies to the first page; inc
            // is reset with them, so the next load-more starts again from page 1.
            new getList().execute();
        }
    }
}
