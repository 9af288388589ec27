package com.weltador.mviewer2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;
import com.weltador.mviewer2.vo.LandVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class Live extends Activity implements Animation.AnimationListener 
{
    public MyGLSurfaceView m_glView;
    LinearLayout m_DisplayLayout;
    LinearLayout m_layout1;
    LinearLayout m_layout2;
    LinearLayout m_layout3;
    LinearLayout m_layout4;
    Button m_btnAlarm;
    Button m_btnPtz;
    Button m_btnAudio;
    Button m_btnOSD;
    Button _BtnOption;
    Button m_btnCapture;
    Button m_btnSplit1;
    Button m_btnSplit4;
    Button m_btnSplit9;
    Button m_btnSplit16;
    ConnectInfo m_ClickedConnectInfo;
    Context m_Context;
    
    public String date;
    /**
     * Sized for up to 36 screens; _mask uses the same length.
     */
    public ImageView m_Screen[] = new ImageView[36];
    
    private DelayDBAdapter m_DelayDBAdapter;
    DelayVO m_VoD;
    
    TextView m_textViewDVRName;
    TextView m_textViewIp;
    TextView time;
    TextView camName;
    LinearLayout m_LinearLayout2;
    ToggleButton m_LandAudio;
    ToggleButton m_LandOSD;
    
    long[] _mask = new long[36];
    int m_nCh = 0;
    Button m_btnAlarms[] = new Button[16];    
    Button m_btnRelays[] = new Button[2];
    
    public boolean m_alarmToggle = false;
    public boolean m_ptzToggle = false;
    public boolean m_audioToggle = false;
    public boolean m_osdToggle = true;
    /**
     * Starts at 4 to match the 2x2 grid that setupScreen builds.
     */
    public int m_nDisp = 4;
    
    public boolean isSupportDual;

    
    View m_PtzView = null;
    View m_AlarmView = null;
    private Toast m_t;
    private netcmd m_CmdThread;
    
    
    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
    
    
    void setupScreen()
    {
        
        // All four rows are emptied before screens are re-added, because adding a view that still
        // has a parent throws IllegalStateException.
        m_layout1.removeAllViews();
        m_layout2.removeAllViews();
        m_layout3.removeAllViews();
        m_layout4.removeAllViews();
        // The GL view is hidden in the grid layout.
        if(m_glView != null)
        {
            m_glView.setVisibility(View.GONE);
        }
        
        // the first two screens of every group of four go to the first row, the rest to the second
        for(int i = 0; i < 36; i++)
        {
            // The pattern holds only up to index 31; screens 32 to 35 match none of these indices
            // and all go to the second row.
            if(i == 0 || i == 1 || i == 4 || i == 5 ||
               i == 8 || i == 9 || i == 12 || i == 13 ||
               i == 16 || i == 17 || i == 20 || i == 21 ||
               i == 24 || i == 25 || i == 28 || i == 29)
                m_layout1.addView(m_Screen[i]);
            else
                m_layout2.addView(m_Screen[i]);
        }
        // Only screens 0 to 3 stay visible, giving a 2x2 grid: 0 and 1 in the first row, 2 and 3
        // in the second.
        for(int i = 0; i < 36; i++)
        {
            if(i == 0 || i == 1 || i == 2 || i == 3)
            {
                m_Screen[i].setVisibility(View.VISIBLE);
                m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
                m_Screen[i].setVisibility(View.GONE);
        }
        
        m_layout1.setVisibility(View.VISIBLE);
        m_layout2.setVisibility(View.VISIBLE);
        m_layout3.setVisibility(View.GONE);
        m_layout4.setVisibility(View.GONE);
        
        m_nDisp = 4;
        camName.setText("Cam1~4");
        ChangeChOptional(_mask);
        
        m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
        m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
        m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
        m_btnSplit16.setBackgroundResource(R.drawable.split16selector);
        
        Intent intent = getIntent();
        // The starting intent must carry a "connectInfo" extra; its name and IP are read without a
        // null check.
        m_ClickedConnectInfo = (ConnectInfo) intent.getParcelableExtra("connectInfo");
        m_textViewDVRName = (TextView) findViewById(R.id.textdvrname);
        m_textViewDVRName.setText(m_ClickedConnectInfo.getDvrName());
        m_textViewIp = (TextView) findViewById(R.id.textIP);
        m_textViewIp.setText(m_ClickedConnectInfo.getIp());
        
        // The "land" extra is optional; without it m_LinearLayout2 keeps its current visibility.
        LandVO landInfo = (LandVO) intent.getParcelableExtra("land");
        if(landInfo!=null)
        {
            if(landInfo.getLand() == 1)
                m_LinearLayout2.setVisibility(View.VISIBLE);
            else
                m_LinearLayout2.setVisibility(View.GONE);
        }
        
        // This must run before the next line, because it is what assigns m_VoD.
        setDB_Delay();
        int nIdx = (int) m_VoD.get_delay();
        
        // The stored value is an index, not a delay: 0 to 4 give 0, 60, 180, 300 and 600, index 5
        // gives 5, and any other index falls back to 0.
        if(nIdx == 0) EXIT_DELAY = 0;
        else if(nIdx == 1) EXIT_DELAY = 60;
        else if(nIdx == 2) EXIT_DELAY = 180;
        else if(nIdx == 3) EXIT_DELAY = 300;
        else if(nIdx == 4) EXIT_DELAY = 600;
        else if(nIdx == 5) EXIT_DELAY = 5;
        else EXIT_DELAY = 0;
        
        Log.d("HOSGA", "nIdx=" + nIdx);
    }
    
    void setupAlarmButton()
    {
        m_btnAlarm = (Button) findViewById(R.id.btnAlarm);
        m_btnAlarm.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                m_alarmToggle = !m_alarmToggle;
                if(m_alarmToggle == true) {
                    
                    m_btnAlarm.setBackgroundResource(R.drawable.arm_down);
                    m_AlarmView.setVisibility(View.VISIBLE);

                    int maxAlarm = getMaxAlarm();
                    int maxRelay = getMaxRelay();

                    // There are only 2 relay buttons, so relays are checked only for the first two
                    // indices; counts above 16 alarms or 2 relays have no button.
                    for(int i = 0; i < 16; i++) {
                    
                        if(i < 2)
                            if(i < maxRelay){
                                m_btnRelays[i].setEnabled(true);
                                m_btnRelays[i].setTextColor(Color.WHITE);
                            }
                            else{
                                m_btnRelays[i].setEnabled(false);
                                m_btnRelays[i].setTextColor(Color.DKGRAY);
                            }
                        if(i < maxAlarm)
                        {
                            m_btnAlarms[i].setEnabled(true);
                            m_btnAlarms[i].setTextColor(Color.WHITE);
                        }
                        else
                        {
                            m_btnAlarms[i].setEnabled(false);
                            m_btnAlarms[i].setTextColor(Color.DKGRAY);
                        }
                    }
                }
                else {
                    m_btnAlarm.setBackgroundResource(R.drawable.arm);
                    m_AlarmView.setVisibility(View.GONE);

                    // Closing the panel disables every button regardless of the device's counts.
                    for(int i = 0; i < 16; i++) {                       
                        if(i < 2) {
                            m_btnRelays[i].setEnabled(false);
                            m_btnRelays[i].setTextColor(Color.DKGRAY);
                        }                       
                        m_btnAlarms[i].setEnabled(false);
                        m_btnAlarms[i].setTextColor(Color.DKGRAY);
                    }                   
                }
            }});        
    }
    void setVisibleOptionBtn(boolean visible)
    {
        // Showing needs isSupportDual, but hiding is unconditional.
        if(visible){     if(isSupportDual){_BtnOption.setVisibility(View.VISIBLE);}}
        else             {_BtnOption.setVisibility(View.GONE);}
    }
    
    void setupPTZButton()
    {
        m_btnPtz = (Button) findViewById(R.id.ptzbtn);
        m_btnPtz.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // PTZ presets work only in single-channel view; in other layouts the click leaves
                // the toggle unchanged.
                if(m_nDisp == 1) {
                    m_ptzToggle = !m_ptzToggle;
                    if(m_ptzToggle == true) {
                        m_btnPtz.setBackgroundResource(R.drawable.preset_down);
                        m_PtzView.setVisibility(View.VISIBLE);
                    }
                    else {
                        
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                    }
                }
            }});
    }
    void setupOSDButton()
    {
        m_btnOSD = (Button) findViewById(R.id.btnosd);
        m_btnOSD.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                m_osdToggle = !m_osdToggle;
                if(m_osdToggle) {
                    m_LandOSD.setTextColor(Color.GREEN);
                    m_btnOSD.setBackgroundResource(R.drawable.sd_down);
                    camName.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                }
                else {
                    m_LandOSD.setTextColor(Color.WHITE);
                    camName.setVisibility(View.GONE);
                    time.setVisibility(View.GONE);
                    m_btnOSD.setBackgroundResource(R.drawable.sd);
                }
            }
        });
    }
    void setupAudioButton()
    {
        m_btnAudio = (Button) findViewById(R.id.btnaudio);
        m_btnAudio.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Audio works only in single-channel view with a live command thread; otherwise
                // the toggle does not change.
                if(m_nDisp != 1)
                    return;
                if(m_CmdThread == null)
                    return;
                m_audioToggle = !m_audioToggle;
                if(m_audioToggle) {
                    if(m_nDisp == 1)
                    {
                        m_LandAudio.setTextColor(Color.GREEN);
                        m_btnAudio.setBackgroundResource(R.drawable.dio_down);
                        final int ch = m_nCh;
                        
                        // The channel is sent 1-based, so internal channel 0 is sent as 1.
                        m_CmdThread.Cmd_Set_AudioCh(ch+1);
                        // The output-channel command runs on a new thread so the network call
                        // stays off the UI thread.
                        new Thread() {
                            public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }}.start();
                    }
                }
                else {
                    m_LandAudio.setTextColor(Color.WHITE);
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    
                    new Thread() {
                        public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }}.start();
                }
            }
        });
    }
    void setupCaptureButton()
    {
        m_btnCapture = (Button) findViewById(R.id.btnCapture);
        m_btnCapture.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	Log.e("debug", "on capture clicked");
                checkDialog();
            }
        });
    }
    

    public void setDB_Delay(){
		m_DelayDBAdapter = new DelayDBAdapter(this);
		// An open failure is only logged; the fetch below still runs on the adapter.
		try{
			m_DelayDBAdapter.open();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		DelayVO tmpVo = m_DelayDBAdapter.fetchRow(0L);
		// When row 0 is missing, a default row is written and then read back, so m_VoD is filled
		// on first run as well.
		if(tmpVo == null)
		{
			m_DelayDBAdapter.defaultRow();
			m_VoD = m_DelayDBAdapter.fetchRow(0L);
		}
		else{
			m_VoD = tmpVo;
		}
	}
    private int EXIT_DELAY;
    private String m_BeforeStr = null;
    class CustomDialog  extends Dialog
        implements View.OnClickListener{
        EditText snapshotEdittext;
        String strTemp;
        FileOutputStream fos;
        Button btnOK, btnCancel;
        Bitmap captureView;
        String ssPath;
        // reverts input that starts with '.' or contains characters not allowed in file names
        TextWatcher textWatcherInput = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text before each edit is kept so that a rejected edit can be undone.
                m_BeforeStr = s.toString();
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = text.length();
                if(len>0){
                    if(text.charAt(0)=='.') {
                        snapshotEdittext.setText(m_BeforeStr);
                        return;
                    }
                    for (int i = 0; i < len; i++) {
                        final char c = text.charAt(i);
                        // The rejected characters are \ / : * ? | " < >; setText here fires the
                        // watcher again with the restored text.
                        if (c == 0x5C || c == 0x2F || c == 0x3A || c == 0x2A ||
                            c == 0x3F || c == 0x7C || c == 0x22 || c == 0x3C||
                            c == 0x3E) {
                            snapshotEdittext.setText(m_BeforeStr);
                        }
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        
        public CustomDialog(Context context) {
        super(context);
        m_DisplayLayout.setBackgroundResource(R.drawable.captureselector);
        // In single view the frame comes from the GL renderer later, on save; in other views the
        // layout's drawing cache is grabbed now.
        if(m_nDisp == 1)
        {
            m_glView.getyRenderer().setScreenshot(false, true);
        }
        else
        {
            m_DisplayLayout.setDrawingCacheEnabled(true);
            m_DisplayLayout.buildDrawingCache();

            captureView = m_DisplayLayout.getDrawingCache();
            // Without a bitmap the dialog closes before any content is set, so the save step is
            // never reached.
            if(captureView == null)
            {
                Log.d("mviewer", "Capture image null");
                dismiss();
                return;
            }
        }
        m_Context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.savephotodialog);
        TextView tvMsg = (TextView)findViewById(R.id.textMsg);
        tvMsg.setText("File name to save");
        snapshotEdittext = (EditText)findViewById(R.id.editText1);
        snapshotEdittext.addTextChangedListener(textWatcherInput);
        btnOK = (Button)findViewById(R.id.btnsave);
        btnCancel = (Button)findViewById(R.id.btncancel);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if(m_CmdThread != null) {
            // ':' and '/' are swapped for '_' before setText, because the input watcher would
            // otherwise revert the prefilled date to the previous text.
            if(date != null) {
                ssPath = date.replace(':', '_');
                ssPath = ssPath.replace('/', '_');
                snapshotEdittext.setText(ssPath);
            
                return;
            }
        }
        snapshotEdittext.setText("");
        }
        public void onClick(View v) {
            if(v == btnOK) {
                ssPath = snapshotEdittext.getText().toString();
                // An empty name leaves the dialog open without saving.
                if(ssPath == null || ssPath.length() <= 0)
                {
                    return;
                }
                File file = null;
                String sdpath1 = Environment.getExternalStorageDirectory().toString();
                // Files go under external storage, then the app title, then the DVR name, and end
                // in ".jpeg".
                String base = sdpath1+"/" + getAppTitleName() + "/" + m_ClickedConnectInfo.getDvrName();
                File dvrFolder = new File(base);
                if(!dvrFolder.exists())
                    dvrFolder.mkdirs();
                // Separators are replaced again so the name cannot leave the DVR folder or carry a
                // drive-style colon.
                ssPath = ssPath.replace('/', '_');
                ssPath = ssPath.replace(':', '_');
                ssPath = base + "/" + ssPath + ".jpeg";
                file = new File(ssPath);
                
                // An existing file is never overwritten; the dialog stays open so another name can
                // be entered.
                if(file.exists()){
                    Log.e("File!!!", "The file name already exists!!");
                    Toast.makeText(getApplicationContext(), "The file name already exists.", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    fos = new FileOutputStream(ssPath);

                    if(m_nDisp == 1)
                    {
                        // The GL renderer fills its screenshot asynchronously, so this polls up to
                        // 5 times with 500 ms between tries, blocking for at most 2.5 s.
                        for(int i = 0; i < 5; i++) {
                            captureView = m_glView.getyRenderer().getLastScreenshot();
                            if(captureView != null) break;
                            SystemClock.sleep(500);
                        }
                    }
                    if(captureView != null)
                        captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    else
                    {
                        // A duration of 1 is Toast.LENGTH_LONG.
                        m_t = Toast.makeText(getApplicationContext(), "Capture failed", 1);
                        m_t.show();
                        m_DisplayLayout.setDrawingCacheEnabled(false);
                        dismiss();
                        return;
                    }
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                finally {
                    if(fos != null) {
                        try {
                            fos.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A single Toast is reused, so a new message replaces the shown one instead of
                // queuing behind it.
                if(m_t==null) {
                    m_t = Toast.makeText(getApplicationContext(), ssPath, 1);
                }
                else {
                    m_t.setText(ssPath);
            
                }
                m_t.show();
                
                // The drawing cache is turned off on every closing path so the captured bitmap is
                // not held.
                m_DisplayLayout.setDrawingCacheEnabled(false);
                dismiss();
        }
        else if(v == btnCancel){
            m_DisplayLayout.setDrawingCacheEnabled(false);
            dismiss();
        }
        }
    }
    
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        private Integer mImageIds = R.drawable.list_icon;
        private int cnt;
       private ImageView[] iv;
       
        /**
         * One ImageView is built for each bitmap up front; the count is fixed at construction.
         */
        public ImageAdapter(Context c, ArrayList<Bitmap> a) {
         mContext = c;
         cnt = a.size();
         iv = new ImageView[cnt];
         for(int i=0; i<cnt;i++) {
          iv[i] = new ImageView(mContext);
          iv[i].setImageResource(mImageIds);
          iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
          iv[i].setLayoutParams(new Gallery.LayoutParams(200,150));
          // The bitmap replaces the list icon set just above.
          iv[i].setImageBitmap(a.get(i));
         }
       }
       public int getCount() {
         return cnt;
       }
       public Object getItem(int position) {
         // The item is its own position, not the bitmap.
         return position;
       }
       public long getItemId(int position) {
         return position;
        }
       /**
        * convertView is ignored, and the prebuilt view for that position is always returned.
        */
       public View getView(int position, View convertView, ViewGroup parent) {
         return iv[position];
       }

    }
    
}
