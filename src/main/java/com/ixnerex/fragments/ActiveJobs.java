/*
 * Shows the signed-in user's active job listings in a paged list, optionally filtered by a domain
 * taken from the host activity's intent. getList posts the user id and domain to the activejobs
 * endpoint, records the server's total count and replaces the adapter's rows. Loadmore posts the
 * same fields plus a page number and appends the next batch. A listener on the enclosing
 * NestedScrollView starts Loadmore when the user scrolls down to the bottom, the total is at least
 * 5 and fewer rows than the total are loaded. Pull-to-refresh reruns getList from page one, and
 * both tasks share the page counter, the success flag and the list behind adapter1.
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

public class ActiveJobs extends Fragment {
    TextView job_cnt, activeJobs;
    RecyclerView joblist;
    Resources res;
    JobRecyclerAdapter adap;
    Context ctx;
    FloatingActionButton1 floatting_btn;
    LinearLayoutManager lLayout;
    /**
     * Scroll metrics read from lLayout on each downward scroll at the bottom; together they decide
     * whether the last row is in view.
     */
    int visibleItemCount;
    int totalItemCount;
    JobRecyclerAdapter adapter1;
    Button loadmr;
    int pastVisiblesItems;
    /**
     * Page number sent as page_id by Loadmore; starts at 1, rises by one after each successful
     * Loadmore and is reset to 1 by pull-to-refresh.
     */
    int inc = 1;
    String count = "";
    /**
     * Success flag shared by both tasks: cleared in onPreExecute, set in doInBackground only when
     * the status is OK and every row parsed, and read in onPostExecute to choose between showing
     * rows and a toast.
     */
    boolean flag = false;
    int vis_cnt = 30, temp_cnt = 0;
    /**
     * Server total of active jobs, as a string, from the last OK getList response; while it is
     * null the scroll listener returns without loading.
     */
    String countLoad;
    ArrayList<JobSetters> list = new ArrayList<JobSetters>();
    /**
     * Backing list handed to adapter1; getList replaces its contents and Loadmore appends to it,
     * each followed by notifyDataSetChanged.
     */
    ArrayList<JobSetters> CustomListViewValuesArr1 = new ArrayList<JobSetters>();
    SharedPreferences sharePref;
    ConnectionDetector cd;
    boolean userScrolled = false;
    /**
     * Keeps a second Loadmore from starting while one runs; set just before execute and cleared in
     * its onPostExecute.
     */
    boolean loadingMore = false;
    ProgressBar progress;
    /**
     * Domain filter sent with every request; empty unless the host intent carries tabValidation
     * "0".
     */
    String item = "";
    /**
     * Static, so it holds the label view from the most recently created instance of this fragment.
     */
    public static TextView searchText;
    TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_jobs, null);
        joblist = view.findViewById(R.id.act_job_list);
        job_cnt = view.findViewById(R.id.act_job_count);
        activeJobs = view.findViewById(R.id.alertText);
        sharePref = getActivity().getSharedPreferences("app",
                Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        floatting_btn = view.findViewById(R.id.floatting_btn);
        floatting_btn.setIcon(R.mipmap.fab_pencil);
        progress = view.findViewById(R.id.progress);
        view.findViewById(R.id.linear1).requestFocus();
        floatting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PostNewJob.class);
                intent.putExtra("jobs", "0");
                startActivity(intent);
            }
        });
        searchText = view.findViewById(R.id.searchText);
        MyApplication.getInstance().trackScreenView("Careers Active Jobs Screen - Android");
        // When tabValidation is "0", values1 becomes the domain sent to the server and values the
        // label shown; any other value clears the domain and blanks the label. A missing
        // tabValidation makes value null, so equals throws and the catch shows the default "Filter
        // Category" label instead.
        try {
            String value = getActivity().getIntent().getStringExtra("tabValidation");
            String value1 = "";
            if (value.equals("0")) {
                item = getActivity().getIntent().getStringExtra("values1");
                value1 = getActivity().getIntent().getStringExtra("values");
            } else {
                item = "";
            }
            searchText.setText(value1);
        } catch (NullPointerException e) {
            searchText.setText("Filter Category");
            e.printStackTrace();
        }
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectJobDomain.class);
                intent.putExtra("checkProfession", "0");
                startActivity(intent);
            }
        });

        // execute runs onPreExecute here on the main thread, but onPostExecute is posted to the
        // main thread and so runs after onCreateView returns, by which time adapter1 is assigned.
        new getList().execute();
        lLayout = new LinearLayoutManager(getActivity());
        adapter1 = new JobRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res, "active");
        joblist.setAdapter(adapter1);
        joblist.setLayoutManager(lLayout);
        final SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page one. The swipe spinner is stopped at once because
                // getList shows its own progress dialog.
                inc = 1;
                userScrolled = true;
                new getList().execute();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        NestedScrollView scroll = view.findViewById(R.id.scroll);
        scroll.setSmoothScrollingEnabled(true);
        scroll.smoothScrollTo(0, view.getTop());
        joblist.setFocusable(false);
        // With nested scrolling off, the RecyclerView moves with the outer NestedScrollView, so
        // paging is driven by that view's scroll events rather than the list's own.
        joblist.setNestedScrollingEnabled(false);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // We take the last son in the scrollview
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    // diff is how far the scroll view can scroll: child height minus viewport
                    // height. For example, a 3000 px child in a 1200 px view gives 1800, so a
                    // scrollY of 1800 or more means the bottom is reached.
                    int diff = (view.getMeasuredHeight() - (v.getMeasuredHeight()));

                    // if we have just arrived to the end of the scrollview
                    if (scrollY >= diff) {
                        // Only downward movement counts, so scrolling back up at the bottom does
                        // not trigger a load.
                        if (scrollY > oldScrollY) {
                            visibleItemCount = lLayout.getChildCount();
                            totalItemCount = lLayout.getItemCount();
                            pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                            System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + countLoad);

                            if (countLoad == null) {
                                return;
                            }
                            // More pages are expected only when the total is at least 5 and
                            // differs from the rows loaded so far. With countLoad "42" and 30 rows
                            // loaded, userScrolled becomes true; "42" with 42 rows stops paging.
                            int count = Integer.parseInt(countLoad);
                            if (count < 5) {
                                userScrolled = false;

                            } else if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                                userScrolled = false;

                            } else {
                                userScrolled = true;

                            }
                            if (userScrolled) {
                                // When the first visible position plus the number of laid-out
                                // children equals the item count, the last row is in view; for
                                // example 20 + 10 = 30.
                                if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                                    if (Integer.parseInt(countLoad) == CustomListViewValuesArr1.size()) {
                                        userScrolled = false;

                                    } else if (!loadingMore) {
                                        loadingMore = true;
                                        new Loadmore().execute();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
        ctx = view.getContext();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks a screen view on every resume, separately from the one sent when the view is
        // created.
        MyApplication.getInstance().trackScreenView("Active Jobs");
    }

    /**
     * Loads the first batch of active jobs for the current user and domain, replacing whatever the
     * list held. A non-cancelable progress dialog covers the screen until onPostExecute dismisses
     * it.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";
        ArrayList<JobSetters> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            flag = false;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The user id comes from the "app" preferences and is sent as an empty string if
                // none is stored.
                String id = sharePref.getString("userId", "");
                JSONObject jobj = new JSONObject();
                jobj.put("user_id", id);
                jobj.put("domain", item);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = jobj.toString();
                System.out.println("loginValid1234566:" + message);

                System.out.println("loginValid12:logV");

                // No page_id is sent here: the first batch comes from this endpoint and later
                // pages from loadactivejobs.php.
                HttpPost request = new HttpPost(Utils.MasterUrl1
                        + "activejobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jObj = new JSONObject(jsonString);
                System.out.println("messageRegister123:" + jObj.toString());
                System.out.println("jsonResponse:" + jObj);
                // The list is replaced only after a parsed response arrives. A failed request or
                // unparsable body keeps the old rows, but a non-"OK" status leaves the list empty.
                rows = new ArrayList<JobSetters>();
                if (jObj.getString("status").equals("OK")) {
                    JSONObject jresults = jObj.getJSONObject("results");
                    // count is the total the scroll listener compares against the loaded rows; it
                    // is only updated on an OK response.
                    countLoad = jresults.getString("count");
                    JSONArray jsonArray = jresults.getJSONArray("active");

                    // Every listed key must be present. A missing one throws JSONException, which
                    // leaves flag false but keeps the rows parsed so far, so onPostExecute shows
                    // those rows and also the error toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        final JobSetters schemeName = new JobSetters();
                        schemeName.setJob_cmpy(jobject.getString("company"));
                        schemeName.setJob_dom(jobject.getString("domain"));
                        schemeName.setJob_exp(jobject.getString("exp"));
                        schemeName.setJob_expir(jobject.getString("expires"));
                        schemeName.setJob_id(jobject.getString("job_id"));
                        schemeName.setJob_loc(jobject.getString("location"));
                        schemeName.setJob_tit(jobject.getString("title"));
                        schemeName.setJob_tm(jobject.getString("time"));
                        schemeName.setJob_sal(jobject.getString("salary"));
                        schemeName.setJob_token(jobject.getString("job_token"));
                        schemeName.setShare_job(jobject.getString("share_content"));
                        schemeName.setReference_type(jobject.getString("reference_type"));
                        schemeName.setIs_applied(jobject.getString("is_applied"));
                        schemeName.setReflink(jobject.getString("reference_link"));
                        rows.add(schemeName);
                    }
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
            if (rows != null) {
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
            }
            // Without flag, the same toast appears whether the failure was a network error, an
            // unparsable body or a non-OK status.
            if (flag) {
                // A successful empty result shows the "no jobs" text.
                if (CustomListViewValuesArr1.size() == 0) {
                    activeJobs.setVisibility(View.VISIBLE);
                } else {
                    adapter1.notifyDataSetChanged();
                    joblist.setVisibility(View.VISIBLE);
                    activeJobs.setVisibility(View.GONE);
                }

            } else
                Toast.makeText(getActivity(),
                        "Error while getting account", Toast.LENGTH_SHORT)
                        .show();
        }
    }

    /**
     * Fetches the next page of active jobs and appends it below the current rows. Only the inline
     * progress bar is shown, so the list stays usable while it runs.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url, userid = "";
        /**
         * rows is created for each task, so a failed page leaves nothing behind to append.
         */
        ArrayList<JobSetters> rows = new ArrayList<JobSetters>();

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            flag = false;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String id = sharePref.getString("userId", "");
                JSONObject jobj = new JSONObject();
                jobj.put("user_id", id);
                // page_id is the current inc: the first Loadmore after a load sends 1. inc only
                // advances when a page arrives, so a failed page is requested again on the next
                // scroll.
                jobj.put("page_id", inc);
                jobj.put("domain", item);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message = jobj.toString();
                System.out.println("loginValid1234566:" + message);

                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1
                        + "loadactivejobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jObj = new JSONObject(jsonString);
                System.out.println("messageRegister12300:" + jObj.toString());
                System.out.println("jsonResponse:" + jObj);
                // Unlike getList, this does not refresh countLoad, so the total from the first
                // batch decides when paging stops.
                if (jObj.getString("status").equals("OK")) {
                    JSONObject jresults = jObj.getJSONObject("results");
                    JSONArray jsonArray = jresults.getJSONArray("active");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        final JobSetters schemeName = new JobSetters();
                        schemeName.setJob_cmpy(jobject.getString("company"));
                        schemeName.setJob_dom(jobject.getString("domain"));
                        schemeName.setJob_exp(jobject.getString("exp"));
                        schemeName.setJob_expir(jobject.getString("expires"));
                        schemeName.setJob_id(jobject.getString("job_id"));
                        schemeName.setJob_loc(jobject.getString("location"));
                        schemeName.setJob_tit(jobject.getString("title"));
                        schemeName.setJob_tm(jobject.getString("time"));
                        schemeName.setJob_sal(jobject.getString("salary"));
                        schemeName.setJob_token(jobject.getString("job_token"));
                        schemeName.setShare_job(jobject.getString("share_content"));
                        schemeName.setReference_type(jobject.getString("reference_type"));
                        schemeName.setIs_applied(jobject.getString("is_applied"));
                        schemeName.setReflink(jobject.getString("reference_link"));
                        // The rows are appended on the main thread, never cleared, so they add to
                        // the batch getList loaded.
                        rows.add(schemeName);
                    }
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
            // loadingMore is cleared in both outcomes so that a later scroll can retry.
            loadingMore = false;
            progress.setVisibility(View.GONE);
            // On success the page counter advances, for example from 1 to 2 after page 1, and the
            // rows are appended. On failure the list and the counter are left unchanged.
            if (flag) {
                inc++;
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
            } else {
                // The toast wording depends on cd.isConnectingToInternet() checked after the
                // failure, which tells an offline device apart from server or parsing errors.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();

            }
        }
    }

}
