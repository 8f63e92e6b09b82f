package com.ixnerex.g6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Careers and bazaar tests: each starts from the seeded jobs and items (seed/careers.json) and
 * Asha Rao (user 1) logged in, with the preferences Login stores.
 */
abstract class G6Test extends AppTest {

	@Before
	public void seededCareers() throws Exception {
		for (String table : new String[]{"job_reports", "job_applications", "jobs", "bazaar_reports", "bazaar_shortlist",
				"bazaar_images", "bazaar_items", "bazaar_categories"}) {
			server.db.execute("DELETE FROM " + table);
		}
		for (String table : new String[]{"jobs ALTER COLUMN job_id", "bazaar_items ALTER COLUMN id",
				"bazaar_categories ALTER COLUMN id", "bazaar_images ALTER COLUMN id"}) {
			server.db.execute("ALTER TABLE " + table + " RESTART WITH 1");
		}
		server.db.seed("careers.json");
		loggedIn(1);
	}

	static void loggedIn(int userId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
				.putString("userId", String.valueOf(userId)).putString("approval", "1")
				.putString("communityId", "").putString("topicId", "").commit();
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

	/** The texts of the given view id in each laid-out row of a list, joined by "|". */
	static String rows(RecyclerView list, int id) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
		}
		return texts.toString();
	}

	/** The row of a list that shows text, scrolling the list until it is laid out. */
	static View row(RecyclerView list, String text) {
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text) != null) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			if (list.canScrollVertically(1)) {
				list.scrollBy(0, list.getHeight() / 2);
			} else {
				list.scrollToPosition(0);
			}
			return false;
		});
		return found[0];
	}

	/** The first view under root showing text, or null. */
	static TextView find(View root, String text) {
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

	/** Picks the row of a list (of texts or of maps) showing value. */
	static void pick(ListView choices, String value) {
		waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
		ListAdapter rows = choices.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof Map ? ((Map<?, ?>) row).containsValue(value) : value.equals(row.toString())) {
				choices.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + value);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
