/*
 * Runs a drawing loop on its own thread. Each pass locks the surface canvas and paints a blue
 * 400x300 background with a red 50x50 square. It then moves the square diagonally by 5 pixels,
 * posts the frame and sleeps 10 ms. The loop repeats until setLoop(false) is called.
 */
package com.weltador.mviewer2.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public class SThread extends Thread {
	private static final String m_TAG = "SThread";
	private SurfaceHolder m_holder;
	/**
	 * Volatile, so a setLoop(false) made on another thread is seen by the loop's next check.
	 */
	private volatile boolean m_IsLoop;
	private int m_nDX = -100;
	
	public SThread(SurfaceHolder holder, SView sv) {
		m_holder = holder;
		m_IsLoop = true;
	}

	public void setLoop(boolean loop) {
		m_IsLoop = loop;
	}

	@Override
	public void run() {
		super.run();

		while (m_IsLoop) {
			Canvas canvas = null;
			try {
				canvas = m_holder.lockCanvas(null);
				synchronized (m_holder) {					
					Paint paint = new Paint();
					
					paint.setColor(Color.BLUE);
					canvas.drawRect(0, 0, 400, 300, paint);
					paint.setColor(Color.RED);
					canvas.drawRect(m_nDX, m_nDX + 50, m_nDX + 50, m_nDX + 100, paint);
					m_nDX += 5;
					// The square wraps around: -100, -95, … 395, then 400 resets to -100, so it
					// re-enters from off the top-left corner.
					if( m_nDX >= 400) m_nDX = -100;
				}
			} finally {
				if (canvas != null) {
					m_holder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
}
