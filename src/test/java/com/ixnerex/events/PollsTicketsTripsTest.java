/*
 * Covers polls, award recipients, support tickets and trips, checking each result both on screen
 * and in the server database through count. PollHistory is opened from a dashboard poll card or
 * built directly. The ticket test reaches Support through the notification raised for a ticket
 * push. The trip test posts through TripssActivity, filling its destination with a faked
 * autocomplete result and its dates through pick, and then edits the trip through EditPostTrips.
 * Some tests add rows with server.db and delete them again once they have been used.
 */
package com.ixnerex.events;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixnerex.alumbook.AwardRecipients;
import com.ixnerex.alumbook.EditPostTrips;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.NewTicketActivity;
import com.ixnerex.alumbook.PollHistory;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchCategory;
import com.ixnerex.alumbook.Support;
import com.ixnerex.alumbook.TicketDetails;
import com.ixnerex.alumbook.TripsDrawerActivity;
import com.ixnerex.alumbook.TripssActivity;
import com.ixnerex.alumbook.ViewPollResult;
import com.ixnerex.fragments.ActivePolls;
import com.ixnerex.fragments.HomeDashboardFragment;
import com.ixnerex.fragments.MyTripsDrawerFragment;
import com.ixnerex.fragments.MyTripsList;
import com.ixnerex.fragments.PollsHis;
import com.ixnerex.dashboard.SystemNotificationsTest;
import com.ixnerex.helpers.MyFirebaseMessagingService;
import com.ixnerex.helpers.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Polls, award recipients, support tickets and trips. */
public class PollsTicketsTripsTest extends EventsTestBase {

	@Test
	public void answeringAPollCountsOnceAndResultsFollow() throws Exception {
		// The dashboard runs with the static Utils.UserId set to "1", the same user the
		// poll_answers queries check.
		Utils.UserId = "1";
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
		RecyclerView sections = fragment(home, HomeDashboardFragment.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(sections) > 1);
		drain(home);
		TextView answer = null;
		// The poll section's position on the dashboard is not fixed, so sections are scanned from
		// the top until one shows an "Answer" text.
		for (int i = 0; answer == null; i++) {
			answer = find(row(sections, i), "Answer");
		}
		// a second open poll (id 3), listed above the seeded one
		server.db.update("INSERT INTO polls (title, question, last_date) VALUES ('Mentoring', 'Would you mentor a student?', '2030-06-30')");
		// Poll 3 gets options 1 to 3, with Maybe as option 3.
		server.db.update("INSERT INTO poll_options (poll_id, option_id, option_text) VALUES (3, 1, 'Yes'), (3, 2, 'No'), (3, 3, 'Maybe')");
		((View) answer.getParent().getParent()).performClick();
		// The card holding the Answer text, two parents up, opens PollHistory.
		PollHistory polls = next(home, PollHistory.class);
		RecyclerView active = fragment(polls, ActivePolls.class).getView().findViewById(R.id.recyclerView);
		// Two active polls: the seeded poll 1 in row 1 and the new poll 3 in row 0.
		waitFor(() -> shown(active) == 2);
		// Bengaluru is ticked in poll 1's card, then Maybe in the other card, then poll 1 is submitted
		row(active, 1).findViewById(R.id.poll1).performClick();
		row(active, 0).findViewById(R.id.poll2).performClick();
		// Only poll 1's card is submitted. The option ticked in poll 3's card must not be sent
		// with it.
		row(active, 1).findViewById(R.id.poll_submit).performClick();
		waitFor(() -> text(row(active, 1), R.id.poll_submit).equals("Answered"));
		// Bengaluru is stored as option 2 of poll 1.
		assertEquals(1, count("SELECT COUNT(*) FROM poll_answers WHERE poll_id = 1 AND user_id = 1 AND option_id = 2"));
		// Nothing is stored for poll 3, so a tick in one card does not leak into another card's
		// submission.
		assertEquals(0, count("SELECT COUNT(*) FROM poll_answers WHERE poll_id = 3"));
		// reopened, the poll stays answered and cannot be answered again
		PollHistory again = Robolectric.buildActivity(PollHistory.class).setup().get();
		RecyclerView reloaded = fragment(again, ActivePolls.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(reloaded) == 2);
		assertEquals("Answered", text(row(reloaded, 1), R.id.poll_submit));
		// A reopened answered poll shows "Answered" and its submit control is disabled.
		assertEquals(false, row(reloaded, 1).findViewById(R.id.poll_submit).isEnabled());
		// Poll 3's options are deleted before the poll itself.
		server.db.update("DELETE FROM poll_options WHERE poll_id = 3");
		server.db.update("DELETE FROM polls WHERE id = 3");

		// The result is opened from the first PollHistory's list, which still shows poll 1 in row
		// 1.
		row(active, 1).findViewById(R.id.poll_result).performClick();
		ViewPollResult result = next(polls, ViewPollResult.class);
		// User 1's answer is the only one for poll 1, so option 2 shows 100%.
		waitFor(() -> text(result.findViewById(android.R.id.content), R.id.per2).equals(" (100%) "));
		assertEquals("Bengaluru", text(result.findViewById(android.R.id.content), R.id.option2));
	}

	@Test
	public void activePollsLoadedAgainForANewViewAreListedOnce() {
		PollHistory polls = Robolectric.buildActivity(PollHistory.class).setup().get();
		ActivePolls active = fragment(polls, ActivePolls.class);
		waitFor(() -> shown(active.getView().findViewById(R.id.recyclerView)) == 1);
		// Detaching and attaching the fragment recreates its view, which loads the active polls
		// again.
		polls.getSupportFragmentManager().beginTransaction().detach(active).commitNow();
		polls.getSupportFragmentManager().beginTransaction().attach(active).commitNow();
		RecyclerView again = active.getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(again) > 0);
		// The check that exactly 1 row is shown, made after waiting for any, proves that the
		// second load replaced the rows instead of appending to them.
		assertEquals(1, shown(again));
	}

	@Test
	public void pollHistoryShowsExpiredPollWithPercentages() {
		PollHistory polls = Robolectric.buildActivity(PollHistory.class).setup().get();
		((ViewPager) polls.findViewById(R.id.viewPager)).setCurrentItem(1);
		// Page 1 holds poll history, and its fragment needs the looper idled before it has a view.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView history = fragment(polls, PollsHis.class).getView().findViewById(R.id.recyclerView);
		// One expired poll is seeded.
		waitFor(() -> shown(history) == 1);
		row(history, 0).findViewById(R.id.poll_result).performClick();
		ViewPollResult result = next(polls, ViewPollResult.class);
		View shown = result.findViewById(android.R.id.content);
		// Three answers split one and two give 1/3 = 33.3%, shown as 33, and 2/3 = 66.7%, shown as
		// 67. The total "3" is checked below.
		waitFor(() -> text(shown, R.id.per2).equals(" (67%) "));
		assertEquals(" (33%) ", text(shown, R.id.per1));
		assertEquals("3", text(shown, R.id.TextView01));
	}

	@Test
	public void awardRecipientOpensTheirProfile() {
		// The award id and name reach the screen as intent extras.
		Intent intent = new Intent().putExtra("id", "1").putExtra("name", "Distinguished Alumnus Award");
		AwardRecipients awards = Robolectric.buildActivity(AwardRecipients.class, intent).setup().get();
		ListView list = awards.findViewById(R.id.awrd_inner_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The first row is built straight from the adapter rather than read from the screen.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Meera Iyer", text(first, R.id.rec_name));
		first.findViewById(R.id.relativeClick).performClick();
		next(awards, ProfilePage.class);
		// The recipient's user id, 3, is stored in the alumid preference for the profile screen.
		assertEquals("3", pref("alumid"));
	}

	@Test
	public void raisingViewingAndReplyingToATicket() throws Exception {
		// Support is the screen under a ticket push's ticket, the one way into the list that the app has.
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// A push of type ticketdetails for ticket 9 raises a notification whose tap opens a stack
		// of activities.
		service.onMessageReceived(SystemNotificationsTest.push("ticketdetails", "9", "Ticket", "The office replied"));
		Intent[] tap = shadowOf(shadowOf(SystemNotificationsTest.notifications()).getAllNotifications().get(0).contentIntent).getSavedIntents();
		// tap[1], the screen the tap shows, is TicketDetails, and tap[0], Support, lies beneath
		// it.
		assertEquals(TicketDetails.class.getName(), tap[1].getComponent().getClassName());
		// Support is started from the notification's own intent.
		Support support = open(tap[0]);
		support.findViewById(R.id.new_ticket).performClick();
		NewTicketActivity ticket = next(support, NewTicketActivity.class);
		// Submitting without a category is refused at once with a toast.
		ticket.findViewById(R.id.ver_mob).performClick();
		assertEquals("Please select the category", ShadowToast.getTextOfLatestToast());
		ticket.findViewById(R.id.selectCategory).performClick();
		SearchCategory categories = next(ticket, SearchCategory.class);
		ListView list = categories.findViewById(R.id.listSearch);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Item 1 of the four categories is Events, and the ticket form shows it once chosen.
		list.performItemClick(null, 1, 1);
		assertEquals("Events", text(ticket.findViewById(android.R.id.content), R.id.selectCategory));
		((EditText) ticket.findViewById(R.id.message)).setText("I cannot see my registration");
		ticket.findViewById(R.id.ver_mob).performClick();
		// The submission goes out only after the confirmation dialog's OK is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Your ticket has been raised successfully".equals(ShadowToast.getTextOfLatestToast()));
		// A successful ticket opens a new Support list.
		Support mine = next(ticket, Support.class);
		RecyclerView tickets = mine.findViewById(R.id.ticket_list);
		waitFor(() -> shown(tickets) == 1);
		assertEquals("Events", text(row(tickets, 0), R.id.catName));

		// Closing the ticket in the database makes the details offer a reopen.
		server.db.update("UPDATE tickets SET closed_status = '1' WHERE user_id = 1");
		row(tickets, 0).findViewById(R.id.relativeTrips).performClick();
		TicketDetails details = next(mine, TicketDetails.class);
		View reopen = details.findViewById(R.id.reopen);
		// The reopen control becomes visible only after the closed state has loaded.
		waitFor(() -> reopen.getVisibility() == View.VISIBLE);
		reopen.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		((EditText) details.findViewById(R.id.input_comment)).setText("Still not fixed");
		// The reply is sent with the same ver_mob control used to submit on the other forms.
		details.findViewById(R.id.ver_mob).performClick();
		RecyclerView replies = details.findViewById(R.id.cmt_list);
		waitFor(() -> shown(replies) == 1);
		assertEquals(1, count("SELECT COUNT(*) FROM ticket_replies WHERE reply = 'Still not fixed'"));
		// Replying after the reopen leaves user 1 with no closed ticket.
		assertEquals(0, count("SELECT COUNT(*) FROM tickets WHERE closed_status = '1' AND user_id = 1"));
	}

	static void pick(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so a month of 4 means May: 2030, 4, 20 is stored as
		// 2030-05-20.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date callback before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void postingATripListsItAndEditingChangesIt() throws Exception {
		// A trip by user 2 starting five days from now gives the others' trips list one row.
		server.db.update("INSERT INTO trips (user_id, location, purpose, from_date, to_date) VALUES (2, 'Pune', 'Conference',"
				+ " DATEADD('DAY', 5, CURRENT_DATE), DATEADD('DAY', 8, CURRENT_DATE))");
		TripsDrawerActivity trips = Robolectric.buildActivity(TripsDrawerActivity.class).setup().get();
		RecyclerView others = fragment(trips, MyTripsDrawerFragment.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(others) == 1);
		// That row shows the trip owner's name.
		assertEquals("Vikram Singh", text(row(others, 0), R.id.name));

		((ViewPager) trips.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		MyTripsList mine = fragment(trips, MyTripsList.class);
		// The load_more control on the My Trips page opens the screen for posting a trip.
		mine.getView().findViewById(R.id.load_more).performClick();
		TripssActivity post = next(trips, TripssActivity.class);
		post.findViewById(R.id.destination).performClick();
		// The autocomplete request the post screen started is answered with a fixed place, and its
		// address is what is stored as the location.
		shadowOf(post).receiveResult(started(post, AutocompleteActivity.class), Activity.RESULT_OK, new Intent()
				.putExtra(AutocompleteActivity.EXTRA_ID, "chennai").putExtra(AutocompleteActivity.EXTRA_NAME, "Chennai")
				.putExtra(AutocompleteActivity.EXTRA_ADDRESS, "Chennai, Tamil Nadu, India"));
		((EditText) post.findViewById(R.id.purposeVisit)).setText("Alumni meet");
		((EditText) post.findViewById(R.id.description)).setText("Happy to meet batchmates");
		pick(post, R.id.fromDate, 2030, 4, 20);
		pick(post, R.id.toDate, 2030, 4, 10);
		post.findViewById(R.id.submit).performClick();
		// A to-date of 10 May before a from-date of 20 May is refused with a toast.
		assertEquals("To Date is Before From Date", ShadowToast.getTextOfLatestToast());
		pick(post, R.id.toDate, 2030, 4, 25);
		post.findViewById(R.id.submit).performClick();
		waitFor(() -> "Trip posted successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The stored dates confirm the zero-based month conversion that pick relies on.
		assertEquals(1, count("SELECT COUNT(*) FROM trips WHERE user_id = 1 AND from_date = '2030-05-20' AND to_date = '2030-05-25'"));

		TripsDrawerActivity after = next(post, TripsDrawerActivity.class);
		((ViewPager) after.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = fragment(after, MyTripsList.class).getView().findViewById(R.id.recyclerView);
		waitFor(() -> shown(list) == 1);
		row(list, 0).findViewById(R.id.edit).performClick();
		EditPostTrips edit = next(after, EditPostTrips.class);
		EditText purpose = edit.findViewById(R.id.purposeVisit);
		// The edit form fills from the server, so the test waits for the loaded purpose before
		// overwriting it; otherwise the late load could replace the new text.
		waitFor(() -> purpose.getText().toString().equals("Alumni meet"));
		purpose.setText("Chapter dinner");
		edit.findViewById(R.id.ver_mob).performClick();
		waitFor(() -> "Trip updated successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The update keeps the location taken from the autocomplete address and changes only the
		// purpose.
		assertEquals(1, count("SELECT COUNT(*) FROM trips WHERE user_id = 1 AND purpose = 'Chapter dinner' AND location = 'Chennai, Tamil Nadu, India'"));
	}
}
