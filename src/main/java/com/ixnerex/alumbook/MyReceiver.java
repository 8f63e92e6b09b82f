/*
 * Posts a notification for each broadcast it gets; the intent's action and extras are never read.
 */
package com.ixnerex.alumbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm AppMaintenance sets for the end of the maintenance window and tells the
 * user that the app can be used again.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UtilsNotification.generateNotification(context);
    }
}
