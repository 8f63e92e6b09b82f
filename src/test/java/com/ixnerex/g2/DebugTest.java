package com.ixnerex.g2;

import android.content.Intent;
import android.view.View;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.Feeds;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DebugTest extends G2Test {
	@Test
	public void debug() throws Exception {
		login();
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("communityId", "2").commit();
		Feeds feeds = openFeeds(new Intent());
		waitFor(() -> FeedsTest.row(feeds, DetailsTest.HOSTEL) != null);
		for (int k = 0; k < 100; k++) { Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
		View v = FeedsTest.row(feeds, DetailsTest.HOSTEL).findViewById(R.id.sideVerticalImg);
		while (v != null) {
			System.out.println("DBG " + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " attached=" + v.isAttachedToWindow());
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
	}
}
