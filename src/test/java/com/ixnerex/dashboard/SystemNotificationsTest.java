/*
 * Checks the notifications the app posts by itself: pushes handled by MyFirebaseMessagingService,
 * the welcome from HomeDashboardActivity.BackService when the device is in a city, and the notice
 * fired by the alarm AppMaintenance sets. The MaduraiGeocoder shadow, registered through @Config,
 * answers reverse lookups with one address whose locality is Madurai, giving the city test a fixed
 * result. push builds RemoteMessage data, notifications fetches the NotificationManager whose
 * shadow lists posted notifications, and find and target pick a notification by title and resolve
 * what its tap would open.
 */
package com.ixnerex.dashboard;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.alumbook.AlumniHomeMapDirectory;
import com.ixnerex.alumbook.AppMaintenance;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.MainPage;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.ViewNewsPage;
import com.ixnerex.helpers.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications the app posts by itself: pushes, a new city, the end of maintenance. */
@Config(shadows = SystemNotificationsTest.MaduraiGeocoder.class)
public class SystemNotificationsTest extends DashboardTestBase {

	/** A geocoder that places every location in Madurai. */
	@Implements(Geocoder.class)
	public static class MaduraiGeocoder {
		/**
		 * Only getFromLocation is replaced. The coordinates and maxResults are ignored, and the
		 * single address has nothing set but its locality.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setLocality("Madurai");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void pushOpensTheScreenItsItemTypeNamesAndANewTokenIsKept() throws Exception {
		loggedIn("Ganesh", "pw1", "1");
		// The service is only created. Its callbacks are then called directly, with no Firebase
		// delivery involved.
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(push("job", "7", "New job", "Backend developer at Acme"));
		service.onMessageReceived(push("friendrequest", "2", "Friend request", "Vikram Singh sent you a friend request"));

		List<Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(2, shown.size());
		Notification job = find(shown, "New job");
		// The job push's tap opens JobDetails, and its item id is also saved under jobID in the
		// "app" preferences.
		assertEquals(JobDetails.class.getName(), target(job.contentIntent).getComponent().getClassName());
		assertEquals("7", prefs("app").getString("jobID", ""));
		// A friend request opens Messages with the int extra check set to 3. A missing extra would
		// read as the default 0.
		assertEquals(3, target(find(shown, "Friend request").contentIntent).getIntExtra("check", 0));
		assertEquals(Messages.class.getName(), target(find(shown, "Friend request").contentIntent).getComponent().getClassName());

		// a tap on an older news push opens that item, though a newer push came after it
		service.onMessageReceived(push("news", "1", "Alumni news", "Alumni Meet Highlights"));
		service.onMessageReceived(push("cnews", "13", "College news", "Convocation 2024 Dates Announced"));
		// The activity is built from the older news push's intent, so the stored id and types come
		// from that push and not from the later cnews one.
		Robolectric.buildActivity(ViewNewsPage.class, target(find(shadowOf(notifications()).getAllNotifications(), "Alumni news").contentIntent)).setup();
		assertEquals("1", pref("id"));
		assertEquals("news", pref("types"));

		service.onNewToken("token-1");
		// A new token is kept under regId in the "ah_firebase" preferences.
		assertEquals("token-1", prefs("ah_firebase").getString("regId", ""));
	}

	@Test
	public void arrivingInANewCityPostsTheWelcomeThatOpensTheAlumniThere() throws Exception {
		loggedIn("Priya", "pw1", "1");
		Application app = RuntimeEnvironment.getApplication();
		// Permission, an enabled GPS provider and a simulated fix are all in place before the
		// dashboard starts, so the service finds a location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(9.93);
		here.setLongitude(78.12);
		shadowOf(locations).simulateLocation(here);

		Robolectric.buildActivity(HomeDashboardActivity.class).setup();
		// Robolectric records started services without running them, so the intent is read here
		// and the service is built from it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(HomeDashboardActivity.BackService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(HomeDashboardActivity.BackService.class, started).create();

		waitFor(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
		Notification welcome = shadowOf(notifications()).getAllNotifications().get(0);
		// The title and the token extra use the locality lowercased, "madurai" from the geocoder's
		// "Madurai".
		assertEquals("Welcome to madurai", shadowOf(welcome).getContentTitle().toString());
		Intent target = target(welcome.contentIntent);
		assertEquals(AlumniHomeMapDirectory.class.getName(), target.getComponent().getClassName());
		assertEquals("madurai", target.getStringExtra("token"));
	}

	@Test
	public void theMaintenanceAlarmTellsTheUserAndOpensTheStartPage() throws Exception {
		// The maintenance time is stored as the string "5". The check below only bounds the alarm
		// from below, at more than four hours from now.
		prefs("app").edit().putString("app_maintenance_time", "5").commit();
		Robolectric.buildActivity(AppMaintenance.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 4 * 3600 * 1000L);

		// Sending the alarm's PendingIntent directly takes the place of the alarm firing.
		alarm.operation.send();
		waitFor(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());
		Notification done = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Thanks for the patience. App maintenance completed.", shadowOf(done).getContentText().toString());
		assertEquals(MainPage.class.getName(), target(done.contentIntent).getComponent().getClassName());
	}

	public static RemoteMessage push(String type, String id, String title, String body) {
		// The four keys form the message's data map. The service reads item_type and item_id to
		// choose the screen, and title and subtitle for the text.
		Bundle data = new Bundle();
		data.putString("item_type", type);
		data.putString("item_id", id);
		data.putString("title", title);
		data.putString("subtitle", body);
		return new RemoteMessage(data);
	}

	public static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	static Notification find(List<Notification> shown, String title) {
		for (Notification notification : shown) {
			// String.valueOf turns a missing content title into "null" instead of throwing. When
			// nothing matches, the AssertionError fails the test and names the title.
			if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
				return notification;
			}
		}
		throw new AssertionError("no notification " + title);
	}

	/** The screen a tap on the notification shows (the last of the screens it starts). */
	static Intent target(PendingIntent tap) {
		// getSavedIntents returns every intent the PendingIntent was made with. The last one is
		// the screen on top, so an empty array would throw here.
		Intent[] intents = shadowOf(tap).getSavedIntents();
		return intents[intents.length - 1];
	}
}
