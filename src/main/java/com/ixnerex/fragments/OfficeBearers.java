/*
 * Loads the office bearers of the chapter saved in shared preferences and shows them in a
 * RecyclerView with a local text filter. onCreateView binds the views and wires the search and
 * refine buttons, which store their choices in the "app" preferences before opening another
 * activity, and then starts getList1. That task posts the chapter and user ids as JSON on a worker
 * thread, fills the static CustomListViewValuesArr1 from the reply and sets flag. Its
 * onPostExecute, back on the main thread, reads both to build adapter1. The filter box only works
 * once adapter1 exists, so typing before the load ends is caught and ignored.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.OfficeBearerRecyclerAdapter;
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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeBearers extends Fragment {
    /**
     * Static text shown in the total label once rows load; the scroll listener parses it as an
     * integer, and values of 30 or less never set userScrolled.
     */
    static String count = "0";
    /**
     * Static, so it refers to the list view of whichever instance last ran onCreateView.
     */
    public static RecyclerView gd;
    Resources res;
    SharedPreferences sharePref;
    int inc = 1, pastVisiblesItems;
    LinearLayout filterLayout;
    Button loadmr;
    EditText filterText;
    Editor edits;
    /**
     * Set only by the background task after an OK reply is fully parsed; onPostExecute builds the
     * adapter only when it is true.
     */
    boolean flag = false;
    int vis_cnt = 30, temp_cnt = 0, totalItemCount, visibleItemCount;
    Context ctx;
    TextView alum_cnt, text, noData, searchResultes;
    ConnectionDetector cd;
    /**
     * Static row list filled by getList1 on the worker thread and handed to the adapter on the
     * main thread; being static, it outlives this fragment and is shared by every instance.
     */
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr2 = new ArrayList<DirectoryCatSetters>();
    ProgressBar progressClass;
    /**
     * 0 while the filter box is hidden, 1 while it is shown; the filter icon toggles between the
     * two.
     */
    int click = 0;
    /**
     * Null until the first successful load, which is why the filter watcher guards against
     * NullPointerException.
     */
    OfficeBearerRecyclerAdapter adapter1;
    /**
     * The manager that stays attached to gd; the scroll listener queries it for child and item
     * counts.
     */
    LinearLayoutManager lLayout;
    ArrayList<DirectoryCatSetters> list = new ArrayList<DirectoryCatSetters>();
    ArrayList<HashMap<String, Object>> arrayValhashMap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayTemphashMap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayTemphashMap1 = new ArrayList<HashMap<String, Object>>();
    ImageView fileterImage;
    private boolean userScrolled = false;

    public void onCreate(Bundle s) {
        super.onCreate(s);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle b) {

        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        View v = li.inflate(R.layout.chapter_office_bearers, null);
        // Pans the window when the keyboard opens instead of resizing it, so the list keeps its
        // height while the filter box has focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        gd = (RecyclerView) v.findViewById(R.id.alumCat);
        alum_cnt = (TextView) v.findViewById(R.id.tot_alum);
        text = (TextView) v.findViewById(R.id.textView1);
        loadmr = (Button) v.findViewById(R.id.load_more);
        fileterImage = (ImageView) v.findViewById(R.id.filterImage);
        filterText = (EditText) v.findViewById(R.id.filterText);
        progressClass = (ProgressBar) v.findViewById(R.id.progressClass);
        noData = (TextView) v.findViewById(R.id.noData);
        // The private "app" preferences file carries values to the search and filter screens and
        // supplies the chapter and user ids used by the load.
        sharePref = getActivity()
                .getSharedPreferences("app", getActivity().MODE_PRIVATE);
        loadmr.setVisibility(View.GONE);

        searchResultes = (TextView) v.findViewById(R.id.searchResultes);
        filterLayout = (LinearLayout) v.findViewById(R.id.filterLayout);
        filterLayout.setVisibility(View.GONE);
        ImageView refine = (ImageView) v.findViewById(R.id.refine);
        ImageView search = (ImageView) v.findViewById(R.id.search);
        final EditText recycler = (EditText) v.findViewById(R.id.recycler);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is committed synchronously before the next put, so AlumCatSearchRes
                // can read filter1, nameE and tab as soon as it starts.
                Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("nameE", recycler.getText().toString());
                editor.commit();

                editor.putString("tab", "1");
                editor.commit();
                Intent i = new Intent(getActivity(), AlumCatSearchRes.class);
                i.putExtra("tab", "1");
                startActivity(i);
            }
        });
        MyApplication.getInstance().trackScreenView("Chapter Office Bearers - Android");
        refine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same as search but leaves nameE as previously stored, and opens
                // MultipleFilterActivity instead.
                Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("tab", "1");
                editor.commit();
                Intent i = new Intent(getActivity(), MultipleFilterActivity.class);
                i.putExtra("tab", "1");
                startActivity(i);
            }
        });
        gd.setHasFixedSize(true);
        // Replaced straight away by lLayout below; only that later manager stays attached.
        gd.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ctx = v.getContext();

        res = ctx.getResources();
        cd = new ConnectionDetector(ctx);
        text.setText("Total Batch Mates : ");

        loadmr.setVisibility(View.GONE);
        filterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-attaches adapter1 after every edit so the list rebinds; while adapter1 is
                // still null this leaves the list with no adapter.
                gd.setAdapter(adapter1);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {

                    // Lower-cased with the device locale, e.g. "Chair" becomes "chair", before the
                    // adapter filters; the catch absorbs the NullPointerException thrown when
                    // adapter1 has not been created yet.
                    String filtr = filterText.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    adapter1.filter(filtr);
                    System.out.println("searchString:" + filtr);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        gd.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(getActivity());
        gd.setLayoutManager(lLayout);
        gd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                userScrolled = false;
                // userScrolled becomes true only while the user drags and count is above 30 and
                // differs from the loaded size, for example count "45" with 30 rows loaded. Every
                // other state change resets it to false.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (Integer.parseInt(count) <= 30)
                        userScrolled = false;
                    else if (Integer.parseInt(count) != CustomListViewValuesArr1.size())
                        userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end of the list is reached when the first visible position plus the visible
                // children equals the item count, e.g. 20 + 10 == 30; reaching it clears
                // userScrolled.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    userScrolled = false;
                }
            }
        });

        fileterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // State 1 also clears the box, which fires onTextChanged and passes an empty
                // filter string to adapter1.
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
                    filterText.setText("");
                    click = 0;
                }
            }

        });
        // Started last, after every listener is attached; the task keeps a blocking dialog up
        // until onPostExecute.
        new getList1().execute();


        return v;
    }

    /**
     * Runs one load per view creation: dialog on the main thread, HTTP and parsing on a worker
     * thread, then UI updates on the main thread. It returns no value; results travel through the
     * static list and flag.
     */
    class getList1 extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Non-cancelable, so the user cannot dismiss it; only onPostExecute closes it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {


            try {
                // Lifts StrictMode restrictions for the thread running this task, on any SDK above
                // 9.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Both ids default to empty strings when the preferences lack them, and the
                // request is still sent.
                String key_id = sharePref.getString("chapter_id_details", "");
                String uid = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("chapter_id", key_id);
                jsonObj.put("user_id", uid);

                HttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String json = jsonObj.toString();
                System.out.println("loginValid1234566001:" + json);
                System.out.println("loginValid12:" + "logV");
                // The JSON body is sent as a raw entity to the chapterbearers.php endpoint under
                // Utils.MasterUrl1.
                HttpPost post1 = new HttpPost(Utils.MasterUrl1 + "chapterbearers.php");
                post1.setHeader("Content-type", "application/json");
                StringEntity se2 = new StringEntity(jsonObj.toString());
                se2.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                post1.setEntity(se2);

                HttpResponse response = httpClient.execute(post1);
                // Any network or parse failure lands in the catch blocks below, leaving flag
                // unchanged so no adapter is built.
                String resFromServer = EntityUtils.toString(response
                        .getEntity());
                JSONObject jObj = new JSONObject(resFromServer);
                System.out.println("loginValid1234566002:" + jObj.toString());
                String s1 = jObj.getString("status");
                // Any status other than OK leaves the list and flag untouched.
                if (s1.equals("OK")) {
                    JSONObject book1 = jObj.getJSONObject("results");
                    // Cleared before filling so a reload does not duplicate rows; a missing key in
                    // any element throws JSONException mid-loop, keeping the rows already added
                    // but skipping flag.
                    CustomListViewValuesArr1.clear();
                    JSONArray jArrval = book1.getJSONArray("bearers");
                    for (int i = 0; i < jArrval.length(); i++) {
                        final DirectoryCatSetters sched = new DirectoryCatSetters();
                        final JSONObject ge2 = jArrval.getJSONObject(i);
                        sched.setAl_name(ge2.getString("name"));
                        sched.setAl_deg(ge2.getString("education"));
                        sched.setAl_loc(ge2.getString("location"));

                        // An empty pic becomes the literal marker "Empty"; otherwise the file name
                        // is appended to Utils.profileUrl.
                        if (ge2.getString("pic").length() == 0)
                            sched.setAl_img("Empty");
                        else
                            sched.setAl_img(Utils.profileUrl + ge2.getString("pic"));

                        sched.setAl_app(ge2.getString("app_status"));
                        sched.setAl_cat_id(ge2.getString("p_id"));
                        sched.setAl_pos(ge2.getString("work"));
                        sched.setAl_ver(ge2.getString("u_status"));
                        sched.setMobNo(ge2.getString("mobile"));
                        sched.setCountry_code(ge2.getString("country_code"));
                        sched.setCall_option(ge2.getString("call_option"));
                        CustomListViewValuesArr1.add(sched);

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

        /**
         * Does nothing when the fragment has left its activity before the task finished; the
         * dialog went with that activity's window.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) return;
            pd.dismiss();
            // With flag set, an empty list shows noData and still installs an empty adapter; a
            // non-empty one hides noData and shows count.
            if (flag) {
                if (CustomListViewValuesArr1.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    alum_cnt.setText(count);
                }
                // Assigned to adapter1 here, after which the filter box can call it without
                // hitting the null case.
                adapter1 = new OfficeBearerRecyclerAdapter(getActivity(),
                        CustomListViewValuesArr1, res, "cat");
                gd.setAdapter(adapter1);
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Reports a screen view on every resume, in addition to the one sent when the view is created.
     */
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Alumni Directory Batch Mates Screen - Android");
    }

}
