/*
 * Holds one channel's frame-rate, size and quality selection as three indexes plus their display
 * strings, and returns those strings padded with trailing spaces so they line up when shown
 * together.
 */
package com.weltador.mviewer2.Estimate;

import java.io.Serializable;

public class estimate_channel_data implements Serializable
{
	private int m_idx_Fps = 0;	
	private int m_idx_size = 0;	
	private int m_idx_quality = 0;
	
	private  String m_strFPS;
	private  String m_strSize;
	private  String m_strQuality;
		
	public estimate_channel_data( int _idx_Fps, int _idx_size,int _idx_quality)
	{
		m_idx_Fps = _idx_Fps;
		m_idx_size = _idx_size;
		m_idx_quality = _idx_quality;
	}
	
	/**
	 * Sets the display strings and indexes together, so the string getters below can pad them.
	 */
	public estimate_channel_data( String _strFps, String _strSize,String _strQuality, int _idx_Fps, int _idx_size,int _idx_quality)
	{
		m_strFPS = _strFps;
		m_strSize = _strSize;
		m_strQuality = _strQuality;
		
		m_idx_Fps = _idx_Fps;
		m_idx_size = _idx_size;
		m_idx_quality = _idx_quality;
		
	}
	
	public void set_estimate_channel_data( String _strFps, String _strSize,String _strQuality, int _idx_Fps, int _idx_size,int _idx_quality)
	{
		m_strFPS = _strFps;
		m_strSize = _strSize;
		m_strQuality = _strQuality;
		
		m_idx_Fps = _idx_Fps;
		m_idx_size = _idx_size;
		m_idx_quality = _idx_quality;
		
	}
	
	/**
	 * Pads on string length rather than index: a one-character value such as "5" becomes "5  ",
	 * and anything longer is returned as is.
	 */
	public String get_str_fps()
	{
		String retFps = m_strFPS;
		if( retFps.length() == 1)
			retFps += "  ";
		return retFps;		
	}
	
	/**
	 * Pads by size index: 0 to 2 add one space, 3 adds three, anything above 3 adds five, and
	 * negative indexes also take the one-space branch.
	 */
	public String get_str_size()
	{
		String retSize = m_strSize;
		
		if( m_idx_size < 3)	retSize += " ";
		else if( m_idx_size == 3)	retSize += "   ";			
		else if( m_idx_size > 3)	retSize += "     ";			
			
		return retSize;
	}
	
	/**
	 * Indexes 0 and 1 add one space, 2 adds three, 3 adds two, and any other index returns the
	 * string unpadded.
	 */
	public String get_str_quality()
	{
		String retQuality = m_strQuality;
		
		if( m_idx_quality == 0)	retQuality += " ";
		else if( m_idx_quality == 1)	retQuality += " ";
		else if( m_idx_quality == 2)	retQuality += "   ";	
		else if( m_idx_quality == 3)	retQuality += "  ";	
		
		return retQuality;
	}
	
	public int get_index_fps()	{ return m_idx_Fps;	}
	public int get_index_size()	{ return m_idx_size;	}
	public int get_index_quality()	{ return m_idx_quality;	}
		
	public void set_index_fps(int _idx)	{ m_idx_Fps = _idx;	}
	public void set_index_size(int _idx)	{ m_idx_size = _idx;	}
	public void set_index_quality(int _idx)	{ m_idx_quality = _idx;	}
}
