package com.weltador.mviewer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

public class Live extends Activity implements Animation.AnimationListener
{
    TextView camName;
    TextView time;
    public MyGLSurfaceView m_glView;
    LinearLayout m_layout1, m_layout2, m_layout3, m_layout4;
    /**
     * True while the division button is rebuilding the layout.
     */
    private boolean m_bChangeCam;
    Button m_btnSplit1, m_btnSplit4, m_btnSplit9, m_btnSplit16;
    Button m_btnDivision, m_btnPtz, m_btnAudio, m_btnOSD;
    Button _BtnOption;
    Button m_OrientLock;
    Button m_vrListBtn;
    ToggleButton m_LandAudio;
    ToggleButton m_LandOSD;
    Button m_LandPTZ;
    boolean m_bLocktoggle = true;
    View m_PtzView = null;
    View m_LandScapeBtnView = null;
    View m_VrListView = null;
    /**
     * One entry per screen in m_Screen. The same array is sent to ChangeChOptional and
     * setDualStreamMode.
     */
    long[] _mask = new long[36];
    int m_nCh = 0;
    public boolean m_ptzToggle = false;
    public boolean m_audioToggle = false;
    public boolean m_osdToggle = true;
    /**
     * Number of tiles in the current split: 1, 4, 9 or 16. The landscape PTZ and audio buttons act
     * only when it is 1.
     */
    public int m_nDisp = 4;
    public ImageView[] m_Screen = new ImageView[36];
    private netcmd m_CmdThread;
    private int tempValue;
    public int[] m_nWidth;
    public int[] m_nHeight;
    private int selectedList;
    public boolean isSupportDual;

    void setDivisionButton()
    {
        m_btnDivision = (Button) findViewById(R.id.btndivision);
        m_btnDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the delay window are dropped. The delay is armed before the null
                // check, so even a tap that does nothing blocks the next one for the window.
                if (isTouchDelay() == true)
                    return;

                setTouchDelay();

                // Without a command thread there is nothing to send the new channel mask to, so
                // the layout is left unchanged.
                if (m_CmdThread == null)
                    return;

                initZoom();

                // Each tap moves to the next split in the cycle 16 -> 1 -> 4 -> 9 -> 16. If
                // m_nDisp holds any other value, no branch runs and only the screen recycling at
                // the end happens.
                if (m_nDisp == 16) {
                    // m_bChangeCam stays true for the whole switch and is cleared again after
                    // initScreenRecycle below.
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    if (isSupportDual)
                        _BtnOption.setVisibility(View.VISIBLE);
                    else
                        _BtnOption.setVisibility(View.GONE);

                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    // The audio-off request goes to a background thread so the network call does
                    // not run on the UI thread. Every layout change turns audio off, since the
                    // landscape audio button only turns it on in single view.
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    m_nDisp = 1;
                    m_nCh = 0;
                    // The mask is cleared in full before the new channels are set, so no channel
                    // from the previous split stays selected. Each entry is 1 for a requested
                    // channel and 0 otherwise.
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    _mask[0] = 1l;
                    camName.setText("Cam1");

                    // Single view always starts on the low stream. The label "Low" and
                    // selectedList 1 match item 1, "Low Quality", in the option dialog.
                    _BtnOption.setText("Low");
                    selectedList = 1;
                    ChangeChOptional(_mask);
                    m_layout1.removeAllViews();
                    m_layout2.removeAllViews();
                    m_layout3.removeAllViews();
                    m_layout4.removeAllViews();
                    // The GL view is moved into the first row only for single view. The split
                    // views hide it and show the image screens instead.
                    if (m_glView != null) {
                        m_layout1.addView(m_glView);
                        m_glView.setVisibility(View.VISIBLE);
                    }
                    m_layout1.setVisibility(View.VISIBLE);
                    m_layout2.setVisibility(View.GONE);
                    m_layout3.setVisibility(View.GONE);
                    m_layout4.setVisibility(View.GONE);

                    // Rescaling is off only for the single GL view and on for every split view.
                    m_CmdThread.setRescale(false);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    // This uses the size of channel 0, the channel just selected, so m_nWidth and
                    // m_nHeight must hold at least one entry.
                    setResNew(m_nWidth[0], m_nHeight[0]);

                    m_bChangeCam = false;
                } else if (m_nDisp == 1) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 4;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    _mask[0] = 1l;
                    _mask[1] = 1l;
                    _mask[2] = 1l;
                    _mask[3] = 1l;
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
                    // In quad view every screen is attached, two per row. Indices 0 and 1 go to
                    // the first row and 2 and 3 to the second, because the pattern takes pairs at
                    // steps of four. Only 0 to 3 are made visible below, so the other attached
                    // screens take no space.
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 4) || (i == 5) || (i == 8) || (i == 9) || (i == 12) || (i == 13) || (i == 16) || (i == 17) || (i == 20) || (i == 21) || (i == 24) || (i == 25) || (i == 28) || (i == 29))
                            m_layout1.addView(m_Screen[i]);
                        else
                            m_layout2.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 3)) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);

                    }

                    m_CmdThread.setRescale(true);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    _BtnOption.setVisibility(View.GONE);
                    m_bChangeCam = false;
                } else if (m_nDisp == 4) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_PtzView.setVisibility(View.GONE);

                        m_ptzToggle = false;
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();

                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 9;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    for (int i = 0; i <= 8; i++)
                        _mask[i] = 1l;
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
                    // Rows of three: 0-2, 3-5 and 6-8 each fill one layout. The other attached
                    // indices repeat that layout in blocks of nine.
                    for (int i = 0; i < 36; i++) {
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 9) || (i == 10) || (i == 11) || (i == 18) || (i == 19) || (i == 20) || (i == 27) || (i == 28) || (i == 29))
                            m_layout1.addView(m_Screen[i]);
                        else if ((i == 3) || (i == 4) || (i == 5) || (i == 12) || (i == 13) || (i == 14) || (i == 21) || (i == 22) || (i == 23) || (i == 30) || (i == 31) || (i == 32))
                            m_layout2.addView(m_Screen[i]);
                        else if ((i == 6) || (i == 7) || (i == 8) || (i == 15) || (i == 16) || (i == 17) || (i == 24) || (i == 25) || (i == 26) || (i == 33) || (i == 34) || (i == 35))
                            m_layout3.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        m_layout1.setVisibility(View.VISIBLE);
                        m_layout2.setVisibility(View.VISIBLE);
                        m_layout3.setVisibility(View.VISIBLE);
                        m_layout4.setVisibility(View.GONE);
                        if ((i == 0) || (i == 1) || (i == 2) || (i == 3) || (i == 4) || (i == 5) || (i == 6) || (i == 7) || (i == 8)) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);
                    }
                    m_Screen[16].setVisibility(View.GONE);
                    m_Screen[17].setVisibility(View.GONE);

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16selector);

                    _BtnOption.setVisibility(View.GONE);
                    m_CmdThread.setRescale(true);
                    m_bChangeCam = false;
                } else if (m_nDisp == 9) {
                    m_bChangeCam = true;
                    if (m_PtzView.getVisibility() == View.VISIBLE)
                    {
                        m_ptzToggle = false;
                        m_PtzView.setVisibility(View.GONE);
                        m_btnPtz.setBackgroundResource(R.drawable.preset);
                    }
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                    if (m_glView != null)
                        m_glView.setVisibility(View.GONE);

                    m_nDisp = 16;
                    for (int i = 0; i < 36; i++)
                        _mask[i] = 0l;
                    for (int i = 0; i <= 15; i++)
                        _mask[i] = 1l;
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
                    // Only indices 0 to 31 are attached here, so screens 32 to 35 stay out of
                    // every row after removeAllViews, and the loop below keeps them GONE. Each row
                    // takes four screens: 0-3, 4-7, 8-11 and 12-15.
                    for (int i = 0; i < 32; i++) {
                        if (((i >= 0) && (i <= 3)) || ((i >= 16) && (i <= 19)))
                            m_layout1.addView(m_Screen[i]);
                        else if (((i >= 4) && (i <= 7)) || ((i >= 20) && (i <= 23)))
                            m_layout2.addView(m_Screen[i]);
                        else if (((i >= 8) && (i <= 11)) || ((i >= 24) && (i <= 27)))
                            m_layout3.addView(m_Screen[i]);
                        else if (((i >= 12) && (i <= 15)) || ((i >= 28) && (i <= 31)))
                            m_layout4.addView(m_Screen[i]);
                    }
                    for (int i = 0; i < 36; i++) {
                        if (i < 16) {
                            m_Screen[i].setVisibility(View.VISIBLE);
                            m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        } else
                            m_Screen[i].setVisibility(View.GONE);
                    }

                    m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
                    m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
                    m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
                    m_btnSplit16.setBackgroundResource(R.drawable.split16downselector);

                    _BtnOption.setVisibility(View.GONE);
                    m_CmdThread.setRescale(true);
                }
                initScreenRecycle();
                m_bChangeCam = false;
            }
        });
    }

    private void DialogSelectOption() {
        String[] items = {"High Quality", "Low Quality"};

        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setTitle("Video Stream");

        // tempValue holds the pending choice. It is applied only on Ok and reset to selectedList
        // on Cancel. Index 0 selects the high stream and any other index the low one.
        popDialog.setSingleChoiceItems(items, selectedList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("SELECT", "WhichButton=" + which);
                tempValue = which;
            }
        })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("OK", "WhichButton=" + which + ", selectedList=" + selectedList);
                        if (tempValue == 0) {
                            setDualStreamMode(false, _mask);
                            _BtnOption.setText("High");
                        } else {
                            setDualStreamMode(true, _mask);
                            _BtnOption.setText("Low");
                        }
                        selectedList = tempValue;

                        initZoom();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("CANCEL", "WhichButton=" + which + ", selectedList=" + selectedList);
                        tempValue = selectedList;
                    }
                });
        popDialog.show();
    }

    void setOptionButton()
    {
        _BtnOption = (Button) findViewById(R.id.btnoption);
        // Drawable alpha runs from 0 to 255, so 70 leaves the button background about 27% opaque.
        _BtnOption.getBackground().setAlpha(70);
        _BtnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSupportDual == true) {
                    // The pending choice starts from the current one, so pressing Ok without a new
                    // pick keeps the same stream.
                    tempValue = selectedList;
                    DialogSelectOption();
                }
            }
        });
    }

    void setOrientLockButton() {
        m_OrientLock = (Button) findViewById(R.id.btnlock);
        m_OrientLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_bLocktoggle starts true, so the first tap unlocks the screen to follow the
                // sensor. Locking always returns to portrait.
                m_bLocktoggle = !m_bLocktoggle;
                if (m_bLocktoggle) {
                    m_OrientLock.setBackgroundResource(R.drawable.land_lock_down);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    m_OrientLock.setBackgroundResource(R.drawable.land_lock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
    }

    void setDvrListButton() {
        m_vrListBtn = (Button) findViewById(R.id.drlistbtn);
        m_vrListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_VrListView.getVisibility() == View.VISIBLE) {
                    m_vrListBtn.setBackgroundResource(R.drawable.vrlist);
                    m_VrListView.setVisibility(View.GONE);
                } else {
                    m_vrListBtn.setBackgroundResource(R.drawable.vrlist_down);
                    m_VrListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void setLandPtzButton()
    {
        m_LandPTZ = (Button) findViewById(R.id.btnlandptz);
        m_LandPTZ.getBackground().setAlpha(70);
        m_LandPTZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_nDisp != 1) {
                    return;
                }

                m_ptzToggle = !m_ptzToggle;
                if (m_ptzToggle) {
                    m_PtzView.setVisibility(View.VISIBLE);
                    _BtnOption.setVisibility(View.GONE);

                    m_btnPtz.setBackgroundResource(R.drawable.preset_down);
                    // Showing the PTZ panel hides the landscape button row. Hiding the panel
                    // leaves that row as it is.
                    m_LandScapeBtnView.setVisibility(View.GONE);
                } else {
                    m_ptzToggle = false;
                    m_PtzView.setVisibility(View.GONE);
                    m_btnPtz.setBackgroundResource(R.drawable.preset);
                }
                // After either branch, the option button's visibility is set from isSupportDual
                // alone.
                if (isSupportDual)
                    _BtnOption.setVisibility(View.VISIBLE);
                else
                    _BtnOption.setVisibility(View.GONE);
            }
        });
    }

    void setLandAudioButton() {
        m_LandAudio = (ToggleButton) findViewById(R.id.btnlandAudio);
        m_LandAudio.getBackground().setAlpha(70);
        m_LandAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside single view the toggle is forced back to unchecked and off, and no
                // command is sent.
                if (m_nDisp != 1) {
                    m_LandAudio.setChecked(false);
                    m_LandAudio.setTextColor(0xffffffff);
                    m_audioToggle = false;
                    return;
                }

                m_audioToggle = !m_audioToggle;

                if (m_audioToggle) {
                    if (m_nDisp == 1) {
                        m_LandAudio.setTextColor(0xff00ff00);
                        m_btnAudio.setBackgroundResource(R.drawable.dio_down);
                        // m_nCh counts from 0, while the audio channel is sent counting from 1.
                        // Camera 1 (m_nCh 0) is sent as 1.
                        int nCh = m_nCh;
                        m_CmdThread.Cmd_Set_AudioCh(nCh + 1);

                        new Thread() {
                            @Override
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(-2);
                            }
                        }.start();
                    }
                } else {
                    m_LandAudio.setTextColor(0xffffffff);
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        @Override
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
        });
    }

    void setLandOSDButton()
    {
        m_LandOSD = (ToggleButton) findViewById(R.id.btnliveosd);
        m_LandOSD.getBackground().setAlpha(70);
        m_LandOSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_osdToggle starts true, so the first tap hides the time and the camera name.
                m_osdToggle = !m_osdToggle;
                if (m_osdToggle) {
                    // Colours are ARGB: 0xff00ff00 is opaque green for on, and 0xffffffff is
                    // opaque white for off.
                    m_LandOSD.setTextColor(0xff00ff00);
                    m_btnOSD.setBackgroundResource(R.drawable.sd_down);
                    time.setVisibility(View.VISIBLE);
                    camName.setVisibility(View.VISIBLE);
                } else {
                    m_LandOSD.setTextColor(0xffffffff);
                    time.setVisibility(View.GONE);
                    camName.setVisibility(View.GONE);
                    m_btnOSD.setBackgroundResource(R.drawable.sd);
                }
            }
        });
    }

}
