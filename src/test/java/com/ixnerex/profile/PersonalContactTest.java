/*
 * Runs the profile's personal and contact editors end to end under Robolectric against the test
 * server's database. Each test adds a fresh logged-in alumnus with newAlumnus, opens UserProfile
 * or the editor, fills the form with the inherited click and type helpers and saves. It then
 * checks three things: the toast, the screen started afterwards, and the stored row read back with
 * SQL. The waitFor calls are needed because loading and saving finish asynchronously, and an edit
 * made before the loaded values arrive could be overwritten.
 */
package com.ixnerex.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.fragments.Contact;
import com.ixnerex.fragments.Personal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Personal and contact info, edited from my profile. */
public class PersonalContactTest extends ProfileTestBase {

	/**
	 * Builds UserProfile and waits until userName is filled, so callers tap edit buttons only
	 * after the profile has loaded.
	 */
	UserProfile myProfile() {
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		return profile;
	}

	@Test
	public void personalInfoIsUpdated() throws Exception {
		int id = newAlumnus("Sara");
		// The father name is seeded straight into the row and no form step touches it; the final
		// assertion checks that the save kept it.
		server.db.update("UPDATE users SET father_name = 'Mohan Nair' WHERE user_id = ?", id);
		UserProfile profile = myProfile();
		click(profile, R.id.imageEdit);
		Personal personal = open(started(profile, Personal.class));
		// The location field showing the seeded "city, state, country" text marks the editor as
		// loaded.
		waitFor(() -> text(personal, R.id.edit_loc_coun).equals("Kochi, Kerala, India"));
		click(personal, R.id.ver_mob);
		// A save without a date of birth is refused with a snackbar, not a toast.
		assertEquals("Please select the date of birth", snackbar(personal));
		click(personal, R.id.editText1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May, and the row later reads day 12,
		// month 05, year 1988.
		date.updateDate(1988, 4, 12);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work queued by the dialog button before the next taps.
		shadowOf(Looper.getMainLooper()).idle();
		click(personal, R.id.edit_male);
		click(personal, R.id.edit_single);
		type(personal, R.id.enter_key_skills, "Java, SQL");
		type(personal, R.id.bloodGroup, "O+");
		click(personal, R.id.ver_mob);
		// Only after a successful save does the editor start UserProfile, so waiting for it means
		// the server has answered.
		waitFor(() -> shadowOf(personal).peekNextStartedActivity() != null);
		started(personal, UserProfile.class);
		assertEquals("Personal information updated successfully", ShadowToast.getTextOfLatestToast());
		JSONObject user = row("SELECT * FROM users WHERE user_id = ?", id);
		// Columns are joined with spaces, and the date as day/month/year; city and country come
		// from the seeded location.
		assertEquals("male single 12/05/1988 Kochi India Java, SQL O+ Mohan Nair", user.getString("gender") + " "
				+ user.getString("marital") + " " + user.getString("dob_day") + "/" + user.getString("dob_month") + "/"
				+ user.getString("dob_year") + " " + user.getString("city") + " " + user.getString("country") + " "
				+ user.getString("key_skills") + " " + user.getString("blood_group") + " " + user.getString("father_name"));
		// A location picked as a bare country (no dash, no comma) is saved as well; no Geocoder, as Robolectric's never answers.
		ShadowGeocoder.setIsPresent(false);
		click(personal, R.id.edit_loc_coun);
		// The request intent is kept so the result can later be delivered against the same
		// request.
		Intent request = started(personal, AutocompleteActivity.class);
		Activity places = open(request);
		type(places, android.R.id.edit, "India");
		click(places, android.R.id.button1);
		// Hands the autocomplete screen's result intent back to the editor as its activity result.
		shadowOf(personal).receiveResult(request, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		// Clears the first save's toast so the next assertion can only pass on a new one.
		ShadowToast.reset();
		click(personal, R.id.ver_mob);
		started(personal, UserProfile.class);
		assertEquals("Personal information updated successfully", ShadowToast.getTextOfLatestToast());
		// The bare country typed in the picker ends up in the city column.
		assertEquals("India", row("SELECT city FROM users WHERE user_id = ?", id).getString("city"));
		server.db.update("DELETE FROM users WHERE user_id = ?", id);
	}

	@Test
	public void contactInfoIsUpdated() throws Exception {
		int id = newAlumnus("Tara");
		UserProfile profile = myProfile();
		click(profile, R.id.cEdit);
		Contact contact = open(started(profile, Contact.class));
		// newAlumnus builds the e-mail from the lower-cased name, so its appearance here marks the
		// editor as loaded.
		waitFor(() -> text(contact, R.id.edit_email).equals("tara@alumni.test"));
		type(contact, R.id.edit_mobile, "9123456780");
		type(contact, R.id.edit_phone, "0484 2345678");
		// One tap turns phone visibility off; the row then reads phone_visible 0 while
		// email_visible stays 1.
		click(contact, R.id.phone_visible);
		click(contact, R.id.ver_mob);
		waitFor(contact::isFinishing);
		started(contact, UserProfile.class);
		assertEquals("Contact information updated successfully", ShadowToast.getTextOfLatestToast());
		JSONObject user = row("SELECT mobile, phone, phone_visible, email_visible FROM users WHERE user_id = ?", id);
		assertEquals("9123456780 0484 2345678 0 1", user.getString("mobile") + " " + user.getString("phone") + " "
				+ user.getString("phone_visible") + " " + user.getString("email_visible"));
	}

	@Test
	public void contactIsRefusedWhenMissingOrTaken() throws Exception {
		newAlumnus("Uma");
		// Opened directly rather than from the profile, since only refusals are checked and no
		// return to UserProfile is expected.
		Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
		waitFor(() -> text(contact, R.id.edit_email).equals("uma@alumni.test"));
		// An empty mobile number is refused with a toast before the duplicate check is reached.
		type(contact, R.id.edit_mobile, "");
		click(contact, R.id.ver_mob);
		assertEquals("Please enter the mobile number", ShadowToast.getTextOfLatestToast());
		type(contact, R.id.edit_mobile, "9000000099");
		// This e-mail belongs to an existing user, so the save must be refused as already
		// registered.
		type(contact, R.id.edit_email, "asha@alumni.test");
		click(contact, R.id.ver_mob);
		waitFor(() -> "This mobile number or email is already registered".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the editor stays open and starts nothing.
		assertNull(shadowOf(contact).peekNextStartedActivity());
	}
}
