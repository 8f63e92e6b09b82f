/*
 * Prepares every careers test from a known state: it empties the job and bazaar tables, restarts
 * their id counters, loads the seed and logs user 1 in. Tests can therefore rely on fixed ids and
 * counts. row() and pick() find list entries by the text they show, waiting out asynchronous
 * loads.
 */
package com.ixnerex.careers;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.AppTest;

import org.junit.Before;

import java.util.Map;

/**
 * Careers and bazaar tests: each starts from the seeded jobs and items (seed/careers.json) and
 * Asha Rao (user 1) logged in, with the preferences Login stores.
 */
abstract class CareersTestBase extends AppTest {

	@Before
	public void seededCareers() throws Exception {
		// Tables that point at jobs, items or categories are cleared before the tables they point
		// at.
		for (String table : new String[]{"job_reports", "job_applications", "jobs", "bazaar_reports", "bazaar_shortlist",
				"bazaar_images", "bazaar_items", "bazaar_categories"}) {
			server.db.execute("DELETE FROM " + table);
		}
		// Restarting the identity columns at 1 gives the seeded rows the same ids every run, which
		// the tests' queries on job_id 1, 2 and 8 depend on.
		for (String table : new String[]{"jobs ALTER COLUMN job_id", "bazaar_items ALTER COLUMN id",
				"bazaar_categories ALTER COLUMN id", "bazaar_images ALTER COLUMN id"}) {
			server.db.execute("ALTER TABLE " + table + " RESTART WITH 1");
		}
		server.db.seed("careers.json");
		login(1);
	}

	/** The row of a list that shows text, scrolling the list until it is laid out. */
	static View row(RecyclerView list, String text) {
		// A one-element array carries the match out of the lambda, which can only capture
		// effectively final locals.
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text) != null) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			// RecyclerView creates views only for rows that are laid out, so an unseen row is
			// reached by scrolling half a list height at a time. At the bottom the list jumps back
			// to the top and the search repeats.
			if (list.canScrollVertically(1)) {
				list.scrollBy(0, list.getHeight() / 2);
			} else {
				list.scrollToPosition(0);
			}
			return false;
		});
		return found[0];
	}

	/** Picks the row of a list (of texts or of maps) showing value. */
	static void pick(ListView choices, String value) {
		// The choices load asynchronously, so picking waits until the adapter has at least one
		// row.
		waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
		ListAdapter rows = choices.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			// Map rows match when any of their values equals value; other rows match by toString.
			if (row instanceof Map ? ((Map<?, ?>) row).containsValue(value) : value.equals(row.toString())) {
				// With a null view, performItemClick still calls the list's item click listener
				// with position and id i.
				choices.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + value);
	}
}
