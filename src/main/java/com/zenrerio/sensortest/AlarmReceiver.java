/*
 * Handles each repeating alarm broadcast by starting AlarmService, but only when the activity
 * manager does not already list that service as running, so a firing that arrives while the
 * service is still working adds no second start. isServiceRunning walks the running-service list
 * and compares class names.
 */
package com.zenrerio.sensortest;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	 private static final String TAG = "SalatTime";

	 private static Intent sMonitorServiceIntent = null;
	 
	 NotificationManager notificationManager;
		Intent intent;
		PendingIntent pendingIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Start the alarm service unless it is already running.
		 
        if(!isServiceRunning(context, AlarmService.class)){
        	Intent serviceIntent = new Intent(context, 
                    AlarmService.class);
			   
			   Log.i("devlog", "BroadcastReceiver has received Salat intent. "+ 0);
		 
		    context.startService(serviceIntent);
        }
	
	}

	 //-----------------------------------------------------------------
	   // check if service is running
	   //
	   private boolean isServiceRunning(Context context, Class<?> serviceClass) {
		    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    // Integer.MAX_VALUE asks for the whole list rather than a capped prefix, so a match
		    // anywhere in it counts.
		    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        // Fully qualified names are compared, so a same-named service from another package
		        // does not match.
		        if (serviceClass.getName().equals(service.service.getClassName())) {
		            return true;
		        }
		    }
		    return false;
		}
	    public static Intent getServiceIntent() {
	        return sMonitorServiceIntent;
	    }
	 
	    
}
