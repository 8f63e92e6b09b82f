/*
 * Builds the careers screen: a toolbar with a search box, a search button and a post-job button,
 * above a four-tab pager of job lists. onCreate wires the toolbar actions and opens a separate
 * screen when no network reports connected. It then fills the pager and may jump to a tab named by
 * the launching intent. The toolbar up button and the back key run the same steps: they blank
 * three keys in the "app" preferences, return to the dashboard and close this screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.ActiveJobs;
import com.ixnerex.fragments.AppliedJobs;
import com.ixnerex.fragments.ExpiredJobs;
import com.ixnerex.fragments.MyJobs;

import java.util.ArrayList;
import java.util.List;

public class JobsMainActivity extends AppCompatActivity {
    public static String jobDom = "";
    EditText edSearch;
    Toolbar mToolbar;
    SharedPreferences sharePref;
    TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_main);
        // Keeps the soft keyboard closed on entry even though the toolbar holds a text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
        mTitle.setText("Careers");
        TextView postNewJob = (TextView) mToolbar.findViewById(R.id.postJob);
        ImageView searchRefine = (ImageView) mToolbar.findViewById(R.id.searchJob);
        edSearch = (EditText)mToolbar.findViewById(R.id.edSearch);
        searchRefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is typed, possibly an empty string, as the "keyWord" extra; the
                // text is read at click time, not when the listener is built.
                Intent intent = new Intent(JobsMainActivity.this,CarrersSearchResult.class);
                intent.putExtra("keyWord",edSearch.getText().toString());
                startActivity(intent);
            }
        });
        postNewJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobsMainActivity.this, PostNewJob.class);
                intent.putExtra("jobs", "0");
                startActivity(intent);
            }
        });
        MyApplication.getInstance().trackScreenView("Jobs");
        // setSupportActionBar must run before the two getSupportActionBar calls, which would
        // otherwise get null and throw.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation listener and onBackPressed both edit through this handle, so it is set
        // before either can fire.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        MyApplication.getInstance().trackScreenView("Careers Active Jobs Screen - Android");
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetoothInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // The first two branches are empty, so the only effect is to open the no-connection screen
        // when none of wifi, mobile or bluetooth reports connected; this screen keeps building
        // behind it. getNetworkInfo can return null on a device without that network type, which
        // counts as not connected.
        if ((wifiInternet != null && wifiInternet.isConnected()) || (mobileInternet != null && mobileInternet.isConnected()) || (bluetoothInternet != null && bluetoothInternet.isConnected())) {


        } else if ((wifiInternet != null && wifiInternet.isConnected()) || (mobileInternet != null && mobileInternet.isConnected()) || (bluetoothInternet != null && bluetoothInternet.isConnected())) {

        } else {
            Intent intent = new Intent(JobsMainActivity.this, NoInternetConnection.class);
            intent.putExtra("findActvity", "29");
            startActivity(intent);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        // With four tabs, a limit of 3 keeps every other page alive, so switching tabs does not
        // rebuild the fragments' views.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Runs after the adapter is set so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        try
        {
            // A missing or non-numeric "tabValidation" extra makes parseInt throw, which is
            // caught, and the first tab stays selected. For example "2" opens My Jobs, and
            // ViewPager clamps values past the last index.
            String val = getIntent().getStringExtra("tabValidation");
            viewPager.setCurrentItem(Integer.parseInt(val));
        }
        catch(NullPointerException e) {e.printStackTrace();}
        catch (NumberFormatException e) {e.printStackTrace();}
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each put is committed at once and synchronously, so the blanked values are
                    // on disk before the dashboard starts.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("topicId", "");
                    editor.commit();
                    editor.putString("communityId", "");
                    editor.commit();
                    editor.putString("titleCommunity","");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(JobsMainActivity.this, HomeDashboardActivity.class);
                // CLEAR_TOP closes the activities above an existing dashboard in this task;
                // finish() closes this screen in case it is not among them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // Insertion order fixes tab indexes: 0 Active Jobs, 1 Expired Jobs, 2 My Jobs, 3 Applied
        // Jobs, which the tabValidation extra relies on.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActiveJobs(), "Active Jobs");
        adapter.addFragment(new ExpiredJobs(), "Expired Jobs");
        adapter.addFragment(new MyJobs(), "My Jobs");
        adapter.addFragment(new AppliedJobs(),"Applied Jobs");
        viewPager.setAdapter(adapter);
    }
    /**
     * Serves pre-built fragment instances from two parallel lists that addFragment keeps the same
     * length, so a position picks a fragment and its title together.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added at this position; positions run from 0 to getCount() - 1.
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
        try {
            // Same preference reset as the toolbar up button.
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putString("topicId", "");
            editor.commit();
            editor.putString("communityId", "");
            editor.commit();
            editor.putString("titleCommunity","");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(JobsMainActivity.this, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
