/*
 * Shows the help board's active needs for one category as a list, and pages in more rows when the
 * user scrolls to the bottom. getList posts the user id and category, replaces the whole list with
 * the reply and stores the server's total in total. Loadmore posts the same with the page number
 * inc and appends the rows it gets. The scroll listener compares total with the list size to
 * decide whether to start Loadmore, and loadingMore lets only one run at a time. Both tasks share
 * flag to tell their onPostExecute whether the reply parsed.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.AlumniActiveNeedsAdapter;
import com.ixnerex.adapter.AlumniNeedAdapter;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNeed;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectNeedCategory;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveNeeds extends Fragment {
    Context ctx;
    TextView count, empty;
    RecyclerView needList;
    SharedPreferences sharePref;
    FloatingActionButton1 postNeed;
    /**
     * Server count of rows for the current category, kept as text; null until getList first
     * succeeds, and Loadmore never changes it.
     */
    String total;
    AlumniNeedAdapter adap;
    AlumniActiveNeedsAdapter adapter1;
    LinearLayoutManager linearLayoutManager;
    TextView catText;
    Resources res;
    LinearLayout postNeedLayout;
    /**
     * Backing list shared with adapter1: getList clears and refills it and Loadmore appends to it,
     * both in onPostExecute on the UI thread. Its size is compared with total to know when every
     * row is loaded.
     */
    public ArrayList<AlumniNeedSetters> CustomListViewValuesArr1 = new ArrayList<>();
    private boolean loading = true;
    LinearLayoutManager lLayout;
    ProgressBar progress;
    /**
     * Filled from lLayout on each downward scroll that reaches the bottom, and used only to test
     * whether the last item is on screen.
     */
    int totalItemCount, pastVisiblesItems, visibleItemCount;
    ConnectionDetector cd;

    String cnt = "";


    /**
     * Set true in a task's doInBackground only when the reply had status OK and every row parsed;
     * onPostExecute reads it to choose between showing rows and a toast. getList and Loadmore both
     * write this one field.
     */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adap = AlumniNeeds.adapter1;
        cnt = AlumniNeeds.act_cnt;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.active_needs, null);

        needList = (RecyclerView) rootView.findViewById(R.id.act_need_list);
        empty = (TextView) rootView.findViewById(R.id.list_empty);
        count = (TextView) rootView.findViewById(R.id.act_need_count);
        postNeed = (FloatingActionButton1) rootView.findViewById(R.id.load_more);

        postNeed.setIcon(R.mipmap.fab_pencil);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        catText = (TextView) rootView.findViewById(R.id.catText);
        rootView.findViewById(R.id.linear1).requestFocus();

        // The "app" preferences hold the userId that both tasks send with their request.
        sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
        postNeedLayout = (LinearLayout) rootView.findViewById(R.id.postNeedLayout);
        postNeedLayout.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        // Opens the category picker; both intents started here pass needTab "0".
        catText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent abc = new Intent(getActivity(), SelectNeedCategory.class);
                abc.putExtra("needTab", "0");
                startActivity(abc);
            }
        });

        MyApplication.getInstance().trackScreenView("Help Board Active List Screen - Android");

        lLayout = new LinearLayoutManager(getActivity());

        cd = new ConnectionDetector(getActivity());

        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent abc = new Intent(getActivity(), PostNeed.class);
                abc.putExtra("needTab", "0");
                startActivity(abc);
            }
        });


        NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.smoothScrollTo(0, rootView.getTop());

        // With its own nested scrolling off, the list scrolls as part of nestedScrollView, so
        // paging is driven by that view's scroll listener and not by a RecyclerView scroll
        // listener.
        needList.setNestedScrollingEnabled(false);
        needList.setFocusable(false);

        /*adding pagination to nested scrollview */
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view is its content, and the bottom is shown once
                // scrollY reaches content height minus viewport height. Example: content 2400 px
                // and viewport 1600 px, so a downward scroll with scrollY at 800 or more counts.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // Counts are read from lLayout, the layout manager the list is given
                        // further down.
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                        // total is the server "count" set by getList. It is null until the first
                        // successful load, and then no page is asked for. A non-numeric count
                        // throws NumberFormatException here.
                        if (total == null || Integer.parseInt(total) < 5) {
                            userScrolled = false;
                        }
                        else if (Integer.parseInt(total) == CustomListViewValuesArr1.size()) {
                            userScrolled = false;
                        }
                        else {
                            // More pages remain, for example total "23" with 10 rows in the list.
                            userScrolled = true;
                        }


                        // A page is loaded only when the last item is on screen. Example: first
                        // visible position 4 plus 6 visible children equals an item count of 10.
                        if (userScrolled
                                && (visibleItemCount + pastVisiblesItems) == (totalItemCount)) {
                            if (Integer.parseInt(total) == CustomListViewValuesArr1.size()) {
                                userScrolled = false;
                            }
                            else if (!loadingMore) {
                                // Only one Loadmore runs at a time, so repeated scroll events at
                                // the bottom do not ask for the same page_id twice.
                                new Loadmore().execute();
                            }

                        }
                    }

                }
            }
        });


        final SwipeRefreshLayout mSwipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

        // A pull resets the page counter, so the next Loadmore after the fresh list sends page_id
        // 1 again. It then reloads through getList, which replaces the rows instead of appending
        // them.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                inc = 1;
                new getList().execute();

                // The swipe spinner is hidden at once; getList's own ProgressDialog shows the load
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });



        // The adapter is bound to the shared list before any data arrives, so the tasks only have
        // to change CustomListViewValuesArr1 and notify.
        adapter1 = new AlumniActiveNeedsAdapter(getActivity(), CustomListViewValuesArr1, res, "cat");
        needList.setAdapter(adapter1);
        needList.setLayoutManager(lLayout);
        needList.setAdapter(adapter1);

        // First load, using the category held in AlumniNeeds.categoryStr0.
        new getList().execute();



        ctx = rootView.getContext();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tracks the screen each time the fragment comes back to the foreground, in addition to
        // the call in onCreateView.
        MyApplication.getInstance().trackScreenView("Help Board Active List Screen - Android");
    }

    /**
     * Full reload of the first rows for the current category. Rows are parsed into fetched on the
     * worker thread and swapped into the shared list in onPostExecute.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        ArrayList<AlumniNeedSetters> fetched = new ArrayList<>();
        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            // flag must be cleared before the work starts, so that any failure in doInBackground
            // leaves it false.
            flag = false;
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... p1) {
            try {

                // Lifts StrictMode limits for the task's worker thread only, since setThreadPolicy
                // applies to the calling thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String user_id = sharePref.getString("userId", "");

                JSONObject localJSONObject1 = new JSONObject();
                localJSONObject1.put("user_id", user_id);
                // The category is trimmed before sending. If categoryStr0 is null, this line
                // throws, the generic Exception handler runs, and flag stays false.
                localJSONObject1.put("category_name", AlumniNeeds.categoryStr0.trim());

                BasicHttpParams localBasicHttpParams = new BasicHttpParams();
                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
                String contentUrl = localJSONObject1.toString();
                System.out.println("loginValidfgerterDDDD:" + contentUrl.toString());
                System.out.println("loginValid12:" + "logV");
                // The JSON object is posted as the request body, with an application/json content
                // type, to activeneeds.php under Utils.MasterUrl.
                HttpPost localHttpPost = new HttpPost(Utils.MasterUrl + "activeneeds.php");
                localHttpPost.setHeader("Content-type", "application/json");
                StringEntity localStringEntity = new StringEntity(localJSONObject1.toString());
                localStringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                localHttpPost.setEntity(localStringEntity);
                HttpResponse localHttpResponse = null;
                localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
                String temp = EntityUtils.toString(localHttpResponse.getEntity());
                // A reply that is not JSON, or that lacks status, results, count or active, throws
                // JSONException, and the load counts as failed.
                JSONObject jsonObject = new JSONObject(temp);
                System.out.println("loginValidfjsonObject:" + jsonObject.toString());

                // Rows are collected here and put into the adapter's list on the UI thread.

                if (jsonObject.getString("status").equals("OK")) {

                    JSONObject results = jsonObject.getJSONObject("results");
                    // total is written here on the worker thread and read later on the UI thread
                    // by the scroll listener and onPostExecute.
                    total = results.getString("count");

                    JSONArray jsonArray1 = results.getJSONArray("active");


                    for (int k = 0; k < jsonArray1.length(); k++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                        final AlumniNeedSetters sched = new AlumniNeedSetters();


                        sched.setNeed_id(jsonObject1.getString("need_id"));
                        sched.setNeed_token(jsonObject1.getString("need_token"));

                        sched.setNeed_cat(jsonObject1.getString("category"));
                        // An empty pic becomes the marker "Empty" instead of a URL; otherwise the
                        // file name is joined to Utils.profileUrl.
                        if (jsonObject1.getString("pic").length() == 0) {
                            sched.setNeed_pic("Empty");
                        } else {
                            sched.setNeed_pic(Utils.profileUrl + jsonObject1.getString("pic"));
                        }
                        sched.setNeed_cont(jsonObject1.getString("content"));
                        sched.setNeed_view(jsonObject1.getString("views"));
                        sched.setNeed_rep(jsonObject1.getString("replies"));
                        sched.setNeed_follow(jsonObject1.getString("follows"));
                        sched.setNeed_uname(jsonObject1.getString("username"));
                        sched.setNeed_cour(jsonObject1.getString("course"));
                        sched.setN_user_id(jsonObject1.getString("user_id"));
                        sched.setNeed_com(jsonObject1.getString("completed"));
                        sched.setNeed_dat("Posted On: " + jsonObject1.getString("date"));
                        sched.setNeed_share(jsonObject1.getString("share_content"));


                        // Rows wait in fetched rather than the shown list, so a failure partway
                        // through the array leaves the shown list unchanged.
                        fetched.add(sched);
                        System.out.println("custActiveValue1:" + k);
                    }

                    // flag is reset in onPreExecute, so a failed load takes the error branch.
                    flag = true;
                }

            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            } catch (Exception localException) {
                // Other failures, such as network errors, are also reported through MyApplication;
                // flag stays false in both catch branches.
                MyApplication.getInstance().trackException(localException);
                localException.printStackTrace();
            }
            // The return value is unused; the outcome travels through flag and fetched.
            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pd is dismissed first, so it closes after both success and failure.
            pd.dismiss();


            if (flag) {
                // Clearing and refilling the same list object that the adapter holds means
                // notifyDataSetChanged is enough to redraw it.
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(fetched);
                adapter1.notifyDataSetChanged();
                // Maps the category slug to its label. An empty slug shows "All" and any other
                // unknown slug shows "Filter Category", both as hints rather than text.
                if (AlumniNeeds.categoryStr0.equals("career-guidance")) {
                    catText.setText("Career Guidance");
                } else if (AlumniNeeds.categoryStr0.equals("higher-studies")) {
                    catText.setText("Higher Studies");
                } else if (AlumniNeeds.categoryStr0.equals("internship")) {
                    catText.setText("Internship");
                } else if (AlumniNeeds.categoryStr0.equals("mentoring")) {
                    catText.setText("Mentoring");
                } else if (AlumniNeeds.categoryStr0.equals("give-aways")) {
                    catText.setText("Give Aways");
                } else if (AlumniNeeds.categoryStr0.equals("job-search")) {
                    catText.setText("Job Search");
                } else if (AlumniNeeds.categoryStr0.equals("business-association")) {
                    catText.setText("Business Association");
                } else if (AlumniNeeds.categoryStr0.equals("others")) {
                    catText.setText("Others");
                } else if (AlumniNeeds.categoryStr0.equals("")) {
                    catText.setHint("All");
                } else {
                    catText.setHint("Filter Category");
                }
                // Either no rows or a server total of "0" shows the empty text.
                if (CustomListViewValuesArr1.size() == 0 || total.equals("0")) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    adapter1.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                }

            } else {
                // On failure the toast separates a missing connection from any other error, and
                // the list keeps its previous rows.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }

            }


        }
    }

    /**
     * Result of the scroll listener's latest test of whether more pages remain.
     */
    boolean userScrolled = false;
    /**
     * True from Loadmore.onPreExecute until its onPostExecute; the scroll listener starts no new
     * Loadmore while it is set.
     */
    boolean loadingMore = false;
    /**
     * page_id for the next Loadmore. It starts at 1, a pull to refresh resets it to 1, and it
     * rises after each successful page.
     */
    int inc = 1;

    public void customLoadMoreDataFromApi(int offset) {
    }


    /**
     * Fetches the next page of active needs and appends it to the shared list.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        ArrayList<AlumniNeedSetters> fetched = new ArrayList<>();
        private String url;
        private String userid = "";

        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // Set on the UI thread before the request, so scroll events that arrive during the
            // load start no second task.
            loadingMore = true;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... p1) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String user_id = sharePref.getString("userId", "");

                JSONObject localJSONObject1 = new JSONObject();
                localJSONObject1.put("user_id", user_id);
                // Unlike getList, the category is sent untrimmed, along with need_type "active"
                // and page_id inc. For example, the first Loadmore after a fresh load sends
                // page_id 1.
                localJSONObject1.put("category_name", AlumniNeeds.categoryStr0);
                localJSONObject1.put("need_type", "active");
                localJSONObject1.put("page_id", inc);

                BasicHttpParams localBasicHttpParams = new BasicHttpParams();
                DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
                String contentUrl = localJSONObject1.toString();
                System.out.println("loginValidfgerterDDDD:" + contentUrl.toString());
                System.out.println("loginValid12:" + "logV");
                HttpPost localHttpPost = new HttpPost(Utils.MasterUrl + "loadmoreneeds.php");
                localHttpPost.setHeader("Content-type", "application/json");
                StringEntity localStringEntity = new StringEntity(localJSONObject1.toString());
                localStringEntity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                localHttpPost.setEntity(localStringEntity);
                HttpResponse localHttpResponse = null;
                localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
                String temp = EntityUtils.toString(localHttpResponse.getEntity());
                JSONObject jsonObject = new JSONObject(temp);


                if (jsonObject.getString("status").equals("OK")) {

                    JSONObject results = jsonObject.getJSONObject("results");
                    // A page's rows come under results.needs, whereas getList reads
                    // results.active; count is not read here, so total keeps its getList value.
                    JSONArray jsonArray1 = results.getJSONArray("needs");


                    for (int k = 0; k < jsonArray1.length(); k++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(k);
                        final AlumniNeedSetters sched = new AlumniNeedSetters();


                        sched.setNeed_id(jsonObject1.getString("need_id"));
                        sched.setNeed_token(jsonObject1.getString("need_token"));

                        sched.setNeed_cat(jsonObject1.getString("category"));
                        if (jsonObject1.getString("pic").length() == 0) {
                            sched.setNeed_pic("Empty");
                        } else {
                            sched.setNeed_pic(Utils.profileUrl + jsonObject1.getString("pic"));
                        }
                        sched.setNeed_cont(jsonObject1.getString("content"));
                        sched.setNeed_view(jsonObject1.getString("views"));
                        sched.setNeed_rep(jsonObject1.getString("replies"));
                        sched.setNeed_follow(jsonObject1.getString("follows"));
                        sched.setNeed_uname(jsonObject1.getString("username"));
                        sched.setNeed_cour(jsonObject1.getString("course"));
                        sched.setN_user_id(jsonObject1.getString("user_id"));
                        sched.setNeed_com(jsonObject1.getString("completed"));
                        sched.setNeed_dat("Posted On: " + jsonObject1.getString("date"));
                        sched.setNeed_share(jsonObject1.getString("share_content"));

                        // As in getList, rows wait in fetched until onPostExecute runs on the UI
                        // thread.
                        fetched.add(sched);
                        System.out.println("custActiveValue1:" + k);
                    }

                    flag = true;
                }

            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            } catch (Exception localException) {
                MyApplication.getInstance().trackException(localException);
                localException.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // loadingMore is cleared on success and failure alike, so scrolling to the bottom
            // again can retry a failed page.
            loadingMore = false;
            progress.setVisibility(View.GONE);

            if (flag) {


                // Appends in place. Example: 10 rows plus a page of 10 gives 20, inc goes from 1
                // to 2, and the next bottom scroll sends page_id 2.
                CustomListViewValuesArr1.addAll(fetched);
                if (CustomListViewValuesArr1.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    // inc rises whenever the list is non-empty after the append, even if this page
                    // returned no rows.
                    inc++;
                    adapter1.notifyDataSetChanged();
                }

            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }

            }


        }
    }


}
