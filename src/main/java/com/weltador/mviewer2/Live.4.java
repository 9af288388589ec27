package com.weltador.mviewer2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.weltador.mviewer2.network.netcmd;

/**
 * Live view screen that steps through the cameras one at a time, four at a time or nine at a time.
 * It keeps the selected channels in _mask and sends that mask to ChangeChOptional. The methods
 * here handle max_cam values of 32, 16, 8 and 4.
 */
public class Live extends Activity implements Animation.AnimationListener {
    // Live Screen area
    public int max_cam = 32;
    /**
     * One entry per zero-based channel slot, set to 1 for a selected channel and 0 otherwise. The
     * array has 36 entries because four pages of nine cover slots 0 to 35, even though max_cam is
     * at most 32.
     */
    long[] _mask = new long[36];
    /**
     * Zero-based channel for single-camera stepping. Labels show it plus one, so channel 4 is
     * shown as "Cam5".
     */
    int m_nCh = 0;
    public boolean m_audioToggle = false;
    public int m_nDisp = 4;
    /**
     * Indexed the same way as _mask. The nine-camera paging makes slots up to 35 visible, so all
     * 36 views must be set before the paging methods run.
     */
    public ImageView[] m_Screen = new ImageView[36];

    // Live Info area
    TextView camName;
    Button m_btnAudio;

    private netcmd m_CmdThread;

    /**
     * Steps back one camera from _index, the current zero-based channel. For example, _index 5
     * selects channel 4, labels it "Cam5" and hides m_Screen[5]. At 0 or below it wraps to the
     * last channel of max_cam. Nothing happens while m_CmdThread is null, not even a label change.
     */
    private void prevNextFlip(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        int next = _index - 1;

        m_nCh = next;
        // This label is only correct for _index above 0. The wrap branches below overwrite it for
        // the four max_cam values they handle.
        camName.setText("Cam"+_index);

        if(_index > 0) {
            m_nCh = next;
            Log.e("debug", "prevNextFlip cam "+ m_nCh);

            m_Screen[_index].setVisibility(View.GONE);
            Log.e("ChangeChOptional", "1001");
            // Clears every slot first, so only one channel is ever requested.
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[next] = 1;
            ChangeChOptional(_mask);

            // Audio follows the new camera only when m_nDisp is 1. If the toggle is on in any
            // other display mode, no audio command is sent.
            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    // Runs on the calling thread before the thread below starts, so the channel is
                    // always set before -2 is sent.
                    m_CmdThread.Cmd_Set_AudioCh(_index);
                    // Network commands are sent from a separate thread rather than from the
                    // caller.
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
        else {
            // Wraps to the last channel. Only max_cam values of 32, 16, 8 and 4 change the mask,
            // label and views below. For any other value, only m_nCh changes.
            m_nCh = max_cam - 1;
            Log.e("debug", "prevNextFlip cam "+ m_nCh);
            if(max_cam == 32) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[31] = 1;
                camName.setText("Cam32");
                ChangeChOptional(_mask);

                // On wrap every view is hidden, not just the current one as in the forward step.
                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                // The wrap branches pass the one-based channel number directly
                                // instead of calling Cmd_Set_AudioCh and sending -2.
                                m_CmdThread.Cmd_Audio_OutChannel(32);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 16) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[15] = 1;
                camName.setText("Cam16");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(16);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 8) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[7] = 1;
                camName.setText("Cam8");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(8);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
            else if(max_cam == 4) {
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[3] = 1;
                camName.setText("Cam4");
                ChangeChOptional(_mask);

                for (int n=0; n<36; n++) {
                    m_Screen[n].setVisibility(View.GONE);
                }
                if(m_audioToggle) {
                    if(m_nDisp == 1) {
                        new Thread() {
                            public void run() {
                                m_CmdThread.Cmd_Audio_OutChannel(4);
                            }
                        }.start();
                    }
                }
                else {
                    m_btnAudio.setBackgroundResource(R.drawable.dio);
                    m_audioToggle = false;
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-1);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Steps forward one camera from _index, the current zero-based channel. For example, _index 3
     * selects channel 4 and labels it "Cam5". At max_cam - 1 or above it wraps to channel 0
     * ("Cam1"). Nothing happens while m_CmdThread is null.
     */
    private void flip(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        int next = _index + 1;
        Log.e("debug", "flip cam "+ next);
        // The label is _index + 2 because the next channel is _index + 1 and labels are one-based.
        camName.setText("Cam"+(_index+2));

        // With max_cam 32, _index 30 still advances to channel 31, and _index 31 wraps.
        if(_index < max_cam-1) {
            m_nCh = next;
            m_Screen[_index].setVisibility(View.GONE);

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[next] = 1;
            Log.e("ChangeChOptional", "1044");
            ChangeChOptional(_mask);

            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    // The audio channel is one-based, so it is _index + 2, the same number as the
                    // label.
                    m_CmdThread.Cmd_Set_AudioCh(_index+2);
                    new Thread() {
                        public void run() {
                            m_CmdThread.Cmd_Audio_OutChannel(-2);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
        else {
            camName.setText("Cam1");
            m_nCh = 0;
            // On wrap only channel 0 is requested, and every view is hidden.
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[0] = 1;
            Log.e("ChangeChOptional", "1049");
            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                m_Screen[n].setVisibility(View.GONE);
            }

            if(m_audioToggle) {
                if(m_nDisp == 1) {
                    new Thread() {
                        public void run() {
                            // The wrap sends channel 1 directly, in the same way as the wrap in
                            // prevNextFlip.
                            m_CmdThread.Cmd_Audio_OutChannel(1);
                        }
                    }.start();
                }
            }
            else {
                m_btnAudio.setBackgroundResource(R.drawable.dio);
                m_audioToggle = false;
                new Thread() {
                    public void run() {
                        m_CmdThread.Cmd_Audio_OutChannel(-1);
                    }
                }.start();
            }
        }
    }


    /**
     * Moves back one page of four, where the page is _index / 4. For example, _index 9 is on page
     * 2, so channels 4 to 7 ("Cam5~8") are shown. Page 0 wraps to the last group of four for
     * max_cam. Pages above 7 (_index 32 or more) change nothing.
     */
    private void prevFlip4(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        int nPage = _index / 4;

        // The wrap target depends on max_cam. 32 goes to channels 28 to 31, 16 to 12 to 15, and 8
        // to 4 to 7. Any value of 4 or less goes to 0 to 3.
        if(nPage == 0) {
            if(max_cam == 32) {
                camName.setText("Cam29~32");
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[28] = 1;
                _mask[29] = 1;
                _mask[30] = 1;
                _mask[31] = 1;

                ChangeChOptional(_mask);

                // Only the four chosen views are made visible. Any other view that is visible is
                // hidden, and views already hidden are left untouched.
                for (int n = 0; n<36; n++) {
                    if(n == 28 || n == 29 || n == 30 || n == 31) {
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                        m_Screen[n].setVisibility(View.VISIBLE);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam == 16) {
                camName.setText("Cam13~16");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[12] = 1;
                _mask[13] = 1;
                _mask[14] = 1;
                _mask[15] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 12 || n == 13 || n == 14 || n == 15) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam == 8) {
                camName.setText("Cam5~8");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[4] = 1;
                _mask[5] = 1;
                _mask[6] = 1;
                _mask[7] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 4 || n == 5 || n == 6 || n == 7) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else if(max_cam <= 4) {
                camName.setText("Cam1~4");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[0] = 1;
                _mask[1] = 1;
                _mask[2] = 1;
                _mask[3] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n == 0 || n == 1 || n == 2 || n == 3) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        if (m_Screen[n].getVisibility() == View.VISIBLE) {
                            m_Screen[n].setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        else if(nPage == 7) {
            camName.setText("Cam25~28");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[24] = 1;
            _mask[25] = 1;
            _mask[26] = 1;
            _mask[27] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 24 || n == 25 || n == 26 || n == 27) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 6) {
            camName.setText("Cam21~24");
            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[20] = 1;
            _mask[21] = 1;
            _mask[22] = 1;
            _mask[23] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 20 || n == 21 || n == 22 || n == 23) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }

        }
        else if(nPage == 5) {
            camName.setText("Cam17~20");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[16] = 1;
            _mask[17] = 1;
            _mask[18] = 1;
            _mask[19] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 16 || n == 17 || n == 18 || n == 19) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 4) {
            camName.setText("Cam13~16");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[12] = 1;
            _mask[13] = 1;
            _mask[14] = 1;
            _mask[15] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 12 || n == 13 || n == 14 || n == 15) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 3) {
            camName.setText("Cam9~12");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[8] = 1;
            _mask[9] = 1;
            _mask[10] = 1;
            _mask[11] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 8 || n == 9 || n == 10 || n == 11) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 2) {
            camName.setText("Cam5~8");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[4] = 1;
            _mask[5] = 1;
            _mask[6] = 1;
            _mask[7] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 4 || n == 5 || n == 6 || n == 7) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
        else if(nPage == 1) {
            camName.setText("Cam1~4");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[0] = 1;
            _mask[1] = 1;
            _mask[2] = 1;
            _mask[3] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n == 0 || n == 1 || n == 2 || n == 3) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    if (m_Screen[n].getVisibility() == View.VISIBLE) {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Moves back one page of nine, where the page is _index / 9. For example, _index 20 is on page
     * 2, so channels 9 to 17 ("Cam10~18") are shown. Page 0 wraps to the last page for max_cam.
     * Pages of 4 or more (_index 36 or more) change nothing.
     */
    private void prevFlip9(final int _index) {
        if(m_CmdThread == null) {
            return;
        }

        int nPage = _index / 9;

        // On the wrap page, the mask covers only channels below max_cam, but a full block of nine
        // views is shown. With 32 cameras, channels 27 to 31 are requested while views 27 to 35
        // are visible. With 16, channels 9 to 15 are requested while views 9 to 17 are visible.
        if(nPage == 0) {
            if(max_cam == 32) {
                camName.setText("Cam28~32");
                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[27] = 1;
                _mask[28] = 1;
                _mask[29] = 1;
                _mask[30] = 1;
                _mask[31] = 1;

                ChangeChOptional(_mask);

                // Unlike the four-camera paging, every view outside the block is set to GONE
                // whether or not it was visible.
                for (int n = 0; n<36; n++) {
                    if(n>=27 && n<=35) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            }
            else if(max_cam == 16) {
                camName.setText("Cam10~16");

                for (int n = 0; n<36; n++) {
                    _mask[n] = 0;
                }
                _mask[9] = 1;
                _mask[10] = 1;
                _mask[11] = 1;
                _mask[12] = 1;
                _mask[13] = 1;
                _mask[14] = 1;
                _mask[15] = 1;

                ChangeChOptional(_mask);

                for (int n = 0; n<36; n++) {
                    if(n>=9 && n<=17) {
                        m_Screen[n].setVisibility(View.VISIBLE);
                        m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    else {
                        m_Screen[n].setVisibility(View.GONE);
                    }
                }
            } else if(max_cam == 8) {
                return;
            } else if(max_cam == 4) {
                return;
            }
        }
        else if(nPage == 1) {
            camName.setText("Cam1~9");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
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

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=0 && n<=8) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
        else if(nPage == 2) {
            camName.setText("Cam10~18");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[9] = 1;
            _mask[10] = 1;
            _mask[11] = 1;
            _mask[12] = 1;
            _mask[13] = 1;
            _mask[14] = 1;
            _mask[15] = 1;
            _mask[16] = 1;
            _mask[17] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=9 && n<=17) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
        else if(nPage == 3) {
            camName.setText("Cam19~27");

            for (int n = 0; n<36; n++) {
                _mask[n] = 0;
            }
            _mask[18] = 1;
            _mask[19] = 1;
            _mask[20] = 1;
            _mask[21] = 1;
            _mask[22] = 1;
            _mask[23] = 1;
            _mask[24] = 1;
            _mask[25] = 1;
            _mask[26] = 1;

            ChangeChOptional(_mask);

            for (int n = 0; n<36; n++) {
                if(n>=18 && n<=26) {
                    m_Screen[n].setVisibility(View.VISIBLE);
                    m_Screen[n].setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    m_Screen[n].setVisibility(View.GONE);
                }
            }
        }
    }

}
