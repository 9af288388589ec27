package com.weltador.mviewer2.gles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The single-channel video view: an OpenGL ES 2 surface that draws a frame only when asked with
 * requestRender().
 */
public class MyGLSurfaceView extends GLSurfaceView {
	private YUVRenderer yRenderer;

	public MyGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		yRenderer = new YUVRenderer();
		setRenderer(yRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	// Starts over with no frame and no stream, so only black is drawn until the stream arrives.
	public void initArray() {
		yRenderer.isStreamReceived(false);
		yRenderer.setClearData();
	}

	public void setYUVData(byte[] y, byte[] u, byte[] v, int width, int height) {
		yRenderer.setYUVData(y, u, v, width, height);
	}

	public YUVRenderer getyRenderer() {
		return yRenderer;
	}
}
