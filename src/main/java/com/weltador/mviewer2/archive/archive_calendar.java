/*
 * A calendar screen sized like a dialog lets the user pick a day that has recordings and returns
 * it to the caller as a SearchTime extra named StartTime. Each change of month or year redraws the
 * 42-cell grid with setCalendar and asks the shared archive_activity.m_Cmd, on a new thread, for
 * that month's recorded days. When RECORD_DAY reaches m_Handler, setRecordDay paints the days
 * whose bits are set in red and requests record times for the last of them. Only red cells inside
 * the month can be picked, and picking one fills the three search texts that Go Search needs
 * before it returns RESULT_OK. A daemon timer pings through the same command object every three
 * seconds, and four HANDLER_PING_CHECK_FAILED messages with no success in between end the session
 * and open DeviceListForSearch.
 */
package com.weltador.mviewer2.archive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.mviewer2.DeviceListForSearch;
import com.weltador.mviewer2.R;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.SearchTime;
import com.gartatro.android.RecycleUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class archive_calendar extends Activity{
	
	Context m_Context;
	public Handler m_Handler;
	
	/**
	 * Message codes switched on in m_Handler; RECORD_DAY makes the handler repaint the recorded
	 * days from the command object's day bitmap.
	 */
	public final byte RECORD_DAY = 0x01;
	public final byte HANDLER_PING_CHECK            = 0x04;
	public final byte HANDLER_PING_CHECK_SUCCESS    = 0x05;
	public final byte HANDLER_PING_CHECK_FAILED     = 0x06;
	
	
	/**
	 * Shows a Disconnected dialog and sets m_bConnectFail, but unlike the ping-failure path it
	 * stays on this screen.
	 */
	public final byte CONNECT_FAILE_TIMEOUT = 0x70;
	
	/**
	 * Countdown state for checkCountTime; m_nCount starts at m_nTimeout and is refilled with 6 the
	 * first time it runs out.
	 */
	private boolean m_bUseTimeout = false;
	private int m_nTimeout = 10;
	private int m_nCount = m_nTimeout;	
	private boolean m_bDoubleCheck = false;
	
	
	
	/**
	 * Consecutive ping failures since the last success; HANDLER_PING_CHECK_SUCCESS resets it to 0.
	 */
	int m_nPingFailedCnt = 0;
	/**
	 * A daemon timer, so it does not keep the process alive; DisconnectAll cancels and nulls it,
	 * and HANDLER_PING_CHECK builds a new one when it is null because a cancelled Timer accepts no
	 * new tasks.
	 */
	public Timer m_PingTimer = new Timer(true);
	
	private boolean m_bConnectFail = false;
	
	private boolean m_bTerminateflag = false;
		
	Button m_BtnGoSearch;
	/**
	 * Six weeks of seven cells; each cell's tag is Integer 1 for a day of the shown month and 0
	 * for padding before or after it.
	 */
	Button[] m_Days = new Button[42];
	
	/**
	 * Text of the selected cell and the cell itself, set together on a click, so m_FocusedDay is
	 * non-null whenever m_FocusedBtn is.
	 */
	String m_FocusedDay = null;
	View m_FocusedBtn = null;
	
	Button m_SearchYear;
	Button m_SearchMonth;
	Button m_SearchDay;
	TextView m_SearchYearText;
	TextView m_SearchMonthText;
	TextView m_SearchDayText;
	
	Button m_Disconnect;
	
	Button m_NextMonth;
	Button m_PrevMonth;
	Button m_NextYear;
	Button m_PrevYear;

	
	/**
	 * Shown year, zero-based month as in Calendar, and selected day; the month is sent to the
	 * command object and returned to the caller as month+1.
	 */
	int m_nYear = 0;
	int m_nMonth = 0;	
	int m_nDay = 0;
	
	/**
	 * Back releases the views and returns RESULT_CANCELED with an empty intent; the key event is
	 * still passed to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			releaseMemory();			
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Calls restartPackage for this package once before Froyo and once per running process entry
	 * otherwise, then stops the ping timer and recycles the views.
	 */
	protected void onDestroy() {
		
		super.onDestroy();

		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		String packagename = getPackageName();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			manager.restartPackage(packagename);
		} else {
			List<ActivityManager.RunningAppProcessInfo> pids = manager.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process : pids) {
				process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
				manager.restartPackage(packagename);
			}
		}
		
		if (m_PingTimer != null) {
			m_PingTimer.cancel();
		}
		releaseMemory();
		RecycleUtils.checkUsedMemory("CalendarForSearch.onDestroy()");
	}
	
	/**
	 * setCalendarBtns must run before setCalendar, which writes to every m_Days cell, and
	 * m_Handler is created before the command object is handed this activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.archive_calendar);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//@start 화면크기의 80%로 달력화면의 크기를 지정한다.		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// For a display 1080 pixels wide this gives 864; the height wraps the content.
		int width = (int)(wm.getDefaultDisplay().getWidth()*0.8);
		getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		//@end
		
		Calendar c = Calendar.getInstance();
		m_nYear = c.get(Calendar.YEAR);
		m_nMonth = c.get(Calendar.MONTH);
		m_nDay = c.get(Calendar.DAY_OF_MONTH);
		
		m_SearchYearText = (TextView) findViewById(R.id.searchYearText_archive);
		m_SearchMonthText = (TextView) findViewById(R.id.searchMonthText_archive);
		m_SearchDayText = (TextView) findViewById(R.id.searchDayText_archive);
		
		m_BtnGoSearch = (Button) findViewById(R.id.btngosearch_archive);
		
		m_Context = this;
		
		setCalendarBtns();
		setPrevMonth();
		setNextMonth();
		setPrevYear();
		setNextYear();
		setGoSearchButton();
		
		setupHandleMessageEvent();
		
		setCalendar(m_nYear, m_nMonth, m_nDay);
					
		// Called without a null check, unlike the request below, so the command object must
		// already exist when this screen opens.
		archive_activity.m_Cmd.updateCmdInfo(this);

		Calendar cal = Calendar.getInstance();
		
		m_nYear = cal.get(Calendar.YEAR);
		m_nMonth = cal.get(Calendar.MONTH);
		
		if (archive_activity.m_Cmd != null)
		{	
			// Day 0 is passed here, while setRecordDay later passes the last recorded day; the
			// month is made one-based, so January is sent as 1.
			archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
			new Thread() {				
				@Override
				public void run() {
					archive_activity.m_Cmd.Cmd_Record_Day_Thread();
				}
			}.start();
		}
		
		// First ping after one second, then one every three seconds.
		pingTimer();
		
	}

	
	/**
	 * Moves one year on and keeps the month, clears the chosen date so Go Search refuses until a
	 * new red day is picked, redraws the grid and requests that month's recorded days.
	 */
	private void setNextYear() {
		
		m_NextYear = (Button) findViewById(R.id.btnNextYear_archive);
		m_NextYear.setBackgroundResource(R.drawable.nextyearselector);
		m_NextYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				m_nYear++;
					
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
		
	}

	/**
	 * Same as the next-year handler but one year back.
	 */
	private void setPrevYear() {		
		m_PrevYear = (Button) findViewById(R.id.btnPrevYear_archive);
		m_PrevYear.setBackgroundResource(R.drawable.prevyearselector);

		m_PrevYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				m_nYear--;
				
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Binds the next-month button and also binds the next-year button with the same handler
	 * setNextYear installs.
	 */
	private void setNextMonth() {
		m_NextMonth = (Button) findViewById(R.id.btnNextMonth_archive);
		m_NextMonth.setBackgroundResource(R.drawable.nextmonthselector);
		m_NextMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				// December (11) wraps to January (0) of the next year; for example 11 of 2023
				// becomes 0 of 2024 and is sent as month 1.
				if (m_nMonth == 11) {
					m_nMonth = 0;
					m_nYear++;
				}
				else {
					m_nMonth++;			
				}					
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
		
		
		m_NextYear = (Button) findViewById(R.id.btnNextYear_archive);
		m_NextYear.setBackgroundResource(R.drawable.nextyearselector);
		m_NextYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				m_nYear++;
				
					
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
		
	}
	
	
	

	/**
	 * Binds the previous-year button with the same handler as setPrevYear, then binds the
	 * previous-month button.
	 */
	private void setPrevMonth() {
		m_PrevYear = (Button) findViewById(R.id.btnPrevYear_archive);
		m_PrevYear.setBackgroundResource(R.drawable.prevyearselector);
		m_PrevYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				m_nYear--;
							
					
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
		
		m_PrevMonth = (Button) findViewById(R.id.btnPrevMonth_archive);
		m_PrevMonth.setBackgroundResource(R.drawable.prevmonthselector);
		m_PrevMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_SearchYearText.setText("");
				m_SearchMonthText.setText("");
				m_SearchDayText.setText("");
				// January (0) wraps to December (11) of the year before.
				if (m_nMonth == 0) {
					m_nMonth = 11;
					m_nYear--;
				}
				else {
					m_nMonth--;
				}		
					
				setCalendar(m_nYear, m_nMonth, m_nDay);
				
				if (archive_activity.m_Cmd != null)
				{	
					archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)0);;
					new Thread() {				
						@Override
						public void run() {
							archive_activity.m_Cmd.Cmd_Record_Day_Thread();
						}
					}.start();
				}
			}
		});
		
	}

	public String getAppTitleName() {
		return getString(R.string.app_name);
	}
	
	/**
	 * The three texts are cleared on every month or year change and set only by a click on a red
	 * day, so all three filled means a recorded day of the shown month is selected.
	 */
	private void setGoSearchButton() {
		m_BtnGoSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
			
				if (m_SearchYearText.getText() == "") {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setTitle(getAppTitleName());
					String msg = "Please touch the recorded date of the calendar.";
					builder.setMessage(msg);
					builder.setPositiveButton("OK", null);
					TextView tv = (TextView)builder.show().findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				else if (m_SearchMonthText.getText() == "") { 
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setTitle(getAppTitleName());
					String msg = "Please touch the recorded date of the calendar.";
					builder.setMessage(msg);
					builder.setPositiveButton("OK", null);
					TextView tv = (TextView)builder.show().findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				else if (m_SearchDayText.getText() == "") { 
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
					builder.setTitle(getAppTitleName());
					String msg = "Please touch the recorded date of the calendar.";
					builder.setMessage(msg);
					builder.setPositiveButton("OK", null);
					TextView tv = (TextView)builder.show().findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				else {
					Intent intent = new Intent();

					// The month becomes one-based here; the year comes from the shown month and
					// the day from the last clicked red cell.
					SearchTime stime = new SearchTime();
					stime.setnYear(m_nYear);
					stime.setnMonth(m_nMonth+1);
					stime.setnDay(m_nDay);
					intent.putExtra("StartTime", stime);

					releaseMemory();
					
					setResult(RESULT_OK, intent);					
					finish();	
				}
			}
		});
		
	}
	
	
	/**
	 * Only year and month shape the grid; the day argument is stored in m_nDay, but the calendar
	 * is always set to the 1st to find the weekday the month starts on.
	 */
	private void setCalendar(int year, int month, int day) {	
		m_nYear = year;
		m_nMonth = month;
		m_nDay = day;

		Calendar rightNow = Calendar.getInstance();
		rightNow.set(year, month, 1);
			
		StringBuffer text = new StringBuffer("");
		text.append(Integer.toString(rightNow.get(Calendar.YEAR), 10));
		text.append("/");
		// A March view (month 2) of 2024 gives the heading "2024/03", with the month padded to two
		// digits.
		int nMonth = rightNow.get(Calendar.MONTH) + 1;
		if (nMonth < 10)
			text.append("0");
		text.append(Integer.toString(nMonth, 10));
	
		TextView actualdatetext = (TextView) findViewById(R.id.textDate_archive);
		actualdatetext.setText(text);
		
		rightNow.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH),1);
		
		int i = 0;
		// DAY_OF_WEEK is 1 for Sunday, so subtracting one gives the number of leading cells in a
		// Sunday-first grid; a month starting on Wednesday (4) gets 3 padding cells and its 1st at
		// index 3.
		int day_of_week = rightNow.get(Calendar.DAY_OF_WEEK);
		day_of_week -= 1;
		int j = 0;
		// Padding cells get black text on black, so their "-1" is hidden, and tag 0, so clicks on
		// them are ignored.
		for (i = 0; i < day_of_week; i++) {
			m_Days[j].setBackgroundColor(Color.BLACK);
			m_Days[j].setText("-1");					
			m_Days[j].setTextColor(Color.BLACK);
			m_Days[j].setTag(new Integer(0));
			j++;
		}
		
		int maxDay = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
		i = 0;
		int dayCounter = 1;
		int dayCounter2 = 1;
		int real_day_of_week = day_of_week;
		// For a 31-day month starting at index 3, day 31 lands at index 33 and cells 34 to 41 show
		// 1 to 8 as disabled next-month cells with tag 0.
		for (i = real_day_of_week; i < 42; i++) {
			if (dayCounter <= maxDay) {

				m_Days[i].setBackgroundResource(R.drawable.button_selector);
				String sTempDate = Integer.toString(dayCounter);
				m_Days[i].setText(sTempDate);	
				m_Days[i].setTag(new Integer(1));
				dayCounter++;
			}
			else {
				
				m_Days[i].setBackgroundResource(R.drawable.disablebutton_selector);
				m_Days[i].setTextColor(Color.BLACK);				
				String sTempDate = Integer.toString(dayCounter2);
				m_Days[i].setText(sTempDate);	
				m_Days[i].setTag(new Integer(0));
				dayCounter2++;
			}		
		}	
		
		
		// After a redraw it scans the cells in order and highlights the first whose text equals
		// the new month's day count, or the previously focused day on an enabled cell.
		if (m_FocusedBtn != null) { 	
			for (int k = 0; k < 42; k++) {
				if (new Integer(maxDay).toString().equals(m_Days[k].getText())) {
					m_Days[k].setBackgroundResource(R.drawable.day_focus);	
					m_FocusedDay = new Integer(maxDay).toString();
					break;
				}
				else if (m_FocusedDay.equals(m_Days[k].getText()) && (Integer)m_Days[k].getTag() != 0) {
					m_Days[k].setBackgroundResource(R.drawable.day_focus);		
					m_FocusedBtn = m_Days[k];
					break;
				}
			}	
		}
	}

	/**
	 * Index i must be the i-th cell of the grid, because setCalendar places day 1 at index
	 * day_of_week and fills onward from there.
	 */
	private void setCalendarBtns() {
		int i = 0;
		m_Days[i++] = (Button) findViewById(R.id.day1_archive);
		m_Days[i++] = (Button) findViewById(R.id.day2_archive);
		m_Days[i++] = (Button) findViewById(R.id.day3_archive);
		m_Days[i++] = (Button) findViewById(R.id.day4_archive);
		m_Days[i++] = (Button) findViewById(R.id.day5_archive);
		m_Days[i++] = (Button) findViewById(R.id.day6_archive);
		m_Days[i++] = (Button) findViewById(R.id.day7_archive);
		m_Days[i++] = (Button) findViewById(R.id.day8_archive);
		m_Days[i++] = (Button) findViewById(R.id.day9_archive);
		m_Days[i++] = (Button) findViewById(R.id.day10_archive);
		m_Days[i++] = (Button) findViewById(R.id.day11_archive);
		m_Days[i++] = (Button) findViewById(R.id.day12_archive);
		m_Days[i++] = (Button) findViewById(R.id.day13_archive);
		m_Days[i++] = (Button) findViewById(R.id.day14_archive);
		m_Days[i++] = (Button) findViewById(R.id.day15_archive);
		m_Days[i++] = (Button) findViewById(R.id.day16_archive);
		m_Days[i++] = (Button) findViewById(R.id.day17_archive);
		m_Days[i++] = (Button) findViewById(R.id.day18_archive);
		m_Days[i++] = (Button) findViewById(R.id.day19_archive);
		m_Days[i++] = (Button) findViewById(R.id.day20_archive);
		m_Days[i++] = (Button) findViewById(R.id.day21_archive);
		m_Days[i++] = (Button) findViewById(R.id.day22_archive);
		m_Days[i++] = (Button) findViewById(R.id.day23_archive);
		m_Days[i++] = (Button) findViewById(R.id.day24_archive);
		m_Days[i++] = (Button) findViewById(R.id.day25_archive);
		m_Days[i++] = (Button) findViewById(R.id.day26_archive);
		m_Days[i++] = (Button) findViewById(R.id.day27_archive);
		m_Days[i++] = (Button) findViewById(R.id.day28_archive);
		m_Days[i++] = (Button) findViewById(R.id.day29_archive);
		m_Days[i++] = (Button) findViewById(R.id.day30_archive);
		m_Days[i++] = (Button) findViewById(R.id.day31_archive);
		m_Days[i++] = (Button) findViewById(R.id.day32_archive);
		m_Days[i++] = (Button) findViewById(R.id.day33_archive);
		m_Days[i++] = (Button) findViewById(R.id.day34_archive);
		m_Days[i++] = (Button) findViewById(R.id.day35_archive);
		m_Days[i++] = (Button) findViewById(R.id.day36_archive);
		m_Days[i++] = (Button) findViewById(R.id.day37_archive);
		m_Days[i++] = (Button) findViewById(R.id.day38_archive);
		m_Days[i++] = (Button) findViewById(R.id.day39_archive);
		m_Days[i++] = (Button) findViewById(R.id.day40_archive);
		m_Days[i++] = (Button) findViewById(R.id.day41_archive);
		m_Days[i++] = (Button) findViewById(R.id.day42_archive);
					
		for (i = 0; i < 42; i++) {
			m_Days[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tag 0 marks padding and next-month cells.
					if ((Integer)v.getTag() == 0) {
						return;
					}
					if (m_FocusedBtn != null) {
						Button b = (Button) v;
						// Red text, set by setRecordDay, is the only mark of a recorded day, so
						// other days of the month are ignored as well.
						if (b.getCurrentTextColor() == Color.RED) {
							// The old selection goes back to the normal selector before the new
							// one is highlighted.
							m_FocusedBtn.setBackgroundResource(R.drawable.button_selector);
							v.setBackgroundResource(R.drawable.day_focus);						
							m_FocusedBtn = v;
						
							m_FocusedDay = (String) b.getText();
							// Cells that pass the tag check hold 1 to 31, so the parse gets a
							// plain number.
							m_nDay = Integer.parseInt(m_FocusedDay);
									
							m_SearchYearText.setText(""+m_nYear);
							m_SearchMonthText.setText(""+(m_nMonth+1));
							m_SearchDayText.setText(""+m_nDay);
						}
					}
					else {
						Button b = (Button) v;
						if (b.getCurrentTextColor() == Color.RED) {						
							v.setBackgroundResource(R.drawable.day_focus);						
							m_FocusedBtn = v;
							
							m_FocusedDay = (String) b.getText();
							m_nDay = Integer.parseInt(m_FocusedDay);
									
							
							m_SearchYearText.setText(""+m_nYear);
							m_SearchMonthText.setText(""+(m_nMonth+1));
							m_SearchDayText.setText(""+m_nDay);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Recycles every view the screen holds plus the root layout; it is called before finish on
	 * Back and on Go Search, and again from onDestroy.
	 */
	public void releaseMemory() {
		for (int i = 0; i < 42; i++) {
			RecycleUtils.recursiveRecycle(m_Days[i]);
		}
		
		RecycleUtils.recursiveRecycle(m_SearchYear);
		RecycleUtils.recursiveRecycle(m_SearchMonth);
		RecycleUtils.recursiveRecycle(m_SearchDay);
		RecycleUtils.recursiveRecycle(m_Disconnect);
		RecycleUtils.recursiveRecycle(m_SearchYearText);
		RecycleUtils.recursiveRecycle(m_SearchMonthText);
		RecycleUtils.recursiveRecycle(m_SearchDayText);
		RecycleUtils.recursiveRecycle(m_FocusedBtn);
		RecycleUtils.recursiveRecycle(m_PrevYear);
		RecycleUtils.recursiveRecycle(m_PrevMonth);
		RecycleUtils.recursiveRecycle(m_NextMonth);
		RecycleUtils.recursiveRecycle(m_NextYear);
		RecycleUtils.recursiveRecycle(m_BtnGoSearch);		
	
		RecycleUtils.recursiveRecycle((LinearLayout)findViewById(R.id.calendarLayout_archive));
	}
	
	
	/**
	 * Example: a bitmap of 5 (bits 0 and 2) colours days 1 and 3 red and all other days black, and
	 * leaves lastbit at 3, the highest recorded day.
	 */
	public void setRecordDay() {
		if (archive_activity.m_Cmd == null) {
			Log.d("cmd_archive", "setRecordDay m_cmd null");
			return;
		}
		
		int nDayBit = archive_activity.m_Cmd.getmDaysBit();
		Log.d("cmd_archive", "setRecordDay nDaybit :" + nDayBit);
		// Bit i set means day i+1 has recordings; such days are shown in red.
		int lastbit = 0;
		for(int i=0; i<31; i++)
		{			
			if((nDayBit & (1<<i)) != 0)
			{
				lastbit = i+1;
				// The first cell with matching text is the in-month one, because padding shows -1
				// and next-month cells, which reuse numbers from 1, come after the last day of the
				// month.
				for(int j=0; j<42; j++)
				{
					boolean bFlag = false;
					if(m_Days[j].getText().equals("" + (i+1)))
					{
						m_Days[j].setTextColor(Color.RED);
						bFlag = true;
					}
					if(bFlag) break;
				}
			}
			else
			{
				// Bits for days past the month's end find no cell and change nothing, since
				// next-month cells never number above 14.
				for(int j=0; j<42; j++)
				{
					boolean bFlag = false;
					if(m_Days[j].getText().equals("" + (i+1)))
					{
						m_Days[j].setTextColor(Color.BLACK);
						bFlag = true;
					}
					if(bFlag) break;
				}
			}	
		}		
		// Only when at least one day has recordings are record times requested, for the last such
		// day, on a new thread.
		if(lastbit != 0)
		{
			archive_activity.m_Cmd.CMD_Set_Record_DayTime((short)m_nYear, (short)(m_nMonth+1), (short)lastbit);
			
			new Thread() {				
				@Override
				public void run() {
					archive_activity.m_Cmd.CMD_Record_Time_Thread();
				}
			}.start();
		}
	}
	
	
	/**
	 * Trace with the starting count of 10: calls 1 to 10 bring the count to 0, call 11 refills it
	 * with 6 and takes it to 5, then each call takes off two, so call 14 returns true; the next
	 * call refills it again.
	 */
	public boolean checkCountTime()
	{
		if(m_bUseTimeout)
		{		
			m_nCount--;
			if(m_nCount < 0) {
				m_nCount = 6;
				m_bDoubleCheck = true;
			}
			if(m_bDoubleCheck) {
				m_nCount--;
				if(m_nCount < 0)
				{					
					return true;
				}
			}
		}	
		
		return false;
	}
	
	
	
	public void setupHandleMessageEvent()
	{
		// The handler is created in onCreate, so it is bound to the main thread's looper and may
		// touch views and show dialogs.
		m_Handler = new Handler()
		{
        	public void handleMessage(Message msg)
        	{
        		switch(msg.what)
        		{
        		case RECORD_DAY:
        			Log.d("cmd_archive", "archive_calendar DAY");
        			setRecordDay();
        			break;
        			
        			
        		case CONNECT_FAILE_TIMEOUT :            		
        			m_bConnectFail = true;
        			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        			String msg1 = "Disconnected";
        			builder.setMessage(msg1);
        			builder.setPositiveButton("OK", null);
        			TextView tv = (TextView)builder.show().findViewById(android.R.id.message);
        			tv.setGravity(Gravity.CENTER);
        			
        			break;
        			
        		case HANDLER_PING_CHECK:
        			if ( m_PingTimer == null ) {
        				m_PingTimer = new Timer(true);
        			}
        			pingTimer();
        			break;
        		case HANDLER_PING_CHECK_SUCCESS:
        			m_nPingFailedCnt = 0;
        			break;
        		case HANDLER_PING_CHECK_FAILED:
        			m_nPingFailedCnt++;
        			
        			// The check is == rather than >=, so the dialog shows once; later failures
        			// only keep counting.
        			if ( m_nPingFailedCnt == 4 ) {
        				m_bConnectFail = true;
        				AlertDialog.Builder builder2 = new AlertDialog.Builder(m_Context);		
        				builder2.setTitle(getAppTitleName());
        				String msg2 = "Disconnected";
        				builder2.setMessage(msg2);
        				builder2.setPositiveButton("OK", null);
        				AlertDialog alert = builder2.show();
        				TextView tv2 = (TextView)alert.findViewById(android.R.id.message);
        				tv2.setGravity(Gravity.CENTER);
        				
        				 // Disconnecting and leaving for the device list wait until the user
        				 // dismisses the dialog.
        				 alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
         					@Override
         					public void onDismiss(DialogInterface dialog) {
         						DisconnectAll();
         						Intent intent = new Intent(archive_calendar.this, DeviceListForSearch.class);
         						startActivity(intent);
         						((Activity)m_Context).finish();
         					}
         				});
        			}
        			
        			break;
        		
        		default:
        			break;
        		}
        	}
		};
	}
	
	/**
	 * Does nothing unless the command object exists and reports isRunable; then it sends the audio
	 * channel and disconnect commands on their own threads and stops the command thread.
	 */
	public void DisconnectAll() {
		
		if (archive_activity.m_Cmd != null && archive_activity.m_Cmd.isRunable()) {
			// Kept in a local so the threads still reach the command object after the shared field
			// is cleared below.
			final netcmd cmd = archive_activity.m_Cmd;
			new Thread() {			
				public void run() {
					cmd.Cmd_Audio_OutChannel(-1);
				}
			}.start();
			
			// The timer is dropped so no more ping tasks run; HANDLER_PING_CHECK builds a new one
			// if it is needed.
			m_PingTimer.cancel();
			m_PingTimer = null;		
			
			new Thread() {			
				public void run() {
					cmd.Disconnect();
				}
			}.start();
			
			if (archive_activity.m_Cmd  != null)
				archive_activity.m_Cmd.interrupt();
			
			// 커맨드 스레드 종료될때까지 대기한다.
			try {
				// Waits at most two seconds on the calling thread for the command thread to end.
				if (archive_activity.m_Cmd != null)
					archive_activity.m_Cmd.join(2000);
			} catch (InterruptedException e) {
				Log.d("mViewer", "DisconnectAll archive");
			}
			
			// Cleared so the ping task and the guarded calls elsewhere see no command object.
			archive_activity.m_Cmd = null;			
		}
	}
	
	
	/**
	 * Reads the shared field on every tick, so pings stop without error once DisconnectAll clears
	 * it.
	 */
	private void pingTimer() {
		
		m_PingTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				netcmd cmd = archive_activity.m_Cmd;
				if(cmd != null) {
					cmd.Cmd_Ping_Check();
				}
			}
		}, 1000, 3000);
		
	}
}
