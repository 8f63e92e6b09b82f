/*
 * Searches needs posts on the server by keyword and shows them in a paged list. A tap on the
 * search icon stores the typed text in the static keyword and runs getList, which posts the user
 * id and keyword as JSON, replaces the list contents with the first result set and records the
 * server's total count. Dragging to the end of the list then runs Loadmore, which posts the same
 * keyword with the page counter inc and appends the rows it gets back. Both tasks report success
 * to their onPostExecute through the shared flag field and fill CustomListViewValuesArr1, the list
 * adapter1 was built on.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AlumniSearchNeedsAdapter;
import com.ixnerex.adapter.ForumsListAdapter;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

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

public class SearchNeeds extends AppCompatActivity {
    SharedPreferences sharePref;
    Toolbar toolbar;
    EditText bell;
    ImageView search;
    TextView  searchKeyword;

    RecyclerView recyclerViewItems;
    /**
     * Backing list handed to adapter1 at creation. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object and notifyDataSetChanged is
     * enough to refresh it.
     */
    public ArrayList<AlumniNeedSetters> CustomListViewValuesArr1 = new ArrayList<AlumniNeedSetters>();
    AlumniSearchNeedsAdapter adapter1;
    ForumsListAdapter adapter;
    String topic_id;
    ProgressBar progress;
    boolean acc_flag = false;

    ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<HashMap<String, String>>();
    String message="";
    Resources res;
    RelativeLayout rel1;
    TextView result1;
    String countLoad="";
    /**
     * Set false by each task's onPreExecute and set true in its doInBackground only after a
     * response with status OK has been parsed. Its onPostExecute reads it to choose between
     * showing results and the error toast.
     */
    boolean flag = false;
    /**
     * Total match count, kept as text, from the last successful first-page search. The scroll
     * listener passes it to Integer.parseInt on every drag, so it must hold a parseable integer.
     */
    String total="0";
    LinearLayoutManager lLayout;
    /**
     * Static, so it outlives this activity instance. getList and Loadmore both read it when they
     * build their request.
     */
    public static  String keyword="";
    /**
     * Armed by onScrollStateChanged when a drag starts and more results exist. It is cleared as
     * soon as one Loadmore starts, so each drag asks for at most one page.
     */
    boolean userScrolled = false;
    /**
     * Page number that Loadmore sends as page_id. It is reset to 1 for each new search and goes up
     * by one after each successful page while the list is not empty. Example: after a search the
     * first Loadmore sends 1, and the next sends 2.
     */
    int inc=1;

    /**
     * Cached by onScrolled from lLayout on every scroll event to test whether the last item is in
     * view.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_search_result);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar=(Toolbar)findViewById(R.id.toolbar);

        bell=(EditText)toolbar.findViewById(R.id.bell);
        search=(ImageView)toolbar.findViewById(R.id.search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(SearchNeeds.this);
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                keyword=bell.getText().toString();
                if(!keyword.equals("")){
                    hideKeyboard(SearchNeeds.this);
                    // A new search makes paging start again from the first page.
                    inc=1;
                    new getList().execute();
                }else{
                    Toast.makeText(SearchNeeds.this,"Please enter your keyword",Toast.LENGTH_SHORT).show();
                }
            }
        });

        sharePref = getSharedPreferences("app",Context.MODE_PRIVATE);
        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
        searchKeyword = (TextView) findViewById(R.id.searchKeyword);


        progress=(ProgressBar) findViewById(R.id.progress);

        rel1=(RelativeLayout) findViewById(R.id.rel1);
        rel1 .setVisibility(View.GONE);

        result1 = (TextView) findViewById(R.id.result);
        adapter1 = new AlumniSearchNeedsAdapter(this, CustomListViewValuesArr1,res,"cat",keyword);
        recyclerViewItems.setAdapter(adapter1);
        lLayout = new LinearLayoutManager(this);
        recyclerViewItems.setLayoutManager(lLayout);

        MyApplication.getInstance().trackScreenView("Help Board Search List  Screen - Android");


        recyclerViewItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is armed only when a finger starts a drag. total is "0" until a search
                // has finished, so no page is asked for before that.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Example: with total "12" and 10 rows loaded, neither check matches, so
                    // paging is armed. With total "4", or with 12 of 12 rows loaded, it is not
                    // armed.
                    if (Integer.parseInt(total) <= 5) {
                        userScrolled = false;
                    } else if (Integer.parseInt(total) == CustomListViewValuesArr1.size()) {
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
                // The last item is in view when the first visible position plus the visible count
                // reaches the item count. Example: with 10 items, first visible 6 and 4 on screen,
                // 6 + 4 = 10, so a page is requested.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    userScrolled = false;
                    new Loadmore().execute();
                }
            }
        });

    }

    /**
     * Closes the keyboard before leaving, the same way the toolbar back arrow does.
     */
    public void onBackPressed() {
        hideKeyboard(this);
        finish();

    }
    /**
     * Hides the soft keyboard for the window of whichever view has focus. ctx must be an Activity,
     * because it is cast to one.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Runs a fresh keyword search. It shows a blocking dialog, posts to searchneeds.php, and on
     * the UI thread swaps the list contents for the new rows.
     */
    class getList extends AsyncTask<Void, String, String> {

        private String url;
        private ArrayList<AlumniNeedSetters> rows;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchNeeds.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            flag = false;


        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                // Permits every operation under StrictMode for the thread this runs on.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                String getal = "";
                // When no userId has been stored, an empty string is sent as user_id.
                getal = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();

                json.put("user_id", getal);
                json.put("keyword", keyword);


                HttpParams myParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(myParams);

                String logValid = json.toString();
                System.out.println("loginValidfgerterDDDD:" + logValid.toString());

                System.out.println("loginValid12:" + "logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"searchneeds.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity jsonString = new StringEntity(json.toString());
                jsonString.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(jsonString);

                HttpResponse response1 = null;
                /******Execution of json Object*********/
                response1 = httpClient.execute(httpPost);

                String response = null;
                // If the request or the parse throws here or earlier, rows is never assigned and
                // stays null.
                response = EntityUtils.toString(response1.getEntity());
                JSONObject jsonObject = new JSONObject(response);
                System.out.println("loginValidfjsonObject:" + jsonObject.toString());
                // Once a response is parsed the old rows are replaced before the status is checked,
                // so a failed search leaves the list empty.
                rows = new ArrayList<AlumniNeedSetters>();
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject resultsObj = jsonObject.getJSONObject("results");
                    // total changes only on an OK status. It is written on the worker thread and
                    // read later by the scroll listener.
                    total= resultsObj.getString("count");
                    JSONArray menuObjArray = resultsObj.getJSONArray("search");


                    for (int m = 0; m < menuObjArray.length(); m++) {

                        JSONObject menu = menuObjArray.getJSONObject(m);

                        AlumniNeedSetters objMaleDet = new AlumniNeedSetters();

                        objMaleDet.setNeed_id(menu.getString("need_id"));
                        objMaleDet.setNeed_token((menu.getString("need_token")));
                        objMaleDet.setNeed_cat((menu.getString("category")));

                        // An empty pic is stored as the literal "Empty". Any other value is
                        // prefixed with Utils.profileUrl.
                        if(menu.getString("pic").length() == 0){
                            objMaleDet.setNeed_pic("Empty");
                        }else{
                            objMaleDet.setNeed_pic(Utils.profileUrl + menu.getString("pic"));
                        }

                        objMaleDet.setNeed_cont((menu.getString("content")));
                        objMaleDet.setNeed_view((menu.getString("views")));
                        objMaleDet.setNeed_rep((menu.getString("replies")));
                        objMaleDet.setNeed_follow((menu.getString("follows")));
                        objMaleDet.setNeed_uname((menu.getString("username")));
                        objMaleDet.setNeed_cour((menu.getString("course")));
                        objMaleDet.setN_user_id((menu.getString("user_id")));
                        objMaleDet.setNeed_com((menu.getString("completed")));
                        // The date is stored with its "Posted On: " label already attached.
                        objMaleDet.setNeed_dat("Posted On: " + menu.getString("date"));
                        objMaleDet.setNeed_share((menu.getString("share_content")));

                        rows.add(objMaleDet);
                        System.out.println("custActiveValue1:" + m);

                    }


                    // flag is reset to false in onPreExecute, so only a call that gets here takes
                    // the success branch.
                    flag = true;


                }


            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                 // Failures other than JSON errors, such as network errors, also go to the app's
                 // exception tracking. JSON errors are only printed.
                 MyApplication.getInstance().trackException(e);
                e.printStackTrace();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            pd.dismiss();
            // rows is null only when the exchange failed before the response was parsed. In that
            // case the list already on screen stays as it was.
            if (rows != null) {
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(rows);
                adapter1.notifyDataSetChanged();
            }
            if (flag) {
                // The input is cleared once results arrive, and the searched text stays visible in
                // searchKeyword.
                bell.setText("");
                searchKeyword.setText("Showing result for keyword: " + keyword);
                // An OK response with no rows hides the list container and shows the result view
                // instead.
                if(CustomListViewValuesArr1.size()==0){
                    rel1.setVisibility(View.GONE);
                    result1.setVisibility(View.VISIBLE);
                }
                else {
                    rel1.setVisibility(View.VISIBLE);
                    adapter1.notifyDataSetChanged();
                    recyclerViewItems.setVisibility(View.VISIBLE);
                    result1.setVisibility(View.GONE);
                }
            }  else {
                // Shown whenever flag stayed false, which covers both a failed request and a
                // status other than OK.
                Toast toast =Toast.makeText(SearchNeeds.this, "Error while getting account", Toast.LENGTH_SHORT);
                toast.show();
            }

        }


    }
    /**
     * Fetches the next page for the current keyword from loadsearchneeds.php and appends its rows
     * to the list. Only the inline progress bar is shown while it runs.
     */
    class Loadmore extends
            AsyncTask<Void, String, String> {

        private String url;
        /**
         * Starts empty, so a request that fails adds no rows.
         */
        private ArrayList<AlumniNeedSetters> rows = new ArrayList<AlumniNeedSetters>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            flag = false;


        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                }
                String getal = "";
                getal = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();

                json.put("user_id", getal);
                json.put("keyword", keyword);
                // The page counter goes into the request as page_id.
                json.put("page_id", inc);


                HttpParams myParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(myParams);

                String logValid = json.toString();
                System.out.println("loginValidfgerterDDDD:" + logValid.toString());

                System.out.println("loginValid12:" + "logV");

                HttpPost httpPost = new HttpPost(Utils.MasterUrl+"loadsearchneeds.php");
                httpPost.setHeader("Content-type", "application/json");

                StringEntity jsonString = new StringEntity(json.toString());
                jsonString.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpPost.setEntity(jsonString);

                HttpResponse response1 = null;
                /******Execution of json Object*********/
                response1 = httpClient.execute(httpPost);

                String response = null;
                response = EntityUtils.toString(response1.getEntity());
                JSONObject jsonObject = new JSONObject(response);

                // Unlike getList, this does not refresh total, so the scroll check keeps comparing
                // against the count from the first search.
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {

                    JSONObject resultsObj = jsonObject.getJSONObject("results");
                    JSONArray menuobjArray = resultsObj.getJSONArray("search");
                    for (int m = 0; m < menuobjArray.length(); m++) {


                        JSONObject menu = menuobjArray.getJSONObject(m);
                        AlumniNeedSetters objDet = new AlumniNeedSetters();

                        objDet.setNeed_id(menu.getString("need_id"));
                        objDet.setNeed_token((menu.getString("need_token")));
                        objDet.setNeed_cat((menu.getString("category")));

                        if(menu.getString("pic").length() == 0){
                            objDet.setNeed_pic("Empty");
                        }else{
                            objDet.setNeed_pic(Utils.profileUrl + menu.getString("pic"));
                        }

                        objDet.setNeed_cont((menu.getString("content")));
                        objDet.setNeed_view((menu.getString("views")));
                        objDet.setNeed_rep((menu.getString("replies")));
                        objDet.setNeed_follow((menu.getString("follows")));
                        objDet.setNeed_uname((menu.getString("username")));
                        objDet.setNeed_cour((menu.getString("course")));
                        objDet.setN_user_id((menu.getString("user_id")));
                        objDet.setNeed_com((menu.getString("completed")));
                        objDet.setNeed_dat("Posted On: " + menu.getString("date"));
                        objDet.setNeed_share((menu.getString("share_content")));

                        rows.add(objDet);


                        System.out.println("custActiveValue1:" + m);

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

        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            progress.setVisibility(View.GONE);

            if (flag) {
                // Rows are appended after earlier pages and never replace them. Example: with 10
                // rows shown and an OK page of 0 rows, the size stays 10, so inc still goes up by
                // one.
                CustomListViewValuesArr1.addAll(rows);
                if (CustomListViewValuesArr1.size() != 0) {
                    inc = inc + 1;
                    adapter1.notifyDataSetChanged();
                }
            }
            else {
                // Shown when the page request failed or returned a status other than OK. Neither
                // inc nor the list changes in that case.
                Toast toast =Toast.makeText(SearchNeeds.this, "Error while getting account", Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

}
