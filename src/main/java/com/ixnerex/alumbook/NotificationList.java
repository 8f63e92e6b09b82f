/*
 * Shows the signed-in user's notifications in a RecyclerView and keeps them in step with the
 * server through four AsyncTasks, each of which POSTs a JSON body to an endpoint under
 * Utils.MasterUrl1. NotificationSer loads the first page on start, on swipe refresh and after mark
 * all as read; it replaces the rows and records the total count. NotificationServiceLoadmr appends
 * the page numbered by inc when the user scrolls to the bottom and the count says more rows exist.
 * Tapping a row runs ReadNotification, and the toolbar's bell text runs ReadAll after a confirm
 * dialog. The row lists are handed to the adapter once and only changed in place on the UI thread,
 * and each change is followed by notifyDataSetChanged.
 */
package com.ixnerex.alumbook;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.NotificationRecyclerAdapter;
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

public class NotificationList extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences sharePref;
    RecyclerView recyclerView;
    LinearLayoutManager lLayout;
    boolean acc_flag = false;
    NotificationRecyclerAdapter adapter;
    /**
     * One map per notification row, keyed by the JSON field names read in the tasks below. It is
     * index-aligned with arrayListReadStatus: both lists are filled, cleared and appended
     * together.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * Gate for load-more. Each drag sets it from count and the number of loaded rows, and it is
     * cleared as soon as a load-more starts, so one drag triggers at most one request.
     */
    private boolean userScrolled = true;
    ProgressBar progress;
    TextView emptyText;
    /**
     * Holds the next page number to send to the load-more endpoint. It is reset to 1 on refresh
     * and after mark all as read, and increased after each load-more finishes, whether or not the
     * load succeeded.
     */
    int inc = 1;
    /**
     * The read_status of each row, at the same index as in arrayList; ReadNotification overwrites
     * one entry with "1".
     */
    ArrayList<String> arrayListReadStatus = new ArrayList<String>();
    /**
     * Adapter position of the last tapped row, stored before ReadNotification starts and read in
     * its onPostExecute.
     */
    int posNot = 0;
    /**
     * count is the server's total as a string, set only by NotificationSer on status OK; message
     * holds the text that ReadAll shows in a toast.
     */
    String count, message = "";
    /**
     * Scroll metrics, refreshed on every onScrolled call and used only for the bottom-of-list
     * test.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * Wires the toolbar, the adapter, scroll-driven paging and swipe refresh, then starts the
     * first load last, so the adapter exists before any task's onPostExecute calls
     * notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's bell view is reused as a "Mark all as read" text button.
        TextView textHeader = toolbar.findViewById(R.id.title);
        TextView bell = toolbar.findViewById(R.id.bell);
        bell.setVisibility(View.VISIBLE);
        bell.setText("Mark all as read");
        bell.setTextSize(14);

        textHeader.setText("Notifications");
        emptyText = findViewById(R.id.emptyText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the dialog's OK button starts ReadAll; cancel just dismisses the dialog.
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NotificationList.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_cancelrequest);
                Button button = dialog.findViewById(R.id.ok);
                Button button1 = dialog.findViewById(R.id.cancel);
                TextView modelName = dialog.findViewById(R.id.cancelRequestText);
                modelName.setText("Are you sure to mark all as read?");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The confirm dialog is dismissed before the task starts, since ReadAll
                        // shows its own progress dialog.
                        new ReadAll().execute();
                    }
                });
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The "app" preferences supply userId for every request; when it is absent, an empty
        // user_id is sent.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The callback stores the tapped position first, because ReadNotification's onPostExecute
        // reads posNot rather than a parameter. The callback's first argument is sent as
        // notification_id.
        adapter = new NotificationRecyclerAdapter(NotificationList.this, arrayList, arrayListReadStatus, new NotificationRecyclerAdapter.ClickNotification() {
            @Override
            public void notification(String user, int position) {
                posNot = position;
                new ReadNotification().execute(user);
            }
        });
        recyclerView.setAdapter(adapter);
        lLayout = new LinearLayoutManager(NotificationList.this);
        recyclerView.setLayoutManager(lLayout);

        recyclerView.setAdapter(adapter);
        progress = (ProgressBar) findViewById(R.id.progress);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a user drag re-evaluates the gate; flings and settling leave it as it is.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                    // count comes from the first page's response and stays null if that request
                    // failed or did not return status OK. In that case paging stays off. With 10
                    // or fewer notifications, paging is turned off.
                    if (count == null || Integer.parseInt(count) <= 10)
                        userScrolled = false;
                    else {
                        // All rows are loaded once the list size equals count. For example, with
                        // count "25" and 20 rows loaded the gate opens; once 25 rows are loaded it
                        // closes.
                        if (Integer.parseInt(count) == arrayList.size()) {
                            userScrolled = false;
                        } else {
                            userScrolled = true;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The last row is visible when the visible children plus the first visible
                // position equal the item count: 8 visible rows starting at position 12 of 20
                // gives 8 + 12 = 20.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                // The progress bar doubles as an in-flight flag. It is visible from onPreExecute
                // to onPostExecute of a load-more, so a second request cannot start meanwhile, and
                // userScrolled is cleared before executing for the same reason.
                if (userScrolled && progress.getVisibility() != View.VISIBLE && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;
                    new NotificationServiceLoadmr().execute();
                }

            }

        });
        SwipeRefreshLayout swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // Refresh restarts paging at page 1 and reloads the first page. The swipe spinner is
        // hidden at once because NotificationSer shows its own blocking dialog.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inc = 1;
                new NotificationSer().execute();
                swipeToRefresh.setRefreshing(false);
            }
        });
        MyApplication.getInstance().trackScreenView("Notifications Screen - Android");
        // Initial load of the first page.
        new NotificationSer().execute();
    }

    /**
     * Loads the first page of notifications and replaces the rows. doInBackground fills fields of
     * the task instead of returning a result, and onPostExecute copies them into the activity's
     * lists on the UI thread.
     */
    class NotificationSer extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private ArrayList<HashMap<String, String>> pageList;
        private ArrayList<String> pageReadStatus;
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it, including when the request fails.
            pd = new ProgressDialog(NotificationList.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... WS) {
            {
                try {
                    String un = sharePref.getString("userId", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", un);
                    // A new client is built for each request, and the JSON object is sent as the
                    // body with an application/json content type.
                    HttpClient client = new DefaultHttpClient(new BasicHttpParams());

                    HttpPost post = null;
                    String lv = jsonObject.toString();
                    System.out.println("loginValid1234566:" + lv);


                    String inval = "loginValid12:";
                    System.out.println(inval + "logV");
                    // The body here is only {"user_id": ...}; no page number is sent for the first
                    // page.
                    post = new HttpPost(Utils.MasterUrl1 + "notification.php");
                    post.setHeader("Content-type", "application/json");
                    StringEntity entity = new StringEntity(jsonObject.toString());
                    entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                            "application/json"));
                    post.setEntity(entity);
                    HttpResponse httpResponse = client.execute(post);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String messageRegister = EntityUtils.toString(httpEntity);
                    JSONObject jsonobject = new JSONObject(messageRegister);
                    // The rows are collected here and replace both lists on the UI thread. If
                    // the response is not OK or cannot be parsed, the lists end up empty and the
                    // empty text is shown.
                    pageList = new ArrayList<HashMap<String, String>>();
                    pageReadStatus = new ArrayList<String>();
                    System.out.println("messageRegister123:" + jsonobject.toString());
                    // A missing status, results, count or notifications key throws JSONException,
                    // which is caught below and ends parsing.
                    String status = jsonobject.getString("status");
                    if (status.equals("OK")) {
                        JSONObject results = jsonobject.getJSONObject("results");
                        // Written on the background thread and read later by the scroll listener
                        // on the UI thread.
                        count = results.getString("count");
                        JSONArray jsonArray = results.getJSONArray("notifications");
                        // Each entry is copied key by key. If an entry lacks a key, getString
                        // throws, and the rows parsed before it stay in pageList, so onPostExecute
                        // shows that partial page.
                        for (int b = 0; b < jsonArray.length(); b++) {
                            JSONObject inner1 = jsonArray.getJSONObject(b);

                            HashMap<String, String> hashMapOutmsg = new HashMap<>();
                            String idc = inner1.getString("id");
                            hashMapOutmsg.put("id", idc);
                            String iduser = inner1.getString("user_id");
                            hashMapOutmsg.put("user_id", iduser);
                            String picc = inner1.getString("pic");
                            hashMapOutmsg.put("pic", picc);
                            String userName = inner1.getString("username");
                            hashMapOutmsg.put("username", userName);
                            String text = inner1.getString("text_content");
                            hashMapOutmsg.put("text_content", text);
                            String postCont = inner1.getString("post_content");
                            hashMapOutmsg.put("post_content", postCont);
                            String date = inner1.getString("date");
                            hashMapOutmsg.put("date", date);
                            String read = inner1.getString("read_status");
                            hashMapOutmsg.put("read_status", read);
                            String item = inner1.getString("item_type");
                            hashMapOutmsg.put("item_type", item);
                            String open = inner1.getString("open_page");
                            hashMapOutmsg.put("open_page", open);
                            String item_id = inner1.getString("item_id");
                            hashMapOutmsg.put("item_id", item_id);
                            hashMapOutmsg.put("read_status",inner1.getString("read_status"));
                            pageList.add(hashMapOutmsg);
                            // The read status is also kept in the parallel list, at the same index
                            // as the row just added.
                            pageReadStatus.add(inner1.getString("read_status"));
                        }
                        acc_flag = true;
                    } else {
                        acc_flag = false;
                    }

                    Log.i("tag", messageRegister);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Network failures are also reported to the app's exception tracking; protocol
                    // and JSON errors are only printed.
                    MyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Always returns null; results travel through pageList, pageReadStatus and count.
                return null;

            }

        }


        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed first, so the dialog closes on every outcome.
            pd.dismiss();
            // pageList stays null when the network call fails or the body is not JSON, because the
            // lists are created only after the body parses. In that case the rows already shown
            // are kept.
            if (pageList != null) {
                arrayList.clear();
                arrayList.addAll(pageList);
                arrayListReadStatus.clear();
                arrayListReadStatus.addAll(pageReadStatus);
            }
            // The empty text reflects the lists after the update, so a failed first load with no
            // earlier rows shows it.
            if (arrayList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches the page numbered by inc and appends its rows to the existing list.
     */
    class NotificationServiceLoadmr extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * These lists start empty, so a failed or non-OK request appends nothing.
         */
        private ArrayList<HashMap<String, String>> pageList = new ArrayList<HashMap<String, String>>();
        private ArrayList<String> pageReadStatus = new ArrayList<String>();
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... WS) {
            {
                try {
                    String un = sharePref.getString("userId", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", un);
                    // Sends the current inc, which is 1 for the first load-more after a refresh or
                    // after mark all as read.
                    jsonObject.put("page_id", inc);
                    HttpClient client = new DefaultHttpClient(new BasicHttpParams());

                    HttpPost post = null;
                    String lv = jsonObject.toString();
                    System.out.println("loginValid1234566:" + lv);


                    String inval = "loginValid12:";
                    System.out.println(inval + "logV");
                    post = new HttpPost(Utils.MasterUrl1 + "loadnotification.php");
                    post.setHeader("Content-type", "application/json");
                    StringEntity entity = new StringEntity(jsonObject.toString());
                    entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                            "application/json"));
                    post.setEntity(entity);
                    HttpResponse httpResponse = client.execute(post);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String messageRegister = EntityUtils.toString(httpEntity);
                    JSONObject jsonobject = new JSONObject(messageRegister);
                    System.out.println("messageRegister123:" + jsonobject.toString());
                    String status = jsonobject.getString("status");
                    // Unlike the first-page task, this one does not update count, so the scroll
                    // gate keeps comparing against the first page's total.
                    if (status.equals("OK")) {
                        JSONObject results = jsonobject.getJSONObject("results");
                        JSONArray jsonArray = results.getJSONArray("notifications");
                        for (int b = 0; b < jsonArray.length(); b++) {
                            JSONObject inner1 = jsonArray.getJSONObject(b);

                            // Uses the same keys as the first-page parse, so rows from both tasks
                            // render alike.
                            HashMap<String, String> hashMapOutmsg = new HashMap<>();
                            String idc = inner1.getString("id");
                            hashMapOutmsg.put("id", idc);
                            String iduser = inner1.getString("user_id");
                            hashMapOutmsg.put("user_id", iduser);
                            String picc = inner1.getString("pic");
                            hashMapOutmsg.put("pic", picc);
                            String userName = inner1.getString("username");
                            hashMapOutmsg.put("username", userName);
                            String text = inner1.getString("text_content");
                            hashMapOutmsg.put("text_content", text);
                            String postCont = inner1.getString("post_content");
                            hashMapOutmsg.put("post_content", postCont);
                            String date = inner1.getString("date");
                            hashMapOutmsg.put("date", date);
                            String read = inner1.getString("read_status");
                            hashMapOutmsg.put("read_status", read);
                            String item = inner1.getString("item_type");
                            hashMapOutmsg.put("item_type", item);
                            String open = inner1.getString("open_page");
                            hashMapOutmsg.put("open_page", open);
                            String item_id = inner1.getString("item_id");
                            hashMapOutmsg.put("item_id", item_id);
                            pageList.add(hashMapOutmsg);
                            pageReadStatus.add(inner1.getString("read_status"));

                        }
                        acc_flag = true;
                    } else {
                        acc_flag = false;
                    }

                    Log.i("tag", messageRegister);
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

        }


        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Hiding the bar here reopens the in-flight check in onScrolled.
            progress.setVisibility(View.GONE);
            inc = inc + 1;
            // Rows are appended after the current ones, so earlier positions, and any posNot
            // already stored, keep pointing at the same rows.
            arrayList.addAll(pageList);
            arrayListReadStatus.addAll(pageReadStatus);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the server that one notification was read, then marks its row read locally.
     */
    class ReadNotification extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks the screen while the single read request runs.
            pd = new ProgressDialog(NotificationList.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... WS) {
            {
                try {
                    // The notification id passed from the adapter callback through execute.
                    String notId = WS[0];
                    String un = sharePref.getString("userId", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", un);
                    jsonObject.put("notification_id", notId);
                    HttpClient client = new DefaultHttpClient(new BasicHttpParams());

                    HttpPost post = null;
                    String lv = jsonObject.toString();
                    System.out.println("loginValid1234566:" + lv);


                    String inval = "loginValid12:";
                    System.out.println(inval + "logV");
                    post = new HttpPost(Utils.MasterUrl1 + "readnotification.php");
                    post.setHeader("Content-type", "application/json");
                    StringEntity entity = new StringEntity(jsonObject.toString());
                    entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                            "application/json"));
                    post.setEntity(entity);
                    HttpResponse httpResponse = client.execute(post);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String messageRegister = EntityUtils.toString(httpEntity);
                    JSONObject jsonobject = new JSONObject(messageRegister);
                    System.out.println("messageRegister123:" + jsonobject.toString());
                    // Only status is read from the reply; the rest of it is logged but not used.
                    String status = jsonobject.getString("status");
                    if (status.equals("OK")) {
                        acc_flag = true;
                    } else {
                        acc_flag = false;
                    }

                    Log.i("tag", messageRegister);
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

        }


        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();

            // Sets the stored row's status to "1" whether or not the server answered OK, and
            // redraws without reloading from the server.
            arrayListReadStatus.set(posNot, "1");
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks the server to mark every notification read, shows its message, then reloads the first
     * page.
     */
    class ReadAll extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(NotificationList.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... WS) {
            {
                try {
                    String un = sharePref.getString("userId", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", un);
                    HttpClient client = new DefaultHttpClient(new BasicHttpParams());

                    HttpPost post = null;
                    String lv = jsonObject.toString();
                    System.out.println("loginValid1234566:" + lv);


                    String inval = "loginValid12:";
                    System.out.println(inval + "logV");
                    // The body carries only user_id, with no notification ids.
                    post = new HttpPost(Utils.MasterUrl1 + "readallnotification.php");
                    post.setHeader("Content-type", "application/json");
                    StringEntity entity = new StringEntity(jsonObject.toString());
                    entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                            "application/json"));
                    post.setEntity(entity);
                    HttpResponse httpResponse = client.execute(post);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String messageRegister = EntityUtils.toString(httpEntity);
                    JSONObject jsonobject = new JSONObject(messageRegister);
                    System.out.println("messageRegister123:" + jsonobject.toString());
                    String status = jsonobject.getString("status");
                    if (status.equals("OK")) {
                        // The server message is read on both OK and error replies; a missing
                        // message key throws JSONException and leaves the previous text.
                        message = jsonobject.getString("message");
                        acc_flag = true;
                    } else {
                        message = jsonobject.getString("message");
                        acc_flag = false;
                    }

                    Log.i("tag", messageRegister);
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

        }


        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            // If the request failed before a message was read, this shows the previous message, or
            // an empty string on the first run.
            Toast.makeText(NotificationList.this, message, Toast.LENGTH_SHORT).show();
            // Reloads the list from the first page, so paging restarts at page 1.
            inc = 1;
            new NotificationSer().execute();
        }

    }
}
