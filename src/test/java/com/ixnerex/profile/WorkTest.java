/*
 * Covers adding and editing work experience from the profile. The first test fills the Workinfo
 * form and sets each remaining field through its picker screen, each started by tapping that field
 * and answered through pick. The second test seeds a work_info row, edits it through the first
 * list row's edit button, then deletes it from the same screen. Results are read back from
 * work_info by user or work id.
 */
package com.ixnerex.profile;

import android.widget.ListView;

import com.ixnerex.alumbook.EditListWrk;
import com.ixnerex.alumbook.JobFunctionalArea;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchCity;
import com.ixnerex.alumbook.SelectCountryProfile;
import com.ixnerex.alumbook.SelectYearWorkInfo;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.fragments.Workinfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Work experience, added and edited from my profile. */
public class WorkTest extends ProfileTestBase {

	@Test
	public void workExperienceIsAddedWithThePickers() throws Exception {
		int id = newAlumnus("Pooja");
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		click(profile, R.id.w_Edit);
		Workinfo work = open(started(profile, Workinfo.class));
		type(work, R.id.prf_cm_name, "Zoho");
		type(work, R.id.prf_des, "Developer");
		click(work, R.id.prf_dom);
		// Each field tap starts its own picker, and pick waits for the list, taps the match and
		// checks that the picker finished.
		pick(work, JobFunctionalArea.class, "Information Technology");
		click(work, R.id.prf_loc);
		// The country is picked before the city.
		pick(work, SelectCountryProfile.class, "India");
		click(work, R.id.prf_cty);
		pick(work, SearchCity.class, "Chennai");
		click(work, R.id.prf_jb_dt);
		// The same year picker serves both the start and the end year, one tap and pick each.
		pick(work, SelectYearWorkInfo.class, "2012");
		click(work, R.id.prf_jb_dtTo);
		pick(work, SelectYearWorkInfo.class, "2016");
		click(work, R.id.ver_mob);
		waitFor(work::isFinishing);
		assertEquals("Work information added successfully", ShadowToast.getTextOfLatestToast());
		JSONObject row = row("SELECT * FROM work_info WHERE user_id = ?", id);
		// The domain label "Information Technology" is stored as "information-technology".
		assertEquals("Zoho Developer information-technology India Chennai 2012 2016", row.getString("company") + " "
				+ row.getString("position") + " " + row.getString("domain") + " " + row.getString("country") + " "
				+ row.getString("city") + " " + row.getString("from_year") + " " + row.getString("to_year"));
	}

	@Test
	public void workEntryIsEditedThenDeleted() throws Exception {
		int id = newAlumnus("Rekha");
		// The seeded row is a current job with to_year "Present"; its work_id is kept to read the
		// row back and watch it being deleted.
		long job = server.db.insert("INSERT INTO work_info (user_id, company, position, domain, country, city, from_year, to_year,"
				+ " current_job) VALUES (?, 'Wipro', 'Analyst', 'consulting', 'India', 'Pune', '2011', 'Present', '1')", id);
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		ListView list = profile.findViewById(R.id.workRecycler);
		// The edit button is clicked on a row view freshly made by the adapter, not on the one
		// shown on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.wrk_edit).performClick();
		EditListWrk edit = open(started(profile, EditListWrk.class));
		// The company name appearing marks the editor as loaded with the seeded row.
		waitFor(() -> text(edit, R.id.prf_cm_name).equals("Wipro"));
		type(edit, R.id.prf_des, "Lead Analyst");
		click(edit, R.id.ver_mob);
		// A successful update starts another screen; waiting for it means the server has answered.
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		assertEquals("Work information updated successfully", ShadowToast.getTextOfLatestToast());
		JSONObject row = row("SELECT * FROM work_info WHERE work_id = ?", job);
		// Only the position changes; the domain and the "Present" end year must survive the
		// update.
		assertEquals("Lead Analyst consulting Present", row.getString("position") + " " + row.getString("domain") + " "
				+ row.getString("to_year"));

		click(edit, R.id.deleteText);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Deletion is complete once the lookup by work_id gives null.
		waitFor(() -> row("SELECT work_id FROM work_info WHERE work_id = ?", job) == null);
	}
}
