package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.weltador.mviewer2.vo.SearchTime;
import java.util.Calendar;
import java.util.Timer;

/**
 * Search activity. Its touch listener handles view switching, dragging and
 * zooming of the displayed screens.
 */
public class Search extends Activity implements Animation.AnimationListener
{
	private final static String TAG ="Touch";
	
	private final static boolean SET_ARCHIVE = false;

	static final int ARCHIVE_ACTIVITY_RESULT = 1;

	private static boolean m_bIsConnected;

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
	private int m_nTimeout = 10;


	/**
	 * This starts at 10, because m_nTimeout is declared, and so initialised, before it.
	 */
	private int m_nCount = m_nTimeout;
	private boolean m_bDoubleCheck = false;
	private boolean m_bUseTimeout = false;
	
	public final byte OUT_OF_MEMORY = 0x71;
	private boolean m_bPrint_OutOfMemory_Message = false;
	
	private boolean m_bChangeCam = false;
	private boolean m_nIsChangedCurrSpeed = false;

	public SearchTime m_sTime;

	ProgressDialog m_ConnectDialog;

	public String date;

	Cursor m_ConnectInfoCursor;

	Context m_Context;
	ConnectInfo m_ConnectInfo;

	DelayVO m_VoD;

	private Calendar m_calendar;

	private final static int WIDTH = 0;
	private final static int HEIGHT = 1;

	Button _BtnOption;

	TextView time;
	TextView camName;

	private mViewerDBAdapter m_DbAdapter;

	private DelayDBAdapter m_DelayDBAdapter;

	LinearLayout m_timeLayout;
	ConnectInfo m_ReconnectInfo;

	public ImageView[] m_Screen = new ImageView[36];
	long[] _mask = new long[36];
	long[] _dualmask = new long[36];

	public int max_cam = 16;

	View _optionBtnView = null;

	TextView m_TextView, m_TextView2;

	// Layout Variable
	private ViewFlipper m_viewFlipper;

	public Bitmap[] _bitmap = new Bitmap[36];

	private String m_beforeStr = null;

	boolean m_bFrameSkip = false;
	boolean m_FrameSkipSpecialBit = false;
	

	Button m_SearchCalendar;
	public TextView m_SpeedText;
	public View m_speedTextView;
	Button m_BtnDisconnect;
	View m_coverFlowView;

	private CoverFlow m_CoverFlow;
	private View m_LandScapeBtnView;
	private Toast m_t;	
	private SeekBar m_timeSeekbar;
	private TextView m_timeView;
	private boolean m_bLocktoggle = true;
	private boolean m_bAudioToggle = false;

	public int m_nYear = 0;
	public int m_nMonth = 0;
	public int m_nDay = 0;
	public int m_nHour = -1;
	public int m_nMin = -1;
	public int m_nSec = -1;
	
	public int m_nCurrSpeed = 1;
	int m_nDefaultCam = -1;

	private boolean m_bReconnect = false;
	private boolean m_bOrienFlag = false;
	private boolean m_bLand = false;

	private boolean m_bRealDisconnect = false;
	
	public boolean m_bOsdToggle = true; // true = OSD_ON, false = OSD_OFF.

	public MyGLSurfaceView m_glView;

	private boolean m_bGoLive = false;
	
	private int m_nPreTouchPosX = 0;
	
	boolean m_bCaptured = false;
	boolean m_bEndCapture = false;
	public boolean m_bIsDrawStopImage = false;
	
	private boolean m_bDisconnectFlag = false;
	
	private boolean m_bGoCalendar = false;

	Button[] m_playControl = new Button[7];

	public int m_nCurrentPlay = 3;

	LinearLayout m_Layout1;
	LinearLayout m_Layout2;
	LinearLayout m_Layout3;
	LinearLayout m_Layout4;

	private netcmd m_Cmd = null;

	public Handler m_HandlerSearch = null;

	LinearLayout m_Displaybottommargin;
	LinearLayout m_Bottom_1;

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

	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	private Matrix savedMatrix2 = new Matrix();

	int mode;
	private int EXIT_DELAY = 0;

	static final int NONE = 0; // Initial State
	static final int DRAG = 1; // Drag
	static final int ZOOM = 2; // Zoom
	static final int SCROLL = 3;

	PointF startDrag = new PointF();
	PointF endDrag = new PointF();
	PointF center = new PointF();
	PointF midZoom = new PointF();
	float oldDist = 1f;

	private float mOldScale = 0;
	/**
	 * A scale of 1 means no zoom; pinch zoom works from this value.
	 */
	private float mZoomScale = 1;


	public int m_nNetCam;

	public int m_nDisp = 4;
	int m_nPingFailedCnt = 0;
	
	private boolean m_bPause = false;
	private int m_nExit = -1;
	private int m_nselectedList = 1;
	private int m_nTempValue = 1;

	float fDefaultScaleX = 1;
	float fDefaultScaleY = 1;
	
	private int m_nPrevTime = 0;
	/**
	 * These timers run as daemon threads, so they do not keep the process alive.
	 */
	public Timer m_PingTimer = new Timer(true);
	
	private int m_nTouchDelay = -1;
	private int m_nSearchDelay = -1;
	public Timer m_DelayTimer = new Timer(true);

	/**
	 * This takes the value of EXIT_DELAY, which is 0.
	 */
	private int m_nPauseDelay = EXIT_DELAY;
	public Timer m_PauseTimer = new Timer(true);
	
	View.OnTouchListener MyTouchListener = new View.OnTouchListener() 
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Defaults to the first channel when the view is not one of the screens.
			int nCh = 1;
			int nIndex = 0;

			View view = v;

			// Each entry is checked in turn until a match is found, so every slot up to that match
			// must hold a view.
			for (int i = 0; i < 36; i++) {
				if (m_Screen[i].equals(view)) {
					nCh = i + 1;
					break;
				}
			}

			// Touches that isScrollPoint rejects are handed on to other listeners.
			if (false == isScrollPoint(nCh, event.getX())) {
				return false;
			}

			ImageView mView;
			MyGLSurfaceView glView = null;
			float nPointX;
			float nPointY;

			// MJPEG, 시청화면 모드.
			if (m_nDisp == 1) {
				try {
					// A view that is not a MyGLSurfaceView makes the cast throw, and the event is
					// then not consumed.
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
					// In split mode every case below sets SCROLL, so these points never reach the
					// drag or zoom math.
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

			// Masking drops the pointer index, so second-finger down and up events match the cases
			// below.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				m_nPreTouchPosX = (int) event.getX();
				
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
							// The start point is taken from the view center with y flipped, so on
							// a 1000x600 view a touch at (700, 100) gives (200, 200).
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
						// Swipes are ignored while the landscape buttons are shown, and the last
						// position is then left unchanged.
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
							// In single-screen mode the index is the current camera, not a screen
							// slot.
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
							// Opening the landscape buttons first brings the speed label and the
							// OSD and audio toggles in line with the current state; green means
							// on.
							if (m_LandScapeBtnView.getVisibility() == View.GONE) 
							{
								// Speed 32 is labelled EXTREME rather than with its number.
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
				
						// A movement of 10 pixels or less in portrait selects the touched screen.
						// In single-screen mode it does so only when isCovert holds.
						if (m_nDisp != 1 || isCovert(mView, glView) == true) {

							setTouch(view);
							ChangeChOptional(true);
						}
					}
					
					m_nPreTouchPosX = nCurrPosX;
				} // SCROLL
				else // SCALE
				{
					// Ending a drag or pinch commits the last offset, so the next drag starts from
					// where this one stopped.
					center.x = endDrag.x;
					center.y = endDrag.y;
					mode = NONE;
				} // SCALE
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				if (m_nDisp != 1 || isCovert(mView, glView) == true) {
					mode = SCROLL;
				} 
				else 
				{
					oldDist = spacing(event);
					// A finger spacing of 10 pixels or less is not taken as a pinch, which also
					// keeps oldDist, the divisor of the zoom ratio, away from zero.
					if (oldDist > 10f) {
						mode = ZOOM;
						// The pinch base is never below 1, even before any zoom.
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
						// The pan limit is 1 - 1/scale in units of half the view, so at scale 2
						// the center may move 0.5 either way, and at scale 1 it may not move at
						// all.
						limt = 1 - 1 / mZoomScale;
						float newDistX = event.getX() - nPointX - startDrag.x;
						float newDistY = nPointY - event.getY() - startDrag.y;

						// Finger travel is divided by half the view size, so on a 1000-pixel-wide
						// view a 250-pixel drag moves the center by 0.5.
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
							float scale = newDist / oldDist;
							if (scale >= 1.0f) {
								// Spreading the fingers adds the ratio linearly, while pinching
								// multiplies, so a base of 2 with ratio 2 gives 3, and a base of 2
								// with ratio 0.5 gives 1.
								mZoomScale = (mOldScale + scale) - 1.0f;
							} else {
								mZoomScale = mOldScale
										- (1.0f - scale) * mOldScale;
							}
							// 최대 ZOOMING 범위 설정
							if (mZoomScale <= 8f && 1 <= mZoomScale) {
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (1 > mZoomScale) {
								mZoomScale = 1;
								endDrag.x = endDrag.y = 0;
								glView.getyRenderer().setTranslate(endDrag.x, endDrag.y);
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							} else if (8 < mZoomScale) {
								mZoomScale = 8f;
								glView.getyRenderer().setScale(mZoomScale, mZoomScale);
							}
							// A new scale shrinks the pan limit, so the committed center is
							// clamped again to the limit of that scale.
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

			// Returning true keeps the move and up events for this gesture coming to this
			// listener.
			return true;
		}
	};

	public boolean isSupportDual = false;
	public int m_res[] = new int[32];
	public int[] m_nWidth = new int[32];
	public int[] m_nHeight = new int[32];

}
