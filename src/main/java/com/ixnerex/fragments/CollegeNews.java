/*
 * Shows a list of college news items, fetched from the server as JSON, in a RecyclerView whose
 * adapter reads the shared list CustomListViewValuesArr. getList posts the user id to
 * collegenews.php and replaces the whole list, loadMore posts the user id plus the page number inc
 * to loadcollegenews.php and appends to the list, and likeNews posts a like and, on success,
 * reloads the first page through getList. A scroll listener starts loadMore when a drag reaches
 * the bottom while the server count in total exceeds the items loaded. The tasks share flag, total
 * and inc: each background run resets flag and sets it on an "OK" status, and onPostExecute reads
 * it on the main thread.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.AlumniNewsAdapter;
import com.ixnerex.adapter.CollegeNewsRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.ConnectionDetector;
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

public class CollegeNews extends Fragment {
    ListView news_list;
    SharedPreferences sharePref;
    AlumniNewsAdapter adapter;

    ProgressBar progress;
    TextView news_cnt;
    RecyclerView recyclerView;
    CollegeNewsRecyclerAdapter recyclerAdapter;
    ConnectionDetector cd;

    LinearLayoutManager lLayout;

    /**
     * Refreshed from the layout manager on every onScrolled call and used only to detect that the
     * last item is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Resources res;
    /**
     * Success flag shared by all three tasks; each doInBackground clears it first and sets it only
     * after an "OK" reply is fully parsed, so a JSON or network exception leaves it false.
     */
    boolean flag = false;
    /**
     * This same list instance is handed to the adapter, so every change followed by
     * notifyDataSetChanged shows on screen; all changes happen in onPostExecute, on the main
     * thread.
     */
    public ArrayList<AlumniNewSetters> CustomListViewValuesArr = new ArrayList<AlumniNewSetters>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Armed when a drag begins and more items remain, and cleared as soon as a page load starts,
     * so one drag gesture starts at most one loadMore.
     */
    boolean userScrolled = false;
    /**
     * Server item count as a string, "0" until getList first succeeds; with "0" the parse yields 0
     * and paging stays off.
     */
    String total = "0";
    /**
     * Page number sent by loadMore: 1 after a refresh or a like, and one higher after each
     * successful page, so the first scroll load after getList asks for page 1, then page 2.
     */
    int inc = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alum_news, container, false);

        news_cnt = (TextView) rootView.findViewById(R.id.up_events_count);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        res = getResources();
        cd = new ConnectionDetector(getActivity());
        // Only the news id is passed on to likeNews; the position argument is not used here.
        recyclerAdapter = new CollegeNewsRecyclerAdapter(getActivity(), CustomListViewValuesArr, res, new CollegeNewsRecyclerAdapter.ClickNews() {
            @Override
            public void ClickNews(String id, int position) {
                new likeNews().execute(id);
            }
        });
        lLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(recyclerAdapter);
        // Declared final so the anonymous refresh listener below can reach it.
        final SwipeRefreshLayout mSwipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        inc = 1;
                        new getList().execute();
                        // The swipe spinner is hidden at once, because getList shows its own modal
                        // dialog while loading.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        progress = (ProgressBar) rootView.findViewById(R.id.progress);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is decided only when a drag begins, not on every scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only allow paging when the server reports more items than are loaded
                    if (Integer.parseInt(total) <= 5) {
                        userScrolled = false;
                    } else if (Integer.parseInt(total) == CustomListViewValuesArr.size()) {
                        userScrolled = false;
                    } else {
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

                // The bottom is reached when the first visible position plus the visible child
                // count equals the adapter count, e.g. first visible 7 plus 3 children equals 10
                // items.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // Cleared before the task starts so later onScrolled calls in the same gesture
                    // do not start a second load.
                    userScrolled = false;
                    new loadMore().execute();
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Alumni School News List Screen - Android");

        // Each new view starts with a full first-page load.
        new getList().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("College News");
    }

    /**
     * Loads the first page and replaces the displayed list with it, blocking input with a dialog
     * while it runs.
     */
    class getList extends AsyncTask<Void, String, String> {

        /**
         * Modal dialog created and shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog pd;
        private String url;
        private String userid = "";
        /**
         * Stays null if the request or parse fails before the list is created, and onPostExecute
         * then leaves the shown list as it was.
         */
        ArrayList<AlumniNewSetters> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            flag = false;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // An empty string is sent when no user id has been stored.
                userid = sharePref.getString("userId", "");

                JSONObject jsonUser = new JSONObject();
                jsonUser.put("user_id", userid);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String loginValid = jsonUser.toString();
                System.out.println("loginValidfgerterDDDD:" + loginValid.toString());

                System.out.println("loginValid12:" + "logV");
                // The request body is a single JSON object holding user_id.
                HttpPost request = new HttpPost(Utils.MasterUrl + "collegenews.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonUser.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(jsonString);
                // The list is replaced before the status check, so a non-OK reply leaves it empty.
                items = new ArrayList<AlumniNewSetters>();
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject resultGet = jsonResponse.getJSONObject("results");
                    // Kept as the raw string; the scroll listener parses it to decide whether more
                    // pages exist.
                    total = resultGet.getString("count");
                    JSONArray alum_news = resultGet.getJSONArray("college_news");
                    // A missing key in any entry throws JSONException and ends the loop; items
                    // keeps the entries parsed so far, flag stays false, and those entries still
                    // replace the list.
                    for (int i = 0; i < alum_news.length(); i++) {
                        JSONObject objAlumId = alum_news.getJSONObject(i);
                        final AlumniNewSetters cso = new AlumniNewSetters();

                        cso.setAl_cmts(objAlumId.getString("comment_count"));
                        cso.setAl_date(objAlumId.getString("date"));
                        cso.setAl_det(objAlumId.getString("content"));
                        // An empty image name is stored as the literal "Empty"; any other name
                        // gets the Utils.srcImgNews prefix.
                        if (objAlumId.getString("image").length() == 0)
                            cso.setAl_image("Empty");
                        else
                            cso.setAl_image(Utils.srcImgNews + objAlumId.getString("image"));
                        cso.setAl_likes(objAlumId.getString("like_count"));
                        cso.setAl_time(objAlumId.getString("time"));
                        cso.setAl_views(objAlumId.getString("view_count"));
                        cso.setAl_title(objAlumId.getString("title"));
                        cso.setAl_postby(objAlumId.getString("posted_by"));
                        cso.setAl_likePr(objAlumId.getString("user_like"));
                        cso.setAl_id(objAlumId.getString("id"));
                        cso.setShareContent(objAlumId.getString("share_content"));
                        items.add(cso);
                    }
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Results travel through the items, total and flag fields rather than the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fragment is no longer attached this returns before touching the dialog or
            // any view.
            if (getActivity() == null) return;
            pd.dismiss();
            // Replaces the list wholesale, so a refresh that returns 5 items after 15 were shown
            // leaves 5.
            if (items != null) {
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(items);
                recyclerAdapter.notifyDataSetChanged();
            }
            if (flag) {
                recyclerAdapter.notifyDataSetChanged();
                // The label shows how many items are loaded, not the server total.
                news_cnt.setText(" " + CustomListViewValuesArr.size());
            } else {
                // On failure the message depends on whether ConnectionDetector reports a
                // connection.
                if (!cd.isConnectingToInternet())
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends a like for one news item and, when the server accepts it, reloads the list so the new
     * counts come from the server.
     */
    public class likeNews extends AsyncTask<String, String, String> {

        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(String... params) {
            flag = false;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The news id from the adapter callback is the only parameter used.
                String id = params[0];
                userid = sharePref.getString("userId", "");

                JSONObject jsonUser = new JSONObject();
                // The body carries the item type "cnews", the news id and the stored user id.
                jsonUser.put("item_type", "cnews");
                jsonUser.put("item_id", id);
                jsonUser.put("user_id", userid);
                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String loginValid = jsonUser.toString();

                System.out.println("loginValid12:" + "logV");
                // Posts to likeitem.php under Utils.MasterUrl1, a different base URL field from
                // the list requests.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonUser.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(jsonString);
                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);
                if (jsonResponse.getString("status").equals("OK")) {
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A rejected or failed like changes nothing on screen and shows no message.
            if (flag) {
                recyclerAdapter.notifyDataSetChanged();
                // The reload starts from the first page, so the page counter is reset with it.
                inc = 1;
                new getList().execute();
            }
        }
    }

    /**
     * Fetches the next page and appends it to the displayed list, showing the inline progress bar
     * instead of a dialog.
     */
    class loadMore extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";
        /**
         * Created up front, so onPostExecute always has a list, empty when nothing was parsed.
         */
        ArrayList<AlumniNewSetters> items = new ArrayList<AlumniNewSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the inline progress bar so the list stays usable during the load.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            flag = false;
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                userid = sharePref.getString("userId", "");

                JSONObject jsonUser = new JSONObject();
                jsonUser.put("user_id", userid);
                // Sends the value inc holds when the background work runs.
                jsonUser.put("page_id", inc);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String loginValid = jsonUser.toString();
                System.out.println("loginValidfgerterDDDD:" + loginValid.toString());

                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl + "loadcollegenews.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonUser.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = client.execute(request);
                String jsonString = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(jsonString);
                // Unlike getList, this reply does not update total.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject resultGet = jsonResponse.getJSONObject("results");
                    JSONArray alum_news = resultGet.getJSONArray("college_news");
                    for (int i = 0; i < alum_news.length(); i++) {
                        JSONObject objAlumId = alum_news.getJSONObject(i);
                        final AlumniNewSetters cso = new AlumniNewSetters();

                        cso.setAl_cmts(objAlumId.getString("comment_count"));
                        cso.setAl_date(objAlumId.getString("date"));
                        cso.setAl_det(objAlumId.getString("content"));
                        if (objAlumId.getString("image").length() == 0)
                            cso.setAl_image("Empty");
                        else
                            cso.setAl_image(Utils.srcImgNews + objAlumId.getString("image"));
                        cso.setAl_likes(objAlumId.getString("like_count"));
                        cso.setAl_time(objAlumId.getString("time"));
                        cso.setAl_views(objAlumId.getString("view_count"));
                        cso.setAl_title(objAlumId.getString("title"));
                        cso.setAl_postby(objAlumId.getString("posted_by"));
                        cso.setAl_likePr(objAlumId.getString("user_like"));
                        cso.setAl_id(objAlumId.getString("id"));
                        cso.setShareContent(objAlumId.getString("share_content"));
                        items.add(cso);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) return;
            progress.setVisibility(View.GONE);
            // Whatever was parsed is appended whether or not flag was set; after a failure before
            // parsing this adds nothing.
            CustomListViewValuesArr.addAll(items);
            recyclerAdapter.notifyDataSetChanged();
            if (flag) {
                // The page counter advances only on success, so a failed page is requested again
                // on the next trigger.
                inc++;
                recyclerAdapter.notifyDataSetChanged();
                news_cnt.setText(" " + CustomListViewValuesArr.size());
            } else {
                // This failure path shows one message without checking connectivity.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
