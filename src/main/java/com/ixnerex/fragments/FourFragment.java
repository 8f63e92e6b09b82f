/*
 * Shows the signed-in user's followed needs, filtered by the category in AlumniNeeds.categoryStr3,
 * as a RecyclerView inside a NestedScrollView. onCreateView wires the views and starts getList,
 * which posts the user id and category to followedneeds.php and replaces the contents of the
 * static list CustomListViewValuesArr4. Scrolling to the bottom starts Loadmore, which posts a
 * page number to loadmoreneeds.php and appends the returned rows to that same list. The two tasks
 * share fragment fields: flag reports whether the last response was OK, total holds the server's
 * count, loadingMore keeps page loads from overlapping, and inc is the page number.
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

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab fragment backed by two AsyncTasks: getList reloads the whole list and Loadmore adds one
 * page, and both update the UI only in onPostExecute on the main thread.
 */
public class FourFragment extends Fragment {

    RecyclerView needList;
    /**
     * Static, so the rows stay shared by every instance of this fragment. The code changes the
     * list in place with clear/addAll and never reassigns it, then calls notifyDataSetChanged on
     * adapter1, which was built over this list.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr4 = new ArrayList<AlumniNeedSetters>();
    AlumniNeedAdapter adap;
    AlumniActiveNeedsAdapter adapter1;
    String cnt = "";
    ProgressBar progress;
    TextView count, empty, catText;
    ConnectionDetector cd;
    SharedPreferences sharePref;
    Resources res;
    Context ctx;
    /**
     * Each task's onPreExecute sets this to false, and its doInBackground sets it to true only
     * after an OK status and a fully parsed array. onPostExecute reads it to choose between
     * updating the list and showing an error toast.
     */
    boolean flag = false;
    FloatingActionButton1 postNeed;
    LinearLayoutManager llayout;
    /**
     * The server's row count, as a string, from the last OK getList response. It is null until
     * then, and the scroll listener parses it to decide whether more pages exist.
     */
    String total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.active_needs, null);
        needList = rootView.findViewById(R.id.act_need_list);
        empty = rootView.findViewById(R.id.list_empty);
        count = rootView.findViewById(R.id.act_need_count);
        // The "app" preferences supply the userId that both tasks send in their requests.
        sharePref = getActivity().getSharedPreferences("app",
                Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        progress = rootView.findViewById(R.id.progress);
        final SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh resets paging to page 1 and reloads from scratch. The swipe spinner is
        // stopped at once because getList shows its own blocking ProgressDialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                inc = 1;
                new getList().execute();
                // stop animating the loading icon
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        rootView.findViewById(R.id.linear1).requestFocus();
        catText = rootView.findViewById(R.id.catText);
        catText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SelectNeedCategory.class);
                i.putExtra("needTab", "3");
                startActivity(i);
            }
        });

        // The view with id load_more serves as the post-need button: it gets a pencil icon, and
        // clicking it opens PostNeed.
        postNeed = rootView.findViewById(R.id.load_more);
        postNeed.setIcon(R.mipmap.fab_pencil);
        count.setText(cnt);

        MyApplication.getInstance().trackScreenView("Help Board Following List Screen -  Android");

        // The adapter is given the shared static list and the mode string "cat". It is attached
        // before and after the layout manager is set.
        adapter1 = new AlumniActiveNeedsAdapter(
                getActivity(), CustomListViewValuesArr4, res, "cat");
        needList.setAdapter(adapter1);

        llayout = new LinearLayoutManager(getActivity());
        needList.setLayoutManager(llayout);

        needList.setAdapter(adapter1);

        NestedScrollView myScrollView = rootView.findViewById(R.id.scroll);
        myScrollView.setSmoothScrollingEnabled(true);
        myScrollView.smoothScrollTo(0, rootView.getTop());
        // With nested scrolling disabled the RecyclerView does not scroll by itself, and the outer
        // NestedScrollView moves the whole list. That is why paging is driven by the scroll view's
        // listener and not by a RecyclerView scroll listener.
        needList.setNestedScrollingEnabled(false);
        needList.setFocusable(false);

        myScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY reaches the last child's height minus the
                // viewport height. For example, a 2400px child in a 1600px viewport triggers at
                // scrollY 800 or more, and only while scrolling down (scrollY > oldScrollY).
                View view = v.getChildAt(v.getChildCount() - 1);
                // load the next page once scrolled down to the bottom
                if (view != null && scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {

                    visibleItemCount = llayout.getChildCount();
                    totalItemCount = llayout.getItemCount();
                    pastVisiblesItems = llayout
                            .findFirstVisibleItemPosition();
                    System.out.println("totalCountV:" + totalItemCount + ", "
                            + visibleItemCount + ", " + total);
                    // Paging stays off when no OK count has arrived yet or the count is below 5,
                    // and also once the list size equals the count. For example, total "12" with 5
                    // rows loaded turns paging on.
                    if (total == null || Integer.parseInt(total) < 5) {
                        userScrolled = false;
                    } else if (Integer.parseInt(total) == CustomListViewValuesArr4.size()) {
                        userScrolled = false;
                    } else {
                        userScrolled = true;
                    }
                    // The page is requested when the first visible position plus the visible child
                    // count equals the item count. For example, first position 0 with 5 children
                    // and 5 items gives 0 + 5 == 5. loadingMore is set before execute so later
                    // scroll events cannot start a second Loadmore while one is running.
                    if (userScrolled
                            && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                        if (Integer.parseInt(total) == CustomListViewValuesArr4.size())
                            userScrolled = false;
                        else if (!loadingMore) {
                            loadingMore = true;
                            new Loadmore().execute();
                        }
                    }
                }
            }
        });

        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PostNeed.class);
                startActivity(i);
            }
        });

        new getList().execute();
        ctx = rootView.getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Help Board Following List Screen -  Android");

    }

    /**
     * loadingMore is set by the scroll listener and cleared in Loadmore.onPostExecute, whatever
     * the outcome.
     */
    boolean userScrolled = false;
    boolean loadingMore = false;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * The page_id sent by Loadmore. It starts at 1, goes up only after a Loadmore with an OK
     * response and a non-empty list, and is reset to 1 by pull-to-refresh.
     */
    int inc = 1;

    /**
     * Full reload: fetches every followed need for the current category and replaces the shared
     * list.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;
        /**
         * Stays null unless the response was read and parsed as far as creating the new list.
         * onPostExecute only replaces the shared list when this is non-null.
         */
        ArrayList<AlumniNeedSetters> items;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            flag = false;
            // A modal, non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... Void) {

            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // If no userId is stored, an empty string is sent as the user id.
                String userId = sharePref.getString("userId", "");
                // create a request json object
                JSONObject requestObject = new JSONObject();
                requestObject.put("user_id", userId);
                // The category is trimmed here, while Loadmore sends the same field without
                // trimming.
                requestObject.put("category_name", AlumniNeeds.categoryStr3.trim());

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String loginValid1 = requestObject.toString();
                System.out.println("loginValidfgerterDDDD:" + loginValid1.toString());
                System.out.println("loginValid12:" + "logV");
                // The request body is the JSON object, sent with a JSON content type. The call
                // blocks this worker thread until the whole response body has been read into temp.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "followedneeds.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(requestObject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));
                httpPost.setEntity(se);

                String temp = EntityUtils.toString(httpClient.execute(httpPost)
                        .getEntity());
                JSONObject jsonObject = new JSONObject(temp);

                System.out.println("loginValidfjsonObject:" + jsonObject.toString());
                // A fresh list is started before the status is checked. A non-OK response
                // therefore leaves the shared list empty, but any exception thrown earlier leaves
                // the old rows in place.
                items = new ArrayList<AlumniNeedSetters>();
                // getString throws JSONException if "status" is missing, and then flag stays
                // false.
                if (jsonObject.getString("status").equals("OK")) {

                    JSONObject object = jsonObject.getJSONObject("results");
                    // Only getList stores the count, so total changes only on a full reload.
                    total = object.getString("count");
                    JSONArray jsonMainNode = object.getJSONArray("followed");
                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        AlumniNeedSetters need = new AlumniNeedSetters();
                        need.setNeed_id(jsonChildNode.getString("need_id"));
                        need.setNeed_token(jsonChildNode
                                .getString("need_token"));
                        need.setNeed_cat(jsonChildNode.getString("category"));
                        // An empty pic value is replaced by the marker "Empty". Any other value is
                        // prefixed with Utils.profileUrl to form the image address.
                        if (jsonChildNode.getString("pic").length() == 0) {
                            need.setNeed_pic("Empty");
                        } else {
                            need.setNeed_pic(Utils.profileUrl
                                    + jsonChildNode.getString("pic"));
                        }
                        need.setNeed_cont(jsonChildNode.getString("content"));
                        need.setNeed_view(jsonChildNode.getString("views"));
                        need.setNeed_rep(jsonChildNode.getString("replies"));
                        need.setNeed_follow(jsonChildNode.getString("follows"));
                        need.setNeed_uname(jsonChildNode.getString("username"));
                        need.setNeed_cour(jsonChildNode.getString("course"));
                        need.setN_user_id(jsonChildNode.getString("user_id"));
                        need.setNeed_com(jsonChildNode.getString("completed"));
                        // The date is stored already prefixed with "Posted On: " for display.
                        need.setNeed_dat("Posted On: " + jsonChildNode.getString("date"));
                        need.setNeed_share(jsonChildNode.getString("share_content"));

                        items.add(need);
                        System.out.println("custActiveValue1:" + i);

                    }
                    // Set only after the loop ends. If, say, row 3 lacks a key, rows 0 to 2 are
                    // already in items, so onPostExecute still shows those rows but takes the
                    // error-toast branch.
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
            // Replacing in place rather than assigning keeps adapter1 bound to the same list
            // object.
            if (items != null) {
                CustomListViewValuesArr4.clear();
                CustomListViewValuesArr4.addAll(items);
                adapter1.notifyDataSetChanged();
            }

            // Both branches map the category slug to a display label the same way. An empty slug
            // shows "Others", and an unknown slug only sets the hint, leaving any earlier text in
            // place.
            if (flag) {
                if (CustomListViewValuesArr4.size() == 0) {

                    if(AlumniNeeds.categoryStr3.equals("career-guidance")){
                        catText.setText("Career Guidance");
                    } else if(AlumniNeeds.categoryStr3.equals("higher-studies")){
                        catText.setText("Higher Studies");
                    } else if(AlumniNeeds.categoryStr3.equals("internship")){
                        catText.setText("Internship");
                    } else if(AlumniNeeds.categoryStr3.equals("mentoring")){
                        catText.setText("Mentoring");
                    } else if(AlumniNeeds.categoryStr3.equals("give-aways")){
                        catText.setText("Give Aways");
                    } else if(AlumniNeeds.categoryStr3.equals("job-search")){
                        catText.setText("Job Search");
                    } else if(AlumniNeeds.categoryStr3.equals("business-association")){
                        catText.setText("Business Association");
                    } else if(AlumniNeeds.categoryStr3.equals("others")){
                        catText.setText("Others");
                    } else if(AlumniNeeds.categoryStr3.equals("")){
                        catText.setText("Others");
                    } else {
                        catText.setHint("Filter Category");
                    }
                    // An OK response with no followed needs shows the empty view.
                    empty.setVisibility(View.VISIBLE);
                } else {
                    if(AlumniNeeds.categoryStr3.equals("career-guidance")){
                        catText.setText("Career Guidance");
                    } else if(AlumniNeeds.categoryStr3.equals("higher-studies")){
                        catText.setText("Higher Studies");
                    } else if(AlumniNeeds.categoryStr3.equals("internship")){
                        catText.setText("Internship");
                    } else if(AlumniNeeds.categoryStr3.equals("mentoring")){
                        catText.setText("Mentoring");
                    } else if(AlumniNeeds.categoryStr3.equals("give-aways")){
                        catText.setText("Give Aways");
                    } else if(AlumniNeeds.categoryStr3.equals("job-search")){
                        catText.setText("Job Search");
                    } else if(AlumniNeeds.categoryStr3.equals("business-association")){
                        catText.setText("Business Association");
                    } else if(AlumniNeeds.categoryStr3.equals("others")){
                        catText.setText("Others");
                    } else if(AlumniNeeds.categoryStr3.equals("")){
                        catText.setText("Others");
                    } else {
                        catText.setHint("Filter Category");
                    }
                    adapter1.notifyDataSetChanged();

                    empty.setVisibility(View.GONE);
                }
            } else {
                // On failure the toast depends on ConnectionDetector: a connectivity message when
                // it reports no connection, otherwise a generic error.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Error while getting account", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Loads the next page (page_id = inc) of followed needs and appends it to the shared list,
     * showing the inline progress bar and not a dialog.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        ProgressDialog pd;
        /**
         * Starts empty, so onPostExecute can always call addAll, which adds nothing when the
         * request failed before parsing.
         */
        ArrayList<AlumniNeedSetters> items = new ArrayList<AlumniNeedSetters>();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            flag = false;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... Void) {

            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userId = sharePref.getString("userId", "");
                // create a request json object
                JSONObject requestObject = new JSONObject();
                requestObject.put("user_id", userId);
                // Besides the user and category, the body names the list type "followed" and the
                // page number taken from inc.
                requestObject.put("category_name", AlumniNeeds.categoryStr3);
                requestObject.put("need_type", "followed");
                requestObject.put("page_id", inc);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String loginValid1 = requestObject.toString();
                System.out.println("loginValidfgerterDDDD:" + loginValid1.toString());
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "loadmoreneeds.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(requestObject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type",
                        "application/json"));
                httpPost.setEntity(se);

                String temp = EntityUtils.toString(httpClient.execute(httpPost)
                        .getEntity());
                JSONObject jsonObject = new JSONObject(temp);

                if (jsonObject.getString("status").equals("OK")) {

                    JSONObject object = jsonObject.getJSONObject("results");
                    // Pages arrive under "needs", not "followed", and no count is read here, so
                    // total is not updated by paging.
                    JSONArray jsonMainNode = object.getJSONArray("needs");
                    for (int i = 0; i < jsonMainNode.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        AlumniNeedSetters need = new AlumniNeedSetters();
                        need.setNeed_id(jsonChildNode.getString("need_id"));
                        need.setNeed_token(jsonChildNode
                                .getString("need_token"));
                        need.setNeed_cat(jsonChildNode.getString("category"));
                        if (jsonChildNode.getString("pic").length() == 0) {
                            need.setNeed_pic("Empty");
                        } else {
                            need.setNeed_pic(Utils.profileUrl
                                    + jsonChildNode.getString("pic"));
                        }
                        need.setNeed_cont(jsonChildNode.getString("content"));
                        need.setNeed_view(jsonChildNode.getString("views"));
                        need.setNeed_rep(jsonChildNode.getString("replies"));
                        need.setNeed_follow(jsonChildNode.getString("follows"));
                        need.setNeed_uname(jsonChildNode.getString("username"));
                        need.setNeed_cour(jsonChildNode.getString("course"));
                        need.setN_user_id(jsonChildNode.getString("user_id"));
                        need.setNeed_com(jsonChildNode.getString("completed"));
                        need.setNeed_dat("Posted On: " + jsonChildNode.getString("date"));
                        need.setNeed_share(jsonChildNode.getString("share_content"));

                        items.add(need);
                        System.out.println("custActiveValue1:" + i);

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
            // Cleared first so the next scroll to the bottom can request a page again, whether or
            // not this one succeeded.
            loadingMore = false;
            // Rows are appended before flag is checked, so rows parsed before a failure still
            // appear.
            CustomListViewValuesArr4.addAll(items);
            adapter1.notifyDataSetChanged();
            if (flag) {

                progress.setVisibility(View.GONE);

                if (CustomListViewValuesArr4.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    // The page number advances whenever the shared list is non-empty after the
                    // append, even if this page added no rows.
                    inc++;
                    adapter1.notifyDataSetChanged();
                }
            } else {
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(),
                            "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Error while getting account", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

}
