/*
 * Tests a reader's view of another user's request. Opening it records one view, the follow control
 * updates its count and writes need_follows, and an empty reply is refused while a filled one is
 * stored. A reply row's popup menu edits or deletes the reader's own reply and reports another
 * user's reply, while the request's flag leads to the request report screen. Each action is
 * checked both on screen and in the server database.
 */
package com.ixnerex.needs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ReportListSections;
import com.ixnerex.alumbook.ReportNeed;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.fragments.ActiveNeeds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A request and its replies: reading (a view), following, replying, a reply's menu, reporting. */
public class ReadNeedTest extends NeedsTestBase {

	@Test
	public void readerIsCountedOnceFollowsAndReplies() throws Exception {
		int id = need(2, "mentoring", "Mentoring", "Need a mentor for my startup", false);
		reply(id, 3, "Happy to help");
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "0")).setup().get();
		RecyclerView list = fragment(board, ActiveNeeds.class).getView().findViewById(R.id.act_need_list);
		waitFor(() -> list.getChildCount() == 1);
		drain(board);
		// Tapping the row itself, not an inner control, opens the request screen.
		list.getChildAt(0).performClick();

		ViewNeedsAndReplies request = Robolectric.buildActivity(ViewNeedsAndReplies.class, started(board, ViewNeedsAndReplies.class)).setup().get();
		TextView views = request.findViewById(R.id.likeCountnew);
		// Opening the request records a view, so the count reads 1 once loading finishes.
		waitFor(() -> views.getText().toString().equals("1"));
		assertEquals("Vikram Singh", ((TextView) request.findViewById(R.id.event_tit)).getText().toString());
		assertEquals("Need a mentor for my startup", ((TextView) request.findViewById(R.id.alum_news_det)).getText().toString());
		assertEquals(View.VISIBLE, request.findViewById(R.id.report).getVisibility());
		ListView replies = request.findViewById(R.id.cmt_list);
		assertEquals(1, replies.getAdapter().getCount());

		request.findViewById(R.id.centerLayout).performClick();
		// The follow count is read right after the click, before the server's toast arrives, so
		// the screen raises it without waiting for the answer.
		assertEquals("1", ((TextView) request.findViewById(R.id.followCount)).getText().toString());
		waitFor(() -> "You are following this request".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM need_follows WHERE need_id = ? AND user_id = 1", id));
		request.findViewById(R.id.likeCountnew).performClick();
		// Clicking the view count stores likeType activeViews in the preferences. The viewers
		// screen then lists the one viewer.
		assertEquals("activeViews", prefs().getString("likeType", ""));
		LikedUsers viewers = Robolectric.buildActivity(LikedUsers.class, started(request, LikedUsers.class)).setup().get();
		RecyclerView people = viewers.findViewById(R.id.alumCat);
		waitFor(() -> shown(people) == 1);

		request.findViewById(R.id.ver_mob).performClick();
		// An empty reply box is answered with a toast.
		assertEquals("Please Enter Your Reply", ShadowToast.getTextOfLatestToast());
		((EditText) request.findViewById(R.id.input_comment)).setText("Try the incubation cell");
		request.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Your reply is posted".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM need_replies WHERE need_id = ? AND user_id = 1 AND reply = 'Try the incubation cell'", id));

		// Posting a reply starts the screen again. It still shows 1 view, so a reader is counted
		// once, while the reply count rises to 2.
		ViewNeedsAndReplies again = Robolectric.buildActivity(ViewNeedsAndReplies.class, started(request, ViewNeedsAndReplies.class)).setup().get();
		ListView both = again.findViewById(R.id.cmt_list);
		waitFor(() -> both.getAdapter() != null && both.getAdapter().getCount() == 2);
		assertEquals("1", ((TextView) again.findViewById(R.id.likeCountnew)).getText().toString());
		assertEquals("2", ((TextView) again.findViewById(R.id.commentCountnew)).getText().toString());
	}

	@Test
	public void myReplyIsEditedAndDeletedAndAnotherOneIsReported() throws Exception {
		int id = need(2, "mentoring", "Mentoring", "Need a mentor", false);
		int mine = reply(id, 1, "My first answer");
		int theirs = reply(id, 3, "Meera's answer");
		login(1);
		// Setting Nid in the preferences is enough to open the screen on this request with a bare
		// intent.
		prefs().edit().putString("Nid", String.valueOf(id)).commit();
		ViewNeedsAndReplies request = Robolectric.buildActivity(ViewNeedsAndReplies.class).setup().get();
		ListView replies = request.findViewById(R.id.cmt_list);
		// Replies come oldest first, so row 0 is user 1's own reply and row 1 is user 3's.
		waitFor(() -> replies.getAdapter() != null && replies.getChildCount() == 2);

		replies.getChildAt(0).findViewById(R.id.editComment).performClick();
		pickFromPopup("Edit");
		Dialog edit = dialog();
		((EditText) edit.findViewById(R.id.cancelRequestText)).setText("My better answer");
		// The edit dialog takes the new reply text in its cancelRequestText field.
		edit.findViewById(R.id.ok).performClick();
		waitFor(() -> "Your reply is updated".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM need_replies WHERE reply_id = ? AND reply = 'My better answer'", mine));

		// After the edit the screen has started itself again, and the remaining steps use that
		// fresh screen.
		ViewNeedsAndReplies again = Robolectric.buildActivity(ViewNeedsAndReplies.class, started(request, ViewNeedsAndReplies.class)).setup().get();
		ListView rows = again.findViewById(R.id.cmt_list);
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
		rows.getChildAt(1).findViewById(R.id.editComment).performClick();
		pickFromPopup("Report");
		Intent report = started(again, ReportListSections.class);
		// Reporting a reply passes reporttype help in the intent and the reply's id through the
		// reportId preference.
		assertEquals("help", report.getStringExtra("reporttype"));
		assertEquals(String.valueOf(theirs), prefs().getString("reportId", ""));
		ReportListSections reasons = Robolectric.buildActivity(ReportListSections.class, report).setup().get();
		reasons.findViewById(R.id.cat2).performClick();
		((EditText) reasons.findViewById(R.id.need_des)).setText("Advertises a paid course");
		reasons.findViewById(R.id.ver_mob).performClick();
		// The report of a reply is stored with item_type reply, the reporting user and the typed
		// reason.
		waitFor(() -> count("SELECT COUNT(*) FROM need_reports WHERE item_type = 'reply' AND item_id = ? AND user_id = 1"
				+ " AND reasons = 'Advertises a paid course'", theirs) == 1);

		// Deleting the reader's own reply still asks for confirmation. Afterwards the adapter
		// holds only the other user's reply.
		rows.getChildAt(0).findViewById(R.id.editComment).performClick();
		pickFromPopup("Delete");
		dialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Your reply is deleted".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getCount() == 1);
		assertEquals(0, count("SELECT COUNT(*) FROM need_replies WHERE reply_id = ?", mine));
	}

	@Test
	public void reportingARequestNeedsAReasonAndIsStored() throws Exception {
		int id = need(2, "others", "Others", "Buy followers cheap", false);
		login(1);
		prefs().edit().putString("Nid", String.valueOf(id)).commit();
		ViewNeedsAndReplies request = Robolectric.buildActivity(ViewNeedsAndReplies.class).setup().get();
		View flag = request.findViewById(R.id.report);
		waitFor(() -> flag.getVisibility() == View.VISIBLE);
		drain(request);
		flag.performClick();
		ReportNeed report = Robolectric.buildActivity(ReportNeed.class, started(request, ReportNeed.class)).setup().get();

		report.findViewById(R.id.ver_mob).performClick();
		// With no reason chosen, submitting stores no report.
		assertEquals(0, count("SELECT COUNT(*) FROM need_reports"));
		report.findViewById(R.id.cat2).performClick();
		((EditText) report.findViewById(R.id.need_des)).setText("This is spam");
		report.findViewById(R.id.ver_mob).performClick();
		// A stored report finishes the screen. cat2 is stored as the report_type text matched in
		// the query below.
		waitFor(report::isFinishing);
		assertEquals(1, count("SELECT COUNT(*) FROM need_reports WHERE item_type = 'need' AND item_id = ? AND user_id = 1"
				+ " AND report_type = 'I think it''s promotional or spam' AND reasons = 'This is spam'", id));
	}
}
