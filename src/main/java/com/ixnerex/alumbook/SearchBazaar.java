/*
 * Shows a two-column grid of bazaar items that match a typed keyword, fetched from the server,
 * with more pages loaded on scroll and a shortlist toggle on each item. A search tap runs getList,
 * which replaces hashMaps and the parallel arrayListStatus and stores the server's total count.
 * The scroll listener compares that total with the loaded row count and starts bazaarLoadmore,
 * which appends a page and advances inc. Adapter callbacks start AddshortList or RemoveshortList,
 * which on success flip the status at the tapped position. The tasks pass results through shared
 * activity fields, not return values, and change the UI only in onPostExecute.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AlumniActiveNeedsAdapter;
import com.ixnerex.adapter.BazzarAdapter;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class SearchBazaar extends AppCompatActivity {
    Toolbar toolbar;
    boolean acc_flag = false;
    SharedPreferences sharePref;
    RecyclerView recyclerViewItems;
    /**
     * Rows shown by the grid, one map per item. It is kept index-aligned with arrayListStatus:
     * every task that adds to one adds to the other in the same order, and getList clears both
     * together.
     */
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<>();
    String message = "", keyword = "";
    public ArrayList<AlumniNeedSetters> CustomListViewValuesArr1 = new ArrayList<AlumniNeedSetters>();
    String countLoad = "";
    boolean flag = false;
    /**
     * Server-reported match count, kept as a string and parsed with Integer.parseInt on every
     * scroll check. It only changes on a successful getList, so a load-more never updates it.
     */
    String total = "0";
    Resources res;
    /**
     * Scratch values that onScrolled refreshes on each call to detect when the last row is on
     * screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Armed by a drag when more rows remain to fetch. onScrolled disarms it, so at most one
     * load-more starts per drag.
     */
    boolean userScrolled = false;
    /**
     * page_id sent by bazaarLoadmore. Search resets it to 1, so the first load-more after a search
     * asks for page_id 1.
     */
    int inc = 1;

    LinearLayoutManager lLayout;

    ProgressBar progress;

    GridLayoutManager layoutManager;
    EditText bell;
    ImageView search;
    TextView searchKeyword;

    RelativeLayout rel1;

    BazzarAdapter adapter;
    AlumniActiveNeedsAdapter adapter1;
    TextView result1;
    /**
     * Result of the latest shortlist request, shared by AddshortList and RemoveshortList. It is
     * set on the worker thread and read in onPostExecute.
     */
    boolean upflag = false;
    ArrayList<String> arrayListStatus = new ArrayList<>();
    /**
     * The val and position passed by the latest shortlist tap. A second tap before the first
     * request finishes overwrites them, so the toggle lands on the later position.
     */
    String shortValues = "";
    int posValues = 0;
    /**
     * Server message shown in the toast after a shortlist request.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_search_result);
        // Keeps the soft keyboard closed when the screen opens, until the user taps the search
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The keyword box and the search icon live inside the toolbar layout, so they are looked
        // up through toolbar, not the activity.
        bell = (EditText) toolbar.findViewById(R.id.bell);
        search = (ImageView) toolbar.findViewById(R.id.search);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both the up arrow and back run hideKeyboard before finish, so the keyboard does not stay
        // on screen over the previous activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(SearchBazaar.this);
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // keyword is copied here once. All tasks read this field when they run, so text
                // typed later without tapping search does not change which keyword load-more
                // sends.
                keyword = bell.getText().toString();
                // Only the exact empty string is rejected. A keyword of spaces passes and is sent
                // to the server as is.
                if (!keyword.equals("")) {
                    hideKeyboard(SearchBazaar.this);
                    // a new search starts paging from the beginning
                    inc = 1;
                    new SearchBazaar.getList().execute();
                } else {
                    Toast.makeText(SearchBazaar.this, "Please enter your keyword", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The "app" preferences supply userId to every request. If it is missing, "" is sent.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);
        searchKeyword = (TextView) findViewById(R.id.searchKeyword);
        progress = (ProgressBar) findViewById(R.id.progress);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel1.setVisibility(View.GONE);
        result1 = (TextView) findViewById(R.id.result);
        // Two columns per row. This is why the existing threshold of 8 results equals four rows.
        layoutManager = new GridLayoutManager(SearchBazaar.this, 2);
        // The adapter gets the same two list objects the tasks fill in place. They are cleared and
        // added to but never reassigned, so each change only needs notifyDataSetChanged.
        adapter = new BazzarAdapter(SearchBazaar.this, hashMaps, "bazaar", arrayListStatus, new BazzarAdapter.Shortlist() {
            @Override
            public void shorlist(int pos, String id,String val) {
                shortValues = val;
                posValues = pos;
                System.out.println("shortValues:" + shortValues + ", " + posValues);
                AddshortList addshortList = new AddshortList();
                addshortList.execute(id);
            }

            @Override
            public void removeshorList(int pos, String id, String val) {
                shortValues = val;
                posValues = pos;
                System.out.println("shortValues1:" + shortValues);
                RemoveshortList removeshortList = new RemoveshortList();
                removeshortList.execute(id);
            }
        });

        recyclerViewItems.setLayoutManager(layoutManager);
        recyclerViewItems.setAdapter(adapter);

        recyclerViewItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);


                // The decision is made only when a drag begins, not during flings or settling, so
                // the load-more trigger needs a touch-driven scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // total is only set by a successful getList; before any search it is "0", so
                    // dragging the grid asks for no page. With 8
                    // or fewer results (at most four rows of the two-column grid) no further page
                    // is requested.
                    if (Integer.parseInt(total) <= 8) {
                        userScrolled = false;


                    } else if (Integer.parseInt(total) == hashMaps.size()) {
                        userScrolled = false;
                    } else {
                        userScrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getChildCount counts item views currently attached, including partly visible
                // ones. getItemCount is the adapter's full row count.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstCompletelyVisibleItemPosition();

                // Fires when the views on screen reach the end. Example: 10 rows, first fully
                // visible position 6, and 4 attached views give 6+4 == 10, so the next page is
                // requested.
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // The count is checked again because a page may have arrived since the drag
                    // armed userScrolled.
                    if (Integer.parseInt(total) == hashMaps.size()) {
                        userScrolled = false;
                    } else {
                        // The flag is cleared before the task starts, so further onScrolled calls
                        // in the same drag do not start a second load-more.
                        userScrolled = false;
                        new bazaarLoadmore().execute();
                    }
                }
            }
        }); 

    }


    @Override
    public void onBackPressed() {
        hideKeyboard(SearchBazaar.this);
        finish();
    }

    /**
     * context must be an Activity, because it is cast to read the focused view. If nothing has
     * focus there is no window token, and the method returns without doing anything.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View f = ((Activity) context).getCurrentFocus();
        if (null == f) return;
        imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
    }

    /**
     * Asks the server to remove an item from the user's shortlist. It posts user_id and item_id as
     * JSON, then on success flips the status at posValues and redraws the grid.
     */
    class RemoveshortList extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks other taps until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(SearchBazaar.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Sets a permit-all StrictMode policy on the worker thread that runs this request.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Cleared first so that an exception before the OK branch reports failure.
                upflag = false;
                String regId = sharePref.getString("userId", "");
                String itemId = strings[0];

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", regId);
                jsonObject.put("item_id", itemId);

                HttpParams params = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(params);
                HttpPost httpPost;
                String json = jsonObject.toString();


                httpPost = new HttpPost(Utils.MasterUrl + "removebazzarshortlist.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // A reply that is not JSON throws JSONException here. upflag then stays false, and
                // msg keeps whatever the previous request left in it.
                String response = EntityUtils.toString(httpEntity);
                JSONObject objects = new JSONObject(response);

                System.out.println("messageRegister123:" + objects.toString());
                if (objects.getString("status").equals("OK")) {
                    msg = objects.getString("message").toString();
                    // results is read only to require it: a missing key throws JSONException,
                    // which skips setting upflag, so upflag stays false.
                    JSONObject object = objects.getJSONObject("results");
                    upflag = true;
                } else {
                    upflag = false;
                    msg = objects.getString("message").toString();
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
            pd.dismiss();
            // msg is a field shared with AddshortList, so it may carry the value left by the last
            // task that set it; upflag is cleared when each request starts.
            if (upflag) {
                Toast.makeText(SearchBazaar.this, msg, Toast.LENGTH_SHORT).show();
                // Flips the stored status. Example: tapping position 3 with val "1" sets
                // arrayListStatus[3] to "0", and any other val sets it to "1".
                if (shortValues.equals("1")) {
                    arrayListStatus.set(posValues, "0");
                } else {
                    arrayListStatus.set(posValues, "1");
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(SearchBazaar.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds an item to the user's shortlist. It mirrors RemoveshortList with a different endpoint
     * and the same field-based result.
     */
    class AddshortList extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchBazaar.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            try {

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Reset so that a failed add cannot reuse success from an earlier request.
                upflag = false;
                String regId = sharePref.getString("userId", "");
                String itemId = strings[0];

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", regId);
                jsonObject.put("item_id", itemId);

                HttpParams params = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(params);
                HttpPost httpPost;
                String json = jsonObject.toString();


                httpPost = new HttpPost(Utils.MasterUrl + "addbazzarshortlist.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String response = EntityUtils.toString(httpEntity);
                JSONObject objects = new JSONObject(response);

                System.out.println("messageRegister123:" + objects.toString());
                if (objects.getString("status").equals("OK")) {
                    msg = objects.getString("message").toString();
                    // A missing results key makes this throw, which leaves upflag false.
                    JSONObject object = objects.getJSONObject("results");
                    upflag = true;
                } else {
                    upflag = false;
                    msg = objects.getString("message").toString();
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
            pd.dismiss();
            // Success uses the same flip as removal, keyed on the saved val. The direction
            // therefore follows what the adapter passed in, not the endpoint called.
            if (upflag) {
                Toast.makeText(SearchBazaar.this, msg, Toast.LENGTH_SHORT).show();
                if (shortValues.equals("1")) {
                    arrayListStatus.set(posValues, "0");
                } else {
                    arrayListStatus.set(posValues, "1");
                }
                System.out.println("shortValuesList:" + arrayListStatus.toString());
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(SearchBazaar.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs a fresh keyword search. It posts keyword and user_id, records the total count, and
     * replaces the grid contents with the returned list.
     */
    public class getList extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        /**
         * Per-run buffers filled on the worker thread and copied into the shared lists only in
         * onPostExecute. This keeps the adapter's data from changing off the main thread.
         */
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        ArrayList<String> statuses = new ArrayList<>();
        boolean replied = false;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SearchBazaar.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... args) {
            // flag is shared with bazaarLoadmore and reset at the start of each run.
            flag = false;
            try {
                System.out.println("loginValid12:logV");
                JSONObject jsonObject1 = new JSONObject();
                // Only the search request carries user_id. bazaarLoadmore sends keyword and
                // page_id only.
                String userId = sharePref.getString("userId", "");
                jsonObject1.put("keyword", keyword);
                jsonObject1.put("user_id", userId);


                System.out.println("bazarList:" + jsonObject1);

                HttpParams params1 = new BasicHttpParams();
                HttpClient httpClient1 = new DefaultHttpClient(params1);
                HttpPost httpPost;
                String json1 = jsonObject1.toString();
                System.out.println("loginValid1234566:" + json1);

                System.out.println("loginValid12:logV");
                httpPost = new HttpPost(Utils.MasterUrl + "searchbazzar.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObject1.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);


                HttpResponse httpResponse = httpClient1.execute(httpPost);
                HttpEntity httpEntity2 = httpResponse.getEntity();
                String response = EntityUtils.toString(httpEntity2);
                JSONObject objects = new JSONObject(response);
                // Once a reply is parsed, onPostExecute replaces both lists on the main thread, so
                // even a non-OK reply leaves them empty. Replacing them together also keeps
                // arrayListStatus index-aligned with hashMaps.
                replied = true;


                System.out.println("messageRegister123:" + objects.toString());
                if (objects.getString("status").equals("OK")) {
                    JSONObject jsonObject = objects.getJSONObject("results");


                    // count is read before the list. If the list key is missing, total is already
                    // updated but flag stays false.
                    total = jsonObject.getString("count");


                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Every key below must be present. Example: if the third entry lacks price,
                    // getString throws, the loop stops with two items buffered, replied is already
                    // true, and the grid is replaced by those two rows while flag stays false.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object3 = jsonArray.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<>();

                        map.put("id", object3.getString("id"));
                        map.put("category_id", object3.getString("category_id"));
                        map.put("category_name", object3.getString("category_name"));
                        map.put("image", object3.getString("image"));
                        map.put("title", object3.getString("title"));
                        map.put("description", object3.getString("description"));
                        map.put("price", object3.getString("price"));
                        map.put("phone", object3.getString("phone"));
                        map.put("email", object3.getString("email"));
                        map.put("username", object3.getString("username"));
                        // phone and email are put a second time with the same values, and pic
                        // repeats image, so each map ends with one entry per key.
                        map.put("phone", object3.getString("phone"));
                        map.put("email", object3.getString("email"));
                        map.put("pic", object3.getString("image"));
                        map.put("currency", object3.getString("currency"));
                        map.put("show_shorlist", object3.getString("show_shorlist"));
                        map.put("shortlist", object3.getString("shortlist"));
                        // The shortlist value is stored twice: in the map and in statuses, which
                        // the adapter receives as the per-position toggle state.
                        statuses.add(object3.getString("shortlist"));


                        items.add(map);
                    }
                    flag = true;
                } else {
                    // flag is a shared field. It is reset when the request starts, so a non-OK
                    // reply or an exception thrown before this point leaves it false.
                    flag = false;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // replied is false only when the request failed before a reply was parsed. In that
            // case the previous results stay on screen.
            if (replied) {
                hashMaps.clear();
                arrayListStatus.clear();
                hashMaps.addAll(items);
                arrayListStatus.addAll(statuses);
                adapter.notifyDataSetChanged();
            }
            // The keyword box, the header text and the empty view change only after an OK reply.
            // When the list is empty, result1 shows and rel1 hides.
            if (flag) {
                bell.setText("");
                searchKeyword.setText("Showing result for keyword: " + keyword);
                if (hashMaps.size() == 0) {
                    rel1.setVisibility(View.GONE);
                    result1.setVisibility(View.VISIBLE);
                } else {
                    rel1.setVisibility(View.VISIBLE);
                    recyclerViewItems.setVisibility(View.VISIBLE);
                    result1.setVisibility(View.GONE);


                }

                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Fetches the next page for the current keyword and appends it to the grid. The scroll
     * listener starts it.
     */
    public class bazaarLoadmore extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        ArrayList<String> statuses = new ArrayList<>();
        private String url;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An inline progress bar is used instead of a dialog, so the grid stays scrollable
            // while the page loads.
            progress.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(Void... voids) {
            // flag is shared with getList. It is set false first so that an error leaves the page
            // unappended and inc unchanged.
            flag = false;
            try {
                System.out.println("loginValid12:logV");
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("keyword", keyword);
                // inc is read on the worker thread when the request is built. It is only
                // incremented later on the main thread.
                jsonObject1.put("page_id", inc);


                System.out.println("bazarList:" + jsonObject1);

                HttpParams params1 = new BasicHttpParams();
                HttpClient httpClient1 = new DefaultHttpClient(params1);
                HttpPost httpPost;
                String json1 = jsonObject1.toString();
                System.out.println("loginValid1234566:" + json1);

                System.out.println("loginValid12:logV");
                httpPost = new HttpPost(Utils.MasterUrl + "loadbazzarlist.php");
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObject1.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(stringEntity);


                HttpResponse httpResponse = httpClient1.execute(httpPost);
                HttpEntity httpEntity2 = httpResponse.getEntity();
                String response = EntityUtils.toString(httpEntity2);

                JSONObject objects = new JSONObject(response);


                System.out.println("messageRegister123:" + objects.toString());
                if (objects.getString("status").equals("OK")) {
                    JSONObject jsonObject = objects.getJSONObject("results");
                    // Unlike getList, count is not read here, so total keeps the value from the
                    // last search.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object3 = jsonArray.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<>();

                        map.put("id", object3.getString("id"));
                        map.put("category_id", object3.getString("category_id"));
                        map.put("category_name", object3.getString("category_name"));
                        map.put("image", object3.getString("image"));
                        map.put("title", object3.getString("title"));
                        map.put("description", object3.getString("description"));
                        map.put("price", object3.getString("price"));
                        map.put("phone", object3.getString("phone"));
                        map.put("email", object3.getString("email"));
                        map.put("username", object3.getString("username"));
                        map.put("phone", object3.getString("phone"));
                        map.put("email", object3.getString("email"));
                        map.put("pic", object3.getString("image"));
                        map.put("currency", object3.getString("currency"));
                        map.put("show_shorlist", object3.getString("show_shorlist"));
                        map.put("shortlist", object3.getString("shortlist"));

                        // statuses grows in step with items, so the appended rows keep both lists
                        // aligned.
                        statuses.add(object3.getString("shortlist"));

                        items.add(map);
                    }
                    flag = true;
                } else {
                    flag = false;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.getInstance().trackException(e);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progress.setVisibility(View.GONE);
            // inc advances only after a page loaded, so a failed page is asked for again on the
            // next scroll.
            if (flag) {
                // Rows are added after the existing ones, not replacing them. A page that repeats
                // earlier rows would show them twice.
                hashMaps.addAll(items);
                arrayListStatus.addAll(statuses);
                adapter.notifyDataSetChanged();
                inc++;
                bell.setText("");
                searchKeyword.setText("Showing result for keyword: " + keyword);
                // After appending, hashMaps can only be empty if the page and all earlier results
                // were empty. This branch does not touch result1.
                if (hashMaps.size() == 0) {
                    rel1.setVisibility(View.GONE);
                } else {
                    rel1.setVisibility(View.VISIBLE);
                    recyclerViewItems.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                }
            }

        }
    }
}
