package com.weltador.mviewer2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

// Search (playback) activity: split-screen layouts (16, 9, 4 and 1 views) for the playback screen.
public class Search extends Activity implements Animation.AnimationListener {

    LinearLayout        m_Layout1, m_Layout2, m_Layout3, m_Layout4;
    private int         m_nCurCam;
    Button              m_BtnSplit1, m_BtnSplit4, m_BtnSplit9, m_BtnSplit16;
    Button              m_SearchAudio;
    Button              _BtnOption;

    public int          m_nCurrentPlay = 3;

    ToggleButton        m_Land_audio;

    Button              m_Land_play;

    public TextView     m_SpeedText;
    /**
     * One entry per screen slot; a 1 marks a channel to request in the next search command. Each
     * layout sets the first N entries (16, 9, 4 or 1) to 1 and clears the rest.
     */
    long[]              _mask = new long[36];

    private netcmd      m_Cmd = null;
    TextView            camName;
    public MyGLSurfaceView  m_glView;
    /**
     * Starts at 4, so a first press of the four-view button returns early without sending any
     * search command.
     */
    public int          m_nDisp = 4;
    /**
     * Fixed pool of 36 tiles reused by every layout. Unused tiles stay attached with visibility
     * GONE rather than being recreated.
     */
    public ImageView[]  m_Screen = new ImageView[36];

    private boolean m_bChangeCam;
    public boolean         isSupportDual;

    private int         m_nselectedList;
    private boolean     m_bAudioToggle = false;

    private void split16()
    {
        camName.setText("Cam1~16");
        // 1282: close the current search streams
        m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
        // The close request above was built from the mask as the previous layout left it, so it
        // has to stay ahead of the mask reset below.
        new Thread()
        {
            @Override
            public void run()
            {
                m_Cmd.Cmd_Search_Thread();
            }
        }.start();
        initZoom();
        
		// Audio toggle state is cleared on every layout change, in step with the unchecked audio
		// toggle set by the caller.
		m_bAudioToggle = false;
		if(m_glView != null)
        	m_glView.setVisibility(View.GONE);
        // Every layout switch goes back to list 1; the dual-option handling in the callers also
        // sets it to 1.
        m_nselectedList = 1;
        for (int i = 0; i < 36; i++)
        {
            _mask[i] = 0;
        }
        _mask[0] = 1;
        _mask[1] = 1;
        _mask[2] = 1;
        _mask[3] = 1;
        _mask[4] = 1;
        _mask[5] = 1;
        _mask[6] = 1;
        _mask[7] = 1;
        _mask[8] = 1;
        _mask[9] = 1;
        _mask[10] = 1;
        _mask[11] = 1;
        _mask[12] = 1;
        _mask[13] = 1;
        _mask[14] = 1;
        _mask[15] = 1;

        // 1281: open search streams for the channels set in the mask
        m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
        new Thread()
        {
            @Override
            public void run()
            {
                m_Cmd.Cmd_Search_Thread();
            }
        }.start();

        // Reset together with the PLAY label and pause icon that the caller sets after each layout
        // switch.
        m_nCurrentPlay = 3;

        m_Layout1.setVisibility(View.VISIBLE);
        m_Layout2.setVisibility(View.VISIBLE);
        m_Layout3.setVisibility(View.VISIBLE);
        m_Layout4.setVisibility(View.VISIBLE);
        m_Layout1.removeAllViews();
        m_Layout2.removeAllViews();
        m_Layout3.removeAllViews();
        m_Layout4.removeAllViews();
        
        for (int i = 0; i < 36; i++)
        {
            // Row r of the 4x4 grid gets screens 4r to 4r+3, plus hidden screens 16+4r to 19+4r.
            // For example, screen 9 lands in m_Layout3. Screens 32 to 35 are not attached in this
            // layout.
            if ((i >= 0 && i <= 3) || (i >= 16 && i <= 19))
            {
                m_Layout1.addView(m_Screen[i]); // 상단 layout
            }
            else if ((i >= 4 && i <= 7) || (i >= 20 && i <= 23))
            {
                m_Layout2.addView(m_Screen[i]); // 두번째 layout
            }
            else if ((i >= 8 && i <= 11) || (i >= 24 && i <= 27))
            {
                m_Layout3.addView(m_Screen[i]); // 세번째 layout
            }
            else if ((i >= 12 && i <= 15) || (i >= 28 && i <= 31))
            {
                m_Layout4.addView(m_Screen[i]); // 네번째 layout
            }
        }
        for (int i = 0; i < 36; i++)
        {
            // Only the first 16 tiles show; the other 16 attached tiles and the four unattached
            // ones are hidden.
            if (i <= 15)
            {
                m_Screen[i].setVisibility(ImageView.VISIBLE);
                m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else 
                m_Screen[i].setVisibility(ImageView.GONE);
        }
        
        m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
        m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
        m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
        m_BtnSplit16.setBackgroundResource(R.drawable.split16downselector);
    }
    /**
     * Switches playback to the 4x4 layout. It returns early on a repeated tap, a missing command
     * object, or when 16 views are already shown.
     */
    void setLandBtnSplit16()
    {
        // Taps inside the touch delay window are dropped. The delay is armed before the null
        // check, so a tap with no command object still starts it.
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        // m_bChangeCam stays true for the length of the layout switch. Every path after this point
        // sets it back to false.
        m_bChangeCam = true;
        // Multi-view layouts turn rescaling on; the single view in setLandBtnSplit1 turns it off.
        m_Cmd.setRescale(true);
        initZoom();
        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }
        // Returning here still keeps the zoom, audio button and dual option resets done above.
        // Only the stream requests and layout rebuild are skipped.
        if(m_nDisp == 16){
            m_bChangeCam = false;
            return;
        }
        
        if(m_Cmd != null)
        {
            // The thread is started and not joined, so this call may run alongside the search
            // commands issued next.
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
            split16();

            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);
            
            // split16 does not set m_nDisp itself. The same-layout check above relies on this
            // assignment after the rebuild.
            m_nDisp = 16;
            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        }
        else {
            m_bChangeCam = false;
        }
    }
    /**
     * Switches playback to the 3x3 layout. The early-return rules are the same as for the 16-view
     * switch.
     */
    void setLandBtnSplit9()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        m_bChangeCam = true;
        m_Cmd.setRescale(true);
        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }
        if(m_nDisp == 9){
            m_bChangeCam = false;
            return;
        }
        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();

            m_bAudioToggle = false;

            camName.setText("Cam1~9");
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            
            m_nselectedList = 1;
            
            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
    
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;
            _mask[4] = 1;
            _mask[5] = 1;
            _mask[6] = 1;
            _mask[7] = 1;
            _mask[8] = 1;
    
            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            
            m_nCurrentPlay = 3;
    
            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);
            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.VISIBLE);
            m_Layout3.setVisibility(View.VISIBLE);
            m_Layout4.setVisibility(View.GONE);
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();
            for (int i = 0; i < 36; i++)
            {
                // Visible screens 0 to 8 fill rows of three (0-2, 3-5, 6-8). The other 27 slots
                // are spread over the same three rows and stay hidden, 12 screens per row, so all
                // 36 end up attached.
                if (i == 0 || i == 1 || i == 2 || i == 9 || i == 10 || i == 11 || i == 18
                        || i == 19 || i == 20 || i == 27 || i == 28 || i == 29)
                {
                    m_Layout1.addView(m_Screen[i]); // 상단 layout
                }
                else if (i == 3 || i == 4 || i == 5 || i == 12 || i == 13 || i == 14 || i == 21
                        || i == 22 || i == 23 || i == 30 || i == 31 || i == 32)
                {
                    m_Layout2.addView(m_Screen[i]); // 두번째 layout
                }
                else if (i == 6 || i == 7 || i == 8 || i == 15 || i == 16 || i == 17 || i == 24
                        || i == 25 || i == 26 || i == 33 || i == 34 || i == 35)
                {
                    m_Layout3.addView(m_Screen[i]); // 세번째 layout
                }
            }
            for (int i = 0; i < 36; i++)
            {
                m_Layout1.setVisibility(View.VISIBLE);
                m_Layout2.setVisibility(View.VISIBLE);
                m_Layout3.setVisibility(View.VISIBLE);
                m_Layout4.setVisibility(View.GONE);
                // Only the first nine tiles show, in line with the nine mask entries set above.
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5
                        || i == 6 || i == 7 || i == 8)
                {
                    m_Screen[i].setVisibility(ImageView.VISIBLE);
                    m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else
                {
                    m_Screen[i].setVisibility(ImageView.GONE);
                }
            }
            m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9downselector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
    
            m_nDisp = 9;
            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        }
        else {
            m_bChangeCam = false;
        }
    }
    
    /**
     * Switches playback to the 2x2 layout. The early-return rules are the same as for the 16-view
     * switch.
     */
    void setLandBtnSplit4()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        m_bChangeCam = true;
        m_Cmd.setRescale(true);

        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);
        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.GONE);
        }

        if(m_nDisp == 4){
            m_bChangeCam = false;
            return;
        }
        
        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            
            m_bAudioToggle = false;

            camName.setText("Cam1~4");
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            m_nselectedList = 1;

            if(m_glView != null)
                m_glView.setVisibility(View.GONE);
            
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;
          
            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
            m_nCurrentPlay = 3;

            m_SpeedText.setText("PLAY");
            
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);

            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.VISIBLE);
            m_Layout3.setVisibility(View.GONE);
            m_Layout4.setVisibility(View.GONE);
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();
            for (int i = 0; i < 36; i++)
            {
                // Indices with i % 4 of 0 or 1 go to the top row, the rest to the second row, 18
                // screens each. With only 0 to 3 visible, that gives 0 and 1 on top and 2 and 3
                // below.
                if (i == 0 || i == 1 || i == 4 || i == 5 || i == 8 || i == 9 || i == 12
                        || i == 13 || i == 16 || i == 17 || i == 20 || i == 21 || i == 24
                        || i == 25 || i == 28 || i == 29)
                {
                    m_Layout1.addView(m_Screen[i]); // 상단 layout
                }
                else
                {
                    m_Layout2.addView(m_Screen[i]); // 두번째 layout
                }
            }
    
            for (int i = 0; i < 36; i++)
            {
                // Only the first four tiles show, in line with the four mask entries set above.
                if (i == 0 || i == 1 || i == 2 || i == 3)
                {
                    m_Screen[i].setVisibility(ImageView.VISIBLE);
                    m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else
                {
                    m_Screen[i].setVisibility(ImageView.GONE);
                }
            }
    
            m_nDisp = 4;
    
            m_BtnSplit1.setBackgroundResource(R.drawable.split1selector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4downselector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);

            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        } else {
            m_bChangeCam = false;
        }

    }

    /**
     * Switches playback to one full view on the GL surface, starting at the first channel.
     */
    void setLandBtnSplit1()
    {
        if(isTouchDelay())
            return;
        setTouchDelay();
        if(m_Cmd == null)
            return;
        
        m_bChangeCam = true;
        m_Cmd.setRescale(false);
        initZoom();

        m_SearchAudio.setBackgroundResource(R.drawable.dio);

        m_Land_audio.setChecked(false);
        m_Land_audio.setTextColor(Color.WHITE);
        // Unlike the multi-view handlers, the same-layout check comes before the dual-stream
        // option is touched. So the option button is only reset to Low and shown when actually
        // switching to one view.
        if(m_nDisp == 1) {
            m_bChangeCam = false;
            return;
        }
        
        if(isSupportDual) {
            m_nselectedList = 1;
            _BtnOption.setText("Low");
            _BtnOption.setVisibility(View.VISIBLE);
        }

        if(m_Cmd != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            
            m_bAudioToggle = false;
            
            m_Layout1.removeAllViews();
            m_Layout2.removeAllViews();
            m_Layout3.removeAllViews();
            m_Layout4.removeAllViews();

            if (m_glView != null)
            {
                // In single view only the GL surface is placed in the top row. The m_Screen tiles
                // were removed above and are not added back here.
                m_Layout1.addView(m_glView);
                m_glView.setVisibility(View.VISIBLE);
            }
            
            camName.setText("Cam1");
            // Single view always starts on the first channel, in line with _mask[0] below and the
            // Cam1 label.
            m_nCurCam = 0;
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
    
            for (int i = 0; i < 36; i++)
            {
                _mask[i] = 0;
            }
    
            _mask[0] = 1;
    
            m_nCurrentPlay = 3;
            m_SpeedText.setText("PLAY");
            m_Land_play.setBackgroundResource(R.drawable.pause_down);
            changeSeekbarVisible(false);

            m_Cmd.CMD_Set_Search_Data((short) 1281, _mask, getSearchTime(), 0);
            new Thread()
            {
                @Override
                public void run()
                {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
    
            // Only the top row holds content in single view, so the other three rows are hidden.
            m_Layout1.setVisibility(View.VISIBLE);
            m_Layout2.setVisibility(View.GONE);
            m_Layout3.setVisibility(View.GONE);
            m_Layout4.setVisibility(View.GONE);
    
            m_nDisp = 1;
            m_BtnSplit1.setBackgroundResource(R.drawable.split1downselector);
            m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
            m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
            m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);

            ChangeChOptional(true);
            initScreenRecycle();
            m_bChangeCam = false;
        } else {
            m_bChangeCam = false;
        }

    }
}
