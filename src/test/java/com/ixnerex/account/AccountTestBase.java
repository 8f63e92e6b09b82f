/*
 * Gives the start and account tests ways to answer list pickers, find text anywhere on an
 * activity's window, wait out dialogs, seed a user who still needs both codes, and flip the device
 * between online and offline. The waits poll through waitFor, so they cover lists and dialogs that
 * change only after the server has answered.
 */
package com.ixnerex.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.R;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start and account screens, driven as a user drives them against the server stand-in. */
abstract class AccountTestBase extends AppTest {

	/** Opens the picker screen the intent names, waits for its list and taps the row showing text. */
	static void pick(Intent intent, String text) throws Exception {
		Activity picker = open(intent);
		ListView list = picker.findViewById(R.id.listSearch);
		// Picker rows arrive from the server after the screen opens, so the wait ends only once at
		// least one row is present.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matching is by substring of each item's string form, and the first containing row
			// wins. For example, Pune would select a row reading Pune, India.
			if (String.valueOf(adapter.getItem(i)).contains(text)) {
				// performItemClick fires the list's item listener just as a tap on that row would.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		// Fails the test when no row contains the text.
		fail("no row " + text);
	}

	/** Whether a TextView showing exactly text is on the activity's window (a Snackbar's, say). */
	static boolean shows(Activity activity, String text) {
		// Idles the main looper first so views that pending work posts, such as a Snackbar, are
		// attached before the search.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A breadth-first walk from the decor view; only an exact text match counts.
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View view = views.poll();
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				return true;
			}
			if (view instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
					views.add(((android.view.ViewGroup) view).getChildAt(i));
				}
			}
		}
		return false;
	}

	/** Waits until no progress dialog of the app is showing. */
	static void idleDialogs() {
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
	}

	/** A new registration waiting for its codes, as quickregistration.php leaves it; its token. */
	static String pendingUser(String name, String otp, String emailOtp) throws Exception {
		// System.nanoTime keeps tokens unique between calls. The mobile number is 97 followed by
		// up to eight of its last digits.
		String token = "tok-" + name + System.nanoTime();
		server.db.insert("INSERT INTO users (token, fname, lname, email, mobile, country_code, password, year, degree, course,"
						+ " location_form, email_verify, mobile_verify, otp, email_otp) VALUES (?, ?, 'Test', ?, ?, '91', 'pw', '2015',"
						+ " 'BTECH', 'Computer Science', '', 'pending', 'pending', ?, ?)",
				token, name, name.toLowerCase() + "@new.test", "97" + System.nanoTime() % 100000000L, otp, emailOtp);
		return token;
	}

	/** Switches the device's networks off and on again. */
	static class Network {
		static void off() {
			set(android.net.NetworkInfo.State.DISCONNECTED);
		}

		static void on() {
			set(android.net.NetworkInfo.State.CONNECTED);
		}

		static void set(android.net.NetworkInfo.State state) {
			android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			// The detailed state follows the requested one, so on() reports CONNECTED and off()
			// DISCONNECTED.
			android.net.NetworkInfo.DetailedState detailed = state == android.net.NetworkInfo.State.CONNECTED
					? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED;
			for (int type : new int[]{android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE,
					android.net.ConnectivityManager.TYPE_BLUETOOTH}) {
				shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(detailed, type, 0, true,
						type == android.net.ConnectivityManager.TYPE_MOBILE ? state : android.net.NetworkInfo.State.DISCONNECTED));
			}
			shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE));
		}
	}
}
