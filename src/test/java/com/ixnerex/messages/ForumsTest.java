/*
 * Drives the forums screens end to end under Robolectric: each test logs in as its own alumnus,
 * opens ForumsActivity as the drawer does, then pages the community grid, filters it by topic,
 * joins and leaves, or searches, waiting on the UI before checking it and the community membership
 * rows stored on the server side. Paging is triggered by scrolling the NestedScrollView past its
 * content; the main looper is idled briefly before such scrolls. Topic screens are reached both
 * from the strip on the forums screen and from TopicsList, and a topic picked there reopens
 * ForumsActivity filtered.
 */
package com.ixnerex.messages;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.ForumsActivity;
import com.ixnerex.alumbook.ForumsSearchResult;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.TopicsList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Forums: communities by topic, joining and leaving, the topics list and search. */
public class ForumsTest extends MessagesTestBase {

	/** The forums screen as the dashboard's drawer opens it. */
	static ForumsActivity openForums() {
		// The "forums" extra is "0" for this entry.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumsActivity.class).putExtra("forums", "0");
		return Robolectric.buildActivity(ForumsActivity.class, intent).setup().get();
	}

	@Test
	public void browsesCommunitiesPageByPageAndByTopic() {
		login(21);
		ForumsActivity forums = openForums();
		RecyclerView grid = grid(forums);
		RecyclerView topics = forums.findViewById(R.id.recyclerView);
		// The first page shows six communities, and the topic strip three topics.
		waitFor(() -> shown(grid) == 6);
		assertEquals(3, shown(topics));

		NestedScrollView scroll = forums.findViewById(R.id.scroll);
		// Advances the paused main looper's clock by 100 ms, running any tasks due by then, before
		// the scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		scroll.scrollTo(0, 100000);
		waitFor(() -> shown(grid) == 8);

		// Picking the third topic narrows the grid to that topic's two communities.
		row(topics, 2).findViewById(R.id.cardimage).performClick();
		waitFor(() -> shown(grid) == 2);
		assertEquals("Founders Forum", text(row(grid, 0), R.id.title));
		assertEquals("Angel Investors Network", text(row(grid, 1), R.id.title));
		// rel2 appears only while a topic filter is on.
		assertEquals(View.VISIBLE, forums.findViewById(R.id.rel2).getVisibility());

		// change clears the topic filter, bringing back the first page of six.
		forums.findViewById(R.id.change).performClick();
		waitFor(() -> shown(grid) == 6);
		// Back to the top, then idle and bottom again, so the scroll to the end registers anew.
		scroll.scrollTo(0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		scroll.scrollTo(0, 100000);
		waitFor(() -> shown(grid) == 8);
		// The eighth card is a community seen under the topic filter, so unfiltered paging reaches
		// it too.
		assertEquals("Angel Investors Network", text(row(grid, 7), R.id.title));
	}

	@Test
	public void joinsAndLeavesACommunityWhichShowsInTheSubscriptions() throws Exception {
		login(22);
		ForumsActivity forums = openForums();
		RecyclerView grid = grid(forums);
		waitFor(() -> shown(grid) == 6);
		TextView join = card(grid, "Interview Prep Circle").findViewById(R.id.join);
		assertEquals("JOIN", join.getText().toString());
		join.performClick();
		waitFor(() -> "You have joined the community".equals(toast()));
		assertEquals("MEMBER", ((TextView) card(grid, "Interview Prep Circle").findViewById(R.id.join)).getText().toString());
		// Counts by the community's title through a join, since only the title is known here.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM community_members m JOIN communities c ON c.community_id = m.community_id"
				+ " WHERE m.user_id = 22 AND c.title = 'Interview Prep Circle'"));

		((TextView) card(grid, "Interview Prep Circle").findViewById(R.id.join)).performClick();
		// Leaving asks for confirmation first.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure to exit the community?", ((TextView) confirm.findViewById(R.id.cancelRequestText)).getText().toString());
		confirm.findViewById(R.id.ok).performClick();
		waitFor(() -> "You have left the community".equals(toast()));
		assertEquals("JOIN", ((TextView) card(grid, "Interview Prep Circle").findViewById(R.id.join)).getText().toString());
		// Counts all of this alumnus's memberships, which holds because this alumnus joined
		// nothing else.
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM community_members WHERE user_id = 22"));
	}

	@Test
	public void picksATopicFromTheFullList() {
		login(23);
		ForumsActivity forums = openForums();
		RecyclerView strip = forums.findViewById(R.id.recyclerView);
		waitFor(() -> shown(grid(forums)) == 6);
		// The plus icon on a strip topic only starts TopicsList with type "forums"; that screen is
		// not built here.
		row(strip, 0).findViewById(R.id.plusIcon).performClick();
		assertEquals("forums", started(forums, TopicsList.class).getStringExtra("type"));

		// The search icon opens the same topic list, built here so a topic can be picked.
		forums.findViewById(R.id.searchImage).performClick();
		TopicsList list = next(forums, TopicsList.class);
		RecyclerView topics = list.findViewById(R.id.recyler);
		waitFor(() -> shown(topics) == 3);
		View campus = row(topics, 1);
		assertEquals("Campus Memories", text(campus, R.id.title));
		// Picking a topic's image returns to the forums screen filtered to it.
		campus.findViewById(R.id.gridImage).performClick();

		ForumsActivity filtered = next(list, ForumsActivity.class);
		waitFor(() -> shown(grid(filtered)) == 2);
		// The chosen topic's name shows in the searchtopics view.
		assertEquals("Campus Memories", text(filtered.getWindow().getDecorView(), R.id.searchtopics));
		assertNotNull(card(grid(filtered), "Hostel Reunion 2010"));
		assertNotNull(card(grid(filtered), "Cultural Fest Memories"));
	}

	@Test
	public void searchesCommunitiesAndJoinsFromTheResults() throws Exception {
		login(24);
		ForumsActivity forums = openForums();
		// The report view opens the community search.
		forums.findViewById(R.id.report).performClick();
		ForumsSearchResult search = next(forums, ForumsSearchResult.class);
		search.findViewById(R.id.search).performClick();
		// An empty keyword is refused on the click, before any request.
		assertEquals("Please enter keyword", toast());

		((EditText) search.findViewById(R.id.bell)).setText("data");
		search.findViewById(R.id.search).performClick();
		RecyclerView grid = grid(search);
		waitFor(() -> text(search.getWindow().getDecorView(), R.id.searchKeyword).equals("Showing result for keyword: data"));
		// "data" matches one community.
		assertEquals(1, shown(grid));
		View card = row(grid, 0);
		assertEquals("Data Science Guild", text(card, R.id.title));

		// Joining straight from a search result card.
		card.findViewById(R.id.join).performClick();
		waitFor(() -> "You have joined the community".equals(toast()));
		// The alumnus held no memberships before, so one row means the join was stored.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM community_members WHERE user_id = 24"));
	}
}
