/*
 * Shows forum communities in two parts: a horizontal strip of topics from the server, and a
 * two-column grid of communities for the chosen topic that grows as the user scrolls. At start,
 * likeNews1 fetches the topics. If any arrive, it fills the strip and runs CommunityList, which
 * replaces the grid rows with the first page; CommunityListLoadmore then appends later pages using
 * the counter inc. All tasks share activity fields: topic_id picks the topic sent to the server,
 * total holds the server's count for paging, and acc_flag and message carry each task's outcome
 * from its background thread to onPostExecute. Join and exit taps post to the server and change
 * the row's join_status locally straight away. Leaving by back or up clears three stored
 * preference keys and returns to the dashboard.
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

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.ForumsListAdapter;
import com.ixnerex.adapter.HorizontalImageAdapter;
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

public class ForumsActivity extends AppCompatActivity {
    /**
     * Text of the last join or exit reply; shown as a toast whether or not the server reported
     * success.
     */
    String message;
    /**
     * The "app" preferences, assigned in onCreate; every request reads userId from here, and
     * leaving the screen blanks topicId, communityId and titleCommunity.
     */
    SharedPreferences sharePref;
    Toolbar toolbar;
    RecyclerView recyclerView,recyclerViewItems;
    RelativeLayout mainrelative,seachLayout;
    ImageView catImage,change,searchImage;
    TextView searchtopics;
    ProgressBar progress;
    NestedScrollView scroll;
    /**
     * Two-column grid manager for recyclerViewItems; its child and item counts decide in the
     * scroll listener whether the last row is visible.
     */
    GridLayoutManager llayout;
    /**
     * Sampled afresh on each scroll event that reaches the bottom.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set by likeNews1 once at least one topic has been parsed; the strip is built and the grid
     * first loaded only when it is true.
     */
    boolean flag=false;
    /**
     * Topic rows for the horizontal strip, each with the keys id, title, topic_icon and
     * topic_list_icon.
     */
    ArrayList<HashMap<String, String>> arrayListHashmap = new ArrayList<HashMap<String, String>>();
    /**
     * Community rows behind the grid adapter: CommunityList replaces them, CommunityListLoadmore
     * appends to them, and the click callback edits join_status in place.
     */
    ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<HashMap<String, String>>();
    /**
     * Shared by all four server tasks: each one sets it in doInBackground and reads it in
     * onPostExecute, so its value always comes from whichever task wrote it last.
     */
    boolean acc_flag=false;
    /**
     * Topic sent with every community-list request; empty until a topic is clicked or passed in
     * the intent, and set back to empty by the change button.
     */
    String topic_id="";
    /**
     * Server "count" string from the last successful CommunityList; empty until then, and compared
     * with the number of loaded rows to decide on paging.
     */
    String total="";
    /**
     * Recomputed on each bottom-reaching scroll; true only when total is above 6 and differs from
     * the number of rows already loaded.
     */
    boolean userScrolled=false;
    /**
     * page_id for the next load-more request. A reload from the first page resets it to 1, and
     * each successful load-more adds one.
     */
    int inc=1;
    ForumsListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a text
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        ImageView searchIcon = (ImageView) toolbar.findViewById(R.id.report);
        searchIcon.setImageResource(R.mipmap.search_white);
        title.setText("Forums");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation does the same as onBackPressed: blank the stored keys, then return to the
        // dashboard.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each put is committed on its own. The try block keeps a failure here from
                    // stopping the navigation that follows.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("topicId", "");
                    editor.commit();
                    editor.putString("communityId", "");
                    editor.commit();
                    editor.putString("titleCommunity", "");
                    editor.commit();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing dashboard in the task and drops the
                // activities above it, and finish() then removes this screen.
                Intent i1 = new Intent(ForumsActivity.this, HomeDashboardActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }
        });
        // The toolbar search icon opens the search results, using the topic title currently shown
        // as the keyword.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ForumsActivity.this, ForumsSearchResult.class);
                i.putExtra("keyWord",searchtopics.getText().toString());
                startActivity(i);
            }
        });

        // Assigned after the click listeners that use it are registered; this works because those
        // listeners run only on later user taps.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
        mainrelative = (RelativeLayout) findViewById(R.id.rel2);
        catImage = (ImageView) findViewById(R.id.catImage);
        change = (ImageView) findViewById(R.id.change);
        seachLayout = (RelativeLayout) findViewById(R.id.rel1);
        searchtopics = (TextView) findViewById(R.id.searchtopics);
        searchImage = (ImageView) findViewById(R.id.searchImage);
        progress = (ProgressBar)findViewById(R.id.progress);
        scroll=(NestedScrollView)findViewById(R.id.scroll);

        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view's scroll listener drives paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerViewItems.setNestedScrollingEnabled(false);

        // The search image and the title text both open TopicsList with type "forums", where the
        // user picks a topic.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ForumsActivity.this,TopicsList.class);
                i.putExtra("type","forums");
                startActivity(i);
            }
        });
        searchtopics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ForumsActivity.this,TopicsList.class);
                i.putExtra("type","forums");
                startActivity(i);
            }
        });

        // Clears the chosen topic, reloads the first page without a topic filter, hides the
        // selected-topic header and shows the topic strip again.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topic_id="";
                inc=1;
                CommunityList l=new CommunityList();
                l.execute();
                mainrelative.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
        });

        System.out.println("arrayDetials:"+arrayListHashmapDetails.toString());
         // The adapter reports taps with a row position and "exit" or anything else; the row's
         // join_status is changed at once, before the server answers, and the task refreshes the
         // grid on success.
         adapter = new ForumsListAdapter(ForumsActivity.this, arrayListHashmapDetails, new ForumsListAdapter.ClickForums() {
            @Override
            public void clickforums(int position,String details) {
               // For example, "exit" on row 3 posts that row's id to exitcommunity.php and sets
               // its join_status to "0"; any other value joins and sets "1".
               if(details.equals("exit")){
                   new ExitCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                   arrayListHashmapDetails.get(position).put("join_status","0");
               }else {
                   new JoinCommunity().execute(arrayListHashmapDetails.get(position).get("id").toString());
                   arrayListHashmapDetails.get(position).put("join_status","1");
               }
            }
        });
         // Two items per row.
         llayout  = new GridLayoutManager(this, 2);

        recyclerViewItems.setLayoutManager(llayout);
        recyclerViewItems.setAdapter(adapter);

        // A "forums" extra of "1" means the screen opened with a preselected topic, so its id and
        // title come from the intent and the first CommunityList fetches that topic.
        String status=getIntent().getStringExtra("forums");
        if(status.equals("1")){
            topic_id=getIntent().getStringExtra("topic_id");
            String forumstitle=getIntent().getStringExtra("forumstitle");
            searchtopics.setText(forumstitle);
        }
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh reloads page 1 for the current topic_id.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reset so that later load-more requests start again after the fresh first
                        // page.
                        inc=1;
                        CommunityList l=new CommunityList();
                        l.execute();
                        // The swipe indicator is stopped at once; the task's own progress dialog
                        // shows while it loads.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Loads the next page once the user scrolls down to the bottom of the list
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The last child of the scroll view holds all the content; the listener acts only
                // when that child exists.
                if ( scroll.getChildAt(scroll.getChildCount() - 1) != null) {
                    // This detects the bottom while scrolling down. For example, with content 3000
                    // px tall in a 1200 px view, it fires for any downward scroll that reaches
                    // scrollY of 1800 or more.
                    if (scrollY >= (scroll.getChildAt(scroll.getChildCount() - 1).getMeasuredHeight() - scroll.getMeasuredHeight())&&
                            scrollY > oldScrollY) {

                        visibleItemCount = llayout.getChildCount();
                        totalItemCount = llayout.getItemCount();
                        pastVisiblesItems = llayout.findFirstVisibleItemPosition();

                        System.out.println("totalCountV:"+totalItemCount+", "+visibleItemCount+", "+total);

                        // Paging example: total "6" or empty stops paging; total "20" with 8 rows
                        // loaded allows it; total "20" with 20 rows loaded stops it.
                        if(total.isEmpty() || Integer.parseInt(total)<=6){
                            userScrolled=false;
                        }else {
                            if(Integer.parseInt(total)==arrayListHashmapDetails.size()){
                                userScrolled=false;
                            }else {
                                userScrolled=true;
                            }
                        }


                        // Load only when the grid's last item is in view. For example, first
                        // visible position 4 plus 4 visible children equals 8 items.
                        if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            // Checks the count again before starting the next page.
                            if(Integer.parseInt(total)==arrayListHashmapDetails.size()){
                                userScrolled=false;
                            }else {
                                CommunityListLoadmore l=new CommunityListLoadmore();
                                l.execute();
                            }
                        }
                    }
                }

            }
        });



        // Reports the screen view to the app's analytics, then starts the topic fetch that sets
        // off the first grid load.
        MyApplication.getInstance().trackScreenView("Forums Screen - Android");
        likeNews1 l=new likeNews1();
        l.execute("");


    }



    /**
     * Replaces the default back handling: blanks the three stored keys and returns to the
     * dashboard the same way the toolbar's up button does.
     */
    @Override
    public void onBackPressed() {
        try {

            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("topicId","");
            editor.commit();
            editor.putString("communityId","");
            editor.commit();
            editor.putString("titleCommunity","");
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent i1 = new Intent(ForumsActivity.this, HomeDashboardActivity.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i1);
        finish();
    }

    /**
     * Loads the forum topics through JSONfunctions and, on the UI thread, builds the strip and
     * starts the first grid load.
     */
    public class likeNews1 extends AsyncTask<String, String, String> {


        private String url, userid = "";

        protected String doInBackground(String... args) {
            try {
                // The topic list comes from MasterUrl, while the community requests use
                // MasterUrl1.
                url = Utils.MasterUrl + "communitytopics.php";
                System.out.println("urlValuesss:" + url);
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // Rows are added only for a reply with status "OK"; any other reply leaves the
                // list and flag untouched.
                if (json.getString("status").equals("OK")) {
                    JSONObject json2 = json.getJSONObject("results");

                    JSONArray jsonArray = json2.getJSONArray("community");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", object.getString("id"));
                        map.put("title", object.getString("title"));
                        map.put("topic_icon", object.getString("topic_icon"));
                        map.put("topic_list_icon", object.getString("topic_list_icon"));
                        arrayListHashmap.add(map);
                        // Set inside the loop, so an empty community array leaves flag false and
                        // no strip or grid load follows.
                        flag=true;
                    }
                }
            } catch (JSONException e) {
                // Parse or network errors are only printed; flag stays as it was, so onPostExecute
                // does nothing after an early failure.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // Without topics the screen keeps its empty strip and grid.
            if(flag) {
                // Clicking a topic hides the strip, shows the header with that topic's image,
                // selects it and reloads page 1 of the grid for it.
                HorizontalImageAdapter.ClickhorizontalImage clickhorizontalImage = new HorizontalImageAdapter.ClickhorizontalImage() {
                    @Override
                    public void clickimage(String id, String img) {

                        recyclerView.setVisibility(View.GONE);
                        mainrelative.setVisibility(View.VISIBLE);
                        Picasso.with(ForumsActivity.this).load(Utils.srcImgNews+img).into(catImage);
                        topic_id=id;
                        inc=1;
                        CommunityList list=new CommunityList();
                        list.execute();
                    }
                };
                // The strip adapter reads the topic rows list directly.
                HorizontalImageAdapter imageAdapter = new HorizontalImageAdapter(ForumsActivity.this, arrayListHashmap, "forums", clickhorizontalImage);

                // Horizontal with reverseLayout true, so items are laid out from the end side;
                // scrolling to the last index brings the last topic into view.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ForumsActivity.this, LinearLayoutManager.HORIZONTAL, true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imageAdapter);
                recyclerView.scrollToPosition(arrayListHashmap.size()-1);
                // The first grid load runs only here, after the topics arrive, using topic_id from
                // the intent or empty.
                CommunityList list=new CommunityList();
                list.execute();
            }


        }
        }

    /**
     * Posts user_id and topic_id as JSON to communitylist.php behind a modal progress dialog,
     * stores the server count in total, and replaces all grid rows with the reply.
     */
    class CommunityList extends AsyncTask<Void, String, String> {


        private String url, userid = "";

        ProgressDialog pd;
        /**
         * Stays null unless a reply with status "OK" is parsed.
         */
        ArrayList<HashMap<String, String>> rows;

        /**
         * The dialog is not cancelable, so the user cannot tap the screen until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ForumsActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(Void... args) {
            try {
                // Read on the background thread; a missing userId is sent as an empty string.
                userid = sharePref.getString("userId", "");


                // For example, {"user_id":"…","topic_id":""} when no topic is selected.
                JSONObject jobject = new JSONObject();
                jobject.put("user_id", userid);
                jobject.put("topic_id", topic_id);


                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String json = jobject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:logV");
                String requestURL = Utils.MasterUrl1 + "communitylist.php";
                HttpPost httppost = new HttpPost(requestURL);
                // The body is the JSON object as a string, sent with a JSON content type.
                httppost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                HttpResponse httpresponse = client.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();

                String resp = EntityUtils.toString(resEntity);
                JSONObject json1 = new JSONObject(resp);
                // Rows are collected here and swapped into the grid list in onPostExecute. On a
                // network or JSON failure the old rows are kept and acc_flag keeps its previous value.
                System.out.println("messageRegister123:"+json1.toString());
                if (json1.getString("status").equals("OK")) {

                    JSONObject results=json1.getJSONObject("results");
                    // Stored before the rows are parsed, so the scroll listener sees the new count
                    // even if parsing later throws.
                    total=results.getString("count");
                    JSONArray jsonArray = results.getJSONArray("community");
                    rows = new ArrayList<HashMap<String, String>>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", object.getString("id"));
                        map.put("title", object.getString("title"));
                        map.put("total_members", object.getString("total_members"));
                        map.put("join_status", object.getString("join_status"));
                        map.put("community_image", object.getString("community_image"));
                        map.put("topic_id", object.getString("topic_id"));
                        map.put("topic_image", object.getString("topic_image"));
                        map.put("short_description", object.getString("short_description"));
                        rows.add(map);
                    }
                    acc_flag=true;
                }else {
                    // A reply that is not "OK" leaves the grid as it is.
                    acc_flag=false;
                }

                Log.i("tag", resp);

            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                // I/O failures are also passed to the app's exception tracker.
                MyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Dismissed on every outcome, so the screen never stays blocked.
            pd.dismiss();

            if(acc_flag) {
                if(rows!=null){
                    arrayListHashmapDetails.clear();
                    arrayListHashmapDetails.addAll(rows);
                }

                // Shown when the server's "OK" reply held no communities.
                if(arrayListHashmapDetails.size()==0){
                    Toast.makeText(ForumsActivity.this,"No data found",Toast.LENGTH_SHORT).show();
                }

                // The adapter holds arrayListHashmapDetails itself, so clear and addAll keep that
                // same list and only a notify is needed.
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Fetches the next page with page_id inc from loadcommunitylist.php and appends it to the
     * grid. It shows the inline spinner instead of a dialog and does not re-read total.
     */
    class CommunityListLoadmore extends AsyncTask<Void, String, String> {


        private String url, userid = "";

        ProgressDialog pd;
        /**
         * Starts empty, so a failed parse adds nothing when the rows are appended.
         */
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        /**
         * Only the spinner below the grid is shown, so the list stays usable while the page loads.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Void... args) {
            try {
                userid = sharePref.getString("userId", "");


                JSONObject jobject = new JSONObject();
                jobject.put("user_id", userid);
                jobject.put("topic_id", topic_id);
                // Worked trace: after a fresh load inc is 1, so the first load-more asks for
                // page_id 1 and then sets inc to 2; the next asks for page 2, and so on.
                jobject.put("page_id", inc);


                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String json = jobject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:logV");
                // Same request shape as CommunityList plus page_id, sent to a different endpoint.
                String requestURL = Utils.MasterUrl1 + "loadcommunitylist.php";
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                HttpResponse httpresponse = client.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();

                String resp = EntityUtils.toString(resEntity);
                JSONObject json1 = new JSONObject(resp);

                System.out.println("messageRegister123:"+json1.toString());
                // The reply's count field is not read here; total keeps the value from the last
                // CommunityList.
                if (json1.getString("status").equals("OK")) {

                    JSONObject results=json1.getJSONObject("results");

                    JSONArray jsonArray = results.getJSONArray("community");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", object.getString("id"));
                        map.put("title", object.getString("title"));
                        map.put("total_members", object.getString("total_members"));
                        map.put("join_status", object.getString("join_status"));
                        map.put("community_image", object.getString("community_image"));
                        map.put("topic_id", object.getString("topic_id"));
                        map.put("topic_image", object.getString("topic_image"));
                        map.put("short_description", object.getString("short_description"));
                        rows.add(map);
                    }
                    acc_flag=true;
                }else {
                    acc_flag=false;
                }

                Log.i("tag", resp);

            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                MyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // On success the spinner is hidden, the rows are appended after the current ones, and
            // the page counter moves on.
            if(acc_flag) {
                progress.setVisibility(View.GONE);
                // Appends rather than replaces, so rows from earlier pages stay in order above the
                // new ones.
                arrayListHashmapDetails.addAll(rows);
                if(arrayListHashmapDetails.size()==0){
                    Toast.makeText(ForumsActivity.this,"No data found",Toast.LENGTH_SHORT).show();
                }
                // Advanced only after success, so the next scroll asks for the same page again
                // after a failure.
                inc++;
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Posts user_id and community_id to joincommunity.php behind a modal dialog and shows the
     * server's message; the row was already marked joined by the click callback.
     */
    class JoinCommunity extends AsyncTask<String, String, String> {


        private String url, userid = "";

        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ForumsActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... args) {
            try {
                // The community id taken from the tapped row's "id" key.
                String id = args[0];
                userid = sharePref.getString("userId", "");


                JSONObject jobject = new JSONObject();
                jobject.put("user_id", userid);
                jobject.put("community_id", id);


                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String json = jobject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:logV");
                String requestURL = Utils.MasterUrl1 + "joincommunity.php";
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                HttpResponse httpresponse = client.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();

                String resp = EntityUtils.toString(resEntity);
                JSONObject json1 = new JSONObject(resp);
                System.out.println("messageRegister123:"+json1.toString());
                // The server's message is read on both branches, so its text is shown whether or
                // not the join succeeded.
                if (json1.getString("status").equals("OK")) {

                    message=json1.getString("message");

                    acc_flag=true;
                }else {
                    acc_flag=false;
                    message=json1.getString("message");
                }

            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The dialog is dismissed before any toast, on every outcome.
            pd.dismiss();
            if(acc_flag) {
                Toast.makeText(ForumsActivity.this,message,Toast.LENGTH_SHORT).show();
                // Redraws the grid so it shows the join_status set at click time.
                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(ForumsActivity.this,message,Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Same flow as JoinCommunity, but posts to exitcommunity.php; the click callback has already
     * set the row's join_status to "0".
     */
    class ExitCommunity extends AsyncTask<String, String, String> {


        private String url, userid = "";

        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ForumsActivity.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        protected String doInBackground(String... args) {
            try {
                String id = args[0];
                userid = sharePref.getString("userId", "");


                JSONObject jobject = new JSONObject();
                jobject.put("user_id", userid);
                jobject.put("community_id", id);


                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String json = jobject.toString();
                System.out.println("loginValid1234566:"+json);
                System.out.println("loginValid12:logV");
                String requestURL = Utils.MasterUrl1 + "exitcommunity.php";
                HttpPost httppost = new HttpPost(requestURL);
                httppost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jobject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                HttpResponse httpresponse = client.execute(httppost);
                HttpEntity resEntity = httpresponse.getEntity();

                String resp = EntityUtils.toString(resEntity);
                JSONObject json1 = new JSONObject(resp);
                System.out.println("messageRegister123:"+json1.toString());
                // As with joining, a reply that is not "OK" still supplies the message to show.
                if (json1.getString("status").equals("OK")) {

                    message=json1.getString("message");

                    acc_flag=true;
                }else {
                    acc_flag=false;
                    message=json1.getString("message");
                }

            } catch (ClientProtocolException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();
            // Both branches show the message, and only success redraws the grid.
            if(acc_flag) {
                Toast.makeText(ForumsActivity.this,message,Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(ForumsActivity.this,message,Toast.LENGTH_SHORT).show();
            }

        }
    }
}
