package com.weltador.mviewer2;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.SearchTime;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;

public class Search extends Activity implements Animation.AnimationListener {

	TextView					camName;
	public String				date;
	ConnectInfo					m_ConnectInfo;
	Cursor						m_ConnectInfoCursor;
	private mViewerDBAdapter	m_DbAdapter;
	private View				m_LandScapeBtnView;
	Button						m_Land_play;
	private Calendar			m_calendar;
	TextView					time;

	public TextView				m_SpeedText;
	public MyGLSurfaceView 		m_glView; // for OpenGL
	/**
	 * One entry per camera slot. 1 includes that camera in the search request, 0 leaves it out.
	 */
	long[]						_mask = new long[36];
	public Bitmap[]				_bitmap = new Bitmap[36];
	public SearchTime 			m_sTime;
	
	private boolean				m_bAudioToggle = false;		
	private boolean				m_bChangeCam;				//CMD Thread Lock
	private int					m_nExit;					// 종료될때 체크
	
	int							m_nDefaultCam = -1;
	
	LinearLayout 				m_DisplayLayout;
	
	/**
	 * Hour, minute and second stay -1 until a frame time arrives. The time getters check m_nHour
	 * for this.
	 */
	public int 					m_nYear = 0,
								m_nMonth = 0,
								m_nDay = 0,
								m_nHour = -1,
								m_nMin = -1,
								m_nSec = -1;
	
	private netcmd				m_Cmd = null;
	
	/**
	 * 1 renders through m_glView. Any other value draws bitmaps into m_Screen.
	 */
	public int					m_nDisp = 4;
	public ImageView[]			m_Screen = new ImageView[36];

	public Timer				m_PingTimer;
	public Timer				m_DelayTimer;
	public Timer				m_PauseTimer;

	public int[]				m_nWidth;
	public int[]				m_nHeight;
		
	/**
	 * Set to 3 together with the "PLAY" label whenever the camera page changes.
	 */
	public int m_nCurrentPlay = 3;
	
	public int max_cam = 16;
	
	private void flip9(int cam_num){
		
		if( m_Cmd == null ) return; 
		
		int tmp = cam_num / 9;
		
		if( tmp == 0 ){
			// Below 16 cameras there is no second page, so nothing is sent and ChannelChangeOption
			// is not called.
			if( max_cam < 16 ) return;
			
			if( max_cam == 16 ){
				camName.setText(String.format("Cam10~16"));
			}
			else{
				camName.setText(String.format("Cam10~18"));
			}
			// This first request goes out before _mask is cleared, so it carries the page being
			// left; the second request below carries the new page. Swapping them would send the
			// new mask twice.
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
				 // cam_num / 9 picks the page being shown: 0-8 moves to 9-17, 9-17 moves to 18-26
				 // (or back to 0-8 when max_cam is 16), 18-26 moves to 27-31, and 27-35 wraps to
				 // 0-8. Labels are 1-based, so "Cam10~18" means indexes 9-17.
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			
			for( int i = 0 ; i< 36 ; i++ )
				_mask[i] = 0;
			_mask[9] = 1;
			_mask[10] = 1;
			_mask[11] = 1;
			_mask[12] = 1;
			_mask[13] = 1;
			_mask[14] = 1;
			_mask[15] = 1;
			_mask[16] = 1;
			_mask[17] = 1;
			
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			m_Land_play.setBackgroundResource(R.drawable.pause);	
			for( int i = 0; i < 36; i++){
				if( i >= 9 && i <= 17) {
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else
					m_Screen[i].setVisibility(View.GONE);
			}
		}
		else if( tmp == 1){
			if( max_cam == 16 ){
				camName.setText(String.format("Cam1~9"));
				m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
				new Thread() {
					 public void run() {
						 m_Cmd.Cmd_Search_Thread();
					 }
				}.start();
				
				for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;
				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;
				_mask[8] = 1;
				
				m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
				new Thread() {
					 public void run() {
						 m_Cmd.Cmd_Search_Thread();
					 }
				}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");
				m_Land_play.setBackgroundResource(R.drawable.pause);	
				for( int i = 0; i < 36; i++){
					if( i >= 0 && i < 9) {
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else
						m_Screen[i].setVisibility(View.GONE);
				}
			}
			else{
				camName.setText(String.format("Cam19~27"));
				m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
				new Thread() {
					 public void run() {
						 m_Cmd.Cmd_Search_Thread();
					 }
				}.start();
				
				for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
				_mask[18] = 1;
				_mask[19] = 1;
				_mask[20] = 1;
				_mask[21] = 1;
				_mask[22] = 1;
				_mask[23] = 1;
				_mask[24] = 1;
				_mask[25] = 1;
				_mask[26] = 1;
				
				m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
				new Thread() {
					 public void run() {
						 m_Cmd.Cmd_Search_Thread();
					 }
				}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");
				m_Land_play.setBackgroundResource(R.drawable.pause);	
				for( int i = 0; i < 36; i++){
					if( i >= 18 && i <= 26) {
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else
						m_Screen[i].setVisibility(View.GONE);
				}
			}
		}
		else if( tmp == 2){
			// Only indexes 27-31 are masked, but views 27-35 are made visible.
			camName.setText("Cam28~32");
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
			_mask[27] = 1;
			_mask[28] = 1;
			_mask[29] = 1;
			_mask[30] = 1;
			_mask[31] = 1;

			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			m_Land_play.setBackgroundResource(R.drawable.pause);	
			for( int i = 0; i < 36; i++){
				if( i >= 27 && i < 36) {
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else
					m_Screen[i].setVisibility(View.GONE);
			}
		}
		else if( tmp == 3){
			camName.setText(String.format("Cam1~9"));
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
			_mask[0] = 1;
			_mask[1] = 1;
			_mask[2] = 1;
			_mask[3] = 1;
			_mask[4] = 1;
			_mask[5] = 1;
			_mask[6] = 1;
			_mask[7] = 1;
			_mask[8] = 1;
			
			
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			m_Land_play.setBackgroundResource(R.drawable.pause);	
			for( int i = 0; i < 36; i++){
				if( i >= 0 && i < 9) {
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else
					m_Screen[i].setVisibility(View.GONE);
			}
		}
		
		ChannelChangeOption();
	}
	
	private void flip16(int cam_num){
		
		// cam_num / 16 gives 0 for cameras 0-15, which moves to 16-31 only when max_cam exceeds
		// 16. 1 moves back to 0-15. Any cam_num of 32 or more changes nothing but still calls
		// ChannelChangeOption.
		int tmp = cam_num / 16;
		
		if( tmp == 0 ){
			if( max_cam <= 16 ) return;
			// As in flip9, the old mask is sent before it is rebuilt.
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			
			camName.setText(String.format("Cam17~32"));
			for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
			_mask[16] = 1;
			_mask[17] = 1;
			_mask[18] = 1;
			_mask[19] = 1;
			_mask[20] = 1;
			_mask[21] = 1;
			_mask[22] = 1;
			_mask[23] = 1;
			_mask[24] = 1;
			_mask[25] = 1;
			_mask[26] = 1;
			_mask[27] = 1;
			_mask[28] = 1;
			_mask[29] = 1;
			_mask[30] = 1;
			_mask[31] = 1;

			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			m_nCurrentPlay = 3;
			for( int i = 0; i < 36; i++){
				if( i >= 16 && i <= 31) {
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else
					m_Screen[i].setVisibility(View.GONE);
			}
		}
		else if( tmp == 1){
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();

			camName.setText(String.format("Cam1~16"));
			for( int i = 0 ; i< 36 ; i++ )
					_mask[i] = 0;
			_mask[0] = 1;
			_mask[1] = 1;
			_mask[2] = 1;
			_mask[3] = 1;
			_mask[4] = 1;
			_mask[5] = 1;
			_mask[6] = 1;
			_mask[7] = 1;
			_mask[8] = 1;
			_mask[9] = 1;
			_mask[10] = 1;
			_mask[11] = 1;
			_mask[12] = 1;
			_mask[13] = 1;
			_mask[14] = 1;
			_mask[15] = 1;
			
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask,getSearchTime(),0);
			new Thread() {
				 public void run() {
					 m_Cmd.Cmd_Search_Thread();
				 }
			}.start();
			
			m_nCurrentPlay = 3;
			for( int i = 0; i < 36; i++){
				if( i >= 0 && i <= 15) {
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else
					m_Screen[i].setVisibility(View.GONE);
			}
		}
		
		ChannelChangeOption();
	}
		
	public void setYUVData(int idx, byte[] y, byte[] u, byte[] v) {
	    m_glView.setYUVData(y, u, v, m_nWidth[idx], m_nHeight[idx]);
	}
	
	public void StartDrawImage(int idx){	
		if (m_Cmd == null)
			return;
		if(m_Cmd.getmNetstream() == null)
			return;
		
		// Drawing is skipped while m_bChangeCam is set. The seek bar and time labels are still
		// updated.
		synchronized(this)
		{
			if (m_nDisp == 1){
				if(m_glView != null ){
					if(!m_bChangeCam)
						m_glView.requestRender();
				}					
			}
			else{	//Java UI
				if(_bitmap[idx] != null ){
					if(!m_bChangeCam)
					{
						// The bitmap is cleared after use, so each decoded frame is shown once.
						m_Screen[idx].setImageBitmap(_bitmap[idx]);
						_bitmap[idx] = null;
					}
				}
			}
			
			changeseekbar(idx);
			setTimeView(m_nHour, m_nMin, m_nSec);
			time.setText(date);
		}
	}
	
	public void changeseekbar(int cam_num){
		// The first camera to report becomes the only one that moves the seek bar.
		if( m_nDefaultCam == -1 ) m_nDefaultCam = cam_num;
		else if( m_nDefaultCam ==cam_num){
			// Only the seconds field is compared here, not the full time.
			if( m_calendar.getTime().getSeconds() < m_nSec ) return;
			
			m_calendar.set(Calendar.HOUR_OF_DAY, m_nHour );
			m_calendar.set(Calendar.MINUTE, m_nMin);
			m_calendar.set(Calendar.SECOND, m_nSec);

			setSeekbarPosition(m_nHour, m_nMin, m_nSec);
			checkLastTime();
		}
	}
	
	public void DisconnectAll(){
		m_nExit = 1;
		m_DbAdapter.close();
		
		if( m_Cmd != null && m_Cmd.isRunable() ){
			new Thread() {
 				 public void run() {
 					if( m_Cmd != null )
 						 m_Cmd.Cmd_Audio_OutChannel(-1);
 				 }
 			}.start();
 			
 			m_bAudioToggle = false;			

 			// These timers must be non-null whenever m_Cmd is running, or these calls throw.
 			m_PingTimer.cancel();
 			m_PingTimer = null;
 			
 			m_DelayTimer.cancel();
 			m_DelayTimer = null;
 			
 			m_PauseTimer.cancel();
 			m_PauseTimer = null;	
 			 				
 			m_Cmd.Runable(false);
 			m_Cmd.interrupt();
			try {
				// Waits at most 2 s for the command thread. An interrupt is ignored and m_Cmd is
				// dropped anyway.
				m_Cmd.join(2000);
			} catch (InterruptedException e) {
			}
			m_Cmd = null;
		}
	}
	
	public Calendar getCurrentDisplayTime(){
		Calendar tmp = Calendar.getInstance();
		// An hour of -1 means no frame time has arrived yet, so the requested start time in
		// m_sTime is used. m_nMonth is passed straight to Calendar.set, so it must be 0-based.
		if( m_nHour== -1 ) tmp.set(m_nYear, m_nMonth, m_nDay, m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
		else tmp.set(m_nYear, m_nMonth, m_nDay, m_nHour, m_nMin, m_nSec);
		return tmp;
	}
	
	public long getSearchTime(){
		// While the landscape buttons are shown, the time comes from the seek bar calendar rather
		// than the last frame.
		if( m_LandScapeBtnView.getVisibility() == View.VISIBLE )
		{
			Calendar cal = Calendar.getInstance();
			cal.set(m_nYear, m_nMonth, m_nDay, 
					m_calendar.getTime().getHours(), 
					m_calendar.getTime().getMinutes(), 
					m_calendar.getTime().getSeconds());

			// The zone changes before the millis are computed, so the fields above are read as GMT
			// wall-clock time. The millisecond field keeps the current clock value.
			cal.setTimeZone(TimeZone.getTimeZone("GMT"));
			return cal.getTimeInMillis();						
		}else
		{
			Calendar tmp = Calendar.getInstance();
			if( m_nHour== -1 ) tmp.set( m_nYear, m_nMonth, m_nDay, m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
			else tmp.set( m_nYear, m_nMonth, m_nDay, m_nHour, m_nMin, m_nSec); 
			tmp.setTimeZone(TimeZone.getTimeZone("GMT"));

			return tmp.getTimeInMillis();
		}
	}
	
	/**
	 * One second past the current frame time, with carry: 10:59:59 gives 11:00:00. At 23:59:59 the
	 * time is kept as is rather than moving to the next day. With no frame time yet, m_sTime is
	 * used without the extra second.
	 */
	public long getSearchTime1(){
		int tmp_h = m_nHour;
		int tmp_m = m_nMin;
		int tmp_s = m_nSec+1;
		
		if( tmp_s >= 60 ){
			tmp_s = tmp_s - 60;
			if( ++tmp_m >= 60 ){
			tmp_m = tmp_m - 60;
				if( ++tmp_h >= 24 ){
					tmp_h = m_nHour;
					tmp_m = m_nMin;
					tmp_s = m_nSec;
				}
			}
		}
		Calendar tmp = Calendar.getInstance();
		if( m_nHour== -1 ) tmp.set( m_nYear, m_nMonth, m_nDay, m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
		else tmp.set( m_nYear, m_nMonth, m_nDay, tmp_h, tmp_m, tmp_s); 
		tmp.setTimeZone(TimeZone.getTimeZone("GMT"));
		return tmp.getTimeInMillis();		
	}
	
	public long getFirstSearchTime(){
		Calendar tmp = Calendar.getInstance();
		// The day's search starts at 00:00:01.
		tmp.set( m_nYear, m_nMonth, m_nDay, 0, 0, 1);
		tmp.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		long timeinmil = tmp.getTimeInMillis();
		// Also turns the end-frame skip off, so this is not a pure getter.
		setEndFrameSkipOff();
		return timeinmil;
	}
	
	public long getEndSearchTime(){
		Calendar tmp = Calendar.getInstance();
		// The last second of the selected day.
		tmp.set( m_nYear, m_nMonth, m_nDay, 23, 59, 59);
		tmp.setTimeZone(TimeZone.getTimeZone("GMT"));
		long timeinmil = tmp.getTimeInMillis();
		setEndFrameSkipOff();
		return timeinmil;
	}
		
	boolean m_bCaptured = false;
	
	private void saveFirstImage(){		
		// The capture background is set even when no card is present. m_bCaptured stays unchanged
		// on that path and when date is null.
		m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
		if( !checkSDCard() ){
			return;
		}
		Bitmap tmpBit = null;
		// Java UI mode captures the layout's drawing cache. OpenGL mode (m_nDisp 1) asks the
		// renderer below.
		if( m_nDisp != 1 ) {
			m_DisplayLayout.buildDrawingCache();
			tmpBit = m_DisplayLayout.getDrawingCache();
		}
				
		if( m_Cmd != null ) {
			if( date == null ) return;			

			date.replace(':', '_').replace('/', '_');
			String tmpDate = Environment.getExternalStorageDirectory().toString() + "/" +
				getAppTitleName() +	"/" + m_ConnectInfo.getDvrName();
			File dir = new File(tmpDate);
			if(!dir.exists()) dir.mkdirs();
			
			date.replace(':', '_').replace('/', '_');
			// The file name is fixed per DVR, so each capture overwrites the previous one.
			tmpDate += "/"+m_ConnectInfo.getDvrName()+"search.jpeg";
			
			try {
				 if( m_ConnectInfo != null ){
					FileOutputStream fos = new FileOutputStream(tmpDate);
	        		if( m_nDisp == 1 ){
	        			// Polls up to 5 times with 500 ms sleeps, blocking the caller for at most
	        			// about 2.5 s.
	        			for( int i = 0; i < 5; i++ ){
	        				tmpBit = m_glView.getyRenderer().getLastScreenshot();
	        				if( tmpBit != null )
	        					break;
	        				else
	        					SystemClock.sleep(500);
	        			}
	        		}
	        		if (tmpBit != null)
	        			tmpBit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				 }			
		    } catch (FileNotFoundException e) {		    	
		    	m_bCaptured = true;
		        e.printStackTrace();
		    }
		}
		m_bCaptured = true;
	}
	
	public ArrayList<ConnectInfo> getConnectInfoList(){
		ArrayList<ConnectInfo> infolist = new ArrayList<ConnectInfo>();
		
		m_ConnectInfoCursor = m_DbAdapter.getAllEntries(); 
		// The activity manages this cursor's lifecycle.
		startManagingCursor(m_ConnectInfoCursor);
	    m_ConnectInfoCursor.requery();
	    
	    // An empty table gives an empty list. Column order: 0 id, 1 ip, 2 command port, 3 stream
	    // port, 4 user, 5 password, 6 DVR name.
	    if( m_ConnectInfoCursor.moveToFirst() ){
	        do{
	        	ConnectInfo info = new ConnectInfo();
	        	info.setId(m_ConnectInfoCursor.getLong(0));
	        	info.setCmdPort(m_ConnectInfoCursor.getString(2));
	        	info.setDvrName(m_ConnectInfoCursor.getString(6));
	        	info.setIp(m_ConnectInfoCursor.getString(1));
	        	info.setPass(m_ConnectInfoCursor.getString(5));
	        	info.setStreamPort(m_ConnectInfoCursor.getString(3));
	        	info.setUser(m_ConnectInfoCursor.getString(4));
	        	infolist.add(info);
	        }while (m_ConnectInfoCursor.moveToNext());

	    }
	    return infolist;
	}	
}
