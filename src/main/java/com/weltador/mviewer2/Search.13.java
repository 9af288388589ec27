package com.weltador.mviewer2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class Search extends Activity implements  Animation.AnimationListener  {

	private int m_nExit;
	
	private String m_beforeStr = null;
	ConnectInfo m_ConnectInfo;
	private netcmd m_Cmd = null;
	private boolean m_bAudioToggle = false;
	private int m_nCurCam;

	DelayVO m_VoD;
	private DelayDBAdapter m_DelayDBAdapter;
	private Toast m_t;
	public String date;
	
	LinearLayout m_DisplayLayout;
	
	/**
	 * A value of 1 means single view, which captures and plays audio differently from the split
	 * modes.
	 */
	public int m_nDisp = 4;

	Button m_BtnLiveOnSearch;	
	Button m_btnSpeed;
	Button m_BtnDisconnect;
	Button m_BtnCapture;
	Button m_archive;
	
	Button m_Land_bend;
	Button m_Land_bframe;
	Button m_Land_bward;
	Button m_Land_play;
	Button m_Land_ff;
	Button m_Land_frame;
	Button m_Land_fend;
	Button m_Land_speed;
	ToggleButton m_Land_OSD;
	ToggleButton m_Land_audio;
	
	Button m_BtnSplit16;
	Button m_BtnSplit9;
	Button m_BtnSplit4;
	Button m_BtnSplit1;
	
	Button m_SearchLandBtnSplit16;
	Button m_SearchLandBtnSplit9;
	Button m_SearchLandBtnSplit4;
	Button m_SearchLandBtnSplit1;
	Button m_SearchLandBtnCapture;
	
	Button m_SearchCalendar;
	
	public MyGLSurfaceView m_glView;
	Context m_Context;
	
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


	
	void setupLandCaptureButton(){
		
		m_SearchLandBtnCapture=(Button)findViewById(R.id.searchLandBtnCapture);
		// Alpha 70 out of 255 leaves the overlay buttons about 27% opaque.
		m_SearchLandBtnCapture.getBackground().setAlpha(70);
		m_SearchLandBtnCapture.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v){
				// Capture in landscape needs an open command object; without one the tap is
				// ignored.
				if(m_Cmd == null)
					return;
				checkdialog();
			 }
		 });
	}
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
				  // Set before leaving search for live view, just as the calendar and disconnect
				  // buttons do.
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
	/**
	 * The portrait split buttons call the same handlers as the landscape ones, so both
	 * orientations change the split the same way.
	 */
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
				 // In single view a screenshot is queued on the GL thread before disconnecting;
				 // queueEvent only schedules it, so it may run after disconnectBtnClick has
				 // started.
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
	
	void setNextFrame(){
		// Does nothing until both the command object and its stream exist.
		if(m_Cmd == null)
			return;
		if(m_Cmd.getmNetstream() == null)
			return;
		m_Cmd.getmNetstream().setNextFrame();
		
	}
	
	public void isFrameSkipNextFrame(int time ){
		if(m_Cmd == null) 
			return;
		
			// The search request goes out on a new thread so the UI thread does not wait on it.
			m_Cmd.CMD_Set_Search_Data((short)1282, _mask, time, 0);
		
			new Thread(){
		    	public void run(){
		    		m_Cmd.Cmd_Search_Thread();
		    	}
		    }.start();
			// Audio follows playback only in single view; the channel is 1-based, so camera index
			// 0 is sent as 1.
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
	
	void setStartFrameSkipOff(){
		m_FrameSkipSpecialBit = true;
				
	}
	
	boolean m_FrameSkipSpecialBit = false;
	void setEndFrameSkipOff(){
			m_FrameSkipSpecialBit = false;
	}
	
	public void setDB_Delay() {
		m_DelayDBAdapter = new DelayDBAdapter(this);
		try {
			m_DelayDBAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Row 0 holds the delay settings; if it is absent a default row is written and read back,
		// so m_VoD always comes from stored data.
		DelayVO retVal = m_DelayDBAdapter.fetchRow((long)0);

		if (retVal == null) {
			m_DelayDBAdapter.defaultRow();
			m_VoD = m_DelayDBAdapter.fetchRow((long)0);
		} else {
			m_VoD = retVal;
		}
	}
	

	

	void setArchiveButton() {
		m_archive = (Button) findViewById(R.id.btn_archive);
		m_archive.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The touch delay drops repeated taps so the archive screen is not opened twice.
				if(isTouchDelay())
					return;
				
				setTouchDelay();
				
				if (!checkPermission())
					return;
				
				if (!checkSDCard()) 
					return;
				
				Log.d("cmd_archive", "DisconnectAll 15-15-15-15");
				// All connections are closed and given 100 ms before the archive screen starts,
				// and finish() removes this screen from the back stack.
				DisconnectAll();
				try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
				Intent intent = new Intent(Search.this , archive_activity.class);
				intent.putExtra("connectInfo", m_ConnectInfo);
				// The archive screen takes a 1-based camera number, so index 0 is sent as 1.
				intent.putExtra("currentCam", m_nCurCam+1);
				startActivity(intent);
				finish();
			}
		});
	}

	

	/**
	 * 36 entries are handed to every search request made here.
	 */
	long _mask[] = new long[36];
	
	
	

	/**
	 * Every item view is built up front and getView returns it as is, ignoring convertView, so
	 * memory grows with the number of bitmaps.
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
				iv[i].setImageResource(mImageIds);
				iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
				iv[i].setLayoutParams(new Gallery.LayoutParams(200, 150));
				iv[i].setImageBitmap(arrBitmaps.get(i));
			}

		}

		public int getCount() {
			return cnt;
		}

		/**
		 * Returns the position, not the bitmap.
		 */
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


	class CustomDialog extends Dialog implements View.OnClickListener {

		Button btnOK, btnCancel;
		EditText snapshotEdittext;
		String strTemp, ssPath;
		FileOutputStream fos;
		
		
		
		Bitmap captureView = null;

		public CustomDialog(Context context) {
			
			super(context);
			m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
			
			// Single view captures through the GL renderer and reads the result in onClick; other
			// split modes copy the layout's drawing cache right away.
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
			
				if (ssPath != null && ssPath.length() > 0) {
					// Files go under external storage in a folder for the app title, then one per
					// DVR name.
					String dirPath = Environment.getExternalStorageDirectory().toString()
					+ "/"  + getAppTitleName()  + "/" 
					+ m_ConnectInfo.getDvrName();

					File files = new File(dirPath);
					// mkdir 할 파일이 존재하는지 체크하고 없다면 mkdir를 하여 경로를 만든다.
					if (files.exists() == false)
						files.mkdirs();
					
					// The watcher already rejects these characters, but a suggested name set
					// before it ran is cleaned again here so the name never adds path levels.
					ssPath = ssPath.replace('/', '_');
					ssPath = ssPath.replace(':', '_');

					ssPath = dirPath + "/" + ssPath + ".jpeg";
					File file = new File(ssPath);
					
					// An existing file is never overwritten; the dialog stays open so another name
					// can be typed.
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

						// One toast is reused so quick repeated saves update a single message
						// instead of stacking several.
						if (m_t == null) {
							m_t = Toast.makeText(getApplicationContext(), ssPath,
											   Toast.LENGTH_LONG);
						} else {
							m_t.setText(ssPath);
						}
						m_t.show();
						
						// Both exit paths turn the drawing cache off so the cached bitmap is not
						// kept after the dialog closes.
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
			// Calling setText here fires this watcher again; the restored text passes the check,
			// so the nesting stops after one extra call.
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,
											int after) {
				// Kept in an activity field so afterTextChanged can put back the last accepted
				// text when a new edit is rejected.
				m_beforeStr  = s.toString();
			}
			public void afterTextChanged(Editable s) {
				String sValue = s.toString();
	
				char[] AscValue = sValue.toCharArray();
				for (int i = 0; i < AscValue.length; i++) {
					// This tests the first character on every pass, so a leading '.' reverts the
					// edit at once; an empty string never enters the loop and is accepted.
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
