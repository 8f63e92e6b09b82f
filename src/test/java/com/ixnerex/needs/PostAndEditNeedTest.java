/*
 * Tests writing help requests. It covers posting through the form and then seeing the request in
 * both the active list and the poster's own list. It also checks that the form refuses a blank
 * text and the server refuses a missing category, and it edits a request from the My posts sheet.
 * Each check ends in the server database, where the stored category slug and content are counted.
 */
package com.ixnerex.needs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.EditNeed;
import com.ixnerex.alumbook.PostNeed;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.ActiveNeeds;
import com.ixnerex.fragments.TwoFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a help request from the Help Board and editing it from "My posts". */
public class PostAndEditNeedTest extends NeedsTestBase {

	@Test
	public void postedRequestShowsInActiveRequestsAndInMyPosts() throws Exception {
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "0")).setup().get();
		drain(board);
		board.findViewById(R.id.postJob).performClick();
		PostNeed form = Robolectric.buildActivity(PostNeed.class, started(board, PostNeed.class)).setup().get();
		// cat4 is the category the server stores as mentoring, which the active list later titles
		// Mentoring.
		form.findViewById(R.id.cat4).performClick();
		((EditText) form.findViewById(R.id.need_des)).setText("Looking for a mentor in data science");
		form.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Your request is posted".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE user_id = 1 AND category_name = 'mentoring'"
				+ " AND content = 'Looking for a mentor in data science'"));

		// After posting, the form starts the board again, and both its active list and the
		// poster's own list hold the one request.
		AlumniNeeds again = Robolectric.buildActivity(AlumniNeeds.class, started(form, AlumniNeeds.class)).setup().get();
		RecyclerView active = fragment(again, ActiveNeeds.class).getView().findViewById(R.id.act_need_list);
		RecyclerView mine = fragment(again, TwoFragment.class).getView().findViewById(R.id.my_need_list);
		waitFor(() -> active.getChildCount() == 1 && mine.getChildCount() == 1);
		assertEquals("Mentoring", rows(active, R.id.need_tit));
		assertEquals("Looking for a mentor in data science", rows(mine, R.id.need_des));
	}

	@Test
	public void aBlankRequestIsRefusedAndTheServerRefusesOneWithoutCategory() throws Exception {
		login(1);
		PostNeed form = Robolectric.buildActivity(PostNeed.class).setup().get();
		((EditText) form.findViewById(R.id.need_des)).setText("   ");
		// Text of only spaces counts as blank: the form shows a snackbar instead of posting.
		form.findViewById(R.id.ver_mob).performClick();
		// Idling the main looper lets the queued snackbar appear before its text is read from the
		// decor view.
		shadowOf(Looper.getMainLooper()).idle();
		TextView snackbar = form.getWindow().getDecorView().findViewById(R.id.snackbar_text);
		assertEquals("Please enter the request", snackbar.getText().toString());

		// This post goes straight to the server with no category and is refused. The count of zero
		// below covers both refusals.
		JSONObject answer = post("api/postneed.php", new JSONObject().put("user_id", "1").put("need", "No category"));
		assertEquals("Please choose a category", answer.getString("message"));
		assertEquals(0, count("SELECT COUNT(*) FROM needs"));
	}

	@Test
	public void editFromMyPostsKeepsTheCategoryAndSavesTheText() throws Exception {
		int id = need(1, "higher-studies", "Higher Studies", "Which GRE books?", false);
		login(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "1")).setup().get();
		RecyclerView mine = fragment(board, TwoFragment.class).getView().findViewById(R.id.my_need_list);
		waitFor(() -> mine.getChildCount() == 1);
		drain(board);
		mine.getChildAt(0).findViewById(R.id.needLay).performClick();
		Dialog sheet = dialog();
		// In the owner's sheet the viewProfile button is labelled Edit and leads to EditNeed.
		assertEquals("Edit", ((TextView) sheet.findViewById(R.id.viewProfile)).getText().toString());
		sheet.findViewById(R.id.viewProfile).performClick();

		EditNeed edit = Robolectric.buildActivity(EditNeed.class, started(board, EditNeed.class)).setup().get();
		// The stored higher-studies category preselects cat2, and the saved row keeps that slug
		// while taking the new text.
		assertTrue(((RadioButton) edit.findViewById(R.id.cat2)).isChecked());
		EditText text = edit.findViewById(R.id.need_des);
		assertEquals("Which GRE books?", text.getText().toString());
		text.setText("Which GRE books and coaching?");
		edit.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Your request is updated".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count("SELECT COUNT(*) FROM needs WHERE need_id = ? AND category_name = 'higher-studies'"
				+ " AND content = 'Which GRE books and coaching?'", id));
		// After saving, the editor has started the board again.
		started(edit, AlumniNeeds.class);
	}
}
