/*
 * Checks the per-row actions of the batch-mates list in the directory. It first scrolls until
 * every batch-mate is loaded, then works on two known rows: an activated alumnus whose taps open
 * the profile and a chat and place a call, and one who hasn't activated the app, whose message tap
 * is refused with a toast and who can only be invited. Started activities are read one at a time
 * from Robolectric's queue, so each assertion takes exactly the intent its tap produced.
 */
package com.ixnerex.directory;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.fragments.BatchMateFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What a tap on an alumnus in a directory list does: profile, message, call and invite. */
public class ActionsTest extends DirectoryTestBase {

	@Before
	public void setUp() {
		login(1);
	}

	@Test
	public void opensMessagesCallsAndInvitesAnAlumnusFromAList() throws Exception {
		AlumniDirectory directory = DirectoryTest.openDirectory();
		tab(directory, 1);
		RecyclerView list = fragment(directory, BatchMateFragment.class).getView().findViewById(R.id.alumCat);
		waitFor(() -> shown(list) > 0);
		// Loads every 2010 batch-mate except user 1, so rowOf finds both rows whatever page they
		// fall on.
		scrollToEnd(list, count("SELECT COUNT(*) FROM users WHERE year = '2010' AND user_id <> 1"));

		// An activated alumnus: his profile, a chat with him and a call to his number.
		View vikram = rowOf(list, "Vikram Singh");
		vikram.findViewById(R.id.relativeLayout1).performClick();
		// The profile is given the alumnus id as the string extra "id".
		assertEquals("2", started(directory, ProfilePage.class).getStringExtra("id"));
		vikram.findViewById(R.id.message).performClick();
		Intent chat = started(directory, SampleMessageInnerList.class);
		assertEquals("2", chat.getStringExtra("id"));
		assertEquals("Vikram Singh", chat.getStringExtra("name"));
		// CALL_PHONE is granted before the tap so the call can be started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		vikram.findViewById(R.id.call).performClick();
		Intent call = shadowOf(directory).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+919000000002", call.getDataString());

		// One who has not activated the app can only be invited.
		View sneha = rowOf(list, "Sneha Kulkarni");
		sneha.findViewById(R.id.message).performClick();
		// The refusal is only a toast; the null that follows shows no activity was started.
		assertEquals("This alumni has not activated the account, hence you can't message", toast());
		assertNull(shadowOf(directory).getNextStartedActivity());
		sneha.findViewById(R.id.more).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		// Inviting goes through the row's "more" dialog and starts a chooser that wraps an
		// ACTION_SEND intent.
		more.findViewById(R.id.invFriends).performClick();
		Intent invite = shadowOf(directory).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
