/*
 * Checks keyword search over help requests, from the board's search button through paging the
 * results and opening one. The test seeds matching and non-matching requests and logs in as user
 * 1. It opens the board, then builds the search screen from the intent the board started. It then
 * drives the keyword field and search button, and waits for the results list to fill. drag
 * imitates a finger swipe so the list's scroll listener asks for the next page.
 */
package com.ixnerex.needs;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchNeeds;
import com.ixnerex.alumbook.ViewNeedsAndReplies;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching help requests from the Help Board's toolbar, with the later pages on scrolling. */
public class SearchNeedsTest extends NeedsTestBase {

	@Test
	public void searchFindsRequestsByTextAndLoadsMoreOnScrolling() throws Exception {
		int newest = 0;
		for (int i = 1; i <= 6; i++) {
			// need returns the new request's id, so after the loop newest holds the id of draft 6,
			// the last one inserted.
			newest = need(2, "job-search", "Job Search", "Please review my resume, draft " + i, false);
		}
		// A request that lacks the keyword, so any result count above six would show it leaked
		// into the search.
		need(3, "others", "Others", "Lost my library card", false);
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "0")).setup().get();
		drain(board);
		board.findViewById(R.id.searchJob).performClick();
		// The search screen is built from the intent the board's click started, so it gets
		// whatever extras the board passed.
		SearchNeeds search = Robolectric.buildActivity(SearchNeeds.class, started(board, SearchNeeds.class)).setup().get();

		// An empty keyword must stop at a toast and not query.
		search.findViewById(R.id.search).performClick();
		assertEquals("Please enter your keyword", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.bell)).setText("RESUME");
		search.findViewById(R.id.search).performClick();
		RecyclerView results = search.findViewById(R.id.recyclerViewItems);
		// Six requests match, but only the first page of five is shown. Draft 6 at the top shows
		// newest-first order, and the upper-case keyword matching lower-case text shows the match
		// ignores case.
		waitFor(() -> shown(results) == 5 && results.getChildCount() > 0);
		assertEquals("Showing result for keyword: RESUME", ((TextView) search.findViewById(R.id.searchKeyword)).getText().toString());
		View first = row(results, 0);
		assertEquals("short request text not shown", View.VISIBLE, first.findViewById(R.id.need_des).getVisibility());
		assertTrue(text(first, R.id.need_des), text(first, R.id.need_des).toLowerCase().contains("review my resume, draft 6"));

		// A 2000 px swipe from the bottom edge reaches the list end and brings the second page,
		// which holds the one remaining match.
		drag(results, 2000);
		waitFor(() -> shown(results) == 6);

		// Row 0 has to be laid out again after the scroll before it can be clicked.
		results.scrollToPosition(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		results.getChildAt(0).performClick();
		started(search, ViewNeedsAndReplies.class);
		// Opening a result stores its id under "Nid", and the top row is the newest request.
		assertEquals(String.valueOf(newest), prefs().getString("Nid", ""));

		// A second search pages from its own first page.
		for (int i = 1; i <= 6; i++) {
			// These rows are added after the first search, so only a fresh query can find them.
			need(3, "others", "Others", "Looking for a flatmate in Pune, room " + i, false);
		}
		((EditText) search.findViewById(R.id.bell)).setText("flatmate");
		search.findViewById(R.id.search).performClick();
		waitFor(() -> shown(results) == 5 && text(row(results, 0), R.id.need_des).contains("room 6"));
		drag(results, 2000);
		waitFor(() -> shown(results) == 6);
		// Paging runs oldest-last, so room 1 ends up sixth, as the only row on the second page.
		assertTrue(text(row(results, 5), R.id.need_des), text(row(results, 5), R.id.need_des).contains("room 1"));
		// Removes the extra requests so later tests see only the seeded data.
		server.db.update("DELETE FROM needs WHERE content LIKE 'Looking for a flatmate%'");
	}

	/** A finger dragging the list up by the given distance. */
	static void drag(RecyclerView list, int distance) {
		// Each event carries t as its down time, which makes the down, moves and up a single
		// gesture.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// The touch starts 5 px above the list's bottom edge, so upward movement stays inside the
		// list for most of the swipe.
		float y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 20; step++) {
			// Twenty moves 10 ms apart, each distance/20 further up: for 2000 that is 100 px a
			// step, reaching y - 2000 by step 20.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - distance * step / 20f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - distance, 0));
		// Runs the main looper so posted scroll and load callbacks finish before the caller checks
		// the list.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
