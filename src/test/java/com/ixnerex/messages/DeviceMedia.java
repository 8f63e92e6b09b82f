/*
 * Backs the media store authority when registered with Robolectric.setupContentProvider: insert
 * hands out ids from a counter and registers, for each new item URI, a supplier that opens a
 * FileOutputStream on a cache file named after that id, so bytes written through the content
 * resolver land in that file. query reports the same file's path, and delete removes it; all three
 * find the file only through the id at the end of the URI.
 */
package com.ixnerex.messages;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store for the tests (Robolectric has none): MediaStore.Images.Media.insertImage
 * gets a file per picture, and a query gives that file's path under the DATA column.
 */
public class DeviceMedia extends ContentProvider {

	/**
	 * Ids start at 1 and only grow, so no two inserts on one provider instance share a file.
	 */
	private int next = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Item id 3 maps to media_3.jpg in the cache directory; a URI whose last segment is not a
	 * number fails in parseId.
	 */
	private File file(Uri uri) {
		return new File(getContext().getCacheDir(), "media_" + ContentUris.parseId(uri) + ".jpg");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Post-increment: the first insert gets id 1.
		Uri item = ContentUris.withAppendedId(uri, next++);
		File file = file(item);
		// The supplier runs each time the item is opened for writing, creating or truncating the
		// file then.
		shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
			try {
				return new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				// The supplier cannot throw a checked exception, so FileNotFoundException is
				// wrapped.
				throw new RuntimeException(e);
			}
		});
		return item;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always one row for the asked URI, whatever projection, selection or sort is passed.
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[]{ContentUris.parseId(uri), file(uri).getPath()});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Reports one row changed without storing any of the values.
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// 1 only if the file existed and was deleted.
		return file(uri).delete() ? 1 : 0;
	}
}
