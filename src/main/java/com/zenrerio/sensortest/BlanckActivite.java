/*
 * Displays today's prayer times once, for a fixed pair of coordinates, computed with the MAROC
 * method and a zero offset, in the same row layout MainActivity uses. onCreate builds all rows in
 * one pass, and nothing recomputes them while the activity stays open.
 */
package com.zenrerio.sensortest;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prayer.times.DayPrayers;
import com.prayer.times.JIslamic;
import com.prayer.times.Method;
import com.prayer.times.astro.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BlanckActivite extends Activity {

	private ListView mainListView;
	private ArrayAdapter<String> listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blanck_activite);
		mainListView = (ListView) findViewById( R.id.listView1);
			
		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
		Method method = Method.MAROC.copy();
		// Coordinates and offset are literals here, so this list ignores both the stored location
		// and MainActivity's gmtval.
		JIslamic itl = new JIslamic(new Location(33.5889, -7.6089, 0, 0), method);

		DayPrayers ptList = itl.getPrayerTimes(cal);
		ArrayList < String > paList= new ArrayList <String>();
		
		
		paList.add("Date : "+cal.getTime().toLocaleString());
		// Unlike MainActivity's list, each time is shown with its full toString, without trimming
		// to hour and minute.
		paList.add("\u0627\u0644\u0641\u062c\u0631  " + ptList.fajr().toString());
		paList.add("\u0627\u0644\u0636\u0647\u0631    " + ptList.duhr().toString());
		paList.add("\u0627\u0644\u0639\u0635\u0631   " + ptList.assr().toString());
		paList.add("\u0627\u0644\u0645\u063a\u0631\u0628  " + ptList.maghrib().toString());
		paList.add("\u0627\u0644\u0639\u0634\u0627\u0621   " + ptList.ishaa().toString());
		
		// A layout id alone requires salatrow's root view to be a TextView.
		listAdapter = new ArrayAdapter<String> (this, R.layout.salatrow,paList);
		 
		// Set the ArrayAdapter as the ListView's adapter.
		mainListView.setAdapter (listAdapter );
		
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blanck_activite, menu);
		return true;
	}

}
