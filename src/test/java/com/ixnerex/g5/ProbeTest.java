package com.ixnerex.g5;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProbeTest extends G5Test {
	@Test
	public void probe() throws Exception {
		org.robolectric.Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		String s = MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(), b, "Title", null);
		System.out.println("PROBE insert: " + s);
		if (s != null) {
			Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(s), null, null, null, null);
			c.moveToFirst(); System.out.println("PROBE cursor: " + c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)) + " " + new java.io.File(c.getString(1)).length());
		}
	}
}
