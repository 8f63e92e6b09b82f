/*
 * Asks the system connectivity service whether an active network is connected; this reports what
 * the device sees, not whether a server answers.
 */
package com.ixnerex.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// No active network gives null here, which counts as offline.
			return info != null && info.isConnected();
		}
		return false;
	}
}
