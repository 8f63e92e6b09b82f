/*
 * Covers writing, refusing and editing posts through GeneralPostActivity and EditPostDetails, then
 * checks the feed rows and the posts tables. The link test runs its own small HTTP server, which
 * answers every path with one fixed HTML page so the link screen can fetch a preview from it. That
 * server is stopped in finally whether or not the test passes. Results return to the dashboard
 * through the intent each editor starts, which openFeeds turns into a new feed to inspect.
 */
package com.ixnerex.feeds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.CommunitySearchResult;
import com.ixnerex.alumbook.EditPostDetails;
import com.ixnerex.alumbook.GeneralPostActivity;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.LinkedScreen;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.Feeds;
import com.ixnerex.helpers.Utils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends FeedsTestBase {

	@Before
	public void setUp() {
		login();
	}

	@Test
	public void writesAPostWithPhotoCommunityTopicAndLink() throws Exception {
		// A web page for the link preview, as any site would serve it.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same page. Its title and og tags are what the preview reads, and
		// og:image points to hostel1.png under Utils.srcImg.
		site.createContext("/", exchange -> {
			byte[] page = ("<html><head><title>Founders night 2024</title><meta name=\"description\" content=\"Talks and demos\">"
					+ "<meta property=\"og:site_name\" content=\"Alumni News\"><meta property=\"og:image\" content=\""
					+ Utils.srcImg + "hostel1.png\"></head><body></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			// The length sent is the page's byte count, not its character count.
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		site.start();
		String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/founders-night";
		try {
			Feeds feeds = openFeeds(new Intent());
			feeds.getView().findViewById(R.id.floatting_btn).performClick();
			GeneralPostActivity post = next(feeds.getActivity(), GeneralPostActivity.class);
			((EditText) post.findViewById(R.id.postTitle)).setText("Startup meetup");
			((EditText) post.findViewById(R.id.postContent)).setText("Founders meet on Saturday at the campus.");

			post.findViewById(R.id.filterSub).performClick();
			CommunitySearchResult picker = next(post, CommunitySearchResult.class);
			ListView communities = picker.findViewById(R.id.listSearch);
			waitFor(() -> communities.getAdapter() != null && communities.getAdapter().getCount() == 2);
			// Two communities are offered. Position 0 shows on the filterSub label and is stored
			// as community_id 1.
			communities.performItemClick(null, 0, 0);
			assertEquals("Bengaluru Chapter", ((TextView) post.findViewById(R.id.filterSub)).getText().toString());

			RecyclerView topics = post.findViewById(R.id.recyclerViewForum);
			// Position 2 of the topic list is stored as topic_id 3, one more than the position, as
			// the asserts below show.
			waitFor(() -> topics.getAdapter() != null && topics.findViewHolderForAdapterPosition(2) != null);
			topics.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cardimage).performClick();

			Uri photo = Uri.parse("content://media/external/images/media/41");
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
					.registerInputStream(photo, new ByteArrayInputStream(server.db.file("hostel2.png")));
			post.findViewById(R.id.selectImage).performClick();
			// As in the comment tests, the fixture bytes are served for the URI and returned as
			// the picker's result, so the image list holds 1 item.
			shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
			RecyclerView photos = post.findViewById(R.id.imageRecycler);
			waitFor(() -> photos.getAdapter().getItemCount() == 1);

			post.findViewById(R.id.addLink).performClick();
			LinkedScreen linked = next(post, LinkedScreen.class);
			((EditText) linked.findViewById(R.id.enterLink)).setText(link);
			linked.findViewById(R.id.ver_mob).performClick();
			waitFor(linked::isFinishing);
			// After LinkedScreen finishes, the fetched page title shows in title1 on the post
			// screen.
			assertEquals("Founders night 2024", ((TextView) post.findViewById(R.id.title1)).getText().toString());

			post.findViewById(R.id.ver_mob).performClick();
			waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
			Intent back = shadowOf(post).getNextStartedActivity();
			assertEquals(HomeDashboardActivity.class.getName(), back.getComponent().getClassName());
			// Posting starts the dashboard. That intent is rebuilt with openFeeds, and the new
			// post must be row 0 with its link title.
			Feeds feed = openFeeds(back);
			waitFor(() -> FeedsTest.count(feed) > 0
					&& findShown(FeedsTest.rows(feed).getChildAt(0), "Founders meet on Saturday at the campus.") != null);
			assertNotNull(findShown(FeedsTest.rows(feed).getChildAt(0), "Founders night 2024"));

			// The stored row must keep the title, community, topic, link flag and URL, and have
			// one post_images row for the single photo.
			JSONObject stored = server.db.one("SELECT * FROM posts WHERE post_content = 'Founders meet on Saturday at the campus.'");
			assertEquals("Startup meetup", stored.getString("post_title"));
			assertEquals("1", stored.getString("community_id"));
			assertEquals("3", stored.getString("topic_id"));
			assertEquals("1", stored.getString("has_link"));
			assertEquals(link, stored.getString("link_url"));
			assertEquals(1, server.db.count("SELECT COUNT(*) FROM post_images WHERE post_id = ?", stored.getString("id")));
		} finally {
			site.stop(0);
		}
	}

	@Test
	public void refusesAnEmptyPost() {
		Feeds feeds = openFeeds(new Intent());
		feeds.getView().findViewById(R.id.floatting_btn).performClick();
		GeneralPostActivity post = next(feeds.getActivity(), GeneralPostActivity.class);
		post.findViewById(R.id.ver_mob).performClick();
		// With title and content left empty, the post is refused by a toast and no activity
		// starts.
		assertEquals("Please write something to post", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(post).getNextStartedActivity());
	}

	@Test
	public void editsOwnPost() throws Exception {
		// topic_id 1 is set here and checked unchanged after an edit that only changes the
		// content.
		long id = server.db.insert("INSERT INTO posts (user_id, post_title, post_content, topic_id) VALUES (1, 'Books', 'Giving away my old textbooks.', '1')");
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> FeedsTest.row(feeds, "Giving away my old textbooks.") != null);
		FeedsTest.row(feeds, "Giving away my old textbooks.").findViewById(R.id.menuIcon).performClick();
		chooseFromMenu("Edit");
		EditPostDetails edit = next(feeds.getActivity(), EditPostDetails.class);
		EditText title = edit.findViewById(R.id.postTitle);
		// The form fills after the screen opens, so the content is replaced only once the stored
		// title shows.
		waitFor(() -> title.getText().toString().equals("Books"));
		((EditText) edit.findViewById(R.id.postContent)).setText("Textbooks are gone, thanks all.");
		edit.findViewById(R.id.ver_mob).performClick();
		// Saving starts the dashboard, and its intent opens a new feed where the edited text has
		// replaced the old.
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		Feeds feed = openFeeds(shadowOf(edit).getNextStartedActivity());
		waitFor(() -> FeedsTest.row(feed, "Textbooks are gone, thanks all.") != null);
		assertNull(FeedsTest.row(feed, "Giving away my old textbooks."));
		assertEquals("1", server.db.one("SELECT topic_id FROM posts WHERE id = ?", id).getString("topic_id"));
	}
}
