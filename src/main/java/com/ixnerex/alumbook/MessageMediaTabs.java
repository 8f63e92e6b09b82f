/*
 * Builds a two-tab pager for the open conversation: a ViewPagerAdapter holds the fragments and
 * their titles, the pager takes that adapter, and the TabLayout reads the titles from it. The
 * toolbar title is the other person's name read from the "app" preferences. Up closes the screen
 * and the search icon starts SearchLinkView.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.fragments.GalleryMessageFragment;
import com.ixnerex.fragments.LinkMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos and links shared in the open conversation (prefs Msgalumid and msg_user_name), in two
 * tabs; the search icon looks through the links in SearchLinkView.
 */
public class MessageMediaTabs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_media_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        ImageView search = (ImageView) toolbar.findViewById(R.id.search);
        SharedPreferences sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // An absent name leaves the title empty rather than null.
        title.setText(sharePref.getString("msg_user_name", ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageMediaTabs.this, SearchLinkView.class));
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the tab positions: 0 is Media, 1 is Links.
        adapter.addFragment(new GalleryMessageFragment(), "Media");
        adapter.addFragment(new LinkMessageFragment(), "Links");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by the same position, so getItem(1)
     * and getPageTitle(1) give the Links fragment and "Links".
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

        /**
         * Appends to both lists together so their indices stay aligned; here every call comes
         * before setAdapter, so the pager's first count already sees both pages.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
