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
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Timer;

public class Live extends Activity implements Animation.AnimationListener {
	
	
    private DelayDBAdapter m_DelayDBAdapter;
    
	Cursor m_ConnectInfoCursor ;
	
	ConnectInfo m_ClickedConnectInfo ;

	
    ProgressDialog m_ConnectDialog;
    
    private mViewerDBAdapter m_DbAdapter ;

    Context m_Context ;
    
    View.OnTouchListener MyTouchListener ;
    
    private static boolean m_IsConnected = false;
    
	private static final int WIDTH = 0;
	private static final int HEIGHT = 1;
    
    ArrayList<android.R.integer> chMaskList;

    private GoogleApiClient client;
    private GoogleApiClient client2;

    private CoverFlow m_CoverFlow;
    private ViewFlipper m_ViewFlipper;
    
    LinearLayout 	m_Bottom_2 ;
    LinearLayout 	m_Bottommagin ;
    Button 			m_LandSplit1 ;
    Button 			m_LandSplit4 ;
    Button 			m_LandSplit9 ;
    Button 			m_LandSplit16 ;
    ToggleButton 	m_LandOSD ;		//land
    ToggleButton 	m_LandAudio ;
    Button 			m_LandPTZ ;	//land
    Button 			m_LandCapture ;	//land
    LinearLayout 	m_Topmagin ;
    LinearLayout 	m_layout1 ;
    TextView 		m_textViewDVRName ;
    TextView 		m_textViewIp ;
    LinearLayout 	m_layout2 ;
    LinearLayout 	m_layout3 ;
    LinearLayout 	m_layout4 ;
    LinearLayout 	m_timeLayout ;
    LinearLayout 	m_bottombtn ;
    LinearLayout 	m_middlebtn ;
    TextView 		camName ;
    TextView 		time ;
    
    boolean[] m_bAlarmflag = new boolean[32] ;  
    
    
    /////////////////////// iNewPage ///////////////////////
    //////////////////////// Land	///////////////////////
    boolean 		m_bLocktoggle = true ;
    LinearLayout 	m_MainLayout   ;
    LinearLayout 	m_DisplayLayout ;
    LinearLayout 	m_LinearLayout1 ;
    LinearLayout 	m_LinearLayout2 ;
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
    Button 	m_btnAlarm ;	//alarm
    Button 	m_btnDisconnect ; //disconnect
    
    View 	_optionBtnView = null;
    View 	m_PtzView		= null;
    View	m_LandScapeBtnView = null;
    View 	m_AlarmView		= null;
    
    View	m_VrListView	= null;
    Button 	m_vrListBtn ;
    
    /////////////////////// 분할 ////////////////////////
    LinearLayout.LayoutParams 	m_param ;
 


    
    public String date;

    
    ////////////////////////// 접속 정보  //////////////////////////
    private boolean m_bConnectFail = false ;
    private boolean m_bOrienFlag = false ;
    private boolean m_bDisconnectFlag = false ;
    private boolean m_bReconnect = false ;
    private boolean m_bRealDisconnected = false ;
    private boolean m_bSearchConnect = false ;
    private boolean m_bNewHeader = false ;
    
    boolean m_bEndCapture = false ;
    
    long[] _mask = new long[36] ;
    int m_nCh = 0 ;
    
    boolean m_bCaptured = false ;
    
    Button[] m_btnAlarms = new Button[16] ;
    Button[] m_btnRelays = new Button[2] ;
    
    boolean m_bFrameSkip = false ;
    
    public boolean m_alarmToggle = false ;
    public boolean m_ptzToggle = false ;
    public boolean m_audioToggle = false ;
    /**
     * The OSD starts on, and the landscape OSD toggle is shown checked to match.
     */
    public boolean m_osdToggle = true ;
    
    public int m_nDisp = 4 ;
    
    Button _BtnOption ;
  
    private ConnectInfo m_ReconnectInfo = null ;
    
    

    private Bitmap lastimage = null;

    public MyGLSurfaceView m_glView ;
    
    
    
    public ImageView[] m_Screen = new ImageView[36] ;  //Max 36ch
    public Bitmap[] _bitmap = new Bitmap[36];
    
    public short m_nNetCam ;
    
    private boolean m_bLand = false ;


	
    private String m_BeforeStr = null ;
	
	
	final private int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
	
	/////////////////////////////////////////////
	//definitions for Handler
	public final byte HANDLER_STREAM_DISPLAY = 0x09;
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
	
	private int m_nTimeout = 10;
	/**
	 * Field initializers run in order, so m_nTimeout must stay declared above this line, or the
	 * count would start at 0.
	 */
	private int m_nCount = m_nTimeout;
	
	private boolean m_bDoubleCheck = false;
	private boolean m_bUseTimeout = false;
	private boolean m_bPrint_OutOfMemory_Message = false;
	private boolean m_bChangeCam = false;
	
	/////////////////////////////////////////////
	

	
	/////////////////////PTZ//////////////////
	ImageButton m_PtzButton_TL = null;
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
	
	ImageButton[] m_PresetButton = new ImageButton[3];
	

	//연결 끊김 확인 필드
	private int m_nPingFailedCnt = 0;
	private static final String TAG = "Touch";
	private Toast m_t = null;
	

    public int[] m_res = new int[32];
    public int[] m_nWidth = new int[32];
    public int[] m_nHeight = new int[32];

    private netcmd m_CmdThread = null;
    
    public Timer m_PingTimer = new Timer(true);
	
	/**
	 * These are the touch gesture modes held in mode; SCROLL means a swipe between channels.
	 */
	static final int NONE = 0;
	
	static final int DRAG = 1;
	
	static final int ZOOM = 2;
	
	static final int SCROLL = 3;

	DelayVO m_VoD ;

    public Handler m_handler ;
    


    
    private boolean m_bNowDisconnectiong = false;
    
    public int max_cam = 32 ;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
    private Matrix savedMatrix2 = new Matrix() ;
    
	int mode = NONE;
	
	private int EXIT_DELAY = 0 ;
	
	PointF startDrag = new PointF();
	PointF endDrag = new PointF();
	PointF center = new PointF();
	PointF midZoom = new PointF();
	float oldDist = 1f;
	
	private boolean m_bPause = false;
	private int m_nExit = -1;
	
	float fDefaultScaleX = 1.0f;
	float fDefaultScaleY = 1.0f;
	
	private int m_nTouchDelay = -1;
	
	public Timer m_DelayTimer = new Timer(true);
	
	
	private float mOldScale = 0.0f ;
	private float mZoomScale = 1.0f ;
	
	/**
	 * This takes EXIT_DELAY at construction time, so later changes to EXIT_DELAY do not reach it.
	 */
	private int m_nPauseDelay = EXIT_DELAY;
	
	public Timer m_PauseTimer = new Timer(true);

    
	
	private int m_nPreTouchPosX = 0 ;
	
	
	
	private int[] _prevRes = new int[32];
	private int[] _prevWidth = new int[32];
	private int[] _prevHeight = new int[32];
	
	

	private int selectedList = 1 ;
	private int tempValue = 1 ;
	
	public boolean isSupportDual = false ;


	public Live() {
		// Handles swipe between channels, drag of a zoomed view and pinch zoom on the single view
		MyTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int touchedIndex = 0;
				// If no screen matches the view, channel 0 is assumed.
				for (int n = 0; n < 36; n++) {
					if (m_Screen[n].equals(view)) {
						touchedIndex = n;
						break;
					}
				}
				// The channel index is passed 1-based; when isScrollPoint rejects the point, the
				// event is not consumed.
				if (!isScrollPoint(touchedIndex + 1, event.getX())) {
					return false;
				}

				ImageView imageView = null;
				MyGLSurfaceView glView;
				float halfWidth;
				float halfHeight;
				// Only the single-channel view is a GL surface; its size comes from m_glView, not
				// from the touched view. A view of the wrong type makes the cast fail, and the
				// event is then ignored.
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
						// A fixed half size is used here because drag and zoom only run when
						// m_nDisp is 1.
						halfWidth = 10.0f;
						halfHeight = 10.0f;
						glView = null;
					} catch (Exception e) {
						Log.d(TAG, "mode=ImageViewError");
						return false;
					}
				}

				// ACTION_MASK strips the pointer index so second-finger down and up events match
				// their cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					m_nPreTouchPosX = (int) event.getX();
					if (m_nDisp != 1) {
						mode = SCROLL;
						break;
					}
					// Without zoom, a single finger swipes between channels instead of panning.
					if (!isZoomStatus(glView)) {
						mode = SCROLL;
						Log.d(TAG, "mode=SCROLL");
						break;
					}
					startDrag.x = event.getX() - halfWidth;
					startDrag.y = halfHeight - event.getY();
					Log.d(TAG, "mode=DRAG");
					mode = DRAG;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (mode == SCROLL) {
						if (imageView != null) {
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						int curX = (int) event.getX();
						// A horizontal move of more than 10 px counts as a swipe. Moving left goes
						// to the next channel and moving right goes to the previous one.
						if (curX + 10 < m_nPreTouchPosX) {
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
								// In single view the swipe is relative to the channel being shown,
								// not to the touched view.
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
								if (m_LandScapeBtnView.getVisibility() == View.GONE) {
									// An open PTZ panel is closed first, and the landscape buttons
									// then stay hidden until the next tap.
									if (m_PtzView.getVisibility() == View.VISIBLE) {
										m_ptzToggle = false;
										m_PtzView.setVisibility(View.GONE);
										_BtnOption.setVisibility(View.VISIBLE);
										m_btnPtz.setBackgroundResource(R.drawable.preset);
									} else {
										m_LandScapeBtnView.setVisibility(View.VISIBLE);
										_BtnOption.setVisibility(View.GONE);
										// The toggles are synced from the stored state each time
										// the panel is shown, so they match any change made in
										// portrait.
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
							setTouch(view);
						}
						// Returning false after a swipe or tap lets the view's own click handling
						// run as well.
						m_nPreTouchPosX = curX;
						return false;
					}
					if (mode == DRAG) {
						// The released drag position becomes the new centre, so the next drag
						// continues from where this one stopped.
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
						// Touch points are taken relative to the view centre with y flipped so up
						// is positive, then divided by the half size so a drag across half the
						// view moves by 1.0.
						float dx = event.getX() - halfWidth - startDrag.x;
						float dy = halfHeight - event.getY() - startDrag.y;
						// The pan range shrinks as zoom grows: limit = 1 - 1/scale, so 2x allows
						// ±0.5, 8x allows ±0.875, and 1x allows 0, which pins the image to the
						// centre.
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
						// Below 10 px the fingers are too close for a stable ratio, so the scale
						// is left as it is.
						if (newDist > 10.0f) {
							// Spreading adds the growth to the scale and pinching shrinks it
							// proportionally; from 2x, a ratio of 1.5 gives 2.5x and a ratio of
							// 0.5 gives 1.0x.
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
							// After a zoom-out the saved centre may lie past the new, smaller
							// limit; for example 0.8 at 8x is clamped to 0.5 at 2x. Only endDrag
							// is clamped here; center changes only when a drag ends.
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
					oldDist = spacing(event);
					// The pinch starts only when the two fingers are more than 10 px apart;
					// otherwise the mode stays as it was.
					if (oldDist > 10.0f) {
						midPoint(midZoom, event);
						mode = ZOOM;
						// The pinch starts from the current zoom, never from below 1x, so the
						// ratio math above always has a base of at least 1.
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
				// Returning true keeps the move and up events of this gesture coming to the
				// listener.
				return true;
			}
		};
	}
}
