/*
 * Checks the notification list screen against the test server's store. Rows are inserted directly
 * or created through the app's own API calls, then NotificationList is built with Robolectric.
 * waitFor polls until the adapter matches what the server holds. The first test covers paging, a
 * tap that marks one row read and opens Messages, and the bell's mark-all dialog. The second
 * checks the text of like and comment rows and that a tap opens the post. drag sends touch events
 * so the list's own scrolling asks for the next page.
 */
package com.ixnerex.dashboard;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.NotificationList;
import com.ixnerex.alumbook.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The notification list: first page, the next page on scrolling, reading one and reading all; what
 * another user's like or comment on one's post tells, and the post it opens.
 */
public class NotificationsTest extends DashboardTestBase {

	@Test
	public void notificationsPageOpenTheirScreenAndAreMarkedRead() throws Exception {
		int id = loggedIn("Deepa", "pw1", "1");
		// Eleven comment notifications plus the friend request below make twelve, so a first page
		// of ten leaves two for the scroll to load. Each item_id is the loop counter as text.
		for (int i = 1; i <= 11; i++) {
			server.db.insert("INSERT INTO notifications (user_id, from_user_id, text_content, post_content, item_type, open_page,"
					+ " item_id) VALUES (?, 2, 'commented on your post', ?, 'post', 'commentdetails', ?)", id, "Post " + i, "" + i);
		}
		// Inserted after the eleven, so it has the highest id; the first tap below relies on it
		// being listed first as the newest.
		long request = server.db.insert("INSERT INTO notifications (user_id, from_user_id, text_content, item_type, open_page,"
				+ " item_id) VALUES (?, 3, 'sent you a friend request', 'friendrequest', 'friendrequest', '3')", id);
		NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		// Waits for a bound view holder at position 0 as well as the count, because the click
		// below needs the row laid out, not just counted.
		waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);

		// The newest, unread, is the friend request: a tap marks it read and opens the requests tab.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel).performClick();
		// getIntExtra defaults to 0, so a missing "check" extra fails here; 3 is the value for the
		// requests tab.
		assertEquals(3, started(screen, Messages.class).getIntExtra("check", 0));
		// The read flag changes on the server after the tap, so the row is polled rather than
		// asserted at once.
		waitFor(() -> row("SELECT read_status FROM notifications WHERE id = ?", request).optString("read_status").equals("1"));

		// Scrolling to the end of the first ten loads the other two.
		drag(list, 350, 20);
		// The drag moves from y 350 to y 20, 330 px up, which reaches the end of the ten loaded
		// rows.
		waitFor(() -> list.getAdapter().getItemCount() == 12);

		screen.findViewById(R.id.bell).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok).performClick();
		waitFor(() -> "All notifications marked as read".equals(ShadowToast.getTextOfLatestToast()));
		// Counts unread rows in the store itself, so the check covers the server and not only the
		// toast.
		assertEquals(0, server.db.count("SELECT COUNT(*) FROM notifications WHERE user_id = ? AND read_status = '0'", id));
	}

	@Test
	public void anotherUsersLikeAndCommentOnAPostShowAndOpenThePost() throws Exception {
		int id = loggedIn("Nisha", "pw1", "1");
		long postId = server.db.insert("INSERT INTO posts (user_id, post_content) VALUES (?, 'Back on campus today')", id);
		// Vikram likes and comments on the post as the app sends them; the owner's own like tells nobody.
		post("api1/likeitem.php", new JSONObject().put("item_type", "post").put("item_id", postId).put("user_id", 2));
		// This like is by the owner (user_id is id); the expected text below has one like row
		// only, so this call must create no notification.
		post("api1/likeitem.php", new JSONObject().put("item_type", "post").put("item_id", postId).put("user_id", id));
		post("api/postcommentwithimg.php", new JSONObject().put("item_type", "post").put("item_id", postId).put("user_id", 2)
				.put("comment", "Welcome back"));
		NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		// Exactly two rows: the comment and user 2's like.
		waitFor(() -> shown(list) == 2 && list.findViewHolderForAdapterPosition(1) != null);
		// The expected text separates rows with "|". Whitespace is collapsed and the space before
		// each separator dropped, so line breaks in the row layout don't matter. The comment, made
		// last, is listed first.
		assertEquals("Vikram Singh commented on your post Back on campus today|Vikram Singh liked your post Back on campus today",
				rows(list, R.id.msg_name).replaceAll("\\s+", " ").replace(" |", "|").trim());

		// Row 1 is the like, the older of the two.
		row(list, 1).findViewById(R.id.rel).performClick();
		FeedsDetailsPage details = next(screen, FeedsDetailsPage.class);
		// The post to open is handed over through the stored preference "id" rather than an intent
		// extra.
		assertEquals(String.valueOf(postId), pref("id"));
		waitFor(() -> text(details.findViewById(android.R.id.content), R.id.alum_news_det).equals("Back on campus today"));
	}

	/** A finger moving up the list, as a user scrolls it. */
	static void drag(RecyclerView list, float fromY, float toY) {
		// All events share one down time. The ten moves are 10 ms apart in equal steps, e.g. from
		// 350 to 20 each step is −33 px, and the up comes at 120 ms.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
