package com.zenrerio.sensortest;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.prayer.times.DayPrayers;
import com.prayer.times.JIslamic;
import com.prayer.times.Method;
import com.prayer.times.Prayer;
import com.prayer.times.astro.Location;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Each alarm broadcast queues one intent. onHandleIntent runs on a worker thread and posts a
 * notification only when the current minute equals a prayer time.
 */
public class AlarmService extends IntentService {

	double lat, longt;
	public String mylocalisation;
	private static final String TAG = "Salat Notification";
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;

	/**
	 * These are static, so they keep their values across queued intents for as long as the process
	 * lives. h and m hold the hour and minute of the previous check. istime sets prayerPosition to
	 * the 1-based position of the matching prayer.
	 */
	private static int h = 0;
	private static int m = 0;
	private static int prayerPosition = 0;
	public static final String MY_PREF = "MyPreferences";

	
	public AlarmService()
	{
		super("AlarmService");		
	}


	
	// Runs on the worker thread for each queued intent; notifies when a prayer time is reached.
	@Override
	protected void onHandleIntent(Intent intent) {
		// This must be reset before istime runs, because istime increments prayerPosition once per
		// prayer visited.
		prayerPosition= 0;
		String adansalat="";
		if (istime())
		{
				Uri uri = Uri.parse("android.resource://com.zenrerio.sensortest/" + R.raw.adan);
				Context context = getApplicationContext();
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent mIntent = new Intent(this, MainActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("test", "test");
				mIntent.putExtras(mBundle);

				pendingIntent = PendingIntent.getActivity(context, 0, mIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
				
				// Any position without a case here, including 2, leaves the ticker text empty.
				if (prayerPosition==1)
				{				adansalat = " \u0627\u0644\u0622\u062f\u0627\u0646 \u0644\u0644\u0635\u0644\u0627\u0629 SALAT FAJR";
				}		
				if (prayerPosition==3)
				{
				adansalat = "\u0627\u0644\u0622\u062f\u0627\u0646 \u0644\u0644\u0635\u0644\u0627\u0629 SALAT DOHR";
				}
				if (prayerPosition==4)
				{
				adansalat = "\u0627\u0644\u0622\u062f\u0627\u0646 \u0644\u0644\u0635\u0644\u0627\u0629 SALAT ASR";
				}
				if (prayerPosition==5)
				{
				adansalat = "\u0627\u0644\u0622\u062f\u0627\u0646 \u0644\u0644\u0635\u0644\u0627\u0629 SALAT MAGHRIB";
				}
				if (prayerPosition==6)
				{
				adansalat ="SALAT ICHAE";
				}
				
				Resources res =this.getResources();			 
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				 
				
				builder
				.setContentIntent(pendingIntent)
				    .setSmallIcon(R.drawable.mh2)
				    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.mh2))
				    .setTicker(adansalat)
				    .setAutoCancel(true)
				    .setContentTitle(res.getString(R.string.notification_title))
				    .setSound(uri)
				    .setContentText(res.getString(R.string.notification_subject));
				 
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				 
				//build notification
				notificationManager.notify(NOTIFICATION_ID, builder.build());		

		}
		
	}
	public boolean istime() {
		
			int defh ;
			int defm;
			GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();

			Log.i("devlog", " IM HERE " + cal.getTime().toString() + " Last time ==> " + String.valueOf(h)
					+ ":" + String.valueOf(m));
			defh = cal.getTime().getHours() - h;
			defm = cal.getTime().getMinutes() - m;
			h = cal.getTime().getHours();
			m = cal.getTime().getMinutes();
			// A second check in the same minute as the previous one has already been notified.
			if (defh == 0 && defm == 0) {
				return false;
			}

			Method method = Method.MAROC.copy();
			// Times come from the location stored in preferences and MainActivity's GMT toggle, as
			// the listed ones do.
			LoadPreferences();
			JIslamic itl = new JIslamic(new Location(lat, longt, MainActivity.gmtval, 0), method);
			DayPrayers ptList = itl.getPrayerTimes(cal);

			// prayerPosition counts the prayers visited, so it identifies the matching one
			Iterator<Prayer> iterator = ptList.iterator();
			while (iterator.hasNext()) {
				Prayer p = iterator.next();
				prayerPosition++;

				// The match is exact to the minute. The alarm repeats every 59 seconds, so each
				// clock minute normally gets at least one check.
				if (p.getHour() == cal.getTime().getHours()
						&& p.getMinute() == cal.getTime().getMinutes()) {
					Log.i("devlog", "is  time of prayr");

					return true;
				}
			}
		

		return false;
	}
	
	/**
	 * Reads "myloc", stored as "lat;longt", e.g. "33.5;-7.6" gives lat 33.5 and longt -7.6. If the
	 * value is empty or has no ';', a toast is shown and lat and longt are left unchanged.
	 */
	private void LoadPreferences() {

		
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				MY_PREF, Context.MODE_PRIVATE);
		
		mylocalisation = (sharedPreferences.getString("myloc", ""));
		if (!isEmpty(mylocalisation) & mylocalisation.contains(";")) {

			lat = Double.parseDouble(mylocalisation.split(";")[0]);
			longt = Double.parseDouble(mylocalisation.split(";")[1]);
		} else {
			Toast.makeText(this, "Veuillez activer GPS afin de vous localis\u00e9 ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true for null or zero-length input.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}
}
