/*
 * Robolectric tests that drive a post's detail page, a post's photos, a photo's comments, a
 * comment's replies and a post's liked-users list through their views. Each test checks both what
 * the screens show and the rows in server.db. The static helpers openCampusPost, openHostelPhotos,
 * openPhotoComments and openReplies each walk there from the feed by clicks. Each helper waits
 * until a known comment or item count is shown, so a test starts from a loaded screen. One test
 * renumbers a comment in the database to make a reload fail, and it puts the number back in a
 * finally block.
 */
package com.ixnerex.feeds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.CommentZoomingImage;
import com.ixnerex.alumbook.FeedImagesComment;
import com.ixnerex.alumbook.FeedListImages;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RepliesActivity;
import com.ixnerex.alumbook.ReportListSections;
import com.ixnerex.alumbook.ZoomBazaarImage;
import com.ixnerex.fragments.Feeds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends FeedsTestBase {

	/**
	 * CAMPUS and HOSTEL are matched against the text shown in feed rows, so each must equal the
	 * stored post content exactly.
	 */
	static final String CAMPUS = "Visited the campus last weekend, the library is new.";
	static final String HOSTEL = "Old hostel photos from the 2012 fest \uD83D\uDE04";

	@Before
	public void setUp() {
		login();
	}

	/** The comment row of list that shows text, or null. */
	static View comment(ListView list, String text) {
		// Only the ListView's current children are searched, so a comment row scrolled out of view
		// is not found and null comes back.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findShown(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Opens the campus post through its comment-count control and returns only once the comment
	 * "Nice, which block?" is listed, so callers can act on comment rows at once.
	 */
	static FeedsDetailsPage openCampusPost() {
		Feeds feeds = openFeeds(new Intent());
		// Feed rows arrive after an asynchronous load; waiting first keeps row() from returning
		// null before the click.
		waitFor(() -> FeedsTest.row(feeds, CAMPUS) != null);
		FeedsTest.row(feeds, CAMPUS).findViewById(R.id.commentCountnew).performClick();
		FeedsDetailsPage details = next(feeds.getActivity(), FeedsDetailsPage.class);
		ListView comments = details.findViewById(R.id.crewList);
		waitFor(() -> comment(comments, "Nice, which block?") != null);
		return details;
	}

	/** The photos of the hostel post, reached from its tile in the feed filtered to its community. */
	static FeedListImages openHostelPhotos() {
		// The communityId is written with commit before the feed opens, so the feed reads it when
		// it loads and shows the hostel post with its image tile.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("communityId", "2").commit();
		Feeds feeds = openFeeds(new Intent());
		// Waits for the tile to be shown as well as the row, since the row can be bound before its
		// image view is made visible.
		waitFor(() -> FeedsTest.row(feeds, HOSTEL) != null && FeedsTest.row(feeds, HOSTEL).findViewById(R.id.sideVerticalImg).isShown());
		FeedsTest.row(feeds, HOSTEL).findViewById(R.id.sideVerticalImg).performClick();
		FeedListImages photos = next(feeds.getActivity(), FeedListImages.class);
		RecyclerView list = photos.findViewById(R.id.recyclerView);
		// Waits for both photos in the adapter and for at least one laid-out child, because
		// callers use getChildAt(0) right away.
		waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
		return photos;
	}

	static FeedImagesComment openPhotoComments() {
		FeedListImages photos = openHostelPhotos();
		RecyclerView list = photos.findViewById(R.id.recyclerView);
		// Clicking the first photo leads to that photo's comments, and the test then waits for the
		// comment "Room 204 back then.".
		list.getChildAt(0).findViewById(R.id.relativeMain).performClick();
		FeedImagesComment photo = next(photos, FeedImagesComment.class);
		waitFor(() -> comment(photo.findViewById(R.id.crewList), "Room 204 back then.") != null);
		return photo;
	}

	@Test
	public void commentsOnAPostThenEditsLikesReportsAndDeletesComments() throws Exception {
		FeedsDetailsPage details = openCampusPost();
		ListView comments = details.findViewById(R.id.crewList);
		// registerInputStream makes the shadow content resolver return the bytes of hostel1.png
		// for this uri, so the picked image can be read.
		Uri photo = Uri.parse("content://media/external/images/media/52");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(photo, new ByteArrayInputStream(server.db.file("hostel1.png")));
		details.findViewById(R.id.selectImage).performClick();
		// Answers the activity that the selectImage click started with RESULT_OK and the uri, as a
		// picker would.
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		((EditText) details.findViewById(R.id.input_comment)).setText("Going there next month.");
		details.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> comment(comments, "Going there next month.") != null);
		// comment_image <> '' proves the attached photo was stored with the comment and not only
		// its text; item 8 is the campus post.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'post' AND item_id = 8 AND user_id = 1"
				+ " AND comment = 'Going there next month.' AND comment_image <> ''"));
		comment(comments, "Going there next month.").findViewById(R.id.commentImage).performClick();
		// The zoom screen must receive the same stored image path in its imagePa1 extra.
		assertEquals(server.db.one("SELECT comment_image FROM comments WHERE comment = 'Going there next month.'").getString("comment_image"),
				started(details, CommentZoomingImage.class).getStringExtra("imagePa1"));

		// The row's secondLayout opens an options dialog; edit copies the text back into the input
		// box, and sending again saves the changed text.
		comment(comments, "Going there next month.").findViewById(R.id.secondLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
		assertEquals("Going there next month.", ((EditText) details.findViewById(R.id.input_comment)).getText().toString());
		((EditText) details.findViewById(R.id.input_comment)).setText("Going there in June.");
		details.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> comment(comments, "Going there in June.") != null);

		// The label turns to Unlike once the server answers; the like is then checked against the
		// comment's own comment_id.
		comment(comments, "Going there in June.").findViewById(R.id.likeText).performClick();
		waitFor(() -> ((TextView) comment(comments, "Going there in June.").findViewById(R.id.likeText)).getText().toString().equals("Unlike"));
		String mine = server.db.one("SELECT comment_id FROM comments WHERE comment = 'Going there in June.'").getString("comment_id");
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'comment' AND item_id = ? AND user_id = 1", mine));

		// "Nice, which block?" belongs to another user, so its dialog hides delete and offers
		// report instead.
		comment(comments, "Nice, which block?").findViewById(R.id.secondLayout).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.delete).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
		ReportListSections report = next(details, ReportListSections.class);
		assertEquals("Report Comment", ((TextView) report.findViewById(R.id.title)).getText().toString());
		// cat2 sets the reason stored as report_type; the SQL doubles the quote in it's.
		report.findViewById(R.id.cat2).performClick();
		((EditText) report.findViewById(R.id.need_des)).setText("Spam link.");
		report.findViewById(R.id.ver_mob).performClick();
		// The report screen finishes after a successful send, so waiting for isFinishing waits for
		// the request.
		waitFor(report::isFinishing);
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM reports WHERE item_type = 'comment' AND item_id = '1'"
				+ " AND report_type = 'I think it''s promotional or spam'"));

		comment(comments, "Going there in June.").findViewById(R.id.secondLayout).performClick();
		// Deleting asks for confirmation; only ok removes the row from the list and from the
		// comments table.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> comment(comments, "Going there in June.") == null);
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM comments WHERE comment_id = ?", mine));
	}

	@Test
	public void refusesAnEmptyComment() {
		FeedsDetailsPage details = openCampusPost();
		// With an empty input the send only shows a toast, which is there right after the click
		// without any wait.
		details.findViewById(R.id.ver_mob).performClick();
		assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsThePhotosLikesThePostAndAPhotoAndZooms() throws Exception {
		FeedListImages photos = openHostelPhotos();
		RecyclerView list = photos.findViewById(R.id.recyclerView);
		assertNotNull(findShown(list.getChildAt(0), HOSTEL));
		// centerLayout1 likes the post itself (post 2), while centerLayout likes the shown photo
		// (postimage 1); each updates its own count view.
		list.getChildAt(0).findViewById(R.id.centerLayout1).performClick();
		// server.db.count throws a checked exception, so the lambda wraps it to fit waitFor.
		waitFor(() -> {
			try {
				return server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'post' AND item_id = 2 AND user_id = 1") == 1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.likeCountnew1)).getText().toString().equals("3"));
		list.getChildAt(0).findViewById(R.id.centerLayout).performClick();
		waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.likeCountnew)).getText().toString().equals("1"));
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'postimage' AND item_id = 1 AND user_id = 1"));

		// Clicking the image opens the zoom pager, which holds both photos of the post.
		list.getChildAt(0).findViewById(R.id.images).performClick();
		ZoomBazaarImage zoom = next(photos, ZoomBazaarImage.class);
		assertEquals(2, ((ViewPager) zoom.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void commentsOnAPhotoAndLikesAComment() throws Exception {
		FeedImagesComment photo = openPhotoComments();
		comment(photo.findViewById(R.id.crewList), "Room 204 back then.").findViewById(R.id.likeText).performClick();
		waitFor(() -> ((TextView) comment(photo.findViewById(R.id.crewList), "Room 204 back then.").findViewById(R.id.likeText))
				.getText().toString().equals("Unlike"));
		// Item 8 here is the comment "Room 204 back then." on the photo.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'comment' AND item_id = 8 AND user_id = 1"));

		((EditText) photo.findViewById(R.id.input_comment)).setText("Which floor was that?");
		// Sending a photo comment starts a new FeedImagesComment rather than adding the row in
		// place, so the test waits for that start and checks the new screen.
		photo.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
		FeedImagesComment reloaded = next(photo, FeedImagesComment.class);
		waitFor(() -> comment(reloaded.findViewById(R.id.crewList), "Which floor was that?") != null);
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'postimage' AND item_id = 1"
				+ " AND comment = 'Which floor was that?'"));
	}

	/** The replies to the campus post's comment "Nice, which block?", once their first page is shown. */
	static RepliesActivity openReplies() {
		FeedsDetailsPage details = openCampusPost();
		// replyTextCount opens the replies to that comment; the first page holds 5 rows.
		comment(details.findViewById(R.id.crewList), "Nice, which block?").findViewById(R.id.replyTextCount).performClick();
		RepliesActivity replies = next(details, RepliesActivity.class);
		ListView list = replies.findViewById(R.id.crewList);
		waitFor(() -> list.getAdapter().getCount() == 5);
		return replies;
	}

	@Test
	public void readsPagesAndWritesReplies() throws Exception {
		RepliesActivity replies = openReplies();
		ListView list = replies.findViewById(R.id.crewList);
		// The header cmts shows the parent comment's text.
		assertEquals("Nice, which block?", ((TextView) replies.findViewById(R.id.cmts)).getText().toString());
		// the page is added to the rows only when its answer is shown, and the bottom reached again
		// while it loads asks for no page
		backgroundOnly(() -> replies.onBottomReached(0));
		// This second bottom reach comes while the first page load is still unanswered, so it must
		// add nothing: the count stays 5 until the main looper delivers the page.
		replies.onBottomReached(0);
		assertEquals(5, list.getAdapter().getCount());
		waitFor(() -> list.getAdapter().getCount() > 5 && comment(list, "Will do, thanks.") != null);
		// Once paging ends, the list holds exactly as many rows as the table has replies to
		// comment 1.
		assertEquals(count("SELECT COUNT(*) FROM comments WHERE item_type = 'reply' AND item_id = 1"), list.getAdapter().getCount());

		comment(list, "Will do, thanks.").findViewById(R.id.likeText).performClick();
		waitFor(() -> ((TextView) comment(list, "Will do, thanks.").findViewById(R.id.likeText)).getText().toString().equals("Unlike"));
		// A like on a reply is stored with item_type reply; reply 7 is "Will do, thanks.".
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM likes WHERE item_type = 'reply' AND item_id = 7 AND user_id = 1"));

		((EditText) replies.findViewById(R.id.input_comment)).setText("See you there.");
		// Sending a reply starts a new RepliesActivity, as with photo comments.
		replies.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> shadowOf(replies).peekNextStartedActivity() != null);
		next(replies, RepliesActivity.class);
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'reply' AND item_id = 1 AND comment = 'See you there.'"));
	}

	@Test
	public void aRepliesReloadThatFailsAfterALikeKeepsTheComment() throws Exception {
		RepliesActivity replies = openReplies();
		// Selects the like on the comment under its original id, found by subtracting the 100000
		// offset that the update below adds.
		String myLike = " FROM likes WHERE item_type = 'comment' AND user_id = 1"
				+ " AND item_id IN (SELECT comment_id - 100000 FROM comments WHERE comment = 'Nice, which block?')";
		// the like is stored, but the comment is gone when the screen reloads it
		server.db.update("UPDATE comments SET comment_id = comment_id + 100000 WHERE comment = 'Nice, which block?'");
		// The finally block removes the like and restores the id even if a wait times out, so
		// later lookups by that comment text find the original id.
		try {
			// On this screen likeText likes the parent comment.
			replies.findViewById(R.id.likeText).performClick();
			// The like is stored under the original id before the reload fails to find the
			// comment.
			waitFor(() -> count("SELECT COUNT(*)" + myLike) == 1);
			// Waits until the reload's dialog has closed.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.db.update("DELETE" + myLike);
			server.db.update("UPDATE comments SET comment_id = comment_id - 100000 WHERE comment = 'Nice, which block?'");
		}
		// After the failed reload the header still shows the comment text.
		assertEquals("Nice, which block?", ((TextView) replies.findViewById(R.id.cmts)).getText().toString());
	}

	@Test
	public void listsWhoLikedAPost() {
		// Same community as in openHostelPhotos, so the hostel post row appears.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("communityId", "2").commit();
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> FeedsTest.row(feeds, HOSTEL) != null);
		FeedsTest.row(feeds, HOSTEL).findViewById(R.id.likeCountnew).performClick();
		LikedUsers liked = next(feeds.getActivity(), LikedUsers.class);
		RecyclerView users = liked.findViewById(R.id.alumCat);
		// Two laid-out rows are needed before findShown can find both names.
		waitFor(() -> users.getAdapter() != null && users.getChildCount() >= 2);
		assertEquals("Liked Users", ((TextView) liked.findViewById(R.id.title)).getText().toString());
		assertNotNull(findShown(users, "Vikram Singh"));
		assertNotNull(findShown(users, "Meera Iyer"));
	}

	@Test
	public void showsACommentPictureFullScreen() {
		FeedImagesComment photo = openPhotoComments();
		comment(photo.findViewById(R.id.crewList), "Room 204 back then.").findViewById(R.id.commentImage).performClick();
		CommentZoomingImage zoom = next(photo, CommentZoomingImage.class);
		// A comment carries one picture, so the pager holds a single page.
		assertEquals(1, ((ViewPager) zoom.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, zoom.findViewById(R.id.pager).getVisibility());
	}
}
