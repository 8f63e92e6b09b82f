/*
 * Shows the stored user's trips in a RecyclerView, loaded from the server as JSON over HTTP POST.
 * onCreateView wires the views and starts getList1, which fetches the first batch and replaces the
 * list. A scroll listener starts loadMore once the last row is visible; loadMore sends the page
 * counter inc and appends the rows it gets back. Both tasks share arrayhashMaps (the adapter's
 * backing list), flag, total and inc, and both read and write them from their background and
 * UI-thread callbacks. The floating button opens TripssActivity.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.TripsDrawerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.TripssActivity;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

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

public class MyTripsList extends Fragment {
    TextView noTrips;
    SharedPreferences sharePref;
    FloatingActionButton1 postNeed;
    LinearLayout postNeedLayout;
    /**
     * The adapter holds this same list object, so the tasks change it in place with clear and
     * addAll and then call notifyDataSetChanged instead of giving the adapter a new list.
     */
    ArrayList<HashMap<String,Object>> arrayhashMaps = new ArrayList<HashMap<String, Object>>();
    TripsDrawerAdapter adapter;
    RecyclerView recyclerView;
    /**
     * flag is cleared before each request and set once it succeeds.
     */
    boolean flag = false,userScrolled=false;
    ProgressBar progress;
    LinearLayoutManager linearLayoutManager;
    /**
     * inc is the page_id that loadMore sends. It starts at 1, is reset to 1 on swipe refresh, and
     * goes up by one only after a page loads with status OK.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems,inc=1;
    /**
     * Holds the server's "count" string from the last OK getList1 response. It stays empty until
     * then, which keeps paging off. The scroll listener parses it with Integer.parseInt, so a
     * count that is not numeric would throw there.
     */
    String total = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View rootView = inflater.inflate(
                R.layout.my_trips, container, false);
        postNeedLayout = (LinearLayout)rootView.findViewById(R.id.postNeedLayout);
        postNeedLayout.setVisibility(View.GONE);
        postNeed = (FloatingActionButton1)rootView.findViewById(R.id.load_more);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TripssActivity.class);
                // The extra is put as the String "0", not an int, so the receiver must read it as
                // a string.
                intent.putExtra("trips", "0");
                startActivity(intent);
            }
        });
        postNeed.setIcon(R.mipmap.fab_pencil);
        // Both tasks read "userId" from this "app" preferences file and fall back to an empty
        // string.
        sharePref = getActivity().getSharedPreferences("app",Context.MODE_PRIVATE);
        noTrips = (TextView)rootView.findViewById(R.id.noTrips);
        progress = (ProgressBar)rootView.findViewById(R.id.progress);
        noTrips.setVisibility(View.GONE);
        sharePref.getString("userId","");
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting inc means the next loadMore after a refresh sends page_id 1 again, as
                // it does after the first load.
                inc=1;
                new getList1().execute();
                // The spinner stops at once and does not wait for the task; getList1 shows its own
                // blocking dialog instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        adapter = new TripsDrawerAdapter(getActivity(),arrayhashMaps);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //check for scroll state
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(total.isEmpty())
                    {
                        userScrolled = false;
                    }
                    else if(Integer.parseInt(total) <= 5)
                    {
                        userScrolled = false;
                    }
                    else if(Integer.parseInt(total) == arrayhashMaps.size())
                    {
                        userScrolled = false;
                    }
                    else {
                        userScrolled = true;
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are the count of attached rows, the adapter's item count and the first
                // visible position. They are kept in fields but used only in this check.
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // The last row is on screen when first visible plus visible count equals the
                // total. For example, first visible 6 plus 4 visible rows gives 10, which equals
                // 10 items. userScrolled is cleared before the task starts, so the many onScrolled
                // calls in one gesture start only one loadMore.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    userScrolled = false;
                    new loadMore().execute();
                }
            }
        });
        MyApplication.getInstance().trackScreenView("My Trips Screen - Android");
        // Every new view, including one rebuilt after the fragment's view was destroyed, triggers
        // a fresh first-page load.
        new getList1().execute();
        return rootView;
    }

    /**
     * Fetches the user's first batch of trips and the total count, then replaces the whole list on
     * the UI thread.
     */
    public class getList1 extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> trips;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String UserID = sharePref.getString("userId","");
                // The permissive thread policy is applied to the AsyncTask worker thread that runs
                // this method.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject orgObj = new JSONObject();
                orgObj.put("user_id", UserID);
                HttpParams myParams = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(myParams);
                String loginvalue = orgObj.toString();
                System.out.println("loginValidfgerterDDDD:" + loginvalue.toString());
                System.out.println("loginValid12:log" + "V");

                // The request body is {"user_id": id} with no page number. The response is
                // expected to have "status" and, when that is "OK", a "results" object with
                // "count" and "trips".
                HttpPost httppost = new HttpPost(Utils.MasterUrl+"mytrips.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(orgObj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);

                // Any failure here or below is caught and printed: network errors, a body that is
                // not JSON, or a missing key. In each case flag stays false.
                String resp = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(resp);
                System.out.println("messageRegister123:" + jsonObject.toString());
                // Replaced before checking status, so a non-OK response still empties the list;
                // onPostExecute puts the trips in the adapter's list on the UI thread.
                trips = new ArrayList<HashMap<String, Object>>();
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject jarray = jsonObject.getJSONObject("results");
                    // total is written on the worker thread and read by the scroll listener on the
                    // UI thread.
                    total = jarray.getString("count");
                    System.out.println("jsovAaaadgdgd:"+jsonObject);
                    JSONArray jsonArray = jarray.getJSONArray("trips");
                    System.out.println("jsovAaaa:"+jsonArray);
                    // Each trip becomes a HashMap of string values under the keys the adapter
                    // reads. The server's "education" field is stored as "degree". getString
                    // throws on any missing field, which ends the loop with trips holding only the
                    // rows parsed before it, and flag stays false.
                    for ( int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        HashMap<String,Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("from_full_date", jobj.getString("from_full_date"));
                        hashMap.put("id", jobj.getString("id"));
                        hashMap.put("user_id", jobj.getString("user_id"));
                        hashMap.put("name", jobj.getString("name"));
                        hashMap.put("year", jobj.getString("year"));
                        hashMap.put("degree", jobj.getString("education"));
                        hashMap.put("pic", jobj.getString("pic"));
                        hashMap.put("from_month_year", jobj.getString("from_month_year"));
                        hashMap.put("from_day", jobj.getString("from_day"));
                        hashMap.put("from_day_name", jobj.getString("from_day_name"));
                        hashMap.put("to_full_date", jobj.getString("to_full_date"));
                        hashMap.put("to_month_year", jobj.getString("to_month_year"));
                        hashMap.put("to_day", jobj.getString("to_day"));
                        hashMap.put("to_day_name", jobj.getString("to_day_name"));
                        hashMap.put("location", jobj.getString("location"));
                        hashMap.put("purpose", jobj.getString("purpose"));
                        hashMap.put("description", jobj.getString("description"));
                        hashMap.put("posted_on", jobj.getString("posted_on"));
                        hashMap.put("expired_status", jobj.getString("expired_status"));
                        System.out.println("fordgeer:"+jobj.getString("from_full_date"));
                        trips.add(hashMap);
                    }
                    flag = true;
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception o) {
                o.printStackTrace();
            }
            // The result is always null; onPostExecute works from the trips and flag fields
            // instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Returns without touching any views when the fragment is no longer attached to an
            // activity.
            if (getActivity() == null) return;
            pd.dismiss();
            // trips is null only if an exception happened before it was assigned, such as a
            // network or parse failure, and then the shown list is kept. Otherwise the list is
            // replaced, and a non-OK status replaces it with an empty list.
            if (trips != null) {
                arrayhashMaps.clear();
                arrayhashMaps.addAll(trips);
                adapter.notifyDataSetChanged();
            }
            // The empty-state text changes only after an OK response, so a failed request leaves
            // it as it was.
            if (flag) {
                if(arrayhashMaps.size() == 0)
                {
                    noTrips.setVisibility(View.VISIBLE);
                }
                else
                {
                    noTrips.setVisibility(View.GONE);
                }
            }
        }
    }

    // Loads the next page of trips into the list
    public class loadMore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        /**
         * Created up front, so onPostExecute never sees null, but its rows are added only when
         * flag is true.
         */
        ArrayList<HashMap<String, Object>> trips = new ArrayList<HashMap<String, Object>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // Uses the inline ProgressBar instead of a dialog, so the list stays scrollable while
            // a page loads.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String UserID = sharePref.getString("userId","");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject orgObj = new JSONObject();
                orgObj.put("user_id", UserID);
                // page_id takes the value of inc when the request is built. inc changes only in
                // onPostExecute, so two pages in flight at once would both send the same value.
                orgObj.put("page_id", inc);
                HttpParams myParams = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(myParams);
                String loginvalue = orgObj.toString();
                System.out.println("loginValidfgerterDDDD:" + loginvalue.toString());
                System.out.println("loginValid12:log" + "V");

                // total is not updated from this endpoint, so the paging check keeps using the
                // count from the last getList1.
                HttpPost httppost = new HttpPost(Utils.MasterUrl+"loadmytrips.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(orgObj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);

                String resp = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject = new JSONObject(resp);
                System.out.println("messageRegister123:" + jsonObject.toString());
                // Each trip is mapped to the same keys as in getList1. A missing field stops the
                // loop and leaves flag false, so the partial page is discarded.
                if (jsonObject.getString("status").equals("OK")){
                    JSONObject jarray = jsonObject.getJSONObject("results");
                    System.out.println("jsovAaaadgdgd:"+jsonObject);
                    JSONArray jsonArray = jarray.getJSONArray("trips");
                    System.out.println("jsovAaaa:"+jsonArray);
                    for ( int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        HashMap<String,Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("from_full_date", jobj.getString("from_full_date"));
                        hashMap.put("id", jobj.getString("id"));
                        hashMap.put("user_id", jobj.getString("user_id"));
                        hashMap.put("name", jobj.getString("name"));
                        hashMap.put("year", jobj.getString("year"));
                        hashMap.put("degree", jobj.getString("education"));
                        hashMap.put("pic", jobj.getString("pic"));
                        hashMap.put("from_month_year", jobj.getString("from_month_year"));
                        hashMap.put("from_day", jobj.getString("from_day"));
                        hashMap.put("from_day_name", jobj.getString("from_day_name"));
                        hashMap.put("to_full_date", jobj.getString("to_full_date"));
                        hashMap.put("to_month_year", jobj.getString("to_month_year"));
                        hashMap.put("to_day", jobj.getString("to_day"));
                        hashMap.put("to_day_name", jobj.getString("to_day_name"));
                        hashMap.put("location", jobj.getString("location"));
                        hashMap.put("purpose", jobj.getString("purpose"));
                        hashMap.put("description", jobj.getString("description"));
                        hashMap.put("posted_on", jobj.getString("posted_on"));
                        hashMap.put("expired_status", jobj.getString("expired_status"));
                        System.out.println("fordgeer:"+jobj.getString("from_full_date"));
                        trips.add(hashMap);
                    }
                    flag = true;
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception o) {
                o.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
            if (flag) {
                // The new rows are appended as they come and not checked against rows already
                // listed. Because inc moves on only after success, a failed page is asked for
                // again on the next scroll to the end.
                arrayhashMaps.addAll(trips);
                inc++;
                // The size can be 0 here only when the list was already empty and the page had no
                // trips.
                if(arrayhashMaps.size() == 0)
                {
                    noTrips.setVisibility(View.VISIBLE);
                }
                else
                {
                    noTrips.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
