/*
 * Provides a form for adding a device connection or editing an existing one. When the launching
 * intent carries an "EditInfo" ConnectInfo, its values fill the six fields and the OK button is
 * relabelled "Edit". That label later decides the modify flag. OK reports the first blank field in
 * an alert. If no field is blank, it builds a ConnectInfo and hands it back as "connectInfo" to
 * DeviceList or DeviceListForSearch, chosen by the "SearchList" extra. Cancel and Back return to
 * the same list with no data. A TextWatcher on the name field reverts edits that start with '.' or
 * contain certain punctuation.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;

import java.util.List;

public class DeviceInfoForm extends Activity
{
	private EditText m_DvrName;
	private EditText m_Ip;
	private EditText m_CmdPort;
	private EditText m_StreamPort;
	private EditText m_User;
	private EditText m_Password;
	/**
	 * Id of the entry being edited. It stays 0 for a new device and is copied into the result in
	 * both cases.
	 */
	private long m_id;
	
	private Button m_BtnOk;
	private Button m_BtnCancel;
	

	/**
	 * Set from the "SearchList" extra. It picks which list screen Back, OK and Cancel return to.
	 */
	private boolean m_bSearchList = false;	
	
	/**
	 * Text as it was before the latest change. afterTextChanged restores it when the new text is
	 * rejected.
	 */
	private String m_BeforeStr = null;
	
	private Context m_Context;
	
	/**
	 * Built when the field is initialised with this activity as context, which is before onCreate.
	 * It is opened in onCreate.
	 */
	mViewerDBAdapter m_DbAdapter = new mViewerDBAdapter(this);
	
	TextWatcher textWatcherInput = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String pChar = s.toString();
			
		}		

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// A snapshot is taken on every change, including changes made by the watcher's own
			// setText calls.
			m_BeforeStr = s.toString();
			Log.i("beforeTextChanged",s.toString());
		}

		public void afterTextChanged(Editable s) {
			
			String allStr = s.toString();
			int sLength = allStr.length();
												
			// Empty text is accepted, so the field can be cleared.
			if(sLength>0)
			{
				//첫글자 . 못오도록 막기
				if (allStr.charAt(0)=='.') 
				{
					// Example: typing "." into an empty field gives ".", which is replaced with
					// "". The re-entered watcher then sees "" and accepts it.
					m_DvrName.setText(m_BeforeStr);
					return;
				}
				
				for(int j = 0 ; j < sLength ; j++)
				{
					char mStr = allStr.charAt(j);	
					// Example: "cam1" becomes "cam1/". The scan finds '/' and the field reverts to
					// "cam1".
					if((mStr == '\\') || (mStr == '/') || (mStr == ':') || 
					   (mStr == '*') || (mStr == '?') || (mStr == '|') || 
					   (mStr == '"') || (mStr == '<') || (mStr == '>')) 
					{
						m_DvrName.setText(m_BeforeStr);
						// setText re-enters this watcher and changes m_BeforeStr, so stop scanning here
						break;
					}
				}
			}
		}
	};
	
	
	/**
	 * Back returns to whichever list opened the form, chosen by m_bSearchList. Other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) 
	{
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK)
		{
			if(m_bSearchList == false)
				startActivity(new Intent(this,DeviceList.class));
			else
				startActivity(new Intent(this,DeviceListForSearch.class));
			finish();
			return true;
		}
        return super.onKeyDown(keyCode, event);
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 액티비티 소멸
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName(); //자신의 패키지 명은 구한다.

		//버전이 2.1이하 버전이면 강제 종료
		if(Build.VERSION.SDK_INT<8){
			am.restartPackage(packageName);
		}else{
			//메모리를 제거하는 부분이다.
			List<ActivityManager.RunningAppProcessInfo> app = am.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo appinfo : app){
				appinfo.importance=500;
				am.restartPackage(packageName);
			}
		}
		
		
		// Closes the adapter opened in onCreate.
		m_DbAdapter.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.deviceinfoform);
		m_Context = this;
		
		m_DbAdapter.open();
		
		//editDeviceName, editIPAddr, editAdminPort, editStreamPort, editUser, editPassword
		m_DvrName = (EditText)findViewById(R.id.editDeviceName);
		m_Ip = (EditText)findViewById(R.id.editIPAddr);
		m_CmdPort = (EditText)findViewById(R.id.editAdminPort);
		m_StreamPort = (EditText)findViewById(R.id.editStreamPort);
		m_User = (EditText)findViewById(R.id.editUser);
		m_Password = (EditText)findViewById(R.id.editPassword);
		
		// Returning false leaves the keyboard action to its default handling.
		m_DvrName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		
		m_DvrName.addTextChangedListener(textWatcherInput);
				
		m_BtnOk = (Button)findViewById(R.id.deviceInfoFormBtnOK);
        
        Intent intent = getIntent();
        ConnectInfo editInfo = (ConnectInfo)intent.getParcelableExtra("EditInfo");
        m_bSearchList = intent.getBooleanExtra("SearchList", false);    		
        
        // Edit mode applies only when an "EditInfo" parcel was supplied; otherwise the form starts
        // empty.
        if(editInfo!=null)
        {
        	m_DvrName.setText(editInfo.getDvrName());
    		m_Ip.setText(editInfo.getIp());
    		m_CmdPort.setText(editInfo.getCmdPort());
    		m_StreamPort.setText(editInfo.getStreamPort());
    		m_User.setText(editInfo.getUser());
    		m_Password.setText(editInfo.getPass());
    		m_id=editInfo.getId();
    		
    		// This label doubles as the add/edit marker that onClick compares against "Edit", so
    		// changing the text alters the modify flag.
    		m_BtnOk.setText("Edit");
        }
        
        m_BtnOk.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				ConnectInfo edittedInfo = new ConnectInfo();
				String name,ip,cmdPort,streamPort,pass,user;  
	        	
				cmdPort=m_CmdPort.getText().toString();
				name=m_DvrName.getText().toString();
				ip=m_Ip.getText().toString();
				pass=m_Password.getText().toString();
				streamPort=m_StreamPort.getText().toString();
				user=m_User.getText().toString();
				
				// Checks run in the order name, IP, command port, stream port, user, password, and
				// only the first blank one is reported. The comparison is exact, so
				// whitespace-only input such as " " passes.
				if(name.equals("")==true)
				{


					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
				    builder.setTitle(getAppTitleName());
				    builder.setMessage("Device name is blank.");
					builder.setPositiveButton("OK",null);	
					AlertDialog dialog = builder.show(); 
					
					// The message view is looked up after show(), once the dialog's views exist,
					// so its text can be centred.
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
					
					return;
				}
				
				if(ip.equals("")==true)
				{

					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
					
				    builder.setTitle(getAppTitleName());
					builder.setMessage("IP address is blank.");
					builder.setPositiveButton("OK",null);
					AlertDialog dialog = builder.show(); 
					
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
									
					return;
				}
				
				if(cmdPort.equals("")==true)
				{

					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
					
				    builder.setTitle(getAppTitleName());
					builder.setMessage("Command port is blank.");
					builder.setPositiveButton("OK",null);
					AlertDialog dialog = builder.show(); 
					
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
					
					return;
				}
				
				if(streamPort.equals("")==true)
				{

					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
					
				    builder.setTitle(getAppTitleName());
					builder.setMessage("Stream port is blank.");
					builder.setPositiveButton("OK",null);
					AlertDialog dialog = builder.show(); 
					
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
					
					return;
				}
				
				if(user.equals("")==true)
				{

					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
					
				    builder.setTitle(getAppTitleName());
					builder.setMessage("User ID is blank.");
					builder.setPositiveButton("OK",null);
					AlertDialog dialog = builder.show(); 
					
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
					
					return;
				}
				
				if(pass.equals("")==true)
				{				
					AlertDialog.Builder builder;				      
				   	builder = new AlertDialog.Builder(m_Context);
					
				    builder.setTitle(getAppTitleName());		
					builder.setMessage("Password is blank.");
					builder.setPositiveButton("OK",null);
					AlertDialog dialog = builder.show(); 
					
					TextView messageText = (TextView)dialog.findViewById(android.R.id.message); 
					messageText.setGravity(Gravity.CENTER);
					
					return;
				}
				
				// Reads the command port field again, which gives the same text as cmdPort above.
				edittedInfo.setCmdPort(m_CmdPort.getText().toString());
				edittedInfo.setDvrName(name);
				edittedInfo.setIp(ip);
				edittedInfo.setPass(pass);
				edittedInfo.setStreamPort(streamPort);
				edittedInfo.setUser(user);
				
				edittedInfo.setId(m_id);
				

				
				
				// The two branches differ only in which list class receives the result.
				if(m_bSearchList == false)
				{
					Intent backIntent;
			        backIntent = new Intent(DeviceInfoForm.this, DeviceList.class);		        
		            
			        // modify is 1 when the form was opened with existing data and 0 for a new
			        // device.
			        if("Edit".equals(m_BtnOk.getText().toString()))
		                edittedInfo.setModify(1);
		            else edittedInfo.setModify(0);
			              
		        	backIntent.putExtra("connectInfo",edittedInfo);
			        startActivity(backIntent);
			        finish();	
				}
				else
				{					
					Intent backIntent;
			        backIntent = new Intent(DeviceInfoForm.this, DeviceListForSearch.class);		        
		            
			        if("Edit".equals(m_BtnOk.getText().toString()))
		            	edittedInfo.setModify(1);
		            else edittedInfo.setModify(0);
		              
		            backIntent.putExtra("connectInfo",edittedInfo); 
		            startActivity(backIntent);
		            finish();					
				}	        
			}
		});
        
        m_BtnCancel = (Button)findViewById(R.id.deviceInfoFormBtnCancel);
        m_BtnCancel.setOnClickListener(new View.OnClickListener() {
			
			
			// Returns to the originating list without putting any extras on the intent.
			public void onClick(View v) {				
				if(m_bSearchList == false)
				{					
					Intent backIntent;
			        backIntent = new Intent(DeviceInfoForm.this, DeviceList.class);
			        startActivity(backIntent);
			        finish();	
				}
				else
				{					
					Intent backIntent;
			        backIntent = new Intent(DeviceInfoForm.this, DeviceListForSearch.class);		        
		            
		            startActivity(backIntent);
		            finish();					
				}				
			}
		});
	}	
	
	/**
	 * Provides the app name, which each validation alert uses as its title.
	 */
	public String getAppTitleName()
	{
		String str = getString(R.string.app_name);
		
		return str;
	}
}
