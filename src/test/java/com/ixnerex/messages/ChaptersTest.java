/*
 * Robolectric tests of the chapter screens: the paged grid with join and leave, keyword search,
 * the details tabs, paging through members, and filtering office bearers. openChapters builds
 * ChapterActivity directly. openDetails writes chapter_id_details to the "app" preferences and
 * passes the tab in commentnavigation before building ChapterDetails, so the preference is in
 * place when setup runs. Each test logs in with its own user id, and the membership counts are
 * filtered by that id.
 */
package com.ixnerex.messages;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.ChapterActivity;
import com.ixnerex.alumbook.ChapterDetails;
import com.ixnerex.alumbook.ChapterSearchResult;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.fragments.AboutChapter;
import com.ixnerex.fragments.MembersFragment;
import com.ixnerex.fragments.OfficeBearers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chapters: the list, joining and leaving, search, details, members and office bearers. */
public class ChaptersTest extends MessagesTestBase {

	/** The chapters screen as the dashboard's drawer opens it. */
	static ChapterActivity openChapters() {
		return Robolectric.buildActivity(ChapterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)).setup().get();
	}

	/** The details of a chapter on one of its tabs, as a chapter card opens them. */
	static ChapterDetails openDetails(int chapterId, String tab) {
		// commit writes the preference synchronously, so it is stored before the activity reads it
		// during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
				.putString("chapter_id_details", String.valueOf(chapterId)).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterDetails.class)
				.putExtra("backNav", "activity").putExtra("commentnavigation", tab);
		return Robolectric.buildActivity(ChapterDetails.class, intent).setup().get();
	}

	@Test
	public void browsesChaptersPageByPageThenJoinsAndLeavesOne() throws Exception {
		login(25);
		ChapterActivity chapters = openChapters();
		RecyclerView grid = grid(chapters);
		// The first page shows 6 chapter cards.
		waitFor(() -> shown(grid) == 6);
		// a second scroll to the bottom while the page loads asks for no other
		NestedScrollView scroll = chapters.findViewById(R.id.scroll);
		// Down, up and down again: the second bottom reach comes while the first page load is
		// pending, and the grid must end with exactly 8 cards, one page added once.
		scroll.scrollTo(0, 100000);
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		waitFor(() -> shown(grid) >= 8);
		assertEquals(8, shown(grid));

		TextView join = card(grid, "Chennai Chapter").findViewById(R.id.join);
		assertEquals("JOIN", join.getText().toString());
		// Joining turns the label to MEMBER and stores a membership of user 25 in chapter 3.
		join.performClick();
		waitFor(() -> "You have joined the chapter".equals(toast()));
		assertEquals("MEMBER", ((TextView) card(grid, "Chennai Chapter").findViewById(R.id.join)).getText().toString());
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM chapter_members WHERE user_id = 25 AND chapter_id = 3"));

		((TextView) card(grid, "Chennai Chapter").findViewById(R.id.join)).performClick();
		// Tapping the label of a joined chapter asks for confirmation; ok leaves it.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "You have left the chapter".equals(toast()));
		assertEquals("JOIN", ((TextView) card(grid, "Chennai Chapter").findViewById(R.id.join)).getText().toString());
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM chapter_members WHERE user_id = 25 AND chapter_id = 3"));

		// a pull to refresh changes the cards only when its answer is shown
		backgroundOnly(refresher(chapters.findViewById(R.id.swipeToRefresh))::onRefresh);
		// After only the background work has run the grid still shows 8 cards; the refreshed first
		// page of 6 appears once the main looper runs.
		assertEquals(8, shown(grid));
		waitFor(() -> shown(grid) == 6);
	}

	@Test
	public void searchesChapters() {
		login(26);
		ChapterActivity chapters = openChapters();
		chapters.findViewById(R.id.report).performClick();
		ChapterSearchResult search = next(chapters, ChapterSearchResult.class);
		search.findViewById(R.id.search).performClick();
		// An empty keyword gives a toast and no search.
		assertEquals("Please enter keyword", toast());

		EditText box = search.findViewById(R.id.bell);
		box.setText("bay");
		search.findViewById(R.id.search).performClick();
		waitFor(() -> text(search.getWindow().getDecorView(), R.id.searchKeyword).equals("Showing result for keyword: bay"));
		assertEquals(1, shown(grid(search)));
		assertEquals("Bay Area Chapter", text(row(grid(search), 0), R.id.title));

		box.setText("atlantis");
		search.findViewById(R.id.search).performClick();
		// A keyword with no match shows the result view and hides rel1.
		waitFor(() -> search.findViewById(R.id.result).getVisibility() == View.VISIBLE);
		assertEquals("Showing result for keyword: atlantis", text(search.getWindow().getDecorView(), R.id.searchKeyword));
		assertEquals(View.GONE, search.findViewById(R.id.rel1).getVisibility());
	}

	@Test
	public void showsChapterDetailsAndJoinsAndLeavesFromThere() {
		login(27);
		ChapterActivity chapters = openChapters();
		waitFor(() -> shown(grid(chapters)) == 6);
		card(grid(chapters), "Mumbai Chapter").findViewById(R.id.relative).performClick();
		ChapterDetails details = next(chapters, ChapterDetails.class);
		View about = fragment(details, AboutChapter.class).getView();
		waitFor(() -> text(about, R.id.title).equals("Mumbai Chapter"));
		assertEquals("The Mumbai alumni network.", text(about, R.id.desc));
		assertEquals("Country: India", text(about, R.id.country));
		assertEquals("City: Mumbai", text(about, R.id.city));
		// The chapter has one member before the user joins.
		assertEquals("1", text(details.getWindow().getDecorView(), R.id.members));

		TextView join = details.findViewById(R.id.joinBtn);
		assertEquals("JOIN", join.getText().toString());
		join.performClick();
		waitFor(() -> join.getText().toString().equals("MEMBER"));
		assertEquals("You have joined the chapter", toast());

		join.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure to exit the chapter?", ((TextView) confirm.findViewById(R.id.cancelRequestText)).getText().toString());
		confirm.findViewById(R.id.ok).performClick();
		waitFor(() -> join.getText().toString().equals("JOIN"));
		assertEquals("You have left the chapter", toast());
	}

	@Test
	public void pagesThroughTheMembersOfAChapter() throws Exception {
		// Adds users 4 to 38, 35 members in all, to chapter 4.
		server.db.update("INSERT INTO chapter_members (chapter_id, user_id) SELECT 4, user_id FROM users WHERE user_id BETWEEN 4 AND 38");
		login(1);
		ChapterDetails details = openDetails(4, "2");
		RecyclerView members = fragment(details, MembersFragment.class).getView().findViewById(R.id.alumCat);
		// Members come in pages of 30: 30 rows first, then 35 after dragging to the end.
		waitFor(() -> shown(members) == 30);
		row(members, 29);
		dragToEnd(members);
		waitFor(() -> shown(members) == 35);

		// With 65 members, a second opening pages from page 2 again, then on to page 3, each row once.
		server.db.update("INSERT INTO users (fname, lname, year, degree) SELECT 'Delhi', CONCAT('Member ', X), '2010', 'B.Tech'"
				+ " FROM SYSTEM_RANGE(1, 30)");
		server.db.update("INSERT INTO chapter_members (chapter_id, user_id) SELECT 4, user_id FROM users WHERE fname = 'Delhi'");
		int total = server.db.count("SELECT COUNT(*) FROM chapter_members WHERE chapter_id = 4");
		View again = fragment(openDetails(4, "2"), MembersFragment.class).getView();
		RecyclerView list = again.findViewById(R.id.alumCat);
		waitFor(() -> shown(list) == 30);
		// Each page adds up to 30 rows: after page 2 it expects 60, and after page 3 it expects
		// min(90, 65) = 65.
		for (int page = 2; page <= 3; page++) {
			row(list, shown(list) - 1);
			dragToEnd(list);
			// The progress view hides when the page request has finished.
			waitFor(() -> again.findViewById(R.id.progressClass).getVisibility() == View.GONE);
			assertEquals("rows after page " + page, Math.min(30 * page, total), shown(list));
		}
		Set<String> names = new HashSet<>();
		// Every name must be new to the set, so a page added twice fails the test.
		for (int i = 0; i < shown(list); i++) {
			String name = text(row(list, i), R.id.alumni_name_dr);
			assertTrue("shown twice: " + name, names.add(name));
		}
		// Removes all memberships of chapter 4 and the added users.
		server.db.update("DELETE FROM chapter_members WHERE chapter_id = 4");
		server.db.update("DELETE FROM users WHERE fname = 'Delhi'");
	}

	@Test
	public void filtersOfficeBearersAndMessagesOne() throws Exception {
		login(28);
		ChapterDetails details = openDetails(1, "1");
		View bearers = fragment(details, OfficeBearers.class).getView();
		RecyclerView list = bearers.findViewById(R.id.alumCat);
		waitFor(() -> shown(list) == 2);
		// filterImage opens the filter box, and typing "vik" narrows the list to one bearer.
		bearers.findViewById(R.id.filterImage).performClick();
		((EditText) bearers.findViewById(R.id.filterText)).setText("vik");
		waitFor(() -> shown(list) == 1);
		View vikram = row(list, 0);
		assertEquals(View.VISIBLE, vikram.findViewById(R.id.message).getVisibility());
		vikram.findViewById(R.id.message).performClick();
		Intent message = started(details, SampleMessageInnerList.class);
		// The message screen gets this bearer's id, "2", as its id extra.
		assertEquals("2", message.getStringExtra("id"));
	}
}
