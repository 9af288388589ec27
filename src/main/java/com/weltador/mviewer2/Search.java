/*
 * Plays back recorded video from a remote DVR. The activity connects through a netcmd command
 * thread. It then steers playback by filling the 36-slot channel mask _mask and sending numbered
 * search requests: CMD_Set_Search_Data, followed by Cmd_Search_Thread on a new thread. Message 21
 * on m_HandlerSearch draws the frame for a channel, either as bitmaps in the pooled m_Screen tiles
 * (split layouts) or through m_glView (single view), and moves the clock label and time seekbar.
 * Swipes page through channel groups, taps open one channel, pinch and drag zoom the GL view, and
 * leaving during playback runs a two-step message 21 sequence that saves a snapshot and then
 * starts the next activity.
 */
package com.weltador.mviewer2;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.text.format.DateFormat;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import com.gartatro.android.RecycleUtils;
import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gallery.CoverFlow;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;
import com.weltador.mviewer2.vo.SearchTime;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Search activity. Its touch listener handles view switching, dragging and
 * zooming of the displayed screens.
 *
 * Activity that steps the view between single cameras and groups of four by sending a channel mask
 * to m_Cmd and showing the matching tiles.
 *
 * Channel paging for search playback. _mask and m_Screen are both indexed by zero-based channel,
 * so the label CamN refers to channel N-1.
 *
 * Playback search screen. Its handler turns codes from the command layer into dialogs, ping
 * tracking, frame drawing and the move to the next screen.
 */
public class Search extends Activity implements Animation.AnimationListener
{
	private final static String TAG ="Touch";
	
	private final static boolean SET_ARCHIVE = false;

	static final int ARCHIVE_ACTIVITY_RESULT = 1;

	/**
	 * Static, so every Search instance shares it. Handler message 28 sets it; message 29,
	 * disconnectBtnClick and onDestroy clear it. isConnected() returns it.
	 */
	private static boolean m_bIsConnected;

	/**
	 * The handler switches on numeric literals, and each handled literal equals one of these
	 * constants: 4 to 7 for pings and site connection, 13 to 17 for connect failures, 21 for
	 * stream display, 22 and 24 to 30 for site and search results, 112 for timeout and 113 for out
	 * of memory.
	 */
	public final byte HANDLER_CMDGET_SEARCHDAY = 0x00;
	public final byte HANDLER_SELECT_SEARCHDAY = 0x01;
	public final byte HANDLER_CMDGET_REC_FIRSTLAST = 0x02;
	public final byte HANDLER_SET_REC_FIRSTLAST = 0x03;
	public final byte HANDLER_PING_CHECK = 0x04;
	public final byte HANDLER_PING_CHECK_FAILED = 0x05;
	public final byte HANDLER_PING_CHECK_SUCCESS = 0x06;
	public final byte HANDLER_ON_SEARCH_SITE_CONNECTED = 0x07;
	public final byte FLAG_SEARCH_SITE_CONNECT_CLICK = 0x08;
	public final byte FLAG_SEARCH_SITE_DISCONNECT_CLICK = 0x09;
	public final byte FLAG_SEARCH_SITE_CONNECTTED = 0x0a;
	public final byte FLAG_SEARCH_SITE_DISCONNECTTED = 0x0b;
	public final byte FLAG_SEARCH_TAB_CHANGE = 0x0c;
	
	public final byte CONNECT_FAILED_ID_ERROR = 0x0d;
	public final byte CONNECT_FAILED_PW_ERROR = 0x0e;
	public final byte CONNECT_FAILED_NOUSER_ERROR = 0x0f;
	public final byte CONNECT_FAILED_MAX_ERROR = 0x10;
	public final byte CONNECT_FAILED_STREAM_CONNECT_ERROR = 0x11;
	public final byte HANDLER_SEARCH_STOPED = 0x12;
	public final byte HANDLER_SEARCH_STOP = 0x13;
	public final byte HANDLER_BTN_DISPLAY = 0x14;
	public final byte HANDLER_STREAM_DISPLAY = 0x15;
	public final byte HANDLER_ON_LIVE_SITE_CONNECTED = 0x16;

	public final byte CONNECTED = 0x17;
	public final byte RECORD_DAY = 0x18;
	public final byte PLAY_STOP = 0x19;
	public final byte DVR_ARCHIVING = 0x1a;
	public final byte OVER_DAY = 0x1b;
	public final byte CONNECT_SEARCH_SUCCESS = 0x1c;
	public final byte CONNECT_SEARCH_FAILED = 0x1d;
	public final byte CONNECT_SEARCH_WRONG_MODEL = 0x1e;
	public final byte CONNECT_FAILE_TIMEOUT = 0x70;
	/**
	 * Start value of m_nCount; resetCounter restores it and checkCountTime counts it down.
	 */
	private int m_nTimeout = 10;


	private int m_nCount = m_nTimeout;
	private boolean m_bDoubleCheck = false;
	/**
	 * Gate for checkCountTime; while it is false that method returns false without touching
	 * m_nCount.
	 */
	private boolean m_bUseTimeout = false;
	
	public final byte OUT_OF_MEMORY = 0x71;
	/**
	 * Set once the out-of-memory alert (message 113) has been shown, so later 113 messages do
	 * nothing; onCreate clears it.
	 */
	private boolean m_bPrint_OutOfMemory_Message = false;
	
	/**
	 * While true, StartDrawImage leaves the tiles and the GL view unchanged. Page and layout
	 * changes set it around their work, and getChangeCam exposes it.
	 */
	private boolean m_bChangeCam = false; //CMD Thread Lock
	/**
	 * setSpeed sets it so that the next REW or FF press in setPlayControl is not ignored when that
	 * mode is already running. setPlayControl clears it at its end.
	 */
	private boolean m_nIsChangedCurrSpeed = false;

	/**
	 * Requested start position from the intent. Its hour, minute and second are used for the
	 * playback time until a frame time exists (m_nHour == -1). Its month goes unchanged into
	 * Calendar.set, and message 7 adds 1 before sending it, so the month is held zero-based.
	 */
	public SearchTime m_sTime;

	/**
	 * Created in onCreate when connectInfo is present. Connect errors, the search-connect results
	 * and the back key dismiss it.
	 */
	ProgressDialog m_ConnectDialog;

	/**
	 * Playback time text for the time label and the suggested snapshot name. saveFirstImage and
	 * CustomDialog return early when it is null.
	 */
	public String date;

	/**
	 * Cursor from getConnectInfoList. It is handed to startManagingCursor there and released by
	 * stopManagingCursor in onResume.
	 */
	Cursor m_ConnectInfoCursor; // DB - 항목변수

	Context m_Context;
	// mViewer Basic Information
	ConnectInfo m_ConnectInfo;

	/**
	 * Delay settings row loaded by setDB_Delay; onCreate turns its get_delay() value into
	 * EXIT_DELAY.
	 */
	DelayVO m_VoD;

	/**
	 * Holds the time shown in m_timeView. setTimeView, changeseekbar and the seekbar listener
	 * write its hour, minute and second. getSearchTime reads them while the landscape buttons are
	 * visible.
	 */
	private Calendar m_calendar;

	private final static int WIDTH = 0;
	private final static int HEIGHT = 1;

	Button _BtnOption;

	TextView time;
	TextView camName;

	private mViewerDBAdapter m_DbAdapter;

	private DelayDBAdapter m_DelayDBAdapter;

	LinearLayout m_timeLayout;
	/**
	 * Connection picked in the cover flow. The reconnect branch of message 21 passes it to
	 * CalendarForSearch.
	 */
	ConnectInfo m_ReconnectInfo;

	/**
	 * Allocated empty. Both methods touch all 36 entries, so each must be filled before use.
	 *
	 * Every page change walks all 36 entries, so each one must be assigned before flip4 or
	 * prevFlip9 runs.
	 *
	 * Fixed pool of 36 tiles reused by every layout. Unused tiles stay attached with visibility
	 * GONE rather than being recreated.
	 */
	public ImageView[] m_Screen = new ImageView[36];
	/**
	 * One slot per tile, the same length as m_Screen. 0x01 marks a selected channel and 0 an
	 * unselected one.
	 *
	 * Holds one entry per channel, 36 in all. A 1 puts the channel in the search request and a 0
	 * leaves it out. Every page change zeroes all entries before setting the new group.
	 *
	 * One entry per camera slot. 1 includes that camera in the search request, 0 leaves it out.
	 *
	 * Same length as m_Screen. It is passed with every search request.
	 *
	 * One entry per screen slot; a 1 marks a channel to request in the next search command. Each
	 * layout sets the first N entries (16, 9, 4 or 1) to 1 and clears the rest.
	 *
	 * Both arrays hold 36 entries, matching the 36-step loops in this class.
	 *
	 * 36 entries are handed to every search request made here.
	 */
	long[] _mask = new long[36];
	/**
	 * Mask sent when High Quality is chosen; it is zeroed before each use.
	 */
	long[] _dualmask = new long[36];

	/**
	 * Number of channels; starts at 16. The paging methods have branches for 4, 8, 16 and 32.
	 */
	public int max_cam = 16;

	View _optionBtnView = null;

	TextView m_TextView, m_TextView2;

	// Layout Variable
	private ViewFlipper m_viewFlipper;

	/**
	 * One pending frame per tile. StartDrawImage shows the bitmap in the matching m_Screen slot
	 * and then nulls the slot, so each frame is applied once.
	 */
	public Bitmap[] _bitmap = new Bitmap[36];

	/**
	 * Snapshot name as it was before the last edit; the TextWatcher puts it back when the new text
	 * is rejected.
	 */
	private String m_beforeStr = null;

	/**
	 * Local copy of the netstream I-frame skip setting, changed only through setFrameSkip. When
	 * true, the FORWARD buttons take the one-second step path.
	 */
	boolean m_bFrameSkip = false;
	/**
	 * When set, the next FORWARD press takes the same one-second step as frame-skip mode and then
	 * clears it. setEndFrameSkipOff, ChangeChOptional and the first/last time getters also clear
	 * it.
	 */
	boolean m_FrameSkipSpecialBit = false;
	

	Button m_SearchCalendar;
	public TextView m_SpeedText;
	public View m_speedTextView;
	Button m_BtnDisconnect;
	View m_coverFlowView;

	private CoverFlow m_CoverFlow;
	private View m_LandScapeBtnView;
	/**
	 * One toast reused for every saved snapshot path, so repeated saves replace its text instead
	 * of queueing new toasts.
	 */
	private Toast m_t;	
	// LandScape
	private SeekBar m_timeSeekbar;
	private TextView m_timeView;
	/**
	 * Orientation lock
	 */
	private boolean m_bLocktoggle = true;
	/**
	 * Whether audio of the single-view channel is wanted. Single-view page changes use it to
	 * choose the audio channel commands, and the layout changes reset it to false.
	 */
	private boolean m_bAudioToggle = false;

	/**
	 * Date of the search day, copied from m_sTime; every search time getter builds on it.
	 */
	public int m_nYear = 0;
	public int m_nMonth = 0;
	public int m_nDay = 0;
	/**
	 * Time of the current frame, -1 until one is stored. The getters test m_nHour == -1 and then
	 * use m_sTime's time instead.
	 */
	public int m_nHour = -1;
	public int m_nMin = -1;
	public int m_nSec = -1;
	
	/**
	 *  Play Speed
	 *
	 * Takes the values 1, 2, 4, 8, 16 and 32 as set by setSpeed. It is sent as the last argument
	 * of the REW and FF commands.
	 */
	public int m_nCurrSpeed = 1;
	/**
	 * First channel index passed to changeseekbar. Afterwards only frames from that channel move
	 * the seekbar.
	 */
	int m_nDefaultCam = -1;

	/**
	 * Set by a cover-flow click; the leave sequence in message 21 then reconnects to
	 * m_ReconnectInfo.
	 */
	private boolean m_bReconnect = false;
	/**
	 * Set on orientation changes so the next message 21 applies the bar layout instead of drawing
	 * a frame.
	 */
	private boolean m_bOrienFlag = false;
	/**
	 * True in landscape. A tap then toggles the landscape control overlay instead of opening
	 * single view.
	 */
	private boolean m_bLand = false;

	/**
	 * Guards the leave branches of message 21 so that DisconnectAll and startActivity run once.
	 * Message 26 shows its alert only while it is false.
	 */
	private boolean m_bRealDisconnect = false;
	
	public boolean m_bOsdToggle = true; // true = OSD_ON, false = OSD_OFF.

	public MyGLSurfaceView m_glView; // for OpenGL

	/**
	 * Set by setLiveOnSearch while playback runs; message 21 then starts ForwaringActivity.
	 */
	private boolean m_bGoLive = false;
	
	/**
	 * X position of the last ACTION_DOWN; ACTION_UP compares against it to tell a swipe from a
	 * tap.
	 */
	private int m_nPreTouchPosX = 0;
	
	/**
	 * Set at the end of saveFirstImage.
	 */
	boolean m_bCaptured = false;
	/**
	 * False until the leave sequence's first message 21 has saved a snapshot. Cancelling the
	 * connect dialog sets it true, so no snapshot is attempted on that path.
	 */
	boolean m_bEndCapture = false;
	public boolean m_bIsDrawStopImage = false;
	
	/**
	 * While true, message 21 runs the leave sequence instead of drawing frames.
	 */
	private boolean m_bDisconnectFlag = false;
	
	/**
	 * Set by setsearchCalendar during playback; message 21 then opens CalendarForSearch.
	 */
	private boolean m_bGoCalendar = false;

	// Playback Buttons
	Button[] m_playControl = new Button[7];

	/**
	 * 3 is the index of search_play in m_playControl, which matches the "PLAY" label set in
	 * onCreate.
	 *
	 * Set to 3 together with the "PLAY" label whenever the camera page changes.
	 *
	 * Playback state set by setPlayControl: 0 first frame, 1 backward, 2 REW, 3 play, 4 FF, 5
	 * forward, 6 last frame, 7 stop. Play/Pause treats 0, 1, 5, 6 and 7 as stopped and 2, 3 and 4
	 * as running.
	 */
	public int m_nCurrentPlay = 3;

	/**
	 * Rows that receive the m_Screen tiles or m_glView. Each layout method empties them and adds
	 * the views again in its own order.
	 */
	LinearLayout m_Layout1;
	LinearLayout m_Layout2;
	LinearLayout m_Layout3;
	LinearLayout m_Layout4;

	/**
	 * Command connection. It is null before connecting and after DisconnectAll or ConnectionError,
	 * so most actions test it first.
	 */
	private netcmd m_Cmd = null;

	/**
	 * Built in onCreate by setupHandleMessageEvent on the UI thread, so every case of its switch
	 * runs there.
	 */
	public Handler m_HandlerSearch = null;

	LinearLayout m_Displaybottommargin;
	LinearLayout m_Bottom_1;

	// Split Buttons
	Button m_BtnSplit1;
	Button m_BtnSplit4;
	Button m_BtnSplit9;
	Button m_BtnSplit16;
	Button m_BtnCapture;
	Button m_BtnLiveOnSearch;
	Button m_BtnDivision;
	
	
	Button m_archive;
	Button m_archive_stop;
	Button m_SearchAudio;
	Button m_btnSpeed;
	/**
	 * Buttons
	 */
	Button m_btnOrientLock;
	Button m_VrListbtn;

	ToggleButton m_Land_OSD;
	ToggleButton m_Land_audio;
	Button m_Land_speed;
	
	Button m_Land_fend;
	Button m_Land_frame;
	Button m_Land_ff;
	Button m_Land_play;
	Button m_Land_bward;
	Button m_Land_bframe;
	Button m_Land_bend;

	Button m_SearchOSD;
	
	Button m_SearchLandBtnSplit1;
	Button m_SearchLandBtnSplit4;
	Button m_SearchLandBtnSplit9;
	Button m_SearchLandBtnSplit16;
	Button m_SearchLandBtnCapture;
	
	
	LinearLayout m_MainLayout;
	LinearLayout m_LinearLayout2;
	LinearLayout m_Topmargins;

	LinearLayout m_Searchlandtop;

	private int m_nCurCam;

	LinearLayout m_DisplayLayout;

	LinearLayout.LayoutParams m_Param;

	
	/**
	 * initZoom resets matrix, savedMatrix and savedMatrix2. matrixTurning clamps a matrix and
	 * stores the result in savedMatrix2.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	private Matrix savedMatrix2 = new Matrix();

	/**
	 * Gesture state: NONE, DRAG, ZOOM or SCROLL, declared below. isZoomStatus also writes the
	 * literal 3 (SCROLL) into it.
	 */
	int mode;
	/**
	 * Number of PauseTimer ticks, about one second each, allowed in the background before the
	 * activity disconnects. A value of 0 disconnects on the first tick that finds the activity
	 * paused. onCreate sets it from the delay setting.
	 */
	private int EXIT_DELAY = 0;

	static final int NONE = 0; // Initial State
	static final int DRAG = 1; // Drag
	static final int ZOOM = 2; // Zoom
	static final int SCROLL = 3;

	// Control Variable about Surface Effect
	PointF startDrag = new PointF();
	/**
	 * Pan state in normalized GL units, where ±1 is the view edge. startDrag is where a drag began
	 * relative to the centre, endDrag is the current offset, and center is the offset kept after
	 * the fingers lift.
	 */
	PointF endDrag = new PointF();
	PointF center = new PointF();
	PointF midZoom = new PointF();
	/**
	 * Finger distance when the pinch started; ZOOM begins only when it is over 10 px.
	 */
	float oldDist = 1f;

	/**
	 * mOldScale is the zoom when the pinch began, at least 1. mZoomScale is the current zoom, held
	 * between 1 and 8.
	 */
	private float mOldScale = 0;
	private float mZoomScale = 1;


	public int m_nNetCam;

	/**
	 * Holds the number of panes in the current split: 1, 4, 9 or 16.
	 *
	 * 1 renders through m_glView. Any other value draws bitmaps into m_Screen.
	 *
	 * Starts at 4, so a first press of the four-view button returns early without sending any
	 * search command.
	 *
	 * A value of 1 means single view, which captures and plays audio differently from the split
	 * modes.
	 */
	public int m_nDisp = 4; // Screen Control
							// Variable
	int m_nPingFailedCnt = 0;
	
	/**
	 * True between onPause and onResume; read through getPauseStatus.
	 */
	private boolean m_bPause = false;
	/**
	 * Starts at -1, becomes 0 in onResume and 2 in onPause, and becomes 1 when a leave button or
	 * DisconnectAll runs. onPause moves the task to the back only at 0, and PauseTimer counts down
	 * only at 2.
	 */
	private int m_nExit = -1; // 종료될때 체크
	/**
	 * Index of the chosen stream option in DialogSelectOption: 0 is High Quality, 1 is Low
	 * Quality.
	 */
	private int m_nselectedList = 1;
	/**
	 * Choice being edited in DialogSelectOption. OK copies it into m_nselectedList; Cancel resets
	 * it from m_nselectedList.
	 */
	private int m_nTempValue = 1;

	/**
	 * Fit scale per axis last computed by matrixTurning.
	 */
	float fDefaultScaleX = 1;
	float fDefaultScaleY = 1;
	
	/**
	 * Last accepted second of the day for the model-specific filter in setTimeView; 0 means
	 * nothing has been accepted yet.
	 */
	private int m_nPrevTime = 0;
	/**
	 * The three timers are daemon timers, so they do not keep the process alive. DisconnectAll
	 * cancels and nulls all three. A cancelled Timer cannot be scheduled again, which is why
	 * message 4 creates a new ping timer.
	 */
	public Timer m_PingTimer = new Timer(true);
	
	/**
	 * Debounce counters. m_DelayTimer lowers them every 500 ms while they are 0 or more, and -1
	 * means idle. setTouchDelay sets 4, blocking touch actions for about 2 s. setSearchDelay sets
	 * 1, blocking play controls until the next tick, at most 500 ms later.
	 */
	private int m_nTouchDelay = -1;
	private int m_nSearchDelay = -1;
	public Timer m_DelayTimer = new Timer(true);

	/**
	 * Ticks left before the background exit; onResume reloads it from EXIT_DELAY.
	 */
	private int m_nPauseDelay = EXIT_DELAY;
	public Timer m_PauseTimer = new Timer(true);
	
	/**
	 * Shared by the flipper, the GL view and every tile. It sorts each gesture into a page swipe
	 * (over 10 px sideways), a tap, or, in single view with a zoomed picture, a drag or pinch. It
	 * returns false for edge touches and for views of the wrong type, so those events pass on.
	 */
	View.OnTouchListener MyTouchListener = new View.OnTouchListener() 
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Defaults to the first channel when the view is not one of the screens.
			int nCh = 1;
			// Tile index used for paging; it stays 0 when the touched view is not a tile.
			int nIndex = 0;

			View view = v;

			// Finds the touched tile; nCh becomes its 1-based channel, so m_Screen[5] gives 6.
			for (int i = 0; i < 36; i++) {
				if (m_Screen[i].equals(view)) {
					nCh = i + 1;
					break;
				}
			}

			// Touches within 5 px of the outer edge of the grid are left unhandled; see
			// isScrollPoint.
			if (false == isScrollPoint(nCh, event.getX())) {
				return false;
			}

			ImageView mView;
			MyGLSurfaceView glView = null;
			float nPointX;
			float nPointY;

			// MJPEG, 시청화면 모드.
			if (m_nDisp == 1) {
				// Single view works on the GL view and measures positions from its centre. Split
				// views never enter DRAG or ZOOM, so the 10, 10 point set for them does not reach
				// the pan math.
				try {
					// A tile touched while in single view is not a MyGLSurfaceView; the failed
					// cast is caught and the event is left unhandled.
					glView = (MyGLSurfaceView) view;
					mView = null;
					nPointX = m_glView.getWidth() / 2.0f;
					nPointY = m_glView.getHeight() / 2.0f;
				} catch (Exception ex) {
					Log.d(TAG, "mode=GLViewError");
					return false;
				}
			} else {
				try {
					mView = (ImageView) view;
					nPointX = 10;
					nPointY = 10;
				} catch (Exception e) {
					Log.d(TAG, "mode=ImageViewError");
					return false;
				}
			}

			// Seekbar 검사.
			if (view.equals(m_timeSeekbar)) {
				return false;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Start of a possible swipe.
				m_nPreTouchPosX = (int) event.getX();
				
				// Split views only page or tap. Single view drags only when zoomed in, and only
				// when isCovert does not report a 2-pixel drawable.
				if (m_nDisp != 1) {
					// Screen mode
					mode = SCROLL;
				} else {
					// MJPEG mode.

					if (isCovert(mView, glView) == true) {
						mode = SCROLL;
					}
					else 
					{
						if (isZoomStatus(glView, nCh) == true) 
						{
							// Finger position relative to the view centre, with y flipped so that
							// up is positive.
							startDrag.x = ((event.getX() - nPointX));
							startDrag.y = (nPointY - event.getY());
							mode = DRAG;
						} 
						else 
						{
							mode = SCROLL;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// A move of more than 10 px counts as a swipe: leftward goes to the next page,
				// rightward to the previous one, and anything smaller is a tap.
				int nCurrPosX = (int) event.getX();
				
				if (mode == SCROLL)
				{
					if (mView != null)
						mView.setScaleType(ImageView.ScaleType.FIT_XY);
					
					/**
					 * 화면 넘기기.
					 */
					if(nCurrPosX + 10 < m_nPreTouchPosX)
					{
						// Swipes are ignored while the landscape control overlay is shown.
						if (m_LandScapeBtnView.getVisibility() == View.VISIBLE) {
							return false;
						}
						
						// Split views page from the touched tile's index; single view pages from
						// the current camera.
						if (m_nDisp != 1) {
							for (int i = 0; i < 36; ++i) {
								if (view.equals(m_Screen[i])) {
									nIndex = i;
									break;
								}
							}
						} else {
							nIndex = m_nCurCam;
						}
						
						Log.d(TAG, "NextView");
						MoveNextView(nIndex);
					}
					else if(nCurrPosX - 10 > m_nPreTouchPosX)
					{
						if (m_LandScapeBtnView.getVisibility() == View.VISIBLE) {
							return false;
						}
						
						if (m_nDisp != 1) {
							for (int i = 0; i < 36; ++i) {
								if (view.equals(m_Screen[i])) {
									nIndex = i;
									break;
								}
							}
						} else {
							nIndex = m_nCurCam;
						}
						
						Log.d(TAG, "PrevView");
						MovewPreviousView(nIndex);
					}
					else if (m_bLand == true)
					{
						/**
						 * 시청-화면시 Landscape mode.
						 */
						if (m_LandScapeBtnView != null) 
						{
							// A tap toggles the overlay. Before it is shown, the speed label and
							// the OSD and audio toggles are refreshed from the current state.
							if (m_LandScapeBtnView.getVisibility() == View.GONE) 
							{
								if (m_nCurrSpeed == 32) 
								{
									m_Land_speed.setText("EXTREME");
								} 
								else 
								{
									m_Land_speed.setText("Speed x" + m_nCurrSpeed);
								}

								m_LandScapeBtnView.setVisibility(View.VISIBLE);
								
								// Osd On상태이면.
								if (m_bOsdToggle == true) 
								{
									m_Land_OSD.setChecked(true);
									m_Land_OSD.setTextColor(Color.GREEN);
								}
								else 
								{
									m_Land_OSD.setChecked(false);
									m_Land_OSD.setTextColor(Color.WHITE);
								}

								if (m_bAudioToggle == true) 
								{
									m_Land_audio.setChecked(true);
									m_Land_audio.setTextColor(Color.GREEN);
								}
								else
								{
									m_Land_audio.setChecked(false);
									m_Land_audio.setTextColor(Color.WHITE);
								}
							} 
							else
							{
								m_LandScapeBtnView.setVisibility(View.GONE);
							}
						}
					}
					else 
					{
				
						// A tap on a split tile, or on an isCovert picture in single view, opens
						// that channel alone. It then applies the single-view frame skip and
						// stream mode.
						if (m_nDisp != 1 || isCovert(mView, glView) == true) {

							setTouch(view);
							ChangeChOptional(true);
						}
					}
					
					m_nPreTouchPosX = nCurrPosX;
				} // SCROLL
				else // SCALE
				{
					// End of a drag or pinch: the current offset becomes the base for the next
					// drag.
					center.x = endDrag.x;
					center.y = endDrag.y;
					mode = NONE;
				} // SCALE
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// Second finger down. Split views stay in SCROLL; single view starts a pinch only
				// when the fingers are more than 10 px apart.
				if (m_nDisp != 1 || isCovert(mView, glView) == true) {
					mode = SCROLL;
				} 
				else 
				{
					oldDist = spacing(event);
					if (oldDist > 10f) {
						mode = ZOOM;
						// A pinch builds on an existing zoom instead of restarting from 1.
						if (mZoomScale > 1) {
							mOldScale = mZoomScale;
						} else {
							mOldScale = 1;
						}
						Log.d(TAG, "mode=ZOOM");
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (m_nDisp != 1 || isCovert(mView, glView) == true) 
				{
					mode = SCROLL;
				} 
				else 
				{
					if (mode == DRAG) {
						float limt = 0;
						// Panning limit for the current zoom. At zoom 2 the offset is held within
						// ±0.5; at zoom 1 the limit is 0, so an unzoomed picture cannot move.
						limt = 1 - 1 / mZoomScale;
						float newDistX = event.getX() - nPointX - startDrag.x;
						float newDistY = nPointY - event.getY() - startDrag.y;

						// Finger travel is divided by the half width and half height to get
						// normalized units. On a 720 px wide view, 180 px to the right adds 0.5 to
						// the x offset.
						endDrag.x = center.x + newDistX / nPointX;
						endDrag.y = center.y + newDistY / nPointY;
						if (endDrag.x < -limt) {
							endDrag.x = -limt;
						} else if (endDrag.x > limt) {
							endDrag.x = limt;
						}
						if (endDrag.y < -limt) {
							endDrag.y = -limt;
						} else if (endDrag.y > limt) {
							endDrag.y = limt;
						}

						if (m_glView != null)
							m_glView.getyRenderer().setTranslate(endDrag.x,
									endDrag.y);
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						Log.d(TAG, "newDist=" + newDist);
						if (newDist > 10f) {
							// Spreading adds the growth to the old zoom: old 2 spread 1.5 times
							// gives 2.5. Pinching in multiplies it: old 2 at scale 0.5 gives 1.
							float scale = newDist / oldDist;
							if (scale >= 1.0f) {
								mZoomScale = (mOldScale + scale) - 1.0f;
							} else {
								mZoomScale = mOldScale
										- (1.0f - scale) * mOldScale;
							}
							// 최대 ZOOMING 범위 설정
							if (mZoomScale <= 8f && 1 <= mZoomScale) {
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (1 > mZoomScale) {
								// Below 1 the zoom snaps back to 1 and the picture returns to the
								// centre.
								mZoomScale = 1;
								endDrag.x = endDrag.y = 0;
								glView.getyRenderer().setTranslate(endDrag.x, endDrag.y);
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (8 < mZoomScale) {
								mZoomScale = 8f;
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							}
							// After a zoom change the saved centre is clamped to the new limit, so
							// the picture cannot be shown past its edges.
							if (1 != mZoomScale) {
								float limt = 0;
								limt = 1 - 1 / mZoomScale;

								endDrag.x = center.x;
								endDrag.y = center.y;

								if (endDrag.x < -limt) {
									endDrag.x = -limt;
								} else if (endDrag.x > limt) {
									endDrag.x = limt;
								}
								if (endDrag.y < -limt) {
									endDrag.y = -limt;
								} else if (endDrag.y > limt) {
									endDrag.y = limt;
								}
								glView.getyRenderer().setTranslate(endDrag.x, endDrag.y);

							}

						} // 10f
					} // SCALE

				}
				break;
			}

			// Every gesture that passed the edge and type checks is consumed.
			return true;
		}
	};

	/**
	 * When true, the option button offers High or Low stream quality in single view.
	 */
	public boolean isSupportDual = false;
	public int m_res[] = new int[32];
	/**
	 * Per-channel frame size that setYUVData passes to the GL view with each frame.
	 */
	public int[] m_nWidth = new int[32];
	public int[] m_nHeight = new int[32];

	@Override
	protected void onDestroy() {
		// Clears the shared connection flag before teardown.
		m_bIsConnected	= false;
			
		super.onDestroy();
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    String packageName = getPackageName();
	    // restartPackage is called for the app's own package: once on SDK versions below 8,
	    // otherwise once per running process entry.
	    if (Build.VERSION.SDK_INT < 8) {
	        am.restartPackage(packageName);
	    } else {
	        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo app : apps) {
	        	app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
	            am.restartPackage(packageName);
	        }
	    }

		// Releases view resources through RecycleUtils once the activity is gone; recycleScreen
		// below also covers the tiles and overlays.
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
	 * Schedules a ping every 3 s, starting after 1 s.
	 */
	private void pingTimer() {
		m_PingTimer.schedule(new TimerTask() 
		{			
			public void run( )
			{
				// The local copy keeps the null test and the call on the same object even if
				// DisconnectAll nulls the field in between.
				netcmd cmd = m_Cmd;
				if(cmd != null ) cmd.Cmd_Ping_Check();
			}
		}, 1000, 3000);		
	}

	/**
	 * A method and a field share the name m_DelayTimer; onCreate calls this method. It ticks every
	 * 500 ms after a 2 s start delay and counts both debounce counters down to -1.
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
	 * Ticks about once a second. While the activity is paused (m_nExit == 2) it counts
	 * m_nPauseDelay down, and when the count falls below 0 it disconnects, closes the database and
	 * finishes. With EXIT_DELAY 60 the 61st tick in the background finishes the activity.
	 */
	private void PauseTimer() {
		m_PauseTimer.schedule(new TimerTask() 
		{			
			public void run( )
			{
				if( m_nExit == 2 ) {
					m_nPauseDelay--;
					if( m_nPauseDelay < 0 ) {						
						m_nPauseDelay = EXIT_DELAY;
						m_bDisconnectFlag = true;
						DisconnectAll();
						
						m_DbAdapter.close();
						m_DbAdapter = null;						
						finish();
					}
				}
			}
		}, 500, 1003);
	}	
	
	/**
	 * Blocks touch-driven actions until the delay timer has ticked four times.
	 */
	private void setTouchDelay() {
		m_nTouchDelay = 4;
	}
	
	private boolean isTouchDelay() {
		if( m_nTouchDelay > 0 )	return true;
		return false;
	}		
	
	/**
	 * Blocks the play and speed buttons until the next delay tick.
	 */
	private void setSearchDelay() {
		m_nSearchDelay = 1;
	}
	
	private boolean isSearchDelay() {
		if( m_nSearchDelay > 0 )	return true;
		return false;
	}

	/**
	 * Semi-transparent option button. It opens the stream quality dialog only when isSupportDual
	 * is set, and first loads the pending choice with the current one.
	 */
	void setOptionButton() {
	    _BtnOption = (Button) findViewById(R.id.searchbtnoption);	    
	    _BtnOption.getBackground().setAlpha(70);
	    _BtnOption.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		if( isSupportDual) {
	    			m_nTempValue = m_nselectedList;
	    			DialogSelectOption();
	    		}
	    	}
	    });
	}

	/**
	 * Radio list whose index matches m_nselectedList (0 High, 1 Low). OK applies the layout's
	 * stream settings, then sends either an all-zero dual mask (High) or the current _mask (Low),
	 * runs Cmd_Search_Dualmask off the UI thread, and resets the zoom.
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
				// Frame skip and dual stream mode are set for the current layout before the
				// quality mask is sent.
				ChangeChOptional(true);
	    		if( m_nTempValue == 0) {
	    			for(int i=0;i < 36; i++) _dualmask[i] = 0;
	    			m_Cmd.CMD_Set_DualStream_Data(false, _dualmask);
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
				// Discards the pending choice.
				m_nTempValue = m_nselectedList;
			} 
		}); 
		
		ad.show();
	}

	public int GetSelectedList() { return m_nselectedList; }

	/**
	 * Volume keys adjust the music stream with the system volume UI and are consumed. Back either
	 * stops playback and leaves through the message 21 sequence, or, when already stopped or
	 * stepping, disconnects and returns to the device list at once. Other keys get the default
	 * handling.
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
				// In single view the GL thread is asked for a screenshot, which saveFirstImage
				// fetches during the leave sequence.
				if( m_glView != null && m_nDisp == 1 ) {
				m_glView.queueEvent(new Runnable() {
					public void run() {
						// implemented by the OpenGL thread
						m_glView.getyRenderer().setScreenshot(true, true);
						Log.d("MVIEWER", "*************************************************");
						}
					});
				}
				// Playing, REW or FF: playback is stopped first.
				if( m_nCurrentPlay == 2 	|| m_nCurrentPlay == 3 	|| m_nCurrentPlay == 4	) {
					m_nCurrentPlay = 7;
			    	// Without a connection the key is not consumed, although the state has already
			    	// been set to stopped.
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
		    			// flag is set before sendEmptyFrameMessage().
		    			if( m_ConnectDialog.isShowing() ) m_ConnectDialog.dismiss();
					else	{
		    				m_bDisconnectFlag = true;
		    				sendEmptyFrameMessage();
					}
				} else {			
					// Already stopped or frame stepping: the activity leaves directly, without a
					// snapshot.
					m_nCurrentPlay = 7;
					DisconnectAll();
				
					try {
						// Blocks the UI thread for 10 ms before DeviceListForSearch starts.
						Thread.sleep(10);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
				
					Intent intent = new Intent(this, DeviceListForSearch.class); 
					startActivity(intent);
					finish();
				}
				// This runs after both branches, so the first branch can reach sendEmptyFrameMessage() twice.
				sendEmptyFrameMessage();
				return true; 
		}
		return super.onKeyDown( keyCode, event );
	}

	/**
	 * Builds the screen, loads the delay setting, starts the connection and starts the timers. The
	 * intent must carry a SearchTime under searchTime and a ConnectInfo under connectInfo, because
	 * both are dereferenced further down without a guard.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		m_bPrint_OutOfMemory_Message = false;
		// Starts locked to portrait; the lock button switches to sensor orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Initialize Instances
		m_Context = this;
		// Overlay layouts are added full size on top of the main content; only the speed text
		// starts visible.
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

		ArrayList<ConnectInfo> connectInfoList = getConnectInfoList();
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		// One cover-flow thumbnail per saved connection, in database order. A null from
		// getThumImage is added as it is.
		for (int i = 0; i < connectInfoList.size(); i++) {
			bitmapList.add(getThumImage(connectInfoList.get(i).getDvrName()));
		}
		m_CoverFlow.setAdapter(new ImageAdapter(this, bitmapList));
		m_CoverFlow.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Animation fade = AnimationUtils.loadAnimation(Search.this, R.anim.fade);
				fade.setAnimationListener(Search.this);
				v.startAnimation(fade);
				// The list is read again, so the click position indexes the same database order as
				// the thumbnails.
				m_ReconnectInfo = getConnectInfoList().get(position);
				// Both flags are set before sendEmptyFrameMessage() so the reconnect sequence can see them.
				m_bDisconnectFlag = true;
				m_bReconnect = true;
				sendEmptyFrameMessage();
			}
		});
		// Touch Event Control
		startDrag.x = startDrag.y = endDrag.x = endDrag.y = center.x = center.y = 0;
		

		// Playback Buttons
		setupDisconnectButton();
		setupCaptureButton();

		// Portrait control bar order: 0 first frame, 1 backward, 2 REW, 3 play/pause, 4 FF, 5
		// forward, 6 last frame. setPlayControl tells the buttons apart with equals.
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
		// The flipper, the GL view and each tile all use MyTouchListener.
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


		// Every tile starts hidden and stretched to fill its cell.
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

		// Starting layout is four-way. Each group of four tiles (4k to 4k+3) puts its first two in
		// row 1 and its last two in row 2, and only tiles 0 to 3 are shown.
		for (int i = 0; i < 36; i++) {
			if (i == 0 || i == 1 || i == 4 || i == 5 || i == 8 || i == 9 || i == 12 || i == 13 || i == 16 || i == 17 || i == 20 || i == 21 || i == 24 || i == 25 || i == 28
					|| i == 29) {
				m_Layout1.addView(m_Screen[i]);
			} else {
				m_Layout2.addView(m_Screen[i]);
			}
		}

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

		m_sTime = (SearchTime) intent.getParcelableExtra("searchTime");
		m_nYear = m_sTime.getnYear();
		m_nMonth = m_sTime.getnMonth();
		m_nDay = m_sTime.getnDay();

		Log.i("Y/M/D", m_nYear + "" + m_nMonth + "" + m_nDay);

		m_ConnectInfo = (ConnectInfo) intent.getParcelableExtra("connectInfo");

		if (m_ConnectInfo != null) {

			// Cancelling the connect dialog disconnects and returns to the device list.
			// m_bEndCapture is set first, so no snapshot is attempted.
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

			// Runable(true) is set before start(). DisconnectAll undoes this with Runable(false)
			// before it interrupts and joins the thread.
			m_Cmd = new netcmd(this, m_ConnectInfo.getIp(), m_ConnectInfo.getCmdPort(), m_ConnectInfo.getStreamPort(), m_ConnectInfo.getUser(), m_ConnectInfo.getPass());

			if (m_Cmd != null) {
				m_Cmd.Runable(true);
				m_Cmd.start();

			}

		}

		m_TextView.setText(m_ConnectInfo.getDvrName());
		m_TextView2.setText(m_ConnectInfo.getIp());

		// TimeView setText
		Calendar m_calendar = this.m_calendar;
		// The local variable shadows the field but names the same Calendar, which is set to the
		// requested start time.
		m_calendar.set(Calendar.HOUR_OF_DAY, m_sTime.getnHour());
		m_calendar.set(Calendar.MINUTE, m_sTime.getnMin());
		m_calendar.set(Calendar.SECOND, m_sTime.getnSec());

		// The pattern "aa hh:mm:ss" gives a 12-hour clock with an AM/PM marker, for example PM
		// 03:04:05.
		String cur_time = DateFormat.format("aa hh:mm:ss", this.m_calendar.getTime()).toString();

		m_timeView.setText(cur_time);

		setArchiveButton();

		m_DelayTimer();
		// With EXIT_DELAY 5, PauseTimer is not started, so that setting does not lead to the
		// background exit.
		if (EXIT_DELAY != 5) {
			PauseTimer();
		}
		setStartFrameSkip();
		RecycleUtils.checkUsedMemory("Search.onCreate()");

	}

	void setStartFrameSkip() {
		m_bFrameSkip = false;
	}

	/**
	 * Keeps m_bFrameSkip and the netstream's I-frame skip in step. It does nothing before the
	 * stream exists.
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
	 * Sets the mode on m_Cmd at once and runs setDualStreamModeSearch on a new thread.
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
	 * Single view turns frame skip off and the split views turn it on; dual stream mode is
	 * switched on for all four layouts. Any other m_nDisp changes neither. With false, only the
	 * special FORWARD bit is cleared.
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
	 * Next page for the current layout. It runs only when the touch debounce allows, and mutes
	 * audio unless the audio toggle is on. It then picks the flip method for the layout; each
	 * needs more channels than one page holds, so four-way paging needs max_cam of at least 8. The
	 * flipper's slide runs even when no page changed.
	 */
	private void MoveNextView(int j) {
		// The zoom resets even when the debounce rejects the swipe.
		initZoom();

		if (isTouchDelay()) {
			return;
		}

		setTouchDelay();

		Log.i("Search.MoveNExtView()", "Start");

		if (m_Cmd != null) {
			if (!m_bAudioToggle) {

				// Turn the audio output off
				Thread t = new Thread() {
					public void run() {
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}
				};

				t.start();
			}

			m_bChangeCam = true;
			m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_right));
			m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_left));

			if (m_nDisp == 1 && max_cam > 1) {
				flip(j);
			} else if (m_nDisp == 4 && max_cam >= 8) {
				flip4(j);
			} else if (m_nDisp == 9 && max_cam >= 16) {
				flip9(j);
			} else if (m_nDisp == 16 && max_cam == 32) {
				flip16(j);
			}

			// With false, only m_FrameSkipSpecialBit is cleared; frame skip and stream mode keep
			// their layout values.
			ChangeChOptional(false);

			m_viewFlipper.showNext();

			// Blanks every tile and resets decoders 16 to 31 after the page change.
			initScreenRecycle();
			m_bChangeCam = false;

		}

		else {

			m_bChangeCam = false;
			return;

		}
	}

	/**
	 * Previous page. Each branch sends 1282 with the current mask before calling its page method.
	 * Four-way paging starts above 4 channels and nine-way above 9. Sixteen-way uses flip16,
	 * because with two pages the previous page is also the next one.
	 */
	private void MovewPreviousView(int position)
	{
		initZoom();
		
		if(isTouchDelay() == true) return;
		setTouchDelay();
		
		Log.i("MovewPreviousView()", position+"");
		if(m_Cmd != null )
		{	
			if(m_nDisp == 1 && max_cam > 1)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;	
				
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevNextFlip(position);
				
			}
			else if(m_nDisp == 4 && max_cam > 4)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
	
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevFlip4(position);
			}
			else if(m_nDisp == 9 && max_cam > 9)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
				
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevFlip9(position);
			}
			else if(m_nDisp == 16 && max_cam == 32)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
				
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				flip16(position);
			}
	
			ChangeChOptional(false);
			m_viewFlipper.showPrevious();

			initScreenRecycle();
			m_bChangeCam = false;

		}
		else
		{
			m_bChangeCam = false;
		}
	}
	
	public boolean getChangeCam()
	{
		return m_bChangeCam;
	}
	
	/**
	 * Rejects touches within 5 px of the grid's outer edge. In single view both edges of the GL
	 * view count; in split views, the left edge of left-column tiles and the right edge of
	 * right-column tiles. nIndex is 1-based, fTouchX is local to the touched view, and any m_nDisp
	 * other than 1, 4, 9 or 16 is rejected.
	 */
	private Boolean isScrollPoint(int nIndex,float fTouchX)
	{
		int nImgWidth = m_Screen[nIndex-1].getWidth();
		int nGLWidth = m_glView.getWidth();
		if(m_nDisp == 1)
		{
			if(fTouchX > (nGLWidth-5) || fTouchX < 5)
				return false;
		}
		else if(m_nDisp == 4)
		{
			// Four-way: odd channels sit in the left column and even ones in the right (channel 1
			// left, channel 2 right), following the row assignment in onCreate.
			if(nIndex%2==0)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
			else{
				if(fTouchX<5)
					return false;
			}
		}
		else if(m_nDisp == 9)
		{
			// Nine-way: channels 1, 4, 7 and so on form the left column, and 3, 6, 9 and so on the
			// right. Middle-column tiles accept touches at both edges.
			if(nIndex == 1 || nIndex == 4 || nIndex == 7 || nIndex == 10 || nIndex == 13
					|| nIndex == 16 || nIndex == 19 || nIndex == 22 || nIndex == 25
					|| nIndex == 28 || nIndex == 31 || nIndex == 34)
			{
				if(fTouchX<5)
					return false;
			}
			else if(nIndex == 3 || nIndex == 6 || nIndex == 9 || nIndex == 12 || nIndex == 15
					|| nIndex == 18 || nIndex == 21 || nIndex == 24 || nIndex == 27 
					|| nIndex == 30 || nIndex == 33 || nIndex == 36)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
		}
		else if(m_nDisp == 16)
		{
			// Sixteen-way: channels 1, 5, 9 and so on are on the left, and multiples of 4 are on
			// the right.
			if(nIndex==1 || nIndex==5 || nIndex==9 || nIndex==13
					|| nIndex==17 || nIndex==21 || nIndex==25 || nIndex==29)
			{
				if(fTouchX<5)
					return false;
			}
			else if(nIndex%4==0)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true only when the tile's drawable, or the GL view's background, has an intrinsic
	 * width or height of exactly 2. A missing drawable, both views null, or any other size give
	 * false.
	 */
	private Boolean isCovert(ImageView imgViewer,MyGLSurfaceView glViewer)
	{
		Drawable imgDraw = null;
		Drawable glDraw = null;
		if(imgViewer != null)
		{
			imgDraw = imgViewer.getDrawable();
			if(imgDraw == null)
			{
				return false;
			}
			
			int nimgWidth = imgDraw.getIntrinsicWidth();
			int nimgHeight = imgDraw.getIntrinsicHeight();
			
			if(nimgWidth == 2 || nimgHeight == 2)
			{
				return true;
			}
			else{
				return false;
			}
		}
		else if(glViewer != null)
		{
			glDraw = glViewer.getBackground();
			if(glDraw == null) 
			{
				return false;
			}
			int nimgWidth = glDraw.getIntrinsicWidth();
			int nimgHeight = glDraw.getIntrinsicHeight();

			if(nimgWidth == 2 || nimgHeight == 2)
			{
				return true;
			}
			else{
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * Reports whether single view is zoomed past 1. When it is not, the method also puts mode back
	 * to SCROLL. It returns false when there is no GL view.
	 */
	private Boolean isZoomStatus(MyGLSurfaceView glViewer,int MovePoint)
	{
		Log.d("Touch", "call isZoomStatus");
		if( glViewer == null)
			return false;
		if(mZoomScale <= 1.0f)
		{
			mode = 3;
			return false;
		}
 
		return true;
	}
	/**
	 * Distance in pixels between the first two pointers; valid only while two pointers are down,
	 * as in POINTER_DOWN and ZOOM moves.
	 */
	private float spacing(MotionEvent event) {
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return FloatMath.sqrt(x * x + y * y); 
	}
	      
	      /** Stores the midpoint of the first two touches in normalized GL coordinates. */
	private void midPoint(PointF point, MotionEvent event) {
		int nWidth = m_glView.getWidth();
		int nHeight = m_glView.getHeight();
		float fRealX = nWidth/2.0f;
		float fRealY = nHeight/2.0f;
		// Each touch is mapped so that the left edge is -1 and the right edge +1, with y up, and
		// the two are averaged. On a 720 px view, touches at x 360 and x 720 give 0.5.
		float mx = (event.getX(0)-fRealX)/fRealX + (event.getX(1)-fRealX)/fRealX;
		float my = (fRealY-event.getY(0))/fRealY + (fRealY-event.getY(1))/fRealY;
	    point.set(mx/2,my/2);

	}
	
	/**
	 * Clamps an image matrix to its view. It refreshes the fit scale per axis, keeps the
	 * translation inside the view, and restores savedMatrix2's values when either scale exceeds
	 * 10. It also keeps a lower bound on scale, centres an image smaller than the view, and stores
	 * the result in savedMatrix2. It returns unchanged without a view or background.
	 */
	private void matrixTurning(Matrix Mat,MyGLSurfaceView glView)
	{
		if(glView == null)
			return;
		Matrix m1 = Mat;
		float[] mValues = new float[9];
		m1.getValues(mValues);

		Matrix m2 = savedMatrix2;
		float[] mValues2 = new float[9];
		m2.getValues(mValues2);

		int viewWidth = glView.getWidth();
		int viewHeight = glView.getHeight();
		Drawable drawable = glView.getBackground();         
		if(drawable==null)
		{
			return;
		}
    	int nImgWidth = 0;
    	int nImgHeight = 0;

    	nImgWidth = drawable.getIntrinsicWidth();
    	nImgHeight = drawable.getIntrinsicHeight();
    	
    	// Fit scale per axis: a 720 px wide view over a 360 px image gives 2. It is written into
    	// the matrix only when it differs from the last stored value.
    	float fRealScaleX = (float)viewWidth/nImgWidth;
    	if(fDefaultScaleX != fRealScaleX)
    	{
    		fDefaultScaleX = fRealScaleX;
    		mValues[m1.MSCALE_X] = fDefaultScaleX;
    	}
    	float fRealScaleY = (float)viewHeight/nImgHeight;
    	if(fDefaultScaleY != fRealScaleY)
    	{
    		fDefaultScaleY = fRealScaleY;
    		mValues[m1.MSCALE_Y] = fDefaultScaleY;
    	}
    		
    	
    	int nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
		int nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
		
		// Allowed translation runs from the view size minus the scaled image size up to 0. A 1440
		// px scaled width in a 720 px view allows x from -720 to 0.
		float fRealTransX = viewWidth - nRealWidth;
		float fRealTransY = viewHeight - nRealHeight;
	    
		if(mValues[m1.MTRANS_X] < fRealTransX)
    	{
    		mValues[m1.MTRANS_X] = fRealTransX;
    		}
		if(mValues[m1.MTRANS_Y] < fRealTransY)
    	{
    		mValues[m1.MTRANS_Y] = fRealTransY;
		    }
		if(mValues[m1.MTRANS_X] > 0)
		{
			mValues[m1.MTRANS_X] = 0;
		}
		if(mValues[m1.MTRANS_Y] > 0)
		{
			mValues[m1.MTRANS_Y] = 0;
		}
		// Scales above 10 fall back to the last stored matrix.
		if(mValues[m1.MSCALE_X] > 10 || mValues[m1.MSCALE_Y] > 10)
		{
			mValues[m1.MSCALE_X] = mValues2[m1.MSCALE_X];
			mValues[m1.MSCALE_Y] = mValues2[m1.MSCALE_Y];
			mValues[m1.MTRANS_X] = mValues2[m1.MTRANS_X];
			mValues[m1.MTRANS_Y] = mValues2[m1.MTRANS_Y];			
		}
		// image larger than the view in at least one direction
		if((nImgWidth > viewWidth || nImgHeight > viewHeight)
				&& fDefaultScaleX >= 1.000000000f && fDefaultScaleY >= 1.000000000f)
		{
			// When the image is larger than the view but currently drawn smaller on both axes, it
			// is rescaled uniformly by the fit scale of its longer side. If one side still
			// overflows, that axis's fit scale is used instead.
			if(nRealWidth < viewWidth && nRealHeight < viewHeight)
			{
				int nImgViewerSize = 0;
				if(nImgWidth < nImgHeight)
					nImgViewerSize = 1;
				else
					nImgViewerSize = 0;
				if(nImgViewerSize == 0)
				{
					mValues[m1.MSCALE_X] = fRealScaleX;
					mValues[m1.MSCALE_Y] = fRealScaleX;
				}
				if(nImgViewerSize == 1)
				{
					mValues[m1.MSCALE_X] = fRealScaleY;
					mValues[m1.MSCALE_Y] = fRealScaleY;
				}

				nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
				nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
				if(nRealWidth > viewWidth)
				{
					mValues[m1.MSCALE_X] = fRealScaleX;
					mValues[m1.MSCALE_Y] = fRealScaleX;
				}
				if(nRealHeight> viewHeight)
				{
					mValues[m1.MSCALE_X] = fRealScaleY;
					mValues[m1.MSCALE_Y] = fRealScaleY;
				}
			}
		}
		else{
			// Otherwise the scale never drops below the fit scale.
			if(mValues[m1.MSCALE_X] < fDefaultScaleX)
    		{
    			mValues[m1.MSCALE_X] = fDefaultScaleX;	
    		}
    		if(mValues[m1.MSCALE_Y] < fDefaultScaleY)
    		{
    			mValues[m1.MSCALE_Y] = fDefaultScaleY;
    		}
		}

		nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
		nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
		// A scaled image narrower or shorter than the view is centred on that axis.
		if(nRealWidth < viewWidth)
			mValues[m1.MTRANS_X] = viewWidth/2.0f - nRealWidth/2.0f;
		if(nRealHeight < viewHeight)
			mValues[m1.MTRANS_Y] = viewHeight/2.0f - nRealHeight/2.0f;
		
		Mat.setValues(mValues);
		savedMatrix2.set(Mat);
	}

	/**
	 * Resets all zoom state. The three matrices get scale and translation entries of 0; indices 0,
	 * 4, 2 and 5 are MSCALE_X, MSCALE_Y, MTRANS_X and MTRANS_Y. Tiles go back to FIT_XY, and the
	 * GL renderer returns to scale 1 at the centre along with the pan fields.
	 */
	private void initZoom()
	{
		Log.d("Touch", "call initZoom");
		Matrix m1 = matrix;
		float[] mValues = new float[9];
		m1.getValues(mValues);
		mValues[0] = 0;
		mValues[4] = 0;
		mValues[2] = 0;
		mValues[5] = 0;
		m1.setValues(mValues);
		savedMatrix.setValues(mValues);
		savedMatrix2.setValues(mValues);
		savedMatrix.set(matrix);
		savedMatrix2.set(matrix);

		for(int i=0; i<36; i++)
		{
			m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if(m_glView != null)
		{
			m_glView.getyRenderer().setScale(1, 1);
			m_glView.getyRenderer().setTranslate(0.0f,0.0f);
			mZoomScale = 1.0f;
			startDrag.y = startDrag.x = 0;
			endDrag.y = endDrag.x = 0;
			center.y = center.x = 0;
		}
	}
	/**
	 * Opens single view on the tapped tile. It returns unless args is one of the tiles, then moves
	 * m_glView into row 1 and masks only that channel. It sends 1282 and then 1281, marks PLAY and
	 * updates the split buttons. It requires m_Cmd, which setRescale dereferences before the later
	 * null test.
	 */
	public void setTouch(View args)
	{
		boolean bNoExist = true;
		for(int i=0 ; i<36 ; i++)
		{
			if(m_Screen[i].equals(args))
			{
				bNoExist = false;
			}
		}
		if(bNoExist == true) return;
		
		m_Layout1.removeAllViews();
		m_Layout2.removeAllViews();
		m_Layout3.removeAllViews();
		m_Layout4.removeAllViews();
		
		initZoom();
		m_Cmd.setRescale(false);

		// Only the tapped channel stays in the mask: tile 5 sets _mask[5] and the label Cam6.
		for(int i=0; i<36; i++)
			_mask[i] = 0x00;
		for (int i = 0; i < 36; i++) {
			if (m_Screen[i].equals(args)) {
				_mask[i] = 1;
				camName.setText("Cam" + (i+1)); 
				m_nCurCam = i;
				break;
			}
		}
		
		if (m_glView != null) {
			m_Layout1.addView(m_glView);
			m_glView.setVisibility(View.VISIBLE);
		}
		
		m_nDisp = 1;

		if (isSupportDual)
		{
			_BtnOption.setText("Low");
			m_nselectedList = 1;
			_BtnOption.setVisibility(View.VISIBLE);
		}

		if(m_Cmd != null)
		{

			m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
		}

		m_Layout1.setVisibility(View.VISIBLE);
		m_Layout2.setVisibility(View.GONE);
		m_Layout3.setVisibility(View.GONE);
		m_Layout4.setVisibility(View.GONE);

		m_BtnSplit1.setBackgroundResource(R.drawable.split1downselector);
		m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
		m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
		m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
		
		setEndFrameSkipOff();
	}
	
	public int getCurrentCamIndex()
	{
		return m_nCurCam;
	}
	
	/**
	 * Moves single view back one camera. nCurrentCam is the zero-based index being left, which is
	 * also the one-based number of the camera shown next: index 3 (Cam4) goes to Cam3 at index 2.
	 * Index 0 wraps to the last camera for max_cam 32, 16, 8 or 4. It stops with the old mask,
	 * plays with the new one, and routes or mutes audio.
	 */
	private void prevNextFlip(int nCurrentCam)
	{
		if (m_Cmd == null)
			return;

		camName.setText("Cam" + nCurrentCam);
		if( nCurrentCam > 0)
		{
			m_nCurCam = nCurrentCam - 1;
			m_Screen[nCurrentCam].setVisibility(View.GONE);

			m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			for(int i=0; i<36; i++)
				_mask[i] = 0x00;
			_mask[m_nCurCam] = 1;
			m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");

			changeSeekbarVisible(false);
	        m_Land_play.setBackgroundResource(R.drawable.pause);

			// Cmd_Set_AudioCh takes the one-based channel, then -2 is sent as the output channel.
			// With audio off, -1 is sent, the same value the layout changes use.
			if(m_bAudioToggle)
			{
				m_Cmd.Cmd_Set_AudioCh(nCurrentCam);
				new Thread(){ public void run(){
					m_Cmd.Cmd_Audio_OutChannel(-2);
				}}.start();
			}
			else
			{
	  		    new Thread(){ public void run(){
					m_Cmd.Cmd_Audio_OutChannel(-1);
				}}.start();
			}
			
		}
		else
		{
			// wrap around to the last camera
			m_nCurCam = max_cam-1;
			if(max_cam == 32)
			{
				camName.setText("Cam32");
				m_nCurCam = 31;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 16)
			{
				camName.setText("Cam16");
				m_nCurCam = 15;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 8)
			{
				camName.setText("Cam8");
				m_nCurCam = 7;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 4)
			{
				camName.setText("Cam4");
				m_nCurCam = 3;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");
				
				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
		}

		// Resets the play indicators and blanks the tiles after the switch.
		ChannelChangeOption();
	}

	// Moves to the next single camera, wrapping back to the first after the last one.
	private void flip( int nCh )
    {
		if( m_Cmd == null )
        	return;
		
		// nCh is the zero-based current camera, so nCh + 2 is the one-based number of the next
		// one: index 2 (Cam3) leads to Cam4 at index 3.
		camName.setText("Cam" + (nCh + 2));
		
		// The last camera (nCh = max_cam - 1) wraps to Cam1 at index 0.
		if( nCh < max_cam - 1 )
    	{
    		m_nCurCam = nCh + 1;
    		
			for(int x=0;x<36;x++ ) {
				m_Screen[x].setVisibility( View.GONE );
			}
    		
            for (int x=0; x<36; x++)
            	_mask[x] = 0;
            
            _mask[ nCh + 1 ] = 0x01;
            
            // Only a play request (0x501, which is 1281) is sent here; MoveNextView sends no stop
            // first in single view.
            m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
			            m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			if(m_bAudioToggle == true) {
				m_Cmd.Cmd_Set_AudioCh( nCh + 2 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Audio_OutChannel( -2 );
						}
					}.start();
			}
			else {
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Audio_OutChannel( -1 );
						}
					}.start();
			}
    	}
    	else
    	{
    		camName.setText("Cam" + 1);
			m_nCurCam = 0;
	   		for (int x=0; x<36; x++)
	   			_mask[x] = 0;
	   		_mask[0] = 0x01;
	   		
	   		for(int x=0;x<36;x++ ) {
	   			m_Screen[x].setVisibility( View.GONE );
			}
	   		
	   		m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
			{
				public void run()
				{
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			
			m_nCurrentPlay = 3;
			if(m_bAudioToggle == true) {
				new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Audio_OutChannel( 1 );
					}
				}.start();
			}
			else {
				new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Audio_OutChannel( -1 );
					}
				}.start();
			}
    	}
    	
    	ChannelChangeOption();
    }
	
	// Shows the group of four cameras picked by nCur / 4; a result of 0 or 5 depends on max_cam.
	private void prevFlip4( int nCur )
	{
		if( m_Cmd == null )
    		return;
		
		// nCur is the touched tile's index, so nCur / 4 is its group, and the group before it is
		// shown. A tile in group 1 (Cam5~8) leads to Cam1~4.
		if( (nCur /4) == 1 )
		{
			camName.setText("Cam1~4");
			
			// Each branch sends 0x0502 (1282) with the old mask, rebuilds the mask for four
			// channels, sends 0x501 (1281) and shows only those four tiles.
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[0] = 0x01;
			_mask[1] = 0x01;
			_mask[2] = 0x01;
			_mask[3] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==0 || x ==1 || x ==2 || x ==3 ) 
				{
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 2 )
		{
			camName.setText("Cam5~8");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[4] = 0x01;
			_mask[5] = 0x01;
			_mask[6] = 0x01;
			_mask[7] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==4 || x ==5 || x ==6 || x ==7 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 3 )
		{
			camName.setText("Cam9~12");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[8] = 0x01;
			_mask[9] = 0x01;
			_mask[10] = 0x01;
			_mask[11] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==8 || x ==9 || x ==10 || x ==11 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 4 )
		{
			camName.setText("Cam13~16");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[12] = 0x01;
			_mask[13] = 0x01;
			_mask[14] = 0x01;
			_mask[15] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==12 || x ==13 || x ==14 || x ==15) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 5 )
		{
			// Group 5 maps by max_cam: 32 goes to Cam17~20, 16 to Cam13~16 and 8 to Cam9~12.
			if( max_cam == 32 )
			{
				camName.setText("Cam17~20");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[16] = 0x01;
				_mask[17] = 0x01;
				_mask[18] = 0x01;
				_mask[19] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==16 || x ==17 || x ==18 || x ==19 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 16 )
			{
				camName.setText("Cam13~16");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[12] = 0x01;
				_mask[13] = 0x01;
				_mask[14] = 0x01;
				_mask[15] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==12 || x ==13 || x ==14 || x ==15) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 8 )
			{
				camName.setText("Cam9~12");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[8] = 0x01;
				_mask[9] = 0x01;
				_mask[10] = 0x01;
				_mask[11] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==8 || x ==9 || x ==10 || x ==11 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
		}
		else if( (nCur /4) == 6 )
		{
			camName.setText("Cam21~24");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[20] = 0x01;
			_mask[21] = 0x01;
			_mask[22] = 0x01;
			_mask[23] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==20 || x ==21 || x ==22 || x ==23 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 7 )
		{
			camName.setText("Cam25~28");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[24] = 0x01;
			_mask[25] = 0x01;
			_mask[26] = 0x01;
			_mask[27] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==24 || x ==25 || x ==26 || x ==27 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 0 )		// Zero
		{
			// Group 0 wraps to the last group for 32, 16 or 8 channels. For other max_cam values
			// nothing is sent or shown, and only ChannelChangeOption runs.
			if( max_cam == 32 )
			{
				camName.setText("Cam29~32");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[28] = 0x01;
				_mask[29] = 0x01;
				_mask[30] = 0x01;
				_mask[31] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==28 || x ==29 || x ==30 || x ==31 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 16 )
			{
				camName.setText("Cam13~16");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[12] = 0x01;
				_mask[13] = 0x01;
				_mask[14] = 0x01;
				_mask[15] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==12 || x ==13 || x ==14 || x ==15) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 8 )
			{
				camName.setText("Cam5~8");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[4] = 0x01;
				_mask[5] = 0x01;
				_mask[6] = 0x01;
				_mask[7] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==4 || x ==5 || x ==6 || x ==7 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
		}
		
		ChannelChangeOption();
	}

	// Shows the group of four channels selected by index / 4.
	private void flip4(int index){
		if(m_Cmd == null) return;
		// The touched tile's group; the next group is shown, wrapping at the channel count. With
		// max_cam 8, page 1 returns to Cam1~4; with 16, page 3 does; page 7 always does.
		int page = index / 4;
		
		if(page ==0 ){
			// Four channels have no second page.
			if(max_cam == 4) return; 
			camName.setText("Cam5~8");
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[4]=1;_mask[5]=1;_mask[6]=1;_mask[7]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==4||i==5||i==6||i==7)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==1 ){
			if(max_cam == 8){
				camName.setText("Cam1~4");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=0;i<4;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i==0||i==1||i==2||i==3)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else {
				camName.setText("Cam9~12");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=8;i<12;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i==8||i==9||i==10||i==11)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==2 ){
			camName.setText("Cam13~16");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=12;i<16;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==12||i==13||i==14||i==15)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==3 ){
			if(max_cam == 16) {
				camName.setText("Cam1~4");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=0;i<4;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				
				for(int i=0;i<36;i++) {
					if(i==0||i==1||i==2||i==3)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else {
				camName.setText("Cam17~20");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=16;i<20;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				
				for(int i=0;i<36;i++) {
					if(i==16||i==17||i==18||i==19)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==4 ){
			camName.setText("Cam21~24");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=20;i<24;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==20||i==21||i==22||i==23)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==5 ){
			camName.setText("Cam25~28");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=24;i<28;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==24||i==25||i==26||i==27)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==6 ){
			camName.setText("Cam29~32");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=28;i<32;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==28||i==29||i==30||i==31)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==7 ){
			camName.setText("Cam1~4");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=0;i<4;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==0||i==1||i==2||i==3)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}
		ChannelChangeOption();
	}
	
	
	// Shows the previous group of nine channels, selected by index / 9.
	private void prevFlip9(int index){
		// page is the touched tile's group of nine, and the group before it is shown. Page 0 wraps
		// to the last group. For 32 channels it masks 27 to 31 (Cam28~32) while tiles 27 to 35 are
		// shown; for 16 it masks 9 to 15 while tiles 9 to 17 are shown. Only 1281 is sent, because
		// MovewPreviousView, which also tests m_Cmd, sent 1282 just before.
		int page = index / 9;
		
		if(page ==0 ){
			if(max_cam == 32){
				camName.setText("Cam28~32");
				for(int i=0;i<36;i++) _mask[i]=0;
				_mask[27]=1;_mask[28]=1;_mask[29]=1;_mask[30]=1;_mask[31]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i>=27 && i<=35)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else if(max_cam == 16){
				camName.setText("Cam10~16");
				for(int i=0;i<36;i++) _mask[i]=0;
				_mask[9]=1;_mask[10]=1;_mask[11]=1;_mask[12]=1;_mask[13]=1;_mask[14]=1;_mask[15]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i>=9 && i<=17)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==1 ){
			camName.setText("Cam1~9");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[0]=1;_mask[1]=1;_mask[2]=1;_mask[3]=1;_mask[4]=1;_mask[5]=1;_mask[6]=1;_mask[7]=1;_mask[8]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=0 && i<=8)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==2 ){
			camName.setText("Cam10~18");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[9]=1;_mask[10]=1;_mask[11]=1;_mask[12]=1;_mask[13]=1;_mask[14]=1;_mask[15]=1;_mask[16]=1;_mask[17]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=9 && i<=17)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==3 ){
			camName.setText("Cam19~27");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[18]=1;_mask[19]=1;_mask[20]=1;_mask[21]=1;_mask[22]=1;_mask[23]=1;_mask[24]=1;_mask[25]=1;_mask[26]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=18 && i<=26)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}
		ChannelChangeOption();
	}

	/**
	 * Next group of nine. cam_num / 9 is the touched tile's group. Group 0 goes to Cam10~16 or
	 * Cam10~18; group 1 goes to Cam1~9 with 16 channels, otherwise Cam19~27; group 2 goes to
	 * Cam28~32; group 3 wraps to Cam1~9. Fewer than 16 channels leave the page as it is.
	 */
	private void flip9(int cam_num){
		
		if( m_Cmd == null ) return; 
		
		int tmp = cam_num / 9;
		
		if( tmp == 0 ){
			if( max_cam < 16 ) return;
			
			if( max_cam == 16 ){
				camName.setText(String.format("Cam10~16"));
			}
			else{
				camName.setText(String.format("Cam10~18"));
			}
			m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(),0);
			new Thread() {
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
	
	/**
	 * Two pages of sixteen. A tile in 0 to 15 switches to Cam17~32, only when max_cam exceeds 16;
	 * a tile in 16 to 31 switches back to Cam1~16. m_Cmd is used without a null test, so callers
	 * check it first.
	 */
	private void flip16(int cam_num){
		
		int tmp = cam_num / 16;
		
		if( tmp == 0 ){
			if( max_cam <= 16 ) return;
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
		
	/**
	 * Passes one decoded frame's planes to the GL view, with that channel's stored size from
	 * m_nWidth and m_nHeight.
	 */
	public void setYUVData(int idx, byte[] y, byte[] u, byte[] v) {
	    m_glView.setYUVData(y, u, v, m_nWidth[idx], m_nHeight[idx]);
	}
	
	/**
	 * Shows the latest frame for channel idx and refreshes the clock label and seekbar. It is
	 * synchronized on the activity and does nothing before the connection and stream exist.
	 */
	public void StartDrawImage(int idx){	
		if (m_Cmd == null)
			return;
		if(m_Cmd.getmNetstream() == null)
			return;
		
		synchronized(this)
		{
			// Single view redraws the GL surface; split views move the pending bitmap into its
			// tile.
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
	
	/**
	 * The first channel that draws becomes the reference. Later frames from that channel copy
	 * m_nHour, m_nMin and m_nSec into m_calendar, move the seekbar and check for the end of the
	 * day; frames from other channels are ignored here.
	 */
	public void changeseekbar(int cam_num){
		if( m_nDefaultCam == -1 ) m_nDefaultCam = cam_num;
		else if( m_nDefaultCam ==cam_num){
			if( m_calendar.getTime().getSeconds() < m_nSec ) return;
			
			m_calendar.set(Calendar.HOUR_OF_DAY, m_nHour );
			m_calendar.set(Calendar.MINUTE, m_nMin);
			m_calendar.set(Calendar.SECOND, m_nSec);

			setSeekbarPosition(m_nHour, m_nMin, m_nSec);
			checkLastTime();
		}
	}
	
	/**
	 * Marks the exit and closes the database. While the command thread runs, it also mutes audio,
	 * cancels the three timers and stops the thread, waiting up to 2 s. A second call finds m_Cmd
	 * null and repeats only the first two steps.
	 */
	public void DisconnectAll(){
		m_nExit = 1;
		m_DbAdapter.close();
		
		if( m_Cmd != null && m_Cmd.isRunable() ){
			new Thread() {
 				 public void run() {
 					// Local copy, so the null test and the call see the same object after m_Cmd is
 					// nulled below.
 					netcmd cmd = m_Cmd;
 					if( cmd != null )
 						 cmd.Cmd_Audio_OutChannel(-1);
 				 }
 			}.start();
 			
 			m_bAudioToggle = false;			

 			// The timers are nulled after cancel; message 4 creates a new ping timer when it finds
 			// null.
 			m_PingTimer.cancel();
 			m_PingTimer = null;
 			
 			m_DelayTimer.cancel();
 			m_DelayTimer = null;
 			
 			m_PauseTimer.cancel();
 			m_PauseTimer = null;	
 			 				
 			m_Cmd.Runable(false);
 			m_Cmd.interrupt();
			try {
				m_Cmd.join(2000);
			} catch (InterruptedException e) {
			}
			m_Cmd = null;
		}
	}
	
	/**
	 * Local-time Calendar for the current frame, or for the requested start while no frame time
	 * exists.
	 */
	public Calendar getCurrentDisplayTime(){
		Calendar tmp = Calendar.getInstance();
		if( m_nHour== -1 ) tmp.set(m_nYear, m_nMonth, m_nDay, m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
		else tmp.set(m_nYear, m_nMonth, m_nDay, m_nHour, m_nMin, m_nSec);
		return tmp;
	}
	
	/**
	 * Millisecond position sent with search requests. While the landscape buttons are shown, hour,
	 * minute and second come from m_calendar, which the seekbar moves. Otherwise they come from
	 * the last frame time, or from m_sTime before any frame. The zone is switched to GMT after the
	 * fields are set and before the value is computed.
	 */
	public long getSearchTime(){
		if( m_LandScapeBtnView.getVisibility() == View.VISIBLE )
		{
			Calendar cal = Calendar.getInstance();
			cal.set(m_nYear, m_nMonth, m_nDay, 
					m_calendar.getTime().getHours(), 
					m_calendar.getTime().getMinutes(), 
					m_calendar.getTime().getSeconds());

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
	 * Same as the portrait case of getSearchTime but one second later, with carries: 10:59:59
	 * becomes 11:00:00. A carry past 23:59:59 keeps the original time, and before any frame time
	 * it uses m_sTime unchanged.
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
	
	/**
	 * 00:00:01 of the search day, used by the first-frame requests. It also clears the special
	 * FORWARD bit.
	 */
	public long getFirstSearchTime(){
		Calendar tmp = Calendar.getInstance();
		tmp.set( m_nYear, m_nMonth, m_nDay, 0, 0, 1);
		tmp.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		long timeinmil = tmp.getTimeInMillis();
		setEndFrameSkipOff();
		return timeinmil;
	}
	
	/**
	 * 23:59:59 of the search day, used by the last-frame requests. It also clears the special
	 * FORWARD bit.
	 */
	public long getEndSearchTime(){
		Calendar tmp = Calendar.getInstance();
		tmp.set( m_nYear, m_nMonth, m_nDay, 23, 59, 59);
		tmp.setTimeZone(TimeZone.getTimeZone("GMT"));
		long timeinmil = tmp.getTimeInMillis();
		setEndFrameSkipOff();
		return timeinmil;
	}
	
	/**
	 * Saves the current picture as <storage>/<app name>/<DVR name>/<DVR name>search.jpeg during
	 * the leave sequence. Split views use the display layout's drawing cache. Single view polls
	 * the renderer's last screenshot up to five times, 500 ms apart, on the handler's thread. It
	 * returns early without storage, or when connected but date is null; otherwise it sets
	 * m_bCaptured.
	 */
	private void saveFirstImage(){		
		m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
		if( !checkSDCard() ){
			return;
		}
		Bitmap tmpBit = null;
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
			tmpDate += "/"+m_ConnectInfo.getDvrName()+"search.jpeg";
			
			try {
				 if( m_ConnectInfo != null ){
					FileOutputStream fos = new FileOutputStream(tmpDate);
	        		if( m_nDisp == 1 ){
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
	
	/**
	 * Reads every saved connection. Column 0 is the id, 1 the IP, 2 the command port, 3 the stream
	 * port, 4 the user, 5 the password and 6 the DVR name. An empty table gives an empty list. The
	 * cursor is requeried and managed by the activity until onResume releases it.
	 */
	public ArrayList<ConnectInfo> getConnectInfoList(){
		ArrayList<ConnectInfo> infolist = new ArrayList<ConnectInfo>();
		
		m_ConnectInfoCursor = m_DbAdapter.getAllEntries(); 
		startManagingCursor(m_ConnectInfoCursor);
	    m_ConnectInfoCursor.requery();
	    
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

    /**
     * Cover-flow image for one DVR name. Without a saved <name>.jpeg it draws the name on the list
     * icon. With one, it decodes the file at a quarter of its size (inSampleSize 4), blacks out
     * the top eighth and writes the name there. It returns null when the file cannot be decoded.
     */
    private Bitmap getThumImage(String save) {
        String Path = Environment.getExternalStorageDirectory().toString()
                + "/";
        String ImageName = "";
        String Dicname = "";

        Path = Path + getAppTitleName() + "/" + save + "/";
        ImageName = save + ".jpeg";
        Dicname = save;
        Path = Path + ImageName;
        File file = new File(Path);
        if (file.exists() == false) {
            Bitmap platz_bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.list_icon);
            Bitmap bitmap = platz_bitmap;
            Bitmap alteredBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(alteredBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 파일명 기입
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeMiter(3);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            // Text height is one eighth of the bitmap height: a 96 px icon gets 12 px text with
            // its baseline at y = 9.
            paint.setTextSize(bitmap.getHeight() / 8);
            paint.setColor(Color.WHITE);
            canvas.drawText(Dicname, 3, (bitmap.getHeight() / 8) - 3, paint);
            return alteredBitmap;

        } else // 썸네일 사용
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap Bit = BitmapFactory.decodeFile(Path, options);
            if (Bit == null) {
                return null;
            }

            Bitmap alteredBitmap = Bitmap.createBitmap(Bit.getWidth(),
                    Bit.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(alteredBitmap);
            canvas.drawBitmap(Bit, 0, 0, null);
            // 파일명 기입
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeMiter(3);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, canvas.getWidth(), Bit.getHeight() / 8, paint);
            paint.setTextSize(Bit.getHeight() / 8);
            paint.setColor(Color.WHITE);
            canvas.drawText(Dicname, 3, (Bit.getHeight() / 8) - 3, paint);
            return alteredBitmap;
        }

    }

    /**
     * Switches between the portrait bars and the landscape overlay. Portrait hides the overlay and
     * puts the time row at the top. Landscape refreshes the overlay's speed, OSD and audio labels
     * and puts the time row at the bottom. Both move the seekbar back to the current frame time
     * and set m_bOrienFlag, which the following message 21 uses to finish the layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (m_LandScapeBtnView != null) {
                m_LandScapeBtnView.setVisibility(View.GONE);
                m_bOrienFlag = true;
                m_bLand = false;
            }
            if (m_nCurrentPlay != 2 || m_nCurrentPlay != 3 || m_nCurrentPlay != 4) {
                m_LinearLayout2.setVisibility(View.VISIBLE);
                m_Bottom_1.setVisibility(View.VISIBLE);
            }
            m_timeLayout.setVerticalGravity(Gravity.TOP);
            setSeekbarPosition(m_nHour, m_nMin, m_nSec);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // LinearLayout 버튼 컨트롤별로 VISIBLE 처리
            if (m_LandScapeBtnView != null) {
                if (m_nCurrSpeed == 32)
                    m_Land_speed.setText("EXTREME");
                else
                    m_Land_speed.setText("Speed x" + m_nCurrSpeed);

                if (m_bOsdToggle) {
                    m_Land_OSD.setChecked(true);
                    m_Land_OSD.setTextColor(Color.GREEN);
                } else {
                    m_Land_OSD.setChecked(false);
                    m_Land_OSD.setTextColor(Color.WHITE);
                }

                if (m_bAudioToggle) {
                    m_Land_audio.setChecked(true);
                    m_Land_audio.setTextColor(Color.GREEN);
                } else {
                    m_Land_audio.setChecked(false);
                    m_Land_audio.setTextColor(Color.WHITE);
                }

                m_bOrienFlag = true;
                m_bLand = true;
            }
            if (m_nCurrentPlay != 2 || m_nCurrentPlay != 3 || m_nCurrentPlay != 4) {
                m_LandScapeBtnView.setVisibility(View.VISIBLE);
                m_LinearLayout2.setVisibility(View.GONE);
                m_Bottom_1.setVisibility(View.GONE);
            }
            if (m_SpeedText.getText() == "STOP")
                changeSeekbarVisible(true);

            m_timeLayout.setVerticalGravity(Gravity.BOTTOM);
            setSeekbarPosition(m_nHour, m_nMin, m_nSec);

        }
        // Message 21 is sent after every orientation change, the same one sendEmptyFrameMessage sends.
        m_HandlerSearch.sendMessage(m_HandlerSearch.obtainMessage(
                21, -1));

    }

    /**
     * Stops the command thread, waiting up to 1 s, and shows a centred alert. nRet values 13 to 17
     * match the CONNECT_FAILED_* constants; any other value shows Connect Fail. Does nothing when
     * already disconnected.
     */
    public void ConnectionError(int nRet) {
        if (m_Cmd != null) {
            if (m_Cmd.isRunable()) {
                m_Cmd.Runable(false);
                m_Cmd.interrupt();
                try {
                    m_Cmd.join(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            m_Cmd = null;
            String strType = "Connect Fail";
            if (nRet == 13)
                strType = "ID ERROR";
            else if (nRet == 14)
                strType = "PASSWORD ERROR";
            else if (nRet == 15)
                strType = "NO USER";
            else if (nRet == 16)
                strType = "MAX CONNECTIONS";
            else if (nRet == 17)
                strType = "STREAM PORT ERROR";
            AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
            dlg.setTitle(getAppTitleName());
            dlg.setMessage(strType);
            dlg.setPositiveButton("OK", null);
            AlertDialog alert = dlg.show();
            TextView msgText = (TextView) alert
                    .findViewById(android.R.id.message);
            msgText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Posts message 21 without a frame. obtainMessage(int, Object) puts -1 into the message's obj,
     * so arg1 is still 0 when the handler reads it.
     */
    void sendEmptyFrameMessage() {
        m_HandlerSearch.sendMessage(m_HandlerSearch.obtainMessage(
                21, -1));
    }

    /**
     * After a channel or page change, puts every play indicator back to PLAY, blanks the tiles and
     * disables the seekbar.
     */
    void ChannelChangeOption() {
        /* PLAY 초기화 */
        m_SpeedText.setText("PLAY");
        /* Landscape controller PLAY 초기화 */
        m_Land_play.setBackgroundResource(R.drawable.pause);
        /* PLAY 버튼 PAUSE 초기화 */
        m_playControl[3].setBackgroundResource(R.drawable.pause_down);

        initScreenRecycle();

        changeSeekbarVisible(false);
    }

    /**
     * Seconds-of-day variant used by the seekbar: 3725 gives 01:02:05. For the listed model IDs it
     * filters updates. In states 0 to 2 (first frame, backward, REW) only earlier times are taken.
     * When stopped (7) every time is taken. Otherwise later times, or jumps back of more than 10
     * s, are taken. Other models always update. Requires m_Cmd.
     */
    void setTimeView(int nSec) {
        m_calendar.set(Calendar.HOUR_OF_DAY, nSec / 3600);
        m_calendar.set(Calendar.MINUTE, nSec / 60 - (nSec / 3600 * 60));
        m_calendar.set(Calendar.SECOND, nSec % 60);
        if ((m_Cmd.getmModelID() == 200) || (m_Cmd.getmModelID() == 201) ||
                (m_Cmd.getmModelID() == 205) || (m_Cmd.getmModelID() == 206) ||
                (m_Cmd.getmModelID() == 227) || (m_Cmd.getmModelID() == 228) ||
                (m_Cmd.getmModelID() == 229) || (m_Cmd.getmModelID() == 230) ||
                (m_Cmd.getmModelID() == 231) || (m_Cmd.getmModelID() == 232)) {
            if (m_nCurrentPlay <= 2) {
                if ((m_nPrevTime == 0) || (m_nPrevTime > nSec)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(nSec);
                    m_nPrevTime = nSec;
                }
            } else {
                if (m_nCurrentPlay == 7) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(nSec);

                    m_nPrevTime = nSec;
                } else {
                    // For example, previous 100, then a frame at 95 during play: 5 s back is not
                    // over 10, so the label and seekbar stay.
                    if ((m_nPrevTime == 0) || (m_nPrevTime < nSec) || ((m_nPrevTime - nSec) > 10)) {
                        String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                        this.m_timeView.setText(nowTime);
                        setSeekbarPosition(nSec);

                        m_nPrevTime = nSec;
                    }
                }
            }
        } else {
            String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
            this.m_timeView.setText(nowTime);
            setSeekbarPosition(nSec);
        }
    }

    /**
     * Same filter as the seconds variant, fed from a frame's hour, minute and second. nSec is the
     * second of the day, so 01:02:05 is 3725.
     */
    void setTimeView(int hour, int min, int sec) {
        m_calendar.set(Calendar.HOUR_OF_DAY, hour);
        m_calendar.set(Calendar.MINUTE, min);
        m_calendar.set(Calendar.SECOND, sec);
        if ((m_Cmd.getmModelID() == 200) || (m_Cmd.getmModelID() == 201) ||
                (m_Cmd.getmModelID() == 205) || (m_Cmd.getmModelID() == 206) ||
                (m_Cmd.getmModelID() == 227) || (m_Cmd.getmModelID() == 228) ||
                (m_Cmd.getmModelID() == 229) || (m_Cmd.getmModelID() == 230) ||
                (m_Cmd.getmModelID() == 231) || (m_Cmd.getmModelID() == 232)) {
            int nSec = (hour * 3600) + (min * 60) + sec;
            if (m_nCurrentPlay <= 2) {
                if ((m_nPrevTime == 0) || (m_nPrevTime > nSec)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                }
            } else {
                if (m_nCurrentPlay == 7) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                } else if ((m_nPrevTime == 0)
                        || (m_nPrevTime < nSec)
                        || ((m_nPrevTime - nSec) > 10)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                }
            }

        } else {
            String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
            this.m_timeView.setText(nowTime);
            setSeekbarPosition(hour, min, sec);
        }
    }

    /**
     * Progress is the second of the day, from 0 to 86399.
     */
    public void setSeekbarPosition(int nSec) {
        m_timeSeekbar.setProgress(nSec);
    }

    public void setSeekbarPosition(int hour, int min, int sec) {
        m_timeSeekbar.setProgress((hour * 60 * 60) + (min * 60) + sec);
    }

    /**
     * The seekbar is enabled only while playback is stopped or stepping, so a time can be picked.
     */
    public void changeSeekbarVisible(boolean bEnable) {
        m_timeSeekbar.setEnabled(bEnable);
    }

    /**
     * True once the displayed time reaches 23:59:59. It then shows every play indicator as
     * stopped, sets state 7, sends 1282, and enables the seekbar in landscape. Play, FF, forward
     * and last frame call it first and do nothing when it returns true.
     */
    public boolean checkLastTime() {
        if (m_calendar.getTime().getHours() >= 23) {
            if (m_calendar.getTime().getMinutes() == 59) {
                if (m_calendar.getTime().getSeconds() >= 59) {
                    m_playControl[3].setBackgroundResource(R.drawable.play_down);
                    m_Land_play.setBackgroundResource(R.drawable.play_down);
                    m_SpeedText.setText("STOP");
                    Log.e("debug", "checkLastTime");
                    m_nCurrentPlay = 7;
                    if (m_Cmd != null) {
                        m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
                        new Thread() {
                            public void run() {
                                m_Cmd.Cmd_Search_Thread();
                            }
                        }.start();
                    }

                    if (m_LandScapeBtnView.getVisibility() == View.VISIBLE) {
                        changeSeekbarVisible(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the given state, mutes audio and sends 1282 at the current position.
     */
    public void onStopPlayback(int nPlay) {
        if (m_Cmd != null) {
            m_nCurrentPlay = nPlay;

            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
        }
    }

    /**
     * Snapshot entry point. It is debounced like touches, then needs storage permission, mounted
     * external storage and a connection before the naming dialog opens.
     */
    public void checkdialog() {
        if (isTouchDelay())
            return;
        setTouchDelay();
        if (!checkPermission())
            return;
        if (!checkSDCard())
            return;
        if (m_Cmd == null)
            return;

        new CustomDialog(this).show();

    }

    public boolean isConnected() {
        return m_bIsConnected;
    }

    public int nowDisp() {
        return m_nDisp;
    }

    /**
     * Restarts the countdown that checkCountTime works through.
     */
    public void resetCounter() {
        m_nCount = m_nTimeout;
        m_bDoubleCheck = false;
    }

    /**
     * When m_bUseTimeout is set, each call while the speed text shows a running state takes one
     * from m_nCount. When the count drops below 0 it restarts at 6 and double-check mode begins,
     * in which every call takes one more. With m_nTimeout 10, the 11th running call switches modes
     * and leaves 5, and three more running calls reach -1 and return true.
     */
    public boolean checkCountTime() {

        if (m_bUseTimeout) {
            if ((m_SpeedText.getText() != "STOP") && (m_SpeedText.getText() != "FIRST FRAME") && (m_SpeedText.getText() != "LAST FRAME")
                    && (m_SpeedText.getText() != "BACKWARD") && (m_SpeedText.getText() != "FORWARD")) {

                m_nCount--;
                if (m_nCount < 0) {
                    m_nCount = 6;
                    m_bDoubleCheck = true;
                }
            }

            if (m_bDoubleCheck) {
                m_nCount--;
                if (m_nCount < 0)
                    return true;
            }
        }

        return false;
    }

    /**
     * True only when external storage is mounted; otherwise a long toast shows the state and the
     * method returns false.
     */
    public boolean checkSDCard() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED) == false) {
            String strToastMsg = status;

            strToastMsg += "SD Card is " + status + "\n";
            strToastMsg += "Can't make a snapshot because SD card is not found.";

            Toast.makeText(m_Context, strToastMsg, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * True when write permission is granted. Both other branches show the same instructions and
     * return false; the method does not request the permission itself.
     */
    private boolean checkPermission() {

        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
                dlg.setTitle(getAppTitleName());
                dlg.setMessage("This application does not have permission to write storage. \n" +
                        "Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
                        "Storage permission set to ON");
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return false;
            } else {
                AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
                dlg.setTitle(getAppTitleName());
                dlg.setMessage("This application does not have permission to write storage. \n" +
                        "Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
                        "Storage permission set to ON");
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Releases the tiles, the GL view, the overlays and the controls through RecycleUtils;
     * onDestroy and message 113 use it.
     */
    public void recycleScreen() {
        for (int i = 0; i < 36; i++)
            RecycleUtils.recursiveRecycle(m_Screen[i]);
        RecycleUtils.recursiveRecycle(m_glView);
        RecycleUtils.recursiveRecycle(m_speedTextView);
        RecycleUtils.recursiveRecycle(m_LandScapeBtnView);
        RecycleUtils.recursiveRecycle(m_coverFlowView);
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
    }

    public boolean getPauseStatus() {
        return m_bPause;
    }

    /**
     * When paused in normal use (m_nExit 0), the task is moved to the back. Leave paths set
     * m_nExit to 1 first, so this step is skipped for them. Setting 2 then lets PauseTimer count
     * down.
     */
    protected void onPause() {
        super.onPause();
        Log.d("STATUS", "onPause");
        if (m_nExit == 0) {
            if (moveTaskToBack(true))
                Log.d("STATUS", "onPause OK");
            else
                Log.d("STATUS", "onPause fail");
        }
        m_nExit = 2;
        m_bPause = true;

    }

    /**
     * Releases the cursor from getConnectInfoList and restarts the background countdown from
     * EXIT_DELAY.
     */
    protected void onResume() {
        stopManagingCursor(m_ConnectInfoCursor); // DB - 작업 종료시 필요 함수
        super.onResume();
        m_bPause = false;
        m_nExit = 0;
        m_nPauseDelay = EXIT_DELAY;
        Log.d("STATUS", "onResume");


    }

    protected void onStop() {

        super.onStop();
        Log.d("STATUS", "onStop");


    }

    public String getAppTitleName() {
        return getString(R.string.app_name);
    }

    /**
     * First frame from the landscape bar. It sends 1282, waits 500 ms on the UI thread, then sends
     * 1287 at 00:00:01 of the day. Both play buttons show play_down, and the seekbar is enabled.
     */
    void setLandFirstFrameBtnClick() {
        if (m_Cmd != null) {
            m_SpeedText.setText("FIRST FRAME");

            m_nCurrentPlay = 0;

            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            m_Cmd.CMD_Set_Search_Data((short) 1287, _mask, getFirstSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();

            /* Landscape controller Pause 초기화 */
            m_Land_play.setBackgroundResource(R.drawable.play_down);
            /* Pause 버튼 초기화 */
            m_playControl[3].setBackgroundResource(R.drawable.play_down);

            changeSeekbarVisible(true);
        }
    }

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
	void setLandBackwardFrameBtnClick(){
		// Backward step works only in single view. It sends 1285 at the current position with no
		// stop first, sets state 1 and enables the seekbar.
		if(m_nDisp == 1 && m_Cmd != null){
			m_SpeedText.setText("BACKWARD");
			m_nCurrentPlay = 1;
			m_Cmd.CMD_Set_Search_Data((short) 1285, _mask, getSearchTime(), 0);
			new Thread(){
				public void run(){
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_Land_play.setBackgroundResource(R.drawable.play_down);
			m_Land_bward.setBackgroundResource(R.drawable.bward_selector);
			m_Land_ff.setBackgroundResource(R.drawable.fward_selector);
			m_playControl[3].setBackgroundResource(R.drawable.play_down);
			m_playControl[4].setBackgroundResource(R.drawable.fward_selector);
			m_playControl[2].setBackgroundResource(R.drawable.bward_selector);
			changeSeekbarVisible(true);
		}
	}
	
	/**
	 * REW at the current speed: 1284 with m_nCurrSpeed as the last argument. Unlike the portrait
	 * REW, it sends no stop first and does not check for a repeated press.
	 */
	void setLandRewBtnClick(View v){
		if(m_Cmd != null){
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
	
	/**
	 * Play/pause toggle for the landscape bar. From a stopped or stepping state (7, 0, 6, 1, 5) it
	 * plays with 1281 and resets all seven buttons in both bars to their idle images. From play,
	 * REW or FF it stops with 1282, shows STOP and enables the seekbar.
	 */
	void setLandPlayBtnClick(View v){
		if(m_Cmd != null){
			if(checkLastTime())
				return;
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
	
	/**
	 * FF at the current speed (1283); does nothing at the end of the day.
	 */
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

	/**
	 * Forward step in single view. In frame-skip mode, or once after setStartFrameSkipOff, it
	 * mutes audio, plays from one second later (getSearchTime1) and asks the stream for the next
	 * frame. Otherwise it stops and sends 1286.
	 */
	void setLandNextFrameBtnClick(){
		if(m_nDisp == 1 && !checkLastTime() && m_Cmd != null){
			m_SpeedText.setText("FORWARD");
			m_nCurrentPlay = 5;
			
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
	
	/**
	 * Last frame: waits 500 ms on the UI thread, then sends 1288 at 23:59:59 of the day.
	 */
	void setLandLastFrameButtonClick(){
		if(m_Cmd != null){
            if(checkLastTime())
                return;
			m_nCurrentPlay = 6;
			m_SpeedText.setText("LAST FRAME");
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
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
	 * true shows the play image (stopped); false shows the pause image (playing).
	 */
	void setPlayBtn(boolean val){
		if(val)
			m_playControl[3].setBackgroundResource(R.drawable.play_down);
		else
			m_playControl[3].setBackgroundResource(R.drawable.pause_down);
	}
	
	/**
	 * Shared by both OSD buttons; turning OSD off hides the camera name and time labels.
	 */
	void setOSD(){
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
	
	/**
	 * Steps the layout 16, 1, 4, 9 and back to 16 on each press, after the touch debounce. Each
	 * step mutes audio, rebuilds the mask and tile rows, and starts playback with 1281. Rescaling
	 * is off for single view and on otherwise. Each step ends with ChangeChOptional(true) for the
	 * new layout. From 16, single view opens on Cam1.
	 */
	void setDivision() {

		if (isTouchDelay())
			return;
		setTouchDelay();
		initZoom();
		m_SearchAudio.setBackgroundResource(R.drawable.dio);

		m_Land_audio.setChecked(false);
		m_Land_audio.setTextColor(Color.WHITE);

		if (m_Cmd == null)
			return;

		// The quality option applies only to single view, so it is hidden and reset to Low before
		// the layout changes.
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

		if (m_nDisp == 16) {
			m_bChangeCam = true;
			m_Layout1.removeAllViews();
			m_Layout2.removeAllViews();
			m_Layout3.removeAllViews();
			m_Layout4.removeAllViews();
			camName.setText("Cam1");
			
			for(int i=0;i<36;i++){
				_mask[i] = 0;
			}
			_mask[0] = 1;
			m_nCurCam = 0;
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

			for (int c = 0; c < 36; c++) {
				// Same rows as onCreate: tiles 4k and 4k+1 go in row 1, tiles 4k+2 and 4k+3 in row
				// 2.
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

			for (int c = 0; c < 36; c++) {
				// Nine-way rows: for each group of nine (9k to 9k+8), the first three tiles go in
				// row 1, the next three in row 2 and the last three in row 3.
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

	/**
	 * Shows or hides the cover-flow list of saved DVRs and changes the list button image to match.
	 */
	void setDVRList(){
		if(m_coverFlowView.getVisibility() == View.VISIBLE){
			m_VrListbtn.setBackgroundResource(R.drawable.vrlist);
			m_coverFlowView.setVisibility(View.GONE);
		} else {
			m_VrListbtn.setBackgroundResource(R.drawable.vrlist_down);
			m_coverFlowView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true locks the screen to portrait; false lets the sensor choose the orientation.
	 */
	void setLockToTogle(){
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

	/**
	 * Audio toggle for single view: turning it on routes the current camera (one-based) and sends
	 * -2, and turning it off sends -1. In split views no command is sent and the landscape toggle
	 * shows off, while m_bAudioToggle still flips. Without a connection only the flag changes.
	 */
	void setLandAudio(){
		m_bAudioToggle = !m_bAudioToggle;
		if(m_Cmd !=null){
			if(m_bAudioToggle){
				if(m_nDisp == 1){
					m_Land_audio.setChecked(true);
					m_Land_audio.setTextColor(Color.GREEN);
					m_SearchAudio.setBackgroundResource(R.drawable.dio_down);
				int nCur = m_nCurCam;
				m_Cmd.Cmd_Set_AudioCh(nCur + 1);
					new Thread(){
						public void run(){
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

    // Search (playback) activity: split-screen layouts (16, 9, 4 and 1 views) for the playback screen.
    private void split16()
    {
        // Builds the 16-way layout for Cam1~16. It stops with the old mask, masks channels 0 to 15
        // and plays. Each group of sixteen fills four rows of four (0-3 and 16-19 in row 1, and so
        // on). Callers set m_nDisp.
        camName.setText("Cam1~16");
        // 1282: close the current search streams
        m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
        new Thread()
        {
            @Override
            public void run()
            {
                m_Cmd.Cmd_Search_Thread();
            }
        }.start();
        initZoom();
        
		m_bAudioToggle = false;
		if(m_glView != null)
        	m_glView.setVisibility(View.GONE);
        m_nselectedList = 1;
        for (int i = 0; i < 36; i++)
        {
            _mask[i] = 0;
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

        // 1281: open search streams for the channels set in the mask
        m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
        new Thread()
        {
            @Override
            public void run()
            {
                m_Cmd.Cmd_Search_Thread();
            }
        }.start();

        m_nCurrentPlay = 3;

        m_Layout1.setVisibility(View.VISIBLE);
        m_Layout2.setVisibility(View.VISIBLE);
        m_Layout3.setVisibility(View.VISIBLE);
        m_Layout4.setVisibility(View.VISIBLE);
        m_Layout1.removeAllViews();
        m_Layout2.removeAllViews();
        m_Layout3.removeAllViews();
        m_Layout4.removeAllViews();
        
        for (int i = 0; i < 36; i++)
        {
            if ((i >= 0 && i <= 3) || (i >= 16 && i <= 19))
            {
                m_Layout1.addView(m_Screen[i]); // 상단 layout
            }
            else if ((i >= 4 && i <= 7) || (i >= 20 && i <= 23))
            {
                m_Layout2.addView(m_Screen[i]); // 두번째 layout
            }
            else if ((i >= 8 && i <= 11) || (i >= 24 && i <= 27))
            {
                m_Layout3.addView(m_Screen[i]); // 세번째 layout
            }
            else if ((i >= 12 && i <= 15) || (i >= 28 && i <= 31))
            {
                m_Layout4.addView(m_Screen[i]); // 네번째 layout
            }
        }
        for (int i = 0; i < 36; i++)
        {
            if (i <= 15)
            {
                m_Screen[i].setVisibility(ImageView.VISIBLE);
                m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else 
                m_Screen[i].setVisibility(ImageView.GONE);
        }
        
        m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
        m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
        m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
        m_BtnSplit16.setBackgroundResource(R.drawable.split16downselector);
    }
    /**
     * Switches to 16-way unless it is already shown. The debounce, connection test and audio reset
     * run even when the layout is already 16-way. m_bChangeCam stays true until the switch ends,
     * so StartDrawImage skips frames meanwhile.
     */
    void setLandBtnSplit16()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        m_bChangeCam = true;
        m_Cmd.setRescale(true);
        initZoom();
        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }
        if(m_nDisp == 16){
            m_bChangeCam = false;
            return;
        }
        
        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
            split16();

            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);
            
            m_nDisp = 16;
            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        }
        else {
            m_bChangeCam = false;
        }
    }
    /**
     * Same pattern as setLandBtnSplit16, for nine-way: it stops, masks channels 0 to 8, plays and
     * lays the tiles in three rows.
     */
    void setLandBtnSplit9()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        m_bChangeCam = true;
        m_Cmd.setRescale(true);
        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }
        if(m_nDisp == 9){
            m_bChangeCam = false;
            return;
        }
        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();

            m_bAudioToggle = false;

            camName.setText("Cam1~9");
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            
            m_nselectedList = 1;
            
            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
    
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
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
    
            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            
            m_nCurrentPlay = 3;
    
            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);
            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.VISIBLE);
            m_Layout3.setVisibility(View.VISIBLE);
            m_Layout4.setVisibility(View.GONE);
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();
            for (int i = 0; i < 36; i++)
            {
                if (i == 0 || i == 1 || i == 2 || i == 9 || i == 10 || i == 11 || i == 18
                        || i == 19 || i == 20 || i == 27 || i == 28 || i == 29)
                {
                    m_Layout1.addView(m_Screen[i]); // 상단 layout
                }
                else if (i == 3 || i == 4 || i == 5 || i == 12 || i == 13 || i == 14 || i == 21
                        || i == 22 || i == 23 || i == 30 || i == 31 || i == 32)
                {
                    m_Layout2.addView(m_Screen[i]); // 두번째 layout
                }
                else if (i == 6 || i == 7 || i == 8 || i == 15 || i == 16 || i == 17 || i == 24
                        || i == 25 || i == 26 || i == 33 || i == 34 || i == 35)
                {
                    m_Layout3.addView(m_Screen[i]); // 세번째 layout
                }
            }
            // The row visibilities are set on every pass; only the tile visibility depends on i.
            for (int i = 0; i < 36; i++)
            {
                m_Layout1.setVisibility(View.VISIBLE);
                m_Layout2.setVisibility(View.VISIBLE);
                m_Layout3.setVisibility(View.VISIBLE);
                m_Layout4.setVisibility(View.GONE);
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5
                        || i == 6 || i == 7 || i == 8)
                {
                    m_Screen[i].setVisibility(ImageView.VISIBLE);
                    m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else
                {
                    m_Screen[i].setVisibility(ImageView.GONE);
                }
            }
            m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9downselector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
    
            m_nDisp = 9;
            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        }
        else {
            m_bChangeCam = false;
        }
    }
    
    /**
     * Same pattern for four-way: it stops, masks channels 0 to 3, plays and lays the tiles in two
     * rows.
     */
    void setLandBtnSplit4()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        m_bChangeCam = true;
        m_Cmd.setRescale(true);

        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);
        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }

        if(m_nDisp == 4){
            m_bChangeCam = false;
            return;
        }
        
        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            
            m_bAudioToggle = false;

            camName.setText("Cam1~4");
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            m_nselectedList = 1;

            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
            
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;
          
            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            m_nCurrentPlay = 3;

            m_SpeedText.setText("PLAY");
            
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);

            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.VISIBLE);
            m_Layout3.setVisibility(View.GONE);
            m_Layout4.setVisibility(View.GONE);
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();
            for (int i = 0; i < 36; i++)
            {
                if (i == 0 || i == 1 || i == 4 || i == 5 || i == 8 || i == 9 || i == 12
                        || i == 13 || i == 16 || i == 17 || i == 20 || i == 21 || i == 24
                        || i == 25 || i == 28 || i == 29)
                {
                    m_Layout1.addView(m_Screen[i]); // 상단 layout
                }
                else
                {
                    m_Layout2.addView(m_Screen[i]); // 두번째 layout
                }
            }
    
            for (int i = 0; i < 36; i++)
            {
                if (i == 0 || i == 1 || i == 2 || i == 3)
                {
                    m_Screen[i].setVisibility(ImageView.VISIBLE);
                    m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else
                {
                    m_Screen[i].setVisibility(ImageView.GONE);
                }
            }
    
            m_nDisp = 4;
    
            m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4downselector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);

            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        } else {
            m_bChangeCam = false;
        }

    }

    /**
     * Switches to single view on Cam1. Unlike the other split buttons, the quality option is shown
     * here, and only after the already-single check.
     */
    void setLandBtnSplit1()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        
        m_bChangeCam = true;
        // Rescaling is off for single view; the split layouts turn it on.
        m_Cmd.setRescale(false);
        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(m_nDisp == 1) {
            m_bChangeCam = false;
            return;
        }
        
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.VISIBLE);
        }

        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            
            m_bAudioToggle = false;
            
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();

            if (m_glView != null)
            {
                m_Layout1.addView(m_glView);
                m_glView.setVisibility(View.VISIBLE);
            }
            
            camName.setText("Cam1");
            m_nCurCam = 0;
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
    
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
            }
    
            _mask[0] = 1;
    
            m_nCurrentPlay = 3;
            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);

            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
    
            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.GONE);
            m_Layout3.setVisibility(View.GONE);
            m_Layout4.setVisibility(View.GONE);
    
            m_nDisp = 1;
            m_BtnSplit1.setBackgroundResource(R.drawable.split1downselector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);

            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        } else {
            m_bChangeCam = false;
        }

    }

	// Steps the playback speed 1 -> 2 -> 4 -> 8 -> 16 -> 32 (extreme) -> 1
	void setSpeed()
	{
		// Debounced by the search delay. When REW (2) or FF (4) is running, each step stops with
		// 0x0502 and restarts the same direction at the new speed: 0x0504 for REW, 0x0503 for FF.
		// Otherwise only the labels change, and the next REW or FF uses the speed.
		// m_nIsChangedCurrSpeed lets that press through.
		if (m_Cmd == null) return;
		
		if (isSearchDelay()) return;
		else setSearchDelay();
		
		m_nIsChangedCurrSpeed = true;
		
		// For DVR Command routine
		switch( m_nCurrSpeed ) {
			case 1:
				m_nCurrSpeed = 2;
				if(m_nCurrentPlay == 2)
				{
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
		// before sendEmptyFrameMessage() is called, so sendEmptyFrameMessage() sees them.
		if( m_nCurrentPlay == 7 ){
			DisconnectAll();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// When playback is running, the activity leaves through message 21 instead, which
			// starts ForwaringActivity rather than Live.
			var intent = new Intent(this, Live.class);
			intent.putExtra("connectInfo", m_ConnectInfo);
			startActivity(intent);
			finish();
			sendEmptyFrameMessage();
		} else {
			m_bDisconnectFlag  = true;
			m_bGoLive = true;
			sendEmptyFrameMessage();
		}
	}
	
	void setsearchCalendar(){
		// The calendar opens at once only from states 0, 1, 5, 6 and 7. From play, REW or FF it is
		// left to sendEmptyFrameMessage() through the flags.
		if( m_nCurrentPlay != 0 && m_nCurrentPlay != 1 && m_nCurrentPlay != 5 && m_nCurrentPlay != 6 && m_nCurrentPlay != 7){
			m_bDisconnectFlag  = true;
			m_bGoCalendar = true;
			sendEmptyFrameMessage();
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
	
	/**
	 * Clears the shared connection flag. When stopped, it disconnects and returns to the device
	 * list at once. Otherwise message 21 saves a snapshot first and then takes its device-list
	 * branch.
	 */
	void disconnectBtnClick(){
		m_bIsConnected = false;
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
			sendEmptyFrameMessage();
		}
	}
	
	/**
	 * Portrait control handler; the pressed view is matched with equals against m_playControl.
	 * Most branches stop first with 0x0502 and then send their own request. Play from a stopped
	 * state, forward in frame-skip mode, and last frame skip that stop.
	 */
	void setPlayControl(View view)
	{
		// For DVR Command routine
		if (isSearchDelay()) return;
		else setSearchDelay();
		
		if(view.equals(m_playControl[3])){
			// Play/Pause
			if(m_Cmd != null && !checkLastTime()){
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
				
				// The first-frame request is sent twice, each time on its own thread.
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
				// Without a connection, REW only shows an alert.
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
				// A second REW press while already rewinding is ignored unless setSpeed has
				// changed the speed since.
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
				// A second FF press while already fast-forwarding is ignored unless setSpeed has
				// changed the speed since.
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
				
				// Same three paths as setLandNextFrameBtnClick.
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
			// Last frame sends 0x0508 at 23:59:59 twice, with no stop first.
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
		
		// Cleared after every press that reaches this line, so a speed change lets one repeated
		// REW or FF through.
		m_nIsChangedCurrSpeed = false;
	}

	/**
	 * Builds the UI-thread handler that turns command-layer codes into actions. Codes 13 to 17 and
	 * 30 show error alerts, and 28 and 29 report the search connection. Codes 4 to 6 drive pings,
	 * 7 asks for recorded days, 24 starts the first playback and 26 reports archiving. Codes 112
	 * and 113 end the session, and 21 draws frames or runs the orientation and leave sequences.
	 */
	public void setupHandleMessageEvent() {
		m_HandlerSearch = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
				// 17 (STREAM_CONNECT_ERROR): the connect dialog is dismissed before the alert, and
				// the screen stays open.
				case 17:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog = new AlertDialog.Builder(m_Context);
					error_dialog.setTitle(getAppTitleName());
					error_dialog.setMessage("Stream connection Fails.\n Please check again.  ");
					error_dialog.setPositiveButton("OK", null);
					AlertDialog alert_bad = error_dialog.show();
					TextView messageText_bad = (TextView)alert_bad.findViewById(android.R.id.message);
					messageText_bad.setGravity(Gravity.CENTER);
					
					break;
				// 13 to 16 match CONNECT_FAILED_ID_ERROR, PW_ERROR, NOUSER_ERROR and MAX_ERROR.
				// Each dismisses the connect dialog and shows a centred alert.
				case 13:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog2 = new AlertDialog.Builder(m_Context);
					error_dialog2.setTitle(getAppTitleName());
					error_dialog2.setMessage("Please confirm network status and ip address and cmd port.");
					error_dialog2.setPositiveButton("OK", null);
					AlertDialog alert_so = error_dialog2.show();
					TextView messageText2_bad = (TextView)alert_so.findViewById(android.R.id.message);
					messageText2_bad.setGravity(Gravity.CENTER);
					
					break;
				case 14:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog3 = new AlertDialog.Builder(m_Context);
					error_dialog3.setTitle(getAppTitleName());
					error_dialog3.setMessage("Invalid user password.");
					error_dialog3.setPositiveButton("OK", null);
					AlertDialog alert_so2 = error_dialog3.show();
					TextView messageText2_bad2 = (TextView)alert_so2.findViewById(android.R.id.message);
					messageText2_bad2.setGravity(Gravity.CENTER);
					
					break;
				case 15:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog4 = new AlertDialog.Builder(m_Context);
					error_dialog4.setTitle(getAppTitleName());
					error_dialog4.setMessage("This account does not have permission to playback.");
					error_dialog4.setPositiveButton("OK", null);
					AlertDialog alert_so3 = error_dialog4.show();
					TextView messageText2_bad3 = (TextView)alert_so3.findViewById(android.R.id.message);
					messageText2_bad3.setGravity(Gravity.CENTER);
					
					break;
				case 16:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog5 = new AlertDialog.Builder(m_Context);
					error_dialog5.setTitle(getAppTitleName());
					error_dialog5.setMessage("Number of connections are reached to maximum allowance.");
					error_dialog5.setPositiveButton("OK", null);
					AlertDialog alert_so4 = error_dialog5.show();
					TextView messageText2_bad4 = (TextView)alert_so4.findViewById(android.R.id.message);
					messageText2_bad4.setGravity(Gravity.CENTER);
					
					break;
				// 28 (CONNECT_SEARCH_SUCCESS) marks the connection and starts the ping schedule.
				case 28:
					m_bIsConnected = true;
					pingTimer();
					break;
				// 29 (CONNECT_SEARCH_FAILED) clears the connection flag and closes the connect
				// dialog.
				case 29:
					m_bIsConnected = false;
					m_ConnectDialog.dismiss();
					break;
				// 4 (PING_CHECK) schedules pings again, creating a new timer when DisconnectAll
				// has nulled the old one.
				case 4:
					if(m_PingTimer == null) {
						m_PingTimer = new Timer(true);
					}
					pingTimer();

					break;
				case 5:
					m_nPingFailedCnt++;

					// The fourth failure in a row, with no message 6 in between, ends the session.
					// Closing the alert disconnects again and opens DeviceList.
					if(m_nPingFailedCnt == 4) {
						DisconnectAll();
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						m_ConnectDialog.dismiss();
						AlertDialog.Builder error_dialog_disconnect = new AlertDialog.Builder(m_Context);
						error_dialog_disconnect.setTitle(getAppTitleName());
						error_dialog_disconnect.setMessage("Disconnected");
						error_dialog_disconnect.setPositiveButton("OK", null);
						AlertDialog alert_disconnect = error_dialog_disconnect.show();
						TextView messageText_good_disconnect = (TextView)alert_disconnect.findViewById(android.R.id.message);
						messageText_good_disconnect.setGravity(Gravity.CENTER);
						
						alert_disconnect.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(Search.this, DeviceList.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								m_DbAdapter.close();
								m_DbAdapter = null;
								((Activity) m_Context).finish();
							}
						});
					}
					break;
				// 6 (PING_CHECK_SUCCESS) resets the failure count.
				case 6:
					m_nPingFailedCnt = 0;
					break;
				// 7 (ON_SEARCH_SITE_CONNECTED): shows the quality option in single view and asks
				// for the recorded days of the search month.
				case 7:
					if(m_nDisp == 1 && isSupportDual) {
						m_nselectedList = 1;
						_BtnOption.setText("Low");
						_BtnOption.setVisibility(View.VISIBLE);
					}
					
					if(m_ConnectDialog.isShowing()) {
						m_ConnectDialog.dismiss();
					}
					if(m_Cmd != null) {
						// Year and one-based month are sent, with a day of 0.
						m_Cmd.CMD_Set_Record_DayTime((short)m_sTime.getnYear(), (short)(m_sTime.getnMonth() + 1), (short)0);
						new Thread() {
							public void run() {
								m_Cmd.Cmd_Record_Day_Thread();
							}
						}.start();
					}

					break;
				// 22 and 25 (ON_LIVE_SITE_CONNECTED, PLAY_STOP) are accepted and ignored.
				case 22:
				case 25: 
					break;
				// 24 (RECORD_DAY): starts playing channels 1 to 4, the layout onCreate set up, at
				// the requested start time.
				case 24:
					
					for(int i = 0; i < 36; i++) {
						if(i < 4) {
							_mask[i] = 1;
						}
						else {
							_mask[i] = 0;
						}
					}
					Calendar c = Calendar.getInstance();
					c.set(m_sTime.getnYear(), m_sTime.getnMonth(), m_sTime.getnDay(), m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
					c.setTimeZone(TimeZone.getTimeZone("GMT"));
					long playTime = c.getTimeInMillis();
					m_nCurrentPlay = 3;
					m_SpeedText.setText("PLAY");
					if(m_Cmd != null) {
						m_Cmd.CMD_Set_Search_Data((short)1281, _mask, playTime, 0);
						new Thread() {
							public void run() {
								m_Cmd.Cmd_Search_Thread();
							}
							}.start();
					}
					break;

				// 26 (DVR_ARCHIVING): the alert is shown only while no leave branch has
				// disconnected. Closing it returns to the device list.
				case 26:
					if(m_bRealDisconnect == false) {
						m_bRealDisconnect = false;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder error_dialog_arching = new AlertDialog.Builder(m_Context);
						error_dialog_arching.setTitle(getAppTitleName());
						error_dialog_arching.setMessage("Cannot be connected while the DVR is on archiving mode. \n   Please try again after finishing archiving mode.");
						error_dialog_arching.setPositiveButton("OK", null);
						AlertDialog alert_arching = error_dialog_arching.show();
						TextView messageText_arching = (TextView)alert_arching.findViewById(android.R.id.message);
						messageText_arching.setGravity(Gravity.CENTER);
						
						alert_arching.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(Search.this, DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								if (m_DbAdapter != null) {
									m_DbAdapter.close();
								}
								finish();
							}
						});
					}
					break;
					
				// 21 (STREAM_DISPLAY). Without a pending leave, it applies the bar layout and
				// resets the zoom once after an orientation change; otherwise it draws channel
				// arg1. Messages from sendEmptyFrameMessage and onConfigurationChanged arrive with
				// arg1 0, so they lead to StartDrawImage(0).
				case 21:
					if(m_bDisconnectFlag == false) {
						if(m_bOrienFlag) {
							if(m_bLand == true) {
								m_LinearLayout2.setVisibility(View.GONE);
								m_Bottom_1.setVisibility(View.GONE);
								if(m_coverFlowView.getVisibility() == View.VISIBLE) {
									m_coverFlowView.setVisibility(View.GONE);
								}
								m_VrListbtn.setBackgroundResource(R.drawable.vrlist);
								m_LandScapeBtnView.setVisibility(View.VISIBLE);
								
								m_Topmargins.setVisibility(View.GONE);
								m_Displaybottommargin.setVisibility(View.GONE);
							}
							else {
								m_LinearLayout2.setVisibility(View.VISIBLE);
								m_Bottom_1.setVisibility(View.VISIBLE);
								m_Topmargins.setVisibility(View.VISIBLE);
								m_Displaybottommargin.setVisibility(View.VISIBLE);
							}
							m_bOrienFlag = false;
							initZoom();
						}
						else {
							try {
								int cmd = msg.arg1;
								if(cmd != -1) {	
									StartDrawImage(cmd);
								}
							} 
							catch (NullPointerException e) {
								// drawing is skipped while the screen is not ready
							}
						}
					}
					else {
						// While a disconnect is pending, the first frame message saves the first
						// image and calls sendEmptyFrameMessage(). Later frame messages pick the next screen in
						// this order: live, then calendar, then reconnect, then the device list.
						if(!m_bEndCapture) {
							m_bEndCapture = true;
							saveFirstImage();
							sendEmptyFrameMessage();
						}
						else {
							// m_bRealDisconnect makes each branch run once, even if more messages
							// 21 arrive.
							if(m_bGoLive) {
								if(!m_bRealDisconnect) {
									m_bRealDisconnect = true;
									DisconnectAll();
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The live path starts ForwaringActivity with the same
									// connection.
									Intent intent = new Intent(Search.this, ForwaringActivity.class);
									intent.putExtra("connectInfo", m_ConnectInfo);
									startActivity(intent);
									m_ConnectDialog.dismiss();
									m_DbAdapter.close();
									finish();
								}
							}
							else if(m_bGoCalendar) {
								if(!m_bRealDisconnect) {
									m_bRealDisconnect = true;
									DisconnectAll();

									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									m_DbAdapter.close();
									Intent intent = new Intent(Search.this, CalendarForSearch.class);
									intent.putExtra("connectInfo", m_ConnectInfo);
									startActivity(intent);

									finish();
								}
							}
							else if(m_bReconnect) {
								if(!m_bRealDisconnect) {
									m_bRealDisconnect = true;
									DisconnectAll();

									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									m_DbAdapter.close();
									// Reconnect goes through CalendarForSearch with the DVR picked
									// in the cover flow.
									Intent intent = new Intent(Search.this, CalendarForSearch.class);
									intent.putExtra("connectInfo", m_ReconnectInfo);
									startActivity(intent);

									finish();
								}
							}
							else {
								if(!m_bRealDisconnect) {
									m_bRealDisconnect = true;
									DisconnectAll();

									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									m_DbAdapter.close();
									Intent intent = new Intent(Search.this, DeviceListForSearch.class);
									startActivity(intent);

									finish();
								}
							}
						}
					}
					break;
					
				// 30 (CONNECT_SEARCH_WRONG_MODEL) asks the user to use the earlier app.
				case 30:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog_sdcard = new AlertDialog.Builder(m_Context);
					error_dialog_sdcard.setTitle(getAppTitleName());
					error_dialog_sdcard.setMessage("Not supported.\nPlease use the previous app. (mViewer Pro)");
					error_dialog_sdcard.setPositiveButton("OK", null);
					AlertDialog alert_sdcard2 = error_dialog_sdcard.show();
					TextView messageText_sdcard2 = (TextView)alert_sdcard2.findViewById(android.R.id.message);
					messageText_sdcard2.setGravity(Gravity.CENTER);
					
					// the stream failure message is shown as well
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog_stream = new AlertDialog.Builder(m_Context);
					error_dialog_stream.setTitle(getAppTitleName());
					error_dialog_stream.setMessage("Stream connection Fails.\n Please check again.  ");
					error_dialog_stream.setPositiveButton("OK", null);
					AlertDialog alert_stream = error_dialog_stream.show();
					TextView messageText_stream = (TextView)alert_stream.findViewById(android.R.id.message);
					messageText_stream.setGravity(Gravity.CENTER);
					
					break;
					
				case 27:
					Log.e("debug", "OVER_DAY");
					break;

				// 112 (CONNECT_FAILE_TIMEOUT): closing the alert disconnects and returns to the
				// device list.
				case 112:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog_disconnected = new AlertDialog.Builder(m_Context);
					error_dialog_disconnected.setTitle(getAppTitleName());
					error_dialog_disconnected.setMessage("Disconnected");
					error_dialog_disconnected.setPositiveButton("OK", null);
					AlertDialog alert_disconnected = error_dialog_disconnected.show();
					TextView messageText_disconnected = (TextView)alert_disconnected.findViewById(android.R.id.message);
					messageText_disconnected.setGravity(Gravity.CENTER);
					
					alert_disconnected.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							DisconnectAll();
							Intent intent = new Intent(Search.this, DeviceListForSearch.class);
							startActivity(intent);
							m_ConnectDialog.dismiss();
							m_DbAdapter.close();
							((Activity) m_Context).finish();
						}
					});
					break;

				// 113 (OUT_OF_MEMORY) is handled once. It disconnects and frees the views, and
				// once the alert is closed it kills the process.
				case 113:
					if(!m_bPrint_OutOfMemory_Message) {
						DisconnectAll();
						m_bPrint_OutOfMemory_Message = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder error_dialog_outofmemory = new AlertDialog.Builder(m_Context);
						error_dialog_outofmemory.setTitle(getAppTitleName());
						error_dialog_outofmemory.setMessage("System memory is insufficient.");
						error_dialog_outofmemory.setPositiveButton("OK", null);
						AlertDialog alert_outofmemory = error_dialog_outofmemory.show();
						TextView messageText_outofmemory = (TextView)alert_outofmemory.findViewById(android.R.id.message);
						messageText_outofmemory.setGravity(Gravity.CENTER);
						
						recycleScreen();
						alert_outofmemory.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								moveTaskToBack(true);
								android.os.Process.killProcess(android.os.Process.myPid());
								ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
								am.restartPackage(getPackageName());
							}
						});
					}
					break;
				default:
					Log.e("Search.Handler()", "Default");
					break;
				}
			}
		};
	}
	
	/**
	 * -1 when not connected; otherwise the command layer's value.
	 */
	public int GetModelType() {
		if(m_Cmd != null) {
			return m_Cmd.GetModelType();
		}
		else {
			return -1;
		}
	}
	

	public int GetDVRVersion() {
		if(m_Cmd != null) {
			return m_Cmd.getDVRVersion();
		}
		else {
			return -1;
		}
	}
	
	/**
	 * Blanks every tile to the dark background, clears the GL renderer's data and resets the
	 * stream decoders for channels 16 through 31. Requires m_Cmd and its netstream.
	 */
	void initScreenRecycle() {
		for(int i = 0; i < 36; i++) {
			m_Screen[i].setImageBitmap(null);
			m_Screen[i].setBackgroundResource(android.R.color.background_dark);
		}

		if(m_glView != null) {
			m_glView.getyRenderer().setClearData();
		}
		for(int i = 16; i < 16+16; i++) {
			m_Cmd.getmNetstream().resetDecoderCh(i);
		}
	}
	
	/**
	 * Seekbar over the seconds of the day; disabled until playback stops. Every progress change,
	 * from the user or from setProgress, rewrites m_calendar through setTimeView and refreshes the
	 * date label.
	 */
	void setupLandTimeSeekbarButtons() {
		m_timeSeekbar = (SeekBar)findViewById(R.id.seekBar1);
		m_timeSeekbar.setEnabled(false);
		m_timeSeekbar.setThumbOffset(25);
		m_timeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seek) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seek) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seek, int progress, boolean isFromUser) {
				setTimeView(progress);
				time.setText(date);
			}
		});
	}
	
	void setupSearchAudioButtons() {
		m_SearchAudio = (Button) findViewById(R.id.btnaudio);
		m_SearchAudio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setLandAudio();
			}
		});
	}
	
	void setupSearchOSDButton() {
		m_SearchOSD = (Button) findViewById(R.id.btnosd);
		m_SearchOSD.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				setOSD();
			}
		});
	}
	
	void setupBtnDivisionButton() {
		m_BtnDivision = (Button) findViewById(R.id.btndivision);
		m_BtnDivision.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				setDivision();
			}
		});
	}
	
	void setupDvrListButton() {
		m_VrListbtn = (Button) findViewById(R.id.drlistbtn);
		m_VrListbtn.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {
				setDVRList();
			}
		});
	}
	
	void setupLandLockButton() {
		m_btnOrientLock = (Button) findViewById(R.id.btnlock);
		m_btnOrientLock.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {		
				setLockToTogle();
			}
		});
	}

	/**
	 * Connects the seven landscape playback buttons to their handlers; unlike the portrait bar,
	 * they are not debounced.
	 */
	void setupLandControllerButtons(){
		
		m_Land_bend=(Button)findViewById(R.id.search_land_bend);
		 m_Land_bend.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandFirstFrameBtnClick();
			 }
		 });
		 
		 m_Land_bframe=(Button)findViewById(R.id.search_land_bframe);
		 m_Land_bframe.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBackwardFrameBtnClick();
			 }
		 });
		
		 m_Land_bward=(Button)findViewById(R.id.search_land_bward);
		 m_Land_bward.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
		        setLandRewBtnClick(v);
			 }
		 });
		 
		 m_Land_play=(Button)findViewById(R.id.search_land_play);
		 m_Land_play.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandPlayBtnClick(v);
			 }
		 });
		 
		 m_Land_ff=(Button)findViewById(R.id.search_land_ff);
		 m_Land_ff.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandFFBtnClick(v);
			 }
		 });
		 m_Land_frame=(Button)findViewById(R.id.search_land_frame);
		 m_Land_frame.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandNextFrameBtnClick();
			 }
		 });
		 m_Land_fend=(Button)findViewById(R.id.search_land_fend);
		 m_Land_fend.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandLastFrameButtonClick();
			 }
		 });
	}
	void setupLandOSDButton(){
		m_Land_OSD=(ToggleButton)findViewById(R.id.searchlandosd);
		m_Land_OSD.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setOSD();
			 }
		 });
	}
	void setupLandAudioButton(){
		m_Land_audio=(ToggleButton)findViewById(R.id.searchlandaudio);
		m_Land_audio.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandAudio();
			 }
		 });
	}
	

	void setupLandSpeedButton(){
		m_Land_speed=(Button)findViewById(R.id.searchlandspeed);
		m_Land_speed.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setSpeed();
			 }
		 });
	}


	
	/**
	 * Semi-transparent landscape capture button; it goes through checkdialog like the portrait
	 * one.
	 */
	void setupLandCaptureButton(){
		
		m_SearchLandBtnCapture=(Button)findViewById(R.id.searchLandBtnCapture);
		m_SearchLandBtnCapture.getBackground().setAlpha(70);
		m_SearchLandBtnCapture.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				if(m_Cmd == null)
					return;
				checkdialog();
			 }
		 });
	}
	/**
	 * The landscape split buttons share the split handlers with the portrait ones.
	 */
	void setupLandSplitButtons(){
		 
		m_SearchLandBtnSplit16=(Button)findViewById(R.id.searchLandBtnSplit16);
		m_SearchLandBtnSplit16.getBackground().setAlpha(70);
		m_SearchLandBtnSplit16.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit16();
			 }
		 });
		 
		m_SearchLandBtnSplit9=(Button)findViewById(R.id.searchLandBtnSplit9);
		m_SearchLandBtnSplit9.getBackground().setAlpha(70);
		 m_SearchLandBtnSplit9.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit9();
			 }
		 });
		 
		 m_SearchLandBtnSplit4=(Button)findViewById(R.id.searchLandBtnSplit4);
		 m_SearchLandBtnSplit4.getBackground().setAlpha(70);
		 m_SearchLandBtnSplit4.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit4();
			 }
		 });

		 m_SearchLandBtnSplit1=(Button)findViewById(R.id.searchLandBtnSplit1);
		 m_SearchLandBtnSplit1.getBackground().setAlpha(70);
		 m_SearchLandBtnSplit1.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit1();
			 }
		 });
	}
	void setupSpeedButton(){

		m_btnSpeed=(Button)findViewById(R.id.searchSpeed);
		 m_btnSpeed.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setSpeed();
			 }
		 });
	}
	void setupLiveOnSearchButton()
	{
	
		 m_BtnLiveOnSearch=(Button)findViewById(R.id.btnliveonsearch);
		 m_BtnLiveOnSearch.setOnClickListener(new View.OnClickListener(){
		
			 @Override
			 public void onClick(View v){ 
				  // m_nExit is set to 1 before leaving, so onPause does not move the task to the
				  // back.
				  m_nExit = 1;
				 //클릭시 m_nExit는 1이 됨 
				 setLiveOnSearch();
			 }
		 });
	}
	void setupSearchCalendarButton()
	{
		 m_SearchCalendar=(Button)findViewById(R.id.searchCalendar);
		 m_SearchCalendar.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){ 
				 
				 m_nExit = 1;
				
				 setsearchCalendar();
			 }
		 });
	}
	void setupSplitButtons(){
		
		 m_BtnSplit1=(Button)findViewById(R.id.searchBtnSplit1);
		 m_BtnSplit1.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit1();
			 }
		 });
		 m_BtnSplit4=(Button)findViewById(R.id.searchBtnSplit4);
		 m_BtnSplit4.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit4();
			 }
		 });
		 m_BtnSplit9=(Button)findViewById(R.id.searchBtnSplit9);
		 m_BtnSplit9.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit9();
			 }
		 });
		 m_BtnSplit16=(Button)findViewById(R.id.searchBtnSplit16);
		 m_BtnSplit16.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				 setLandBtnSplit16();
			 }
		 });
		 
	}

	void setupDisconnectButton()
	{
	
		 m_BtnDisconnect=(Button)findViewById(R.id.btnsearchdisconnect);
		 m_BtnDisconnect.setOnClickListener(new View.OnClickListener(){
		
			 @Override
			 public void onClick(View v){
				 // In single view the GL thread is asked for a screenshot first, for the snapshot
				 // taken during the leave sequence.
				 if(m_glView != null && m_nDisp == 1){
					 m_glView.queueEvent(new Runnable() {
								
						@Override
						public void run() {
							m_glView.getyRenderer().setScreenshot(true, true);
							Log.d("MVIEWER","*************************************************");
						}
					});
		
				 }
				  
				  m_nExit = 1;
				 disconnectBtnClick();
				 
			 }
		 });
	}
	
	void setupCaptureButton()
	{
	
		 m_BtnCapture=(Button)findViewById(R.id.searchBtnCapture);
		 m_BtnCapture.setOnClickListener(new View.OnClickListener(){
		
			 @Override
			 public void onClick(View v){ 
				 checkdialog();
			 }
		 });
	}
	
	/**
	 * Asks the netstream for one more frame; does nothing before the stream exists.
	 */
	void setNextFrame(){
		if(m_Cmd == null)
			return;
		if(m_Cmd.getmNetstream() == null)
			return;
		m_Cmd.getmNetstream().setNextFrame();
		
	}
	
	/**
	 * Stops playback at the given time, an int widened to long. In single view with audio on, it
	 * routes audio back to the current camera.
	 */
	public void isFrameSkipNextFrame(int time ){
		if(m_Cmd == null) 
			return;
		
			m_Cmd.CMD_Set_Search_Data((short)1282, _mask, time, 0);
		
			new Thread(){
		    	public void run(){
		    		m_Cmd.Cmd_Search_Thread();
		    	}
		    }.start();
			if(m_bAudioToggle && m_nDisp == 1){
				int nCh=m_nCurCam;
				m_Cmd.Cmd_Set_AudioCh(nCh+1);
				new Thread(){
			    	public void run(){
			    		m_Cmd.Cmd_Audio_OutChannel(-2);
			    	}
			    }.start();
			}
	}
	
	/**
	 * Arms the one-time step that the next FORWARD press takes.
	 */
	void setStartFrameSkipOff(){
		m_FrameSkipSpecialBit = true;
				
	}
	void setEndFrameSkipOff(){
			m_FrameSkipSpecialBit = false;
	}
	
	/**
	 * Loads delay row 0, writing the default row first when it is missing. An SQLException from
	 * open is printed, and the fetch still runs.
	 */
	public void setDB_Delay() {
		m_DelayDBAdapter = new DelayDBAdapter(this);
		try {
			m_DelayDBAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		DelayVO retVal = m_DelayDBAdapter.fetchRow((long)0);

		if (retVal == null) {
			m_DelayDBAdapter.defaultRow();
			m_VoD = m_DelayDBAdapter.fetchRow((long)0);
		} else {
			m_VoD = retVal;
		}
	}
	

	

	/**
	 * After the debounce, permission and storage checks, it disconnects, waits 100 ms and opens
	 * archive_activity with the connection and the one-based current camera.
	 */
	void setArchiveButton() {
		m_archive = (Button) findViewById(R.id.btn_archive);
		m_archive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(isTouchDelay())
					return;
				
				setTouchDelay();
				
				if (!checkPermission())
					return;
				
				if (!checkSDCard()) 
					return;
				
				Log.d("cmd_archive", "DisconnectAll 15-15-15-15");
				DisconnectAll();
				try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
				Intent intent = new Intent(Search.this , archive_activity.class);
				intent.putExtra("connectInfo", m_ConnectInfo);
				intent.putExtra("currentCam", m_nCurCam+1);
				startActivity(intent);
				finish();
			}
		});
	}
	
	
	

	/**
	 * Cover-flow adapter. It builds one 200×150 ImageView per bitmap up front and returns that
	 * view for its position, ignoring convertView. Items and ids are the positions themselves.
	 */
	public class ImageAdapter extends BaseAdapter {

		int mGalleryItemBackground;
		
		private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		private Context mContext;
		private int cnt;
		private ImageView[] iv;
		
		private Integer mImageIds = R.drawable.list_icon;

		public ImageAdapter(Context c, ArrayList<Bitmap> arrBitmaps) {
			mContext = c;
			cnt = arrBitmaps.size();
			iv = new ImageView[cnt];
			
			for (int i = 0; i < cnt; i++) {
				iv[i] = new ImageView(mContext);
				// The icon is set first and then replaced by the bitmap.
				iv[i].setImageResource(mImageIds);
				iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
				iv[i].setLayoutParams(new Gallery.LayoutParams(200, 150));
				iv[i].setImageBitmap(arrBitmaps.get(i));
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

		public View getView(int position, View convertView, ViewGroup parent) {
			
			return iv[position]; 
		}
	}


	/**
	 * Snapshot naming dialog. The picture is captured when the dialog is built and written as
	 * <storage>/<app name>/<DVR name>/<name>.jpeg on Save; an existing file is left untouched.
	 */
	class CustomDialog extends Dialog implements View.OnClickListener {

		Button btnOK, btnCancel;
		EditText snapshotEdittext;
		String strTemp, ssPath;
		FileOutputStream fos;
		
		
		
		Bitmap captureView = null;

		public CustomDialog(Context context) {
			
			super(context);
			m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
			
			// Single view asks the renderer for a screenshot that onClick collects later; split
			// views copy the display layout's drawing cache now. A null cache returns before the
			// content view is set.
			if(m_nDisp == 1){
				m_glView.getyRenderer().setScreenshot(false, true);
			}
			else{
				m_DisplayLayout.setDrawingCacheEnabled(true);
				m_DisplayLayout.buildDrawingCache();
				captureView = m_DisplayLayout.getDrawingCache();
				if(captureView == null)
					return;
			}
	
			m_Context = context;

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.savephotodialog);
			TextView tv = (TextView)findViewById(R.id.textMsg);
			tv.setText("File name to save");
			snapshotEdittext = (EditText) findViewById(R.id.editText1);
			snapshotEdittext.addTextChangedListener(textWatcherInput);

			btnOK = (Button) findViewById(R.id.btnsave);
			btnCancel = (Button) findViewById(R.id.btncancel);
			btnOK.setOnClickListener(this);
			btnCancel.setOnClickListener(this);

			if (m_Cmd != null) {
					
					if(date == null)
						return;
						
					// Suggest the current playback time as the file name
					ssPath = date.replace(':', '_');
					ssPath = ssPath.replace('/', '_');
					snapshotEdittext.setText(ssPath);
				
				
			} else {
				snapshotEdittext.setText("");
			}
		}

		public void onClick(View v) {
			if (v == btnOK) {
				ssPath = snapshotEdittext.getText().toString();
			
				// Save is ignored for an empty name.
				if (ssPath != null && ssPath.length() > 0) {
					String dirPath = Environment.getExternalStorageDirectory().toString()
					+ "/"  + getAppTitleName()  + "/" 
					+ m_ConnectInfo.getDvrName();

					File files = new File(dirPath);
					// mkdir 할 파일이 존재하는지 체크하고 없다면 mkdir를 하여 경로를 만든다.
					if (files.exists() == false)
						files.mkdirs();
					
					ssPath = ssPath.replace('/', '_');
					ssPath = ssPath.replace(':', '_');

					ssPath = dirPath + "/" + ssPath + ".jpeg";
					File file = new File(ssPath);
					
					// A name that already exists only shows a toast and keeps the dialog open.
					if(file.exists())
					{
						Log.e("File!!!", "The file name already exists!!");
						Toast.makeText(getApplicationContext(), "The file name already exists.",
									   Toast.LENGTH_LONG).show();
					}
					else
					{
						try {
							fos = new FileOutputStream(ssPath);
							if(m_nDisp == 1)
							{
								// Wait for the renderer to deliver the screenshot
								for(int i = 0; i < 5; i++){
									captureView = m_glView.getyRenderer().getLastScreenshot();
									if(captureView == null){
										SystemClock.sleep(500);
										continue;
									}
									else
										break;
								}
							}
		       	
							if(captureView != null)
								captureView.compress(Bitmap.CompressFormat.JPEG,
		                                         100, fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

						// The single toast in m_t is reused for every saved path.
						if (m_t == null) {
							m_t = Toast.makeText(getApplicationContext(), ssPath,
											   Toast.LENGTH_LONG);
						} else {
							m_t.setText(ssPath);
						}
						m_t.show();
						
						// The drawing cache is turned off on both save and cancel.
						m_DisplayLayout.setDrawingCacheEnabled(false); 
						dismiss();
					}
				}
			} else if (v == btnCancel) {
				m_DisplayLayout.setDrawingCacheEnabled(false);
				dismiss();
			}
		}
		// Rejects a leading '.' and characters not allowed in file names
		TextWatcher textWatcherInput = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,
											int after) {
				// Keeps the accepted text so that a rejected edit can be rolled back.
				m_beforeStr  = s.toString();
			}
			public void afterTextChanged(Editable s) {
				String sValue = s.toString();
	
				char[] AscValue = sValue.toCharArray();
				for (int i = 0; i < AscValue.length; i++) {
					// A leading dot is rejected. setText runs the watcher again with the earlier
					// text.
					if (AscValue[0] == '.') {
						snapshotEdittext.setText(m_beforeStr);
						break;
					}
					
					if (AscValue[i] == '\\' || AscValue[i] == '/'
							|| AscValue[i] == ':' || AscValue[i] == '*'
							|| AscValue[i] == '?' || AscValue[i] == '|'
							|| AscValue[i] == '"' || AscValue[i] == '<'
							|| AscValue[i] == '>') {
						snapshotEdittext.setText(m_beforeStr);
					}
				}
			}
		};
		
		}
	
	/**
	 * Required by AnimationListener for the cover-flow fade; nothing runs when the animation ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}
	@Override
	public void onAnimationStart(Animation animation) {
	
	}
}
