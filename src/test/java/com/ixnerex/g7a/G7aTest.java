package com.ixnerex.g7a;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events, polls, tickets and trips tests: each starts from the seeded events, polls, awards and
 * ticket categories (seed/events.json), with Asha Rao (user 1) logged in as Login leaves her.
 */
abstract class G7aTest extends AppTest {

	@Before
	public void seededEvents() throws Exception {
		for (String table : new String[]{"event_registrations", "event_agenda", "event_contacts", "events", "poll_answers",
				"poll_options", "polls", "award_recipients", "awards", "ticket_replies", "tickets", "ticket_categories", "trips"}) {
			server.db.execute("DELETE FROM " + table);
		}
		for (String table : new String[]{"events", "polls", "awards", "ticket_categories", "tickets", "ticket_replies", "trips"}) {
			server.db.execute("ALTER TABLE " + table + " ALTER COLUMN id RESTART WITH 1");
		}
		server.db.execute("DELETE FROM likes WHERE item_type = 'event'");
		server.db.execute("DELETE FROM comments WHERE item_type = 'event'");
		server.db.seed("events.json");
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().clear()
				.putString("userId", "1").putString("approval", "1")
				.putString("filterVal1", "Filter by chapter").putString("filterId1", "")
				.putString("filterVal", "Filter by chapter").putString("filterId", "").commit();
	}

	static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getString(key, "");
	}

	static int count(String sql, Object... values) throws Exception {
		return server.db.count(sql, values);
	}

	/** The screen that from started, checked and built as the app starts it. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}

	static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The pager's fragment of the given class, once it has its view. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return (T) fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static int shown(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** The row of list at position, scrolled into view. */
	static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, holder);
		return holder.itemView;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A finger dragged up over a list. */
	static void drag(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int y = 280; y >= 0; y -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 0, 0));
	}
}
