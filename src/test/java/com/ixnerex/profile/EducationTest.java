/*
 * Edits the academic record and education entries of a newly created alumnus through the profile
 * screens, then checks the stored rows. Each test opens the user's profile, follows the activity a
 * click starts, and fills fields through picker screens or typing. Saves are asynchronous, so the
 * tests wait on toasts, started activities or finishing before they read the edu_info or users
 * tables. A dialog on the profile's edit button picks between education at this college, item 0,
 * and at another college, item 1.
 */
package com.ixnerex.profile;

import android.app.AlertDialog;
import android.widget.ListView;

import com.ixnerex.alumbook.CourseList;
import com.ixnerex.alumbook.DegreeList;
import com.ixnerex.alumbook.EditListEdu;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchCity;
import com.ixnerex.alumbook.SelectCountryProfile;
import com.ixnerex.alumbook.SelectYearWorkInfo;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.alumbook.YearListRegister;
import com.ixnerex.fragments.Academic;
import com.ixnerex.fragments.EducationinfoCollege;
import com.ixnerex.fragments.Educationinfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Academic details and education entries, edited from my profile. */
public class EducationTest extends ProfileTestBase {

	/**
	 * The profile loads asynchronously, and a non-empty name shows that loading is done.
	 */
	UserProfile myProfile() {
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		return profile;
	}

	@Test
	public void academicDetailsAreUpdated() throws Exception {
		// The returned id is used below to read this alumnus's stored rows.
		int id = newAlumnus("Kiran");
		UserProfile profile = myProfile();
		click(profile, R.id.editGeneral);
		Academic academic = open(started(profile, Academic.class));
		// The form first shows the stored degree, BTECH, before any pick is made.
		waitFor(() -> text(academic, R.id.edit_deg).equals("BTECH"));
		click(academic, R.id.edit_deg);
		pick(academic, DegreeList.class, "MTECH");
		click(academic, R.id.course);
		pick(academic, CourseList.class, "Computer Science");
		click(academic, R.id.edit_grd_yr);
		pick(academic, YearListRegister.class, "2012");
		type(academic, R.id.rollNo, "M3001");
		click(academic, R.id.ver_mob);
		waitFor(() -> "Academic Information Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		started(academic, UserProfile.class);
		JSONObject user = row("SELECT degree, course, year, roll_no FROM users WHERE user_id = ?", id);
		// The four columns are joined into one string so one assertion reports every mismatch at
		// once.
		assertEquals("MTECH Computer Science 2012 M3001", user.getString("degree") + " " + user.getString("course") + " "
				+ user.getString("year") + " " + user.getString("roll_no"));
	}

	@Test
	public void otherEducationAtTheCollegeIsAddedThenUpdated() throws Exception {
		int id = newAlumnus("Latha");
		UserProfile profile = myProfile();
		click(profile, R.id.e_Edit);
		// Item 0 of the choice dialog opens the form for other education at this college.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		EducationinfoCollege college = open(started(profile, EducationinfoCollege.class));
		// With no entry saved yet, the form says so by toast.
		waitFor(() -> "No other education added yet".equals(ShadowToast.getTextOfLatestToast()));
		click(college, R.id.edit_deg);
		pick(college, DegreeList.class, "MBA");
		click(college, R.id.course);
		pick(college, CourseList.class, "Finance");
		click(college, R.id.edit_grd_yr);
		pick(college, YearListRegister.class, "2013");
		click(college, R.id.ver_mob);
		// Saving finishes by starting the profile again, so a started activity marks the end of
		// the asynchronous save.
		waitFor(() -> shadowOf(college).peekNextStartedActivity() != null);
		started(college, UserProfile.class);
		assertEquals("Education information updated successfully", ShadowToast.getTextOfLatestToast());

		// A fresh form loads the saved entry, and saving it again must update that entry rather
		// than add a second one.
		EducationinfoCollege again = Robolectric.buildActivity(EducationinfoCollege.class).setup().get();
		waitFor(() -> text(again, R.id.course).equals("Finance"));
		assertEquals("MBA", text(again, R.id.edit_deg));
		type(again, R.id.rollNo, "P77");
		click(again, R.id.ver_mob);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		// Exactly one row with the new roll number, degree and year shows the second save updated
		// in place.
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM edu_info WHERE user_id = ? AND other = '1' AND roll_no = 'P77'"
				+ " AND degree = 'MBA' AND to_year = '2013'", id));
	}

	@Test
	public void educationFromAnotherCollegeIsAdded() throws Exception {
		int id = newAlumnus("Manu");
		UserProfile profile = myProfile();
		click(profile, R.id.e_Edit);
		// Item 1 opens the form for education at another college.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Educationinfo education = open(started(profile, Educationinfo.class));
		type(education, R.id.prd_add_cn, "Anna University");
		type(education, R.id.add_prf_deg, "ME");
		type(education, R.id.add_pf_cr, "Structural Engineering");
		click(education, R.id.add_pf_loc);
		pick(education, SelectCountryProfile.class, "India");
		click(education, R.id.add_pf_cty);
		pick(education, SearchCity.class, "Chennai");
		click(education, R.id.add_pf_bt);
		pick(education, SelectYearWorkInfo.class, "2011");
		click(education, R.id.add_pf_bt_to);
		pick(education, SelectYearWorkInfo.class, "2013");
		click(education, R.id.ver_mob);
		waitFor(() -> shadowOf(education).peekNextStartedActivity() != null);
		started(education, UserProfile.class);
		assertEquals("Education information added successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.db.count("SELECT COUNT(*) FROM edu_info WHERE user_id = ? AND college = 'Anna University'"
				+ " AND country = 'India' AND city = 'Chennai' AND from_year = '2011' AND to_year = '2013'", id));
	}

	@Test
	public void educationDatesAreChecked() throws Exception {
		newAlumnus("Nisha");
		Educationinfo education = Robolectric.buildActivity(Educationinfo.class).setup().get();
		type(education, R.id.prd_add_cn, "Anna University");
		type(education, R.id.add_prf_deg, "ME");
		type(education, R.id.add_pf_cr, "Structural Engineering");
		type(education, R.id.add_pf_loc, "India");
		type(education, R.id.add_pf_cty, "Chennai");
		type(education, R.id.add_pf_bt, "2014");
		type(education, R.id.add_pf_bt_to, "2012");
		click(education, R.id.ver_mob);
		// From 2014 to 2012 runs backwards, so a snackbar rejects it and nothing is started.
		assertEquals("Time Period(To) is Greater than Time Period(From)", snackbar(education));
		assertNull(shadowOf(education).peekNextStartedActivity());
	}

	@Test
	public void educationEntryIsEditedThenDeleted() throws Exception {
		int id = newAlumnus("Omana");
		// The entry is inserted directly, and its generated id is used to check and reopen it.
		long edu = server.db.insert("INSERT INTO edu_info (user_id, college, degree, course, country, city, from_year, to_year)"
				+ " VALUES (?, 'NIT Calicut', 'MTECH', 'Computer Science', 'India', 'Kochi', '2011', '2013')", id);
		UserProfile profile = myProfile();
		ListView list = profile.findViewById(R.id.educationRecycler);
		// The edit button is reached through the adapter's own view for row 0, so the list needs
		// no layout.
		list.getAdapter().getView(0, null, list).findViewById(R.id.wrk_edit).performClick();
		EditListEdu edit = open(started(profile, EditListEdu.class));
		waitFor(() -> text(edit, R.id.prd_add_cn).equals("NIT Calicut"));
		type(edit, R.id.prd_add_cn, "NIT Trichy");
		click(edit, R.id.ver_mob);
		// The editor closes after a successful save.
		waitFor(edit::isFinishing);
		assertEquals("Education information updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("NIT Trichy", row("SELECT college FROM edu_info WHERE edu_id = ?", edu).getString("college"));

		// The intent the editor started is retargeted to the editor itself with the entry id,
		// which reopens the same entry.
		EditListEdu again = open(started(edit, UserProfile.class).setClass(profile, EditListEdu.class).putExtra("id", String.valueOf(edu)));
		waitFor(() -> text(again, R.id.prd_add_cn).equals("NIT Trichy"));
		click(again, R.id.deleteText);
		// Deleting asks for confirmation, and only OK goes ahead.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("Education information Deleted Successfully", ShadowToast.getTextOfLatestToast());
		// row returns null when the query finds nothing, which proves the entry is gone.
		assertNull(row("SELECT edu_id FROM edu_info WHERE edu_id = ?", edu));
	}
}
