/*
 * Drives the account screens end to end against the test server, checking both what the app shows
 * and the rows it leaves in the server's users table. The shared helpers build on one another:
 * fillRegistration walks the registration pickers in the form's order, and place answers a Places
 * request with a picked result. login returns the intent Login starts, and fillProfile fills the
 * profile tabs without submitting them. Several tests seed their own user with pendingUser, then
 * set its verify columns so that login routes to the screen under test.
 */
package com.ixnerex.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixnerex.alumbook.ActivateAccount;
import com.ixnerex.alumbook.ContactUs;
import com.ixnerex.alumbook.CourseList;
import com.ixnerex.alumbook.DegreeList;
import com.ixnerex.alumbook.EditEmail;
import com.ixnerex.alumbook.FindRollNoList;
import com.ixnerex.alumbook.FindRollNumber;
import com.ixnerex.alumbook.ForgotPass;
import com.ixnerex.alumbook.HelpActivity;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.InviteBeginApp;
import com.ixnerex.alumbook.Login;
import com.ixnerex.alumbook.MainPage;
import com.ixnerex.alumbook.NoInternetConnection;
import com.ixnerex.alumbook.PlaceAutoComplete;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RegisterActivitySci;
import com.ixnerex.alumbook.SelectCountry;
import com.ixnerex.alumbook.UpdateInfo;
import com.ixnerex.alumbook.UpdateInformationTabs;
import com.ixnerex.alumbook.VerifyAccount;
import com.ixnerex.alumbook.VerifyEmail;
import com.ixnerex.alumbook.VerifyEmailAll;
import com.ixnerex.alumbook.WorkUpdate;
import com.ixnerex.alumbook.YearListRegister;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, activation, verification, password reset and profile completion. */
public class AccountTest extends AccountTestBase {

	/**
	 * Granting fine location before each test lets screens that check that permission go on
	 * without asking for it.
	 */
	@Before
	public void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Robolectric's Geocoder never answers the Places stand-in's lookup (it waits 15 s); a place then has no coordinates.
		ShadowGeocoder.setIsPresent(false);
	}

	/** Picks a place on the Places stand-in that the activity opened for a result, and hands it back. */
	static void place(Activity activity, String text) throws Exception {
		// The request intent is kept and later passed to receiveResult, so the result is matched
		// to the request the activity made.
		Intent request = started(activity, AutocompleteActivity.class);
		// open builds the Places screen from that very intent, so it gets the extras the app sent.
		Activity places = open(request);
		((EditText) places.findViewById(android.R.id.edit)).setText(text);
		// The result intent is read only after button1 has confirmed the typed text.
		click(places, android.R.id.button1);
		// Delivers RESULT_OK with the picked place to the caller, as the system would after the
		// Places screen finished.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(places).getResultIntent());
	}

	/** Fills the registration form through its pickers. */
	static void fillRegistration(Activity reg, String email, String mobile, String location) throws Exception {
		// Waits out any showing dialog first so the form's clicks are not made while it is still
		// loading.
		idleDialogs();
		// Each picker is opened by clicking its field and answered by pick on the intent it
		// started. They go in the form's order: year, degree, course, place, then country.
		click(reg, R.id.graduating_class);
		pick(started(reg, YearListRegister.class), "2015");
		click(reg, R.id.house_senior_school);
		pick(started(reg, DegreeList.class), "BTECH");
		click(reg, R.id.course);
		pick(started(reg, CourseList.class), "Information Technology");
		click(reg, R.id.select_location);
		place(reg, location);
		click(reg, R.id.select_country);
		pick(started(reg, SelectCountry.class), "India");
		// The text fields are typed after the pickers, and both password fields get the same value
		// so they match.
		type(reg, R.id.first_name, "Nisha");
		type(reg, R.id.last_name, "Pillai");
		type(reg, R.id.mobile_no, mobile);
		type(reg, R.id.email_address, email);
		type(reg, R.id.password, "pw123");
		type(reg, R.id.cpassword, "pw123");
		// ver_mob does not send by itself. It shows a dialog, and that dialog's ok button submits
		// the registration, which is why the helper ends on that click.
		click(reg, R.id.ver_mob);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	@Test
	public void registerFromMainPageOpensMobileVerification() throws Exception {
		// Registers twice from MainPage, first with a place written as city, state and country,
		// then with a bare city name. Both must store Pune as the city.
		MainPage main = StartTest.mainPage();
		click(main, R.id.register);
		Activity reg = open(started(main, RegisterActivitySci.class));
		fillRegistration(reg, "nisha@new.test", "9111100001", "Pune, Maharashtra, India");
		// The token the server stored must reach VerifyAccount as userId and be kept in MyPref
		// with otp_type mobile. That lets a later start resume verification.
		Intent verify = started(reg, VerifyAccount.class);
		JSONObject user = server.db.one("SELECT * FROM users WHERE email = 'nisha@new.test'");
		assertEquals(user.getString("token"), verify.getStringExtra("userId"));
		assertEquals(user.getString("token"), prefs("MyPref").getString("token", ""));
		assertEquals("mobile", prefs("MyPref").getString("otp_type", ""));
		assertEquals("BTECH", user.getString("degree"));
		assertEquals("Information Technology", user.getString("course"));
		assertEquals("2015", user.getString("year"));
		// Only the first comma-separated part of the picked place is stored as the city.
		assertEquals("Pune", user.getString("city"));
		assertEquals("pending", user.getString("mobile_verify"));
		// A place picked as a bare city name (no comma) registers as well.
		click(main, R.id.register);
		reg = open(started(main, RegisterActivitySci.class));
		fillRegistration(reg, "ravi@new.test", "9111100003", "Pune");
		verify = started(reg, VerifyAccount.class);
		user = server.db.one("SELECT * FROM users WHERE email = 'ravi@new.test'");
		assertEquals(user.getString("token"), verify.getStringExtra("userId"));
		assertEquals("Pune", user.getString("city"));
		// Deletes the second user so its email and mobile number are free again on a later run.
		server.db.update("DELETE FROM users WHERE email = 'ravi@new.test'");
	}

	@Test
	public void registrationRefusesMissingFieldAndTakenEmail() throws Exception {
		// With empty userId and tokenVal extras there is no record to prefill, unlike the
		// activation path, which passes a record id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivitySci.class)
				.putExtra("userId", "").putExtra("tokenVal", "");
		Activity reg = open(intent);
		idleDialogs();
		// Submitting an empty form is refused with a message on the window, found by shows rather
		// than as a toast.
		click(reg, R.id.ver_mob);
		assertTrue(shows(reg, "Please enter the first name"));
		// The email belongs to a seeded user, so the server refuses it: no screen opens and no row
		// with the new mobile number is added.
		fillRegistration(reg, "asha@alumni.test", "9111100002", "Pune, Maharashtra, India");
		waitForToast("This email address is already registered");
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM users WHERE mobile = '9111100002'"));
	}

	@Test
	public void activateByRollNumberOpensPrefilledRegistration() throws Exception {
		MainPage main = StartTest.mainPage();
		// R1001 is already activated and only gets a toast. R1005 is not, so its record id
		// rec-r1005 reaches the registration screen as userId.
		click(main, R.id.acc_act);
		Activity activate = open(started(main, ActivateAccount.class));
		type(activate, R.id.code, "R1001");
		click(activate, R.id.ver_mob_new);
		waitForToast("This account is already activated. Please login.");
		type(activate, R.id.code, "R1005");
		click(activate, R.id.ver_mob_new);
		Intent intent = started(activate, RegisterActivitySci.class);
		assertEquals("rec-r1005", intent.getStringExtra("userId"));
		Activity reg = open(intent);
		// The form fills from the server after it opens, so the test waits for the first name
		// before reading the other fields.
		waitFor(() -> ((TextView) reg.findViewById(R.id.first_name)).getText().toString().equals("Karan"));
		assertEquals("R1005", ((TextView) reg.findViewById(R.id.roll_number)).getText().toString());
		assertEquals("karan@alumni.test", ((TextView) reg.findViewById(R.id.email_address)).getText().toString());
		assertEquals("2011", ((TextView) reg.findViewById(R.id.graduating_class)).getText().toString());
	}

	@Test
	public void findRollNumberListsMatches() throws Exception {
		// Builds ActivateAccount directly, without going through MainPage's start gate.
		Activity activate = Robolectric.buildActivity(ActivateAccount.class).setup().get();
		click(activate, R.id.forgotRollNo);
		Activity find = open(started(activate, FindRollNumber.class));
		// Searching with no name sets an error on the name field and opens nothing.
		click(find, R.id.search);
		assertEquals("Please enter your name", String.valueOf(((EditText) find.findViewById(R.id.name)).getError()));
		type(find, R.id.name, "priya");
		click(find, R.id.degree);
		pick(started(find, DegreeList.class), "MBA");
		click(find, R.id.search);
		Activity list = open(started(find, FindRollNoList.class));
		ListView rows = list.findViewById(R.id.listView1);
		// The name priya with degree MBA matches exactly one row, roll number R1006.
		assertEquals(1, rows.getAdapter().getCount());
		TextView row = rows.getAdapter().getView(0, null, rows).findViewById(R.id.rollNo);
		assertEquals("R1006", row.getText().toString());
	}

	@Test
	public void verifyMobileRefusesWrongCodeThenOpensLogin() throws Exception {
		// pendingUser sets mobile code 4321 and email code 8765, so 1111 is wrong for either.
		String token = pendingUser("Arun", "4321", "8765");
		Activity verify = open(new Intent(RuntimeEnvironment.getApplication(), VerifyAccount.class).putExtra("userId", token));
		type(verify, R.id.ver_code, "1111");
		click(verify, R.id.ver_mob_new);
		waitForToast("The verification code is not correct");
		type(verify, R.id.ver_code, "4321");
		click(verify, R.id.ver_mob_new);
		started(verify, Login.class);
		// After verification the stored token is the four-letter string null, not an empty value.
		assertEquals("null", prefs("MyPref").getString("token", ""));
		assertEquals("OK", server.db.one("SELECT mobile_verify FROM users WHERE token = ?", token).getString("mobile_verify"));
	}

	@Test
	public void pendingEmailCodeResumesAtStartAndVerifies() throws Exception {
		String token = pendingUser("Bela", "4321", "8765");
		// With a token and otp_type email in MyPref, MainPage sends the user straight to
		// VerifyEmail with that token.
		prefs("MyPref").edit().putString("token", token).putString("otp_type", "email").commit();
		Intent intent = started(StartTest.mainPage(), VerifyEmail.class);
		assertEquals(token, intent.getStringExtra("userId"));
		Activity verify = open(intent);
		type(verify, R.id.ver_code, "1111");
		click(verify, R.id.ver_mob_new);
		waitForToast("The verification code is not correct");
		type(verify, R.id.ver_code, "8765");
		click(verify, R.id.ver_mob_new);
		started(verify, Login.class);
		assertEquals("null", prefs("MyPref").getString("token", ""));
		assertEquals("OK", server.db.one("SELECT email_verify FROM users WHERE token = ?", token).getString("email_verify"));
	}

	/** Logs in through Login and gives the next screen's intent. */
	static Intent login(String user, String password, Class<?> screen) throws Exception {
		// Each call builds a fresh Login. started checks which screen the login opened, so the
		// caller states the routing it expects.
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return started(login, screen);
	}

	@Test
	public void emailLinkIsConfirmedAfterLogin() throws Exception {
		String token = pendingUser("Chitra", "4321", "8765");
		// With location_form and mobile_verify set to OK and only the email pending, login lands
		// on VerifyEmailAll.
		server.db.update("UPDATE users SET location_form = 'OK', mobile_verify = 'OK' WHERE token = ?", token);
		Activity verify = open(login("chitra@new.test", "pw", VerifyEmailAll.class));
		// Reloading before the link is followed reports the email as not verified.
		click(verify, R.id.reload);
		waitForToast("Email not Verified Yet");
		// ver_mail sends the link, and its text turns to Complete once the server has answered.
		click(verify, R.id.ver_mail);
		waitFor(() -> ((TextView) verify.findViewById(R.id.ver_mail)).getText().toString().equals("Complete"));
		JSONObject user = server.db.one("SELECT user_id, email_link FROM users WHERE token = ?", token);
		// Follows the confirmation link built from the stored user_id and email_link. A 200 answer
		// marks the email verified, so the next ver_mail tap moves on to InviteBeginApp.
		HttpURLConnection link = (HttpURLConnection) new URL(server.url() + "api/confirmemail.php?user_id="
				+ user.getString("user_id") + "&key=" + user.getString("email_link")).openConnection();
		assertEquals(200, link.getResponseCode());
		click(verify, R.id.ver_mail);
		started(verify, InviteBeginApp.class);
	}

	@Test
	public void editEmailChangesTheAddressToVerify() throws Exception {
		String token = pendingUser("Deepa", "4321", "8765");
		String id = server.db.one("SELECT user_id FROM users WHERE token = ?", token).getString("user_id");
		Activity verify = open(new Intent(RuntimeEnvironment.getApplication(), VerifyEmailAll.class)
				.putExtra("user_id", id).putExtra("email", "deepa@new.test"));
		// The first new address belongs to another user and is refused. The second is stored and
		// handed back to VerifyEmailAll as email.
		click(verify, R.id.edit_mail);
		Activity edit = open(started(verify, EditEmail.class));
		type(edit, R.id.email, "vikram@alumni.test");
		click(edit, R.id.update);
		waitForToast("This email address is already registered");
		type(edit, R.id.email, "deepa@other.test");
		click(edit, R.id.update);
		assertEquals("deepa@other.test", started(edit, VerifyEmailAll.class).getStringExtra("email"));
		assertEquals("deepa@other.test", server.db.one("SELECT email FROM users WHERE user_id = ?", id).getString("email"));
	}

	@Test
	public void forgotPasswordAnswersKnownAddressOnly() throws Exception {
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.forgotPass);
		Activity forgot = open(started(login, ForgotPass.class));
		type(forgot, R.id.email, "nobody@alumni.test");
		click(forgot, R.id.ver_mob_new);
		waitForToast("This email address is not registered");
		type(forgot, R.id.email, "meera@alumni.test");
		click(forgot, R.id.ver_mob_new);
		started(forgot, Login.class);
		waitForToast("A link to reset your password has been sent to meera@alumni.test");
		// Only a registered address gets a reset: the seeded user 3 must now have a non-empty
		// reset_token.
		assertFalse(server.db.one("SELECT reset_token FROM users WHERE user_id = 3").getString("reset_token").isEmpty());
	}

	@Test
	public void firstLoginCompletesProfileThenNextLoginOpensDashboard() throws Exception {
		String token = pendingUser("Esha", "4321", "8765");
		// Both codes are verified but location_form is still empty, so the first login opens the
		// profile tabs. Once the profile is submitted, the next login opens the dashboard.
		server.db.update("UPDATE users SET email_verify = 'OK', mobile_verify = 'OK' WHERE token = ?", token);
		Activity tabs = open(login("esha@new.test", "pw", UpdateInformationTabs.class));
		// next on an empty first tab is refused with a date-of-birth message.
		click(tabs, R.id.next);
		assertTrue(shows(tabs, "Please select the date of birth"));
		fillProfile(tabs);
		click(tabs, R.id.next);
		started(tabs, InviteBeginApp.class);
		JSONObject user = server.db.one("SELECT * FROM users WHERE token = ?", token);
		assertEquals("OK", user.getString("location_form"));
		assertEquals("Pune", user.getString("city"));
		assertEquals("1990", user.getString("dob_year"));
		assertEquals("O+", user.getString("blood_group"));
		assertEquals("Engineering", user.getString("profession"));
		assertEquals("Acme", user.getString("company"));
		login("esha@new.test", "pw", HomeDashboardActivity.class);
	}

	/** Fills the profile-completion steps up to the last one's Submit. */
	static void fillProfile(Activity tabs) throws Exception {
		click(tabs, R.id.dob);
		// The latest dialog is the date picker that the dob click opened. Month 4 is May, since
		// DatePicker months count from 0.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The blood-group list reuses the YearListRegister picker screen.
		click(tabs, R.id.bloodGroup);
		pick(started(tabs, YearListRegister.class), "O+");
		click(tabs, R.id.currentLocation);
		// The location field opens the app's own PlaceAutoComplete screen, which itself asks for a
		// Places result, so place is called on that screen rather than on the tabs.
		Activity places = open(started(tabs, PlaceAutoComplete.class));
		place(places, "Pune, Maharashtra, India");
		// Two next clicks move on to the work tab, whose profession chooser is reached through
		// WorkUpdate's static view.
		click(tabs, R.id.next);
		click(tabs, R.id.next);
		WorkUpdate.chooseProfession.performClick();
		pick(started(tabs, YearListRegister.class), "Engineering");
		// Stops short of the last next, so each caller decides whether the submit happens online
		// or offline.
		type(tabs, R.id.curr_cmpy, "Acme");
	}

	@Test
	public void offlineScreenRetryReturnsToTheSameScreen() throws Exception {
		// Each screen that needs the network while offline opens NoInternetConnection. Those
		// intents are kept and replayed once back online, to check that each retry returns to the
		// screen it came from.
		String token = pendingUser("Farah", "4321", "8765");
		server.db.update("UPDATE users SET email_verify = 'OK', mobile_verify = 'OK' WHERE token = ?", token);
		Activity tabs = open(login("farah@new.test", "pw", UpdateInformationTabs.class));
		fillProfile(tabs);
		Network.off();
		click(tabs, R.id.next);
		Intent offlineTabs = started(tabs, NoInternetConnection.class);
		Activity verify = open(new Intent(RuntimeEnvironment.getApplication(), VerifyAccount.class).putExtra("userId", token));
		Intent offline = started(verify, NoInternetConnection.class);
		Activity mail = open(new Intent(RuntimeEnvironment.getApplication(), VerifyEmailAll.class)
				.putExtra("user_id", server.db.one("SELECT user_id FROM users WHERE token = ?", token).getString("user_id"))
				.putExtra("email", "farah@new.test"));
		assertEquals("7", started(mail, NoInternetConnection.class).getStringExtra("findActvity"));
		Activity find = open(new Intent(RuntimeEnvironment.getApplication(), FindRollNumber.class));
		type(find, R.id.name, "farah");
		click(find, R.id.search);
		Intent offlineFind = started(find, NoInternetConnection.class);
		// A Wi-Fi-only tablet with Wi-Fi off: no mobile or Bluetooth network at all.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Leaves no network at all except a disconnected Wi-Fi, and MainPage must still treat that
		// as offline.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		Intent offlineStart = started(Robolectric.buildActivity(MainPage.class).setup().get(), NoInternetConnection.class);
		// Goes back online before any retry screen is opened.
		Network.on();

		Activity retry = open(offline);
		// textView11 is the retry control. Replayed from VerifyAccount, it must reopen
		// VerifyAccount with the same userId.
		click(retry, R.id.textView11);
		assertEquals(token, started(retry, VerifyAccount.class).getStringExtra("userId"));
		retry = open(offlineFind);
		click(retry, R.id.textView11);
		started(retry, FindRollNumber.class);
		retry = open(offlineStart);
		click(retry, R.id.textView11);
		started(retry, MainPage.class);
		retry = open(offlineTabs);
		click(retry, R.id.textView11);
		// Retrying from the profile tabs opens UpdateInfo rather than the tabs. Submitting there
		// stores the company and moves on to InviteBeginApp.
		Activity update = open(started(retry, UpdateInfo.class));
		assertEquals("Update Info", ((TextView) update.findViewById(R.id.title)).getText().toString());
		click(update, R.id.upd_ctry);
		place(update, "Pune, Maharashtra, India");
		type(update, R.id.curr_cmpy, "Sahyadri Public School");
		click(update, R.id.ver_mob);
		started(update, InviteBeginApp.class);
		assertEquals("Sahyadri Public School", server.db.one("SELECT company FROM users WHERE token = ?", token).getString("company"));
	}

	@Test
	public void helpTourSkipsToContactUsWhoseMessageReachesTheServer() throws Exception {
		MainPage main = StartTest.mainPage();
		click(main, R.id.help);
		Activity help = open(started(main, HelpActivity.class));
		ViewPager pages = help.findViewById(R.id.view_pager);
		// The tour has eight pages. done moves one page on from the first, and skip leaves the
		// tour for ContactUs.
		assertEquals(8, pages.getAdapter().getCount());
		click(help, R.id.done);
		assertEquals(1, pages.getCurrentItem());
		click(help, R.id.skip);
		Activity contact = open(started(help, ContactUs.class));
		type(contact, R.id.name, "Gita");
		type(contact, R.id.email, "gita@new.test");
		type(contact, R.id.feedback, "How do I join?");
		click(contact, R.id.ver_mob);
		// Sending returns to MainPage with a thank-you toast, and the message is stored in
		// contact_messages.
		started(contact, MainPage.class);
		waitForToast("Thank you for contacting us. We will get back to you soon.");
		assertEquals("How do I join?", server.db.one("SELECT feedback FROM contact_messages WHERE email = 'gita@new.test'")
				.getString("feedback"));
	}
}
