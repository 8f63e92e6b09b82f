/*
 * Posts a high-priority notification saying a newsletter download completed whenever this receiver
 * gets a broadcast; it does not check the intent's action or extras. Tapping the notification
 * opens LatestNews with "commentnavigation" set to "2". The same notification id is used each
 * time, so a new notification replaces the previous one.
 */
package com.ixnerex.alumbook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

public class DownloadComple extends BroadcastReceiver {
    String ACTION_DISMISS = "";
    public static NotificationManager mManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent myIntent = new Intent(context, LatestNews.class);
        // LatestNews receives "2" through this extra when opened from the notification.
        myIntent.putExtra("commentnavigation","2");
        PendingIntent callIntent = PendingIntent.getActivity(context, 0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

                // DEFAULT_ALL turns on the default sound, vibration and lights, and PRIORITY_HIGH
                // raises how prominently the notification is shown.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_app_icon))
                        .setSmallIcon(R.mipmap.android_push_icon)
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                        .setContentTitle("Newsletter Download completed")
                        .setContentText("Click here to open the Newsletter")
                        .setContentIntent(callIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                // Id 0 is fixed, so each broadcast updates one notification instead of stacking
                // new ones.
                mNotificationManager.notify(0, mBuilder.build());

    }
}
