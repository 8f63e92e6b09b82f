/*
 * Shows a five-tab help board of needs, with toolbar actions to post a need, search by the typed
 * text, or go back to the dashboard. On creation it builds the pager and tabs, checks Wi-Fi,
 * mobile and Bluetooth, and opens a no-connection screen when none is up. It then selects the tab
 * named by the "needTab" extra. The inner getList task fetches the user's needs on a background
 * thread, fills four public static lists, and on success builds static adapters and count strings
 * that other classes read through these fields. Leaving by the up arrow or back clears the stored
 * "topicId" and categoryStr0 first.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.adapter.AlumniNeedAdapter;
import com.ixnerex.fragments.ActiveNeeds;
import com.ixnerex.fragments.FiveFragment;
import com.ixnerex.fragments.FourFragment;
import com.ixnerex.fragments.ThreeFragment;
import com.ixnerex.fragments.TwoFragment;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlumniNeeds extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ConnectionDetector cd;

    public static TextView postNeeds;
    /**
     * Holds needs from the server's "active" array; getList clears it before refilling, so a
     * repeated fetch replaces entries instead of appending.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr1 = new ArrayList<AlumniNeedSetters>();
    /**
     * Holds the "completed" array, shown through adapter2 in "com" mode.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr2 = new ArrayList<AlumniNeedSetters>();
    /**
     * Holds the "answered" array, not "followed"; it feeds adapter3 and ans_cnt.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr3 = new ArrayList<AlumniNeedSetters>();
    /**
     * Holds the "followed" array; it feeds adapter4 and folw_cnt.
     */
    public static ArrayList<AlumniNeedSetters> CustomListViewValuesArr4 = new ArrayList<AlumniNeedSetters>();

    Resources res;
    /**
     * All four are rebuilt together in onPostExecute only when the fetch succeeded; until then
     * they keep their previous value.
     */
    public static AlumniNeedAdapter adapter1;
    public static AlumniNeedAdapter adapter2;
    public static AlumniNeedAdapter adapter3;
    public static AlumniNeedAdapter adapter4;
    /**
     * Set true in doInBackground only after all four arrays parse; onPostExecute reads it to
     * choose between building adapters and showing an error toast.
     */
    boolean flag = false;
    SharedPreferences sharePref;
    /**
     * Counts are the list sizes as decimal text, e.g. three active needs gives "3"; they stay
     * empty until a fetch succeeds.
     */
    public static String act_cnt = "";
    public static String com_cnt = "";
    public static String ans_cnt = "";
    public static String folw_cnt = "";
    /**
     * The up arrow and back reset categoryStr0 to ""; the others keep their initial single space
     * unless set elsewhere.
     */
    public static String categoryStr0 = " ", categoryStr1 = " ", categoryStr2 = " ", categoryStr3 = " ", categoryStr4 = " ";
    EditText edSearch;
    ImageView searchJob;
    List<Fragment> fragList = new ArrayList<>();
    String needTab = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrollable_tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used
        // below, or that call returns null.
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.textTitle);
        title.setText("Help Board");
        TextView postJob = (TextView) toolbar.findViewById(R.id.postJob);
        postJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AlumniNeeds.this, PostNeed.class);
                startActivity(i);
            }
        });
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor editor2 = sharePref.edit();
                    // commit writes synchronously, so the key is gone before the dashboard starts
                    // and reads the preferences.
                    editor2.remove("topicId");
                    editor2.commit();
                    categoryStr0 = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(AlumniNeeds.this, HomeDashboardActivity.class);
                // CLEAR_TOP brings an existing dashboard forward and removes activities above it;
                // finish also closes this screen when no such dashboard exists.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        edSearch = findViewById(R.id.edSearch);
        searchJob = findViewById(R.id.searchJob);
        searchJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlumniNeeds.this,SearchNeeds.class);
                // The current text is passed as is, including an empty string, under the "needs"
                // key.
                intent.putExtra("needs", edSearch.getText().toString());
                startActivity(intent);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, which takes the tab titles from it.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network type the device lacks yields null and counts as not connected
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWiFi = activeNetwork != null && activeNetwork.isConnected();
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobile = mobNetInfo != null && mobNetInfo.isConnected();
        NetworkInfo activeNetwork2 = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        boolean isBlueTooth = activeNetwork2 != null && activeNetwork2.isConnected();

        // A new screen opens only when all three checks fail; this activity still finishes
        // creating underneath it.
        if (!isWiFi && !isMobile && !isBlueTooth) {
            Intent intent = new Intent(this, NoInternetConnection.class);
            intent.putExtra("findActvity", "14");
            startActivity(intent);
        }

        MyApplication.getInstance().trackScreenView("Alumni Needs");
        // With five pages, a limit of four keeps every tab alive, since each other tab is at most
        // four pages away.
        viewPager.setOffscreenPageLimit(4);
        try{
            // A missing extra makes parseInt throw NumberFormatException, as does non-numeric
            // text; either leaves the first tab selected. ViewPager clamps out-of-range numbers,
            // so "7" selects the last tab.
            viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("needTab")));
        } catch (NullPointerException ex){
            ex.printStackTrace();
        } catch (NumberFormatException ex){
            ex.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fetches and parses, and
     * onPostExecute closes the dialog and publishes the results; it must be started from the UI
     * thread.
     */
    class getList extends AsyncTask<Void, String, String> {
        private String userid = "";
        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AlumniNeeds.this);
            pd.setMessage("Please wait...");
            // The dialog can't be dismissed by the user; onPostExecute dismisses it on both
            // outcomes.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    // permitAll lifts the StrictMode thread checks for the worker thread doing
                    // this request.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // A missing userId yields "", so the request ends with "user_id=".
                userid = sharePref.getString("userId", "");
                url = Utils.MasterUrl + "alumnineeds.php?user_id=" + userid;
                System.out.println("URL display" + url);
                // Any exception from here on, including a missing key, goes to the catches below.
                // A failure partway through can leave already-cleared lists only partly refilled
                // while flag keeps its old value.
                JSONObject json = JSONfunctions.getJSONfromURL(url);
                // Only an exact, case-sensitive "OK" proceeds; any other status clears nothing,
                // and the lists keep their previous contents.
                if (json.getString("status").equals("OK")) {
                    JSONObject jsonObject = json.getJSONObject("results");
                    CustomListViewValuesArr1.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("active");
                    for (int run = 0; run < jsonArray.length(); run++) {
                        JSONObject jo = jsonArray.getJSONObject(run);
                        AlumniNeedSetters custActiveValue1 = new AlumniNeedSetters();
                        custActiveValue1.setNeed_id(jo.getString("need_id"));
                        custActiveValue1.setNeed_token(jo.getString("need_token"));
                        custActiveValue1.setNeed_cat(jo.getString("category"));
                        // An empty pic becomes the marker "Empty"; otherwise the name is appended
                        // to Utils.profileUrl, e.g. "a.jpg" becomes profileUrl + "a.jpg".
                        custActiveValue1.setNeed_pic(jo.getString("pic").length() == 0 ? "Empty" : Utils.profileUrl + jo.getString("pic"));
                        custActiveValue1.setNeed_cont(jo.getString("content"));
                        custActiveValue1.setNeed_view(jo.getString("views"));
                        custActiveValue1.setNeed_rep(jo.getString("replies"));
                        custActiveValue1.setNeed_follow(jo.getString("follows"));
                        custActiveValue1.setNeed_uname(jo.getString("username"));
                        custActiveValue1.setNeed_cour(jo.getString("course"));
                        custActiveValue1.setN_user_id(jo.getString("user_id"));
                        custActiveValue1.setNeed_com(jo.getString("completed"));
                        // The date is stored already labelled, so adapters show the text "Posted
                        // On: " plus the server value.
                        custActiveValue1.setNeed_dat("Posted On: " + jo.getString("date"));
                        CustomListViewValuesArr1.add(custActiveValue1);
                        System.out.println("custActiveValue1:" + run);
                    }
                    CustomListViewValuesArr2.clear();
                    JSONArray jsonArray1 = jsonObject.getJSONArray("completed");
                    for (int run = 0; run < jsonArray1.length(); run++) {
                        JSONObject jo = jsonArray1.getJSONObject(run);
                        AlumniNeedSetters custActiveValue2 = new AlumniNeedSetters();
                        custActiveValue2.setNeed_id(jo.getString("need_id"));
                        custActiveValue2.setNeed_token(jo.getString("need_token"));
                        custActiveValue2.setNeed_cat(jo.getString("category"));
                        custActiveValue2.setNeed_pic(jo.getString("pic").length() == 0 ? "Empty" : Utils.profileUrl + jo.getString("pic"));
                        custActiveValue2.setNeed_cont(jo.getString("content"));
                        custActiveValue2.setNeed_view(jo.getString("views"));
                        custActiveValue2.setNeed_rep(jo.getString("replies"));
                        custActiveValue2.setNeed_follow(jo.getString("follows"));
                        custActiveValue2.setNeed_uname(jo.getString("username"));
                        custActiveValue2.setNeed_cour(jo.getString("course"));
                        custActiveValue2.setN_user_id(jo.getString("user_id"));
                        custActiveValue2.setNeed_com(jo.getString("completed"));
                        custActiveValue2.setNeed_dat("Posted On: " + jo.getString("date"));
                        CustomListViewValuesArr2.add(custActiveValue2);
                    }
                    CustomListViewValuesArr4.clear();
                    // "followed" fills list 4 before "answered" fills list 3; the numbering
                    // matches adapter4/adapter3 and the counts, not this parse order.
                    JSONArray jsonArray2 = jsonObject.getJSONArray("followed");
                    for (int run = 0; run < jsonArray2.length(); run++) {
                        JSONObject jo = jsonArray2.getJSONObject(run);
                        AlumniNeedSetters custActiveValue4 = new AlumniNeedSetters();
                        custActiveValue4.setNeed_id(jo.getString("need_id"));
                        custActiveValue4.setNeed_token(jo.getString("need_token"));
                        custActiveValue4.setNeed_cat(jo.getString("category"));
                        custActiveValue4.setNeed_pic(jo.getString("pic").length() == 0 ? "Empty" : Utils.profileUrl + jo.getString("pic"));
                        custActiveValue4.setNeed_cont(jo.getString("content"));
                        custActiveValue4.setNeed_view(jo.getString("views"));
                        custActiveValue4.setNeed_rep(jo.getString("replies"));
                        custActiveValue4.setNeed_follow(jo.getString("follows"));
                        custActiveValue4.setNeed_uname(jo.getString("username"));
                        custActiveValue4.setNeed_cour(jo.getString("course"));
                        custActiveValue4.setN_user_id(jo.getString("user_id"));
                        custActiveValue4.setNeed_com(jo.getString("completed"));
                        custActiveValue4.setNeed_dat("Posted On: " + jo.getString("date"));
                        CustomListViewValuesArr4.add(custActiveValue4);
                    }
                    CustomListViewValuesArr3.clear();
                    JSONArray jsonArray3 = jsonObject.getJSONArray("answered");
                    for (int run = 0; run < jsonArray3.length(); run++) {
                        JSONObject jo = jsonArray3.getJSONObject(run);
                        AlumniNeedSetters custActiveValue3 = new AlumniNeedSetters();
                        custActiveValue3.setNeed_id(jo.getString("need_id"));
                        custActiveValue3.setNeed_token(jo.getString("need_token"));
                        custActiveValue3.setNeed_cat(jo.getString("category"));
                        custActiveValue3.setNeed_pic(jo.getString("pic").length() == 0 ? "Empty" : Utils.profileUrl + jo.getString("pic"));
                        custActiveValue3.setNeed_cont(jo.getString("content"));
                        custActiveValue3.setNeed_view(jo.getString("views"));
                        custActiveValue3.setNeed_rep(jo.getString("replies"));
                        custActiveValue3.setNeed_follow(jo.getString("follows"));
                        custActiveValue3.setNeed_uname(jo.getString("username"));
                        custActiveValue3.setNeed_cour(jo.getString("course"));
                        custActiveValue3.setN_user_id(jo.getString("user_id"));
                        custActiveValue3.setNeed_com(jo.getString("completed"));
                        custActiveValue3.setNeed_dat("Posted On: " + jo.getString("date"));
                        CustomListViewValuesArr3.add(custActiveValue3);
                    }
                    // Reached only when every array above parsed without an exception.
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // The result is always null; success is signalled through flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            // Dismissing first closes the dialog whichever branch follows.
            pd.dismiss();
            if (flag == true) {
                // Only list 2 uses "com" mode; active, answered and followed use "cat".
                adapter1 = new AlumniNeedAdapter(AlumniNeeds.this, CustomListViewValuesArr1, res, "cat");
                adapter2 = new AlumniNeedAdapter(AlumniNeeds.this, CustomListViewValuesArr2, res, "com");
                adapter3 = new AlumniNeedAdapter(AlumniNeeds.this, CustomListViewValuesArr3, res, "cat");
                adapter4 = new AlumniNeedAdapter(AlumniNeeds.this, CustomListViewValuesArr4, res, "cat");
                act_cnt = CustomListViewValuesArr1.size() + "";
                com_cnt = CustomListViewValuesArr2.size() + "";
                ans_cnt = CustomListViewValuesArr3.size() + "";
                folw_cnt = CustomListViewValuesArr4.size() + "";
            } else {
                // On failure, cd separates a lost connection from a server or parse error so each
                // gets its own message.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * Pages are added in tab order, so needTab 0 is "Active" and 4 is "Responded to".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ActiveNeeds(), "Active");
        adapter.addFrag(new TwoFragment(), "My posts");
        adapter.addFrag(new ThreeFragment(), "Closed");
        adapter.addFrag(new FourFragment(), "Following");
        adapter.addFrag(new FiveFragment(), "Responded to");
        viewPager.setAdapter(adapter);
    }

    /**
     * addFrag appends to both lists together, so index i always pairs a fragment with its title.
     * FragmentPagerAdapter calls getItem only for positions it hasn't created yet.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance; an index outside 0 to 4 throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            SharedPreferences.Editor editor2 = sharePref.edit();
            editor2.remove("topicId");
            editor2.commit();
            categoryStr0 = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent(AlumniNeeds.this, HomeDashboardActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        // finish has already been called, so super adds no second navigation step.
        super.onBackPressed();
    }
}
