package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.SearchTime;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Playback search screen. Its handler turns codes from the command layer into dialogs, ping
 * tracking, frame drawing and the move to the next screen.
 */
public class Search extends Activity implements Animation.AnimationListener { 

	Context m_Context;
	ConnectInfo m_ConnectInfo, m_ReconnectInfo;
	ProgressDialog m_ConnectDialog;

	private netcmd m_Cmd = null;
	private static boolean m_bIsConnected = false;
	public Handler m_HandlerSearch = null;

	private boolean m_bReconnect = false;
	private boolean m_bOrienFlag = false;
	private boolean m_bLand = false;
	private boolean m_bRealDisconnect = false;
	private boolean m_bGoLive = false;
	boolean m_bEndCapture = false;
	private boolean m_bDisconnectFlag = false;
	private boolean m_bGoCalendar = false;
	private mViewerDBAdapter m_DbAdapter;

	private View m_LandScapeBtnView;
	View m_coverFlowView;
	public MyGLSurfaceView m_glView;
	public SearchTime m_sTime;
	// LandScape
	private SeekBar m_timeSeekbar;
	public TextView m_SpeedText;
	public String date;
	TextView time;
	
	Button m_SearchAudio;
	Button m_SearchOSD;
	Button m_BtnDivision;
	Button m_VrListbtn;
	
	Button m_btnOrientLock;
	Button _BtnOption;

	public Timer m_PingTimer;
	
	LinearLayout m_LinearLayout2;
	LinearLayout m_Displaybottommargin;
	LinearLayout m_Topmargins;
	LinearLayout m_Bottom_1;
	
	/**
	 * Both arrays hold 36 entries, matching the 36-step loops in this class.
	 */
	long[] _mask = new long[36];
	public int m_nCurrentPlay = 3;
	public int m_nDisp = 4;
	int m_nPingFailedCnt = 0;
	public ImageView[] m_Screen = new ImageView[36];
	private boolean m_bPrint_OutOfMemory_Message;
	public boolean isSupportDual;
	
	private int m_nselectedList;
	
	public void setupHandleMessageEvent() {
		// The Handler has no Looper argument, so it binds to the thread that calls this method.
		// Dialogs are created here, so that should be the UI thread.
		m_HandlerSearch = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
				// Codes 13 to 17 close the connect dialog and show one centered error with an OK
				// button; nothing else changes.
				case 17:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder error_dialog = new AlertDialog.Builder(m_Context);
					error_dialog.setTitle(getAppTitleName());
					error_dialog.setMessage("Stream connection Fails.\n Please check again.  ");
					error_dialog.setPositiveButton("OK", null);
					AlertDialog alert_bad = error_dialog.show();
					// The message view exists only after show(), so it is looked up afterwards and
					// centered.
					TextView messageText_bad = (TextView)alert_bad.findViewById(android.R.id.message);
					messageText_bad.setGravity(Gravity.CENTER);
					
					break;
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
				case 28:
					// This flag is static, so it is shared by every Search instance.
					m_bIsConnected = true;
					pingTimer();
					break;
				case 29:
					m_bIsConnected = false;
					m_ConnectDialog.dismiss();
					break;
				// This makes sure the timer exists before pingTimer() is called.
				case 4:
					if(m_PingTimer == null) {
						// The timer is created once and reused. Being a daemon, it does not keep
						// the process alive.
						m_PingTimer = new Timer(true);
					}
					pingTimer();

					break;
				case 5:
					m_nPingFailedCnt++;

					// This fires only when the count equals exactly 4, so the disconnect dialog
					// appears once. Later failures (5, 6, ...) do not repeat it; message 6 resets
					// the count.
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
				case 6:
					m_nPingFailedCnt = 0;
					break;
				case 7:
					// The Low option appears only in single-channel display on dual-stream
					// devices.
					if(m_nDisp == 1 && isSupportDual) {
						m_nselectedList = 1;
						_BtnOption.setText("Low");
						_BtnOption.setVisibility(View.VISIBLE);
					}
					
					if(m_ConnectDialog.isShowing()) {
						m_ConnectDialog.dismiss();
					}
					if(m_Cmd != null) {
						// getnMonth() is zero-based, as Calendar.set below shows, so 1 is added
						// for the device: a value of 0 (January) is sent as 1. The day is sent as
						// 0.
						m_Cmd.CMD_Set_Record_DayTime((short)m_sTime.getnYear(), (short)(m_sTime.getnMonth() + 1), (short)0);
						// The day-record query runs on its own thread so the handler thread is not
						// blocked. The date is set before the thread starts.
						new Thread() {
							public void run() {
								m_Cmd.Cmd_Record_Day_Thread();
							}
						}.start();
					}

					break;
				// These codes are ignored.
				case 22:
				case 25: 
					break;
				case 24:
					
					// Only channels 0 to 3 are selected: mask entries 0 to 3 are 1 and entries 4
					// to 35 are 0.
					for(int i = 0; i < 36; i++) {
						if(i < 4) {
							_mask[i] = 1;
						}
						else {
							_mask[i] = 0;
						}
					}
					Calendar c = Calendar.getInstance();
					// The wall-clock fields go in first. The zone is then switched to GMT, so
					// getTimeInMillis reads them as GMT whatever the phone's zone is.
					c.set(m_sTime.getnYear(), m_sTime.getnMonth(), m_sTime.getnDay(), m_sTime.getnHour(), m_sTime.getnMin(), m_sTime.getnSec());
					c.setTimeZone(TimeZone.getTimeZone("GMT"));
					long playTime = c.getTimeInMillis();
					// The search restarts in the play state, matching the "PLAY" label.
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
								// This close is guarded because the ping-failure dismiss path sets
								// m_DbAdapter to null.
								if (m_DbAdapter != null) {
									m_DbAdapter.close();
								}
								finish();
							}
						});
					}
					break;
					
				case 21:
					if(m_bDisconnectFlag == false) {
						// A pending orientation change is applied once: the layout is toggled,
						// then the flag is cleared and the zoom is reset.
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
								// An arg1 of -1 carries no frame to draw.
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
						// image and calls gogo(). Later frame messages pick the next screen in
						// this order: live, then calendar, then reconnect, then the device list.
						if(!m_bEndCapture) {
							m_bEndCapture = true;
							saveFirstImage();
							gogo();
						}
						else {
							if(m_bGoLive) {
								// m_bRealDisconnect makes each exit branch run at most once, even
								// if more frame messages arrive.
								if(!m_bRealDisconnect) {
									m_bRealDisconnect = true;
									DisconnectAll();
									try {
										// This blocks the handler thread for 10 ms between
										// DisconnectAll() and starting the next activity.
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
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
									Intent intent = new Intent(Search.this, CalendarForSearch.class);
									// A reconnect opens the calendar with m_ReconnectInfo, not
									// m_ConnectInfo.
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

				case 113:
					// The out-of-memory dialog is shown only once; repeated 113 messages are
					// ignored.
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
								// Dismissing this dialog ends the process.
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
	 * Returns -1 when there is no command object.
	 */
	public int GetModelType() {
		if(m_Cmd != null) {
			return m_Cmd.GetModelType();
		}
		else {
			return -1;
		}
	}
	

	/**
	 * Returns -1 when there is no command object.
	 */
	public int GetDVRVersion() {
		if(m_Cmd != null) {
			return m_Cmd.getDVRVersion();
		}
		else {
			return -1;
		}
	}
	
	/**
	 * Clears all 36 screen views and the GL renderer, then resets decoder channels 16 to 31. m_Cmd
	 * is used without a check, so it must be set before this is called.
	 */
	void initScreenRecycle() {
		for(int i = 0; i < 36; i++) {
			m_Screen[i].setImageBitmap(null);
			m_Screen[i].setBackgroundResource(android.R.color.background_dark);
		}

		if(m_glView != null) {
			m_glView.getyRenderer().setClearData();
		}
		// Covers 16 channels, from 16 up to 31.
		for(int i = 16; i < 16+16; i++) {
			m_Cmd.getmNetstream().resetDecoderCh(i);
		}
	}
	
	void setupLandTimeSeekbarButtons() {
		m_timeSeekbar = (SeekBar)findViewById(R.id.seekBar1);
		// The seek bar is disabled, so its progress only changes from code. Each change refreshes
		// the time label with date after setTimeView(progress) runs.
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

}
