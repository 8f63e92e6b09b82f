/*
 * Tests of a request owner's actions. The My posts tab (needTab 1) lists only the logged-in user's
 * requests. Tapping a row opens a sheet whose first action switches between completing and
 * republishing, and whose other actions delete the request or open the owner's detail screen. The
 * last test posts straight to the server's endpoints to check that it refuses changes to another
 * user's request or reply and leaves their rows as they were.
 */
package com.ixnerex.needs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.MyNeeds;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.TwoFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The owner's side: "My posts" (complete, delete, details) and the owner's request screen. */
public class MyNeedsTest extends NeedsTestBase {

	@Test
	public void myPostsMarkMyRequestCompletedThenDeleteIt() throws Exception {
		int id = need(1, "internship", "Internship", "Internship in Pune?", false);
		// This request belongs to user 2, so it must not show among user 1's posts.
		need(2, "others", "Others", "Not mine", false);
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "1")).setup().get();
		View page = fragment(board, TwoFragment.class).getView();
		RecyclerView mine = page.findViewById(R.id.my_need_list);
		waitFor(() -> mine.getChildCount() == 1);
		assertEquals("Internship in Pune?", rows(mine, R.id.need_des));
		// The status label of an open request reads Active before the sheet completes it.
		assertEquals("Active", rows(mine, R.id.activeCheck));

		mine.getChildAt(0).findViewById(R.id.needLay).performClick();
		Dialog sheet = dialog();
		assertEquals("Mark as Completed", ((TextView) sheet.findViewById(R.id.invFriends)).getText().toString());
		sheet.findViewById(R.id.invFriends).performClick();
		waitFor(() -> "Your request is marked as completed".equals(ShadowToast.getTextOfLatestToast())
				&& rows(mine, R.id.activeCheck).equals("Completed"));
		// completed is stored as the string '1', the same way need() seeds it.
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE need_id = ? AND completed = '1'", id));

		mine.getChildAt(0).findViewById(R.id.needLay).performClick();
		// With the request now completed, the same sheet button offers Republish instead of Mark
		// as Completed.
		assertEquals("Republish the request", ((TextView) dialog().findViewById(R.id.invFriends)).getText().toString());
		dialog().findViewById(R.id.delete).performClick();
		// Delete asks for confirmation, and only the ok button of that second dialog removes the
		// request.
		dialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Your request is deleted".equals(ShadowToast.getTextOfLatestToast()) && mine.getChildCount() == 0);
		assertEquals("No Information Available", ((TextView) page.findViewById(R.id.totalCount)).getText().toString());
		assertEquals(0, count("SELECT COUNT(*) FROM needs WHERE need_id = ?", id));
	}

	@Test
	public void ownerCompletesAndRepublishesRepliesAndDeletesOwnReply() throws Exception {
		int id = need(1, "mentoring", "Mentoring", "Mentor for GATE prep", false);
		reply(id, 2, "I can help on weekends");
		// The owner's own reply is inserted second, so it becomes the second row of the reply
		// list.
		int own = reply(id, 1, "Thanks, will message you");
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "1")).setup().get();
		RecyclerView mine = fragment(board, TwoFragment.class).getView().findViewById(R.id.my_need_list);
		waitFor(() -> mine.getChildCount() == 1);
		drain(board);
		mine.getChildAt(0).findViewById(R.id.needLay).performClick();
		dialog().findViewById(R.id.viewDetails).performClick();

		MyNeeds details = Robolectric.buildActivity(MyNeeds.class, started(board, MyNeeds.class)).setup().get();
		TextView prompt = details.findViewById(R.id.need_owner_txt);
		waitFor(() -> prompt.getText().toString().equals("Have your request Completed ?"));
		// The owner's screen hides the centre control that a reader taps to follow a request.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.centerLayout).getVisibility());
		// linearLayout3 completes the request. The prompt then switches to the republish text, and
		// linearLayout1 reopens the request, setting completed back to '0'.
		details.findViewById(R.id.linearLayout3).performClick();
		waitFor(() -> "Your request is marked as completed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Not Completed yet ? Tap to Republish", prompt.getText().toString());
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE need_id = ? AND completed = '1'", id));
		details.findViewById(R.id.linearLayout1).performClick();
		waitFor(() -> "Your request is published again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE need_id = ? AND completed = '0'", id));

		ListView replies = details.findViewById(R.id.cmt_list);
		waitFor(() -> replies.getChildCount() == 2);
		// Row 1 is the owner's own reply. Its menu offers Delete, which still needs the ok of a
		// confirmation dialog.
		replies.getChildAt(1).findViewById(R.id.editComment).performClick();
		pickFromPopup("Delete");
		dialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Your reply is deleted".equals(ShadowToast.getTextOfLatestToast()) && replies.getAdapter().getCount() == 1);
		assertEquals(0, count("SELECT COUNT(*) FROM need_replies WHERE reply_id = ?", own));

		((EditText) details.findViewById(R.id.input_comment)).setText("Found a mentor, thanks all");
		details.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Your reply is posted".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one reply of user 1 remains, because the earlier one was deleted, so this counts
		// only the new one.
		assertEquals(1, count("SELECT COUNT(*) FROM need_replies WHERE need_id = ? AND user_id = 1", id));
		started(details, MyNeeds.class);
	}

	@Test
	public void theServerRefusesChangesToSomeoneElsesRequestOrReply() throws Exception {
		int id = need(2, "others", "Others", "Vikram's request", false);
		int replyId = reply(id, 2, "Vikram's reply");
		// User 1 acts on user 2's request here. Each call that adds fields first copies this
		// object through its JSON text, so extra keys never reach the later posts that reuse it.
		JSONObject asAsha = new JSONObject().put("user_id", "1").put("need_id", String.valueOf(id));
		assertEquals("You can edit only your own request", post("api/editneed.php", new JSONObject(asAsha.toString())
				.put("need", "Changed").put("category", "others")).getString("message"));
		// Completing and deleting need only the user and request ids, so the object is sent
		// unchanged.
		assertEquals("You can close only your own request", post("api1/completeneed.php", asAsha).getString("message"));
		assertEquals("You can delete only your own request", post("api/deleteneed.php", asAsha).getString("message"));
		assertEquals("You can edit only your own reply", post("api/editneedreply.php", new JSONObject(asAsha.toString())
				.put("item_id", String.valueOf(replyId)).put("reply", "Changed")).getString("message"));
		assertEquals("You can delete only your own reply", post("api1/deleteneedreply.php", new JSONObject()
				.put("user_id", "1").put("reply_id", String.valueOf(replyId))).getString("message"));
		// The doubled quotes escape apostrophes in SQL literals. The request still has its first
		// text and is still open, so none of the refused calls wrote anything.
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE need_id = ? AND content = 'Vikram''s request' AND completed = '0'", id));
		assertEquals(1, count("SELECT COUNT(*) FROM need_replies WHERE reply_id = ? AND reply = 'Vikram''s reply'", replyId));
	}
}
