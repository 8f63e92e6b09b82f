/*
 * Lists the friend requests of the user whose id is stored as userId in the "app" preferences,
 * using the same load-then-page pattern. getList posts that id to friendrequests.php, replaces the
 * shared list and stores results.count in total. LoadMore posts the page counter inc to
 * loadfriendrequests.php and appends what it gets back. Both tasks return null from doInBackground
 * and signal success through their own ok field, which onPostExecute checks. When the fragment is
 * created it also copies id and type from the host activity's intent extras.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.FriendRequestRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.FriendSetters;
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

public class FriendRequest extends Fragment {

    TextView empty,fri_req_cnt;
    RecyclerView fri_req;
    FriendRequestRecyclerAdapter adapter;
    String id;
    String type;
    boolean flag = false;
    Resources res;
    Bundle b;
    ConnectionDetector cd;
    SharedPreferences sharePref;
    /**
     * This same list object is passed to the adapter. Both tasks change it only in onPostExecute
     * on the main thread, then call notifyDataSetChanged.
     */
    public ArrayList<FriendSetters> CustomListViewValuesArr = new ArrayList<FriendSetters>();
    private LinearLayoutManager lLayout;
    /**
     * Paging gate. It is recomputed on every drag and cleared when a LoadMore starts, so one drag
     * to the end starts at most one page load. Its initial true lets an onScrolled call before any
     * drag pass the check.
     */
    private boolean userScrolled = true;
    /**
     * Starts empty until the first successful load; the scroll callback keeps paging off while
     * it is empty.
     */
    String total = "";
    /**
     * inc is the page_id sent by LoadMore. It starts at 1, grows after each successful page and
     * resets to 1 on refresh. The rest are the scroll listener's latest layout readings.
     */
    int inc=1,visibleItemCount,totalItemCount,pastVisiblesItems;
    Button refresh;
    ImageView back;
    ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras come from the host activity's intent. When there are none, id and type stay null.
        b = getActivity().getIntent().getExtras();

        if (b != null) {
            id = b.getString("id");
            type = b.getString("type");
        }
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

        empty.setText("No friend requests found");
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        // Assigned before the adapter is built below, so the adapter receives this fragment's
        // Resources.
        res = getResources();
        cd = new ConnectionDetector(getActivity());
        MyApplication.getInstance().trackScreenView("Friend Requests Screen - Android");
        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getList reloads the first batch, so the next LoadMore must ask for page 1 again.
                inc=1;
                new getList().execute();
                // The swipe spinner stops at once, and getList's modal dialog shows progress
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        adapter = new FriendRequestRecyclerAdapter(getActivity(),
                CustomListViewValuesArr, res);
        fri_req.setAdapter(adapter);
        // This is the only layout manager attached here, and onScrolled reads its counts.
        lLayout = new LinearLayoutManager(getActivity());
        fri_req.setLayoutManager(lLayout);

        // Loads the next page once the last item becomes visible
        fri_req.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // isEmpty short-circuits, so Integer.parseInt never sees the initial "".
                    // Worked cases: "3" leaves paging off, "15" with 15 rows leaves it off, and
                    // "15" with 8 rows arms it.
                    if (total.isEmpty() || Integer.parseInt(total)<= 8){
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

                // For example, 5 rows visible from position 3 out of 8 items gives 5 + 3 == 8, so
                // the next page is requested. The gate is cleared first so the same drag cannot
                // start a second task.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;

                    new LoadMore().execute();
                }

            }
        });

        new getList().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Friend Request");

    }

    /**
     * Fetches the first batch of requests and, when ok is set, replaces the shown list with it.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        /**
         * A new list is created for each task instance, and it is read in onPostExecute only after
         * doInBackground has finished.
         */
        private ArrayList<FriendSetters> loaded = new ArrayList<FriendSetters>();
        private boolean ok = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }

                // Rows are collected in a separate list, which replaces the shown list on the
                // main thread after the request.
                loaded.clear();

                // If no userId is stored, the empty default is sent as user_id.
                String userId = sharePref.getString("userId","");
                System.out.println("userId:"+userId);

                JSONObject jsnobj = new JSONObject();
                jsnobj.put("user_id",userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String data = jsnobj.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:logV");
                // The body is a JSON object such as {"user_id":"42"}, sent with a JSON content
                // type.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "friendrequests.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsnobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse getResponse = client.execute(request);
                HttpEntity entity = getResponse.getEntity();
                String responseText = EntityUtils.toString(entity);
                JSONObject obj = new JSONObject(responseText);
                System.out.println("friendRequests:"+obj.toString());

                loaded.clear();

                if (obj.getString("status").equals("OK")) {
                    JSONObject results = obj.getJSONObject("results");

                    // The count is stored before the rows are parsed. A missing field in a later
                    // row therefore leaves total updated while ok stays false.
                    total= results.getString("count");

                    // In this response, rows are read from results.requests.
                    JSONArray resuJsonArray = results.getJSONArray("requests");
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
                        loaded.add(setters);
                    }
                    // ok is set only when this request succeeds, so a failed load is not shown
                    // as success.
                    flag = true;
                    ok = true;
                }


            } catch (JSONException e) {
                // JSON errors are only printed, while other exceptions are also passed to
                // trackException. In both cases ok stays false.
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // This task always returns null, even on success, so onPostExecute must not test
            // result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the attachment check, so it never outlives the
            // fragment.
            pd.dismiss();
            // A null activity means the fragment is detached, so no views are updated.
            if (getActivity() == null) return;
            if (ok) {
                // Clearing first makes a refresh replace the rows rather than duplicate them.
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(loaded);
                System.out.println("arraySize:"+CustomListViewValuesArr.size());
                // Shows the size of this batch, for example " 8", not the server total.
                fri_req_cnt.setText(" "+CustomListViewValuesArr.size());

                if (CustomListViewValuesArr.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // When a connection is present, the failure branch rebuilds the adapter field and
                // keeps lLayout attached, so the scroll listener and the adapter field still
                // match what the list displays.
                if (!cd.isConnectingToInternet()) {

                    Toast.makeText(getActivity(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The rebuilt adapter gets the same list object, so any rows already shown
                    // remain after the failure.
                    adapter = new FriendRequestRecyclerAdapter(getActivity(), CustomListViewValuesArr, res);
                    fri_req.setAdapter(adapter);
                    fri_req.setLayoutManager(lLayout);
                    if (CustomListViewValuesArr.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Fetches the next page of requests and appends it, with the inline ProgressBar as its only
     * progress indicator.
     */
    class LoadMore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        private ArrayList<FriendSetters> loaded = new ArrayList<FriendSetters>();
        private boolean ok = false;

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
                // For example, after getList and one successful page, the body is
                // {"page_id":2,"user_id":"42"}.
                jsnobj.put("page_id",inc);
                jsnobj.put("user_id",userId);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String data = jsnobj.toString();
                System.out.println("loginValid1234566:" + data);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadfriendrequests.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsnobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse getResponse = client.execute(request);
                HttpEntity entity = getResponse.getEntity();
                String responseText = EntityUtils.toString(entity);
                JSONObject obj = new JSONObject(responseText);
                // Rows for this page are read from results.friends. The count is not read, so
                // total keeps its value from getList.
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

                        // Unlike FriendList's rows, these do not get a country code or mobile
                        // number.
                        loaded.add(setters);
                    }
                    flag = true;
                    ok = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Always null, so onPostExecute tests ok instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
            if (getActivity() == null) return;
            if (ok) {
                // The counter advances only on success, so a failed page is retried with the same
                // page_id on the next trigger.
                inc=inc+1;
                // Rows are appended. The count label and empty view keep the values set by
                // getList.
                CustomListViewValuesArr.addAll(loaded);
                adapter.notifyDataSetChanged();
            } else {
                // This message appears whenever this page load fails.
                Toast.makeText(getActivity(), "Error while getting account",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

}
