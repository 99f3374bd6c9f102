/*
 * Repeats the com.smstudy.Activity_VideoPlayer_Subtitles broadcast every 5 seconds while offline.
 * onStart checks connectivity on each start, stopping the service when a network is connected and
 * otherwise rescheduling the broadcast runnable on its Handler.
 */
package com.ixvozo.institute;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

public class MyService_Video  extends Service {
    private final Handler handler = new Handler();
    public static final String BROADCAST_ACTION = "com.smstudy.Activity_VideoPlayer_Subtitles";
    Intent intent;
    int counter = 0;

    @Override
    public void onCreate() {
         // intent to be broadcast
        intent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Without a network, broadcast every 5 seconds
        ConnectivityManager Connect=(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(Connect==null)
		{
		    return;
		}
		if(Connect.getActiveNetworkInfo()!=null && Connect.getActiveNetworkInfo().isConnected())
		{
		    System.out.println("Service Connected >>>>>>>>>>>>>>>>. ");
		    stopSelf();
		    return;
		}
		else
		{
		    System.out.println("No Network in service >>>>>>>>>>>>>>>>. ");
		    // Clearing any pending post first means a second start resets the timer instead of
		    // adding a parallel loop.
		    handler.removeCallbacks(sendUpdatesToUI);
		    handler.postDelayed(sendUpdatesToUI, 5000); // 5 seconds
		}                   
    }

  private Runnable sendUpdatesToUI = new Runnable() {
	    public void run() {
	    	DisplayLoggingInfo();
	    	// The runnable keeps reposting whatever the network state, until onDestroy removes it.
	    	handler.postDelayed(this, 5000); // 5 seconds
		    } 
		};

  private void DisplayLoggingInfo() {
      sendBroadcast(intent);
  }

@Override
public IBinder onBind(Intent intent) {
	return null;
}
public static boolean isRunning(){
	return true;
	
}
}
