/*
 * Gives the feed tests a logged-in user, written into the two preference files, and a way to open
 * the dashboard on its Feeds fragment. chooseFromMenu taps a popup menu item by its title. It
 * fails when no popup is showing or no item has that title.
 */
package com.ixnerex.feeds;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.fragments.Feeds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The feed tests' way in: Asha Rao (user 1) logged in as MainPage.loginCheck1 stores it. */
public abstract class FeedsTestBase extends AppTest {

	protected static void login() {
		// This call overwrites communityId and topicId, so a test that needs a community must
		// store it after login.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
				.putString("userId", "1").putString("nameU", "Asha Rao").putString("email1", "asha@alumni.test")
				.putString("approval", "1").putString("city", "Bengaluru").putString("communityId", "")
				.putString("topicId", "").putString("titleCommunity", "Filter Subscription").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
				.putString("user_id", "1").putString("user", "9000000001").putString("pass", "secret1").commit();
	}

	/** The dashboard opened on its Feeds tab, as the drawer and the other screens open it. */
	protected static Feeds openFeeds(Intent intent) {
		// The caller's intent is reused with only its target class set, so extras on an intent
		// another screen started are kept.
		intent.setClass(RuntimeEnvironment.getApplication(), HomeDashboardActivity.class);
		intent.putExtra("commentnavigation", "1");
		// setup() takes the activity through create, start, resume and visible, so the fragment's
		// view exists on return.
		FragmentActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class, intent).setup().get();
		Feeds feeds = null;
		// If several Feeds fragments are found, the last one wins. If none is found, the assertion
		// fails.
		for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Feeds) {
				feeds = (Feeds) fragment;
			}
		}
		assertNotNull(feeds);
		return feeds;
	}

	/** Taps the item called title in the popup menu on screen. */
	protected static void chooseFromMenu(String title) {
		// The newest popup window of the application is used, so the menu must be the one just
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no menu shown", popup);
		ListView list = findList(popup.getContentView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
				// The matching position is passed as both the position and the id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
