/*
 * Shows the signed-in user's classmates in a RecyclerView and loads more of them page by page as
 * the user scrolls. When the view is created, getList1 posts the stored userId to the server,
 * fills the static CustomListViewValuesArr1 and the total count, and attaches a new
 * AClassRecyclerAdapter. A scroll listener later starts getList, which posts the page number kept
 * in the "inc3" preference, appends that page to the same list and advances the page and scroll
 * preferences. The filter box narrows the adapter's rows as the user types, and the search and
 * refine images write preferences before opening other activities. Both tasks use the shared flag
 * field to tell onPostExecute whether the request worked.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields belong to the class and not to one fragment, so their values stay in place
 * when a new instance of this fragment is created.
 */
public class ClassmateFragment extends Fragment {

    /**
     * Holds the total number of classmates as a decimal string, taken from classmates_count on the
     * first load; the scroll listener parses it with Integer.parseInt each time a drag starts.
     */
    static String count="0";
    /**
     * The list behind adapter1: getList1 clears it and fills it again, and getList appends each
     * new page to it from onPostExecute on the UI thread.
     */
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();

    /**
     * Stays null until getList1 succeeds, which is why the text watcher checks it before
     * filtering.
     */
    AClassRecyclerAdapter adapter1;
    /**
     * Layout metrics that onScrolled writes again on every scroll event and uses for its
     * end-of-list test.
     */
    int visibleItemCount,pastVisiblesItems,totalItemCount;
    /**
     * click tracks the filter toggle: 0 means the filter box is hidden and 1 means it is shown.
     */
    int inc=1,click=0;
    /**
     * Set on a successful load; getList clears it before each request so a failed page does not
     * take the success branch.
     */
    boolean flag = false;

    TextView text, alum_cnt;
    ImageView fileterImage,closeImage;
    EditText filterText;
    ProgressBar progressClass;

    Resources res;
    ConnectionDetector cd;
    LinearLayoutManager lLayout;
    SharedPreferences.Editor edits;
    SharedPreferences sharePref;
    Context ctx;
    Button loadmr;
    public static RecyclerView gd;
    /**
     * Scroll target that moves forward by one page each time; its start value of 30 matches the
     * default read for "vis_cou2".
     */
    int vis_cnt=30,temp_cnt=0;
    ArrayList<DirectoryCatSetters> list = new ArrayList<>();

    /**
     * Gates paging: while true, reaching the end of the list starts one getList; onScrolled then
     * sets it to false, and the next drag decides it again from count and the list size.
     */
    private boolean userScrolled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root ignores the layout params of the root view in the XML.
        View view = inflater.inflate(R.layout.alum_directory_cat, null);
        // ADJUST_PAN moves the window up when the keyboard opens instead of resizing it, so the
        // list keeps its height while the user types in the filter box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        gd = (RecyclerView) view.findViewById(R.id.alumCat);
        text = (TextView) view.findViewById(R.id.textView1);
        alum_cnt = (TextView) view.findViewById(R.id.tot_alum);
        loadmr=(Button)view.findViewById(R.id.load_more);
        fileterImage=(ImageView)view.findViewById(R.id.filterImage);
        filterText=(EditText) view.findViewById(R.id.filterText);
        progressClass=(ProgressBar)view.findViewById(R.id.progressClass);

        ImageView refineImage = (ImageView)view.findViewById(R.id.refine);
        ImageView searchImage = (ImageView)view.findViewById(R.id.search);
        final EditText searchEditText=(EditText)view.findViewById(R.id.recycler);

        // Saves filter type "4" and the typed name to preferences, then opens the search results
        // screen for tab "2", which is expected to read these preferences.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("nameE", searchEditText.getText().toString());
                editor.commit();
                Intent i = new Intent(getActivity(), AlumCatSearchRes.class);
                i.putExtra("tab","2");
                startActivity(i);
            }

        });

        // Saves the same filter type together with tab "2" before opening the multiple-filter
        // screen.
        refineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("filter1", "4");
                editor.commit();
                editor.putString("tab", "2");
                editor.commit();
                Intent i = new Intent(getActivity(), MultipleFilterActivity.class);
                i.putExtra("tab", "2");
                startActivity(i);

            }
        });

        ctx = view.getContext();
        res = ctx.getResources();
        cd = new ConnectionDetector(ctx);

        MyApplication.getInstance().trackScreenView("Alumni Directory Class Mates Screen - Android");

        text.setText("Total Class Mates : ");
        loadmr.setVisibility(View.VISIBLE);


        // sharePref is assigned here, after the click listeners that read it are registered; those
        // listeners only run on user clicks after onCreateView returns, so it is set by then.
        FragmentActivity activity = getActivity();
        sharePref=activity.getSharedPreferences("app",Context.MODE_PRIVATE);

        gd.setHasFixedSize(true);
        // This layout manager is replaced further down by lLayout, and it must be, because
        // onScrolled reads its positions from lLayout.
        gd.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        filterText.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {



            }
            @Override
            public void afterTextChanged(Editable s) {
                // Attaches adapter1 again after each edit; this can be null if the first load has
                // not succeeded yet.
                gd.setAdapter(adapter1);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-cased with the default locale before filtering; adapter1 is only set once
                // getList1 succeeds, so typing before that does not filter.
                String text = filterText.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter1 != null)
                    adapter1.filter(text);
                System.out.println("searchString:" + text);
            }});

        // Toggles between filter mode, where the text box replaces the count labels, and normal
        // mode. Leaving filter mode clears the text, which fires onTextChanged with an empty
        // string and resets the filter.
        fileterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(click==0) {
                    filterText.setVisibility(View.VISIBLE);
                    alum_cnt.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    fileterImage.setImageResource(R.mipmap.close_dark);
                    click=1;
                }
                else if(click==1){
                    gd.setVisibility(View.VISIBLE);
                    filterText.setVisibility(View.GONE);
                    alum_cnt.setVisibility(View.VISIBLE);
                    text.setVisibility(View.VISIBLE);
                    fileterImage.setImageResource(R.mipmap.filter);
                    filterText.setText("");
                    click=0;
                }
            }
        });

        loadmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new getList().execute();
            }
        });

        // Hides the load-more button, so paging is normally started by the scroll listener, even
        // though the button's click handler is still wired up.
        loadmr.setVisibility(View.GONE);
        gd.setHasFixedSize(true);

        lLayout = new LinearLayoutManager(getActivity());
        gd.setLayoutManager(lLayout);
        gd.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int scrollState=newState;
                // Decides on each drag whether paging may fire. For example, count "25" is at most
                // 30, so nothing more is fetched; count "100" with 100 rows loaded means
                // everything is already loaded; count "100" with 60 rows loaded enables paging.
                if(scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(Integer.parseInt(count)<=30)
                        userScrolled = false;
                    else if(Integer.parseInt(count)==CustomListViewValuesArr1.size())
                        userScrolled = false;
                    else
                        userScrolled = true;
                }

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                pastVisiblesItems = lLayout.findFirstVisibleItemPosition();
                // The end of the list is reached when the first visible index plus the number of
                // visible children equals the item count. For example, 52 plus 8 equals 60 with 60
                // items, so one getList starts and userScrolled is cleared to avoid starting
                // another.
                if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    userScrolled = false;
                    new getList().execute();
                }
            }
        });


        // The initial load; it shows a modal dialog until the full first list arrives.
        new getList1().execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Alumni Directory Class Mates Screen - Android");
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Your Asynctask to fetch the data
    class getList1 extends AsyncTask<Void, String, String> {

        private String url;
        private String userid = "";
        ProgressDialog pd;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it,
            // whether or not the request worked.
            pd=new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            try {

                // The thread policy is set on the worker thread that runs doInBackground, not on
                // the UI thread.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Falls back to an empty user id when no "userId" preference exists.
                String user_Id = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();
                json.put("user_id", user_Id);

                final BasicHttpParams httpParams = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParams);
                String postJsonData = json.toString();
                System.out.println("loginValid1234566:"+postJsonData);
                System.out.println("loginValid12:logV");
                // Posts the body {"user_id": ...} as JSON to the class directory endpoint;
                // client.execute blocks this worker thread until the response arrives.
                HttpPost post = new HttpPost(Utils.MasterUrl1 +"classdirectory.php");
                post.setHeader("Content-type", "application/json");

                StringEntity postRequest = new StringEntity(json.toString());
                postRequest.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(postRequest);

                String result =  EntityUtils.toString(client.execute(post).getEntity());

                JSONObject json1 = new JSONObject(result);

                String status = json1.getString("status");
                // Only an "OK" status fills the list and sets flag; any other status leaves the
                // list and the adapter as they were.
                if (status.equals("OK")) {

                    JSONObject extract2=json1.getJSONObject("results");

                    // The classmate total is stored as the server sent it, and onPostExecute shows
                    // it in alum_cnt.
                    count = extract2.getString("classmates_count");

                    // The list is cleared before parsing starts, so a JSONException partway
                    // through the array leaves a partial list, and flag stays unset.
                    CustomListViewValuesArr1.clear();

                    JSONArray extract=extract2.getJSONArray("classmates");

                    // Each row must contain every key read below, because getString throws
                    // JSONException when a key is missing, which ends the whole loop.
                    for(int i=0;i<extract.length();i++) {

                        JSONObject jsonObj = extract.getJSONObject(i);

                        //Storing each json item in variable

                        final DirectoryCatSetters sched = new DirectoryCatSetters();

                        sched.setAl_name(jsonObj.getString("name"));
                        sched.setAl_deg(jsonObj.getString("education"));
                        sched.setAl_loc(jsonObj.getString("location"));

                        // An empty pic becomes the "Empty" marker; any other value is joined to
                        // Utils.profileUrl to make the image URL.
                        if(jsonObj.getString("pic").length()==0)
                            sched.setAl_img("Empty");
                        else
                            sched.setAl_img(Utils.profileUrl+jsonObj.getString("pic"));

                        sched.setAl_app(jsonObj.getString("app_status"));
                        sched.setAl_cat_id(jsonObj.getString("p_id"));
                        sched.setAl_pos(jsonObj.getString("work"));
                        sched.setAl_ver(jsonObj.getString("u_status"));
                        sched.setMobNo(jsonObj.getString("mobile"));
                        sched.setCountry_code(jsonObj.getString("country_code"));
                        sched.setCall_option(jsonObj.getString("call_option"));

                        CustomListViewValuesArr1.add(sched);


                    }

                    flag = true;

                }



            }
            catch (JSONException e) {
                // A JSONException is only printed, while any other exception is also reported
                // through trackException; in both cases null is returned and flag decides the
                // outcome.
                e.printStackTrace();
            }
            catch(Exception e){
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // On success, shows the total and builds a new adapter over the shared list, replacing
            // any earlier adapter1 instance.
            if (flag) {

                alum_cnt.setText(count);
                adapter1 = new AClassRecyclerAdapter(getActivity(), CustomListViewValuesArr1, res,"cat");

                adapter1.notifyDataSetChanged();
                gd.setAdapter(adapter1);


            }
        }
    }



    // Your Asynctask to fetch the data
    class getList extends AsyncTask<Void, String, String> {

        private String url;
        private String userid = "";
        ProgressDialog pd;
        /**
         * This task's own page buffer, filled on the worker thread and merged into the shared list
         * only in onPostExecute, so the adapter's list is changed only on the UI thread.
         */
        ArrayList<DirectoryCatSetters> page = new ArrayList<DirectoryCatSetters>();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // flag is cleared before each page request so that an earlier success does not carry
            // over.
            flag = false;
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
                String user_Id = sharePref.getString("userId", "");


                // The page number is kept in the "inc3" preference (default 1), so it stays the
                // same across fragment instances and app restarts.
                inc=sharePref.getInt("inc3",1);

                JSONObject json = new JSONObject();
                // The request body looks like {"page_id":"2","type":"class","user_id":"..."}, with
                // the page number sent as a string.
                json.put("page_id", String.valueOf(inc));
                json.put("type","class");
                json.put("user_id", user_Id);

                final BasicHttpParams httpParams = new BasicHttpParams();

                HttpClient client = new DefaultHttpClient(httpParams);
                String postJsonData = json.toString();
                System.out.println("loginValid1234566:"+postJsonData);
                System.out.println("loginValid12:logV");
                HttpPost post = new HttpPost(Utils.MasterUrl1 +"directoryloadmore.php");
                post.setHeader("Content-type", "application/json");

                StringEntity postRequest = new StringEntity(json.toString());
                postRequest.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                post.setEntity(postRequest);

                String result =  EntityUtils.toString(client.execute(post).getEntity());

                JSONObject json1 = new JSONObject(result);

                String status = json1.getString("status");
                if (status.equals("OK")) {

                    JSONObject extract2=json1.getJSONObject("results");


                    JSONArray extract=extract2.getJSONArray("directory");

                    // The size of this page, used in onPostExecute to move the stored scroll
                    // target forward.
                    temp_cnt=extract.length();

                    for(int i=0;i<extract.length();i++) {

                        JSONObject jsonObj = extract.getJSONObject(i);

                        //Storing each json item in variable

                        final DirectoryCatSetters sched = new DirectoryCatSetters();

                        sched.setAl_name(jsonObj.getString("name"));
                        sched.setAl_deg(jsonObj.getString("education"));
                        sched.setAl_loc(jsonObj.getString("location"));

                        if(jsonObj.getString("pic").length()==0)
                            sched.setAl_img("Empty");
                        else
                            sched.setAl_img(Utils.profileUrl+jsonObj.getString("pic"));

                        sched.setAl_app(jsonObj.getString("app_status"));
                        sched.setAl_cat_id(jsonObj.getString("p_id"));
                        sched.setAl_pos(jsonObj.getString("work"));
                        sched.setAl_ver(jsonObj.getString("u_status"));
                        sched.setMobNo(jsonObj.getString("mobile"));
                        sched.setCountry_code(jsonObj.getString("country_code"));
                        sched.setCall_option(jsonObj.getString("call_option"));

                        page.add(sched);


                    }

                    flag = true;

                }



            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch(Exception e){
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (flag) {
                progressClass.setVisibility(View.GONE);

                // Appends the page and notifies adapter1, which assumes getList1 has already set
                // adapter1.
                CustomListViewValuesArr1.addAll(page);
                System.out.println("classmateFragment:"+CustomListViewValuesArr1.size());
                adapter1.notifyDataSetChanged();

                // Moves to the next page only after a success, so a failed page is asked for
                // again; for example, "inc3" of 1 becomes 2.
                int nextInc=sharePref.getInt("inc3", 1)+1;

                edits=sharePref.edit();
                edits.putInt("inc3",nextInc);
                edits.commit();
                System.out.println("incccccccc123:"+nextInc);

                try {
                    // Scrolls to the stored target, then moves it forward by this page's size; for
                    // example, 30 plus a page of 20 rows stores 50 in "vis_cou2".
                    int lastVisible = sharePref.getInt("vis_cou2", 30);
                    gd.smoothScrollToPosition(lastVisible);

                    vis_cnt = lastVisible + temp_cnt;

                    edits = sharePref.edit();
                    edits.putInt("vis_cou2", vis_cnt);
                    edits.commit();
                }
                catch(NullPointerException e){
                    // A NullPointerException during the scroll step is printed, and the page that
                    // was already appended stays in the list.
                    e.printStackTrace();
                }


            }
            else {


                // Picks the failure message from the current connectivity: "no connection" when
                // there is none, and a general error otherwise.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(ctx, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(ctx, "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



}
