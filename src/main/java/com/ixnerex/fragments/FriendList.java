/*
 * Shows the friends of the user whose id is stored as userId in the "app" preferences, in a
 * RecyclerView that pages as the user scrolls. getList posts that id to friendslist.php, parses
 * each returned friend into a FriendSetters, replaces the shared list on the main thread, and
 * stores the server's count in total. LoadMore posts the page counter inc to loadfriendslist.php
 * and appends the rows it gets back. The scroll listener compares total with the list size to
 * decide whether reaching the end may start LoadMore. A swipe refresh starts again from the first
 * batch.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.FriendListRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FriendSetters;
import com.ixnerex.helpers.SimpleDivider;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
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

public class FriendList extends Fragment {

    TextView empty,fri_req_cnt;
    RecyclerView fri_req;
    FriendListRecyclerAdapter adapter;
    String id;
    String type;
    boolean flag = false;
    Resources res;
    Bundle b;
    SharedPreferences sharePref;
    ConnectionDetector cd;
    /**
     * This same list object is handed to the adapter in onCreateView. Both tasks change its
     * contents in place and then call notifyDataSetChanged, and they do it only in onPostExecute,
     * which runs on the main thread.
     */
    public ArrayList<FriendSetters> CustomListViewValuesArr = new ArrayList<FriendSetters>();
    private LinearLayoutManager lLayout;
    /**
     * Paging gate. It is set on every drag from total and the list size, and cleared as soon as a
     * LoadMore starts, so one drag that reaches the end starts at most one page request. It starts
     * true, so an onScrolled call before any drag can also pass the check.
     */
    private boolean userScrolled = true;
    ImageView back;
    /**
     * Server count kept as a string and parsed in the scroll listener. The initial "0" keeps
     * paging off until getList stores results.count, and a count that is not an integer string
     * would make Integer.parseInt throw there.
     */
    String total="0";
    /**
     * inc is the page_id sent by LoadMore. It starts at 1, grows by one after each successful page
     * and goes back to 1 on refresh. The other three hold the scroll listener's latest layout
     * readings.
     */
    int inc=1,visibleItemCount,totalItemCount,pastVisiblesItems;
    ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friend_list, container, false);

        empty = (TextView) rootView.findViewById(R.id.list_empty);
        fri_req = (RecyclerView) rootView.findViewById(R.id.fri_list);
        fri_req_cnt = (TextView) rootView.findViewById(R.id.tot_fri_list);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);

        cd = new ConnectionDetector(getActivity());
        // The tasks read userId from this preferences file on their background threads.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);

        empty.setText("No friends found");
        MyApplication.getInstance().trackScreenView("Friend List Screen - Android");
        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getList reloads the first batch, so the next LoadMore must ask for page 1 again,
                // not continue from the old counter.
                inc=1;
                new getList().execute();
                // The swipe spinner is stopped right away, and getList's modal ProgressDialog
                // shows progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        adapter = new FriendListRecyclerAdapter(getActivity(),
                CustomListViewValuesArr, res);
        fri_req.setAdapter(adapter);
        fri_req.setLayoutManager(new LinearLayoutManager(getActivity()));
        fri_req.addItemDecoration(new SimpleDivider(getActivity()));
        // This second LinearLayoutManager replaces the one set two lines above. It has to be the
        // attached one, because onScrolled reads its child and item counts.
        lLayout = new LinearLayoutManager(getActivity());
        fri_req.setLayoutManager(lLayout);

        // Loads the next page once the last item becomes visible
        fri_req.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Worked cases: a total of "5" leaves paging off. A total of "20" with 20 rows
                    // loaded also leaves it off. A total of "20" with 10 rows arms it.
                    if (Integer.parseInt(total)<= 8){
                        userScrolled = false;
                    }else if (Integer.parseInt(total)==CustomListViewValuesArr.size()){
                        userScrolled = false;
                    }else {
                        userScrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                // End-of-list test. With 6 rows on screen starting at position 4 out of 10 items,
                // 6 + 4 == 10, so the next page is requested. The gate is cleared first, so later
                // onScrolled calls in the same drag start no further tasks.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;

                    new LoadMore().execute();
                }

            }
        });

        // The first batch is fetched each time the view is created.
        new getList().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Friend List");

    }

    /**
     * Fetches the first batch and, on success, replaces the whole shown list with it. On failure
     * the old rows stay.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private final ArrayList<FriendSetters> loaded = new ArrayList<FriendSetters>();
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it, whatever
            // the outcome of the request.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // StrictMode.setThreadPolicy applies to the calling thread, which here is the
                // task's background thread, and permitAll turns off every check on it.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                // Rows are collected in a list owned by this task; the shared list is replaced
                // on the UI thread in onPostExecute, so the adapter never sees it change mid-draw.
                loaded.clear();

                // If no userId is stored, the empty default is sent as user_id anyway.
                String userId = sharePref.getString("userId","");

                JSONObject jsnobj = new JSONObject();
                jsnobj.put("user_id",userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String data = jsnobj.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:logV");
                // The body is a JSON object such as {"user_id":"42"}, sent with a JSON content
                // type.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "friendslist.php");

                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsnobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse getResponse = client.execute(request);
                HttpEntity entity = getResponse.getEntity();
                // The whole response body is read into a string before parsing. A body that is not
                // JSON throws JSONException, which is caught below and ends in a null result.
                String responseText = EntityUtils.toString(entity);
                JSONObject obj = new JSONObject(responseText);
                System.out.println("friendList:"+obj.toString());



                // Any status other than "OK" leaves flag untouched and returns null, which is
                // reported as an error.
                if (obj.getString("status").equals("OK")) {
                    JSONObject results = obj.getJSONObject("results");
                    JSONArray resuJsonArray = results.getJSONArray("friends");

                    // Written on the background thread and read later by the scroll listener on
                    // the main thread.
                    total= results.getString("count");

                    for (int i = 0; i < resuJsonArray.length(); i++) {
                        JSONObject item = resuJsonArray.getJSONObject(i);

                        FriendSetters setters = new FriendSetters();
                        setters.setF_cou(item.getString("course"));
                        setters.setF_deg(item.getString("education"));
                        setters.setF_id(item.getString("alumni_id"));
                        // The stored picture value is the profile field appended to
                        // Utils.profileUrl.
                        setters.setF_prf(Utils.profileUrl+item.getString("profile"));
                        setters.setF_name(item.getString("name"));
                        setters.setF_reqId(item.getString("request_id"));
                        setters.setF_year(item.getString("year"));
                        setters.setCountrycode(item.getString("country_code"));
                        // getString throws if any of these keys is missing, which aborts the loop
                        // so nothing from this response is shown.
                        setters.setMobile(item.getString("mobile"));

                        loaded.add(setters);
                    }
                    // flag is never reset to false anywhere; success is signalled by the
                    // returned result instead.
                    flag = true;
                    return "OK";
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
            // The dialog is dismissed before the attachment check, so it does not stay on screen
            // when the fragment has gone.
            pd.dismiss();
            // A null activity means the fragment is detached, so its views and the Toast context
            // are not touched.
            if (getActivity() == null) return;
            if (result != null) {
                // Clearing before adding makes a refresh replace the rows instead of appending
                // duplicates.
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(loaded);
                // Shows the number of rows in this batch, not the server total. For example, it
                // shows " 10" even when total is "25".
                fri_req_cnt.setText(" "+CustomListViewValuesArr.size());
                if (CustomListViewValuesArr.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // Reached on network errors, parse errors and non-OK statuses alike.
                Toast.makeText(getActivity(), "Error while getting account",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the next page and appends it. It uses the inline ProgressBar instead of a modal
     * dialog, so the list stays usable while loading.
     */
    class LoadMore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private final ArrayList<FriendSetters> loaded = new ArrayList<FriendSetters>();
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                String userId = sharePref.getString("userId", "");

                JSONObject jsnobj = new JSONObject();
                // For example, after getList and one successful page, inc is 2 and the body is
                // {"page_id":2,"user_id":"42"}.
                jsnobj.put("page_id",inc);
                jsnobj.put("user_id",userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String data = jsnobj.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadfriendslist.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsnobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse getResponse = client.execute(request);
                HttpEntity entity = getResponse.getEntity();
                String responseText = EntityUtils.toString(entity);
                JSONObject obj = new JSONObject(responseText);
                // The count is not read here, so total keeps the value from the last getList.
                if (obj.getString("status").equals("OK")) {
                    JSONObject results = obj.getJSONObject("results");
                    JSONArray resuJsonArray = results.getJSONArray("friends");

                    for (int i = 0; i < resuJsonArray.length(); i++) {
                        JSONObject item = resuJsonArray.getJSONObject(i);

                        FriendSetters setters = new FriendSetters();

                        setters.setF_cou(item.getString("course"));
                        setters.setF_deg(item.getString("education"));
                        setters.setF_id(item.getString("alumni_id"));
                        setters.setF_prf(Utils.profileUrl + item.getString("profile"));
                        setters.setF_name(item.getString("name"));
                        setters.setF_reqId(item.getString("request_id"));
                        setters.setF_year(item.getString("year"));
                        setters.setCountrycode(item.getString("country_code"));
                        setters.setMobile(item.getString("mobile"));
                        loaded.add(setters);
                    }
                    flag = true;
                    return "OK";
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
            progress.setVisibility(View.GONE);
            if (getActivity() == null) return;
            if (result != null) {
                // The counter moves only on success, so a failed page is requested again with the
                // same page_id on the next trigger.
                inc=inc+1;
                // Rows are appended to the shown list. The count label and empty view are not
                // updated here.
                CustomListViewValuesArr.addAll(loaded);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "Error while getting account",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

}
