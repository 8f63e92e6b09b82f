/*
 * Shows the users registered for the event whose id is stored under EId in the "app" preferences,
 * as a RecyclerView list that loads more rows while scrolling. onCreateView wires the list,
 * adapter and scroll listener, then runs getList1, which posts the event and user ids as JSON and
 * replaces the list with the returned rows and the server's total count. A drag arms userScrolled
 * only while that count is above 8 and the list is still shorter than it. Reaching the bottom then
 * starts Loadmore, which posts page_id inc and appends that page. Both tasks share flag, total,
 * inc and the adapter's backing list.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AgentaSetters;
import com.ixnerex.helpers.DirectoryCatSetters;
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

public class RegisteredUsers extends Fragment {
    ArrayList<AgentaSetters> arr = new ArrayList<>();
    /**
     * The same list object is passed to adapter1, and both tasks change its contents in
     * onPostExecute instead of replacing it, so a notify is enough to refresh the view.
     */
    ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    AClassRecyclerAdapter adapter1;

    RecyclerView recyclerView;
    LinearLayoutManager lLayout;
    /**
     * Layout snapshot refreshed on every onScrolled call and compared to tell when the last row is
     * on screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    TextView noData;
    Bundle bundle;
    Resources res;
    String id;
    /**
     * Set on a task's worker thread when the server answered status OK, and read in that task's
     * onPostExecute to decide whether its rows are applied.
     */
    boolean flag = false;
    /**
     * Kept as the text of results.count and parsed with Integer.parseInt on each drag.
     */
    String total = "0";
    SharedPreferences sharePref;
    ProgressBar progress;
    /**
     * Armed by a drag while more rows remain on the server and cleared by onScrolled when it
     * starts a load, so each drag starts at most one Loadmore.
     */
    boolean userScrolled = false;
    /**
     * Page number sent as page_id by Loadmore, starting at 1 and advanced after each page that
     * returns rows.
     */
    int inc = 1;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evnt_agenda, null);


        recyclerView = (RecyclerView) view.findViewById(R.id.list_agenda);
        noData = (TextView) view.findViewById(R.id.noData);
        progress = (ProgressBar) view.findViewById(R.id.progress);



        res = getResources();

        // The event id and user id sent by both requests are read from this file under the keys
        // EId and userId.
        sharePref = getActivity().getSharedPreferences("app",Context.MODE_PRIVATE);

        lLayout = new LinearLayoutManager(getActivity());
        // The adapter is built once over CustomListViewValuesArr1, so later loads only change that
        // list and notify it.
        adapter1 = new AClassRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res, "cat");
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter1);


        MyApplication.getInstance().trackScreenView("Event Registered Users Screen - Android");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is decided when a drag starts, not on every scroll frame: with total 20
                // and 8 rows shown userScrolled becomes true, while with total 8, or with 20 of 20
                // rows shown, it stays false.
                if (newState == recyclerView.SCROLL_STATE_DRAGGING) {
                    // total starts as "0" until the first load sets it, so a drag before that
                    // response arrives asks for no page.
                    if(Integer.parseInt(total) <= 8)
                    {
                        userScrolled = false;
                    }
                    else if(Integer.parseInt(total) == CustomListViewValuesArr1.size()){
                        userScrolled = false;
                    }
                    else
                    {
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

                // The last row is on screen when the first visible position plus the attached
                // child count equals the item count, e.g. first visible 3, 6 children, 9 items.
                // userScrolled is cleared first so later scroll events start no second Loadmore
                // before the next drag.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;

                    // Do pagination.. i.e. fetch new data

                    new Loadmore().execute();

                }
            }

        });

        // The first page is requested once per view creation, so returning to this fragment
        // reloads and replaces the list, and paging starts again after it.
        inc = 1;
        new getList1().execute();

        return  view;
    }

    /**
     * Loads the first response from eventregisteredusers.php under a non-cancelable progress
     * dialog and replaces the list with it.
     */
    class getList1 extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        /**
         * Rows are collected here on the worker thread and copied into the adapter's list only in
         * onPostExecute.
         */
        ArrayList<DirectoryCatSetters> users = new ArrayList<DirectoryCatSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;


            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Relaxes the thread policy of the worker thread running this task, so no
                // StrictMode network check applies to the request.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                // Missing preferences give empty strings, which are sent as they are.
                String EId = sharePref.getString("EId", "");
                String UId = sharePref.getString("userId", "");



                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event_id", EId);
                jsonObject.put("user_id", UId);

                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                String loginValid = jsonObject.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");


                // The body is the JSON object with event_id and user_id; the reply must be a JSON
                // object with status and, when status is OK, results.count and results.list.
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "eventregisteredusers.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonObject.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);

                HttpResponse response = httpClient.execute(httpPost);

                String jsonResponse = EntityUtils.toString(response.getEntity());

                JSONObject jsonValues = new JSONObject(jsonResponse);

                System.out.println("jsonValuesss:" + jsonValues);
                // The shown list is left alone here; onPostExecute replaces its rows on the UI thread,
                // so a response whose status is not "OK" keeps them.
                if (jsonValues.getString("status").equals("OK")) {

                    JSONObject resutsobj = jsonValues.getJSONObject("results");

                    // This count is what the drag check compares with the list size to decide
                    // whether more pages exist.
                    total = resutsobj.getString("count");

                    JSONArray jsonArray = resutsobj.getJSONArray("list");
                    for (int i = 0 ; i<jsonArray.length() ; i++)
                    {
                        // Every field is read with getString, so a row missing any of them throws
                        // JSONException. The catch below then swallows it, leaving flag false and
                        // dropping the whole response.
                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                        DirectoryCatSetters sched = new DirectoryCatSetters();
                        sched.setAl_name(jsonobj.getString("name"));
                        sched.setAl_deg(jsonobj.getString("education"));
                        sched.setAl_loc(jsonobj.getString("location"));

                        // An empty pic is stored as the marker "Empty"; otherwise the value is
                        // appended to Utils.profileUrl to form the image URL.
                        if (jsonobj.getString("pic").length() == 0) {

                            sched.setAl_img("Empty");

                        } else {
                            String url_image = Utils.profileUrl + jsonobj.getString("pic");
                            sched.setAl_img(url_image);
                        }

                        sched.setAl_app(jsonobj.getString("app_status"));
                        sched.setAl_cat_id(jsonobj.getString("p_id"));
                        sched.setAl_pos(jsonobj.getString("work"));
                        sched.setAl_ver(jsonobj.getString("u_status"));
                        sched.setMobNo(jsonobj.getString("mobile"));
                        sched.setCountry_code(jsonobj.getString("country_code"));


                        users.add(sched);

                    }

                    // flag is shared by both tasks; each clears it in onPreExecute, so it is only
                    // true when this task's own load succeeded.
                    flag = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return value is not used; the outcome reaches onPostExecute through flag and
            // users.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // The dialog is dismissed whether the load succeeded or not.
            pd.dismiss();
            if (flag) {
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(users);

                // An OK response with an empty list shows the noData text instead of rows.
                if (CustomListViewValuesArr1.size() == 0)
                {
                    noData.setVisibility(View.VISIBLE);

                }
                else
                {
                    noData.setVisibility(View.GONE);

                    adapter1.notifyDataSetChanged();
                }
            }

        }
    }


    /**
     * Fetches the next page from loadeventregisteredusers.php with page_id inc and appends it,
     * showing only the inline progress bar instead of a dialog.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";
        ArrayList<DirectoryCatSetters> users = new ArrayList<DirectoryCatSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;


            // progress is the bar below the list, looked up in onCreateView.
            progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }


                String EId = sharePref.getString("EId", "");
                String UId = sharePref.getString("userId", "");


                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event_id", EId);
                jsonObject.put("user_id", UId);
                // inc is read here on the worker thread and changed only in onPostExecute, after
                // this request has finished.
                jsonObject.put("page_id", inc);


                HttpParams httpParameters = new BasicHttpParams();

                HttpClient httpClient = new DefaultHttpClient(httpParameters);

                String loginValid = jsonObject.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:" + "logV");


                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "loadeventregisteredusers.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonObject.toString());

                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);

                HttpResponse response = httpClient.execute(httpPost);

                String jsonResponse = EntityUtils.toString(response.getEntity());

                JSONObject jsonValues = new JSONObject(jsonResponse);

                System.out.println("jsonValuesss:" + jsonValues);
                // Unlike getList1, results.count is not read here, so total keeps the value from
                // the first load.
                if (jsonValues.getString("status").equals("OK")) {



                    JSONObject resutsobj = jsonValues.getJSONObject("results");

                    JSONArray jsonArray = resutsobj.getJSONArray("list");
                    for (int i = 0 ; i<jsonArray.length() ; i++)
                    {
                        JSONObject jsonobj = jsonArray.getJSONObject(i);
                        DirectoryCatSetters sched = new DirectoryCatSetters();
                        sched.setAl_name(jsonobj.getString("name"));
                        sched.setAl_deg(jsonobj.getString("education"));
                        sched.setAl_loc(jsonobj.getString("location"));

                        if (jsonobj.getString("pic").length() == 0) {

                            sched.setAl_img("Empty");

                        } else {
                            String url_image = Utils.profileUrl + jsonobj.getString("pic");
                            sched.setAl_img(url_image);
                        }

                        sched.setAl_app(jsonobj.getString("app_status"));
                        sched.setAl_cat_id(jsonobj.getString("p_id"));
                        sched.setAl_pos(jsonobj.getString("work"));
                        sched.setAl_ver(jsonobj.getString("u_status"));
                        sched.setMobNo(jsonobj.getString("mobile"));
                        sched.setCountry_code(jsonobj.getString("country_code"));


                        // Rows are appended in onPostExecute without clearing, so the adapter's list
                        // grows page by page.
                        users.add(sched);



                    }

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
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            if (flag) {
                progress.setVisibility(View.GONE);
                // E.g. 10 rows shown plus a page of 10 gives 20; with total 20 the next drag no
                // longer arms userScrolled, so paging stops.
                CustomListViewValuesArr1.addAll(users);

                // inc advances only when this page brought rows, so an empty page is asked for again.
                if (users.size() != 0)
                {
                    inc++;


                    adapter1.notifyDataSetChanged();
                }

            }
            else
            {
                // This is reached when this page's load failed.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
