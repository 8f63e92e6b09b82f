/*
 * Drives the Friends and Friend Requests tabs of Messages against the test server's database. Each
 * action is checked by its toast, by the activity it starts and by the rows left in the friends
 * table. setUp logs in user 1 and clears every friends row that touches the three seeded users, so
 * each test inserts only the pairings it needs. The static helpers open Messages the two ways the
 * app does, and wait for a tab's list to load before returning it.
 */
package com.ixnerex.directory;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.FriendList;
import com.ixnerex.fragments.FriendRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The friends list with unfriending, and the friend requests with accepting and deleting. */
public class FriendsTest extends DirectoryTestBase {

	/**
	 * Ids of three seeded users, looked up by email in setUp before each test rather than fixed as
	 * numbers.
	 */
	int friend, sender, other;

	@Before
	public void setUp() throws Exception {
		login(1);
		friend = idOf("arjun.mehta@alumni.test");
		sender = idOf("priya.nair@alumni.test");
		other = idOf("rahul.sharma@alumni.test");
		for (int id : new int[]{friend, sender, other}) {
			// "? IN (user_id, alumni_id)" matches a row with the id in either column, so requests
			// the user sent and requests the user received are both cleared.
			server.db.update("DELETE FROM friends WHERE ? IN (user_id, alumni_id)", id);
		}
	}

	/** The Friends tab of messages, loaded. */
	static RecyclerView friends(Messages messages) {
		RecyclerView list = fragment(messages, FriendList.class).getView().findViewById(R.id.fri_list);
		waitFor(() -> shown(list) > 0);
		return list;
	}

	/** Messages on its Friends tab, as the friends count of the dashboard's Home header opens it. */
	static Messages messagesOnFriends() {
		// setup() runs create, start and resume before returning, so the tab fragments exist when
		// friends() looks them up.
		return Robolectric.buildActivity(Messages.class, new Intent().putExtra("check", 1).putExtra("refresh", "1")).setup().get();
	}

	@Test
	public void listsMyFriendsAndUnfriendsOne() throws Exception {
		// Status '1' marks an accepted friendship, unlike the rows inserted without a status in
		// the other tests, which appear as pending requests.
		server.db.insert("INSERT INTO friends (user_id, alumni_id, status) VALUES (?, 1, '1')", friend);
		Messages messages = messagesOnFriends();
		RecyclerView list = friends(messages);
		View arjun = rowOf(list, "Arjun Mehta");
		// The more button sits inside the swipe row, so the row is swiped open before the button
		// is clicked.
		swipeOpen(arjun);
		arjun.findViewById(R.id.more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.invFriends).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok).performClick();
		waitFor(() -> "Unfriended successfully".equals(toast()));
		// After unfriending, Messages starts itself again, and the intent it started must carry
		// refresh "1".
		assertEquals("1", started(messages, Messages.class).getStringExtra("refresh"));
		assertEquals(0, count("SELECT COUNT(*) FROM friends WHERE user_id = ? AND alumni_id = 1", friend));
	}

	/** The Friend Requests tab of messages, loaded. */
	static RecyclerView requests(Messages messages) {
		RecyclerView list = fragment(messages, FriendRequest.class).getView().findViewById(R.id.fri_list);
		waitFor(() -> shown(list) > 0);
		return list;
	}

	/** Messages on its Friend Requests tab, as the dashboard's friend-request icon opens it. */
	static Messages requestsFromDashboard() {
		HomeDashboardActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class, new Intent()).setup().get();
		dashboard.findViewById(R.id.freiRquest).performClick();
		return next(dashboard, Messages.class);
	}

	@Test
	public void acceptsAndDeletesFriendRequests() throws Exception {
		// Two pending requests to user 1, with no status given, so the Friend Requests tab lists
		// both.
		server.db.insert("INSERT INTO friends (user_id, alumni_id) VALUES (?, 1)", sender);
		server.db.insert("INSERT INTO friends (user_id, alumni_id) VALUES (?, 1)", other);
		Messages messages = requestsFromDashboard();
		rowOf(requests(messages), "Priya Nair").findViewById(R.id.fri_chat).performClick();
		waitFor(() -> "Friend request accepted".equals(toast()));

		// Accepting a request starts a fresh Messages, and the delete step works on that new
		// instance's list.
		messages = next(messages, Messages.class);
		rowOf(requests(messages), "Rahul Sharma").findViewById(R.id.fri_delt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Friend request deleted".equals(toast()));
		// Deleting removes the row entirely rather than changing its status, so no row at all may
		// remain for that sender.
		assertEquals(0, count("SELECT COUNT(*) FROM friends WHERE user_id = ?", other));

		// The one who sent the accepted request now has the friend too.
		login(sender);
		// rowOf fails by AssertionError when no row has the name, so this call alone checks that
		// the sender now lists user 1 as a friend.
		rowOf(friends(messagesOnFriends()), "Asha Rao");
	}

	@Test
	public void aRequestNoLongerPendingIsRefused() throws Exception {
		server.db.insert("INSERT INTO friends (user_id, alumni_id) VALUES (?, 1)", sender);
		Messages messages = requestsFromDashboard();
		View priya = rowOf(requests(messages), "Priya Nair");
		// The row is removed only after the list has shown it, so the tap acts on a request the
		// server no longer holds.
		server.db.update("DELETE FROM friends WHERE user_id = ?", sender);
		priya.findViewById(R.id.fri_chat).performClick();
		waitFor(() -> "This friend request is no longer pending".equals(toast()));
		// A refused accept must start no activity, unlike the accept path, which opens a new
		// Messages.
		assertNull(shadowOf(messages).getNextStartedActivity());
	}
}
