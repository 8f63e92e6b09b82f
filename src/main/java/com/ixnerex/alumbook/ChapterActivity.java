/*
 * Shows the chapters for the user whose id is stored under "userId" in a two-column grid, lets
 * that user join or leave a chapter, and opens a search screen for a typed keyword. onCreate wires
 * the views and listeners, then starts CommunityList. That task posts the user id, records the
 * server's total count and, on success, replaces the adapter's row list and its parallel list of
 * join statuses. Scrolling the NestedScrollView to its bottom starts CommunityListLoadmore, which
 * appends the page numbered by inc while fewer rows than total are shown. The AsyncTasks pass
 * their outcome from the background step to onPostExecute through the shared fields acc_flag and
 * message.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.ChapterListAdapter;
import com.ixnerex.helpers.JSONfunctions;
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

public class ChapterActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView title;
    LinearLayoutManager llayout;
    GridLayoutManager layoutM;
    ChapterListAdapter adapter;
    RecyclerView recyclerView, recyclerViewItems;
    /**
     * Set to true by likeNews1 for each community row it reads; no other code here reads it.
     */
    boolean flag = false;
    /**
     * Community topic rows appended by likeNews1, kept apart from the chapter rows that the grid
     * shows.
     */
    ArrayList<HashMap<String, String>> arrayListHashmap = new ArrayList<>();
    /**
     * Chapter rows shown by the grid. The adapter is built with this same list, so code here
     * changes it in place (clear, addAll) and then calls notifyDataSetChanged, rather than
     * assigning a new list.
     */
    ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<>();
    ImageView catImage, change, searchImage;
    RelativeLayout mainrelative, seachLayout;
    TextView searchtopics;
    /**
     * Success flag shared by every AsyncTask here. Each doInBackground sets it, and the matching
     * onPostExecute reads it to decide whether to apply results.
     */
    boolean acc_flag = false;
    /**
     * message holds the server's reply text from the join or exit task, and onPostExecute shows it
     * as a toast.
     */
    String topic_id = "", message;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    SharedPreferences sharePref;
    /**
     * Total chapter count reported by the last successful full load, kept as text. It is passed to
     * Integer.parseInt on every scroll to the bottom, so the server's count must be a decimal
     * integer.
     */
    String total = "0";
    /**
     * Recomputed on each scroll to the bottom: true only while total is above six and differs from
     * the number of rows shown.
     */
    boolean userScrolled = false;
    // True while a page load runs, so scrolls that reach the bottom meanwhile start no other.
    boolean loadingMore = false;
    /**
     * Page number sent as page_id by the next load-more request. It starts at 1, rises by one
     * after each page that loads, and goes back to 1 on swipe-to-refresh. For example, the first
     * scroll sends page 1 and the next sends page 2.
     */
    int inc = 1;
    NestedScrollView scroll;
    ProgressBar progress;

    /**
     * Join status for each row, kept at the same index as arrayListHashmapDetails. The two lists
     * are filled together and must stay the same length for the adapter's position lookups.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.title);
        ImageView report = (ImageView) toolbar.findViewById(R.id.report);
        report.setImageResource(R.mipmap.search_white);
        toolbarTitle.setText("Chapter");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setVisibility(View.VISIBLE);
        // Up navigation clears the saved topic, community and title keys, then returns to the
        // dashboard. CLEAR_TOP together with finish() removes this screen from the back stack
        // instead of leaving it below the dashboard.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // sharePref is assigned further down in onCreate. It is set before any click
                    // can run, so the listener can use it.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("topicId", "");
                    editor.commit();
                    editor.putString("communityId", "");
                    editor.commit();
                    editor.putString("titleCommunity", "");
                    editor.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Intent mIntent = new Intent(ChapterActivity.this, HomeDashboardActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
        });

        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
        mainrelative = (RelativeLayout) findViewById(R.id.rel2);
        catImage = (ImageView) findViewById(R.id.catImage);
        change = (ImageView) findViewById(R.id.change);
        seachLayout = (RelativeLayout) findViewById(R.id.rel1);
        searchtopics = (TextView) findViewById(R.id.searchtopics);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        progress = (ProgressBar) findViewById(R.id.progress);
        scroll = (NestedScrollView) findViewById(R.id.scroll);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewItems.setNestedScrollingEnabled(false);
        seachLayout.setVisibility(View.GONE);
        // The toolbar's search icon opens the search screen with whatever text is in the field,
        // even when it is empty. The field is neither cleared nor saved.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ChapterActivity.this, ChapterSearchResult.class);
                mIntent.putExtra("keyWord", searchtopics.getText().toString());
                startActivity(mIntent);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast. Otherwise the keyword is saved under
                // "keyWord", the field is cleared, and the search screen opens with the keyword as
                // an extra.
                if (searchtopics.getText().toString().equals("")) {
                    Toast.makeText(ChapterActivity.this, "Please enter your keyword", Toast.LENGTH_SHORT).show();
                } else {
                    String keyWord_str = searchtopics.getText().toString();
                    searchtopics.setText("");
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("keyWord", keyWord_str);
                    editor.commit();

                    Intent mIntent = new Intent(ChapterActivity.this, ChapterSearchResult.class);
                    mIntent.putExtra("keyWord", keyWord_str);
                    startActivity(mIntent);
                }
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears topic_id, reloads the full list, and swaps the visible panel from
                // mainrelative to recyclerView.
                topic_id = "";
                new CommunityList().execute();
                mainrelative.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        System.out.println("arrayDetials:" + arrayListHashmapDetails.toString());

        // The callback gets the tapped position and "exit" or another status. The local status at
        // that position is set before the server replies ("0" after an exit request, "1" before a
        // join request), and the task's onPostExecute only redraws the grid on success.
        adapter = new ChapterListAdapter(this, arrayListHashmapDetails, arrayList, "activity", new ChapterListAdapter.ClickForums() {
            @Override
            public void clickforums(int position, String status) {
                if (status.equals("exit")) {
                    new ExitCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                    arrayList.set(position, "0");
                } else {
                    arrayList.set(position, "1");
                    new JoinCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                }
            }
        });

        // The two-column grid is stored in llayout as well, because the scroll listener needs
        // findFirstVisibleItemPosition, which GridLayoutManager inherits from LinearLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        llayout = layoutManager;

        recyclerViewItems.setLayoutManager(layoutManager);
        recyclerViewItems.setAdapter(adapter);

        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
        // Refresh starts again from page 1 and reloads the whole list. The swipe spinner is
        // stopped at once because CommunityList shows its own blocking dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inc = 1;
                new CommunityList().execute();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height. With 2000 px of content and an 800 px viewport, that means
                    // scrollY >= 1200. scrollY > oldScrollY keeps upward scrolls near the end from
                    // counting.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = llayout.getChildCount();
                        totalItemCount = llayout.getItemCount();
                        pastVisiblesItems = llayout.findFirstVisibleItemPosition();

                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                        // total comes from the last full list load, and is "0" until one has
                        // succeeded. Six or fewer chapters are treated as a single page, so
                        // scrolling never asks for more.
                        if (Integer.parseInt(total) <= 6) {
                            userScrolled = false;
                        } else {
                            // With total "20" and 12 rows shown, more pages are wanted. With 20
                            // rows shown, none are.
                            if (Integer.parseInt(total) != arrayListHashmapDetails.size()) {
                                userScrolled = true;
                            } else {
                                userScrolled = false;
                            }
                        }

                        if (userScrolled)
                            if (visibleItemCount + pastVisiblesItems == (totalItemCount)) {
                                if (Integer.parseInt(total) == arrayListHashmapDetails.size()) {
                                    userScrolled = false;
                                } else if (!loadingMore) {
                                    new CommunityListLoadmore().execute();
                                }
                            }
                    }
                }
            }
        });

        // Reports a screen view through the application's tracker.
        MyApplication.getInstance().trackScreenView("Chapter Screen - Android");

        // Started last, after the adapter is attached, because its onPostExecute changes the
        // adapter's lists and calls notifyDataSetChanged.
        new CommunityList().execute();

    }

    /**
     * Loads the first, full chapter list for the user. Rows are collected in the task's own lists,
     * and these replace the shown lists only when the response had status "OK" and every row
     * parsed.
     */
    class CommunityList extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String, String>> chapters = new ArrayList<HashMap<String, String>>();
        ArrayList<String> statuses = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            acc_flag = false;
            // A modal, non-cancelable dialog blocks the screen until onPostExecute dismisses it,
            // so taps cannot reach the grid while the list is being replaced.
            pd = new ProgressDialog(ChapterActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userId = sharePref.getString("userId", "");

                JSONObject jObject = new JSONObject();

                // The request body is a JSON object holding only user_id. If no id is saved, it is
                // sent as an empty string.
                jObject.put("user_id", userId);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String mStr1 = jObject.toString();

                System.out.println("loginValid1234566:" + mStr1);

                System.out.println("loginValid12:logV");

                // Posts the JSON body to chapterlist.php under Utils.MasterUrl1 and reads the
                // whole reply as a string before parsing it.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "chapterlist.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity jsonResponse = httpResponse.getEntity();

                String str = EntityUtils.toString(jsonResponse);

                JSONObject jobject = new JSONObject(str);
                // The chapters are read into this task's own lists; the adapter's lists are only
                // replaced on the UI thread, after a load that succeeded.
                System.out.println("messageRegister123:" + jobject.toString());

                // Any status other than "OK" leaves both lists and the screen unchanged.
                if (jobject.getString("status").equals("OK")) {
                    jobject = jobject.getJSONObject("results");

                    // total is written from the background thread. The scroll listener reads it on
                    // the UI thread to decide whether more pages exist.
                    total = jobject.getString("count");

                    JSONArray jarray1 = jobject.getJSONArray("chapters");

                    for (int i = 0; i < jarray1.length(); i++) {

                        JSONObject jobjectD = jarray1.getJSONObject(i);

                        HashMap<String, String> hashMapD = new HashMap<>();

                        hashMapD.put("id", jobjectD.getString("id"));
                        hashMapD.put("title", jobjectD.getString("title"));
                        hashMapD.put("total_members", jobjectD.getString("total_members"));
                        hashMapD.put("join_status", jobjectD.getString("join_status"));
                        // The JSON field chapter_image is stored under the key community_image.
                        // The load-more task uses the same mapping, so rows from both sources have
                        // the same keys.
                        hashMapD.put("community_image", jobjectD.getString("chapter_image"));
                        // The join status is added to statuses in the same iteration as the row,
                        // which keeps the two lists the same length.
                        statuses.add(jobjectD.getString("join_status"));

                        chapters.add(hashMapD);
                    }
                    // Set only after the loop ends. A JSONException on any row skips this line,
                    // acc_flag stays false from onPreExecute, and the partly read rows are
                    // discarded.
                    acc_flag = true;
                } else {
                    acc_flag = false;
                }
                Log.i("tag", str);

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

            // acc_flag is shared by every task in this activity; each list load clears it first.
            if (acc_flag) {
                // Both lists are replaced in the same step to keep each status at the same index
                // as its row.
                arrayListHashmapDetails.clear();
                arrayListHashmapDetails.addAll(chapters);
                arrayList.clear();
                arrayList.addAll(statuses);

                // Runs only when the server returned status "OK" with an empty chapters array.
                if (arrayListHashmapDetails.size() == 0) {
                    Toast.makeText(ChapterActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts user_id and chapter_id to exitchapter.php. The server's message is shown as a toast
     * whether or not the status is "OK", and the grid is redrawn only on "OK".
     */
    class ExitCommunity extends AsyncTask<String, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChapterActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the id of the row that was tapped, as passed by the adapter
                // callback in onCreate.
                String chapter_id = params[0];
                String userId = sharePref.getString("userId", "");

                JSONObject jObject = new JSONObject();

                jObject.put("user_id", userId);
                jObject.put("chapter_id", chapter_id);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String mStr1 = jObject.toString();

                System.out.println("loginValid1234566:" + mStr1);

                System.out.println("loginValid12:logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "exitchapter.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity jsonResponse = httpResponse.getEntity();

                String str = EntityUtils.toString(jsonResponse);

                JSONObject jobject = new JSONObject(str);

                System.out.println("messageRegister123:" + jobject.toString());

                // A reply without a "message" field throws JSONException after acc_flag has been
                // set, so onPostExecute then shows whatever message the previous task left.
                if (jobject.getString("status").equals("OK")) {
                    message = jobject.getString("message");
                    acc_flag = true;
                } else {
                    acc_flag = false;
                    message = jobject.getString("message");
                }

            } catch (IOException e) {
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

            // notifyDataSetChanged redraws the grid with the status the click callback has already
            // written into arrayList.
            if (acc_flag) {
                Toast.makeText(ChapterActivity.this, message, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ChapterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirror of ExitCommunity for joining: the same body fields, posted to joinchapter.php, with
     * the same message and flag handling.
     */
    class JoinCommunity extends AsyncTask<String, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChapterActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Chapter id of the tapped row, taken from that row's "id" entry.
                String chapter_id = params[0];
                String userId = sharePref.getString("userId", "");

                JSONObject jObject = new JSONObject();

                jObject.put("user_id", userId);
                jObject.put("chapter_id", chapter_id);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String mStr1 = jObject.toString();

                System.out.println("loginValid1234566:" + mStr1);

                System.out.println("loginValid12:logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "joinchapter.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity jsonResponse = httpResponse.getEntity();

                String str = EntityUtils.toString(jsonResponse);

                JSONObject jobject = new JSONObject(str);

                System.out.println("messageRegister123:" + jobject.toString());

                if (jobject.getString("status").equals("OK")) {
                    message = jobject.getString("message");
                    acc_flag = true;
                } else {
                    acc_flag = false;
                    message = jobject.getString("message");
                }

            } catch (IOException e) {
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

            // On "OK" the grid is redrawn, which shows the "1" status set in the click callback.
            if (acc_flag) {
                Toast.makeText(ChapterActivity.this, message, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ChapterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one more page and appends it below the shown rows. It uses the inline progress bar
     * instead of a dialog, so the user can keep scrolling while it loads.
     */
    class CommunityListLoadmore extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String, String>> chapters = new ArrayList<HashMap<String, String>>();
        ArrayList<String> statuses = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            acc_flag = false;
            // Set before the request starts, so bottom-of-scroll events during the load do not
            // start a second task. onPostExecute clears it on every outcome.
            loadingMore = true;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userId = sharePref.getString("userId", "");

                JSONObject jObject = new JSONObject();

                jObject.put("user_id", userId);
                // page_id is read from inc when the request is built. inc only advances after a
                // successful page, so a failed page is asked for again on the next scroll.
                jObject.put("page_id", inc);

                HttpParams httpParams = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String mStr1 = jObject.toString();

                System.out.println("loginValid1234566:" + mStr1);

                System.out.println("loginValid12:logV");

                // Pages come from loadchapterlist.php, a different endpoint from the full list.
                // This reply does not update total.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "loadchapterlist.php");

                httpPost.setHeader("Content-type", "application/json");

                StringEntity entity = new StringEntity(jObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(entity);

                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity jsonResponse = httpResponse.getEntity();

                String str = EntityUtils.toString(jsonResponse);

                JSONObject jobject = new JSONObject(str);

                System.out.println("messageRegister123:" + jobject.toString());

                if (jobject.getString("status").equals("OK")) {
                    jobject = jobject.getJSONObject("results");

                    JSONArray jarray1 = jobject.getJSONArray("chapters");

                    for (int i = 0; i < jarray1.length(); i++) {

                        JSONObject jobjectD = jarray1.getJSONObject(i);

                        HashMap<String, String> hashMapD = new HashMap<>();

                        hashMapD.put("id", jobjectD.getString("id"));
                        hashMapD.put("title", jobjectD.getString("title"));
                        hashMapD.put("total_members", jobjectD.getString("total_members"));
                        hashMapD.put("join_status", jobjectD.getString("join_status"));
                        hashMapD.put("community_image", jobjectD.getString("chapter_image"));
                        // Rows are appended to the existing lists in onPostExecute, not cleared,
                        // so each page extends what is already shown.
                        statuses.add(jobjectD.getString("join_status"));
                        chapters.add(hashMapD);
                    }
                    // As in CommunityList, this is reached only after every row parsed. Any
                    // exception leaves acc_flag false from onPreExecute, and nothing is appended.
                    acc_flag = true;
                } else {
                    acc_flag = false;
                }
                Log.i("tag", str);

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
            // Cleared before the flag check, so a failed page does not block later attempts.
            loadingMore = false;
            if (acc_flag) {
                // The progress bar is hidden only on this success path.
                progress.setVisibility(View.GONE);
                arrayList.addAll(statuses);
                arrayListHashmapDetails.addAll(chapters);

                if (arrayListHashmapDetails.size() == 0) {
                    Toast.makeText(ChapterActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // inc is advanced only after a page has been appended, which keeps page numbers in
                // step with what is shown.
                inc = inc + 1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads community topics from communitytopics.php under Utils.MasterUrl through
     * JSONfunctions.getJSONfromURL. Each row's id, title and two icon fields are appended to
     * arrayListHashmap on the background thread. Nothing is done with them in onPostExecute.
     */
    public class likeNews1 extends AsyncTask<String, String, String> {
        private String userid = "";
        private String url;

        @Override
        protected String doInBackground(String... params) {
            try {
                url = Utils.MasterUrl + "communitytopics.php";

                System.out.println("urlValuesss:" + url);

                // Unlike the other tasks, this builds no POST body and passes only the URL to the
                // helper.
                JSONObject jobject_status = JSONfunctions.getJSONfromURL(url);

                if (jobject_status.getString("status").equals("OK")) {
                    jobject_status = jobject_status.getJSONObject("results");

                    JSONArray jarray = jobject_status.getJSONArray("community");

                    // flag becomes true as soon as one row is added. An "OK" reply with an empty
                    // array leaves it unchanged.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobject = jarray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<String, String>();

                        hashMap.put("id", jobject.getString("id"));
                        hashMap.put("title", jobject.getString("title"));
                        hashMap.put("topic_icon", jobject.getString("topic_icon"));
                        hashMap.put("topic_list_icon", jobject.getString("topic_list_icon"));

                        arrayListHashmap.add(hashMap);

                        flag = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
