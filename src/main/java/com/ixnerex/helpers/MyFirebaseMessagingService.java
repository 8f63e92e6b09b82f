/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. A notification payload
 * is broadcast locally as "pushNotification", with a sound, only while the app is in the
 * foreground. A data payload is copied into a JSONObject and dispatched on its "item_type". Each
 * type picks a target screen, writes the item's id into the shared "app" preferences under the key
 * that screen reads, and wraps a two-activity back stack in a one-shot PendingIntent, which
 * sendNotification passes to NotificationUtils for display. A new token is saved under "regId" in
 * the "ah_firebase" preferences and then announced with a "registrationComplete" local broadcast.
 */
package com.ixnerex.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.alumbook.ApplicationsView;
import com.ixnerex.alumbook.BirthdayPage;
import com.ixnerex.alumbook.ChapterDetails;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.FeedImagesComment;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.MainPage;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.MyNeeds;
import com.ixnerex.alumbook.RepliesActivity;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.alumbook.Support;
import com.ixnerex.alumbook.TicketDetails;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.alumbook.ViewNewsPage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging runtime creates this service and calls its callbacks, so the instance fields below
 * live only as long as one service instance.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Reassigned to a fresh NotificationUtils on every sendNotification call. handleNotification
     * declares a local of the same name, which hides this field there.
     */
    private NotificationUtils notificationUtils;

    /**
     * Opened again on each handleDataMessage call. It points at the "app" preferences file, and
     * every branch reads "userId" from it to choose the back-stack root.
     */
    SharedPreferences sharePref;
    /**
     * Used as the request code of every PendingIntent and incremented after each one, so the first
     * push in a service instance gets 0 and the next gets 1. Android matches PendingIntents by
     * request code plus intent target, ignoring extras. A reused code for the same screen would
     * therefore return the earlier PendingIntent with its old extras. The counter restarts at 0
     * whenever a new service instance is created.
     */
    int UNIQUE_REQUEST_CODE = 0;

    /**
     * The two payload checks are independent, so a message that has both a notification and data
     * runs both paths. Any exception on the data path is logged and dropped, and no notification
     * is shown for it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                Map<String, String> params = remoteMessage.getData();
                // JSONObject built from a Map<String, String> holds every value as a string.
                // getString in handleDataMessage therefore only fails when a key is absent.
                JSONObject object = new JSONObject(params);
                handleDataMessage(object);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * The token is stored in preferences before the broadcast goes out. The broadcast also carries
     * it in the "token" extra. LocalBroadcastManager delivers only to receivers registered inside
     * this app process.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        storeRegIdInPref(s);
        System.out.println("fcmTokensssss:" + s);
        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * When NotificationUtils reports the app as in the background, this method does nothing with
     * the message. The body can be null if the push's notification has no body, and it is passed
     * on as is.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Requires the keys "title", "subtitle", "item_id" and "item_type", and for "message" also
     * "user_id" and "alumni_id". If any is missing, getString throws JSONException, which is
     * logged, and no notification is shown. Every branch builds a target Intent with
     * FLAG_ACTIVITY_CLEAR_TOP and a two-entry array: back screen first, target last. The back
     * screen is MainPage when the stored "userId" is empty. Otherwise it is HomeDashboardActivity,
     * except Support for tickets and BirthdayPage for birthdays. Because every branch, including
     * the final else, assigns both intents, sendNotification always receives non-null values.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        // The "app" file is shared with the rest of the app, so
        // the keys written below must match the names the target activities read.
        sharePref = getApplicationContext().getSharedPreferences("app", Context.MODE_PRIVATE);
        PendingIntent resultPendingIntent1 = null;
        Intent resultIntent = null;
        try {

            String title = json.getString("title");
            // The notification's body text comes from the "subtitle" key, not a "body" key.
            String body = json.getString("subtitle");
            String id = json.getString("item_id");
            String item_type = json.getString("item_type");
            String ownerId = "";
            String user_id = "";

            // ownerId and user_id stay empty strings for every type other than "message", and
            // those empty values are what sendNotification passes on.
            if (item_type.equals("message")) {
                ownerId = json.getString("user_id");
                user_id = json.getString("alumni_id");

            }
            // Create intent based on notification type

            if (item_type.equals("message")) {
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                // For messages the item id goes only into preferences, under "newsId", with the
                // sender under "Msgalumid". No extra carries them, so the last message push to
                // arrive sets what the opened screen reads. Each commit writes synchronously
                // before the notification is built.
                editor.putString("newsId", id);
                editor.commit();
                editor.putString("Msgalumid", user_id);
                editor.commit();
                System.out.println("newmessages:" + Utils.value);
                // Utils.value is a shared static read at the moment the push arrives, not when the
                // user taps. Its value at arrival decides whether SampleMessageInnerList or
                // Messages opens.
                if (Utils.value == 0) {
                    resultIntent = new Intent(getApplicationContext(), SampleMessageInnerList.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    resultIntent = new Intent(getApplicationContext(), Messages.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // An empty or absent "userId" in the "app" file makes MainPage the root of the
                // back stack instead of the dashboard.
                if (sharePref.getString("userId", "").equals("")) {

                    Intent backIntent = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    // With getActivities, the last intent in the array is the screen shown on tap,
                    // and the earlier ones form the back stack beneath it. FLAG_ONE_SHOT lets the
                    // PendingIntent fire only once, so a second tap on the same notification does
                    // nothing.
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                } else {
                    Intent backIntent = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                }
            } else if (item_type.equals("news")) {
                SharedPreferences.Editor editor1;
                editor1 = sharePref.edit();
                editor1.putString("id", id);
                editor1.commit();
                editor1.putString("types", "news");
                editor1.commit();

                resultIntent = new Intent(getApplicationContext(), ViewNewsPage.class);
                // The item goes with this notification too, so a later push does not replace it.
                resultIntent.putExtra("id", id).putExtra("types", "news");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("cnews")) {
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("id", id);
                editor.commit();
                editor.putString("types", "cnews");
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), ViewNewsPage.class);
                // The item goes with this notification too, so a later push does not replace it.
                resultIntent.putExtra("id", id).putExtra("types", "cnews");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("event")) {
                // The id goes under "EId". Two type keys are written with different values,
                // "types1"="event" and "types"="events". Code that reads either key must expect
                // exactly these strings.
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("EId", id);
                editor.commit();
                editor.putString("types1", "event");
                editor.commit();
                editor.putString("types", "events");
                editor.commit();
                resultIntent = new Intent(getApplicationContext(), EventHisDetailTabs.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("forum")) {
                // "topicId" is reset to an empty string and the forum id is stored as
                // "chapter_id_details". The same pair of keys is written for "chapter", so
                // whichever of the two arrived last sets what both screens read.
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("chapter_id_details", id);
                editor.commit();
                editor.putString("topicId", "");
                editor.commit();
                // The forum's posts show in the dashboard's Feeds tab, unfiltered by topic.
                resultIntent = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                // The "commentnavigation" and "checktopics" extras are set on the dashboard Intent
                // itself, since the dashboard is the target here.
                resultIntent.putExtra("commentnavigation", "1");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("checktopics", "0");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    // When logged in, both entries of the stack are HomeDashboardActivity, so
                    // pressing back from the opened dashboard lands on another dashboard.
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("checktopics", "0");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("chapter")) {
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("chapter_id_details", id);
                editor.commit();
                editor.putString("topicId", "");
                editor.commit();
                resultIntent = new Intent(getApplicationContext(), ChapterDetails.class);
                // "backNav"="activity" is set only for this branch. ChapterDetails opened from
                // elsewhere may not receive it.
                resultIntent.putExtra("backNav", "activity");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("checktopics", "0");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("checktopics", "0");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("myhelpdetails")) {
                // "myhelpdetails" and "help" both store the id under the same "Nid" key but open
                // different screens, MyNeeds and ViewNeedsAndReplies.
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("Nid", id);
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), MyNeeds.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("jobapplications")) {
                SharedPreferences.Editor editor;

                editor = sharePref.edit();
                editor.putString("jobIdApp", id);
                editor.commit();
                // The push's title is also saved as "jobName", so the text sent as the
                // notification title doubles as the job name the applications screen reads.
                editor.putString("jobName", title);
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), ApplicationsView.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("post")) {
                // Like "news", the post id and type go both into preferences and into the target
                // Intent's extras before FeedsDetailsPage is built.
                SharedPreferences.Editor editor;

                editor = sharePref.edit();
                editor.putString("id", id);
                editor.commit();

                editor.putString("types", "post");
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), FeedsDetailsPage.class);
                // The item goes with this notification too, so a later push does not replace it.
                resultIntent.putExtra("id", id).putExtra("types", "post");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("commentdetails")) {
                // The comment id goes under "commentId", not "id", while "types" is overwritten
                // with "post". A feed screen opened later and reading "types" will therefore see
                // "post".
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("commentId", id);
                editor.commit();
                editor.putString("types", "post");
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), RepliesActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("postimage")) {
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                // Only "image_id" is written. No type key is touched, so the stored "types" keeps
                // whatever value an earlier push left.
                editor.putString("image_id", id);
                editor.commit();
                resultIntent = new Intent(getApplicationContext(), FeedImagesComment.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("help")) {
                SharedPreferences.Editor editor;
                editor = sharePref.edit();
                editor.putString("Nid", id);
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), ViewNeedsAndReplies.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("job")) {
                SharedPreferences.Editor editor;


                editor = sharePref.edit();
                editor.putString("jobID", id);
                editor.commit();

                resultIntent = new Intent(getApplicationContext(), JobDetails.class);
                // "type"="active" is passed as an extra, while the job id reaches JobDetails only
                // through the "jobID" preference.
                resultIntent.putExtra("type", "active");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("friendrequest")) {

                // No preferences are written for friend requests. The Messages screen is chosen by
                // the extras alone: "check" as an int 3 and "refresh" as the string "3".
                resultIntent = new Intent(getApplicationContext(), Messages.class);
                // "check" is an int extra here and in "friendaccept", but a String in the ticket,
                // birthday and fallback branches. A reader must use getIntExtra or getStringExtra
                // to match the branch that sent it.
                resultIntent.putExtra("check", 3);
                resultIntent.putExtra("refresh", "3");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("friendaccept")) {

                // Same as "friendrequest" but with check 1 and refresh "1". This is the only
                // difference between the two branches.
                resultIntent = new Intent(getApplicationContext(), Messages.class);
                resultIntent.putExtra("check", 1);
                resultIntent.putExtra("refresh", "1");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (sharePref.getString("userId", "").equals("")) {
                    Intent backIntent1 = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                } else {
                    Intent backIntent1 = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent2 = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent1, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent2;
                }
            } else if (item_type.equals("ticketdetails")) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("ticket_id", id);
                editor.commit();
                resultIntent = new Intent(getApplicationContext(), TicketDetails.class);
                resultIntent.putExtra("check", "1");
                resultIntent.putExtra("refresh", "1");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (sharePref.getString("userId", "").equals("")) {

                    Intent backIntent = new Intent(getApplicationContext(), MainPage.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                } else {
                    // When logged in, the back stack under TicketDetails is Support rather than
                    // the dashboard.
                    Intent backIntent = new Intent(getApplicationContext(), Support.class);
                    resultIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                }
            } else if (item_type.equals("bday")) {
                resultIntent = new Intent(getApplicationContext(), BirthdayPage.class);
                resultIntent.putExtra("check", "1");
                resultIntent.putExtra("refresh", "1");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (sharePref.getString("userId", "").equals("")) {

                    Intent backIntent = new Intent(getApplicationContext(), MainPage.class);
                    // In this branch and the fallback, the "whatever" extra goes on the back
                    // Intent, not on the target Intent as in the branches above.
                    backIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                } else {
                    // When logged in, both stack entries are BirthdayPage, so back from the opened
                    // page shows another BirthdayPage.
                    Intent backIntent = new Intent(getApplicationContext(), BirthdayPage.class);
                    backIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                }
            } else {
                // Any unrecognised "item_type", including an empty one, ends here and opens the
                // dashboard with check and refresh set to "1".
                resultIntent = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                resultIntent.putExtra("check", "1");
                resultIntent.putExtra("refresh", "1");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (sharePref.getString("userId", "").equals("")) {

                    Intent backIntent = new Intent(getApplicationContext(), MainPage.class);
                    backIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                } else {
                    Intent backIntent = new Intent(getApplicationContext(), HomeDashboardActivity.class);
                    backIntent.putExtra("whatever", "");
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(getApplicationContext(), UNIQUE_REQUEST_CODE++,
                            new Intent[]{backIntent, resultIntent}, PendingIntent.FLAG_ONE_SHOT);
                    resultPendingIntent1 = resultPendingIntent;
                }
            }
            Intent intent = new Intent(getApplicationContext(), HomeDashboardActivity.class);
            intent.putExtra("message", "hello");

            // The Intent passed here is the same object already placed in the PendingIntent's
            // array. ownerId and user_id are filled only for "message" pushes.
            sendNotification(getApplicationContext(), title, body, item_type, id, ownerId, user_id, resultPendingIntent1, resultIntent);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * setFlags replaces the flags on the given Intent, so the FLAG_ACTIVITY_CLEAR_TOP added
     * earlier is dropped from this object. It is replaced by NEW_TASK with CLEAR_TASK before the
     * Intent and PendingIntent go to showNotificationMessage. The fresh NotificationUtils instance
     * is also kept in the field.
     */
    private void sendNotification(Context context, String title, String body, String item_type, String item_id, String ownerId, String user_id, PendingIntent pendingIntent, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, body, pendingIntent, intent, "", item_type, ownerId, user_id);
    }

    /**
     * The token lives in its own "ah_firebase" file, apart from the "app" file that
     * handleDataMessage writes. commit writes synchronously, so the token is stored before
     * onNewToken sends its broadcast.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }
}
