/*
 * Lets tests fake the current time without touching the system clock, by moving the default zone
 * that Calendar.getInstance reads.
 */
package com.zenrerio.sensortest;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Sets the default time zone so that the local clock reads the given time now. */
final class Clock {

	static void at(int hour, int minute) {
		long now = System.currentTimeMillis() / 60000 % 1440;
		// Adding 720 before floorMod and subtracting it after keeps the offset between -720 and
		// 719 minutes. For example, at 23:50 UTC (1430), asking for 00:10 gives floorMod(10 - 1430
		// + 720, 1440) - 720 = 740 - 720 = +20, not -1420.
		long offset = Math.floorMod(hour * 60 + minute - now + 720, 1440L) - 720;
		TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
	}
}
