/*
 * Shows the upcoming events for the stored user and chapter filter. The first set is loaded from
 * the server when the view is created and again on pull-to-refresh, and more pages are appended
 * when the user scrolls to the bottom. Three AsyncTasks do the network work: getList replaces the
 * shared CustomListViewValuesArr, loadMore appends to it, and likeNews posts a like and then runs
 * getList again. Each task sets the shared flag in its background step and reads it back on the UI
 * thread to choose between updating the list and showing a toast. Paging state lives in inc, total
 * and userScrolled, which the scroll listener and loadMore read and update together.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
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

import com.ixnerex.adapter.EventRecyclerUpcoming;
import com.ixnerex.alumbook.EventsFilterCategory;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.Header;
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

public class UpcomingEvents extends Fragment {
    /**
     * Used only in the failure branches of the list tasks' onPostExecute, to choose between the
     * no-connection toast and the generic error toast.
     */
    ConnectionDetector cd;
    RecyclerView recyclerView;
    LinearLayoutManager lLayout;
    Resources res;
    ListView evts_list;
    TextView evts_cnt, empty, searchText, txt;
    /**
     * Success marker shared by all three tasks. Each background step clears it first and sets it
     * to true only after an OK status (and, for the list tasks, after every event has parsed), and
     * onPostExecute reads it to decide whether to touch the list.
     */
    boolean flag = false;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    /**
     * Backing list for the adapter, handed to its constructor. getList replaces its contents and
     * loadMore appends to it, both on the UI thread, and each change is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<EventSetters>();
    EventRecyclerUpcoming adapter;
    String guest_allowed = "";

    /**
     * Page number sent as page_id by loadMore. It starts at 1, goes up by one after each
     * successful loadMore, and is set back to 1 on refresh and after a like.
     */
    int inc = 1;


    /**
     * Counts copied from the layout manager on each onScrolled call, used to detect when the last
     * item is on screen.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    ProgressBar progress;
    /**
     * Armed by a drag gesture while more events remain, and cleared just before a loadMore starts,
     * so each arming starts at most one page load.
     */
    boolean userScrolled = false;
    /**
     * Event count from results.count of the last getList, kept as a string. It is parsed with
     * Integer.parseInt on every drag, so a non-numeric value would throw NumberFormatException in
     * the scroll listener.
     */
    String total = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.upcmng_events, container, false);
        evts_cnt = (TextView) v.findViewById(R.id.up_events_count);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        empty = (TextView) v.findViewById(R.id.list_empty);

        txt = (TextView) v.findViewById(R.id.alertText);
        searchText = (TextView) v.findViewById(R.id.searchText);


        txt.setText("Total Active Events:");
        res = getResources();
        cd = new ConnectionDetector(getActivity());

        // userId, filterId1 and filterVal1 are all read from this private "app" file; a missing
        // key yields an empty string in the requests.
        sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
        lLayout = new LinearLayoutManager(getActivity());

        // The like callback passes the tapped event's id to likeNews. SearchItems opens the same
        // filter screen, with the same extras, as tapping searchText.
        adapter = new EventRecyclerUpcoming(getActivity(), CustomListViewValuesArr, res, "events", new EventRecyclerUpcoming.EventItems() {
            @Override
            public void EvnetItems(String id, int pos) {
                new likeNews().execute(id);

            }

            @Override
            public void SearchItems(int pos) {
                Intent intent = new Intent(getActivity(), EventsFilterCategory.class);
                intent.putExtra("screen", "0");
                intent.putExtra("news", "1");
                startActivity(intent);
            }
        });

        // searchText is only made visible when a load returns no events, so this tap path exists
        // only on the empty screen.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EventsFilterCategory.class);
                intent.putExtra("screen", "0");
                intent.putExtra("news", "1");
                startActivity(intent);

            }
        });
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);


        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting inc makes the next loadMore after the reload ask for page 1 again.
                inc=1;
                new getList().execute();
                // The swipe spinner is stopped at once; getList shows its own blocking dialog
                // while the request runs.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        MyApplication.getInstance().trackScreenView("Upcoming Events Screen  - Android");

        progress = (ProgressBar) v.findViewById(R.id.progress);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only allow loading more when the list does not yet hold every event
                if (newState == recyclerView.SCROLL_STATE_DRAGGING) {
                    System.out.println("total:" + total + ", " + CustomListViewValuesArr.size());
                    // Worked example: with total "3" or less, loading is never armed. With total
                    // "10" and 10 events held it stays off, and with total "10" and 7 held a drag
                    // arms it.
                    if (Integer.parseInt(total) <= 3) {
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

                // True only when the last adapter position is on screen: for example, 4 children
                // visible from position 6 of 10 gives 4 + 6 == 10. userScrolled is cleared before
                // the task starts so the scroll events that follow do not start a second load.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    userScrolled = false;
                    new loadMore().execute();
                }
            }
        });

        // Runs on every onCreateView, so a recreated view loads the list again from scratch.
        new getList().execute();


        return v;
    }

    /**
     * Fetches the event list from upcomingevents.php and, on success, swaps it into the shared
     * list and updates the count label. It also stores results.count into total, which the scroll
     * listener uses to decide whether more pages exist.
     */
    class getList extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        ArrayList<EventSetters> events = new ArrayList<EventSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Cleared first so that a value left by an earlier task cannot count as success for
            // this one.
            flag = false;
            try {
                System.out.println("In Background...:services");
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // The request body holds only these two stored values, for example
                // {"user_id":"42","chapter_id":""} when no chapter filter is stored.
                String user_id = sharePref.getString("userId", "");
                String chapter_id = sharePref.getString("filterId1", "");
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", user_id);
                jsonObject.put("chapter_id", chapter_id);

                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:" + "logV");

                // The response read below has a status string, then results.count and a
                // results.events array whose entries are objects of string fields.
                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "upcomingevents.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                se = new StringEntity(jsonObject.toString());
                se.setContentEncoding((Header) new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String temp = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(temp);
                System.out.println("messageRegister123search001:" + jsonResponse.toString());
                // The entries are read into this task's own list, which replaces the shared list on
                // the UI thread; if the request or the parse fails, the previous entries stay.

                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject results = jsonResponse.getJSONObject("results");
                    // total is written before the events are parsed, so it changes even when a
                    // later event fails to parse and the list itself is left as it was.
                    total = results.getString("count");
                    JSONArray array = results.getJSONArray("events");
                    // A missing key in any event throws JSONException, which leaves the list
                    // partly filled and flag false.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject js = array.getJSONObject(j);
                        // This local cd is an EventSetters and hides the ConnectionDetector field
                        // of the same name inside the loop.
                        EventSetters cd = new EventSetters();

                        cd.setEvt_addr(js.getString("address"));
                        cd.setEvt_allow_reg(js.getString("allow_registration"));
                        cd.setEvt_chap(js.getString("chapter"));
                        cd.setEvt_news_cmts(js.getString("comment_count"));

                        cd.setGuestAllowed(js.getString("guest_allowed"));

                        // An empty image name is stored as the text "Empty" instead of a URL; any
                        // other name is appended to Utils.bannerUrl.
                        if (js.getString("image").length() == 0) {
                            cd.setEvt_img("Empty");
                        } else {
                            cd.setEvt_img(Utils.bannerUrl + js.getString("image"));
                        }
                        cd.setEvt_date(js.getString("event_start_date"));
                        cd.setEvt_tm(js.getString("event_start_time"));
                        cd.setEvt_id(js.getString("id"));
                        cd.setEvt_news_like(js.getString("like_count"));
                        cd.setEvt_cnt(js.getString("reg_count"));
                        cd.setEvt_name(js.getString("title"));
                        cd.setEvt_loc(js.getString("venue"));
                        cd.setEvt_news_vw(js.getString("view_count"));
                        cd.setEvt_type(js.getString("type"));
                        cd.setEvt_usr_lik(js.getString("user_like"));
                        cd.setEvt_active(js.getString("user_register"));
                        cd.setShare_event(js.getString("share_content"));

                        events.add(cd);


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
            // Stops when the fragment is no longer attached, before any view or the shared list is
            // touched.
            if (getActivity() == null) return;
            pd.dismiss();
            if (flag) {
                CustomListViewValuesArr.clear();
                CustomListViewValuesArr.addAll(events);

                // The label shows how many events the list holds, not the server's total.
                evts_cnt.setText(" " + CustomListViewValuesArr.size());
                // With no events, the empty notice and searchText appear, and searchText shows the
                // stored filterVal1 text; tapping it opens the filter screen.
                if (CustomListViewValuesArr.size() == 0) {

                    empty.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.VISIBLE);
                    try {
                        searchText.setText(sharePref.getString("filterVal1", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    empty.setVisibility(View.GONE);
                    searchText.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            } else {
                // Without a connection the toast asks the user to check the internet; otherwise a
                // generic error is shown and the old list stays on screen.
                if (!cd.isConnectingToInternet())
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts a like for one event to likeitem.php, where params[0] is the event id from the adapter
     * callback. It shows no dialog and no message on failure, and signals success only through
     * flag.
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
                String id = params[0];
                String user_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();

                // The body names the item as an event, so the same endpoint is given the event id
                // and the stored user id.
                jsonObject.put("item_type", "event");
                jsonObject.put("item_id", id);
                jsonObject.put("user_id", user_id);


                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid12:" + "logV");

                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                se = new StringEntity(jsonObject.toString());
                se.setContentEncoding((Header) new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String temp = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(temp);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // On failure nothing on screen changes, and the like count shown stays as it was.
            if (flag) {

                adapter.notifyDataSetChanged();
                // A full reload through getList brings back the updated like count and user_like
                // from the server, from the first page on.
                inc = 1;
                new getList().execute();
            }
        }
    }

    /**
     * Fetches the next page from loadevents.php, using inc as page_id, and appends it to the
     * shared list. It shows the progress bar instead of a blocking dialog, so the list stays
     * usable while it runs.
     */
    class loadMore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        ArrayList<EventSetters> events = new ArrayList<EventSetters>();

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            flag = false;
            try {
                System.out.println("In Background...:services");
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id = sharePref.getString("userId", "");
                String chapter_id = sharePref.getString("filterId1", "");
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("user_id", user_id);
                // Worked example: after the first list load inc is 1, so the first scroll load
                // asks for page 1 and, on success, inc becomes 2 for the next one.
                jsonObject.put("page_id", inc);
                jsonObject.put("type", "new");
                jsonObject.put("chapter_id", chapter_id);


                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                String json = jsonObject.toString();
                System.out.println("loginValid1234566:" + json);
                System.out.println("loginValid12:" + "logV");

                HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "loadevents.php");
                httppost.setHeader("Content-type", "application/json");
                StringEntity se = null;

                se = new StringEntity(jsonObject.toString());
                se.setContentEncoding((Header) new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String temp = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(temp);
                System.out.println("messageRegister123search:" + jsonResponse.toString());

                // Unlike getList, total is not read here, so the scroll listener keeps comparing
                // against the count from the last getList.
                if (jsonResponse.getString("status").equals("OK")) {
                    JSONObject results = jsonResponse.getJSONObject("results");

                    JSONArray array = results.getJSONArray("events");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject js = array.getJSONObject(j);
                        EventSetters cd = new EventSetters();

                        cd.setEvt_addr(js.getString("address"));
                        cd.setEvt_allow_reg(js.getString("allow_registration"));
                        cd.setEvt_chap(js.getString("chapter"));
                        cd.setEvt_news_cmts(js.getString("comment_count"));

                        cd.setGuestAllowed(js.getString("guest_allowed"));

                        if (js.getString("image").length() == 0) {
                            cd.setEvt_img("Empty");
                        } else {
                            cd.setEvt_img(Utils.bannerUrl + js.getString("image"));
                        }
                        cd.setEvt_date(js.getString("event_start_date"));
                        cd.setEvt_tm(js.getString("event_start_time"));
                        cd.setEvt_id(js.getString("id"));
                        cd.setEvt_news_like(js.getString("like_count"));
                        cd.setEvt_cnt(js.getString("reg_count"));
                        cd.setEvt_name(js.getString("title"));
                        cd.setEvt_loc(js.getString("venue"));
                        cd.setEvt_news_vw(js.getString("view_count"));
                        cd.setEvt_type(js.getString("type"));
                        cd.setEvt_usr_lik(js.getString("user_like"));
                        cd.setEvt_active(js.getString("user_register"));
                        cd.setShare_event(js.getString("share_content"));

                        // Entries are appended on the UI thread, with no check for ids already in
                        // the list.
                        events.add(cd);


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
            if (getActivity() == null) return;
            progress.setVisibility(View.GONE);
            if (flag) {
                // inc only advances when a page has parsed fully, so a failed page is requested
                // again on the next armed scroll.
                CustomListViewValuesArr.addAll(events);
                inc++;
                adapter.notifyDataSetChanged();
                evts_cnt.setText(" " + CustomListViewValuesArr.size());
                // An empty list after appending hides the recycler view and shows the empty
                // notice.
                if (CustomListViewValuesArr.size() == 0) {

                    recyclerView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            } else {
                if (!cd.isConnectingToInternet())
                    Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view each time the fragment resumes, in addition to the report made
        // in onCreateView.
        MyApplication.getInstance().trackScreenView("Upcoming Events Screen  - Android");
    }
}
