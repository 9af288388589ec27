package com.weltador.mviewer2.iconlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class IconTextListAdapter.
 * 
 */
public class IconTextListAdapter extends BaseAdapter {

	/** m_ context. */
	private Context 		m_Context;
	
	/** m_ items. */
	private List<IconTextItem> m_Items 	= new ArrayList<IconTextItem>();

	/**
	 * Instantiates a new icon text list adapter.
	 * 
	 * @param context the context
	 */
	public IconTextListAdapter(Context context) {
		m_Context = context;
	}

	/**
	 * Adds the item.
	 * 
	 * @param item the item
	 */
	public void addItem(IconTextItem item) {
		m_Items.add(item);
	}

	/**
	 * Sets the list items.
	 * 
	 * @param list the new list items
	 */
	public void setListItems(List<IconTextItem> list) {
		// The given list is kept by reference, so later changes to it show in this adapter and
		// addItem adds to it.
		m_Items = list;
	}

	/**
	 * Are all items selectable.
	 * 
	 * @return true, if successful
	 */
	public boolean areAllItemsSelectable() {
		// Always false, whatever the items hold.
		return false;
	}

	/**
	 * Checks if is selectable.
	 * 
	 * @param position the position
	 * @return true, if is selectable
	 */
	public boolean isSelectable(int position) {
		try {
			// Any out-of-range position, negative ones included, reports not selectable instead of
			// throwing.
			return m_Items.get(position).isSelectable();
		} catch (IndexOutOfBoundsException ex) {
			return false;
		}
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public int getCount() {
		return m_Items.size();
	}

	/**
	 * Gets the item.
	 * 
	 * @param position the position
	 * @return the item
	 */
	public Object getItem(int position) {
		// Unlike isSelectable, an out-of-range position throws here.
		return m_Items.get(position);
	}

	/**
	 * Gets the item id.
	 * 
	 * @param position the position
	 * @return the item id
	 */
	public long getItemId(int position) {
		// The row position serves as its id, so ids shift when items are inserted or removed.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built for every row; convertView is not reused
		return new IconTextView(m_Context, m_Items.get(position));
	}
}
