/*
 * Shows a paged list of answered needs for the currently selected category, loaded by POSTing JSON
 * to the server and rendered through a RecyclerView inside a NestedScrollView. getList fetches the
 * first batch and the total "count", replacing the static shared list. Loadmore appends further
 * pages when the user scrolls to the bottom. The paging state (inc, total, loadingMore) and the
 * static list are shared by the scroll listener and both tasks. Each task's onPostExecute runs on
 * the UI thread and is the only place the list backing the adapter is changed.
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

public class FiveFragment extends Fragment {

    /**
     * empty shows when no items are loaded, and catText shows the active category name and opens
     * the category picker when tapped.
     */
    TextView empty, count, catText;

    RecyclerView needList;
    AlumniActiveNeedsAdapter adapter1;
    /**
     * Static, so it lives beyond any one fragment instance; the adapter is built on this same list
     * object, so notifyDataSetChanged after changing it redraws the rows.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr3 = new ArrayList<AlumniNeedSetters>();

    /**
     * Set true only when a request returns status "OK"; each task resets it to false before its
     * request, so a later failure takes the failure branch in onPostExecute.
     */
    boolean flag = false;
    Context ctx;
    Resources res;
    SharedPreferences sharePref;
    ProgressBar progress;
    FloatingActionButton1 postNeed;

    LinearLayoutManager lLayout;
    /**
     * Scroll metrics refreshed on each bottom-reached scroll event and used only to decide whether
     * the last item is on screen.
     */
    int visibleItemCount;
    int totalItemCount;
    boolean userScrolled = false;
    boolean loadingMore = false;
    int pastVisiblesItems;
    /**
     * Filled only by getList from the "count" field; until then it is null and the scroll
     * listener requests no page.
     */
    String total, cnt = "";
    /**
     * Page number sent as page_id by Loadmore; reset to 1 on pull-to-refresh and advanced after a
     * successful Loadmore that leaves the list non-empty, so the first Loadmore after a refresh
     * sends page_id 1.
     */
    int inc = 1;

    /**
     * Assigned in onCreateView; the failure branches use it to pick their message.
     */
    ConnectionDetector cd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the views, the refresh, category and post-need handlers, and the bottom-of-scroll
        // paging listener, then starts the first getList.
        View v = inflater.inflate(R.layout.active_needs, null);

        needList = (RecyclerView) v.findViewById(R.id.act_need_list);
        empty = (TextView) v.findViewById(R.id.list_empty);
        count = (TextView) v.findViewById(R.id.act_need_count);
        postNeed = (FloatingActionButton1) v.findViewById(R.id.load_more);
        postNeed.setIcon(R.mipmap.fab_pencil);
        progress = (ProgressBar) v.findViewById(R.id.progress);

        // Both tasks read "userId" from this "app" preferences file, defaulting to an empty
        // string.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());

        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);

        // listen refresh event
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at page 1, since getList replaces the whole list.
                inc = 1;
                new getList().execute();

                // refresh complete
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        catText = (TextView) v.findViewById(R.id.catText);
        catText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent opnactivity = new Intent(getActivity(), SelectNeedCategory.class);

                // Opens the category picker; both tasks later read the selected category from
                // AlumniNeeds.categoryStr4.
                opnactivity.putExtra("needTab", "4");
                startActivity(opnactivity);
            }
        });
        //Hide keyboard on activity load
        v.findViewById(R.id.linear1).requestFocus();

        adapter1 = new AlumniActiveNeedsAdapter(getActivity(),
                CustomListViewValuesArr3, res, "cat");
        needList.setAdapter(adapter1);

        lLayout = new LinearLayoutManager(getActivity());

        needList.setLayoutManager(lLayout);
        needList.setAdapter(adapter1);

        NestedScrollView scroll = (NestedScrollView) v.findViewById(R.id.scroll);
        scroll.setSmoothScrollingEnabled(true);
        scroll.smoothScrollTo(0, v.getTop());

        // With nested scrolling off, the RecyclerView moves with the outer NestedScrollView, whose
        // listener below drives paging.
        needList.setNestedScrollingEnabled(false);
        needList.setFocusable(false);

        MyApplication.getInstance().trackScreenView("Help Board Responded to List  Screen - Android");

        // load the next page when scrolled to the bottom
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against a scroll view with no child, where the bottom cannot be measured.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True only when scrolling down and the scroll offset has reached content
                    // height minus viewport height; e.g. content 2000 px in an 800 px viewport
                    // reaches the bottom at scrollY 1200.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {

                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                        System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                        // No paging before getList has set total, when total is under 5, or once
                        // the list already holds total items; e.g. total "12" with 5 items loaded
                        // enables it.
                        if (total == null || Integer.parseInt(total) < 5) {
                            userScrolled = false;
                        } else if (Integer.parseInt(total) == CustomListViewValuesArr3.size()) {
                            userScrolled = false;
                        } else {
                            userScrolled = true;
                        }
                        // Also requires the last adapter item to be laid out: first visible
                        // position plus visible count equals the item count.
                        if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {

                            if (Integer.parseInt(total) == CustomListViewValuesArr3.size()) {
                                userScrolled = false;
                            } else if (!loadingMore) {
                                // loadingMore stops a second Loadmore while one is running, so fast
                                // scrolling does not fetch the same page twice.
                                loadingMore = true;
                                new Loadmore().execute();
                            }
                        }
                    }
                }
            }
        });

        // Runs on every view creation, so returning to this fragment reloads the first batch and
        // replaces the shared list.
        new getList().execute();


        postNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent opnactivity = new Intent(getActivity(), PostNeed.class);
                startActivity(opnactivity);
            }
        });


        ctx = v.getContext();

        return v;
    }

    /**
     * Fetches the next page of answered needs into a private list, then appends it to the shared
     * list on the UI thread and advances inc.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        private String urls;
        ArrayList<AlumniNeedSetters> page = new ArrayList<AlumniNeedSetters>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request so only a successful parse in this run can mark success.
            flag = false;

            // Shows the inline progress bar rather than a blocking dialog, so the list stays
            // usable while a page loads.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    // Applies a permit-all StrictMode policy to the worker thread that runs this
                    // request.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userId = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", userId);
                jsonObject.put("category_name", AlumniNeeds.categoryStr4);
                jsonObject.put("need_type", "answered");
                // Sends the current page number; the server's paging scheme decides which records
                // page_id selects.
                jsonObject.put("page_id", inc);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String getLogin = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:" + getLogin.toString());
                System.out.println("loginValid12:" + "logV");
                // The body is the JSON built above, sent to loadmoreneeds.php under the base URL
                // from Utils.
                HttpPost request = new HttpPost(Utils.MasterUrl + "loadmoreneeds.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String respon = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject1 = new JSONObject(respon);
                String jRes = jsonObject1.getString("status");
                // Any status other than "OK" leaves flag false, so onPostExecute shows an error
                // toast and appends nothing.
                if (jRes.equals("OK")) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("results");
                    JSONArray jArr = jsonObject2.getJSONArray("needs");
                    for (int a = 0; a < jArr.length(); a++) {
                        JSONObject jSon2 = jArr.getJSONObject(a);


                        AlumniNeedSetters object = new AlumniNeedSetters();
                        object.setNeed_id(jSon2.getString("need_id").toString());
                        object.setNeed_token(jSon2.getString("need_token").toString());
                        object.setNeed_cat(jSon2.getString("category").toString());

                        // An empty pic becomes the literal "Empty" marker; otherwise the file name
                        // is prefixed with Utils.profileUrl to form a full URL.
                        if (jSon2.getString("pic").length() == 0) {
                            object.setNeed_pic("Empty");
                        } else {
                            object.setNeed_pic(Utils.profileUrl + jSon2.getString("pic").toString());
                        }
                        object.setNeed_cont(jSon2.getString("content").toString());
                        object.setNeed_view(jSon2.getString("views").toString());
                        object.setNeed_rep(jSon2.getString("replies").toString());
                        object.setNeed_follow(jSon2.getString("follows").toString());
                        object.setNeed_uname(jSon2.getString("username").toString());
                        object.setNeed_cour(jSon2.getString("course").toString());
                        object.setN_user_id(jSon2.getString("user_id").toString());
                        object.setNeed_com(jSon2.getString("completed").toString());
                        // The date is stored with its display label already prepended.
                        object.setNeed_dat("Posted On: " + jSon2.getString("date").toString());
                        object.setNeed_share(jSon2.getString("share_content").toString());
                        // Collected off the UI thread and appended to the shared list in
                        // onPostExecute, where the adapter is told.
                        page.add(object);
                        System.out.println("custActiveValue1:" + a);
                    }

                    flag = true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception nn) {
                MyApplication.getInstance().trackException(nn);
                nn.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {

            super.onPostExecute(res);
            // Cleared on both outcomes so a later scroll to the bottom can request again,
            // including a retry after a failure.
            loadingMore = false;

            if (flag) {
                progress.setVisibility(View.GONE);
                // page was filled off the UI thread and is only merged here, on the UI thread.
                CustomListViewValuesArr3.addAll(page);
                if (CustomListViewValuesArr3.size() == 0) {
                    empty.setVisibility(View.VISIBLE);

                } else {
                    empty.setVisibility(View.GONE);
                    // inc advances even when the page added no items, as long as the combined list
                    // is not empty.
                    inc = inc + 1;
                    adapter1.notifyDataSetChanged();
                }

            } else {

                // Picks the toast text by whether the device reports a connection.
                if (!cd.isConnectingToInternet()) {
                    //Internet Connection is not present//
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Loads the first batch of answered needs and the total count, replacing the shared list, then
     * updates the empty view and the category label.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String urls;
        ArrayList<AlumniNeedSetters> fresh;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so a failure in this run shows the error toast even if an earlier task
            // succeeded.
            flag = false;

            // A non-cancelable dialog blocks input until onPostExecute dismisses it, on success
            // and on failure alike.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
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

                jsonObject.put("user_id", userId);
                // The category is trimmed here, and no page_id is sent, so this request always
                // returns the first batch.
                jsonObject.put("category_name", AlumniNeeds.categoryStr4.trim());

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);

                String getLogin = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:" + getLogin.toString());


                System.out.println("loginValid12:" + "logV");
                // Posts to answeredneeds.php, a different endpoint from Loadmore, whose results
                // hold the items under "answered".
                HttpPost request = new HttpPost(Utils.MasterUrl + "answeredneeds.php");
                request.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String respon = EntityUtils.toString(response.getEntity());
                JSONObject jsonObject1 = new JSONObject(respon);
                System.out.println("loginValidfjsonObject:" + jsonObject1.toString());
                // Cleared in onPostExecute only after a response has been parsed as JSON, so a
                // network or parse error keeps the previous items; a non-"OK" status leaves the
                // list empty.
                fresh = new ArrayList<AlumniNeedSetters>();

                String jRes = jsonObject1.getString("status");
                if (jRes.equals("OK")) {
                    JSONObject j1 = jsonObject1.getJSONObject("results");
                    // Sets the total the scroll listener compares against the list size to decide
                    // whether more pages exist.
                    total = j1.getString("count");
                    JSONArray a1 = j1.getJSONArray("answered");

                    for (int a = 0; a < a1.length(); a++) {
                        JSONObject jSon2 = a1.getJSONObject(a);


                        AlumniNeedSetters object = new AlumniNeedSetters();
                        object.setNeed_id(jSon2.getString("need_id").toString());
                        object.setNeed_token(jSon2.getString("need_token").toString());
                        object.setNeed_cat(jSon2.getString("category").toString());

                        if (jSon2.getString("pic").length() == 0) {
                            object.setNeed_pic("Empty");
                        } else {
                            object.setNeed_pic(Utils.profileUrl + jSon2.getString("pic").toString());
                        }
                        object.setNeed_cont(jSon2.getString("content").toString());
                        object.setNeed_view(jSon2.getString("views").toString());
                        object.setNeed_rep(jSon2.getString("replies").toString());
                        object.setNeed_follow(jSon2.getString("follows").toString());
                        object.setNeed_uname(jSon2.getString("username").toString());
                        object.setNeed_cour(jSon2.getString("course").toString());
                        object.setN_user_id(jSon2.getString("user_id").toString());
                        object.setNeed_com(jSon2.getString("completed").toString());
                        object.setNeed_dat("Posted On: " + jSon2.getString("date").toString());
                        object.setNeed_share(jSon2.getString("share_content").toString());
                        fresh.add(object);
                        System.out.println("custActiveValue1:" + a);
                    }

                    flag = true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception nn) {
                MyApplication.getInstance().trackException(nn);
                nn.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {

            super.onPostExecute(res);

            // Dismissed first so the dialog never outlives the task, whatever the result.
            pd.dismiss();

            // fresh is null only when an exception came before it was created, and then the
            // previous items are kept.
            if (fresh != null) {
                CustomListViewValuesArr3.clear();
                CustomListViewValuesArr3.addAll(fresh);
                adapter1.notifyDataSetChanged();
            }

            // flag is true only after an "OK" status and a full parse of the "answered" array.
            if (flag) {
                if (CustomListViewValuesArr3.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    // Maps the category key to its display label; keys "others" and "" both show
                    // "Others".
                    if (AlumniNeeds.categoryStr4.equals("career-guidance")) {
                        catText.setText("Career Guidance");
                    } else if (AlumniNeeds.categoryStr4.equals("higher-studies")) {
                        catText.setText("Higher Studies");
                    } else if (AlumniNeeds.categoryStr4.equals("internship")) {
                        catText.setText("Internship");
                    } else if (AlumniNeeds.categoryStr4.equals("mentoring")) {
                        catText.setText("Mentoring");
                    } else if (AlumniNeeds.categoryStr4.equals("give-aways")) {
                        catText.setText("Give Aways");
                    } else if (AlumniNeeds.categoryStr4.equals("job-search")) {
                        catText.setText("Job Search");
                    } else if (AlumniNeeds.categoryStr4.equals("business-association")) {
                        catText.setText("Business Association");
                    } else if (AlumniNeeds.categoryStr4.equals("others")) {
                        catText.setText("Others");
                    } else if (AlumniNeeds.categoryStr4.equals("")) {
                        catText.setText("Others");
                    } else {
                        // An unrecognised key sets only the hint, so any text already in catText
                        // stays visible.
                        catText.setHint("Filter Category");
                    }
                } else {
                    // Same key-to-label mapping as the empty-list branch; this branch also hides
                    // the empty view.
                    if (AlumniNeeds.categoryStr4.equals("career-guidance")) {
                        catText.setText("Career Guidance");
                    } else if (AlumniNeeds.categoryStr4.equals("higher-studies")) {
                        catText.setText("Higher Studies");
                    } else if (AlumniNeeds.categoryStr4.equals("internship")) {
                        catText.setText("Internship");
                    } else if (AlumniNeeds.categoryStr4.equals("mentoring")) {
                        catText.setText("Mentoring");
                    } else if (AlumniNeeds.categoryStr4.equals("give-aways")) {
                        catText.setText("Give Aways");
                    } else if (AlumniNeeds.categoryStr4.equals("job-search")) {
                        catText.setText("Job Search");
                    } else if (AlumniNeeds.categoryStr4.equals("business-association")) {
                        catText.setText("Business Association");
                    } else if (AlumniNeeds.categoryStr4.equals("others")) {
                        catText.setText("Others");
                    } else if (AlumniNeeds.categoryStr4.equals("")) {
                        catText.setText("Others");
                    } else {
                        catText.setHint("Filter Category");
                    }
                    // A second notify after the one following the list swap; rows are already
                    // current by this point.
                    adapter1.notifyDataSetChanged();
                    empty.setVisibility(View.GONE);
                }
            } else {

                // A failed first load shows the same connection-or-generic message as Loadmore.
                if (!cd.isConnectingToInternet()) {
                    //Internet Connection is not present//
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
        // Reports a screen view on every resume, separately from the one sent in onCreateView.
        MyApplication.getInstance().trackScreenView("MyAnswered Fragment");
    }

}
