/*
 * Robolectric tests of the Feeds fragment: paging by scrolling, pull to refresh, the topic,
 * community, sort, batch and house filters, liking, deleting and reporting posts. The helpers
 * rows, count and row read the fragment's RecyclerView. Since count returns 0 before an adapter is
 * set, waits built on it may start before the first load. Each test logs in, opens the feed with
 * openFeeds and waits on the rows, because every load ends asynchronously.
 */
package com.ixnerex.feeds;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.alumbook.CommunitySearchResult;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ReportListSections;
import com.ixnerex.fragments.Feeds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends FeedsTestBase {

	@Before
	public void setUp() {
		login();
	}

	static RecyclerView rows(Feeds feeds) {
		return feeds.getView().findViewById(R.id.recyclerView);
	}

	static int count(Feeds feeds) {
		RecyclerView list = rows(feeds);
		// Returns 0 until an adapter is set, so a wait can poll safely from the moment the
		// fragment opens.
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	@Test
	public void browsesPagesAndRefreshesThePublicFeed() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		// The first page holds 6 posts, and the 2010 dinner post is not among them.
		waitFor(() -> count(feeds) == 6);
		View list = rows(feeds);
		assertNotNull(findShown(list, "Visited the campus last weekend, the library is new."));
		assertNull(findShown(list, "Batch 2010 dinner on Friday."));

		NestedScrollView scroll = feeds.getView().findViewById(R.id.scroll);
		// Scrolling far past the content's end reaches the bottom, which asks for the next page.
		scroll.scrollTo(0, 100000);
		waitFor(() -> count(feeds) > 6);
		assertNotNull(findShown(rows(feeds), "Who is coming to the 2010 batch reunion?"));

		SwipeRefreshLayout swipe = feeds.getView().findViewById(R.id.swipeToRefresh);
		// A refresh reloads from the first page, so the count drops back to 6.
		refresher(swipe).onRefresh();
		waitFor(() -> count(feeds) == 6);
	}

	@Test
	public void aPageLoadChangesTheRowsOnlyOnTheUiThread() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> count(feeds) == 6);
		NestedScrollView scroll = feeds.getView().findViewById(R.id.scroll);
		// the page load's background step runs to its end while the main looper stands still
		backgroundOnly(() -> scroll.scrollTo(0, 100000));
		// The background step has finished but the main looper has not run, so the progress bar
		// shows and the adapter still holds 6 rows; the rows change only once the looper delivers
		// them.
		assertEquals(View.VISIBLE, feeds.getView().findViewById(R.id.progressBar).getVisibility());
		assertEquals(6, count(feeds));
		waitFor(() -> count(feeds) > 6);
	}

	/** The feed row that shows text, or null. */
	static View row(Feeds feeds, String text) {
		RecyclerView list = rows(feeds);
		// Only laid-out children are searched; a row outside them yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findShown(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void filtersByTopicCommunityAndSort() {
		Feeds feeds = openFeeds(new Intent());
		RecyclerView topics = feeds.getView().findViewById(R.id.horizontalRecycler);
		// The topic holder at position 0 must be bound before its card can be clicked.
		waitFor(() -> count(feeds) >= 6 && topics.getAdapter() != null && topics.findViewHolderForAdapterPosition(0) != null);
		// Topic 1, Careers.
		topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardimage).performClick();
		waitFor(() -> row(feeds, "Our team in Mumbai is hiring, ping me.") != null);
		// The chosen topic shows only its posts; rel2 is the filter bar, and its change control
		// clears the topic so the campus post returns.
		assertNull(row(feeds, "Visited the campus last weekend, the library is new."));
		assertEquals(View.VISIBLE, feeds.getView().findViewById(R.id.rel2).getVisibility());
		feeds.getView().findViewById(R.id.change).performClick();
		waitFor(() -> row(feeds, "Visited the campus last weekend, the library is new.") != null);

		feeds.getView().findViewById(R.id.filterType).performClick();
		CommunitySearchResult picker = next(feeds.getActivity(), CommunitySearchResult.class);
		ListView communities = picker.findViewById(R.id.listSearch);
		waitFor(() -> communities.getAdapter() != null && communities.getAdapter().getCount() == 4);
		// Position 3 is the last of the four listed communities; the picker starts a new feed
		// screen, which is opened from that intent.
		communities.performItemClick(null, 3, 3);
		Feeds filtered = openFeeds(shadowOf(picker).getNextStartedActivity());
		// That community has 2 posts: the default order puts the mentors post first, trending puts
		// the hostel post first.
		waitFor(() -> count(filtered) == 2);
		assertEquals("Photography Club", ((TextView) filtered.getView().findViewById(R.id.filterText)).getText().toString());
		assertNotNull(findShown(rows(filtered).getChildAt(0), "Looking for mentors in finance."));
		filtered.getView().findViewById(R.id.trendingLayout).performClick();
		waitFor(() -> findShown(rows(filtered).getChildAt(0), "Old hostel photos from the 2012 fest \uD83D\uDE04") != null);
	}

	@Test
	public void showsTheBatchAndTheHouseFeed() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> count(feeds) >= 6);
		feeds.getView().findViewById(R.id.batchFeeds).performClick();
		waitFor(() -> row(feeds, "Batch 2010 dinner on Friday.") != null);
		// The batch tab shows only posts of the user's batch, so the 2012 trek and public posts
		// are absent.
		assertNull(row(feeds, "2012 batch trek in March."));
		assertNull(row(feeds, "Visited the campus last weekend, the library is new."));
		// pull to refresh on the batch tab reloads the batch feed
		refresher(feeds.getView().findViewById(R.id.swipeToRefresh)).onRefresh();
		// Waits for the loading dialog to close before checking that the refresh kept the batch
		// filter.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(row(feeds, "Batch 2010 dinner on Friday."));
		assertNull(row(feeds, "Visited the campus last weekend, the library is new."));
		feeds.getView().findViewById(R.id.houseFeeds).performClick();
		waitFor(() -> row(feeds, "BTech house quiz night.") != null);
		assertNull(row(feeds, "MBA house meetup in Pune."));
		assertNull(row(feeds, "Batch 2010 dinner on Friday."));
	}

	@Test
	public void likesAndUnlikesAPost() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		String text = "Worth reading before your next interview.";
		waitFor(() -> row(feeds, text) != null);
		// The count reads as "N Likes" and is parsed so the test holds for any stored count: "4
		// Likes" gives 4, and after the like "5 Likes" is expected.
		int likes = Integer.parseInt(text(row(feeds, text), R.id.likeCountnew).replace(" Likes", ""));
		row(feeds, text).findViewById(R.id.centerLayout).performClick();
		waitFor(() -> text(row(feeds, text), R.id.likeCountnew).equals((likes + 1) + " Likes"));
		// Post 7 is the one whose text is in text.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE user_id = 1 AND item_type = 'post' AND item_id = 7"));
		row(feeds, text).findViewById(R.id.centerLayout).performClick();
		waitFor(() -> text(row(feeds, text), R.id.likeCountnew).equals(likes + " Likes"));
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM likes WHERE user_id = 1 AND item_type = 'post' AND item_id = 7"));
	}

	@Test
	public void deletesOwnPost() throws Exception {
		// The inserted post belongs to user 1, which is the user the feed is opened for, so its
		// menu offers Delete; the id is kept for the final check.
		long id = server.db.insert("INSERT INTO posts (user_id, post_content) VALUES (1, 'Selling my old drafter.')");
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> row(feeds, "Selling my old drafter.") != null);
		row(feeds, "Selling my old drafter.").findViewById(R.id.menuIcon).performClick();
		chooseFromMenu("Delete");
		// Delete asks for confirmation; ok sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> row(feeds, "Selling my old drafter.") == null && "Post deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM posts WHERE id = ?", id));
	}

	@Test
	public void reportsAPostWithAReasonAndNeedsItsText() throws Exception {
		Feeds feeds = openFeeds(new Intent());
		String text = "Visited the campus last weekend, the library is new.";
		waitFor(() -> row(feeds, text) != null);
		row(feeds, text).findViewById(R.id.menuIcon).performClick();
		chooseFromMenu("Report");
		ReportListSections report = next(feeds.getActivity(), ReportListSections.class);
		assertEquals("Report post", ((TextView) report.findViewById(R.id.title)).getText().toString());
		// With cat3 chosen and no text, the send is refused and the screen stays open.
		report.findViewById(R.id.cat3).performClick();
		report.findViewById(R.id.ver_mob).performClick();
		assertFalse(report.isFinishing());
		((EditText) report.findViewById(R.id.need_des)).setText("Not about the college.");
		report.findViewById(R.id.ver_mob).performClick();
		waitFor(report::isFinishing);
		// A second send with text stores the reason text along with the chosen category.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM reports WHERE user_id = 1 AND item_type = 'post' AND item_id = '8'"
				+ " AND report_type = 'I think the topic or language is offensive' AND reasons = 'Not about the college.'"));
	}
}
