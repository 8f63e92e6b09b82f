/*
 * Hosts two event tabs, upcoming and completed, in a ViewPager linked to a TabLayout. onCreate
 * sets up the toolbar and reads an optional "commentnavigation" extra that holds the start tab
 * index. It then builds the pager in setupViewPager, which has to run after that extra is read
 * because it selects the tab. If none of wifi, mobile or bluetooth is connected, it opens
 * NoInternetConnection. Navigating up blanks two preference keys and returns to
 * HomeDashboardActivity, while back returns there without touching the preferences.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.EventHis;
import com.ixnerex.fragments.UpcomingEvents;

import java.util.ArrayList;
import java.util.List;

public class EventHistory extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Start tab index held as text; "0" selects Upcoming Events and "1" selects Completed Events,
     * matching the order of the addFragment calls.
     */
    String commentnavigation = "0";
    Toolbar mToolbar;
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_history);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        textTitle.setText("Events");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // The drawer sends no tab: the first tab stays.
            if (getIntent().getStringExtra("commentnavigation") != null)
                commentnavigation = getIntent().getStringExtra("commentnavigation");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().trackScreenView("Upcoming Events Screen  - Android");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Linked after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo bluetooth = cManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo may return null for a network type the device lacks; such a type counts
        // as not connected.
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
            if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                Intent in = new Intent(EventHistory.this, NoInternetConnection.class);
                // The findActvity extra carries "23" for this screen.
                in.putExtra("findActvity", "23");
                startActivity(in);
            }
        }

        // Assigned before the navigation listener can run, since that listener reads it.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Blanks topicId and communityId, and each commit writes at once; any failure
                    // is only printed, and navigation goes ahead anyway.
                    SharedPreferences.Editor editor2 = sharePref.edit();
                    editor2.putString("topicId", "");
                    editor2.commit();
                    editor2.putString("communityId", "");
                    editor2.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent in = new Intent(EventHistory.this, HomeDashboardActivity.class);
                // With CLEAR_TOP, if HomeDashboardActivity is already in the task, the activities
                // above it are removed instead of a second copy being stacked.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(
                getSupportFragmentManager());
        adapter.addFragment(new UpcomingEvents(), "Upcoming Events");
        adapter.addFragment(new EventHis(), "Completed Events");
        viewPager.setAdapter(adapter);
        try {
            // A non-numeric extra throws NumberFormatException, which is caught, and the pager
            // stays on the first tab; ViewPager clamps a number that is too large, so "5" lands on
            // the last tab.
            viewPager.setCurrentItem(Integer.parseInt(commentnavigation));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so the same index gives a page and its
     * label; addFragment keeps them in step.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so the lookup stays in range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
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
        // Back returns to the dashboard without blanking the preference keys and without
        // CLEAR_TOP.
        Intent i = new Intent(EventHistory.this, HomeDashboardActivity.class);
        startActivity(i);
        finish();
    }
}
