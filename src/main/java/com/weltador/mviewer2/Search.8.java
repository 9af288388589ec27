package com.weltador.mviewer2;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.util.Calendar;

public class Search extends Activity implements
        Animation.AnimationListener {

    private int EXIT_DELAY;
    /**
     * Static, so the value is shared by every Search instance.
     */
    private static boolean m_bIsConnected;
    private View m_LandScapeBtnView;

    private netcmd m_Cmd = null;
    private boolean m_bPause = false;
    private int m_nExit = 0;
    Cursor m_ConnectInfoCursor;    // DB - 항목변수
    Context m_Context;
    private int m_nPauseDelay;
    public int m_nCurrSpeed = 1;
    public Handler m_HandlerSearch = null;

    public int m_nHour = -1;
    public int m_nMin = -1;
    public int m_nSec = -1;
    public int m_nCurrentPlay = 3;
    private int m_nPrevTime;

    public int m_nDisp = 4;
    public ImageView[] m_Screen = new ImageView[36];

    TextView m_TextView;
    TextView m_TextView2;
    private boolean m_bAudioToggle = false;

    public MyGLSurfaceView m_glView;

    public View m_speedTextView;

    LinearLayout m_Layout1, m_Layout2, m_Layout3, m_Layout4;
    Button m_btnSpeed;
    Button m_btnOrientLock;
    Button m_SearchLandBtnCapture;
    Button m_SearchLandBtnSplit16;
    Button m_SearchLandBtnSplit9;
    Button m_SearchLandBtnSplit4;
    Button m_SearchLandBtnSplit1;

    ToggleButton m_Land_OSD;
    ToggleButton m_Land_audio;
    Button m_Land_bend;
    Button m_Land_bframe;
    Button m_Land_bward;
    Button m_Land_fend;
    Button m_Land_ff;
    Button m_Land_frame;
    Button m_Land_play;
    Button m_Land_speed;
    Button[] m_playControl = new Button[7];

    public TextView m_SpeedText;
    LinearLayout m_MainLayout;
    LinearLayout m_Topmargins;
    LinearLayout m_Displaybottommargin;
    LinearLayout m_Bottom_1;
    LinearLayout m_LinearLayout2;
    LinearLayout m_Searchlandtop;
    LinearLayout m_timeLayout;
    private SeekBar m_timeSeekbar;
    private TextView m_timeView;
    public boolean m_bOsdToggle = true;

    private boolean m_bOrienFlag = false;
    private boolean m_bLand = false;
    View m_coverFlowView;
    private Calendar m_calendar;

    /**
     * Same length as m_Screen. It is passed with every search request.
     */
    long _mask[] = new long[36];

    /**
     * The thumbnail path is <external storage>/<app name>/<save>/<save>.jpeg.
     */
    private Bitmap getThumImage(String save) {
        String Path = Environment.getExternalStorageDirectory().toString()
                + "/";
        String ImageName = "";
        String Dicname = "";

        Path = Path + getAppTitleName() + "/" + save + "/";
        ImageName = save + ".jpeg";
        Dicname = save;
        Path = Path + ImageName;
        File file = new File(Path);
        // A missing file gives the list icon with the name written in white, using a text size of
        // one eighth of the icon height.
        if (file.exists() == false) {
            Bitmap platz_bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.list_icon);
            Bitmap bitmap = platz_bitmap;
            Bitmap alteredBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(alteredBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 파일명 기입
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeMiter(3);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(bitmap.getHeight() / 8);
            paint.setColor(Color.WHITE);
            canvas.drawText(Dicname, 3, (bitmap.getHeight() / 8) - 3, paint);
            return alteredBitmap;

        } else // 썸네일 사용
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, e.g. 640x480 becomes 160x120. The name then sits
            // on a black band as tall as one eighth of the height, which is 15 pixels for 120,
            // with the baseline at 12.
            options.inSampleSize = 4;
            Bitmap Bit = BitmapFactory.decodeFile(Path, options);
            // A file that exists but does not decode gives null, not the placeholder.
            if (Bit == null) {
                return null;
            }

            Bitmap alteredBitmap = Bitmap.createBitmap(Bit.getWidth(),
                    Bit.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(alteredBitmap);
            canvas.drawBitmap(Bit, 0, 0, null);
            // 파일명 기입
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeMiter(3);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, canvas.getWidth(), Bit.getHeight() / 8, paint);
            paint.setTextSize(Bit.getHeight() / 8);
            paint.setColor(Color.WHITE);
            canvas.drawText(Dicname, 3, (Bit.getHeight() / 8) - 3, paint);
            return alteredBitmap;
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The landscape flags change only when the landscape button view exists.
            if (m_LandScapeBtnView != null) {
                m_LandScapeBtnView.setVisibility(View.GONE);
                m_bOrienFlag = true;
                m_bLand = false;
            }
            if (m_nCurrentPlay != 2 || m_nCurrentPlay != 3 || m_nCurrentPlay != 4) {
                m_LinearLayout2.setVisibility(View.VISIBLE);
                m_Bottom_1.setVisibility(View.VISIBLE);
            }
            // The seekbar position is set again after the gravity change in both orientations.
            m_timeLayout.setVerticalGravity(Gravity.TOP);
            setSeekbarPosition(m_nHour, m_nMin, m_nSec);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // LinearLayout 버튼 컨트롤별로 VISIBLE 처리
            if (m_LandScapeBtnView != null) {
                // Speed 32 is labelled "EXTREME"; every other speed shows as "Speed x<n>".
                if (m_nCurrSpeed == 32)
                    m_Land_speed.setText("EXTREME");
                else
                    m_Land_speed.setText("Speed x" + m_nCurrSpeed);

                if (m_bOsdToggle) {
                    m_Land_OSD.setChecked(true);
                    m_Land_OSD.setTextColor(Color.GREEN);
                } else {
                    m_Land_OSD.setChecked(false);
                    m_Land_OSD.setTextColor(Color.WHITE);
                }

                if (m_bAudioToggle) {
                    m_Land_audio.setChecked(true);
                    m_Land_audio.setTextColor(Color.GREEN);
                } else {
                    m_Land_audio.setChecked(false);
                    m_Land_audio.setTextColor(Color.WHITE);
                }

                m_bOrienFlag = true;
                m_bLand = true;
            }
            if (m_nCurrentPlay != 2 || m_nCurrentPlay != 3 || m_nCurrentPlay != 4) {
                m_LandScapeBtnView.setVisibility(View.VISIBLE);
                m_LinearLayout2.setVisibility(View.GONE);
                m_Bottom_1.setVisibility(View.GONE);
            }
            if (m_SpeedText.getText() == "STOP")
                changeSeekbarVisible(true);

            m_timeLayout.setVerticalGravity(Gravity.BOTTOM);
            setSeekbarPosition(m_nHour, m_nMin, m_nSec);

        }
        // Message 21 is sent after every orientation change, the same one gogo sends.
        m_HandlerSearch.sendMessage(m_HandlerSearch.obtainMessage(
                21, -1));

    }

    /**
     * Stops and joins the worker for at most one second before clearing it. Because m_Cmd is
     * cleared first, a second call finds it null and shows no dialog. Codes 13 to 17 get their own
     * messages; any other code shows "Connect Fail".
     */
    public void ConnectionError(int nRet) {
        if (m_Cmd != null) {
            if (m_Cmd.isRunable()) {
                m_Cmd.Runable(false);
                m_Cmd.interrupt();
                try {
                    m_Cmd.join(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            m_Cmd = null;
            String strType = "Connect Fail";
            if (nRet == 13)
                strType = "ID ERROR";
            else if (nRet == 14)
                strType = "PASSWORD ERROR";
            else if (nRet == 15)
                strType = "NO USER";
            else if (nRet == 16)
                strType = "MAX CONNECTIONS";
            else if (nRet == 17)
                strType = "STREAM PORT ERROR";
            AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
            dlg.setTitle(getAppTitleName());
            dlg.setMessage(strType);
            dlg.setPositiveButton("OK", null);
            AlertDialog alert = dlg.show();
            // The message view exists only after show(), so it is centred here rather than on the
            // builder.
            TextView msgText = (TextView) alert
                    .findViewById(android.R.id.message);
            msgText.setGravity(Gravity.CENTER);
        }
    }

    void gogo() {
        m_HandlerSearch.sendMessage(m_HandlerSearch.obtainMessage(
                21, -1));
    }

    /**
     * Restores the PLAY state on both control sets, recycles the screens and disables seeking.
     */
    void ChannelChangeOption() {
        /* PLAY 초기화 */
        m_SpeedText.setText("PLAY");
        /* Landscape controller PLAY 초기화 */
        m_Land_play.setBackgroundResource(R.drawable.pause);
        /* PLAY 버튼 PAUSE 초기화 */
        m_playControl[3].setBackgroundResource(R.drawable.pause_down);

        initScreenRecycle();

        changeSeekbarVisible(false);
    }

    /**
     * Splits a second-of-day count into calendar fields, e.g. 3725 gives hour 3725/3600 = 1,
     * minute 62 - 60 = 2, second 5. m_Cmd must be non-null here because its model ID is read
     * unconditionally.
     */
    void setTimeView(int nSec) {
        m_calendar.set(Calendar.HOUR_OF_DAY, nSec / 3600);
        m_calendar.set(Calendar.MINUTE, nSec / 60 - (nSec / 3600 * 60));
        m_calendar.set(Calendar.SECOND, nSec % 60);
        if ((m_Cmd.getmModelID() == 200) || (m_Cmd.getmModelID() == 201) ||
                (m_Cmd.getmModelID() == 205) || (m_Cmd.getmModelID() == 206) ||
                (m_Cmd.getmModelID() == 227) || (m_Cmd.getmModelID() == 228) ||
                (m_Cmd.getmModelID() == 229) || (m_Cmd.getmModelID() == 230) ||
                (m_Cmd.getmModelID() == 231) || (m_Cmd.getmModelID() == 232)) {
            // For the listed model IDs, updates are filtered by the direction of time. When
            // m_nCurrentPlay is 2 or less, only an earlier time (or the first one) is shown. When
            // it is 7, every time is shown. Otherwise only a later time, or a jump back of more
            // than 10 seconds, is shown. For example, with a previous time of 100, 95 is skipped
            // and 85 is shown.
            if (m_nCurrentPlay <= 2) {
                // m_nPrevTime of 0 doubles as "no time shown yet", so a real time of 00:00:00
                // never blocks the next update.
                if ((m_nPrevTime == 0) || (m_nPrevTime > nSec)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(nSec);
                    m_nPrevTime = nSec;
                }
            } else {
                if (m_nCurrentPlay == 7) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(nSec);

                    m_nPrevTime = nSec;
                } else {
                    if ((m_nPrevTime == 0) || (m_nPrevTime < nSec) || ((m_nPrevTime - nSec) > 10)) {
                        String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                        this.m_timeView.setText(nowTime);
                        setSeekbarPosition(nSec);

                        m_nPrevTime = nSec;
                    }
                }
            }
        } else {
            // Other models show every time, and m_nPrevTime is left untouched.
            String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
            this.m_timeView.setText(nowTime);
            setSeekbarPosition(nSec);
        }
    }

    void setTimeView(int hour, int min, int sec) {
        m_calendar.set(Calendar.HOUR_OF_DAY, hour);
        m_calendar.set(Calendar.MINUTE, min);
        m_calendar.set(Calendar.SECOND, sec);
        if ((m_Cmd.getmModelID() == 200) || (m_Cmd.getmModelID() == 201) ||
                (m_Cmd.getmModelID() == 205) || (m_Cmd.getmModelID() == 206) ||
                (m_Cmd.getmModelID() == 227) || (m_Cmd.getmModelID() == 228) ||
                (m_Cmd.getmModelID() == 229) || (m_Cmd.getmModelID() == 230) ||
                (m_Cmd.getmModelID() == 231) || (m_Cmd.getmModelID() == 232)) {
            // Same filter as the single-argument overload, applied to the summed seconds, e.g.
            // 1:02:05 gives 3600 + 120 + 5 = 3725.
            int nSec = (hour * 3600) + (min * 60) + sec;
            if (m_nCurrentPlay <= 2) {
                if ((m_nPrevTime == 0) || (m_nPrevTime > nSec)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                }
            } else {
                if (m_nCurrentPlay == 7) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                } else if ((m_nPrevTime == 0)
                        || (m_nPrevTime < nSec)
                        || ((m_nPrevTime - nSec) > 10)) {
                    String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
                    this.m_timeView.setText(nowTime);
                    setSeekbarPosition(hour, min, sec);
                    m_nPrevTime = nSec;
                }
            }

        } else {
            String nowTime = DateFormat.format("aa hh:mm:ss", m_calendar.getTime()).toString();
            this.m_timeView.setText(nowTime);
            setSeekbarPosition(hour, min, sec);
        }
    }

    public void setSeekbarPosition(int nSec) {
        m_timeSeekbar.setProgress(nSec);
    }

    /**
     * Progress is seconds since midnight, from 0 to 86399 at 23:59:59.
     */
    public void setSeekbarPosition(int hour, int min, int sec) {
        m_timeSeekbar.setProgress((hour * 60 * 60) + (min * 60) + sec);
    }

    public void changeSeekbarVisible(boolean bEnable) {
        m_timeSeekbar.setEnabled(bEnable);
    }

    /**
     * Fires only at 23:59:59. It switches the controls to STOP, sets play state 7 and sends the
     * same request as onStopPlayback, then returns true.
     */
    public boolean checkLastTime() {
        if (m_calendar.getTime().getHours() >= 23) {
            if (m_calendar.getTime().getMinutes() == 59) {
                if (m_calendar.getTime().getSeconds() >= 59) {
                    m_playControl[3].setBackgroundResource(R.drawable.play_down);
                    m_Land_play.setBackgroundResource(R.drawable.play_down);
                    m_SpeedText.setText("STOP");
                    Log.e("debug", "checkLastTime");
                    m_nCurrentPlay = 7;
                    if (m_Cmd != null) {
                        m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
                        new Thread() {
                            public void run() {
                                m_Cmd.Cmd_Search_Thread();
                            }
                        }.start();
                    }

                    // The seekbar is re-enabled only while the landscape controls are on screen.
                    if (m_LandScapeBtnView.getVisibility() == View.VISIBLE) {
                        changeSeekbarVisible(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Audio-off and the search request run on separate threads with no ordering between them.
     * m_nCurrentPlay changes only when a connection object exists.
     */
    public void onStopPlayback(int nPlay) {
        if (m_Cmd != null) {
            m_nCurrentPlay = nPlay;

            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Audio_OutChannel(-1);
                }
            }.start();
            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();
        }
    }

    /**
     * The touch delay starts before the checks, so a call rejected for permission, SD card or
     * connection still blocks the next touch for the delay.
     */
    public void checkdialog() {
        if (isTouchDelay())
            return;
        setTouchDelay();
        if (!checkPermission())
            return;
        if (!checkSDCard())
            return;
        if (m_Cmd == null)
            return;

        new CustomDialog(this).show();

    }

    public boolean isConnected() {
        return m_bIsConnected;
    }

    public int nowDisp() {
        return m_nDisp;
    }

    private int m_nTimeout;
    private int m_nCount;
    private boolean m_bDoubleCheck;
    private boolean m_bUseTimeout;

    public void resetCounter() {
        m_nCount = m_nTimeout;
        m_bDoubleCheck = false;
    }

    /**
     * Counts once per call, and only while the speed text is not one of the stopped or stepping
     * states. Once m_nCount drops below 0 it is reloaded with 6, and from then on every call also
     * decrements it, even in a stopped state. For example, from 0 while playing, the call leaves
     * 5, and three more playing calls (two steps each) reach -1 and return true. resetCounter
     * clears both the count and the second phase.
     */
    public boolean checkCountTime() {

        if (m_bUseTimeout) {
            if ((m_SpeedText.getText() != "STOP") && (m_SpeedText.getText() != "FIRST FRAME") && (m_SpeedText.getText() != "LAST FRAME")
                    && (m_SpeedText.getText() != "BACKWARD") && (m_SpeedText.getText() != "FORWARD")) {

                m_nCount--;
                if (m_nCount < 0) {
                    m_nCount = 6;
                    m_bDoubleCheck = true;
                }
            }

            // This second phase runs even when the first branch is skipped, so after the first
            // expiry a stopped state still counts down to the true result.
            if (m_bDoubleCheck) {
                m_nCount--;
                if (m_nCount < 0)
                    return true;
            }
        }

        return false;
    }

    public boolean checkSDCard() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED) == false) {
            String strToastMsg = status;

            strToastMsg += "SD Card is " + status + "\n";
            strToastMsg += "Can't make a snapshot because SD card is not found.";

            Toast.makeText(m_Context, strToastMsg, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Never requests the permission. Both branches only show the same settings hint and return
     * false.
     */
    private boolean checkPermission() {

        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
                dlg.setTitle(getAppTitleName());
                dlg.setMessage("This application does not have permission to write storage. \n" +
                        "Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
                        "Storage permission set to ON");
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return false;
            } else {
                AlertDialog.Builder dlg = new AlertDialog.Builder(m_Context);
                dlg.setTitle(getAppTitleName());
                dlg.setMessage("This application does not have permission to write storage. \n" +
                        "Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
                        "Storage permission set to ON");
                dlg.setPositiveButton("OK", null);
                dlg.show();
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Recycles all 36 screen slots and every held view, so none of them may be used afterwards.
     */
    public void recycleScreen() {
        for (int i = 0; i < 36; i++)
            RecycleUtils.recursiveRecycle(m_Screen[i]);
        RecycleUtils.recursiveRecycle(m_glView);
        RecycleUtils.recursiveRecycle(m_speedTextView);
        RecycleUtils.recursiveRecycle(m_LandScapeBtnView);
        RecycleUtils.recursiveRecycle(m_coverFlowView);
        RecycleUtils.recursiveRecycle(m_MainLayout);
        RecycleUtils.recursiveRecycle(m_LinearLayout2);
        RecycleUtils.recursiveRecycle(m_Bottom_1);
        RecycleUtils.recursiveRecycle(m_Searchlandtop);
        RecycleUtils.recursiveRecycle(m_Topmargins);
        RecycleUtils.recursiveRecycle(m_Displaybottommargin);

        RecycleUtils.recursiveRecycle(m_Layout1);
        RecycleUtils.recursiveRecycle(m_Layout2);
        RecycleUtils.recursiveRecycle(m_Layout3);
        RecycleUtils.recursiveRecycle(m_Layout4);
        RecycleUtils.recursiveRecycle(m_btnSpeed);
        RecycleUtils.recursiveRecycle(m_btnOrientLock);
        RecycleUtils.recursiveRecycle(m_SearchLandBtnCapture);
        RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit16);
        RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit9);
        RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit4);
        RecycleUtils.recursiveRecycle(m_SearchLandBtnSplit1);

        RecycleUtils.recursiveRecycle(m_Land_bend);
        RecycleUtils.recursiveRecycle(m_Land_bframe);
        RecycleUtils.recursiveRecycle(m_Land_bward);
        RecycleUtils.recursiveRecycle(m_Land_play);
        RecycleUtils.recursiveRecycle(m_Land_ff);
        RecycleUtils.recursiveRecycle(m_Land_frame);
        RecycleUtils.recursiveRecycle(m_Land_fend);
        RecycleUtils.recursiveRecycle(m_Land_OSD);
        RecycleUtils.recursiveRecycle(m_Land_audio);
        RecycleUtils.recursiveRecycle(m_Land_speed);

        RecycleUtils.recursiveRecycle(m_TextView);
        RecycleUtils.recursiveRecycle(m_TextView2);
        RecycleUtils.recursiveRecycle(m_timeView);
        RecycleUtils.recursiveRecycle(m_timeSeekbar);
    }

    public boolean getPauseStatus() {
        return m_bPause;
    }

    protected void onPause() {
        super.onPause();
        Log.d("STATUS", "onPause");
        // m_nExit of 0 means the pause is not part of an exit, so the task is moved to the back.
        // onResume sets it back to 0.
        if (m_nExit == 0) {
            if (moveTaskToBack(true))
                Log.d("STATUS", "onPause OK");
            else
                Log.d("STATUS", "onPause fail");
        }
        m_nExit = 2;
        m_bPause = true;

    }

    protected void onResume() {
        // Called before super.onResume, as in the original comment on this line.
        stopManagingCursor(m_ConnectInfoCursor); // DB - 작업 종료시 필요 함수
        super.onResume();
        m_bPause = false;
        m_nExit = 0;
        m_nPauseDelay = EXIT_DELAY;
        Log.d("STATUS", "onResume");


    }

    protected void onStop() {

        super.onStop();
        Log.d("STATUS", "onStop");


    }

    public String getAppTitleName() {
        return getString(R.string.app_name);
    }

    /**
     * Two requests are sent in order, each started on its own thread: first the 1282 request with
     * the current search time, then after a 500 ms pause the 1287 request with the first search
     * time. The pause blocks the calling thread.
     */
    void setLandFirstFrameBtnClick() {
        if (m_Cmd != null) {
            m_SpeedText.setText("FIRST FRAME");

            m_nCurrentPlay = 0;

            m_Cmd.CMD_Set_Search_Data((short) 1282, _mask, getSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This replaces the search data set above, so it must stay after the pause.
            m_Cmd.CMD_Set_Search_Data((short) 1287, _mask, getFirstSearchTime(), 0);
            new Thread() {
                public void run() {
                    m_Cmd.Cmd_Search_Thread();
                }
            }.start();

            /* Landscape controller Pause 초기화 */
            m_Land_play.setBackgroundResource(R.drawable.play_down);
            /* Pause 버튼 초기화 */
            m_playControl[3].setBackgroundResource(R.drawable.play_down);

            changeSeekbarVisible(true);
        }
    }

}
