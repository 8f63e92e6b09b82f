/*
 * Tests the home dashboard: toolbar badges and buttons, the approval gate, the home tab's
 * sections, the drawer, and sharing and rating. Each test creates its own user with loggedIn,
 * builds HomeDashboardActivity and polls for asynchronous loads. It then checks either the views
 * or the Intents that taps start. The tall screen qualifier lets RecyclerView lay out all fifteen
 * drawer rows and the home sections at once, since it only makes views for rows that fit.
 */
package com.ixnerex.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.ChapterActivity;
import com.ixnerex.alumbook.EventHistory;
import com.ixnerex.alumbook.ForumsActivity;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.InviteBeginApp;
import com.ixnerex.alumbook.JobsMainActivity;
import com.ixnerex.alumbook.LatestNews;
import com.ixnerex.alumbook.Login;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.NewsAlbum;
import com.ixnerex.alumbook.NotificationList;
import com.ixnerex.alumbook.ProfileViews;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.Settings;
import com.ixnerex.alumbook.Store;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.fragments.HomeDashboardFragment;
import com.ixnerex.helpers.FragmentDrawer;
import com.ixnerex.needs.NeedsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home dashboard: toolbar badges, drawer, tabs, the home sections, sharing and rating. */
@Config(qualifiers = "w360dp-h1200dp")
public class HomeDashboardTest extends DashboardTestBase {

	@Test
	public void dashboardShowsDrawerHeaderBadgesAndOpensToolbarScreens() throws Exception {
		int id = loggedIn("Kiran", "pw1", "1");
		// Two notifications for the new user give a bell badge of 2; with no messages the message
		// badge stays invisible.
		for (int i = 0; i < 2; i++) {
			server.db.insert("INSERT INTO notifications (user_id, from_user_id, text_content, item_type, open_page, item_id)"
					+ " VALUES (?, 1, 'liked your post', 'post', 'post', '1')", id);
		}
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		TextView bellCount = home.findViewById(R.id.count_bell);
		waitFor(() -> bellCount.getVisibility() == View.VISIBLE && bellCount.getText().toString().equals("2"));
		assertEquals("Kiran Das", FragmentDrawer.userName.getText().toString());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.count_msg).getVisibility());
		TabLayout tabs = home.findViewById(R.id.tabs);
		assertEquals(3, tabs.getTabCount());
		assertEquals("Help Board", tabs.getTabAt(2).getText().toString());

		drain(home);
		home.findViewById(R.id.bell).performClick();
		started(home, NotificationList.class);
		home.findViewById(R.id.msg).performClick();
		// Both buttons open Messages, told apart by extras: refresh "0" for msg and check 3 for
		// freiRquest.
		assertEquals("0", started(home, Messages.class).getStringExtra("refresh"));
		home.findViewById(R.id.freiRquest).performClick();
		assertEquals(3, started(home, Messages.class).getIntExtra("check", 0));
	}

	@Test
	public void accountAwaitingApprovalGetsOnlyTheDialogWhoseLogoutReturnsToLogin() throws Exception {
		loggedIn("Ravi", "pw1", "0");
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		// With approval "0" the only thing shown is a dialog greeting the user by full name. The
		// view pager never gets an adapter, so no tab content is built.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Dear Ravi Das,", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertNull(((ViewPager) home.findViewById(R.id.viewpager)).getAdapter());

		drain(home);
		// Logout opens Login and finishes the dashboard so it cannot be returned to.
		dialog.findViewById(R.id.logout).performClick();
		started(home, Login.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeShowsTheDashboardHeaderAndEverySectionTheServerHasAndOpensTheirScreens() throws Exception {
		int id = loggedIn("Anil", "pw1", "1");
		// Of the 1995 batch one classmate is verified and one has not verified the mobile number yet.
		server.db.update("UPDATE users SET year = '1995' WHERE user_id = ?", id);
		server.db.insert("INSERT INTO users (fname, lname, year) VALUES ('Gopal', 'Nair', '1995')");
		server.db.insert("INSERT INTO users (fname, lname, year, mobile_verify) VALUES ('Hari', 'Menon', '1995', 'PENDING')");
		// An open request on the help board, whatever the Help Board's tests left there.
		NeedsTestBase.need(2, "internship", "Internship", "Summer internship", false);
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		RecyclerView list = homeFragment(home).getView().findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter() != null && list.findViewById(R.id.user_name) != null);

		assertEquals("Anil Das", ((TextView) list.findViewById(R.id.user_name)).getText().toString());
		// act_class and inact_class count verified and unverified classmates: one of each.
		assertEquals("1", ((TextView) list.findViewById(R.id.act_class)).getText().toString());
		assertEquals("1", ((TextView) list.findViewById(R.id.inact_class)).getText().toString());
		// The expected size comes from the same API the screen uses: one header row plus one row
		// per non-empty section. The check therefore holds whatever the other sections contain.
		JSONObject results = post("api/dashboard.php", new JSONObject().put("user_id", String.valueOf(id))).getJSONObject("results");
		int sections = 0;
		for (String section : new String[]{"needs", "birthdays", "gallery", "news", "cnews", "jobs", "polls", "events", "newsletter"}) {
			sections += results.getJSONArray(section).length() == 0 ? 0 : 1;
		}
		assertEquals(1 + sections, list.getAdapter().getItemCount());

		drain(home);
		// Tapping the verified count stores aClassmate "1" before opening ProfileViews.
		list.findViewById(R.id.act_class).performClick();
		started(home, ProfileViews.class);
		assertEquals("1", prefs("app").getString("aClassmate", ""));
		// The needs heading opens AlumniNeeds on tab "1".
		list.findViewById(R.id.dash_needs).performClick();
		assertEquals("1", started(home, AlumniNeeds.class).getStringExtra("needTab"));
		// The help board's open requests are a section; a tap on one opens it.
		assertTrue(results.getJSONArray("needs").length() > 0);
		list.findViewById(R.id.needsLayout).performClick();
		started(home, ViewNeedsAndReplies.class);
		// Tapping the first request stores its need_id under "Nid" before opening its replies.
		assertEquals(results.getJSONArray("needs").getJSONObject(0).getString("need_id"), prefs("app").getString("Nid", ""));
	}

	@Test
	public void drawerListsFifteenItemsAndEachOpensItsScreen() throws Exception {
		loggedIn("Mohan", "pw1", "1");
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		RecyclerView drawer = home.findViewById(R.id.drawerList);
		waitFor(() -> drawer.getChildCount() == 15);
		// Entries are indexed by drawer position. null marks rows that start no screen checked
		// here: position 4 switches tabs, checked at the end. Position 12 starts the rating
		// Intent, which is taken off the queue so later started() checks see the next screen.
		Class<?>[] screens = {HomeDashboardActivity.class, AlumniDirectory.class, ForumsActivity.class, ChapterActivity.class, null,
				Messages.class, EventHistory.class, JobsMainActivity.class, AlumniNeeds.class, LatestNews.class, NewsAlbum.class,
				UserProfile.class, null, Settings.class, Store.class};
		drain(home);
		for (int i = 0; i < 15; i++) {
			drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
			if (screens[i] != null) {
				started(home, screens[i]);
			} else if (i == 12) {
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
			}
		}
		// Drawer titles carry two leading tab characters.
		assertEquals("\t\tStore", ((TextView) drawer.getChildAt(14).findViewById(R.id.title)).getText().toString());
		// Feeds switches to the Feeds tab.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void toolbarAndInviteShareTheAppAndTheDrawerRatesIt() throws Exception {
		loggedIn("Lata", "pw1", "1");
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		drain(home);
		home.findViewById(R.id.share).performClick();
		// Share starts a chooser whose EXTRA_INTENT carries the share_message_main preference as
		// its text.
		Intent chooser = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join the alumni network", share.getStringExtra(Intent.EXTRA_TEXT));

		InviteBeginApp invite = Robolectric.buildActivity(InviteBeginApp.class).setup().get();
		invite.findViewById(R.id.share).performClick();
		// The invite screen shares the same preference text through its own chooser.
		share = org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join the alumni network", share.getStringExtra(Intent.EXTRA_TEXT));

		RecyclerView drawer = home.findViewById(R.id.drawerList);
		waitFor(() -> drawer.getChildCount() == 15);
		// Drawer position 12 opens the app's market page.
		drawer.findViewHolderForAdapterPosition(12).itemView.performClick();
		Intent rate = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.ixnerex.alumbook"), rate.getData());
	}

	/**
	 * The home tab is found among the attached fragments; its list exists only once that fragment
	 * has a view. Throws if the tab is not attached.
	 */
	static HomeDashboardFragment homeFragment(HomeDashboardActivity home) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof HomeDashboardFragment) {
				return (HomeDashboardFragment) fragment;
			}
		}
		throw new AssertionError("no home tab");
	}
}
