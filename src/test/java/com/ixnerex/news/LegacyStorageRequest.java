/*
 * Replaces DownloadManager.Request's public-directory destination so a download can land in any
 * folder under external public storage: the folder is created first and used as the base for
 * subPath.
 */
package com.ixnerex.news;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * A download request as on a device where the app (target SDK 25) keeps legacy external storage:
 * a folder of its own under external storage is allowed, not only the standard ones.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

	/**
	 * The real request being shadowed; it is returned so chained builder calls keep working.
	 */
	@RealObject
	DownloadManager.Request request;

	@Implementation
	@Override
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		// mkdirs creates a missing folder and does nothing when it already exists.
		File folder = Environment.getExternalStoragePublicDirectory(dirType);
		folder.mkdirs();
		setDestinationFromBase(folder, subPath);
		return request;
	}
}
