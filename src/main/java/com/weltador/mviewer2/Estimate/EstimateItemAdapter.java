/*
 * Supplies list rows built from IconTextItem entries. Items are appended with addItem, counted and
 * fetched by position, and each row is drawn as an IconTextView made from its item.
 */
package com.weltador.mviewer2.Estimate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextView;

import java.util.ArrayList;

public class EstimateItemAdapter extends BaseAdapter {

    private ArrayList<IconTextItem> m_Items = new ArrayList<IconTextItem>();
    private Context m_Context;

    public EstimateItemAdapter(Context context) {
        m_Context = context;
    }

    public void addItem(IconTextItem it) {
        m_Items.add(it);
    }

    /**
     * The row position doubles as the row's ID.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new IconTextView on every call and never reuses convertView, so scrolling creates
     * new row views.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = null;
        itemView = new IconTextView(m_Context, m_Items.get(position));

        return itemView;
    }

    public int getCount() {
        return m_Items.size();
    }

    public Object getItem(int arg0) {
        return m_Items.get(arg0);
    }

    public void setTextView(int index, int top, String strViewData) {
        IconTextView view = new IconTextView(m_Context, m_Items.get(index));

        view.setText(top, strViewData);
    }
}
