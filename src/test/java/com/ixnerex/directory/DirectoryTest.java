/*
 * Drives the alumni directory screen under Robolectric and checks its four tabs against numbers
 * taken straight from the test database. Each test logs in as user 1, opens the directory through
 * the dashboard drawer with openDirectory, switches to a tab by index and reads that tab's
 * RecyclerView. Expected totals come from SQL counts on users rather than fixed literals. Where a
 * list may hold more than one page, the row expectation is capped at 30, and scrollToEnd is used
 * before looking for rows that may lie past the first page.
 */
package com.ixnerex.directory;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AllDirectory;
import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.BatchMateFragment;
import com.ixnerex.fragments.ClassmateFragment;
import com.ixnerex.fragments.CurrentLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The directory's tabs: all alumni, batch-mates, classmates and the current location. */
public class DirectoryTest extends DirectoryTestBase {

	@Before
	public void setUp() {
		// Every test runs as user 1, which is why the batch, class and location queries below
		// leave out user_id 1. The year, degree, course and city in those queries are the values
		// the assertions pair with this user.
		login(1);
	}

	/** The directory as the dashboard drawer's "Directory" item opens it. */
	static AlumniDirectory openDirectory() {
		HomeDashboardActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class, new Intent()).setup().get();
		// Drawer position 1 is selected with a null view, so the selection must not depend on
		// which view was clicked.
		dashboard.onDrawerItemSelected(null, 1);
		// No state is shared between calls: each call builds a new dashboard and returns the
		// directory activity that the dashboard started.
		return next(dashboard, AlumniDirectory.class);
	}

	@Test
	public void browsesTheWholeDirectoryPageByPage() throws Exception {
		AllDirectory all = fragment(openDirectory(), AllDirectory.class);
		RecyclerView list = all.getView().findViewById(R.id.alumSechRes);
		// The list fills asynchronously, so the database total is compared only after at least one
		// row has appeared.
		waitFor(() -> shown(list) > 0);
		int total = count("SELECT COUNT(*) FROM users");
		// Exactly 30 rows are expected even when the total is larger, because only the first page
		// is loaded at this point.
		assertEquals(30, shown(list));
		assertEquals(total + " Results", text(all.getView(), R.id.searchResultes));
		// Runs of whitespace are collapsed because the label may wrap or pad between words. With
		// 120 users, for example, the text must read "Found 120 profiles out of 120".
		assertEquals("Found " + total + " profiles out of " + total, text(all.getView(), R.id.found_str).replaceAll("\\s+", " "));
		// The expected total is passed in so that scrolling can go on page by page until every
		// user is listed.
		scrollToEnd(list, total);
	}

	@Test
	public void listsMyBatchMatesAndFiltersThemByName() throws Exception {
		AlumniDirectory directory = openDirectory();
		// Tab index 1 is the batch-mates tab.
		tab(directory, 1);
		BatchMateFragment batch = fragment(directory, BatchMateFragment.class);
		RecyclerView list = batch.getView().findViewById(R.id.alumCat);
		int mates = count("SELECT COUNT(*) FROM users WHERE year = '2010' AND user_id <> 1");
		// Batch-mates are the year-2010 users other than user 1. With 45 of them the wait is for
		// 30 rows; with 12, it is for 12.
		waitFor(() -> shown(list) == Math.min(30, mates));
		assertEquals("Total Batch Mates : ", text(batch.getView(), R.id.textView1));
		assertEquals(String.valueOf(mates), text(batch.getView(), R.id.tot_alum));

		// Every page is scrolled in before searching, because the seeded batch-mate's row may lie
		// past the first 30.
		scrollToEnd(list, mates);
		// The seeded batch-mate's row must carry the combined year and degree text "2010 - BTECH".
		assertNotNull(find(rowOf(list, "Vikram Singh"), "2010 - BTECH"));

		// The name filter narrows the rows shown to the batch-mates whose name has the text.
		String first = row("SELECT CONCAT(fname, ' ', lname) AS name FROM users WHERE year = '2010' AND user_id <> 1"
				+ " ORDER BY LOWER(CONCAT(fname, ' ', lname)), user_id LIMIT 1").optString("name").toLowerCase();
		// The filter field takes part only after the filter icon is clicked. Taking the
		// alphabetically first full name guarantees at least one match. Because both the typed
		// text and the SQL names are lower-cased, the expected count assumes a case-insensitive
		// substring match.
		batch.getView().findViewById(R.id.filterImage).performClick();
		((EditText) batch.getView().findViewById(R.id.filterText)).setText(first);
		// The row count is compared right after setText, with no wait. Filtering must therefore
		// act at once on rows already loaded, which is why every page was scrolled in above.
		assertEquals(count("SELECT COUNT(*) FROM users WHERE year = '2010' AND user_id <> 1"
				+ " AND LOWER(CONCAT(fname, ' ', lname)) LIKE ?", "%" + first + "%"), shown(list));
	}

	@Test
	public void listsMyClassmates() throws Exception {
		AlumniDirectory directory = openDirectory();
		// Tab index 2 lists classmates, who share the batch year and also the degree and course.
		tab(directory, 2);
		ClassmateFragment classmates = fragment(directory, ClassmateFragment.class);
		RecyclerView list = classmates.getView().findViewById(R.id.alumCat);
		int mates = count("SELECT COUNT(*) FROM users WHERE year = '2010' AND degree = 'BTECH'"
				+ " AND course = 'Computer Science' AND user_id <> 1");
		// As on the batch tab, at most 30 rows are expected before any scrolling.
		waitFor(() -> shown(list) == Math.min(30, mates));
		assertEquals("Total Class Mates : ", text(classmates.getView(), R.id.textView1));
		assertEquals(String.valueOf(mates), text(classmates.getView(), R.id.tot_alum));
	}

	@Test
	public void listsAlumniAtMyCurrentLocation() throws Exception {
		AlumniDirectory directory = openDirectory();
		// Tab index 3 lists alumni in user 1's current city.
		tab(directory, 3);
		CurrentLocation location = fragment(directory, CurrentLocation.class);
		RecyclerView list = location.getView().findViewById(R.id.alumCat);
		int near = count("SELECT COUNT(*) FROM users WHERE city = 'Bengaluru' AND user_id <> 1");
		waitFor(() -> shown(list) == Math.min(30, near));
		assertEquals(String.valueOf(near), text(location.getView(), R.id.tot_alum));
		// A location row shows city, state and country joined with commas.
		assertNotNull(find(rowOf(list, "Arjun Mehta"), "Bengaluru, Karnataka, India"));

		// typing in the filter after a load that reached no server filters nothing
		withoutServer(() -> {
			AlumniDirectory offline = openDirectory();
			tab(offline, 3);
			// The condition is already true, so this call waits on no rows. No assertion follows
			// the setText, so this step passes as long as typing into the filter after a failed
			// load raises no error.
			waitFor(() -> true);
			((EditText) fragment(offline, CurrentLocation.class).getView().findViewById(R.id.filterText)).setText("Arjun");
		});
	}
}
