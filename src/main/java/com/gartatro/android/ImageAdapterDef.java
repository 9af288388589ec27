package com.gartatro.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Thumbnail strip over picture URI strings: position i shows URI i. The URIs are file URIs, and
 * each picture is decoded at a quarter of its width and height.
 */
public class ImageAdapterDef extends BaseAdapter {
	private Context m_Context;
	private ArrayList<String> m_Uris;

	public ImageAdapterDef(Context context, ArrayList<String> uris) {
		m_Context = context;
		m_Uris = uris;
	}

	public int getCount() {
		return m_Uris.size();
	}

	public Object getItem(int position) {
		return m_Uris.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;

		ImageView i = new ImageView(m_Context);
		i.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(m_Uris.get(position)).getPath(), options));
		i.setAdjustViewBounds(true);
		i.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}
}
