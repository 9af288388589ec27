/*
 * Runs an Android screen that estimates how many days of recording fit on a disk and the data rate
 * in megabytes per second, from video type, video complexity, per-channel settings and disk size.
 * Six list rows show each input and the result, and a row tap is routed by the row's label text to
 * a dialog or to the channel screen. Each dialog updates a static selection and its row, then
 * calls EstimateResultCalculator. That method reads channel settings from the "CHANNEL" shared
 * preferences and passes the numbers to a shared EstimateData. Static fields keep the selections
 * across instances of the screen within one process.
 */
package com.weltador.mviewer2.Estimate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltador.mviewer2.R;
import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EstimateActivity extends Activity {
    /**
     * Created in showEstimateList; every row edit mutates an item it holds and then calls
     * notifyDataSetChanged so the list redraws.
     */
    EstimateItemAdapter m_EstimateAdapter;
    ListView m_EstimateList;
    static int m_nVideoTypeSelectIdx = 0; // 0:NTSC 1:PAL
    /**
     * Index into R.array.movement; showEstimateList maps 0, 1 and 2 to High, Medium and Low, and
     * the dialog only stores one of those three.
     */
    static int m_nMovementSelectIdx = 0;
    /**
     * Mirrors the stored "channel_num" preference each time EstimateResultCalculator runs; it is
     * not written back to preferences.
     */
    static int m_nChannel_number = 0;
    /**
     * Disk size in GB as text; every calculation parses it with Integer.parseInt, so it must stay
     * a plain decimal integer string.
     */
    static String m_strStorage = "1000";

    /**
     * Each row's label is kept in the ConnectInfo dvr name and its displayed value in the ip
     * field; the click handler dispatches on the label.
     */
    IconTextItem m_channel = null;        // setup channel
    IconTextItem m_videotype = null;        // video type
    IconTextItem m_movement = null;
    IconTextItem m_storage = null;
    IconTextItem m_result = null;
    IconTextItem m_notice = null;
    /**
     * Static, so per-channel values set by earlier calculations remain in it until overwritten by
     * the next loop over the stored channels.
     */
    static EstimateData m_estimate_data = new EstimateData();
    /**
     * Last raw value from getEstimate2, reused by the Recording Time tap for days and MB/s; it
     * keeps its old value when a calculation returns early.
     */
    static long m_dResult = 0;

    /**
     * Handle to the open single-choice dialog so its own item listener can dismiss it.
     */
    DialogInterface m_popupDlg = null;
    boolean m_bIsDialog_popup = false;    // duplication
    /**
     * While true, EstimateResultCalculator does nothing; the Channel Setting tap passes it to the
     * channel screen as "reset" and clears it.
     */
    static boolean m_bChannel_reset = false;            // not over one time.

    /**
     * A non-null builder marks its dialog as open; the selection listener sets it back to null
     * after a choice.
     */
    AlertDialog.Builder TypeBuilder = null;
    AlertDialog.Builder VideoBuilder = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For each entry returned by getRunningAppProcesses, this marks the entry's importance as
        // empty and calls restartPackage for this app's own package, so the call runs once per
        // listed process.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getPackageName();
        if (Build.VERSION.SDK_INT < 8) {
            // Below API level 8 the package is restarted once, without walking the process list.
            am.restartPackage(packageName);
        } else {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo pi = iterator.next();
                pi.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;

                am.restartPackage(packageName);
            }
        }

        RecycleUtils.checkUsedMemory("EstimateActivity.onDestroy()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the channel screen started from the Channel Setting row; on return,
        // whatever the result code, the estimate is recomputed from the channel values now in
        // preferences.
        switch (requestCode) {
            case 100:
                EstimateResultCalculator();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate_activity_layout);

        // Set on the shared estimate data before the first calculation further down in onCreate.
        m_estimate_data.setDualStreamEstimate(true);

        m_EstimateList = (ListView) findViewById(R.id.estimateList);
        m_EstimateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped row is identified by its label; the result row is labelled "Estimated
                // result value" until a calculation succeeds, and under that label no branch
                // matches, so a tap on it does nothing.
                IconTextItem listitem = (IconTextItem) parent.getAdapter().getItem(position);
                ConnectInfo connectInfo = listitem.getConnectInfo();
                final String deviceName = connectInfo.getDvrName();
                if (deviceName.equals("Channel Setting")) {
                    final Intent intent = new Intent(EstimateActivity.this, estimate_channel_activity.class);
                    // The current NTSC/PAL index and the reset flag go to the channel screen; the
                    // flag is cleared right after launching, so a reset is passed only once.
                    intent.putExtra("video_type", m_nVideoTypeSelectIdx);
                    intent.putExtra("reset", m_bChannel_reset);
                    startActivityForResult(intent, 100);
                    m_bChannel_reset = false;

                } else if (deviceName.equals("Video Type")) {

                    // A tap while the builder is still set does not open a second dialog; it only
                    // clears the builder, so the next tap can open one again.
                    if(TypeBuilder == null) {
                        TypeBuilder = new AlertDialog.Builder(m_EstimateList.getContext())
                                .setTitle("Video Type")
                                .setCancelable(false)
                                .setSingleChoiceItems(R.array.videoType, m_nVideoTypeSelectIdx, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        m_nVideoTypeSelectIdx = which;

                                        if (which == 0) //NTSC
                                        {
                                            ConnectInfo connectInfo = m_videotype.getConnectInfo();
                                            connectInfo.setIp("NTSC");
                                            m_videotype.setConnectInfo(connectInfo);
                                            m_EstimateAdapter.notifyDataSetChanged();
                                        } else if (which == 1) //PAL
                                        {
                                            ConnectInfo connectInfo = m_videotype.getConnectInfo();
                                            connectInfo.setIp("PAL");
                                            m_videotype.setConnectInfo(connectInfo);
                                            m_EstimateAdapter.notifyDataSetChanged();
                                        }
                                        // Dismiss first, then drop the builder, then recalculate
                                        // with the index already stored above.
                                        m_popupDlg.dismiss();
                                        TypeBuilder = null;

                                        EstimateResultCalculator();
                                    }
                                });

                        m_popupDlg = TypeBuilder.show();
                    }
                    else {
                        TypeBuilder = null;
                    }
                } else if(deviceName.equals("Video Complexity")) {
                    Log.d("estimate", "Movement click ");
                    if(VideoBuilder == null) {
                        VideoBuilder = new AlertDialog.Builder(m_EstimateList.getContext())
                                .setTitle("Video Complexity")
                                .setCancelable(false)
                                .setSingleChoiceItems(R.array.movement, m_nMovementSelectIdx, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:    //High
                                                ConnectInfo connectInfo = m_movement.getConnectInfo();
                                                connectInfo.setIp("High");
                                                m_movement.setConnectInfo(connectInfo);
                                                m_EstimateAdapter.notifyDataSetChanged();
                                                // The index is stored only inside a matching case,
                                                // so an item outside 0 to 2 would leave the previous
                                                // complexity in place.
                                                m_nMovementSelectIdx = which;
                                                break;
                                            case 1:    //Medium
                                                ConnectInfo connectInfo1 = m_movement.getConnectInfo();
                                                connectInfo1.setIp("Medium");
                                                m_movement.setConnectInfo(connectInfo1);
                                                m_EstimateAdapter.notifyDataSetChanged();
                                                m_nMovementSelectIdx = which;
                                                break;
                                            case 2:    //Low
                                                ConnectInfo connectInfo2 = m_movement.getConnectInfo();
                                                connectInfo2.setIp("Low");
                                                m_movement.setConnectInfo(connectInfo2);
                                                m_EstimateAdapter.notifyDataSetChanged();
                                                m_nMovementSelectIdx = which;
                                                break;
                                        }
                                        m_popupDlg.dismiss();
                                        VideoBuilder = null;

                                        EstimateResultCalculator();
                                    }
                                });

                        m_popupDlg = VideoBuilder.show();
                    }
                    else {
                        VideoBuilder = null;
                    }
                } else if (deviceName.equals("Disk Space")) {
                    // Guards against a second Disk Space or Notice dialog while one is open; both
                    // branches set the flag and their close paths clear it.
                    if (m_bIsDialog_popup == true)        // already a dialog popuped!!
                        return;

                    final Dialog dia = new Dialog(m_EstimateList.getContext());
                    dia.setContentView(R.layout.custom_dialog);
                    dia.setTitle("Disk Space");
                    dia.onWindowFocusChanged(true);
                    dia.setCancelable(false);

                    m_bIsDialog_popup = true;
                    final Button button = (Button) dia.findViewById(R.id.cbutton1);
                    Button button1 = (Button) dia.findViewById(R.id.cbutton2);
                    final EditText edit = (EditText) dia.findViewById(R.id.editText1);

                    // Six characters cap the entry at 999999, which stays within int range for the
                    // later Integer.parseInt.
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    edit.setText(m_strStorage);
                    edit.requestFocus();

                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                // Pressing Done stores the raw text without the number
                                // reformatting done by the OK button; text from any other editor
                                // action is ignored, but the dialog still closes.
                                m_strStorage = edit.getText().toString();
                            }
                            // An empty entry becomes "0", which the calculator reports as zero
                            // days and zero MB/s rather than failing to parse.
                            if (m_strStorage.isEmpty()) {
                                m_strStorage = "0";
                            }
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            dia.dismiss();
                            return false;
                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            m_strStorage = edit.getText().toString();
                            if (m_strStorage.isEmpty()) {
                                m_strStorage = "0";
                            }
                            // Round-trips through int to normalise the text, e.g. "0500" is parsed
                            // to 500 and stored as "500".
                            m_strStorage = String.format("%d", Integer.parseInt(m_strStorage));
                            Toast.makeText(getApplication(), m_strStorage + " GB", Toast.LENGTH_SHORT).show();
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            dia.dismiss();
                            m_bIsDialog_popup = false;
                        }
                    });
                    // Cancel keeps the old m_strStorage; the dismiss listener still rewrites the
                    // row with it and recalculates.
                    button1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            dia.dismiss();
                            m_bIsDialog_popup = false;
                        }
                    });
                    // Every way of closing the dialog (OK, Cancel, Done key) passes through this
                    // listener, so the Disk Space row refresh and the recalculation happen in one
                    // place.
                    dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            ConnectInfo connectInfo = m_storage.getConnectInfo();
                            connectInfo.setDvrName("Disk Space");
                            connectInfo.setIp(m_strStorage + " GB");
                            connectInfo.setCmdPort("");
                            connectInfo.setStreamPort("");
                            m_storage.setConnectInfo(connectInfo);
                            m_EstimateAdapter.notifyDataSetChanged();
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                            dia.dismiss();
                            m_bIsDialog_popup = false;

                            EstimateResultCalculator();
                        }
                    });
                    dia.show();
                } else if (deviceName.equals("Recording Time")) {
                    // Recalculates first so m_dResult reflects the current selections before the
                    // days and MB/s are taken from it.
                    EstimateResultCalculator();

                    // Re-parses m_strStorage here; if the calculation returned early, m_dResult
                    // still holds the previous value.
                    double dDay = m_estimate_data.get_days(m_dResult, Integer.parseInt(m_strStorage));
                    double dMByte = m_estimate_data.get_mbytes(m_dResult);

                    double dDay2 = Double.parseDouble(String.format(Locale.US, "%.02f", dDay));
                    double dMByte2 = Double.parseDouble(String.format(Locale.US, "%.02f", dMByte));

                    String s = dDay2 + "  Day(s)\n\n" + dMByte2 + "  Mbytes/second";

                    // When a channel reset is pending the calculator returned without updating
                    // anything, so this toast is the only feedback.
                    if (m_bChannel_reset)
                        Toast.makeText(EstimateActivity.this.getApplication(), "Setup channel 0", Toast.LENGTH_SHORT).show();
                } else if (deviceName.equals("Notice")) {
                    if (m_bIsDialog_popup == true)        // already a dialog popuped!!
                        return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_EstimateList.getContext());
                    builder.setTitle("Notice");
                    builder.setMessage("This program is to give users the general idea of recording days and Mbytes/second.\n" +
                            "Therefore, the result may vary according to the video source and its environment.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alert = builder.create();
                    // Set before showing so fast repeat taps hit the guard above; the dismiss
                    // listener clears it whether the dialog closes via OK or otherwise.
                    m_bIsDialog_popup = true;
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            m_bIsDialog_popup = false;
                        }
                    });
                    alert.show();
                }
            }
        });

        // Must run before EstimateResultCalculator, which dereferences m_channel, m_result and the
        // adapter and would throw if they were still null.
        showEstimateList();

        EstimateResultCalculator();

        RecycleUtils.checkUsedMemory("Estimate.onCreate()");
    }

    /**
     * Builds all six rows from the static selections, so a recreated screen shows the values
     * chosen earlier in the same process.
     */
    private void showEstimateList() {
        m_EstimateAdapter = new EstimateItemAdapter(this);
        // video type
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.setDvrName("Video Type");

        // Any index other than 0 shows PAL.
        if (m_nVideoTypeSelectIdx == 0)
            connectInfo.setIp("NTSC");
        else
            connectInfo.setIp("PAL");

        connectInfo.setCmdPort("");
        connectInfo.setStreamPort("");

        // setup channel
        ConnectInfo connectInfo1 = new ConnectInfo();
        connectInfo1.setDvrName("Channel Setting");
        connectInfo1.setIp("Total channel number : " + m_nChannel_number);
        connectInfo1.setCmdPort("");
        connectInfo1.setStreamPort("");

        //movement
        ConnectInfo connectInfo2 = new ConnectInfo();
        connectInfo2.setDvrName("Video Complexity");
        if (m_nMovementSelectIdx == 0)
            connectInfo2.setIp("High");
        else if (m_nMovementSelectIdx == 1)
            connectInfo2.setIp("Medium");
        else if (m_nMovementSelectIdx == 2)
            connectInfo2.setIp("Low");
        connectInfo2.setCmdPort("");
        connectInfo2.setStreamPort("");

        ConnectInfo connectInfo3 = new ConnectInfo();
        connectInfo3.setDvrName("Disk Space");
        connectInfo3.setIp(m_strStorage + " GB");
        connectInfo3.setCmdPort("");
        connectInfo3.setStreamPort("");

        ConnectInfo connectInfo4 = new ConnectInfo();
        connectInfo4.setDvrName("Estimated result value");
        connectInfo4.setIp("");
        connectInfo4.setCmdPort("");
        connectInfo4.setStreamPort("");

        ConnectInfo connectInfo5 = new ConnectInfo();
        connectInfo5.setDvrName("Notice");
        // A single space rather than empty text is stored in each field of this row.
        connectInfo5.setIp(" ");
        connectInfo5.setCmdPort(" ");
        connectInfo5.setStreamPort(" ");

        m_channel = new IconTextItem(connectInfo1, null);
        m_videotype = new IconTextItem(connectInfo, null);
        m_movement = new IconTextItem(connectInfo2, null);
        m_storage = new IconTextItem(connectInfo3, null);
        m_result = new IconTextItem(connectInfo4, null);
        m_notice = new IconTextItem(connectInfo5, null);

        // Display order is video type, complexity, channel, disk, result, notice, which differs
        // from the order the items were created in.
        m_EstimateAdapter.addItem(m_videotype);
        m_EstimateAdapter.addItem(m_movement);
        m_EstimateAdapter.addItem(m_channel);
        m_EstimateAdapter.addItem(m_storage);
        m_EstimateAdapter.addItem(m_result);
        m_EstimateAdapter.addItem(m_notice);

        m_EstimateList.setAdapter(m_EstimateAdapter);
    }

    /**
     * Reads the channel count and per-channel settings from preferences, refreshes the channel
     * row, then writes either zeros or the computed days and MB/s to the result row.
     */
    private void EstimateResultCalculator() {
        // m_nChannel_number, m_nVideoTypeSelectIdx, m_nMovementSelectIdx, m_strStorage

        if (m_bChannel_reset)        // m_nChannel_number == 0   이 하나가 불린후엔 보일필요가 없다.
            return;

        SharedPreferences pref = getSharedPreferences("CHANNEL", Activity.MODE_PRIVATE);
        // A missing preference counts as zero channels.
        int nChannelCount = pref.getInt("channel_num", 0);

        m_nChannel_number = nChannelCount;
        ConnectInfo connectInfo = m_channel.getConnectInfo();    // channel setting
        connectInfo.setDvrName("Channel Setting");
        connectInfo.setIp("Total channel number : " + m_nChannel_number);
        connectInfo.setCmdPort("");
        connectInfo.setStreamPort("");
        m_channel.setConnectInfo(connectInfo);
        m_EstimateAdapter.notifyDataSetChanged();

        // With no channels the result row is relabelled "Recording Time" with zero values, so
        // tapping it still reaches the Recording Time branch.
        if (nChannelCount == 0) {
            ConnectInfo connectInfo1 = m_result.getConnectInfo();    // Recording Time
            connectInfo1.setDvrName("Recording Time");
            connectInfo1.setIp("0.0  Day(s)         0.0  Mbytes/second");
            connectInfo1.setCmdPort("");
            connectInfo1.setStreamPort("");
            m_result.setConnectInfo(connectInfo1);
            m_EstimateAdapter.notifyDataSetChanged();

            return;
        }

        // Feeds each stored channel's index, size and quality into the shared estimate data; a
        // missing key defaults to 0. For example, with 4 channels the keys fps_index0 to
        // fps_index3 are read.
        for (int i = 0; i < nChannelCount; i++) {
            // fps_infos
            int fps_index = pref.getInt("fps_index" + i, 0);
            int fps_width = pref.getInt("fps_size" + i, 0);
            int fps_quality = pref.getInt("fps_quality" + i, 0);

            m_estimate_data.setEstimateChannel(i, fps_index, fps_width, fps_quality);
        }

        //  calculation
        int nStorage = Integer.parseInt(m_strStorage);

        // Zero disk space keeps the label "Estimated result value", so a result-row tap is ignored
        // until a nonzero size is set.
        if (nStorage == 0) {
            ConnectInfo connectInfo1 = m_result.getConnectInfo();
            connectInfo1.setDvrName("Estimated result value");
            connectInfo1.setIp("0.0  Day(s)         0.0  Mbytes/second");
            m_result.setConnectInfo(connectInfo1);
            m_EstimateAdapter.notifyDataSetChanged();
            return;
        }

        // Uses the channel count plus the static video type and complexity indexes; the stored raw
        // value is later reused by the Recording Time tap.
        m_dResult = m_estimate_data.getEstimate2(nChannelCount, m_nVideoTypeSelectIdx, m_nMovementSelectIdx);

        double dDay = m_estimate_data.get_days(m_dResult, nStorage);
        double dMByte = m_estimate_data.get_mbytes(m_dResult);

        // Rounds to two decimals by formatting and parsing back, e.g. 3.14159 becomes "3.14" and
        // then 3.14. Locale.US keeps a dot as the decimal mark, which Double.parseDouble requires.
        // A value like 2.5 later prints as "2.5" because Double's string form drops trailing
        // zeros.
        double dDay2 = Double.parseDouble(String.format(Locale.US, "%.02f", dDay));
        double dMByte2 = Double.parseDouble(String.format(Locale.US, "%.02f", dMByte));

        String str_dDay = "" + dDay2;
        String str_dMByte = "" + dMByte2;

        ConnectInfo connectInfo1 = m_result.getConnectInfo();    // Recording Time
        // The label changes to "Recording Time" here, which is what makes the result row respond
        // to taps.
        connectInfo1.setDvrName("Recording Time");
        connectInfo1.setIp(str_dDay.toString() + "  Day(s)         " + str_dMByte.toString() + "  Mbytes/second");
        m_result.setConnectInfo(connectInfo1);
        m_EstimateAdapter.notifyDataSetChanged();
    }

    /**
     * Zeroes the channel count in memory only, not in preferences, and shows zero results. The
     * flag set at the end blocks EstimateResultCalculator until a Channel Setting tap clears it.
     */
    private void reset_channel_setting() {
        m_nChannel_number = 0;
        ConnectInfo connectInfo = m_channel.getConnectInfo();
        connectInfo.setDvrName("Channel Setting");
        connectInfo.setIp("Total channel number : " + m_nChannel_number);
        m_channel.setConnectInfo(connectInfo);

        ConnectInfo rerult_info = m_result.getConnectInfo();
        rerult_info.setDvrName("Estimated result value");
        rerult_info.setIp("0.0  Day(s)         0.0  Mbytes/second");
        m_result.setConnectInfo(rerult_info);
        m_EstimateAdapter.notifyDataSetChanged();

        m_bChannel_reset = true;
    }
}
