/*
 * Registers itself with the GPS provider when created, warning by toast only if GPS is off, and
 * then waits. The first onLocationChanged call stops the updates, writes the fix, starts
 * MainActivity and finishes. The locationManager field links the two steps, because the callback
 * must unregister the same listener that onCreate registered. The status and provider callbacks
 * are empty, so turning GPS on or off later shows nothing, and only a delivered fix moves the app
 * on.
 */
package com.zenrerio.sensortest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Waits for the first GPS fix and stores it as "lat;longt" under "myloc" in MyPreferences, the
 * form that MainActivity.LoadPreferences reads, then opens MainActivity and finishes.
 */
public class LocalisationActivity extends Activity implements LocationListener {

	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localisation);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The check only warns: the activity neither stops nor returns here.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "Veuillez activer GPS afin de vous localis\u00e9 ", Toast.LENGTH_LONG).show();
		}
		// Updates are asked for even while GPS is off, so a fix comes once it is turned on.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Unregistering comes first because the request asks for every fix, with zero minimum time
		// and distance. Without it, a second fix arriving before the activity is gone would
		// rewrite the place and start MainActivity again.
		locationManager.removeUpdates(this);
		SharedPreferences.Editor editor = getSharedPreferences(MainActivity.MY_PREF, MODE_PRIVATE).edit();
		// Each double is appended in its Double.toString form, so latitude 33.5889 and longitude
		// -7.6089 give "33.5889;-7.6089", with the semicolon as the separator.
		editor.putString("myloc", location.getLatitude() + ";" + location.getLongitude());
		// commit writes synchronously, so the place is saved before MainActivity is started and
		// reads it.
		editor.commit();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// Finishing drops this waiting screen from the back stack, so leaving MainActivity does
		// not return here.
		finish();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
