/*
 * Shows the setuppassword layout and does nothing else; when it is destroyed it calls
 * ActivityManager.restartPackage on its own package, once directly below SDK 8 and otherwise once
 * for each entry in the running process list.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class SetupPassword extends Activity {

	@Override
	protected void onDestroy()
	{
		// The base class is torn down first, and only then is the restart requested.
		super.onDestroy();
		
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
		
		if(Build.VERSION.SDK_INT<8)
		{
			am.restartPackage(packageName);
		}
		else
		{
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			
			for(RunningAppProcessInfo ri : list)
			{
				ri.importance = RunningAppProcessInfo.IMPORTANCE_EMPTY;
				
				am.restartPackage(packageName);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setuppassword);
	}

}
