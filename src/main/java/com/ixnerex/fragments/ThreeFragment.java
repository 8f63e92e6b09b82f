/*
 * Shows a list of completed "needs" fetched from the server, with pull-to-refresh, a category
 * label and page-by-page loading as the user scrolls. The getList task posts the user id and
 * category to closedneeds.php and replaces the static CustomListViewValuesArr2 with the first
 * result set. It also stores the server's total count. The Loadmore task posts the same fields
 * plus a page number (inc) to loadmoreneeds.php and appends the returned rows. The scroll listener
 * starts Loadmore only after getList has set total. Both tasks share the flag, total, inc and
 * loadingMore fields and feed adapter1 through that one list.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment extends Fragment {
    AlumniNeedAdapter adap;
    AlumniActiveNeedsAdapter adapter1;
    RecyclerView needList;
    LinearLayoutManager lLayout;
    /**
     * Rows shown by adapter1. Both tasks change this list in place on the UI thread and then call
     * notifyDataSetChanged. Being static, it is shared by every instance of this fragment and
     * outlives any one of them.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr2 = new ArrayList<AlumniNeedSetters>();
    Context ctx;
    String cnt = "";
    Resources res;
    TextView catText, empty, count;
    ProgressBar progress;
    FloatingActionButton1 postNeed;
    SharedPreferences sharePref;
    ConnectionDetector cd;
    /**
     * Set to true by either task after an OK status; each task sets it back to false before its
     * request, so a later failure takes the failure path in onPostExecute.
     */
    boolean flag = false;
    /**
     * Read from lLayout on each bottom-of-scroll event, then compared to decide whether the last
     * row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Server-reported total count from the first page; it stays null until getList succeeds, and
     * the scroll listener then triggers no load.
     */
    String total;
    /**
     * Recomputed on every bottom-of-scroll event. It is true only when total is at least 5 and the
     * list holds fewer rows than total.
     */
    boolean userScrolled = false;
    /**
     * Set true just before a Loadmore starts and reset in that task's onPostExecute, whatever the
     * outcome.
     */
    boolean loadingMore = false;
    /**
     * Page number sent as page_id by Loadmore. It starts at 1, is reset to 1 by a swipe refresh,
     * and goes up by one after each successful load while the list is non-empty.
     */
    int inc = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.active_needs, null);

        needList = (RecyclerView) contentView.findViewById(R.id.act_need_list);
        empty = (TextView) contentView.findViewById(R.id.list_empty);
        count = (TextView) contentView.findViewById(R.id.act_need_count);
        postNeed = (FloatingActionButton1) contentView.findViewById(R.id.load_more);
        postNeed.setIcon(R.mipmap.fab_pencil);
        // The userId saved under the "app" preferences file is read by both tasks and sent as
        // user_id.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        progress = (ProgressBar) contentView.findViewById(R.id.progress);
        View focusView = contentView.findViewById(R.id.linear1);
        focusView.requestFocus();

        lLayout = new LinearLayoutManager(getActivity());
        catText = (TextView) contentView.findViewById(R.id.catText);

        catText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(getActivity(), SelectNeedCategory.class);
                // The category chosen elsewhere reaches this screen through
                // AlumniNeeds.categoryStr2. Both tasks send that value as category_name, and
                // getList maps it to the label in catText.
                nextScreen.putExtra("needTab", "2");
                startActivity(nextScreen);
            }
        });

        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextScreen = new Intent(getActivity(), PostNeed.class);
                startActivity(nextScreen);
            }
        });
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                inc = 1;
                new getList().execute();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        MyApplication.getInstance().trackScreenView("Help Board Closed List Screen - Android");

        // The adapter is given the static row list, so later clear/addAll calls on that list
        // followed by notifyDataSetChanged are how new rows reach the screen.
        adapter1 = new AlumniActiveNeedsAdapter(getActivity(), CustomListViewValuesArr2,
                res, "com");
        needList.setAdapter(adapter1);
        needList.setLayoutManager(lLayout);
        NestedScrollView scroll = (NestedScrollView) contentView.findViewById(R.id.scroll);
        scroll.setSmoothScrollingEnabled(true);
        // Vertical scrolling is handed to the enclosing NestedScrollView. For that reason the
        // paging trigger below listens on the scroll view rather than on the RecyclerView.
        needList.setNestedScrollingEnabled(false);
        needList.setFocusable(false);
        // Load the next page when scrolled down to the bottom of the list
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollt, int scrollXt, int scrollYt, int oldScrollXt, int oldScrollYt) {
                // The scroll view's last child is its content. The null check skips the event if
                // the scroll view has no child yet.
                if (scrollt.getChildAt(scrollt.getChildCount() - 1) != null) {
                    // The content is at the bottom when scrollY reaches content height minus
                    // viewport height. For example, 2000 minus 800 gives 1200, so scrollY 1200
                    // counts as bottom. The scrollY > oldScrollY test keeps upward scrolls from
                    // triggering a load.
                    if ((scrollYt >= (scrollt.getChildAt(scrollt.getChildCount() - 1).getMeasuredHeight() - scrollt.getMeasuredHeight())) &&
                            scrollYt > oldScrollYt) {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                        System.out.println("totalCountV:"+totalItemCount+", "+visibleItemCount+", "+total);
                        // If total is still null (getList has not succeeded) or below 5, no page
                        // is requested. For example, total "3" leaves userScrolled false.
                        if (total == null || Integer.parseInt(total) < 5) {
                            userScrolled = false;
                        } else {
                            // Once the list holds as many rows as the server's count, for example
                            // 12 of "12", there is nothing left to fetch.
                            if (Integer.parseInt(total) == CustomListViewValuesArr2.size()) {
                                userScrolled = false;
                            } else {
                                userScrolled = true;
                            }

                        }

                        // The last row counts as visible when first visible position plus visible
                        // child count equals item count. For example, first 0, 10 children and 10
                        // items gives 0 + 10 = 10.
                        if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                            if (Integer.parseInt(total) == CustomListViewValuesArr2.size()) {
                                userScrolled = false;
                            } else if (!loadingMore) {
                                // loadingMore stops a second Loadmore while one is still running,
                                // so fast repeated scrolls do not request the same page twice.
                                loadingMore = true;
                                new Loadmore().execute();
                            }
                        }
                    }
                }
            }
        });
        // First load when the view is created. Both tasks take no input and read their request
        // data from fields at run time.
        new getList().execute();
        ctx = contentView.getContext();

        return contentView;
    }

    /**
     * Loads the first result set for the current category and replaces the whole list with it.
     * Rows are built in the task-local list on the background thread and copied into the shared
     * list only in onPostExecute, on the UI thread.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;
        ArrayList<AlumniNeedSetters> list = new ArrayList<AlumniNeedSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request so that only an OK status from this run can set it.
            flag = false;
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            // The list is cleared on the UI thread and the adapter told, before the new rows arrive.
            CustomListViewValuesArr2.clear();
            adapter1.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(Void... strings) {
            try {
                // Lifts StrictMode checks for this thread. The request itself already runs in
                // doInBackground, off the UI thread.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                JSONObject data = new JSONObject();
                data.put("user_id", userId);
                data.put("category_name", AlumniNeeds.categoryStr2.trim());
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String logV = data.toString();
                System.out.println("loginValidfgerterDDDD:" + logV.toString());
                String loginValid;
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "closedneeds.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity1 = new StringEntity(data.toString());
                entity1.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity1);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                loginValid = EntityUtils.toString(r_entity);
                JSONObject jsonObject = new JSONObject(loginValid);
                System.out.println("loginValidfjsonObject:" + jsonObject.toString());
                if (jsonObject.getString("status").equals("OK")) {
                    JSONObject results = jsonObject.getJSONObject("results");
                    // Written from the background thread and read later by the scroll listener on
                    // the UI thread. It is kept as a string and parsed there each time.
                    total = results.getString("count");
                    JSONArray jsonArray = results.getJSONArray("completed");

                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jObject2 = jsonArray.getJSONObject(i1);
                        AlumniNeedSetters wp = new AlumniNeedSetters();
                        wp.setNeed_id(jObject2.getString("need_id"));
                        wp.setNeed_token(jObject2.getString("need_token"));
                        wp.setNeed_cat(jObject2.getString("category"));
                        // An empty pic becomes the marker "Empty" instead of a URL. A non-empty
                        // pic is joined to Utils.profileUrl to form the image address.
                        if (jObject2.getString("pic").length() == 0) {
                            wp.setNeed_pic("Empty");
                        } else {
                            wp.setNeed_pic(Utils.profileUrl + jObject2.getString("pic"));
                        }

                        wp.setNeed_cont(jObject2.getString("content"));
                        wp.setNeed_view(jObject2.getString("views"));
                        wp.setNeed_rep(jObject2.getString("replies"));
                        wp.setNeed_follow(jObject2.getString("follows"));
                        wp.setNeed_uname(jObject2.getString("username"));
                        wp.setNeed_cour(jObject2.getString("course"));
                        wp.setN_user_id(jObject2.getString("user_id"));
                        wp.setNeed_com(jObject2.getString("completed"));
                        // The date is stored already prefixed, for example "Posted On: " followed
                        // by the server's date string.
                        wp.setNeed_dat("Posted On: " + jObject2.getString("date"));
                        wp.setNeed_share(jObject2.getString("share_content"));

                        list.add(wp);
                        System.out.println("customValues:" + list.size());

                    }
                    // Set only after every row parsed. A JSONException on any row skips this line,
                    // and that run then shows the error toast.
                    flag = true;
                }
            } catch (final JSONException e) {
                // JSON errors are only printed. All other exceptions are also sent to the app's
                // exception tracking.
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strings) {
            super.onPostExecute(strings);
            pd.dismiss();
            if (flag) {
                // Cleared again before addAll. This drops anything added to the shared list
                // between onPreExecute and now, such as a Loadmore page that finished in the
                // meantime.
                CustomListViewValuesArr2.clear();
                CustomListViewValuesArr2.addAll(list);
                // With zero rows, the "No Information Available" text is shown. Either way,
                // catText is set from the category slug.
                if(CustomListViewValuesArr2.size()==0){
                    adapter1.notifyDataSetChanged();
                    empty.setVisibility(View.VISIBLE);
                    empty.setText("No Information Available");

                    // Each known slug maps to a display name, and an empty slug means all
                    // categories. Any other value leaves the text unchanged and only sets the hint
                    // "Filter Category".
                    if (AlumniNeeds.categoryStr2.equals("career-guidance")) {
                        catText.setText("Career Guidance");
                    }
                    else if (AlumniNeeds.categoryStr2.equals("higher-studies")) {
                        catText.setText("Higher Studies");
                    }else if (AlumniNeeds.categoryStr2.equals("internship")) {
                        catText.setText("Internship");
                    }else if (AlumniNeeds.categoryStr2.equals("mentoring")) {
                        catText.setText("Mentoring");
                    }else if (AlumniNeeds.categoryStr2.equals("give-aways")) {
                        catText.setText("Give Aways");
                    }else if (AlumniNeeds.categoryStr2.equals("job-search")) {
                        catText.setText("Job Search");
                    }else if (AlumniNeeds.categoryStr2.equals("business-association")) {
                        catText.setText("Business Association");
                    }else if (AlumniNeeds.categoryStr2.equals("others")) {
                        catText.setText("Others");
                    }
                    else if (AlumniNeeds.categoryStr2.equals("")) {
                        catText.setText("All");
                    }else {
                        catText.setHint("Filter Category");
                    }
                }else {
                    if (AlumniNeeds.categoryStr2.equals("career-guidance")) {
                        catText.setText("Career Guidance");
                    }else if (AlumniNeeds.categoryStr2.equals("higher-studies")) {
                        catText.setText("Higher Studies");
                    }else if (AlumniNeeds.categoryStr2.equals("internship")) {
                        catText.setText("Internship");
                    }else if (AlumniNeeds.categoryStr2.equals("mentoring")) {
                        catText.setText("Mentoring");
                    }else if (AlumniNeeds.categoryStr2.equals("give-aways")) {
                        catText.setText("Give Aways");
                    }else if (AlumniNeeds.categoryStr2.equals("job-search")) {
                        catText.setText("Job Search");
                    }else if (AlumniNeeds.categoryStr2.equals("business-association")) {
                        catText.setText("Business Association");
                    }else if (AlumniNeeds.categoryStr2.equals("others")) {
                        catText.setText("Others");
                    }
                    else if (AlumniNeeds.categoryStr2.equals("")) {
                        catText.setText("All");
                    }
                    else {
                        catText.setHint("Filter Category");
                    }
                    // In the non-empty case the adapter is notified after the label is set, and
                    // the empty-state text is hidden.
                    adapter1.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                }

            } else {
                // On failure the list stays as cleared in onPreExecute. The empty-state text is
                // not changed here.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the next page and appends it to the shared list. It uses the inline ProgressBar
     * instead of a dialog, so the user can keep scrolling while it runs.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;
        ArrayList<AlumniNeedSetters> list = new ArrayList<AlumniNeedSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so that only an OK reply from this request marks success.
            flag = false;
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");
                JSONObject data = new JSONObject();
                data.put("user_id", userId);
                data.put("category_name", AlumniNeeds.categoryStr2);
                data.put("need_type", "completed");
                data.put("page_id", inc);
                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String logV = data.toString();
                System.out.println("loginValidfgerterDDDD:" + logV.toString());
                String loginValid;
                System.out.println("loginValid12:" + "logV");
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "loadmoreneeds.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity entity1 = new StringEntity(data.toString());
                entity1.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(entity1);
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                loginValid = EntityUtils.toString(r_entity);
                JSONObject jsonObject = new JSONObject(loginValid);
                if (jsonObject.getString("status").equals("OK")) {
                    JSONObject results = jsonObject.getJSONObject("results");
                    JSONArray jsonArray = results.getJSONArray("needs");
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject jObject2 = jsonArray.getJSONObject(i1);
                        AlumniNeedSetters wp = new AlumniNeedSetters();
                        wp.setNeed_id(jObject2.getString("need_id"));
                        wp.setNeed_token(jObject2.getString("need_token"));
                        wp.setNeed_cat(jObject2.getString("category"));
                        if (jObject2.getString("pic").length() == 0) {
                            wp.setNeed_pic("Empty");
                        } else {
                            wp.setNeed_pic(Utils.profileUrl + jObject2.getString("pic"));
                        }

                        wp.setNeed_cont(jObject2.getString("content"));
                        wp.setNeed_view(jObject2.getString("views"));
                        wp.setNeed_rep(jObject2.getString("replies"));
                        wp.setNeed_follow(jObject2.getString("follows"));
                        wp.setNeed_uname(jObject2.getString("username"));
                        wp.setNeed_cour(jObject2.getString("course"));
                        wp.setN_user_id(jObject2.getString("user_id"));
                        wp.setNeed_com(jObject2.getString("completed"));
                        wp.setNeed_dat("Posted On: " + jObject2.getString("date"));
                        wp.setNeed_share(jObject2.getString("share_content"));
                        list.add(wp);
                        System.out.println("custActiveValue1:" + i1);

                    }
                    flag = true;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strings) {
            super.onPostExecute(strings);
            // Cleared on both success and failure, so a later scroll to the bottom can start
            // another attempt.
            loadingMore = false;
            if (flag) {
                progress.setVisibility(View.GONE);
                // Appends to what getList loaded, so row order follows request order.
                CustomListViewValuesArr2.addAll(list);
                // This tests the combined list, not just this page. inc therefore advances
                // whenever any rows are present, even if this page added none.
                if(CustomListViewValuesArr2.size()!=0){
                    inc = inc+1;
                    adapter1.notifyDataSetChanged();
                }

            } else {
                // On failure the toast depends on current connectivity, separating a connection
                // problem from a server or parse failure.
                if (!cd.isConnectingToInternet()) {

                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Help Board Closed List Screen - Android");
    }



}
