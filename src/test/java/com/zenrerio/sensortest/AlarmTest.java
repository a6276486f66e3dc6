/*
 * Drives the repeating alarm end to end under Robolectric. Launching MainActivity schedules the
 * alarm, firing it makes AlarmReceiver start AlarmService, and AlarmService, run directly through
 * handle, notifies only when the local minute equals a prayer time. clockAtDuhr fakes the time: it
 * stores a place and moves the JVM's default time zone through Clock so the current minute lands
 * on that place's duhr. resetClock then restores the zone and MainActivity.gmtval, both static
 * state that would otherwise leak into later tests.
 */
package com.zenrerio.sensortest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.prayer.times.JIslamic;
import com.prayer.times.Method;
import com.prayer.times.Prayer;
import com.prayer.times.astro.Location;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final NotificationManager notificationManager =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void resetClock() {
		// A null default makes TimeZone fall back to the system zone.
		TimeZone.setDefault(null);
		MainActivity.gmtval = 0;
	}

	@Test
	public void scheduledAlarmStartsAlarmServiceUnlessItRuns() {
		MainActivityTest.launch(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// fireAlarm sends the alarm's PendingIntent, and idling the main looper delivers that
		// broadcast to AlarmReceiver before the started service is checked.
		shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(AlarmService.class.getName(),
				shadowOf(context).getNextStartedService().getComponent().getClassName());

		// Listing AlarmService in the ActivityManager's running services makes the receiver see it
		// as running. Because getNextStartedService already consumed the earlier start, null below
		// means this second onReceive started nothing.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(context, AlarmService.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
		assertNull(shadowOf(context).getNextStartedService());
	}

	/** Stores the place as "lat;longt" and puts the local clock on its duhr, plus the given minutes. */
	private void clockAtDuhr(String place, int minutes) {
		context.getSharedPreferences(MainActivity.MY_PREF, Context.MODE_PRIVATE).edit()
				.putString("myloc", place).commit();
		String[] latLongt = place.split(";");
		// Twice, since the new zone may fall on another date, whose duhr differs by a minute or so.
		for (int k = 0; k < 2; k++) {
			// The offset passed is MainActivity.gmtval, so when a test sets it to 1 the duhr wall
			// time moves an hour later, and the service must use the same toggle to match.
			Prayer duhr = new JIslamic(new Location(Double.parseDouble(latLongt[0]), Double.parseDouble(latLongt[1]),
					MainActivity.gmtval, 0), Method.MAROC.copy())
					.getPrayerTimes(Calendar.getInstance()).duhr();
			// Clock.at works on total minutes, so adding 30 minutes that overflow the hour still
			// lands right: 12:45 plus 30 becomes 13:15.
			Clock.at(duhr.getHour(), duhr.getMinute() + minutes);
		}
	}

	private void handle() {
		Intent intent = new Intent(context, AlarmService.class);
		// create builds the service, and calling onHandleIntent directly runs its work on the test
		// thread, so the notification exists as soon as handle returns.
		Robolectric.buildIntentService(AlarmService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void prayerMinuteNotifiesTheAdan() {
		clockAtDuhr("33.5889;-7.6089", 0);
		handle();
		// The adan notification is posted under id 1.
		Notification notification = shadowOf(notificationManager).getNotification(1);
		// The ticker joins a fixed prefix with the prayer's name, here the one for duhr.
		assertEquals("\u0627\u0644\u0622\u062f\u0627\u0646 \u0644\u0644\u0635\u0644\u0627\u0629 SALAT DOHR",
				notification.tickerText.toString());
		assertEquals(R.drawable.mh2, notification.getSmallIcon().getResId());
		assertEquals(context.getString(R.string.notification_title),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(context.getString(R.string.notification_subject),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The sound is the raw adan resource, addressed through the app's package name and the
		// resource id.
		assertEquals("android.resource://com.zenrerio.sensortest/" + R.raw.adan, notification.sound.toString());
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void adanMinuteFollowsTheStoredPlaceAndGmtToggle() {
		MainActivity.gmtval = 1;
		// Mecca with gmtval 1: duhr is computed at offset 1, so a notification shows that the
		// service used both the stored place and the toggle, not Casablanca or offset 0.
		clockAtDuhr("21.4225;39.8262", 0);
		handle();
		assertNotNull(shadowOf(notificationManager).getNotification(1));
	}

	@Test
	public void otherMinuteNotifiesNothing() {
		// Half an hour after duhr matches no listed time for Casablanca, so nothing may be posted.
		clockAtDuhr("33.5889;-7.6089", 30);
		handle();
		assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
	}
}
