/*
 * Messages hub with four tabs in a CustomViewPager: Inbox, Friends, Directory and Friend Requests.
 * onCreate opens NoInternetConnection when no wifi, mobile or bluetooth network is connected. It
 * then picks the starting tab from the "refresh" string extra, overridden by the "check" int
 * extra. The refresh icon relaunches this activity on a tab derived from the current one. Both the
 * toolbar up button and back clear three preference keys and return to HomeDashboardActivity.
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
import android.widget.ImageView;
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
import com.ixnerex.fragments.Inbox;

import java.util.ArrayList;
import java.util.List;

public class Messages extends AppCompatActivity {

    SharedPreferences sharePref;
    String refreshVal = "0";
    ImageView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab_scroll);

        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        textTitle.setText("Messages");

        refresh = (ImageView) mToolbar.findViewById(R.id.refresh);
        refresh.setVisibility(View.VISIBLE);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetooth = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // A network type the device lacks is reported as null and counts as not connected
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
            if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (bluetooth == null || !bluetooth.isConnected())) {
                Intent intent = new Intent(Messages.this, NoInternetConnection.class);
                intent.putExtra("findActvity", "32");
                startActivity(intent);
            }
        }

        try {
            // getStringExtra returns null when the extra is absent. Integer.parseInt(null) in
            // setupViewPager then throws NumberFormatException, which is caught there, leaving tab
            // 0.
            refreshVal = getIntent().getStringExtra("refresh");
            System.out.println("refreshVal123:"+refreshVal);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Each tap starts another Messages on top without finishing this one. Tab 0 maps to "0"
        // and every other tab maps to "1", so refreshing from Directory or Friend Requests lands
        // on Friends.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager.getCurrentItem() == 0){
                    Intent intent = new Intent(Messages.this,Messages.class);
                    intent.putExtra("refresh","0");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(Messages.this,Messages.class);
                    intent.putExtra("refresh","1");
                    startActivity(intent);
                }
            }
        });

        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        viewPager.setPagingEnabled(false);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString("filter1", "05");
        editor.commit();

        // Same cleanup as onBackPressed: clear the three community keys and return to the
        // dashboard.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(Messages.this);
                try {
                    // Each commit writes synchronously, so every key is saved before the dashboard
                    // starts.
                    SharedPreferences.Editor editor1 = sharePref.edit();
                    editor1.putString("topicId", "");
                    editor1.commit();
                    editor1.putString("communityId", "");
                    editor1.commit();
                    editor1.putString("titleCommunity", "");
                    editor1.commit();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                Intent intent = new Intent(Messages.this, HomeDashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        try {
            // A "check" extra, if present, overrides the tab chosen from "refresh". With no extra
            // the tab chosen from "refresh" is kept.
            pos = getIntent().getIntExtra("check", viewPager.getCurrentItem());
            viewPager.setCurrentItem(pos);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab index read from the "check" extra, falling back to the current tab.
     */
    int pos = 0;

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    Toolbar mToolbar;

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes the tab indices 0 to 3 used by the "refresh" and
        // "check" extras.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Inbox(), "Inbox");
        adapter.addFragment(new FriendList(), "Friends");
        adapter.addFragment(new AllDirectory(), "Directory");
        adapter.addFragment(new FriendRequest(), "Friend Requests");
        viewPager.setAdapter(adapter);

        try {
            // For example, "1" opens Friends, while a null or non-numeric value is caught and
            // leaves tab 0.
            viewPager.setCurrentItem(Integer.parseInt(refreshVal));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Fragments and titles sit in parallel lists, so getItem(i) and getPageTitle(i) describe the
     * same tab. FragmentPagerAdapter calls getItem only when the fragment manager holds no
     * fragment for that position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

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

    /**
     * CLEAR_TOP removes activities above an existing HomeDashboardActivity in the task, including
     * Messages instances stacked by refresh.
     */
    @Override
    public void onBackPressed() {

        SplashActivity.hideKeyboard(Messages.this);
        try {
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("topicId", "");
            editor.commit();
            editor.putString("communityId", "");
            editor.commit();
            editor.putString("titleCommunity", "");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Messages.this, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }
}
