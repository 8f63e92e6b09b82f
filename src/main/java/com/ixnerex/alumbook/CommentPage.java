/*
 * Shows the comments posted on one item and lets the user add a comment. onCreate reads the item's
 * id and type from the intent and builds the toolbar. If a network is up, it starts getList, which
 * loads the comments from the server into CustomListViewValuesArr and binds them to the list. It
 * also opens a comment dialog right away. When a comment is submitted, commentTask posts it, and
 * on success it starts getList again to reload the list. Both tasks report through the shared flag
 * field. The toolbar's up button and the back key choose a destination screen from values kept in
 * the "app" shared preferences.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.adapter.CommentsAdapter;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPage extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * These values come from the intent extras and are passed only to the adapter; both network
     * requests read the item id and type from shared preferences instead.
     */
    String id, type;
    TextView cmtcnt;
    /**
     * Each task's onPostExecute reads this flag to decide between success and an error toast.
     * commentTask clears it before posting, and getList sets it only after a full parse.
     */
    boolean flag = false;
    /**
     * getList clears and refills this list on its background thread, and the adapter is built on
     * it in onPostExecute.
     */
    public ArrayList<CommentsSetters> CustomListViewValuesArr = new ArrayList<CommentsSetters>();
    SharedPreferences sharePref;
    Bundle bundle;
    ListView cmtList;
    TextView empty;
    CommentsAdapter adapter;
    ImageView back;
    /**
     * The dialog's OK handler sets this just before it starts commentTask, which reads it on its
     * background thread as the comment body.
     */
    String cmt_str;
    Resources res;
    ConnectionDetector connectionDetector;
    Boolean check = false;
    /**
     * The toolbar handler reloads both values from preferences on each click, and onBackPressed
     * reloads only types1.
     */
    String hometype="";
    String types1="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlist);
        // When there are no extras, id and type stay null.
        bundle = getIntent().getExtras();

        if (bundle != null) {

            id = bundle.getString("id");
            type = bundle.getString("type");

        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Comments");
        final TextView abc = (TextView) mToolbar.findViewById(R.id.bell);
        abc.setVisibility(View.VISIBLE);
        abc.setText("Post Comments");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The checks run in a fixed order: types news, cnews, event (split by eventtypes),
        // history, then a non-empty hometype, then types1 "event_his", then blog, and anything
        // else goes to the dashboard. For example, types "event" with eventtypes "history" opens
        // EventHistory with commentnavigation "1". FLAG_ACTIVITY_CLEAR_TOP closes any activities
        // that sit above an existing copy of the target in the task.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String types = sharePref.getString("types", "");
                String eventTypes = sharePref.getString("eventtypes", "");
                try {
                    hometype=sharePref.getString("hometype", "");
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                try {
                    types1=sharePref.getString("types1", "");
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                System.out.println("newssssss:" + types+", "+eventTypes);
                if (types.equals("news")) {

                    Intent intent = new Intent(CommentPage.this, LatestNews.class);
                    intent.putExtra("commentnavigation", "0");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else if (types.equals("cnews")) {

                    Intent intent = new Intent(CommentPage.this, LatestNews.class);
                    intent.putExtra("commentnavigation", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else  if(types.equals("event")){

                    // If eventtypes is neither "events" nor "history", no branch runs and the page
                    // stays open.
                    if(eventTypes.equals("events")){
                        Intent intent = new Intent(CommentPage.this, EventHistory.class);
                        intent.putExtra("commentnavigation", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }else if(eventTypes.equals("history")){
                        Intent intent = new Intent(CommentPage.this, EventHistory.class);
                        intent.putExtra("commentnavigation", "1");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
                else if (types.equals("history")) {

                    Intent intent = new Intent(CommentPage.this, EventHistory.class);
                    intent.putExtra("commentnavigation", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else if (!hometype.equals("")){

                    Intent intent = new Intent(CommentPage.this, HomeDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // hometype is removed after use, so a later visit falls through to the checks
                    // below unless the key is stored again.
                    SharedPreferences.Editor edit1 = sharePref.edit();
                    edit1.remove("hometype");
                    edit1.commit();
                    finish();

                }
                else if (types1.equals("event_his")){
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.remove("types1");
                    edit.commit();
                    Intent intent = new Intent(CommentPage.this, EventHisDetailTabs.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                else {

                    // For blog, nothing is started and finish is not called, so the up button
                    // leaves the page open.
                    if (types.equals("blog")){

                    }else {
                    Intent intent = new Intent(CommentPage.this, HomeDashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                }
            }
        });

        // Each click builds a new dialog with the same layout and OK/cancel handling as the one
        // shown at the end of onCreate.
        abc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog1 = new Dialog(CommentPage.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_cmt);

                final Button ok = (Button) dialog1.findViewById(R.id.ok);
                final Button cancelRequestButton = (Button) dialog1.findViewById(R.id.cancel);

                final EditText cancelRequestText = (EditText) dialog1.findViewById(R.id.cancelRequestText);


                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        check = true;

                        // The empty check uses the trimmed text, so "   " is rejected with an
                        // inline error and the dialog stays open.
                        if (TextUtils.isEmpty(cancelRequestText.getText().toString().trim())) {
                            cancelRequestText.setError("This item should not be empty");
                            check = false;

                        } else {
                            // The text is stored untrimmed, so "  hi " is sent with its spaces.
                            cmt_str = cancelRequestText.getText().toString();
                            new commentTask().execute();
                            dialog1.dismiss();
                        }


                    }
                });

                cancelRequestButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog1.dismiss();
                    }
                });
                dialog1.show();


            }


        });

        MyApplication.getInstance().trackScreenView("Comments Page");

        // The preferences must be assigned before getList starts below, because its background
        // thread reads them. Every click handler set up above runs only after onCreate returns, so
        // they also see it.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        System.out.println("commentsss:" + id + " , " + type);
        empty = (TextView) findViewById(R.id.list_empty);

        // Any connected network among wifi, mobile or bluetooth starts the comment fetch.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo blutooth = connMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // getNetworkInfo can return null for a network type the device lacks, so each result is
        // checked for null before isConnected is called.
        if (wifi != null && wifi.isConnected()) {
            new getList().execute();
        } else if (mobile != null && mobile.isConnected()) {
            new getList().execute();
        } else if (blutooth != null && blutooth.isConnected()) {
            new getList().execute();
        } else {

            // With no network, the NoInternetConnection screen is opened, but this activity is not
            // finished and its setup carries on.
            Intent moveToDashboard = new Intent(CommentPage.this, NoInternetConnection.class);
            moveToDashboard.putExtra("findActvity", "18");
            startActivity(moveToDashboard);
        }
        // These views are assigned after getList has started. That works because its onPostExecute
        // runs on the main thread, which cannot happen until onCreate has returned.
        cmtList = (ListView) findViewById(R.id.cmt_list);
        cmtcnt = (TextView) findViewById(R.id.tot_cmt);

        // This dialog opens as soon as the page is created, so the user is prompted for a comment
        // on arrival.
        final Dialog dialog = new Dialog(CommentPage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cmt);

        final Button ok = (Button) dialog.findViewById(R.id.ok);
        final Button cancelRequestButton = (Button) dialog.findViewById(R.id.cancel);

        final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);


        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check = true;
                if (TextUtils.isEmpty(rply.getText().toString().trim())) {
                    rply.setError("This item should not be empty");
                    check = false;
                } else {
                    cmt_str = rply.getText().toString();
                    new commentTask().execute();
                    dialog.dismiss();
                }
            }
        });

        cancelRequestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

        // connectionDetector is used only in the tasks' onPostExecute, which runs after onCreate
        // has finished.
        connectionDetector = new ConnectionDetector(getApplicationContext());
    }

    /**
     * The back key follows the toolbar handler's routing, with two differences. hometype is not
     * reread here, so it holds whatever the toolbar handler last loaded, or "" if that handler
     * never ran. Also, blog is checked before types1.
     */
    @Override
    public void onBackPressed() {

        String types = sharePref.getString("types", "");
        String eventTypes = sharePref.getString("eventtypes", "");
        try {
            types1=sharePref.getString("types1", "");
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        if (types.equals("news")) {

            Intent intent = new Intent(CommentPage.this, LatestNews.class);
            intent.putExtra("commentnavigation", "0");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else if (types.equals("cnews")) {

            Intent intent = new Intent(CommentPage.this, LatestNews.class);
            intent.putExtra("commentnavigation", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else  if(types.equals("event")){

            if(eventTypes.equals("events")){
                Intent intent = new Intent(CommentPage.this, EventHistory.class);
                intent.putExtra("commentnavigation", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }else if(eventTypes.equals("history")){
                Intent intent = new Intent(CommentPage.this, EventHistory.class);
                intent.putExtra("commentnavigation", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }



        }

        else if (types.equals("history")) {

            Intent intent = new Intent(CommentPage.this, EventHistory.class);
            intent.putExtra("commentnavigation", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else if (!hometype.equals("")){

            Intent intent = new Intent(CommentPage.this, HomeDashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SharedPreferences.Editor edit1 = sharePref.edit();
            edit1.remove("hometype");
            edit1.commit();
            finish();

        }
        else {

            // With types "blog", types1 is not looked at, so types1 "event_his" leads to
            // EventHisDetailTabs only when types is something other than blog.
            if (types.equals("blog")){

            }else {
            if (types1.equals("event_his")){
                SharedPreferences.Editor edit = sharePref.edit();
                edit.remove("types1");
                edit.commit();

                Intent intent = new Intent(CommentPage.this, EventHisDetailTabs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }else {

                    Intent intent = new Intent(CommentPage.this, HomeDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
        }

        // This runs after every branch. For blog, or for an event whose eventtypes matches neither
        // value, it is the only step that closes the page.
        super.onBackPressed();
    }

    /**
     * Fetches the item's comments and shows them. The background step fills
     * CustomListViewValuesArr and sets flag on a successful parse, and onPostExecute then binds
     * the list or shows an error toast.
     */
    class getList extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled by the user; onPostExecute dismisses it.
            pd = new ProgressDialog(CommentPage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... unused) {

            try {

                // Lifts every StrictMode thread-policy check for the thread running this task.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String aid = sharePref.getString("userId", "");
                String types = sharePref.getString("types", "");
                String id = sharePref.getString("id", "");

                // Each value is URL-encoded. For example, userId "12", types "news" and id "7"
                // give Utils.MasterUrl + "readcomments.php?user_id=12&type=news&item_id=7", and a
                // space would become "+".
                url = Utils.MasterUrl +"readcomments.php?user_id="+ URLEncoder.encode(aid, "utf8") +"&type="+ URLEncoder.encode(types, "utf8") +"&item_id="+ URLEncoder.encode(id, "utf8");

                System.out.println("URL display ReadComments" + url);

                JSONObject json1 = JSONfunctions.getJSONfromURL(url);

                // The list is cleared before the status check, so a non-OK reply leaves it empty
                // and flag unchanged. If json1 is null, the NullPointerException is caught by the
                // generic handler below and tracked.
                CustomListViewValuesArr.clear();
                if (json1.getString("status").equals("OK")) {

                    JSONObject jobj = json1.getJSONObject("results");

                    JSONArray jArray = jobj.getJSONArray("comments");


                    for (int i = 0; i < jArray.length(); i++) {

                        final CommentsSetters sched = new CommentsSetters();

                        JSONObject json_data = jArray.getJSONObject(i);
                        sched.setCmt_name(json_data.getString("user_name"));
                        sched.setCmt_msg(json_data.getString("comments"));
                        sched.setCmt_time(json_data.getString("time"));
                        // profile_pic is a path that gets Utils.profileUrl prefixed to make the
                        // image URL.
                        sched.setCmt_image(Utils.profileUrl + json_data.getString("profile_pic"));
                        sched.setCmt_id(json_data.getString("comment_id"));
                        sched.setCmt_act(json_data.getString("action"));
                        sched.setCmt_user(json_data.getString("user_id"));

                        CustomListViewValuesArr.add(sched);


                    }
                    // flag becomes true only after every entry is parsed. A missing key throws
                    // JSONException partway through, which leaves the list partly filled and flag
                    // as it was.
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
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            pd.dismiss();

            if (flag == true) {
                // Shows the count with a leading space, for example " 3" for three comments.
                cmtcnt.setText(" " + String.valueOf(CustomListViewValuesArr.size()));
                // The adapter gets the id and type from the intent, not from the preferences used
                // for the request.
                adapter = new CommentsAdapter(CommentPage.this, CustomListViewValuesArr, res, id, type);

                cmtList.setAdapter(adapter);

                // The list is hidden when it is empty and shown again once it has comments.
                if (CustomListViewValuesArr.size() == 0) {
                    cmtList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                } else {
                    cmtList.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

            } else {

                // On failure, the toast names the connection if the detector reports no internet;
                // otherwise it shows a generic error.
                if (!connectionDetector.isConnectingToInternet()) {

                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Posts cmt_str as a comment on the current item. When the server replies with status "OK",
     * onPostExecute shows a toast and starts getList to refresh the list.
     */
    class commentTask extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CommentPage.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // flag is cleared before the request, so any exception caught below ends with the
            // failure toast.
            flag = false;
            try {


                String aid = sharePref.getString("userId", "");
                String id = sharePref.getString("id", "");
                String types = sharePref.getString("types", "");

                // Builds a body such as
                // {"item_type":"news","item_id":"7","user_id":"12","comment":"hi"} from the same
                // preference keys that getList uses.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type", types);
                jsonObject.put("item_id", id);
                jsonObject.put("user_id", aid);
                jsonObject.put("comment", cmt_str);

                HttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:" + "logV");
                // The post goes to Utils.MasterUrl1, which is a different base from the
                // Utils.MasterUrl that the read request uses.
                HttpPost requestPost = new HttpPost(Utils.MasterUrl1 + "commentitem.php");
                requestPost.setHeader("Content-type", "application/json");
                // The body is encoded as UTF-8.
                StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                requestPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(requestPost);

                HttpEntity httpEntity = httpResponse.getEntity();

                // The whole response body is read as a string and must be a JSON object with a
                // "status" key; otherwise a JSONException is thrown and flag stays false.
                String output = EntityUtils.toString(httpEntity);
                JSONObject messageRegsiter = new JSONObject(output);
                System.out.println("messageRegister123:" + messageRegsiter.toString());
                System.out.println("jsonResponse:" + messageRegsiter);
                // Any status other than "OK" clears flag. An exception before this point leaves
                // flag false.
                if (messageRegsiter.getString("status").equals("OK")) {


                    flag = true;


                } else {


                    flag = false;

                }


                Log.i("tag", output);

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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();

            if (flag == true) {

                Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();

                // On success, the list is reloaded with a new getList run, which shows its own
                // progress dialog and rebinds the adapter.
                new getList().execute();

            } else {
                if (!connectionDetector.isConnectingToInternet()) {

                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
                }


            }


        }

    }


}
