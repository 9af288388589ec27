/*
 * Password-setting screen driven by a 12-button keypad. The new four-digit code is typed once into
 * m_Temp and then typed again into m_Pass. m_bComplete selects which array receives a digit, and
 * m_nInput counts the digits in the current round. When the second entry matches, the code is
 * written to setup row 0 with the other stored settings kept, and Setting opens; a mismatch resets
 * to the first round. setDB runs in onCreate so the adapter and m_SetupVO exist before any save.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weltador.mviewer2.db.SetupDBAdapter;
import com.weltador.mviewer2.vo.SetupVO;

import java.sql.SQLException;
import java.util.List;

public class NewPassword extends Activity {
	
	ImageView m_Infoview;// 패스워드 설정, 변경 할 때 나오는 이미지 화살표 정보
	Button[] m_Numpad = new Button[12];// 숫자 패드
	int[] m_Pass = new int[4];// 패스워드 비교 할 때 사용
	int[] m_Temp = new int[4];// 변경, 설정할 패스워드
	
	ImageView m_PassView;// 패스워드 설정, 변경 할 때 나오는 컴포넌트 (인식 될때마다 꽉 찬 동글이로 ▲, ▲▲... 표시됨)
	
	boolean m_bComplete = false;// false: 설정 할 패스워드를 설정, true는 패스워드 변경 때 사용
	private int m_nInput = 0;// 숫자 패드를 누를 때마다 카운트 함. 
	
	private SetupDBAdapter mSetupDBAdapter;
	
	SetupVO m_SetupVO;// 설정 데이터
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	String packageName=getPackageName();
    	int ver=Build.VERSION.SDK_INT;
    	if (ver < 8) {
    	   am.restartPackage(packageName);
    	} else {
    	   List<RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
    	   for (RunningAppProcessInfo procInfo : procInfoList) {
    			procInfo.importance = 500;
    		   	am.restartPackage(packageName);
    	   }
    	}
    	// The adapter opened in setDB is closed only here.
    	mSetupDBAdapter.close();
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.password);
		
		setDB();

		
		m_Infoview = (ImageView)findViewById(R.id.password_info);
		// pass_b prompts for the first round; pass_c replaces it for the second round and pass_d
		// after a mismatch.
		m_Infoview.setBackgroundResource(R.drawable.pass_b);
		
		/*----------------숫자패드에 대한 정보 설정-----------------*/
		addListenerOnButton();	
		/*----------------------------------------------------*/
	}
	
	public void addListenerOnButton() {		
		final Button[] numpad = m_Numpad;
		numpad[0] = (Button) findViewById(R.id.passwordbtn1);
		numpad[1] = (Button) findViewById(R.id.passwordbtn2);
		numpad[2] = (Button) findViewById(R.id.passwordbtn3);
		numpad[3] = (Button) findViewById(R.id.passwordbtn4);
		numpad[4] = (Button) findViewById(R.id.passwordbtn5);
		numpad[5] = (Button) findViewById(R.id.passwordbtn6);
		numpad[6] = (Button) findViewById(R.id.passwordbtn7);
		numpad[7] = (Button) findViewById(R.id.passwordbtn8);
		numpad[8] = (Button) findViewById(R.id.passwordbtn9);
		numpad[9] = (Button) findViewById(R.id.passwordbtn10);
		numpad[10] = (Button) findViewById(R.id.passwordbtn11);
		numpad[11] = (Button) findViewById(R.id.passwordbtn12);
		
		// 백스페이스
		numpad[11].setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View view) {
				// Backspace only lowers the count and redraws the indicator; the old digit stays
				// in its slot until the next press overwrites it.
				if(m_nInput > 0 ){
					m_nInput--;
								
					switch (m_nInput) {			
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
		
		// Indexes 0 to 8 enter 1 to 9 and index 10 enters 0. Index 9 gets no tag or listener, and
		// index 11 is the backspace set above.
		for (int i=0; i<11; i++) {
			if(i == 9){				
			}else{
				if( i == 10 )
					numpad[i].setTag( new Integer(0) );
				else
					numpad[i].setTag( new Integer( i+1 ) );
				
				numpad[i].setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
				
					    // After a match the count stays at 4, so any presses before the screen
					    // closes are ignored here.
					    if(m_nInput == 4)
					    	return;
					    
					    m_nInput++;					
							
						Integer tag = (Integer)((Button)view).getTag();
						if(m_bComplete){
							// The slot index is the count minus one, so the third press fills
							// index 2.
							m_Pass[m_nInput-1] = (int) tag; //암호 확인용ㅋ				
						}else{
							m_Temp[m_nInput-1] = (int) tag; //비밀번호 수정,
							
						}
						
						// 숫자 패드를 누를 때마다 화살표 변경해주기 위해.
						switch (m_nInput) {					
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
							m_PassView.setBackgroundResource(R.drawable.pass_4);// 패스워드 처음 설정 시 마지막에 표시되는 꽉찬 네모.
							
							// 패스워드 변경 중
							if(m_bComplete){	
								// 입력한 암호 저장.
								StringBuffer pass_sb = new StringBuffer();	    				
								// Joins the four digits into a string, for example 1, 2, 0, 5
								// becomes "1205"; the length check is always true for these
								// four-element arrays.
								if(m_Pass.length > 0) {
									pass_sb.append(m_Pass[0]);
								    for(int i = 1; i < m_Pass.length; i++) {
								    	pass_sb.append(m_Pass[i]);
								    }
								}
								String pass = pass_sb.toString();
							
								// 입력된 새로운 패스워드 저장.
								StringBuffer Temp_sb = new StringBuffer();    				
								if(m_Temp.length > 0) {
									Temp_sb.append(m_Temp[0]);
								    for(int i = 1; i < m_Temp.length; i++) {
								    	Temp_sb.append(m_Temp[i]);
								    }
								}
								String Temp = Temp_sb.toString();
								
								// 일치 여부 확인
								if(Temp.equals(pass)){
									// Row 0 is rewritten with the new code, and the show-password
									// flag and screen orientation are copied from the loaded
									// settings.
									mSetupDBAdapter.updateRow(0, Temp,
											m_SetupVO.getIsShowPassword(),
											m_SetupVO.getnScreenOrient());
									
									// 설정 화면으로 이동
									Intent i = new Intent(getApplication(), Setting.class);
			 	 					startActivity(i);
			 	 					NewPassword.this.finish();									
								}else{									 	
									m_PassView.setBackgroundResource(R.drawable.pass_none);
									// pass_d tells the user the entries differed; setting
									// m_bComplete to false sends the next four digits back into
									// m_Temp.
									m_Infoview.setBackgroundResource(R.drawable.pass_d);
									
									m_nInput = 0;
									m_bComplete = false;							
								}
							// 패스워드는 처음 설정 중	
							}else{
								// 패스워드 일치 시키기
								m_PassView.setBackgroundResource(R.drawable.pass_none);
								m_Infoview.setBackgroundResource(R.drawable.pass_c);
								
								m_nInput = 0;
								// From here on, digits go to m_Pass for confirmation.
								m_bComplete = true;	
							}
							break;
						default:
							break;
						}
					}
				});
			}
		}
	}
	
	public void setDB(){
		mSetupDBAdapter = new SetupDBAdapter(NewPassword.this);

		try {
			mSetupDBAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// A missing row 0 is filled with defaults and read back. If open throws, the exception is
		// only printed and the fetch still runs.
		SetupVO setupVO = mSetupDBAdapter.fetchRow(0);
		if(setupVO == null){
			mSetupDBAdapter.defaultRow();
			m_SetupVO = mSetupDBAdapter.fetchRow(0);
		}else
			m_SetupVO = setupVO;
	}
	
}
