/*
 * Resets the events, polls, awards, tickets and trips tables before each test in this package,
 * then loads seed/events.json. It also resets the app preferences, so every test starts from the
 * same data and the same logged-in user.
 */
package com.ixnerex.events;

import com.ixnerex.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Events, polls, tickets and trips tests: each starts from the seeded events, polls, awards and
 * ticket categories (seed/events.json), with Asha Rao (user 1) logged in as Login leaves her.
 */
abstract class EventsTestBase extends AppTest {

	@Before
	public void seededEvents() throws Exception {
		// Rows that refer to another table, such as registrations, agenda, contacts, answers and
		// options, are listed before the table they refer to.
		for (String table : new String[]{"event_registrations", "event_agenda", "event_contacts", "events", "poll_answers",
				"poll_options", "polls", "award_recipients", "awards", "ticket_replies", "tickets", "ticket_categories", "trips"}) {
			server.db.execute("DELETE FROM " + table);
		}
		for (String table : new String[]{"events", "polls", "awards", "ticket_categories", "tickets", "ticket_replies", "trips"}) {
			// Restarting the ids makes seeded rows get ids 1, 2 and so on, which tests use
			// directly; for example, a poll inserted after two seeded ones gets id 3.
			server.db.execute("ALTER TABLE " + table + " ALTER COLUMN id RESTART WITH 1");
		}
		server.db.execute("DELETE FROM likes WHERE item_type = 'event'");
		server.db.execute("DELETE FROM comments WHERE item_type = 'event'");
		server.db.seed("events.json");
		// clear() drops whatever earlier tests stored, then the user, the approval flag and both
		// chapter filters are set to their defaults.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().clear()
				.putString("userId", "1").putString("approval", "1")
				.putString("filterVal1", "Filter by chapter").putString("filterId1", "")
				.putString("filterVal", "Filter by chapter").putString("filterId", "").commit();
	}
}
