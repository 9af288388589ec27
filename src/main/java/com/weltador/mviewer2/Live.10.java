package com.weltador.mviewer2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

public class Live extends Activity implements Animation.AnimationListener {
    int m_nCh = 0;

    /**
     * These hold per-channel frame sizes indexed by channel. Single view reads entry m_nCh.
     */
    public int m_nWidth[];
    public int m_nHeight[];
    /**
     * Alarms use entries 0..15 and relays start at getMaxAlarm().
     */
    boolean m_bAlarmflag[] = new boolean[32];

    Button m_btnAlarms[] = new Button[16];

    Button _BtnOption;
    Button m_btnPtz;
    Button m_btnSplit1;
    Button m_btnSplit4;
    Button m_btnSplit9;
    Button m_btnSplit16;

    /**
     * Binds the 16 alarm and 2 relay buttons. Each click toggles its flag, sends the matching on
     * or off command, and swaps the button image.
     */
    void setupAlarmButtons() {
        m_btnAlarms[0] = (Button)findViewById(R.id.a1);
        m_btnAlarms[1] = (Button)findViewById(R.id.a2);
        m_btnAlarms[2] = (Button)findViewById(R.id.a3);
        m_btnAlarms[3] = (Button)findViewById(R.id.a4);
        m_btnAlarms[4] = (Button)findViewById(R.id.a5);
        m_btnAlarms[5] = (Button)findViewById(R.id.a6);
        m_btnAlarms[6] = (Button)findViewById(R.id.a7);
        m_btnAlarms[7] = (Button)findViewById(R.id.a8);
        m_btnAlarms[8] = (Button)findViewById(R.id.a9);
        m_btnAlarms[9] = (Button)findViewById(R.id.a10);
        m_btnAlarms[10] = (Button)findViewById(R.id.a11);
        m_btnAlarms[11] = (Button)findViewById(R.id.a12);
        m_btnAlarms[12] = (Button)findViewById(R.id.a13);
        m_btnAlarms[13] = (Button)findViewById(R.id.a14);
        m_btnAlarms[14] = (Button)findViewById(R.id.a15);
        m_btnAlarms[15] = (Button)findViewById(R.id.a16);

        m_btnRelays[0] = (Button)findViewById(R.id.r1);
        m_btnRelays[1] = (Button)findViewById(R.id.r2);

        for (int i = 0; i < 16; i++) {
            // The tag carries the button's index so the shared listener code can recover it at
            // click time. The loop variable is shadowed inside onClick.
            m_btnAlarms[i].setTag(new Integer(i));
            // An alpha of 100 out of 255 leaves the background about 39% opaque.
            m_btnAlarms[i].getBackground().setAlpha(100);//0~255
            m_btnAlarms[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    short cmd;
                    Button btn = (Button)v;
                    int i = ((Integer)btn.getTag()).intValue();
                    // The flag and button image change whether or not m_CmdThread exists. The
                    // command is only sent when it does.
                    m_bAlarmflag[i] = !m_bAlarmflag[i];
                    if (m_bAlarmflag[i]) {
                        // "On" sets bit 0x100 above the index and "off" sends the bare index. For
                        // example, alarm 3 sends 0x103 when on and 0x003 when off. Indices here
                        // stay below 32, so they never reach that bit.
                        cmd = (short)(i | 0x100);
                        if (m_CmdThread != null) {
                            // The command is staged before the thread is started. Every click
                            // starts its own thread, so the write runs off the UI thread.
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm_down);
                    }
                    else {
                        cmd = (short)(i | 0x000);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm);
                    }
                }
            });
        }

        for (int i = 0; i < 2; i++) {
            m_btnRelays[i].setTag(new Integer(i));
            m_btnRelays[i].getBackground().setAlpha(100);//0~255
            m_btnRelays[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    short cmd;
                    Button btn = (Button)v;
                    int i = ((Integer)btn.getTag()).intValue();
                    // relay flags follow the alarm flags
                    i = i + (short) getMaxAlarm();
                    // Relay flags sit right after the alarm flags in the same 32-entry array, at
                    // getMaxAlarm() + 0 or + 1, so that sum must stay below 32. If getMaxAlarm()
                    // returned 16, relay 2 switched on would send 17 | 0x100 = 0x111.
                    m_bAlarmflag[i] = !m_bAlarmflag[i];
                    if (m_bAlarmflag[i]) {
                        cmd = (short)(i | 0x100);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm_down);
                    }
                    else {
                        cmd = (short)(i | 0x000);
                        if (m_CmdThread != null) {
                            m_CmdThread.CMD_Set_SendData((char) 16384, (char) cmd, null, 0);
                            Thread thr = new Thread() {
                                public void run () {
                                    m_CmdThread.CmdWriteThread();
                                }
                            };
                            thr.start();
                        }
                        btn.setBackgroundResource(R.drawable.newalarm);
                    }
                }
            });
        }
    }

    /**
     * Binds the 1, 4, 9 and 16 split buttons. Each handler resets the channel mask and rebuilds
     * the rows for its split.
     */
    void setupSplitButtons(){

        // 1ch
        m_btnSplit1 = (Button)findViewById(R.id.btnSplit1);

        m_btnSplit1.setFocusable(true);
        m_btnSplit1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The click is ignored when there is no command thread, when this split is already
                // shown, or while a touch delay is still running. setTouchDelay starts a new delay
                // only once the switch goes ahead.
                if (m_CmdThread == null) return;

                if(m_nDisp == 1){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                initZoom();

                // Every split switch closes the PTZ panel and resets the audio button and toggle.
                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                // Channel -1 is sent to the audio output on a separate thread, matching the audio
                // button reset above.
                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                m_nCh = 0;
                // Single view selects only channel 0. The other 35 mask entries are cleared before
                // ChangeChOptional receives the mask.
                _mask[0] = 1;
                for (int i = 1; i < 36; i++) {
                    _mask[i] = 0;
                }

                m_nDisp = 1;
                _BtnOption.setText("Low");
                selectedList = 1;

                camName.setText("Cam1");
                ChangeChOptional(_mask);

                // All four rows are emptied before anything is added. A view can have only one
                // parent, and addView on a view still attached to another row throws.
                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                if(m_glView != null){
                    m_layout1.addView(m_glView);
                    m_glView.setVisibility(View.VISIBLE);
                }

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.GONE);
                m_layout3.setVisibility(View.GONE);
                m_layout4.setVisibility(View.GONE);

                m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                // Single view takes its resolution from channel 0, because m_nCh was just reset to
                // 0.
                setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);

                // Rescaling is off in single view and on in every grid split.
                m_CmdThread.setRescale(false);
                initScreenRecycle();

            } //void OnClick()	    
        }); //- m_btnSplit1.setOnClickListener

        // 4ch
        m_btnSplit4 = (Button)findViewById(R.id.btnSplit4);
        m_btnSplit4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 4){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                // m_bChangeCam stays true while the grid is rebuilt and is cleared at the end of
                // the handler. Single view never sets it.
                m_bChangeCam = true;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                // Grid splits hide the GL view and show frames through m_Screen instead. Only
                // single view attaches the GL view.
                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                selectedList = 1;
                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1;
                m_nDisp = 4;
                camName.setText("Cam1~4");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.GONE);
                m_layout4.setVisibility(View.GONE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                // Screens go to layout1 when i % 4 is 0 or 1, and to layout2 otherwise. With only
                // 0..3 visible, the grid shows 0,1 over 2,3. Screens 32..35 are not attached in
                // this layout.
                for(int i = 0 ; i < 32 ; i++){
                    if(i == 0 || i == 1 ||
                            i == 4 || i == 5 ||
                            i == 8 || i == 9 ||
                            i == 12 || i == 13 ||
                            i == 16 || i == 17 ||
                            i == 20 || i == 21 ||
                            i == 24 || i == 25 ||
                            i == 28 || i == 29){
                        m_layout1.addView(m_Screen[i]);
                    }
                    else{
                        m_layout2.addView(m_Screen[i]);
                    }
                }

                // Visibility is set for all 36 screens, including 32..35, which were not attached
                // in this split.
                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 3){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }				
                }						

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()	    
        }); //- m_btnSplit4.setOnClickListener

        // 9ch
        m_btnSplit9 = (Button)findViewById(R.id.btnSplit9);
        m_btnSplit9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 9){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                m_bChangeCam = true;

                selectedList = 1;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1; _mask[4] = 1; _mask[5] = 1; _mask[6] = 1; _mask[7] = 1; _mask[8] = 1;
                m_nDisp = 9;
                camName.setText("Cam1~9");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.GONE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                // Rows follow i % 9: 0..2 go to layout1, 3..5 to layout2 and 6..8 to layout3. All
                // 36 screens are attached, and with 0..8 visible each row shows three.
                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 9 || i == 10 || i == 11 || i == 18 || i == 19 || i == 20 || i == 27 || i == 28 || i == 29){
                        m_layout1.addView(m_Screen[i]);
                    }
                    else if(i == 3 || i == 4 || i == 5 || i == 12 || i == 13 || i == 14 || i == 21 || i == 22 || i == 23 || i == 30 || i == 31 || i == 32){
                        m_layout2.addView(m_Screen[i]);
                    }
                    else if(i == 6 || i == 7 || i == 8 || i == 15 || i == 16 || i == 17 || i == 24 || i == 25 || i == 26 || i == 33 || i == 34 || i == 35){
                        m_layout3.addView(m_Screen[i]);
                    }
                }

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.GONE);

                for (int i = 0; i < 36; i++) {
                    if(i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }
                }

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()
        }); //- m_btnSplit9.setOnClickListener

        // 16ch
        m_btnSplit16 = (Button)findViewById(R.id.btnSplit16);
        m_btnSplit16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (m_CmdThread == null) return;

                if(m_nDisp == 16){
                    return;
                }

                if(isTouchDelay()){
                    return;
                }

                setTouchDelay();

                m_bChangeCam = true;

                selectedList = 1;

                initZoom();

                if(m_PtzView.getVisibility() == View.VISIBLE){
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;

                Thread thr = new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                };
                thr.start();

                if(m_glView != null){
                    m_glView.setVisibility(View.GONE);
                }

                for (int i = 0; i < 36; i++) {
                    _mask[i] = 0;
                }
                _mask[0] = 1; _mask[1] = 1; _mask[2] = 1; _mask[3] = 1; _mask[4] = 1; _mask[5] = 1; _mask[6] = 1; _mask[7] = 1; 
                _mask[8] = 1; _mask[9] = 1; _mask[10] = 1; _mask[11] = 1; _mask[12] = 1; _mask[13] = 1; _mask[14] = 1; _mask[15] = 1;
                m_nDisp = 16;
                camName.setText("Cam1~16");
                ChangeChOptional(_mask);

                m_layout1.setVisibility(View.VISIBLE);
                m_layout2.setVisibility(View.VISIBLE);
                m_layout3.setVisibility(View.VISIBLE);
                m_layout4.setVisibility(View.VISIBLE);

                m_layout1.removeAllViews();
                m_layout2.removeAllViews();
                m_layout3.removeAllViews();
                m_layout4.removeAllViews();

                // The row is (i % 16) / 4. For example, screen 21 gives 5 / 4 = 1, which is
                // layout2. Only screens 0..31 are attached; 32..35 stay out.
                for(int i = 0 ; i < 32 ; i++){
                    if ((i>=0 && i<=3) || (i>=16 && i<=19)) {
                        m_layout1.addView(m_Screen[i]);
                    }
                    else if ((i>=4 && i<=7) || (i>=20 && i<=23)) {
                        m_layout2.addView(m_Screen[i]);
                    }
                    else if ((i>=8 && i<=11) || (i>=24 && i<=27)) {
                        m_layout3.addView(m_Screen[i]);
                    }
                    else if ((i>=12 && i<=15) || (i>=28 && i<=31)) {
                        m_layout4.addView(m_Screen[i]);
                    }
                    // Every attached screen is made visible here, but the next loop hides 16..35,
                    // leaving 0..15 shown.
                    m_Screen[i].setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < 36; i++) {
                    if(i>=0 && i<=15){
                        m_Screen[i].setVisibility(View.VISIBLE);
                        m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else{
                        m_Screen[i].setVisibility(View.GONE);
                    }				
                }

                m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                m_btnSplit16.setBackgroundResource(R.drawable.split16downselector);

                m_CmdThread.setRescale(true);
                initScreenRecycle();
                m_bChangeCam = false;

            } //void OnClick()	    
        }); //- m_btnSplit16.setOnClickListener

    }

    LinearLayout m_layout1;
    LinearLayout m_layout2;
    LinearLayout m_layout3;
    LinearLayout m_layout4;

    Button m_btnAudio;
    public boolean m_ptzToggle = false;
    public boolean m_audioToggle = false;

    Button m_btnRelays[] = new Button[2];
    TextView camName;

    View m_PtzView = null;

    // 채널 선택 : 모두 0
    long[] _mask = new long[36];

    /**
     * This is the current split count: 1, 4, 9 or 16. Each split button returns early when the
     * count already matches. It starts at 4.
     */
    public int m_nDisp = 4;

    public MyGLSurfaceView m_glView;
    /**
     * The 4 and 16 splits attach screens 0..31 only; the 9 split attaches all 36.
     */
    public ImageView m_Screen[] = new ImageView[36];

    private int selectedList;
    private boolean m_bChangeCam;

    private netcmd m_CmdThread;

}
