/*
 * A SurfaceView that registers itself as its own holder's callback and ties an SThread's life to
 * the surface. surfaceCreated starts a fresh drawing thread. surfaceDestroyed clears that thread's
 * loop flag and waits for it to end, so no frame is drawn after the surface is gone.
 */
package com.weltador.mviewer2.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String m_TAG = "SView";
	private SThread m_Thread;
	BitmapDrawable m_Bm = null;
	SurfaceHolder m_Holder;
	Context m_Context;
	
	public SView(Context context) {
		super(context);
		m_Holder = getHolder();
		m_Holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		m_Holder.addCallback(this);
	}

	public SView(Context context, AttributeSet attr) {
		super(context, attr);

		m_Holder = getHolder();
		m_Holder.addCallback(this);
		m_Context = context;

	}

	public void setBitmap(BitmapDrawable bm) {
		m_Bm = null;
		m_Bm = bm;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(m_TAG, "surfaceChanged");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(m_TAG, "surfaceCreated");
		// A new thread is made on every creation, because a Thread can be started only once and
		// the surface may be created again.
		m_Thread = new SThread(getHolder(), this);
		m_Thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(m_TAG, "surfaceDestroyed");
		m_Thread.setLoop(false);

		try {
			// This blocks until the current frame finishes, since the loop checks its flag only
			// between frames.
			m_Thread.join();
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
}
