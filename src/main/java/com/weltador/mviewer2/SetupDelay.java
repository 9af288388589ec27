/*
 * Lets the user pick a delay from six labelled choices and saves the picked index into row 0 of
 * the delay table. onCreate opens the adapter and loads or creates that row through setDB_Delay,
 * then seeds the picker from it. setSaveDelayButton writes the picker's last value back and
 * finishes the screen. onDestroy closes the adapter and then asks the ActivityManager to restart
 * the package.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.weltador.mviewer2.db.DelayDBAdapter;
import com.weltador.mviewer2.vo.DelayVO;

import java.sql.SQLException;
import java.util.List;

public class SetupDelay extends Activity {
	DelayVO		m_VoD;
	/**
	 * This field is static, so every instance of this screen shares it; it holds a picker index
	 * from 0 to 5, not a number of minutes.
	 */
	private static int	m_nNewDelay;	
	Button		SaveBtn;
	
	private DelayDBAdapter m_DelayDBAdapter;
	
	@Override
	protected void onDestroy()
	{
		if (m_DelayDBAdapter != null)
		{
			m_DelayDBAdapter.close();
		}
		super.onDestroy();
		
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
		
		if(Build.VERSION.SDK_INT<8)
		{
			am.restartPackage(packageName);
		}
		else
		{
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			
			for(RunningAppProcessInfo ri : list)
			{
				ri.importance = RunningAppProcessInfo.IMPORTANCE_EMPTY;
				
				am.restartPackage(packageName);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupdelays);
				
		setDB_Delay();

		NumberPicker picker = (NumberPicker) this.findViewById(R.id.numberPicker1);
		picker.setMinValue(0);
		picker.setMaxValue(5);

		// The picker stores the index of the label, so picking "3 min" saves 2 and picking
		// "Unlimited" saves 5.
		String[] nums = new String[]{"Off", "1 min", "3 min", "5 min", "10 min", "Unlimited"};

		picker.setDisplayedValues(nums);            
		picker.setWrapSelectorWheel(false);
		picker.setOnLongPressUpdateInterval(100);            
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {                
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				m_nNewDelay = newVal;
			}
		});
	        
		picker.setValue((int)m_VoD.get_delay());
		// setValue does not notify the listener, so start from the shown value
		m_nNewDelay = picker.getValue();
			
		setSaveDelayButton();
	}
	
	void setSaveDelayButton()
	{
		SaveBtn = (Button) findViewById(R.id.button1);
		SaveBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				m_VoD.set_delay(m_nNewDelay);
				
				// Writes to row 0, which is the same row that setDB_Delay reads the next time the
				// screen opens.
				m_DelayDBAdapter.updateRow(0, m_nNewDelay);
				
				finish();
			}
		});
	}
	
	public void setDB_Delay()
	{
		m_DelayDBAdapter = new DelayDBAdapter(this);
		
		try {
			m_DelayDBAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// If row 0 is missing, defaultRow is called and the row is read again; a failure to open
		// is only printed, so the read still goes ahead.
		DelayVO m_Vo = m_DelayDBAdapter.fetchRow(0);
		if( m_Vo == null )
		{
			// Row Insert
			m_DelayDBAdapter.defaultRow();
			// read updated data
			m_Vo = m_DelayDBAdapter.fetchRow(0);
		}
		
		m_VoD = m_Vo;
	}

}
