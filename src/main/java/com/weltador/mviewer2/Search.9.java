package com.weltador.mviewer2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

/*
 * Click handlers and view-state updates for the playback controls (reverse,
 * rewind, play, fast forward, frame stepping, last frame), the OSD, lock and
 * audio toggles, and the split-screen layout switching. It uses these members
 * declared elsewhere in the class:
 *   private void setTouchDelay()
 *   private boolean isTouchDelay()
 *   void ChangeChOptional(boolean z)
 *   private void initZoom()
 *   public long getSearchTime()
 *   public long getSearchTime1()
 *   public long getEndSearchTime()
 *   public void changeSeekbarVisible(boolean z)
 *   public boolean checkLastTime()
 *   private void split16()
 *   void initScreenRecycle()
 *   void setNextFrame()
 */
public class Search extends Activity implements Animation.AnimationListener 
{
	LinearLayout m_Layout1, m_Layout2, m_Layout3, m_Layout4;
	View m_coverFlowView;
	private boolean m_bChangeCam ;
	long [] _mask = new long[36];
	
	boolean m_bFrameSkip = false;
	boolean m_FrameSkipSpecialBit = false;
	
	/**
	 * Orientation lock
	 */
	private boolean m_bLocktoggle = true;
	private boolean m_bAudioToggle = false;
	
	/**
	 *  Play Speed
	 */
	public int m_nCurrSpeed = 1;
	public boolean m_bOsdToggle = true;
	public boolean m_bIsDrawStopImage = false;
	Button[] m_playControl = new Button[7];
	public int m_nCurrentPlay = 3;

	/**
	 * Buttons
	 */
	Button m_btnOrientLock, m_VrListbtn, m_BtnSplit1, m_BtnSplit4, m_BtnSplit9, m_BtnSplit16, m_SearchOSD, m_SearchAudio, _BtnOption;
	Button m_Land_ff, m_Land_fend, m_Land_frame, m_Land_bend, m_Land_bframe, m_Land_bward, m_Land_play;
	ToggleButton m_Land_OSD, m_Land_audio;
	private netcmd m_Cmd = null;
	public int m_nDisp = 4;
	public MyGLSurfaceView m_glView;
	public ImageView[] m_Screen = new ImageView[36];
	public TextView m_SpeedText;
	TextView camName, time;
	public boolean isSupportDual;
	private int m_nselectedList;
	private int m_nCurCam;

	void setLandBackwardFrameBtnClick(){
		// Frame stepping backward only works in single view (m_nDisp == 1).
		if(m_nDisp == 1 && m_Cmd != null){
			m_SpeedText.setText("BACKWARD");
			m_nCurrentPlay = 1;
			// Each command stores its request with CMD_Set_Search_Data and then sends it on a new
			// thread, so the UI thread does not block. The data must be set before the thread
			// starts.
			m_Cmd.CMD_Set_Search_Data((short) 1285, _mask, getSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_Land_play.setBackgroundResource(R.drawable.play_down);
			m_Land_bward.setBackgroundResource(R.drawable.bward_selector);
			m_Land_ff.setBackgroundResource(R.drawable.fward_selector);
			// m_playControl slots: 0 bend, 1 bframe, 2 bward, 3 play/pause, 4 fward, 5 nframe, 6
			// fend. The m_Land_* buttons mirror them in landscape.
			m_playControl[3].setBackgroundResource(R.drawable.play_down);
			m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
			m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
			// The seek bar is shown in stopped and frame-step states and hidden while playing,
			// rewinding or fast forwarding.
			changeSeekbarVisible(true);
		}
	}
	
	void setLandRewBtnClick(View v){
		if(m_Cmd != null){
			// Speed 32 is shown as "Extreme"; any other speed as "x" plus the multiplier. Rewind
			// is sent whether or not checkLastTime() is true.
			if(m_nCurrSpeed == 32){
				m_SpeedText.setText("REW Extreme");
			}else{
				m_SpeedText.setText("REW x" + m_nCurrSpeed);
			}
			m_Cmd.CMD_Set_Search_Data((short) 1284, _mask, getSearchTime(), m_nCurrSpeed);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			((Button) v).setBackgroundResource(R.drawable.bward_down);
			m_Land_play.setBackgroundResource(R.drawable.pause_down);
			m_Land_ff.setBackgroundResource(R.drawable.fward_selector);

			m_playControl[3].setBackgroundResource(R.drawable.pause_down);
			m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
			m_playControl[2].setBackgroundResource(R.drawable.bward_down);
			m_nCurrentPlay = 2;
			changeSeekbarVisible(false);
		}
	}
	
	void setLandPlayBtnClick(View v){
		if(m_Cmd != null){
			// When checkLastTime() is true the press is ignored and the state does not change.
			if(checkLastTime())
				return;
			// Play state codes set in this class: 1 backward frame, 2 rewind, 3 play, 4 fast
			// forward, 5 next frame, 6 last frame, 7 stop. From 0, 1, 5, 6 or 7 this button
			// resumes playing; from 2, 3 or 4 it stops.
			if (m_nCurrentPlay == 7 || m_nCurrentPlay == 0 || m_nCurrentPlay == 6
					|| m_nCurrentPlay == 1 || m_nCurrentPlay == 5) {
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");
				m_bIsDrawStopImage = false;
				m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				((Button) v).setBackgroundResource(R.drawable.pause_down);
				m_Land_bend.setBackgroundResource(R.drawable.bend);
				m_Land_bframe.setBackgroundResource(R.drawable.bframe);
				m_Land_bward.setBackgroundResource(R.drawable.bward);
				m_Land_play.setBackgroundResource(R.drawable.pause_down);
				m_Land_ff.setBackgroundResource(R.drawable.fward);
				m_Land_frame.setBackgroundResource(R.drawable.nframe);
				m_Land_fend.setBackgroundResource(R.drawable.fend);
				
				m_playControl[0].setBackgroundResource(R.drawable.bend);
				m_playControl[1].setBackgroundResource(R.drawable.bframe);
				m_playControl[2].setBackgroundResource(R.drawable.bward);
				m_playControl[3].setBackgroundResource(R.drawable.pause_down);
				m_playControl[4].setBackgroundResource(R.drawable.fward);
				m_playControl[5].setBackgroundResource(R.drawable.nframe);
				m_playControl[6].setBackgroundResource(R.drawable.fend);
				changeSeekbarVisible(false);
			} else {
				m_playControl[3].setBackgroundResource(R.drawable.play_selector);
				m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
				m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
				m_Land_play.setBackgroundResource(R.drawable.play_selector);
				m_Land_ff.setBackgroundResource(R.drawable.fward_selector);
				m_Land_bward.setBackgroundResource(R.drawable.bward_selector);
				m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_SpeedText.setText("STOP");
				changeSeekbarVisible(true);
				m_nCurrentPlay = 7;				
			}			
		}
	}
	
	void setLandFFBtnClick(View v){
		if(m_Cmd != null){
			if(checkLastTime())
				return;
			if (m_nCurrSpeed == 32) {
				m_SpeedText.setText("FF Extreme");
			} else {
				m_SpeedText.setText("FF x" + m_nCurrSpeed);
			}
			m_Cmd.CMD_Set_Search_Data((short) 1283,
					_mask, getSearchTime(), m_nCurrSpeed);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			((Button) v)
					.setBackgroundResource(R.drawable.fward_down);
			m_Land_play.setBackgroundResource(R.drawable.pause_down);
			m_Land_bward.setBackgroundResource(R.drawable.bward_selector);

			m_playControl[3].setBackgroundResource(R.drawable.pause_down);
			m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
			m_playControl[4].setBackgroundResource(R.drawable.fward_down);
			m_nCurrentPlay = 4;
			changeSeekbarVisible(false);
		}
	}

	void setLandNextFrameBtnClick(){
		if(m_nDisp == 1 && !checkLastTime() && m_Cmd != null){
			m_SpeedText.setText("FORWARD");
			m_nCurrentPlay = 5;
			
			// With frame skip on, or once after m_FrameSkipSpecialBit was set, audio output is
			// turned off, a request is sent at getSearchTime1() and the frame is advanced locally
			// by setNextFrame(). The special bit is one-shot and is cleared here.
			if(m_bFrameSkip) {
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}
				}.start();
				m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime1(), 0);
				new Thread(){
					public void run(){
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				setNextFrame();
			} else {
				if(m_FrameSkipSpecialBit){
					m_FrameSkipSpecialBit = false;
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Audio_OutChannel(-1);
						}
					}.start();
					m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime1(), 0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					setNextFrame();
				} else {
					// Otherwise two requests are sent one after the other, each with its own
					// thread, both at getSearchTime().
					m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					m_Cmd.CMD_Set_Search_Data((short) 1286, _mask, getSearchTime(), 0);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				}
			}
			m_Land_play.setBackgroundResource(R.drawable.play_down);
			m_Land_ff.setBackgroundResource(R.drawable.fward_selector);
			m_Land_bend.setBackgroundResource(R.drawable.bend_selector);

			m_playControl[3].setBackgroundResource(R.drawable.play_down);
			m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
			m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
			changeSeekbarVisible(true);
		}
	}
	
	void setLandLastFrameButtonClick(){
		if(m_Cmd != null){
            if(checkLastTime())
                return;
			m_nCurrentPlay = 6;
			m_SpeedText.setText("LAST FRAME");
			// Blocks the calling thread for 500 ms before the request. If interrupted, the stack
			// trace is printed and the request is still sent.
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Targets getEndSearchTime() instead of the current search time.
			m_Cmd.CMD_Set_Search_Data((short) 1288, _mask, getEndSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_Land_play.setBackgroundResource(R.drawable.play_down);
			m_Land_ff.setBackgroundResource(R.drawable.fward_selector);
			m_Land_bend.setBackgroundResource(R.drawable.bend_selector);

			m_playControl[3].setBackgroundResource(R.drawable.play_down);
			m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
			m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
			changeSeekbarVisible(true);
		}
	}

	/**
	 * true shows the play image on slot 3, false the pause image.
	 */
	void setPlayBtn(boolean val){
		if(val)
			m_playControl[3].setBackgroundResource(R.drawable.play_down);
		else
			m_playControl[3].setBackgroundResource(R.drawable.pause_down);
	}
	
	void setOSD(){
		// Green text means the OSD is on; the camera name and time are hidden while it is off.
		m_bOsdToggle = !m_bOsdToggle;
		if(m_bOsdToggle){
			m_Land_OSD.setTextColor(Color.GREEN);
			m_SearchOSD.setBackgroundResource(R.drawable.sd_down);
			camName.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
		} else {
			m_Land_OSD.setTextColor(Color.WHITE);
			m_SearchOSD.setBackgroundResource(R.drawable.sd);
			camName.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
		}
	}
	
	void setDivision() {

		// Repeated taps inside the touch delay are ignored before any state changes.
		if (isTouchDelay())
			return;
		setTouchDelay();
		initZoom();
		// Audio is reset to off on every layout change, in the UI even when m_Cmd is null; the
		// output channel is set to -1 only when m_Cmd exists.
		m_SearchAudio.setBackgroundResource(R.drawable.dio);

		m_Land_audio.setChecked(false);
		m_Land_audio.setTextColor(Color.WHITE);

		if (m_Cmd == null)
			return;

		// With dual stream support the option button is hidden and reset to "Low"; only the switch
		// to single view shows it again.
		if (isSupportDual) {
			m_nselectedList = 1;
			this._BtnOption.setText("Low");
			this._BtnOption.setVisibility(View.GONE);
		}
		
		new Thread(){
			public void run(){
				m_Cmd.Cmd_Audio_OutChannel(-1);
			}
		}.start();
		m_bAudioToggle = false;

		// Each call moves one step through the cycle 16 -> 1 -> 4 -> 9 -> 16. Any other m_nDisp
		// matches no branch, but ChangeChOptional and initScreenRecycle still run.
		if (m_nDisp == 16) {
			// m_bChangeCam stays true while views are rebuilt and is cleared at the end of each
			// branch.
			m_bChangeCam = true;
			m_Layout1.removeAllViews();
			m_Layout2.removeAllViews();
			m_Layout3.removeAllViews();
			m_Layout4.removeAllViews();
			camName.setText("Cam1");
			
			// _mask has one entry per channel slot (36, like m_Screen). Each branch clears it and
			// sets 1 for the first 1, 4 or 9 entries to match the layout it builds.
			for(int i=0;i<36;i++){
				_mask[i] = 0;
			}
			_mask[0] = 1;
			m_nCurCam = 0;
			// If m_glView is null the single-view row is left empty.
			if(m_glView != null){
				m_Layout1.addView(m_glView);
				m_glView.setVisibility(View.VISIBLE);
			}
	        if(isSupportDual)
	        	this._BtnOption.setVisibility(View.VISIBLE);
			m_SpeedText.setText("PLAY");
			m_nCurrentPlay = 3;
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			// one cam
			m_Layout1.setVisibility(View.VISIBLE);
			m_Layout2.setVisibility(View.GONE);
			m_Layout3.setVisibility(View.GONE);
			m_Layout4.setVisibility(View.GONE);
			m_nDisp = 1;
			m_Cmd.setRescale(false);
			initZoom();
			m_BtnSplit1.setBackgroundResource(R.drawable.split1downselector);
			m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
			m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
			m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
			m_bChangeCam = false;
		} else if (m_nDisp == 1) {
			camName.setText("Cam1~4");
			m_bChangeCam = true;
			if(m_glView != null)
				m_glView.setVisibility(View.GONE);
			
			for (int i = 0; i < 36; i++)
				_mask[i] = 0;

			_mask[0] = 1;
			_mask[1] = 1;
			_mask[2] = 1;
			_mask[3] = 1;

			m_nDisp = 4;
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			// four cam
			m_Layout1.setVisibility(View.VISIBLE);
			m_Layout2.setVisibility(View.VISIBLE);
			m_Layout3.setVisibility(View.GONE);
			m_Layout4.setVisibility(View.GONE);
			
			m_Layout1.removeAllViews();
			m_Layout2.removeAllViews();
			m_Layout3.removeAllViews();
			m_Layout4.removeAllViews();

			// Screens whose index modulo 4 is 0 or 1 go to the first row, the rest to the second;
			// for example 5 % 4 = 1 puts screen 5 in row one. All 36 are attached, but only
			// screens 0 to 3 are made visible below, giving a 2x2 grid.
			for (int c = 0; c < 36; c++) {
				if (c == 0 || c == 1 || c == 4 || c == 5 || c == 8 || c == 9
						|| c == 12 || c == 13 || c == 16 || c == 17 || c == 20
						|| c == 21 || c == 24 || c == 25 || c == 28 || c == 29
						|| c == 32 || c == 33)
					m_Layout1.addView(m_Screen[c]);
				else
					m_Layout2.addView(m_Screen[c]);
			}
			for (int c = 0; c < 36; c++) {
				if (c == 0 || c == 1 || c == 2 || c == 3)
				{
					m_Screen[c].setVisibility(View.VISIBLE);
					m_Screen[c].setScaleType(ScaleType.FIT_XY);
				}
				else
					m_Screen[c].setVisibility(View.GONE);
			}
			m_Cmd.setRescale(true);
			initZoom();
			m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
			m_BtnSplit4.setBackgroundResource(R.drawable.split4downselector);
			m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
			m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
			m_bChangeCam = false;
			
		} else if(m_nDisp == 4){
			camName.setText("Cam1~9");
			m_bChangeCam = true;
			if(m_glView != null)
				m_glView.setVisibility(View.GONE);
			
			for (int i = 0; i < 36; i++)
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
			m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			// nine cam
			m_Layout1.setVisibility(View.VISIBLE);
			m_Layout2.setVisibility(View.VISIBLE);
			m_Layout3.setVisibility(View.VISIBLE);
			m_Layout4.setVisibility(View.GONE);
			
			m_Layout1.removeAllViews();
			m_Layout2.removeAllViews();
			m_Layout3.removeAllViews();
			m_Layout4.removeAllViews();

			// Screens whose index modulo 9 is 0 to 2 go to row one, 3 to 5 to row two, and 6 to 8
			// to row three; for example 12 % 9 = 3 puts screen 12 in row two. Every one of the 36
			// screens gets a row, and only 0 to 8 stay visible, giving a 3x3 grid.
			for (int c = 0; c < 36; c++) {
				if (c == 0 || c == 1 || c == 2 || c ==9 || c == 10 || c == 11
						|| c == 18 || c == 19 || c== 20 || c ==27 || c == 28
						|| c == 29)
					m_Layout1.addView(m_Screen[c]);
				else if(c == 3 || c == 4 || c == 5 || c ==12 || c == 13
						|| c == 14 || c == 21 || c == 22 || c== 23 || c ==30
						|| c == 31 || c == 32)
					m_Layout2.addView(m_Screen[c]);
				else if(c == 6 || c == 7 || c == 8 || c ==15 || c == 16
						|| c == 17 || c == 24 || c == 25 || c== 26 || c ==33
						|| c == 34 || c == 35)
					m_Layout3.addView(m_Screen[c]);
			}
			// three row
			m_Layout1.setVisibility(View.VISIBLE);
			m_Layout2.setVisibility(View.VISIBLE);
			m_Layout3.setVisibility(View.VISIBLE);
			m_Layout4.setVisibility(View.GONE);
			
			for (int c = 0; c < 36; c++) {
				if (c == 0 || c == 1 || c == 2 || c == 3 || c == 4
						|| c == 5 || c == 6 || c == 7 || c == 8)
				{
					m_Screen[c].setVisibility(View.VISIBLE);
					m_Screen[c].setScaleType(ScaleType.FIT_XY);
				}
				else
					m_Screen[c].setVisibility(View.GONE);
			}
			m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
			m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
			m_BtnSplit9.setBackgroundResource(R.drawable.split9downselector);
			m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
			m_nDisp = 9;
			m_Cmd.setRescale(true);
			initZoom();
			m_bChangeCam = false;
			
		} else if (m_nDisp == 9) {
			m_bChangeCam = true;
			if(m_glView != null)
				m_glView.setVisibility(View.GONE);
			split16();
			m_SpeedText.setText("PLAY");
			m_nDisp = 16;
			m_Cmd.setRescale(true);
			initZoom();
			m_bChangeCam = false;
		} 
		ChangeChOptional(true);
		initScreenRecycle();
	}

	void setDVRList(){
		// Toggles the cover flow list and its button image together.
		if(m_coverFlowView.getVisibility() == View.VISIBLE){
			m_VrListbtn.setBackgroundResource(R.drawable.vrlist);
			m_coverFlowView.setVisibility(View.GONE);
		} else {
			m_VrListbtn.setBackgroundResource(R.drawable.vrlist_down);
			m_coverFlowView.setVisibility(View.VISIBLE);
		}
	}

	void setLockToTogle(){
		// Starts true, so the first press unlocks. true forces portrait; false lets the sensor
		// decide.
		m_bLocktoggle = !m_bLocktoggle;
		if(m_bLocktoggle) {
			m_btnOrientLock.setBackgroundResource(R.drawable.land_lock_down);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			m_btnOrientLock.setBackgroundResource(R.drawable.land_lock);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	void setLandAudio(){
		// The flag flips even when m_Cmd is null.
		m_bAudioToggle = !m_bAudioToggle;
		if(m_Cmd !=null){
			if(m_bAudioToggle){
				if(m_nDisp == 1){
					m_Land_audio.setChecked(true);
					m_Land_audio.setTextColor(Color.GREEN);
					m_SearchAudio.setBackgroundResource(R.drawable.dio_down);
				int nCur = m_nCurCam;
				// Audio channels count from 1, so m_nCurCam 0 selects channel 1.
				m_Cmd.Cmd_Set_AudioCh(nCur + 1);
					new Thread(){
						public void run(){
							// -2 turns audio output on and -1 turns it off.
							m_Cmd.Cmd_Audio_OutChannel(-2);
						}
					}.start();
				} else {
					m_Land_audio.setTextColor(Color.WHITE);
					m_Land_audio.setChecked(false);
				}
			} else {
				m_Land_audio.setTextColor(Color.WHITE);
				if(m_nDisp == 1){
					m_Land_audio.setChecked(false);
					m_SearchAudio.setBackgroundResource(R.drawable.dio);
					new Thread(){
						public void run(){
							m_Cmd.Cmd_Audio_OutChannel(-1);
						}
					}.start();
					m_bAudioToggle = false;
				} else {
					m_Land_audio.setChecked(false);
				}
			}
		}
	}
}
