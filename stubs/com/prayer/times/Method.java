/* Stand-in for the outside prayer-time library com.prayer.times: only the members the app calls. */
package com.prayer.times;

/** The sun's depression angles, in degrees, that start fajr and ishaa. */
public class Method {

	/**
	 * Morocco: fajr at 19 and ishaa at 17 degrees below the horizon; asr when a shadow is its
	 * object's length plus the noon shadow, the served package's default.
	 */
	public static final Method MAROC = new Method(19.0, 17.0);

	final double fajrAngle;
	final double ishaaAngle;

	private Method(double fajrAngle, double ishaaAngle) {
		this.fajrAngle = fajrAngle;
		this.ishaaAngle = ishaaAngle;
	}

	public Method copy() {
		return new Method(fajrAngle, ishaaAngle);
	}
}
