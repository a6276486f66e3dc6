/*
 * Replays proximity readings into a SojoudActivity reached the way a user gets there: choosing
 * spinner entry 1 in MainActivity, which passes rcount "2". The sensor's maximum range is 5, so
 * read(0) is near and read(5) is far. Each test checks the progress text after a chosen sequence
 * of readings.
 */
package com.zenrerio.sensortest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SojoudActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Sensor proximity = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	private ShadowSensorManager sensors;
	private TextView text;

	@Before
	public void openTwoRakaat() {
		shadowOf(proximity).setMaximumRange(5);
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		// The sensor must be added before SojoudActivity is built, because onCreate asks the
		// manager for its default proximity sensor.
		sensors.addSensor(proximity);
		MainActivity main = MainActivityTest.launch(context).get();
		// The looper is idled before and after the selection, so the position 0 callback runs
		// first and then entry 1 starts SojoudActivity.
		ShadowLooper.idleMainLooper();
		((Spinner) main.findViewById(R.id.spinner1)).setSelection(1);
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// setup runs onResume, which registers the activity with the sensor manager so that read
		// reaches it.
		text = (TextView) Robolectric.buildActivity(SojoudActivity.class, intent).setup().get()
				.findViewById(R.id.textView1);
	}

	private void read(float distance) {
		// Sends one reading to every registered listener, as the sensor would.
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(proximity, new float[] { distance }).build());
	}

	@Test
	public void fourProstrationsCompleteTwoRakaat() {
		// Before any reading, the text shows 0 of 2 raka'at and 0 prostrations.
		assertEquals(context.getString(R.string.sojoud_count, 0, 2, 0), text.getText().toString());
		// Four near-far pairs make four far-to-near edges, so sojoud reaches 4, and 4 / 2 equals
		// rcount 2.
		for (int k = 0; k < 4; k++) {
			read(0);
			read(5);
		}
		assertEquals(context.getString(R.string.sojoud_done), text.getText().toString());
		// Once the prayer is complete, a further near is not counted and the done text stays.
		read(0);
		assertEquals(context.getString(R.string.sojoud_done), text.getText().toString());
	}

	@Test
	public void nearAfterNearIsNotCounted() {
		// Trace: the first 0 counts (sojoud 1), the second 0 follows a near and is skipped, and 5
		// re-arms the count. The next 0 makes sojoud 2, one full raka'at.
		read(0);
		read(0);
		read(5);
		assertEquals(context.getString(R.string.sojoud_count, 0, 2, 1), text.getText().toString());
		read(0);
		assertEquals(context.getString(R.string.sojoud_count, 1, 2, 2), text.getText().toString());
	}
}
