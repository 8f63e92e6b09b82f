/*
 * Robolectric tests of browsing active help requests. They seed requests straight into the server
 * database, open the Help Board or the dashboard's help tab, change the category through the
 * picker screen and follow the intent it sends back to a fresh board. The first test also checks
 * paging: five requests appear at first and the sixth appears after scrolling to the bottom.
 */
package com.ixnerex.needs;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SelectNeedCategory;
import com.ixnerex.fragments.ActiveNeeds;
import com.ixnerex.fragments.OneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Active help requests by category, with paging: from the drawer's Help Board and the dashboard's tab. */
public class BrowseNeedsTest extends NeedsTestBase {

	@Test
	public void helpBoardListsActiveRequestsOfTheChosenCategoryPageByPage() throws Exception {
		// Six open mentoring requests, one internship and one closed mentoring request leave seven
		// active ones, so a first page of five leaves some out and the category filter has
		// something to drop.
		for (int i = 1; i <= 6; i++) {
			need(2, "mentoring", "Mentoring", "Mentor wanted " + i, false);
		}
		need(3, "internship", "Internship", "Summer internship", false);
		need(2, "mentoring", "Mentoring", "Closed mentoring", true);
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "0")).setup().get();
		RecyclerView list = fragment(board, ActiveNeeds.class).getView().findViewById(R.id.act_need_list);
		waitFor(() -> shown(list) == 5);
		// The internship was inserted last and heads the list, so requests come newest first. The
		// closed request never counts among the active ones.
		assertEquals("Internship", ((TextView) list.getChildAt(0).findViewById(R.id.need_tit)).getText().toString());

		drain(board);
		fragment(board, ActiveNeeds.class).getView().findViewById(R.id.catText).performClick();
		SelectNeedCategory picker = Robolectric.buildActivity(SelectNeedCategory.class, started(board, SelectNeedCategory.class)).setup().get();
		ListView categories = picker.findViewById(R.id.listSearch);
		// Position 3 of the picker is the category the board then shows as Mentoring. The
		// answering intent keeps needTab 0, so the board reopens on the active tab.
		categories.performItemClick(null, 3, 3);
		Intent again = started(picker, AlumniNeeds.class);
		assertEquals("0", again.getStringExtra("needTab"));

		AlumniNeeds filtered = Robolectric.buildActivity(AlumniNeeds.class, again).setup().get();
		ActiveNeeds active = fragment(filtered, ActiveNeeds.class);
		RecyclerView mentoring = active.getView().findViewById(R.id.act_need_list);
		waitFor(() -> shown(mentoring) == 5);
		assertEquals("Mentoring", ((TextView) active.getView().findViewById(R.id.catText)).getText().toString());
		// Within the category the newest come first: requests 6 down to 2 fill the first page, and
		// the closed mentoring request is left out.
		assertEquals("Mentor wanted 6|Mentor wanted 5|Mentor wanted 4|Mentor wanted 3|Mentor wanted 2", rows(mentoring, R.id.need_des));
		((NestedScrollView) active.getView().findViewById(R.id.scroll)).scrollTo(0, 100000);
		// Scrolling the enclosing NestedScrollView to its end loads the next page, which holds
		// only the oldest request and brings the total to six.
		waitFor(() -> shown(mentoring) == 6);
		waitFor(() -> mentoring.getChildCount() == 6);
		assertEquals("Mentor wanted 1", ((TextView) mentoring.getChildAt(5).findViewById(R.id.need_des)).getText().toString());
	}

	@Test
	public void dashboardHelpBoardTabFiltersByCategory() throws Exception {
		need(2, "mentoring", "Mentoring", "Mentor wanted", false);
		need(3, "internship", "Internship", "Summer internship", false);
		login(1);
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		((TabLayout) home.findViewById(R.id.tabs)).getTabAt(2).select();
		// Tab 2 of the dashboard hosts the help board's list, with both seeded requests shown
		// under the All filter.
		RecyclerView list = fragment(home, OneFragment.class).getView().findViewById(R.id.act_need_list);
		waitFor(() -> shown(list) == 2);

		drain(home);
		fragment(home, OneFragment.class).getView().findViewById(R.id.catText).performClick();
		SelectNeedCategory picker = Robolectric.buildActivity(SelectNeedCategory.class, started(home, SelectNeedCategory.class)).setup().get();
		((ListView) picker.findViewById(R.id.listSearch)).performItemClick(null, 2, 2);
		// Position 2 of the picker leads to the Internship category, and the dashboard reopens on
		// the same tab, 2.
		HomeDashboardActivity again = Robolectric.buildActivity(HomeDashboardActivity.class, started(picker, HomeDashboardActivity.class)).setup().get();
		assertEquals(2, ((TabLayout) again.findViewById(R.id.tabs)).getSelectedTabPosition());
		OneFragment board = fragment(again, OneFragment.class);
		RecyclerView internships = board.getView().findViewById(R.id.act_need_list);
		waitFor(() -> shown(internships) == 1 && internships.getChildCount() == 1);
		assertEquals("Summer internship", rows(internships, R.id.need_des));
		assertEquals("Internship", ((TextView) board.getView().findViewById(R.id.catText)).getText().toString());
	}
}
