/*
 * Shows a chapter's members in a RecyclerView and loads more of them as the user scrolls. On view
 * creation, getList1 posts the chapter id and user id from shared preferences to the server,
 * refills CustomListViewValuesArr1 from the "members" array, wraps that list in adapter1 and
 * removes the "inc2" page preference. Scrolling to the end of the list runs getList, but only when
 * the static count is above 30 and larger than the loaded size. getList posts the "inc2" page
 * number, appends the returned rows to the same list and increments "inc2", so it depends on
 * getList1 having set count and adapter1 first. Both tasks report success through the shared flag
 * field. A filter icon toggles a text field that filters adapter1 as the user types, and the
 * search and refine icons write preferences and open other activities.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AClassRecyclerAdapter;
import com.ixnerex.alumbook.AlumCatSearchRes;
import com.ixnerex.alumbook.MultipleFilterActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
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

public class MembersFragment extends Fragment {

    /**
     * The layout manager in effect for gd; the scroll listener reads child count, item count and
     * first visible position from it.
     */
    LinearLayoutManager lLayout;

    ConnectionDetector cd;
    Resources res;
    SharedPreferences sharePref;
    TextView alum_cnt;
    /**
     * Total member count as a string from the server, or "0" before any load. It is static, so
     * every instance of the fragment shares it, and the scroll listener parses it to decide
     * whether more pages exist.
     */
    static String count = "0";
    ProgressBar progressClass;
    Button loadmr;
    /**
     * Cleared when each request starts and set to true once its response returns status OK, so a
     * failed page takes the failure path in onPostExecute.
     */
    boolean flag = false;
    /**
     * Page number for the next getList request, taken from the "inc2" preference with 1 as the
     * default.
     */
    int inc = 1;
    public RecyclerView gd;
    Context ctx;
    /**
     * temp_cnt holds the row count of the last page loaded; vis_cnt is the stored "vis_cou1" value
     * plus that count, written back after each page.
     */
    int vis_cnt = 30, temp_cnt = 0;
    ArrayList<DirectoryCatSetters> list = new ArrayList<>();
    /**
     * Backing list for adapter1. getList1 clears and refills it on a background thread, and
     * getList appends to it on the main thread.
     */
    public ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    AClassRecyclerAdapter adapter1;
    ArrayList<HashMap<String, Object>> arrayValhashMap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayTemphashMap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayTemphashMap1 = new ArrayList<HashMap<String, Object>>();
    EditText filterText;
    ImageView fileterImage;
    SharedPreferences.Editor edits;
    TextView noData, searchResultes;
    LinearLayout filterLayout;
    /**
     * State of the filter icon toggle: 0 means the filter field is hidden and the count is shown,
     * 1 means the reverse.
     */
    int click = 0;
    TextView text;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chapter_office_bearers, null);

        // ADJUST_PAN pans the window when the keyboard opens, instead of resizing the layout under
        // the filter and search fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        gd = (RecyclerView) rootView.findViewById(R.id.alumCat);
        alum_cnt = (TextView) rootView.findViewById(R.id.tot_alum);
        text = (TextView) rootView.findViewById(R.id.textView1);

        loadmr = (Button) rootView.findViewById(R.id.load_more);
        fileterImage = (ImageView) rootView.findViewById(R.id.filterImage);
        filterText = (EditText) rootView.findViewById(R.id.filterText);
        progressClass = (ProgressBar) rootView.findViewById(R.id.progressClass);
        sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);

        loadmr.setVisibility(View.GONE);
        searchResultes = (TextView) rootView.findViewById(R.id.searchResultes);

        final ImageView refineImage = (ImageView) rootView.findViewById(R.id.refine);

        ImageView searchImage = (ImageView) rootView.findViewById(R.id.search);

        final EditText searchInput = (EditText) rootView.findViewById(R.id.recycler);

        noData = (TextView) rootView.findViewById(R.id.noData);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.filterLayout);


        filterLayout.setVisibility(View.GONE);

        // Each commit writes synchronously. The search text and tab go through preferences for
        // AlumCatSearchRes, with the tab also passed as an intent extra.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("nameE", searchInput.getText().toString());
                editor.commit();
                editor.putString("tab", "1");
                editor.commit();
                Intent intent = new Intent(
                        getActivity(),
                        AlumCatSearchRes.class
                );
                intent.putExtra("tab", "1");
                startActivity(intent);
            }
        });


        MyApplication.getInstance().trackScreenView("Chapter Members List Screen - Android");


        // Same as search but without "nameE", so MultipleFilterActivity gets only the filter and
        // tab values.
        refineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("tab", "1");
                editor.commit();
                Intent intent = new Intent(
                        getActivity(),
                        MultipleFilterActivity.class
                );
                intent.putExtra("tab", "1");
                startActivity(intent);
            }
        });

        gd.setHasFixedSize(true);
        gd.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ctx = rootView.getContext();
        res = ctx.getResources();
        cd = new ConnectionDetector(ctx);


        text.setText("Total Batch Mates : ");
        // The button starts the same paged load as scrolling, but it is set to GONE both before
        // and after this listener is attached.
        loadmr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new getList().execute();
            }
        });

        loadmr.setVisibility(View.GONE);
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Sets adapter1 on the list again after every edit, including when it is still
                // null before the first load.
                gd.setAdapter(adapter1);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Before getList1 finishes, adapter1 is null, so typing only hits this catch and
                // prints the trace; the search is lowercased with the default locale before
                // filtering.
                try {
                    String searchString = filterText.getText().toString().toLowerCase(Locale.getDefault());
                    adapter1.filter(searchString);
                    System.out.println("searchString:" + searchString);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        gd.setHasFixedSize(true);
        // This manager replaces the one set a few lines earlier, and it is the instance the scroll
        // listener queries.
        lLayout = new LinearLayoutManager(getActivity());
        gd.setLayoutManager(lLayout);

        gd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reset on every state change, so paging is armed only while a drag is in
                // progress. Example: count "120" with 60 rows loaded arms it, while count "30", or
                // count "60" with 60 loaded, leaves it false.
                userScrolled = false;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (Integer.parseInt(count) <= 30) {
                        userScrolled = false;
                    } else if (Integer.parseInt(count) == CustomListViewValuesArr1.size()) {
                        userScrolled = false;
                    } else {
                        userScrolled = true;
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 10 rows on screen with the first visible at position 50 and 60 items in
                // total gives 10 + 50 == 60, so the next page starts.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                // Load the next page once the user has dragged to the end of the list
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // Cleared before the task starts so that further onScrolled calls in the same
                    // drag do not start a second request.
                    userScrolled = false;
                    new getList().execute();
                }
            }
        });

        fileterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The first tap shows the filter field in place of the count label; the second tap
                // restores the count.
                if (click == 0) {

                    filterText.setVisibility(View.VISIBLE);
                    alum_cnt.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    fileterImage.setImageResource(R.mipmap.close_dark);
                    click = 1;
                } else if (click == 1) {
                    gd.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.GONE);
                    alum_cnt.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    fileterImage.setImageResource(R.mipmap.filter);
                    // Clearing the text fires the watcher again with an empty search string.
                    filterText.setText("");
                    click = 0;
                }
            }

        });

        // The initial load runs on every view creation, replacing the list contents and restarting
        // paging.
        new getList1().execute();
        return rootView;
    }


    /**
     * Loads the first page of members while a non-cancelable progress dialog blocks the screen.
     */
    class getList1 extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";
        ProgressDialog pd;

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
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Missing preferences are sent as empty strings, not omitted.
                String chapter_id = sharePref.getString("chapter_id_details", "");
                String userID = sharePref.getString("userId", "");

                JSONObject jsonObjSend = new JSONObject();
                jsonObjSend.put("chapter_id", chapter_id);
                jsonObjSend.put("user_id", userID);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message1 = jsonObjSend.toString();
                System.out.println("loginValid1234566:" + message1);
                System.out.println("loginValid12:logV");

                // The body is the JSON object as a string with JSON content-type headers, posted
                // to the master URL plus the endpoint name.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "chaptermembers.php");
                request.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObjSend.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(entity);
                HttpResponse responsePOST1 = client.execute(request);

                // Any exception from the request, the parse or a missing key is caught below,
                // leaving flag false so onPostExecute shows an error toast.
                String res = null;
                if (responsePOST1 != null) {

                    HttpEntity resEntity = responsePOST1.getEntity();
                    res = EntityUtils.toString(resEntity);

                }

                JSONObject jsonOrg = new JSONObject(res);

                // A status other than "OK" leaves flag false and the list unchanged.
                if (jsonOrg.getString("status").equals("OK")) {

                    JSONObject jsonObj = jsonOrg.getJSONObject("results");
                    String countDi = jsonObj.getString("count");
                    // count holds the server's total, while the list holds only the rows returned
                    // here; the scroll listener compares the two to decide if more pages remain.
                    count = countDi;
                    // Cleared only once the response has parsed with status OK, so a failed reload
                    // keeps the earlier rows.
                    CustomListViewValuesArr1.clear();
                    JSONArray jsonArr = jsonObj.getJSONArray("members");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject tempObj = jsonArr.getJSONObject(i);
                        DirectoryCatSetters sch = new DirectoryCatSetters();
                        sch.setAl_name(tempObj.getString("name"));
                        sch.setAl_deg(tempObj.getString("education"));
                        sch.setAl_loc(tempObj.getString("location"));
                        // An empty pic becomes the "Empty" marker; otherwise the name is prefixed
                        // with the profile URL, so "a.jpg" becomes Utils.profileUrl + "a.jpg".
                        if (tempObj.getString("pic").length() == 0) {
                            sch.setAl_img("Empty");
                        } else {
                            sch.setAl_img(Utils.profileUrl + tempObj.getString("pic"));
                        }
                        sch.setAl_app(tempObj.getString("app_status"));

                        sch.setAl_cat_id(tempObj.getString("p_id"));
                        sch.setAl_pos(tempObj.getString("work"));
                        sch.setAl_ver(tempObj.getString("u_status"));

                        sch.setMobNo(tempObj.getString("mobile"));
                        sch.setCountry_code(tempObj.getString("country_code"));
                        sch.setCall_option(tempObj.getString("call_option"));
                        CustomListViewValuesArr1.add(sch);
                    }
                    flag = true;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; the outcome is passed through flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Returns before touching any view when the fragment is no longer attached, and the
            // dialog is not dismissed in that case.
            if (getActivity() == null) return;
            pd.dismiss();
            if (flag) {
                // With an empty list, only the no-data label changes and the count text keeps its
                // previous value.
                if (CustomListViewValuesArr1.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    alum_cnt.setText(count);
                }

                // A new adapter is built over the shared list each time, using the fragment's
                // Resources field and the "cat" mode string.
                adapter1 = new AClassRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res, "cat");
                gd.setAdapter(adapter1);
                // The list now holds the first page only, so paging restarts from page 1.
                edits = sharePref.edit();
                edits.remove("inc2");
                edits.commit();
            } else {
                // The same two messages as the paged load: a connection message when offline,
                // otherwise a generic error.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(ctx, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ctx, "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    /**
     * Loads one further page and appends it. It shows the inline progress bar instead of a dialog.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String url;
        /**
         * Per-task buffer filled on the background thread and merged into the shared list only in
         * onPostExecute.
         */
        ArrayList<DirectoryCatSetters> pageRows = new ArrayList<DirectoryCatSetters>();
        private String userid = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            progressClass.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // This inc value is overwritten two lines below. The page sent to the server comes
                // from inc2, which onPostExecute advances.
                inc = sharePref.getInt("inc2", 1);
                String userID = sharePref.getString("userId", "");


                inc = sharePref.getInt("inc2", 1);
                String chapter_id = sharePref.getString("chapter_id_details", "");


                JSONObject jsonObjSend = new JSONObject();
                // Sent as a string. After the initial load removes "inc2", the first paged request
                // sends "1" and the next sends "2".
                jsonObjSend.put("page_id", String.valueOf(inc));
                jsonObjSend.put("chapter_id", chapter_id);
                jsonObjSend.put("user_id", userID);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParameters);
                String message1 = jsonObjSend.toString();
                System.out.println("loginValid1234566:" + message1);
                System.out.println("loginValid12:logV");

                HttpPost request = new HttpPost(Utils.MasterUrl1 + "loadchaptermembers.php");
                request.setHeader("Content-type", "application/json");
                StringEntity entity = new StringEntity(jsonObjSend.toString());
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

                request.setEntity(entity);
                HttpResponse responsePOST1 = client.execute(request);

                String res = null;
                if (responsePOST1 != null) {

                    HttpEntity resEntity = responsePOST1.getEntity();
                    res = EntityUtils.toString(resEntity);

                }

                JSONObject jsonOrg = new JSONObject(res);

                if (jsonOrg.getString("status").equals("OK")) {

                    JSONObject jsonObj = jsonOrg.getJSONObject("results");
                    // Page rows come under "directory", unlike "members" in the initial load.
                    JSONArray jsonArr = jsonObj.getJSONArray("directory");
                    // Stored so that onPostExecute can advance the saved scroll position by the
                    // size of this page.
                    temp_cnt = jsonArr.length();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject tempObj = jsonArr.getJSONObject(i);
                        DirectoryCatSetters sch = new DirectoryCatSetters();
                        sch.setAl_name(tempObj.getString("name"));
                        sch.setAl_deg(tempObj.getString("education"));
                        sch.setAl_loc(tempObj.getString("location"));
                        if (tempObj.getString("pic").length() == 0) {
                            sch.setAl_img("Empty");
                        } else {
                            sch.setAl_img(Utils.profileUrl + tempObj.getString("pic"));
                        }
                        sch.setAl_app(tempObj.getString("app_status"));
                        sch.setAl_cat_id(tempObj.getString("p_id"));
                        sch.setAl_pos(tempObj.getString("work"));
                        sch.setAl_ver(tempObj.getString("u_status"));
                        sch.setMobNo(tempObj.getString("mobile"));
                        sch.setCountry_code(tempObj.getString("country_code"));
                        sch.setCall_option(tempObj.getString("call_option"));
                        // Rows go to the task's own buffer, not the adapter's list, while off the
                        // main thread.
                        pageRows.add(sch);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressClass.setVisibility(View.GONE);
            if (flag) {
                // Called on the main thread, where the page rows are appended. The
                // list and the adapter stay in step here.
                CustomListViewValuesArr1.addAll(pageRows);
                // Redraws every row, because the insert position and count are not passed to the
                // adapter.
                adapter1.notifyDataSetChanged();
                // Advances the page only after a success. Example: "inc2" missing reads as 1, so 2
                // is stored, and the next request sends page 2.
                int P1 = sharePref.getInt("inc2", 1) + 1;
                edits = sharePref.edit();
                edits.putInt("inc2", P1);
                edits.commit();
                System.out.println("incccccccc123:" + P1);
                try {
                    // "vis_cou1" defaults to 30. The list scrolls to the stored position, then the
                    // page size is added, so 30 plus a 30-row page stores 60.
                    int vis_count_id = sharePref.getInt("vis_cou1", 30);
                    gd.smoothScrollToPosition(vis_count_id);
                    vis_cnt = vis_count_id + temp_cnt;
                    edits = sharePref.edit();
                    edits.putInt("vis_cou1", vis_cnt);
                    edits.commit();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {

                // Reached when this page failed to load. The message depends on the connection
                // check.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(ctx, "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ctx, "Error while getting account", Toast.LENGTH_SHORT).show();

                }
            }


        }

    }

    /**
     * Armed by onScrollStateChanged during a drag and consumed by onScrolled when the end of the
     * list is reached.
     */
    private boolean userScrolled = false;

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen name to the tracker on each resume, separate from the name reported
        // when the view is created.
        MyApplication.getInstance().trackScreenView("Alumni Directory Members Screen - Android");
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
