package com.weltador.mviewer2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;

public class Live extends Activity implements Animation.AnimationListener
{
	public MyGLSurfaceView m_glView;

	View          m_PtzView        = null;
    View          m_LandScapeBtnView = null;
	View		  m_AlarmView 	   = null;
	View		  m_VrListView     = null;
			
	public Handler m_handler;

	Context m_Context;
	
	Button[] m_btnAlarms = new Button[16];
	Button[] m_btnRelays = new Button[2];
	
	public int m_nDisp = 4;
	public ImageView[] m_Screen = new ImageView[36];
	
	private int    m_nTimeout;
	private int    m_nCount;

	private boolean m_bDoubleCheck;
	private boolean m_bUseTimeout;
	
    Cursor	      m_ConnectInfoCursor;
    private mViewerDBAdapter m_DbAdapter;

	private GoogleApiClient client2;
	private netcmd m_CmdThread;
    
    /**
     * Builds one ConnectInfo per row and returns an empty list for an empty table. If reading
     * throws, it keeps the rows read so far. The cursor is always closed, and it stays in
     * m_ConnectInfoCursor for onResume.
     */
    public ArrayList<ConnectInfo> getConnectInfoList() {
       	ArrayList<ConnectInfo> m_ConnectInfoList = new ArrayList<ConnectInfo>();
        
    	m_ConnectInfoCursor = m_DbAdapter.getAllEntries();
		try {
			startManagingCursor(m_ConnectInfoCursor);
			m_ConnectInfoCursor.requery();
				
	    	if (m_ConnectInfoCursor.moveToFirst()) {
	        	do {
	    			ConnectInfo info = new ConnectInfo();
	    			
	    			// column order: 0 id, 1 ip, 2 cmd port, 3 stream port, 4 user, 5 password, 6 dvr name
	    			long mid = m_ConnectInfoCursor.getLong(0); 
	    			String mCmdPort = m_ConnectInfoCursor.getString(2);
	    			String mDvrname = m_ConnectInfoCursor.getString(6);
	    			String mIp 	    = m_ConnectInfoCursor.getString(1); 
	    			String mPass 	= m_ConnectInfoCursor.getString(5);
	    			String mStreamPort 	= m_ConnectInfoCursor.getString(3);
	    			String mUser = m_ConnectInfoCursor.getString(4);
	    			
	    			info.setId(mid);
	    			info.setCmdPort(mCmdPort);
	    			info.setDvrName(mDvrname);
	    			info.setIp(mIp);
	    			info.setPass(mPass);
	    			info.setStreamPort(mStreamPort);
	    			info.setUser(mUser);
	    			
	    			m_ConnectInfoList.add(info);
	    			
	    		} while (m_ConnectInfoCursor.moveToNext());
	    	}
		} catch (Exception e) {
		} finally {
	     	m_ConnectInfoCursor.close();
		}
	
    	return m_ConnectInfoList;
    }

	/**
	 * Acts only when a command object exists and m_nDisp is 1. Message numbers not listed below
	 * are ignored.
	 */
	public void setPTZ ( int nMsg )
	{
		if(m_CmdThread == null) return;
		
		if ( m_nDisp != 1 ) return;
		
		// Only the first 4 bytes are sent: the channel, cut to its low 8 bits, then three zeros.
		byte[] bPtzData = new byte[8];
		Log.d("TAG", "Ch=" + m_nCh);
		bPtzData[0] = (byte) m_nCh;	
		bPtzData[1] = 0;	
		bPtzData[2] = 0;	
		bPtzData[3] = 0;	

		// each PTZ button message maps to a PTZ sub-command of command 0x400
		if ( nMsg == 1025 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0401', bPtzData, 4);	
			
			// The write runs on a new thread so the caller does not block on it.
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1026 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0402', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1027 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0403', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1028 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0404', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1029 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0405', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1030 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0406', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1031 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0407', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1032 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0408', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1033 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0409', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1040 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0410', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
		else if ( nMsg == 1047 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0417', bPtzData, 4);	
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();				
		}
	}

	/**
	 * Sends all 8 bytes with the preset in byte 4, cut to 8 bits, so 300 goes out as 44. Unlike
	 * setPTZ, it does not check m_nDisp.
	 */
	private void GotoPreset ( int nPreset )
	{
		byte[] bPtzData = new byte[8];
		
		bPtzData[0] = (byte) m_nCh;	
		bPtzData[1] = 0;	
		bPtzData[2] = 0;	
		bPtzData[3] = 0;	
		bPtzData[4] = (byte) nPreset;	  /*Preset*/
		bPtzData[5] = 0;
		bPtzData[6] = 0;
		bPtzData[7] = 0;

		
		if(m_CmdThread != null) {
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0415', bPtzData, 8);
			
			new Thread() {
				public void run() {m_CmdThread.CmdWriteThread();}
			}.start();	
		}
		else {
			return;
		}
	}
			   
	/**
	 * Posts message 9 with an Integer -1 as its object, so m_handler must be set first.
	 */
	void gogo(){
		  Message msg = m_handler.obtainMessage(9, -1);
		  m_handler.sendMessage( msg );
	   }
	
	int 			m_nCh = 0;
	
	/**
	 * Static, so all Live instances share it.
	 */
	private static boolean m_IsConnected = false;

	/**
	 * The touch delay is set before the other checks, so taps made during the delay do nothing
	 * even when a later check fails. The dialog opens only after the permission check, the SD card
	 * check and the command object check all pass.
	 */
	public void checkDialog() {
		if(isTouchDelay()) {
			return;
		}
		setTouchDelay();	
		
    	if (checkPermission() == false) return;
    	
    	if (checkSDCard() == false) {
    		Log.e("SDCard Check", "Faile!");
    		return;
    	}
    	else				    
    		Log.e("SDCard Check", "OK!");
    	
    	if(m_CmdThread == null)
    		return;

		CustomDialog customDialog = new CustomDialog(this);
		customDialog.show();

    	Log.e("debug", "checkDialog()4");
	}


	public boolean isConnected() {
		return m_IsConnected;
	}
	
	public int nowDisp() {
		return m_nDisp;
	}
	
	/**
	 * Restarts the countdown from m_nTimeout and leaves double-check mode.
	 */
	public void resetCounter() {
		m_nCount = m_nTimeout;
		m_bDoubleCheck = false;
	}
	
	/**
	 * Countdown step that returns true once the countdown runs out in double-check mode, and
	 * always false when m_bUseTimeout is off. When m_nCount drops below zero it restarts at 6 in
	 * double-check mode, where each call takes off 2. With m_nTimeout 2, calls 1 and 2 leave 1 and
	 * 0. Call 3 restarts and leaves 5. Calls 4 and 5 leave 3 and 1. Call 6 reaches -1 and returns
	 * true.
	 */
	public boolean checkCountTime() {
		if(m_bUseTimeout == false) return false; 

		m_nCount--;
		if(m_nCount < 0) {
			m_nCount = 6;
			m_bDoubleCheck  = true;
		}

		if(m_bDoubleCheck){
			m_nCount--;
			if(m_nCount < 0)
				return true;
		}

		return false;
	}

	public int getCurrentChannel()
	{
	    return m_nCh;
	}
	 
  	/**
  	 * Any state other than MEDIA_MOUNTED, including a read-only mount, shows a toast and returns
  	 * false.
  	 */
  	public boolean checkSDCard() {
	   	String bChk = Environment.getExternalStorageState();
	   	
	   	if(bChk.equals(Environment.MEDIA_MOUNTED) == false) {

	   		String old_str = bChk;
	   		old_str += "SD Card is ";
	   		old_str += bChk;
	   		old_str += "\n";
	   		old_str += "Can't make a snapshot because SD card is not found.";
	   		Toast.makeText(m_Context, old_str, Toast.LENGTH_LONG).show();
	   		return false;
	   	} 
	   	else 
	   		return true;
    }

    /**
     * Both branches show the same settings hint and return false. No permission request is made
     * here.
     */
    private boolean checkPermission() {
		if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED){
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = "This application does not have permission to write storage. \nGoto [ Device setting > application > mViewer Pro2 > permission ]\nStorage permission set to ON";

				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(m_Context);
				alert_confirm.setTitle(getAppTitleName());
				alert_confirm.setMessage(message).setPositiveButton("OK", null);
				AlertDialog alert = alert_confirm.create();
				alert.show();

				return false;
			}else{
				String message = "This application does not have permission to write storage. \nGoto [ Device setting > application > mViewer Pro2 > permission ]\nStorage permission set to ON";

				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(m_Context);
				alert_confirm.setTitle(getAppTitleName());
				alert_confirm.setMessage(message).setPositiveButton("OK", null);
				AlertDialog alert = alert_confirm.create();
				alert.show();
				return false;
			}

		}else{
			return true;
		}
	}
	
    /**
     * The loop counts match the array sizes: 36 screens, 16 alarm buttons and 2 relays.
     */
    public void recycleScreen() {
    	for(int i=0; i<36; i++) {
    		RecycleUtils.recursiveRecycle(m_Screen[i]);
    	}
    	RecycleUtils.recursiveRecycle(m_glView);
		
    	for(int i=0; i<16; i++) 
	    	RecycleUtils.recursiveRecycle(m_btnAlarms[i]);
    	
    	for(int i=0; i<2; i++) 
	    	RecycleUtils.recursiveRecycle(m_btnRelays[i]);

    	RecycleUtils.recursiveRecycle(m_LandScapeBtnView);
    	
    	RecycleUtils.recursiveRecycle(m_AlarmView);
    	RecycleUtils.recursiveRecycle(m_VrListView);
    	
    	RecycleUtils.recursiveRecycle(m_PtzView);
    }
    
    @Override
    protected void onPause() 
	{
		super.onPause();
		
		Log.d("STATUS", "onPause");
		
		// m_nExit is 0 only from onResume until the next onPause, so moveTaskToBack runs at most
		// once per resume.
		if(m_nExit == 0)
		{
			if(moveTaskToBack(true))
				Log.d("STATUS", "onPause OK");
			else 
				Log.d("STATUS", "onPause fail");
		}
		m_nExit = 2;
		
		m_bPause = true;
	} 

	private int EXIT_DELAY;
	private int m_nPauseDelay;
	private boolean m_bPause;
	private int m_nExit;
	
	public boolean getPauseStatus() {
		return m_bPause;
	}
    
   @Override
   protected void onResume() 
	{
		// Releases the cursor that getConnectInfoList put under activity management.
		stopManagingCursor(m_ConnectInfoCursor);
		super.onResume();
		
		m_bPause = false;
		
		m_nExit = 0;
		// The pause delay starts again from EXIT_DELAY on every resume.
		m_nPauseDelay = EXIT_DELAY;
		
		Log.d("STATUS", "onResume");
		
	}

    @Override
    protected void onStop() {
    	super.onStop();

		// The indexing action is ended before client2 disconnects.
		AppIndex.AppIndexApi.end(client2, getIndexApiAction());

		Log.d("STATUS", "onStop");
		client2.disconnect();
    }
    
    void initScreenRecycle() {
    	for (int i=0; i<32; i++) {
    		m_Screen[i].setBackgroundResource(android.R.color.background_dark);
    	}
    	if (m_glView != null)
    		m_glView.getyRenderer().setClearData();
    }

    public String getAppTitleName() {
    	return Live.this.getString(R.string.app_name);  
    }
    
    /**
     * Returns -1 when there is no command object.
     */
    public int GetModelType()
    {
    	if(m_CmdThread != null) {
	    	return m_CmdThread.GetModelType();
    	}
    	else
    		return -1;
    }
    
    /**
     * Returns -1 when there is no command object.
     */
    public int GetDVRVersion()
    {
    	if(m_CmdThread != null) {
	    	return m_CmdThread.getDVRVersion();
    	}
    	else
    		return -1;
    }

}
