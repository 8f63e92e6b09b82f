/*
 * Shared setup for the Help Board tests. Before each test the request tables are emptied and the
 * static category filters are reset, and after each test the filters are reset again. need and
 * reply insert rows straight into the server database, and pickFromPopup clicks an entry of the
 * popup menu shown last.
 */
package com.ixnerex.needs;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.fragments.OneFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * The Help Board's tests: each starts from an empty board (the seeded requests removed) and a
 * logged-in alumnus of the seed (1 Asha, 2 Vikram, 3 Meera), with the preferences Login stores.
 */
public abstract class NeedsTestBase extends AppTest {

	@Before
	public void emptyBoard() throws Exception {
		// The tables that refer to requests are cleared before needs itself.
		for (String table : new String[]{"need_reports", "need_views", "need_follows", "need_replies", "needs"}) {
			server.db.execute("DELETE FROM " + table);
		}
		allCategories();
	}

	/** The category filters are static: each test starts and leaves them at "All". */
	@After
	public void allCategories() {
		AlumniNeeds.categoryStr0 = " ";
		AlumniNeeds.categoryStr1 = " ";
		AlumniNeeds.categoryStr2 = " ";
		AlumniNeeds.categoryStr3 = " ";
		AlumniNeeds.categoryStr4 = " ";
		OneFragment.catString = " ";
	}

	/** A request as postneed.php stores it; returns its id. */
	public static int need(int userId, String slug, String title, String content, boolean completed) throws Exception {
		// completed is stored as the string '1' or '0'. completed_on gets the current time only
		// for a completed request and stays NULL otherwise. The id returned by insert is narrowed
		// to int.
		return (int) server.db.insert("INSERT INTO needs (need_token, user_id, category_name, category, content, completed,"
				+ " completed_on) VALUES ('t', ?, ?, ?, ?, ?, " + (completed ? "CURRENT_TIMESTAMP" : "NULL") + ")",
				userId, slug, title, content, completed ? "1" : "0");
	}

	static int reply(int needId, int userId, String text) throws Exception {
		return (int) server.db.insert("INSERT INTO need_replies (need_id, user_id, reply) VALUES (?, ?, ?)", needId, userId, text);
	}

	/** Picks an item of the popup menu (androidx PopupMenu) that the app has just shown. */
	static void pickFromPopup(String title) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(WindowManager.class))).getViews();
		// The last view added to the window manager is the popup just shown, and its item list is
		// taken from it.
		ListView items = findList(windows.get(windows.size() - 1));
		assertNotNull("no popup menu shown", items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are matched on their exact text. The first match is clicked, with its position
			// also passed as the id.
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
