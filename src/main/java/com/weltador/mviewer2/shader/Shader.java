package com.weltador.mviewer2.shader;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Base of the GLSL programs: compiles and links the two sources a subclass gives and holds the
 * program with its a_position and a_texCoord attribute handles. Used on the GL thread only.
 */
public abstract class Shader {
	private int m_nProgram = 0;
	private int m_nPositionHandle = -1;
	private int m_nTexCoordHandle = -1;

	protected abstract void getUniformHandles();

	protected abstract void loadUniforms();

	protected abstract String getVertexShader();

	protected abstract String getFragmentShader();

	/**
	 * Builds the program in the current GL context. Returns false, with the reason in the log,
	 * when a source does not compile or the program does not link.
	 */
	public boolean create() {
		int vertex = compile(GLES20.GL_VERTEX_SHADER, getVertexShader());
		int fragment = compile(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
		m_nProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(m_nProgram, vertex);
		GLES20.glAttachShader(m_nProgram, fragment);
		GLES20.glLinkProgram(m_nProgram);
		// Only flagged here; they are freed together with the program.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);

		int[] status = new int[1];
		GLES20.glGetProgramiv(m_nProgram, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("Shader", "link: " + GLES20.glGetProgramInfoLog(m_nProgram));
			GLES20.glDeleteProgram(m_nProgram);
			m_nProgram = 0;
			return false;
		}
		m_nPositionHandle = GLES20.glGetAttribLocation(m_nProgram, "a_position");
		m_nTexCoordHandle = GLES20.glGetAttribLocation(m_nProgram, "a_texCoord");
		getUniformHandles();
		return true;
	}

	public void use() {
		GLES20.glUseProgram(m_nProgram);
		loadUniforms();
	}

	public int getProgram() {
		return m_nProgram;
	}

	public int getPositionHandle() {
		return m_nPositionHandle;
	}

	public int getTexCoordHandle() {
		return m_nTexCoordHandle;
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0)
			Log.e("Shader", "compile: " + GLES20.glGetShaderInfoLog(shader));
		return shader;
	}
}
