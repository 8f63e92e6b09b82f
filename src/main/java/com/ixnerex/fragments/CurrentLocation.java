/*
 * Lists the alumni the server reports at the user's current location, with a total count, a text
 * filter, and paging as the user scrolls to the end. onCreateView wires the views and listeners
 * and starts getList1. getList1 posts the user id, stores the total in the static count, and
 * replaces the static CustomListViewValuesArr1 with the first rows before creating adap. A drag
 * enables paging only when count exceeds 30 and the number of loaded rows; reaching the last item
 * then runs getList. getList posts the page index kept in preferences under inc4, appends the
 * returned rows and advances that index. Both tasks share the flag field, and each resets it
 * before its request.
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

public class CurrentLocation extends Fragment {

    /**
     * Total from the server, kept as text; it is static, so it outlives the fragment, and it
     * starts as 0. The scroll listener parses it with Integer.parseInt, which throws
     * NumberFormatException on a non-numeric value.
     */
    static String count = "0";
    /**
     * Static, so it can be reached without the fragment; it is reassigned each time a view is
     * built.
     */
    public static RecyclerView gd;
    /**
     * Static backing list handed to adap: getList1 replaces its contents and getList appends to
     * it.
     */
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    Resources res;
    /**
     * Success marker shared by getList1 and getList; each clears it in onPreExecute, and it is set
     * only after a reply with status OK was fully parsed.
     */
    boolean flag = false;
    ProgressDialog dialog;
    ConnectionDetector cd;
    TextView alum_cnt, text, total;
    Context ctx;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    EditText filterText;
    ImageView fileterImage, closeImage;
    ProgressBar progressClass;
    Button loadmr;
    /**
     * Page index sent by getList, read from the inc4 preference before each request.
     */
    int inc = 1;
    /**
     * Position scrolled to after a page loads, loaded from and saved to the vis_cou preference.
     */
    int vis_cnt = 30;
    /**
     * Row count of the last page, written on the worker thread and added to vis_cnt in
     * onPostExecute.
     */
    int temp_cnt = 0;
    ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
    LinearLayoutManager lLayout;
    ArrayList<HashMap<String, Object>> arrayHash = new ArrayList<HashMap<String, Object>>();
    /**
     * Filter toggle state: 0 while the filter box is hidden, 1 while it is shown.
     */
    int click = 0;
    /**
     * Paging gate, set on each drag by the rules below and cleared when a page load starts, so one
     * drag triggers at most one load.
     */
    private boolean userScrolled = true;
    // True while a page load runs, so a drag that reaches the end meanwhile starts no other.
    boolean loadingMore = false;
    /**
     * Layout figures sampled on every scroll event to test whether the last item is on screen.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Created in getList1's onPostExecute over CustomListViewValuesArr1; null until that load
     * succeeds.
     */
    AClassRecyclerAdapter adap;

    public void onCreate(Bundle savedInstanceStace) {
        super.onCreate(savedInstanceStace);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstaceState) {
        View root = inflater.inflate(R.layout.alum_directory_cat, null);

        // Pans the window rather than resizing it when the keyboard opens, so the focused field
        // stays in view.
        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        gd = (RecyclerView) root.findViewById(R.id.alumCat);
        alum_cnt = (TextView) root.findViewById(R.id.tot_alum);
        text = (TextView) root.findViewById(R.id.textView1);
        loadmr = (Button) root.findViewById(R.id.load_more);

        fileterImage = (ImageView) root.findViewById(R.id.filterImage);
        filterText = (EditText) root.findViewById(R.id.filterText);
        progressClass = (ProgressBar) root.findViewById(R.id.progressClass);

        ImageView refineImage = (ImageView) root.findViewById(R.id.refine);
        ImageView searchImage = (ImageView) root.findViewById(R.id.search);

        final EditText recycler = (EditText) root.findViewById(R.id.recycler);

        // The click listeners read sharePref only when tapped, by which time the assignment
        // further down has run.
        searchImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stores the filter mode and the typed name for the search results screen,
                // committing each write synchronously.
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("filter1", "4");
                edits.commit();
                edits.putString("nameE", recycler.getText().toString());
                edits.commit();
                Intent i = new Intent(getActivity(), AlumCatSearchRes.class);
                i.putExtra("tab", "3");
                startActivity(i);

            }
        });


        MyApplication.getInstance().trackScreenView("Alumni Directory Location Screen - Android");

        refineImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same filter mode as the search button, plus the tab value saved in preferences
                // as well as in the extra, before opening the refine screen.
                SharedPreferences.Editor edits = sharePref.edit();
                edits.putString("filter1", "4");
                edits.commit();
                edits.putString("tab", "3");
                edits.commit();
                Intent i = new Intent(getActivity(), MultipleFilterActivity.class);
                i.putExtra("tab", "3");
                startActivity(i);

            }
        });

        sharePref = getActivity().getSharedPreferences("app",
                Context.MODE_PRIVATE);

        sharePref.getString("inc", "");
        System.out.println("incccccccc:" + inc);

        filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Lowercased with the default locale before being passed to the adapter's filter.
                String text1 = filterText.getText().toString()
                        .toLowerCase(Locale.getDefault());

                // adap is created only in getList1's onPostExecute; until then there is nothing to
                // filter.
                if (adap != null) adap.filter(text1);
                System.out.println("searchString:" + text1);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rebinds adap after every edit; while adap is still null this leaves the list
                // without an adapter.
                gd.setAdapter(adap);

            }
        });

        fileterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Each tap flips between showing the filter box in place of the count texts and
                // restoring them.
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
                    // Clearing the text fires the watcher above with an empty string.
                    filterText.setText("");
                    click = 0;

                }

            }
        });

        // Paging is driven by scrolling, so the load-more button stays hidden.
        loadmr.setVisibility(View.GONE);
        // On first creation adap is null; when the view is rebuilt on the same fragment instance,
        // this rebinds the adapter from the earlier load.
        gd.setAdapter(adap);

        ctx = root.getContext();

        res = ctx.getResources();

        cd = new ConnectionDetector(ctx);

        text.setText("Total alumni at your Current Location : ");

        gd.setHasFixedSize(true);

        lLayout = new LinearLayoutManager(getActivity());
        gd.setLayoutManager(lLayout);

        gd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is disabled when the total is 30 or fewer, or when every item is
                // already loaded.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // For example, count 25 clears userScrolled, count 120 with all 120 rows
                    // loaded clears it too, and count 120 with 30 rows loaded sets it.
                    if (Integer.parseInt(count) <= 30) {
                        userScrolled = false;
                    } else if (Integer.parseInt(count) == CustomListViewValuesArr1
                            .size()) {
                        userScrolled = false;
                    } else {
                        userScrolled = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The last item is on screen when the first visible position plus the visible
                // count equals the item count: with 30 items and 8 visible from position 22, 22
                // plus 8 gives 30.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (userScrolled && !loadingMore
                        && (visibleItemCount + pastVisiblesItems) == totalItemCount) {

                    // Cleared before the task starts, so later scroll events of the same gesture
                    // start no second load; the next drag evaluates the rules again.
                    userScrolled = false;
                    new getList().execute();
                }
            }
        });

        // The first load runs each time the view is built and replaces the static list on success.
        new getList1().execute();

        return root;
    }

    /**
     * Runs the first load: posts the user id, reads the location total and the first rows, and on
     * success hands them to a new adapter.
     */
    class getList1 extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url, userid = "";
        /**
         * Rows collected on the worker thread; the shared list is changed only in onPostExecute on
         * the UI thread.
         */
        ArrayList<DirectoryCatSetters> rows = new ArrayList<DirectoryCatSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;

            // Non-cancelable, so the screen stays blocked until the first load finishes.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // The JSON body carries only user_id, which is an empty string when no id is
                // stored.
                userid = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id", userid);

                BasicHttpParams basicHttpParam = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParam);
                String log = jsonObj.toString();
                System.out.println("loginValid1234566:" + log);

                System.out.println("loginValid12:logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1
                        + "citydirectory.php");
                post.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(
                        HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(stringEntity);
                // Blocking request; a network or parse failure lands in the catches below and
                // leaves flag false.
                HttpResponse response = httpClient.execute(post);
                String resFromServer = EntityUtils.toString(response
                        .getEntity());
                JSONObject jarray = new JSONObject(resFromServer);
                String status = jarray.getString("status");
                if (status.equals("OK")) {
                    JSONObject results = jarray.getJSONObject("results");
                    // Total used for the label and the paging rules; it can exceed the number of
                    // rows returned here.
                    count = results.getString("same_location_count");
                    // The rows are read into this task's own list, which replaces the shared list
                    // on the UI thread; a failed call leaves the previous list in place.
                    JSONArray directory = results.getJSONArray("same_location");
                    // A missing key in any row throws JSONException, leaving flag false, so none
                    // of these rows reach the shared list.
                    for (int k = 0; k < directory.length(); k++) {
                        JSONObject js = directory.getJSONObject(k);
                        DirectoryCatSetters ls = new DirectoryCatSetters();
                        ls.setAl_name(js.getString("name"));
                        ls.setAl_deg(js.getString("education"));
                        ls.setAl_loc(js.getString("location"));
                        // An empty pic is marked with the literal Empty; otherwise the file name
                        // is prefixed with the profile base URL.
                        if (js.getString("pic").length() == 0) {
                            ls.setAl_img("Empty");
                        } else {
                            ls.setAl_img(Utils.profileUrl + js.getString("pic"));
                        }
                        ls.setAl_app(js.getString("app_status"));
                        ls.setAl_cat_id(js.getString("p_id"));
                        ls.setAl_pos(js.getString("work"));
                        ls.setAl_ver(js.getString("u_status"));
                        ls.setMobNo(js.getString("mobile"));
                        ls.setCountry_code(js.getString("country_code"));
                        ls.setCall_option(js.getString("call_option"));
                        rows.add(ls);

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
            // Stops here when the fragment is no longer attached, since the adapter needs an
            // activity context.
            if (getActivity() == null) return;
            pd.dismiss();
            if (flag) {
                // Clear then addAll keeps the same list object, so anything holding
                // CustomListViewValuesArr1 sees the new rows.
                CustomListViewValuesArr1.clear();
                CustomListViewValuesArr1.addAll(rows);
                alum_cnt.setText(count);

                // A new adapter per successful load, which the filter watcher and getList then
                // use.
                adap = new AClassRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res, "cat");
                gd.setAdapter(adap);

            } else {
                cd.isConnectingToInternet();
            }
        }

    }

    /**
     * Loads the next page when the scroll listener asks for it, appends it to the shared list and
     * advances the stored page index.
     */
    class getList extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url, userid = "";
        ArrayList<DirectoryCatSetters> page = new ArrayList<DirectoryCatSetters>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // Blocks further triggers from onScrolled until onPostExecute clears it.
            loadingMore = true;
            progressClass.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... arg0) {

            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Page index from preferences, 1 when none is stored; it persists beyond this
                // fragment, and this class only reads and increments it.
                inc = sharePref.getInt("inc4", 1);

                System.out.println("inccc:" + inc);

                userid = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                // The page index is sent as text, with the list type fixed to location.
                jsonObj.put("page_id", String.valueOf(inc));
                jsonObj.put("type", "location");
                jsonObj.put("user_id", userid);

                BasicHttpParams basicHttpParam = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(basicHttpParam);
                String log = jsonObj.toString();
                System.out.println("loginValid1234566:" + log);

                System.out.println("loginValid12:logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1
                        + "directoryloadmore.php");
                post.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonObj.toString());
                stringEntity.setContentEncoding(new BasicHeader(
                        HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(stringEntity);
                HttpResponse response = httpClient.execute(post);
                String resFromServer = EntityUtils.toString(response
                        .getEntity());
                JSONObject jarray = new JSONObject(resFromServer);
                String status = jarray.getString("status");
                if (status.equals("OK")) {
                    JSONObject results = jarray.getJSONObject("results");
                    JSONArray directory = results.getJSONArray("directory");
                    // Saved so onPostExecute can advance the stored scroll position by the page
                    // size.
                    temp_cnt = directory.length();

                    // A missing key in any row ends the loop with a JSONException, leaving flag
                    // false, so none of this page is appended.
                    for (int k = 0; k < directory.length(); k++) {
                        JSONObject js = directory.getJSONObject(k);
                        DirectoryCatSetters ls = new DirectoryCatSetters();
                        ls.setAl_name(js.getString("name"));
                        ls.setAl_deg(js.getString("education"));
                        ls.setAl_loc(js.getString("location"));
                        if (js.getString("pic").length() == 0) {
                            ls.setAl_img("Empty");
                        } else {
                            ls.setAl_img(Utils.profileUrl + js.getString("pic"));
                        }
                        System.out.println("namingssss:"+js.getString("name"));
                        ls.setAl_app(js.getString("app_status"));
                        ls.setAl_cat_id(js.getString("p_id"));
                        ls.setAl_pos(js.getString("work"));
                        ls.setAl_ver(js.getString("u_status"));
                        ls.setMobNo(js.getString("mobile"));
                        ls.setCountry_code(js.getString("country_code"));
                        ls.setCall_option(js.getString("call_option"));
                        System.out.println("listValuesss:"
                                + js.getString("work"));
                        page.add(ls);
                        System.out.println("listValuesss1234:"
                                + js.getString("u_status"));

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
            // Cleared on both outcomes so that a later drag can try again.
            loadingMore = false;
            progressClass.setVisibility(View.GONE);
            if (flag) {
                // adap comes from getList1, so this relies on the first load having succeeded.
                CustomListViewValuesArr1.addAll(page);
                adap.notifyDataSetChanged();

                // advance the stored page index for the next load
                int inc2 = sharePref.getInt("inc4", 1);
                // With inc4 at 1, the request above asked for page 1 and 2 is stored for the next
                // load; the index moves only on success.
                inc2 = inc2 + 1;
                edits = sharePref.edit();
                edits.putInt("inc4", inc2);
                edits.commit();
                System.out.println("incccccccc123:" + inc2);

                try {
                    // Scrolls to the stored position, 30 when unset, then stores that position
                    // plus this page's size: 30 with 20 new rows saves 50.
                    vis_cnt = sharePref.getInt("vis_cou", 30);
                    gd.smoothScrollToPosition(vis_cnt);
                    vis_cnt += temp_cnt;

                    edits = sharePref.edit();
                    edits.putInt("vis_cou", vis_cnt);
                    edits.commit();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {

                // A failed page chooses its message by the current connectivity.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(ctx, "Please check internet connection",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ctx, "Error while getting account",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view on every resume, in addition to the report made when the view is
        // built.
        MyApplication.getInstance().trackScreenView("Alumni Directory Location Screen - Android");
    }


}
