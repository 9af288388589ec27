/*
 * Shows a month calendar plus hour and minute buttons so the user can pick a recorded date and
 * time on a remote device, then opens the Search screen with that choice. onCreate wires up 42 day
 * cells, 24 hour buttons and 60 minute buttons and draws the current month. When a connectInfo
 * extra is present, it also starts a netcmd thread behind a cancelable progress dialog. Connection
 * events reach m_Handler as messages whose what is one of the byte constants: CONNECTED asks for
 * the month's record days, RECORD_DAY colours recorded days red, and failure codes show an alert
 * that disconnects and returns to DeviceListForSearch. The month and year buttons redraw the grid
 * through setCalendar and ask again for that month's record days, while a ping timer checks the
 * session every three seconds.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.SearchTime;
import com.gartatro.android.RecycleUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarForSearch extends Activity {

	Button m_SearchYear, m_SearchMonth, m_SearchDay, m_SearchHour,
			m_SearchMin, m_BtnGoSearch, m_Disconnect, m_NextYear, m_PrevMonth,
			m_NextMonth;

	Button m_PrevYear;

	/**
	 * Hold the chosen year, month (1-based), day, hour and minute as text; the search button
	 * checks each one against "" before it builds the search.
	 */
	TextView m_SearchYearText, m_SearchMonthText, m_SearchDayText,
			m_SearchHourText, m_SearchMinText;

	ProgressDialog m_ConnectDialog;
	/**
	 * Set once a failure dialog is shown; the failure cases that check it skip their own dialog
	 * when it is already true.
	 */
	private boolean m_bConnectFail = false;
	/**
	 * Guards the archiving alert the same way, separately from m_bConnectFail.
	 */
	private boolean m_bTerminateflag = false;

	/**
	 * Six rows of seven cells; each day cell's tag is 1 for a day of the shown month and 0 for
	 * padding cells, which clicks ignore.
	 */
	Button[] m_Days = new Button[42];
	Button[] m_Hours = new Button[24];
	Button[] m_Mins = new Button[60];
	/**
	 * Text of the selected day cell and the cell itself; m_FocusedBtn stays null until the first
	 * day is picked.
	 */
	String m_FocusedDay = null;
	View m_FocusedBtn = null;

	/**
	 * Selected date; m_nMonth is zero-based like Calendar.MONTH and is sent to the device as
	 * m_nMonth + 1.
	 */
	int m_nYear = 0, m_nMonth = 0, m_nDay = 0, m_nHour = 0, m_nMin = 0;

	/**
	 * Consecutive ping failures; cleared by a ping success and by a stream error, and the fourth
	 * in a row ends the session.
	 */
	int m_nPingFailedCnt = 0;

	/**
	 * Connection details from the launching intent; also handed to Search with the chosen time.
	 */
	ConnectInfo m_ClickedConnectInfo;

	/**
	 * Values of Message.what handled by m_Handler; ConnectionError also compares its argument
	 * against the failure codes.
	 */
	public final byte RECORD_DAY = 1;
	public final byte RECORD_TIME = 2;
	public final byte CONNECTED = 3;
	public final byte HANDLER_PING_CHECK = 4;
	public final byte HANDLER_PING_CHECK_SUCCESS = 5;
	public final byte HANDLER_PING_CHECK_FAILED = 6;
	public final byte CONNECT_FAILED_STREAM_CONNECT_ERROR = 7;
	public final byte HANDLER_ON_CALENDAR_SITE_CONNECTED = 8;
	public final byte CONNECT_FAILED_ID_ERROR = 13;
	public final byte CONNECT_FAILED_PW_ERROR = 14;
	public final byte CONNECT_FAILED_NOUSER_ERROR = 15;
	public final byte CONNECT_FAILED_MAX_ERROR = 16;
	public final byte HANDLER_SEARCH_STOPED = 18;
	public final byte HANDLER_SEARCH_STOP = 19;
	public final byte HANDLER_BTN_DISPLAY = 20;
	public final byte HANDLER_STREAM_DISPLAY = 21;
	public final byte HANDLER_ON_LIVE_SITE_CONNECTED = 22;
	public final byte DVR_ARCHIVING = 23;

	public final byte CONNECT_CAL_SUCCESS = 24;
	public final byte CONNECT_CAL_FAILED = 25;
	public final byte CONNECT_CAL_WRONG_MODEL = 26;

	public final byte CONNECT_FAILE_TIMEOUT = 0x70;

	/**
	 * checkCountTime counts m_nCount down from m_nTimeout, and only while m_bUseTimeout is true.
	 */
	private int m_nTimeout = 10;
	private int m_nCount = m_nTimeout;
	private boolean m_bDoubleCheck = false;
	private boolean m_bUseTimeout = false;

	/**
	 * Command thread for the current session; null before connecting and after DisconnectAll or
	 * ConnectionError.
	 */
	private netcmd m_Cmd = null;
	public Handler m_Handler;
	Context m_Context;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager aManage = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String strPackageName = getPackageName();
		// Before FROYO the package is restarted once; on later releases each running process entry
		// gets its importance field set to empty, and restartPackage is called once per entry.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			aManage.restartPackage(strPackageName);
		} else {
			List<RunningAppProcessInfo> lAppSet = aManage
					.getRunningAppProcesses();

			for (RunningAppProcessInfo appInfo : lAppSet) {
				appInfo.importance = RunningAppProcessInfo.IMPORTANCE_EMPTY;
				aManage.restartPackage(strPackageName);
			}
		}
		// Frees the view resources after the package calls, then logs memory use under this
		// method's name.
		releaseMemory();
		RecycleUtils.checkUsedMemory("CalendarForSearch.onDestroy()");
	}
	
	/**
	 * Puts the countdown back to its start and leaves double-check mode, so checkCountTime begins
	 * a fresh cycle.
	 */
	public void resetCounter() {
		m_nCount = m_nTimeout;
		m_bDoubleCheck = false;
	}

	/**
	 * Daemon timer, so it does not keep the process alive. DisconnectAll cancels it and sets it to
	 * null, and HANDLER_PING_CHECK builds a new one because a cancelled Timer cannot schedule
	 * again.
	 */
	public Timer m_PingTimer = new Timer(true);

	/**
	 * Sends a ping every three seconds, starting after a one-second delay.
	 */
	private void pingTimer() {
		m_PingTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// m_Cmd is read into a local on each tick because DisconnectAll may set it to null
				// between the check and the call.
				netcmd cmd = m_Cmd;
				if (cmd != null) {
					cmd.Cmd_Ping_Check();
				}
			}
		}, 1 * 1000, 3 * 1000);
	}

	/**
	 * Back disconnects first, then opens the device list and closes this screen. Other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this.getApplication(), DeviceListForSearch.class);
			DisconnectAll();
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);

		m_Context = this;

		// The button arrays must be filled before setCalendar runs, because it writes the text,
		// tag and background of every m_Days entry.
		setCalendarBtns();
		setTimeLineHourBtns();
		setTimeLineMinBtns();

		setSearchTimeBtns();

		// m_Handler is set up here, before the netcmd thread is started at the end of onCreate.
		setupHandleMessageEvent();

		m_SearchYearText = (TextView) findViewById(R.id.searchYearText);
		m_SearchMonthText = (TextView) findViewById(R.id.searchMonthText);
		m_SearchDayText = (TextView) findViewById(R.id.searchDayText);
		m_SearchHourText = (TextView) findViewById(R.id.searchHourText);
		m_SearchMinText = (TextView) findViewById(R.id.searchMinText);

		m_BtnGoSearch = (Button) findViewById(R.id.btngosearch);
		m_BtnGoSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The five selections are checked in order, and the first missing one shows a
				// centred alert and stops. Year, month and day are only filled by clicking a red
				// day cell, and hour and minute by their buttons.
				if (m_SearchYearText.getText() == "") {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog
							.setMessage("Please touch the recorded date of the calendar.");
					alertDialog.setPositiveButton("OK", null);
					AlertDialog dialog = alertDialog.show();
					TextView message = (TextView) dialog
							.findViewById(android.R.id.message);
					message.setGravity(Gravity.CENTER);
					return;
				}

				if (m_SearchMonthText.getText() == "") {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog
							.setMessage("Please touch the recorded date of the calendar.");
					alertDialog.setPositiveButton("OK", null);
					AlertDialog dialog = alertDialog.show();
					TextView message = (TextView) dialog
							.findViewById(android.R.id.message);
					message.setGravity(Gravity.CENTER);
					return;
				}

				if (m_SearchDayText.getText() == "") {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog
							.setMessage("Please touch the recorded date of the calendar.");
					alertDialog.setPositiveButton("OK", null);
					AlertDialog dialog = alertDialog.show();
					TextView message = (TextView) dialog
							.findViewById(android.R.id.message);
					message.setGravity(Gravity.CENTER);
					return;
				}

				if (m_SearchHourText.getText() == "") {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog.setMessage("Please check the hour.");
					alertDialog.setPositiveButton("OK", null);
					AlertDialog dialog = alertDialog.show();
					TextView message = (TextView) dialog
							.findViewById(android.R.id.message);
					message.setGravity(Gravity.CENTER);
					return;
				}

				if (m_SearchMinText.getText() == "") {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog.setMessage("Please check the minute.");
					alertDialog.setPositiveButton("OK", null);
					AlertDialog dialog = alertDialog.show();
					TextView message = (TextView) dialog
							.findViewById(android.R.id.message);
					message.setGravity(Gravity.CENTER);
					return;
				}

				// All five are set: they are packed into a SearchTime and sent, together with the
				// same ConnectInfo, to the Search screen.
				Intent intent = new Intent(CalendarForSearch.this, Search.class);
				SearchTime sTime = new SearchTime();
				sTime.setnYear(m_nYear);
				sTime.setnMonth(m_nMonth);
				sTime.setnDay(m_nDay);
				sTime.setnHour(m_nHour);
				sTime.setnMin(m_nMin);

				intent.putExtra("searchTime", sTime);
				intent.putExtra("connectInfo", m_ClickedConnectInfo);
				// Views are recycled and the device session is closed before Search starts;
				// finishing afterwards removes this screen from the back stack.
				releaseMemory();
				DisconnectAll();
				startActivity(intent);
				finish();
			}
		});
		m_PrevYear = (Button) findViewById(R.id.btnPrevYear);
		m_PrevYear.setBackgroundResource(R.drawable.prevyearselector);
		m_PrevYear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing the year, month and day texts drops any earlier day pick, so the search
				// button asks for a new one after the month changes.
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				// m_nDay is passed on unchanged; setCalendar lays out the grid only from the
				// month's first day.
				m_nYear--;
				setCalendar(m_nYear, m_nMonth, m_nDay);
				// Asks the device for this month's record days, with the month sent 1-based and
				// the day as 0. The command object is copied into a final local so the thread
				// keeps it even if DisconnectAll later sets m_Cmd to null.
				if (m_Cmd != null) {
					final netcmd cmd = m_Cmd;
					m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
							(short) (m_nMonth + 1), (short) 0);
					new Thread() {
						public void run() {
							cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});

		m_PrevMonth = (Button) findViewById(R.id.btnPrevMonth);
		m_PrevMonth.setBackgroundResource(R.drawable.prevmonthselector);
		m_PrevMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				// The month wraps from January (0) to December (11) of the previous year.
				if (m_nMonth == 0) {
					m_nMonth = 11;
					m_nYear--;
				} else
					m_nMonth--;
				setCalendar(m_nYear, m_nMonth, m_nDay);
				if (m_Cmd != null) {
					final netcmd cmd = m_Cmd;
					m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
							(short) (m_nMonth + 1), (short) 0);
					new Thread() {
						public void run() {
							cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});

		m_NextMonth = (Button) findViewById(R.id.btnNextMonth);
		m_NextMonth.setBackgroundResource(R.drawable.nextmonthselector);
		m_NextMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				// December (11) rolls over to January (0) of the next year.
				if (m_nMonth == 11) {
					m_nMonth = 0;
					m_nYear++;
				} else
					m_nMonth++;
				setCalendar(m_nYear, m_nMonth, m_nDay);
				if (m_Cmd != null) {
					final netcmd cmd = m_Cmd;
					m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
							(short) (m_nMonth + 1), (short) 0);
					new Thread() {
						public void run() {
							cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});

		m_NextYear = (Button) findViewById(R.id.btnNextYear);
		m_NextYear.setBackgroundResource(R.drawable.nextyearselector);
		m_NextYear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				m_nYear++;
				setCalendar(m_nYear, m_nMonth, m_nDay);
				if (m_Cmd != null) {
					final netcmd cmd = m_Cmd;
					m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
							(short) (m_nMonth + 1), (short) 0);
					new Thread() {
						public void run() {
							cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});

		// current date calendar
		Calendar c = Calendar.getInstance();
		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH);
		int nDay = c.get(Calendar.DATE);
		// Draws today's month before any connection exists; no day is marked as recorded until a
		// RECORD_DAY message colours the cells.
		setCalendar(nYear, nMonth, nDay);

		Intent intent = getIntent();
		m_ClickedConnectInfo = intent.getParcelableExtra("connectInfo");

		// Without a connectInfo extra, no connection is opened and no progress dialog is shown.
		if (m_ClickedConnectInfo != null) {
			// Cancelable progress dialog; cancelling it disconnects and returns to the device
			// list.
			m_ConnectDialog = ProgressDialog.show(this, getAppTitleName(),
					"Now connecting.", true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							DisconnectAll();
							Intent intent = new Intent(CalendarForSearch.this, DeviceListForSearch.class);
							startActivity(intent);
							m_ConnectDialog.dismiss();
							finish();
						}
					});

			// The command thread gets the address, both ports and the credentials from the chosen
			// connection. Runable(true) matters because DisconnectAll only acts while isRunable()
			// is true.
			m_Cmd = new netcmd(this, m_ClickedConnectInfo.getIp(), m_ClickedConnectInfo.getCmdPort(), m_ClickedConnectInfo.getStreamPort(), m_ClickedConnectInfo.getUser(), m_ClickedConnectInfo.getPass());
			m_Cmd.Runable(true);
			m_Cmd.start();
		}
		RecycleUtils.checkUsedMemory("CalendarForSearch.onCreate()");
	}

	public void setupHandleMessageEvent() {
		m_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Resets the shown year and month to today's and asks for that month's record
				// days; the grid itself is not redrawn here.
				case CONNECTED:
					Calendar c = Calendar.getInstance();
					m_nYear = c.get(Calendar.YEAR);
					m_nMonth = c.get(Calendar.MONTH);
					if (m_Cmd != null) {
						final netcmd cmd = m_Cmd;
						m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
								(short) (m_nMonth + 1), (short) 0);
						new Thread() {
							public void run() {
								cmd.Cmd_Record_Day_Thread();
							}
						}.start();
					}
					break;

				// Record days arrived: close the connecting dialog and colour the grid, which in
				// turn asks for the record times of the last recorded day.
				case RECORD_DAY:
					m_ConnectDialog.dismiss();
					setRecordDay();
					break;

				case RECORD_TIME:
					break;

				// The calendar connection is up, so the ping timer starts.
				case CONNECT_CAL_SUCCESS:
					pingTimer();
					break;

				// Neither checks nor sets m_bConnectFail; closing the alert goes back to
				// DeviceListForSearch.
				case CONNECT_CAL_FAILED:
					m_ConnectDialog.dismiss();
					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
							m_Context);
					alertDialog2.setTitle(getAppTitleName());
					alertDialog2
							.setMessage("Please confirm network status and ip address and cmd port.");
					alertDialog2.setPositiveButton("OK", null);
					AlertDialog dialog2 = alertDialog2.show();
					TextView message2 = (TextView) dialog2
							.findViewById(android.R.id.message);
					message2.setGravity(Gravity.CENTER);
					dialog2.setOnDismissListener(new OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {
							Intent intent = new Intent(CalendarForSearch.this,
									DeviceListForSearch.class);
							startActivity(intent);
							m_ConnectDialog.dismiss();
							((Activity) m_Context).finish();

						}
					});
					break;

				// The first guarded failure sets m_bConnectFail, shows its alert and, when that is
				// dismissed, disconnects and goes back to DeviceListForSearch; guarded failures
				// that come later show nothing.
				case CONNECT_FAILED_STREAM_CONNECT_ERROR:

					if (m_bConnectFail == false) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog
								.setMessage("Stream connection Fails.\n Please check again.  ");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);

								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();
							}
						});
					}
					// Runs whether or not the alert was shown, clearing the ping failure count.
					m_nPingFailedCnt = 0;
					break;

				case CONNECT_FAILED_ID_ERROR:
					if (m_bConnectFail == false) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog.setMessage("Invalid user ID.");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();

							}
						});
					}
					break;

				case CONNECT_FAILED_PW_ERROR:
					if (m_bConnectFail == false) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog.setMessage("Invalid user password.");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();

							}
						});
					}
					break;

				// Checks m_bConnectFail but does not set it, so a later guarded failure can still
				// show its own alert.
				case CONNECT_FAILED_NOUSER_ERROR:
					if (m_bConnectFail == false) {
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog
								.setMessage("This account does not have permission to playback.");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();

							}
						});
					}
					break;

				case CONNECT_FAILED_MAX_ERROR:
					if (m_bConnectFail == false) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog
								.setMessage("Number of connections are reached to maximum allowance.");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();

							}
						});
					}
					break;

				// Shown without checking m_bConnectFail, and then sets it so the guarded failures
				// that follow stay silent.
				case CONNECT_FAILE_TIMEOUT: {
					m_bConnectFail = true;
					m_ConnectDialog.dismiss();
					AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(
							m_Context);
					alertDialog3.setTitle(getAppTitleName());
					alertDialog3.setMessage("Disconnected");
					alertDialog3.setPositiveButton("OK", null);
					AlertDialog dialog3 = alertDialog3.show();
					TextView message3 = (TextView) dialog3
							.findViewById(android.R.id.message);
					message3.setGravity(Gravity.CENTER);
					dialog3.setOnDismissListener(new OnDismissListener() {

						public void onDismiss(DialogInterface dialog) {
							DisconnectAll();
							Intent intent = new Intent(CalendarForSearch.this,
									DeviceListForSearch.class);
							startActivity(intent);
							m_ConnectDialog.dismiss();
							((Activity) m_Context).finish();
						}
					});
					break;
				}

				// The timer is rebuilt when DisconnectAll has left m_PingTimer null, since a
				// cancelled one cannot schedule again.
				case HANDLER_PING_CHECK:
					if (m_PingTimer == null)
						m_PingTimer = new Timer(true);
					pingTimer();
					break;

				case HANDLER_PING_CHECK_SUCCESS:
					m_nPingFailedCnt = 0;
					break;

				case HANDLER_PING_CHECK_FAILED:
					// With no success in between, only the count of exactly 4 shows the
					// Disconnected alert; a fifth or sixth failure in a row adds to the count
					// without showing it again.
					m_nPingFailedCnt++;

					if (m_nPingFailedCnt == 4) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(
								m_Context);
						alertDialog3.setTitle(getAppTitleName());
						alertDialog3.setMessage("Disconnected");
						alertDialog3.setPositiveButton("OK", null);
						AlertDialog dialog3 = alertDialog3.show();
						TextView message3 = (TextView) dialog3
								.findViewById(android.R.id.message);
						message3.setGravity(Gravity.CENTER);
						dialog3.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								((Activity) m_Context).finish();
							}
						});
					}
					break;

				case HANDLER_ON_LIVE_SITE_CONNECTED:
					break;

				case HANDLER_SEARCH_STOPED:
					break;

				case HANDLER_SEARCH_STOP:
					break;

				// Uses its own flag, so the archiving alert appears at most once whatever
				// m_bConnectFail holds.
				case DVR_ARCHIVING:
					if (m_bTerminateflag == false) {
						m_bTerminateflag = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog3 = new AlertDialog.Builder(
								m_Context);
						alertDialog3.setTitle(getAppTitleName());
						alertDialog3
								.setMessage("Cannot be connected while the DVR is on archiving mode. \n   Please try again after finishing archiving mode.");
						alertDialog3.setPositiveButton("OK", null);
						AlertDialog dialog3 = alertDialog3.show();
						TextView message3 = (TextView) dialog3
								.findViewById(android.R.id.message);
						message3.setGravity(Gravity.CENTER);
						dialog3.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();

								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);
								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();
							}
						});
					}
					break;
				// Same guarded alert-then-return flow as the login failures above.
				case CONNECT_CAL_WRONG_MODEL:
					if (m_bConnectFail == false) {
						m_bConnectFail = true;
						m_ConnectDialog.dismiss();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								m_Context);
						alertDialog.setTitle(getAppTitleName());
						alertDialog
								.setMessage("Not supported.\nPlease use the previous app. (mViewer Pro)");
						alertDialog.setPositiveButton("OK", null);
						AlertDialog dialog = alertDialog.show();
						TextView message = (TextView) dialog
								.findViewById(android.R.id.message);
						message.setGravity(Gravity.CENTER);
						dialog.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								DisconnectAll();
								Intent intent = new Intent(
										CalendarForSearch.this,
										DeviceListForSearch.class);

								startActivity(intent);
								m_ConnectDialog.dismiss();
								finish();
							}
						});
					}
					break;

				case HANDLER_BTN_DISPLAY:
					break;

				case HANDLER_STREAM_DISPLAY:
					break;
				// Closes the connecting dialog only if it is still showing.
				case HANDLER_ON_CALENDAR_SITE_CONNECTED:
					if (m_ConnectDialog.isShowing())
						m_ConnectDialog.dismiss();
					break;
				}
			}
		};
	}

	/**
	 * Returns true when the countdown runs out while m_bUseTimeout is on, and false whenever it is
	 * off. Starting from 10, each call steps once: call 11 drops it below 0, resets it to 6 and
	 * enters double-check mode, where each call steps twice (5, then 3, then 1). Call 14 then goes
	 * from 1 to -1 and returns true.
	 */
	public boolean checkCountTime() {
		if (m_bUseTimeout == true) {
			m_nCount--;
			if (m_nCount < 0) {
				m_nCount = 6;
				m_bDoubleCheck = true;
			}

			if (m_bDoubleCheck == true) {
				m_nCount--;
				if (m_nCount < 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the month's record bitmask, where bit k set means day k+1 has recordings, and for bits
	 * 0 to 30 colours the first cell with that day number red or black. A day the shown month has
	 * is always matched in its own cell, since leading padding reads -1 and trailing padding
	 * reaches at most 14. For example, a mask of 5 (bits 0 and 2) turns days 1 and 3 red and
	 * leaves nDay at 3.
	 */
	public void setRecordDay() {
		if (m_Cmd == null)
			return;

		int mRecordDay = m_Cmd.getmDaysBit();
		long day_check = 0;
		int nDay = 0;

		for (int size = 0; size < 31; size++) {

			day_check = 1 << size;

			if ((mRecordDay & day_check) != 0) {
				nDay = size + 1;
				for (int i = 0; i < 42; i++) {
					boolean bFind = false;
					String s1 = "";
					s1 += nDay;

					if (m_Days[i].getText().equals(s1)) {
						bFind = true;
						m_Days[i].setTextColor(Color.RED);
						break;
					}
					if (bFind == true) {
						break;
					}
				}

			} else {

				for (int i = 0; i < 42; i++) {
					boolean bFind = false;
					String s1 = "";
					s1 += (size + 1);

					if (m_Days[i].getText().equals(s1)) {
						bFind = true;
						m_Days[i].setTextColor(Color.BLACK);
						break;
					}
					if (bFind == true) {
						break;
					}
				}
			}
		}
		// nDay is the last recorded day of the month, 0 if none
		if (nDay != 0) {
			// Asks, on a separate thread, for the hourly record times of the last recorded day.
			m_Cmd.CMD_Set_Record_DayTime((short) m_nYear,
					(short) (m_nMonth + 1), (short) nDay);
			final netcmd cmd = m_Cmd;
			new Thread() {
				public void run() {
					cmd.CMD_Record_Time_Thread();
				}
			}.start();
		}
	}

	/**
	 * Hours whose entry in m_CmdRecordTime equals 0x5F get red text; other hours keep their
	 * colour.
	 */
	public void setRecordTime() {
		for (int i = 0; i < 24; i++) {
			if (m_Cmd.m_CmdRecordTime[i] == 0x5F) {
				m_Hours[i].setTextColor(Color.RED);
			}
		}
	}

	/**
	 * Stores the date, titles the grid as year/zero-padded month (month index 2 shows as 03) and
	 * lays the month out from its first weekday.
	 */
	private void setCalendar(int nYear, int nMonth, int nDay) {
		m_nYear = nYear;
		m_nMonth = nMonth;
		m_nDay = nDay;
		Calendar c = Calendar.getInstance();
		c.set(nYear, nMonth, 1);

		StringBuffer text = new StringBuffer("");
		text.append(Integer.toString(c.get(Calendar.YEAR), 10));
		text.append("/");
		int month = c.get(Calendar.MONTH) + 1;
		if (month < 10) {
			text.append("0");
		}
		text.append(Integer.toString(month, 10));
		TextView textDate = (TextView) findViewById(R.id.textDate);
		textDate.setText(text);

		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);

		// DAY_OF_WEEK is 1 for Sunday, so from is the number of leading cells (0 to 6) before day
		// 1 in a Sunday-first row; a month starting on Wednesday gives from = 3.
		int from = c.get(Calendar.DAY_OF_WEEK) - 1;

		// Leading cells get the text -1 in black on black and tag 0, so they look empty and ignore
		// clicks.
		for (int i = 0; i < from; i++) {
			m_Days[i].setBackgroundColor(Color.BLACK);
			m_Days[i].setText("-1");
			m_Days[i].setTextColor(Color.BLACK);
			m_Days[i].setTag(new Integer(0));
		}

		// At most 6 leading cells plus 31 days always fit in 42 cells. For example, from 3 with 30
		// days fills cells 3 to 32 with 1 to 30 and cells 33 to 41 with 1 to 9 of the next month.
		int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int tmpLast = lastDay;
		// set current month days into 42 buttons
		int nextM_Days = 1;
		for (int i = from; i < 42; i++, nextM_Days++) {
			if (nextM_Days <= lastDay) {
				// The text colour of shown-month cells is left as is; setRecordDay sets it red or
				// black.
				m_Days[i].setBackgroundResource(R.drawable.button_selector);
				String s = Integer.toString(nextM_Days);
				m_Days[i].setText(s);
				m_Days[i].setTag(new Integer(1));

			} else {
				// Trailing cells show next month's numbers, counted as nextM_Days - lastDay, in
				// black with tag 0.
				m_Days[i].setBackgroundResource(R.drawable.disablebutton_selector);
				m_Days[i].setTextColor(Color.BLACK);
				String s = Integer.toString(nextM_Days - lastDay);
				m_Days[i].setText(s);
				m_Days[i].setTag(new Integer(0));
			}
		}
		// move the focus mark onto the redrawn month
		if (m_FocusedBtn != null) {
			// Focus goes to the first cell in grid order that either reads the new month's last
			// day or is a tag-1 cell matching the old focused day. An old day of 5 in a 30-day
			// month finds cell 5 first; an old day of 31 in a 30-day month lands on 30, and
			// m_FocusedDay becomes 30.
			for (int i = 0; i < 42; i++) {
				if ((new Integer(tmpLast).toString()).equals(m_Days[i]
						.getText())) {
					m_Days[i].setBackgroundResource(R.drawable.day_focus);
					m_FocusedDay = (new Integer(tmpLast)).toString();
					m_FocusedBtn = m_Days[i];
					break;
				} else if ((m_FocusedDay.equals(m_Days[i].getText()))
						&& (((Integer) m_Days[i].getTag()).intValue() != 0)) {
					m_Days[i].setBackgroundResource(R.drawable.day_focus);
					m_FocusedBtn = m_Days[i];
					break;
				}
			}
		}
	}

	/**
	 * Looks up the 42 day cells by id in grid order and gives each one the same click listener.
	 */
	private void setCalendarBtns() {
		m_Days[0] = (Button) findViewById(R.id.day1);
		m_Days[1] = (Button) findViewById(R.id.day2);
		m_Days[2] = (Button) findViewById(R.id.day3);
		m_Days[3] = (Button) findViewById(R.id.day4);
		m_Days[4] = (Button) findViewById(R.id.day5);
		m_Days[5] = (Button) findViewById(R.id.day6);
		m_Days[6] = (Button) findViewById(R.id.day7);
		m_Days[7] = (Button) findViewById(R.id.day8);
		m_Days[8] = (Button) findViewById(R.id.day9);
		m_Days[9] = (Button) findViewById(R.id.day10);

		m_Days[10] = (Button) findViewById(R.id.day11);
		m_Days[11] = (Button) findViewById(R.id.day12);
		m_Days[12] = (Button) findViewById(R.id.day13);
		m_Days[13] = (Button) findViewById(R.id.day14);
		m_Days[14] = (Button) findViewById(R.id.day15);
		m_Days[15] = (Button) findViewById(R.id.day16);
		m_Days[16] = (Button) findViewById(R.id.day17);
		m_Days[17] = (Button) findViewById(R.id.day18);
		m_Days[18] = (Button) findViewById(R.id.day19);
		m_Days[19] = (Button) findViewById(R.id.day20);

		m_Days[20] = (Button) findViewById(R.id.day21);
		m_Days[21] = (Button) findViewById(R.id.day22);
		m_Days[22] = (Button) findViewById(R.id.day23);
		m_Days[23] = (Button) findViewById(R.id.day24);
		m_Days[24] = (Button) findViewById(R.id.day25);
		m_Days[25] = (Button) findViewById(R.id.day26);
		m_Days[26] = (Button) findViewById(R.id.day27);
		m_Days[27] = (Button) findViewById(R.id.day28);
		m_Days[28] = (Button) findViewById(R.id.day29);
		m_Days[29] = (Button) findViewById(R.id.day30);

		m_Days[30] = (Button) findViewById(R.id.day31);
		m_Days[31] = (Button) findViewById(R.id.day32);
		m_Days[32] = (Button) findViewById(R.id.day33);
		m_Days[33] = (Button) findViewById(R.id.day34);
		m_Days[34] = (Button) findViewById(R.id.day35);
		m_Days[35] = (Button) findViewById(R.id.day36);
		m_Days[36] = (Button) findViewById(R.id.day37);
		m_Days[37] = (Button) findViewById(R.id.day38);
		m_Days[38] = (Button) findViewById(R.id.day39);
		m_Days[39] = (Button) findViewById(R.id.day40);

		m_Days[40] = (Button) findViewById(R.id.day41);
		m_Days[41] = (Button) findViewById(R.id.day42);

		for (int i = 0; i < 42; i++) {
			m_Days[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// tag 0 marks days outside the current month
					if (((Integer) v.getTag()).intValue() == 0)
						return;

					// Only cells with red text, meaning a recorded day, can be picked. The
					// previous pick gets its normal background back, and the new pick fills the
					// year, month (shown 1-based) and day texts.
					if (m_FocusedBtn != null) {
						Button temp = (Button) v;

						if (temp.getCurrentTextColor() == Color.RED) {

							m_FocusedBtn
									.setBackgroundResource(R.drawable.button_selector);
							v.setBackgroundResource(R.drawable.day_focus);
							m_FocusedBtn = v;
							m_FocusedDay = (String) temp.getText();
							m_nDay = Integer.parseInt(m_FocusedDay);

							m_SearchYearText.setText(m_nYear + "");
							m_SearchMonthText.setText((m_nMonth + 1) + "");
							m_SearchDayText.setText(m_nDay + "");
						}
					}

					else {
						Button temp = (Button) v;
						if (temp.getCurrentTextColor() == Color.RED) {

							v.setBackgroundResource(R.drawable.day_focus);
							m_FocusedBtn = v;
							m_FocusedDay = (String) temp.getText();
							m_nDay = Integer.parseInt(m_FocusedDay);

							m_SearchYearText.setText(m_nYear + "");
							m_SearchMonthText.setText((m_nMonth + 1) + "");
							m_SearchDayText.setText(m_nDay + "");
						}
					}
				}
			});
		}
	}

	private void setSearchTimeBtns() {
	}

	private void setTimeLineHourBtns() {
		m_Hours[0] = (Button) findViewById(R.id.btnhour00);
		m_Hours[1] = (Button) findViewById(R.id.btnhour01);
		m_Hours[2] = (Button) findViewById(R.id.btnhour02);
		m_Hours[3] = (Button) findViewById(R.id.btnhour03);
		m_Hours[4] = (Button) findViewById(R.id.btnhour04);
		m_Hours[5] = (Button) findViewById(R.id.btnhour05);
		m_Hours[6] = (Button) findViewById(R.id.btnhour06);
		m_Hours[7] = (Button) findViewById(R.id.btnhour07);
		m_Hours[8] = (Button) findViewById(R.id.btnhour08);
		m_Hours[9] = (Button) findViewById(R.id.btnhour09);

		m_Hours[10] = (Button) findViewById(R.id.btnhour10);
		m_Hours[11] = (Button) findViewById(R.id.btnhour11);
		m_Hours[12] = (Button) findViewById(R.id.btnhour12);
		m_Hours[13] = (Button) findViewById(R.id.btnhour13);
		m_Hours[14] = (Button) findViewById(R.id.btnhour14);
		m_Hours[15] = (Button) findViewById(R.id.btnhour15);
		m_Hours[16] = (Button) findViewById(R.id.btnhour16);
		m_Hours[17] = (Button) findViewById(R.id.btnhour17);
		m_Hours[18] = (Button) findViewById(R.id.btnhour18);
		m_Hours[19] = (Button) findViewById(R.id.btnhour19);

		m_Hours[20] = (Button) findViewById(R.id.btnhour20);
		m_Hours[21] = (Button) findViewById(R.id.btnhour21);
		m_Hours[22] = (Button) findViewById(R.id.btnhour22);
		m_Hours[23] = (Button) findViewById(R.id.btnhour23);

		// Hours start black on the normal background. A click copies the label into the hour text
		// and parses it into m_nHour, so labels must be plain digits or parseInt throws.
		for (int i = 0; i < 24; i++) {
			m_Hours[i].setTextColor(Color.BLACK);
			m_Hours[i].setBackgroundResource(R.drawable.button_selector);
			m_Hours[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					m_SearchHourText
							.setText(((Button) v).getText());

					String s1 = (String) ((Button)v).getText();
					m_nHour =  Integer.parseInt(s1);

				}
			});
		}
	}

	private void setTimeLineMinBtns() {
		m_Mins[0] = (Button) findViewById(R.id.btnmin00);
		m_Mins[1] = (Button) findViewById(R.id.btnmin01);
		m_Mins[2] = (Button) findViewById(R.id.btnmin02);
		m_Mins[3] = (Button) findViewById(R.id.btnmin03);
		m_Mins[4] = (Button) findViewById(R.id.btnmin04);
		m_Mins[5] = (Button) findViewById(R.id.btnmin05);
		m_Mins[6] = (Button) findViewById(R.id.btnmin06);
		m_Mins[7] = (Button) findViewById(R.id.btnmin07);
		m_Mins[8] = (Button) findViewById(R.id.btnmin08);
		m_Mins[9] = (Button) findViewById(R.id.btnmin09);

		m_Mins[10] = (Button) findViewById(R.id.btnmin10);
		m_Mins[11] = (Button) findViewById(R.id.btnmin11);
		m_Mins[12] = (Button) findViewById(R.id.btnmin12);
		m_Mins[13] = (Button) findViewById(R.id.btnmin13);
		m_Mins[14] = (Button) findViewById(R.id.btnmin14);
		m_Mins[15] = (Button) findViewById(R.id.btnmin15);
		m_Mins[16] = (Button) findViewById(R.id.btnmin16);
		m_Mins[17] = (Button) findViewById(R.id.btnmin17);
		m_Mins[18] = (Button) findViewById(R.id.btnmin18);
		m_Mins[19] = (Button) findViewById(R.id.btnmin19);

		m_Mins[20] = (Button) findViewById(R.id.btnmin20);
		m_Mins[21] = (Button) findViewById(R.id.btnmin21);
		m_Mins[22] = (Button) findViewById(R.id.btnmin22);
		m_Mins[23] = (Button) findViewById(R.id.btnmin23);
		m_Mins[24] = (Button) findViewById(R.id.btnmin24);
		m_Mins[25] = (Button) findViewById(R.id.btnmin25);
		m_Mins[26] = (Button) findViewById(R.id.btnmin26);
		m_Mins[27] = (Button) findViewById(R.id.btnmin27);
		m_Mins[28] = (Button) findViewById(R.id.btnmin28);
		m_Mins[29] = (Button) findViewById(R.id.btnmin29);

		m_Mins[30] = (Button) findViewById(R.id.btnmin30);
		m_Mins[31] = (Button) findViewById(R.id.btnmin31);
		m_Mins[32] = (Button) findViewById(R.id.btnmin32);
		m_Mins[33] = (Button) findViewById(R.id.btnmin33);
		m_Mins[34] = (Button) findViewById(R.id.btnmin34);
		m_Mins[35] = (Button) findViewById(R.id.btnmin35);
		m_Mins[36] = (Button) findViewById(R.id.btnmin36);
		m_Mins[37] = (Button) findViewById(R.id.btnmin37);
		m_Mins[38] = (Button) findViewById(R.id.btnmin38);
		m_Mins[39] = (Button) findViewById(R.id.btnmin39);

		m_Mins[40] = (Button) findViewById(R.id.btnmin40);
		m_Mins[41] = (Button) findViewById(R.id.btnmin41);
		m_Mins[42] = (Button) findViewById(R.id.btnmin42);
		m_Mins[43] = (Button) findViewById(R.id.btnmin43);
		m_Mins[44] = (Button) findViewById(R.id.btnmin44);
		m_Mins[45] = (Button) findViewById(R.id.btnmin45);
		m_Mins[46] = (Button) findViewById(R.id.btnmin46);
		m_Mins[47] = (Button) findViewById(R.id.btnmin47);
		m_Mins[48] = (Button) findViewById(R.id.btnmin48);
		m_Mins[49] = (Button) findViewById(R.id.btnmin49);

		m_Mins[50] = (Button) findViewById(R.id.btnmin50);
		m_Mins[51] = (Button) findViewById(R.id.btnmin51);
		m_Mins[52] = (Button) findViewById(R.id.btnmin52);
		m_Mins[53] = (Button) findViewById(R.id.btnmin53);
		m_Mins[54] = (Button) findViewById(R.id.btnmin54);
		m_Mins[55] = (Button) findViewById(R.id.btnmin55);
		m_Mins[56] = (Button) findViewById(R.id.btnmin56);
		m_Mins[57] = (Button) findViewById(R.id.btnmin57);
		m_Mins[58] = (Button) findViewById(R.id.btnmin58);
		m_Mins[59] = (Button) findViewById(R.id.btnmin59);

		// Minutes work the same way: the label goes into the minute text and is parsed into
		// m_nMin.
		for (int i = 0; i < 60; i++) {
			m_Mins[i].setTextColor(Color.BLACK);
			m_Mins[i].setBackgroundResource(R.drawable.button_selector);
			m_Mins[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					m_SearchMinText.setText(((Button) v).getText());
					String s1 = (String) ((Button)v).getText();
					m_nMin =  Integer.parseInt(s1);

				}
			});
		}
	}

	/**
	 * Does nothing unless a command thread exists and reports isRunable(), so calling it again
	 * from several dialogs is harmless once m_Cmd is null.
	 */
	public void DisconnectAll() {
		if (m_Cmd != null) {
			if (m_Cmd.isRunable()) {
				final netcmd cmd = m_Cmd;
				// The audio-out channel -1 command and the disconnect run on separate threads that
				// are not waited for.
				new Thread() {
					public void run() {
						cmd.Cmd_Audio_OutChannel(-1);
					}
				}.start();
				// The ping timer stops first, so no further pings go to the closing session.
				m_PingTimer.cancel();
				m_PingTimer = null;

				new Thread() {
					public void run() {
						cmd.Disconnect();
					}
				}.start();

				// Interrupts the command thread and waits up to two seconds for it to end before
				// dropping the reference.
				if (m_Cmd != null)
					m_Cmd.interrupt();
				try {
					if (m_Cmd != null)
						m_Cmd.join(2000);
				} catch (InterruptedException e) {
					Log.d("mViewer", "DisconnectAll calendar");
				}

				m_Cmd = null;
			}
		}

	}

	/**
	 * Stops the command thread (Runable(false), interrupt, a wait of up to one second), drops it
	 * and shows an alert naming the failure; codes without a match show Connect Fail. Nothing
	 * happens when m_Cmd is already null.
	 */
	public void ConnectionError(int error) {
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
			String errorString = "Connect Fail";
			if (error == CONNECT_FAILED_ID_ERROR)
				errorString = "ID ERROR";
			else if (error == CONNECT_FAILED_PW_ERROR)
				errorString = "PASSWORD ERROR";
			else if (error == CONNECT_FAILED_NOUSER_ERROR)
				errorString = "NO USER";
			else if (error == CONNECT_FAILED_MAX_ERROR)
				errorString = "MAX CONNECTIONS";
			else if (error == CONNECT_FAILED_STREAM_CONNECT_ERROR)
				errorString = "STREAM PORT ERROR";

			AlertDialog.Builder adb = new AlertDialog.Builder(m_Context);
			adb.setTitle(getAppTitleName());
			adb.setMessage(errorString);
			adb.setPositiveButton("OK", null);
			AlertDialog dialog = adb.show();
			TextView message = (TextView) dialog
					.findViewById(android.R.id.message);
			message.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Passes every view this screen holds, plus the calendar layout, to
	 * RecycleUtils.recursiveRecycle; it runs before leaving for Search and again in onDestroy.
	 */
	public void releaseMemory() {
		for (int i = 0; i < 42; i++)
			RecycleUtils.recursiveRecycle(m_Days[i]);
		for (int i = 0; i < 24; i++)
			RecycleUtils.recursiveRecycle(m_Hours[i]);
		for (int i = 0; i < 60; i++)
			RecycleUtils.recursiveRecycle(m_Mins[i]);
		RecycleUtils.recursiveRecycle(m_SearchYear);
		RecycleUtils.recursiveRecycle(m_SearchMonth);
		RecycleUtils.recursiveRecycle(m_SearchDay);
		RecycleUtils.recursiveRecycle(m_SearchHour);
		RecycleUtils.recursiveRecycle(m_SearchMin);
		RecycleUtils.recursiveRecycle(m_BtnGoSearch);
		RecycleUtils.recursiveRecycle(m_Disconnect);
		RecycleUtils.recursiveRecycle(m_SearchYearText);
		RecycleUtils.recursiveRecycle(m_SearchMonthText);
		RecycleUtils.recursiveRecycle(m_SearchDayText);
		RecycleUtils.recursiveRecycle(m_SearchHourText);
		RecycleUtils.recursiveRecycle(m_SearchMinText);
		RecycleUtils.recursiveRecycle(m_FocusedBtn);
		RecycleUtils.recursiveRecycle(m_PrevYear);
		RecycleUtils.recursiveRecycle(m_PrevMonth);
		RecycleUtils.recursiveRecycle(m_NextMonth);
		RecycleUtils.recursiveRecycle(m_NextYear);
		RecycleUtils.recursiveRecycle((LinearLayout) findViewById(R.id.calendarLayout));
	}

	/**
	 * Title used by every alert and by the progress dialog.
	 */
	public String getAppTitleName() {
		return getString(R.string.app_name);
	}
}
