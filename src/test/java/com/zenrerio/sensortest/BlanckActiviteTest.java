/*
 * Builds BlanckActivite through its full lifecycle and checks its list: a date row, then five
 * times written to the second, with duhr for its fixed place in the 12 o'clock hour.
 */
package com.zenrerio.sensortest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BlanckActiviteTest {

	@Test
	public void listsFixedCityTimesInFull() throws Exception {
		BlanckActivite activity = Robolectric.buildActivity(BlanckActivite.class).setup().get();
		// getActivityInfo throws if the activity is not declared in the manifest, and the throws
		// clause lets that fail the test.
		activity.getPackageManager().getActivityInfo(new ComponentName(activity, BlanckActivite.class), 0);
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listView1)).getAdapter();
		assertEquals(6, rows.getCount());
		assertTrue(rows.getItem(0).toString().startsWith("Date : "));
		for (int k = 1; k < 6; k++) {
			assertTrue(rows.getItem(k).toString(), rows.getItem(k).toString().matches(".* \\d\\d:\\d\\d:\\d\\d"));
		}
		// The pattern [1-4]\d allows only minutes 10 to 49.
		assertTrue(rows.getItem(2).toString(), rows.getItem(2).toString().matches(".* 12:[1-4]\\d:\\d\\d"));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}
}
