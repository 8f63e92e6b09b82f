/*
 * Shows the signed-in user's applied jobs in a paged list fetched from a JSON web endpoint.
 * onCreateView sets up the layout and reads an optional domain filter from the host activity's
 * intent. It then starts getList, which posts the user id and filter and replaces the whole list
 * with the reply. Scrolling to the bottom of the outer NestedScrollView starts Loadmore, which
 * posts the same fields plus a page number and appends the returned rows. Both tasks share flag,
 * countLoad, inc and CustomListViewValuesArr1 with the fragment: they parse on a worker thread and
 * touch the list and views only in onPostExecute. Swipe-to-refresh resets the page counter and
 * reruns getList.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.JobRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNewJob;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectJobDomain;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JobSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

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

public class AppliedJobs extends Fragment {
    RecyclerView joblist;
    TextView job_cnt;
    SharedPreferences sharePref;
    JobRecyclerAdapter adap;
    Resources res;
    TextView activeJobs;
    /**
     * Page number that Loadmore sends as page_id. It starts at 1, swipe-to-refresh resets it to 1,
     * and it grows by one after each successful page, so the first load-more request asks for page
     * 1.
     */
    int inc = 1;
    int visibleItemCount;
    int totalItemCount;
    LinearLayoutManager lLayout;
    int pastVisiblesItems;
    JobRecyclerAdapter adapter1;
    String count = "";
    /**
     * Success marker shared by both tasks. Each onPreExecute clears it, it is set true only after
     * a reply with status OK is fully parsed, and onPostExecute reads it to choose between showing
     * rows and showing a toast.
     */
    boolean flag = false;
    ConnectionDetector cd;
    FloatingActionButton1 floatting_btn;
    Button loadmr;
    int vis_cnt = 30;
    Context ctx;
    ArrayList<JobSetters> list = new ArrayList<JobSetters>();
    int temp_cnt = 0;
    /**
     * Public static so it can be reached without a fragment reference; each onCreateView points it
     * at the newest view, which shows the chosen filter label.
     */
    public static TextView searchText;
    TextView text;
    /**
     * Backing list handed to adapter1. The adapter reads it directly, so every change here is
     * followed by notifyDataSetChanged on the UI thread.
     */
    ArrayList<JobSetters> CustomListViewValuesArr1 = new ArrayList<JobSetters>();
    /**
     * Recomputed on each bottom scroll from countLoad; true means the server reports more jobs
     * than the list holds.
     */
    boolean userScrolled = false;
    /**
     * Stops a second Loadmore from starting while one is in flight. It is set before execute and
     * cleared first thing in Loadmore.onPostExecute.
     */
    boolean loadingMore = false;
    ProgressBar progress;
    /**
     * Total job count as a string, taken from the first reply's results.count. It stays empty
     * until getList succeeds, which keeps paging off.
     */
    String countLoad = "";
    /**
     * Domain filter sent with every request; an empty string means no filter.
     */
    String item = "";

    public AppliedJobs() {
        // Required empty public constructor
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.active_jobs, null);
        joblist = (RecyclerView) view.findViewById(R.id.act_job_list);
        job_cnt = (TextView) view.findViewById(R.id.act_job_count);
        activeJobs = (TextView) view.findViewById(R.id.alertText);
        // This alert only becomes visible when a getList reply is OK but carries no rows.
        activeJobs.setText("No Applied Jobs Present");
        // Both tasks later read the user id from this private prefs file under the key userId,
        // defaulting to an empty string.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        floatting_btn = (FloatingActionButton1) view.findViewById(R.id.floatting_btn);
        floatting_btn.setIcon(R.mipmap.fab_pencil);

        floatting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), PostNewJob.class);
                it.putExtra("jobs", "0");
                startActivity(it);
            }
        });

        view.findViewById(R.id.linear1).requestFocus();
        searchText = (TextView) view.findViewById(R.id.searchText);


        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(getActivity(), SelectJobDomain.class);
                it.putExtra("checkProfession", "3");
                startActivity(it);
            }
        });

        // When the host activity's intent has tabValidation 3, the values extra becomes the shown
        // label and values1 becomes the domain filter; any other value clears both. If
        // tabValidation is absent, getStringExtra returns null and the equals call throws, so the
        // catch shows the default label and item keeps its empty default.
        try {
            if (getActivity().getIntent().getStringExtra("tabValidation").equals("3")) {
                String searchT = getActivity().getIntent().getStringExtra("values");
                item = getActivity().getIntent().getStringExtra("values1");
                searchText.setText(searchT);


            } else {
                item = "";
                String searchT = "";
                searchText.setText(searchT);
            }

        } catch (NullPointerException e) {

            searchText.setText("Filter Category");
            e.printStackTrace();
        }
        MyApplication.getInstance().trackScreenView("Careers Applied Jobs Screen - Android");
        progress = (ProgressBar) view.findViewById(R.id.progress);
/**************** Create Custom Adapter *********/
        adapter1 = new JobRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res, "active");
        joblist.setAdapter(adapter1);
        lLayout = new LinearLayoutManager(getActivity());
        joblist.setLayoutManager(lLayout);

        final NestedScrollView nestedSV = (NestedScrollView) view.findViewById(R.id.scroll);
        nestedSV.setSmoothScrollingEnabled(true);
        nestedSV.smoothScrollTo(0, view.getTop());
        joblist.setFocusable(false);
        // With nested scrolling off, the RecyclerView does not scroll by itself and the outer
        // NestedScrollView moves it. Paging is therefore driven by that view's listener rather
        // than by a RecyclerView scroll listener.
        joblist.setNestedScrollingEnabled(false);
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom counts as reached when scrollY reaches the last child's height
                    // minus the viewport height, and only while scrolling down. Example: with 2000
                    // px of content and an 800 px viewport, paging is considered once scrollY is
                    // at least 1200 and greater than oldScrollY.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {

                        //code to fetch more data for endless scrolling
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + countLoad);
                        // Paging is allowed only when a count is known, is at least 5, and differs
                        // from the number of rows held. Example: count 12 with 10 rows sets
                        // userScrolled true; count 10 with 10 rows, or count 3, sets it false.
                        if (countLoad.isEmpty() || Integer.parseInt(countLoad) < 5) {
                            userScrolled = false;

                        } else if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                            userScrolled = false;
                        } else {
                            userScrolled = true;

                        }

                        // A page is requested only if none is in flight and the first visible
                        // position plus the visible child count equals the adapter's item count.
                        if (userScrolled && !loadingMore && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                                userScrolled = false;
                            } else {
                                loadingMore = true;
                                new Loadmore().execute();
                            }

                        }

                    }
                }
            }
        });


        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Refresh restarts paging from page 1 because getList replaces the whole
                        // list.
                        inc = 1;
                        userScrolled = true;

                        new getList().execute();

                        // The swipe spinner stops at once; getList shows its own blocking progress
                        // dialog instead.
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });

        // Initial load, run each time the view is created.
        new getList().execute();
        ctx = view.getContext();
        return view;
    }

    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Active Jobs");
    }

    /**
     * Full reload: fetches the applied jobs for the current user and filter with no page number,
     * and replaces the list with them.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;
        ArrayList<JobSetters> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog cannot be cancelled, so it blocks input until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            flag = false;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The policy is set on the worker thread running this task and permits everything,
                // so StrictMode does not flag the network call there.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The request body is JSON with user_id and domain, posted to appliedjobs.php
                // under Utils.MasterUrl1 with a JSON content type.
                String userId = sharePref.getString("userId", "");
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("user_id", userId);
                jsonobj.put("domain", item);

                HttpParams Hpar = (HttpParams) new BasicHttpParams();
                HttpClient Client = new DefaultHttpClient(Hpar);
                String logV = jsonobj.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                HttpPost postMethod = new HttpPost(Utils.MasterUrl1 + "appliedjobs.php");
                postMethod.setHeader("Content-type",
                        "application/json");
                StringEntity input = new StringEntity(jsonobj.toString());
                input.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                postMethod.setEntity(input);
                org.apache.http.HttpResponse httpResponse = Client
                        .execute(postMethod);
                String responVal = EntityUtils.toString(
                        httpResponse.getEntity());
                // A reply that is not a JSON object throws JSONException here. The first catch
                // handles it, which leaves rows unset and flag false.
                JSONObject jsonResp = new JSONObject(
                        responVal);
                System.out.println("messageRegister123:" + jsonResp.toString());
                System.out.println("jsonResponse:" + jsonResp);
                // Any parsed reply replaces the list, so a non-OK reply leaves it empty.
                // onPostExecute does the replacing and notifies the adapter.
                rows = new ArrayList<JobSetters>();
                if (jsonResp.getString("status").equals("OK")) {
                    JSONObject jobj = jsonResp.getJSONObject("results");
                    // countLoad is updated only here, so later pages never change the total used
                    // to stop paging.
                    countLoad = jobj.getString("count");
                    // Rows are read from results.active. Every entry must have each key below, or
                    // getString throws and the whole batch is dropped.
                    JSONArray jarray = jobj.getJSONArray("active");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonobj1 = jarray.getJSONObject(i);
                        final JobSetters jobset = new JobSetters();
                        jobset.setJob_cmpy(jsonobj1.getString("company"));
                        jobset.setJob_dom(jsonobj1.getString("domain"));
                        jobset.setJob_exp(jsonobj1.getString("exp"));
                        jobset.setJob_expir(jsonobj1.getString("expires"));
                        jobset.setJob_id(jsonobj1.getString("job_id"));
                        jobset.setJob_loc(jsonobj1.getString("location"));
                        jobset.setJob_tit(jsonobj1.getString("title"));
                        jobset.setJob_tm(jsonobj1.getString("time"));
                        jobset.setJob_sal(jsonobj1.getString("salary"));
                        jobset.setJob_token(jsonobj1.getString("job_token"));
                        jobset.setShare_job(jsonobj1.getString("share_content"));
                        jobset.setReference_type(jsonobj1.getString("reference_type"));
                        jobset.setIs_applied(jsonobj1.getString("is_applied"));
                        jobset.setReflink(jsonobj1.getString("reference_link"));
                        rows.add(jobset);
                    }
                    // flag is set only after a full successful parse. If an exception is thrown,
                    // flag stays false, as onPreExecute cleared it.
                    flag = true;
                } else {
                    flag = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Network and other non-JSON failures are reported to the app's exception tracker;
                // JSON errors above are only printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // All UI work is skipped when the fragment is no longer attached to an activity.
            if (getActivity() == null) return;
            pd.dismiss();
            // rows is null only when an exception came before it was created, and in that case the
            // current list is kept.
            if (rows != null) {
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
            }
            // Without flag, only a toast is shown, though a non-OK reply has already emptied the
            // list above.
            if (flag) {
                if (CustomListViewValuesArr1.size() == 0) {
                    joblist.setVisibility(View.GONE);
                    activeJobs.setVisibility(View.VISIBLE);
                } else {
                    joblist.setVisibility(View.VISIBLE);
                    activeJobs.setVisibility(View.GONE);
                    adapter1.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Next-page loader: posts page_id from inc and appends the returned rows to the existing list.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;
        /**
         * A new list is created for each task instance, so a failed page leaves it empty and
         * nothing is appended.
         */
        ArrayList<JobSetters> rows = new ArrayList<JobSetters>();

        @Override
        protected void onPreExecute() {
            // An inline spinner below the list takes the place of the blocking dialog that getList
            // uses.
            progress.setVisibility(View.VISIBLE);
            flag = false;
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("user_id", userId);
                // inc goes up only in onPostExecute after success, so a failed page is requested
                // again with the same number on the next bottom scroll.
                jsonobj.put("page_id", inc);
                jsonobj.put("domain", item);

                HttpParams Hpar = (HttpParams) new BasicHttpParams();
                HttpClient Client = new DefaultHttpClient(Hpar);
                String logV = jsonobj.toString();
                System.out.println("loginValid1234566:" + logV);
                System.out.println("loginValid12:" + "logV");
                // The request goes to loadappliedjobs.php. The reply is read from the same
                // results.active shape, but its count is ignored.
                HttpPost postMethod = new HttpPost(Utils.MasterUrl1 + "loadappliedjobs.php");
                postMethod.setHeader("Content-type",
                        "application/json");
                StringEntity input = new StringEntity(jsonobj.toString());
                input.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                postMethod.setEntity(input);
                org.apache.http.HttpResponse httpResponse = Client
                        .execute(postMethod);
                String responVal = EntityUtils.toString(
                        httpResponse.getEntity());
                JSONObject jsonResp = new JSONObject(
                        responVal);
                System.out.println("messageRegister12300:" + jsonResp.toString());
                System.out.println("jsonResponse:" + jsonResp);
                if (jsonResp.getString("status").equals("OK")) {
                    JSONObject jobj = jsonResp.getJSONObject("results");
                    JSONArray jarray = jobj.getJSONArray("active");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonobj1 = jarray.getJSONObject(i);
                        final JobSetters jobset = new JobSetters();
                        jobset.setJob_cmpy(jsonobj1.getString("company"));
                        jobset.setJob_dom(jsonobj1.getString("domain"));
                        jobset.setJob_exp(jsonobj1.getString("exp"));
                        jobset.setJob_expir(jsonobj1.getString("expires"));
                        jobset.setJob_id(jsonobj1.getString("job_id"));
                        jobset.setJob_loc(jsonobj1.getString("location"));
                        jobset.setJob_tit(jsonobj1.getString("title"));
                        jobset.setJob_tm(jsonobj1.getString("time"));
                        jobset.setJob_sal(jsonobj1.getString("salary"));
                        jobset.setShare_job(jsonobj1.getString("share_content"));
                        jobset.setReflink(jsonobj1.getString("reference_link"));
                        jobset.setReference_type(jsonobj1.getString("reference_type"));
                        jobset.setIs_applied(jsonobj1.getString("is_applied"));
                        // Rows are collected here and added to the adapter's list in onPostExecute.
                        rows.add(jobset);
                    }
                    flag = true;
                } else {
                    flag = false;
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
            // Cleared before the detach check so paging is not left blocked if the fragment goes
            // away mid-request.
            loadingMore = false;
            if (getActivity() == null) return;
            if (flag) {
                // Advancing inc only on success keeps the page number in step with the pages
                // actually appended.
                inc++;
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
            } else {
                // On failure, the toast text depends on ConnectionDetector's connectivity result
                // at this moment.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
