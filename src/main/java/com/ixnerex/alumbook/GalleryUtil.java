/*
 * Opens the system image picker as soon as it is created and turns the chosen content URI into a
 * file path through the MediaStore DATA column. It finishes at once with the result and sets no
 * layout of its own.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the gallery and answers its caller with the picture's file
 * path in the String extra "picturePath" (RESULT_OK), or RESULT_CANCELED.
 */
public class GalleryUtil extends Activity {
	private static final int SELECT_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pick, SELECT_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picturePath = null;
		// A back press, another request code or a reply without a URI all leave picturePath null
		// and end in RESULT_CANCELED.
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				// An empty cursor also leaves the path null.
				if (cursor.moveToFirst()) {
					picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				}
				cursor.close();
			} else {
				// When the resolver returns no cursor, the URI's own path part is used instead.
				picturePath = selectedImage.getPath();
			}
		}
		if (picturePath != null) {
			Intent answer = new Intent();
			answer.putExtra("picturePath", picturePath);
			setResult(RESULT_OK, answer);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
