/*
 * Logs every received intent's extras and its progressCompleted extra. When a ConnectivityManager
 * exists and no active network is connected, it logs progressCompleted a second time; otherwise it
 * returns without further action.
 */
package com.ixvozo.institute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ReceiverName extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	 	System.out.println("OnReceive >>>>>>>>>>>>>>>>.. " + intent.getExtras()+ " >>>>>>>>>>>>>>>>>>>> " + intent.getStringExtra("progressCompleted"));
		
		ConnectivityManager Connect=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(Connect==null)
		{
		    return;
		}
		if(Connect.getActiveNetworkInfo()!=null && Connect.getActiveNetworkInfo().isConnected())
		{
		    return;
		}
		else
		{
		    System.out.println("Progress Completed >>>>>>>>>>>>>>>>. " + intent.getStringExtra("progressCompleted"));
		}

	}

}
