/*
 * Checks the alumni world map, the alumni of one country and the near-me list that follows a
 * location welcome notification, all as user 1. The country test reads the map activity's private
 * country list by reflection, finds the United Kingdom entry and compares its count with the
 * database. It then reproduces a marker tap by committing the type, token and title preferences,
 * and starts the country screen with an empty intent. The service test calls callService with a
 * city name, follows the notification's content intent to the near-me screen, and checks that
 * destroying the service leaves no location listeners.
 */
package com.ixnerex.directory;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.AlumMapDir;
import com.ixnerex.alumbook.AlumniDirectory;
import com.ixnerex.alumbook.AlumniHomeMapDirectory;
import com.ixnerex.alumbook.AlumniMap;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.MapSetters;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The world map of alumni, the alumni of a country, and the alumni near me. */
public class MapTest extends DirectoryTestBase {

	@Before
	public void setUp() {
		login(1);
	}

	@SuppressWarnings("unchecked")
	static List<MapSetters> countries(AlumniMap map) throws Exception {
		// The map offers no accessor for its country list, so the private field ctry is read by
		// reflection.
		Field field = AlumniMap.class.getDeclaredField("ctry");
		field.setAccessible(true);
		// The list itself is returned, not a copy, so callers can poll its size while the map
		// fills it.
		return (List<MapSetters>) field.get(map);
	}

	@Test
	public void countsAlumniByCountryAndListsTheAlumniOfOne() throws Exception {
		AlumniDirectory directory = DirectoryTest.openDirectory();
		directory.findViewById(R.id.toolbar).findViewById(R.id.globe).performClick();
		AlumniMap map = next(directory, AlumniMap.class);
		List<MapSetters> countries = countries(map);
		// The country list is filled asynchronously, so the search waits until it has at least one
		// entry.
		waitFor(() -> countries.size() > 0);
		MapSetters uk = null;
		// The loop keeps the last entry named "United Kingdom". If none is found, uk stays null
		// and the assertion below fails.
		for (MapSetters country : countries) {
			if (country.getCtry_name().equals("United Kingdom")) {
				uk = country;
			}
		}
		assertNotNull(uk);
		int inUk = count("SELECT COUNT(*) FROM users WHERE country = 'United Kingdom'");
		// The country count is a string, so 4 users in the United Kingdom must give a
		// getCtry_cnt() of "4".
		assertEquals(String.valueOf(inUk), uk.getCtry_cnt());

		// Tapping a marker's info window stores what it stands for and opens its alumni.
		RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("type", "country")
				.putString("token", uk.getCtry_tkn()).putString("title", uk.getCtry_name()).commit();
		// The activity gets an empty intent, so everything it shows depends on the preferences
		// written just above. commit writes them synchronously, so they are in place before the
		// activity starts.
		AlumMapDir alumni = Robolectric.buildActivity(AlumMapDir.class, new Intent()).setup().get();
		RecyclerView list = alumni.findViewById(R.id.alumSechRes);
		// Unlike the directory tabs, this expectation applies no 30-row cap: every alumnus in the
		// country must be listed.
		waitFor(() -> shown(list) == inUk);
		assertEquals("Total Profiles : " + inUk, text(alumni.getWindow().getDecorView(), R.id.found_str).replaceAll("\\s+", " "));

		// The verified-profile control narrows the list to users with both email and mobile
		// verified.
		alumni.findViewById(R.id.verifiedProfile).performClick();
		int verified = count("SELECT COUNT(*) FROM users WHERE country = 'United Kingdom' AND email_verify = 'OK'"
				+ " AND mobile_verify = 'OK'");
		// The verified < inUk part requires the seed data to hold United Kingdom users lacking a
		// verification; otherwise the narrowing would go unseen and the wait would not succeed.
		waitFor(() -> shown(list) == verified && verified < inUk);
	}

	@Test
	public void aWelcomeToANewCityListsTheAlumniThere() throws Exception {
		ServiceController<HomeDashboardActivity.BackService> service =
				Robolectric.buildService(HomeDashboardActivity.BackService.class).create();
		// callService is invoked directly with a lower-case city name, without waiting for a real
		// location fix.
		service.get().callService("mumbai");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The welcome notification is expected under id 0.
		Notification welcome = shadowOf(manager).getNotification(0);
		assertEquals("Welcome to mumbai", shadowOf(welcome).getContentTitle().toString());
		List<Intent> opened = shadowOf(welcome.contentIntent).getSavedIntents() == null ? null
				: java.util.Arrays.asList(shadowOf(welcome.contentIntent).getSavedIntents());
		// The last saved intent is the activity a tap on the notification lands on; any earlier
		// intents in the pending intent sit beneath it in the back stack.
		Intent near = opened.get(opened.size() - 1);
		assertEquals(AlumniHomeMapDirectory.class.getName(), near.getComponent().getClassName());
		// Destroying the service must unregister its location listeners, which the next check
		// reads from the shadow LocationManager.
		service.destroy();
		// a stopped service follows the location no longer
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());

		// The notification's own intent starts the screen, so the city reaches it through that
		// intent's contents.
		AlumniHomeMapDirectory alumni = Robolectric.buildActivity(AlumniHomeMapDirectory.class, near).setup().get();
		RecyclerView list = alumni.findViewById(R.id.alumSechRes);
		int inMumbai = count("SELECT COUNT(*) FROM users WHERE city = 'Mumbai'");
		// The service was given "mumbai" while the SQL counts 'Mumbai', so the expected count
		// assumes the city lookup ignores case.
		waitFor(() -> shown(list) == Math.min(30, inMumbai));
		// The heading echoes the city exactly as it was passed to callService, lower case
		// included, followed by the total in parentheses.
		assertEquals("Alumni located in - mumbai (" + inMumbai + ")", text(alumni.getWindow().getDecorView(), R.id.result_str).replaceAll("\\s+", " "));
		assertNotNull(rowOf(list, "Vikram Singh"));
	}
}
