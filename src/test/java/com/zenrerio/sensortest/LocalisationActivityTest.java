/*
 * Covers both ways out of LocalisationActivity under Robolectric. With GPS on, a simulated fix
 * must be stored in the form MainActivity reads, and must hand over to a MainActivity that lists
 * that place's times without redirecting again. With GPS off, the activity must warn and stay. The
 * shared gps shadow sets the provider state before each activity is built, since onCreate checks
 * the provider only once.
 */
package com.zenrerio.sensortest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalisationActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager gps =
			shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

	@Test
	public void gpsFixStoresLocationAndListsItsTimes() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LocalisationActivity activity = Robolectric.buildActivity(LocalisationActivity.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(33.5889);
		fix.setLongitude(-7.6089);
		gps.simulateLocation(fix);
		// The fix reaches the listener through the main looper, so the looper must be idled before
		// the stored place is checked.
		ShadowLooper.idleMainLooper();

		assertEquals("33.5889;-7.6089", context.getSharedPreferences(MainActivity.MY_PREF, Context.MODE_PRIVATE)
				.getString("myloc", null));
		assertTrue(activity.isFinishing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Building MainActivity from the very intent that was started checks the whole handover.
		// With Casablanca stored and gmtval 0, its duhr falls in hour 12.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		assertEquals(12, MainActivityTest.duhrHour(main));
		// A null here means MainActivity found the stored place and did not send the user back to
		// localisation.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gpsOffShowsToastAndWaits() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		LocalisationActivity activity = Robolectric.buildActivity(LocalisationActivity.class).setup().get();
		assertEquals("Veuillez activer GPS afin de vous localis\u00e9 ", ShadowToast.getTextOfLatestToast());
		// No fix is simulated, so the activity keeps waiting and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
