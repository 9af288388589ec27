/*
 * Runs the archive screen. It connects to a recorder through a netcmd command thread and lets the
 * user pick a channel, start date, start time, a length of 1 to 10 minutes and a file name. It
 * then requests the recorded stream and tracks the download until it ends. onCreate builds the
 * Handler, the buttons and the settings list before it starts netcmd, and the Handler turns
 * numbered messages into dialogs, day-record requests and the ping timer. A per-minute record
 * table held by netcmd decides whether the start minute may be archived and how far the end time
 * is cut back. m_Cmd and the start and end times are static, so they outlive a single instance of
 * the activity.
 */
package com.weltador.mviewer2.archive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.weltador.mviewer2.DeviceListForSearch;
import com.weltador.mviewer2.Estimate.EstimateItemAdapter;
import com.weltador.mviewer2.R;
import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextListAdapter;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.SearchTime;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 클래스 설명 : 아카이브 메뉴에 대한 액티비티 
 * 아카이브 동작 방법
 * - 아카이브 채널 설정 -> 날짜 -> 시간 -> 각 채널별 레코드 기록 -> 아카이브 동영상 파일 저장 변경 -> 아카이브 시작
 */
public class archive_activity extends Activity {
    //현재 연결된 장치에 대한 정보 저장
	private ConnectInfo m_ConnectInfo = null;
	
	//시스템 명령어 송수신 관리 
	public static netcmd m_Cmd;
	
	//아카이브 캘린더 호출
	static final int START_DATE_SETTING_REQUEST = 1;
    //아카이브 타임 세팅을 위해 호출
    static final int START_TIME_SETTING_REQUEST = 2;
    
    //다이얼로그 표시
    ProgressDialog m_ConnectDialog;
    
    /**
     * Settings list. setArchiveMenu finds it and wires its clicks, and showArchiveList fills it,
     * so setArchiveMenu has to run first.
     */
    ListView m_archiveSettingList;
	/**
	 * This activity, kept so that builders created inside listeners and the Handler can use it,
	 * since this would name the inner object there.
	 */
	Context m_Context;
	//백 버튼
	Button m_nBtnBack; // 뒤로가기 버튼
	//아카이브 시작 버튼
	Button m_nArchiveStartButton; //아카이브 시작하기 버튼

    // 아카이브 종료 시간 결정
	private static SearchTime m_sEndTime ; //검색 날자 및 시간을 가지고 있는 자료
	// 아카이브 시작 시간 결정
	private static SearchTime m_sStartTime; //검색 날자 및 시간을 가지고 있는 자료
	
	//화면상에 동작 메뉴 설정
	IconTextItem   m_temp	 		            = null;
    /**
     * Rows of the settings list. Each row holds a ConnectInfo whose DvrName is the row label and
     * whose Ip is the value shown. The click handler picks its action by label text, so labels
     * must stay equal to the strings tested there.
     */
    IconTextItem   m_start_date             = null;
    IconTextItem   m_start_time		        = null;
    IconTextItem   m_recod_time		        = null;
    IconTextItem   m_save_path		        = null;
    IconTextListAdapter m_Adapter			  = null;//아카이브 주요 세팅 메뉴 
    /**
     * Adapter that backs the list; each change to a row is followed by notifyDataSetChanged on it.
     */
    EstimateItemAdapter m_ArchveAdapter			  = null;//아카이브 주요 세팅 메뉴 
    
    //아카이브 레코드 종료시 handle 받아서 성공, 실패 구분
    public Handler m_Handler = null;
    //일정 간격    체크용 
    public Timer  m_PingTimer = new Timer(true);
    /**
     * Counter state for checkCountTime. m_nCount starts at m_nTimeout, and m_bDoubleCheck switches
     * it to a second, faster countdown. Nothing counts while m_bUseTimeout keeps its initial
     * false.
     */
    private boolean m_bDoubleCheck = false;
    private boolean m_bUseTimeout = false;
    private int     m_nTimeout    = 10;
    private int     m_nCount      = m_nTimeout;
    /**
     * Set by the first connection error so that later error codes do not open another dialog.
     */
    private boolean m_bConnectFail = false;
    
    /**
     * Message codes for m_Handler. They are constant variables, which lets handleMessage use them
     * as case labels.
     */
    public final byte RECORD_DAY  = 1;
	public final byte RECORD_TIME = 2;
	public final byte CONNECTED   = 3;
	public final byte HANDLER_PING_CHECK = 4;
    public final byte HANDLER_PING_CHECK_SUCCESS = 5;
    public final byte HANDLER_PING_CHECK_FAILED  = 6;
	public final byte CONNECT_FAILED_STREAM_CONNECT_ERROR = 7;
	public final byte HANDLER_ON_ARCHIVE_SITE_CONNECTED = 8;
	public final byte CONNECT_FAILED_ID_ERROR   = 13; //아이디 에러
	public final byte CONNECT_FAILED_PW_ERROR   = 14; //패스워드 에러
	public final byte CONNECT_FAILED_NOUSER_ERROR = 15; // 유저 존재 안함 에러
	public final byte CONNECT_FAILED_MAX_ERROR = 16; // 접속자 초과 에러
	public final byte PLAY_STOP = 25; // 스트리밍 정지
    
	
	public final byte CONNECT_FAILE_TIMEOUT  = 112;                         // 커넥션 시도를 해서 실패했을때 (서버응답이 없거나 등등) 
	public final byte CONNECT_ARCHIVE_SUCCESS = 125;	    // 아카이브 성공
	public final byte CONNECT_ARCHIVE_FAILED  = 126;	    // 아카이브 시도를 해서 실패했을때 (서버응답이 없거나 등등) 
	public final byte ARCHIVE_COMPLATE_CLOSE_DLG = 88;
    public final byte ARCHIVE_CANCEL_CLOSE_DLG    = 99;
    /**
     * The start button posts the literal 100, which is this code, when the start minute has no
     * record.
     */
    public final byte ARCHIVE_NOT_EXIST_DATA    = 100;
    public final byte ARCHIVE_SDCARD_FULL_CLOSE_DLG    = 101;
    
	/**
	 * Counts consecutive ping failures. A success or a stream error resets it to 0, and the
	 * disconnect runs only when it equals 4.
	 */
	int  m_nPingFailedCnt = 0;                //핑체크 4번이상 실패시 연결 끊어버리기
	    
	/**
	 * Selected channel, counting from 1. The code uses channel-1 to index m_mask and to pick a
	 * block of 1440 minutes in the record table.
	 */
	private int m_nCurrentCam;//
	/**
	 * One slot per channel. After onCreate or a channel choice, only slot m_nCurrentCam-1 holds 1,
	 * and the whole array goes with each search request.
	 */
	long [] m_mask = new long[36];//서브스크림 되어 있는 채널 고유 번호 설정
	
	/**
	 * Archive folder built in onCreate: external storage, app name, recorder name, then Archive/
	 * with a trailing slash.
	 */
	private String m_strSaveDir;
    private String m_strSaveFileName;
    /**
     * Name typed in the save dialog. Null or empty means getSaveFileName builds a name from the
     * start time.
     */
    private String m_strUserSaveFileName;
    
    //dalog popup 플레그 제어 값
    boolean m_bIsDialog_popup = false;
    
	/**
	 * Dialog kinds for pickerDlgPopup. The list handler opens only 1 and 2; the Date and Time rows
	 * start activities instead.
	 */
	final int DIALOG_CHANNEL_SELECT_PICKER = 1;
	final int DIALOG_RECORD_TIME_PICKER = 2;
	final int DIALOG_RECORD_DATE_CALENDAR = 3;
	final int DIALOG_RECORD_DATE_TIME = 4;
	
	/**
	 * Record length the user chose, 1 to 10 minutes. m_nPositiveEndRecTime is that length cut back
	 * to the last recorded minute and is what the end time uses.
	 */
	int m_nRec_time = 1;
	int m_nPositiveEndRecTime = 1;
	/**
	 * Set by the start button. It is cleared by cancel, by reaching the end, by low storage and in
	 * onPostExecute. CheckTypesTask polls it from a background thread, hence volatile.
	 */
	volatile boolean m_bIsRecording_Start = false;
	Timer m_Timer = null;
	/**
	 * Stream position in seconds, set through setCurrentStreamTime. The start button resets it to
	 * 0, and while it is 0 no progress is computed.
	 */
	volatile long m_current_archive_stream_time = 0;
    
	/**
	 * Builds and shows one of four dialogs chosen by nType. Each button clears m_bIsDialog_popup,
	 * which the list click handler set when it opened the dialog, so the next chooser can open.
	 */
	private void pickerDlgPopup(int nType)
	{
		if(nType==DIALOG_CHANNEL_SELECT_PICKER){
		
			//선택 메뉴 다이어로그 팝업 설정
		    AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
		    LayoutInflater inflater = getLayoutInflater();
		    View view = inflater.inflate(R.layout.archive_channel_select_picker, null);
		    final NumberPicker numberPicker =(NumberPicker)view.findViewById(R.id.dialog_number_picker);
		    
		    builder.setTitle("Archive Channel");
		    builder.setView(view);
		 
			numberPicker.setMinValue(1);
		    // Sixteen labels for the sixteen values 1..16, so the picker value is the channel
		    // number itself.
		    numberPicker.setMaxValue(16);
		    numberPicker.setDisplayedValues(new String[]{"1 Ch",
		    														"2 Ch",
		    														"3 Ch",
		    														"4 Ch",
		    														"5 Ch",
		    														"6 Ch",
		    														"7 Ch",
		    														"8 Ch",
		    														"9 Ch",
		    														"10 Ch",
		    														"11 Ch",
		    														"12 Ch",
		    														"13 Ch",
		    														"14 Ch",
		    														"15 Ch",
		    														"16 Ch"});
		    
		    numberPicker.setWrapSelectorWheel(false);// 시작숫자와 끝숫자 엔드리드 설정 
		    // Blocks focus on the picker's text field, so the value changes only by scrolling and
		    // never by typing.
		    numberPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
		    numberPicker.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker np, int oValue, int nValue) {
						
				}
			});
		    
		    // Opens on the current channel.
		    numberPicker.setValue(m_nCurrentCam);
		    
		 
		    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) {
		    		Log.d("cmd_archive", "select number picker : "+numberPicker.getValue());
			        int nValue = numberPicker.getValue();
			        
			        // Always true here because the minimum value is 1. The mask is cleared and
			        // only the chosen slot is set; for channel 5, only m_mask[4] becomes 1.
			        if(nValue>=0){
			        	m_nCurrentCam = nValue;
			        	
			        	for(int i=0; i<36; i++)
	        			{
	        				m_mask[i]=0;
	        			}
			        	m_mask[m_nCurrentCam-1]=1;
			        }
			        
			        // Rewrites the Archive Channel row in place and keeps its label, so later
			        // clicks still match it.
			        ConnectInfo tempInfo = m_temp.getConnectInfo();
			        tempInfo.setDvrName("Archive Channel");
			        tempInfo.setIp(String.valueOf(m_nCurrentCam)+" Channel");
			        tempInfo.setCmdPort("");
			        tempInfo.setStreamPort("");
			        m_temp.setConnectInfo(tempInfo);
			        m_ArchveAdapter.notifyDataSetChanged();
			        
			        m_bIsDialog_popup = false;
		        }
		    });
		 
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	m_bIsDialog_popup = false;
		        }
		    });
		 
		    AlertDialog dialog = builder.create();
		    dialog.setCanceledOnTouchOutside(false);
		    dialog.setCancelable(false);
		    dialog.show();
		}
		
	    else if(nType==DIALOG_RECORD_TIME_PICKER){
	    	
	        //선택 메뉴 다이어로그 팝업 설정
	        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
	        LayoutInflater inflater = getLayoutInflater();
	        final View view = inflater.inflate(R.layout.archive_recodtime_picker, null);
	        final NumberPicker numberPicker =(NumberPicker)view.findViewById(R.id.numberPicker1);
	       
	        builder.setTitle("Archive Record Time");
	        builder.setView(view);
			
	        
	        // Range of 1 to 10 minutes, matching the ten labels below.
	        numberPicker.setMaxValue(10);
	        numberPicker.setMinValue(1);
	        
	        numberPicker.setDisplayedValues(new String[]{"1",
	        		"2",
	        		"3",
	        		"4",
	        		"5",
	        		"6",
	        		"7",
	        		"8",
	        		"9",
	        		"10"});
	        
	        numberPicker.setWrapSelectorWheel(false);// 시작숫자와 끝숫자 엔드리드 설정 
	        numberPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
		    // Recolors one minute button as the wheel moves. Moving up, the minute at start plus
		    // the old value turns blue if it is recorded. Moving down, the minute at start plus
		    // the new value turns red if it is recorded. An unrecorded minute turns grey in either
		    // case.
		    numberPicker.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker np, int oValue, int nValue) {
					 Log.d("cmd_archive", "[i] = "+oValue+"[i1] = "+nValue);
					 
					 if(oValue < nValue){ 
					 		// Minute of day for the button being recolored. Values at or past 1440
					 		// return early so the lookup does not run into the next channel's
					 		// block.
					 		int nMin = ( (m_sStartTime.getnHour()) * 60 ) + (m_sStartTime.getnMin()+oValue) ;
					 		
					 		if(nMin >= 1440)
					 			return;
					 		
							String strBtnName2 = "archive_record_btnmin"+(m_sStartTime.getnMin()+ oValue );
							int resID2	= getResources().getIdentifier(strBtnName2, "id", getPackageName());
							Button btn2= (Button) view.findViewById(resID2);
							
							// Index in the record table: the channel's block plus the minute of
							// day. Channel 3 at 14:05 gives 2*1440 + 845 = 3725.
							int nRec =  nMin + ((getSelectChannel()-1) * 1440) ;
							
							byte cRec = m_Cmd.m_CmdRecordOneDayMinute[nRec]; 
					 		
							if(cRec == 'C'){
								btn2.setTextColor(0xff0000ff);
							}else{
								btn2.setTextColor(0xff888888);
							}
					 
					 }else{
					 		// Same lookup for the downward move, based on the new value.
					 		int nMin = ( (m_sStartTime.getnHour()) * 60 ) + (m_sStartTime.getnMin()+nValue) ;
					 		
					 		if(nMin >= 1440)
					 			return;
					 		
							String strBtnName2 = "archive_record_btnmin"+(m_sStartTime.getnMin()+ nValue );
							int resID2	= getResources().getIdentifier(strBtnName2, "id", getPackageName());
							Button btn2= (Button) view.findViewById(resID2);
							
							int nRec =  nMin + ((getSelectChannel()-1) * 1440)  ;
							
							byte cRec = m_Cmd.m_CmdRecordOneDayMinute[nRec]; 
					 		
							if(cRec == 'C'){
								btn2.setTextColor(0xffff0000);
							}else{
								btn2.setTextColor(0xff888888);
							}
					 }
				}
			});
	        
	        
	        final HorizontalScrollView hScroll = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView_archive);
	        
	        String strBtnName = "archive_record_btnmin"+m_sStartTime.getnMin();
	        // The button for the start minute, found by building its resource name from the minute
	        // number.
	        final Button btn	= (Button) view.findViewById(getResources().getIdentifier(strBtnName, "id", getPackageName()));
	        
	        // Posted so that it runs after layout, when the start-minute button has its real x
	        // position.
	        hScroll.post(new Runnable() {
			      @Override
				public void run() {
			           hScroll.scrollTo((int)btn.getX(),0);
			      }
			});
	         
	        // Seventy buttons, archive_record_btnmin0..69, cover the minutes from the start of the
	        // start hour. A start of minute 59 plus 10 minutes reaches at most 69. A minute marked
	        // 'C' in the table is red and any other minute is grey, and the loop stops at
	        // midnight.
	        for (int i = 0; i < 70; i++) {
	        	String strBtnMin = "archive_record_btnmin" + i;
	            Button btnMin = (Button) view.findViewById(getResources().getIdentifier(strBtnMin, "id", getPackageName()));
	            
	            int nDayValue = ((m_sStartTime.getnHour())*60);
	            int nNext = (nDayValue+i);
	            
	            if(nNext>= 1440){ // 1440 이상이면 같은날에 다른시간은 패스
	            	break;
	            }
	            
	            int nChannelNum = (getSelectChannel()-1) * 1440;
	            
	            byte rec = m_Cmd.m_CmdRecordOneDayMinute[ nChannelNum + (nNext)];
	            
	            if(rec == 'C')
	            {
	            	if(btnMin != null)
	            		btnMin.setTextColor(0xffff0000);
	            	else
	            		Log.d("cmd_archive", "minBtn null");
	            }else{
	            	if(btnMin != null)
	            	{
	            		btnMin.setTextColor(0xff888888);
	            	}
	            	else
	            		Log.d("cmd_archive", "minBtn null");
	            }
	            
	            // The start minute itself then turns blue if recorded, replacing the red set just
	            // above.
	            if(i == m_sStartTime.getnMin())
	            {
	            	int nMin = (m_sStartTime.getnHour() * 60) + m_sStartTime.getnMin();
	            			
	            	nMin = (getSelectChannel()-1) * 1440 + nMin;
	            	
	            	byte curRec = m_Cmd.m_CmdRecordOneDayMinute[nMin];
	            	
	            	if(curRec == 'C')
		            {
	            		btnMin.setTextColor(0xff0000ff);
		            }else{
		            	btnMin.setTextColor(0xff888888);
		            }
	            }
	        }
	        
	        final TextView startTime = (TextView)view.findViewById(R.id.textView_start);
	        startTime.setText(" Start Time  "+m_sStartTime.toTimeString());
	        
	        // setTextAlignment exists only from API 17 on.
	        if (Build.VERSION.SDK_INT >= 17) {
				startTime.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	        }
	        
	        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		int nRecTime = numberPicker.getValue();
	        		
	        		m_nRec_time = nRecTime;
	        		
	        		// The row shows the chosen length, while the end time below uses the trimmed
	        		// length.
	        		ConnectInfo recInfo = m_recod_time.getConnectInfo();
	    	        recInfo.setDvrName("Record Time");
	    	        recInfo.setIp(String.valueOf( m_nRec_time )+" min");
	    	        recInfo.setCmdPort("");
	    	        recInfo.setStreamPort("");
	    	        m_recod_time.setConnectInfo(recInfo);
	    	        m_ArchveAdapter.notifyDataSetChanged();
	        		
	    	        // Last minute of the requested range as a minute of day. A start of 10:00 with
	    	        // 5 minutes gives 600 + 5 - 1 = 604.
	    	        int nCurrentRecord = ((m_sStartTime.getnHour())*60) + m_sStartTime.getnMin() + m_nRec_time -1;
	    	        
	    	        m_nPositiveEndRecTime = m_nRec_time;
	    	        
	    	        // 녹화 기록이 있는 마지막 분까지 종료 시간을 줄인다.
	    	        while(nCurrentRecord >= 1440 || m_Cmd.m_CmdRecordOneDayMinute[ nCurrentRecord + ((getSelectChannel()-1) * 1440) ] != 'C')
	    			{
	    				m_nPositiveEndRecTime--;
	    				nCurrentRecord--;
	    				
	    				if(m_nPositiveEndRecTime == 0 || nCurrentRecord<0){
	    					break;
	    				}
	    			}
	    	        // With no recorded minute in the range, the loop stops at 0. The length is
	    	        // then raised back to 1 so the end still comes after the start.
	    	        if(m_nPositiveEndRecTime==0) m_nPositiveEndRecTime=1;
	    	        
	    	        Calendar cal = Calendar.getInstance();
	    	        // SearchTime months are 1-based and Calendar months are 0-based.
	    	        cal.set(m_sStartTime.getnYear(), m_sStartTime.getnMonth()-1, m_sStartTime.getnDay(), m_sStartTime.getnHour(),m_sStartTime.getnMin());
	    	        // Calendar.add carries the time past midnight and into the next day or month
	    	        // when needed.
	    	        cal.add(Calendar.MINUTE, m_nPositiveEndRecTime); 
	    	        
	    	        // Converted back to SearchTime fields, with the month returned to counting
	    	        // from 1.
	    	        m_sEndTime.setnYear(cal.get(Calendar.YEAR));
	    	        m_sEndTime.setnMonth(cal.get(Calendar.MONTH)+1);
	    	        m_sEndTime.setnDay(cal.get(Calendar.DAY_OF_MONTH));
	    	        m_sEndTime.setnHour(cal.get(Calendar.HOUR_OF_DAY));
	    	        m_sEndTime.setnMin(cal.get(Calendar.MINUTE));
	    	        Log.d("cmd_archive", "Positive Click End Time  : "+m_sEndTime.toString());
	    	        
	    	        cal.clear();
	    	        
	        		m_bIsDialog_popup = false;
	        	}
	        	
	        });
	        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        				        
	        		m_bIsDialog_popup = false;
	        	}
	        });
	        
	        AlertDialog dialog = builder.create();
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	    }else if(nType==DIALOG_RECORD_DATE_CALENDAR){
	    	
	        // Shows the calendar layout. Both buttons only clear the popup flag, and no value is
	        // read from the view.
	        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
	        LayoutInflater inflater = getLayoutInflater();
	        final View view = inflater.inflate(R.layout.archive_calendar, null);
	        
	        builder.setView(view);
	         
	        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		m_bIsDialog_popup = false;
	        	}
	        });
	        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        				        
	        		m_bIsDialog_popup = false;
	        	}
	        });
	         
	        AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	    }else if(nType==DIALOG_RECORD_DATE_TIME){
	    	
	    	// Shows the date layout the same way; nothing from it reaches the start time.
	    	AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
	        LayoutInflater inflater = getLayoutInflater();
	        View view = inflater.inflate(R.layout.archive_date, null);
	        
	        builder.setView(view);
	         
	        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		m_bIsDialog_popup = false;
	        	}
	        });
	        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        				        
	        		m_bIsDialog_popup = false;
	        	}
	        });
	         
	        AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.show();
	    }
	}

	
	
	/**
	 * Reads the device and channel from the Intent and prepares the archive folder and default
	 * times. It then builds the Handler, buttons and list, opens the connecting dialog and starts
	 * the netcmd thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		m_Context = this;
		
		Intent intent = getIntent();

        m_ConnectInfo=intent.getParcelableExtra("connectInfo");
        // Defaults to channel 1. The value has to be between 1 and 36 for the mask index below.
        m_nCurrentCam = intent.getIntExtra("currentCam", 1);
        
        for(int i=0; i<36; i++)
        	m_mask[i]=0;
       
       	m_mask[m_nCurrentCam-1]=1;
       	
       	m_strSaveDir = Environment.getExternalStorageDirectory().toString()+"/"+getAppTitleName()+"/" + m_ConnectInfo.getDvrName() + "/Archive/";
		
		File file = new File(m_strSaveDir);
		
		// mkdirs also creates any missing parent folders.
		if(!file.exists())
		{
			file.mkdirs();
		}
		
        // Static, so only the first instance in a process sets it; later instances keep the last
        // chosen time. The default start is one minute before now, with seconds set to 0.
        if(m_sStartTime == null)
        {
	        Calendar cal = Calendar.getInstance();
	        cal.add(Calendar.MINUTE, -1);
	        m_sStartTime = new SearchTime( cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH)+1), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0 );
	        m_strSaveFileName = m_sStartTime.toString().replace(':', '_').replace('/', '_').replace(' ', '_')+".avi";
        }
        
        // The default end is the current minute.
        if(m_sEndTime == null)
        {
	        Calendar cal = Calendar.getInstance();
	        m_sEndTime = new SearchTime( cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH)+1), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0 );
        }
        
	    setupHandleMessageEvent(); 
	    // setArchiveMenu must come before showArchiveList, which sets its adapter on the ListView
	    // that setArchiveMenu finds.
	    setArchiveBackButton(); // 뒤로가기 버튼
		setArchiveButton();// 아카이브 시작 버튼
		setArchiveMenu();// 아카이브 메뉴에 관한 모든것을...

		//리스트 뷰에 관한 기본 설정 사항 보여주기  
	    showArchiveList();
		
	    //접속 시도 시작한다. 
	    if(m_ConnectInfo!=null)
        {
        	// Cancelling the connecting dialog ends the connection and returns to the device list.
        	m_ConnectDialog = ProgressDialog.show(archive_activity.this,this.getAppTitleName(),"Now connecting.", true, true,new DialogInterface.OnCancelListener(){
        		public void onCancel(DialogInterface dialog){
        			DisconnectAll();
        			Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
        	        startActivity(searchActivity);
        	        m_ConnectDialog.dismiss();
        	        finish();
        		}
        	});
        	
        	// A new command thread for this device, which also receives this activity.
        	// Runable(true) is set before start().
        	m_Cmd = new netcmd(this,m_ConnectInfo.getIp(),m_ConnectInfo.getCmdPort(),m_ConnectInfo.getStreamPort(),m_ConnectInfo.getUser(),m_ConnectInfo.getPass());
    		m_Cmd.Runable(true);
    		m_Cmd.start();
	  		
	  		TextView tv_ip = (TextView)findViewById(R.id.archiveIPTextView);
			tv_ip.setText(m_ConnectInfo.getIp());
			
			TextView tv_dvrname = (TextView)findViewById(R.id.archiveDVRName);
			tv_dvrname.setText(m_ConnectInfo.getDvrName());
        	
        }//if connect Info  
	}//onCreate
	
	/**
	 * Applies the date or time chosen in archive_calendar or archive_time. The end is rebuilt as
	 * start plus the full m_nRec_time, not the trimmed length. The Save Path row is refreshed
	 * because the default name follows the start time. The popup flag is cleared even when the
	 * result is not OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		if(requestCode == START_DATE_SETTING_REQUEST){
			
			if(resultCode==RESULT_OK){
				SearchTime st = intent.getParcelableExtra("StartTime");
				
				m_sStartTime.setnYear(st.getnYear());
				m_sStartTime.setnMonth( (st.getnMonth()) );
				m_sStartTime.setnDay(st.getnDay());
				
				Calendar cal = Calendar.getInstance();
		        // clear() zeroes seconds and milliseconds before the fields are set.
		        cal.clear();
		        cal.set(m_sStartTime.getnYear(), m_sStartTime.getnMonth()-1, m_sStartTime.getnDay(), m_sStartTime.getnHour(),m_sStartTime.getnMin());
		        cal.add(Calendar.MINUTE, m_nRec_time); 
		        m_sEndTime.setnYear(cal.get(Calendar.YEAR));
		        m_sEndTime.setnMonth(cal.get(Calendar.MONTH)+1);
		        m_sEndTime.setnDay(cal.get(Calendar.DAY_OF_MONTH));
		        m_sEndTime.setnHour(cal.get(Calendar.HOUR_OF_DAY));
		        m_sEndTime.setnMin(cal.get(Calendar.MINUTE));
				
				ConnectInfo tempInfo = m_start_date.getConnectInfo();
				tempInfo.setDvrName("Archive Date");
				// The date shows without zero padding, as year-month-day.
				tempInfo.setIp(m_sStartTime.getnYear()+"-"+m_sStartTime.getnMonth()+"-"+m_sStartTime.getnDay());
				tempInfo.setCmdPort("");
				tempInfo.setStreamPort("");
				m_start_date.setConnectInfo(tempInfo);
				
				ConnectInfo savePath = m_save_path.getConnectInfo();
				savePath.setDvrName("Save Path");
				savePath.setIp(getSaveFileName());
				savePath.setCmdPort("");
				savePath.setStreamPort("");
				m_save_path.setConnectInfo(savePath);
		        
				m_ArchveAdapter.notifyDataSetChanged();
				// A new day needs its own record table. The day is sent, and the record-time
				// request then runs on its own thread, off the UI thread.
				m_Cmd.CMD_Set_Record_DayTime((short)m_sStartTime.getnYear(), (short)m_sStartTime.getnMonth(), (short)m_sStartTime.getnDay());
				
				new Thread(){
					public void run(){
						m_Cmd.CMD_Record_Time_Thread();
					}
				}.start();
			}
			m_bIsDialog_popup = false;
		}else if(requestCode == START_TIME_SETTING_REQUEST){
			if(resultCode == RESULT_OK)
			{
				SearchTime st = intent.getParcelableExtra("StartTime");
				
				// Only hour and minute change here; the date stays as it was.
				m_sStartTime.setnHour(st.getnHour());
				m_sStartTime.setnMin(st.getnMin());
				
				ConnectInfo tempInfo = m_start_time.getConnectInfo();
		        tempInfo.setDvrName("Archive Time");
		        tempInfo.setIp(m_sStartTime.toTimeString());
		        tempInfo.setCmdPort("");
		        tempInfo.setStreamPort("");
		        
		        m_start_time.setConnectInfo(tempInfo);
		        m_ArchveAdapter.notifyDataSetChanged();
		        
		        Calendar cal = Calendar.getInstance();
		        cal.clear();
		        cal.set(m_sStartTime.getnYear(), m_sStartTime.getnMonth()-1, m_sStartTime.getnDay(), m_sStartTime.getnHour(),m_sStartTime.getnMin());
		        cal.add(Calendar.MINUTE, m_nRec_time); 
		        m_sEndTime.setnYear(cal.get(Calendar.YEAR));
		        m_sEndTime.setnMonth(cal.get(Calendar.MONTH)+1);
		        m_sEndTime.setnDay(cal.get(Calendar.DAY_OF_MONTH));
		        m_sEndTime.setnHour(cal.get(Calendar.HOUR_OF_DAY));
		        m_sEndTime.setnMin(cal.get(Calendar.MINUTE));
				
				ConnectInfo savePath = m_save_path.getConnectInfo();
				savePath.setDvrName("Save Path");
				savePath.setIp(getSaveFileName());
				savePath.setCmdPort("");
				savePath.setStreamPort("");
				m_save_path.setConnectInfo(savePath);
		        
				m_ArchveAdapter.notifyDataSetChanged();
				
			}
			m_bIsDialog_popup = false;
		}
		
		// Runs for either request code, after the result has been applied.
		m_Cmd.updateCmdInfo(this);
	}
	
	/**
	 * Back disconnects, opens the device list and finishes. Returning true keeps the default Back
	 * handling from also running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			DisconnectAll();
			Intent intent = new Intent(this, DeviceListForSearch.class);
			startActivity(intent);
			finish();
			return true;
		}
		
		// Keys other than Back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	//어플 이름을 가져온다.
	public String getAppTitleName(){
		return getString(R.string.app_name);
	}
	
	//실제 아카이브 동작 메뉴 부분
	void setArchiveMenu(){
		// Clicks are routed by row label. Each branch returns early while another chooser is open,
		// and otherwise sets m_bIsDialog_popup.
		m_archiveSettingList = (ListView) findViewById(R.id.archiveList);
        //리스트 항목이 클릭되었을때 항목별 설정 화면을 보여준다.
        m_archiveSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
            	IconTextItem ITitem =(IconTextItem)parent.getAdapter().getItem(position);
	        	ConnectInfo currentInfo = ITitem.getConnectInfo();
            	//선택한 세부 사항 캠채널 값이면 값을 설정할 수 있도록 팝업 화면을 제공한다.
            	if(currentInfo.getDvrName().equals("Archive Channel"))
	        	{
		    		if(m_bIsDialog_popup) 
		    			return;
		    		pickerDlgPopup(1);
		    		m_bIsDialog_popup = true;
	        	}
            	//선택한 세부 사항 날짜 세팅 - 기본은 현재 날짜 표시 
	        	else if(currentInfo.getDvrName().equals("Archive Date"))
	        	{
	    			if(m_bIsDialog_popup) 
	    				return;
	    			
	    			// The chosen date comes back through onActivityResult with
	    			// START_DATE_SETTING_REQUEST.
	    			Intent intent = new Intent(getApplicationContext(), archive_calendar.class);
		        	startActivityForResult(intent, START_DATE_SETTING_REQUEST);
		        	
		        	m_bIsDialog_popup = true;
	            } // end archive date
	        	//선택한 세부 사항 시간 세팅 - 기본은 현재 시간 표시 
	        	else if(currentInfo.getDvrName().equals("Archive Time"))
	        	{
		    			if(m_bIsDialog_popup) 
		    				return;
		    			
		    			Intent intent = new Intent(getApplicationContext(), archive_time.class);
			        	// archive_time receives the channel and the current start time, and its
			        	// result comes back as START_TIME_SETTING_REQUEST.
			        	intent.putExtra("currentCam", m_nCurrentCam);
			        	intent.putExtra("startTime", m_sStartTime);
			        	
			        	startActivityForResult(intent, START_TIME_SETTING_REQUEST);
			        	m_bIsDialog_popup = true;		        	
	            } // end archive time
	        	//선택한 세부 사항 시간 세팅 - 레코드 기록된 시간 필터 표시됨 
	        	else if(currentInfo.getDvrName().equals("Record Time"))
	        	{
		    		if(m_bIsDialog_popup) 
		    			return;
		    		pickerDlgPopup(2);
		    		m_bIsDialog_popup = true;
	        	} // end record time 체크
	        	//선택한 세부 사항 저장 경로 표시 및 세팅 
	            else if(currentInfo.getDvrName().equals("Save Path"))
	            {
	        		if(m_bIsDialog_popup) 
	        			return;

	            	 // Save-name dialog. It cannot be cancelled by Back or an outside touch, so
	            	 // OK, Cancel or the Done key closes it.
	            	 final Dialog dia = new Dialog(m_archiveSettingList.getContext());
	                 dia.setContentView(R.layout.custom_dialog);
	                 
	                 dia.setTitle("Save File");
	                 
	                 dia.onWindowFocusChanged(true);
	                 dia.setCancelable(false);
	                 dia.setCanceledOnTouchOutside(false);
	                 m_bIsDialog_popup=true;
	                 
	                 Button buttonOK 		= (Button) dia.findViewById(R.id.cbutton1);
	    	         Button buttonCancel  		= (Button) dia.findViewById(R.id.cbutton2);
	    	         
	    	         final TextView inputTextView = (TextView) dia.findViewById(R.id.text_content1);
	    	         inputTextView.setText("Save file name input : ");
	    	         
	    	         final EditText inputEditText = (EditText) dia.findViewById(R.id.editText1);
	    	         inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
	    	         // Input is limited to 20 characters. The second filter rejects inserted text
	    	         // that is not entirely letters, digits or the listed Hangul characters by
	    	         // returning "", and accepts it by returning null. A deletion has an empty
	    	         // source, which also returns "", so deleting still works.
	    	         inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter() 
	    	         {
	    	             public CharSequence filter(CharSequence source, int start, int end,
	    	                                        Spanned dest, int dstart, int dend) 
	    	             {
	    	                     Pattern ps = Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
	    	                     
	    	                     if (!ps.matcher(source).matches())
	    	                     {
	    	                         return "";
	    	                     }
	    	                     return null;
	    	             }
	    	         } });
	    	         
	    	         // The field is filled with the current name up to its first '.'.
	    	         // getSaveFileName always returns a name ending in .avi, so a dot is present.
	    	         String strName = getSaveFileName();
	    	         String strSub = strName.substring(0, strName.indexOf("."));
	    	         
					 inputEditText.setText(strSub);
					 inputEditText.requestFocus();
					 
					 final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					 
					 // Forces the soft keyboard open so the name can be edited at once.
					 imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					 imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
					 
					 // Makes the keyboard show a Done action, which the listener below treats like
					 // OK.
					 inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
					 
					 inputEditText.setOnEditorActionListener(
							 new EditText.OnEditorActionListener() {
								@Override
								public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
									if(actionId == EditorInfo.IME_ACTION_DONE){
				                        // Done keeps the typed name as OK does.
				                        buttonOK.performClick();
				                        return false;
				                    }
				                    // Any other editor action hides the keyboard and closes the
				                    // dialog without storing the name.
				                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				                        
				                    dia.dismiss();
				                    return false;
					            }
				     });
		    	         
	    	         	OnClickListener listenerOK = new OnClickListener() {	                 
	                     @Override
	                     public void onClick(View arg0) {
				            String str= inputEditText.getText().toString();
			                // Empty input keeps the earlier name. Otherwise the row shows the name
			                // with .avi added by getSaveFileName.
			                if(!str.isEmpty()){
			                	m_strUserSaveFileName = str;
			                	
			                	ConnectInfo savePath = m_save_path.getConnectInfo();
								savePath.setDvrName("Save Path");
								savePath.setIp(getSaveFileName());
								savePath.setCmdPort("");
								savePath.setStreamPort("");
								m_save_path.setConnectInfo(savePath);
								m_ArchveAdapter.notifyDataSetChanged();
			                }
							
			                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0 );
			                
			                dia.dismiss();
			                m_bIsDialog_popup = false;
			            }    
	        	};
	    	         
	    	         OnClickListener listenerCancel = new OnClickListener() {	                 
                     @Override
                     public void onClick(View arg0) {
			             imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		                 imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0 );
                        
                        dia.dismiss();
                         
                        m_bIsDialog_popup=false;
                     }
			    };
	    	         
		    	 // Runs however the dialog closes, so the keyboard is hidden and the flag is
		    	 // cleared on every path.
		    	 OnDismissListener listenerDissmiss = new OnDismissListener() {
	    	    	@Override
	                public void onDismiss(DialogInterface dialog) {
	    	         
	                	imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0 );
	                	
	                    dia.dismiss();
	    	         
	                    m_bIsDialog_popup=false;
	            	}
		    	 }; 
	    	         
	    	     buttonOK.setOnClickListener(listenerOK);
	    	         
	    	     buttonCancel.setOnClickListener(listenerCancel);

	    	     dia.setOnDismissListener(listenerDissmiss);

	    	     dia.show();
	            } // end current info
	        }
        });
	}//setArchiveMenu
	//아카이브 백 버튼이 클릭이 되었을때
	//아카이브 백 버튼 - 이전 이면을 가져온다.
	void setArchiveBackButton(){
		m_nBtnBack = (Button) findViewById(R.id.btnArchiveBack);
		//백버튼을 클릭하였을때 다시 이전 연결 창으로 이동
        m_nBtnBack.setOnClickListener(new OnClickListener(){
        	
			@Override
			public void onClick(View arg0) {
				try {
					// Waits 100 ms on the UI thread before disconnecting.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DisconnectAll();
				Intent intent = new Intent(archive_activity.this, DeviceListForSearch.class);
		     	startActivity(intent);
		     	finish();
			}
        });
	}
	/**
	 * Returns true when the start minute of the selected channel is recorded, since 67 is the char
	 * code of 'C'. The start button goes ahead only then. The result is false when m_Cmd is null.
	 */
	boolean ArchiveFail(){
		boolean bFail = false;
		
		if(m_Cmd != null){
			int nOffset = (getSelectChannel()-1) * 1440;
			int nIndex = m_sStartTime.getnHour()*60 + m_sStartTime.getnMin();
		
			int nLastIndex = nOffset + nIndex;
			
			byte rec = m_Cmd.m_CmdRecordOneDayMinute[nLastIndex];
			
			if(rec==67)
			{
				bFail=true;
			}
		}
		
		return bFail;
	}
	//아카이브 시작 버튼
	void setArchiveButton(){
		m_nArchiveStartButton = (Button) findViewById(R.id.btn_archive);
		
        
		// On click, an unrecorded start minute posts message 100 (ARCHIVE_NOT_EXIST_DATA), which
		// shows the no-history alert. A recorded minute starts the archive.
		m_nArchiveStartButton.setOnClickListener(new OnClickListener(){
        	
			@Override
			public void onClick(View arg0) {
				
				Log.d("cmd_archive_video", "setArchiveButton  m_nRec_time : " + m_nRec_time );
				Log.d("cmd_archive_video", "setArchiveButton  start time : " + m_sStartTime.toString() );
				Log.d("cmd_archive_video", "setArchiveButton  End time : " + m_sEndTime.toString() );
				
				// 시작 시간에 녹화 기록이 있을 때만 아카이브를 시작한다.
				boolean bfail = ArchiveFail();
				
				if(!bfail)
				{
					m_Handler.sendMessage(m_Handler.obtainMessage(100,-1));
				}
				
				if(bfail){
				
					// The folder is created again if it is missing at this point.
					String strSaveDir = Environment.getExternalStorageDirectory().toString()+"/"+getAppTitleName()+"/" + m_ConnectInfo.getDvrName() + "/Archive/";
					
					File file = new File(strSaveDir);
					
					if(!file.exists())
					{
						file.mkdirs();
					}
		
					// Start time as epoch milliseconds. The first search request uses code 0x0501.
					// The stop requests in CheckTypesTask use 0x0502 with the same mask and
					// 0x0521.
					long nSecondsStart = getMilliseconds(m_sStartTime);
					
					m_Cmd.CMD_Set_Search_Data((short)0x0501, m_mask, nSecondsStart, 0x0521);
					
					new Thread(){
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					// Set before the task starts, because its loop runs only while this is true.
					// The stream time is zeroed so that progress waits for new data.
					m_bIsRecording_Start = true;
		
					m_current_archive_stream_time = 0;
					
					new CheckTypesTask().execute();
				}
			}
        });
	}
	
	public boolean isArchive() {
		return m_bIsRecording_Start;
	}
	public String getSavePath()
	{
		// Path given to the media scanner when an archive ends.
		return m_strSaveDir + "/" + getSaveFileName();
	}
	
	/**
	 * End time in epoch seconds. CheckTypesTask compares it with m_current_archive_stream_time.
	 */
	public long getEndTimeSecons()
	{
		return (getMilliseconds(m_sEndTime)/1000) ;
	}
	
	/**
	 * Besides the reset in the start button, this is the only place the stream time is written.
	 */
	public void setCurrentStreamTime(long nTimes)
	{
		m_current_archive_stream_time = nTimes;
	}

	//아카이브 리스트 뷰의 주요 설정값을 보여준다. 
	void showArchiveList(){
		
		// Five rows in fixed order: channel, date, time, record length and save path.
		m_ArchveAdapter = new EstimateItemAdapter(this);
		
		ConnectInfo temp = new ConnectInfo();
		temp.setDvrName("Archive Channel");
		temp.setIp(String.valueOf(m_nCurrentCam) + " Channel");
		temp.setCmdPort("");
		temp.setStreamPort("");
		
		ConnectInfo date = new ConnectInfo();
		date.setDvrName("Archive Date");
		if(m_sStartTime==null)
		{
			date.setIp("");
		}
		else
		{
			date.setIp(m_sStartTime.getnYear()+"-"+m_sStartTime.getnMonth()+"-"+m_sStartTime.getnDay());
		}
		date.setCmdPort("");
		date.setStreamPort("");
		
		ConnectInfo time = new ConnectInfo();
		time.setDvrName("Archive Time");

		if(m_sStartTime == null)
		{
			time.setIp("");
		}
		else
		{
			time.setIp(m_sStartTime.toTimeString());
		}
		time.setCmdPort("");
		time.setStreamPort("");
		
		ConnectInfo record = new ConnectInfo();
		record.setDvrName("Record Time");
		
		// m_recod_time is still null on the first call, so the row starts at 1 Min.
		if(m_recod_time == null)
		{
			record.setIp("1 Min");
		}
		else
		{
			record.setIp(m_nRec_time+" Min");
		}
		
		record.setCmdPort("");
		record.setStreamPort("");
		
		ConnectInfo savePath = new ConnectInfo();
		savePath.setDvrName("Save Path");
		savePath.setIp(getSaveFileName());
		savePath.setCmdPort("");
		savePath.setStreamPort("");
		
		m_temp 		  = new IconTextItem(temp,null);
		m_start_date  = new IconTextItem(date,null);
		m_start_time = new IconTextItem(time, null);
		m_recod_time  = new IconTextItem(record,null);
		m_save_path = new IconTextItem(savePath, null);
		
		m_ArchveAdapter.addItem(m_temp);
		m_ArchveAdapter.addItem(m_start_date);
		m_ArchveAdapter.addItem(m_start_time);
		m_ArchveAdapter.addItem(m_recod_time);
		m_ArchveAdapter.addItem(m_save_path);
		
		m_archiveSettingList.setAdapter(m_ArchveAdapter);
		
	}//end showArchiveList

	/**
	 * Sets every field from SearchTime, with the month made 0-based, and switches the zone to GMT
	 * before reading the time. MILLISECOND keeps the value from getInstance; callers that divide
	 * by 1000 drop it.
	 */
	public long getMilliseconds(SearchTime time)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(time.getnYear(), time.getnMonth()-1, time.getnDay(), time.getnHour(), time.getnMin(), time.getnSec());
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return cal.getTimeInMillis();
	}
	
	//핑을 지속적으로 체크하기 위해서 약 3초 간격으로 핑체크한다. 
	private void pingTimer()
    {
    	// Schedules a ping every 3 s, starting after 1 s, on the daemon m_PingTimer. m_Cmd is
    	// copied to a local first because DisconnectAll can null the field between the check and
    	// the call.
    	m_PingTimer.schedule(new TimerTask()
    	{
            @Override
            public void run() 
            {
	        	//커맨드 핑을 체크한다.
            	netcmd cmd = m_Cmd;
            	if(cmd!=null)
            		cmd.Cmd_Ping_Check();
            }
        }, 1000, 3000);// 1초 후 3초마다 실행
    }
	
	/**
     * 클래스 설명 : disconnect 해당 장비와 모든 연결 및 메세지 리소스들을 해제한다.
     */
	public void DisconnectAll() 
	{
		// Acts only while m_Cmd exists and is running, so a second call does nothing. Audio-off
		// and disconnect run on their own threads, so the caller does not wait for them. The ping
		// timer is cancelled and nulled; HANDLER_PING_CHECK makes a new one. The command thread is
		// then interrupted and joined for up to 2 s before m_Cmd is cleared.
		if(m_Cmd!=null)if(m_Cmd.isRunable())
		{
			final netcmd cmd = m_Cmd;
			new Thread(){
    			public void run(){
   					cmd.Cmd_Audio_OutChannel(-1); //disconnect audio channel.
				}
			}.start();

			m_PingTimer.cancel();
			m_PingTimer=null;

			new Thread(){
    			public void run(){
    				cmd.Disconnect();
				}
			}.start();
			
			if(m_Cmd!=null)
				m_Cmd.interrupt();
			try{
				if(m_Cmd!=null)
					m_Cmd.join(2000);
			}
			catch(InterruptedException ie)
			{
				Log.d("mViewer", "DisconnectAll archive");
			}
			
			m_Cmd=null;
		}
	}
	/**
	 * Returns true when the two-stage countdown runs out. Starting at 10, calls 1 to 10 count down
	 * to 0. Call 11 goes to -1, resets to 6, sets the double flag and ends at 5. After that each
	 * call subtracts 2 (3, then 1), and call 14 reaches -1 and returns true.
	 */
	public boolean checkCountTime()
	{
		if(m_bUseTimeout){
			m_nCount--;
			if(m_nCount<0){
				m_nCount=6;
				m_bDoubleCheck=true;//zero count
			}//end set count	
			
			
			//2 count set
			if(m_bDoubleCheck){
				m_nCount--;
				if(m_nCount<0){ //2 count fail : count double
					return true;
				}//end set count	
    		}//end set double timeout	
			
		}//end use timeout
		return false;
	}
    public int getSelectChannel()
    {
    	// Logs a negative channel but still returns it unchanged.
    	if(m_nCurrentCam < 0)
    	{
    		Log.d("cmd_archive", "getSelectChannel :"+m_nCurrentCam);
    	}
    	
    	return m_nCurrentCam;
    }
    
    public int getSelectHour()
    {
    	return m_sStartTime.getnHour();
    }


	//핸들러가 사용되었을때 
	public void  setupHandleMessageEvent()
	{
		// Runs on the UI thread that created it, so each case can touch views and show dialogs.
		m_Handler = new Handler()
		{
        	@Override
            public void handleMessage(Message msg)
            {
        		
        		int nwhat = msg.what;
                switch(nwhat)
                {
                // This is one of two messages that close the connecting dialog; the other is
                // HANDLER_ON_ARCHIVE_SITE_CONNECTED.
                case RECORD_DAY:
                	m_ConnectDialog.dismiss();
                	break;
                	
                case RECORD_TIME:
                	if(m_Cmd!=null)
                	{
                		for(int i=0; i<24; i++)
                		{
                			byte rec = m_Cmd.m_CmdRecordTime[i];
                		}
                		for(int i=0; i<60; i++)
                		{
                			byte rec = m_Cmd.m_CmdRecordMinute[i];
                		}
                	}
                	break;
        			
                case CONNECTED:
                    break;
                    
                case ARCHIVE_COMPLATE_CLOSE_DLG:
                	
                	// Both end cases ask the media scanner to index the saved file before the
                	// toast.
                	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+getSavePath())));

                	Toast.makeText(getApplicationContext(), "Archive Complete !!", Toast.LENGTH_LONG).show();
                	
                    break;
                    
                case ARCHIVE_CANCEL_CLOSE_DLG:
                	
                	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+getSavePath())));
                	Toast.makeText(getApplicationContext(), "Archive Cancel !!", Toast.LENGTH_LONG).show();

                	break;
                	
                case ARCHIVE_NOT_EXIST_DATA:
                	{
	                	AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
	                    builder.setTitle("Archive");
	                    builder.setMessage("No saved history.");
	                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener(){
	    					@Override
	    					public void onClick(DialogInterface arg0, int arg1){
	    						
	    					}
	    				}).show();
                	}
                    break;
                    
                case ARCHIVE_SDCARD_FULL_CLOSE_DLG :
                	 // Low storage also has the partial file indexed before its toast.
                	 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+getSavePath())));
                 	 new AlertDialog.Builder(m_Context);
                 	 Toast.makeText(getApplicationContext(), "The SD Card capacity is insufficient.", Toast.LENGTH_LONG).show();
                	break;
                	
                // After the connection succeeds, the record table for the start day is requested
                // on a background thread and pinging starts.
                case CONNECT_ARCHIVE_SUCCESS:
                {
                	//아카이브 정보를 모두 가져온다.
					Log.d("cmd_archive_time", "m_Archive_activity CMD_Set_Record_DayTime ____________1");
					m_Cmd.CMD_Set_Record_DayTime((short)m_sStartTime.getnYear(), (short)m_sStartTime.getnMonth(), (short)m_sStartTime.getnDay());
					
					new Thread(){
						public void run(){
							m_Cmd.CMD_Record_Time_Thread();
						}
					}.start();
					
					Log.d("cmd_archive_time", "m_Archive_activity CMD_Set_Record_DayTime ____________1");
					
                	pingTimer();// 연결 상태 핑을 통하여 체크하며 끊여졌을 경우 메뉴 창으로 돌아간다. 
                }
                	break;
                	
                // Closing this alert returns to the device list and finishes the activity.
                case CONNECT_ARCHIVE_FAILED:
                	m_ConnectDialog.dismiss();
                	
                	AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                	builder.setTitle(getAppTitleName());
    				builder.setMessage("Please confirm network status and ip address and cmd port.");
    				builder.setPositiveButton("OK", null);
    				
    	    		AlertDialog dialog = builder.show();
    	    		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
    	    		messageText.setGravity(Gravity.CENTER);
    	    		
    	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    				
    					@Override
    					public void onDismiss(DialogInterface arg0) {
								
    						Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
									
    	                    startActivity(searchActivity);
    						
    	                    m_ConnectDialog.dismiss();
    						((Activity) m_Context).finish();
    					}						
    				});
                	
                	break;
                	
                // DisconnectAll nulls the timer, so a new one is made before scheduling.
                case HANDLER_PING_CHECK:
                	if(m_PingTimer==null)
                		m_PingTimer= new Timer(true);
                	
                	pingTimer();
                	
                	break;

                // Sets the flag without testing it, so this alert appears even after another
                // error.
                case CONNECT_FAILE_TIMEOUT:
                		m_bConnectFail = true;
                		
                	m_ConnectDialog.dismiss();
                	
                	// 제목과 내용을 생성하고 출력
                	builder = new AlertDialog.Builder(m_Context);
                	builder.setTitle(getAppTitleName());
    				builder.setMessage("Disconnected");
    				builder.setPositiveButton("OK", null);
    	    		dialog = builder.show();
    				messageText = (TextView)dialog.findViewById(android.R.id.message);
    	    		messageText.setGravity(Gravity.CENTER);
    	    		
    	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    				
    					@Override
    					public void onDismiss(DialogInterface arg0) {
    						DisconnectAll();
								
    						Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
									
    	                    startActivity(searchActivity);
    						
    	                    m_ConnectDialog.dismiss();
    						((Activity) m_Context).finish();
    					}						
    				});	
                	
                	break;
						
                case HANDLER_PING_CHECK_SUCCESS:
                	m_nPingFailedCnt=0;
                	break;
                // Only the fourth consecutive failure disconnects; a success in between resets the
                // count.
                case HANDLER_PING_CHECK_FAILED:
                	m_nPingFailedCnt++;
                	if(m_nPingFailedCnt==4)
                	{
                		DisconnectAll();
                		
                		try{
                			Thread.sleep(10);
                		}
                		catch(InterruptedException ie){
                			ie.printStackTrace();
                		}
                		m_bConnectFail = true;
                		
                		m_ConnectDialog.dismiss();
    					
    					// 제목과 내용을 생성하고 출력
    					builder = new AlertDialog.Builder(m_Context);
    					builder.setTitle(getAppTitleName());
    					builder.setMessage("Disconnected");
    					builder.setPositiveButton("OK", null);
    					dialog = builder.show();
    					messageText = (TextView)dialog.findViewById(android.R.id.message);
    					messageText.setGravity(Gravity.CENTER);
    					
    	    		  	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    					
    	    				@Override
    	    				public void onDismiss(DialogInterface arg0) {
    	    					DisconnectAll();
    	    					
    	    					Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
    	    					
    							startActivity(searchActivity);
    							
    							m_ConnectDialog.dismiss();
    							((Activity) m_Context).finish();
    	    				}						
    	    		  	});
                	}
					break;
					
                // Error alerts appear only for the first error, because m_bConnectFail stays set
                // and later error codes are ignored. Closing the alert disconnects and returns to
                // the device list.
                case CONNECT_FAILED_STREAM_CONNECT_ERROR:
                	if(!m_bConnectFail){
                		m_bConnectFail = true;
                		
                		m_ConnectDialog.dismiss();
                		
                		// 제목과 내용을 생성하고 출력
                		builder = new AlertDialog.Builder(m_Context);
                		builder.setTitle(getAppTitleName());
                		
        				builder.setMessage("Stream connection Fails.\n Please check again.  ");
        				builder.setPositiveButton("OK", null);
                		dialog = builder.show();
        				messageText = (TextView)dialog.findViewById(android.R.id.message);
        	    		messageText.setGravity(Gravity.CENTER);	
        	    		
        	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        					
        					@Override
        					public void onDismiss(DialogInterface arg0) {			
        						DisconnectAll();
								
								// 인텐트를 생성하여 DiviceListForSearch액티비티로 이동
								Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
								
		        				startActivity(searchActivity);
								
		        				m_ConnectDialog.dismiss();
								
		        				finish();
        					}						
        				});
                	}
                	// 핑 실패 횟수 초기화
                	m_nPingFailedCnt=0;
                	break;
                case HANDLER_ON_ARCHIVE_SITE_CONNECTED:
                	// The dialog may already be closed by RECORD_DAY, so it is dismissed only if
                	// it is still shown.
                	if(m_ConnectDialog.isShowing())                		
                	{
                		m_ConnectDialog.dismiss();
                	}
					break;
					
                case CONNECT_FAILED_ID_ERROR:
                	if(!m_bConnectFail){
                		m_bConnectFail = true;
                		
                		m_ConnectDialog.dismiss();
                		
                		// 제목과 내용을 생성하고 출력
                		builder = new AlertDialog.Builder(m_Context);
                		builder.setTitle(getAppTitleName());
                		
        				builder.setMessage("Invalid user ID.");
        				builder.setPositiveButton("OK", null);
                		dialog = builder.show();
        				messageText = (TextView)dialog.findViewById(android.R.id.message);
        	    		messageText.setGravity(Gravity.CENTER);	
        	    		
        	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        					
        					@Override
        					public void onDismiss(DialogInterface arg0) {			
        						DisconnectAll();
								
								// 인텐트를 생성하여 DiviceListForSearch액티비티로 이동
								Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
								
		        				startActivity(searchActivity);
								
		        				m_ConnectDialog.dismiss();
								
		        				finish();
        					}						
        				});
                	}
                	break;
                	
                case CONNECT_FAILED_PW_ERROR:
                	if(!m_bConnectFail){
                		m_bConnectFail = true;

                		m_ConnectDialog.dismiss();
                		
                		// 제목과 내용을 생성하고 출력
                		builder = new AlertDialog.Builder(m_Context);
                		builder.setTitle(getAppTitleName());
                		
        				builder.setMessage("Invalid user password.");
        				builder.setPositiveButton("OK", null);
                		dialog = builder.show();
        				messageText = (TextView)dialog.findViewById(android.R.id.message);
        	    		messageText.setGravity(Gravity.CENTER);	
        	    		
        	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        	    			
        					@Override
        					public void onDismiss(DialogInterface arg0) {			
        						DisconnectAll();
								
								// 인텐트를 생성하여 DiviceListForSearch액티비티로 이동
								Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
										
		        				startActivity(searchActivity);
										
		        				m_ConnectDialog.dismiss();
										
								finish();
        					}						
        				});
                	}
                	break;

                case CONNECT_FAILED_NOUSER_ERROR:
                	if(!m_bConnectFail){
                		m_bConnectFail = true;

                		m_ConnectDialog.dismiss();
                		
                		// 제목과 내용을 생성하고 출력
                		builder = new AlertDialog.Builder(m_Context);
                		builder.setTitle(getAppTitleName());
                		
        				builder.setMessage("This account does not have permission to playback.");
				        builder.setPositiveButton("OK", null);
				                
        			    dialog = builder.show();
        				messageText = (TextView)dialog.findViewById(android.R.id.message);
        				messageText.setGravity(Gravity.CENTER);	
        				
        	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        					
        					@Override
        					public void onDismiss(DialogInterface arg0) {			
        						DisconnectAll();
        						
								// 인텐트를 생성하여 DiviceListForSearch액티비티로 이동
								Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
										
		        				startActivity(searchActivity);
										
		        				m_ConnectDialog.dismiss();
										
								finish();
        					}						
        				});
                	}
                	break;
                	
                case CONNECT_FAILED_MAX_ERROR:
                	if(!m_bConnectFail){
                		m_bConnectFail = true;
                		
                		m_ConnectDialog.dismiss();
                		
                		// 제목과 내용을 생성하고 출력
                		builder = new AlertDialog.Builder(m_Context);
				        builder.setTitle(getAppTitleName());
				        
        				builder.setMessage("Number of connections are reached to maximum allowance.");
				        builder.setPositiveButton("OK", null);
				                
    					dialog = builder.show();
    					messageText = (TextView)dialog.findViewById(android.R.id.message);
    					messageText.setGravity(Gravity.CENTER);	                		
                				
        	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        					
        					@Override
        					public void onDismiss(DialogInterface arg0) {			
        						DisconnectAll();
								
								// 인텐트를 생성하여 DiviceListForSearch액티비티로 이동
								Intent searchActivity = new Intent(archive_activity.this, DeviceListForSearch.class);
										
		        				startActivity(searchActivity);
										
		        				m_ConnectDialog.dismiss();
										
								finish();
        					}						
        				});
                	}
                	break;                    
                }
        	}
        };
	}
	
	/**
	 * Shows a horizontal progress dialog while a background loop checks the archive every 300 ms.
	 * The loop stops the stream on low storage or when the stream reaches the end time, and
	 * onPostExecute reports the result through m_Handler.
	 */
	private class CheckTypesTask extends AsyncTask<String, String, String> {
	 
		/**
		 * Result flags read in onPostExecute; low storage takes precedence over completion.
		 */
		boolean mbComplateClose = false;
		boolean mbCapacityFullClose = false;
		
		final ProgressDialog dlg = new ProgressDialog(archive_activity.this);

	    @Override
	    protected void onPreExecute() {
	       dlg.setCancelable(false);
	       dlg.setCanceledOnTouchOutside(false);
	       dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	       dlg.setMessage("Loading..");
	       dlg.setCanceledOnTouchOutside(false);
	       
	       // Cancel sends the stop request at the start time and clears the running flag. The loop
	       // ends on its next pass and, with mbComplateClose false, reports a cancel.
	       dlg.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel" , new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	long nSecondsStart = getMilliseconds(m_sStartTime);
				 
	            	m_Cmd.CMD_Set_Search_Data((short)0x0502, m_mask, nSecondsStart, 0x0521);
					 
					new Thread(){
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
					
					m_bIsRecording_Start = false;
					mbComplateClose = false;
	            }
	        });
	       
	       dlg.show();
	       
	       super.onPreExecute();
	    }
	 
	    @Override
	    protected String doInBackground(String... arg0) {
	    	
	        try {
				
				while (m_bIsRecording_Start) {
					
					// With less than 10 MiB free, the stream is stopped at the end time and the
					// loop ends after this pass.
					boolean bResult = checkSDCardCapacity();
					
					if(!bResult)
					{
						mbCapacityFullClose=true;
						
						m_Cmd.CMD_Set_Search_Data((short)0x0502, m_mask, getEndTimeSecons(), 0x0521);
						 
						new Thread(){
							public void run()
							{
								m_Cmd.Cmd_Search_Thread();
							}
						}.start();
						
						m_bIsRecording_Start = false;
					}
					
					// The end is reached once the stream time is at or past the end second.
					if(getEndTimeSecons()<=m_current_archive_stream_time)
					{
						m_Cmd.CMD_Set_Search_Data((short)0x0502, m_mask, getEndTimeSecons(), 0x0521);
						 
						new Thread(){
							public void run()
							{
								m_Cmd.Cmd_Search_Thread();
							}
						}.start();
						
						m_bIsRecording_Start = false;
						mbComplateClose = true;
					}
					else if(m_current_archive_stream_time!=0)
					{
						long nTotalEndTime = getEndTimeSecons();
						long nStartTimeSecons = getMilliseconds(m_sStartTime)/1000;
						
						// 남은 시간의 비율
						float fCompleateRatio = (float)(nTotalEndTime - m_current_archive_stream_time) / (nTotalEndTime - nStartTimeSecons);
						
						// Start S, end S+300, stream at S+120: the ratio is 180/300 = 0.6 and the
						// progress is 40.
						int nProgress = (int)( 100.0f - fCompleateRatio * 100.0f );

						publishProgress(""+nProgress);
					}
					
					// The 300 ms pause sets the polling rate. An interrupt ends the loop through
					// the catch below.
					Thread.sleep(300);
				}
	        } catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
	    }
	 
	    @Override
	    protected void onProgressUpdate(String... values) {
	    	// Runs on the UI thread with the percentage sent by publishProgress.
	    	dlg.setProgress(Integer.parseInt(values[0]));
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	// Cleared again here, whatever ended the loop.
	    	m_bIsRecording_Start = false;
	    	
	    	if(mbCapacityFullClose)
	    	{
	    		// Low storage reports its own message and returns before the complete-or-cancel
	    		// choice.
	    		m_Handler.sendMessage(m_Handler.obtainMessage(ARCHIVE_SDCARD_FULL_CLOSE_DLG,-1));
	    		dlg.dismiss();
	    		super.onPostExecute(result);
	    		return;
	    	}
	    	
	    	if(mbComplateClose)
	    		m_Handler.sendMessage(m_Handler.obtainMessage(ARCHIVE_COMPLATE_CLOSE_DLG,-1));
	    	else
	    		m_Handler.sendMessage(m_Handler.obtainMessage(ARCHIVE_CANCEL_CLOSE_DLG,-1));
	    	
	    	dlg.dismiss();
	    	super.onPostExecute(result);
	    }
	 }
	
	/**
	 * Free space on external storage. API 18 and later use the long-returning StatFs calls;
	 * earlier versions multiply the int values as longs.
	 */
	public boolean checkSDCardCapacity()
	{
		boolean bResult = false;
		long nTotalSize = 0;
		long nAmount = 0;
		
		File path = Environment.getExternalStorageDirectory();
		
		StatFs stat =  new StatFs(path.getPath());
		int nBlockSize = stat.getBlockSize();
		
		if(Build.VERSION.SDK_INT >= 18)
		{
			nTotalSize = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		}
		else
		{
			nTotalSize = (long)nBlockSize * (long)stat.getAvailableBlocks();
		}
		
		// One MiB. With 9.5 MiB free, integer division gives 9, which fails the check.
		nAmount = 1024*1024;
		
        if(nTotalSize/nAmount >= 10) //10메가 이상일때는
        {
        	bResult = true;
        }
		return bResult;
	}

	
	/**
	 * A null or empty user name gives a name built from the start time, with each ':', '/' and ' '
	 * turned into '_', plus .avi. That name is rebuilt on each call, so it follows changes to the
	 * start time. A user name without .avi gets the suffix appended and stored, so it is added
	 * only once.
	 */
	private String getSaveFileName()
	{
		if(m_strUserSaveFileName==null)
		{
			m_strSaveFileName = m_sStartTime.toString().replace(':', '_').replace('/', '_').replace(' ', '_')+".avi";
		 	return m_strSaveFileName;
		}
		else if(m_strUserSaveFileName.isEmpty())
		{
			m_strSaveFileName = m_sStartTime.toString().replace(':', '_').replace('/', '_').replace(' ', '_')+".avi";
		 	return m_strSaveFileName;
		}
		else if(m_strUserSaveFileName.endsWith(".avi")){
			return m_strUserSaveFileName;
		}
		else
		{
			m_strUserSaveFileName += ".avi"; 
			return m_strUserSaveFileName;
		}
	}
}
