/*
 * Posts a single fixed notification saying maintenance is done; tapping it opens MainPage. It
 * always uses id 11, so each call replaces the one already shown instead of adding another.
 */
package com.ixnerex.alumbook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class UtilsNotification {

    private static Notification myNotication;
    public static NotificationManager mManager;

    public static void generateNotification(Context context) {
        Intent intent = new Intent(context, MainPage.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // setAutoCancel(false) keeps the notification in the shade after a tap, and DEFAULT_ALL
        // turns on the default sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context)

                .setAutoCancel(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.event_regards))
                .setContentText("Thanks for the patience. App maintenance completed.")
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(11, builder.build());
    }
}
