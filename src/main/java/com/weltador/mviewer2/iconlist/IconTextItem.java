package com.weltador.mviewer2.iconlist;

import android.graphics.drawable.Drawable;

import com.weltador.mviewer2.vo.ConnectInfo;

/**
 * The Class IconTextItem.
 * 
 */
public class IconTextItem {

	/** m icon. */
	private Drawable 	m_Icon;
	
	/** m_ info. */
	private ConnectInfo	m_Info;
	
	/** m b selectable. */
	private boolean 	m_bSelectable	= true;

	/**
	 * Instantiates a new icon text item.
	 * 
	 * @param info the connect info
	 * @param icon the icon
	 */
	public IconTextItem(ConnectInfo info, Drawable icon) {
		// info is stored as given; IconTextView reads the DVR name, IP and both ports from it when
		// the row is built, so a null info fails there.
		m_Info = info;
		// A null icon is allowed: IconTextView then hides the icon view.
		m_Icon = icon;
	}

	/**
	 * Checks if is selectable.
	 * 
	 * @return true, if is selectable
	 */
	public boolean isSelectable() {
		// True unless setSelectable(false) was called.
		return m_bSelectable;
	}

	/**
	 * Sets the connect info.
	 * 
	 * @param info ConnectInfo
	 */
	public void setConnectInfo(ConnectInfo info) {
		m_Info = info;
	}

	/**
	 * Sets the selectable.
	 * 
	 * @param selectable the new selectable
	 */
	public void setSelectable(boolean selectable) {
		m_bSelectable = selectable;
	}

	/**
	 * Gets the connect info.
	 * 
	 * @return the connect info
	 */
	public ConnectInfo getConnectInfo() {
		return m_Info;
	}

	/**
	 * Gets the icon.
	 * 
	 * @return the icon
	 */
	public Drawable getIcon() {
		return m_Icon;
	}
}
