/*
 * Shows two trip lists as swipeable tabs, with the tab strip taken from the pager's page titles.
 * The fragment and title arrays share index order.
 */
package com.ixnerex.alumbook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.MyTripsDrawerFragment;
import com.ixnerex.fragments.MyTripsList;

/** Trips home: the alumni's active trips and my own trips, in two tabs. */
public class TripsDrawerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trips_drawer);
        // New fragments are made on every onCreate; after recreation FragmentPagerAdapter reuses
        // the fragments the manager has already restored and calls getItem only for pages it does
        // not have.
        final Fragment[] tabs = {new MyTripsDrawerFragment(), new MyTripsList()};
        final String[] titles = {"Alumni Trips", "My Trips"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // getCount comes from tabs, so titles must have at least as many entries.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Tracked after the pager and tabs are set up.
        MyApplication.getInstance().trackScreenView("Trips Screen - Android");
    }
}
