/* Stand-in for the outside prayer-time library com.prayer.times: only the members the app calls. */
package com.prayer.times;

import java.util.Iterator;
import java.util.List;

/** One day's six times, in the order fajr, shuruq (sunrise), duhr, assr, maghrib, ishaa. */
public class DayPrayers {

	private final List<Prayer> prayers;

	DayPrayers(List<Prayer> prayers) {
		this.prayers = prayers;
	}

	public Prayer fajr() {
		return prayers.get(0);
	}

	public Prayer duhr() {
		return prayers.get(2);
	}

	public Prayer assr() {
		return prayers.get(3);
	}

	public Prayer maghrib() {
		return prayers.get(4);
	}

	public Prayer ishaa() {
		return prayers.get(5);
	}

	public Iterator<Prayer> iterator() {
		return prayers.iterator();
	}
}
