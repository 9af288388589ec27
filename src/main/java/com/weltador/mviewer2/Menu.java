/*
 * Main menu with four image buttons leading to device monitoring, device search, the SD-card
 * snapshot gallery and settings. The first two replace the menu by finishing it, while the
 * snapshot and settings screens open on top of it. The snapshot screen opens only when checkSDCard
 * reports mounted storage. The static m_bFirstInit makes the "CHANNEL" preferences clear happen
 * once per loaded class, not on every return to the menu. onDestroy restarts the package, recycles
 * the four buttons and logs memory use.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gartatro.android.RecycleUtils;

import java.util.List;

public class Menu extends Activity {

	/**
	 * Static, so it survives recreations of this activity and resets only when the class is loaded
	 * again.
	 */
	static boolean m_bFirstInit = false; //첫번째 채널을 받기 위해 사용한다.(channel pref 초기화 후)
    ImageButton[] m_MenuBtns = new ImageButton[4];

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	String packageName=getPackageName();
    	int ver=Build.VERSION.SDK_INT;
    	if (ver < 8) {
    	   am.restartPackage(packageName);
    	} else {
    	   List<RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
    	   for (RunningAppProcessInfo procInfo : procInfoList) {
    			procInfo.importance = 500;
    		   	am.restartPackage(packageName);
    	   }
    	}
    	
    	// The bound 4 matches the length of m_MenuBtns; onCreate assigns all four slots.
    	for(int i = 0; i<4; i++){
    		RecycleUtils.recursiveRecycle(m_MenuBtns[i]);
    	}
    	
    	System.gc();
    	RecycleUtils.checkUsedMemory("Menu.onDestroy()");
    } 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	try{
    		setContentView(R.layout.menu);
    	}catch(OutOfMemoryError e){
    		Log.e("Menu.onCreate()", "OutOfMemoryError!!!");
    		System.gc();
    	}
    	
    	/*-------------------------------- 비디오 모니터링 ---------------------------------*/
		m_MenuBtns[0] = (ImageButton) findViewById(R.id.btnmonitor);	
    	m_MenuBtns[0].setOnClickListener(new View.OnClickListener() {
    	public void onClick(View view) {
    			
        		Intent i = new Intent(getApplication(), DeviceList.class);    
				
 	         	startActivity(i);
 	         	// Finishing here means that pressing back from DeviceList does not return to this
 	         	// menu.
 	         	Menu.this.finish();
    		}		
    	});
    	/*--------------------------------------------------------------------------------*/
    	
		/*-------------------------------- 사업자 찾기 ---------------------------------*/    	
    	m_MenuBtns[1] = (ImageButton) findViewById(R.id.btnbluetooth);	
    	m_MenuBtns[1].setOnClickListener(new View.OnClickListener() {
    	public void onClick(View view) {
    			
        		Intent i = new Intent(getApplication(), DeviceListForSearch.class);
 	         	startActivity(i);
 	         	Menu.this.finish();	

    		}		
    	});
    	/*--------------------------------------------------------------------------------*/
    	
		/*-------------------------------- SD 카드 snapshot 조회 ---------------------------------*/   	
    	m_MenuBtns[2] = (ImageButton) findViewById(R.id.btnsnapshot);	
    	m_MenuBtns[2].setOnClickListener(new View.OnClickListener() {
    	public void onClick(View view) {
    		// When storage is not mounted, checkSDCard has already shown its toast, so the click
    		// does nothing else.
    		if(checkSDCard()){
        		Intent i = new Intent(getApplication(), GalleryForderList.class);
 	         	startActivity(i);
    		}
    	  }
    	});
    	/*--------------------------------------------------------------------------------*/
    	
		/*-------------------------------- 설정 ---------------------------------*/   	
    	m_MenuBtns[3] = (ImageButton) findViewById(R.id.btnsetting);	
    	m_MenuBtns[3].setOnClickListener(new View.OnClickListener() {
    	public void onClick(View view) {
    		Intent i = new Intent(getApplication(), Setting.class);
 	         startActivity(i);
    	}	
    	});
    	/*--------------------------------------------------------------------------------*/
    	
		//채널 초기화.
        if(!m_bFirstInit){
        	SharedPreferences settings = getSharedPreferences("CHANNEL", 0);
        	SharedPreferences.Editor editor = settings.edit();
        	// clear().commit() removes every key in the "CHANNEL" file and writes synchronously.
        	settings.edit().clear().commit();
        	
        	m_bFirstInit = true;
        }
		
		// Called only for its toast; the result is ignored, so an unmounted card is reported as
		// soon as the menu opens.
		checkSDCard();
		
		RecycleUtils.checkUsedMemory("Menu.onCreate()");
    }
    
    public boolean checkSDCard(){
    	boolean bRet = true;
    	String state = Environment.getExternalStorageState();
    	// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as unavailable
    	// and returns false.
    	if (!state.equals(Environment.MEDIA_MOUNTED)) {
    		String toastMsg = "";
    		toastMsg += state + "SD Card is " + state + "\n";
    		toastMsg += "Can't access snapshot gallery because SD card is not found.";
    		bRet = false;
    		Toast toast = Toast.makeText( this.getApplication(), toastMsg, Toast.LENGTH_LONG);
    		toast.show();
    	}
    	
    	return bRet;
    }
}
