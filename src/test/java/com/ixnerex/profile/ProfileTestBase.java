/*
 * Gives the profile tests a logged-in alumnus without going through the login screens, by writing
 * only "userId" into freshly cleared preferences. It also gives them helpers that pick an entry
 * from a list-based picker screen, find the text of a shown snackbar and read a TextView's text.
 * The tests build on these together with the server, database and waiting helpers inherited from
 * AppTest.
 */
package com.ixnerex.profile;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The profile area's tests run as a logged-in alumnus, with the preferences login leaves. */
abstract class ProfileTestBase extends AppTest {

	/** Logs in as the alumnus with that e-mail (user 1 is Asha Rao) and answers the user id. */
	static int loggedIn(String email) throws Exception {
		// Looks the id up by e-mail, so the user must already exist in the database.
		String id = server.db.one("SELECT user_id FROM users WHERE email = ?", email).getString("user_id");
		// clear() drops preferences left by an earlier test, so "userId" is the only key set.
		prefs().edit().clear().putString("userId", id).commit();
		return Integer.parseInt(id);
	}

	/** Adds an alumnus of Asha's batch (2010, BTECH Computer Science) and logs in as them. */
	static int newAlumnus(String fname) throws Exception {
		long id = server.db.insert("INSERT INTO users (fname, lname, email, mobile, country_code, password, roll_no, year, degree,"
						+ " course, country, state, city, location) VALUES (?, 'Nair', ?, ?, '91', 'pw', 'R2000', '2010', 'BTECH',"
						+ " 'Computer Science', 'India', 'Kerala', 'Kochi', 'Kochi, Kerala, India')",
				fname, fname.toLowerCase() + "@alumni.test", "97" + System.nanoTime() % 100000000L);
		prefs().edit().clear().putString("userId", String.valueOf(id)).commit();
		return (int) id;
	}

	/** Opens the picker the caller started and taps the row showing item. */
	static void pick(Activity caller, Class<?> picker, String item) throws Exception {
		Activity screen = open(started(caller, picker));
		ListView list = screen.findViewById(R.id.listSearch);
		// Waits until the picker's list has loaded at least one row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Matches a row by its own text, or by any value when the adapter holds maps.
			if (row.toString().equals(item) || row instanceof Map && ((Map<?, ?>) row).containsValue(item)) {
				// Clicks with a freshly made row view. A picker is expected to finish as soon as
				// an item is chosen.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				assertTrue(screen.isFinishing());
				return;
			}
		}
		fail("no " + item + " in " + picker.getSimpleName());
	}

	/** The text of the snackbar the screen shows, or null. */
	static String snackbar(Activity activity) {
		List<View> bars = new ArrayList<>();
		// Polls at most 20 times, advancing the main looper by 100 ms each time, so about 2 s. It
		// stops as soon as a snackbar text view is found.
		for (int i = 0; i < 20 && bars.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			collect(activity.getWindow().getDecorView(), bars);
		}
		// If several snackbars are found, the last one in view order wins; none found gives null.
		return bars.isEmpty() ? null : ((TextView) bars.get(bars.size() - 1)).getText().toString();
	}

	/**
	 * Walks the view tree depth first, collecting every view with the snackbar text id.
	 */
	static void collect(View view, List<View> bars) {
		if (view.getId() == R.id.snackbar_text) {
			bars.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), bars);
			}
		}
	}

	/**
	 * Casts without checking, so an id that is missing or not a TextView fails here.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
