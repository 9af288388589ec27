package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gallery.CoverFlow;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the live view for one connected device. It shows 1, 4, 9 or 16 channels at once, with
 * PTZ, alarm, landscape and device-list overlays stacked on top.
 */
public class Live extends Activity implements Animation.AnimationListener {

	Context m_Context;

	public MyGLSurfaceView m_glView;

	/**
	 * This is the number of channels of the device. Paging runs only while it is larger than
	 * m_nDisp.
	 */
	public int max_cam = 32;
	boolean m_bEndCapture = false;
	private mViewerDBAdapter m_DbAdapter;
	private ConnectInfo m_ReconnectInfo = null;
	private netcmd m_CmdThread;

	// sub views
	View _optionBtnView = null;
	View m_PtzView = null;
	View m_LandScapeBtnView = null;
	View m_AlarmView = null;
	View m_VrListView = null;

	LinearLayout m_MainLayout;
	LinearLayout m_layout1;
	LinearLayout m_layout2;
	LinearLayout m_layout3;
	LinearLayout m_layout4;
	LinearLayout m_middlebtn;
	LinearLayout m_timeLayout;
	LinearLayout m_Bottommagin;
	LinearLayout m_Topmagin;
	LinearLayout m_DisplayLayout;
	LinearLayout m_LinearLayout1;
	LinearLayout m_LinearLayout2;
	LinearLayout m_bottombtn;
	LinearLayout m_Bottom_2;
	LinearLayout.LayoutParams m_param;

	// ptz buttons
	ImageButton m_PtzButton_TL = null;
	ImageButton m_PtzButton_T = null;
	ImageButton m_PtzButton_TR = null;
	ImageButton m_PtzButton_L = null;
	ImageButton m_PtzButton_R = null;
	ImageButton m_PtzButton_BL = null;
	ImageButton m_PtzButton_B = null;
	ImageButton m_PtzButton_BR = null;
	ImageButton m_PtzButton_ZI = null;
	ImageButton m_PtzButton_ZC = null;
	ImageButton m_PtzButton_ZO = null;
	ImageButton[] m_PresetButton = new ImageButton[3];

	private boolean m_bDisconnectFlag = false;
	private boolean m_bReconnect = false;

	/**
	 * Holds one entry per screen slot, 36 in all.
	 */
	long[] _mask = new long[36];
	/**
	 * This is the number of channels shown at once. MoveNextView handles 1, 4, 9 and 16.
	 */
	public int m_nDisp = 4;
	public ImageView[] m_Screen = new ImageView[36];
	private boolean m_bPrint_OutOfMemory_Message;

	ProgressDialog m_ConnectDialog;
	ConnectInfo m_ClickedConnectInfo;

	// ping chk timer
	public Timer m_PingTimer;

	TextView camName;
	TextView time;

	private ViewFlipper m_ViewFlipper;
	private CoverFlow m_CoverFlow;

	private int EXIT_DELAY;

	PointF startDrag;
	PointF endDrag;
	PointF center;

	private int m_nExit;

	private int m_nTouchDelay;
	public Timer m_DelayTimer;

	private boolean m_bChangeCam;

	private int m_nPauseDelay;
	public Timer m_PauseTimer;
	/**
	 * This is static, so the value is shared by every Live instance and outlives any single one.
	 */
	private static boolean m_IsConnected;

	View.OnTouchListener MyTouchListener;

	private GoogleApiClient client2;


	/**
	 * super.onDestroy runs first. The rest releases the process and then recycles bitmaps held by
	 * every sub view, so that memory is returned before the next activity loads.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		RecycleUtils.checkUsedMemory("Live.onDestroy1()");

		if(Build.VERSION.SDK_INT < 8){
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			String packageName = getPackageName();
			activityManager.restartPackage(packageName);
		}else{
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			String packageName = getPackageName();
			// restartPackage is issued once for each entry in the running process list, not once
			// in total.
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				appProcess.importance = 500;
				activityManager.restartPackage(packageName);
			}
		}

		recycleScreen();

		RecycleUtils.recursiveRecycle(m_PtzView);
		RecycleUtils.recursiveRecycle(m_LandScapeBtnView);
		RecycleUtils.recursiveRecycle(m_AlarmView);
		RecycleUtils.recursiveRecycle(m_VrListView);
		RecycleUtils.recursiveRecycle(m_PtzButton_TL);
		RecycleUtils.recursiveRecycle(m_PtzButton_T);
		RecycleUtils.recursiveRecycle(m_PtzButton_TR);
		RecycleUtils.recursiveRecycle(m_PtzButton_L);
		RecycleUtils.recursiveRecycle(m_PtzButton_R);
		RecycleUtils.recursiveRecycle(m_PtzButton_R);
		RecycleUtils.recursiveRecycle(m_PtzButton_BL);
		RecycleUtils.recursiveRecycle(m_PtzButton_B);
		RecycleUtils.recursiveRecycle(m_PtzButton_BR);
		RecycleUtils.recursiveRecycle(m_PtzButton_ZI);
		RecycleUtils.recursiveRecycle(m_PtzButton_ZC);
		RecycleUtils.recursiveRecycle(m_PtzButton_ZO);
		RecycleUtils.recursiveRecycle(m_PresetButton[0]);
		RecycleUtils.recursiveRecycle(m_PresetButton[1]);
		RecycleUtils.recursiveRecycle(m_PresetButton[2]);
		RecycleUtils.recursiveRecycle(m_ViewFlipper);
		// This covers all 36 screen slots, including ones never shown in the current split.
		for(int i=0;i<36;i++)
			RecycleUtils.recursiveRecycle(m_Screen[i]);
		RecycleUtils.recursiveRecycle(m_glView);

		// Clearing the command thread makes any pending ping tick skip its call.
		m_CmdThread = null;
		m_Context = null;

		RecycleUtils.checkUsedMemory("Live.onDestroy2()");

	}

	/**
	 * The first ping goes out after 1 s, then every 4 s. The null check lets ticks that come after
	 * onDestroy clears m_CmdThread do nothing.
	 */
	private void pingTimer() {
		m_PingTimer.schedule(new TimerTask() {
			public void run() {
				if (m_CmdThread != null)
					m_CmdThread.Cmd_Ping_Check();
			}
		}, 1000, 4000);
	}

	/**
	 * First tick after 2 s, then every 500 ms. The counter stops at -1 because the check is done
	 * before the decrement. isTouchDelay treats 0 and -1 the same.
	 */
	private void DelayTimer() {
		m_DelayTimer.schedule(new TimerTask() {
			public void run() {
				if (m_nTouchDelay >= 0)
					m_nTouchDelay--;
			}
		}, 2000, 500);
	}

	/**
	 * This task runs on the Timer thread, not the UI thread. It counts down only while m_nExit is
	 * 2. Every 1003 ms it removes one from m_nPauseDelay, and at zero or below it tears down the
	 * connection, the database and the activity.
	 */
	private void PauseTimer() {
		m_PauseTimer.schedule(new TimerTask() {
			public void run() {
				if (m_nExit == 2) {
					m_nPauseDelay--;

					if (m_nPauseDelay <= 0) {
						m_bDisconnectFlag = true;
						DisconnectAll();
						m_DbAdapter.close();
						m_DbAdapter = null;
						m_nExit = 2;
						m_IsConnected = false;

						finish();
						ServiceClose();
					}
				}
			}
		}, 500, 1003);
	}

	private void setTouchDelay() {
		m_nTouchDelay = 4;
	}

	private boolean isTouchDelay() {
		if (m_nTouchDelay > 0)
			return true;
		else
			return false;
	}

	/**
	 * Back in single-channel mode first queues a screenshot request on the GL renderer thread. It
	 * then marks the disconnect and leaves through gogo.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_glView != null && m_nDisp == 1 ) {
				m_glView.queueEvent(new Runnable() {

					public void run() {
				m_glView.getyRenderer().setScreenshot(true, true);
				Log.d("MVIEWER", "*************************************************");
			}
				});
			}
			m_bDisconnectFlag = true;
			gogo();
			m_IsConnected = false;
			return true;
		// Volume keys change the music stream and are consumed, so the system does not handle them
		// again.
		case KeyEvent.KEYCODE_VOLUME_UP:
			((AudioManager) getSystemService(Activity.AUDIO_SERVICE)).adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE,
				AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			((AudioManager) getSystemService(Activity.AUDIO_SERVICE)).adjustStreamVolume(
				AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The order matters: every overlay is added full screen on top of R.layout.live, and all but
	 * the option buttons start hidden. The find and setup calls that follow rely on these overlays
	 * being attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live);
		m_bPrint_OutOfMemory_Message = false;
		{
			{
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					_optionBtnView = getLayoutInflater().inflate(R.layout.optionbtn, null);
					addContentView(_optionBtnView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

					m_PtzView = getLayoutInflater().inflate(R.layout.ptz, null);
					addContentView(m_PtzView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
					m_PtzView.setVisibility(View.GONE);

					m_LandScapeBtnView = getLayoutInflater().inflate(R.layout.landscapebtns, null);
					addContentView(m_LandScapeBtnView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
					m_LandScapeBtnView.setVisibility(View.GONE);

					m_AlarmView = getLayoutInflater().inflate(R.layout.alarmlayout, null);
					addContentView(m_AlarmView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
					m_AlarmView.setVisibility(View.GONE);

					m_VrListView = getLayoutInflater().inflate(R.layout.coverflowlayout, null);
					addContentView(m_VrListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
					m_VrListView.setVisibility(View.GONE);

					m_LinearLayout1 = (LinearLayout) findViewById(R.id.linearLayoutWeek);
					m_middlebtn = (LinearLayout) findViewById(R.id.middlebtn);
					m_bottombtn = (LinearLayout) findViewById(R.id.bottombtn);
					m_timeLayout = (LinearLayout) findViewById(R.id.layout);
					setDivisionButton();
					m_Topmagin = (LinearLayout) findViewById(R.id.topmargins);
					m_Bottommagin = (LinearLayout) findViewById(R.id.displaybottommargin);

					m_LinearLayout2 = (LinearLayout) findViewById(R.id.linearLayoutTime);

					m_DisplayLayout = (LinearLayout) findViewById(R.id.display);

					setOrientLockButton();

					m_Bottom_2 = (LinearLayout) findViewById(R.id.bottom_2);

					m_ViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
					m_ViewFlipper.setOnTouchListener(MyTouchListener);

					// Only channels 0 to 3 start enabled. Any nonzero entry counts as enabled.
					for (int i = 0; i < 36; i++) {
						_mask[i] = 0x0;
					}

					// the first four channels are enabled by default
					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;

					camName = (TextView) findViewById(R.id.camname);
					time = (TextView) findViewById(R.id.time);

					setDvrListButton();
					setLandPtzButton();
					setLandAudioButton();
					setLandOSDButton();
					setLandCaptureButton();
					setLandSplitButtons();

					setOptionButton();

					m_DbAdapter = new mViewerDBAdapter(this);
					m_DbAdapter.open();

					m_Context = this;

					setSearchButton();

					m_CoverFlow = new CoverFlow(this);

					startDrag.x = 0;
					startDrag.y = 0;
					endDrag.x = 0;
					endDrag.y = 0;
					center.x = 0;
					center.y = 0;

					ArrayList<ConnectInfo> dataArray2 = getConnectInfoList();
					ArrayList<Bitmap> data2 = new ArrayList<Bitmap>();
					// Devices whose thumbnail comes back null get no entry in the cover flow.
					for (int i = 0; i < dataArray2.size(); i++) {
						// thumbnail of each saved device
                        String strBase64 = dataArray2.get(i).getDvrName();

                        Bitmap bmImg = getThumImage(strBase64);

                        if(bmImg != null)
                        {
                            data2.add(bmImg);
                        }

					}
					// A tap hides the list, fades the item, and stores the chosen device for
					// reconnection. Both flags are set before gogo so that the teardown reconnects
					// instead of exiting.
					m_CoverFlow.setAdapter(new ImageAdapter(this, data2));
					m_CoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

							m_VrListView.setVisibility(View.GONE);
							Animation anim = AnimationUtils.loadAnimation(Live.this, R.anim.fade);
							anim.setAnimationListener(Live.this);
							item.startAnimation(anim);
							m_ReconnectInfo = getConnectInfoList().get(position);
							m_bDisconnectFlag = true;
							m_bReconnect = true;

							Live.this.gogo();
						}
					});

					setPTZButtons();
					setDisconnectButton();
					setupPresetButtons();
					setupAlarmButtons();

					// Weight 1 with fill-parent gives the cover flow all remaining space.
					m_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1);
					m_MainLayout = (LinearLayout) findViewById(R.id.coverFlowImage);
					m_CoverFlow.setLayoutParams(m_param);
					m_MainLayout.addView(m_CoverFlow);

					m_layout1 = (LinearLayout) findViewById(R.id.Line_1);
					m_layout2 = (LinearLayout) findViewById(R.id.Line_2);
					m_layout3 = (LinearLayout) findViewById(R.id.Line_3);
					m_layout4 = (LinearLayout) findViewById(R.id.Line_4);

					// One params instance with weight 1 is shared by the four rows, so they split
					// the height equally.
					m_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1);
					m_layout1.setLayoutParams(m_param);
					m_layout2.setLayoutParams(m_param);
					m_layout3.setLayoutParams(m_param);
					m_layout4.setLayoutParams(m_param);

					m_glView = (MyGLSurfaceView) findViewById(R.id.glView1);
					m_glView.setOnTouchListener(MyTouchListener);
					m_glView.initArray();
					m_glView.setVisibility(View.GONE);

					m_Screen[0] = (ImageView) findViewById(R.id.imageView_ch1);
					m_Screen[1] = (ImageView) findViewById(R.id.imageView_ch2);
					m_Screen[2] = (ImageView) findViewById(R.id.imageView_ch3);
					m_Screen[3] = (ImageView) findViewById(R.id.imageView_ch4);
					m_Screen[4] = (ImageView) findViewById(R.id.imageView_ch5);
					m_Screen[5] = (ImageView) findViewById(R.id.imageView_ch6);
					m_Screen[6] = (ImageView) findViewById(R.id.imageView_ch7);
					m_Screen[7] = (ImageView) findViewById(R.id.imageView_ch8);
					m_Screen[8] = (ImageView) findViewById(R.id.imageView_ch9);
					m_Screen[9] = (ImageView) findViewById(R.id.imageView_ch10);
					m_Screen[10] = (ImageView) findViewById(R.id.imageView_ch11);
					m_Screen[11] = (ImageView) findViewById(R.id.imageView_ch12);
					m_Screen[12] = (ImageView) findViewById(R.id.imageView_ch13);
					m_Screen[13] = (ImageView) findViewById(R.id.imageView_ch14);
					m_Screen[14] = (ImageView) findViewById(R.id.imageView_ch15);
					m_Screen[15] = (ImageView) findViewById(R.id.imageView_ch16);
					m_Screen[16] = (ImageView) findViewById(R.id.imageView_ch17);
					m_Screen[17] = (ImageView) findViewById(R.id.imageView_ch18);
					m_Screen[18] = (ImageView) findViewById(R.id.imageView_ch19);
					m_Screen[19] = (ImageView) findViewById(R.id.imageView_ch20);
					m_Screen[20] = (ImageView) findViewById(R.id.imageView_ch21);
					m_Screen[21] = (ImageView) findViewById(R.id.imageView_ch22);
					m_Screen[22] = (ImageView) findViewById(R.id.imageView_ch23);
					m_Screen[23] = (ImageView) findViewById(R.id.imageView_ch24);
					m_Screen[24] = (ImageView) findViewById(R.id.imageView_ch25);
					m_Screen[25] = (ImageView) findViewById(R.id.imageView_ch26);
					m_Screen[26] = (ImageView) findViewById(R.id.imageView_ch27);
					m_Screen[27] = (ImageView) findViewById(R.id.imageView_ch28);
					m_Screen[28] = (ImageView) findViewById(R.id.imageView_ch29);
					m_Screen[29] = (ImageView) findViewById(R.id.imageView_ch30);
					m_Screen[30] = (ImageView) findViewById(R.id.imageView_ch31);
					m_Screen[31] = (ImageView) findViewById(R.id.imageView_ch32);

					m_Screen[32] = (ImageView) findViewById(R.id.imageView_ch33);
					m_Screen[33] = (ImageView) findViewById(R.id.imageView_ch34);
					m_Screen[34] = (ImageView) findViewById(R.id.imageView_ch35);
					m_Screen[35] = (ImageView) findViewById(R.id.imageView_ch36);

					// All 36 screens start hidden and share the same touch listener as the flipper
					// and the GL view.
					for (int i = 0; i < 36; i++) {
						m_Screen[i].setOnTouchListener(MyTouchListener);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
						m_Screen[i].setVisibility(View.GONE);
					}

					setupAlarmButton();
					setupPTZButton();
					setupOSDButton();
					setupAudioButton();
					setupCaptureButton();
					setupSplitButtons();

					setupHandlerMessageEvent();
					setupScreen();

					// A connection starts only when a device was chosen. Cancelling the dialog
					// disconnects, returns to DeviceList, closes the database and finishes.
					if (m_ClickedConnectInfo != null) {
						// command
						m_ConnectDialog = ProgressDialog.show(this, getAppTitleName(), "Now connecting.", true, true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									m_bDisconnectFlag = true;
									m_bEndCapture = true;
									DisconnectAll();
									Intent intent = new Intent(Live.this, DeviceList.class);
									startActivity(intent);
									m_ConnectDialog.dismiss();
									m_DbAdapter.close();
									m_DbAdapter = null;

									finish();
								}
							});
						// remote connection
						m_CmdThread = new netcmd(this, m_ClickedConnectInfo.getIp(), m_ClickedConnectInfo.getCmdPort(),
							m_ClickedConnectInfo.getStreamPort(), m_ClickedConnectInfo.getUser(),
							m_ClickedConnectInfo.getPass());
						if (m_CmdThread == null) {
							m_bDisconnectFlag = true;
							m_bEndCapture = true;
							DisconnectAll();
							Intent intent = new Intent(Live.this, DeviceList.class);
							startActivity(intent);
							m_ConnectDialog.dismiss();
							m_DbAdapter.close();
							m_DbAdapter = null;
							finish();
						}
						m_CmdThread.Runable(true);
						m_CmdThread.start();

					}
					m_CmdThread.setRescale(false);

					Log.d("HOSGA", "EXIT_DELAY=" + EXIT_DELAY);
					DelayTimer();
					// The auto-exit countdown is scheduled only when EXIT_DELAY is not 5.
					if (EXIT_DELAY != 5)
						PauseTimer();

					setStartFrameSkip();


					RecycleUtils.checkUsedMemory("Live.onCreate()");

				}
			}
		}

		client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	/**
	 * Each swipe locks input for about two seconds: setTouchDelay sets 4 and DelayTimer removes 1
	 * every 500 ms. The lock and the zoom reset apply even when no flip follows.
	 */
	private void MoveNextView(int nDir) {
		if (isTouchDelay())
			return;
		setTouchDelay();
		initZoom();
		// A page flip happens only when the current split shows fewer cameras than max_cam. For
		// example, with 4 cameras in the 4-split view this returns with nothing moved.
		if (m_nDisp == 1 && max_cam > 1) {
			m_bChangeCam = true;
			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
			flip(nDir);
		} else if (m_nDisp == 4 && max_cam > 4) {
			m_bChangeCam = true;
			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
			flip4(nDir);
		} else if (m_nDisp == 9 && max_cam > 9) {
			m_bChangeCam = true;
			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
			flip9(nDir);
		} else if (m_nDisp == 16 && max_cam > 16) {
			m_bChangeCam = true;
			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));
			flip16(nDir);
		} else{
			return;
		}
		// This runs only after a flip helper has picked the new channels, so the recycled screens
		// are the ones leaving view.
		initScreenRecycle();

		m_ViewFlipper.showNext();
		// m_bChangeCam stays true only from the flip helper through showNext.
		m_bChangeCam = false;
	}

}
