/*
 * Checks the start gate that MainPage runs before letting the user on, and logging in from there.
 * mainPage builds MainPage and waits for its gate dialog to close; every test that starts from
 * MainPage relies on that. Tests that change the server's app_version or users rows put them back
 * in a finally block, so later tests see the usual gate and password.
 */
package com.ixnerex.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixnerex.alumbook.AppMaintenance;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.Login;
import com.ixnerex.alumbook.MainPage;
import com.ixnerex.alumbook.MyReceiver;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SplashActivity;
import com.ixnerex.alumbook.VersionChecker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start gate and logging in. */
public class StartTest extends AccountTestBase {

	@Before
	public void grantLocation() {
		// Granting location before each test keeps MainPage from starting a permission request
		// that started or getNextStartedActivity would pick up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** MainPage with its start gate answered. */
	static MainPage mainPage() {
		MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
		// This relies on MainPage having shown a dialog: with none, getLatestDialog is null and
		// the wait throws.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	@Test
	public void startReachesMainPageAndStaysThere() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two seconds of looper time lets the splash's delayed work run, so it has started
		// MainPage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		MainPage main = mainPage();
		// With the gate passed and no saved login, MainPage opens nothing else and stays open.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void maintenanceOpensAppMaintenance() throws Exception {
		// With maintenance on, the gate opens AppMaintenance and saves the time value 3 in prefs
		// app. Opening that screen then schedules an alarm aimed at MyReceiver.
		server.db.update("UPDATE app_version SET app_maintenance = '1', app_maintenance_time = '3'");
		try {
			Intent intent = started(mainPage(), AppMaintenance.class);
			assertEquals("3", prefs("app").getString("app_maintenance_time", ""));
			open(intent);
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			assertEquals(MyReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
					.getSavedIntent().getComponent().getClassName());
		} finally {
			server.db.update("UPDATE app_version SET app_maintenance = '0', app_maintenance_time = '5'");
		}
	}

	@Test
	public void oldVersionOpensVersionCheckerWithoutSkipWhenCompulsory() throws Exception {
		// With the server's version raised to 1.1 and compulsary_update set to 1, the gate opens
		// VersionChecker with its skip button hidden.
		server.db.update("UPDATE app_version SET version = '1.1', compulsary_update = '1'");
		try {
			Activity checker = open(started(mainPage(), VersionChecker.class));
			assertEquals(View.INVISIBLE, checker.findViewById(R.id.skip).getVisibility());
		} finally {
			server.db.update("UPDATE app_version SET version = '1.0', compulsary_update = '0'");
		}
	}

	@Test
	public void loginWithRegisteredAccountOpensDashboard() throws Exception {
		MainPage main = mainPage();
		click(main, R.id.login);
		Activity login = open(started(main, Login.class));
		type(login, R.id.username, "asha@alumni.test");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);
		// A successful login stores the user id and name in prefs app and the typed credentials in
		// MyPref.
		assertEquals("1", started(login, HomeDashboardActivity.class).getStringExtra("user_id"));
		assertEquals("1", prefs("app").getString("userId", ""));
		assertEquals("Asha Rao", prefs("app").getString("nameU", ""));
		assertEquals("asha@alumni.test", prefs("MyPref").getString("user", ""));
		assertEquals("secret1", prefs("MyPref").getString("pass", ""));

		// With the saved password now wrong, MainPage's login click goes to Login, which tries the
		// saved credentials without any typing and shows the server's refusal.
		server.db.update("UPDATE users SET password = 'changed' WHERE user_id = 1");
		try {
			MainPage again = mainPage();
			click(again, R.id.login);
			started(again, Login.class);
			waitForToast("Invalid mobile number / email or password");
		} finally {
			server.db.update("UPDATE users SET password = 'secret1' WHERE user_id = 1");
		}
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		// An empty username is refused locally with a field error.
		click(login, R.id.login);
		assertEquals("Please enter your mobile number or email",
				String.valueOf(((android.widget.EditText) login.findViewById(R.id.username)).getError()));
		type(login, R.id.username, "9000000001");
		type(login, R.id.password, "wrong");
		click(login, R.id.login);
		waitForToast("Invalid mobile number / email or password");
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login leaves userId unset in prefs app.
		assertEquals("", prefs("app").getString("userId", ""));
	}
}
