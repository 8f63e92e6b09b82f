/*
 * Shows polls in two tabs, "Active Polls" and "Poll History", under a toolbar titled "Online
 * Polls". onCreate first checks for a Wi-Fi, mobile or Bluetooth connection and opens
 * NoInternetConnection if none is connected. It then fills the ViewPager through setupViewPager
 * and binds the TabLayout to it. The inner adapter keeps fragments and titles in two parallel
 * lists, so the order of addFragment calls sets the tab order. The toolbar's up arrow returns to
 * HomeDashboardActivity and closes this screen.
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
import com.ixnerex.fragments.ActivePolls;
import com.ixnerex.fragments.PollsHis;

import java.util.ArrayList;
import java.util.List;

public class PollHistory extends AppCompatActivity {
    Toolbar mToolbar;
    SharedPreferences sharePref;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_three);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        mTitle.setText("Online Polls");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getNetworkInfo is queried per network type and may return null when the device has no
        // such network.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo internetInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetoothInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        // Each network check appears twice, so the repeats add nothing. Each NetworkInfo is
        // checked for null before use, since a device may lack one of these network types.
        if((NInfo != null && NInfo.isConnected()) || (internetInfo != null && internetInfo.isConnected()) || (bluetoothInfo != null && bluetoothInfo.isConnected())|| (NInfo != null && NInfo.isConnected()) || (internetInfo != null && internetInfo.isConnected()) || (bluetoothInfo != null && bluetoothInfo.isConnected())) {


        }
        else
        {
            // Runs only when no checked network is connected. Setup below still continues, so the
            // tabs are built behind the offline screen, which receives the "findActvity" extra.
            Intent myIntent=new Intent(PollHistory.this,NoInternetConnection.class);
            myIntent.putExtra("findActvity","34");
            startActivity(myIntent);
        }

        MyApplication.getInstance().trackScreenView("Poll History");
         viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is attached before setupWithViewPager so the tab layout can create its tabs
        // from the adapter's page titles at once.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent myIntent=new Intent(PollHistory.this,HomeDashboardActivity.class);
                // With CLEAR_TOP, an existing dashboard instance in the back stack is brought
                // forward and the activities above it are removed; finish() then closes this
                // screen as well.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();
            }
        });

    }

    /**
     * Tab position follows call order: ActivePolls becomes page 0 and PollsHis becomes page 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActivePolls(), "Active Polls");
        adapter.addFragment(new PollsHis(), "Poll History");

        viewPager.setAdapter(adapter);
    }

    /**
     * Serves pre-built fragment instances. mFragmentList and mFragmentTitleList must stay the same
     * length, because index i in one matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored at that index; a position outside the list throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Nothing here notifies the pager, so fragments should be added before setAdapter is
         * called.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read by TabLayout to label each tab, for example position 1 gives "Poll History".
            return mFragmentTitleList.get(position);
        }
    }






}
