package com.gartatro.android;

/**
 * One file of the import list: its name and whether it can be selected.
 */
public class FileList {
	private String m_Name;
	private boolean m_bSelectable;

	public FileList(String name, boolean selectable) {
		m_Name = name;
		m_bSelectable = selectable;
	}

	public String getName() {
		return m_Name;
	}

	public boolean isSelectable() {
		return m_bSelectable;
	}
}
