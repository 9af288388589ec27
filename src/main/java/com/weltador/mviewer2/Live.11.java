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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;
import java.util.Timer;

/**
 * Live view screen. Connection, ping, login-failure and frame events from the network layer all
 * arrive as messages on m_handler and are handled on the UI thread.
 */
public class Live extends Activity implements Animation.AnimationListener {

	public Timer m_PingTimer;
	public Timer m_DelayTimer;
	public Timer m_PauseTimer;

	// mViewer DataBase Control Instance =====================>
	private mViewerDBAdapter m_DbAdapter;
	// Clicked Connected information =====================>
	ConnectInfo m_ClickedConnectInfo;
		
	public boolean m_alarmToggle = false;
	
	private static boolean m_IsConnected = false;
	
	public int m_nDisp = 4;

	private boolean m_bPrint_OutOfMemory_Message = false;

	public boolean isSupportDual = false;

	Button _BtnOption;
	LinearLayout m_Bottom_2;
	LinearLayout m_Bottommagin;
	ProgressDialog m_ConnectDialog;
	Context m_Context;
	LinearLayout m_LinearLayout1;
	LinearLayout m_LinearLayout2;
	LinearLayout m_Topmagin;
	Button m_btnAlarm;
	Button m_vrListBtn;
	View m_AlarmView = null;
	View m_VrListView = null;
	private boolean m_bConnectFail = false;
	private boolean m_bOrienFlag = false;
	private boolean m_bLand = false;
	private boolean m_bDisconnectFlag = false;
	private boolean m_bReconnect = false;
	boolean m_bEndCapture = false;
	private ConnectInfo m_ReconnectInfo = null;
	private boolean m_bRealDisconnected = false;
	private boolean m_bSearchConnect = false;
	private int m_nPingFailedCnt = 0;
	private netcmd m_CmdThread;
	private int m_nExit;
	
	public Handler m_handler;
	/**
	 * new Handler() binds to the Looper of the calling thread, so this must run on the UI thread:
	 * every branch touches views or dialogs. Dialogs use m_Context, which must be this activity
	 * for the later (Activity) casts and finish() calls to work.
	 */
	void setupHandlerMessageEvent() {
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 9:
					
					// Message 9 runs in two phases once the disconnect flag is set. The first
					// arrival saves the first image, sets m_bEndCapture and calls gogo(). Any
					// later arrival takes one of the three teardown paths below.
					if (m_bDisconnectFlag) {
						if (m_bEndCapture) {

							if (!m_bReconnect) {
								if (m_bSearchConnect) {
									// m_bRealDisconnected makes teardown run at most once per
									// instance, even if message 9 keeps arriving after
									// DisconnectAll(). Without it a second message would use the
									// adapter and context already nulled below.
									if (m_bRealDisconnected)
										return;
									m_bRealDisconnected = true;

									DisconnectAll();

								
									try {

										// Pauses the UI thread briefly after DisconnectAll()
										// before starting the next screen. The three teardown
										// paths use 20, 10 and 100 ms.
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

									Intent intent = new Intent(m_Context,
											CalendarForSearch.class);

									intent.putExtra("connectInfo",
											m_ClickedConnectInfo);

									m_DbAdapter.close();
									m_DbAdapter = null;
									startActivity(intent);
									// m_Context is cleared here, and the m_bRealDisconnected guard
									// above keeps message 9 from reaching it again. Any other
									// branch that runs later in this instance would see null.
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
								// The reconnect path does nothing until m_ReconnectInfo is set. A
								// message 9 arriving earlier leaves m_bRealDisconnected false, so
								// a later one can still hand off.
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

									// Bitmaps under the live layout are recycled before
									// ForwaringActivity starts, so both screens do not hold image
									// memory at once.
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
							if (m_CmdThread == null)
								return;
							if (m_CmdThread.getmNetstream() == null)
								return;

							saveFirstImage();
							
							m_bEndCapture = true;

							gogo();
						}

					} else {
						// An orientation change consumes one message 9 without drawing.
						// m_bOrienFlag is cleared afterwards, so the next message 9 draws a frame
						// again.
						if (m_bOrienFlag) {
							if (m_bLand) {
								m_LinearLayout1.setVisibility(View.GONE);
								
								m_AlarmView.setVisibility(View.GONE);
								// Hiding the alarm panel in landscape also resets its toggle and
								// button image, so returning to portrait starts with the panel
								// closed.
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

								// The option button is hidden unless the display count is 1 and
								// dual is supported. With the default m_nDisp of 4 it stays
								// hidden.
								if (m_nDisp != 1 || !isSupportDual) {
									_BtnOption.setVisibility(View.GONE);

								}
							}

							m_bOrienFlag = false;

							initZoom();

						} else {
							if (m_ConnectDialog.isShowing()) {
								m_ConnectDialog.dismiss();
							}

							if (m_CmdThread == null) {
								return;
							}

							// arg1 carries the image index for StartDrawImage. A value of -1 means
							// there is nothing to draw, but the connection dialog has already been
							// dismissed above.
							if (msg.arg1 == -1) {
								return;
							}

							StartDrawImage(msg.arg1);

						}
					}

					break;
				case 25:
					// m_IsConnected is static, so its value is shared by every Live instance, not
					// only this one.
					m_IsConnected = true;
					pingTimer();
					break;
				case 26:
					// If cannot access destination, turn off thread.
					if (m_CmdThread == null) {
						return;

					}

					// Runable(false) is set before interrupt() so the thread's loop sees the stop
					// request when it wakes. join(2000) blocks the UI thread for at most 2 seconds
					// if the thread does not stop.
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
                            // m_nExit is set and both timers are cancelled and nulled before
                            // leaving, so no timer task runs against the finishing activity.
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
    						// Every exit path closes and nulls m_DbAdapter. This one checks for
    						// null first, so it tolerates an adapter already released by another
    						// path.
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
					// android.R.id.message exists only after show() has built the dialog, so the
					// gravity must be set after show(), never on the builder.
					TextView messageText = (TextView) alertDialog
							.findViewById(android.R.id.message);
					messageText.setGravity(Gravity.CENTER);
					
					// The positive button has no listener, so pressing OK just dismisses. The exit
					// to DeviceList happens only in this dismiss listener, which also fires on
					// back or outside-touch dismissal.
					alertDialog.setOnDismissListener(listener);

					break;
					
				case 10:
					
					// The ping timer is created only if absent, as a daemon Timer, so it never
					// keeps the process alive by itself. A repeated message 10 reuses it.
					if (m_PingTimer == null)
						m_PingTimer = new Timer(true);
					pingTimer();
					break;
				case 12:
					// Any successful ping clears the failure count, so only consecutive failures
					// count toward the disconnect.
					m_nPingFailedCnt = 0;
					break;
				case 11:
					m_nPingFailedCnt++;
					
					// The check is equality, so only the fourth consecutive failure tears down and
					// shows the dialog. Failures 5, 6 and on do nothing until message 12 resets
					// the count to 0, after which four more failures are needed.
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
					
				case 19:
					
					// m_bConnectFail is shared by messages 19–24, 27 and 112. Only the first of
					// them shows a dialog and schedules the exit, and later ones are ignored, so
					// the user never gets stacked alerts.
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

				case 113: {
					// Handled once per instance: screen bitmaps are recycled and the connection
					// dropped before the alert. Dismissing it ends this app's own process instead
					// of returning to the device list.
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

				case 13:

					// Only dismisses when showing, so this message is harmless if the dialog was
					// already closed by another message.
					if (m_ConnectDialog.isShowing()) {
						m_ConnectDialog.dismiss();
					}

					break;
				}
			}
		};

	}
}
