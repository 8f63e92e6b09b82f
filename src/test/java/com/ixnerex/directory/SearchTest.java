/*
 * Exercises the directory's name search and its multi-category filter, comparing result counts
 * with queries on the users table. searchByName types into the All tab and returns the result
 * activity. tick and shown(values, value) drive MultipleFilterActivity, whose value list reloads
 * behind a "Please wait" dialog when a category is picked. For that reason every tick first waits
 * for the dialog to close and for the wanted value to appear.
 */
package com.ixnerex.directory;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AllDirectory;
import com.ixnerex.alumbook.AlumCatSearchRes;
import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.MultipleFilterActivity;
import com.ixnerex.alumbook.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Searching the directory by name and refining it with several filter categories. */
public class SearchTest extends DirectoryTestBase {

	@Before
	public void setUp() {
		login(1);
	}

	/** The results of typing name into the All tab's search box and tapping its search icon. */
	static AlumCatSearchRes searchByName(String name) {
		AlumniDirectory directory = DirectoryTest.openDirectory();
		View all = fragment(directory, AllDirectory.class).getView();
		((EditText) all.findViewById(R.id.recycler)).setText(name);
		all.findViewById(R.id.search).performClick();
		return next(directory, AlumCatSearchRes.class);
	}

	@Test
	public void searchesAlumniByName() throws Exception {
		AlumCatSearchRes results = searchByName("mehta");
		RecyclerView list = results.findViewById(R.id.alumSechRes);
		waitFor(() -> shown(list) > 0);
		// Every user whose lowercased last name is exactly "mehta" must be listed, and no one
		// else.
		assertEquals(count("SELECT COUNT(*) FROM users WHERE LOWER(lname) = 'mehta'"), shown(list));
		assertNotNull(find(row(list, 0), "Arjun Mehta"));
	}

	@Test
	public void aNameNobodyHasFindsNoResults() {
		AlumCatSearchRes results = searchByName("zzzz");
		// A name that matches nobody must raise the toast and show the noResult view.
		waitFor(() -> "No Results Found".equals(toast()));
		assertEquals(View.VISIBLE, results.findViewById(R.id.noResult).getVisibility());
	}

	/**
	 * Waits until no load holds the screen behind its "Please wait" dialog and the filter's value
	 * list shows value, as a user waits before tapping.
	 */
	static void shown(RecyclerView values, String value) {
		waitFor(() -> {
			// Any dialog still showing means a load is in progress, so the condition stays false
			// until all dialogs are closed.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					return false;
				}
			}
			try {
				// rowOf throws AssertionError while the value is not yet listed, and that is
				// treated as "not yet" rather than failing the test.
				return rowOf(values, value) != null;
			} catch (AssertionError notYet) {
				return false;
			}
		});
	}

	/** Taps the filter category at position, then ticks its value shown as value. */
	static void tick(MultipleFilterActivity filter, int category, String value) {
		RecyclerView values = filter.findViewById(R.id.filter_value_listview);
		// Category positions as this test uses them: 0 holds the years, 2 the courses and 8 the
		// countries.
		row(filter.findViewById(R.id.filter_dialog_listview), category).performClick();
		shown(values, value);
		rowOf(values, value).findViewById(R.id.cbSelected).performClick();
	}

	@Test
	public void refinesWithSeveralCategoriesAndPagesKeepingThem() throws Exception {
		AlumniDirectory directory = DirectoryTest.openDirectory();
		directory.findViewById(R.id.toolbar).findViewById(R.id.search).performClick();
		MultipleFilterActivity filter = next(directory, MultipleFilterActivity.class);
		RecyclerView values = filter.findViewById(R.id.filter_value_listview);
		// The first category's values load when the screen opens, so the wait comes before any
		// tap.
		shown(values, "2010");
		tick(filter, 0, "2010");
		tick(filter, 2, "Computer Science");
		// The year, ticked before the course list's reload, is unticked again: it must not filter the results.
		tick(filter, 0, "2010");
		shown(values, "2010");
		tick(filter, 8, "India");
		RecyclerView chips = filter.findViewById(R.id.recycler);
		// Two chips remain, the course and the country, because the year was unticked.
		assertEquals(2, shown(chips));
		filter.findViewById(R.id.toolbar).findViewById(R.id.shareIcon).performClick();

		AlumCatSearchRes results = next(filter, AlumCatSearchRes.class);
		RecyclerView list = results.findViewById(R.id.alumSechRes);
		int found = count("SELECT COUNT(*) FROM users WHERE course = 'Computer Science' AND country = 'India'");
		waitFor(() -> shown(list) > 0);
		assertEquals(found + " Results", ((TextView) results.findViewById(R.id.searchResultes)).getText().toString());
		// The first page holds 30 rows, so this needs more than 30 users who match both filters.
		assertEquals(30, shown(list));
		// The full expected count is passed so the scrolling can page until every result is
		// listed.
		scrollToEnd(list, found);
	}
}
