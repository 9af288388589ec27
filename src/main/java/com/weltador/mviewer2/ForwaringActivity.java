/*
 * Shows a forwarding layout for five seconds, then starts Live with the ConnectInfo that arrived
 * as the "connectInfo" extra, and finishes. A Handler posts the delayed splashHandler runnable.
 * When the screen is destroyed, onDestroy removes any pending callback so Live is not started
 * afterwards, then asks ActivityManager to restart the app's package and requests a garbage
 * collection.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.weltador.mviewer2.vo.ConnectInfo;

import java.util.Iterator;
import java.util.List;

public class ForwaringActivity  extends Activity {

	Handler handler;

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, including the five-second
		// runnable.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		super.onDestroy();		
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        
        String packageName = getPackageName();
        // Below API level 8 restartPackage is called once. Otherwise it is called once for each
        // running process in the list.
        if(Build.VERSION.SDK_INT < 8)
           am.restartPackage(packageName);
        else{
 	       List<ActivityManager.RunningAppProcessInfo> appProcesslist = am.getRunningAppProcesses();
	         for(Iterator i =appProcesslist.iterator();i.hasNext();) {
	              ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)i.next();
	              appProcess.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
	              am.restartPackage(packageName);
	         }	
        }         
        
        System.gc();
	}
	
	ConnectInfo		m_ConnectInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forwarding);
		handler = new Handler();
		handler.postDelayed(new splashHandler(), 5000);
		Intent intent	= getIntent();
		// The runnable runs on the main thread after onCreate returns, so this field is set before
		// it is read, even though the post comes first.
		m_ConnectInfo	= intent.getParcelableExtra("connectInfo");
	}
	
	class splashHandler implements Runnable{
	       public void run() {
	    	   Intent intent = new Intent(ForwaringActivity.this, Live.class);    			
	    	   intent.putExtra("connectInfo", m_ConnectInfo);
	    	   startActivity(intent);
	    	   finish();
	       }
	}

}
