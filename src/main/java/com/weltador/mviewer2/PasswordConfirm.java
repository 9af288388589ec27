/*
 * Asks for the stored four-digit password on the same keypad layout as the password screen and
 * opens CheckPassword when it matches. setDB loads setup row 0 into m_SetupVO, writing defaults
 * first when the row is absent. Each digit press fills m_Pass, and the fourth press compares the
 * joined digits with the stored string. A mismatch clears the count, shows pass_a and waits for
 * another try.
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

public class PasswordConfirm extends Activity {

	ImageView m_InfoView;
	Button[] m_Numpad = new Button[12];
	int[] m_Pass = new int[4];

	ImageView m_PassView;

	private int m_nInput = 0;

	private SetupDBAdapter mSetupDBAdapter;

	SetupVO m_SetupVO;

	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because a successful match has already closed the adapter and
		// cleared this field.
		if (mSetupDBAdapter != null) {
			mSetupDBAdapter.close();
			mSetupDBAdapter = null;
		}
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String packageName = getPackageName();
		int ver = Build.VERSION.SDK_INT;
		if (ver < 8) {
			am.restartPackage(packageName);
		} else {
			List<RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
			for (RunningAppProcessInfo procInfo : procInfoList) {
				procInfo.importance = 500;
				am.restartPackage(packageName);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password);

		// Listeners are attached before setDB loads m_SetupVO; the comparison only runs on a
		// click, which comes after onCreate has returned.
		addListenerOnButton();

		m_InfoView = (ImageView) findViewById(R.id.password_info);
		m_InfoView.setBackgroundResource(R.drawable.pass_e);

		setDB();
	}

	/*------------------키패드---------------------*/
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

		numpad[11].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Backspace lowers the count and redraws the indicator; the digit left in m_Pass
				// is overwritten by the next press.
				if (m_nInput > 0) {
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

		m_PassView = (ImageView) findViewById(R.id.imageView1);
		m_PassView.setBackgroundResource(R.drawable.pass_none);// 하나도 입력 안됨.

		// Indexes 0 to 8 enter 1 to 9 and index 10 enters 0. Index 9 has no listener, and index 11
		// is the backspace above.
		for (int i = 0; i < 11; i++) {
			if (i == 9) {
			} else {
				if (i == 10)
					numpad[i].setTag(new Integer(0));
				else
					numpad[i].setTag(new Integer(i + 1));

				numpad[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {

						// The count is raised before the check, so presses after a match push it
						// past 4 and return without touching m_Pass.
						m_nInput++;
						if (m_nInput > 4)
							return;

						Integer tag = (Integer) ((Button) view).getTag();

						m_Pass[m_nInput - 1] = (int) tag;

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
							m_PassView.setBackgroundResource(R.drawable.pass_4);

							StringBuffer sb = new StringBuffer();
							// Joins the four digits, for example 0, 4, 1, 9 becomes "0419", so
							// leading zeros are kept for the comparison with the stored string.
							if (m_Pass.length > 0) {
								sb.append(m_Pass[0]);
								for (int i = 1; i < m_Pass.length; i++) {
									sb.append(m_Pass[i]);
								}
							}
							String str = sb.toString();

							String strPass = m_SetupVO.getPassword();

							if (strPass.equals(str)) {// 패스워드 입력 성공 시
								// The adapter is closed here on a match, or in onDestroy otherwise.
								// After a mismatch it stays open for the next attempt.
								mSetupDBAdapter.close();
								mSetupDBAdapter = null;
								Intent i = new Intent(PasswordConfirm.this.getApplication(), CheckPassword.class);
								PasswordConfirm.this.startActivity(i);
								PasswordConfirm.this.finish();

							} else {// 패스워드 일치하지 않음
								// Only the count is reset; the old digits stay in m_Pass until the
								// next four presses overwrite them.
								m_nInput = 0;
								m_InfoView.setBackgroundResource(R.drawable.pass_a);
								m_PassView.setBackgroundResource(R.drawable.pass_none);// 하나도
																						// 입력
																						// 안됨.
							}

						// Case 4 has no break and falls into default, which only breaks, so the
						// result is the same.
						default:
							break;
						}

					}

				});
			}
		}
	}

	public void setDB() {
		mSetupDBAdapter = new SetupDBAdapter(PasswordConfirm.this);

		try {
			mSetupDBAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// If open throws, the exception is printed and fetchRow still runs; a missing row 0 is
		// filled with defaults and fetched again.
		SetupVO setupVO = mSetupDBAdapter.fetchRow(0);
		if (setupVO == null) {
			mSetupDBAdapter.defaultRow();
			m_SetupVO = mSetupDBAdapter.fetchRow(0);
		} else
			m_SetupVO = setupVO;
	}
}
