/*
 * Shows the main layout and, when destroyed, asks the ActivityManager to restart this app's
 * package.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class MViewerProActivity extends Activity {


    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	String packageName=getPackageName();
    	int ver=Build.VERSION.SDK_INT;
    	// Below API level 8 restartPackage runs once; otherwise it runs once per entry in the
    	// running-process list, after that entry's importance field is set to 500.
    	if (ver < 8) {
    	   am.restartPackage(packageName);
    	} else {
    	   List<RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
    	   for (RunningAppProcessInfo procInfo : procInfoList) {
    			procInfo.importance = 500;
    		   	am.restartPackage(packageName);
    	   }
    	}
    } 
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

    }

 
}
