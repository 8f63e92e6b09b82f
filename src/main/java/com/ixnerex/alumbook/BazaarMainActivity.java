/*
 * Reuses the careers screen's layout and retitles it for the bazaar. The toolbar's post action is
 * relabelled "Sell" and opens PostBazzar, and the search icon opens SearchBazaar. A two-page
 * FragmentPagerAdapter feeds the tab strip, and the opening page switches to my posts only when
 * the extra is exactly "1".
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.BazaarListFragment;
import com.ixnerex.fragments.MyBazaarList;

/**
 * Hosts the bazaar tabs, 0 the listings (BazaarListFragment, which reads this intent's category
 * extras "title" and "id") and 1 my posts (MyBazaarList), with the toolbar's search and post
 * actions, the same way JobsMainActivity hosts the careers tabs. "tabValidation" picks the opening
 * tab.
 */
public class BazaarMainActivity extends AppCompatActivity {
    Toolbar mToolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The jobs layout is shared, so the views below keep their job ids (edSearch, postJob,
        // searchJob) while doing bazaar work.
        setContentView(R.layout.activity_jobs_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) mToolbar.findViewById(R.id.textTitle)).setText("Bazaar");
        // The inline search field is hidden because searching happens on SearchBazaar instead.
        mToolbar.findViewById(R.id.edSearch).setVisibility(View.GONE);
        TextView postItem = (TextView) mToolbar.findViewById(R.id.postJob);
        postItem.setText("Sell");
        postItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BazaarMainActivity.this, PostBazzar.class));
            }
        });
        ImageView search = (ImageView) mToolbar.findViewById(R.id.searchJob);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BazaarMainActivity.this, SearchBazaar.class));
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this activity, returning to whichever screen opened it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reports this screen view to the app's analytics tracker under this fixed name.
        MyApplication.getInstance().trackScreenView("Bazaar Screen - Android");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // getItem creates a new fragment each time it is called, and FragmentPagerAdapter calls it
        // only when no fragment for that page exists yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new BazaarListFragment() : new MyBazaarList();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Bazaar" : "My Posts";
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Putting the literal first means an absent extra needs no null check; any value other
        // than "1" leaves the listings tab open.
        if ("1".equals(getIntent().getStringExtra("tabValidation"))) {
            viewPager.setCurrentItem(1);
        }
    }
}
