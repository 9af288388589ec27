/*
 * Runs the password settings screen, keeping it in step with the single setup row stored under id
 * 0. setDB opens SetupDBAdapter and loads that row into m_SetupVO, so it must run before the
 * checkbox is wired. Each toggle of the checkbox writes the show-password flag back to the row.
 * Back returns to Setting with the current SetupVO, and the change button opens NewPassword.
 * onDestroy closes the adapter that setDB opened.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.vo.SetupVO;
import com.gartatro.android.RecycleUtils;

import java.sql.SQLException;
import java.util.List;

public class CheckPassword extends Activity
{
	SetupVO m_SetupVO;
	SetupDBAdapter m_SetupDBAdapter;
	Button m_BtnNewPass;

	CheckBox m_CheckBox;
	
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
			// restartPackage is called with this app's own package once for each entry in the
			// running-process list.
			for(ActivityManager.RunningAppProcessInfo appinfo : app){
				appinfo.importance=500;
				am.restartPackage(packageName);
			}
		}

		// Closes the adapter opened in setDB.
		m_SetupDBAdapter.close();
	
		RecycleUtils.checkUsedMemory("CheckPassword.onDestroy()");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent exitintent = new Intent(getApplication(), Setting.class);
			exitintent.putExtra("setupvo", m_SetupVO);
			startActivity(exitintent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setuppassword);
		
		setDB();

		m_CheckBox = (CheckBox) findViewById(R.id.checkPassToggle);

		m_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked == true) {
					m_SetupVO.setIsShowPassword(1);
				} else {
					m_SetupVO.setIsShowPassword(0);
				}
				// Rewrites row 0 with the stored password and orientation unchanged, so only the
				// flag differs from what was loaded.
				m_SetupDBAdapter.updateRow(0L, m_SetupVO.getPassword(),
						m_SetupVO.getIsShowPassword(), m_SetupVO.getnScreenOrient());
			}
		});
		// The listener is attached above, so setting the initial state here can fire it and write
		// the same value back.
		if (m_SetupVO.getIsShowPassword() > 0) {
			m_CheckBox.setChecked(true);
		} else {
			m_CheckBox.setChecked(false);
		}

		m_BtnNewPass = (Button) findViewById(R.id.btnPassChange);
		m_BtnNewPass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				startActivity(new Intent(getApplication(), NewPassword.class));
				finish();
			}
		});

		RecycleUtils.checkUsedMemory("CheckPassword.onCreate()");
	}

	public void setDB() {
		// Setup DB Adapter
		m_SetupDBAdapter = new SetupDBAdapter(this);
		try {
			m_SetupDBAdapter.open();
		} catch (SQLException e) {
			// A failed open is only printed, and fetchRow below still runs.
			e.printStackTrace();
		}

		m_SetupVO = m_SetupDBAdapter.fetchRow(0L);
		// When row 0 does not exist yet, defaultRow creates it and the fetch is repeated, so
		// m_SetupVO comes from the stored row.
		if (m_SetupVO == null) {
			m_SetupDBAdapter.defaultRow();
			m_SetupVO = m_SetupDBAdapter.fetchRow(0L);
		}
	}
}
