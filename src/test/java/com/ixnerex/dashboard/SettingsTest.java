/*
 * Drives the Settings screen and the screens it starts. Each test logs in through the base class,
 * acts on real views, and checks the outcome in three places: the started activity, the shared
 * preferences and the server's tables. The password tests go end to end, from the change screen to
 * a fresh Login. The push test reads the settings back in a second screen. changePassword and send
 * fill and submit forms whose screens share field and button ids.
 */
package com.ixnerex.dashboard;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.ixnerex.alumbook.AboutUs;
import com.ixnerex.alumbook.ChangePassword;
import com.ixnerex.alumbook.ContactSobaPost;
import com.ixnerex.alumbook.FeedbackPost;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.Login;
import com.ixnerex.alumbook.MainActivity_V6;
import com.ixnerex.alumbook.MemberShipActivity;
import com.ixnerex.alumbook.Privacy;
import com.ixnerex.alumbook.PushSettings;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.Settings;
import com.ixnerex.helpers.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: push preferences, password, web pages, feedback, logout. */
public class SettingsTest extends DashboardTestBase {

	@Test
	public void settingsOpensItsScreensAndLogsOut() throws Exception {
		loggedIn("Sunil", "pw1", "1");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// items and screens are parallel arrays: the i-th menu item must start the i-th activity,
		// so their orders must match.
		int[] items = {R.id.pushSettings, R.id.changePassword, R.id.membershipCard, R.id.feedback, R.id.contactPresident,
				R.id.aboutUs, R.id.privacy};
		Class<?>[] screens = {PushSettings.class, ChangePassword.class, MemberShipActivity.class, FeedbackPost.class,
				ContactSobaPost.class, AboutUs.class, Privacy.class};
		for (int i = 0; i < items.length; i++) {
			settings.findViewById(items[i]).performClick();
			started(settings, screens[i]);
		}
		settings.findViewById(R.id.logout).performClick();
		started(settings, Login.class);
		// Logout clears the user id in "app" and the saved password in "MyPref". With "" as the
		// default, an absent key passes as well as an emptied one.
		assertEquals("", prefs("app").getString("userId", ""));
		assertEquals("", prefs("MyPref").getString("pass", ""));
	}

	@Test
	public void changedPasswordWorksAtTheNextLogin() throws Exception {
		loggedIn("Neha", "old-pw", "1");
		ChangePassword screen = changePassword("old-pw", "new-pw", "new-pw");
		// The screen finishing is the sign that the server accepted the change.
		waitFor(screen::isFinishing);
		assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
		// The new password is also kept locally.
		assertEquals("new-pw", prefs("MyPref").getString("pass", ""));

		// A fresh login with the new password must reach the dashboard. This proves the server's
		// row changed, not only the local copy.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("neha@alumni.test");
		((EditText) login.findViewById(R.id.password)).setText("new-pw");
		login.findViewById(R.id.login).performClick();
		// Login answers after a server call, so the test waits until some activity has been
		// started before checking which one.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		started(login, HomeDashboardActivity.class);
	}

	@Test
	public void wrongCurrentPasswordIsRefusedAndAMismatchIsNotSent() throws Exception {
		int id = loggedIn("Vijay", "old-pw", "1");
		ChangePassword screen = changePassword("not-it", "new-pw", "new-pw");
		waitFor(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
		// A refused change leaves the screen open.
		assertFalse(screen.isFinishing());

		// The mismatch is caught before any request: its toast is asserted without waiting, and
		// after both attempts the stored password is still the old one.
		changePassword("old-pw", "new-pw", "other-pw");
		assertEquals("Password and Confirm Password doesn't match", ShadowToast.getTextOfLatestToast());
		assertEquals("old-pw", server.db.one("SELECT password FROM users WHERE user_id = ?", id).getString("password"));
	}

	@Test
	public void pushSettingsTurnOneKindOffAndShowIt() throws Exception {
		int id = loggedIn("Rekha", "pw1", "1");
		PushSettings screen = Robolectric.buildActivity(PushSettings.class).setup().get();
		Switch chat = screen.findViewById(R.id.sChat);
		Switch likes = screen.findViewById(R.id.sPostLikes);
		// The likes switch turning on shows that the settings have loaded; chat starts on as well.
		waitFor(likes::isChecked);
		assertTrue(chat.isChecked());
		chat.performClick();
		// Only the chat switch is toggled; the change is stored as "0" in push_settings.
		waitFor(() -> row("SELECT notify_chats FROM push_settings WHERE user_id = ?", id).optString("notify_chats").equals("0"));
		// A second screen reads the settings back. Waiting on its likes switch again makes sure
		// the load finished before chat is checked off.
		PushSettings reopened = Robolectric.buildActivity(PushSettings.class).setup().get();
		waitFor(((Switch) reopened.findViewById(R.id.sPostLikes))::isChecked);
		assertFalse(((Switch) reopened.findViewById(R.id.sChat)).isChecked());
	}

	@Test
	public void aboutPrivacyAndMembershipPagesLoadTheirAddresses() throws Exception {
		int id = loggedIn("Uma", "pw1", "1");
		WebView privacy = Robolectric.buildActivity(Privacy.class).setup().get().findViewById(R.id.job_web);
		// Privacy loads Utils.privacy as it is, while the membership card appends "/" and the user
		// id, e.g. id 5 gives Utils.membership + "/5". The about page loads a fixed address.
		assertEquals(Utils.privacy, shadowOf(privacy).getLastLoadedUrl());
		WebView card = Robolectric.buildActivity(MainActivity_V6.class).setup().get().findViewById(R.id.job_web);
		assertEquals(Utils.membership + "/" + id, shadowOf(card).getLastLoadedUrl());
		WebView about = Robolectric.buildActivity(AboutUs.class).setup().get().findViewById(R.id.job_web);
		assertEquals("http://alumni.example/about/appaboutus", shadowOf(about).getLastLoadedUrl());
	}

	@Test
	public void feedbackAndAMessageToThePresidentAreStoredAndReturnToSettings() throws Exception {
		int id = loggedIn("Arun", "pw1", "1");
		FeedbackPost feedback = Robolectric.buildActivity(FeedbackPost.class).setup().get();
		send(feedback, "App", "Please add dark mode");
		waitFor(feedback::isFinishing);
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		// After a confirmed send, each screen starts Settings and finishes.
		started(feedback, Settings.class);
		assertEquals("Please add dark mode", server.db.one("SELECT message FROM feedback WHERE user_id = ?", id).getString("message"));

		ContactSobaPost contact = Robolectric.buildActivity(ContactSobaPost.class).setup().get();
		send(contact, "Reunion", "Can we meet in May?");
		waitFor(contact::isFinishing);
		started(contact, Settings.class);
		// Only the subject is read back for the president message; the feedback row is checked by
		// its message.
		assertEquals("Reunion", server.db.one("SELECT subject FROM president_messages WHERE user_id = ?", id).getString("subject"));
	}

	/**
	 * Fills current, new and confirm in that order and taps ver_mob. It returns the screen so
	 * callers can wait on its finishing or on a toast.
	 */
	static ChangePassword changePassword(String current, String password, String confirm) {
		ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
		((EditText) screen.findViewById(R.id.cur_pass)).setText(current);
		((EditText) screen.findViewById(R.id.new_pass)).setText(password);
		((EditText) screen.findViewById(R.id.con_pass)).setText(confirm);
		screen.findViewById(R.id.ver_mob).performClick();
		return screen;
	}

	/**
	 * Serves both the feedback and the president screens, which use the same field and button ids.
	 * The submit tap raises a confirmation dialog, and only its ok button sends.
	 */
	static void send(android.app.Activity screen, String subject, String message) {
		((EditText) screen.findViewById(R.id.selectCategory)).setText(subject);
		((EditText) screen.findViewById(R.id.message)).setText(message);
		screen.findViewById(R.id.ver_mob).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok).performClick();
	}
}
