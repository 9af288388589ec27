/*
 * Interim screen that fixes the orientation, waits half a second, then opens Live with the
 * connection info and an inverted orientation flag. The delayed splashHandler runs on this thread
 * after onCreate returns, so the fields it reads are already set.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.LandVO;

public class LandscapeActivity extends Activity {
	ConnectInfo m_ConnectInfo;
	LandVO m_Vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forwarding);

		Handler handler = new Handler();
		handler.postDelayed(new splashHandler(), 500);

		Intent i = getIntent();

		m_ConnectInfo = i.getParcelableExtra("connectInfo");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 방향
																			// 고정,
																			// 가로

		m_Vo = (LandVO) i.getParcelableExtra("landVO");
		// Without a landVO extra the landscape lock stays; land 1 keeps landscape, any other value
		// gives portrait.
		if (m_Vo != null) {
			if (m_Vo.getLand() == 1)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	class splashHandler implements Runnable {
		public void run() {
			Intent i = new Intent(LandscapeActivity.this, Live.class);

			i.putExtra("connectInfo", m_ConnectInfo);

			// 화면 회전
			if (m_Vo != null) {
				// 1 becomes 0 and any other value becomes 1; the result goes out under "land".
				if (m_Vo.getLand() == 1)
					m_Vo.setLand(0);
				else
					m_Vo.setLand(1);
			}

			i.putExtra("land", m_Vo);

			startActivity(i);

			finish();
		}
	}
}
