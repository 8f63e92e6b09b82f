/*
 * Robolectric tests for the screens that show other alumni's profiles. Each test registers a fresh
 * alumnus with newAlumnus and writes shared-preference keys ("alumid", "userId", "aClassmate")
 * before building an activity, because the activity reads those keys when it starts. It then waits
 * for the asynchronous load and checks started intents, toasts, dialogs and rows in server.db.
 * ProfileViews keeps its rows in the static list CustomListViewValuesArr1, which persists between
 * screens, so callers must clear it before each load.
 */
package com.ixnerex.profile;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixnerex.alumbook.CartZoomingActivity;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.ProfilePageNotActive;
import com.ixnerex.alumbook.ProfileViews;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.alumbook.UserReportListSections;
import com.ixnerex.helpers.DirectoryCatSetters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other alumni's profiles: viewing, friend requests, inviting, reporting, and who viewed mine. */
public class OtherProfileTest extends ProfileTestBase {

	/** Opens the profile of the alumnus whose id the directory stored in "alumid". */
	ProfilePage profileOf(int alumnus, String name) {
		// commit writes synchronously, so the id is stored before setup() starts the activity that
		// reads it.
		prefs().edit().putString("alumid", String.valueOf(alumnus)).commit();
		ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
		// Waiting for this exact name, not just any text, means the page returned has finished
		// loading this alumnus.
		waitFor(() -> text(page, R.id.userName).equals(name));
		return page;
	}

	@Test
	public void anotherAlumnusProfileCanBeCalledMailedMessagedAndZoomed() throws Exception {
		int me = newAlumnus("Xavier");
		int asha = idOf("asha@alumni.test");
		ProfilePage page = profileOf(asha, "Asha Rao");
		assertEquals("Senior Engineer at Infosys ", text(page, R.id.company));
		assertEquals(2, ((ListView) page.findViewById(R.id.workRecycler)).getAdapter().getCount());
		// The freshly registered alumnus is the viewer, so opening the page must add exactly one
		// profile_views row for the pair.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM profile_views WHERE viewer_id = ? AND user_id = ?", me, asha));

		// The CALL_PHONE permission is granted so the call button's ACTION_CALL intent is the one
		// started and checked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(page, R.id.call);
		Intent call = shadowOf(page).getNextStartedActivity();
		// Joining action and data into one string makes a failed assertion show both.
		assertEquals(Intent.ACTION_CALL + " tel:+919000000001", call.getAction() + " " + call.getDataString());
		click(page, R.id.emailN);
		// The mail intent arrives wrapped in a chooser, so the real intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("asha@alumni.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(page, R.id.message);
		Intent chat = started(page, SampleMessageInnerList.class);
		assertEquals("Asha Rao", chat.getStringExtra("name"));
		assertTrue(chat.getStringExtra("url").endsWith("asha.png"));
		click(page, R.id.collapsingImage);
		open(started(page, CartZoomingActivity.class));
		// The zoom screen gets its image through the "imagePath" preference, not through an intent
		// extra.
		assertTrue(prefs().getString("imagePath", "").endsWith("asha.png"));
	}

	static int idOf(String email) throws Exception {
		return Integer.parseInt(row("SELECT user_id FROM users WHERE email = ?", email).getString("user_id"));
	}

	/** Clicks the friend button and follows the profile the app reopens. */
	ProfilePage friendAction(ProfilePage page, String button) throws Exception {
		// Checking the label first confirms the friendship state before the click changes it.
		assertEquals(button, text(page, R.id.addFriend));
		click(page, R.id.addFriend);
		if (button.equals("Cancel Request")) {
			// Only cancelling asks for confirmation; the dialog's ok button carries it out.
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		}
		// After each friend action the app finishes this page and starts a fresh ProfilePage,
		// which is opened and waited on in its place.
		waitFor(page::isFinishing);
		ProfilePage again = open(started(page, ProfilePage.class));
		waitFor(() -> !text(again, R.id.userName).isEmpty());
		return again;
	}

	@Test
	public void friendRequestIsSentCancelledAcceptedAndUnfriended() throws Exception {
		int wasim = newAlumnus("Wasim");
		int varun = newAlumnus("Varun");
		ProfilePage page = profileOf(wasim, "Wasim Nair");
		page = friendAction(page, "Add as Friend");
		// The row has user_id = varun, so the alumnus created last is the sender; status reads "0"
		// after sending and "1" after accepting.
		assertEquals("0", row("SELECT status FROM friends WHERE user_id = ? AND alumni_id = ?", varun, wasim).getString("status"));
		page = friendAction(page, "Cancel Request");
		page = friendAction(page, "Add as Friend");
		assertEquals("Cancel Request", text(page, R.id.addFriend));

		// Switching userId makes Wasim the viewer, so Varun's profile offers "Accept Request".
		prefs().edit().putString("userId", String.valueOf(wasim)).commit();
		page = friendAction(profileOf(varun, "Varun Nair"), "Accept Request");
		assertEquals("1", row("SELECT status FROM friends WHERE user_id = ? AND alumni_id = ?", varun, wasim).getString("status"));
		page = friendAction(page, "Friends");
		assertEquals("Add as Friend", text(page, R.id.addFriend));
		// Unfriending removes the rows for both ids rather than changing their status.
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM friends WHERE user_id IN (?, ?)", varun, wasim));
	}

	@Test
	public void refusedFriendRequestShowsTheStatus() throws Exception {
		int yusuf = newAlumnus("Yusuf");
		int zara = newAlumnus("Zara");
		ProfilePage page = profileOf(yusuf, "Yusuf Nair");
		// The row is inserted after the page has loaded, so the page still offers "Add as Friend"
		// while the server already holds a request; the click yields a "FAILED" toast and the page
		// stays open.
		server.db.insert("INSERT INTO friends (user_id, alumni_id) VALUES (?, ?)", yusuf, zara);
		click(page, R.id.addFriend);
		waitFor(() -> "FAILED".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!page.isFinishing());
	}

	@Test
	public void notActivatedAlumnusIsInvitedAndReported() throws Exception {
		newAlumnus("Anil");
		prefs().edit().putString("share_message_main", "Join the alumni network").commit();
		// This seeded user is opened in ProfilePageNotActive. On that screen the friend button
		// shares an invite and the camera button opens the report screen.
		String ravi = row("SELECT user_id FROM users WHERE email = 'ravi@alumni.test'").getString("user_id");
		prefs().edit().putString("alumid", ravi).commit();
		ProfilePageNotActive page = Robolectric.buildActivity(ProfilePageNotActive.class).setup().get();
		waitFor(() -> text(page, R.id.userName).equals("Ravi Kumar"));
		click(page, R.id.addFriend);
		Intent invite = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join the alumni network", invite.getStringExtra(Intent.EXTRA_TEXT));
		click(page, R.id.camera);
		started(page, UserReportListSections.class);
		// The report screen receives its target through the "reportId" preference.
		assertEquals(ravi, prefs().getString("reportId", ""));
	}

	@Test
	public void userIsReported() throws Exception {
		int me = newAlumnus("Bala");
		int vikram = idOf("vikram@alumni.test");
		ProfilePage page = profileOf(vikram, "Vikram Singh");
		click(page, R.id.camera);
		UserReportListSections report = open(started(page, UserReportListSections.class));
		click(report, R.id.ver_mob);
		// Submitting before a reason is chosen only shows a snackbar and leaves the screen open.
		assertEquals("Please enter the request", snackbar(report));
		((RadioButton) report.findViewById(R.id.cat3)).performClick();
		type(report, R.id.need_des, "Uses someone else's photo");
		click(report, R.id.ver_mob);
		waitFor(report::isFinishing);
		assertEquals("Reported successfully", ShadowToast.getTextOfLatestToast());
		// Choosing cat3 stores the impersonation text as report_type, and item_id is stored as a
		// string.
		assertNotNull(row("SELECT id FROM reports WHERE user_id = ? AND item_type = 'user' AND item_id = ? AND report_type = ?"
				+ " AND reasons = ?", me, String.valueOf(vikram), "I think this person is impersonating someone", "Uses someone else's photo"));
	}

	List<String> names() {
		List<String> names = new ArrayList<>();
		for (DirectoryCatSetters row : ProfileViews.CustomListViewValuesArr1) {
			names.add(row.getAl_name());
		}
		return names;
	}

	ProfileViews profileViews(String aClassmate) {
		prefs().edit().putString("aClassmate", aClassmate).commit();
		ProfileViews screen = Robolectric.buildActivity(ProfileViews.class).setup().get();
		// The wait succeeds as soon as the static list has entries, which is why callers clear it
		// first; stale rows would end the wait before loading.
		waitFor(() -> !ProfileViews.CustomListViewValuesArr1.isEmpty());
		return screen;
	}

	@Test
	public void whoViewedMeAndMyActiveAndInactiveClassmates() throws Exception {
		int me = newAlumnus("Chitra");
		int vikram = idOf("vikram@alumni.test");
		// Vikram views my profile, then userId is set back so the lists below are mine.
		prefs().edit().putString("userId", String.valueOf(vikram)).commit();
		profileOf(me, "Chitra Nair");
		prefs().edit().putString("userId", String.valueOf(me)).commit();

		ProfileViews.CustomListViewValuesArr1.clear();
		// An empty aClassmate lists who viewed me, "1" lists active classmates without myself, and
		// "0" lists inactive ones.
		profileViews("");
		assertEquals("[Vikram Singh]", names().toString());
		ProfileViews.CustomListViewValuesArr1.clear();
		profileViews("1");
		assertTrue(names().contains("Asha Rao") && !names().contains("Ravi Kumar") && !names().contains("Chitra Nair"));
		ProfileViews.CustomListViewValuesArr1.clear();
		profileViews("0");
		assertTrue(names().contains("Ravi Kumar") && !names().contains("Asha Rao"));
	}

	@Test
	public void aProfileThatDoesNotLoadSaysSo() throws Exception {
		newAlumnus("Yusuf");
		// No user has this id, so loading ends in the "no data" toast and the name stays empty.
		prefs().edit().putString("alumid", "987654").commit();
		ProfilePage page = Robolectric.buildActivity(ProfilePage.class).setup().get();
		waitForToast("There is no data available");
		assertEquals("", text(page, R.id.userName));
	}
}
