/*
 * Builds the news screen: a toolbar titled "News" above a three-tab pager of news fragments.
 * onCreate checks connectivity and reads an optional "commentnavigation" extra before filling the
 * pager, which uses that extra to pick the first tab shown. The toolbar up button blanks three
 * keys in the "app" preferences and returns to the dashboard. The back key is not overridden here,
 * so it does not clear them.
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
import com.ixnerex.fragments.AlumniNews;
import com.ixnerex.fragments.CollegeNews;
import com.ixnerex.fragments.NewsLetter;

import java.util.ArrayList;
import java.util.List;

public class LatestNews extends AppCompatActivity {

	private Toolbar mToolbar;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	int previous = 0;
	int mark = 0;
	SharedPreferences sharePref;
	/**
	 * The default "0" is overwritten in onCreate by getStringExtra, which yields null when the
	 * extra is absent.
	 */
	String commentnavigation = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_three);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		TextView mTitle = (TextView) mToolbar.findViewById(R.id.textTitle);
		mTitle.setText("News");

		// Must precede getSupportActionBar, which returns null until a toolbar is set.
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		MyApplication.getInstance().trackScreenView("Alumni News List Screen - Android");
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo bluetoothInternet = connec.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		// Only the else branch acts: it opens the no-connection screen while this one still
		// builds. A null NetworkInfo on devices without a network type counts as not connected.
		if ((wifiInternet != null && wifiInternet.isConnected()) || (mobileInternet != null && mobileInternet.isConnected()) || (bluetoothInternet != null && bluetoothInternet.isConnected())) {


		} else if ((wifiInternet != null && wifiInternet.isConnected()) || (mobileInternet != null && mobileInternet.isConnected()) || (bluetoothInternet != null && bluetoothInternet.isConnected())) {

		} else {
			Intent intent = new Intent(LatestNews.this, NoInternetConnection.class);
			intent.putExtra("findActvity", "31");
			startActivity(intent);
		}
		try {
			Intent intent = getIntent();

			// Read before setupViewPager, which parses this value to choose the starting tab.
			commentnavigation = intent.getStringExtra("commentnavigation");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupViewPager(viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		// Set before any toolbar click can happen, since the listener below edits through it.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Each commit writes synchronously, so the blanked keys are saved before the
					// dashboard opens.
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
				Intent intent = new Intent(LatestNews.this, HomeDashboardActivity.class);
				// CLEAR_TOP closes activities above an existing dashboard in this task; finish()
				// closes this screen as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// Insertion order fixes tab indexes: 0 Alumni News, 1 College News, 2 News Letter.
		adapter.addFragment(new AlumniNews(), "Alumni News");
		adapter.addFragment(new CollegeNews(), "College News");
		adapter.addFragment(new NewsLetter(), "News Letter");
		viewPager.setAdapter(adapter);
		try {
			// A null or non-numeric value throws NumberFormatException and keeps tab 0. For
			// example "1" opens College News, and ViewPager clamps indexes past the last tab.
			viewPager.setCurrentItem(Integer.parseInt(commentnavigation));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pairs fragments and titles by index in two lists that addFragment grows together; getItem
	 * returns the stored instance rather than creating one.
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
}
