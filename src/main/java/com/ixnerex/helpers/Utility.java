/*
 * One static check that answers whether shared storage may be read, asking the user through an
 * Activity when it may not.
 */
package com.ixnerex.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission check made before a photo is taken or picked.
 */
public class Utility {
	/**
	 * Request code handed back with the user's answer, so an Activity can tell this request apart
	 * in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

	/**
	 * True when the app may read shared storage. When it may not and the context is an Activity,
	 * the permission is asked for and false is returned; the user chooses again once it is granted.
	 * Below Android 6 the permission is granted at install, and from Android 13 on it no longer
	 * applies to picking or taking photos, so both give true.
	 */
	public static boolean checkPermission(final Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Only an Activity can show the request dialog; any other context just gets false.
				if (context instanceof Activity) {
					// Returns at once; the user's answer arrives later, so this call never waits
					// for it.
					ActivityCompat.requestPermissions((Activity) context,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				}
				return false;
			}
		}
		return true;
	}
}
