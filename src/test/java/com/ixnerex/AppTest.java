package com.ixnerex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.helpers.Utils;
import com.ixnerex.server.StandInServer;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one server stand-in for the run, with Utils pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StandInServer server;

	protected AppTest() {
		try {
			if (server == null) {
				server = new StandInServer(0);
			}
			// Material keeps the snackbar on screen in a singleton; one left by an earlier test would
			// hold back this test's snackbars.
			Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
			snackbars.setAccessible(true);
			snackbars.set(null, null);
			String base = Utils.server;
			for (Field field : Utils.class.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					String value = (String) field.get(null);
					if (value != null && value.startsWith(base)) {
						field.set(null, server.url() + value.substring(base.length()));
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until condition holds, while the app's background tasks talk to the server. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor("condition not reached in time", condition);
	}

	/** As waitFor(condition), failing with message when the condition is not reached in time. */
	protected static void waitFor(String message, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail(message);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A task may fill the list that the condition reads before its onPostExecute shows it:
		// let the running and queued tasks finish and deliver.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (long settle = System.currentTimeMillis() + 2000; tasks.getCompletedTaskCount() < tasks.getTaskCount() && System.currentTimeMillis() < settle; ) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs start, which begins a task, and waits, with the main looper standing still, until the task's background step has ended. */
	protected static void backgroundOnly(Runnable start) throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = tasks.getCompletedTaskCount();
		start.run();
		for (long deadline = System.currentTimeMillis() + 15000; tasks.getCompletedTaskCount() == done || tasks.getActiveCount() > 0; ) {
			if (System.currentTimeMillis() > deadline) {
				fail("the task did not finish");
			}
			Thread.sleep(10);
		}
	}

	/** A test step that may throw. */
	protected interface Step {
		void run() throws Exception;
	}

	/** Runs step while both server addresses of the app lead nowhere, and puts them back after it. */
	protected static void withoutServer(Step step) throws Exception {
		String master = Utils.MasterUrl, master1 = Utils.MasterUrl1;
		Utils.MasterUrl = Utils.MasterUrl1 = "http://127.0.0.1:1/";
		try {
			step.run();
		} finally {
			Utils.MasterUrl = master;
			Utils.MasterUrl1 = master1;
		}
	}

	/** The listener that a pull on this SwipeRefreshLayout calls. */
	protected static SwipeRefreshLayout.OnRefreshListener refresher(View swipe) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		return (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
	}

	/** A drag that ends at the last row, as the list's scroll listeners see it. */
	@SuppressWarnings("unchecked")
	protected static void dragToEnd(RecyclerView list) throws Exception {
		Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
		field.setAccessible(true);
		for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) field.get(list)) {
			listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
			listener.onScrolled(list, 0, 100);
		}
	}

	/** Logs in the alumnus with this id (1 Asha Rao, 2 Vikram Singh, 3 Meera Iyer, more from the seeds), as Login stores it. */
	protected static void login(int userId) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("app", 0).edit().clear()
				.putString("userId", String.valueOf(userId))
				.putString("approval", "1")
				.putString("communityId", "")
				.putString("topicId", "")
				.putString("titleCommunity", "")
				.commit();
		context.getSharedPreferences("MyPref", 0).edit().putString("user_id", String.valueOf(userId)).commit();
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The app's own preferences ("app"). */
	protected static SharedPreferences prefs() {
		return prefs("app");
	}

	/** A value of the app's preferences, "" when unset. */
	protected static String pref(String key) {
		return prefs().getString(key, "");
	}

	/** The first row the server's store answers, for checks inside waitFor. */
	protected static JSONObject row(String sql, Object... values) {
		try {
			return server.db.one(sql, values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The count the server's store answers, for checks inside waitFor. */
	protected static int count(String sql, Object... values) {
		try {
			return server.db.count(sql, values);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the next screen the activity starts, which must be of the given class, without building it. */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent[] intent = new Intent[1];
		waitFor("no screen started, expected " + screen.getSimpleName(),
				() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	/** The screen that from started, checked and built as the app starts it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** Starts the screen the intent names. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Drops the screens the activity has started so far. */
	protected static void drain(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}

	/** The pager's fragment of the given class, once it has its view. */
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The number of rows the list's adapter holds. */
	protected static int shown(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	/** The row of list at position, scrolled into view. */
	protected static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("no row " + position, holder);
		return holder.itemView;
	}

	/** The texts of the given view id in each laid-out row of a list, joined by "|". */
	protected static String rows(RecyclerView list, int id) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
		}
		return texts.toString();
	}

	/** The text of the view with this id under root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The first view under root showing text, or null. */
	protected static TextView find(View root, String text) {
		return find(root, text, false);
	}

	/** The first view under root showing text that is on screen, or null. */
	protected static TextView findShown(View root, String text) {
		return find(root, text, true);
	}

	private static TextView find(View root, String text, boolean shownOnly) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && (!shownOnly || root.isShown())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text, shownOnly);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first ListView under view (a popup menu's list, say), or null. */
	protected static ListView findList(View view) {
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

	/** A finger dragged up over a list. */
	protected static void drag(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int y = 280; y >= 0; y -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 0, 0));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the server stand-in answers to a JSON post, read straight from it, as a client that is not the app would. */
	protected static JSONObject post(String path, JSONObject body) throws Exception {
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
