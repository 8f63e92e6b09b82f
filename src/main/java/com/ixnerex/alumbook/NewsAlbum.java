/*
 * Shows a scrollable list of photo albums fetched from the server, with swipe-to-refresh and
 * page-by-page loading as the user scrolls to the end. getList posts the current page number to
 * imagegallery.php, stores the server's total album count in total, and replaces the rows of
 * CustomListViewValuesArr on the main thread. loadMore posts page_id to loadimagegallery.php and
 * appends its rows. It advances inc only when a page arrives. The scroll listener compares total
 * with the list size to decide when loadMore may run. The toolbar up button and the back key both
 * blank three shared-preference keys and return to HomeDashboardActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.GalleryAlbumRecyclerAdapter;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.GallerySetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

public class NewsAlbum extends AppCompatActivity {

    /**
     * Small inline bar made visible only while loadMore runs; getList uses a blocking dialog
     * instead.
     */
    ProgressBar progress;
    /**
     * Read only in the error branches of both tasks to pick the toast text. It is assigned at the
     * end of onCreate, which finishes on the main thread before any onPostExecute can run there.
     */
    ConnectionDetector cd;
    /**
     * Set by either task on an "OK" response, and set again in each onPostExecute from that
     * task's own result, so a failed request takes the error branch.
     */
    boolean flag = false;
    TextView evts_cnt;
    Resources res;
    RecyclerView evts_list;
    GalleryAlbumRecyclerAdapter adapter;
    Toolbar mToolbar;
    int visibleItemCount;
    LinearLayoutManager lLayout;
    int totalItemCount;
    int pastVisiblesItems;
    SharedPreferences sharePref;
    /**
     * Row list handed to the adapter in onCreate. getList clears and refills it and loadMore
     * appends to it, both on the main thread, so the field always holds that same list object.
     */
    public ArrayList<GallerySetters> CustomListViewValuesArr = new ArrayList<>();

    String postedOn;
    /**
     * Page counter sent with each request: 1 on first load and after a swipe refresh, raised by
     * one after each successful loadMore.
     */
    int inc = 1;
    /**
     * Armed on a drag only while more albums remain, and disarmed as soon as one loadMore starts,
     * so one drag triggers at most one page request.
     */
    boolean userScrolled = false;
    /**
     * Server album count kept as text and parsed with Integer.parseInt on every drag. It starts at
     * "0", so dragging never arms paging until getList has stored a count.
     */
    String total = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alum_gallery);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView t = (TextView) mToolbar.findViewById(R.id.title);
        t.setText("Gallery");
        TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
        bell.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // Each key is overwritten with an empty string rather than removed, and each put
                // is committed on its own. Any failure is printed and navigation still goes ahead.
                try {
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("topicId", "");
                    edit.commit();
                    edit.putString("communityId", "");
                    edit.commit();
                    edit.putString("titleCommunity", "");
                    edit.commit();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // CLEAR_TOP brings back an existing dashboard instance and drops activities above
                // it; finish() also closes this screen.
                Intent intent = new Intent(NewsAlbum.this, HomeDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        progress= (ProgressBar) findViewById(R.id.progress);
        sharePref=getSharedPreferences("app",Context.MODE_PRIVATE);
        MyApplication.getInstance().trackScreenView("Gallery List Screen - Android");

        final SwipeRefreshLayout mSwipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Paging restarts from page 1, because getList replaces the whole list rather than
                // adding to it.
                inc=1;
                new getList().execute();
                // The pull spinner is stopped at once; getList's modal dialog shows the wait
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Started before the views below are looked up. This works because onPostExecute runs on
        // the main thread only after onCreate returns.
        new getList().execute();
        evts_cnt = (TextView) findViewById(R.id.album_count);
        evts_list = (RecyclerView) findViewById(R.id.alb_list);
        lLayout = new LinearLayoutManager(NewsAlbum.this);
        adapter = new GalleryAlbumRecyclerAdapter(NewsAlbum.this, CustomListViewValuesArr, res);
        evts_list.setLayoutManager(lLayout);
        evts_list.setAdapter(adapter);

        evts_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Whether another page may load is decided once, when a drag begins, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    // Example: total "12" with 10 rows shown arms loading; total "12" with 12
                    // rows, or total "5" or less, leaves it off.
                    if (Integer.parseInt(total) <= 5) {
                        userScrolled = false;
                    } else {
                        if (Integer.parseInt(total) == CustomListViewValuesArr.size()) {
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

                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                // Fires when the last row is on screen. Example: 4 visible children starting at
                // position 6 with 10 items gives 4 + 6 == 10, so loadMore starts.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;
                    new loadMore().execute();
                }


            }
        });



        res = getResources();
        cd = new ConnectionDetector(getApplicationContext());
    }

    @Override
    public void onBackPressed() {

        // Same cleanup and return path as the toolbar up button. super is not called; finish()
        // ends the screen instead.
        try {
            SharedPreferences.Editor edit = sharePref.edit();
            edit.putString("topicId", "");
            edit.commit();
            edit.putString("communityId", "");
            edit.commit();
            edit.putString("titleCommunity", "");
            edit.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent intent = new Intent(NewsAlbum.this, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

       /**
        * Loads the first page and replaces the whole shown list, behind a non-cancellable "Please
        * wait" dialog.
        */
       class getList extends AsyncTask<Void, String, String>
    {
        private String userid="",url;
        ArrayList<GallerySetters> loaded;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(NewsAlbum.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Relaxes StrictMode checks for the worker thread that runs this request, on API
                // levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject jsonObject = new JSONObject();
                // The body carries inc, so a refresh, which sets inc to 1, always asks for the
                // first page.
                jsonObject.put("", inc);
                final HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:" + message.toString());
                System.out.println("loginValid12:" + "logV");

                HttpPost request = new HttpPost(Utils.MasterUrl + "imagegallery.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String msg = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(msg);
                // Rows are collected into a new list here and replace the shown list in
                // onPostExecute, on the main thread; a non-OK reply leaves the shown list as is.
                ArrayList<GallerySetters> rows = new ArrayList<>();
                // A reply without a status or results key, a bad body or a network error throws
                // here and is only printed, leaving loaded null so onPostExecute takes the error
                // branch.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject res = jsonResponse.getJSONObject("results");
                    // total is updated from the worker thread and later read by the scroll
                    // listener to decide whether more pages exist.
                    total = res.getString("count");
                    JSONArray array = res.getJSONArray("album_list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        GallerySetters view = new GallerySetters();
                        // Runs of whitespace, including line breaks, collapse to one space, e.g.
                        // "Spring\n  Meet" becomes "Spring Meet".
                        view.setGal_name(c.getString("title").replaceAll("\\s+", " "));
                        view.setGal_date(c.getString("posted_on"));
                        // An empty cover name is stored as the marker "Empty" instead of a URL;
                        // otherwise the name is appended to Utils.galleryUrl.
                        if(c.getString("album_cover").length()==0)
                        {
                            view.setGal_img("Empty");
                        }
                        else {
                            view.setGal_img(Utils.galleryUrl + c.getString("album_cover"));
                        }
                        view.setGal_cnt(c.getString("image_count"));
                        view.setGal_post(c.getString("created_by"));
                        view.setGal_id(c.getString("album_id"));
                        view.setGal_type(c.getString("type"));
                        rows.add(view);
                    }
                    loaded = rows;
                    flag = true;
                }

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
            // The dialog is dismissed before the result is checked, so it closes on success and on
            // failure alike.
            pd.dismiss();
            flag = loaded != null;
            if(flag) {
                // Refilled in place rather than replaced, so the list object given to the adapter
                // stays the one being shown.
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(loaded);
                evts_cnt.setText(" " + CustomListViewValuesArr.size());
                adapter.notifyDataSetChanged();


            }
            else
            {
                // With no result, the connection check decides between a connectivity message and
                // a generic error message.
                if(!cd.isConnectingToInternet())
                {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Fetches the next page while the user is at the end of the list and appends it, showing only
     * the inline progress bar.
     */
    class loadMore extends AsyncTask<Void, String, String>
    {
        private String userid="",url;
        ArrayList<GallerySetters> loaded;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");

                JSONObject jsonObject = new JSONObject();
                // Sends the current inc as page_id. After the first success inc becomes 2, so the
                // next call asks for page 2.
                jsonObject.put("page_id", inc);
                final HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:" + message.toString());
                System.out.println("loginValid12:" + "logV");

                HttpPost request = new HttpPost(Utils.MasterUrl + "loadimagegallery.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String msg = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(msg);
                // On any reply other than "OK", or on any exception, loaded stays null and inc is
                // not advanced, so a later scroll asks for the same page again.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject res=jsonResponse.getJSONObject("results");
                    ArrayList<GallerySetters> rows = new ArrayList<>();

                    JSONArray array = res.getJSONArray("album_list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        GallerySetters view = new GallerySetters();
                        view.setGal_name(c.getString("title").replaceAll("\\s+", " "));
                        view.setGal_date(c.getString("posted_on"));
                        // Same row mapping as getList: an empty cover becomes "Empty", otherwise a
                        // full gallery URL.
                        if(c.getString("album_cover").length()==0)
                        {
                            view.setGal_img("Empty");
                        }
                        else {
                            view.setGal_img(Utils.galleryUrl + c.getString("album_cover"));
                        }
                        view.setGal_cnt(c.getString("image_count"));
                        view.setGal_post(c.getString("created_by"));
                        view.setGal_id(c.getString("album_id"));
                        view.setGal_type(c.getString("type"));
                        // Rows are collected on the worker thread and appended to the list in
                        // onPostExecute.
                        rows.add(view);
                    }
                    loaded = rows;
                    flag = true;
                }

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
            // The bar is hidden before the result is checked, so it disappears on failure too.
            progress.setVisibility(View.GONE);
            flag = loaded != null;
            if(flag) {
                // Advances the page only on success of this request.
                inc++;
                // New rows go after the existing ones. The count label then shows the rows loaded
                // so far, not the server total.
                CustomListViewValuesArr.addAll(loaded);
                evts_cnt.setText(" " + CustomListViewValuesArr.size());
                adapter.notifyDataSetChanged();

            }
            else
            {
                if(!cd.isConnectingToInternet())
                {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }}
