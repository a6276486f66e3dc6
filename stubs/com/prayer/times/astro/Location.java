/* Stand-in for the outside prayer-time library com.prayer.times: only the members the app calls. */
package com.prayer.times.astro;

/**
 * A place, and the hour offset from UTC that its prayer times are given in: gmtDiff, plus one hour
 * when dst is 1.
 */
public class Location {

	public final double latitude;
	public final double longitude;
	public final double gmtDiff;
	public final int dst;

	public Location(double latitude, double longitude, double gmtDiff, int dst) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.gmtDiff = gmtDiff;
		this.dst = dst;
	}
}
