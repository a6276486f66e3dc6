/* Stand-in for the outside prayer-time library com.prayer.times: only the members the app calls. */
package com.prayer.times;

import java.util.Date;

/** One prayer time on the wall clock of an hour offset from UTC. */
public class Prayer {

	private final int hour;
	private final int minute;
	private final int second;

	Prayer(Date time, double offsetHours) {
		long seconds = Math.floorMod(time.getTime() / 1000 + Math.round(offsetHours * 3600), 86400L);
		hour = (int) (seconds / 3600);
		minute = (int) (seconds / 60 % 60);
		second = (int) (seconds % 60);
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	@Override
	public String toString() {
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
}
