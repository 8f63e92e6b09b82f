/*
 * Exercises the events area: EventHistory's upcoming and completed lists with paging and
 * pull-to-refresh, the chapter filter, registration with guests, the paged registered-users tab,
 * the details tabs, likes, the banner zoom and comments. Tests start from events(), which builds a
 * fresh EventHistory, and upcoming(), which waits for the first page of upcoming events. Each
 * click is followed to the screen it opens with next. Server data is changed directly through
 * server.db between steps, and steps whose requests must fail run inside withoutServer, so that
 * error toasts and retries on the following drag can be checked.
 */
package com.ixnerex.events;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.CommentPage;
import com.ixnerex.alumbook.EventConfirm;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.EventHistory;
import com.ixnerex.alumbook.EventRegister;
import com.ixnerex.alumbook.EventZoomingActivity;
import com.ixnerex.alumbook.EventsFilterCategory;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.AgendaTab;
import com.ixnerex.fragments.ContactsTab;
import com.ixnerex.fragments.EventHis;
import com.ixnerex.fragments.EventTab;
import com.ixnerex.fragments.LocationTab;
import com.ixnerex.fragments.RegisteredUsers;
import com.ixnerex.fragments.UpcomingEvents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events: EventHistory's two lists and the screens their cards open. */
public class EventsTest extends EventsTestBase {

	/**
	 * Each call builds and sets up a new activity, so no list state carries over from an earlier
	 * call.
	 */
	static EventHistory events() {
		return Robolectric.buildActivity(EventHistory.class).setup().get();
	}

	static RecyclerView upcoming(EventHistory events) {
		RecyclerView list = fragment(events, UpcomingEvents.class).getView().findViewById(R.id.recyclerView);
		// Ten rows make a full first page here. A later drag brings the list to 12, so the seeded
		// upcoming events fill one page and two rows of the next.
		waitFor(() -> shown(list) >= 10);
		return list;
	}

	@Test
	public void upcomingEventsArePagedSharedRefreshedAndCompletedEventsListed() throws Exception {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		assertEquals("Annual Alumni Meet", text(row(list, 0), R.id.up_evnt_name));
		// User 1 has not registered for the first event yet, so its button still offers
		// "Register".
		assertEquals("Register", text(row(list, 0), R.id.evnts_reg));
		// Asking for row 8 first brings the list near the end of its ten rows, so that the drag
		// that follows reaches the bottom and asks for the next page.
		row(list, 8);
		drag(list);
		// Ten rows from the first page plus two from the second give 12.
		waitFor(() -> shown(list) == 12);
		assertEquals("Homecoming Weekend", text(row(list, 11), R.id.up_evnt_name));
		row(list, 11).findViewById(R.id.rightLayout1).performClick();
		// The share goes through a chooser, so the actual share intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(events).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join me at Homecoming Weekend!", share.getStringExtra(Intent.EXTRA_TEXT));
		// a like reloads the first page; the next drag brings the second page again
		row(list, 11).findViewById(R.id.leftLayout1).performClick();
		// After the like, the list drops back to 10 rows: the second page is discarded along with
		// the reload.
		waitFor(() -> shown(list) == 10);
		row(list, 8);
		drag(list);
		waitFor(() -> shown(list) == 12);

		// pull to refresh starts again from the first page, with what staff added since
		server.db.update("UPDATE events SET title = 'Annual Alumni Meet 2030' WHERE id = 1");
		// the rows on screen change only when the answer is shown
		backgroundOnly(refresher(fragment(events, UpcomingEvents.class).getView().findViewById(R.id.swipeToRefresh))::onRefresh);
		// Twelve rows right after the background refresh show that the adapter is not cleared
		// before the new answer is delivered.
		assertEquals(12, shown(list));
		// The renamed title on row 0, together with the count of 10, proves that the refresh
		// fetched the first page again rather than only redrawing.
		waitFor(() -> shown(list) == 10 && text(row(list, 0), R.id.up_evnt_name).equals("Annual Alumni Meet 2030"));

		RecyclerView completed = fragment(events, EventHis.class).getView().findViewById(R.id.recyclerView);
		// Three seeded events lie in the past and fill the completed list.
		waitFor(() -> shown(completed) == 3);
		// Past events offer no registration, so their button reads "Registration Closed".
		assertEquals("Registration Closed", text(row(completed, 0), R.id.evnts_reg));
		// Deleting the oldest past event leaves two; as with the upcoming list, three rows remain
		// until the refreshed answer is shown.
		server.db.update("DELETE FROM events WHERE id = (SELECT MIN(id) FROM events WHERE event_start_date < CURRENT_DATE)");
		SwipeRefreshLayout.OnRefreshListener history = refresher(fragment(events, EventHis.class).getView().findViewById(R.id.swipeToRefresh));
		backgroundOnly(history::onRefresh);
		assertEquals(3, shown(completed));
		waitFor(() -> shown(completed) == 2);

		// a refresh that reaches no server says so, after the load that went well
		ShadowToast.reset();
		// ShadowToast was reset just before, so the toast awaited inside this block can only come
		// from the refresh that fails to reach the server.
		withoutServer(() -> {
			history.onRefresh();
			waitForToast("Error while getting account");
		});
	}

	@Test
	public void chapterFilterNarrowsUpcomingEvents() {
		EventHistory events = events();
		upcoming(events);
		// Clicking the search text opens the chapter filter screen.
		fragment(events, UpcomingEvents.class).getView().findViewById(R.id.searchText).performClick();
		EventsFilterCategory filter = next(events, EventsFilterCategory.class);
		ListView chapters = filter.findViewById(R.id.listSearch);
		// The chapter list loads asynchronously, and the wait is for at least eight chapters from
		// the seed data.
		waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() >= 8);
		for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
			// Each adapter item is a map whose "valueC" entry holds the chapter name. Every item
			// with that name is clicked.
			if ("Mumbai Chapter".equals(((Map<?, ?>) chapters.getAdapter().getItem(i)).get("valueC"))) {
				chapters.performItemClick(null, i, i);
			}
		}
		// Choosing a chapter opens a new EventHistory showing only that chapter's events.
		EventHistory filtered = next(filter, EventHistory.class);
		RecyclerView list = fragment(filtered, UpcomingEvents.class).getView().findViewById(R.id.recyclerView);
		// The Mumbai chapter has two upcoming events, with "Career Mentoring Day" listed first.
		waitFor(() -> shown(list) == 2);
		assertEquals("Career Mentoring Day", text(row(list, 0), R.id.up_evnt_name));
		// The chosen chapter is kept in the filterVal1 preference.
		assertEquals("Mumbai Chapter", pref("filterVal1"));
	}

	@Test
	public void registeringAsGoingWithGuestsCountsAndListsTheUser() throws Exception {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		row(list, 0).findViewById(R.id.evnts_reg).performClick();
		EventRegister register = next(events, EventRegister.class);
		// The guest limit comes from the server. The label must show event 1's limit of 2 before
		// the form is used.
		waitFor(() -> text(register.findViewById(android.R.id.content), R.id.maxCount).equals("Maximum guest allowed 2"));
		register.findViewById(R.id.ongoing).performClick();
		((EditText) register.findViewById(R.id.guestCount)).setText("3");
		register.findViewById(R.id.submit).performClick();
		// The toast is read right after the click, with no wait, so a guest count above the limit
		// must be refused before any request is sent.
		assertEquals("Please enter guest count not more than 2", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.guestCount)).setText("2");
		register.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("You have successfully registered"));
		next(register, EventConfirm.class);
		// The query selects the guests column rather than a count, so the 2 expected is the stored
		// guest number for user 1's "going" registration.
		assertEquals(2, count("SELECT guests FROM event_registrations WHERE event_id = 1 AND user_id = 1 AND type = 'going'"));

		// a second registration is refused by the server
		register.findViewById(R.id.submit).performClick();
		// The client sends the same form again, and the refusal text comes from the server's
		// answer.
		waitFor(() -> ShadowToast.getTextOfLatestToast().equals("You have already registered for this event"));

		EventHistory again = events();
		RecyclerView reloaded = upcoming(again);
		assertEquals("Registered", text(row(reloaded, 0), R.id.evnts_reg));
		// The card counts registrations, not guests: one user bringing 2 guests gives "1".
		assertEquals("1", text(row(reloaded, 0), R.id.evnt_reg_cnt));
		RecyclerView users = registeredUsers(again, reloaded);
		waitFor(() -> shown(users) == 1);

		// with 11 registered, a drag to the last row loads the second page
		server.db.update("INSERT INTO event_registrations (event_id, user_id, type, guests) SELECT 1, user_id, 'going', 0"
				+ " FROM users WHERE user_id BETWEEN 4 AND 13");
		RecyclerView paged = registeredUsers(again, reloaded);
		// With 11 users registered, the first page holds 10, and row 9 is the last of them.
		waitFor(() -> shown(paged) == 10);
		row(paged, 9);
		// a page that reaches no server says so, and is asked for again on the next drag
		withoutServer(() -> {
			dragToEnd(paged);
			waitForToast("Error while getting account");
		});
		// With the server back, the same drag must ask again for the page that failed, bringing
		// the list to 11.
		dragToEnd(paged);
		waitFor(() -> shown(paged) == 11);

		// back on the tab after another, the first page is listed again and a drag brings the second
		EventHisDetailTabs details = (EventHisDetailTabs) paged.getContext();
		// The pager is moved away from the registered-users tab and back to it. The list must then
		// start again from its first 10 rows, and a drag must reach the eleventh again.
		RecyclerView back = registeredUsersTab(details);
		waitFor(() -> shown(back) == 10);
		row(back, 9);
		dragToEnd(back);
		waitFor(() -> shown(back) == 11);

		// a page that comes back empty is asked for again on the next drag
		RecyclerView emptied = registeredUsersTab(details);
		waitFor(() -> shown(emptied) == 10);
		// Removing user 13 leaves exactly 10 registrations, so the second page comes back empty.
		server.db.update("DELETE FROM event_registrations WHERE event_id = 1 AND user_id = 13");
		row(emptied, 9);
		dragToEnd(emptied);
		View progress = ((View) emptied.getParent()).findViewById(R.id.progress);
		// The hidden progress view marks that the empty answer has been handled before the data
		// changes again.
		waitFor(() -> progress.getVisibility() == View.GONE);
		// Adding users 14 and 15 makes 12 registrations, so the next drag must still ask for page
		// two and receive two rows.
		server.db.update("INSERT INTO event_registrations (event_id, user_id, type, guests) SELECT 1, user_id, 'going', 0"
				+ " FROM users WHERE user_id BETWEEN 14 AND 15");
		dragToEnd(emptied);
		// Twelve rows show that an empty page did not stop further paging.
		waitFor(() -> shown(emptied) == 12);
	}

	/** Shows the first tab of the details, then the registered users, as a swipe there from elsewhere does. */
	static RecyclerView registeredUsersTab(EventHisDetailTabs details) {
		ViewPager pager = details.findViewById(R.id.viewPager);
		// Moving to tab 0 first ensures that the move to tab 4 is a real page change, even if the
		// pager was already on tab 4.
		pager.setCurrentItem(0);
		// Idling the main looper after each move lets the pager create and attach the page's
		// fragment before the next step.
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Tab 4 holds the RegisteredUsers fragment, whose list uses the list_agenda id.
		return fragment(details, RegisteredUsers.class).getView().findViewById(R.id.list_agenda);
	}

	/** The registered users tab of the first upcoming event's details, as its card opens them. */
	static RecyclerView registeredUsers(EventHistory events, RecyclerView list) {
		// Clicking the centre of the first card opens the details for the first upcoming event.
		row(list, 0).findViewById(R.id.centerLayout1).performClick();
		return registeredUsersTab(next(events, EventHisDetailTabs.class));
	}

	@Test
	public void detailsShowEventAgendaLocationAndContactsTabs() throws Exception {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		row(list, 0).findViewById(R.id.centerLayout1).performClick();
		EventHisDetailTabs details = next(events, EventHisDetailTabs.class);
		View event = fragment(details, EventTab.class).getView();
		// The event tab fills from the server, so the description is checked only after the name
		// has arrived.
		waitFor(() -> text(event, R.id.evnt_name).equals("Annual Alumni Meet"));
		assertEquals("Join fellow alumni for Annual Alumni Meet.", text(event, R.id.evnt_des));
		AgendaTab agenda = fragment(details, AgendaTab.class);
		RecyclerView items = agenda.getView().findViewById(R.id.list_agenda);
		// Event 1 has two agenda items.
		waitFor(() -> shown(items) == 2);
		((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(3);
		// The contacts tab at index 3 needs the looper idled before its fragment has a view.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView contacts = fragment(details, ContactsTab.class).getView().findViewById(R.id.list_agenda);
		waitFor(() -> shown(contacts) == 2);
		RecyclerView venue = fragment(details, LocationTab.class).getView().findViewById(R.id.recyclerView);
		// The location tab is reachable here without moving the pager, and it lists one venue.
		waitFor(() -> shown(venue) == 1);
		assertEquals("Main Auditorium 1", text(row(venue, 0), R.id.evnt_loc));

		// an event with a single contact lists that contact
		server.db.update("DELETE FROM event_contacts WHERE contact_name = 'Bengaluru Chapter Secretary'");
		// Opening the card again creates new details, which load the contacts after the delete.
		row(list, 0).findViewById(R.id.centerLayout1).performClick();
		EventHisDetailTabs single = next(events, EventHisDetailTabs.class);
		waitFor(() -> text(fragment(single, EventTab.class).getView(), R.id.evnt_name).equals("Annual Alumni Meet"));
		((ViewPager) single.findViewById(R.id.viewPager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView one = fragment(single, ContactsTab.class).getView().findViewById(R.id.list_agenda);
		waitFor("the single contact is not listed", () -> shown(one) == 1);
		// With one contact left, the remaining "Alumni Office" entry must still be listed.
		assertEquals("Alumni Office", text(row(one, 0), R.id.cnt_name));
		// The contact deleted above is inserted again, restoring event 1's two contacts.
		server.db.update("INSERT INTO event_contacts (event_id, contact_name, contact_email, contact_phone)"
				+ " VALUES (1, 'Bengaluru Chapter Secretary', 'bengaluru@alumni.test', '9000000200')");
	}

	@Test
	public void likingAnEventTogglesItsCountAndListsTheLiker() throws Exception {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		row(list, 0).findViewById(R.id.leftLayout1).performClick();
		// Requiring at least 10 rows keeps the label from being read while the list is reloading
		// after the like.
		waitFor(() -> shown(list) >= 10 && text(row(list, 0), R.id.upevnt_news_vw1).equals("1 Like"));
		row(list, 0).findViewById(R.id.upevnt_news_vw1).performClick();
		LikedUsers likers = next(events, LikedUsers.class);
		// The liked-users screen learns what kind of item it lists from the likeType preference.
		assertEquals("event", pref("likeType"));
		row(list, 0).findViewById(R.id.leftLayout1).performClick();
		// A second tap on the same card removes the like, bringing the label back to "0 Like".
		waitFor(() -> shown(list) >= 10 && text(row(list, 0), R.id.upevnt_news_vw1).equals("0 Like"));
		// No event likes remain in the database after the toggle.
		assertEquals(0, count("SELECT COUNT(*) FROM likes WHERE item_type = 'event'"));
	}

	@Test
	public void bannerOpensZoomScreen() {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		row(list, 0).findViewById(R.id.evnt_img).performClick();
		next(events, EventZoomingActivity.class);
		// Tapping the banner stores the image path for the zoom screen, and for event 1 it ends in
		// event_1.png.
		assertTrue(pref("imagePath").endsWith("event_1.png"));
	}

	@Test
	public void commentingOnAnEventFromItsDetails() throws Exception {
		EventHistory events = events();
		RecyclerView list = upcoming(events);
		row(list, 0).findViewById(R.id.centerLayout1).performClick();
		EventHisDetailTabs details = next(events, EventHisDetailTabs.class);
		fragment(details, EventTab.class).getView().findViewById(R.id.evnt_cmt_btn).performClick();
		CommentPage comments = next(details, CommentPage.class);
		// The bell control opens the dialog in which the comment is typed.
		comments.findViewById(R.id.bell).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.cancelRequestText)).setText("Count me in, नमस्ते 👋");
		dialog.findViewById(R.id.ok).performClick();
		ListView shown = comments.findViewById(R.id.cmt_list);
		// The wait covers both the list holding one comment and the total label mentioning 1.
		waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1
				&& text(comments.findViewById(android.R.id.content), R.id.tot_cmt).contains("1"));
		assertEquals(1, count("SELECT COUNT(*) FROM comments WHERE item_type = 'event' AND item_id = 1 AND user_id = 1"));
		// The first comment shows in the list, in the letters it was typed in.
		assertEquals(View.VISIBLE, shown.getVisibility());
		// The stored text must match the typed text exactly, Devanagari and emoji included, so
		// encoding must survive the round trip to the server and the database.
		assertEquals("Count me in, नमस्ते 👋", row("SELECT comment FROM comments WHERE item_type = 'event' AND item_id = 1").optString("comment"));
	}
}
