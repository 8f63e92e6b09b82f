/*
 * Tests the Help Board's three remaining tabs. Each is filled from one relation to the logged-in
 * user: closed requests, requests the user follows, and requests the user has replied to. The four
 * seeded requests each fit one tab or none, so every list shows exactly one row. Picking a
 * category from the Closed tab then empties that tab.
 */
package com.ixnerex.needs;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectNeedCategory;
import com.ixnerex.fragments.FiveFragment;
import com.ixnerex.fragments.FourFragment;
import com.ixnerex.fragments.ThreeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The Closed, Following and Responded-to tabs of the Help Board. */
public class NeedListsTest extends NeedsTestBase {

	@Test
	public void closedFollowedAndRespondedToTabsListTheirRequests() throws Exception {
		int followed = need(2, "mentoring", "Mentoring", "Followed request", false);
		// The follow is seeded straight into need_follows rather than made through the app.
		server.db.insert("INSERT INTO need_follows (need_id, user_id) VALUES (?, 1)", followed);
		int answered = need(3, "internship", "Internship", "Answered request", false);
		reply(answered, 1, "Apply at the incubator");
		need(2, "others", "Others", "Closed request", true);
		// This request is open, not followed and not answered by user 1, so it belongs to no tab
		// here.
		need(3, "others", "Others", "Untouched request", false);
		login(1);
		// needTab 2 opens the board on the Closed tab. The Following and Responded-to fragments
		// are read from the same board.
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "2")).setup().get();
		RecyclerView closed = fragment(board, ThreeFragment.class).getView().findViewById(R.id.act_need_list);
		RecyclerView following = fragment(board, FourFragment.class).getView().findViewById(R.id.act_need_list);
		RecyclerView responded = fragment(board, FiveFragment.class).getView().findViewById(R.id.act_need_list);
		waitFor(() -> closed.getChildCount() == 1 && following.getChildCount() == 1 && responded.getChildCount() == 1);
		assertEquals("Closed request", rows(closed, R.id.need_des));
		assertEquals("Followed request", rows(following, R.id.need_des));
		assertEquals("Answered request", rows(responded, R.id.need_des));

		drain(board);
		fragment(board, ThreeFragment.class).getView().findViewById(R.id.catText).performClick();
		Intent pick = started(board, SelectNeedCategory.class);
		// The picker is told which tab asked, so its answer can bring the board back to that tab.
		assertEquals("2", pick.getStringExtra("needTab"));
		SelectNeedCategory picker = Robolectric.buildActivity(SelectNeedCategory.class, pick).setup().get();
		((ListView) picker.findViewById(R.id.listSearch)).performItemClick(null, 3, 3);
		AlumniNeeds again = Robolectric.buildActivity(AlumniNeeds.class, started(picker, AlumniNeeds.class)).setup().get();
		View empty = fragment(again, ThreeFragment.class).getView().findViewById(R.id.list_empty);
		// The only closed request is in Others, so the category picked at position 3 leaves the
		// closed list empty and makes its empty view visible.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, shown(fragment(again, ThreeFragment.class).getView().findViewById(R.id.act_need_list)));
	}
}
