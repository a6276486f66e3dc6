/*
 * Stand-in for the outside prayer-time library com.prayer.times: only the members the app calls.
 * The astronomy is handed on to the served package com.batoulapps.adhan.
 */
package com.prayer.times;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.prayer.times.astro.Location;

import java.util.Arrays;
import java.util.Calendar;

/** Computes a day's prayer times at a place with a method. */
public class JIslamic {

	private final Location location;
	private final Method method;

	public JIslamic(Location location, Method method) {
		this.location = location;
		this.method = method;
	}

	/** The times of the calendar's date, on the wall clock of the location's offset. */
	public DayPrayers getPrayerTimes(Calendar date) {
		PrayerTimes times = new PrayerTimes(new Coordinates(location.latitude, location.longitude),
				new DateComponents(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
						date.get(Calendar.DAY_OF_MONTH)),
				new CalculationParameters(method.fajrAngle, method.ishaaAngle));
		double offset = location.gmtDiff + location.dst;
		return new DayPrayers(Arrays.asList(new Prayer(times.fajr, offset),
				new Prayer(times.sunrise, offset), new Prayer(times.dhuhr, offset),
				new Prayer(times.asr, offset), new Prayer(times.maghrib, offset),
				new Prayer(times.isha, offset)));
	}
}
