/*
 * Parses the raka'at total from the launching intent in onCreate. The proximity listener stays
 * registered only between onResume and onPause, so nothing is counted while the screen is hidden.
 * Each sensor event is reduced to near or far, and the near field remembers the previous state so
 * that onSensorChanged counts only the edge from far to near. show turns the running count in
 * sojoud into either the progress text or the finished text.
 */
package com.zenrerio.sensortest;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Counts the prostrations of a prayer of "rcount" raka'at with the proximity sensor, the phone
 * lying where the forehead touches the floor. Each change from far to near is one prostration, and
 * two prostrations make one raka'ah.
 */
public class SojoudActivity extends Activity implements SensorEventListener {

	private SensorManager smg;
	private Sensor mySensor;
	private TextView textView1;
	private int rcount;
	private int sojoud = 0;
	private boolean near = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sojoud);
		textView1 = (TextView) findViewById(R.id.textView1);
		// The extra must be a decimal string such as "2"; if it is missing or not a number,
		// parseInt throws and the activity fails to start. A value of 0 or less shows the finished
		// text at once, since sojoud / 2 starts at 0.
		rcount = Integer.parseInt(getIntent().getStringExtra("rcount"));
		smg = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mySensor = smg.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		smg.registerListener(this, mySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		smg.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Any reading below the sensor's maximum range counts as near: with a range of 5, a
		// reading of 0 is near and 5 is far.
		boolean isNear = event.values[0] < event.sensor.getMaximumRange();
		// Only far to near counts, and nothing once the prayer is complete.
		if (isNear && !near && sojoud / 2 < rcount) {
			sojoud++;
			show();
		}
		// This is updated on every event, counted or not, so a second near reading after a near is
		// not a new edge, and a far reading re-arms the count.
		near = isNear;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void show() {
		// Integer division turns prostrations into whole raka'at. With rcount 2, sojoud 3 gives 1
		// < 2 and the progress text; sojoud 4 gives 2, so the done text replaces it.
		if (sojoud / 2 < rcount) {
			// The format receives the completed raka'at, the total and the raw prostration count,
			// in that order.
			textView1.setText(getString(R.string.sojoud_count, sojoud / 2, rcount, sojoud));
		} else {
			textView1.setText(R.string.sojoud_done);
		}
	}
}
