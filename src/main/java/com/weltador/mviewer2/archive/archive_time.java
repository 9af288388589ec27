/*
 * Dialog-style activity that lets the user pick a recorded hour and minute for one camera on one
 * day, then returns them to the caller. onCreate reads the date and camera from the intent and
 * binds the 24 hour and 60 minute buttons. setRecordTime marks hours red when any minute in them
 * is recorded, and setTimeLineHourBtns gives only those hours a click handler. Tapping a recorded
 * hour calls setRecordMin, which colors that hour's minutes and makes only recorded ones
 * selectable. The search button returns a SearchTime with RESULT_OK, while Back returns
 * RESULT_CANCELED.
 */
package com.weltador.mviewer2.archive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.mviewer2.R;
import com.weltador.mviewer2.vo.SearchTime;
import com.gartatro.android.RecycleUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class archive_time extends Activity
{
	Context m_Context = null;
	
	Button m_Disconnect = null;
	Button m_SearchHour = null;
	Button m_SearchMin = null;
	TextView m_SearchHourText = null;
	TextView m_SearchMinText = null;
	Button m_BtnGoSearch = null;	
	int m_nDay = 0;
	int m_nMonth = 0;
	int m_nYear = 0;
	
	/**
	 * One flag per hour of the day, rebuilt by setRecordTime and read by setTimeLineHourBtns to
	 * decide which hours accept taps.
	 */
	public boolean[] m_RecordHour = new boolean[24];
	Button[] m_Hours = new Button[24];
	/**
	 * Filled in setTimeLineMinBtns by looking up ids archive_time_btnmin0 to 59, so index equals
	 * minute of the hour.
	 */
	Button[] m_Mins =  new Button[60];
	
	View m_FocusedBtn = null;	
	/**
	 * Start as the current clock time for scrolling only; the search uses them after a tap has
	 * overwritten them.
	 */
	int m_nHour = 0;
	int m_nMin = 0;	
	/**
	 * 1-based camera number; it selects the 1440-entry block of the shared minute table.
	 */
	int m_nCurrentCam = 1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// Recycles the views and reports RESULT_CANCELED before finishing, so the caller sees a
		// cancel on Back.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			releaseMemory();
			setResult(RESULT_CANCELED, intent);
			finish();		
		}
		return super.onKeyDown(keyCode, event);
	}
		
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		//onDestroy 되면 프로세스도 Destroy되도록.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = this.getPackageName();

		// Below API 8 the package is restarted once; otherwise restartPackage is called once per
		// entry returned by getRunningAppProcesses.
		if( Build.VERSION.SDK_INT < 8)
		{
			activityManager.restartPackage(packageName);
		}
		else
		{
			List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
			
	        for( Iterator<ActivityManager.RunningAppProcessInfo> iter = procInfos.iterator(); iter.hasNext(); )
	        {
	            ActivityManager.RunningAppProcessInfo run = iter.next();
	            run.importance = 500;
	            activityManager.restartPackage(packageName);
	        }
		}
				
		// May run after releaseMemory already ran on Back or search, so the recycled views are
		// visited a second time here.
		releaseMemory();
		
		RecycleUtils.checkUsedMemory("CalendarForSearch.onDestroy()");		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.archive_date);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Intent beforeActivityIntent = getIntent();
		// Only year, month and day are read from this SearchTime; the intent must carry it under
		// "startTime" or the getters below fail.
		SearchTime selectedDate = (SearchTime)beforeActivityIntent.getParcelableExtra("startTime");

		m_nYear = selectedDate.getnYear();
		m_nMonth = selectedDate.getnMonth();
		m_nDay = selectedDate.getnDay();

		m_nCurrentCam = beforeActivityIntent.getIntExtra("currentCam", 1);

		double widthRatio = 0.8;
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The window takes 80% of the display width, e.g. a 1080-pixel-wide display gives an
		// 864-pixel window.
		int width = (int) (wm.getDefaultDisplay().getWidth() * widthRatio);
		
		this.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);		
		
		Calendar calendar = Calendar.getInstance();
		m_nHour = calendar.get(Calendar.HOUR_OF_DAY);
		m_nMin = calendar.get(Calendar.MINUTE);
		
		m_SearchHourText = (TextView)findViewById(R.id.searchHourText_archive_time);		
		m_SearchMinText = (TextView)findViewById(R.id.searchMinText_archive_time);
		m_BtnGoSearch = (Button)findViewById(R.id.btngosearch_archive_time);
		
		m_Hours[0] = (Button)findViewById(R.id.archive_btnhour0);
		m_Hours[1] = (Button)findViewById(R.id.archive_btnhour1);
		m_Hours[2] = (Button)findViewById(R.id.archive_btnhour2);
		m_Hours[3] = (Button)findViewById(R.id.archive_btnhour3);
		m_Hours[4] = (Button)findViewById(R.id.archive_btnhour4);
		m_Hours[5] = (Button)findViewById(R.id.archive_btnhour5);
		m_Hours[6] = (Button)findViewById(R.id.archive_btnhour6);
		m_Hours[7] = (Button)findViewById(R.id.archive_btnhour7);
		m_Hours[8] = (Button)findViewById(R.id.archive_btnhour8);
		m_Hours[9] = (Button)findViewById(R.id.archive_btnhour9);
		m_Hours[10] = (Button)findViewById(R.id.archive_btnhour10);
		m_Hours[11] = (Button)findViewById(R.id.archive_btnhour11);		
		m_Hours[12] = (Button)findViewById(R.id.archive_btnhour12);
		m_Hours[13] = (Button)findViewById(R.id.archive_btnhour13);
		m_Hours[14] = (Button)findViewById(R.id.archive_btnhour14);
		m_Hours[15] = (Button)findViewById(R.id.archive_btnhour15);
		m_Hours[16] = (Button)findViewById(R.id.archive_btnhour16);
		m_Hours[17] = (Button)findViewById(R.id.archive_btnhour17);				
		m_Hours[18] = (Button)findViewById(R.id.archive_btnhour18);
		m_Hours[19] = (Button)findViewById(R.id.archive_btnhour19);
		m_Hours[20] = (Button)findViewById(R.id.archive_btnhour20);
		m_Hours[21] = (Button)findViewById(R.id.archive_btnhour21);
		m_Hours[22] = (Button)findViewById(R.id.archive_btnhour22);
		m_Hours[23] = (Button)findViewById(R.id.archive_btnhour23);	
		
		m_Context = this;
		
		// The minute buttons must be bound here before any hour tap, because setRecordMin indexes
		// m_Mins directly.
		setTimeLineMinBtns();
		setGoSearchButton();
		
		setCurrentTimeScrollPosition( m_nHour, m_nMin );
		
		// setRecordTime must fill m_RecordHour before setTimeLineHourBtns reads it to attach hour
		// listeners.
		setRecordTime();
		setTimeLineHourBtns();
	} // onCreate

	public void setCurrentTimeScrollPosition( int setHour, final int setMin )
	{
		String str_min = "" ;
		
		// Hours 0 to 11 sit in the first scroll view and 12 to 23 in the second, e.g. hour 14
		// scrolls horizontalScrollView2_archive to button archive_btnhour14.
		if( setHour < 12 )
		{
			final HorizontalScrollView hourScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1_archive);
			
			str_min = "archive_btnhour" + setHour;
			final Button hourBtn = (Button)findViewById( getResources().getIdentifier( str_min, "id", getPackageName() ) );
			
			// The scroll is posted so it runs after layout, when getX returns the button's real
			// position.
			hourScroll.post(new Runnable() {

				@Override
				public void run() {
					hourScroll.scrollTo((int)hourBtn.getX(), 0);
				}
				
			});
				
			
		}
		else
		{
			final HorizontalScrollView hourScroll2 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView2_archive);
			
			str_min = "archive_btnhour" + setHour;
			final Button hourBtn = (Button)findViewById( getResources().getIdentifier( str_min, "id", getPackageName() ) );	
		
			
			hourScroll2.post(new Runnable() {
		
				@Override
				public void run() {
					hourScroll2.scrollTo((int)hourBtn.getX(), 0);										
				}
				
			});
				
			
		}
		
		final HorizontalScrollView minScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView3_archive);	
		
		str_min = "archive_time_btnmin" + setMin;
		final Button minBtn = (Button)findViewById( getResources().getIdentifier( str_min, "id", getPackageName() ) );
	
		
		minScroll.post(new Runnable() {
	
			@Override
			public void run() {
				minScroll.scrollTo((int)minBtn.getX(), 0);
			}
		
		});		
	}
	
	public void setRecordMin( int i_Hour )
	{
		// count walks the absolute minute of the day, while nBtnIdx is the minute within the hour:
		// channel 2, hour 3, minute 5 reads entry (2-1)*1440 + 180 + 5 = 1625.
		int count = i_Hour * 60;
		int nBtnIdx = 0;
		
		while( count < (i_Hour * 60) + 60 )
		{
			// 67 marks a recorded minute
			if( archive_activity.m_Cmd.m_CmdRecordOneDayMinute[ ((getSelectChannel()-1) * 1440) +  count ] == 67 )
			{
				final int finalNBtnIdx = nBtnIdx;			
								
				// Color changes are posted to each button's queue, while listeners are replaced at
				// once.
				m_Mins[nBtnIdx].post(new Runnable() {
							
					@Override
					public void run() {		
						m_Mins[finalNBtnIdx].setTextColor(Color.RED);							
					}
							
				});
				// Both the text and m_nMin come from the button label, so minute labels must parse
				// as plain integers.
				m_Mins[nBtnIdx].setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						m_SearchMinText.setText(((Button)v).getText());
						String textMin1 = (String)((Button)v).getText();							
						m_nMin = Integer.parseInt(textMin1);		
					}
				});
			}
			else
			{
				final int finalNBtnIdx = nBtnIdx;
								
				m_Mins[nBtnIdx].post(new Runnable() {
							
					@Override
					public void run() {		
						m_Mins[finalNBtnIdx].setTextColor(Color.GRAY);
					}			
				});
				// Removing the listener makes unrecorded minutes ignore taps for the chosen hour.
				m_Mins[nBtnIdx].setOnClickListener(null);
				// A minute picked for an earlier hour is dropped when it is unrecorded in this hour.
				if( nBtnIdx == m_nMin )
				{
					m_SearchMinText.setText("");
				}
			}
								
			++count;
			++nBtnIdx;
		}	
	}
	
	public void setRecordTime()
	{
		// Cleared first so a flag from an earlier pass cannot stay set.
		Arrays.fill(m_RecordHour, false);
		int position = 0;
				
		for( int i = 0; i < 1440; ++i)
		{
			// position tracks i / 60, e.g. minute 125 of the day falls in hour 2.
			if( i != 0 && i % 60 == 0 )
			{
				position += 1;
			}			
			
			if( archive_activity.m_Cmd.m_CmdRecordOneDayMinute[ ((getSelectChannel()-1) * 1440) +  i ] == 67 )
			{
				m_RecordHour[position] = true;
			}
		}
				
		for( int i = 0; i < 24; ++i)
		{
			if( m_RecordHour[i] )
			{
				m_Hours[i].setTextColor(Color.RED);
			}
			else
			{
				m_Hours[i].setTextColor(Color.GRAY);
			}					
		}
	}
	
	private void setTimeLineHourBtns()
	{
		for(int i = 0; i < 24; ++i)
		{
			m_Hours[i].setBackgroundResource(R.drawable.button_selector);
			
			// Unrecorded hours get no listener here, so tapping them does nothing and the hour
			// text stays unchanged.
			if( m_RecordHour[i]				
			)
			{
				m_Hours[i].setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						m_SearchHourText.setText(((Button)v).getText());
						String textHour = (String)((Button)v).getText();							
						m_nHour = Integer.parseInt(textHour);
						// Recolors and re-arms the minute row for the tapped hour, which also
						// clears the minute text if the old minute is unrecorded now.
						setRecordMin(m_nHour);
					}
				});
			}		
		
		}
	}
	
	private void setTimeLineMinBtns()
	{
		String str_MId = "";
		for(int i = 0; i < 60; ++i)
		{
			str_MId = "archive_time_btnmin" + i;
			m_Mins[i] = (Button)findViewById( getResources().getIdentifier( str_MId, "id", getPackageName() ) );				
			m_Mins[i].setTextColor(Color.GRAY);
			m_Mins[i].setBackgroundResource(R.drawable.button_selector);			
			// The placeholder listener keeps minutes inert until an hour tap lets setRecordMin
			// install real handlers.
			m_Mins[i].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				}			
			});
		}
	}
	
	public int getSelectChannel()
	{	
		return m_nCurrentCam;
	}
	
	public String getAppTitleName()
	{
		return getString(R.string.app_name);
	}
	
	private void setGoSearchButton()
	{
		m_BtnGoSearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Hour is checked before minute, so with both empty only the hour prompt appears.
				if( m_SearchHourText.getText().length() == 0 )
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog.setMessage("Please touch the recorded time hour.");
					alertDialog.setPositiveButton("OK",null);
					TextView tv = (TextView)alertDialog.show().findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				else if( m_SearchMinText.getText().length() == 0 )
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_Context);
					alertDialog.setTitle(getAppTitleName());
					alertDialog.setMessage("Please touch the recorded time minute.");
					alertDialog.setPositiveButton("OK",null);
					TextView tv = (TextView)alertDialog.show().findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				else
				{					
					Intent intent = new Intent();	
					
					// Only hour and minute are set on the returned SearchTime, and the result
					// extra key is "StartTime" with a capital S.
					SearchTime StartTime = new SearchTime();
					StartTime.setnHour(m_nHour);
					StartTime.setnMin(m_nMin);
					
					intent.putExtra("StartTime",StartTime);					
					releaseMemory();
					setResult(RESULT_OK,intent);		
					finish();
				}				
			}			
		});
	}
	
	/**
	 * Recycles every hour and minute button, the text fields, the search button and the calendar
	 * layout through RecycleUtils before the activity finishes.
	 */
	public void releaseMemory()
	{
		for(int i = 0; i < 24; ++i)
		{
			RecycleUtils.recursiveRecycle(m_Hours[i]);			
		}
		for(int i = 0; i < 60; ++i)
		{
			RecycleUtils.recursiveRecycle(m_Mins[i]);			
		}

		RecycleUtils.recursiveRecycle(m_SearchHour);	
		RecycleUtils.recursiveRecycle(m_SearchMin);		
		RecycleUtils.recursiveRecycle(m_SearchHourText);
		RecycleUtils.recursiveRecycle(m_SearchMinText);
		RecycleUtils.recursiveRecycle(m_BtnGoSearch);
		RecycleUtils.recursiveRecycle(m_FocusedBtn);		
		RecycleUtils.recursiveRecycle((LinearLayout)findViewById(R.id.calendarLayout_archive_time));
	}
}
