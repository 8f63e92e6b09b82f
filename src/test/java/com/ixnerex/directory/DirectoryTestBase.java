/*
 * Helpers shared by the directory tests, on top of AppTest's list and view helpers. rowOf finds a
 * loaded row by its text, tab switches tabs and runs the main looper so the new fragment is ready,
 * and swipeOpen sends a right-to-left gesture. scrollToEnd loops drag and wait until a paged list
 * holds a given number of rows. Each helper fails through an assertion rather than returning null,
 * so a missing row or a short list stops the test where it happens.
 */
package com.ixnerex.directory;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.AppTest;
import com.ixnerex.alumbook.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The directory tests' helpers for alumni lists, tabs and swipe rows. */
public abstract class DirectoryTestBase extends AppTest {

	/** The id of the alumnus with this e-mail in the server's store. */
	protected static int idOf(String email) {
		// Fails with NumberFormatException when the user_id value found isn't a number.
		return Integer.parseInt(row("SELECT user_id FROM users WHERE email = ?", email).optString("user_id"));
	}

	/** The row of the list that shows text, scrolled into view; fails when no row does. */
	protected static View rowOf(RecyclerView list, String text) {
		// shown is read again on every pass. Rows not yet loaded aren't searched, so callers
		// scroll first.
		for (int i = 0; i < shown(list); i++) {
			View row = row(list, i);
			if (find(row, text) != null) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Selects the tab at position of the screen's TabLayout, as a tap on it does. */
	protected static void tab(Activity activity, int position) {
		((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
		// Idling the main looper runs the tab change and fragment switch before the caller looks
		// up the fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes a row of a swipe-reveal list open, from right to left, as a finger does. */
	protected static void swipeOpen(View row) {
		View swipe = row.findViewById(R.id.swipe_layout_1);
		long t = SystemClock.uptimeMillis();
		// Events stay at mid-height and move from 10 px inside the right edge, through the middle,
		// to 10 px from the left, 50 ms apart.
		float y = swipe.getHeight() / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.getWidth() - 10, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, swipe.getWidth() / 2f, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/** Drags the list up and scrolls to its last row, page after page, until it holds all rows. */
	protected static void scrollToEnd(RecyclerView list, int all) {
		// Each pass brings the row two before the end into view (Math.max keeps the index at 0 on
		// short lists), drags up, then brings the last loaded row into view. It then waits until
		// more rows are loaded.
		while (shown(list) < all) {
			int before = shown(list);
			row(list, Math.max(0, before - 2));
			drag(list);
			row(list, before - 1);
			waitFor(() -> shown(list) > before);
		}
		// Also fails when loading went past all.
		assertEquals(all, shown(list));
	}
}
