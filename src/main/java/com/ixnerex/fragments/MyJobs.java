/*
 * Shows the signed-in user's posted jobs in a RecyclerView placed inside a NestedScrollView, with
 * paging driven by the scroll view. On creation and on swipe-to-refresh, getList posts the user id
 * and the selected domain to myjobs.php, replaces the shared list and records the server's total
 * in countLoad. Scrolling to the bottom starts Loadmore, which posts page number inc to
 * loadmyjobs.php and appends the rows it gets back. Both tasks share flag,
 * CustomListViewValuesArr1, countLoad and loadingMore: flag and countLoad are written on the
 * worker thread and read on the main thread. The domain filter comes from the host activity's
 * intent extras.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.MyJobsAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostNewJob;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectJobDomain;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JobSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

public class MyJobs extends Fragment {

    RecyclerView joblist;
    /**
     * Page number sent by Loadmore; it starts at 1, is reset to 1 on refresh and rises only after
     * a page is appended.
     */
    int inc = 1;
    String count = "";
    TextView job_cnt;

    Context ctx;
    /**
     * The "app" preferences; both tasks read "userId" from them on their worker threads.
     */
    SharedPreferences sharePref;
    MyJobsAdapter adap;
    /**
     * Used only after a failed Loadmore, to pick which toast to show.
     */
    ConnectionDetector cd;

    ProgressBar progress;
    TextView activeJobs, text;
    /**
     * Static, so every instance of this fragment shares one label; it shows the active domain
     * filter.
     */
    public static TextView searchText;

    /**
     * Shared success flag for both tasks; each task clears it before its request, so it is true
     * only when that load succeeded.
     */
    boolean flag = false;

    int vis_cnt = 30;
    int temp_cnt = 0;

    Button loadmr;

    ArrayList<JobSetters> list = new ArrayList<>();
    /**
     * Backing list handed to adapter1. getList replaces its contents and Loadmore appends to it,
     * both from onPostExecute on the main thread.
     */
    ArrayList<JobSetters> CustomListViewValuesArr1 = new ArrayList<JobSetters>();

    MyJobsAdapter adapter1;
    Resources res;

    /**
     * Filled from lLayout by the scroll listener each time the scroll view reaches its bottom.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Recomputed on every bottom-reaching scroll from countLoad and the list size before it is
     * tested.
     */
    boolean userScrolled = false;
    /**
     * Set just before a Loadmore starts and cleared in its onPostExecute, so only one page request
     * is in flight.
     */
    boolean loadingMore = false;

    /**
     * Total job count reported by the server, stored as a string; it stays empty until getList
     * succeeds, and the scroll listener treats an empty value as no further pages.
     */
    String countLoad = "";

    FloatingActionButton1 floatting_btn;
    /**
     * Created after the scroll listener is registered; the listener reads it only when a scroll
     * event fires.
     */
    LinearLayoutManager lLayout;
    /**
     * Domain filter sent as "domain" in both requests; it stays empty unless the activity was
     * opened from the filter tab.
     */
    String item = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.active_jobs, null);

        joblist = (RecyclerView) view1.findViewById(R.id.act_job_list);
        job_cnt = (TextView) view1.findViewById(R.id.act_job_count);

        activeJobs = (TextView) view1.findViewById(R.id.alertText);

        activeJobs.setText("No My Jobs Present");
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());

        floatting_btn = (FloatingActionButton1) view1.findViewById(R.id.floatting_btn);
        floatting_btn.setIcon(R.mipmap.fab_pencil);
        // Opens PostNewJob with "jobs" set to "0".
        floatting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent it3 = new Intent(getActivity(), PostNewJob.class);

                it3.putExtra("jobs", "0");
                startActivity(it3);
            }
        });
        searchText = (TextView) view1.findViewById(R.id.searchText);

        view1.findViewById(R.id.linear1).requestFocus();
        // Opens SelectJobDomain with "checkProfession" set to "2".
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it3 = new Intent(getActivity(), SelectJobDomain.class);
                it3.putExtra("checkProfession", "2");
                startActivity(it3);
            }
        });
        // getStringExtra returns null when "tabValidation" is absent, so equals throws a
        // NullPointerException. The catch then shows "Filter Category" and leaves item at its
        // current value, which is "" on a first load.
        try {
            // With "tabValidation" equal to "2", "values" is the label shown and "values1" is the
            // domain sent to the server.
            if (getActivity().getIntent().getStringExtra("tabValidation").equals("2")) {
                searchText.setText(getActivity().getIntent().getStringExtra("values"));
                item = getActivity().getIntent().getStringExtra("values1");
            } else {
                searchText.setText("");
                item = "";
            }
        } catch (NullPointerException e) {
            searchText.setText("Filter Category");
            e.printStackTrace();
        }
        MyApplication.getInstance().trackScreenView("Careers My jobs Screen - Android");

        NestedScrollView sv = (NestedScrollView) view1.findViewById(R.id.scroll);
        sv.setSmoothScrollingEnabled(true);
        sv.smoothScrollTo(0, view1.getTop());

        // With nested scrolling off, the outer NestedScrollView handles the scroll gestures, which
        // is why paging is detected on the scroll view and not on the RecyclerView.
        joblist.setFocusable(false);
        joblist.setNestedScrollingEnabled(false);

        // Loads the next page once the user scrolls down to the end of the list
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view holds the content whose height decides where
                // the bottom is.
                final View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    // Fires only while scrolling down and at the bottom. For content 3000 px tall
                    // in a 1200 px viewport, it fires once scrollY reaches 1800.
                    if (scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();

                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + countLoad);

                        // isEmpty is tested first, so parseInt never sees an empty string. Paging
                        // stays off until getList has stored a total, and for totals below 5; for
                        // example, countLoad "3" never pages.
                        if (countLoad.isEmpty() || Integer.parseInt(countLoad) < 5) {

                            userScrolled = false;
                        } else {
                            // When every job the server counted is already listed (for example
                            // "42" with 42 rows), no request is made.
                            if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                                userScrolled = false;
                            } else {
                                userScrolled = true;
                            }
                        }

                        // Needs no load in progress and the last item in view: the first visible
                        // position plus the visible count must equal the item count.
                        if (userScrolled && !loadingMore
                                && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            userScrolled = true;

                            if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                                userScrolled = false;

                            } else {

                                // Set before execute so that scroll events arriving during the
                                // request don't start a second Loadmore.
                                loadingMore = true;
                                new Loadmore().execute();
                            }

                        }
                    }
                }
            }
        });

        // The adapter keeps a reference to CustomListViewValuesArr1, so later changes to that list
        // show up after notifyDataSetChanged.
        adapter1 = new MyJobsAdapter(getActivity(), CustomListViewValuesArr1, res, "active");
        joblist.setAdapter(adapter1);

        lLayout = new LinearLayoutManager(getActivity());
        joblist.setLayoutManager(lLayout);
        progress = (ProgressBar) view1.findViewById(R.id.progress);

        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view1.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Paging restarts from page 1 after the list is replaced.
                        inc = 1;
                        userScrolled = true;
                        new getList().execute();

                        // Cleared at once; getList's ProgressDialog shows the wait instead of the
                        // refresh spinner.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Initial load; paging stays disabled until it stores countLoad.
        new getList().execute();
        ctx = view1.getContext();

        return view1;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("My Jobs");
    }

    /**
     * Fetches the user's jobs for the current domain and replaces the whole list with them.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Stays null if the request or the parsing fails before the response is read, and
         * onPostExecute then leaves the list untouched.
         */
        ArrayList<JobSetters> rows;

        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // Cleared on the main thread before the worker runs, so a failed request leaves it
            // false.
            flag = false;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // Relaxes the thread policy for the thread this runs on; the request itself
                // already runs off the main thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");

                JSONObject jsonparam = new JSONObject();

                // Request body has the form {"user_id": ..., "domain": ...}; userId falls back to
                // "" when no id is stored.
                jsonparam.put("user_id", userId);
                jsonparam.put("domain", item);

                BasicHttpParams params1 = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(params1);

                String jsonstring1 = jsonparam.toString();
                System.out.println("loginValid1234566:" + jsonstring1);

                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "myjobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparam.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                // Blocking call; any network failure goes to the generic catch, which reports it
                // through trackException.
                HttpResponse response = client.execute(request);
                String messageRegister = EntityUtils.toString(response.getEntity());

                // A reply that is not JSON throws JSONException, which skips flag = true.
                JSONObject jsonResponse = new JSONObject(messageRegister);
                System.out.println("messageRegister1231110:" + jsonResponse.toString());
                System.out.println("jsonResponse0001:" + jsonResponse);
                // The list is cleared before the status is checked, so a non-OK reply leaves it
                // empty; the clearing happens in onPostExecute, which notifies the adapter.
                rows = new ArrayList<>();

                if (jsonResponse.getString("status").equals("OK")) {

                    JSONObject jb = jsonResponse.getJSONObject("results");

                    // Server total as a string, for example "42"; the scroll listener compares it
                    // with the list size to decide whether more pages exist.
                    countLoad = jb.getString("count");

                    JSONArray results = jb.getJSONArray("myjobs");
                    // Any element missing one of these keys throws JSONException, so flag stays
                    // false even though rows may already hold earlier items.
                    for (int k = 0; k < results.length(); k++) {
                        final JobSetters job_obj = new JobSetters();

                        JSONObject jobs = results.getJSONObject(k);

                        job_obj.setJob_cmpy(jobs.getString("company"));
                        job_obj.setJob_dom(jobs.getString("domain"));
                        job_obj.setJob_exp(jobs.getString("exp"));
                        job_obj.setJob_expir(jobs.getString("expires"));
                        job_obj.setJob_id(jobs.getString("job_id"));
                        job_obj.setJob_loc(jobs.getString("location"));
                        job_obj.setJob_tit(jobs.getString("title"));
                        job_obj.setJob_tm(jobs.getString("time"));
                        job_obj.setJob_sal(jobs.getString("salary"));
                        job_obj.setJob_token(jobs.getString("job_token"));
                        job_obj.setShare_job(jobs.getString("share_content"));
                        job_obj.setApplication(jobs.getString("apply_count"));
                        job_obj.setPersonal(jobs.getString("reference_type"));
                        job_obj.setStatus(jobs.getString("approval_status"));

                        // Rows are collected on the worker thread and copied into the adapter's
                        // list in onPostExecute.
                        rows.add(job_obj);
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // Dismissed first so the dialog closes on every outcome.
            pd.dismiss();
            // Copies the rows into the adapter's list here, on the main thread, instead of
            // changing it from the worker.
            if (rows != null) {
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
            }
            // An OK reply with no jobs hides the list and shows the "No My Jobs Present" text.
            if (flag) {
                System.out.println("myjobsVV:" + CustomListViewValuesArr1.size());
                if (CustomListViewValuesArr1.size() == 0) {
                    joblist.setVisibility(View.GONE);
                    activeJobs.setVisibility(View.VISIBLE);
                } else {
                    adapter1.notifyDataSetChanged();
                    joblist.setVisibility(View.VISIBLE);
                    activeJobs.setVisibility(View.GONE);
                }

            } else {
                // Shown for a non-OK status as well as for any exception.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the page numbered inc and appends it to the list; only one load runs at a time.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Starts empty, so on success the append adds only this page's rows.
         */
        ArrayList<JobSetters> rows = new ArrayList<>();

        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            // Shows the small progress bar rather than a dialog, so the list stays usable while
            // the next page loads.
            progress.setVisibility(View.VISIBLE);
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

                JSONObject jsonparam = new JSONObject();

                jsonparam.put("user_id", userId);
                // Cleared on the worker thread before the request, so any exception or non-OK
                // status leaves it false.
                flag = false;
                // Sends the current page number; inc changes only in onPostExecute, after a
                // success.
                jsonparam.put("page_id", inc);
                jsonparam.put("domain", item);

                BasicHttpParams params1 = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(params1);

                String jsonstring1 = jsonparam.toString();
                System.out.println("loginValid1234566:" + jsonstring1);

                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadmyjobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonparam.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String messageRegister = EntityUtils.toString(response.getEntity());

                JSONObject jsonResponse = new JSONObject(messageRegister);
                System.out.println("messageRegister12300:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);

                if (jsonResponse.getString("status").equals("OK")) {

                    JSONObject jb = jsonResponse.getJSONObject("results");

                    // Unlike getList, this reply does not update countLoad.
                    JSONArray results = jb.getJSONArray("myjobs");
                    for (int k = 0; k < results.length(); k++) {
                        final JobSetters job_obj = new JobSetters();

                        JSONObject jobs = results.getJSONObject(k);

                        job_obj.setJob_cmpy(jobs.getString("company"));
                        job_obj.setJob_dom(jobs.getString("domain"));
                        job_obj.setJob_exp(jobs.getString("exp"));
                        job_obj.setJob_expir(jobs.getString("expires"));
                        job_obj.setJob_id(jobs.getString("job_id"));
                        job_obj.setJob_loc(jobs.getString("location"));
                        job_obj.setJob_tit(jobs.getString("title"));
                        job_obj.setJob_tm(jobs.getString("time"));
                        job_obj.setJob_sal(jobs.getString("salary"));
                        job_obj.setJob_token(jobs.getString("job_token"));
                        job_obj.setShare_job(jobs.getString("share_content"));
                        job_obj.setApplication(jobs.getString("apply_count"));
                        job_obj.setPersonal(jobs.getString("reference_type"));
                        job_obj.setStatus(jobs.getString("approval_status"));

                        rows.add(job_obj);
                    }

                    // A non-OK reply leaves flag false, as it was cleared before the request.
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
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Cleared on every outcome, so the next bottom-reaching scroll can try again.
            loadingMore = false;
            if (flag) {

                // Advanced only on success, so a failed page is requested again with the same
                // number.
                inc++;
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
            } else if (!cd.isConnectingToInternet()) {
                Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
