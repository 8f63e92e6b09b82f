/*
 * Gives each dashboard test a fresh alumnus and writes the two preference files the app reads for
 * the logged-in user, so tests neither share a user nor depend on one another's data.
 */
package com.ixnerex.dashboard;

import android.content.Context;

import com.ixnerex.AppTest;

import org.robolectric.RuntimeEnvironment;

/** The area's tests run as a new alumnus each, logged in the way Login leaves the preferences. */
abstract class DashboardTestBase extends AppTest {

	/** Adds an alumnus of the 2010 Computer Science batch (Asha's and Vikram's) and logs in as them. */
	static int loggedIn(String fname, String password, String approval) throws Exception {
		// The mobile is "98" followed by nanoTime modulo 100000000. For example, a remainder of
		// 12345678 gives 9812345678, so calls get differing numbers.
		int id = (int) server.db.insert("INSERT INTO users (fname, lname, email, mobile, country_code, password, year, degree,"
						+ " course, city, pic) VALUES (?, 'Das', ?, ?, '91', ?, '2010', 'BTECH', 'Computer Science', 'Chennai', 'asha.png')",
				fname, fname.toLowerCase() + "@alumni.test", "98" + System.nanoTime() % 100000000L, password);
		Context context = RuntimeEnvironment.getApplication();
		// The "app" file holds the profile and session values. HomeDashboardTest passes approval
		// "1" for an approved account and "0" for one still awaiting approval. share_message_main
		// is the text the share tests expect.
		context.getSharedPreferences("app", 0).edit()
				.putString("userId", String.valueOf(id))
				.putString("nameU", fname + " Das")
				.putString("email1", fname.toLowerCase() + "@alumni.test")
				.putString("share_message_main", "Join the alumni network")
				.putString("approval", approval)
				.putString("city", "chennai")
				.putString("communityId", "")
				.putString("topicId", "")
				.putString("titleCommunity", "Filter Subscription")
				.commit();
		// MyPref holds the login credentials for the same user id.
		context.getSharedPreferences("MyPref", 0).edit()
				.putString("user_id", String.valueOf(id))
				.putString("user", fname.toLowerCase() + "@alumni.test")
				.putString("pass", password)
				.commit();
		// Returns the generated user id so tests can add rows that belong to this user.
		return id;
	}
}
