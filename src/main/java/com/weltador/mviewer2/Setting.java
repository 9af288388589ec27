/*
 * Settings screen that loads the setup row and the delay row from their database adapters, lets
 * Parcelable intent extras replace them, and builds a list of labelled items in showSettingList. A
 * click on an item is matched on its label string and then opens another screen, cycles the screen
 * orientation value stored in setup row 0, or opens the export or import dialog. Export copies the
 * app database file into the public Downloads folder as a .mbf file, and import copies a chosen
 * .mbf file back over the database path. Both dialogs first need storage write permission from
 * checkPermission.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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

import com.weltador.mviewer2.Estimate.EstimateActivity;
import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextListAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.DelayVO;
import com.weltador.mviewer2.vo.SetupVO;
import com.gartatro.android.FileList;
import com.gartatro.android.FileListAdater;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Setting extends Activity {
	
	/**
	 * The item fields below are rebuilt on every showSettingList call, so they only hold the items
	 * of the list being shown.
	 */
	ListView m_SettingList;
	IconTextItem m_It = null;
	IconTextItem m_HelpIt = null;
	IconTextItem m_InfoIt = null;
	IconTextItem m_LandIt = null;
	IconTextItem m_UpdateIt = null;
	IconTextItem m_DelayIt = null;
	IconTextItem m_Estimate = null;
	IconTextItem m_SetupExpot = null;
	IconTextItem m_SetupImport = null;
	
	/**
	 * Created in setDB and closed there in its finally block; the click handler later calls
	 * updateRow on it for orientation changes and closes it again before leaving for some screens.
	 */
	private SetupDBAdapter m_SetupDBAdapter;
	/**
	 * Current setup values, from database row 0 or from the "setupvo" extra; showSettingList reads
	 * the password-show flag and orientation code from it, so it must be set before that method
	 * runs.
	 */
	SetupVO m_Vo;
	Cursor m_Cursor;
	
	/**
	 * Used here only for getDBPath, which is the source of an export copy and the target of an
	 * import copy.
	 */
	mViewerDBAdapter m_DbAdapter = new mViewerDBAdapter(this);
	/**
	 * Keeps the last name entered, so the export dialog reopens with it; ".mbf" is appended only
	 * when the path is built.
	 */
	String m_exportDBFileName = "Export";

	private DelayDBAdapter m_DelayDBAdapter;
	/**
	 * Stays null when the delay row was missing, because setDB_Delay writes a default row without
	 * reading it back; showSettingList then treats the delay code as 0.
	 */
	DelayVO m_VoD;
	
	IconTextListAdapter m_Adapter = null;
	
	/**
	 * Compile-time switches that decide whether showSettingList adds the export/import items and
	 * the Estimator item.
	 */
	private static final boolean SET_EXPORT_IMPORT = false;
	private static final boolean SET_ESTIMATE = true;

	@Override
    protected void onDestroy() {

        super.onDestroy();

        //Process Kill
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final String actname = getPackageName();
        // Below SDK 8, restartPackage is called once for this package; otherwise it is called once
        // for each running process entry, after setting that entry's importance field to 500.
        if(Build.VERSION.SDK_INT < 8)
            am.restartPackage(actname);
        else {
            final List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo info : list)
            {
                info.importance = 500;
                am.restartPackage(actname);
            }
        }
        RecycleUtils.checkUsedMemory("Setting.onDestroy()");

    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		// Both database loads run before the intent is read, so an extra present in the intent
		// replaces the value just loaded.
		setDB();
		setDB_Delay();
		

		Intent it = getIntent();	
		// When an extra is absent, the value loaded from the database is kept.
		if (it.getParcelableExtra("setupvo") != null){
			m_Vo = it.getParcelableExtra("setupvo");
		}
		if (it.getParcelableExtra("delayvo") != null){
			m_VoD = it.getParcelableExtra("delayvo");
		}
		
		m_SettingList = (ListView)findViewById(R.id.settingList);
		
		
		// Dispatch compares the item's dvrName label, so each label here must match the one set in
		// showSettingList exactly, or its branch never runs.
		m_SettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
							long id) {
						IconTextItem item = (IconTextItem) adapterView.getAdapter().getItem(position);
						ConnectInfo info = item.getConnectInfo();
						if(info.getDvrName().equals("Password Lock")){
							// Closes the adapter and finishes, so going back from the password
							// screen does not return to this list.
							m_SetupDBAdapter.close();
							Intent intent = new Intent(Setting.this, PasswordConfirm.class);
							startActivity(intent);
							finish();
						}else if (info.getDvrName().equals("Manual")){
							m_SetupDBAdapter.close();
							Intent intent = new Intent(Setting.this, HelpPageViewer.class);
							startActivity(intent);
						}else if(info.getDvrName().equals("Screen orientation setup")){
							ConnectInfo orientationInfo = item.getConnectInfo();
							if( orientationInfo.getCmdPort().equals("Auto")){
								orientationInfo.setCmdPort("Landscape only");
								m_Vo.setnScreenOrient(1);
								m_SetupDBAdapter.updateRow(0, m_Vo.getPassword(), m_Vo.getIsShowPassword(), 1);
								showSettingList();
							}else if ( orientationInfo.getCmdPort().equals("Landscape only")){
								orientationInfo.setCmdPort("Portrait only");
								m_Vo.setnScreenOrient(2);
								m_SetupDBAdapter.updateRow(0, m_Vo.getPassword(), m_Vo.getIsShowPassword(), 2);
								showSettingList();
							}else if ( orientationInfo.getCmdPort().equals("Portrait only")){
								orientationInfo.setCmdPort("Auto");
								m_Vo.setnScreenOrient(0);
								m_SetupDBAdapter.updateRow(0, m_Vo.getPassword(), m_Vo.getIsShowPassword(), 0);
								showSettingList();
							}
						}else if(info.getDvrName().equals("Background Timer")){
							// Both adapters are closed before the activity finishes and hands over
							// to the delay screen.
							m_SetupDBAdapter.close();
							m_DelayDBAdapter.close();
							Intent intent = new Intent(Setting.this, SetupDelay.class);
							startActivity(intent);
							finish();
						}else if(info.getDvrName().equals("Estimator") ){
							Intent intent = new Intent(Setting.this, EstimateActivity.class);
							startActivity(intent);
						}else if(info.getDvrName().equals("Setup Export")){
                            // Export and import are reached only through these labels; each dialog
                            // returns early when permission is missing.
                            Log.d("setupDB", "Setup Export Click ");
							exportFileNameSetDLG();
						}else if(info.getDvrName().equals("Setup Import")){
                            Log.d("setupDB", "Setup Import Click ");
							importFileNameSetDLG();
						}
						
					}
				});
			
		showSettingList();

        RecycleUtils.checkUsedMemory("Setting.onCreate()");

	}

	/**
	 * Returns bare file names, not paths, of the .mbf files in public Downloads: an empty array
	 * when none match, and null on any exception, for example when listFiles returns null and
	 * dirs.length throws.
	 */
	private String[] getDirFileList() {

		File dir = null;
		File[] dirs = null;
		String[] fileList = null;

		try {
			// 특정 확장자로 파일 리스트 호출
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File directory, String fileName) {
					// The suffix check is case-sensitive, so "backup.MBF" is not listed.
					if( fileName.endsWith(".mbf")){
						return true;
					}
					return false;
				}
			};

			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());		//환경에 따라 경로 추출
			dirs = dir.listFiles(filter);
			fileList = new String[dirs.length];
			for(int i =0; i < dirs.length; i++) {
				fileList[i] = dirs[i].getName();
			}

			return fileList;
		} catch(Exception errDirList) {
			return null;
		}
	}

	private void exportFileNameSetDLG() {

		//권한 Check
		if( !checkPermission() ){
			return;
		}

		// Not cancelable, so only the buttons, the Done key or a dismiss close it.
		final Dialog dialog = new Dialog(m_SettingList.getContext());
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setTitle("Export");
		dialog.onWindowFocusChanged(true);
		dialog.setCancelable(false);

		Button dialogOk = (Button)dialog.findViewById(R.id.cbutton1);
		Button dialogCancel = (Button)dialog.findViewById(R.id.cbutton2);

		//Message Text View
		TextView m_Message = (TextView)dialog.findViewById(R.id.text_content1);
		m_Message.setText("Export file name input");

		//파일명 에디트
		final EditText m_ExportFileNameEdit = (EditText)dialog.findViewById(R.id.editText1);
		m_ExportFileNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		//입력 길이 20자 제한 , 특수문자 제한
		m_ExportFileNameEdit.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(20),
				new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						// The pattern is compiled again on every edit and must match the whole
						// inserted chunk, not single characters.
						Pattern ps = Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
						if (!ps.matcher(source).matches()) {
							// Returning "" drops the whole insertion. Example: pasting "ab-c"
							// inserts nothing, because '-' is outside the class. Deleting gives an
							// empty source, which also returns "", so deletions still go through.
							// Returning null keeps the input as typed.
							return "";
						}
						return null;
					}
				}
		});
		m_ExportFileNameEdit.setText(m_exportDBFileName);
		// Puts the cursor after the preset name so typing appends to it.
		m_ExportFileNameEdit.setSelection(m_ExportFileNameEdit.getText().length());
		m_ExportFileNameEdit.requestFocus();

		//키보드
		final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(m_ExportFileNameEdit, InputMethodManager.SHOW_IMPLICIT);

		m_ExportFileNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		m_ExportFileNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Done only saves the text and closes the dialog; no file is written on this path,
				// because export runs only from the OK button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					m_exportDBFileName = m_ExportFileNameEdit.getText().toString();
				}
				if( m_exportDBFileName.isEmpty() ) {

				}
				imm.hideSoftInputFromWindow(m_ExportFileNameEdit.getWindowToken(), 0);
				dialog.dismiss();

				return false;
			}
		});

		dialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name skips the copy but still closes the dialog. Example: "Backup"
				// gives Downloads + "/Backup.mbf", and an existing file of that name is
				// overwritten.
				m_exportDBFileName = m_ExportFileNameEdit.getText().toString();
				if( !m_exportDBFileName.isEmpty() ) {
					String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+m_exportDBFileName+".mbf";
					// When storage is not mounted, checkSDCard shows its own toast and the copy is
					// skipped.
					if( checkSDCard() ) {
						try {
							filecopy(m_DbAdapter.getDBPath(), path);       //파일 복사
							//extSD에 저장하면 media scan 수행이 필요하다
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
							Toast.makeText(Setting.this, "Export success", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(Setting.this, "Export fail", Toast.LENGTH_LONG).show();
						}
					}
				}
				imm.hideSoftInputFromWindow(m_ExportFileNameEdit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(m_ExportFileNameEdit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		//다이알로그 종료 시 키보드 숨김
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				imm.hideSoftInputFromWindow(m_ExportFileNameEdit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	private void importFileNameSetDLG() {

		//권한 Check
		if( !checkPermission() ){
			return;
		}


		//파일 체크 로직
		ArrayList<FileList> listItem = new ArrayList<FileList>();
		// A null result is treated like an empty folder: the list stays empty and OK is disabled
		// further down.
		String nameList[] = getDirFileList();
		//def List form SD
		if( nameList != null ){
			for(int i =0;i < nameList.length; i++) {
				listItem.add(i, new FileList(nameList[i], true));
			}
		}

		//리스트 Adapter 생성
		View view = (View)getLayoutInflater().inflate(R.layout.file_list, null);
		ListView get_list = (ListView)view.findViewById(R.id.listview_file_list);
		// The adapter tracks the selected row; the OK handler treats a negative position as no
		// selection.
		final FileListAdater listviewadapter = new FileListAdater(this, R.layout.list_row, listItem);
		get_list.setAdapter(listviewadapter);

		get_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Log.d("setupDB","Path: "+((FileList) (parent.getItemAtPosition(position))).getName());
			}
		});

		//AlertDialog
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setView(view);
		ab.setCancelable(false);

		// Captured so the OK handler can map the adapter position back to a name; this works
		// because listItem was filled from nameList in the same order.
		final String[] strArray = nameList;
		//OK 버튼 이벤트
		ab.setPositiveButton(("Ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						int sellist = listviewadapter.getSelectedPosition();
						if( sellist >= 0 ){
							// Example: selecting "Backup.mbf" copies Downloads/Backup.mbf over the
							// database file at getDBPath.
							String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+strArray[sellist];
							Log.d("setupDB","Positive Click ==== :" + filepath);

							try {
								filecopy(filepath, m_DbAdapter.getDBPath());       //파일 복사
								Toast.makeText(Setting.this, "Import success", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(Setting.this, "Import fail", Toast.LENGTH_LONG).show();
							}

						}else{
							Toast.makeText(Setting.this, "Please select a list.", Toast.LENGTH_LONG).show();
						}
						break;
				}
			}
		});
		//NG 버튼 이벤트
		ab.setNegativeButton(("Cancel"), null);
		ab.setTitle("Import File List");
		AlertDialog alertdlg = ab.show();

		// The buttons exist only after show, so the positive button is enabled or disabled here,
		// after the dialog is shown.
		if( listviewadapter.getCount() == 0){
			alertdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}else{
			alertdlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		}


	}
	
	//file copy
	private static boolean filecopy(String strInFileName, String strOutFileName) throws Exception
	{
		FileInputStream inFileStream = null;
		FileOutputStream outFileStream = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try
		{
			inFileStream = new FileInputStream(strInFileName);
			// FileOutputStream creates or truncates the target. If the source is missing, the
			// first constructor throws before this line, so the target is left untouched.
			outFileStream = new FileOutputStream(strOutFileName);

			inChannel = inFileStream.getChannel();
			outChannel = outFileStream.getChannel();

			// Requests the full source size from offset 0 in a single transfer call.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Null checks are needed because a constructor may throw partway, leaving later
			// streams and channels unset; channels close first, then streams.
			if (outChannel != null)
				outChannel.close();
			if (inChannel != null)
				inChannel.close();
			if (inFileStream != null)
				inFileStream.close();
			if (outFileStream != null)
				outFileStream.close();
		}

		return true;
	}
	
	//파일 복사 위해 SD 카드 상태 체크
	public boolean checkSDCard() {
		
		// Only MEDIA_MOUNTED passes; any other state is shown in a toast and returns false.
		String sdStatus = Environment.getExternalStorageState();
		String status = "";
		
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			status = sdStatus + "SD Card is " + sdStatus + "\n";
			
			Toast.makeText(Setting.this,
					status + "Can't make a snapshot because SD card is not found.", 1).show();
			return false;
		}
		
		return true;
	}
	
	/*
	 * ================ 저장 권한 체크 ======================
	 */
	private boolean checkPermission() {

		//권한 Check
		if( ContextCompat.checkSelfPermission(Setting.this,"android.permission.WRITE_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED ){

			//권한 알림 화면 설정
			if( ActivityCompat.shouldShowRequestPermissionRationale(Setting.this,"android.permission.WRITE_EXTERNAL_STORAGE") ){
				//권한 알림 화면 출력 시 처리...
				AlertDialog.Builder ab = new AlertDialog.Builder(Setting.this);
				ab.setTitle(getAppTitleName());
				ab.setMessage("This application does not have permission to write storage. " +
						"\nGoto [ Device setting > application > mViewer Pro2 > permission ]" +
						"\nStorage permission set to ON");
				ab.setPositiveButton("OK", null);
				ab.show();
				//권한 설정 및 알림 거부 시 처리...
				return false;
			}else{

				//권한 알림 화면 출력 시 처리...
				AlertDialog.Builder ab = new AlertDialog.Builder(Setting.this);
				ab.setTitle(getAppTitleName());
				ab.setMessage("This application does not have permission to write storage. " +
								"\nGoto [ Device setting > application > mViewer Pro2 > permission ]" +
								"\nStorage permission set to ON");
				ab.setPositiveButton("OK", null);
				ab.show();
				//권한 설정 및 알림 거부 시 처리...
				return false;
			}
		}
		//권한 설정 및 승인 시 처리...
		return true;


	}

	/**
	 * Loads setup row 0 into m_Vo, catching only SQLException; the adapter is always closed in
	 * finally, even on success.
	 */
	void setDB() {

		m_SetupDBAdapter = new SetupDBAdapter(this);
		try 
		{
			m_SetupDBAdapter.open();
			// When row 0 is missing, a default row is written and read back into m_Vo. An intent
			// extra in onCreate can still replace it before showSettingList reads it.
			m_Vo =	m_SetupDBAdapter.fetchRow(0);	
			if(m_Vo == null)
			{
				m_SetupDBAdapter.defaultRow();
				m_Vo = m_SetupDBAdapter.fetchRow(0);
			}

		}catch (SQLException e)
		{
			e.printStackTrace();
		}finally{
			m_SetupDBAdapter.close();
		}
	}
	
	/**
	 * Inserts a default delay row when none exists, but leaves m_VoD as fetched, which is null in
	 * that case.
	 */
	void setDB_Delay() {

		m_DelayDBAdapter = new DelayDBAdapter(this);
		try 
		{
			m_DelayDBAdapter.open();
			m_VoD =	m_DelayDBAdapter.fetchRow(0);	
			if(m_VoD == null)
			{
				m_DelayDBAdapter.defaultRow();
			}
		}catch (SQLException e)
		{
			e.printStackTrace();
		}finally{
			m_DelayDBAdapter.close();
		}
	}
	
	/**
	 * Builds a fresh adapter on each call and replaces the list's adapter, so the labels always
	 * reflect the current m_Vo and m_VoD.
	 */
	void showSettingList() {
		
		//List View에 Adapter로 채우기
		m_Adapter = new IconTextListAdapter(this);
    	
    	ConnectInfo passwordInfo = new ConnectInfo();
    	passwordInfo.setDvrName("Password Lock");
    	passwordInfo.setIp("Password setup");
    	// Any show flag above 0 displays ON; 0 or below displays OFF.
    	if( m_Vo.getIsShowPassword() > 0){
    		passwordInfo.setCmdPort("ON");
    	}else{
    		passwordInfo.setCmdPort("OFF");
    	}
    	passwordInfo.setStreamPort("");
    	
    	ConnectInfo versionInfo = new ConnectInfo();
    	String versionName = "";
		try {
			// If the package lookup fails, versionName stays empty and the row reads "ver ".
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	versionInfo.setDvrName("Version");
    	versionInfo.setIp("ver " + versionName);
    	versionInfo.setCmdPort("");
    	versionInfo.setStreamPort("");
    	
    	ConnectInfo helpInfo = new ConnectInfo();
    	helpInfo.setDvrName("Manual");
    	helpInfo.setIp(getAppTitleName()+" Manual.");
    	helpInfo.setCmdPort("");
    	helpInfo.setStreamPort("");
    	
    	ConnectInfo updateHistoryInfo = new ConnectInfo();
		updateHistoryInfo.setDvrName("Update");
		updateHistoryInfo.setIp("Fixing Abnormal Shutdown Issues in API30");
		updateHistoryInfo.setCmdPort("");
		updateHistoryInfo.setStreamPort("");

		ConnectInfo landInfo = new ConnectInfo();
		landInfo.setDvrName("Screen orientation setup");
    	landInfo.setIp("");
    	// Codes 0, 1 and 2 match the values written by the orientation branch of the click
    	// handler.
    	if( m_Vo.getnScreenOrient() == 0 ){
    		landInfo.setCmdPort("Auto");
    	}else if ( m_Vo.getnScreenOrient() == 1 ){
    		landInfo.setCmdPort("Landscape only");
    	}else if ( m_Vo.getnScreenOrient() == 2 ){
    		landInfo.setCmdPort("Portrait only");
    	}    	
    	landInfo.setStreamPort("");
    	
		ConnectInfo delayInfo = new ConnectInfo();
    	long nDelayTime = 0;
    	String strDelay = "";
    	
    	if( m_VoD != null ){
			nDelayTime = m_VoD.get_delay();
		}    	
    	// The stored value is a choice index, not minutes: code 3 shows "5 min", and any code
    	// outside 0..5 shows "Off".
    	if( nDelayTime == 0 ){
    		strDelay = "Off";
    	}else if ( nDelayTime == 1 ){
    		strDelay = "1 min";
    	}else if ( nDelayTime == 2 ){
    		strDelay = "3 min";
    	}else if ( nDelayTime == 3 ){
    		strDelay = "5 min";
    	}else if ( nDelayTime == 4 ){
    		strDelay = "10 min";
    	}else if ( nDelayTime == 5 ){
    		strDelay = "Unlimited";
    	}else {
    		strDelay = "Off";
    	}
    	
    	ConnectInfo Estimator = new ConnectInfo();
		Estimator.setDvrName("Estimator");
		Estimator.setIp("");
		Estimator.setCmdPort("");
		Estimator.setStreamPort("");
    	
    	delayInfo.setDvrName("Background Timer");
    	delayInfo.setIp(strDelay);
    	delayInfo.setCmdPort("");
    	delayInfo.setStreamPort("");

		ConnectInfo exportInfo = new ConnectInfo();
		exportInfo.setDvrName("Setup Export");
		exportInfo.setIp("");
		exportInfo.setCmdPort("");
		exportInfo.setStreamPort("");

		ConnectInfo importInfo = new ConnectInfo();
		importInfo.setDvrName("Setup Import");
		importInfo.setIp("");
		importInfo.setCmdPort("");
		importInfo.setStreamPort("");
    	
    	m_DelayIt = new IconTextItem (delayInfo, null);
    	m_It = new IconTextItem (passwordInfo, null);
    	m_HelpIt = new IconTextItem (helpInfo,null);
    	m_InfoIt = new IconTextItem (versionInfo,null);
    	m_UpdateIt = new IconTextItem (updateHistoryInfo,null);
    	m_Estimate = new IconTextItem (Estimator,null);
    	
    	// Fixed display order: Version, Update, Manual, Password Lock, Background Timer, then the
    	// optional items behind the two switches.
    	m_Adapter.addItem(m_InfoIt);
    	m_Adapter.addItem(m_UpdateIt);
    	m_Adapter.addItem(m_HelpIt);
    	m_Adapter.addItem(m_It);
		m_Adapter.addItem(m_DelayIt);
		if(SET_ESTIMATE){
			m_Adapter.addItem(m_Estimate);
		}
		if(SET_EXPORT_IMPORT){
			m_Adapter.addItem(m_SetupExpot);
			m_Adapter.addItem(m_SetupImport);
		}

    	m_SettingList.setAdapter(m_Adapter);
		
	}
	
	/**
	 * Reads the app_name string resource, used for the dialog titles and the Manual row text.
	 */
	public String getAppTitleName(){
		return getString(R.string.app_name);
	}
		
}
