/*
 * Checks MainActivity under Robolectric: its list of today's times for the stored place, the
 * repeating alarm it schedules, and the day or night background chosen from the local hour. It
 * also checks the GMT toggle, the spinner that opens SojoudActivity and the menu that sends the
 * user back to LocalisationActivity. launch and duhrHour are also used by the alarm, localisation
 * and sojoud test classes, so their contract (Casablanca stored, duhr read from row 2) matters to
 * those classes too. Tests that move the clock or the toggle rely on resetClock to restore the
 * default zone and MainActivity.gmtval.
 */
package com.zenrerio.sensortest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	@After
	public void resetClock() {
		TimeZone.setDefault(null);
		MainActivity.gmtval = 0;
	}

	/** Starts MainActivity as the launcher does, with Casablanca stored as the location. */
	static ActivityController<MainActivity> launch(Context context) {
		context.getSharedPreferences(MainActivity.MY_PREF, Context.MODE_PRIVATE).edit()
				.putString("myloc", "33.5889;-7.6089").commit();
		// The activity is built from the package's launch intent, the one the home screen would
		// send.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** The hour of duhr as listed, checking that it falls near solar noon (about 12:30 UTC here). */
	static int duhrHour(android.app.Activity activity) {
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listView1)).getAdapter();
		String duhr = rows.getItem(2).toString();
		// Rows end in HH:mm, as MainActivity lists them: for a row ending in "12:34", the last two
		// characters give minute 34 and the two before the colon give hour 12.
		int minute = Integer.parseInt(duhr.substring(duhr.length() - 2));
		assertTrue(duhr, minute >= 10 && minute <= 50);
		return Integer.parseInt(duhr.substring(duhr.length() - 5, duhr.length() - 3));
	}

	@Test
	public void launcherListsTodaysTimesAndSchedulesTheAlarm() {
		ActivityController<MainActivity> controller = launch(context);
		MainActivity activity = controller.get();
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listView1)).getAdapter();
		assertEquals(6, rows.getCount());
		assertTrue(rows.getItem(0).toString().startsWith("Date : "));
		for (int k = 1; k < 6; k++) {
			// Times are written to the minute here, unlike BlanckActivite's rows, which carry
			// seconds.
			assertTrue(rows.getItem(k).toString(), rows.getItem(k).toString().matches(".* \\d\\d:\\d\\d"));
		}
		assertEquals(12, duhrHour(activity));
		// Nothing started means a stored place keeps MainActivity from redirecting to
		// localisation.
		assertNull(shadowOf(activity).getNextStartedActivity());

		ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// An interval of 59000 ms is one second short of a minute, so every wall-clock minute sees
		// at least one firing.
		assertEquals(59000, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Cancelling before pause and stop, then finding an alarm again, shows that the activity
		// schedules it anew when it leaves the foreground.
		alarmManager.cancel(alarm.operation);
		controller.pause().stop();
		assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}

	@Test
	public void backgroundIsNightFrom19() {
		// 19:00 is the first night minute and 18:59 the last day one, so the two launches pin the
		// boundary in local time.
		Clock.at(19, 0);
		assertEquals(R.drawable.mhnuites, shadowOf(shadowOf(launch(context).get().getWindow())
				.getBackgroundDrawable()).getCreatedFromResId());
		Clock.at(18, 59);
		assertEquals(R.drawable.mhdays, shadowOf(shadowOf(launch(context).get().getWindow())
				.getBackgroundDrawable()).getCreatedFromResId());
	}

	@Test
	public void gmtToggleShiftsTimesByOneHourAndReschedules() {
		MainActivity activity = launch(context).get();
		ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.toggleButton1);
		assertEquals("GMT", toggle.getText().toString());
		// Cancelling first makes the later non-null check prove that the toggle itself
		// rescheduled.
		alarmManager.cancel(shadowOf(alarmManager).peekNextScheduledAlarm().operation);
		// Switching the toggle on adds one hour to every time, moving duhr from hour 12 to 13; a
		// second click restores it.
		toggle.performClick();
		assertEquals(13, duhrHour(activity));
		assertNotNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		toggle.performClick();
		assertEquals(12, duhrHour(activity));
	}

	@Test
	public void noStoredLocationOpensLocalisation() {
		// With no place stored, as Robolectric starts each test with empty preferences,
		// MainActivity shows the GPS toast and starts LocalisationActivity.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Veuillez activer GPS afin de vous localis\u00e9 ", ShadowToast.getTextOfLatestToast());
		assertEquals(LocalisationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spinnerEntriesOpenSojoudWithTheirRakaat() {
		MainActivity activity = launch(context).get();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner1);
		// Idling lets the spinner's first selection callback, for position 0, run, and that
		// callback must start nothing.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Positions 1 to 3 must open SojoudActivity with rcount "2", "3" and "4", the position
		// plus one, passed as a string.
		for (int position = 1; position <= 3; position++) {
			spinner.setSelection(position);
			ShadowLooper.idleMainLooper();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(SojoudActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(String.valueOf(position + 1), started.getStringExtra("rcount"));
		}
	}

	@Test
	public void mapMenuClearsLocationAndOpensLocalisation() {
		MainActivity activity = launch(context).get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.listMenu));
		activity.onOptionsItemSelected(menu.findItem(R.id.mapMenu));
		// The place is overwritten with an empty string rather than removed, so null here would
		// mean the key was deleted.
		assertEquals("", context.getSharedPreferences(MainActivity.MY_PREF, Context.MODE_PRIVATE)
				.getString("myloc", null));
		assertTrue(activity.isFinishing());
		assertEquals(LocalisationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
