/*
 * Shows the user's Friend List and Friend Request pages as two tabs in a ViewPager and chooses
 * which tab opens first. The starting tab comes from the "refresh" extra, or from the
 * "friendCircle" preference when no extra is given. When no Wi-Fi, mobile or Bluetooth network is
 * connected, it also starts NoInternetConnection but still builds its own tabs. The up button and
 * Back both go to HomeDashboardActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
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
import com.ixnerex.fragments.FriendList;
import com.ixnerex.fragments.FriendRequest;

import java.util.ArrayList;
import java.util.List;

public class FriendCircle extends AppCompatActivity {
    Toolbar mToolbar;
    SharedPreferences sharePref;
    private ViewPager viewPager;
    TabLayout tabLayout;
    int pos;
    /**
     * Replaced by the "refresh" extra in onCreate, which makes it null when the extra is missing.
     */
    String refreshVal = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every uncaught exception in the process is handed to ForceCloseActivity from this point
        // on.
        Thread.setDefaultUncaughtExceptionHandler(new ForceCloseActivity(
                FriendCircle.this));
        setContentView(R.layout.activity_part_three);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        mTitle.setText("Friend Circle");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(
                R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyApplication.getInstance().trackScreenView("Friend Circle");
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        // Starting tab index from the "friendCircle" preference, defaulting to 0; it survives only
        // when the "refresh" extra is absent.
        pos = sharePref.getInt("friendCircle", 0);
        try {
            refreshVal = getIntent().getStringExtra("refresh");
            System.out.println("refreshVal123:" + refreshVal);
            // "1" opens index 1 (Friend Request), while "0" or any other value opens 0. With no
            // extra, refreshVal is null and equals throws a caught NullPointerException, so pos
            // keeps the preference value; for example, friendCircle = 1 with no extra opens Friend
            // Request.
            if (refreshVal.equals("0")) {
                pos = 0;
            } else if (refreshVal.equals("1")) {
                pos = 1;
            } else {
                pos = 0;
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        // getNetworkInfo can return null for a network type the device lacks, and each check
        // treats null as not connected. The offline screen starts only when all three types are
        // unconnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo checkBox1 = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo checkMobile = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo checkBluetooth = cm
                .getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        if ((checkBox1 == null || !checkBox1.isConnected())
                && (checkMobile == null || !checkMobile.isConnected())
                && (checkBluetooth == null || !checkBluetooth.isConnected())) {
            if ((checkBox1 == null || !checkBox1.isConnected())
                    && (checkMobile == null || !checkMobile.isConnected())
                    && (checkBluetooth == null || !checkBluetooth.isConnected())) {
                Intent intent56 = new Intent(FriendCircle.this,
                        NoInternetConnection.class);
                intent56.putExtra("findActvity", "27");
                startActivity(intent56);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter must be set before setupWithViewPager so the tabs take their titles from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP reuses an existing dashboard on the back stack and removes the
                // activities above it.
                Intent in = new Intent(FriendCircle.this, HomeDashboardActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });

    }

    /**
     * Page 0 is FriendList and page 1 is FriendRequest, which is the order the pos values 0 and 1
     * rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        FriendCircle.ViewPagerAdapter adapter = new FriendCircle.ViewPagerAdapter(
                getSupportFragmentManager());
        adapter.addFragment(new FriendList(), "Friend List");
        adapter.addFragment(new FriendRequest(), "Friend Request");
        viewPager.setAdapter(adapter);
        System.out.println("posTabs:" + pos);
        viewPager.setCurrentItem(pos);
    }

    /**
     * The two lists run in parallel: index i of each describes the same page, and addFragment
     * keeps them the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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

        // Back behaves like the up button and returns to the dashboard instead of whichever screen
        // opened this one.
        Intent i = new Intent(FriendCircle.this, HomeDashboardActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}
