package com.weltador.mviewer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;

public class Search extends Activity 
implements Animation.AnimationListener {
	
	Button m_Land_play;
	Button m_Land_speed;
	
	/**
	 * The index matches the button in setPlayControl: 0 First, 1 Backward, 2 REW, 3 Play/Pause, 4
	 * FF, 5 Forward, 6 Last.
	 */
	Button[] m_playControl = new Button[7];

	Context m_Context;
	
	ConnectInfo m_ConnectInfo;
	
	private static boolean m_bIsConnected;

	long[] _mask = new long[36];
	
	public TextView m_SpeedText;
	
	Button m_btnSpeed;

	boolean m_bFrameSkip = false;

	boolean m_FrameSkipSpecialBit = false;

	/**
	 * Takes the values 1, 2, 4, 8, 16 and 32 as set by setSpeed. It is sent as the last argument
	 * of the REW and FF commands.
	 */
	public int m_nCurrSpeed = 1;
	
	
	private boolean m_bGoLive = false;
	
	public boolean m_bIsDrawStopImage = false;
	
	private boolean m_bDisconnectFlag = false;
	
	private boolean m_bGoCalendar = false;
	
	
	/**
	 * Playback state set by setPlayControl: 0 first frame, 1 backward, 2 REW, 3 play, 4 FF, 5
	 * forward, 6 last frame, 7 stop. Play/Pause treats 0, 1, 5, 6 and 7 as stopped and 2, 3 and 4
	 * as running.
	 */
	public int m_nCurrentPlay = 3;
	
	private netcmd m_Cmd = null;

	public int m_nDisp = 4;
	
	private boolean m_nIsChangedCurrSpeed;

	// Steps the playback speed 1 -> 2 -> 4 -> 8 -> 16 -> 32 (extreme) -> 1
	void setSpeed()
	{
		if (m_Cmd == null) return;
		
		if (isSearchDelay()) return;
		else setSearchDelay();
		
		// This flag lets a REW or FF press re-send its command while that mode is already active.
		// Otherwise the press returns early, so the new speed would reach the device only through
		// this method. setPlayControl clears the flag at its end, so it lasts for one button
		// press.
		m_nIsChangedCurrSpeed = true;
		
		// For DVR Command routine
		switch( m_nCurrSpeed ) {
			case 1:
				m_nCurrSpeed = 2;
				// Commands go out only while in REW (2) or FF (4). In any other state only the
				// labels and the icon change, and the new speed is used by the next REW or FF
				// press.
				if(m_nCurrentPlay == 2)
				{
					// The same 0x0502 code that Play/Pause sends for STOP goes first, then the
					// direction code with the new speed. Each command's data is set just before
					// its own thread is started.
					m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
					
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				
				m_Land_speed.setText("Speed x" + m_nCurrSpeed);
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_2);
				
				break;
			case 2:
				m_nCurrSpeed = 4;
				if(m_nCurrentPlay == 2)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_Land_speed.setText("Speed x" + m_nCurrSpeed);
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_4);
				
				break;
			case 4:
				m_nCurrSpeed = 8;
				if(m_nCurrentPlay == 2)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_Land_speed.setText("Speed x" + m_nCurrSpeed);
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_8);
				
				break;
			case 8:
				m_nCurrSpeed = 16;
				if(m_nCurrentPlay == 2)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_Land_speed.setText("Speed x" + m_nCurrSpeed);
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_16);
				
				break;
			// 32 is the top step and shows as "Extreme" rather than "x32". The next step wraps
			// back to 1.
			case 16:
				m_nCurrSpeed = 32;
				if(m_nCurrentPlay == 2)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("REW Extreme");
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF Extreme");
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_Land_speed.setText("EXTREME");
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_ex);
				
				break;
			case 32:
				m_nCurrSpeed = 1;
				if(m_nCurrentPlay == 2)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				else if(m_nCurrentPlay == 4)
				{
					m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_SpeedText.setText("FF x"+m_nCurrSpeed);
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_Land_speed.setText("Speed x" + m_nCurrSpeed);
				
				m_btnSpeed.setBackgroundResource(R.drawable.speed_1);
				
				break;
		}
	}
	
	
	void setLiveOnSearch(){
		// When stopped (7) the switch to Live happens at once. Otherwise the two flags are set
		// before gogo() is called, so gogo() sees them.
		if( m_nCurrentPlay == 7 ){
			DisconnectAll();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			var intent = new Intent(this, Live.class);
			intent.putExtra("connectInfo", m_ConnectInfo);
			startActivity(intent);
			finish();
			gogo();
		} else {
			m_bDisconnectFlag  = true;
			m_bGoLive = true;
			gogo();
		}
	}
	
	void setsearchCalendar(){
		// The calendar opens at once only from states 0, 1, 5, 6 and 7. From play, REW or FF it is
		// left to gogo() through the flags.
		if( m_nCurrentPlay != 0 && m_nCurrentPlay != 1 && m_nCurrentPlay != 5 && m_nCurrentPlay != 6 && m_nCurrentPlay != 7){
			m_bDisconnectFlag  = true;
			m_bGoCalendar = true;
			gogo();
		}else{
			//for Calendar
			DisconnectAll();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			var intent = new Intent(this, CalendarForSearch.class);
			intent.putExtra("connectInfo", m_ConnectInfo);
			startActivity(intent);
			finish();
		}
	}
	
	void disconnectBtnClick(){
		// This field is static, so clearing it affects every Search instance, not just this one.
		m_bIsConnected = false;
		// In the stopped state the 10 ms sleep runs before DisconnectAll(). In the other two
		// methods it runs after.
		if( m_nCurrentPlay == 7 ){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DisconnectAll();
			var intent = new Intent(this, DeviceListForSearch.class);
			startActivity(intent);
			finish();
		} else {
			m_bDisconnectFlag  = true;
			gogo();
		}
	}
	
	void setPlayControl(View view)
	{
		// For DVR Command routine
		if (isSearchDelay()) return;
		else setSearchDelay();
		
		// The search delay above is taken before any branch is checked. A press that does nothing,
		// such as Backward when m_nDisp is not 1, still starts the delay.
		if(view.equals(m_playControl[3])){
			// Play/Pause
			if(m_Cmd != null && !checkLastTime()){
				// From any stopped state Play/Pause starts playing. From play, REW or FF it sends
				// STOP and enters state 7. While checkLastTime() is true the button does nothing.
				if(m_nCurrentPlay == 7 || m_nCurrentPlay == 0 || m_nCurrentPlay == 6|| m_nCurrentPlay == 1|| m_nCurrentPlay == 5){
					m_nCurrentPlay = 3 ;
					m_SpeedText.setText("PLAY");
					m_bIsDrawStopImage = false;
					m_Cmd.CMD_Set_Search_Data((short)0x0501, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					((Button)view).setBackgroundResource(R.drawable.pause_down);
					// The pause icon means playback is running (play, REW, FF). The play icon
					// means it is stopped or stepping.
					m_playControl[3].setBackgroundResource(R.drawable.pause_down);
					m_Land_play.setBackgroundResource(R.drawable.pause_down);
					
					changeSeekbarVisible(false);
				}else{
					m_SpeedText.setText("STOP");
					m_playControl[3].setBackgroundResource(R.drawable.play_down);
					m_Land_play.setBackgroundResource(R.drawable.play_down);
					m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					m_nCurrentPlay = 7;
				}
			}
			
		}else if(view.equals(m_playControl[0])){
			// First
			if(m_Cmd != null){
				m_SpeedText.setText("FIRST FRAME");
				
				m_nCurrentPlay = 0;
				
				m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				// First sends STOP and then 0x0507 twice, each at getFirstSearchTime(). Last sends
				// 0x0508 twice with no STOP before it.
				m_Cmd.CMD_Set_Search_Data((short)0x0507, _mask,getFirstSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				m_Cmd.CMD_Set_Search_Data((short)0x0507, _mask,getFirstSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				m_playControl[3].setBackgroundResource(R.drawable.play_down);
				m_Land_play.setBackgroundResource(R.drawable.play_down);
			}
		}else if(view.equals(m_playControl[1])){
			// Backward
			if (m_nDisp == 1 && m_Cmd != null){
				m_SpeedText.setText("BACKWARD");
				
				m_nCurrentPlay = 1;
				
				m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				m_Cmd.CMD_Set_Search_Data((short)0x0505, _mask,getSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				m_playControl[3].setBackgroundResource(R.drawable.play_down);
				m_Land_play.setBackgroundResource(R.drawable.play_down);
			}
		}else if(view.equals(m_playControl[2])){
			// REW
			if(m_Cmd == null)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(m_Context);
				
				alert.setTitle(getAppTitleName());
				alert.setMessage("test");
				alert.setPositiveButton("OK", null);

				AlertDialog alertD = alert.show();

				TextView messageText = (TextView)alertD.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
			}
			else
			{
				// A repeat REW press in REW mode is ignored unless setSpeed changed the speed
				// since the last press.
				if(m_nCurrentPlay == 2 && !m_nIsChangedCurrSpeed)
				{
					return;
				}
				
				if(m_nCurrSpeed==32)
				{
					m_SpeedText.setText("REW Extreme");
				}
				else
				{
					m_SpeedText.setText("REW x"+m_nCurrSpeed);
				}

				m_Cmd.CMD_Set_Search_Data((short) 0x0502, _mask,getSearchTime(),0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				
				m_Cmd.CMD_Set_Search_Data((short) 0x0504, _mask,getSearchTime(),m_nCurrSpeed);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
							
				m_playControl[3].setBackgroundResource(R.drawable.pause_down);
				m_Land_play.setBackgroundResource(R.drawable.pause_down);
				m_nCurrentPlay = 2;

				changeSeekbarVisible(false);
			}
			
		}else if(view.equals(m_playControl[4])){
			// FF
			if(m_Cmd != null){
				if(m_nCurrentPlay == 4 && !m_nIsChangedCurrSpeed)
				{
					return;
				}
				
				if(!checkLastTime()){
					if(m_nCurrSpeed==32)
					{
						m_SpeedText.setText("FF Extreme");
					}
					else
					{
						m_SpeedText.setText("FF x"+m_nCurrSpeed);
					}
					
					m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					m_Cmd.CMD_Set_Search_Data((short) 0x0503, _mask,getSearchTime(),m_nCurrSpeed);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();

					m_playControl[3].setBackgroundResource(R.drawable.pause_down);
					m_Land_play.setBackgroundResource(R.drawable.pause_down);
					m_nCurrentPlay = 4;
					
					changeSeekbarVisible(false);
				}
			}
			
		}else if(view.equals(m_playControl[5])){
			// Forward
			if (m_nDisp == 1 && !checkLastTime() && m_Cmd != null){
				m_SpeedText.setText("FORWARD");
				
				m_nCurrentPlay = 5;
				
				// m_bFrameSkip stays set and steps on every press. m_FrameSkipSpecialBit is
				// cleared here, so it steps only once. Both paths set the audio channel to -1 on a
				// separate thread, then send 0x0501 at getSearchTime1() and advance with
				// setNextFrame().
				if(m_bFrameSkip){
					
					new Thread() { 
						public void run () {
							m_Cmd.Cmd_Audio_OutChannel(-1);
						}
					}.start();
					
					m_Cmd.CMD_Set_Search_Data((short)0x0501, _mask,getSearchTime1(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					setNextFrame();
					
				}else if(m_FrameSkipSpecialBit){
					
					m_FrameSkipSpecialBit = false;
					
					new Thread() { 
						public void run () {
							m_Cmd.Cmd_Audio_OutChannel(-1);
						}
					}.start();
					
					m_Cmd.CMD_Set_Search_Data((short)0x0501, _mask,getSearchTime1(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					setNextFrame();
					
				}else{
					m_Cmd.CMD_Set_Search_Data((short)0x0502, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_Cmd.CMD_Set_Search_Data((short)0x0506, _mask,getSearchTime(),0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
				
				m_playControl[3].setBackgroundResource(R.drawable.play_down);
				m_Land_play.setBackgroundResource(R.drawable.play_down);
			}
		}else if(view.equals(m_playControl[6]) && m_Cmd != null && !checkLastTime()){
			// Last
			m_nCurrentPlay = 6;
			m_SpeedText.setText("LAST FRAME");
			
			m_Cmd.CMD_Set_Search_Data((short)0x0508, _mask,getEndSearchTime(),0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			
			m_Cmd.CMD_Set_Search_Data((short)0x0508, _mask,getEndSearchTime(),0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			
			m_playControl[3].setBackgroundResource(R.drawable.play_down);
			m_Land_play.setBackgroundResource(R.drawable.play_down);
		}
		
		// Reached by every branch that does not return early. After a REW or FF press, a later
		// repeat of that press needs another setSpeed call before it is acted on again.
		m_nIsChangedCurrSpeed = false;
	}
	
}
