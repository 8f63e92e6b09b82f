/*
 * Shows a server-fed news list in a RecyclerView and lets the user page through it, filter it and
 * like items. getList posts the user, chapter-filter and college ids from the "app" preferences to
 * alumninews.php and replaces the whole list with the result. When the user drags to the last row,
 * loadMore posts the same ids plus the page counter inc to loadalumninews.php and appends the
 * items it gets back. likeNews posts a like to likeitem.php and, on an "OK" status, resets inc and
 * runs getList again. All three tasks share flag as their success marker, change
 * CustomListViewValuesArr on the UI thread and then notify recyclerAdapter.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.AlumniNewsAdapter;
import com.ixnerex.adapter.RecyclerAdapter;
import com.ixnerex.alumbook.EventsFilterCategory;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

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

public class AlumniNews extends Fragment {
    /**
     * Key under which createInstance stores the item count in the arguments bundle.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    AlumniNewsAdapter adapter;
    Resources res;

    ConnectionDetector cd;
    SharedPreferences sharePref;
    /**
     * Success marker shared by the tasks. getList and loadMore clear it before their request, and
     * each of the three tasks sets it to true only when the response status is "OK"; onPostExecute
     * then reads it to choose between updating the UI and showing a toast.
     */
    boolean flag = false;

    TextView empText, news_cnt;
    TextView searchText;

    /**
     * The list instance handed to RecyclerAdapter. Every change is made in place in onPostExecute,
     * followed by notifyDataSetChanged.
     */
    public ArrayList<AlumniNewSetters> CustomListViewValuesArr = new ArrayList<AlumniNewSetters>();

    ListView news_list;

    RecyclerView recyclerView;
    RecyclerAdapter recyclerAdapter;
    LinearLayoutManager lLayout;


    int previous = 0;

    /**
     * Stores itemsCount in the fragment's arguments. Android restores arguments when it recreates
     * the fragment, so the value survives recreation.
     */
    public static AlumniNews createInstance(int itemsCount) {
        AlumniNews fragment = new AlumniNews();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters here: recyclerAdapter and progress must be assigned before any task is
        // started, because the tasks' onPostExecute and onPreExecute use them.
        View view = inflater.inflate(R.layout.alum_news, container, false);
        news_cnt = (TextView) view.findViewById(R.id.up_events_count);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        res = getResources();


        // This preferences file supplies userId, filterIdNews, college_id and filterValNews.
        // Missing keys are read as empty strings and sent to the server as they are.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getActivity());
        empText = (TextView) view.findViewById(R.id.empText);
        searchText = (TextView) view.findViewById(R.id.searchText);
        // Tapping the filter label opens EventsFilterCategory with extras news="0" and news1="1",
        // the same extras that NewsSection sends.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),EventsFilterCategory.class);
                intent.putExtra("news","0");
                intent.putExtra("news1","1");
                startActivity(intent);
            }
        });

        recyclerAdapter = new RecyclerAdapter(getActivity(), CustomListViewValuesArr, res, new RecyclerAdapter.ClickNews() {
            @Override
            public void ClickNews(String position, int sec) {

                new likeNews().execute(position);
            }

            @Override
            public void NewsSection(int position) {
                Intent intent=new Intent(getActivity(),EventsFilterCategory.class);
                intent.putExtra("news","0");
                intent.putExtra("news1","1");
                startActivity(intent);
            }
        });

        lLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(recyclerAdapter);
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at 1 and reloads the first page. setRefreshing(false)
                // runs right after execute, so the swipe spinner hides at once while getList shows
                // its own dialog.
                inc = 1;
                new getList().execute();

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progress);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is armed on a drag only when the server total is above 5 and fewer items
                // are loaded than that total. For example, total "12" with 10 loaded arms it,
                // total "10" with 10 loaded does not, and total "4" never does. Integer.parseInt
                // throws if total is not numeric.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(Integer.parseInt(total)<=5) {
                        userScrolled = false;

                    }else{
                        if(Integer.parseInt(total)==CustomListViewValuesArr.size()){
                            userScrolled = false;
                        }
                        else {
                            userScrolled = true;
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last row comes into view. For example, 4 visible rows + first
                // visible index 6 == 10 items starts loadMore. userScrolled is cleared first so
                // later onScrolled calls do not start more loads until the next drag arms it
                // again.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;
                    new loadMore().execute();
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Alumni News List Screen - Android");
        // Initial load; runs on every view creation, so returning to this fragment refetches the
        // list.
        new getList().execute();
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private List<String> createItemList() {
        final List<String> itemList = new ArrayList<String>();
        final Bundle args = getArguments();

        if (args != null) {
            final int itemsCount = args.getInt(ITEMS_COUNT_KEY);

            for (int i = 0; i < itemsCount; i++) {
                itemList.add("Item " + i);
            }
        }
        return itemList;
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Alumni News");
    }



    /**
     * Full reload: fetches the first page, replaces the shown list and updates total.
     */
    class getList extends AsyncTask<Void, String, String> {

        private String url, userid = "";
        ProgressDialog pd;
        ArrayList<AlumniNewSetters> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that only a fully parsed "OK" response can mark this run as successful.
            flag = false;
            // The dialog is modal and not cancelable, so it blocks input until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... p) {
            try {
                // On SDK levels above 9, installs a thread policy that permits all operations for
                // the thread that runs this request.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userId=sharePref.getString("userId", "");
                String chap_id=sharePref.getString("filterIdNews","");
                String college_id=sharePref.getString("college_id", "");
                JSONObject jsonObject = new JSONObject();
                // The body looks like {"user_id":…,"chapter_id":…,"college_id":…}. Unlike
                // loadMore, it carries no page_id.
                jsonObject.put("user_id",userId);
                jsonObject.put("chapter_id",chap_id);
                jsonObject.put("college_id",college_id);

                HttpParams myParams = new BasicHttpParams();
                HttpClient myClient = new DefaultHttpClient(myParams);
                String logV = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD02:" + logV.toString());
                System.out.println("loginValid12:logV");

                HttpPost myConnection = new HttpPost(Utils.MasterUrl + "alumninews.php");
                myConnection.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                myConnection.setEntity(entity);
                HttpResponse response = myClient.execute(myConnection);
                String messageRegister = EntityUtils.toString(response.getEntity());

                JSONObject object = new JSONObject(messageRegister);
                System.out.println("loginValidfgerterDDDDResponce:" + object.toString());
                // items is created only once the response has parsed. If the request or parsing
                // fails before this line, items stays null and onPostExecute keeps the current
                // list. A response that parses but is not "OK" yields an empty list, which then
                // replaces the shown items.
                items = new ArrayList<AlumniNewSetters>();
                if (object.getString("status").equals("OK")) {

                    JSONObject results = object.getJSONObject("results");
                    // The server's total item count, kept as a string for the scroll listener's
                    // paging check.
                    total = results.getString("count");
                    JSONArray newsarray = results.getJSONArray("alumni_news");
                    for (int i = 0; i < newsarray.length(); i++) {

                        JSONObject c = newsarray.getJSONObject(i);
                        AlumniNewSetters sch = new AlumniNewSetters();

                        sch.setAl_chap(c.getString("chapter"));
                        sch.setAl_cmts(c.getString("comment_count"));
                        sch.setAl_date(c.getString("date"));
                        sch.setAl_det(c.getString("content"));

                        // An empty image name is stored as the literal "Empty"; any other name is
                        // prefixed with Utils.srcImgNews.
                        if (c.getString("image").length() == 0) {
                            sch.setAl_image("Empty");
                        } else {
                            sch.setAl_image(Utils.srcImgNews + c.getString("image"));
                        }

                        sch.setAl_likes(c.getString("like_count"));
                        sch.setAl_time(c.getString("time"));
                        sch.setAl_views(c.getString("view_count"));
                        sch.setAl_title(c.getString("title"));
                        sch.setAl_postby(c.getString("posted_by"));
                        // getString throws JSONException on any missing key. That ends the loop
                        // with the items parsed so far still in items, but flag stays false, so
                        // onPostExecute shows the partial list and also a toast.
                        sch.setAl_likePr(c.getString("user_like"));
                        sch.setAl_id(c.getString("id"));
                        sch.setShareContent(c.getString("share_content"));

                        items.add(sch);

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
        protected void onPostExecute(String p) {
            super.onPostExecute(p);
            pd.dismiss();
            if (items != null) {
                // Clears and refills the same list rather than assigning a new one, so the object
                // handed to the adapter keeps changing in place.
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(items);
                recyclerAdapter.notifyDataSetChanged();
            }
            if (flag) {
                // On success with no results, the empty-state texts are shown and searchText
                // displays the active filter label from filterValNews.
                if(CustomListViewValuesArr.size()==0){
                    empText.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.VISIBLE);

                    try {
                        searchText.setText(sharePref.getString("filterValNews",""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    empText.setVisibility(View.GONE);
                    searchText.setVisibility(View.GONE);

                }
                recyclerAdapter.notifyDataSetChanged();
                // Shows the number of items loaded so far, not the server total.
                news_cnt.setText(" " + CustomListViewValuesArr.size());
            } else {
                // On failure, the toast wording depends on whether ConnectionDetector reports a
                // connection.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }



    /**
     * Layout metrics refreshed on each onScrolled call.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    int mark = 0;
    /**
     * Set by a drag in onScrollStateChanged and cleared when loadMore is launched.
     */
    boolean userScrolled = false;
    /**
     * The server total as a string; "0" until a successful getList stores results.count.
     */
    String total = "0";
    /**
     * Page number sent as page_id. It is reset to 1 by a refresh and after a like, and incremented
     * only after a successful loadMore. So after a reload, the first loadMore sends page_id 1, the
     * next one 2, and so on.
     */
    int inc = 1;
    ProgressBar progress;

    /**
     * Fetches the next page and appends it to the shown list.
     */
    class loadMore extends AsyncTask<Void, String, String> {

        private String url, userid = "";
        ProgressDialog pd;
        /**
         * Created up front so onPostExecute can always call addAll. After a failure it holds
         * whatever was parsed before the error, possibly nothing.
         */
        ArrayList<AlumniNewSetters> items = new ArrayList<AlumniNewSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // Uses the inline progress bar instead of a dialog, so the list stays scrollable while
            // the page loads.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... p) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userId=sharePref.getString("userId", "");
                String chap_id=sharePref.getString("filterIdNews","");
                String college_id=sharePref.getString("college_id", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",userId);
                // page_id is sent as a JSON number, unlike the string ids.
                jsonObject.put("page_id",inc);
                jsonObject.put("chapter_id",chap_id);
                jsonObject.put("college_id",college_id);

                HttpParams myParams = new BasicHttpParams();
                HttpClient myClient = new DefaultHttpClient(myParams);
                String logV = jsonObject.toString();
                System.out.println("loginValidfgerterDDDD:" + logV.toString());
                System.out.println("loginValid12:logV");

                HttpPost myConnection = new HttpPost(Utils.MasterUrl + "loadalumninews.php");
                myConnection.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                myConnection.setEntity(entity);
                HttpResponse response = myClient.execute(myConnection);
                String messageRegister = EntityUtils.toString(response.getEntity());

                JSONObject object = new JSONObject(messageRegister);
                System.out.println("loginValidfgerterDDDDResponce:" + object.toString());

                if (object.getString("status").equals("OK")) {

                    JSONObject results = object.getJSONObject("results");
                    JSONArray newsarray = results.getJSONArray("alumni_news");
                    for (int i = 0; i < newsarray.length(); i++) {

                        JSONObject c = newsarray.getJSONObject(i);
                        AlumniNewSetters sch = new AlumniNewSetters();

                        sch.setAl_chap(c.getString("chapter"));
                        sch.setAl_cmts(c.getString("comment_count"));
                        sch.setAl_date(c.getString("date"));
                        sch.setAl_det(c.getString("content"));

                        if (c.getString("image").length() == 0) {
                            sch.setAl_image("Empty");
                        } else {
                            sch.setAl_image(Utils.srcImgNews + c.getString("image"));
                        }

                        sch.setAl_likes(c.getString("like_count"));
                        sch.setAl_time(c.getString("time"));
                        sch.setAl_views(c.getString("view_count"));
                        sch.setAl_title(c.getString("title"));
                        sch.setAl_postby(c.getString("posted_by"));
                        sch.setAl_likePr(c.getString("user_like"));
                        sch.setAl_id(c.getString("id"));
                        sch.setShareContent(c.getString("share_content"));
                        items.add(sch);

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
        protected void onPostExecute(String p) {
            super.onPostExecute(p);

            progress.setVisibility(View.GONE);
            // Appends even when flag is false. Because inc advances only on success, a failed page
            // is requested again with the same page_id on the next load.
            CustomListViewValuesArr.addAll(items);
            recyclerAdapter.notifyDataSetChanged();
            if (flag) {
                inc++;
                recyclerAdapter.notifyDataSetChanged();
                news_cnt.setText(" " + CustomListViewValuesArr.size());
            } else {

                // Unlike getList, this failure toast does not check connectivity.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends a like for one news item. On an "OK" status it reloads the list, so counts and like
     * states come from the server again.
     */
    public class likeNews extends AsyncTask<String, String, String> {

        private String url, userid = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // The item id passed from the adapter's ClickNews callback.
                String id=params[0];
                String userId=sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_type","news");
                jsonObject.put("item_id",id);
                jsonObject.put("user_id",userId);

                HttpParams myParams = new BasicHttpParams();
                HttpClient myClient = new DefaultHttpClient(myParams);
                String logV = jsonObject.toString();
                System.out.println("loginValid12:logV");

                // Posts to Utils.MasterUrl1, a different base URL from the one the list endpoints
                // use.
                HttpPost myConnection = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                myConnection.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObject.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                myConnection.setEntity(entity);
                HttpResponse response = myClient.execute(myConnection);
                String messageRegister = EntityUtils.toString(response.getEntity());

                JSONObject object = new JSONObject(messageRegister);
                System.out.println("messageRegister123:" + object.toString());
                System.out.println("jsonResponse:"+object);

                if (object.getString("status").equals("OK")) {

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
        protected void onPostExecute(String p) {
            super.onPostExecute(p);

            if (flag) {
                recyclerAdapter.notifyDataSetChanged();
                // Resets paging and runs a full reload. getList replaces the list with the first
                // page, so any pages appended by loadMore are dropped from view.
                inc = 1;
                new getList().execute();
            }

        }
    }

}
