/*
 * Searches chapters by keyword against a remote service and shows them in a two-column grid, where
 * the user can join or exit each chapter. A tap on the toolbar search icon stores the trimmed
 * keyword and starts CommunityList. CommunityList posts the keyword with the saved user id and, on
 * an OK status, puts the results into the two lists this activity shares with the adapter. The
 * adapter's row callback starts JoinCommunity or ExitCommunity with the row's chapter id; each
 * posts that id and, when the server answers OK, runs CommunityList again so join states reflect
 * the change. The three tasks share acc_flag and message with the activity: the background step
 * writes them and onPostExecute reads them.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ChapterListAdapter;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterSearchResult extends AppCompatActivity {

    Toolbar toolbar;
    EditText search;
    ImageView searchimg;
    /**
     * Success flag written by whichever task last finished its background step, and read in that
     * task's onPostExecute; CommunityList clears it before each search, so a search that throws
     * counts as failed.
     */
    boolean acc_flag = false;
    /**
     * Row data shown by the adapter, one map per chapter with keys id, title, total_members,
     * join_status and community_image. The adapter holds this same list object, so it is only
     * cleared and refilled, never reassigned.
     */
    ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<HashMap<String, String>>();
    ChapterListAdapter adapter;
    SharedPreferences sharePref;
    /**
     * message holds the server's text for the last join or exit and starts empty, so a first
     * request that fails before any reply is parsed shows an empty toast.
     */
    String keyword,message="",topic_id;
    RecyclerView recyclerViewItems;
    TextView searchKeyword, result;
    RelativeLayout rel1;
    /**
     * join_status values kept in the same order as arrayListHashmapDetails and handed to the
     * adapter by reference, like the maps.
     */
    ArrayList<String> arrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_search_result_all);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        search = (EditText) toolbar.findViewById(R.id.bell);
        search.setText("");
        searchimg = (ImageView) toolbar.findViewById(R.id.search);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // calls must come after it.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterSearchResult.this.finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Forums Search List Screen - Android");
        // The "app" preferences supply userId for every request and keyWord for the starting
        // keyword.
        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
        searchKeyword = (TextView) findViewById(R.id.searchKeyword);
        result = (TextView) findViewById(R.id.result);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        // The callback's position indexes arrayListHashmapDetails, so the id sent is the tapped
        // chapter's; any check value other than "exit" is treated as a join.
        adapter = new ChapterListAdapter(ChapterSearchResult.this, arrayListHashmapDetails, arrayList, "search", new ChapterListAdapter.ClickForums() {
            @Override
            public void clickforums(int position, String check) {

                if (check.equals("exit")){
                    new ExitCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                }else {
                    new JoinCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                }
            }
        });

        GridLayoutManager mLayoutManager = new GridLayoutManager(ChapterSearchResult.this, 2);
        recyclerViewItems.setLayoutManager(mLayoutManager);
        recyclerViewItems.setAdapter(adapter);

        searchimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or all-space entry only shows a toast and sends nothing; otherwise the
                // trimmed text becomes keyword, which CommunityList reads when its background step
                // runs.
                if (search.getText().toString().trim().equals("")) {
                    Toast.makeText(ChapterSearchResult.this, "Please enter keyword", Toast.LENGTH_SHORT).show();
                } else {
                    keyword = search.getText().toString().trim();
                    new CommunityList().execute();
                }
            }
        });
        // This stored keyword is what a CommunityList run would send before the search button
        // overwrites it; no search starts here, so the grid stays empty until the button is
        // pressed.
        keyword = sharePref.getString("keyWord", "");
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the toolbar's up arrow.
        finish();
    }

    /**
     * Leaves one chapter for the current user: execute takes the chapter id as its only argument,
     * and an OK reply refreshes the search.
     */
    class ExitCommunity extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss it and tap again until onPostExecute
            // closes it.
            pd = new ProgressDialog(
                    ChapterSearchResult.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String topicId = arg0[0];
                // A missing userId is sent as an empty string.
                String userid = sharePref.getString("userId", "");

                JSONObject obj = new JSONObject();
                obj.put("user_id", userid);
                obj.put("chapter_id", topicId);


                HttpParams paraams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(paraams);

                String json = obj.toString();
                System.out.println("loginValid1234566:" + json);

                System.out.println("loginValid12:" + "logV");

                // The body {"user_id": ..., "chapter_id": ...} is posted as JSON to
                // exitchapter.php under Utils.MasterUrl1.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "exitchapter.php");

                // Set some headers to inform server about the type of the
                // content
                post.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(obj.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(entity);
                // Execute POST request to the given URL
                HttpResponse response = client.execute(post);

                HttpEntity httpEntity = response.getEntity();

                // The reply must be a JSON object with string fields status and message; a
                // non-object body or a missing field throws JSONException before acc_flag is
                // written.
                String responseString = EntityUtils.toString(httpEntity);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123:"
                        + jsonObject.toString());

                // Any status other than exactly "OK" is a failure; the server's message is shown
                // in both cases.
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    message = jsonObject.getString("message");
                    acc_flag = true;

                } else {
                    acc_flag = false;
                    message = jsonObject.getString("message");
                }

            } catch (IOException e) {
                // On a network or parse error, acc_flag and message keep the values left by the
                // previous task, and onPostExecute acts on those.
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
            // A successful exit reruns the search with the current keyword, so the row's
            // join_status is read again from the server.
            if (acc_flag == true) {
                Toast.makeText(ChapterSearchResult.this, message,
                        Toast.LENGTH_SHORT).show();
                new CommunityList().execute();

            } else {
                Toast.makeText(ChapterSearchResult.this, message,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Same request and flow as ExitCommunity, but posted to joinchapter.php; on success the search
     * reruns so the joined chapter's status updates.
     */
    class JoinCommunity extends AsyncTask<String, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(
                    ChapterSearchResult.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String topicId = arg0[0];
                String userid = sharePref.getString("userId", "");

                JSONObject obj = new JSONObject();
                obj.put("user_id", userid);
                obj.put("chapter_id", topicId);


                HttpParams paraams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(paraams);

                String json = obj.toString();
                System.out.println("loginValid1234566:" + json);

                System.out.println("loginValid12:" + "logV");

                HttpPost post = new HttpPost(Utils.MasterUrl1 + "joinchapter.php");

                // Set some headers to inform server about the type of the
                // content
                post.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(obj.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(entity);
                // Execute POST request to the given URL
                HttpResponse response = client.execute(post);

                HttpEntity httpEntity = response.getEntity();

                String responseString = EntityUtils.toString(httpEntity);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123:"
                        + jsonObject.toString());

                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    message = jsonObject.getString("message");
                    acc_flag = true;

                } else {
                    acc_flag = false;
                    message = jsonObject.getString("message");
                }

            } catch (IOException e) {
                // As in ExitCommunity, a failure here leaves acc_flag and message as the previous
                // task set them.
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
            if (acc_flag == true) {
                Toast.makeText(ChapterSearchResult.this, message,
                        Toast.LENGTH_SHORT).show();
                new CommunityList().execute();

            } else {
                Toast.makeText(ChapterSearchResult.this, message,
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * AsyncTask runs an instance only once, so the search button and both join and exit tasks each
     * create a new CommunityList per search.
     */
    class CommunityList extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";
        ArrayList<HashMap<String, String>> chapters = new ArrayList<HashMap<String, String>>();
        ArrayList<String> statuses = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request, so an exception or a non-OK reply ends with no update in
            // onPostExecute.
            acc_flag = false;
            pd = new ProgressDialog(ChapterSearchResult.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                String key=keyword;
                String userid = sharePref.getString("userId", "");

                JSONObject obj = new JSONObject();
                obj.put("user_id", userid);
                obj.put("keyword",key);


                HttpParams paraams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(paraams);

                String json = obj.toString();
                System.out.println("loginValid1234566:" + json);

                System.out.println("loginValid12:" + "logV");

                // The body {"user_id": ..., "keyword": ...} is posted as JSON to
                // chaptersearch.php.
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "chaptersearch.php");

                // Set some headers to inform server about the type of the
                // content
                post.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(obj.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post.setEntity(entity);
                // Execute POST request to the given URL
                HttpResponse response = client.execute(post);

                HttpEntity httpEntity = response.getEntity();

                String responseString = EntityUtils.toString(httpEntity);
                JSONObject jsonObject = new JSONObject(responseString);
                // The chapters are read into this task's own lists; the adapter's lists are only
                // replaced on the UI thread, after a search that succeeded.
                System.out.println("messageRegister123:"
                        + jsonObject.toString());

                String status = jsonObject.getString("status");

                if (status.equals("OK")) {
                    // An OK reply must nest the list as results.chapter; if either is missing, a
                    // JSONException jumps to the catch with acc_flag still false.
                    JSONObject object1 = jsonObject.getJSONObject("results");

                    JSONArray jsonArray = object1.getJSONArray("chapter");
                    // A chapter missing any of the five fields throws and abandons the whole
                    // reply. For example, if the third of five chapters lacks chapter_image, two
                    // maps are already in chapters but acc_flag stays false, so none are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objects = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", objects.getString("id"));
                        map.put("title", objects.getString("title"));
                        map.put("total_members", objects.getString("total_members"));
                        map.put("join_status", objects.getString("join_status"));
                        // The server's chapter_image value is stored under community_image, the
                        // key the adapter receives.
                        map.put("community_image", objects.getString("chapter_image"));
                        // statuses keeps join_status in the same order as the maps so index i
                        // matches in both.
                        statuses.add(objects.getString("join_status"));
                        chapters.add(map);
                    }
                    // Set only after every chapter has parsed; an OK reply with an empty chapter
                    // array still counts as success.
                    acc_flag = true;

                } else {
                    // A non-"OK" status leaves the lists and the screen unchanged, since
                    // onPostExecute skips all updates.
                    acc_flag = false;
                }

                Log.i("tag", responseString);

            } catch (ClientProtocolException e) {

                // ClientProtocolException is a subclass of IOException, so its catch must come
                // first; only the plain IOException branch is reported through trackException.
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
            // On failure the rows of the last search stay as they were.
            if (acc_flag==true) {
                // Clearing and refilling in place keeps the adapter's references to both lists
                // valid.
                arrayListHashmapDetails.clear();
                arrayListHashmapDetails.addAll(chapters);
                arrayList.clear();
                arrayList.addAll(statuses);
                SplashActivity.hideKeyboard(ChapterSearchResult.this);
                // The label shows the keyword field that this search sent.
                searchKeyword.setText("Showing result for keyword: " + keyword);
                // An empty result shows the result TextView and hides rel1. The search box is
                // cleared only when something was found, so a query with no hits stays in the box
                // for editing.
                if (arrayListHashmapDetails.size() == 0) {
                    ChapterSearchResult.this.result.setVisibility(View.VISIBLE);
                    rel1.setVisibility(View.GONE);
                } else {
                    search.setText("");
                    ChapterSearchResult.this.result.setVisibility(View.GONE);
                    rel1.setVisibility(View.VISIBLE);
                }
                // One full refresh after both lists are replaced, so maps and statuses line up by
                // index when rows rebind.
                adapter.notifyDataSetChanged();
            }

        }
    }
}
