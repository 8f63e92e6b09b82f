/*
 * Logs in as the seeded user 1 and checks the profile screen against the stored registration data:
 * name, job, location, batch and the counts of work and education entries.
 */
package com.ixnerex.profile;

import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My profile: what registration and the edits stored. */
public class MyProfileTest extends ProfileTestBase {

	@Test
	public void myProfileShowsWhatIsStored() throws Exception {
		// Logging in by email sets the current user that the profile screen loads.
		loggedIn("asha@alumni.test");
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		assertEquals("Asha Rao", text(profile, R.id.userName));
		// The company and location lines end with a trailing space, so the expected text includes
		// it.
		assertEquals("Senior Engineer at Infosys ", text(profile, R.id.company));
		assertEquals("Lives in Bengaluru, Karnataka, India ", text(profile, R.id.location));
		assertEquals("2010", text(profile, R.id.batchYear));
		assertEquals(2, ((ListView) profile.findViewById(R.id.workRecycler)).getAdapter().getCount());
		assertEquals(1, ((ListView) profile.findViewById(R.id.educationRecycler)).getAdapter().getCount());
		assertTrue(prefs().getString("profilePic", "").endsWith("asha.png"));
	}
}
