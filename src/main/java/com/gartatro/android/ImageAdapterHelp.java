package com.gartatro.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery pages from drawable resource ids, one page per id in list order.
 */
public class ImageAdapterHelp extends BaseAdapter {
	private Context m_Context;
	private ArrayList<Integer> m_Resources;
	private List<WeakReference<View>> m_RecycleList = new ArrayList<WeakReference<View>>();

	public ImageAdapterHelp(Context context, ArrayList<Integer> resources) {
		m_Context = context;
		m_Resources = resources;
	}

	public int getCount() {
		return m_Resources.size();
	}

	public Object getItem(int position) {
		return m_Resources.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void recycle() {
		RecycleUtils.recursiveRecycle(m_RecycleList);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = new ImageView(m_Context);
		i.setImageResource(m_Resources.get(position));
		i.setAdjustViewBounds(true);
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// Weak, so the list does not keep pages alive that the gallery has dropped.
		m_RecycleList.add(new WeakReference<View>(i));
		return i;
	}
}
