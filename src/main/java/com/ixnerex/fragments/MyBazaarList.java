/*
 * Shows the signed-in user's own bazaar posts in a paged, pull-to-refresh list and lets the user
 * post, delete or change the status of an item. onCreateView wires the views and starts two
 * background tasks: category fills parallel name and id lists for a picker dialog, and loginCheck
 * posts the stored userId and replaces the hashMaps list that backs the adapter. Scrolling to the
 * last row starts bazaarLoadmore, which posts page number inc and appends rows. The adapter's
 * delete and status callbacks start deletePost and Changestatus, which show the server message and
 * reload through loginCheck on success. The tasks share results only through fragment fields such
 * as login_flag, upflag, flag, message, total and inc, written on the worker thread and read in
 * onPostExecute on the main thread.
 */
package com.ixnerex.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.adapter.MyBazaarAdapterNew;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.PostBazzar;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

/**
 * Every inner AsyncTask calls getActivity() in onPreExecute or onPostExecute, so those steps
 * expect the fragment to still be attached when they run.
 */
public class MyBazaarList extends Fragment
{
    /**
     * Preferences file "app", read by loginCheck, bazaarLoadmore, Changestatus and deletePost for
     * the stored userId; an absent key is sent as an empty string.
     */
    SharedPreferences sharePref;
    FloatingActionButton1 floatingActionButton1;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progress;
    boolean login_flag = false;
    MyBazaarAdapterNew adapter;
    /**
     * List handed to the adapter; each row maps the server's field names to string values, and
     * within this fragment it is changed only on the main thread, in onPostExecute or the
     * adapter's delete callback.
     */
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    TextView filterText;
    /**
     * Success flag written by both category and Changestatus; each of their onPostExecute methods
     * reads it to choose between toasts or a reload.
     */
    boolean upflag=false;
    /**
     * Category names and ids are appended in step by category, so index i of one list matches
     * index i of the other; SpinnerPop depends on this when it turns a picked position into an id.
     */
    ArrayList<String> arrayListCategory=new ArrayList<>();
    ArrayList<String> arrayListCategoryId=new ArrayList<>();
    /**
     * Id of the category last picked in the dialog; empty until a pick is made.
     */
    String itemId="";
    /**
     * Result of the last deletePost request, read in its onPostExecute.
     */
    boolean flag=false;
    /**
     * Armed when a drag starts and more rows remain; onScrolled clears it when it fires, so one
     * drag starts at most one load-more request.
     */
    boolean userScrolled=false;
    /**
     * Server row count kept as the string from results.count, set by loginCheck; empty until the
     * first OK reply.
     */
    String total="";
    /**
     * Next page number sent by bazaarLoadmore: starts at 1, is reset to 1 on pull-to-refresh and
     * advances only after an OK load-more reply.
     */
    int inc=1;
    /**
     * Server message from the last Changestatus or deletePost reply, shown as a toast.
     */
    String message="";
    TextView emptyText;
    /**
     * Layout metrics recomputed on every onScrolled call.
     */
    int visibleItemCount,totalItemCount,pastVisiblesItems;
    /**
     * The adapter and scroll listener are set up before the first loginCheck is started, so that
     * task's onPostExecute finds adapter and emptyText assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_my_bazzar_list, null);
        filterText=(TextView)view.findViewById(R.id.filterText);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setPadding(0,0,0,0);
        floatingActionButton1=(FloatingActionButton1)view.findViewById(R.id.floatting_btn);
        floatingActionButton1.setIcon(R.mipmap.shopping_bag);
        filterText.setVisibility(View.GONE);
        emptyText=(TextView)view.findViewById(R.id.emptyText);
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        // Loads category names and ids for the picker before the list itself is requested.
        new category().execute();

        floatingActionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),PostBazzar.class);
                startActivity(intent);
            }
        });

        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerPop(arrayListCategory,arrayListCategoryId,filterText);
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // hashMaps is given to the adapter, and the tasks below change that same list object in
        // place and then call notifyDataSetChanged rather than giving the adapter a new list.
        adapter=new MyBazaarAdapterNew(getActivity(), hashMaps, new MyBazaarAdapterNew.Deleteimage() {
            @Override
            public void delete(String pos, int k)
            {
                hashMaps.remove(k);
                new deletePost().execute(pos);
            }

            @Override
            public void changeStaus(String pos, int k)
            {
                new Changestatus().execute(pos);
            }

        });
        MyApplication.getInstance().trackScreenView("My Bazaar List Screen - Android");
        recyclerView.setAdapter(adapter);
        progress=(ProgressBar)view.findViewById(R.id.progress) ;
        final SwipeRefreshLayout mSwipeRefreshLayout =
                (SwipeRefreshLayout)view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Paging restarts with the reload because loginCheck replaces the rows, so
                        // the next load-more asks for page 1 again.
                        inc = 1;
                        new loginCheck().execute();
                        // Stop the refresh animation once the reload has been started
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the user starts dragging, allow loading more only if not all items are loaded yet
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // total is parsed on each drag: with total empty or "5" nothing more is
                    // loaded, with total "20" and 10 rows shown userScrolled becomes true, and
                    // with 20 rows shown it stays false.
                    if (total.isEmpty() || Integer.parseInt(total) <= 8) {
                        userScrolled = false;
                    } else if (Integer.parseInt(total) == hashMaps.size()) {
                        userScrolled = false;
                    } else {
                        userScrolled = true;
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // The check below holds once the last adapter row is on screen: for example, 10
                // rows, first visible position 6 and 4 visible children give 6 + 4 = 10, which
                // starts a load.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount)
                {
                    // Cleared before the request so later scroll events in the same drag do not
                    // start another bazaarLoadmore; the next drag can arm it again.
                    userScrolled = false;
                    new bazaarLoadmore().execute();
                }
            }
        });
        // Initial list load; inc is still 1 from its field initializer.
        new loginCheck().execute();
        return view;
    }

    /**
     * Shows a dialog listing arrPackage; a tap puts the matching id from arrayListCategoryId into
     * itemId, shows the name in textView, closes the dialog and reloads the list. The id is looked
     * up by position in arrayListCategoryId, so the names passed in must line up with it index for
     * index, as arrayListCategory does.
     */
    public void SpinnerPop(ArrayList<String> arrPackage, ArrayList<String> packageCode, final TextView textView)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.drop_down_category);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        final ImageView close = (ImageView) dialog.findViewById(R.id.close);
        dialog.show();
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.spinnerTarget, arrPackage));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String Selectedtxt = (String) listView.getItemAtPosition(position);
                itemId = arrayListCategoryId.get(position).toString();
                textView.setText(Selectedtxt);
                // The picker is closed before loginCheck shows its own ProgressDialog.
                dialog.cancel();
                new loginCheck().execute();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Fetches categories from bazzarcategory.php through JSONfunctions and fills the two parallel
     * lists; doInBackground returns null, and success is reported only through upflag.
     */
    class category extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... arg0)
        {
            try
            {
                arrayListCategory.clear();
                if (android.os.Build.VERSION.SDK_INT > 9)
                {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                url = Utils.MasterUrl + "bazzarcategory.php";
                JSONObject jsonResponse = JSONfunctions.getJSONfromURL(url);
                // Rows are read only when status is "OK"; each element of results.category yields
                // one name and its id.
                if (jsonResponse.getString("status").equals("OK"))
                {
                    JSONObject results=jsonResponse.getJSONObject("results");
                    JSONArray jsonArray=results.getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        arrayListCategory.add(jsonObject.getString("category"));
                        arrayListCategoryId.add(jsonObject.getString("id"));
                    }
                    upflag = true;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String xml)
        {
            super.onPostExecute(xml);
            // The dialog is dismissed whatever happened, since doInBackground catches every
            // Exception and returns normally.
            pd.dismiss();
            if (!upflag)
            {
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts a body holding only user_id to mybazzarlist.php and, on an OK reply, replaces all rows
     * with results.list and records results.count in total. It is the full reload started from
     * onCreateView, pull-to-refresh, the category picker and successful Changestatus and
     * deletePost replies.
     */
    public class loginCheck extends AsyncTask<Void, String, String>
    {

        private String url;
        /**
         * Rows parsed by this run only; each task instance gets its own list.
         */
        ArrayList<HashMap<String, Object>> loaded = new ArrayList<HashMap<String, Object>>();
        ProgressDialog pd;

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
            login_flag = false;
            try {
                System.out.println("loginValid12:logV");
               String user_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",user_id);

                 BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
               String myjson = jsonObject.toString();
                // The body is the JSON text, sent with a Content-type header of application/json.
                HttpPost request = new HttpPost(Utils.MasterUrl+"mybazzarlist.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                String responseText;
                // Blocks the worker thread until the reply arrives; a network failure throws
                // IOException, which is caught below and leaves login_flag false.
                HttpResponse response = client.execute(request);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseText);
                // The rows are collected in a separate list and copied into the adapter's list on
                // the main thread only after an OK reply; a non-OK reply keeps the shown rows.
                loaded.clear();
                System.out.println("messageRegister123:" + jsonResponse.toString());
               loaded.clear();
                if (jsonResponse.getString("status").equals("OK"))
                {
                    JSONObject results=jsonResponse.getJSONObject("results");
                    // total keeps the server's count string, which the scroll listener compares
                    // with hashMaps.size() to decide whether more pages remain.
                    total = results.getString("count");
                    JSONArray jsonArray1 = results.getJSONArray("list");
                    // Each element becomes one map keyed by the server field names; getString
                    // throws JSONException when a field is missing, which drops the whole reply
                    // because login_flag is set only after the loop.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        HashMap<String,Object>maps=new HashMap<>();
                        maps.put("id",jsonObject1.getString("id"));
                        maps.put("category_id",jsonObject1.getString("category_id"));
                        maps.put("category_name",jsonObject1.getString("category_name"));
                        maps.put("image",jsonObject1.getString("image"));
                        maps.put("title",jsonObject1.getString("title"));
                        maps.put("description",jsonObject1.getString("description"));
                        maps.put("price",jsonObject1.getString("price"));
                        maps.put("phone",jsonObject1.getString("phone"));
                        maps.put("email",jsonObject1.getString("email"));
                        maps.put("username",jsonObject1.getString("username"));
                        maps.put("phone",jsonObject1.getString("phone"));
                        maps.put("email",jsonObject1.getString("email"));
                        // pic holds the same value as image.
                        maps.put("pic",jsonObject1.getString("image"));
                        maps.put("post_date",jsonObject1.getString("post_date"));
                        maps.put("currency",jsonObject1.getString("currency"));
                        maps.put("visible_status",jsonObject1.getString("visible_status"));
                        maps.put("status_text",jsonObject1.getString("status_text"));
                        loaded.add(maps);
                    }
                    // login_flag is shared with bazaarLoadmore; each task clears it when it starts
                    // and sets it on an OK reply, so a thrown exception leaves it false.
                    login_flag = true;
                } else {
                    login_flag = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String xml)
        {
            super.onPostExecute(xml);
            pd.dismiss();
            if (login_flag)
            {
                hashMaps.clear();
                hashMaps.addAll(loaded);
                // emptyText is shown only when an OK reply carried an empty list.
                if(hashMaps.size()==0)
                {
                    emptyText.setVisibility(View.VISIBLE);
                }
                else
                {
                    emptyText.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Posts the user id and the item id given to execute to changebazzarstatus.php; the server's
     * message is toasted either way, and an OK reply also reloads the list through loginCheck.
     */
    class Changestatus extends AsyncTask<String, String, String>
    {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id=sharePref.getString("userId","");

                // Only the first argument is used as the item id; calling execute with none throws
                // ArrayIndexOutOfBoundsException, which the generic catch below records.
                String item_id=arg0[0];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",user_id);
                jsonObject.put("item_id",item_id);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String myjson = jsonObject.toString();
                HttpPost request = new HttpPost(Utils.MasterUrl +"changebazzarstatus.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                String responseText;
                HttpResponse response = client.execute(request);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseText);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                // In the OK branch message is read before upflag is set, so a reply without a
                // message field throws JSONException before upflag becomes true.
                if (jsonResponse.getString("status").equals("OK")) {
                    message=jsonResponse.getString("message").toString();
                    JSONObject results=jsonResponse.getJSONObject("results");
                    upflag=true;
                }
                else
                {
                    upflag=false;
                    message=jsonResponse.getString("message").toString();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String xml)
        {
            super.onPostExecute(xml);
            pd.dismiss();
            // upflag only decides whether the list is reloaded; the toast is shown on both paths.
            if (upflag)
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                new loginCheck().execute();
            }
            else
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the next page from loadmybazzarlist.php with page_id set to inc and appends its
     * rows; it shows the inline ProgressBar instead of a blocking dialog, so the list stays usable
     * while it loads.
     */
    public class bazaarLoadmore extends AsyncTask<Void, String, String> {

        private String url;
        ArrayList<HashMap<String, Object>> loaded = new ArrayList<HashMap<String, Object>>();
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            login_flag = false;
            try {
                System.out.println("loginValid12:logV");
                String user_id = sharePref.getString("userId", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",user_id);
                // The first load-more after a reload sends page_id 1; after an OK reply inc
                // becomes 2, so the next sends 2. A failed request leaves inc unchanged, so the
                // next trigger asks for the same page again.
                jsonObject.put("page_id",inc);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String myjson = jsonObject.toString();
                HttpPost request = new HttpPost(Utils.MasterUrl+"loadmybazzarlist.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                String responseText;
                HttpResponse response = client.execute(request);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseText);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                // total is not updated here, so the scroll listener keeps comparing against the
                // count from the last loginCheck.
                if (jsonResponse.getString("status").equals("OK")) {
                   JSONObject results=jsonResponse.getJSONObject("results");
                    JSONArray jsonArray1 = results.getJSONArray("list");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        HashMap<String,Object>maps=new HashMap<>();
                        maps.put("id",jsonObject1.getString("id"));
                        maps.put("category_id",jsonObject1.getString("category_id"));
                        maps.put("category_name",jsonObject1.getString("category_name"));
                        maps.put("image",jsonObject1.getString("image"));
                        maps.put("title",jsonObject1.getString("title"));
                        maps.put("description",jsonObject1.getString("description"));
                        maps.put("price",jsonObject1.getString("price"));
                        maps.put("phone",jsonObject1.getString("phone"));
                        maps.put("email",jsonObject1.getString("email"));
                        maps.put("username",jsonObject1.getString("username"));
                        maps.put("phone",jsonObject1.getString("phone"));
                        maps.put("email",jsonObject1.getString("email"));
                        maps.put("pic",jsonObject1.getString("image"));
                        maps.put("post_date",jsonObject1.getString("post_date"));
                        maps.put("currency",jsonObject1.getString("currency"));
                        maps.put("visible_status",jsonObject1.getString("visible_status"));
                        maps.put("status_text",jsonObject1.getString("status_text"));
                        // New rows are appended on the main thread and the existing ones are
                        // kept; only loginCheck replaces the list.
                        loaded.add(maps);
                    }
                    login_flag = true;
                } else {
                    login_flag = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String xml)
        {
            super.onPostExecute(xml);
            progress.setVisibility(View.GONE);
            if (login_flag)
            {
                inc++;
                hashMaps.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        }

    }



    /**
     * Posts the user id and item id to deletebazzar.php under Utils.MasterUrl1, a different base
     * from the other requests; an OK reply toasts the message, refreshes the adapter and reloads
     * the list, and any other outcome only toasts the message.
     */
    class deletePost extends AsyncTask<String, String, String>
    {
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            try {
                String user_id=sharePref.getString("userId","");
                // The row was already taken out of hashMaps by the adapter callback before this
                // task started.
                String post_id=arg0[0];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id",user_id);
                jsonObject.put("item_id",post_id);
                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String myjson = jsonObject.toString();
                System.out.println("loginValid1234566:" + myjson);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1+"deletebazzar.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonObject.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                String responseText;
                HttpResponse response = client.execute(request);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject jsonResponse = new JSONObject(responseText);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // Both branches read the message field; flag alone decides what onPostExecute
                // does.
                if (jsonResponse.getString("status").equals("OK")) {
                    message=jsonResponse.getString("message").toString();
                    flag=true;
                }
                else
                {
                    message=jsonResponse.getString("message").toString();
                    flag=false;
                }
                Log.i("tag", responseText);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String xml)
        {
            super.onPostExecute(xml);
            pd.dismiss();
            if (flag)
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                // Redraws the list without the removed row at once, before loginCheck's reply
                // replaces the rows.
                adapter.notifyDataSetChanged();
                new loginCheck().execute();

            }
            else
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
