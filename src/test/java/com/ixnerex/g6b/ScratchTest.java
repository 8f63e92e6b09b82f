package com.ixnerex.g6b;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.TwoFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;

public class ScratchTest extends G6bTest {
	@Test
	public void deleteLast() throws Exception {
		need(1, "others", "Others", "Only one", false);
		loggedIn(1);
		AlumniNeeds board = Robolectric.buildActivity(AlumniNeeds.class, new Intent().putExtra("needTab", "1")).setup().get();
		TwoFragment two = fragment(board, TwoFragment.class);
		RecyclerView mine = two.getView().findViewById(R.id.my_need_list);
		waitFor(() -> mine.getChildCount() == 1);
		mine.getChildAt(0).findViewById(R.id.needLay).performClick();
		dialog().findViewById(R.id.delete).performClick();
		dialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Your request is deleted".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> ((TextView) two.getView().findViewById(R.id.totalCount)).getText().toString().equals("No Information Available"));
		for (int i = 0; i < 20; i++) { Thread.sleep(20); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
		System.out.println("CHILDREN " + mine.getChildCount() + " items " + mine.getAdapter().getItemCount());
	}
}
