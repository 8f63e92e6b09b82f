/*
 * Checks the birthday page reached from the Home dashboard's section list. setUp gives user 2 a
 * birthday today in the server's store, and tearDown blanks it again so other tests on the same
 * store see no birthday. The test taps the Birthdays section, then a row's send button, and
 * expects a chat with that alumnus.
 */
package com.ixnerex.directory;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.BirthdayPage;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.fragments.HomeDashboardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Today's birthdays: the page the Home strip and the birthday push open, each with a chat. */
public class BirthdayTest extends DirectoryTestBase {

	@Before
	public void setUp() throws Exception {
		login(1);
		LocalDate today = LocalDate.now();
		// Day and month come from the test machine's date as plain numbers, e.g. 5 and 3 for 5
		// March, so the page finds the birthday on any run day.
		server.db.update("UPDATE users SET dob_day = ?, dob_month = ?, dob_year = '1988' WHERE user_id = 2",
				String.valueOf(today.getDayOfMonth()), String.valueOf(today.getMonthValue()));
	}

	@After
	public void tearDown() throws Exception {
		// Blanks all three fields, not just day and month.
		server.db.update("UPDATE users SET dob_day = '', dob_month = '', dob_year = '' WHERE user_id = 2");
	}

	@Test
	public void listsTodaysBirthdaysFromTheHomeStripWithAChatForEach() throws Exception {
		HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class, new Intent()).setup().get();
		RecyclerView sections = fragment(home, HomeDashboardFragment.class).getView().findViewById(R.id.recyclerView);
		// The section list fills from the server, so the test waits for the Birthdays entry before
		// tapping it.
		waitFor(() -> find(sections, "Birthdays") != null);
		find(sections, "Birthdays").performClick();
		BirthdayPage page = next(home, BirthdayPage.class);

		RecyclerView list = page.findViewById(R.id.recyclerView);
		waitFor(() -> shown(list) > 0);
		rowOf(list, "Vikram Singh").findViewById(R.id.send).performClick();
		Intent chat = started(page, SampleMessageInnerList.class);
		assertEquals("2", chat.getStringExtra("id"));
		assertEquals("Vikram Singh", chat.getStringExtra("name"));
	}
}
