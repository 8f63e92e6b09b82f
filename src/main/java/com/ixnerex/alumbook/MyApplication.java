/*
 * Stores the running Application in a static field at onCreate, so getInstance() gives every
 * screen one place to report to; tracking only writes to logcat.
 */
package com.ixnerex.alumbook;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

	private static MyApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	public void trackScreenView(String screenName) {
		Log.i("MyApplication", "screen: " + screenName);
	}

	public void trackException(Exception e) {
		Log.e("MyApplication", "exception", e);
	}
}
