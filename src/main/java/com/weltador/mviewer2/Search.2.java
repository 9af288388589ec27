package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.gartatro.android.RecycleUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Search extends Activity implements Animation.AnimationListener {
	private static boolean m_bIsConnected;
	Button _BtnOption;
	LinearLayout m_Bottom_1;
	ProgressDialog m_ConnectDialog;
	private mViewerDBAdapter m_DbAdapter;
	LinearLayout m_Displaybottommargin;
	ToggleButton m_Land_OSD;
	ToggleButton m_Land_audio;
	Button m_Land_bend;
	Button m_Land_bframe;
	Button m_Land_bward;
	Button m_Land_fend;
	Button m_Land_ff;
	Button m_Land_frame;
	Button m_Land_play;
	Button m_Land_speed;
	LinearLayout m_Layout1;
	LinearLayout m_Layout2;
	LinearLayout m_Layout3;
	LinearLayout m_Layout4;
	LinearLayout m_LinearLayout2;
	LinearLayout m_MainLayout;
	Button m_SearchLandBtnCapture;
	Button m_SearchLandBtnSplit1;
	Button m_SearchLandBtnSplit16;
	Button m_SearchLandBtnSplit4;
	Button m_SearchLandBtnSplit9;
	LinearLayout m_Searchlandtop;
	TextView m_TextView;
	TextView m_TextView2;
	LinearLayout m_Topmargins;
	Button m_btnOrientLock;
	Button m_btnSpeed;
	public MyGLSurfaceView m_glView;
	private SeekBar m_timeSeekbar;
	private TextView m_timeView;
	long[] _mask = new long[36];
	long[] _dualmask = new long[36];
	private boolean m_bDisconnectFlag = false;
	public int m_nCurrentPlay = 3;
	private netcmd m_Cmd = null;
	public int m_nDisp = 4;
	private int EXIT_DELAY;
	private int m_nExit;
	private int m_nselectedList;
	private int m_nTempValue;
	public Timer m_PingTimer;
	private int m_nTouchDelay;
	private int m_nSearchDelay;
	public Timer m_DelayTimer;
	private int m_nPauseDelay;
	public Timer m_PauseTimer;
	public boolean isSupportDual;

	@Override
	protected void onDestroy() {
		m_bIsConnected	= false;
			
		super.onDestroy();
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    String packageName = getPackageName();
	    if (Build.VERSION.SDK_INT < 8) {
	        am.restartPackage(packageName);
	    } else {
	        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo app : apps) {
	        	app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
	            am.restartPackage(packageName);
	        }
	    }

		RecycleUtils.recursiveRecycle(m_MainLayout);
		RecycleUtils.recursiveRecycle(m_LinearLayout2);
		
		RecycleUtils.recursiveRecycle(m_Bottom_1);
		RecycleUtils.recursiveRecycle(m_Searchlandtop);
		
		RecycleUtils.recursiveRecycle(m_Topmargins);
		RecycleUtils.recursiveRecycle(m_Displaybottommargin);
		RecycleUtils.recursiveRecycle(m_Layout1);
		RecycleUtils.recursiveRecycle(m_Layout2);
		RecycleUtils.recursiveRecycle(m_Layout3);
		RecycleUtils.recursiveRecycle(m_Layout4);

		RecycleUtils.recursiveRecycle(m_btnSpeed);		
		RecycleUtils.recursiveRecycle(m_btnOrientLock);
			
		RecycleUtils.recursiveRecycle(m_SearchLandBtnCapture);
		RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit16);
		RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit9);
		RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit4);
		RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit1);

		RecycleUtils.recursiveRecycle(m_Land_bend);		
		RecycleUtils.recursiveRecycle(m_Land_bframe);
		RecycleUtils.recursiveRecycle(m_Land_bward);
		
		RecycleUtils.recursiveRecycle(m_Land_play);
		RecycleUtils.recursiveRecycle(m_Land_ff);
		
		RecycleUtils.recursiveRecycle(m_Land_frame);
		RecycleUtils.recursiveRecycle(m_Land_fend);
		RecycleUtils.recursiveRecycle(m_Land_OSD);
		RecycleUtils.recursiveRecycle(m_Land_audio);	
		RecycleUtils.recursiveRecycle(m_Land_speed);
		
		RecycleUtils.recursiveRecycle(m_TextView);
		RecycleUtils.recursiveRecycle(m_TextView2);
		RecycleUtils.recursiveRecycle(m_timeView);
		RecycleUtils.recursiveRecycle(m_timeSeekbar);		

		RecycleUtils.recursiveRecycle((LinearLayout)findViewById(R.id.searchActivity));

		recycleScreen();
		
		RecycleUtils.checkUsedMemory("Search.onDestroy()");
	}

	/**
	 * Sends a ping through m_Cmd every 3 s, starting 1 s after scheduling. It skips any tick where
	 * m_Cmd is null, so the timer may start before the command object exists.
	 */
	private void pingTimer() {
		m_PingTimer.schedule(new TimerTask() 
		{			
			public void run( )
			{
				if(m_Cmd != null ) m_Cmd.Cmd_Ping_Check();
			}
		}, 1000, 3000);		
	}

	/**
	 * Ticks every 500 ms after a 2 s start. Each counter counts down to -1 and then stays there,
	 * so a counter set to N reads as active for about N ticks.
	 */
	private void m_DelayTimer() {
		m_DelayTimer.schedule(new TimerTask() 
		{			
			public void run( )
			{
				if( m_nTouchDelay >= 0 ) m_nTouchDelay--;
				if( m_nSearchDelay >= 0 ) m_nSearchDelay--;					
			}
		}, 2000, 500);
	}
	
	/**
	 * Counts down only while m_nExit is 2. If m_nPauseDelay is 3, the activity shuts down on the
	 * fourth tick, roughly 4 s later. This runs on the Timer thread, not the UI thread.
	 */
	private void PauseTimer() {
		m_PauseTimer.schedule(new TimerTask() 
		{			
			public void run( )
			{
				if( m_nExit == 2 ) {
					m_nPauseDelay--;
					if( m_nPauseDelay < 0 ) {						
						// Reload the counter first so that a later tick, before finish() takes
						// effect, starts a full countdown instead of repeating the teardown at
						// once.
						m_nPauseDelay = EXIT_DELAY;
						m_bDisconnectFlag = true;
						DisconnectAll();
						
						m_DbAdapter.close();
						// The adapter is nulled after closing, so any later use must check for
						// null.
						m_DbAdapter = null;						
						finish();
					}
				}
			}
		}, 500, 1003);
	}	
	
	private void setTouchDelay() {
		// 4 ticks of the 500 ms delay timer, so touches stay blocked for about 2 s.
		m_nTouchDelay = 4;
	}
	
	private boolean isTouchDelay() {
		if( m_nTouchDelay > 0 )	return true;
		return false;
	}		
	
	private void setSearchDelay() {
		// One 500 ms tick of the delay timer.
		m_nSearchDelay = 1;
	}
	
	private boolean isSearchDelay() {
		if( m_nSearchDelay > 0 )	return true;
		return false;
	}

	void setOptionButton() {
	    _BtnOption = (Button) findViewById(R.id.searchbtnoption);	    
	    // Alpha is on a 0 to 255 scale, so 70 leaves the button mostly see-through.
	    _BtnOption.getBackground().setAlpha(70);
	    _BtnOption.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// The quality dialog opens only when dual streaming is supported.
	    		if( isSupportDual) {
	    			m_nTempValue = m_nselectedList;
	    			DialogSelectOption();
	    		}
	    	}
	    });
	}

	/**
	 * m_nTempValue holds the pending choice. Only Ok copies it into m_nselectedList, and Cancel
	 * puts it back to the committed value.
	 */
	private void DialogSelectOption()
	{
		final String[] Settings = {"High Quality", "Low Quality"};
		AlertDialog.Builder ad = new AlertDialog.Builder(this); 
		ad.setTitle("Video Stream"); 
		
		ad.setSingleChoiceItems(Settings, m_nselectedList, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int WhichButton) { 
				Log.d("SELECT", "WhichButton=" + WhichButton);
				m_nTempValue = WhichButton;
			} 
		});
		
		ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {				
				Log.d("OK", "m_nTempValue=" + m_nTempValue);
				ChangeChOptional(true);
	    		// Index 0 is "High Quality": it sends an all-zero dual mask. Any other choice
	    		// sends the current channel mask.
	    		if( m_nTempValue == 0) {
	    			for(int i=0;i < 36; i++) _dualmask[i] = 0;
	    			m_Cmd.CMD_Set_DualStream_Data(false, _dualmask);
	    			// The dual-mask request runs on its own thread to keep the network call off
	    			// the UI thread.
	    			new Thread(){
						@Override
						public void run() {
							m_Cmd.Cmd_Search_Dualmask();
						}    			
	    			}.start();
	    			_BtnOption.setText("High");
	    		} else {
	    			m_Cmd.CMD_Set_DualStream_Data(false, _mask);
	    			new Thread(){
						@Override
						public void run() {
							m_Cmd.Cmd_Search_Dualmask();
						}    			
	    			}.start();
	    			_BtnOption.setText("Low");
	    		}
	    		m_nselectedList = m_nTempValue;
	    		initZoom();
			} 
		}); 
		
		ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) {				
				Log.d("Cancel", "m_nselectedList=" + m_nselectedList);
				m_nTempValue = m_nselectedList;
			} 
		}); 
		
		ad.show();
	}

	public int GetSelectedList() { return m_nselectedList; }

	/**
	 * Volume keys change the music stream and are consumed here. Only BACK has further handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				}
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				}
				return true;
			case KeyEvent.KEYCODE_BACK:
				// In single-channel display, the screenshot request is queued so that it runs on
				// the GL thread.
				if( m_glView != null && m_nDisp == 1 ) {
				m_glView.queueEvent(new Runnable() {
					public void run() {
						// implemented by the OpenGL thread
						m_glView.getyRenderer().setScreenshot(true, true);
						Log.d("MVIEWER", "*************************************************");
						}
					});
				}
				// States 2, 3 and 4 first send a search command with code 1282 and then leave
				// playback. All other states go back to the device list.
				if( m_nCurrentPlay == 2 	|| m_nCurrentPlay == 3 	|| m_nCurrentPlay == 4	) {
					// The state is already 7 when the null check below returns false.
					m_nCurrentPlay = 7;
			    	if(m_Cmd == null ) return false;
		    		m_Cmd.CMD_Set_Search_Data((short) 1282, 
											_mask, 
								    		getSearchTime(),
								    		0);
		    		
		    			new Thread(){
						@Override
						public void run() {
							m_Cmd.Cmd_Search_Thread();
						}    			
		    			}.start();	
					
		    			// An open connect dialog is only dismissed. Without one, the disconnect
		    			// flag is set before gogo().
		    			if( m_ConnectDialog.isShowing() ) m_ConnectDialog.dismiss();
					else	{
		    				m_bDisconnectFlag = true;
		    				gogo();
					}
				} else {			
					m_nCurrentPlay = 7;
					DisconnectAll();
				
					try {
						// Short pause between DisconnectAll() and starting the next activity.
						Thread.sleep(10);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				
					Intent intent = new Intent(this, DeviceListForSearch.class); 
					startActivity(intent);
					finish();
				}
				// This runs after both branches, so the first branch can reach gogo() twice.
				gogo();
				return true; 
		}
		return super.onKeyDown( keyCode, event );
	}
	
}
