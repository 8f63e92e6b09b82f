/*
 * Shows one enquiry conversation between the logged-in user and an alumni contact, and lets the
 * user send messages, page in older ones, and block or unblock the contact. onCreate reads both
 * ids from SharedPreferences, wires the buttons and starts RefreshList. Each call to the chat
 * endpoints runs in an inner AsyncTask that shows a non-cancelable progress dialog, sets the
 * shared flag field from the server's "status", and acts on that flag in onPostExecute on the UI
 * thread. Message rows live in arrayValhashMap as maps with the keys "message", "Uid" and "time",
 * and every reload binds a new CustomChatAdapter to that list. The string fields total and sub
 * decide whether the load-more button may appear. The block fields from the latest reply decide
 * which of the compose bar, block button and hint button are visible, and a successful block or
 * unblock runs RefreshList again.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.CustomChatAdapter;
import com.ixnerex.helpers.ChatSetters;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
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

public class ContactEnquireInner extends Activity {
    /**
     * name and prof first come from the intent extras, but onCreate then overwrites them from
     * SharedPreferences; alumid is the contact's id from the "Msgalumid" preference, and msgTxt
     * holds the text captured when send was tapped.
     */
    String name, prof, id, msgTxt,type,alumid;
    String userId;
    Bundle b;
    ListView msgList;
    TextView title, empty;
    EditText msgbox;
    /**
     * loadmr fetches an older page, refresh reloads the first page, block opens the block/unblock
     * menu, and hintblk shows the block notice and, when enabled, unblocks on tap.
     */
    Button send,loadmr,block,refresh,hintblk;
    SharedPreferences sharePref;
    Resources res;
    ImageView back, profile;
    ConnectionDetector cd;
    /**
     * Result flag shared by all five tasks: each one clears it at the start of doInBackground,
     * sets it only on an "OK" status, and reads it in its own onPostExecute.
     */
    boolean flag = false;
    RelativeLayout l2;
    LinearLayout l1;
    /**
     * Becomes true after the first non-empty load, so the load-more button cannot appear before
     * any messages are listed.
     */
    boolean scrollFlag = false;
    public ArrayList<ChatSetters> CustomListViewValuesArr = new ArrayList<ChatSetters>();
    public ArrayList<ChatSetters> arrTemp = new ArrayList<ChatSetters>();
    /**
     * Rows bound to the list; RefreshList and getList point this field at a new list during a
     * load, so an adapter built earlier keeps the list it was given until the next setAdapter.
     */
    ArrayList<HashMap<String, Object>> arrayValhashMap = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the page getList has just fetched, in display order, before it is merged in front of
     * arrayValhashMap; RefreshList clears it.
     */
    ArrayList<HashMap<String, Object>> arrayTemphashMap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayTemphashMap1 = new ArrayList<HashMap<String, Object>>();
    static String count = "";
    /**
     * Starts at 20 and grows by temp_cnt after every non-empty load.
     */
    int vis_cnt = 20;
    /**
     * Number of chats in the most recent reply; onPostExecute of both list tasks also uses it as
     * the row to select.
     */
    int temp_cnt = 0;
    /**
     * Page number sent as page_id. getList increments it before each request, so the first
     * load-more after a refresh asks for page 1; RefreshList sets it back to 0, and so does
     * getList when total equals sub.
     */
    int inc = 0;
    int tempPos = 0;
    /**
     * total is the message count from the "total" preference and sub is the number of loaded rows
     * as text. Both are compared only as strings, e.g. total "45" with sub "20" lets load-more
     * show, while sub "45" hides it.
     */
    String total = "", sub = "";
    boolean incFlag = false;
    /**
     * Block state from the latest server reply. blockStat starts empty, so until the first reply
     * arrives showPopup inflates the unblock menu.
     */
    String blockStat = "", blockedBy = "", blockedUser = "",totalCount = "";
    CustomChatAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_inner);
        // Keeps the keyboard hidden when the screen opens, until the user taps the input box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //this is to get alumni details from alumni profile
        b = getIntent().getExtras();
        if (b != null) {

            // Read only when the intent carries extras; name, prof and total are replaced a few
            // lines below.
            id = b.getString("id");
            prof = b.getString("url");
            name = b.getString("name");
            total = b.getString("total");
            System.out.println("toal:"+total);
        }

        //getting data using shared preference
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // These preference reads overwrite the extras above with "" as the default, so the shown
        // name, photo and total always come from SharedPreferences.
        name = sharePref.getString("profName","");
        prof = sharePref.getString("url","");
        userId = sharePref.getString("userId","");
        alumid = sharePref.getString("Msgalumid", "");
        total = sharePref.getString("total","");
        System.out.println("userIdddd:"+userId+", "+alumid);
        //Initializing variables
        msgList = (ListView) findViewById(R.id.msg_in_list);
        // With this mode the list scrolls to its bottom whenever the adapter's data changes, so
        // new and sent messages come into view.
        msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        back = (ImageView) findViewById(R.id.back);
        profile = (ImageView) findViewById(R.id.alum_img);
        msgbox = (EditText) findViewById(R.id.inputMsg);

        send = (Button) findViewById(R.id.btnSend);
        title = (TextView) findViewById(R.id.alum_name);
        refresh = (Button)findViewById(R.id.refresh);
        l1 = (LinearLayout) findViewById(R.id.llMsgCompose);
        l2 = (RelativeLayout)findViewById(R.id.llMsgCompose2);
        loadmr = (Button)findViewById(R.id.load_more);
        block = (Button)findViewById(R.id.block);
        hintblk = (Button)findViewById(R.id.hintBlock);

        title.setText(name);
        cd = new ConnectionDetector(getApplicationContext());
        ConnectivityManager connect = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        connect.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        MyApplication.getInstance().trackScreenView("ContaceEnquireInner");
        // The task's onPostExecute runs on the main thread after onCreate returns, so the
        // listeners below are already set when the first reply is shown.
        new RefreshList().execute();

        // Loads the photo URL from the "url" preference into the header image, cropped to a
        // circle.
        Picasso.with(getApplicationContext()).load(prof).transform(new CircleTransform()).into(profile);

        //show the load more button only when scrolled to the top and more messages remain
        msgList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden first on every scroll callback, so the button stays visible only while
                // the branch below keeps choosing it.
                loadmr.setVisibility(View.GONE);
                try {
                    // All three conditions are needed: the top row is visible, a non-empty load
                    // has finished, and the loaded count still differs from total.
                    if (msgList.getFirstVisiblePosition() == 0 && scrollFlag && !total.equals(sub)){
                        loadmr.setVisibility(View.VISIBLE);
                    }else if(total.equals(sub)){
                        loadmr.setVisibility(View.GONE);
                    }else{
                        loadmr.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        //On Click Listener for load more
        loadmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts another getList, which requests the next page number after inc.
                new getList().execute();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getStringExtra returns null when the extra is absent; equals then throws,
                    // and the catch below just finishes. A non-empty value reopens Messages with a
                    // refresh flag instead.
                    String check = getIntent().getStringExtra("checkProfile");
                    if (!check.equals("")) {
                        Intent i = new Intent(ContactEnquireInner.this, Messages.class);
                        i.putExtra("refresh", "1");
                        startActivity(i);
                        finish();
                    } else {
                        finish();
                    }

                } catch (NullPointerException e) {
                    finish();
                    e.printStackTrace();
                }
            }
        });

        //On Click Listener for send
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured now because msgTask reads this field both when posting and when adding
                // the sent row to the list.
                msgTxt = msgbox.getText().toString();
                if (TextUtils.isEmpty(msgbox.getText())) {
                    msgbox.setError("This item should not be empty");
                } else {
                    new msgTask().execute();
                }
            }
        });

        //On Click Listener for refresh
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RefreshList().execute();
            }
        });

        //On Click Listener for block
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu shown depends on blockStat from the latest reply.
                showPopup(v);
            }
        });

        hintblk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is enabled only when this user did the blocking, so only then can a tap
                // reach this unblock.
                new unBlock().execute();
            }
        });

    }

    //Popup menu for blocking or unblocking the alumni
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(ContactEnquireInner.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        // Only "no" gives the block menu; "yes" and the initial empty value both give the unblock
        // menu.
        if (blockStat.equals("no")) {
            inflater.inflate(R.menu.message, popup.getMenu());
        } else {
            inflater.inflate(R.menu.unmessage, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Other item ids return false and are left unhandled here.
                switch (item.getItemId()) {
                    case R.id.report:
                        new block().execute();
                        return true;

                    case R.id.unreport:
                        new unBlock().execute();
                        return true;
                }
                return false;
            }


        });
        popup.show();

    }

    //On Click Listener for hardware Back button
    @Override
    public void onBackPressed() {
        try {
            // Same branching as the on-screen back button.
            String check = getIntent().getStringExtra("checkProfile");
            if (!check.equals("")) {
                Intent i = new Intent(ContactEnquireInner.this, Messages.class);
                i.putExtra("refresh", "1");
                startActivity(i);
                finish();
            } else {
                finish();
            }

        } catch (NullPointerException e) {
            finish();
            e.printStackTrace();
        }
        // Runs after whichever branch above was taken, including after the explicit finish calls.
        super.onBackPressed();
    }

    //Async task for refreshing list
    class RefreshList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot interact with the screen until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(ContactEnquireInner.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            flag = false;
            try {

                // Sets a permit-all policy for the worker thread this task runs on; StrictMode
                // exists only from API 9, hence the version check.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both ids are URL-encoded as UTF-8 query parameters; with an empty id the request
                // is still sent.
                url = Utils.MasterUrl + "contactchatlist.php?user_id="
                        + URLEncoder.encode(userId, "utf8") + "&alumni_id="
                        + URLEncoder.encode(alumid, "utf8");
                // If the response has no "status" key, getString throws and the catch skips the
                // whole update. flag stays false, as set at the start of this task.
                final JSONObject json = JSONfunctions.getJSONfromURL(url);

                if (json.getString("status").equals("OK")) {
                    final JSONObject ja = json.getJSONObject("results");
                    // The views can only be changed on the UI thread, so the block state is
                    // applied in a posted runnable that captures ja, while this thread goes on
                    // parsing the chats.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                blockStat = ja.getString("block");
                                blockedBy = ja.getString("blocked_by");
                                blockedUser = ja.getString("blocked_user");
                                totalCount = ja.getString("total_count");
                                // Blocked by this user hides the compose bars and offers unblock
                                // through the hint; blocked by the contact also hides the block
                                // button and shows a disabled hint.
                                if (blockStat.equals("yes") && blockedBy.equals(userId)) {
                                    l1.setVisibility(View.INVISIBLE);
                                    l2.setVisibility(View.INVISIBLE);
                                    hintblk.setVisibility(View.VISIBLE);
                                    hintblk.setText("Click here to Unblock the user");
                                    hintblk.setEnabled(true);
                                } else if (blockStat.equals("yes") && !blockedBy.equals(userId)) {
                                    l1.setVisibility(View.INVISIBLE);
                                    l2.setVisibility(View.INVISIBLE);
                                    block.setVisibility(View.INVISIBLE);
                                    hintblk.setVisibility(View.VISIBLE);
                                    hintblk.setText("You can't message this Alumni");
                                    hintblk.setEnabled(false);
                                }

                                // A block value other than "yes" or "no" leaves every view as it
                                // was.
                                if (blockStat.equals("no")) {
                                    block.setVisibility(View.VISIBLE);
                                    l1.setVisibility(View.VISIBLE);
                                    l2.setVisibility(View.VISIBLE);
                                    hintblk.setVisibility(View.INVISIBLE);
                                }
                            } catch (JSONException e) {
                                MyApplication.getInstance().trackException(e);
                                e.printStackTrace();
                            }
                        }
                    });

                    // A reply without "chats" throws here, and flag stays false.
                    JSONArray jArray = ja.getJSONArray("chats");

                    temp_cnt = jArray.length();

                    arrTemp.clear();
                    // A new list, not a clear, so the adapter currently on screen keeps its rows
                    // while this thread fills the new one.
                    arrayValhashMap = new ArrayList<HashMap<String, Object>>();
                    arrayTemphashMap.clear();
                    inc = 0;
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject inner_ja = jArray.getJSONObject(j);

                        final ChatSetters sched = new ChatSetters();
                        sched.setU_id(inner_ja.getString("u_id"));
                        sched.setMsg(inner_ja.getString("message"));
                        sched.setTime(inner_ja.getString("time"));

                        final HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("message", inner_ja.getString("message"));
                        map.put("Uid", inner_ja.getString("u_id"));
                        map.put("time", inner_ja.getString("time"));

                        arrayValhashMap.add(map);
                    }
                    // The page is reversed from the server's order. arrayTemphashMap was cleared
                    // above, so the merge below adds nothing in front and the result is only this
                    // page reversed, e.g. chats c, b, a become a, b, c.
                    Collections.reverse(arrTemp);
                    Collections.reverse(arrayValhashMap);
                    ArrayList<HashMap<String, Object>> old_map = new ArrayList<>();
                    old_map.addAll(arrayValhashMap);
                    arrayValhashMap.clear();
                    arrayValhashMap.addAll(arrayTemphashMap);
                    arrayValhashMap.addAll(old_map);
                    // flag is set only on status "OK"; it was cleared at the start of this task.
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Shown unconditionally here; the scroll listener decides again on its next callback.
            loadmr.setVisibility(View.VISIBLE);
            pd.dismiss();
            if (flag) {
                // An empty chat list keeps the previous adapter and leaves sub unchanged.
                if (arrayValhashMap.size() > 0) {
                    // sub becomes the row count as text, e.g. 20 rows give "20", for comparison
                    // with total.
                    sub = arrayValhashMap.size() + "";
                    CustomChatAdapter adapter = new CustomChatAdapter(
                            getApplicationContext(), R.layout.list_msg_right,
                            arrayValhashMap);
                    msgList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    l1.setBackgroundColor(Color.WHITE);
                    l2.setBackgroundColor(Color.WHITE);
                    scrollFlag = true;
                    vis_cnt = vis_cnt + temp_cnt;
                    msgList.setSelection(temp_cnt);
                }

            } else {
                // On failure, the connectivity check only chooses which message to show.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),
                            "Error while getting account",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    //Async task for sending message
    class msgTask extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactEnquireInner.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            flag = false;
            try {
                // Shadows the field with a value read from the same preference key that onCreate
                // uses.
                String userId = sharePref.getString("userId","");

                // Request body: the sender's id, the contact's id and the text captured by the
                // send click.
                JSONObject jo = new JSONObject();
                jo.put("user_id",userId);
                jo.put("alumni_id", alumid);
                jo.put("message", msgTxt);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                System.out.println("loginValid1234566:" + jo.toString());
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"sendenquiry.php");

                httpPost.setHeader("Content-type", "application/json");

                // The message is encoded as UTF-8 so that non-ASCII text survives the JSON body.
                StringEntity s = new StringEntity(jo.toString(), HTTP.UTF_8);
                s.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(s);

                // Blocking call, acceptable only because doInBackground runs off the UI thread.
                HttpResponse response = client.execute(httpPost);
                HttpEntity resEntityPost = response.getEntity();

                String jsonResponse = EntityUtils.toString(resEntityPost);

                // A reply that is not a JSON object throws JSONException, which leaves flag false.
                JSONObject object = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:"+object.toString());
                System.out.println("jsonResponse:"+object);
                String status=object.getString("status");
                // Any status other than "OK" clears flag. Thrown exceptions leave flag false, as
                // set at the start of this task.
                if(status.equals("OK")){
                    flag = true;
                }else{
                    flag = false;
                }

                android.util.Log.i("tag", jsonResponse);

            }catch (ClientProtocolException e) {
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
            if (flag) {
                // On success the sent message is added locally instead of reloading the page, with
                // "Now" as its time text.
                msgbox.setText("");
                ChatSetters setters = new ChatSetters();
                setters.setU_id(Utils.UserId);
                setters.setMsg(msgTxt);
                setters.setTime("Now");
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("message",msgTxt);
                // Uses the same keys as rows parsed from the server, with the logged-in user's id
                // as the sender.
                map.put("Uid", userId);
                map.put("time", "Now");
                arrayValhashMap.add(map);
                CustomListViewValuesArr.add(setters);
                // A new adapter with the list_msg_left layout over the grown list; the transcript
                // mode then scrolls it to the new row.
                CustomChatAdapter adapter = new CustomChatAdapter(getApplicationContext(), R.layout.list_msg_left, arrayValhashMap);
                msgList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),"Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),"Unable to send message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //Async Task for loading older messages
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactEnquireInner.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            flag = false;
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // When all messages appear loaded, paging starts over: inc is reset and the loaded
                // rows are dropped. block and unBlock set sub to total, so a load-more after them
                // can take this path.
                if(total.equals(sub)){
                    inc = 0;
                    CustomListViewValuesArr.clear();
                    arrayValhashMap = new ArrayList<HashMap<String, Object>>();
                }

                // Gives page_id 1 for the first tap after RefreshList, then 2, 3 and so on.
                inc++;
                incFlag = true;

                url = Utils.MasterUrl + "loadcontact.php?user_id="
                        + URLEncoder.encode(userId, "utf8")+"&alumni_id="+URLEncoder.encode(alumid,"utf8")+"&page_id="+URLEncoder.encode(""+inc,"utf8");
                final JSONObject json = JSONfunctions.getJSONfromURL(url);

                if (json.getString("status").equals("OK")) {
                    final JSONObject ja = json.getJSONObject("results");
                    // Same block handling as RefreshList, without reading total_count.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                blockStat = ja.getString("block");
                                blockedBy = ja.getString("blocked_by");
                                blockedUser = ja.getString("blocked_user");

                                if (blockStat.equals("yes") && blockedBy.equals(userId)) {
                                    l1.setVisibility(View.INVISIBLE);
                                    l2.setVisibility(View.INVISIBLE);
                                    hintblk.setVisibility(View.VISIBLE);
                                    hintblk.setText("Click here to Unblock the user");
                                    hintblk.setEnabled(true);
                                } else if (blockStat.equals("yes") && !blockedBy.equals(userId)) {
                                    l1.setVisibility(View.INVISIBLE);
                                    l2.setVisibility(View.INVISIBLE);
                                    block.setVisibility(View.INVISIBLE);
                                    hintblk.setVisibility(View.VISIBLE);
                                    hintblk.setText("You can't message this Alumni");
                                    hintblk.setEnabled(false);
                                }

                                if (blockStat.equals("no")) {
                                    block.setVisibility(View.VISIBLE);
                                    l1.setVisibility(View.VISIBLE);
                                    l2.setVisibility(View.VISIBLE);
                                    hintblk.setVisibility(View.INVISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    JSONArray jArray = ja.getJSONArray("chats");

                    // The page size, used below to grow vis_cnt and choose the selected row.
                    temp_cnt = jArray.length();

                    arrTemp.clear();
                    arrayTemphashMap.clear();
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject inner_ja = jArray.getJSONObject(j);

                        final ChatSetters sched = new ChatSetters();
                        sched.setU_id(inner_ja.getString("u_id"));
                        sched.setMsg(inner_ja.getString("message"));
                        sched.setTime(inner_ja.getString("time"));

                        final HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("message", inner_ja.getString("message"));
                        map.put("Uid", inner_ja.getString("u_id"));
                        map.put("time", inner_ja.getString("time"));

                        arrayTemphashMap.add(map);
                    }
                    Collections.reverse(arrTemp);
                    // The page is reversed, then placed in front of the rows already loaded, e.g.
                    // 20 loaded rows plus a page of 10 give 30 rows with the page first.
                    Collections.reverse(arrayTemphashMap);
                    // put the older page in front of the messages already loaded
                    ArrayList<HashMap<String,Object>> old_map = new ArrayList<>();
                    old_map.addAll(arrayValhashMap);
                    // Built as a new list so the adapter on screen is not changed while this
                    // thread works.
                    arrayValhashMap = new ArrayList<HashMap<String, Object>>();
                    arrayValhashMap.addAll(arrayTemphashMap);
                    arrayValhashMap.addAll(old_map);
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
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
                if (arrayValhashMap.size() > 0) {
                    // After the merge sub counts all rows, e.g. "30", so once it equals total the
                    // load-more button stays hidden.
                    sub = arrayValhashMap.size() + "";
                    CustomChatAdapter adapter = new CustomChatAdapter(
                            getApplicationContext(), R.layout.list_msg_right,
                            arrayValhashMap);
                    msgList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    l1.setBackgroundColor(Color.WHITE);
                    l2.setBackgroundColor(Color.WHITE);
                    scrollFlag = true;
                    vis_cnt = vis_cnt + temp_cnt;
                    // Selects index temp_cnt, e.g. 10 after a page of 10, which is the first of
                    // the rows that were loaded before, so the view stays near its old top.
                    msgList.setSelection(temp_cnt);
                }

            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),
                            "Error while getting account",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    //Async task for blocking the alumni from messaging
    class block extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactEnquireInner.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            flag = false;
            try {
                // Both ids are read again from the same preference keys that onCreate uses.
                String user_id = sharePref.getString("userId","");
                String alumni_id = sharePref.getString("Msgalumid", "");


                JSONObject jo = new JSONObject();
                // from_id is the logged-in user and block_id the contact being blocked.
                jo.put("from_id",user_id);
                jo.put("block_id",alumni_id);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                System.out.println("loginValid1234566:" + jo.toString());
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"blockmessage.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity s = new StringEntity(jo.toString());
                s.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(s);

                HttpResponse response = client.execute(httpPost);
                HttpEntity resEntityPost = response.getEntity();

                String jsonResponse = EntityUtils.toString(resEntityPost);

                JSONObject object = new JSONObject(jsonResponse);
                String status=object.getString("status");
                // flag was cleared at the start of this task and is set to true only here.
                if(status.equals("OK")){
                    flag = true;
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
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
                // Setting sub to total hides load-more until RefreshList sets sub again. If that
                // refresh returns no chats, sub keeps this value and the next getList starts over
                // from page 1.
                sub = total;
                new RefreshList().execute();
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),"Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),"Unable to send message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //Async task for un-blocking the alumni
    class unBlock extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ContactEnquireInner.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            flag = false;
            try {
                JSONObject jo = new JSONObject();
                // Uses the fields filled in onCreate from the same preference keys that block
                // reads.
                jo.put("from_id",userId);
                jo.put("block_id",alumid);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                System.out.println("loginValid1234566:" + jo.toString());
                System.out.println("loginValid12:logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1+"unblockmessage.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity s = new StringEntity(jo.toString());
                s.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
                httpPost.setEntity(s);

                HttpResponse response = client.execute(httpPost);
                HttpEntity resEntityPost = response.getEntity();

                String jsonResponse = EntityUtils.toString(resEntityPost);

                JSONObject object = new JSONObject(jsonResponse);
                String status=object.getString("status");
                if(status.equals("OK")){
                    // As in block, a failed status leaves flag false.
                    flag = true;
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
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
                // Same as after blocking: load-more is hidden and the list and block state are
                // reloaded.
                sub = total;
                new RefreshList().execute();
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(),"Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getApplicationContext(),"Unable to send message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
