package com.gartatro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltador.mviewer2.R;

import java.util.ArrayList;

/**
 * Rows of the given layout, each with the file name and a radio button. At most one row is checked:
 * checking a row's button unchecks the one checked before.
 */
public class FileListAdater extends ArrayAdapter<FileList> {
	private int m_nLayout;
	private int m_nSelected = -1;

	public FileListAdater(Context context, int layout, ArrayList<FileList> items) {
		super(context, layout, items);
		m_nLayout = layout;
	}

	// The checked row, or -1 while none is.
	public int getSelectedPosition() {
		return m_nSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(m_nLayout, parent, false);

		FileList item = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getName());

		RadioButton check = (RadioButton) convertView.findViewById(R.id.check);
		check.setEnabled(item.isSelectable());
		check.setChecked(position == m_nSelected);
		check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_nSelected = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
