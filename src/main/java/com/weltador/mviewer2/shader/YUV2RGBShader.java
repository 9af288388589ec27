/*
 * Supplies GLSL source for a shader that draws planar YUV video as RGB. The vertex stage
 * multiplies each position by uMVPMatrix and passes the texture coordinate on. The fragment stage
 * reads the red channel of three separate Y, U and V textures and combines them per pixel. Both
 * uniform hooks are left empty.
 */
package com.weltador.mviewer2.shader;

public class YUV2RGBShader extends Shader {

	@Override
	protected void getUniformHandles() {
	
		
	};
	@Override
	protected void loadUniforms() {	
		
	}
	@Override
	protected String getVertexShader() {
		return  
				"attribute vec4 a_position;\t\t\t\t\t\t\t\n" + 
		    	"attribute vec2 a_texCoord;\t\t\t\t\t\t\t\n" + 
		    	"varying vec2 v_texCoord;\t\t\t\t\t\t\t\n" + 
		    	"uniform mat4 uMVPMatrix;\t\t\t\t\t\t\t\n" +
		    	"uniform mat4 uMVMatrix;\t\t\t\t\t\t\t\n" +
		    	"void main(){\t\t\t\t\t\t\t\t\t\t\t\n" + 
				"   gl_Position = uMVPMatrix * a_position;\t\t\n" +
				"   v_texCoord = a_texCoord.xy;\t\t\t\t\t\n" +
				"}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
	}
	@Override
	protected String getFragmentShader() {
		// Example: a Y sample of 0.0725 becomes 0.0625 after the 0.01 offset and 0 after scaling,
		// and U and V samples of 0.5 become 0, so the pixel is black.
		return
				"#ifdef GL_ES\t\t\t\t\t\t\t\t\t\t\n" +
				"precision highp float;\t\t\t\t\t\t\t\t\n" + 
				"#endif\t\t\t\t\t\t\t\t\t\t\t\t\n" + 
				
				"varying highp vec2 v_texCoord;\t\t\t\t\t\n" +
				
				"uniform sampler2D y_texture;\t\t\t\t\t\t\n" +
				"uniform sampler2D u_texture;\t\t\t\t\t\t\n" +
				"uniform sampler2D v_texture;\t\t\t\t\t\t\n" +
				
				"void main (void){\t\t\t\t\t\t\t\t\t\n" +  
				"\thighp float r, g, b, y, u, v;\t\t\t\t\t\n" +  
				"\ty = texture2D(y_texture, v_texCoord).r - 0.01;\t\n" +
				"\tu = texture2D(u_texture, v_texCoord).r - 0.5;\t\n" + 
				"\tv = texture2D(v_texture, v_texCoord).r - 0.5;\t\n" + 
				
				"y = 1.164 * (y - 0.0625);\t\t\t\t\t\t\n" +
				"\tr = y + 1.596*v;\t\t\t\t\t\t\t\t\n" +
				"\tg = y - 0.391*u - 0.813*v;\t\t\t\t\t\n" +
				"\tb = y + 2.018*u;\t\t\t\t\t\t\t\t\n" +
				"\tgl_FragColor = vec4(r, g, b, 1.0);\t\t\t\t\n" + 
				"}\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
	}	
	
	
}
