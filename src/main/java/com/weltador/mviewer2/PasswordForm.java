/*
 * Runs a four-digit PIN entry screen for the app's Menu activity. onCreate wires the keypad, loads
 * the setup record through SetupDBAdapter, and goes straight to Menu when that record's password
 * flag is 0. Digit presses and backspace share m_nInput and m_Pass. The fourth digit triggers a
 * comparison with the stored password: a match opens Menu, and a mismatch resets the entry.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.vo.SetupVO;
import com.gartatro.android.RecycleUtils;

import java.sql.SQLException;

public class PasswordForm extends Activity {
	
	/**
	 * Index 0-8 are digits 1-9, 10 is digit 0, and 11 is backspace. Index 9 is looked up but never
	 * given a listener.
	 */
	Button[] m_Numpad = new Button[12];
	ImageView m_PassView;
	ImageView m_InfoView;
	
	
	/**
	 * Holds the digits in the order they are entered. m_nInput counts the digits entered so far
	 * (0-4) and also selects the indicator image.
	 */
	int[] m_Pass = new int[4];
	private int m_nInput = 0;

	/**
	 * The setup row with id 0, filled by setDB. It supplies both the show-password flag and the
	 * stored password.
	 */
	SetupVO m_SetupVO;
	private SetupDBAdapter mSetupDBAdapter;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
		RecycleUtils.checkUsedMemory("PasswordForm.onDestroy()");
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);

		addListenerOnButton();

		setDB();
		
		m_InfoView = (ImageView)findViewById(R.id.password_info);
		m_InfoView.setBackgroundResource(R.drawable.pass_e);

		// check password setting
		if( (m_SetupVO.getIsShowPassword() == 0) )
		{
			// When the flag is 0 the keypad is never used; the activity closes itself and shows
			// Menu instead.
			mSetupDBAdapter.close();
	    	Intent intent =new Intent(getApplication(), Menu.class);			
			startActivity(intent);
	    	finish();				
		}
		
		RecycleUtils.checkUsedMemory("PasswordForm.onCraete()");		

	}
	
	public void addListenerOnButton()
	{
		m_Numpad[0] = (Button) findViewById(R.id.passwordbtn1);
		m_Numpad[1] = (Button) findViewById(R.id.passwordbtn2);
		m_Numpad[2] = (Button) findViewById(R.id.passwordbtn3);
		m_Numpad[3] = (Button) findViewById(R.id.passwordbtn4);
		m_Numpad[4] = (Button) findViewById(R.id.passwordbtn5);
		m_Numpad[5] = (Button) findViewById(R.id.passwordbtn6);
		m_Numpad[6] = (Button) findViewById(R.id.passwordbtn7);
		m_Numpad[7] = (Button) findViewById(R.id.passwordbtn8);
		m_Numpad[8] = (Button) findViewById(R.id.passwordbtn9);
		m_Numpad[9] = (Button) findViewById(R.id.passwordbtn10);
		m_Numpad[10] = (Button) findViewById(R.id.passwordbtn11);
		m_Numpad[11] = (Button) findViewById(R.id.passwordbtn12);
		
		
		m_Numpad[11].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				 // Pressing backspace at zero does nothing, so the count never goes negative.
				 if(PasswordForm.this.m_nInput > 0)
				 {
					 m_nInput--;
					 // After the decrement, the indicator shows the remaining count; going from 3
					 // to 2 shows pass_2. The removed digit stays in m_Pass until the next press
					 // overwrites that slot.
					 switch(PasswordForm.this.m_nInput)
					 {
					 	case 0:
					 		m_PassView.setBackgroundResource(R.drawable.pass_none);
					 		break;
					 		
					 	case 1:
					 		m_PassView.setBackgroundResource(R.drawable.pass_1);
					 		break;
					 		
					 	case 2:
					 		m_PassView.setBackgroundResource(R.drawable.pass_2);
					 		break;
					 		
					 	case 3:
					 		m_PassView.setBackgroundResource(R.drawable.pass_3);
					 		break;
					 		
					 		default:
					 			break;
					 }					 
				 }
			}
		});
		
		m_PassView = (ImageView)findViewById(R.id.imageView1);
		m_PassView.setBackgroundResource(R.drawable.pass_none);
		
		// Covers indices 0-10 only, because index 11 was already wired as backspace.
		for(int i=0; i<11; i++)
		{
			if(i!=9)
			{
				// The button at index 10 is tagged 0 and the others are tagged i+1, so indices 0-8
				// carry 1-9.
				if(i == 10)
				{
					m_Numpad[i].setTag(new Integer(0));
				}
				else
				{
					m_Numpad[i].setTag(new Integer(i+1));
				}
				
				m_Numpad[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Incremented before the check, so this press writes to slot m_nInput-1.
						PasswordForm.this.m_nInput++;
						
						Integer tag = (Integer)((Button)v).getTag();

						// Presses beyond the fourth slot are ignored.
						if( ((PasswordForm.this.m_nInput-1) > 3) || ((PasswordForm.this.m_nInput-1) < 0))
						{
							return;
						}
						PasswordForm.this.m_Pass[PasswordForm.this.m_nInput-1]  = tag;
						
						switch(PasswordForm.this.m_nInput)
						{
							case 1:
								m_PassView.setBackgroundResource(R.drawable.pass_1);
								break;
								
							case 2:
								m_PassView.setBackgroundResource(R.drawable.pass_2);
								break;
								
							case 3:
								m_PassView.setBackgroundResource(R.drawable.pass_3);
								break;
								
							case 4:
								m_PassView.setBackgroundResource(R.drawable.pass_4);
								
								// check password
								StringBuffer sb = new StringBuffer();
								if(PasswordForm.this.m_Pass.length > 0)
								{
									sb.append(PasswordForm.this.m_Pass[0]);
									for(int i=1; i<PasswordForm.this.m_Pass.length; i++)
									{
										sb.append(PasswordForm.this.m_Pass[i]);
									}
								}
								// Joins the digits as decimal text; for example, 1, 2, 3, 0 become
								// "1230". That string is then compared by equals with the stored
								// password.
								String strInput = sb.toString();
								if(PasswordForm.this.m_SetupVO.getPassword().equals(strInput))
								{
									PasswordForm.this.mSetupDBAdapter.close();
							    	Intent intent1 =new Intent(getApplication(), Menu.class);			
									startActivity(intent1);
							    	finish();											
								}
								else
								{
									// fail
									m_InfoView.setBackgroundResource(R.drawable.pass_a);

									// Resetting the count restarts entry from slot 0; the old
									// digits are overwritten by the next presses.
									m_nInput = 0;
									m_PassView.setBackgroundResource(R.drawable.pass_none);
								}
								break;
						}
						
					}
				});
			}
		}
	}
 
	/**
	 * Opens the adapter and fetches row 0. If that row is missing, it writes a default row and
	 * fetches again. The finally block closes the adapter on every path, and an SQLException is
	 * only printed.
	 */
	public void setDB()
	{
		mSetupDBAdapter = new SetupDBAdapter(this);

		try {
			mSetupDBAdapter.open();
			m_SetupVO = mSetupDBAdapter.fetchRow(0L);
			if (m_SetupVO == null) {
				mSetupDBAdapter.defaultRow();
				m_SetupVO = mSetupDBAdapter.fetchRow(0L);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mSetupDBAdapter.close();
		}		
	}	
}
