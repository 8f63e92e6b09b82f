package com.ixnerex.g4;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnerex.AppTest;
import com.ixnerex.alumbook.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The directory tests' way in: an alumnus logged in as MainPage's login stores it. */
public abstract class G4Test extends AppTest {

	/** Logs in the seeded alumnus with this id (1 Asha Rao, 2 Vikram Singh, 3 Meera Iyer). */
	protected static void login(String userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().clear()
				.putString("userId", userId).putString("approval", "1").putString("communityId", "")
				.putString("topicId", "").putString("titleCommunity", "").commit();
	}

	/** The id of the alumnus with this e-mail in the server's store. */
	protected static String idOf(String email) throws Exception {
		return server.db.one("SELECT user_id FROM users WHERE email = ?", email).getString("user_id");
	}

	/** The screen that from started, built as the app starts it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen from started, without building it. */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The fragment of this type that the activity shows. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	protected static int count(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** The row view of the list at position, laid out as the list shows it. */
	protected static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position + " not shown", holder);
		return holder.itemView;
	}

	/** The first view under root showing text, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags the list up with a finger, then scrolls to its last row, page after page, until it holds all rows. */
	protected static void scrollToEnd(RecyclerView list, int all) {
		while (count(list) < all) {
			int before = count(list);
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));
			row(list, before - 1);
			waitFor(() -> count(list) > before);
		}
		assertEquals(all, count(list));
	}

	/** The position of the row of the list that shows text, laid out; fails when no row does. */
	protected static View rowOf(RecyclerView list, String text) {
		for (int i = 0; i < count(list); i++) {
			View row = row(list, i);
			if (find(row, text) != null) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Selects the tab at position of the screen's TabLayout, as a tap on it does. */
	protected static void tab(Activity activity, int position) {
		((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes a row of a swipe-reveal list open, from right to left, as a finger does. */
	protected static void swipeOpen(View row) {
		View swipe = row.findViewById(R.id.swipe_layout_1);
		long t = SystemClock.uptimeMillis();
		float y = swipe.getHeight() / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.getWidth() - 10, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, swipe.getWidth() / 2f, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
