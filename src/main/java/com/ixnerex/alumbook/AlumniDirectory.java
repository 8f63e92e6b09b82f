/*
 * Shows an alumni directory as four tabbed pages (All, Batch, Classmate, Location) in a custom
 * pager, with toolbar controls that open a multi-filter search screen or a map. State is shared
 * through the private "app" SharedPreferences file. onCreate writes "backHome" and "filter1".
 * setupViewPager reads "tab" to choose the first page. Every exit path removes a group of filter
 * keys before starting the next screen. Up navigation and the back key clear the same, wider key
 * set and return to HomeDashboardActivity with CLEAR_TOP, then finish this activity.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.adapter.AluminiClassAdapter;
import com.ixnerex.adapter.AlumniCatAdapter;
import com.ixnerex.fragments.BatchMateFragment;
import com.ixnerex.fragments.ClassmateFragment;
import com.ixnerex.fragments.CurrentLocation;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;

public class AlumniDirectory extends AppCompatActivity {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * These lists, adapters and count strings are static, so they belong to the class rather than
     * to one activity instance. Any code in the process sees the same values, and they outlive a
     * recreation of this screen.
     */
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr1 = new ArrayList<DirectoryCatSetters>();
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr2 = new ArrayList<DirectoryCatSetters>();
    public static ArrayList<DirectoryCatSetters> CustomListViewValuesArr3 = new ArrayList<DirectoryCatSetters>();
    public static AluminiClassAdapter adapter1;
    public static AlumniCatAdapter adapter3;
    ConnectionDetector cd;
    boolean flag = false;
    public static String class_cnt="";
    public static String batch_cnt="";
    public static String yr_cnt="";
    Resources res;
    Toolbar mToolbar;
    SharedPreferences sharePref;

    String tab="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.alumni_search);

        // The soft keyboard starts hidden, so it does not pop up over the tabs when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) mToolbar.findViewById(R.id.textTitle);
        toolbarText.setText("Directory");

        TextView mapTextView = (TextView) mToolbar.findViewById(R.id.mapText);
        ImageView globeImageView = (ImageView) mToolbar.findViewById(R.id.globe);
        ImageView searchImageView = (ImageView) mToolbar.findViewById(R.id.search);

        // getSupportActionBar returns null until the toolbar is installed here, so the two calls
        // after it depend on this order.
        setSupportActionBar(mToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MyApplication.getInstance().trackScreenView("Alumni Directory Screen - Android");

        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // sharePref is assigned before setupViewPager because that method reads "tab" from it.
        // Without it, the read throws a NullPointerException that is caught, and the saved tab is
        // silently ignored.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        setupViewPager(viewPager);

        // Paging is switched off on the custom pager after its adapter is set. The TabLayout is
        // then attached to the same pager.
        viewPager.setPagingEnabled(false);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tab labels come from the adapter's getPageTitle, so tab order matches the
        // addFragment order in setupViewPager.
        tabLayout.setupWithViewPager(viewPager);


        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each commit writes to disk synchronously. The same editor keeps accumulating
                // changes, so every commit persists all removals made so far. This handler clears
                // vis_cou, inc1 to inc4, vis_cou1 and vis_cou2. It then sets filter1 to "0",
                // replacing the "4" written in onCreate, before opening the filter screen.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.remove("vis_cou");
                editor.commit();

                editor.remove("inc1");
                editor.commit();

                editor.remove("inc2");
                editor.commit();

                editor.remove("inc3");
                editor.commit();

                editor.remove("vis_cou1");
                editor.commit();
                editor.remove("vis_cou2");
                editor.commit();
                editor.remove("inc4");
                editor.commit();

                editor.putString("filter1", "0");
                editor.commit();

                Intent intent = new Intent(AlumniDirectory.this, MultipleFilterActivity.class);
                startActivity(intent);

            }
        });
        // The globe icon clears the same seven keys as the search icon but opens the map. It
        // leaves filter1 unchanged.
        globeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharePref.edit();
                editor.remove("vis_cou");
                editor.commit();

                editor.remove("inc1");
                editor.commit();

                editor.remove("inc2");
                editor.commit();

                editor.remove("inc3");
                editor.commit();

                editor.remove("vis_cou1");
                editor.commit();
                editor.remove("vis_cou2");
                editor.commit();
                editor.remove("inc4");
                editor.commit();

                Intent intent = new Intent(AlumniDirectory.this, AlumniMap.class);
                startActivity(intent);

            }
        });
        // Duplicates the globe handler, so the text label and the icon behave the same. A change
        // to one should be copied to the other.
        mapTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharePref.edit();
                editor.remove("vis_cou");
                editor.commit();

                editor.remove("inc1");
                editor.commit();

                editor.remove("inc2");
                editor.commit();

                editor.remove("inc3");
                editor.commit();

                editor.remove("vis_cou1");
                editor.commit();
                editor.remove("vis_cou2");
                editor.commit();
                editor.remove("inc4");
                editor.commit();

                Intent intent = new Intent(AlumniDirectory.this, AlumniMap.class);
                startActivity(intent);

            }
        });

        // The connectivity check runs after the tabs and listeners are built, so this screen still
        // exists behind the offline screen.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mBlu = manager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // a network type the device lacks is reported as null and counts as not connected
        if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected()) && (mBlu == null || !mBlu.isConnected())) {
            if ((mWifi == null || !mWifi.isConnected()) && (mMobile == null || !mMobile.isConnected()) && (mBlu == null || !mBlu.isConnected())) {
                // The offline screen is started on top without finishing this activity. The
                // "findActvity" extra carries "11" to that screen.
                Intent i = new Intent(AlumniDirectory.this, NoInternetConnection.class);
                i.putExtra("findActvity", "11");
                startActivity(i);
            }


        }

        // Every handler here relies on this field holding the "app" file.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // These two values are written on every creation of the activity, including recreations,
        // so filter1 is reset to "4" each time.
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString("backHome", "0");
        editor.commit();

        editor.putString("filter1", "4");
        editor.commit();

        // Up navigation hides the keyboard and removes the seven filter keys. It also removes the
        // saved search strings (list, position, domain, year, degree, course, city, state,
        // country, nameE) and "tab", so the next visit starts on the first page.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SplashActivity.hideKeyboard(AlumniDirectory.this);

                SharedPreferences.Editor editor = sharePref.edit();
                editor.remove("vis_cou");
                editor.commit();

                editor.remove("inc1");
                editor.commit();

                editor.remove("inc2");
                editor.commit();

                editor.remove("inc3");
                editor.commit();

                editor.remove("vis_cou1");
                editor.commit();
                editor.remove("vis_cou2");
                editor.commit();
                editor.remove("inc4");
                editor.commit();

                editor.remove("inc5");
                editor.commit();
                editor.remove("vis_cou0");
                editor.commit();
                editor.remove("listString");
                editor.commit();
                editor.remove("postionString");
                editor.commit();
                editor.remove("domainString");
                editor.commit();
                editor.remove("yearString");
                editor.commit();
                editor.remove("degreeString");
                editor.commit();
                editor.remove("courseString");
                editor.commit();
                editor.remove("cityString");
                editor.commit();
                editor.remove("stateString");
                editor.commit();
                editor.remove("countryString");
                editor.commit();
                editor.remove("nameE");
                editor.commit();
                editor.remove("tab");
                editor.commit();
                // The community fields are set to empty strings rather than removed, so later
                // reads get "" instead of a default value.
                try{
                    editor.remove("topicId");
                    editor.commit();
                    editor.putString("titleCommunity", "");
                    editor.commit();
                    editor.putString("communityId", "");
                    editor.commit();

                }catch(Exception e){
                    e.printStackTrace();
                }

                // With CLEAR_TOP, an existing dashboard instance in the task has the activities
                // above it cleared instead of a second copy being stacked. finish then removes
                // this screen.
                Intent intent = new Intent(AlumniDirectory.this, HomeDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();

            }
        });


    }


    /**
     * Builds the pages in a fixed order. Positions are 0 All, 1 Batch, 2 Classmate, 3 Location,
     * and the saved "tab" index refers to these positions.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AllDirectory(), "All");
        adapter.addFragment(new BatchMateFragment(), "Batch");
        adapter.addFragment(new ClassmateFragment(), "Classmate");
        adapter.addFragment(new CurrentLocation(), "Location");
        viewPager.setAdapter(adapter);

        // A missing "tab" key yields "", so parseInt throws NumberFormatException. That exception
        // is caught and the pager stays on page 0. A stored "2" opens Classmate. ViewPager clamps
        // out-of-range values, so "9" would select Location.
        try{
            String strLogin = sharePref.getString("tab", "");
            int valueLogin = Integer.parseInt(strLogin);
            viewPager.setCurrentItem(valueLogin);

        }catch(NullPointerException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }




    }

    /**
     * Two parallel lists hold the fragments and their titles. addFragment appends to both, so one
     * position always indexes a matching pair.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance that was added. No new fragment is created per
            // call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count grows only through addFragment, so it is 4 after setupViewPager.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read back by the TabLayout. A position past the list size would throw
            // IndexOutOfBoundsException.
            return mFragmentTitleList.get(position);
        }

    }



    @Override
    public void onBackPressed() {

        SplashActivity.hideKeyboard(AlumniDirectory.this);

        // Back clears the same key set as the Up handler, including "tab" and the search strings,
        // so both exits leave the preferences in the same state.
        SharedPreferences.Editor editor = sharePref.edit();
        editor.remove("inc5");
        editor.commit();
        editor.remove("vis_cou0");
        editor.commit();
        editor.remove("listString");
        editor.commit();
        editor.remove("postionString");
        editor.commit();
        editor.remove("domainString");
        editor.commit();
        editor.remove("yearString");
        editor.commit();
        editor.remove("degreeString");
        editor.commit();
        editor.remove("courseString");
        editor.commit();
        editor.remove("cityString");
        editor.commit();
        editor.remove("stateString");
        editor.commit();
        editor.remove("countryString");
        editor.commit();
        editor.remove("nameE");
        editor.commit();

        editor.remove("vis_cou");
        editor.commit();

        editor.remove("inc1");
        editor.commit();

        editor.remove("inc2");
        editor.commit();

        editor.remove("inc3");
        editor.commit();

        editor.remove("vis_cou1");
        editor.commit();
        editor.remove("vis_cou2");
        editor.commit();
        editor.remove("inc4");
        editor.commit();
        editor.remove("tab");
        editor.commit();
        try{
            editor.remove("topicId");
            editor.commit();
            editor.putString("titleCommunity", "");
            editor.commit();
            editor.putString("communityId", "");
            editor.commit();

        }catch(Exception e){
            e.printStackTrace();
        }

        // The dashboard is started with CLEAR_TOP and this activity finished before the default
        // back handling runs.
        Intent intent = new Intent(AlumniDirectory.this, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();

        // The framework's back handling runs last, after the dashboard has already been started.
        super.onBackPressed();
    }

}
