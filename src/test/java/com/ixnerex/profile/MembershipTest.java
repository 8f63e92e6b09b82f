/*
 * Walks one new alumnus through the membership card flow, from general details through work,
 * contact, photo and preview to the success screen, then checks the row saved on the server. The
 * flow's screens share static lists on MemberShipActivity, so the test clears them first. Each
 * next screen is built from the intent the previous one started.
 */
package com.ixnerex.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.ixnerex.alumbook.CountrySearch;
import com.ixnerex.alumbook.GalleryUtil;
import com.ixnerex.alumbook.ImageCropping;
import com.ixnerex.alumbook.MemberShipActivity;
import com.ixnerex.alumbook.MemberShipContactInfo;
import com.ixnerex.alumbook.MemberShipCurrentWorkInfo;
import com.ixnerex.alumbook.MemberShipSuccess;
import com.ixnerex.alumbook.PreviewMembership;
import com.ixnerex.alumbook.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for the alumni membership card, prefilled from the profile, and the card it gives. */
public class MembershipTest extends ProfileTestBase {

	@Test
	public void membershipCardIsAppliedFor() throws Exception {
		// A fresh alumnus with stored personal details and one current job, so every screen has
		// something to prefill.
		int id = newAlumnus("Farah");
		server.db.update("UPDATE users SET gender = 'female', marital = 'single', dob_day = '05', dob_month = '03', dob_year = '1988',"
				+ " blood_group = 'B+', address = 'MG Road, Kochi' WHERE user_id = ?", id);
		server.db.insert("INSERT INTO work_info (user_id, company, position, domain, country, state, city, from_year, to_year,"
				+ " current_job) VALUES (?, 'Zoho', 'Developer', 'consulting', 'India', 'Tamil Nadu', 'Chennai', '2015', 'Present', '1')", id);
		// These static lists carry entries between the flow's screens; clearing them keeps earlier
		// runs out of this one.
		MemberShipActivity.GeneralInfo.clear();
		MemberShipActivity.currentWorkinfoList.clear();
		MemberShipActivity.contactinfoList.clear();

		MemberShipActivity general = Robolectric.buildActivity(MemberShipActivity.class).setup().get();
		waitFor(() -> text(general, R.id.input_firstname).equals("Farah"));
		// The stored day 05, month 03 and year 1988 are shown without leading zeros as 1988-3-5.
		assertEquals("1988-3-5", text(general, R.id.dateofBirth));
		type(general, R.id.input_firstname, "Farhana");
		click(general, R.id.relative1);
		MemberShipCurrentWorkInfo work = open(started(general, MemberShipCurrentWorkInfo.class));
		assertEquals("Zoho Consulting", text(work, R.id.company) + " " + text(work, R.id.chooseDomail));
		click(work, R.id.input_to);
		ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Picking index 6 in the month list is what is stored as 07 in f_mon.
		months.performItemClick(null, 6, 6);
		click(work, R.id.relative2);
		MemberShipContactInfo first = open(started(work, MemberShipContactInfo.class));
		assertEquals("MG Road, Kochi", text(first, R.id.input_address));
		// a blank field keeps the stored details for the screen opened again
		type(first, R.id.input_address, "");
		click(first, R.id.relative2);
		// Continuing with a blank address is refused with a toast.
		assertEquals("You need to enter a address", ShadowToast.getTextOfLatestToast());
		MemberShipContactInfo contact = open(new Intent(first, MemberShipContactInfo.class));
		// Reopened, the contact screen shows the stored address again even though the field was
		// cleared.
		assertEquals("MG Road, Kochi", text(contact, R.id.input_address));
		click(contact, R.id.chooseDomail);
		ListView domains = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		waitFor(() -> domains.getAdapter().getCount() > 0);
		type(contact, R.id.officialAddress, "Tidel Park, Chennai");
		click(contact, R.id.input_state);
		pick(contact, CountrySearch.class, "Tamil Nadu");
		click(contact, R.id.relative2);

		ImageCropping photo = open(started(contact, ImageCropping.class));
		click(photo, R.id.update_pic);
		// The photo screen refuses to continue until a photo has been chosen.
		assertEquals("Please choose a photo for the card", ShadowToast.getTextOfLatestToast());
		click(photo, R.id.edit_profile_pic);
		// Item 1 of the source dialog picks the gallery; its result path leads to a crop request,
		// whose returned bitmap becomes the card photo.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent gallery = started(photo, GalleryUtil.class);
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("picturePath", "/sdcard/me.jpg"));
		Intent crop = shadowOf(photo).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 35, Bitmap.Config.ARGB_8888)));
		click(photo, R.id.update_pic);
		waitFor(photo::isFinishing);
		// Uploading finishes the screen and stores an image path that begins with card_.
		assertTrue(prefs().getString("delImagePath", "").startsWith("card_"));

		PreviewMembership preview = open(started(photo, PreviewMembership.class));
		assertEquals("Farhana", text(preview, R.id.cName));
		click(preview, R.id.shareIcon);
		// Confirming the share dialog submits the card; the wait ends once the next screen has
		// been started.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
		assertEquals("Membership card details added successfully", ShadowToast.getTextOfLatestToast());
		JSONObject card = row("SELECT * FROM membership_cards WHERE user_id = ?", id);
		// Gender and marital status are saved capitalised, and the home and office addresses go
		// into separate columns.
		assertEquals("Farhana Female Single 1988-3-5 MG Road, Kochi|Tidel Park, Chennai Tamil Nadu Zoho 07", card.getString("fname")
				+ " " + card.getString("gender") + " " + card.getString("marital") + " " + card.getString("dob") + " "
				+ card.getString("address") + "|" + card.getString("oaddress") + " " + card.getString("state") + " "
				+ card.getString("company") + " " + card.getString("f_mon"));
		assertEquals("1", prefs().getString("appliedCard", ""));

		MemberShipSuccess success = open(started(preview, MemberShipSuccess.class));
		// The success card combines the edited first name with the surname.
		assertEquals("Farhana Nair", text(success, R.id.cardName));
		// The card image preference ends with the file name the server saved for the card.
		assertTrue(prefs().getString("cardImageuser", "").endsWith(card.getString("card_image")));
	}
}
