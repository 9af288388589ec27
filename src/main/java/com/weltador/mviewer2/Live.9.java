package com.weltador.mviewer2;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

/**
 * Live view screen holding the PTZ direction and zoom buttons, the preset buttons, stream mode
 * switching and the disconnect button. Its commands go through m_CmdThread.
 */
public class Live extends Activity implements Animation.AnimationListener {

    /**
     * Shown only in the single-channel layout and only when dual stream is supported.
     * ChangeChOptional hides it for the other layouts.
     */
    Button _BtnOption;
    // PTZ 좌표 이동 버튼 - 8개, 줌 인/아웃 - 2개, 프리셋지점 이동 - 3개
    /*
     * 0 1 2
     * 3 4 5
     * 6 7 8
     * */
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

    private boolean m_bDisconnectFlag = false;
    Button        m_btnDisconnect;


    /**
     * Mirrors the last I-frame-skip setting given to the stream. It is reset to false by
     * setStartFrameSkip.
     */
    boolean m_bFrameSkip = false;
    /**
     * Channel count of the current layout. ChangeChOptional handles 1, 4, 9 and 16, and the
     * screenshot on disconnect happens only when this is 1. It starts at 4.
     */
    public int            m_nDisp = 4;
    private netcmd        m_CmdThread;
    private int           m_nExit;
    /**
     * Static, so the value outlives any single Live instance.
     */
    private static boolean m_IsConnected = false;
    public  MyGLSurfaceView m_glView;
    public boolean isSupportDual;
    /**
     * Stream choice for the single-channel layout, where 1 turns dual stream on. The multi-channel
     * layouts overwrite it with 1.
     */
    private int selectedList;

    // Each PTZ button sends its move code on press and 1047 (stop) on release
    void setPTZButtons()
    {
        m_PtzButton_TL = (ImageButton)findViewById(R.id.imageButton_ptzTopLeft);
        // Only this button gets its resting image set in code. The others show whatever image the
        // layout gives them until they are first pressed.
        m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_up);
        // Drawable alpha runs from 0 to 255, so 70 is about 27% opaque and the live picture shows
        // through the button.
        m_PtzButton_TL.getBackground().setAlpha(70);
        m_PtzButton_TL.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_down);
                                // Move codes follow the grid order in the field comment, skipping
                                // the centre cell: TL 1025, T 1026, TR 1027, L 1028, R 1029, BL
                                // 1030, B 1031, BR 1032. Zoom in is 1033 and zoom out is 1040.
                                setPTZ(1025);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_TL.setImageResource(R.drawable.ptz_topleft_up);
                                // Release always sends the same stop code, whichever direction was
                                // pressed.
                                setPTZ(1047);
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the button's own
                        // handling still runs and the long-click listener below can fire while the
                        // finger stays down.
                        return false;
                    }
                }
        );
        m_PtzButton_TL.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press sends the same move code again while the button is held.
                        // The stop code 1047 still arrives only from ACTION_UP in the touch
                        // listener.
                        setPTZ(1025);
                        return false;
                    }
                }
        );

        m_PtzButton_T = (ImageButton)findViewById(R.id.imageButton_ptzTop);
        m_PtzButton_T.getBackground().setAlpha(70);
        m_PtzButton_T.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_T.setImageResource(R.drawable.ptz_top_down);
                                setPTZ(1026);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_T.setImageResource(R.drawable.ptz_top_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_T.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1026);
                        return false;
                    }
                }
        );

        m_PtzButton_TR = (ImageButton)findViewById(R.id.imageButton_ptzTopRight);
        m_PtzButton_TR.getBackground().setAlpha(70);
        m_PtzButton_TR.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_TR.setImageResource(R.drawable.ptz_toprigth_down);
                                setPTZ(1027);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_TR.setImageResource(R.drawable.ptz_topright_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_TR.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1027);
                        return false;
                    }
                }
        );

        m_PtzButton_L = (ImageButton)findViewById(R.id.imageButton_ptzLeft);
        m_PtzButton_L.getBackground().setAlpha(70);
        m_PtzButton_L.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_L.setImageResource(R.drawable.ptz_left_down);
                                setPTZ(1028);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_L.setImageResource(R.drawable.ptz_left_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_L.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1028);
                        return false;
                    }
                }
        );

        m_PtzButton_C = (ImageButton)findViewById(R.id.imageButton_ptzCenter);
        // The centre cell of the direction grid is fully transparent and has no listeners, so
        // touching it sends no PTZ code.
        m_PtzButton_C.getBackground().setAlpha(0);
        m_PtzButton_R = (ImageButton)findViewById(R.id.imageButton_ptzRight);
        m_PtzButton_R.getBackground().setAlpha(70);
        m_PtzButton_R.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_R.setImageResource(R.drawable.ptz_right_down);
                                setPTZ(1029);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_R.setImageResource(R.drawable.ptz_right_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_R.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1029);
                        return false;
                    }
                }
        );

        m_PtzButton_BL = (ImageButton)findViewById(R.id.imageButton_ptzBottomLeft);
        m_PtzButton_BL.getBackground().setAlpha(70);
        m_PtzButton_BL.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_BL.setImageResource(R.drawable.ptz_bottomleft_down);
                                setPTZ(1030);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_BL.setImageResource(R.drawable.ptz_bottomleft_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_BL.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1030);
                        return false;
                    }
                }
        );
        m_PtzButton_B = (ImageButton)findViewById(R.id.imageButton_ptzBottom);
        m_PtzButton_B.getBackground().setAlpha(70);
        m_PtzButton_B.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_B.setImageResource(R.drawable.ptz_bottom_down);
                                setPTZ(1031);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_B.setImageResource(R.drawable.ptz_bottom_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_B.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1031);
                        return false;
                    }
                }
        );

        m_PtzButton_BR = (ImageButton)findViewById(R.id.imageButton_ptzBottomRight);
        m_PtzButton_BR.getBackground().setAlpha(70);
        m_PtzButton_BR.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_BR.setImageResource(R.drawable.ptz_bottomright_down);
                                setPTZ(1032);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_BR.setImageResource(R.drawable.ptz_bottomright_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_BR.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1032);
                        return false;
                    }
                }
        );

        m_PtzButton_ZI = (ImageButton)findViewById(R.id.imageButton_ptzZoomIn);
        m_PtzButton_ZI.getBackground().setAlpha(70);
        m_PtzButton_ZI.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_ZI.setImageResource(R.drawable.zoomin_down);
                                setPTZ(1033);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_ZI.setImageResource(R.drawable.zoomin_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_ZI.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1033);
                        return false;
                    }
                }
        );
        m_PtzButton_ZC = (ImageButton)findViewById(R.id.imageButton_ptzCenterZoom);
        // The zoom row's middle cell is also transparent and has no listeners.
        m_PtzButton_ZC.getBackground().setAlpha(0);

        m_PtzButton_ZO = (ImageButton)findViewById(R.id.imageButton_ptzZoomOut);
        m_PtzButton_ZO.getBackground().setAlpha(70);
        m_PtzButton_ZO.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PtzButton_ZO.setImageResource(R.drawable.zoomout_down);
                                setPTZ(1040);
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PtzButton_ZO.setImageResource(R.drawable.zoomout_up);
                                setPTZ(1047);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PtzButton_ZO.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setPTZ(1040);
                        return false;
                    }
                }
        );
    }

    void setDisconnectButton() {
        m_btnDisconnect = (Button)findViewById(R.id.btnlivedisconnect);
        m_btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A screenshot is requested only in the single-channel layout. It is queued onto
                // the GL thread so the renderer is touched only from the thread that draws.
                if(m_glView!=null && (m_nDisp == 1)) {
                    m_glView.queueEvent(new Runnable() {
                        public void run() {

                            m_glView.getyRenderer().setScreenshot( true, true );
                            Log.d("MVIEWER","*************************************************");
                        }
                    });
                }
                // The disconnect flag and exit code are set before gogo() is called, so both are
                // already in place when it runs. m_IsConnected is cleared only after gogo()
                // returns.
                m_bDisconnectFlag = true;
                m_nExit = 1;

                Live.this.gogo();

                // m_IsConnected is static, so clearing it affects every Live instance, not just
                // this one.
                m_IsConnected = false;
            }
        });
    }

    /**
     * This resets only the local flag. Unlike setFrameSkip, it pushes nothing to the stream.
     */
    void setStartFrameSkip() {
        m_bFrameSkip = false;
    }

    void setFrameSkip( boolean bFrameSkip) {

        m_bFrameSkip = bFrameSkip;

        // m_bFrameSkip is stored even when no stream exists yet. Only a stream that already exists
        // receives the value here.
        if( m_CmdThread.getmNetstream() !=null ) {
            m_CmdThread.getmNetstream().setIFrameSkip( m_bFrameSkip );
        }
    }

    public boolean isFrameSkipMode()
    {
        return m_bFrameSkip;
    }

    void setDualStreamMode(boolean enabled, long[] iChannel)
    {
        // Without a command thread, nothing is sent and the dual-stream data is not stored either.
        if(m_CmdThread == null) {
            return;
        }

        // The dual-stream data is handed over on the calling thread before the worker starts, so
        // the worker always sees the new setting.
        m_CmdThread.CMD_Set_DualStream_Data( enabled, iChannel);

        (new Thread() {
            public void run()
            {
                m_CmdThread.setDualStreamMode();
                // Channels 0 to 15 are covered, which matches the largest layout of 16 channels
                // whatever m_nDisp is now.
                for(int i = 0; i < 16; i++)
                {
                    m_CmdThread.setSkipPFrame(i);
                }
            }
        }).start();
    }

    /**
     * Only the single-channel layout honours selectedList. The 4, 9 and 16 layouts force
     * selectedList to 1 (dual on) and hide the option button. Any other m_nDisp value changes
     * nothing.
     */
    void ChangeChOptional(long[] iChannel)
    {
        // 1ch
        if(m_nDisp == 1)
        {
            // selectedList 1 turns dual stream mode on; every other value turns it off.
            if (selectedList == 1) {
                setDualStreamMode(true, iChannel);
            } else {
                setDualStreamMode(false, iChannel);
            }

            // When dual is not supported, the option button keeps whatever visibility it already
            // had.
            if (isSupportDual) {

                _BtnOption.setVisibility(View.VISIBLE);
            }
        }
        // 4ch
        else if(m_nDisp == 4)
        {
            // sub로 고정
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);

        }
        // 9ch
        else if(m_nDisp == 9)
        {
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);

        }
        // 16ch
        else if(m_nDisp == 16)
        {
            selectedList = 1;
            setDualStreamMode(true, iChannel);
            _BtnOption.setVisibility(View.GONE);
        }
    }

    void setupPresetButtons()
    {
        m_PresetButton[0] = (ImageButton)findViewById(R.id.imageButton_goPreset1);
        m_PresetButton[1] = (ImageButton)findViewById(R.id.imageButton_goPreset2);
        m_PresetButton[2] = (ImageButton)findViewById(R.id.imageButton_goPreset3);

        for(int i = 0; i < 3; i++)
        {
            // Same alpha as the PTZ buttons, so the preset buttons are equally see-through.
            m_PresetButton[i].getBackground().setAlpha(70);
        }

        m_PresetButton[0].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[0].setImageResource(R.drawable.p1_down);
                                if(m_CmdThread != null){
                                    // Preset numbers are 1-based while the button array is
                                    // 0-based, so button 0 goes to preset 1. Without a command
                                    // thread, the press still swaps the image but sends nothing.
                                    GotoPreset(1);
                                }
                                break;
                            // Presets send nothing on release and have no long-click handler,
                            // unlike the PTZ buttons.
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[0].setImageResource(R.drawable.p1_up);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PresetButton[1].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[1].setImageResource(R.drawable.p2_down);
                                if(m_CmdThread != null){
                                    GotoPreset(2);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[1].setImageResource(R.drawable.p2_up);
                                break;
                        }
                        return false;
                    }
                }
        );
        m_PresetButton[2].setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                m_PresetButton[2].setImageResource(R.drawable.p3_down);
                                if(m_CmdThread != null){
                                    GotoPreset(3);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                m_PresetButton[2].setImageResource(R.drawable.p3_up);
                                break;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Returns -1 when there is no command thread or the model ID is not listed. 0 means the model
     * is listed with no alarm inputs. Some counts, such as 4, appear in more than one case group,
     * so a model's count is found by its ID rather than by group position.
     */
    int getMaxAlarm()
    {
        int maxAlarm = -1;

        if(m_CmdThread == null) {
            return maxAlarm;
        }
        // A model ID can map to different counts here and in getMaxRelay. For example, model 89
        // gives 0 alarms and 2 relays, and model 83 gives 1 alarm and 1 relay.
        switch(m_CmdThread.getmModelID())
        {
            case 35:
            case 36:
            case 37:
            case 38:
            case 42:
                maxAlarm = 4;
                break;
            case 41:
            case 43:
            case 44:
            case 71:
            case 72:
            case 73:
            case 83:
            case 93:
            case 94:
            case 136:
            case 137:
            case 140:
            case 215:
            case 216:
            case 224:
            case 225:
            case 226:
                maxAlarm = 1;
                break;
            case 78:
            case 79:
            case 80:
            case 89:
            case 90:
            case 91:
            case 115:
            case 116:
            case 117:
            case 120:
            case 121:
            case 126:
            case 127:
            case 128:
            case 129:
            case 141:
            case 142:
            case 143:
            case 144:
            case 200:
            case 201:
            case 218:
            case 219:
            case 220:
            case 221:
            case 230:
            case 231:
            case 232:
                maxAlarm = 0;
                break;
            case 58:
            case 59:
            case 60:
                maxAlarm = 2;
                break;
            case 46:
            case 49:
            case 52:
            case 55:
            case 61:
            case 65:
            case 66:
            case 74:
            case 77:
            case 84:
            case 85:
            case 86:
            case 107:
            case 108:
            case 122:
            case 123:
            case 124:
            case 125:
            case 134:
            case 135:
            case 138:
            case 139:
            case 205:
            case 206:
            case 210:
            case 227:
            case 228:
            case 229:
                maxAlarm = 4;
                break;
            case 39:
            case 47:
            case 50:
            case 53:
            case 56:
            case 62:
            case 67:
            case 75:
            case 81:
            case 87:
            case 95:
            case 106:
            case 119:
            case 131:
            case 133:
            case 222:
                maxAlarm = 8;
                break;
            case 40:
            case 48:
            case 51:
            case 54:
            case 57:
            case 63:
            case 64:
            case 68:
            case 76:
            case 82:
            case 88:
            case 96:
            case 97:
            case 118:
            case 130:
            case 132:
            case 211:
            case 212:
            case 213:
            case 214:
            case 223:
                maxAlarm = 16;
                break;
        }
        return maxAlarm;
    }

    /**
     * Returns -1 when there is no command thread or the model ID is not listed. Models 93 and 94
     * are listed with 0, which is distinct from -1. For example, model 35 gives 4 alarms but -1
     * relays because it has no entry in this table.
     */
    int getMaxRelay()
    {
        int maxRelay = -1;

        if(m_CmdThread == null) {
            return maxRelay;
        }
        switch(m_CmdThread.getmModelID())
        {
            case 78:
            case 79:
            case 80:
            case 83:
            case 84:
            case 85:
            case 107:
            case 108:
            case 200:
            case 201:
            case 215:
            case 216:
            case 218:
            case 219:
            case 220:
            case 221:
            case 224:
            case 225:
            case 226:
            case 230:
            case 231:
            case 232:
                maxRelay = 1;
                break;
            case 93:
            case 94:
                maxRelay = 0;
                break;
            case 115:
            case 116:
            case 117:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
                maxRelay = 1;
                break;
            case 74:
            case 75:
            case 76:
            case 77:
            case 81:
            case 82:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 95:
            case 96:
            case 97:
            case 106:
            case 118:
            case 119:
            case 130:
            case 131:
            case 132:
            case 133:
            case 205:
            case 206:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 222:
            case 223:
            case 227:
            case 228:
            case 229:
                maxRelay = 2;
                break;
        }
        return maxRelay;
    }

}
