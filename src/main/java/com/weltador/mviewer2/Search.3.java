package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gallery.CoverFlow;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;
import com.weltador.mviewer2.vo.SearchTime;
import com.gartatro.android.RecycleUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

public class Search extends Activity implements AnimationListener {

	// mViewer Basic Information
	ConnectInfo						m_ConnectInfo;
	ConnectInfo						m_ReconnectInfo;

	LayoutParams					m_Param;

	/**
	 * 3 is the index of search_play in m_playControl, which matches the "PLAY" label set in
	 * onCreate.
	 */
	public int						m_nCurrentPlay		= 3;

	public ImageView[]				m_Screen			= new ImageView[36];

	Context							m_Context;

	private netcmd					m_Cmd				= null;

	View							_optionBtnView		= null;
	private View					m_LandScapeBtnView;
	public View						m_speedTextView;
	public TextView					m_SpeedText;

	LinearLayout					m_LinearLayout2;
	LinearLayout					m_Bottom_1;
	LinearLayout					m_Displaybottommargin;
	LinearLayout					m_Topmargins;
	LinearLayout					m_Searchlandtop;
	LinearLayout					m_DisplayLayout;
	LinearLayout					m_timeLayout;

	TextView						time;
	TextView						camName;
	TextView						m_TextView;
	TextView						m_TextView2;

	private CoverFlow				m_CoverFlow;

	View							m_coverFlowView;

	// Playback Buttons
	Button[]						m_playControl		= new Button[7];

	// Split Buttons
	Button							m_BtnSplit1;
	Button							m_BtnSplit4;
	Button							m_BtnSplit9;
	Button							m_BtnSplit16;
	Button							m_archive;

	boolean							m_bFrameSkip		= false;
	
	boolean							m_bEndCapture		= false;


	/**
	 * Holds the number of panes in the current split: 1, 4, 9 or 16.
	 */
	public int						m_nDisp				= 4; // Screen Control
																// Variable

	public int						max_cam				= 16;
	private int						m_nselectedList;

	public SearchTime				m_sTime;
	public int						m_nYear				= 0;
	public int						m_nMonth			= 0;
	public int						m_nDay				= 0;
	public MyGLSurfaceView			m_glView;

	// Control Variable about Surface Effect
	PointF							startDrag;
	PointF							endDrag;
	PointF							center;

	public Timer					m_DelayTimer;

	private mViewerDBAdapter		m_DbAdapter;

	private boolean					m_bAudioToggle		= false;

	private boolean					m_bReconnect		= false;
	private TextView				m_timeView;
	private Calendar				m_calendar;
	private boolean					m_bDoubleCheck;
	private boolean					m_bPrint_OutOfMemory_Message;
	private boolean					m_bDisconnectFlag	= false;
	private ViewFlipper				m_viewFlipper;
	private boolean					m_bChangeCam;
	ProgressDialog					m_ConnectDialog;

	LinearLayout					m_Layout1;
	LinearLayout					m_Layout2;
	LinearLayout					m_Layout3;
	LinearLayout					m_Layout4;

	private int						EXIT_DELAY;

	LinearLayout					m_MainLayout;

	DelayVO							m_VoD;

	View.OnTouchListener			MyTouchListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		m_bPrint_OutOfMemory_Message = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Initialize Instances
		m_Context = this;
		m_speedTextView = (View) getLayoutInflater().inflate(R.layout.playback_text, null);
		_optionBtnView = getLayoutInflater().inflate(R.layout.optionbtnsearch, null);
		m_LandScapeBtnView = getLayoutInflater().inflate(R.layout.searchlandscapebtns, null);
		m_coverFlowView = (View) getLayoutInflater().inflate(R.layout.searchcoverflowlayout, null);
		addContentView(_optionBtnView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addContentView(m_LandScapeBtnView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		addContentView(m_speedTextView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addContentView(m_coverFlowView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_speedTextView.setVisibility(View.VISIBLE);
		m_LandScapeBtnView.setVisibility(View.GONE);
		m_coverFlowView.setVisibility(View.GONE);

		m_timeView = (TextView) findViewById(R.id.timeView1);
		m_bDoubleCheck = false;
		m_calendar = Calendar.getInstance();

		// Bottom Button Layout
		setupLandTimeSeekbarButtons();
		setupSearchAudioButtons();
		setupSearchOSDButton();
		setupBtnDivisionButton();
		setupDvrListButton();
		m_SpeedText = (TextView) findViewById(R.id.searchSpeedText);
		m_SpeedText.setText("PLAY");
		m_nCurrentPlay = 3;

		// Live On Search Layout
		m_Searchlandtop = (LinearLayout) findViewById(R.id.searchlandtop);
		m_timeLayout = (LinearLayout) findViewById(R.id.layout);
		setupLandLockButton();
		setupLandControllerButtons();
		setupLandOSDButton();
		setupLandAudioButton();
		setupLandSpeedButton();
		setupLandCaptureButton();
		setupLandSplitButtons();

		// Option Menu
		m_nselectedList = 1;
		setOptionButton();

		// Top Layout
		camName = (TextView) findViewById(R.id.camname);
		camName.setText("Cam1~4");
		time = (TextView) findViewById(R.id.time);
		m_TextView = (TextView) findViewById(R.id.searchDVRName);
		m_TextView2 = (TextView) findViewById(R.id.searchIPTextView);

		m_LinearLayout2 = (LinearLayout) findViewById(R.id.linearLayoutTime);
		m_Bottom_1 = (LinearLayout) findViewById(R.id.bottom_2);
		m_Topmargins = (LinearLayout) findViewById(R.id.topmargins);
		m_Displaybottommargin = (LinearLayout) findViewById(R.id.displaybottommargin);

		// Speed Button
		setupSpeedButton();

		// Delay setting from DB
		m_DbAdapter = new mViewerDBAdapter(this);
		m_DbAdapter.open();
		setDB_Delay();
		// 0 = not use, 1 = 1 min, 2 = 3 min, 3 = 5 min, 4 = 10 min, 5 = 5 sec
		int temp = (int) m_VoD.get_delay();

		// EXIT_DELAY is kept in seconds, so setting 3 gives 300 (5 min) and setting 5 gives 5. Any
		// code outside 0 to 5 falls back to 0, the same as "not use".
		if (temp == 0) {
			EXIT_DELAY = 0;
		} else if (temp == 1) {
			EXIT_DELAY = 60;
		} else if (temp == 2) {
			EXIT_DELAY = 180;
		} else if (temp == 3) {
			EXIT_DELAY = 300;
		} else if (temp == 4) {
			EXIT_DELAY = 600;
		} else if (temp == 5) {
			EXIT_DELAY = 5;
		} else {
			EXIT_DELAY = 0;
		}

		setupLiveOnSearchButton();

		// Time Select Button
		setupSearchCalendarButton();

		// Main Display Layout
		m_DisplayLayout = (LinearLayout) findViewById(R.id.searchDisplay);

		// CoverFlow
		m_CoverFlow = new CoverFlow(this);

		// Thumbnails are built in list order, so a CoverFlow position is also an index into
		// getConnectInfoList().
		ArrayList<ConnectInfo> connectInfoList = getConnectInfoList();
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (int i = 0; i < connectInfoList.size(); i++) {
			bitmapList.add(getThumImage(connectInfoList.get(i).getDvrName()));
		}
		m_CoverFlow.setAdapter(new ImageAdapter(this, bitmapList));
		m_CoverFlow.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Animation fade = AnimationUtils.loadAnimation(Search.this, R.anim.fade);
				fade.setAnimationListener(Search.this);
				v.startAnimation(fade);
				// The list is fetched again at click time, so its order must still match the
				// adapter's bitmaps.
				m_ReconnectInfo = getConnectInfoList().get(position);
				// Both flags are set before gogo() so the reconnect sequence can see them.
				m_bDisconnectFlag = true;
				m_bReconnect = true;
				gogo();
			}
		});
		// Touch Event Control
		startDrag.x = startDrag.y = endDrag.x = endDrag.y = center.x = center.y = 0;
		

		// Playback Buttons
		setupDisconnectButton();
		setupCaptureButton();

		m_playControl[0] = (Button) findViewById(R.id.search_bend);
		m_playControl[1] = (Button) findViewById(R.id.search_bframe);
		m_playControl[2] = (Button) findViewById(R.id.search_bward);
		m_playControl[3] = (Button) findViewById(R.id.search_play);
		m_playControl[4] = (Button) findViewById(R.id.search_ff);
		m_playControl[5] = (Button) findViewById(R.id.search_frame);
		m_playControl[6] = (Button) findViewById(R.id.search_fend);

		// OnClickListener
		for (int i = 0; i < 7; i++) {
			m_playControl[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					setPlayControl(v);

				}
			});
		}

		// Param
		m_Param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);

		// Main Layout
		m_MainLayout = (LinearLayout) findViewById(R.id.searchCoverFlowImage);
		m_CoverFlow.setLayoutParams(m_Param);
		m_MainLayout.addView(m_CoverFlow);

		m_Layout1 = (LinearLayout) findViewById(R.id.searchLine_1);
		m_Layout2 = (LinearLayout) findViewById(R.id.searchLine_2);
		m_Layout3 = (LinearLayout) findViewById(R.id.searchLine_3);
		m_Layout4 = (LinearLayout) findViewById(R.id.searchLine_4);

		m_viewFlipper = (ViewFlipper) findViewById(R.id.searchViewFlipper);
		m_viewFlipper.setOnTouchListener(MyTouchListener);
		

		m_CoverFlow.setLayoutParams(m_Param);
		m_Layout1.setLayoutParams(m_Param);
		m_Layout2.setLayoutParams(m_Param);
		m_Layout3.setLayoutParams(m_Param);
		m_Layout4.setLayoutParams(m_Param);

		// MainLayout_glView
		m_glView = (MyGLSurfaceView) findViewById(R.id.glSearchView1);
		m_glView.setOnTouchListener(MyTouchListener);
		m_glView.initArray();
		m_glView.setVisibility(View.GONE);

		// Split16
		m_Screen[0] = (ImageView) findViewById(R.id.searchImageView_ch1);
		m_Screen[1] = (ImageView) findViewById(R.id.searchImageView_ch2);
		m_Screen[2] = (ImageView) findViewById(R.id.searchImageView_ch3);
		m_Screen[3] = (ImageView) findViewById(R.id.searchImageView_ch4);
		m_Screen[4] = (ImageView) findViewById(R.id.searchImageView_ch5);
		m_Screen[5] = (ImageView) findViewById(R.id.searchImageView_ch6);
		m_Screen[6] = (ImageView) findViewById(R.id.searchImageView_ch7);
		m_Screen[7] = (ImageView) findViewById(R.id.searchImageView_ch8);
		m_Screen[8] = (ImageView) findViewById(R.id.searchImageView_ch9);
		m_Screen[9] = (ImageView) findViewById(R.id.searchImageView_ch10);
		m_Screen[10] = (ImageView) findViewById(R.id.searchImageView_ch11);
		m_Screen[11] = (ImageView) findViewById(R.id.searchImageView_ch12);
		m_Screen[12] = (ImageView) findViewById(R.id.searchImageView_ch13);
		m_Screen[13] = (ImageView) findViewById(R.id.searchImageView_ch14);
		m_Screen[14] = (ImageView) findViewById(R.id.searchImageView_ch15);
		m_Screen[15] = (ImageView) findViewById(R.id.searchImageView_ch16);

		// Split32
		m_Screen[16] = (ImageView) findViewById(R.id.searchImageView_ch17);
		m_Screen[17] = (ImageView) findViewById(R.id.searchImageView_ch18);
		m_Screen[18] = (ImageView) findViewById(R.id.searchImageView_ch19);
		m_Screen[19] = (ImageView) findViewById(R.id.searchImageView_ch20);
		m_Screen[20] = (ImageView) findViewById(R.id.searchImageView_ch21);
		m_Screen[21] = (ImageView) findViewById(R.id.searchImageView_ch22);
		m_Screen[22] = (ImageView) findViewById(R.id.searchImageView_ch23);
		m_Screen[23] = (ImageView) findViewById(R.id.searchImageView_ch24);
		m_Screen[24] = (ImageView) findViewById(R.id.searchImageView_ch25);
		m_Screen[25] = (ImageView) findViewById(R.id.searchImageView_ch26);
		m_Screen[26] = (ImageView) findViewById(R.id.searchImageView_ch27);
		m_Screen[27] = (ImageView) findViewById(R.id.searchImageView_ch28);
		m_Screen[28] = (ImageView) findViewById(R.id.searchImageView_ch29);
		m_Screen[29] = (ImageView) findViewById(R.id.searchImageView_ch30);
		m_Screen[30] = (ImageView) findViewById(R.id.searchImageView_ch31);
		m_Screen[31] = (ImageView) findViewById(R.id.searchImageView_ch32);
		m_Screen[32] = (ImageView) findViewById(R.id.searchImageView_ch33);
		m_Screen[33] = (ImageView) findViewById(R.id.searchImageView_ch34);
		m_Screen[34] = (ImageView) findViewById(R.id.searchImageView_ch35);
		m_Screen[35] = (ImageView) findViewById(R.id.searchImageView_ch36);


		for (int i = 0; i < 36; i++) {
			m_Screen[i].setOnTouchListener(MyTouchListener);
			m_Screen[i].setScaleType(ScaleType.FIT_XY);
			m_Screen[i].setVisibility(View.GONE);
		}

		// Split Buttons
		setupSplitButtons();
		setupHandleMessageEvent();

		// Initialize
		m_Layout1.removeAllViews();
		m_Layout2.removeAllViews();
		m_Layout3.removeAllViews();
		m_Layout4.removeAllViews();

		for (int i = 0; i < 36; i++) {
			// Screens whose index mod 4 is 0 or 1, up to index 29, go into the first row and all
			// the others into the second. In the 4-split, screens 0 and 1 form the top row and 2
			// and 3 the bottom row. Layouts 3 and 4 get no screens here.
			if (i == 0 || i == 1 || i == 4 || i == 5 || i == 8 || i == 9 || i == 12 || i == 13 || i == 16 || i == 17 || i == 20 || i == 21 || i == 24 || i == 25 || i == 28
					|| i == 29) {
				m_Layout1.addView(m_Screen[i]);
			} else {
				m_Layout2.addView(m_Screen[i]);
			}
		}

		// Only screens 0 to 3 start visible, matching m_nDisp = 4 and the highlighted split4
		// button below.
		for (int i = 0; i < 36; i++) {
			if (i == 0 || i == 1 || i == 2 || i == 3) {
				m_Screen[i].setVisibility(View.VISIBLE);
				m_Screen[i].setScaleType(ScaleType.FIT_XY);
			} else {
				m_Screen[i].setVisibility(View.GONE);
			}
		}

		m_Layout1.setVisibility(View.VISIBLE);
		m_Layout2.setVisibility(View.VISIBLE);
		m_Layout3.setVisibility(View.GONE);
		m_Layout4.setVisibility(View.GONE);
		m_nDisp = 4;

		m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
		m_BtnSplit4.setBackgroundResource(R.drawable.split4downselector);
		m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
		m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);

		// Start Netstream if Data Exist
		Intent intent = getIntent();

		// The "searchTime" extra is used here without a null check, so the caller must always
		// supply it.
		m_sTime = (SearchTime) intent.getParcelableExtra("searchTime");
		m_nYear = m_sTime.getnYear();
		m_nMonth = m_sTime.getnMonth();
		m_nDay = m_sTime.getnDay();

		Log.i("Y/M/D", m_nYear + "" + m_nMonth + "" + m_nDay);

		m_ConnectInfo = (ConnectInfo) intent.getParcelableExtra("connectInfo");

		if (m_ConnectInfo != null) {

			// Cancelling the dialog sets the disconnect and end-capture flags before
			// DisconnectAll(). It then returns to DeviceListForSearch, closes the DB adapter and
			// finishes this activity.
			m_ConnectDialog = ProgressDialog.show(Search.this, getAppTitleName(), "Now connecting.", true, true, new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					m_bDisconnectFlag = true;

					m_bEndCapture = true;
					DisconnectAll();

					Intent intentGoback = new Intent(Search.this, DeviceListForSearch.class);
					startActivity(intentGoback);
					m_ConnectDialog.dismiss();
					m_DbAdapter.close();

					finish();

				}
			});

			m_Cmd = new netcmd(this, m_ConnectInfo.getIp(), m_ConnectInfo.getCmdPort(), m_ConnectInfo.getStreamPort(), m_ConnectInfo.getUser(), m_ConnectInfo.getPass());

			if (m_Cmd != null) {
				// The run flag is set before start() so the thread begins in the running state.
				m_Cmd.Runable(true);
				m_Cmd.start();

			}

		}

		m_TextView.setText(m_ConnectInfo.getDvrName());
		m_TextView2.setText(m_ConnectInfo.getIp());

		// TimeView setText
		Calendar m_calendar = this.m_calendar;
		m_calendar.set(Calendar.HOUR_OF_DAY, m_sTime.getnHour());
		m_calendar.set(Calendar.MINUTE, m_sTime.getnMin());
		m_calendar.set(Calendar.SECOND, m_sTime.getnSec());

		String cur_time = DateFormat.format("aa hh:mm:ss", this.m_calendar.getTime()).toString();

		m_timeView.setText(cur_time);

		m_archive = (Button) findViewById(R.id.btn_archive);
		m_archive.setVisibility(View.GONE);

		m_DelayTimer();
		// The delay timer is always created but left paused unless the 5 second setting was
		// chosen.
		if (EXIT_DELAY != 5) {
			PauseTimer();
		}
		setStartFrameSkip();
		RecycleUtils.checkUsedMemory("Search.onCreate()");

	}

	/**
	 * This resets only the local flag and sends nothing to the stream.
	 */
	void setStartFrameSkip() {
		m_bFrameSkip = false;
	}

	/**
	 * This does nothing while there is no command object or no net stream. The flag is stored only
	 * when it is also passed to the stream.
	 */
	void setFrameSkip(boolean flag) {
		if (m_Cmd == null) {
			return;
		}

		if (m_Cmd.getmNetstream() == null) {
			return;
		}

		m_bFrameSkip = flag;

		m_Cmd.getmNetstream().setIFrameSkip(flag);
	}

	public boolean isFrameSkipMode() {
		return m_bFrameSkip;
	}

	/**
	 * The mode is set on the command object first. The search-side follow-up then runs on its own
	 * thread, so the caller does not wait for it.
	 */
	void setDualStreamMode(boolean flag) {

		if (m_Cmd == null) {
			return;
		}

		m_Cmd.CMD_Set_DualStream_Mode(flag);
		Thread t = new Thread() {
			public void run() {
				m_Cmd.setDualStreamModeSearch();
			}
		};

		t.start();
	}

	/**
	 * With flag true, the 1-split turns frame skip off and the 4, 9 and 16 splits turn it on. Dual
	 * stream is enabled in all four cases. Other m_nDisp values change neither.
	 * setEndFrameSkipOff() runs whatever the flag is.
	 */
	void ChangeChOptional(boolean flag) {
		if (flag == true) {
			if (m_nDisp == 1) {
				setFrameSkip(false);
				setDualStreamMode(true);

			} else if (m_nDisp == 4) {
				setFrameSkip(true);
				setDualStreamMode(true);
			} else if (m_nDisp == 9) {
				setFrameSkip(true);
				setDualStreamMode(true);
			} else if (m_nDisp == 16) {
				setFrameSkip(true);
				setDualStreamMode(true);
			}
		}

		setEndFrameSkipOff();
	}
	
	/**
	 * Zoom is reset before the touch-delay check, so it is cleared even when a rapid repeat swipe
	 * is ignored.
	 */
	private void MoveNextView(int j) {
		initZoom();

		if (isTouchDelay()) {
			return;
		}

		// Starts the debounce window that makes the check above reject further swipes.
		setTouchDelay();

		Log.i("Search.MoveNExtView()", "Start");

		if (m_Cmd != null) {
			// Audio output goes to channel -1 unless the audio toggle is on. This runs off the
			// calling thread.
			if (!m_bAudioToggle) {

				// Turn the audio output off
				Thread t = new Thread() {
					public void run() {
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}
				};

				t.start();
			}

			// m_bChangeCam stays true only for the length of the channel switch below.
			m_bChangeCam = true;
			m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));

			// A page turns only if there are more channels than one page holds. That means more
			// than 1 for the 1-split, at least 8 for the 4-split, at least 16 for the 9-split and
			// exactly 32 for the 16-split. The flipper still animates to its next child either
			// way.
			if (m_nDisp == 1 && max_cam > 1) {
				flip(j);
			} else if (m_nDisp == 4 && max_cam >= 8) {
				flip4(j);
			} else if (m_nDisp == 9 && max_cam >= 16) {
				flip9(j);
			} else if (m_nDisp == 16 && max_cam == 32) {
				flip16(j);
			}

			// Passing false leaves the stream modes as they are and only runs
			// setEndFrameSkipOff().
			ChangeChOptional(false);

			m_viewFlipper.showNext();

			initScreenRecycle();
			m_bChangeCam = false;

		}

		else {

			m_bChangeCam = false;
			return;

		}
	}

}
