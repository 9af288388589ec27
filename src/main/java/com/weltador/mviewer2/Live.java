/*
 * Runs one live-monitoring session against a single recorder. onCreate builds the overlays and the
 * tile grid, then calls setupScreen, which reads the chosen device from the intent. It then starts
 * a netcmd command thread, and its events come back as numbered messages on m_handler. Each split
 * change, swipe or tile tap rewrites the shared 36-slot _mask, regroups the m_Screen tiles into
 * four row layouts and passes the mask to ChangeChOptional, which chooses the main or sub stream
 * through setDualStreamMode. StartDrawImage draws frames through the GL view in the single split
 * and as tile bitmaps otherwise. Leaving goes through a two-pass message 9: the first pass saves
 * the capture that getThumImage later shows, and the second calls DisconnectAll and starts the
 * next screen, while three timers handle pinging, the touch lockout and the exit countdown after a
 * pause.
 */
package com.weltador.mviewer2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gallery.CoverFlow;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;
import com.weltador.mviewer2.vo.LandVO;
import com.gartatro.android.RecycleUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the live view for one connected device. It shows 1, 4, 9 or 16 channels at once, with
 * PTZ, alarm, landscape and device-list overlays stacked on top.
 *
 * Live view screen: shows channels in 1, 4, 9 or 16 splits. A single split draws through m_glView;
 * the other splits draw bitmaps into m_Screen tiles.
 *
 * Live view screen that steps through the cameras one at a time, four at a time or nine at a time.
 * It keeps the selected channels in _mask and sends that mask to ChangeChOptional. The methods
 * here handle max_cam values of 32, 16, 8 and 4.
 *
 * Live view activity: camera-group layout switching, screen capture,
 * thumbnail helpers and the configuration-change handler.
 *
 * Activity that shows live screens in splits of 1, 4, 9 or 16, switched by the landscape buttons.
 *
 * Live view screen holding the PTZ direction and zoom buttons, the preset buttons, stream mode
 * switching and the disconnect button. Its commands go through m_CmdThread.
 *
 * Live view screen. Connection, ping, login-failure and frame events from the network layer all
 * arrive as messages on m_handler and are handled on the UI thread.
 */
public class Live extends Activity implements Animation.AnimationListener {
	
	
    /**
     * Opened by setDB_Delay, which reads the stored exit-delay setting from row 0 of its table.
     */
    private DelayDBAdapter m_DelayDBAdapter;
    
	/**
	 * Holds the cursor from the latest getConnectInfoList call. It is closed inside that method,
	 * and onResume passes it to stopManagingCursor.
	 */
	Cursor m_ConnectInfoCursor ;
	
	// Clicked Connected information =====================>
	ConnectInfo m_ClickedConnectInfo ;

	
    /**
     * Progress dialog shown while the connection is being set up. It is created only when the
     * intent supplied a device, yet the failure paths, the teardown paths and the first frame
     * message all dismiss it.
     */
    ProgressDialog m_ConnectDialog;
    
    // mViewer DataBase Control Instance =====================>
    private mViewerDBAdapter m_DbAdapter ;

    /**
     * Set to this activity in onCreate; CustomDialog reassigns it to the context it is given. The
     * failure-dialog listeners cast it back to Activity to call finish, and the search path and
     * onDestroy clear it.
     */
    Context m_Context ;
    
    /**
     * A single instance is shared by the view flipper, the GL view and all 36 tiles. It is built
     * in the constructor and attached in onCreate.
     */
    View.OnTouchListener MyTouchListener ;
    
    /**
     * This is static, so the value is shared by every Live instance and outlives any single one.
     *
     * Static, so all Live instances share it.
     *
     * Static, so the value outlives any single Live instance.
     */
    private static boolean m_IsConnected = false;
    
	private static final int WIDTH = 0;
	private static final int HEIGHT = 1;
    
    ArrayList<android.R.integer> chMaskList;

    private GoogleApiClient client;
    /**
     * This second client is the one used: it is built at the end of onCreate, connected in onStart
     * and disconnected in onStop for the App Indexing API.
     */
    private GoogleApiClient client2;

    /**
     * Gallery of saved devices. onCreate fills it with one labelled thumbnail per device, and
     * tapping one reconnects to that device.
     */
    private CoverFlow m_CoverFlow;
    /**
     * Page changes call its showNext or showPrevious after the new mask is in place, which plays
     * the slide animations chosen in MoveNextView and MovewPreviousView.
     */
    private ViewFlipper m_ViewFlipper;
    
    /**
     * Portrait-only parts of the layout. When message 9 handles a turn to landscape it hides the
     * bottom bar, the margins and the week and time bars so the video fills the screen, and it
     * shows them again in portrait.
     */
    LinearLayout 	m_Bottom_2 ;
    LinearLayout 	m_Bottommagin ;
    /**
     * Semi-transparent landscape copies of the split buttons, wired in setLandSplitButtons. Each
     * one rebuilds the same layout as its portrait counterpart.
     */
    Button 			m_LandSplit1 ;
    Button 			m_LandSplit4 ;
    Button 			m_LandSplit9 ;
    Button 			m_LandSplit16 ;
    /**
     * The checked state and text colour of these two toggles are kept in step with m_osdToggle and
     * m_audioToggle by the portrait handlers, the landscape handlers and the tap that reveals the
     * landscape bar.
     */
    ToggleButton 	m_LandOSD ;		//land
    ToggleButton 	m_LandAudio ;
    Button 			m_LandPTZ ;	//land
    Button 			m_LandCapture ;	//land
    LinearLayout 	m_Topmagin ;
    LinearLayout 	m_layout1 ;
    /**
     * Filled in setupScreen with the device name and address from the intent's connectInfo.
     */
    TextView 		m_textViewDVRName ;
    TextView 		m_textViewIp ;
    LinearLayout 	m_layout2 ;
    LinearLayout 	m_layout3 ;
    LinearLayout 	m_layout4 ;
    /**
     * onConfigurationChanged flips its vertical gravity between top in portrait and bottom in
     * landscape.
     */
    LinearLayout 	m_timeLayout ;
    LinearLayout 	m_bottombtn ;
    LinearLayout 	m_middlebtn ;
    // Live Info area
    TextView 		camName ;
    /**
     * StartDrawImage copies date into this label. The OSD buttons hide or show it together with
     * camName.
     */
    TextView 		time ;
    
    /**
     * Latched on/off state for each alarm output and relay, flipped by the buttons from
     * setupAlarmButtons. Alarm i uses slot i. Relay r uses slot r + getMaxAlarm(), so relays sit
     * right after the model's alarm outputs.
     */
    boolean[] m_bAlarmflag = new boolean[32] ;  
    
    
    /////////////////////// iNewPage ///////////////////////
    //////////////////////// Land	///////////////////////
    boolean 		m_bLocktoggle = true ;
    /**
     * Row that receives the cover-flow gallery in onCreate.
     */
    LinearLayout 	m_MainLayout   ;
    /**
     * The whole video area. It is the drawing-cache source for multi-split captures, and it gets
     * the capture background while a capture is taken.
     */
    LinearLayout 	m_DisplayLayout ;
    /**
     * Hidden when message 9 handles a turn to landscape and shown again in portrait.
     */
    LinearLayout 	m_LinearLayout1 ;
    /**
     * Also hidden in landscape. setupScreen shows it only when the optional land extra holds 1,
     * and the portrait relayout always shows it.
     */
    LinearLayout 	m_LinearLayout2 ;
    /**
     * Toggles between a locked portrait orientation and sensor-driven orientation; see
     * setOrientLockButton.
     */
    Button 			m_OrientLock;
    
    
    /////////////////////// iToolBar ///////////////////////
    /////////////////////// ScreenBtn Layout //////////////////////
    Button 	m_btnSplit1 ;	
    Button 	m_btnSplit4 ;	
    Button 	m_btnSplit9 ;	
    Button 	m_btnSplit16 ;
    Button 	m_btnDivision ;
    Button 	m_btnOSD ;		
    Button 	m_btnAudio ;
    Button 	m_btnPtz ;	
    Button 	m_btnCapture ;	

    
    /////////////////////// Footer Layout ///////////////////////
    Button 	m_btnSearch ;	//search
    /**
     * Opens the alarm panel. Only as many alarm and relay buttons are enabled as the connected
     * model reports.
     */
    Button 	m_btnAlarm ;	//alarm
    Button 	m_btnDisconnect ; //disconnect
    
    // sub views
    View 	_optionBtnView = null;
    /**
     * Overlays stacked over the content view in onCreate. Each starts hidden and is toggled by its
     * own button or by the landscape tap.
     */
    View 	m_PtzView		= null;
    View	m_LandScapeBtnView = null;
    View 	m_AlarmView		= null;
    
    /**
     * Holds the cover flow of saved devices; picking an entry starts the reconnect branch of the
     * teardown.
     */
    View	m_VrListView	= null;
    Button 	m_vrListBtn ;
    
    /////////////////////// 분할 ////////////////////////
    LinearLayout.LayoutParams 	m_param ;
 


    
    /**
     * Time text of the latest frame. StartDrawImage writes it to the time label. CustomDialog uses
     * it as the default file name after turning ':' and '/' into '_', and saveFirstImage writes
     * nothing while it is null.
     */
    public String date;

    
    ////////////////////////// 접속 정보  //////////////////////////
    private boolean m_bConnectFail = false ;
    /**
     * Set by onConfigurationChanged so that the next message 9 relays out the screen instead of
     * drawing a frame. It is cleared once the relayout is done.
     */
    private boolean m_bOrienFlag = false ;
    /**
     * Once this is set, every message 9 is treated as a teardown step and no longer as a frame or
     * relayout.
     */
    private boolean m_bDisconnectFlag = false ;
    /**
     * Together with m_ReconnectInfo, sends the final teardown step to ForwaringActivity with the
     * picked device instead of to the device list.
     */
    private boolean m_bReconnect = false ;
    /**
     * Makes sure the final teardown step runs only once, even when more message 9 arrive after it.
     */
    private boolean m_bRealDisconnected = false ;
    /**
     * Sends the final teardown step to CalendarForSearch with the current device instead of to the
     * device list.
     */
    private boolean m_bSearchConnect = false ;
    /**
     * Latest result of GetNewHeaderFlag. It decides whether StartDrawImage applies the size-based
     * rule of setResNew or the code-based rule of setRes.
     */
    private boolean m_bNewHeader = false ;
    
    /**
     * Second-phase marker of the teardown: while it is false, the next disconnect message saves
     * the capture first. The connect-dialog cancel sets it early so that no capture is attempted.
     */
    boolean m_bEndCapture = false ;
    
    // 채널 선택 : 모두 0
    /**
     * Holds one entry per screen slot, 36 in all.
     *
     * The per-channel arrays hold 36 slots, indexed by zero-based channel 0..35.
     *
     * One entry per zero-based channel slot, set to 1 for a selected channel and 0 otherwise. The
     * array has 36 entries because four pages of nine cover slots 0 to 35, even though max_cam is
     * at most 32.
     *
     * One entry per screen in m_Screen. The same array is sent to ChangeChOptional and
     * setDualStreamMode.
     *
     * One entry per screen slot: 1 for slots in the current split, 0 otherwise. It is passed to
     * ChangeChOptional.
     */
    long[] _mask = new long[36] ;
    /**
     * Zero-based channel shown in the single split. It is the channel byte of every PTZ and preset
     * command and, plus one, the audio channel.
     */
    int m_nCh = 0 ;
    
    /**
     * Set at the end of saveFirstImage whether or not a bitmap was actually written.
     */
    boolean m_bCaptured = false ;
    
    /**
     * Sixteen alarm-output buttons and two relay buttons. Each keeps its own index in its view
     * tag, which its click handler reads back.
     */
    Button[] m_btnAlarms = new Button[16] ;
    Button[] m_btnRelays = new Button[2] ;
    
    /**
     * Last value passed to setFrameSkip, reported by isFrameSkipMode and reset to false by
     * setStartFrameSkip.
     */
    boolean m_bFrameSkip = false ;
    
    /**
     * Panel and overlay toggles shared by the portrait and landscape buttons. m_osdToggle starts
     * true because the camera and time labels start visible.
     */
    public boolean m_alarmToggle = false ;
    public boolean m_ptzToggle = false ;
    public boolean m_audioToggle = false ;
    public boolean m_osdToggle = true ;
    
    /**
     * This is the number of channels shown at once. MoveNextView handles 1, 4, 9 and 16.
     *
     * Screen split number
     *
     * Number of tiles in the current split: 1, 4, 9 or 16. The landscape PTZ and audio buttons act
     * only when it is 1.
     *
     * The current split size is 1, 4, 9 or 16, starting at 4.
     *
     * Channel count of the current layout. ChangeChOptional handles 1, 4, 9 and 16, and the
     * screenshot on disconnect happens only when this is 1. It starts at 4.
     *
     * This is the current split count: 1, 4, 9 or 16. Each split button returns early when the
     * count already matches. It starts at 4.
     *
     * Starts at 4 to match the 2x2 grid that setupScreen builds.
     */
    public int m_nDisp = 4 ;
    
    /**
     * Stream-quality button labelled High or Low. It is only offered for the single split when
     * isSupportDual is set, and StartDrawImage and ChangeChOptional show or hide it by those
     * rules.
     */
    Button _BtnOption ;
  
    /**
     * Device picked in the cover flow, read by the reconnect branch of message 9.
     */
    private ConnectInfo m_ReconnectInfo = null ;
    
    

    private Bitmap lastimage = null;

    /**
     * GL surface for the single split. It is moved into m_layout1 whenever the split becomes 1 and
     * hidden otherwise, and its renderer holds the zoom, the pan and the pending screenshot.
     */
    public MyGLSurfaceView m_glView ;
    
    
    
    /**
     * Indexed the same way as _mask. The nine-camera paging makes slots up to 35 visible, so all
     * 36 views must be set before the paging methods run.
     *
     * The 36 screen slots are shared by every split. Each handler moves them among the four
     * layouts.
     *
     * The 4 and 16 splits attach screens 0..31 only; the 9 split attaches all 36.
     *
     * Sized for up to 36 screens; _mask uses the same length.
     */
    public ImageView[] m_Screen = new ImageView[36] ;  //Max 36ch
    /** Bit Map handle */
    public Bitmap[] _bitmap = new Bitmap[36];
    
    public short m_nNetCam ;
    
    /**
     * True while the configuration is landscape. The tap on the single view toggles the landscape
     * button bar only then.
     */
    private boolean m_bLand = false ;


	
    /**
     * Text of the capture file-name box just before the latest edit. The TextWatcher restores it
     * when an edit is rejected.
     */
    private String m_BeforeStr = null ;
	
	
	final private int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
	
	/////////////////////////////////////////////
	//definitions for Handler
	public final byte HANDLER_STREAM_DISPLAY = 0x09;
	/**
	 * The handler in setupHandlerMessageEvent switches on these same values written in decimal.
	 * For example, case 9 is HANDLER_STREAM_DISPLAY, case 25 is CONNECT_LIVE_SUCCESS (0x19) and
	 * case 112 is CONNECT_FAILE_TIMEOUT (0x70).
	 */
	public final byte HANDLER_PING_CHECK = 0x0a;
	public final byte HANDLER_PING_CHECK_FAILED = 0x0b;
	public final byte HANDLER_PING_CHECK_SUCCESS = 0x0c;
	public final byte HANDLER_ON_LIVE_SITE_CONNECTED = 0x0d;
	

	public final byte FLAG_LIVE_SITE_CONNECT_CLICK = 0x0e;
	public final byte FLAG_LIVE_SITE_DISCONNECT_CLICK = 0x0f;
	public final byte FLAG_LIVE_SITE_CONNECTTED = 0x10;
	public final byte FLAG_LIVE_SITE_DISCONNECTTED = 0x11;
	public final byte FLAG_LIVE_TAB_CHANGE = 0x12;

	public final byte CONNECT_FAILED_ID_ERROR = 0x13;
	public final byte CONNECT_FAILED_PW_ERROR = 0x14;
	public final byte CONNECT_FAILED_NOUSER_ERROR = 0x15;
	public final byte CONNECT_FAILED_MAX_ERROR = 0x16;
	public final byte CONNECT_FAILED_STREAM_CONNECT_ERROR = 0x17;
	public final byte DVR_ARCHIVING = 0x18;
	
	public final byte CONNECT_LIVE_SUCCESS 	= 0x19;
	public final byte CONNECT_LIVE_FAILED	= 0x1a;
	public final byte CONNECT_LIVE_WRONG_MODEL	= 0x1b;
	public final byte CONNECT_FAILE_TIMEOUT = 0x70;
	public final byte OUT_OF_MEMORY	= 0x71;
	
	/**
	 * Reload value for m_nCount. resetCounter restores it, and checkCountTime counts down from it.
	 */
	private int m_nTimeout = 10;
	private int m_nCount = m_nTimeout;
	
	/**
	 * checkCountTime state. m_bUseTimeout gates the whole check, and m_bDoubleCheck marks the
	 * second countdown that starts from 6.
	 */
	private boolean m_bDoubleCheck = false;
	private boolean m_bUseTimeout = false;
	/**
	 * Makes the out-of-memory handling of message 113 run only once.
	 */
	private boolean m_bPrint_OutOfMemory_Message = false;
	/**
	 * True while a split change or page flip is rearranging the tiles. StartDrawImage draws
	 * nothing while it is set, and getChangeCam exposes it.
	 */
	private boolean m_bChangeCam = false;
	
	/////////////////////////////////////////////
	

	
	/////////////////////PTZ//////////////////
	// ptz buttons
	// PTZ 좌표 이동 버튼 - 8개, 줌 인/아웃 - 2개, 프리셋지점 이동 - 3개
	/*
	 * 0 1 2
	 * 3 4 5
	 * 6 7 8
	 * */
	ImageButton m_PtzButton_TL = null;
	/**
	 * Directional buttons follow the 3x3 grid in the comment above. The centre button C and the
	 * centre-zoom button ZC get a fully transparent background and no listener.
	 */
	ImageButton m_PtzButton_T = null;
	ImageButton m_PtzButton_TR = null;
	ImageButton m_PtzButton_L = null;
	ImageButton m_PtzButton_C = null;
	ImageButton m_PtzButton_R = null;
	ImageButton m_PtzButton_BL = null;
	ImageButton m_PtzButton_B = null;
	ImageButton m_PtzButton_BR = null;
	ImageButton m_PtzButton_ZI = null;
	ImageButton m_PtzButton_ZC = null;
	ImageButton m_PtzButton_ZO = null;
	
	/**
	 * Presets 1 to 3. A press calls GotoPreset with the button's number.
	 */
	ImageButton[] m_PresetButton = new ImageButton[3];
	

	//연결 끊김 확인 필드
	private int m_nPingFailedCnt = 0;
	/**
	 * Log tag for the touch, drag and zoom traces.
	 */
	private static final String TAG = "Touch";
	/**
	 * One toast reused for capture results, so repeated saves update the same message.
	 */
	private Toast m_t = null;
	

    /**
     * Per-channel frame data for up to 32 channels: a resolution code and the frame width and
     * height. They are read by StartDrawImage, setYUVData, setTouch and the split handlers.
     */
    public int[] m_res = new int[32];
    public int[] m_nWidth = new int[32];
    public int[] m_nHeight = new int[32];

    /**
     * Command connection. It is null before connecting and after DisconnectAll, so nearly every
     * control checks it first.
     */
    private netcmd m_CmdThread = null;
    
    // ping chk timer
    public Timer m_PingTimer = new Timer(true);
	
	/**
	 * Touch modes of MyTouchListener. SCROLL covers a swipe or a tap, DRAG a pan of the zoomed GL
	 * view, and ZOOM a two-finger pinch.
	 */
	static final int NONE = 0;
	
	static final int DRAG = 1;
	
	static final int ZOOM = 2;
	
	static final int SCROLL = 3;

	/**
	 * Exit-delay row loaded by setDB_Delay; setupScreen turns its index into EXIT_DELAY.
	 */
	DelayVO m_VoD ;

    /**
     * Receives every event on the UI thread. setupHandlerMessageEvent builds it before setupScreen
     * and the connection start.
     */
    public Handler m_handler ;
    


    
    /**
     * Guards DisconnectAll against re-entry. Nothing clears it, so each activity instance
     * disconnects only once.
     */
    private boolean m_bNowDisconnectiong = false;
    
    // Live Screen area
    public int max_cam = 32 ;
	/**
	 * These matrices are used only by matrixTurning and initZoom. The GL view zooms and pans
	 * through its renderer instead.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
    private Matrix savedMatrix2 = new Matrix() ;
    
	/**
	 * Current touch mode, one of NONE, DRAG, ZOOM or SCROLL.
	 */
	int mode = NONE;
	
	/**
	 * Exit countdown length, set in setupScreen from the stored delay index. A value of 5 also
	 * keeps onCreate from starting PauseTimer.
	 */
	private int EXIT_DELAY = 0 ;
	
	/**
	 * Pan state in normalised units, where the GL view spans -1..1 on each axis with y pointing
	 * up. startDrag is the finger-down point, endDrag the pan being applied, and center the pan
	 * kept after the last drag.
	 */
	PointF startDrag = new PointF();
	PointF endDrag = new PointF();
	PointF center = new PointF();
	PointF midZoom = new PointF();
	/**
	 * Finger spacing in pixels when the second finger went down; pinch ratios are measured against
	 * it.
	 */
	float oldDist = 1f;
	
	/**
	 * True between onPause and onResume; see getPauseStatus.
	 */
	private boolean m_bPause = false;
	/**
	 * Exit state: -1 at start, 0 after onResume, 2 after onPause and 1 once leaving on purpose.
	 * Only 2 lets PauseTimer count down, and only 0 makes onPause move the task to the back.
	 */
	private int m_nExit = -1;
	
	/**
	 * Scale that fits the background drawable to the view on each axis, recomputed in
	 * matrixTurning.
	 */
	float fDefaultScaleX = 1.0f;
	float fDefaultScaleY = 1.0f;
	
	/**
	 * Touch lockout counter; -1 or 0 means controls are free. setTouchDelay loads 4, and
	 * DelayTimer takes one off every 500 ms.
	 */
	private int m_nTouchDelay = -1;
	
	/**
	 * Daemon timer, because Timer(true) runs its thread as a daemon. DisconnectAll cancels it and
	 * sets the field to null.
	 */
	public Timer m_DelayTimer = new Timer(true);
	
	
	/**
	 * Pinch zoom state. mOldScale is the scale when the second finger went down, and mZoomScale is
	 * the live scale, kept between 1 and 8.
	 */
	private float mOldScale = 0.0f ;
	private float mZoomScale = 1.0f ;
	
	/**
	 * Remaining PauseTimer ticks, about one per second, before a paused screen disconnects itself.
	 * onResume refills it from EXIT_DELAY.
	 */
	private int m_nPauseDelay = EXIT_DELAY;
	
	/**
	 * Scheduled by PauseTimer only when EXIT_DELAY is not 5. DisconnectAll and the
	 * connection-failure dialog cancel it.
	 */
	public Timer m_PauseTimer = new Timer(true);

    
	
	/**
	 * X position of the latest finger-down, used to tell a swipe from a tap.
	 */
	private int m_nPreTouchPosX = 0 ;
	
	
	
	/**
	 * Last size or resolution code seen for each channel. StartDrawImage compares against it to
	 * notice a stream change in the single split.
	 */
	private int[] _prevRes = new int[32];
	private int[] _prevWidth = new int[32];
	private int[] _prevHeight = new int[32];
	
	

	/**
	 * Stream choice: 0 means high quality and 1 low. tempValue holds the pending pick while the
	 * quality dialog is open.
	 */
	private int selectedList = 1 ;
	private int tempValue = 1 ;
	
	/**
	 * Set when the device offers two streams. Without it the quality button stays hidden.
	 */
	public boolean isSupportDual = false ;


	/**
	 * Only builds the shared touch listener. The listener reads the fields at touch time, so
	 * nothing here depends on onCreate having run yet.
	 */
	public Live() {
		// Handles swipe between channels, drag of a zoomed view and pinch zoom on the single view
		MyTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Finds which tile was touched. The GL view and the flipper match no tile, so
				// touchedIndex stays 0 for them.
				int touchedIndex = 0;
				for (int n = 0; n < 36; n++) {
					if (m_Screen[n].equals(view)) {
						touchedIndex = n;
						break;
					}
				}
				// A touch that starts within 5 pixels of a tile's outer edge returns false here,
				// so none of the gesture is consumed.
				if (!isScrollPoint(touchedIndex + 1, event.getX())) {
					return false;
				}

				ImageView imageView = null;
				MyGLSurfaceView glView;
				float halfWidth;
				float halfHeight;
				// In the single split the view must be the GL view; a touch on the flipper fails
				// the cast and is ignored. halfWidth and halfHeight turn pixel positions into the
				// -1..1 units the renderer uses for panning.
				if (m_nDisp == 1) {
					try {
						glView = (MyGLSurfaceView) view;
						halfWidth = m_glView.getWidth() / 2.0f;
						halfHeight = m_glView.getHeight() / 2.0f;
					} catch (Exception e) {
						Log.d(TAG, "mode=GLViewError");
						return false;
					}
				} else {
					try {
						imageView = (ImageView) view;
						// Multi-split tiles never pan or zoom, so these values only give the
						// locals something to hold.
						halfWidth = 10.0f;
						halfHeight = 10.0f;
						glView = null;
					} catch (Exception e) {
						Log.d(TAG, "mode=ImageViewError");
						return false;
					}
				}

				// ACTION_MASK strips the pointer index, so a second finger going down or up
				// arrives as ACTION_POINTER_DOWN or ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					m_nPreTouchPosX = (int) event.getX();
					if (m_nDisp != 1) {
						mode = SCROLL;
						break;
					}
					// isZoomStatus also sets mode to SCROLL when the view is at 1x, so an unzoomed
					// single view pages instead of panning.
					if (!isZoomStatus(glView)) {
						mode = SCROLL;
						Log.d(TAG, "mode=SCROLL");
						break;
					}
					// Finger-down point in normalised units, with y flipped so that up is
					// positive.
					startDrag.x = event.getX() - halfWidth;
					startDrag.y = halfHeight - event.getY();
					Log.d(TAG, "mode=DRAG");
					mode = DRAG;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// A swipe has to move more than 10 pixels. Moving left shows the next channel
					// or page, and moving right shows the previous one. Example: down at x=300 and
					// up at x=250 gives 250+10 < 300, so MoveNextView runs.
					if (mode == SCROLL) {
						if (imageView != null) {
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						int curX = (int) event.getX();
						if (curX + 10 < m_nPreTouchPosX) {
							int ch;
							// In a multi split the page is worked out from the touched tile's
							// index; in the single split from m_nCh.
							if (m_nDisp != 1) {
								ch = 0;
								for (int n = 0; n < 36; n++) {
									if (view.equals(m_Screen[n])) {
										ch = n;
										break;
									}
								}
							} else {
								ch = m_nCh;
							}
							MoveNextView(ch);
						} else if (curX - 10 > m_nPreTouchPosX) {
							int ch;
							if (m_nDisp != 1) {
								ch = 0;
								for (int n = 0; n < 36; n++) {
									if (view.equals(m_Screen[n])) {
										ch = n;
										break;
									}
								}
							} else {
								ch = m_nCh;
							}
							MovewPreviousView(ch);
						} else if (m_nDisp == 1) {
							// a tap toggles the landscape buttons (or closes the PTZ panel)
							if (m_bLand && m_LandScapeBtnView != null) {
								// While the bar is hidden, a tap first closes an open PTZ panel.
								// Only a tap with no panel open shows the bar, with its OSD and
								// audio toggles synced to the current state.
								if (m_LandScapeBtnView.getVisibility() == View.GONE) {
									if (m_PtzView.getVisibility() == View.VISIBLE) {
										m_ptzToggle = false;
										m_PtzView.setVisibility(View.GONE);
										_BtnOption.setVisibility(View.VISIBLE);
										m_btnPtz.setBackgroundResource(R.drawable.preset);
									} else {
										m_LandScapeBtnView.setVisibility(View.VISIBLE);
										_BtnOption.setVisibility(View.GONE);
										if (m_osdToggle) {
											m_LandOSD.setChecked(true);
											m_LandOSD.setTextColor(Color.GREEN);
										} else {
											m_LandOSD.setChecked(false);
											m_LandOSD.setTextColor(Color.WHITE);
										}
										if (m_audioToggle) {
											m_LandAudio.setChecked(true);
											m_LandAudio.setTextColor(Color.GREEN);
										} else {
											m_LandAudio.setChecked(false);
											m_LandAudio.setTextColor(Color.WHITE);
										}
									}
								} else {
									m_LandScapeBtnView.setVisibility(View.GONE);
									_BtnOption.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// A tap on a tile in a multi split makes that tile's channel the
							// single split.
							setTouch(view);
						}
						m_nPreTouchPosX = curX;
						// Returning false leaves the event unconsumed once a swipe or tap has been
						// handled.
						return false;
					}
					if (mode == DRAG) {
						// The pan reached in this drag becomes the base for the next drag.
						center.x = endDrag.x;
						center.y = endDrag.y;
						mode = NONE;
						break;
					}
					mode = NONE;
					Log.d(TAG, "AU : mode=NONE");
					break;

				case MotionEvent.ACTION_MOVE:
					if (m_nDisp != 1) {
						mode = SCROLL;
						break;
					}
					if (mode == DRAG) {
						// The finger's offset from its down point is converted to view units and
						// added to the kept pan. limit keeps the visible window inside the image:
						// at 2x it is 1 - 1/2 = 0.5, so the pan stays within ±0.5 on each axis.
						float dx = event.getX() - halfWidth - startDrag.x;
						float dy = halfHeight - event.getY() - startDrag.y;
						float limit = 1.0f - 1.0f / mZoomScale;
						endDrag.x = center.x + dx / halfWidth;
						endDrag.y = center.y + dy / halfHeight;
						// keep the translation inside the zoomed image
						if (endDrag.x < -limit) {
							endDrag.x = -limit;
						} else if (endDrag.x > limit) {
							endDrag.x = limit;
						}
						if (endDrag.y < -limit) {
							endDrag.y = -limit;
						} else if (endDrag.y > limit) {
							endDrag.y = limit;
						}
						Log.d("DRAG", "limit=" + limit + ", endX=" + endDrag.x + ", endY=" + endDrag.y
								+ ", centerX=" + center.x + ", centerY=" + center.y);
						if (m_glView != null) {
							m_glView.getyRenderer().setTranslate(endDrag.x, endDrag.y);
						}
						break;
					}
					if (mode == ZOOM) {
						float newDist = spacing(event);
						// Spacings of 10 pixels or less are skipped, which keeps the ratio away
						// from near-zero distances.
						if (newDist > 10.0f) {
							// Spreading adds the growth to the old scale, and pinching multiplies
							// the old scale by the ratio. Example with an old scale of 2: spacing
							// 100 -> 150 gives 2 + 1.5 - 1 = 2.5, and spacing 100 -> 50 gives 2 -
							// 0.5*2 = 1.
							float ratio = newDist / oldDist;
							if (ratio >= 1.0f) {
								mZoomScale = mOldScale + ratio - 1.0f;
							} else {
								mZoomScale = mOldScale - (1.0f - ratio) * mOldScale;
							}
							Log.d(TAG, "ZOOM=" + mZoomScale + ", Old=" + mOldScale + ", newDist="
									+ newDist + ", oldDist=" + oldDist + ", DIFF=" + ratio);
							// scale is kept between 1x and 8x
							if (mZoomScale <= 8.0f && 1.0f <= mZoomScale) {
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (1.0f > mZoomScale) {
								mZoomScale = 1.0f;
								center.y = 0.0f;
								center.x = 0.0f;
								glView.getyRenderer().setTranslate(0.0f, 0.0f);
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (8.0f < mZoomScale) {
								mZoomScale = 8.0f;
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							}
							// After a scale change the kept pan is clamped to the new limit, so
							// zooming out never leaves the view past the image edge.
							if (1.0f != mZoomScale) {
								float limit = 1.0f - 1.0f / mZoomScale;
								endDrag.x = center.x;
								endDrag.y = center.y;
								if (endDrag.x < -limit) {
									endDrag.x = -limit;
								} else if (endDrag.x > limit) {
									endDrag.x = limit;
								}
								if (endDrag.y < -limit) {
									endDrag.y = -limit;
								} else if (endDrag.y > limit) {
									endDrag.y = limit;
								}
								glView.getyRenderer().setTranslate(endDrag.x, endDrag.y);
							}
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					if (m_nDisp != 1) {
						mode = SCROLL;
						break;
					}
					// Zoom starts only when the two fingers are more than 10 pixels apart. The
					// scale then grows from the current zoom, or from 1 when the view is not
					// zoomed.
					oldDist = spacing(event);
					if (oldDist > 10.0f) {
						midPoint(midZoom, event);
						mode = ZOOM;
						if (mZoomScale > 1.0f) {
							mOldScale = mZoomScale;
						} else {
							mOldScale = 1.0f;
						}
						Log.d(TAG, "mode=ZOOM");
					}
					break;

				default:
					break;
				}
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RecycleUtils.checkUsedMemory("Live.onDestroy1()");

		// Below API level 8 the package is restarted in one call. Otherwise each running-process
		// entry has its importance field set to 500, the platform's empty-process level, and
		// restartPackage is called once per entry.
		if(Build.VERSION.SDK_INT < 8){
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			String packageName = getPackageName();
			activityManager.restartPackage(packageName);
		}else{
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			String packageName = getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				appProcess.importance = 500;
				activityManager.restartPackage(packageName);
			}
		}

		// The views and bitmaps go through RecycleUtils before the command thread and context
		// references are dropped.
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
		for(int i=0;i<36;i++)
			RecycleUtils.recursiveRecycle(m_Screen[i]);
		RecycleUtils.recursiveRecycle(m_glView);

		m_CmdThread = null;
		m_Context = null;

		RecycleUtils.checkUsedMemory("Live.onDestroy2()");

	}

	/**
	 * Sends a ping every 4 s after a 1 s wait. Each call schedules one more task on m_PingTimer,
	 * and messages 25 and 10 both call it. The thread is copied into a local first, so the null
	 * check and the call see the same object even if DisconnectAll clears the field meanwhile.
	 */
	private void pingTimer() {
		m_PingTimer.schedule(new TimerTask() {
			public void run() {
				netcmd cmd = m_CmdThread;
				if (cmd != null)
					cmd.Cmd_Ping_Check();
			}
		}, 1000, 4000);
	}

	/**
	 * Counts m_nTouchDelay down by one every 500 ms after a 2 s start, stopping at -1. With the 4
	 * from setTouchDelay, controls stay locked for about 2 s once the timer is running.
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
	 * Ticks about once a second on the timer thread. While the activity is paused (m_nExit 2) it
	 * counts m_nPauseDelay down, and at zero it disconnects, closes the database and finishes.
	 * With a stored delay of 60 the session survives about 60 s in the background; with 0 it ends
	 * on the first tick after the pause.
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

	/**
	 * Starts the roughly 2-second lockout that isTouchDelay checks. Swipes, split buttons and
	 * capture all use it to drop repeated presses.
	 */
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
	 * then marks the disconnect and leaves through sendEmptyFrameMessage.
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
			sendEmptyFrameMessage();
			m_IsConnected = false;
			return true;
		// Volume keys change the music stream volume with the system UI shown and are consumed
		// here.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which the platform enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live);
		m_bPrint_OutOfMemory_Message = false;
		{
			{
				{
					// Starts locked to portrait, which matches the initial true of m_bLocktoggle.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					// Each overlay is added full-screen on top of the layout, so later ones draw
					// above earlier ones. Every overlay except the option-button view starts
					// hidden.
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

					// The mask is reset here to the four-channel default, which setupScreen sends
					// with the first ChangeChOptional.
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

					// The database has to be open before getConnectInfoList runs below.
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

					// Builds one thumbnail per saved device: its saved capture labelled with its
					// name, or the list icon with the name when none exists.
					ArrayList<ConnectInfo> dataArray2 = getConnectInfoList();
					ArrayList<Bitmap> data2 = new ArrayList<Bitmap>();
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
					// reconnection. Both flags are set before sendEmptyFrameMessage so that the teardown reconnects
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

							Live.this.sendEmptyFrameMessage();
						}
					});

					setPTZButtons();
					setDisconnectButton();
					setupPresetButtons();
					setupAlarmButtons();

					// Weight 1 with fill-parent sizing lets the cover flow take the whole row.
					m_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1);
					m_MainLayout = (LinearLayout) findViewById(R.id.coverFlowImage);
					m_CoverFlow.setLayoutParams(m_param);
					m_MainLayout.addView(m_CoverFlow);

					m_layout1 = (LinearLayout) findViewById(R.id.Line_1);
					m_layout2 = (LinearLayout) findViewById(R.id.Line_2);
					m_layout3 = (LinearLayout) findViewById(R.id.Line_3);
					m_layout4 = (LinearLayout) findViewById(R.id.Line_4);

					// The same weight on the four rows splits the video area's height evenly among
					// the visible rows.
					m_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1);
					m_layout1.setLayoutParams(m_param);
					m_layout2.setLayoutParams(m_param);
					m_layout3.setLayoutParams(m_param);
					m_layout4.setLayoutParams(m_param);

					// The GL view starts hidden because the first split is 4.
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

					// Every tile starts hidden with stretch scaling; setupScreen then shows the
					// first four.
					for (int i = 0; i < 36; i++) {
						m_Screen[i].setOnTouchListener(MyTouchListener);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
						m_Screen[i].setVisibility(View.GONE);
					}

					// The split buttons have to exist before setupScreen, which sets their
					// backgrounds.
					setupAlarmButton();
					setupPTZButton();
					setupOSDButton();
					setupAudioButton();
					setupCaptureButton();
					setupSplitButtons();

					setupHandlerMessageEvent();
					// Has to run before the connect block below. It reads the intent's connectInfo
					// into m_ClickedConnectInfo, and it loads EXIT_DELAY, which the timer set-up
					// below tests.
					setupScreen();

					// Without a device from the intent no dialog is shown and no command thread is
					// created.
					if (m_ClickedConnectInfo != null) {
						// command
						m_ConnectDialog = ProgressDialog.show(this, getAppTitleName(), "Now connecting.", true, true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									// Cancelling the progress dialog tears the session down at
									// once and returns to the device list. m_bEndCapture is set so
									// that no capture is attempted.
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
						// netcmd is built from the device address, the command and stream ports
						// and the login, and is started with Runable(true).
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
					// Rescaling starts off. Each split change sets it again: true for the multi
					// splits and false for the single one.
					m_CmdThread.setRescale(false);

					Log.d("HOSGA", "EXIT_DELAY=" + EXIT_DELAY);
					// The lockout timer always runs. The exit countdown is left out when the
					// stored delay index was 5.
					DelayTimer();
					if (EXIT_DELAY != 5)
						PauseTimer();

					setStartFrameSkip();


					RecycleUtils.checkUsedMemory("Live.onCreate()");

				}
			}
		}

		// Client for the App Indexing API, connected in onStart and released in onStop.
		client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	/**
	 * Advances to the next channel or page. A split pages only when the recorder has more cameras
	 * than that split has tiles; for example, 8 cameras page in the 1 and 4 splits but not in the
	 * 9 or 16 split. The flip helper for the split rewrites _mask and the tile visibility before
	 * the flipper slides.
	 */
	private void MoveNextView(int nDir) {
		if (isTouchDelay())
			return;
		setTouchDelay();
		// Paging always drops any pinch zoom first.
		initZoom();
		if (m_nDisp == 1 && max_cam > 1) {
			// Set before the helper runs, so no frame is drawn into tiles that are being swapped.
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
		// Clears the old tiles and the GL frame data before the flipper animates to the new
		// content.
		initScreenRecycle();

		m_ViewFlipper.showNext();
		m_bChangeCam = false;
	}

	// ==============================================================================================
	// Touch --> ViewFlipper
	// ==============================================================================================

	private void MovewPreviousView(int ch) {
		// Mirror of MoveNextView with the slide going the other way. The 16 split has only two
		// pages, so flip16 serves both directions.
		if (isTouchDelay())
			return;
		else
			setTouchDelay();

		initZoom();

		if (m_nDisp == 1 && max_cam > 1) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			// Steps back one channel, wrapping from the first camera to the last.
			prevNextFlip(ch);
		} else if (m_nDisp == 4 && max_cam > 4) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			prevFlip4(ch);
		} else if (m_nDisp == 9 && max_cam > 9) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			prevFlip9(ch);
		} else if (m_nDisp == 16 && max_cam > 16) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			flip16(ch);
		} else {
			return;
		}

		initScreenRecycle();

		m_ViewFlipper.showPrevious();

		m_bChangeCam = false;
	}

	public boolean getChangeCam() {
		return m_bChangeCam;
	}

	// ==============================================================================================
	// Touch --> ZoomIn/ZoomOut
	// ==============================================================================================

	private Boolean isScrollPoint(int channel, float startposition) {
		// channel is one-based. A touch is refused when it starts within 5 pixels of the tile's
		// outer screen edge: the left edge for a left-column tile, the right edge for a
		// right-column tile, and both edges of the GL view in the single split. Example: in the 4
		// split, channel 2 is in the right column, so x > width - 5 is refused. Any other split
		// value refuses every touch.
		float img_width = m_Screen[channel - 1].getWidth();

		float container_width = m_glView.getWidth();

		if (m_nDisp == 1) {
			if (startposition > container_width - 5)
				return false;
			if (startposition < 5)
				return false;
		} else if (m_nDisp == 4) {
			if (channel % 2 == 0) {
				if (startposition > img_width - 5)
					return false;
			} else {
				if (startposition < 5)
					return false;
			}
		} else if (m_nDisp == 9) {
			if (channel == 1 || channel == 4 || channel == 7 || channel == 10 || channel == 13 || channel == 16
					|| channel == 19 || channel == 22 || channel == 25 || channel == 28 || channel == 31 || channel == 34) {
				if (startposition < 5)
					return false;
			} else if (channel == 3 || channel == 6 || channel == 9 || channel == 12 || channel == 15 || channel == 18
					|| channel == 21 || channel == 24 || channel == 27 || channel == 30 || channel == 33 || channel == 36) {
				if (startposition > img_width - 5)
					return false;
			}
		} else if (m_nDisp == 16) {
			if (channel == 1 || channel == 5 || channel == 9 || channel == 13 || channel == 17 || channel == 21
					|| channel == 25 || channel == 29) {
				if (startposition < 5)
					return false;
			} else if (channel % 4 == 0) {
				if (startposition > img_width - 5)
					return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Reports whether the GL view is zoomed past 1x. When it is not, the method also sets mode to
	 * SCROLL (3) as a side effect.
	 */
	private Boolean isZoomStatus(MyGLSurfaceView iv) {
		Log.d("Touch", "call isZoomStatus");
		if (iv == null)
			return false;

		if (mZoomScale <= 1.0f) {
			mode = 3;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Pixel distance between the first two pointers, so the event must carry at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of the two pointers in the GL view's -1..1 units, with y pointing up.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x, y;
		float fwidth, fheight;

		fwidth = (float) (m_glView.getWidth() / 2.0f);
		fheight = (float) (m_glView.getHeight() / 2.0f);

		x = (((event.getX(0) - fwidth) / fwidth) + ((event.getX(1) - fwidth) / fwidth)) / 2;
		y = (((fheight - event.getY(0)) / fheight) + ((fheight - event.getY(1)) / fheight)) / 2;
		point.set(x, y);
	}

	/**
	 * Clamps an image matrix so the picture fills the view or is centred in it. Translations are
	 * limited so that no gap shows at an edge, a scale above 10 reverts to the last accepted
	 * matrix, and any axis where the image is smaller than the view is centred. The result is kept
	 * in savedMatrix2 as the next revert point.
	 */
	private void matrixTurning(Matrix matrix, MyGLSurfaceView i) {
		if (i == null)
			return;

		// 行列から値を取得する
		float values[] = new float[9];
		matrix.getValues(values);

		float bfvalues[] = new float[9];
		savedMatrix2.getValues(bfvalues);

		// 画像表示エリアを取得する
		int container_width = i.getWidth();
		int container_height = i.getHeight();

		// The image size comes from the view's background drawable; without a background nothing
		// is changed.
		Drawable d = i.getBackground();
		if (d == null)
			return;

		int img_width = d.getIntrinsicWidth();
		int img_height = d.getIntrinsicHeight();

		// Fit scale per axis. When it changes, the matrix scale on that axis is reset to it.
		if (fDefaultScaleX != container_width / (float) img_width) {
			fDefaultScaleX = container_width / (float) img_width;
			values[Matrix.MSCALE_X] = (float) fDefaultScaleX;
		}
		if (fDefaultScaleY != container_height / (float) img_height) {
			fDefaultScaleY = container_height / (float) img_height;
			values[Matrix.MSCALE_Y] = (float) fDefaultScaleY;
		}

		// サイズを取得する
		int scaled_width = (int) (img_width * values[Matrix.MSCALE_X]);
		int scaled_height = (int) (img_height * values[Matrix.MSCALE_Y]);

		// The image may not move further left or up than container size minus scaled size, nor
		// past 0, so it covers the view on that axis.
		float tmp_w = values[Matrix.MTRANS_X], tmp_Range_w = container_width - scaled_width;

		if (tmp_w < tmp_Range_w) {
			values[Matrix.MTRANS_X] = (float) (container_width - scaled_width);
		}

		float tmp_h = values[Matrix.MTRANS_Y], tmp_Range_h = container_height - scaled_height;

		if (tmp_h < tmp_Range_h) {
			values[Matrix.MTRANS_Y] = (float) (container_height - scaled_height);
		}

		if (values[Matrix.MTRANS_X] > 0) {
			values[Matrix.MTRANS_X] = 0;
		}
		if (values[Matrix.MTRANS_Y] > 0) {
			values[Matrix.MTRANS_Y] = 0;
		}
		// Scales above 10 restore the scale and translation of the last accepted matrix.
		if (values[Matrix.MSCALE_X] > 10 || values[Matrix.MSCALE_Y] > 10) {
			values[Matrix.MSCALE_X] = bfvalues[Matrix.MSCALE_X];
			values[Matrix.MSCALE_Y] = bfvalues[Matrix.MSCALE_Y];
			values[Matrix.MTRANS_X] = bfvalues[Matrix.MTRANS_X];
			values[Matrix.MTRANS_Y] = bfvalues[Matrix.MTRANS_Y];
		}

		// When the image is larger than the view and has shrunk below the view on both axes, it is
		// refitted by its longer side. The scale is then capped so that neither side exceeds the
		// view.
		if (!(img_width <= container_width && img_height <= container_height) && fDefaultScaleX >= 1 && fDefaultScaleY >= 1) {
			if (scaled_width < container_width && scaled_height < container_height) {

				int Vertical = img_width < img_height ? 1 : 0;
				float scale = 1;

				if (Vertical == 0) {
					scale = container_width / (float) img_width;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}

				if (Vertical == 1) {
					scale = container_height / (float) img_height;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}

				int new_size_width = (int) (img_width * values[Matrix.MSCALE_X]);
				int new_size_height = (int) (img_height * values[Matrix.MSCALE_Y]);

				if (new_size_width > container_width) {
					scale = container_width / (float) img_width;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}
				if (new_size_height > container_height) {
					scale = container_height / (float) img_height;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}
			}
		} else {
			// Otherwise the scale is never allowed below the fit scale.
			if (values[Matrix.MSCALE_X] < fDefaultScaleX) {
				values[Matrix.MSCALE_X] = (float) fDefaultScaleX;
			}
			if (values[Matrix.MSCALE_Y] < fDefaultScaleY) {
				values[Matrix.MSCALE_Y] = (float) fDefaultScaleY;
			}
		}

		int new_size_width = (int) (img_width * values[Matrix.MSCALE_X]);
		int new_size_height = (int) (img_height * values[Matrix.MSCALE_Y]);

		// Centres any axis on which the scaled image is narrower or shorter than the view.
		if (new_size_width < container_width) {
			values[Matrix.MTRANS_X] = (float) ((container_width / 2.0f) - (new_size_width / 2.0f));
		}
		if (new_size_height < container_height) {
			values[Matrix.MTRANS_Y] = (float) ((container_height / 2.0f) - (new_size_height / 2.0f));
		}

		matrix.setValues(values);

		savedMatrix2.set(matrix);
	}

	/**
	 * Resets both zoom systems. The scale and translate entries of the three matrices become 0,
	 * every tile goes back to FIT_XY, and the GL renderer returns to 1x with no pan and cleared
	 * drag points.
	 */
	private void initZoom() {
		Log.d("Touch", "call initZoom");

		float values[] = new float[9];
		matrix.getValues(values);

		values[Matrix.MSCALE_X] = 0;
		values[Matrix.MSCALE_Y] = 0;
		values[Matrix.MTRANS_X] = 0;
		values[Matrix.MTRANS_Y] = 0;

		matrix.setValues(values);
		savedMatrix.setValues(values);
		savedMatrix2.setValues(values);

		savedMatrix.set(matrix);
		savedMatrix2.set(matrix);

		for (int i=0;i<36; i++) {
			m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}

		if (m_glView != null) {
			m_glView.getyRenderer().setScale(1.0f, 1.0f);
			m_glView.getyRenderer().setTranslate(0.0f, 0.0f);
			mZoomScale = 1.0f;
			startDrag.x = startDrag.y = endDrag.x = endDrag.y = center.x = center.y = 0.0f;
		}
	}

	/**
	 * Turns a tapped tile into the single split. m_nCh becomes the tile's index, the mask selects
	 * only that channel, the GL view moves into the first row, and frame skip is set from the
	 * channel's width. Views that are not tiles are ignored.
	 */
	public void setTouch(View v) {
		if (m_CmdThread == null)
			return;
		
		boolean flag = true;
		for (int i=0;i<36; i++) {
			if (m_Screen[i].equals(v)) {
				flag = false;
				break;
			}
		}

		if (flag)
			return;
		
		// The rows are emptied before the GL view is added to row one, so no tile stays attached
		// in the single split.
		m_layout1.removeAllViews();
		m_layout2.removeAllViews();
		m_layout3.removeAllViews();
		m_layout4.removeAllViews();

		initZoom();
		m_CmdThread.setRescale(false);
		
		for (int i=0;i<36; i++) {
			if (m_Screen[i].equals(v)) {
				m_nCh = i;
				break;
			}
		}
		camName.setText("Cam" + (m_nCh + 1));

		if (m_CmdThread != null) {
			m_nDisp = 1;
			// The single split always starts on the low-quality stream, which matches selectedList
			// 1.
			_BtnOption.setText("Low");
			
			selectedList = 1;
			for (int i = 0; i < 36; i++) {
				_mask[i] = 0;
			}
			_mask[m_nCh] = 1;

			ChangeChOptional(_mask);

			if (m_glView != null) {
				m_layout1.addView(m_glView);
				m_glView.setVisibility(View.VISIBLE);
			}

			m_layout1.setVisibility(View.VISIBLE);
			m_layout2.setVisibility(View.GONE);
			m_layout3.setVisibility(View.GONE);
			m_layout4.setVisibility(View.GONE);
			m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
			m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
			m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
			m_btnSplit16.setBackgroundResource(R.drawable.split16selector);
			if (m_LandScapeBtnView != null)
				m_LandScapeBtnView.setVisibility(View.GONE);
					
			// A channel wider than 2000 pixels turns frame skipping on; see setResNew.
			setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);
		}
	}
	
    /**
     * Describes this screen as a completed view action for the App Indexing API; onStart and
     * onStop report it.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
            .setName("Live Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
            .build();
        return new Action.Builder(Action.TYPE_VIEW)
            .setObject(object)
            .setActionStatus(Action.STATUS_TYPE_COMPLETED)
            .build();
    }

    /**
     * Connects the indexing client and starts the view action; onStop ends both.
     */
    @Override
    public void onStart() {
        super.onStart();
        client2.connect();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }
    
    /**
     * Maps a per-channel resolution code to the frame-skip setting. Codes 8, 9, 24–28, 50, 53 and
     * 63–83 turn skipping on, and the other listed codes turn it off. A code that is not listed,
     * such as 0, 7 or anything above 83, leaves the current setting unchanged.
     */
    private void setRes(int val) {
	    switch (val) {
	    	case 1:
	    		setFrameSkip(false); break;
	    	case 2:
	    		setFrameSkip(false); break;
	    	case 3:
	    		setFrameSkip(false); break;
	    	case 4:
	    		setFrameSkip(false); break;
	    	case 5:
	    		setFrameSkip(false); break;
	    	case 6:
			    setFrameSkip(false); break;
	    	case 8:
	    		setFrameSkip(true); break;
	    	case 9:
	    		setFrameSkip(true); break;
	    	case 10:
	    		setFrameSkip(false); break;
	    	case 11:
	    		setFrameSkip(false); break;
	    	case 12:
	    		setFrameSkip(false); break;
	    	case 13:
	    		setFrameSkip(false); break;
	    	case 14:
	    		setFrameSkip(false); break;
	    	case 15:
	    		setFrameSkip(false); break;
	    	case 16:
	    		setFrameSkip(false); break;
	    	case 17:
			    setFrameSkip(false); break;
	    	case 18:
	    		setFrameSkip(false); break;
	    	case 19:
	    		setFrameSkip(false); break;
	    	case 20:
	    		setFrameSkip(false); break;
	    	case 21:
	    		setFrameSkip(false); break;
	    	case 22:
	    		setFrameSkip(false); break;
	    	case 23:
	    		setFrameSkip(false); break;
	    	case 24:
	    		setFrameSkip(true); break;
	    	case 25:
	    		setFrameSkip(true); break;
	    	case 26:
	    		setFrameSkip(true); break;
	    	case 27:
	    		setFrameSkip(true); break;
	    	case 28:
			    setFrameSkip(true); break;
	    	case 29:
	    		setFrameSkip(false); break;
	    	case 30:
	    		setFrameSkip(false); break;
	    	case 31:
	    		setFrameSkip(false); break;
	    	case 32:
	    		setFrameSkip(false); break;
	    	case 33:
	    		setFrameSkip(false); break;
	    	case 34:
	    		setFrameSkip(false); break;
	    	case 35:
			    setFrameSkip(false); break;
	    	case 36:
	    		setFrameSkip(false); break;
	    	case 37:
	    		setFrameSkip(false); break;
	    	case 38:
	    		setFrameSkip(false); break;
	    	case 39:
	    		setFrameSkip(false); break;
	    	case 40:
	    		setFrameSkip(false); break;
	    	case 41:
			    setFrameSkip(false); break;
	    	case 42:
	    		setFrameSkip(false); break;
	    	case 43:
	    		setFrameSkip(false); break;
	    	case 44:
	    		setFrameSkip(false); break;
	    	case 45:
	    		setFrameSkip(false); break;
	    	case 46:
	    		setFrameSkip(false); break;
	    	case 47:
			    setFrameSkip(false); break;
	    	case 48:
	    		setFrameSkip(false); break;
	    	case 49:
	    		setFrameSkip(false); break;
	    	case 50:
	    		setFrameSkip(true); break;
	    	case 51:
	    		setFrameSkip(false); break;
	    	case 52:
	    		setFrameSkip(false); break;
	    	case 53:
	    		setFrameSkip(true); break;
	    	case 54:
	    		setFrameSkip(false); break;
	    	case 55:
	    		setFrameSkip(false); break;
	    	case 56:
	    		setFrameSkip(false); break;
	    	case 57:
			    setFrameSkip(false); break;
	    	case 58:
	    		setFrameSkip(false); break;
	    	case 59:
	    		setFrameSkip(false); break;
	    	case 60:
	    		setFrameSkip(false); break;
	    	case 61:
	    		setFrameSkip(false); break;
	    	case 62:
	    		setFrameSkip(false); break;
	    	case 63:
	    		setFrameSkip(true); break;
	    	case 64:
	    		setFrameSkip(true); break;
	    	case 65:
	    		setFrameSkip(true); break;
	    	case 66:
	    		setFrameSkip(true); break;
	    	case 67:
			    setFrameSkip(true); break;
	    	case 68:
	    		setFrameSkip(true); break;
	    	case 69:
	    		setFrameSkip(true); break;
	    	case 70:
	    		setFrameSkip(true); break;
	    	case 71:
	    		setFrameSkip(true); break;
	    	case 72:
	    		setFrameSkip(true); break;
	    	case 73:
	    		setFrameSkip(true); break;
	    	case 74:
			    setFrameSkip(true); break;
	    	case 75:
	    		setFrameSkip(true); break;
	    	case 76:
	    		setFrameSkip(true); break;
	    	case 77:
	    		setFrameSkip(true); break;
	    	case 78:
	    		setFrameSkip(true); break;
	    	case 79:
	    		setFrameSkip(true); break;
	    	case 80:
	    		setFrameSkip(true); break;
	    	case 81:
	    		setFrameSkip(true); break;
	    	case 82:
	    		setFrameSkip(true); break;
		    case 83:
				setFrameSkip(true);	break;
	    }
    }

    /**
     * Size-based rule used when the stream reports new headers. In the single split skipping is on
     * only for frames wider than 2000 pixels; in multi splits it is always on. Example: 1920 wide
     * in the single split keeps skipping off, and 2560 wide turns it on.
     */
    private void setResNew(int width, int height) {
    	if(m_nDisp == 1) {
        	if(width > 2000) {
        		setFrameSkip(true);
        	} else {
        		setFrameSkip(false);
        	}
    	} else {
    		setFrameSkip(true);
    	}
    }
    
    // ==============================================================================================
    // Drawing
    // ==============================================================================================
    
    public void setYUVData(int ch, byte[] y, byte[] u, byte[] v) {
    	// Hands the three planes to the GL view with that channel's stored size, so m_nWidth and
    	// m_nHeight must already be current for ch.
    	m_glView.setYUVData(y, u, v, m_nWidth[ch], m_nHeight[ch]);
    }
    
    /**
     * Draws one frame for channel ch. It first updates frame skip and the quality button from the
     * stream's header data. Then it either asks the GL view to render (single split) or shows the
     * tile's pending bitmap once (multi splits). Nothing is drawn while m_bChangeCam is set.
     */
    public void StartDrawImage(int ch) {
		if(m_CmdThread == null)
			return;
    	if(m_CmdThread.getmNetstream() == null)
    		return;
    	
		synchronized(this) {
			m_bNewHeader = m_CmdThread.getmNetstream().GetNewHeaderFlag();
			
			if(m_bNewHeader)	{
				// A size change in the single split records the new size and may reveal the
				// quality button; in a multi split it hides the button.
				if(_prevWidth[ch] != m_nWidth[ch]||_prevHeight[ch] != m_nHeight[ch]) {
					
					if(m_nDisp == 1)	{
						if(isSupportDual){
							_BtnOption.setVisibility(View.VISIBLE);
						}
						_prevWidth[ch] = m_nWidth[ch];
						_prevHeight[ch] = m_nHeight[ch];
					} else {
						_BtnOption.setVisibility(View.GONE);
					}
				}
				// change settings based on width/height
				setResNew(m_nWidth[ch], m_nHeight[ch]);
				
			} else {
				// Without new headers the stream's resolution code is used instead. The same
				// button rule applies, and setRes chooses frame skip.
				if(_prevRes[ch] != m_res[ch]) {
					if(m_nDisp == 1) {
						if(isSupportDual){
							_BtnOption.setVisibility(View.VISIBLE);
						}
						_prevRes[ch] = m_res[ch];
					} else {
						_BtnOption.setVisibility(View.GONE);
					}
				}
				setRes(m_res[ch]);
			}
			
			// The quality button never shows without dual-stream support, whatever the branches
			// above did.
			if(!isSupportDual){
				_BtnOption.setVisibility(View.GONE);
			}
			
			if(m_nDisp == 1) {
				if(m_glView != null && !m_bChangeCam)	{
					m_glView.requestRender();
					// Drops any bitmap left on the tile from a multi split.
					m_Screen[ch].setImageBitmap(null);
				}
			} else {
				if(_bitmap[ch] != null && !m_bChangeCam)	{
					m_Screen[ch].setImageBitmap(_bitmap[ch]);
					// Clearing the slot means each bitmap is shown once; the next frame has to
					// supply a new one.
					_bitmap[ch] = null;
				}
			}
			
			// This compares references, so the label is rewritten whenever date holds a different
			// String object.
			if(time.getText() != date)
				time.setText(date);
		}
    }

    // ==============================================================================================
	// Disconnect + Service Close
	// ==============================================================================================

	public void DisconnectAll() {
		// Stops the session once. Audio out is switched off on a worker thread, and the ping and
		// lockout timers are cancelled and dropped. The command thread is told to stop,
		// interrupted and given up to 2 s to end, and the pause timer is cancelled last.
		// Afterwards m_CmdThread is null, so later calls do nothing.
		if (m_CmdThread != null && m_CmdThread.isRunable()) {
			if (m_bNowDisconnectiong)
				return;
			m_bNowDisconnectiong = true;
			
			m_audioToggle = false;

			try {
				 (new Thread(){
	                    @Override
	                    public void run() {
	                            // If this worker runs after m_CmdThread has been nulled below, the
	                            // local copy is null and the call is skipped.
	                            netcmd cmd = m_CmdThread;
	                            if(cmd!=null)
	                                    cmd.Cmd_Audio_OutChannel(-1);
	                    }
				 }).start();
			} catch(Exception e) {
				Log.d("MVIEWER", "Cmd_Audio_OutChannel exception !!!");
			}
			
			// After this, m_PingTimer is null; message 10 creates a fresh timer before pinging
			// again.
			m_PingTimer.cancel();
			m_PingTimer = null;
			m_DelayTimer.cancel();
			m_DelayTimer = null;

			m_CmdThread.Runable(false);
			m_CmdThread.interrupt();

			// Marks a deliberate exit, so a following onPause does not move the task to the back.
			m_nExit = 1;

			try {
				// Waits at most 2000 ms on the UI thread; the thread may still be running after
				// that.
				m_CmdThread.join(2000);
			} catch (InterruptedException e) {
			}

			m_CmdThread = null;
			
			if(m_PauseTimer != null) {
				m_PauseTimer.cancel();
				m_PauseTimer = null;
			}
		}
	}


	/**
	 * Finishes the activity, then tries to end the whole package. Below API level 8 this happens
	 * in one call. Otherwise a background thread keeps scanning running processes and restarts the
	 * package whenever this app's process has importance 400, the platform's background level, or
	 * higher. The loop has no exit of its own.
	 */
	public void ServiceClose() {
	 
    	finish();
    	
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			((ActivityManager)getSystemService(ACTIVITY_SERVICE)).restartPackage(getPackageName());
		} else {
			// The thread is named "Process Killer" and repeats its scan, yielding after each time
			// it finds this app's process.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
					String myProcess = getApplicationInfo().processName;
					while(true) {
			            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()){
			                if (processInfo.processName.equals(myProcess)){
			                    if(processInfo.importance >= 400) {
			                    	am.restartPackage(getPackageName());
			                    }
			                    Thread.yield();
			                    break;
			                }
			            }
					}
				}
			},"Process Killer").start();
		}
	}

    /**
     * Steps the single split back one channel. _index is the current zero-based channel, so the
     * new channel is _index - 1 and its one-based label is _index. Example: on channel 4 (Cam5)
     * the step selects index 3 and shows Cam4. From channel 0 it wraps to the last camera when
     * max_cam is 32, 16, 8 or 4.
     */
    private void prevNextFlip(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        // next is the zero-based channel to show.
        int next = _index - 1;

        m_nCh = next;
        camName.setText("Cam"+_index);

        if(_index > 0) {
            m_nCh = next;
            Log.e("debug", "prevNextFlip cam "+ m_nCh);

            m_Screen[_index].setVisibility(View.GONE);
            Log.e("ChangeChOptional", "1001");
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[next] = 1;
            ChangeChOptional(_mask);

            // With audio on, the audio channel follows the new channel (one-based _index) and
            // output restarts with -2. With audio off, output is switched off with -1 and the
            // audio button is reset.
            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    m_CmdThread.Cmd_Set_AudioCh(_index);
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
        else {
            // In the wrap-around branches the last camera's one-based number goes straight to
            // Cmd_Audio_OutChannel, without Cmd_Set_AudioCh.
            m_nCh = max_cam - 1;
            Log.e("debug", "prevNextFlip cam "+ m_nCh);
            if(max_cam == 32) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[31] = 1;
                camName.setText("Cam32");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(32);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 16) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[15] = 1;
                camName.setText("Cam16");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(16);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 8) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[7] = 1;
                camName.setText("Cam8");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(8);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 4) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[3] = 1;
                camName.setText("Cam4");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(4);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Steps the single split forward one channel. The new zero-based channel is _index + 1, and
     * its label is _index + 2. Example with max_cam 16: from channel 3 it selects 4, shows Cam5
     * and sets audio channel 5; from channel 15 it wraps to channel 0, Cam1.
     */
    private void flip(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        int next = _index + 1;
        Log.e("debug", "flip cam "+ next);
        camName.setText("Cam"+(_index+2));

        // A later camera exists only below max_cam - 1; with 16 cameras, that means channels 0 to
        // 14.
        if(_index < max_cam-1) {
            m_nCh = next;
            m_Screen[_index].setVisibility(View.GONE);

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[next] = 1;
            Log.e("ChangeChOptional", "1044");
            ChangeChOptional(_mask);

            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    m_CmdThread.Cmd_Set_AudioCh(_index+2);
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
        else {
            // Wrap-around to the first camera; with audio on, output goes straight to channel 1.
            camName.setText("Cam1");
            m_nCh = 0;
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[0] = 1;
            Log.e("ChangeChOptional", "1049");
            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                m_Screen[n].setVisibility(View.GONE);
            }

            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(1);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
    }


    /**
     * Shows the previous group of four in the 4 split. _index is the touched tile, so _index / 4
     * is the page on screen, and the group before it is shown. Example: a swipe on tile 9 (page 2,
     * Cam9~12) shows Cam5~8. Page 0 wraps to the last group for max_cam 32, 16 or 8, and stays on
     * Cam1~4 for 4 or fewer.
     */
    private void prevFlip4(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        // Pages 1 to 7 cover tiles 4 to 31, so the branches below go down from page 7 to page 1.
        int nPage = _index / 4;

        if(nPage == 0) {
            if(max_cam == 32) {
                camName.setText("Cam29~32");
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[28] = 1;
                _mask[29] = 1;
                _mask[30] = 1;
                _mask[31] = 1;

                ChangeChOptional(_mask);

                // Only the four tiles of the group become visible; any other tile that is showing
                // is hidden.
                for (int n = 0; n<36; n++) {
                    if(n == 28 || n == 29 || n == 30 || n == 31) {
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                        m_Screen[n].setVisibility(View.VISIBLE);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam == 16) {
                camName.setText("Cam13~16");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[12] = 1;
                _mask[13] = 1;
                _mask[14] = 1;
                _mask[15] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 12 || n == 13 || n == 14 || n == 15) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam == 8) {
                camName.setText("Cam5~8");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[4] = 1;
                _mask[5] = 1;
                _mask[6] = 1;
                _mask[7] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 4 || n == 5 || n == 6 || n == 7) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam <= 4) {
                camName.setText("Cam1~4");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[0] = 1;
                _mask[1] = 1;
                _mask[2] = 1;
                _mask[3] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 0 || n == 1 || n == 2 || n == 3) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        else if(nPage == 7) {
            camName.setText("Cam25~28");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[24] = 1;
            _mask[25] = 1;
            _mask[26] = 1;
            _mask[27] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 24 || n == 25 || n == 26 || n == 27) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 6) {
            camName.setText("Cam21~24");
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[20] = 1;
            _mask[21] = 1;
            _mask[22] = 1;
            _mask[23] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 20 || n == 21 || n == 22 || n == 23) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }

        }
        else if(nPage == 5) {
            camName.setText("Cam17~20");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[16] = 1;
            _mask[17] = 1;
            _mask[18] = 1;
            _mask[19] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 16 || n == 17 || n == 18 || n == 19) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 4) {
            camName.setText("Cam13~16");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[12] = 1;
            _mask[13] = 1;
            _mask[14] = 1;
            _mask[15] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 12 || n == 13 || n == 14 || n == 15) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 3) {
            camName.setText("Cam9~12");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[8] = 1;
            _mask[9] = 1;
            _mask[10] = 1;
            _mask[11] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 8 || n == 9 || n == 10 || n == 11) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 2) {
            camName.setText("Cam5~8");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[4] = 1;
            _mask[5] = 1;
            _mask[6] = 1;
            _mask[7] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 4 || n == 5 || n == 6 || n == 7) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 1) {
            camName.setText("Cam1~4");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 0 || n == 1 || n == 2 || n == 3) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Previous page of nine. The page on screen is _index / 9, and the one before it is shown.
     * Page 0 wraps to the last page: Cam28~32 for 32 cameras or Cam10~16 for 16. For 8 or 4
     * cameras nothing changes. Example: tile 20 is on page 2 (Cam19~27), so Cam10~18 is shown.
     */
    private void prevFlip9(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        // In the 9 split, page p holds tiles 9p to 9p+8.
        int nPage = _index / 9;

        if(nPage == 0) {
            if(max_cam == 32) {
                camName.setText("Cam28~32");
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[27] = 1;
                _mask[28] = 1;
                _mask[29] = 1;
                _mask[30] = 1;
                _mask[31] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n>=27 && n<=35) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
            else if(max_cam == 16) {
                camName.setText("Cam10~16");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[9] = 1;
                _mask[10] = 1;
                _mask[11] = 1;
                _mask[12] = 1;
                _mask[13] = 1;
                _mask[14] = 1;
                _mask[15] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n>=9 && n<=17) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            } else if(max_cam == 8) {
                return;
            } else if(max_cam == 4) {
                return;
            }
        }
        else if(nPage == 1) {
            camName.setText("Cam1~9");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;
            _mask[4] = 1;
            _mask[5] = 1;
            _mask[6] = 1;
            _mask[7] = 1;
            _mask[8] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=0 && n<=8) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
        else if(nPage == 2) {
            camName.setText("Cam10~18");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[9] = 1;
            _mask[10] = 1;
            _mask[11] = 1;
            _mask[12] = 1;
            _mask[13] = 1;
            _mask[14] = 1;
            _mask[15] = 1;
            _mask[16] = 1;
            _mask[17] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=9 && n<=17) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
        else if(nPage == 3) {
            camName.setText("Cam19~27");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[18] = 1;
            _mask[19] = 1;
            _mask[20] = 1;
            _mask[21] = 1;
            _mask[22] = 1;
            _mask[23] = 1;
            _mask[24] = 1;
            _mask[25] = 1;
            _mask[26] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=18 && n<=26) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
    }

	
		/**
		 * Next group of four. vIndex / 4 is the page on screen, and the following group is shown.
		 * It wraps to Cam1~4 after page 1 when max_cam is 9 or fewer, after page 3 when it is 16
		 * or fewer, and after page 7 otherwise. Example: a swipe on tile 13 (page 3) with 32
		 * cameras shows Cam17~20.
		 */
		private void flip4( int vIndex )
		{
			if( m_CmdThread == null )
				return;

			// Integer division turns the touched tile into its page of four; tiles 4 to 7 give
			// page 1.
			vIndex = (int) (vIndex / 4);
			Log.e( "debug", "vIndex : " + vIndex );
			Log.e( "debug", "max_cam : " + max_cam );

			if( vIndex == 0 ) {
				if( max_cam <= 4 )
				{
					return;	
				}

				camName.setText( "Cam5~8" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;

				ChangeChOptional( _mask );

				for( int j =0; j < 16; j++ )
				{
					if( j == 4 || j == 5 || j == 6 || j == 7 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 1 ) {

				if( max_cam <= 9 )
				{
					camName.setText( "Cam1~4" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 0 || j == 1 || j == 2 || j == 3 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}else{
					camName.setText( "Cam9~12" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[8] = 1;
					_mask[9] = 1;
					_mask[10] = 1;
					_mask[11] = 1;

					ChangeChOptional( _mask );

					for( int j = 0; j < 32; j++ )
					{
						if( j == 8 || j == 9 || j == 10 || j == 11 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}

			} else if( vIndex == 2 ) {
				camName.setText( "Cam13~16" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[12] = 1;
				_mask[13] = 1;
				_mask[14] = 1;
				_mask[15] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 32 ; j++)
				{
					if( j == 12 || j == 13 || j == 14 || j == 15 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}

			} else if( vIndex == 3 ) {
				if( max_cam <= 16 )
				{
					camName.setText( "Cam1~4" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 0 || j == 1 || j == 2 || j == 3 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}else{
					camName.setText( "Cam17~20" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[16] = 1;
					_mask[17] = 1;
					_mask[18] = 1;
					_mask[19] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 16 || j == 17 || j == 18 || j == 19 )
						{
							m_Screen[j].setVisibility( View.VISIBLE ); 
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}	

			}else if( vIndex == 4 ) {
				camName.setText( "Cam21~24" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[20] = 1;
				_mask[21] = 1;
				_mask[22] = 1;
				_mask[23] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 36; j++)
				{
					if( j == 20 || j == 21 || j == 22 || j == 23)
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 5 ) {
				camName.setText( "Cam25~28" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[24] = 1;
				_mask[25] = 1;
				_mask[26] = 1;
				_mask[27] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 36 ; j++)
				{
					if( j == 24 || j == 25 || j == 26 || j == 27 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );	
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}

			} else if( vIndex == 6 ) {

				camName.setText( "Cam29~32" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[28] = 1;
				_mask[29] = 1;
				_mask[30] = 1;
				_mask[31] = 1;

				ChangeChOptional( _mask );

				for(int j = 0;j < 36; j++)
				{
					if( j == 28 || j == 29 || j == 30 || j == 31 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 7 ) {
				camName.setText( "Cam1~4" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;

				ChangeChOptional( _mask );

				for( int j =0; j < 36; j++ )
				{
					if( j == 0 || j == 1 || j == 2 || j == 3 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );	
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}	
			}
		}

		/**
		 * The 16 split has two pages. Page 0 (tiles 0–15) moves to Cam17~32 and page 1 goes back
		 * to Cam1~16, so the same call serves both swipe directions. With 16 or fewer cameras
		 * there is only one page, and nothing happens.
		 */
		private void flip16( int vIndex )
		{
			if( max_cam <= 16 )
				return;

			if( m_CmdThread == null )
				return;

			// Tiles 0 to 15 give page 0, and tiles 16 to 31 give page 1.
			vIndex = (int) (vIndex / 16 );

			if( vIndex == 0 ) {
				camName.setText( "Cam17~32" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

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

				ChangeChOptional( _mask );

				for( int i = 0; i < 36; i++)
				{
					if( i >= 16 && i <=31 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}
			} else if( vIndex == 1 ) {
				camName.setText( "Cam1~16" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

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

				ChangeChOptional( _mask );

				for( int i =0; i < 36; i++ )
				{
					if( i >= 0 && i <=15 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}
			}
		}

		/**
		 * Next page of nine, chosen by vIndex / 9. Page 0 moves to tiles 9–17. Page 1 moves to
		 * Cam19~27, or back to Cam1~9 when max_cam is 16 or fewer. Page 2 moves to the last page,
		 * Cam28~32, and page 3 goes back to Cam1~9. With 9 or fewer cameras the first page has no
		 * successor.
		 */
		private void flip9( int vIndex )
		{

			if( m_CmdThread == null )
				return;

			// Integer division gives the page of nine that the touched tile is on.
			vIndex = (int) (vIndex / 9 );

			if( vIndex == 0 ) {

				if( max_cam <= 9 )
					return;

				// Only the label depends on the camera count here; the mask and the visible tiles
				// are the same for both.
				if( max_cam <= 16 )
				{
					camName.setText( "Cam10~16" );
				}else{
					camName.setText( "Cam10~18" );
				}

				for(int index = 0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[9] = 1;
				_mask[10] = 1;
				_mask[11] = 1;
				_mask[12] = 1;
				_mask[13] = 1;
				_mask[14] = 1;
				_mask[15] = 1;
				_mask[16] = 1;
				_mask[17] = 1;

				ChangeChOptional( _mask );

				for( int i = 0; i < 36; i++)
				{
					if( i >= 9 && i <=17)
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}

			} else if( vIndex == 1 ) {

				if( max_cam <= 16 )
				{
					camName.setText( "Cam1~9" );

					for(int index =0;index < 36; index++ )
					{
						_mask[index] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;
					_mask[4] = 1;
					_mask[5] = 1;
					_mask[6] = 1;
					_mask[7] = 1;
					_mask[8] = 1;

					ChangeChOptional( _mask );

					for( int i =0; i < 36; i++ )
					{
						if( i >= 0 && i <=8 )
						{
							m_Screen[i].setVisibility( View.VISIBLE );	
							m_Screen[i].setScaleType( ScaleType.FIT_XY );
						}else{
							m_Screen[i].setVisibility( View.GONE);
						}	
					}	

				}else{
					camName.setText( "Cam19~27" );

					for(int index =0;index < 36; index++ )
					{
						_mask[index] = 0;
					}

					_mask[18] = 1;
					_mask[19] = 1;
					_mask[20] = 1;
					_mask[21] = 1;
					_mask[22] = 1;
					_mask[23] = 1;
					_mask[24] = 1;
					_mask[25] = 1;
					_mask[26] = 1;

					ChangeChOptional( _mask );

					for( int i =0; i < 36 ; i++ )
					{
						if( i >= 18 && i <=26 )
						{
							m_Screen[i].setVisibility( View.VISIBLE );
							m_Screen[i].setScaleType( ScaleType.FIT_XY );
						}else{
							m_Screen[i].setVisibility( View.GONE);
						}	
					}	
				}

			} else if( vIndex == 2 ) {
				camName.setText( "Cam28~32" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[27] = 1;
				_mask[28] = 1;
				_mask[29] = 1;
				_mask[30] = 1;
				_mask[31] = 1;

				ChangeChOptional( _mask );

				for(int i = 0; i < 36; i++)
				{
					if( i >= 27 && i <=35)
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}

			} else if( vIndex == 3 ) {  
				camName.setText( "Cam1~9" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;
				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;
				_mask[8] = 1;

				ChangeChOptional( _mask );

				for( int i =0; i < 36; i++ )
				{
					if( i >= 0 && i <=8 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}


			}

		}

		/**
		 * Writes a capture to <external storage>/<app name>/<device name>/<device name>.jpeg, the
		 * path getThumImage reads for the cover-flow thumbnail. Multi splits use the display
		 * layout's drawing cache. The single split polls the GL renderer's screenshot, which the
		 * back key and the disconnect button request before the teardown starts. m_bCaptured is
		 * set whether or not a bitmap was found.
		 */
		private void saveFirstImage( )
		{
			m_DisplayLayout.setBackgroundResource( R.drawable.captureselector );
			Bitmap bitmap = null;

			// Without mounted storage, checkSDCard shows a toast and nothing is saved.
			if( !checkSDCard() )
            return;

			if( m_nDisp != 1 )
			{
				// Multi-channel layouts are captured from the layout's drawing cache.
				m_DisplayLayout.buildDrawingCache();
				bitmap = m_DisplayLayout.getDrawingCache();

				if( bitmap == null )
				return;
			}

			if( m_CmdThread != null )
			{
				// Nothing is written until date has been set.
				if( date == null )
					return;
				date.replace( ':', '_' ).replace( '/', '_' );
				String rootDir = Environment.getExternalStorageDirectory().toString() 
							+ "/" + getAppTitleName() 
							+ "/" + m_ClickedConnectInfo.getDvrName();
				File d = new File( rootDir );

				if( !d.exists() )
				{
					d.mkdirs();
				}

				// The file takes its name from the device, so each new capture replaces the one
				// before.
				final String filename = rootDir + "/" + m_ClickedConnectInfo.getDvrName() + ".jpeg";

				try {
					if( m_ClickedConnectInfo != null )
					{
						FileOutputStream out = new FileOutputStream( filename );

						if( m_nDisp == 1 )
						{
							// Single-channel view: poll the GL renderer for a screenshot.
							int a = 0;

							// Polls up to 5 times, 500 ms apart, on the calling thread, giving the
							// GL thread about 2.5 s to produce the screenshot.
							for (a = 0; a < 5; a++) {
								bitmap = m_glView.getyRenderer().getLastScreenshot();
								if (bitmap != null) break;
								SystemClock.sleep(500);
							}
						}

						if( bitmap != null ) 
						{
							// JPEG at quality 100, the top of the encoder's 0–100 range.
							bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out);
						}
					}
				} catch (FileNotFoundException e) {
					m_bCaptured = true;
					e.printStackTrace();
				}
				
				m_bCaptured = true;
			}
		}

		/**
		 * Records the new orientation and posts message 9. While m_bOrienFlag is set, the handler
		 * hides or restores the portrait-only bars instead of drawing. The platform calls this
		 * method only for configuration changes that the manifest declares the activity handles;
		 * for others it recreates the activity.
		 */
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (m_LandScapeBtnView != null)
				{
					m_LandScapeBtnView.setVisibility(View.GONE);
					_BtnOption.setVisibility( View.VISIBLE );
				}

				m_timeLayout.setVerticalGravity( Gravity.TOP );
				m_bOrienFlag = true;
				m_bLand = false;
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
				m_bOrienFlag = true;
				m_bLand = true;
				m_timeLayout.setVerticalGravity( Gravity.BOTTOM );
			}
			// The relayout runs on the handler, after this callback has returned.
			m_handler.sendMessage(m_handler.obtainMessage(9, -1));
		}

		/**
		 * Builds a cover-flow thumbnail: the saved capture decoded at a quarter of its width and
		 * height, with a black band and the device name across the top. When no capture exists, it
		 * uses the list icon with the name. Example: a 1920x1080 capture decodes to 480x270, the
		 * band height and text size are 270/8 = 33 pixels, and the text baseline sits at y = 30.
		 * It returns null only when the saved file cannot be decoded.
		 */
		private Bitmap getThumImage( String dvrName )
		{
			String iconPath =	Environment.getExternalStorageDirectory().toString() 
								+ "/" + getAppTitleName() 
								+ "/" + dvrName
								+ "/" + dvrName
								+ ".jpeg";
			File iconFile = new File( iconPath );

			if( iconFile.exists() )
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes every fourth pixel in each direction, which keeps
				// thumbnails small in memory.
				options.inSampleSize = 4;
				Bitmap map = BitmapFactory.decodeFile( iconPath, options );

				if( map == null )
				{
					Log.e( "Live.getThumImage()","map is NULL!!!" );
					return null;
				}

				// A bitmap returned by decodeFile is immutable, so it is drawn onto a new RGB_565
				// bitmap that the canvas can write to.
				Bitmap	overlay = Bitmap.createBitmap( map.getWidth(), map.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas( overlay );
				canvas.drawBitmap( map, 0, 0, null);
				Paint paint = new Paint();
				paint.setAntiAlias( true );
				paint.setStrokeMiter( 3 );
				paint.setAntiAlias( true );
				paint.setTextAlign( Paint.Align.LEFT );
				paint.setColor( Color.BLACK );
				// Black band one eighth of the image height, so the white name stays readable over
				// any picture.
				canvas.drawRect( 0, 0, canvas.getWidth(), map.getHeight()/8, paint );
				paint.setTextSize( map.getHeight()/8 );
				paint.setColor( Color.WHITE );
				canvas.drawText( dvrName, 3, map.getHeight()/8 - 3, paint );

				return overlay;
			}
			// No saved capture: label the default list icon instead.
			Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.list_icon );
			// The fallback icon gets the name but no black band.
			Bitmap	overlay = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas( overlay );
			canvas.drawBitmap( bitmap, 0, 0, null);
			Paint paint = new Paint();
			paint.setAntiAlias( true );
			paint.setStrokeMiter( 3 );
			paint.setAntiAlias( true );
			paint.setTextAlign( Paint.Align.LEFT );
			paint.setTextSize( bitmap.getHeight()/8 );
			paint.setColor( Color.WHITE );
			canvas.drawText( dvrName, 3, bitmap.getHeight()/8 - 3, paint );

			return overlay;
		}

    
    /**
     * Reads every saved device row into ConnectInfo objects. An exception ends the read quietly
     * and returns the rows read so far, and the cursor is always closed.
     */
    public ArrayList<ConnectInfo> getConnectInfoList() {
       	ArrayList<ConnectInfo> m_ConnectInfoList = new ArrayList<ConnectInfo>();
        
    	m_ConnectInfoCursor = m_DbAdapter.getAllEntries();
		try {
			startManagingCursor(m_ConnectInfoCursor);
			m_ConnectInfoCursor.requery();
				
	    	// An empty table skips the loop and returns an empty list.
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
	 * Sends one PTZ command for the current channel, in the single split only. The message number
	 * doubles as the sub-command code under command 0x400: 1025 is 0x401, 1033 is 0x409, 1040 is
	 * 0x410 and the stop code 1047 is 0x417. Only the first 4 bytes, the channel and three zeros,
	 * are sent, and any other number does nothing.
	 */
	public void setPTZ ( int nMsg )
	{
		if(m_CmdThread == null) return;
		
		if ( m_nDisp != 1 ) return;
		
		byte[] bPtzData = new byte[8];
		Log.d("TAG", "Ch=" + m_nCh);
		// The byte cast keeps the low 8 bits, so channels 0 to 31 fit unchanged.
		bPtzData[0] = (byte) m_nCh;	
		bPtzData[1] = 0;	
		bPtzData[2] = 0;	
		bPtzData[3] = 0;	

		// each PTZ button message maps to a PTZ sub-command of command 0x400
		if ( nMsg == 1025 )
		{ 
			m_CmdThread.CMD_Set_SendData('\u0400', '\u0401', bPtzData, 4);	
			
			// Each command is written from a new thread, off the UI thread.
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
	 * Sends sub-command 0x415 of command 0x400 with all 8 bytes: the channel in byte 0 and the
	 * preset number, 1 to 3 from the buttons, in byte 4. Unlike setPTZ it does not check the
	 * split.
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
	 * Posts message 9 on m_handler. While a disconnect is pending, this is what moves the
	 * two-phase teardown forward; after a configuration change it triggers the relayout.
	 */
	void sendEmptyFrameMessage(){
		  Message msg = m_handler.obtainMessage(9, -1);
		  m_handler.sendMessage( msg );
	   }

	/**
	 * Entry point for both capture buttons. After the lockout, the storage permission, mounted
	 * storage and a live connection are confirmed, the file-name dialog opens. CustomDialog grabs
	 * the image in its constructor.
	 */
	public void checkDialog() {
		if(isTouchDelay()) {
			return;
		}
		setTouchDelay();	
		
    	// Each failed check returns quietly after showing its own alert or toast.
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
	 * Restarts the checkCountTime countdown from m_nTimeout, which is 10.
	 */
	public void resetCounter() {
		m_nCount = m_nTimeout;
		m_bDoubleCheck = false;
	}
	
	/**
	 * Timeout check meant to be called repeatedly; it returns false at once while m_bUseTimeout is
	 * false. Otherwise it counts down from m_nTimeout, then starts a second countdown from 6 that
	 * drops by two per call. Trace after a reset to 10: calls 1–10 reach 0, call 11 wraps to 6 and
	 * drops to 5, calls 12 and 13 reach 3 and then 1, and call 14 reaches -1 and returns true.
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
  	 * True only when external storage is mounted. Otherwise it shows a long toast that includes
  	 * the storage state and returns false.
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
     * Returns true when the write-storage permission is granted. Otherwise it shows the same
     * settings instructions whether or not the platform suggests showing a rationale, and returns
     * false without requesting the permission.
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
     * Passes every tile, the GL view, the alarm and relay buttons and the overlays to
     * RecycleUtils. It is used by onDestroy and by the out-of-memory message.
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
		
		// On an ordinary pause (m_nExit 0) the task is moved to the back. Setting m_nExit to 2
		// afterwards starts the PauseTimer countdown.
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

	
	public boolean getPauseStatus() {
		return m_bPause;
	}
    
   @Override
   protected void onResume() 
	{
		// Stops platform management of the cursor that getConnectInfoList registered and already
		// closed.
		stopManagingCursor(m_ConnectInfoCursor);
		super.onResume();
		
		m_bPause = false;
		
		// Resuming halts the exit countdown and refills it from EXIT_DELAY.
		m_nExit = 0;
		m_nPauseDelay = EXIT_DELAY;
		
		Log.d("STATUS", "onResume");
		
	}

    @Override
    protected void onStop() {
    	super.onStop();

		// Ends the view action started in onStart before the client disconnects.
		AppIndex.AppIndexApi.end(client2, getIndexApiAction());

		Log.d("STATUS", "onStop");
		client2.disconnect();
    }
    
    /**
     * Paints tiles 0–31 dark and clears the GL renderer's frame data, so a new layout or page does
     * not briefly show the previous channel's picture.
     */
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
     * Both getters return -1 when there is no command connection.
     */
    public int GetModelType()
    {
    	if(m_CmdThread != null) {
	    	return m_CmdThread.GetModelType();
    	}
    	else
    		return -1;
    }
    
    public int GetDVRVersion()
    {
    	if(m_CmdThread != null) {
	    	return m_CmdThread.getDVRVersion();
    	}
    	else
    		return -1;
    }

    /**
     * Wires the single button that cycles the split 16 -> 1 -> 4 -> 9 -> 16. Each step closes the
     * PTZ panel, switches audio off, rewrites _mask for the first page, regroups the tiles into
     * rows and sets rescale and the split button backgrounds, the same as the dedicated split
     * buttons.
     */
    void setDivisionButton()
    {
        m_btnDivision = (Button) findViewById(R.id.btndivision);
        m_btnDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTouchDelay() == true)
                    return;

                setTouchDelay();

                if (m_CmdThread == null)
                    return;

                initZoom();

                // From 16 the cycle returns to the single split on channel 0 with the low stream.
                if (m_nDisp == 16) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    if (isSupportDual)
                        _BtnOption.setVisibility(View.VISIBLE);
                    else
                        _BtnOption.setVisibility(View.GONE);

                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    m_nDisp = 1;
                    m_nCh = 0;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    _mask[0] = 1l;
                    camName.setText("Cam1");

                    _BtnOption.setText("Low");
                    selectedList = 1;
                    ChangeChOptional(_mask);
                    m_layout1.removeAllViews();
                    m_layout2.removeAllViews();
                    m_layout3.removeAllViews();
                    m_layout4.removeAllViews();
                    if (m_glView != null) {
                        m_layout1.addView(m_glView);
                        m_glView.setVisibility(View.VISIBLE);
                    }
                    m_layout1.setVisibility(View.VISIBLE);
                    m_layout2.setVisibility(View.GONE);
                    m_layout3.setVisibility(View.GONE);
                    m_layout4.setVisibility(View.GONE);

                    m_CmdThread.setRescale(false);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    setResNew(m_nWidth[0], m_nHeight[0]);

                    m_bChangeCam = false;
                } else if (m_nDisp == 1) {
                    // From the single split the cycle goes to the 4 split on Cam1~4.
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 4;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    _mask[0] = 1l;
                    _mask[1] = 1l;
                    _mask[2] = 1l;
                    _mask[3] = 1l;
                    camName.setText("Cam1~4");
                    ChangeChOptional(_mask);
                    m_layout1.setVisibility(View.VISIBLE);
                    m_layout2.setVisibility(View.VISIBLE);
                    m_layout3.setVisibility(View.GONE);
                    m_layout4.setVisibility(View.GONE);
                    m_layout1.removeAllViews();
                    m_layout2.removeAllViews();
                    m_layout3.removeAllViews();
                    m_layout4.removeAllViews();
                    // 4-split rows: in each group of four tiles the first two go to row one and
                    // the other two to row two. For example, tiles 4 and 5 go to row one and tiles
                    // 6 and 7 to row two.
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 4) || (i == 5) || (i == 8) || (i == 9) || (i == 12) || (i == 13) || (i == 16) || (i == 17) || (i == 20) || (i == 21) || (i == 24) || (i == 25) || (i == 28) || (i == 29))
                            m_layout1.addView(m_Screen[i]);
                        else
                            m_layout2.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 3)) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);

                    }

                    m_CmdThread.setRescale(true);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    _BtnOption.setVisibility(View.GONE);
                    m_bChangeCam = false;
                } else if (m_nDisp == 4) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_PtzView.setVisibility(View.GONE);

                        m_ptzToggle = false;
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 9;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    for (int i = 0; i <= 8; i++)
                        _mask[i] = 1l;
                    camName.setText("Cam1~9");
                    ChangeChOptional(_mask);
                    m_layout1.setVisibility(View.VISIBLE);
                    m_layout2.setVisibility(View.VISIBLE);
                    m_layout3.setVisibility(View.VISIBLE);
                    m_layout4.setVisibility(View.GONE);
                    m_layout1.removeAllViews();
                    m_layout2.removeAllViews();
                    m_layout3.removeAllViews();
                    m_layout4.removeAllViews();
                    // 9-split rows: for page p, tiles 9p to 9p+2 go to row one, 9p+3 to 9p+5 to
                    // row two, and 9p+6 to 9p+8 to row three.
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 9) || (i == 10) || (i == 11) || (i == 18) || (i == 19) || (i == 20) || (i == 27) || (i == 28) || (i == 29))
                            m_layout1.addView(m_Screen[i]);
                        else if ((i == 3) || (i == 4) || (i == 5) || (i == 12) || (i == 13) || (i == 14) || (i == 21) || (i == 22) || (i == 23) || (i == 30) || (i == 31) || (i == 32))
                            m_layout2.addView(m_Screen[i]);
                        else if ((i == 6) || (i == 7) || (i == 8) || (i == 15) || (i == 16) || (i == 17) || (i == 24) || (i == 25) || (i == 26) || (i == 33) || (i == 34) || (i == 35))
                            m_layout3.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        m_layout1.setVisibility(View.VISIBLE);
                        m_layout2.setVisibility(View.VISIBLE);
                        m_layout3.setVisibility(View.VISIBLE);
                        m_layout4.setVisibility(View.GONE);
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 3) || (i == 4) || (i == 5) || (i == 6) || (i == 7) || (i == 8)) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);
                    }
                    m_Screen[16].setVisibility(View.GONE);
                    m_Screen[17].setVisibility(View.GONE);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    _BtnOption.setVisibility(View.GONE);
                    m_CmdThread.setRescale(true);
                    m_bChangeCam = false;
                } else if (m_nDisp == 9) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 16;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    for (int i = 0; i <= 15; i++)
                        _mask[i] = 1l;
                    camName.setText("Cam1~16");
                    ChangeChOptional(_mask);
                    m_layout1.setVisibility(View.VISIBLE);
                    m_layout2.setVisibility(View.VISIBLE);
                    m_layout3.setVisibility(View.VISIBLE);
                    m_layout4.setVisibility(View.VISIBLE);
                    m_layout1.removeAllViews();
                    m_layout2.removeAllViews();
                    m_layout3.removeAllViews();
                    m_layout4.removeAllViews();
                    // 16-split rows: row k holds tiles 4k to 4k+3 of the first page and 16+4k to
                    // 16+4k+3 of the second.
                    for (int i = 0; i < 32; i++) {
                        if (((i >= 0) && (i <= 3)) || ((i >= 16) && (i <= 19)))
                            m_layout1.addView(m_Screen[i]);
                        else if (((i >= 4) && (i <= 7)) || ((i >= 20) && (i <= 23)))
                            m_layout2.addView(m_Screen[i]);
                        else if (((i >= 8) && (i <= 11)) || ((i >= 24) && (i <= 27)))
                            m_layout3.addView(m_Screen[i]);
                        else if (((i >= 12) && (i <= 15)) || ((i >= 28) && (i <= 31)))
                            m_layout4.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        if (i < 16) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);
                    }

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16downselector);

                    _BtnOption.setVisibility(View.GONE);
                    m_CmdThread.setRescale(true);
                }
                // Runs for every branch, after the new layout is in place.
                initScreenRecycle();
                m_bChangeCam = false;
            }
        });
    }

    /**
     * Item 0 is high quality, sent as dual stream off; item 1 is low quality, sent as dual stream
     * on. The radio choice is held in tempValue and applied only on OK, and Cancel resets it to
     * selectedList.
     */
    private void DialogSelectOption() {
        String[] items = {"High Quality", "Low Quality"};

        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setTitle("Video Stream");

        popDialog.setSingleChoiceItems(items, selectedList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("SELECT", "WhichButton=" + which);
                tempValue = which;
            }
        })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("OK", "WhichButton=" + which + ", selectedList=" + selectedList);
                        // OK also resets zoom, since the new stream may have a different frame
                        // size.
                        if (tempValue == 0) {
                            setDualStreamMode(false, _mask);
                            _BtnOption.setText("High");
                        } else {
                            setDualStreamMode(true, _mask);
                            _BtnOption.setText("Low");
                        }
                        selectedList = tempValue;

                        initZoom();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("CANCEL", "WhichButton=" + which + ", selectedList=" + selectedList);
                        tempValue = selectedList;
                    }
                });
        popDialog.show();
    }

    void setOptionButton()
    {
        _BtnOption = (Button) findViewById(R.id.btnoption);
        // Alpha 70 out of 255 leaves the button mostly see-through over the video, as for the
        // other overlay buttons.
        _BtnOption.getBackground().setAlpha(70);
        _BtnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSupportDual == true) {
                    tempValue = selectedList;
                    DialogSelectOption();
                }
            }
        });
    }

    void setOrientLockButton() {
        m_OrientLock = (Button) findViewById(R.id.btnlock);
        m_OrientLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the lock off, the sensor decides the orientation, and turning the device
                // then reaches onConfigurationChanged.
                m_bLocktoggle = !m_bLocktoggle;
                if (m_bLocktoggle) {
                    m_OrientLock.setBackgroundResource(R.drawable.land_lock_down);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    m_OrientLock.setBackgroundResource(R.drawable.land_lock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
    }

    void setDvrListButton() {
        m_vrListBtn = (Button) findViewById(R.id.drlistbtn);
        m_vrListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the cover flow of saved devices and swaps the button image to
                // match.
                if (m_VrListView.getVisibility() == View.VISIBLE) {
                    m_vrListBtn.setBackgroundResource(R.drawable.vrlist);
                    m_VrListView.setVisibility(View.GONE);
                } else {
                    m_vrListBtn.setBackgroundResource(R.drawable.vrlist_down);
                    m_VrListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void setLandPtzButton()
    {
        m_LandPTZ = (Button) findViewById(R.id.btnlandptz);
        m_LandPTZ.getBackground().setAlpha(70);
        m_LandPTZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PTZ panel only applies to the single split. Opening it hides the landscape
                // bar, and in both cases the quality button ends up following isSupportDual.
                if (m_nDisp != 1) {
                    return;
                }

                m_ptzToggle = !m_ptzToggle;
                if (m_ptzToggle) {
                    m_PtzView.setVisibility(View.VISIBLE);
                    _BtnOption.setVisibility(View.GONE);

                    m_btnPtz.setBackgroundResource(R.drawable.preset_down);
                    m_LandScapeBtnView.setVisibility(View.GONE);
                } else {
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                if (isSupportDual)
                    _BtnOption.setVisibility(View.VISIBLE);
                else
                    _BtnOption.setVisibility(View.GONE);
            }
        });
    }

    void setLandAudioButton() {
        m_LandAudio = (ToggleButton) findViewById(R.id.btnlandAudio);
        m_LandAudio.getBackground().setAlpha(70);
        m_LandAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the single split the toggle is forced off. Audio channels are one-based,
                // hence m_nCh + 1. Output is then started with -2 or stopped with -1, each on a
                // worker thread.
                if (m_nDisp != 1) {
                    m_LandAudio.setChecked(false);
                    m_LandAudio.setTextColor(0xffffffff);
                    m_audioToggle = false;
                    return;
                }

                m_audioToggle = !m_audioToggle;

                if (m_audioToggle) {
                    if (m_nDisp == 1) {
                        m_LandAudio.setTextColor(0xff00ff00);
                        m_btnAudio.setBackgroundResource(R.drawable.dio_down);
                        int nCh = m_nCh;
                        m_CmdThread.Cmd_Set_AudioCh(nCh + 1);

                        new Thread() {
                            @Override
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(-2);
                            }
                        }.start();
                    }
                } else {
                    m_LandAudio.setTextColor(0xffffffff);
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
        });
    }

    void setLandOSDButton()
    {
        m_LandOSD = (ToggleButton) findViewById(R.id.btnliveosd);
        m_LandOSD.getBackground().setAlpha(70);
        m_LandOSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the camera and time labels and keeps the portrait OSD button in
                // step.
                m_osdToggle = !m_osdToggle;
                if (m_osdToggle) {
                    m_LandOSD.setTextColor(0xff00ff00);
                    m_btnOSD.setBackgroundResource(R.drawable.sd_down);
                    time.setVisibility(View.VISIBLE);
                    camName.setVisibility(View.VISIBLE);
                } else {
                    m_LandOSD.setTextColor(0xffffffff);
                    time.setVisibility(View.GONE);
                    camName.setVisibility(View.GONE);
                    m_btnOSD.setBackgroundResource(R.drawable.sd);
                }
            }
        });
    }

	
	void setLandCaptureButton()
	{
		m_LandCapture = (Button)findViewById(R.id.btncapture);
		m_LandCapture.getBackground().setAlpha(70);
		m_LandCapture.setOnClickListener(new Button.OnClickListener()          
		{
			public void onClick(View v)
			{
				// Same capture flow as the portrait button.
				checkDialog();
			}
		});
	}
	
	void setLandSplitButtons()
	{
		// Each landscape split button rebuilds the same layout as its setupSplitButtons
		// counterpart and also resets the landscape audio toggle.
		m_LandSplit1=(Button)findViewById(R.id.btnlandsplit1);
		m_LandSplit1.getBackground().setAlpha(70);
		
		m_LandSplit4=(Button)findViewById(R.id.btnlandsplit4);
		m_LandSplit4.getBackground().setAlpha(70);
        
		m_LandSplit9=(Button)findViewById(R.id.btnlandsplit9);
		m_LandSplit9.getBackground().setAlpha(70);
        
		m_LandSplit16=(Button)findViewById(R.id.btnlandsplit16);
		m_LandSplit16.getBackground().setAlpha(70);


		m_LandSplit1.setOnClickListener(new Button.OnClickListener()				//split1 button event
    	{
        	public void onClick(View v)
        	{
        		// Pressing the split that is already active does nothing.
        		if(m_nDisp==1)
        			return;

        		if(isTouchDelay())
        			return;
        		setTouchDelay();
        		initZoom();
        		m_nCh=0;
        		if(m_PtzView.getVisibility() == View.VISIBLE)
        		{
        			m_ptzToggle = false;
        			m_PtzView.setVisibility(View.GONE);
        			m_btnPtz.setBackgroundResource(R.drawable.preset);
        		}
        		m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
        		m_audioToggle = false;
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
        		_BtnOption.setText("Low");
        		for(int i = 0; i < 36; i++)
        			_mask[i]=0;
        		_mask[0]=1;
        		// m_nDisp becomes 1 before ChangeChOptional, which picks the stream mode from it.
        		m_nDisp=1;
        		selectedList = 1;
	     	  	camName.setText("Cam1");
	     	  	ChangeChOptional(_mask);
	     	  	
	     	  	m_layout1.removeAllViews();
	     	  	m_layout2.removeAllViews();
	     	  	m_layout3.removeAllViews();
	     	  	m_layout4.removeAllViews();
	     	  	
	     	  	m_layout1.addView(m_glView);
	     	  	m_glView.setVisibility(View.VISIBLE);
	     	  	
	     	  	m_layout1.setVisibility(View.VISIBLE);
	     	  	m_layout2.setVisibility(View.GONE);
	     	  	m_layout3.setVisibility(View.GONE);
	     	  	m_layout4.setVisibility(View.GONE);
	     	  	
	     	  	m_CmdThread.setRescale(false);
	     	  	m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
	            initScreenRecycle();

	            _BtnOption.setVisibility(View.GONE);
	        	setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);
        	}
    	});

		m_LandSplit4.setOnClickListener(new Button.OnClickListener()				//split4 button event
    	{
        	public void onClick(View v)
        	{
        		// The same ordering holds in the other landscape splits: m_nDisp is set before
        		// ChangeChOptional so the multi-split branch forces the low stream.
        		if(m_nDisp==4)
        			return;
        		if(isTouchDelay())
        			return;
        		
        		setTouchDelay();
        		m_bChangeCam= true;
        		selectedList = 1;
        		initZoom();
        		if(m_PtzView.getVisibility() == View.VISIBLE)
        		{
        			m_ptzToggle = false;
        			m_PtzView.setVisibility(View.GONE);
        			m_btnPtz.setBackgroundResource(R.drawable.preset);
        		}
        		m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
        		m_audioToggle = false;
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
        		camName.setText("Cam1~4");
        		if(m_glView != null)
        			m_glView.setVisibility(View.GONE);
        		
        		for(int i = 0; i < 36; i++)
            		_mask[i] = 0;

            	_mask[0] = 1;
            	_mask[1] = 1;
            	_mask[2] = 1;
            	_mask[3] = 1;
            	
            	m_nDisp=4;
            	
            	ChangeChOptional(_mask);
            	m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.GONE);
            	m_layout4.setVisibility(View.GONE);
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
        		for(int i = 0; i < 32; i++)
        		{
        			if( i== 0 || i==1 || i==4 || i==5 || i==8 || i==9 ||
        				i==12 || i==13 || i==16 || i==17 || i==20 || i==21 ||
        				i==24 || i==25 || i==28 || i==29 )
        			{
        				m_layout1.addView(m_Screen[i]);
        			}
        			else
        			{
        				m_layout2.addView(m_Screen[i]);
        			}
        		}
        		
        		for(int i = 0; i < 36; i++)
        		{
					if(i == 0 || i == 1 || i == 2 || i == 3)
					{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
        			else
        			{
						m_Screen[i].setVisibility(View.GONE);
					}
        		}
        		m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
	            m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;
			}
		});
		
		
		m_LandSplit9.setOnClickListener(new Button.OnClickListener()  			//split9 button event
		{
			public void onClick(View v)
			{
				if(m_nDisp==9)
        			return;
				
				if(isTouchDelay())
					return;

				setTouchDelay();
				m_bChangeCam= true;
				selectedList = 1;
				initZoom();
				if(m_PtzView.getVisibility() == View.VISIBLE)
				{
					m_ptzToggle = false;
					m_PtzView.setVisibility(View.GONE);
					m_btnPtz.setBackgroundResource(R.drawable.preset);
				}
				m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
				m_btnAudio.setBackgroundResource(R.drawable.dio);
				m_audioToggle = false;
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
				camName.setText("Cam1~9");
				if(m_glView != null)
            		m_glView.setVisibility(View.GONE);
				
				for(int i = 0; i < 36; i++)
            		_mask[i] = 0;
				_mask[0]=1;
				_mask[1]=1;
				_mask[2]=1;
				_mask[3]=1;
				_mask[4]=1;
				_mask[5]=1;
				_mask[6]=1;
				_mask[7]=1;
				_mask[8]=1;
				
            	m_nDisp=9;
            	ChangeChOptional(_mask);
            	
				m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.GONE);
            	
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
        		for(int i = 0; i < 36; i++)
        		{
        			if( i== 0 || i==1 || i==2 ||
        				i==9 || i==10 || i==11 ||
        				i==18 || i==19 || i==20 ||
        				i==27 || i==28 || i==29 )
        			{
        				m_layout1.addView(m_Screen[i]);
        			}
        			else if( i==3 || i==4 || i==5 ||
        					i==12 || i==13 || i==14 ||
        					i==21 || i==22 || i==23 ||
        					i==30 || i==31 || i==32)
        			{
        				m_layout2.addView(m_Screen[i]);
        			}
        			else if( i == 6 || i==7 || i==8 ||
        					i==15 || i==16 || i==17 ||
        					i==24 || i==25 || i==26 ||
        					i==33 || i==34 || i==35)
        			{
        				m_layout3.addView(m_Screen[i]);
        			}	
        		}
        		m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.GONE);
            	
            	for(int i = 0; i < 36; i++)
        		{
            		if(i == 0 || i==1 || i==2 || i==3 || i==4 || i==5 || i==6 || i==7 || i==8)
					{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else
					{
						m_Screen[i].setVisibility(View.GONE);
					}
        		}
	            m_btnSplit1.setBackgroundResource(R.drawable.split1selector );
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector );
	            m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
	            
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;
			}
		});
        
		m_LandSplit16.setOnClickListener(new Button.OnClickListener()				//split16 button event
		{
			public void onClick(View v)
			{
				if(m_nDisp==16)
        			return;
				
				if(isTouchDelay())
					return;
				
				setTouchDelay();
				m_bChangeCam= true;
				selectedList = 1;
				initZoom();
				if(m_PtzView.getVisibility() == View.VISIBLE)
				{
					m_ptzToggle = false;
					m_PtzView.setVisibility(View.GONE);
					m_btnPtz.setBackgroundResource(R.drawable.preset);
				}
				m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
				m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_audioToggle = false;
				camName.setText("Cam1~16");
				new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
				
            	m_nDisp=16;
          		if(m_glView != null)
            		m_glView.setVisibility(View.GONE);
				
				for(int i = 0; i < 36; i++)
            		_mask[i] = 0;

				_mask[0]=1;
				_mask[1]=1;
				_mask[2]=1;
				_mask[3]=1;
				
				_mask[4]=1;
				_mask[5]=1;
				_mask[6]=1;
				_mask[7]=1;
				
				_mask[8]=1;
				_mask[9]=1;
				_mask[10]=1;
				_mask[11]=1;
			
				_mask[12]=1;
				_mask[13]=1;
				_mask[14]=1;
				_mask[15]=1;
				ChangeChOptional(_mask);
				
				m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.VISIBLE);
            	
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
            	for(int i = 0; i < 32; i++)
        		{
            		if( (i >= 0 && i <= 3) ||
            			(i >= 16 && i <= 19) )
            		{
            			m_layout1.addView(m_Screen[i]);
            		}
            		else if( (i >= 4 && i <= 7) ||
            				(i >= 20 && i <= 23) )
            		{
            			m_layout2.addView(m_Screen[i]);
            		}
            		else if( (i >= 8 && i <= 11) ||
            				(i >= 24 && i <= 27) )
            		{
            			m_layout3.addView(m_Screen[i]);
            		}
            		else if( (i >= 12 && i <= 15) ||
            				(i >= 28 && i <= 31) )
            		{
            			m_layout4.addView(m_Screen[i]);
            		}
            		m_Screen[i].setVisibility(View.VISIBLE);
        		}
            	
            	for(int i = 0; i < 36; i++)
        		{
        			if(i < 16)
        			{
        				m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
        			}
        			else
        			{
        				m_Screen[i].setVisibility(View.GONE);
        			}
        		}
	            m_btnSplit1.setBackgroundResource(R.drawable.split1selector );
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16downselector );
	            
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;

			}
		});
	}
	
	void setSearchButton()
	{
		// Leaves for the search calendar through the message 9 teardown, keeping the current
		// device.
		m_btnSearch = (Button)findViewById(R.id.searchbtnonlive);

		m_btnSearch.setOnClickListener(new Button.OnClickListener()
  		{
  			public void onClick(View v)
    		{
				// m_nExit and both flags are set before sendEmptyFrameMessage() is called, so they are already in
				// place when it runs.
				m_nExit = 1;
    			m_bDisconnectFlag = true;
    			m_bSearchConnect = true;
  				sendEmptyFrameMessage();
    		}
  		});
	}

    // Each PTZ button sends its move code on press and 1047 (stop) on release
    void setPTZButtons()
    {
        // Every direction and zoom button follows the same pattern. A press shows the down image
        // and starts the move, a release restores the image and sends stop (1047), and a long
        // press sends the start again. Returning false leaves the button's own handling in place,
        // which is what lets the long click fire.
        m_PtzButton_TL = (ImageButton)findViewById(R.id.imageButton_ptzTopLeft);
        m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_up);
        m_PtzButton_TL.getBackground().setAlpha(70);
        m_PtzButton_TL.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_down);
                                setPTZ(1025);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_TL.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1025);
                        return false;
                    }
                }
        );

        m_PtzButton_T = (ImageButton)findViewById(R.id.imageButton_ptzTop);
        m_PtzButton_T.getBackground().setAlpha(70);
        m_PtzButton_T.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_T.setImageResource(R.drawable.ptz_top_down);
                                setPTZ(1026);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_T.setImageResource(R.drawable.ptz_top_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_T.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1026);
                        return false;
                    }
                }
        );

        m_PtzButton_TR = (ImageButton)findViewById(R.id.imageButton_ptzTopRight);
        m_PtzButton_TR.getBackground().setAlpha(70);
        m_PtzButton_TR.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_TR.setImageResource(R.drawable.ptz_toprigth_down);
                                setPTZ(1027);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_TR.setImageResource(R.drawable.ptz_topright_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_TR.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1027);
                        return false;
                    }
                }
        );

        m_PtzButton_L = (ImageButton)findViewById(R.id.imageButton_ptzLeft);
        m_PtzButton_L.getBackground().setAlpha(70);
        m_PtzButton_L.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_L.setImageResource(R.drawable.ptz_left_down);
                                setPTZ(1028);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_L.setImageResource(R.drawable.ptz_left_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_L.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1028);
                        return false;
                    }
                }
        );

        // The centre button gets a fully transparent background and no listener.
        m_PtzButton_C = (ImageButton)findViewById(R.id.imageButton_ptzCenter);
        m_PtzButton_C.getBackground().setAlpha(0);
        m_PtzButton_R = (ImageButton)findViewById(R.id.imageButton_ptzRight);
        m_PtzButton_R.getBackground().setAlpha(70);
        m_PtzButton_R.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_R.setImageResource(R.drawable.ptz_right_down);
                                setPTZ(1029);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_R.setImageResource(R.drawable.ptz_right_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_R.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1029);
                        return false;
                    }
                }
        );

        m_PtzButton_BL = (ImageButton)findViewById(R.id.imageButton_ptzBottomLeft);
        m_PtzButton_BL.getBackground().setAlpha(70);
        m_PtzButton_BL.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_BL.setImageResource(R.drawable.ptz_bottomleft_down);
                                setPTZ(1030);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_BL.setImageResource(R.drawable.ptz_bottomleft_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_BL.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1030);
                        return false;
                    }
                }
        );
        m_PtzButton_B = (ImageButton)findViewById(R.id.imageButton_ptzBottom);
        m_PtzButton_B.getBackground().setAlpha(70);
        m_PtzButton_B.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_B.setImageResource(R.drawable.ptz_bottom_down);
                                setPTZ(1031);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_B.setImageResource(R.drawable.ptz_bottom_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_B.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1031);
                        return false;
                    }
                }
        );

        m_PtzButton_BR = (ImageButton)findViewById(R.id.imageButton_ptzBottomRight);
        m_PtzButton_BR.getBackground().setAlpha(70);
        m_PtzButton_BR.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_BR.setImageResource(R.drawable.ptz_bottomright_down);
                                setPTZ(1032);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_BR.setImageResource(R.drawable.ptz_bottomright_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_BR.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1032);
                        return false;
                    }
                }
        );

        m_PtzButton_ZI = (ImageButton)findViewById(R.id.imageButton_ptzZoomIn);
        m_PtzButton_ZI.getBackground().setAlpha(70);
        m_PtzButton_ZI.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_ZI.setImageResource(R.drawable.zoomin_down);
                                setPTZ(1033);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_ZI.setImageResource(R.drawable.zoomin_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_ZI.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1033);
                        return false;
                    }
                }
        );
        m_PtzButton_ZC = (ImageButton)findViewById(R.id.imageButton_ptzCenterZoom);
        m_PtzButton_ZC.getBackground().setAlpha(0);

        m_PtzButton_ZO = (ImageButton)findViewById(R.id.imageButton_ptzZoomOut);
        m_PtzButton_ZO.getBackground().setAlpha(70);
        m_PtzButton_ZO.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_ZO.setImageResource(R.drawable.zoomout_down);
                                setPTZ(1040);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_ZO.setImageResource(R.drawable.zoomout_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_ZO.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1040);
                        return false;
                    }
                }
        );
    }

    void setDisconnectButton() {
        m_btnDisconnect = (Button)findViewById(R.id.btnlivedisconnect);
        m_btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the single split a screenshot is queued on the GL thread first, so
                // saveFirstImage can pick it up during the teardown.
                if(m_glView!=null && (m_nDisp == 1)) {
                    m_glView.queueEvent(new Runnable() {
                        public void run() {

                            m_glView.getyRenderer().setScreenshot( true, true );
                            Log.d("MVIEWER","*************************************************");
                        }
                    });
                }
                // The disconnect flag and exit code are set before sendEmptyFrameMessage() is called, so both are
                // already in place when it runs. m_IsConnected is cleared only after sendEmptyFrameMessage()
                // returns.
                m_bDisconnectFlag = true;
                m_nExit = 1;

                Live.this.sendEmptyFrameMessage();

                m_IsConnected = false;
            }
        });
    }

    void setStartFrameSkip() {
        m_bFrameSkip = false;
    }

    /**
     * Stores the choice and passes it to the stream object whenever one exists.
     */
    void setFrameSkip( boolean bFrameSkip) {

        m_bFrameSkip = bFrameSkip;

        if( m_CmdThread.getmNetstream() !=null ) {
            m_CmdThread.getmNetstream().setIFrameSkip( m_bFrameSkip );
        }
    }

    public boolean isFrameSkipMode()
    {
        return m_bFrameSkip;
    }

    /**
     * Records the stream choice and the channel mask on the command thread, then sends them from a
     * worker thread. Without a connection it does nothing, which is the case for the first call
     * from setupScreen.
     */
    void setDualStreamMode(boolean enabled, long[] iChannel)
    {
        if(m_CmdThread == null) {
            return;
        }

        // Stores the choice and mask on the command thread; the worker below then applies them.
        m_CmdThread.CMD_Set_DualStream_Data( enabled, iChannel);

        (new Thread() {
            public void run()
            {
                m_CmdThread.setDualStreamMode();
                // setSkipPFrame is called for channels 0 to 15 after the mode is sent.
                for(int i = 0; i < 16; i++)
                {
                    m_CmdThread.setSkipPFrame(i);
                }
            }
        }).start();
    }

    /**
     * Applies a new channel mask. The single split uses the stream from selectedList (1 low, 0
     * high) and may show the quality button. The multi splits force the low stream and hide the
     * button. m_nDisp must already hold the new split when this is called.
     */
    void ChangeChOptional(long[] iChannel)
    {
        // 1ch
        if(m_nDisp == 1)
        {
            if (selectedList == 1) {
                setDualStreamMode(true, iChannel);
            } else {
                setDualStreamMode(false, iChannel);
            }

            if (isSupportDual) {

                _BtnOption.setVisibility(View.VISIBLE);
            }
        }
        // 4ch
        else if(m_nDisp == 4)
        {
            // sub로 고정
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);

        }
        // 9ch
        else if(m_nDisp == 9)
        {
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);

        }
        // 16ch
        else if(m_nDisp == 16)
        {
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);
        }
    }

    void setupPresetButtons()
    {
        m_PresetButton[0] = (ImageButton)findViewById(R.id.imageButton_goPreset1);
        m_PresetButton[1] = (ImageButton)findViewById(R.id.imageButton_goPreset2);
        m_PresetButton[2] = (ImageButton)findViewById(R.id.imageButton_goPreset3);

        for(int i = 0; i < 3; i++)
        {
            m_PresetButton[i].getBackground().setAlpha(70);
        }

        // Each preset button moves the camera on press; release only restores the image.
        m_PresetButton[0].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[0].setImageResource(R.drawable.p1_down);
                                if(m_CmdThread != null){
                                    GotoPreset(1);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[0].setImageResource(R.drawable.p1_up);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PresetButton[1].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[1].setImageResource(R.drawable.p2_down);
                                if(m_CmdThread != null){
                                    GotoPreset(2);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[1].setImageResource(R.drawable.p2_up);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PresetButton[2].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[2].setImageResource(R.drawable.p3_down);
                                if(m_CmdThread != null){
                                    GotoPreset(3);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[2].setImageResource(R.drawable.p3_up);
                                break;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Number of alarm outputs for the connected model ID, or -1 when there is no connection or the
     * model is not listed. It limits the enabled alarm buttons and offsets the relay flags.
     */
    int getMaxAlarm()
    {
        int maxAlarm = -1;

        if(m_CmdThread == null) {
            return maxAlarm;
        }
        // The model ID comes from the command thread. Each group of case labels shares one count.
        switch(m_CmdThread.getmModelID())
        {
            case 35:
            case 36:
            case 37:
            case 38:
            case 42:
                maxAlarm = 4;
                break;
            case 41:
            case 43:
            case 44:
            case 71:
            case 72:
            case 73:
            case 83:
            case 93:
            case 94:
            case 136:
            case 137:
            case 140:
            case 215:
            case 216:
            case 224:
            case 225:
            case 226:
                maxAlarm = 1;
                break;
            case 78:
            case 79:
            case 80:
            case 89:
            case 90:
            case 91:
            case 115:
            case 116:
            case 117:
            case 120:
            case 121:
            case 126:
            case 127:
            case 128:
            case 129:
            case 141:
            case 142:
            case 143:
            case 144:
            case 200:
            case 201:
            case 218:
            case 219:
            case 220:
            case 221:
            case 230:
            case 231:
            case 232:
                maxAlarm = 0;
                break;
            case 58:
            case 59:
            case 60:
                maxAlarm = 2;
                break;
            case 46:
            case 49:
            case 52:
            case 55:
            case 61:
            case 65:
            case 66:
            case 74:
            case 77:
            case 84:
            case 85:
            case 86:
            case 107:
            case 108:
            case 122:
            case 123:
            case 124:
            case 125:
            case 134:
            case 135:
            case 138:
            case 139:
            case 205:
            case 206:
            case 210:
            case 227:
            case 228:
            case 229:
                maxAlarm = 4;
                break;
            case 39:
            case 47:
            case 50:
            case 53:
            case 56:
            case 62:
            case 67:
            case 75:
            case 81:
            case 87:
            case 95:
            case 106:
            case 119:
            case 131:
            case 133:
            case 222:
                maxAlarm = 8;
                break;
            case 40:
            case 48:
            case 51:
            case 54:
            case 57:
            case 63:
            case 64:
            case 68:
            case 76:
            case 82:
            case 88:
            case 96:
            case 97:
            case 118:
            case 130:
            case 132:
            case 211:
            case 212:
            case 213:
            case 214:
            case 223:
                maxAlarm = 16;
                break;
        }
        return maxAlarm;
    }

    /**
     * Number of relays, 0 to 2, for the connected model ID, or -1 when there is no connection or
     * the model is not listed.
     */
    int getMaxRelay()
    {
        int maxRelay = -1;

        if(m_CmdThread == null) {
            return maxRelay;
        }
        switch(m_CmdThread.getmModelID())
        {
            case 78:
            case 79:
            case 80:
            case 83:
            case 84:
            case 85:
            case 107:
            case 108:
            case 200:
            case 201:
            case 215:
            case 216:
            case 218:
            case 219:
            case 220:
            case 221:
            case 224:
            case 225:
            case 226:
            case 230:
            case 231:
            case 232:
                maxRelay = 1;
                break;
            case 93:
            case 94:
                maxRelay = 0;
                break;
            case 115:
            case 116:
            case 117:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
                maxRelay = 1;
                break;
            case 74:
            case 75:
            case 76:
            case 77:
            case 81:
            case 82:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 95:
            case 96:
            case 97:
            case 106:
            case 118:
            case 119:
            case 130:
            case 131:
            case 132:
            case 133:
            case 205:
            case 206:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 222:
            case 223:
            case 227:
            case 228:
            case 229:
                maxRelay = 2;
                break;
        }
        return maxRelay;
    }

    /**
     * Each button keeps its index in its tag and flips a latched flag. The command is 0x4000
     * (16384) with the index in the low byte, plus 0x100 to switch on: output 3 on sends 0x103,
     * and off sends 0x003. No payload is attached.
     */
    void setupAlarmButtons() {
        m_btnAlarms[0] = (Button)findViewById(R.id.a1);
        m_btnAlarms[1] = (Button)findViewById(R.id.a2);
        m_btnAlarms[2] = (Button)findViewById(R.id.a3);
        m_btnAlarms[3] = (Button)findViewById(R.id.a4);
        m_btnAlarms[4] = (Button)findViewById(R.id.a5);
        m_btnAlarms[5] = (Button)findViewById(R.id.a6);
        m_btnAlarms[6] = (Button)findViewById(R.id.a7);
        m_btnAlarms[7] = (Button)findViewById(R.id.a8);
        m_btnAlarms[8] = (Button)findViewById(R.id.a9);
        m_btnAlarms[9] = (Button)findViewById(R.id.a10);
        m_btnAlarms[10] = (Button)findViewById(R.id.a11);
        m_btnAlarms[11] = (Button)findViewById(R.id.a12);
        m_btnAlarms[12] = (Button)findViewById(R.id.a13);
        m_btnAlarms[13] = (Button)findViewById(R.id.a14);
        m_btnAlarms[14] = (Button)findViewById(R.id.a15);
        m_btnAlarms[15] = (Button)findViewById(R.id.a16);

        m_btnRelays[0] = (Button)findViewById(R.id.r1);
        m_btnRelays[1] = (Button)findViewById(R.id.r2);

        for (int i = 0; i < 16; i++) {
            // The tag lets the shared click code find the button's index without a separate
            // listener per button.
            m_btnAlarms[i].setTag(new Integer(i));
            m_btnAlarms[i].getBackground().setAlpha(100);//0~255
            m_btnAlarms[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    short cmd;
                    Button btn = (Button)v;
                    int i = ((Integer)btn.getTag()).intValue();
                    m_bAlarmflag[i] = !m_bAlarmflag[i];
                    if (m_bAlarmflag[i]) {
                        cmd = (short)(i | 0x100);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm_down);
                    }
                    else {
                        cmd = (short)(i | 0x000);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm);
                    }
                }
            });
        }

        for (int i = 0; i < 2; i++) {
            m_btnRelays[i].setTag(new Integer(i));
            m_btnRelays[i].getBackground().setAlpha(100);//0~255
            m_btnRelays[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    short cmd;
                    Button btn = (Button)v;
                    int i = ((Integer)btn.getTag()).intValue();
                    // relay flags follow the alarm flags
                    i = i + (short) getMaxAlarm();
                    // With 4 alarm outputs, relay 0 uses flag 4 and sends 0x104 to switch on.
                    m_bAlarmflag[i] = !m_bAlarmflag[i];
                    if (m_bAlarmflag[i]) {
                        cmd = (short)(i | 0x100);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm_down);
                    }
                    else {
                        cmd = (short)(i | 0x000);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm);
                    }
                }
            });
        }
    }

    void setupSplitButtons(){

        // 1ch
        m_btnSplit1 = (Button)findViewById(R.id.btnSplit1);

        // Portrait split buttons. Each ignores presses when there is no connection, when its split
        // is already active, or during the lockout. Otherwise it resets zoom, closes PTZ, switches
        // audio off, rewrites the mask for the first page, regroups the tiles and sets rescale
        // (off for the single split).
        m_btnSplit1.setFocusable(true);
        m_btnSplit1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 1){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                m_nCh = 0;
                // The single split always restarts on channel 0.
                _mask[0] = 1;
                for (int i = 1; i < 36; i++) {
                    _mask[i] = 0;
                }

                m_nDisp = 1;
                _BtnOption.setText("Low");
                selectedList = 1;

                camName.setText("Cam1");
                ChangeChOptional(_mask);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                if(m_glView != null){
                    m_layout1.addView(m_glView);
                    m_glView.setVisibility(View.VISIBLE);
                }

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.GONE);
                m_layout3.setVisibility(View.GONE);
                m_layout4.setVisibility(View.GONE);

                m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);

                // Rescale off for the single GL view; the multi splits turn it on.
                m_CmdThread.setRescale(false);
                initScreenRecycle();

            } //void OnClick()	    
        }); //- m_btnSplit1.setOnClickListener

        // 4ch
        m_btnSplit4 = (Button)findViewById(R.id.btnSplit4);
        m_btnSplit4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 4){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                // Keeps StartDrawImage from drawing until the tiles are regrouped.
                m_bChangeCam = true;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                selectedList = 1;
                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1;
                m_nDisp = 4;
                camName.setText("Cam1~4");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.GONE);
                m_layout4.setVisibility(View.GONE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                // Same row assignment as setupScreen: the first two tiles of each group of four go
                // to row one.
                for(int i = 0 ; i < 32 ; i++){
                    if(i == 0 || i == 1 ||
                            i == 4 || i == 5 ||
                            i == 8 || i == 9 ||
                            i == 12 || i == 13 ||
                            i == 16 || i == 17 ||
                            i == 20 || i == 21 ||
                            i == 24 || i == 25 ||
                            i == 28 || i == 29){
                        m_layout1.addView(m_Screen[i]);
                    }
                    else{
                        m_layout2.addView(m_Screen[i]);
                    }
                }

                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 3){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }				
                }						

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                // Rescale on for the multi splits, then the old tile pictures are cleared.
                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()	    
        }); //- m_btnSplit4.setOnClickListener

        // 9ch
        m_btnSplit9 = (Button)findViewById(R.id.btnSplit9);
        m_btnSplit9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 9){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                m_bChangeCam = true;

                selectedList = 1;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1; _mask[4] = 1; _mask[5] = 1; _mask[6] = 1; _mask[7] = 1; _mask[8] = 1;
                m_nDisp = 9;
                camName.setText("Cam1~9");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.GONE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 9 || i == 10 || i == 11 || i == 18 || i == 19 || i == 20 || i == 27 || i == 28 || i == 29){
                        m_layout1.addView(m_Screen[i]);
                    }
                    else if(i == 3 || i == 4 || i == 5 || i == 12 || i == 13 || i == 14 || i == 21 || i == 22 || i == 23 || i == 30 || i == 31 || i == 32){
                        m_layout2.addView(m_Screen[i]);
                    }
                    else if(i == 6 || i == 7 || i == 8 || i == 15 || i == 16 || i == 17 || i == 24 || i == 25 || i == 26 || i == 33 || i == 34 || i == 35){
                        m_layout3.addView(m_Screen[i]);
                    }
                }

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.GONE);

                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }
                }

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()
        }); //- m_btnSplit9.setOnClickListener

        // 16ch
        m_btnSplit16 = (Button)findViewById(R.id.btnSplit16);
        m_btnSplit16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 16){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                m_bChangeCam = true;

                selectedList = 1;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1; _mask[4] = 1; _mask[5] = 1; _mask[6] = 1; _mask[7] = 1; 
                _mask[8] = 1; _mask[9] = 1; _mask[10] = 1; _mask[11] = 1; _mask[12] = 1; _mask[13] = 1; _mask[14] = 1; _mask[15] = 1;
                m_nDisp = 16;
                camName.setText("Cam1~16");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.VISIBLE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                for(int i = 0 ; i < 32 ; i++){
                    if ((i>=0 && i<=3) || (i>=16 && i<=19)) {
                        m_layout1.addView(m_Screen[i]);
                    }
                    else if ((i>=4 && i<=7) || (i>=20 && i<=23)) {
                        m_layout2.addView(m_Screen[i]);
                    }
                    else if ((i>=8 && i<=11) || (i>=24 && i<=27)) {
                        m_layout3.addView(m_Screen[i]);
                    }
                    else if ((i>=12 && i<=15) || (i>=28 && i<=31)) {
                        m_layout4.addView(m_Screen[i]);
                    }
                    m_Screen[i].setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < 36; i++) {
                    if(i>=0 && i<=15){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }				
                }

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16downselector);

                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()	    
        }); //- m_btnSplit16.setOnClickListener

    }

	/**
	 * Builds m_handler, the one dispatcher for frame, relayout, teardown, connection, ping and
	 * failure events. The case labels are the decimal values of the HANDLER_ and CONNECT_
	 * constants declared above.
	 */
	void setupHandlerMessageEvent() {
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Message 9 has three roles, checked in order: teardown once m_bDisconnectFlag is
				// set, relayout while m_bOrienFlag is set, and otherwise drawing one frame.
				case 9:
					
					// Message 9 runs in two phases once the disconnect flag is set. The first
					// arrival saves the first image, sets m_bEndCapture and calls sendEmptyFrameMessage(). Any
					// later arrival takes one of the three teardown paths below.
					if (m_bDisconnectFlag) {
						if (m_bEndCapture) {

							// Three destinations: reconnect to the device picked in the cover
							// flow, the search calendar, or the device list. m_bRealDisconnected
							// stops each of them from running twice.
							if (!m_bReconnect) {
								if (m_bSearchConnect) {
									if (m_bRealDisconnected)
										return;
									m_bRealDisconnected = true;

									DisconnectAll();

								
									try {

										// Blocks the UI thread for 20 ms between disconnecting and
										// starting the next screen.
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									Intent intent = new Intent(m_Context,
											CalendarForSearch.class);

									// The search screen receives the same device that this session
									// used.
									intent.putExtra("connectInfo",
											m_ClickedConnectInfo);

									m_DbAdapter.close();
									m_DbAdapter = null;
									startActivity(intent);
									m_Context = null;
									finish();

								} else {
									if (m_bRealDisconnected)
										return;
									m_bRealDisconnected = true;
									DisconnectAll();


									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}


									Intent intent = new Intent(Live.this,
											DeviceList.class);
									startActivity(intent);
								
									m_DbAdapter.close();
									m_DbAdapter = null;

									((Activity) m_Context).finish();
								}

							} else {
								if (m_ReconnectInfo != null) {

									if (m_bRealDisconnected)
										return;
									m_bRealDisconnected = true;

									DisconnectAll();

									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									// The live layout goes through RecycleUtils before the
									// forwarding activity starts with the picked device.
									RecycleUtils.recursiveRecycle((LinearLayout)findViewById(R.id.liveActivity));
									
									Intent intent = new Intent(
											Live.this,
											ForwaringActivity.class);
									intent.putExtra("connectInfo",
											m_ReconnectInfo);
									startActivity(intent);
									m_ConnectDialog.dismiss();

									m_DbAdapter.close();
									m_DbAdapter = null;

									finish();

								}
							}

						} else {
							// The capture step needs a live stream; without one this message does
							// nothing.
							if (m_CmdThread == null)
								return;
							if (m_CmdThread.getmNetstream() == null)
								return;

							saveFirstImage();
							
							// m_bEndCapture is set before the repost, so the reposted message
							// takes the final branch.
							m_bEndCapture = true;

							sendEmptyFrameMessage();
						}

					} else {
						// Landscape hides the alarm panel, the cover flow, the margins and the
						// bars so the video fills the screen, and resets their buttons. Portrait
						// brings the bars back and keeps the quality button only for a dual-stream
						// single split. Zoom is reset afterwards in both cases.
						if (m_bOrienFlag) {
							if (m_bLand) {
								m_LinearLayout1.setVisibility(View.GONE);
								
								m_AlarmView.setVisibility(View.GONE);
								m_alarmToggle = false;
								m_btnAlarm.setBackgroundResource(R.drawable.arm);

								m_Topmagin.setVisibility(View.GONE);
								m_Bottommagin.setVisibility(View.GONE);

								m_VrListView.setVisibility(View.GONE);
								m_vrListBtn.setBackgroundResource(R.drawable.vrlist);

								m_Bottom_2.setVisibility(View.GONE);
								m_LinearLayout2.setVisibility(View.GONE);

							} else {
								m_LinearLayout1.setVisibility(View.VISIBLE);
								
								m_Topmagin.setVisibility(View.VISIBLE);
								m_Bottommagin.setVisibility(View.VISIBLE);

								m_Bottom_2.setVisibility(View.VISIBLE);
								m_LinearLayout2.setVisibility(View.VISIBLE);

								// Portrait restores the bars; the quality button stays only for a
								// dual-stream single split.
								if (m_nDisp != 1 || !isSupportDual) {
									_BtnOption.setVisibility(View.GONE);

								}
							}

							m_bOrienFlag = false;

							initZoom();

						} else {
							// The first frame after connecting closes the progress dialog.
							if (m_ConnectDialog.isShowing()) {
								m_ConnectDialog.dismiss();
							}

							if (m_CmdThread == null) {
								return;
							}

							if (msg.arg1 == -1) {
								return;
							}

							// A frame message carries its channel in arg1, and that channel is
							// drawn.
							StartDrawImage(msg.arg1);

						}
					}

					break;
				case 25:
					// Case 25 is CONNECT_LIVE_SUCCESS: the session is marked connected and pinging
					// starts.
					m_IsConnected = true;
					pingTimer();
					break;
				// Case 26 is CONNECT_LIVE_FAILED. The command thread is stopped and joined for up
				// to 2 s, then an alert is shown. Closing the alert cancels the timers and returns
				// to the device list.
				case 26:
					// If cannot access destination, turn off thread.
					if (m_CmdThread == null) {
						return;

					}

					// Stopped and joined here, not through DisconnectAll, so the timers are only
					// cancelled when the alert is closed.
					m_CmdThread.Runable(false);
					m_IsConnected = false;

					m_CmdThread.interrupt();

					try {
						m_CmdThread
								.join(2000);
					} catch (InterruptedException e) {
						Log.e("m_CmdThread", "Cmd Thread join error");
					}
					
					m_ConnectDialog.dismiss();
					DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            m_nExit = 1;
                            if (null != m_DelayTimer) {
                            	m_DelayTimer.cancel();
                            	m_DelayTimer = null;
                            }
                            if (null != m_PauseTimer) {
	                            m_PauseTimer.cancel();
	                            m_PauseTimer = null;
                            }
                            
                            Intent intent;

                            intent = new Intent(Live.this, DeviceList.class);

                            startActivity(intent);
                            m_ConnectDialog.dismiss();
    						if (null != m_DbAdapter) {
    							m_DbAdapter.close();
    							m_DbAdapter = null;
    						}
                            finish();
                            
                        }
                    };

					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							Live.this.m_Context);
					builder2.setTitle(getAppTitleName());
					builder2.setMessage("Please confirm network status and ip address and cmd port.");
					builder2.setPositiveButton("OK", null);
					AlertDialog alertDialog = builder2.show();
					// The message is centred through the platform's android.R.id.message view
					// inside the shown dialog.
					TextView messageText = (TextView) alertDialog
							.findViewById(android.R.id.message);
					messageText.setGravity(Gravity.CENTER);
					
					// The listener is attached after show, so returning to the device list happens
					// only once the alert has been closed.
					alertDialog.setOnDismissListener(listener);

					break;
					
				// Case 10 recreates the ping timer if DisconnectAll dropped it, then schedules
				// pings again.
				case 10:
					
					if (m_PingTimer == null)
						m_PingTimer = new Timer(true);
					pingTimer();
					break;
				case 12:
					// Any successful ping resets the failure count.
					m_nPingFailedCnt = 0;
					break;
				case 11:
					m_nPingFailedCnt++;
					
					// Four failed pings in a row disconnect and show an alert. The test is for
					// exactly 4, so later failures do not repeat it.
					if (m_nPingFailedCnt == 4) {
						
						DisconnectAll();
						
						try {
		
							Thread.sleep(10);
						} catch (InterruptedException e) {
		
							e.printStackTrace();
						}
						m_ConnectDialog.dismiss();
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								m_Context);
						builder.setTitle(getAppTitleName());
						builder.setMessage("Disconnected");
						builder.setPositiveButton("OK", null);
		
						AlertDialog pingAlertDialog = builder.show();
						TextView pingMessageText = (TextView) pingAlertDialog
								.findViewById(android.R.id.message);
						pingMessageText.setGravity(Gravity.CENTER);
		
						pingAlertDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
		
									@Override
									public void onDismiss(DialogInterface arg0) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();
		
										
										m_DbAdapter.close();
										m_DbAdapter = null;
		
										((Activity) m_Context).finish();
		
									}
								});
		
						
					}
					
					break;
					
				// This case and the failure cases after it share one pattern. m_bConnectFail lets
				// only the first failure show its alert, and closing that alert disconnects,
				// returns to the device list, closes the database and finishes.
				case 19:
					
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();

						AlertDialog.Builder builder3 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder3.setTitle(getAppTitleName());
						builder3.setMessage("Invalid user ID.");
						builder3.setPositiveButton("OK", null);
						AlertDialog alertDialog3 = builder3.show();
						TextView messageText3 = (TextView) alertDialog3
								.findViewById(android.R.id.message);
						messageText3.setGravity(Gravity.CENTER);

						alertDialog3
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}

					break;
				// Case 20 is CONNECT_FAILED_PW_ERROR (0x14).
				case 20:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();

						AlertDialog.Builder builder3 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder3.setTitle(getAppTitleName());
						builder3.setMessage("Invalid user password.");
						builder3.setPositiveButton("OK", null);
						AlertDialog alertDialog3 = builder3.show();
						TextView messageText3 = (TextView) alertDialog3
								.findViewById(android.R.id.message);
						messageText3.setGravity(Gravity.CENTER);

						alertDialog3
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;
				case 21:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder4 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder4.setTitle(getAppTitleName());
						builder4.setMessage("This account does not have permission to connect network.");
						builder4.setPositiveButton("OK", null);
						AlertDialog alertDialog4 = builder4.show();
						TextView messageText4 = (TextView) alertDialog4
								.findViewById(android.R.id.message);
						messageText4.setGravity(Gravity.CENTER);

						alertDialog4
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;
				case 27:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder7 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder7.setTitle(getAppTitleName());
						builder7.setMessage("Not supported.\nPlease use the previous app. (mViewer Pro)");
						builder7.setPositiveButton("OK", null);
						AlertDialog alertDialog7 = builder7.show();
						TextView messageText7 = (TextView) alertDialog7
								.findViewById(android.R.id.message);
						messageText7.setGravity(Gravity.CENTER);

						alertDialog7
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;

				case 23:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Live.this.m_Context);
						builder.setTitle(getAppTitleName());
						builder.setMessage("Stream connection Fails.\n Please check again.  ");
						builder.setPositiveButton("OK", null);
						AlertDialog streamAlertDialog = builder.show();
						TextView streamMessageText = (TextView) streamAlertDialog
								.findViewById(android.R.id.message);
						streamMessageText.setGravity(Gravity.CENTER);
						
						streamAlertDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										
										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;
				case 24:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Live.this.m_Context);
						builder.setTitle(getAppTitleName());
						builder.setMessage("Cannot be connected while the DVR is on archiving mode. \n   Please try again after finishing archiving mode.");
						builder.setPositiveButton("OK", null);
						AlertDialog archiveAlertDialog = builder.show();
						TextView archiveMessageText = (TextView) archiveAlertDialog
								.findViewById(android.R.id.message);
						archiveMessageText.setGravity(Gravity.CENTER);
						
						archiveAlertDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										
										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;
				case 22:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder5 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder5.setTitle(getAppTitleName());
						builder5.setMessage("Number of connections are reached to maximum allowance.");
						builder5.setPositiveButton("OK", null);
						AlertDialog alertDialog5 = builder5.show();
						TextView messageText5 = (TextView) alertDialog5
								.findViewById(android.R.id.message);
						messageText5.setGravity(Gravity.CENTER);

						alertDialog5
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										
										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;

				// Case 112 is CONNECT_FAILE_TIMEOUT (0x70) and follows the same pattern with a
				// plain disconnected message.
				case 112:
					if (!m_bConnectFail) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder6 = new AlertDialog.Builder(
								Live.this.m_Context);
						builder6.setTitle(getAppTitleName());
						builder6.setMessage("Disconnected");
						builder6.setPositiveButton("OK", null);
						AlertDialog alertDialog6 = builder6.show();
						TextView messageText6 = (TextView) alertDialog6
								.findViewById(android.R.id.message);
						messageText6.setGravity(Gravity.CENTER);

						alertDialog6
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										DisconnectAll();
										Intent intent = new Intent(Live.this,
												DeviceList.class);
										startActivity(intent);
										m_ConnectDialog.dismiss();

										m_DbAdapter.close();
										m_DbAdapter = null;

										((Activity) m_Context).finish();
									}
								});
					}
					break;

				// Out of memory: the views are released, the session disconnects and an alert is
				// shown once. Closing the alert ends the process.
				case 113: {
					if (!m_bPrint_OutOfMemory_Message) {
						recycleScreen();
						DisconnectAll();
						m_bPrint_OutOfMemory_Message = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								m_Context);
						builder.setTitle(getAppTitleName());
						builder.setMessage("System memory is insufficient.");
						builder.setPositiveButton("OK", null);
						AlertDialog memoryAlertDialog = builder.show();
						TextView memoryMessageText = (TextView) memoryAlertDialog
								.findViewById(android.R.id.message);
						memoryMessageText.setGravity(Gravity.CENTER);

						recycleScreen();
						memoryAlertDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										// The task goes to the back before the process is killed;
										// nothing after killProcess is certain to run.
										moveTaskToBack(true);
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
										am.restartPackage(getPackageName());

									}
								});
					}
					break;
				}

				// Case 13 is HANDLER_ON_LIVE_SITE_CONNECTED and only closes the progress dialog.
				case 13:

					if (m_ConnectDialog.isShowing()) {
						m_ConnectDialog.dismiss();
					}

					break;
				}
			}
		};

	}

    
    
    /**
     * AnimationListener callbacks for the cover-flow fade; none of them does anything.
     */
    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
    
    
    /**
     * Puts the screen into its start state, the 4 split on the first four channels. It then reads
     * the device from the intent extra connectInfo, which must be present, shows its name and
     * address, applies the optional land extra and loads the exit delay. It runs once, from
     * onCreate.
     */
    void setupScreen()
    {
        
        // All 36 tiles are detached and reattached in 4-split order, so every tile has a row
        // before any paging happens.
        m_layout1.removeAllViews();
        m_layout2.removeAllViews();
        m_layout3.removeAllViews();
        m_layout4.removeAllViews();
        if(m_glView != null)
        {
            m_glView.setVisibility(View.GONE);
        }
        
        // the first two screens of every group of four go to the first row, the rest to the second
        for(int i = 0; i < 36; i++)
        {
            if(i == 0 || i == 1 || i == 4 || i == 5 ||
               i == 8 || i == 9 || i == 12 || i == 13 ||
               i == 16 || i == 17 || i == 20 || i == 21 ||
               i == 24 || i == 25 || i == 28 || i == 29)
                m_layout1.addView(m_Screen[i]);
            else
                m_layout2.addView(m_Screen[i]);
        }
        // Only tiles 0 to 3 start visible.
        for(int i = 0; i < 36; i++)
        {
            if(i == 0 || i == 1 || i == 2 || i == 3)
            {
                m_Screen[i].setVisibility(View.VISIBLE);
                m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
                m_Screen[i].setVisibility(View.GONE);
        }
        
        m_layout1.setVisibility(View.VISIBLE);
        m_layout2.setVisibility(View.VISIBLE);
        m_layout3.setVisibility(View.GONE);
        m_layout4.setVisibility(View.GONE);
        
        m_nDisp = 4;
        camName.setText("Cam1~4");
        // Sets selectedList to 1 and hides the quality button. setDualStreamMode returns at once,
        // because the command thread is created later in onCreate.
        ChangeChOptional(_mask);
        
        m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
        m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
        m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
        m_btnSplit16.setBackgroundResource(R.drawable.split16selector);
        
        Intent intent = getIntent();
        // connectInfo must be present; its name and address fill the header, and onCreate connects
        // to it.
        m_ClickedConnectInfo = (ConnectInfo) intent.getParcelableExtra("connectInfo");
        m_textViewDVRName = (TextView) findViewById(R.id.textdvrname);
        m_textViewDVRName.setText(m_ClickedConnectInfo.getDvrName());
        m_textViewIp = (TextView) findViewById(R.id.textIP);
        m_textViewIp.setText(m_ClickedConnectInfo.getIp());
        
        // The optional land extra only controls the visibility of the time bar.
        LandVO landInfo = (LandVO) intent.getParcelableExtra("land");
        if(landInfo!=null)
        {
            if(landInfo.getLand() == 1)
                m_LinearLayout2.setVisibility(View.VISIBLE);
            else
                m_LinearLayout2.setVisibility(View.GONE);
        }
        
        setDB_Delay();
        int nIdx = (int) m_VoD.get_delay();
        
        // Maps the delay index to a countdown length in PauseTimer ticks of about a second: 1
        // gives 60, 2 gives 180, 3 gives 300 and 4 gives 600. Index 5 gives 5 and keeps onCreate
        // from starting the countdown timer. 0 and any other index give 0, which ends the session
        // on the first tick after a pause.
        if(nIdx == 0) EXIT_DELAY = 0;
        else if(nIdx == 1) EXIT_DELAY = 60;
        else if(nIdx == 2) EXIT_DELAY = 180;
        else if(nIdx == 3) EXIT_DELAY = 300;
        else if(nIdx == 4) EXIT_DELAY = 600;
        else if(nIdx == 5) EXIT_DELAY = 5;
        else EXIT_DELAY = 0;
        
        Log.d("HOSGA", "nIdx=" + nIdx);
    }
    
    void setupAlarmButton()
    {
        m_btnAlarm = (Button) findViewById(R.id.btnAlarm);
        m_btnAlarm.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                m_alarmToggle = !m_alarmToggle;
                if(m_alarmToggle == true) {
                    
                    m_btnAlarm.setBackgroundResource(R.drawable.arm_down);
                    m_AlarmView.setVisibility(View.VISIBLE);

                    // Opening the panel enables only the outputs and relays the model has. For
                    // example, 4 alarms and 1 relay enable a1–a4 and r1. With -1 (no connection or
                    // an unlisted model) every button stays disabled.
                    int maxAlarm = getMaxAlarm();
                    int maxRelay = getMaxRelay();

                    // One loop covers both arrays; relays are checked only for i below 2.
                    for(int i = 0; i < 16; i++) {
                    
                        if(i < 2)
                            if(i < maxRelay){
                                m_btnRelays[i].setEnabled(true);
                                m_btnRelays[i].setTextColor(Color.WHITE);
                            }
                            else{
                                m_btnRelays[i].setEnabled(false);
                                m_btnRelays[i].setTextColor(Color.DKGRAY);
                            }
                        if(i < maxAlarm)
                        {
                            m_btnAlarms[i].setEnabled(true);
                            m_btnAlarms[i].setTextColor(Color.WHITE);
                        }
                        else
                        {
                            m_btnAlarms[i].setEnabled(false);
                            m_btnAlarms[i].setTextColor(Color.DKGRAY);
                        }
                    }
                }
                else {
                    m_btnAlarm.setBackgroundResource(R.drawable.arm);
                    m_AlarmView.setVisibility(View.GONE);

                    for(int i = 0; i < 16; i++) {                       
                        if(i < 2) {
                            m_btnRelays[i].setEnabled(false);
                            m_btnRelays[i].setTextColor(Color.DKGRAY);
                        }                       
                        m_btnAlarms[i].setEnabled(false);
                        m_btnAlarms[i].setTextColor(Color.DKGRAY);
                    }                   
                }
            }});        
    }
    /**
     * The button can be shown only when dual stream is supported, and it can always be hidden.
     */
    void setVisibleOptionBtn(boolean visible)
    {
        if(visible){     if(isSupportDual){_BtnOption.setVisibility(View.VISIBLE);}}
        else             {_BtnOption.setVisibility(View.GONE);}
    }
    
    void setupPTZButton()
    {
        m_btnPtz = (Button) findViewById(R.id.ptzbtn);
        m_btnPtz.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The PTZ panel toggles only in the single split, since setPTZ sends commands for
                // one channel.
                if(m_nDisp == 1) {
                    m_ptzToggle = !m_ptzToggle;
                    if(m_ptzToggle == true) {
                        m_btnPtz.setBackgroundResource(R.drawable.preset_down);
                        m_PtzView.setVisibility(View.VISIBLE);
                    }
                    else {
                        
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                    }
                }
            }});
    }
    void setupOSDButton()
    {
        m_btnOSD = (Button) findViewById(R.id.btnosd);
        m_btnOSD.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Also recolours the landscape OSD toggle so that both buttons agree.
                m_osdToggle = !m_osdToggle;
                if(m_osdToggle) {
                    m_LandOSD.setTextColor(Color.GREEN);
                    m_btnOSD.setBackgroundResource(R.drawable.sd_down);
                    camName.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                }
                else {
                    m_LandOSD.setTextColor(Color.WHITE);
                    camName.setVisibility(View.GONE);
                    time.setVisibility(View.GONE);
                    m_btnOSD.setBackgroundResource(R.drawable.sd);
                }
            }
        });
    }
    void setupAudioButton()
    {
        m_btnAudio = (Button) findViewById(R.id.btnaudio);
        m_btnAudio.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(m_nDisp != 1)
                    return;
                if(m_CmdThread == null)
                    return;
                m_audioToggle = !m_audioToggle;
                if(m_audioToggle) {
                    if(m_nDisp == 1)
                    {
                        m_LandAudio.setTextColor(Color.GREEN);
                        m_btnAudio.setBackgroundResource(R.drawable.dio_down);
                        final int ch = m_nCh;
                        
                        // Audio channels are one-based; Cmd_Audio_OutChannel(-2) then starts
                        // output on the chosen channel.
                        m_CmdThread.Cmd_Set_AudioCh(ch+1);
                        new Thread() {
                            public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }}.start();
                    }
                }
                else {
                    m_LandAudio.setTextColor(Color.WHITE);
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    
                    new Thread() {
                        public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }}.start();
                }
            }
        });
    }
    void setupCaptureButton()
    {
        m_btnCapture = (Button) findViewById(R.id.btnCapture);
        // Same capture flow as the landscape button.
        m_btnCapture.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	Log.e("debug", "on capture clicked");
                checkDialog();
            }
        });
    }
    

    /**
     * Loads row 0 of the delay table into m_VoD, creating the default row first when it is
     * missing. An SQLException on open is logged, and the fetch is still attempted.
     */
    public void setDB_Delay(){
		m_DelayDBAdapter = new DelayDBAdapter(this);
		try{
			m_DelayDBAdapter.open();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		// A missing row means the table is new, so the default row is written and read back.
		DelayVO tmpVo = m_DelayDBAdapter.fetchRow(0L);
		if(tmpVo == null)
		{
			m_DelayDBAdapter.defaultRow();
			m_VoD = m_DelayDBAdapter.fetchRow(0L);
		}
		else{
			m_VoD = tmpVo;
		}
	}

    /**
     * Capture dialog. The constructor takes the image at once: for the single split it asks the GL
     * renderer for a screenshot, and for the other splits it grabs the display layout's drawing
     * cache. Save writes the image as JPEG under <external storage>/<app name>/<device
     * name>/<typed name>.jpeg and refuses to overwrite an existing file.
     */
    class CustomDialog  extends Dialog
        implements View.OnClickListener{
        EditText snapshotEdittext;
        String strTemp;
        FileOutputStream fos;
        Button btnOK, btnCancel;
        Bitmap captureView;
        String ssPath;
        // reverts input that starts with '.' or contains characters not allowed in file names
        TextWatcher textWatcherInput = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved so that a rejected edit can be rolled back.
                m_BeforeStr = s.toString();
            }

            // Rejects a name that starts with '.' or contains a backslash, slash, colon, asterisk,
            // question mark, vertical bar, double quote, less-than or greater-than sign, by
            // restoring the text from before the edit. The restore fires the watcher again.
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = text.length();
                if(len>0){
                    if(text.charAt(0)=='.') {
                        snapshotEdittext.setText(m_BeforeStr);
                        return;
                    }
                    for (int i = 0; i < len; i++) {
                        final char c = text.charAt(i);
                        if (c == 0x5C || c == 0x2F || c == 0x3A || c == 0x2A ||
                            c == 0x3F || c == 0x7C || c == 0x22 || c == 0x3C||
                            c == 0x3E) {
                            snapshotEdittext.setText(m_BeforeStr);
                        }
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        
        public CustomDialog(Context context) {
        super(context);
        m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
        // The image is grabbed before the dialog appears, so the dialog itself is never part of
        // the capture.
        if(m_nDisp == 1)
        {
            m_glView.getyRenderer().setScreenshot(false, true);
        }
        else
        {
            m_DisplayLayout.setDrawingCacheEnabled(true);
            m_DisplayLayout.buildDrawingCache();

            captureView = m_DisplayLayout.getDrawingCache();
            if(captureView == null)
            {
                Log.d("mviewer", "Capture image null");
                dismiss();
                return;
            }
        }
        m_Context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.savephotodialog);
        TextView tvMsg = (TextView)findViewById(R.id.textMsg);
        tvMsg.setText("File name to save");
        snapshotEdittext = (EditText)findViewById(R.id.editText1);
        snapshotEdittext.addTextChangedListener(textWatcherInput);
        btnOK = (Button)findViewById(R.id.btnsave);
        btnCancel = (Button)findViewById(R.id.btncancel);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The default name is the frame time with ':' and '/' turned into '_'. It is empty when
        // there is no connection or no time yet.
        if(m_CmdThread != null) {
            if(date != null) {
                ssPath = date.replace(':', '_');
                ssPath = ssPath.replace('/', '_');
                snapshotEdittext.setText(ssPath);
            
                return;
            }
        }
        snapshotEdittext.setText("");
        }
        public void onClick(View v) {
            if(v == btnOK) {
                ssPath = snapshotEdittext.getText().toString();
                // An empty name leaves the dialog open.
                if(ssPath == null || ssPath.length() <= 0)
                {
                    return;
                }
                File file = null;
                String sdpath1 = Environment.getExternalStorageDirectory().toString();
                String base = sdpath1+"/" + getAppTitleName() + "/" + m_ClickedConnectInfo.getDvrName();
                File dvrFolder = new File(base);
                if(!dvrFolder.exists())
                    dvrFolder.mkdirs();
                // Replacing ':' and '/' keeps the typed name a single file name inside the device
                // folder.
                ssPath = ssPath.replace('/', '_');
                ssPath = ssPath.replace(':', '_');
                ssPath = base + "/" + ssPath + ".jpeg";
                file = new File(ssPath);
                
                // An existing file is never overwritten; the dialog stays open so another name can
                // be typed.
                if(file.exists()){
                    Log.e("File!!!", "The file name already exists!!");
                    Toast.makeText(getApplicationContext(), "The file name already exists.", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    fos = new FileOutputStream(ssPath);

                    if(m_nDisp == 1)
                    {
                        // The GL screenshot is polled up to 5 times, 500 ms apart, on the UI
                        // thread, for about 2.5 s in all.
                        for(int i = 0; i < 5; i++) {
                            captureView = m_glView.getyRenderer().getLastScreenshot();
                            if(captureView != null) break;
                            SystemClock.sleep(500);
                        }
                    }
                    if(captureView != null)
                        captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    else
                    {
                        // A duration of 1 is Toast.LENGTH_LONG. Without an image the dialog closes
                        // without saving.
                        m_t = Toast.makeText(getApplicationContext(), "Capture failed", 1);
                        m_t.show();
                        m_DisplayLayout.setDrawingCacheEnabled(false);
                        dismiss();
                        return;
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                finally {
                    if(fos != null) {
                        try {
                            fos.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(m_t==null) {
                    // The toast shows the full saved path.
                    m_t = Toast.makeText(getApplicationContext(), ssPath, 1);
                }
                else {
                    m_t.setText(ssPath);
            
                }
                m_t.show();
                
                // Drawing cache is turned off again on every exit path that closes the dialog.
                m_DisplayLayout.setDrawingCacheEnabled(false);
                dismiss();
        }
        else if(v == btnCancel){
            m_DisplayLayout.setDrawingCacheEnabled(false);
            dismiss();
        }
        }
    }
    
    /**
     * Adapter for the device cover flow. It builds one 200x150 ImageView per bitmap up front and
     * always returns that view, ignoring convertView. Items and IDs are simply the positions.
     */
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        private Integer mImageIds = R.drawable.list_icon;
        private int cnt;
       private ImageView[] iv;
       
        public ImageAdapter(Context c, ArrayList<Bitmap> a) {
         mContext = c;
         cnt = a.size();
         iv = new ImageView[cnt];
         for(int i=0; i<cnt;i++) {
          iv[i] = new ImageView(mContext);
          // The list icon is set first and then replaced by the device bitmap.
          iv[i].setImageResource(mImageIds);
          iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
          iv[i].setLayoutParams(new Gallery.LayoutParams(200,150));
          iv[i].setImageBitmap(a.get(i));
         }
       }
       public int getCount() {
         return cnt;
       }
       public Object getItem(int position) {
         return position;
       }
       public long getItemId(int position) {
         return position;
        }
       /**
        * Returns the prebuilt view for the position; nothing is recycled.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
         return iv[position];
       }

    }
}
