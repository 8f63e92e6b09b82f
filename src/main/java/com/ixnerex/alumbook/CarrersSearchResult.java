/*
 * Searches job postings by keyword and pages through the results in a RecyclerView. Tapping the
 * search icon copies the toolbar text into the static keyword and runs getList. getList posts
 * user_id and keyword as JSON and, on status OK, replaces the shown list, keeps the server's total
 * count in total and resets the page counter inc to 1. When total says more rows exist than are
 * shown, scrolling to the last row runs Loadmore, which posts the same keyword with page_id inc
 * and appends that page. Both tasks report success through the shared flag field, which is set
 * false when a task starts and true after parsing.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ForumsListAdapter;
import com.ixnerex.adapter.SearchJobRecyclerAdapter;
import com.ixnerex.helpers.JobSetters;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarrersSearchResult extends AppCompatActivity {
    Toolbar toolbar;
    Resources res;
    EditText bell;
    ImageView search;
    /**
     * Static, so its value is shared by every instance of this screen and outlives the activity;
     * both tasks read it when they build their requests.
     */
    public static String keyword= "";
    TextView resultText,searchKeyword;
    RelativeLayout rel1;
    /**
     * Refreshed in onScrolled from the layout manager to test whether the last row is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager lLayout;
    SharedPreferences sharePref;
    RecyclerView recyclerViewItems;
    ForumsListAdapter adapter;
    boolean acc_flag= false;
    ProgressBar progress;
    ArrayList<HashMap<String, String>> arrayListHashmapDetails = new ArrayList<HashMap<String, String>>();
    String message = "";
    /**
     * Backing list handed to jobAdapter. getList replaces its contents and Loadmore appends to it,
     * each followed by notifyDataSetChanged.
     */
    ArrayList<JobSetters> CustomListViewValuesArr1 = new ArrayList<JobSetters>();
    String countLoad="";
    String topic_id;
    SearchJobRecyclerAdapter jobAdapter;
    /**
     * Shared by getList and Loadmore: each sets it false in onPreExecute and true only when a
     * response with status OK was fully parsed, and its own onPostExecute reads it.
     */
    boolean flag= false;
    /**
     * Kept as text and parsed with Integer.parseInt on each touch scroll, so it must hold a
     * decimal integer.
     */
    String total= "0";
    /**
     * Armed by onScrollStateChanged and cleared just before Loadmore starts, so one scroll to the
     * bottom triggers at most one request.
     */
    boolean userScrolled = false;
    /**
     * Page number for the next Loadmore request. It starts at 1 and is incremented in
     * Loadmore.onPostExecute when flag is set, and set back to 1 by each successful new search.
     */
    int inc= 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_search_result);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bell = (EditText) toolbar.findViewById(R.id.bell);
        search = (ImageView) toolbar.findViewById(R.id.search);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard(CarrersSearchResult.this);
                finish();

                finish();

            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a search tap updates keyword; text typed but not searched is never used by
                // Loadmore.
                keyword= bell.getText().toString();
                // An empty keyword is rejected with a toast, while text made only of spaces passes
                // this check.
                if(!keyword.equals("")) {
                    hideKeyboard(CarrersSearchResult.this);

                new getList().execute();
                }
else{
                    Toast.makeText(CarrersSearchResult.this, "Please enter your keyword", Toast.LENGTH_SHORT).show();

                }

            }
        });
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        recyclerViewItems= (RecyclerView) findViewById(R.id.recyclerViewItems);
        searchKeyword= (TextView) findViewById(R.id.searchKeyword);
        resultText= (TextView) findViewById(R.id.result);
        rel1= (RelativeLayout) findViewById(R.id.rel1);
        rel1.setVisibility(View.GONE);
        // The adapter and its list object stay the same for the life of the screen; only the list
        // contents change.
        jobAdapter= new SearchJobRecyclerAdapter(CarrersSearchResult.this, CustomListViewValuesArr1, res, "active");
        recyclerViewItems.setAdapter(jobAdapter);
        lLayout= new LinearLayoutManager(CarrersSearchResult.this);
        recyclerViewItems.setLayoutManager(lLayout);
        progress= (ProgressBar) findViewById(R.id.progress);
        recyclerViewItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is armed only when a touch scroll starts while the server count says more
                // results exist than the list holds. total is the count string from the first
                // search, and "0" until one has finished.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // Example: a total of "12" with 10 rows shown arms paging, while a total of
                    // "5" or less, or one equal to the row count, does not.
                    if(Integer.parseInt(total) <= 5) {
                        userScrolled = false;
                    }
                    else if(Integer.parseInt(total) == CustomListViewValuesArr1.size()){

                        userScrolled = false;

                    }
                    else {

                        userScrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 rows, first visible position 7 and 3 rows on screen, 3 + 7 ==
                // 10, so the last row is showing and Loadmore starts with page_id inc.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();


                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;

                    new Loadmore().execute();
                }


            }
        });
        MyApplication.getInstance().trackScreenView("Careers Search List Screen - Android");
        // The keyword typed on the careers screen comes in "keyWord".
        bell.setText(getIntent().getStringExtra("keyWord"));

    }

    @Override
    public void onBackPressed() {

        hideKeyboard(CarrersSearchResult.this);

        finish();

    }
    /**
     * Works only when ctx is an Activity, because of the cast. It returns early when no view has
     * focus, since hideSoftInputFromWindow needs that view's window token.
     */
    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus:
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Runs a fresh search. Parsed jobs go into this task's own items list, and only onPostExecute,
     * on the main thread, copies them into the adapter's list.
     */
    class getList extends AsyncTask<Void, String, String> {
        ArrayList<JobSetters> items = new ArrayList<JobSetters>();


        ProgressDialog pd;
        private String url;
        private String userid= "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag= false;
            pd = new ProgressDialog(CarrersSearchResult.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);

            // Blocking and not cancelable, it stays up for the whole request.
            pd.show();


        }

        @Override
        protected String doInBackground(Void... arg0) {
            JSONObject jsonResponse = null;
            try {

                // Relaxes the StrictMode thread policy for the thread running doInBackground on
                // API levels above 9.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();

                json.put("user_id", userId);
                // Reads the static keyword when the task runs. The body has no page_id, so this
                // call supplies the first set of results.
                json.put("keyword", keyword);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                final String loginJson = json.toString();
                System.out.println("loginValid1234566:" + loginJson);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "searchjobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = httpclient.execute(request);
                String resp = EntityUtils.toString(response.getEntity());
                jsonResponse = new JSONObject(resp);


                System.out.println("messageRegister123search:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // Results are collected here and replace the shown list only in the success
                // branch of onPostExecute.

                if (jsonResponse.getString("status").equals("OK")) {


                    JSONObject Reault = jsonResponse.getJSONObject("results");
                    // Written here on the worker thread before onPostExecute runs, and only when
                    // status is OK.
                    total= Reault.getString("count");

                    JSONArray Reault1 = Reault.getJSONArray("search");

                    for (int i = 0; i < Reault1.length(); i++)

                    {
                        final JSONObject obj = Reault1.getJSONObject(i);
                        JobSetters job1 = new JobSetters();

                        // Each key is read with getString, which throws JSONException when the key
                        // is absent. The task then ends with flag false, and no row from this
                        // response is shown.
                        job1.setJob_cmpy(obj.getString("company"));
                        job1.setJob_dom(obj.getString("domain"));
                        job1.setJob_exp(obj.getString("exp"));
                        job1.setJob_expir(obj.getString("expires"));
                        job1.setJob_id(obj.getString("job_id"));
                        job1.setJob_loc(obj.getString("location"));
                        job1.setJob_tit(obj.getString("title"));
                        job1.setJob_tm(obj.getString("time"));
                        job1.setJob_sal(obj.getString("salary"));
                        job1.setJob_token(obj.getString("job_token"));
                        job1.setShare_job(obj.getString("share_content"));
                        job1.setReference_type(obj.getString("reference_type"));
                        job1.setIs_applied(obj.getString("is_applied"));
                        job1.setReflink(obj.getString("reference_link"));




                        // Rows keep the server's order.
                        items.add(job1);


                    }
                    flag= true;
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
            if (flag) {
                    // The list is cleared before the new rows are added, and inc goes back to 1,
                    // so the next Loadmore asks for page_id 1. The search box is emptied and the
                    // searched keyword is shown instead.
                    CustomListViewValuesArr1.clear();
                    CustomListViewValuesArr1.addAll(items);
                    jobAdapter.notifyDataSetChanged();
                    inc= 1;
                    bell.setText("");
                    searchKeyword.setText("Showing result for keyword: "+keyword);

                    // On an empty result the "result" text is shown and the list container rel1 is
                    // hidden.
                    if (CustomListViewValuesArr1.size() == 0) {
                        resultText.setVisibility(View.VISIBLE);
                        rel1.setVisibility(View.GONE);
                    } else {
                        resultText.setVisibility(View.GONE);
                        rel1.setVisibility(View.VISIBLE);
                        jobAdapter.notifyDataSetChanged();
                        recyclerViewItems.setVisibility(View.VISIBLE);
                    }

                }

            else {
                    // The same toast appears for any failure, including network errors, since
                    // exceptions only leave flag false.
                    Toast.makeText(CarrersSearchResult.this, "Error while getting account", Toast.LENGTH_SHORT).show();


                }

        }

    }
    /**
     * Fetches the page numbered inc for the current keyword and appends it. It shows the inline
     * progress bar instead of a dialog, so the list stays visible while the page loads.
     */
    class Loadmore extends AsyncTask<Void, String, String> {
        ArrayList<JobSetters> items = new ArrayList<JobSetters>();


        ProgressDialog pd;
        private String url;
        private String userid= "";

        @Override
        protected void onPreExecute() {
            flag= false;
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Void... arg0) {
            JSONObject jsonResponse = null;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userId = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();

                json.put("user_id", userId);
                // inc is 1 right after a fresh search and grows by one with each page that loads.
                json.put("page_id", inc);
                json.put("keyword", keyword);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                final String loginJson = json.toString();
                System.out.println("loginValid1234566:" + loginJson);
                System.out.println("loginValid12:" + "logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadsearchjobs.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = httpclient.execute(request);
                String resp = EntityUtils.toString(response.getEntity());
                jsonResponse = new JSONObject(resp);


                System.out.println("messageRegister12300:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);


                // This response's count is not read, so total keeps the value from the last search
                // and bounds paging for every page.
                if (jsonResponse.getString("status").equals("OK")) {

                    JSONObject Reault = jsonResponse.getJSONObject("results");

                    JSONArray Reault1 = Reault.getJSONArray("search");

                    for (int i = 0; i < Reault1.length(); i++)

                    {
                        final JSONObject obj = Reault1.getJSONObject(i);
                        JobSetters job1 = new JobSetters();


                        job1.setJob_cmpy(obj.getString("company"));
                        job1.setJob_dom(obj.getString("domain"));
                        job1.setJob_exp(obj.getString("exp"));
                        job1.setJob_expir(obj.getString("expires"));
                        job1.setJob_id(obj.getString("job_id"));
                        job1.setJob_loc(obj.getString("location"));
                        job1.setJob_tit(obj.getString("title"));
                        job1.setJob_tm(obj.getString("time"));
                        job1.setJob_sal(obj.getString("salary"));
                        job1.setJob_token(obj.getString("job_token"));
                        job1.setShare_job(obj.getString("share_content"));
                        job1.setReference_type(obj.getString("reference_type"));
                        job1.setIs_applied(obj.getString("is_applied"));
                        job1.setReflink(obj.getString("reference_link"));


                        items.add(job1);

                    }
                    flag= true;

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

            if (flag) {
                // inc advances only on success, so after a failed page the next armed scroll to
                // the bottom asks for the same page again.
                inc++;
                CustomListViewValuesArr1.addAll(items);
                jobAdapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);

            } else {
                Toast.makeText(CarrersSearchResult.this, "Error while getting account", Toast.LENGTH_SHORT).show();

            }

        }

    }


}
