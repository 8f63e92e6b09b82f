/*
 * Builds and posts one high-importance notification per push on a single channel, and separately
 * plays the default notification sound or checks whether this app has a foreground process. Each
 * shown notification takes the next value of a static counter as both its notification id and its
 * PendingIntent request code, so each notification posted during one process run gets its own id.
 */
package com.ixnerex.helpers;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixnerex.alumbook.R;

import java.util.List;

/**
 * Posts the notifications of the pushes MyFirebaseMessagingService receives, and tells whether
 * the app is on screen.
 */
public class NotificationUtils {

    /**
     * Fixed channel id; on Android O and later every notification goes to this one channel, so the
     * user's settings for it cover all pushes.
     */
    private static final String CHANNEL_ID = "alumbook_push";
    /** Each push gets its own notification, so an earlier one is not replaced. */
    private static int notificationId = 100;
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shows title and message; a tap runs resultPendingIntent, or starts intent when there is no
     * PendingIntent. itemType, ownerId and userId name what the push is about and tag the
     * notification with it.
     */
    public void showNotificationMessage(String title, String message, PendingIntent resultPendingIntent, Intent intent,
                                        String timeStamp, String itemType, String ownerId, String userId) {
        // An empty or null message posts nothing and leaves the counter unchanged.
        if (TextUtils.isEmpty(message))
            return;
        if (resultPendingIntent == null) {
            // Uses the counter as request code: FLAG_CANCEL_CURRENT cancels only an earlier
            // PendingIntent with the same request code and a matching intent, so taps on older
            // notifications keep working. On the first call the request code is 100 and the
            // notification id below is also 100; the next call uses 101.
            resultPendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; creating a channel that already exists with this id keeps the
            // user's settings for it.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // From Android O on, the channel's importance and sound decide how the notification
        // alerts, and setSound here only takes effect on older versions; setAutoCancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.android_push_icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.android_app_icon))
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (!TextUtils.isEmpty(timeStamp)) {
            mBuilder.setSubText(timeStamp);
        }
        // The tag joins itemType, ownerId and userId with colons, for example "post:7:3", and a
        // null part becomes "null". Tag and id together identify the notification, so cancelling
        // it later needs both.
        notificationManager.notify(itemType + ":" + ownerId + ":" + userId, notificationId++, mBuilder.build());
    }

    public void playNotificationSound() {
        // Plays the default notification sound once, apart from any notification; failures are
        // only printed, and a missing ringtone is skipped.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            if (r != null) {
                r.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True unless one of this app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A null process list counts as background.
        if (runningProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only processes at IMPORTANCE_FOREGROUND count; any one of them listing this package
            // name makes the result false, and the loop keeps scanning to the end.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.pkgList != null) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
