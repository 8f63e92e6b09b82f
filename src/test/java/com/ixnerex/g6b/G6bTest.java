package com.ixnerex.g6b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.AppTest;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.fragments.OneFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Help Board's tests: each starts from an empty board (the seeded requests removed) and a
 * logged-in alumnus of the seed (1 Asha, 2 Vikram, 3 Meera), with the preferences Login stores.
 */
abstract class G6bTest extends AppTest {

	@Before
	public void emptyBoard() throws Exception {
		for (String table : new String[]{"need_reports", "need_views", "need_follows", "need_replies", "needs"}) {
			server.db.execute("DELETE FROM " + table);
		}
		allCategories();
	}

	/** The category filters are static: each test starts and leaves them at "All". */
	@After
	public void allCategories() {
		AlumniNeeds.categoryStr0 = " ";
		AlumniNeeds.categoryStr1 = " ";
		AlumniNeeds.categoryStr2 = " ";
		AlumniNeeds.categoryStr3 = " ";
		AlumniNeeds.categoryStr4 = " ";
		OneFragment.catString = " ";
	}

	static void loggedIn(int userId) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("app", 0).edit()
				.putString("userId", String.valueOf(userId))
				.putString("approval", "1")
				.putString("communityId", "")
				.putString("topicId", "")
				.commit();
		context.getSharedPreferences("MyPref", 0).edit().putString("user_id", String.valueOf(userId)).commit();
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
	}

	/** A request as postneed.php stores it; returns its id. */
	static int need(int userId, String slug, String title, String content, boolean completed) throws Exception {
		return (int) server.db.insert("INSERT INTO needs (need_token, user_id, category_name, category, content, completed,"
				+ " completed_on) VALUES ('t', ?, ?, ?, ?, ?, " + (completed ? "CURRENT_TIMESTAMP" : "NULL") + ")",
				userId, slug, title, content, completed ? "1" : "0");
	}

	static int reply(int needId, int userId, String text) throws Exception {
		return (int) server.db.insert("INSERT INTO need_replies (need_id, user_id, reply) VALUES (?, ?, ?)", needId, userId, text);
	}

	static int count(String sql, Object... values) {
		try {
			return server.db.count(sql, values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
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

	/** The texts of the given view id in each shown row of a list. */
	static String rows(RecyclerView list, int id) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
		}
		return texts.toString();
	}

	static int shown(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void drain(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	/** Picks an item of the popup menu (androidx PopupMenu) that the app has just shown. */
	static void pickFromPopup(String title) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
				.getSystemService(WindowManager.class))).getViews();
		ListView items = findList(windows.get(windows.size() - 1));
		assertNotNull("no popup menu shown", items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	static android.app.Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Calls the server directly, as a client that is not the app would. */
	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
