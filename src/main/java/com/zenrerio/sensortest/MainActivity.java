/*
 * Main screen: shows today's prayer times for the location saved in preferences, lets the user
 * shift them with a GMT toggle, and keeps the repeating alarm armed that drives AlarmReceiver and
 * AlarmService. onCreate picks the background by hour, wires the spinner and toggle, loads the
 * stored "lat;long" text, then calls refreshSalatList, which recomputes the list and re-arms the
 * alarm. onStart and the toggle call refreshSalatList again, and onStop re-arms the alarm. The
 * static gmtval is read by AlarmService too, so background checks use the offset currently chosen
 * on this screen.
 */
package com.zenrerio.sensortest;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.prayer.times.DayPrayers;
import com.prayer.times.JIslamic;
import com.prayer.times.Method;
import com.prayer.times.Prayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {

	private Vibrator Levibreur;
	private Notification notification;
	private NotificationManager mNotificationManager;
	private static final int HELLO_ID = 1;

	/**
	 * Static so AlarmService can read it. It is 1 while the GMT toggle is checked, else 0, and is
	 * passed as the offset argument of every Location built here; it starts at 0 again whenever
	 * the process restarts.
	 */
	public static int gmtval = 0;
	private int flage = 0;
	Sensor mySensor;
	SensorManager smg;
	double lat, longt;
	private Timer myTimer;
	private AlarmManager alarmManager;
	Intent alarmIntent;
	PendingIntent pendingIntent;
	private Spinner sp;
	private static int UPDATE_INTERVAL = 10000;
	private static int FATEST_INTERVAL = 5000;
	private static int DISPLACEMENT = 10;
	private AudioManager audio;
	PowerManager.WakeLock wl;

	/**
	 * Same file name AlarmService opens; key "myloc" holds the "lat;long" text that both
	 * LoadPreferences methods parse.
	 */
	public static final String MY_PREF = "MyPreferences";
	protected GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;

	private ListView mainListView;

	private ArrayAdapter<String> listAdapter;

	TextView textView1;

	protected Location mLastLocation;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	public String mylocalisation;
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.activity_main);
		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
		// getHours returns 0 to 23, so hours 19 to 23 get the night background while 18:59 still
		// gets the day one.
		if (cal.getTime().getHours()>18)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.mhnuites);
		}
		else
		{
			getWindow().setBackgroundDrawableResource(R.drawable.mhdays);
		}
		

		uI();
		spElements();
		final ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		toggle.setText("GMT");

		// Either branch sets gmtval before recomputing, so the rebuilt list and the re-armed alarm
		// both see the new offset.
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String vals;
				vals = toggle.getText().toString();
				if (isChecked) {
					Log.i("devlog", " checked " + vals);
					gmtval = 1;
					refreshSalatList();
				} else {
					Log.i("devlog", " Not checked " + vals);
					gmtval = 0;
					refreshSalatList();
				}
			}
		});
		
		Log.i("devlog", "on create");
		// This must run before refreshSalatList so lat and longt hold the stored values. Otherwise
		// both are 0 and refreshSalatList opens LocalisationActivity.
		LoadPreferences();
		
		refreshSalatList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Schedules a broadcast to AlarmReceiver now and then every getInterval() milliseconds.
	 */
	public void myalarm() {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		alarmIntent = new Intent(this, AlarmReceiver.class);
		pendingIntent = PendingIntent
				.getBroadcast(this, 0, alarmIntent, 0);

		Calendar alarmStartTime = Calendar.getInstance();
		// Adding zero minutes leaves the start at the current time, so the first broadcast is due
		// at once.
		alarmStartTime.add(Calendar.MINUTE, 0);

		// RTC_WAKEUP wakes the device, so the checks still run in the prayer minute while it sleeps.
		// The same intent and request code 0 give the same PendingIntent, so each call replaces the
		// previous schedule rather than adding another one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(),getInterval(), pendingIntent);
	}

	/**
	 * 59 * 1000 = 59000 ms between repeats, slightly under a minute; two firings can then land in
	 * the same clock minute, which AlarmService's same-minute check turns away.
	 */
	private int getInterval() {
		int seconds = 59;
		int milliseconds = 1000;
		int repeatMS = seconds * milliseconds;
		return repeatMS;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void TimerMethod() {

		if (IsTimeofPrayer()) {
			if (flage == 1) {
				mNotificationManager.notify(HELLO_ID, notification);
			}
			Levibreur.vibrate(80);
		}
	}

	public void OnDestroy() {
		
		
		Log.i("devlog", "on destroy");
		myalarm();
		
		super.onDestroy();
	}

	

	public void OnPause() {
		
		
		super.onPause();
	}


	@Override
	protected void onStop() {
		// Re-arms the alarm when the activity stops being visible, so the checks go on in the
		// background.
		super.onStop();
		myalarm();
	}

	private Boolean IsTimeofPrayer() {
		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();

		Method method = Method.MAROC.copy();
		JIslamic itl = new JIslamic(new com.prayer.times.astro.Location(lat, longt, gmtval, 0), method);
		DayPrayers ptList = itl.getPrayerTimes(cal);

		Iterator<Prayer> iterator = ptList.iterator();

		while (iterator.hasNext()) {
			Prayer p = iterator.next();

			if (p.getHour() == cal.getTime().getHours()) {

				if (p.getMinute() != (cal.getTime().getMinutes())) {
					// silence the ringer between 5 and 15 minutes after the prayer time
					if ((cal.getTime().getMinutes() - p.getMinute() > 5)
							&& (cal.getTime().getMinutes() - p.getMinute() < 15)) {
						audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					} else {
						audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						flage = 0;
					}

					continue;
				}
				flage++;

				return true;
			}

		}
		return false;

	}

	/**
	 * Must run before spElements, which sets an adapter on the sp field assigned here.
	 */
	public void uI() {
		sp = (Spinner) findViewById(R.id.spinner1);

		sp.setOnItemSelectedListener(this);
	}

	public void spElements() {
		List<String> choices = new ArrayList<String>();
		// The first entry matches none of the branches in onItemSelected, so the selection the
		// spinner reports at startup opens nothing.
		choices.add("\u0639\u062f \u0627\u0644\u0633\u062c\u0648\u062f ");

		choices.add("\u0631\u0643\u0639\u062a\u0627\u0646");

		choices.add("\u062b\u0644\u0627\u062a \u0631\u0643\u0639\u0627\u062a");

		choices.add("\u0627\u0631\u0628\u0639 \u0631\u0643\u0639\u0627\u062a");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, choices);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(dataAdapter);
	}

	/**
	 * Choosing the second, third or fourth entry opens SojoudActivity with the string extra
	 * "rcount" set to "2", "3" or "4".
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String item = parent.getItemAtPosition(position).toString();

		if (item == "\u0631\u0643\u0639\u062a\u0627\u0646") {
			Intent intent = new Intent(getApplicationContext(),
					SojoudActivity.class);
			intent.putExtra("rcount", "2");
			startActivity(intent);
		}

		else if (item == "\u062b\u0644\u0627\u062a \u0631\u0643\u0639\u0627\u062a") {
			Intent intent = new Intent(getApplicationContext(),
					SojoudActivity.class);
			intent.putExtra("rcount", "3");
			startActivity(intent);
		}

		else if (item == "\u0627\u0631\u0628\u0639 \u0631\u0643\u0639\u0627\u062a") {
			Intent intent = new Intent(getApplicationContext(),
					SojoudActivity.class);
			intent.putExtra("rcount", "4");

			startActivity(intent);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Recomputes with the lat and longt already in memory; onStart does not reload them from
	 * preferences. On first launch this runs right after onCreate has already built the list and
	 * armed the alarm once.
	 */
	@Override
	protected void onStart() {
		

		super.onStart();
		refreshSalatList();

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		// SaveRef writes an empty location and calls finish, and then LocalisationActivity is
		// started; the empty value later sends LoadPreferences down its toast branch.
		case R.id.mapMenu:
			SaveRef("");
			Intent intent = new Intent(getApplicationContext(),
					LocalisationActivity.class);
			startActivity(intent);
			break;
		case R.id.listMenu:
			// Ends the whole process, not just this activity.
			System.exit(0);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Parses "lat;long", for example "33.5;-7.6" gives lat 33.5 and longt -7.6. An empty value or
	 * one without ';' leaves lat and longt as they were and only shows a toast. A non-numeric part
	 * makes parseDouble throw NumberFormatException.
	 */
	private void LoadPreferences() {

		
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				MY_PREF, Context.MODE_PRIVATE);
		
		mylocalisation = (sharedPreferences.getString("myloc", ""));
		// The non-short-circuit & evaluates both sides, so contains also runs on an empty string
		// and simply returns false.
		if (!isEmpty(mylocalisation) & mylocalisation.contains(";")) {

			lat = Double.parseDouble(mylocalisation.split(";")[0]);
			longt = Double.parseDouble(mylocalisation.split(";")[1]);
		} else {
			Toast.makeText(this, "Veuillez activer GPS afin de vous localis\u00e9 ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Null and zero length count as empty; whitespace does not, so " " is treated as a value.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Any exception from saving is caught and dropped, and finish is then skipped.
	 */
	private void SaveRef(String localisation) {
		try {
			SavePreferences("myloc", localisation);

			finish();
		} catch (Exception e)

		{
		}

	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"This device is not supported.", Toast.LENGTH_LONG)
						.show();
				finish();
			}
			return false;
		}
		return true;
	}

	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FATEST_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(MY_PREF,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns a success flag that is not checked.
		editor.commit();
	}


	/**
	 * Rebuilds the adapter from scratch with six rows, the date and then five prayer times, and
	 * then calls myalarm, so every caller also reschedules the alarm.
	 */
	public void refreshSalatList() {

		mainListView = (ListView) findViewById(R.id.listView1);

		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
		// 0,0 is taken as no stored location: LocalisationActivity is started, but this method
		// still goes on to compute times for 0,0 and arm the alarm.
		if (lat == 0 && longt == 0) {
			Intent intent = new Intent(getApplicationContext(),
					LocalisationActivity.class);
			startActivity(intent);
		}

		Method method = Method.MAROC.copy();
		JIslamic itl = new JIslamic(new com.prayer.times.astro.Location(lat, longt, gmtval, 0), method);
		DayPrayers ptList = itl.getPrayerTimes(cal);
		ArrayList<String> paList = new ArrayList<String>();

		paList.add("Date : " + cal.getTime().toLocaleString());
		// Splitting toString on ':' and keeping the first two parts trims the time to hour and
		// minute; a string of the form "5:12:30" would show as "5:12". A string without ':' would
		// make index 1 throw.
		paList.add("\u0627\u0644\u0641\u062c\u0631   "
				+ (ptList.fajr().toString().split(":")[0] + ":" + ptList.fajr().toString().split(":")[1]));
		paList.add("\u0627\u0644\u0636\u0647\u0631    " + (ptList.duhr().toString().split(":")[0] + ":" + ptList.duhr().toString().split(":")[1]));
		paList.add("\u0627\u0644\u0639\u0635\u0631   " + (ptList.assr().toString().split(":")[0] + ":" + ptList.assr().toString().split(":")[1]));
		paList.add("\u0627\u0644\u0645\u063a\u0631\u0628  " + (ptList.maghrib().toString().split(":")[0] + ":" + ptList.maghrib().toString().split(":")[1]));
		paList.add("\u0627\u0644\u0639\u0634\u0627\u0621   " + (ptList.ishaa().toString().split(":")[0] + ":" + ptList.ishaa().toString().split(":")[1]));

		// Passing only a layout id requires salatrow's root view to be a TextView.
		listAdapter = new ArrayAdapter<String>(this, R.layout.salatrow, paList);

		// Set the ArrayAdapter as the ListView's adapter.
		mainListView.setAdapter(listAdapter);

		myalarm();
		
	}

}
