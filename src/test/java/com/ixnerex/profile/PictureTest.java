/*
 * Changes and removes the logged-in alumnus's profile picture through the screens that manage it.
 * Each test adds an alumnus, opens CaptureProcessActivity or UpdateInformationTabs and drives
 * picking, cropping, upload or removal. The outcome is checked in the users table, in the server's
 * stored files and in the "profilePic" preference that UserProfile writes. Removal always goes
 * through a confirmation dialog whose ok button must be tapped.
 */
package com.ixnerex.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnerex.alumbook.CaptureProcessActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UpdateInformationTabs;
import com.ixnerex.alumbook.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile picture: chosen, cropped and uploaded, then removed. */
public class PictureTest extends ProfileTestBase {

	@Test
	public void profilePictureIsChangedThenRemoved() throws Exception {
		int id = newAlumnus("Deepa");
		Application app = RuntimeEnvironment.getApplication();
		// The permissions are granted up front so the capture screen does not stop to ask for
		// them.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(profile, R.id.userName).isEmpty());
		click(profile, R.id.htab_header);
		CaptureProcessActivity capture = open(started(profile, CaptureProcessActivity.class));

		// A real 40×40 PNG is written to the cache, so the chosen URI points at an image that can
		// be decoded.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent chosen = new Intent().setData(Uri.fromFile(photo));
		click(capture, R.id.edit_profile_pic);
		// getNextStartedActivity consumes each started intent in order, so this line answers the
		// picker opened by the tap. The next line answers the activity the capture screen starts
		// after that, and both receive the same image.
		shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK, chosen);
		shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK, chosen);
		click(capture, R.id.update_pic);
		waitFor(capture::isFinishing);
		started(capture, UserProfile.class);
		assertEquals("Profile picture updated successfully", ShadowToast.getTextOfLatestToast());
		String pic = row("SELECT pic FROM users WHERE user_id = ?", id).getString("pic");
		// The name saved in the row must match a file the server actually holds.
		assertNotNull(server.db.file(pic));
		UserProfile again = Robolectric.buildActivity(UserProfile.class).setup().get();
		waitFor(() -> !text(again, R.id.userName).isEmpty());
		// Opening the profile again refreshes the preference; endsWith is used because the stored
		// value has more in front of the file name.
		assertTrue(prefs().getString("profilePic", "").endsWith(pic));

		// Removal runs on a newly built capture screen that is not started from the profile.
		CaptureProcessActivity remove = Robolectric.buildActivity(CaptureProcessActivity.class).setup().get();
		click(remove, R.id.remove_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Profile Image Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("default_profile.png", row("SELECT pic FROM users WHERE user_id = ?", id).getString("pic"));
		assertTrue(prefs().getString("profilePic", "").endsWith("default_profile.png"));
	}

	@Test
	public void pictureIsRemovedInTheProfileCompletionStep() throws Exception {
		int id = newAlumnus("Esha");
		// A non-default picture is seeded so that removal has something to reset.
		server.db.update("UPDATE users SET pic = 'asha.png' WHERE user_id = ?", id);
		// The completion step reads the user id, e-mail state and e-mail from these extras.
		UpdateInformationTabs tabs = Robolectric.buildActivity(UpdateInformationTabs.class, new Intent()
				.putExtra("user_id", String.valueOf(id)).putExtra("emailVal", "OK").putExtra("email", "esha@alumni.test")).setup().get();
		click(tabs, R.id.remove_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> "Profile Image Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("default_profile.png", row("SELECT pic FROM users WHERE user_id = ?", id).getString("pic"));
	}
}
