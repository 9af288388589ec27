package com.weltador.mviewer2.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.weltador.mviewer2.shader.YUV2RGBShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest I420 frame over the whole view: the Y, U and V planes go to three luminance
 * textures that YUV2RGBShader turns into RGB. Frames come from the stream thread through
 * setYUVData; zoom and pan come from the touch listeners in view units, where the view spans -1..1
 * with y up. A pan moves the picture before it is scaled, so at scale s a pan of up to 1 - 1/s
 * still keeps the picture covering the view.
 */
public class YUVRenderer implements GLSurfaceView.Renderer {
	// Full-view quad as a triangle strip. The picture's first row (t = 0) is at the top.
	private static final float[] VERTICES = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
	private static final float[] TEX_COORDS = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
	private static final String[] SAMPLERS = { "y_texture", "u_texture", "v_texture" };

	private FloatBuffer m_Vertices = floatBuffer(VERTICES);
	private FloatBuffer m_TexCoords = floatBuffer(TEX_COORDS);
	private YUV2RGBShader m_Shader = null;
	private int[] m_Textures = new int[3];
	private int[] m_SamplerHandles = new int[3];
	private int m_nMVPHandle;
	private float[] m_MVP = new float[16];
	private int m_nViewWidth, m_nViewHeight;

	// The frame, guarded by this.
	private ByteBuffer m_Y, m_U, m_V;
	private int m_nWidth = 0, m_nHeight = 0;
	private boolean m_bHasData = false;

	private volatile boolean m_bStreamReceived = false;
	private volatile float m_fScaleX = 1.0f, m_fScaleY = 1.0f;
	private volatile float m_fTransX = 0.0f, m_fTransY = 0.0f;
	private volatile boolean m_bScreenshot = false;
	private volatile Bitmap m_LastScreenshot = null;

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Plane rows are tightly packed, whatever their width.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

		m_Shader = new YUV2RGBShader();
		if (!m_Shader.create()) {
			m_Shader = null;
			return;
		}
		m_nMVPHandle = GLES20.glGetUniformLocation(m_Shader.getProgram(), "uMVPMatrix");
		GLES20.glGenTextures(3, m_Textures, 0);
		for (int i = 0; i < 3; i++) {
			m_SamplerHandles[i] = GLES20.glGetUniformLocation(m_Shader.getProgram(), SAMPLERS[i]);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_Textures[i]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		m_nViewWidth = width;
		m_nViewHeight = height;
	}

	/**
	 * Clears to black, then draws the held frame unless there is none (no stream yet, or cleared).
	 * A pending screenshot is taken from the drawn frame.
	 */
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (m_Shader == null || !m_bStreamReceived)
			return;

		synchronized (this) {
			if (!m_bHasData)
				return;
			upload(0, m_Y, m_nWidth, m_nHeight);
			upload(1, m_U, m_nWidth / 2, m_nHeight / 2);
			upload(2, m_V, m_nWidth / 2, m_nHeight / 2);
		}

		m_Shader.use();
		for (int i = 0; i < 3; i++)
			GLES20.glUniform1i(m_SamplerHandles[i], i);
		Matrix.setIdentityM(m_MVP, 0);
		Matrix.scaleM(m_MVP, 0, m_fScaleX, m_fScaleY, 1.0f);
		Matrix.translateM(m_MVP, 0, m_fTransX, m_fTransY, 0.0f);
		GLES20.glUniformMatrix4fv(m_nMVPHandle, 1, false, m_MVP, 0);

		GLES20.glVertexAttribPointer(m_Shader.getPositionHandle(), 2, GLES20.GL_FLOAT, false, 0, m_Vertices);
		GLES20.glEnableVertexAttribArray(m_Shader.getPositionHandle());
		GLES20.glVertexAttribPointer(m_Shader.getTexCoordHandle(), 2, GLES20.GL_FLOAT, false, 0, m_TexCoords);
		GLES20.glEnableVertexAttribArray(m_Shader.getTexCoordHandle());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		if (m_bScreenshot) {
			m_LastScreenshot = readBack();
			m_bScreenshot = false;
		}
	}

	/**
	 * Copies an I420 frame: y holds width*height bytes, u and v (width/2)*(height/2) each, all
	 * from offset 0. Called from the stream thread; the frame shows on the next draw.
	 */
	public synchronized void setYUVData(byte[] y, byte[] u, byte[] v, int width, int height) {
		int ySize = width * height;
		int cSize = (width / 2) * (height / 2);
		if (m_Y == null || width != m_nWidth || height != m_nHeight) {
			m_Y = ByteBuffer.allocateDirect(ySize);
			m_U = ByteBuffer.allocateDirect(cSize);
			m_V = ByteBuffer.allocateDirect(cSize);
			m_nWidth = width;
			m_nHeight = height;
		}
		m_Y.clear();
		m_Y.put(y, 0, ySize);
		m_U.clear();
		m_U.put(u, 0, cSize);
		m_V.clear();
		m_V.put(v, 0, cSize);
		m_bHasData = true;
	}

	// Drops the held frame, so draws stay black until the next setYUVData.
	public synchronized void setClearData() {
		m_bHasData = false;
	}

	// Nothing but black is drawn while the stream is not received.
	public void isStreamReceived(boolean received) {
		m_bStreamReceived = received;
	}

	public void setScale(float x, float y) {
		m_fScaleX = x;
		m_fScaleY = y;
	}

	public void setTranslate(float x, float y) {
		m_fTransX = x;
		m_fTransY = y;
	}

	/**
	 * Asks for the next drawn frame to be read back (take), or cancels the request; either way the
	 * last screenshot is dropped. With now, which must be called on the GL thread (queueEvent), the
	 * held frame is drawn and read back at once instead of waiting for the stream's next frame.
	 */
	public void setScreenshot(boolean now, boolean take) {
		m_LastScreenshot = null;
		m_bScreenshot = take;
		if (now && take)
			onDrawFrame(null);
	}

	// Null until a requested screenshot has been read back.
	public Bitmap getLastScreenshot() {
		return m_LastScreenshot;
	}

	private void upload(int unit, ByteBuffer plane, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_Textures[unit]);
		plane.position(0);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
	}

	private Bitmap readBack() {
		ByteBuffer pixels = ByteBuffer.allocateDirect(m_nViewWidth * m_nViewHeight * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, m_nViewWidth, m_nViewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap upsideDown = Bitmap.createBitmap(m_nViewWidth, m_nViewHeight, Bitmap.Config.ARGB_8888);
		upsideDown.copyPixelsFromBuffer(pixels);
		// GL rows run bottom up.
		android.graphics.Matrix flip = new android.graphics.Matrix();
		flip.preScale(1.0f, -1.0f);
		Bitmap screenshot = Bitmap.createBitmap(upsideDown, 0, 0, m_nViewWidth, m_nViewHeight, flip, false);
		upsideDown.recycle();
		return screenshot;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
