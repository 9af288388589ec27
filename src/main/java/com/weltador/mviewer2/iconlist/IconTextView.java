/*
 * Builds one list row from an IconTextItem by inflating the listitem layout into this
 * LinearLayout, then fills an icon and three text fields from the item's ConnectInfo. setText and
 * setIcon later change those fields in place.
 */
package com.weltador.mviewer2.iconlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltador.mviewer2.R;

/**
 * The Class IconTextView.
 * 
 */
public class IconTextView extends LinearLayout {

	/** m text. */
	private TextView	m_Text01;
	private final TextView	m_Text02;
	private TextView	m_Text03;
	
	/** m_bm icon. */
	private ImageView	m_Icon;
	
	IconTextItem m_aItem;

	/**
	 * Instantiates a new icon text view.
	 * 
	 * @param context the context
	 * @param aItem the a item
	 */
	public IconTextView(Context context, IconTextItem aItem) {
		super(context);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes it the parent, so the findViewById calls below find the
		// inflated children.
		layoutInflater.inflate(R.layout.listitem, this, true);

		m_Icon = (ImageView) findViewById(R.id.iconItem);
		// With no icon the image view is set to GONE, so it takes no space in the row.
		if(aItem.getIcon() == null) {
			m_Icon.setVisibility(View.GONE);
		} else {
			m_Icon.setImageDrawable(aItem.getIcon());
			m_Icon.setBackgroundResource(R.drawable.background2);
		}
		
		m_Text01 = (TextView) findViewById(R.id.dataItem01);
		m_Text01.setText(aItem.getConnectInfo().getDvrName());
		
		m_Text02 = (TextView) findViewById(R.id.dataItem02);
		m_Text02.setText(aItem.getConnectInfo().getIp());
		
		m_Text03 = (TextView) findViewById(R.id.dataItem03);
		// Ports 5000 and 5001 show as "5000 5001".
		m_Text03.setText(aItem.getConnectInfo().getCmdPort()+" "+aItem.getConnectInfo().getStreamPort());
		
		m_aItem = aItem;
	}

	/**
	 * count 0, 1 or 2 picks the field; any other value changes nothing.
	 */
	public void setText(int count, String data) {
		if (count == 0) {
			m_Text01.setText(data);
			m_Text01.invalidate();
		} else if (count == 1) {
			m_Text02.setText(data);
			m_Text02.invalidate();
		} else if (count == 2) {
			m_Text03.setText(data);
			m_Text03.invalidate();
		}
		
	}
	
	/**
	 * Returns the second field, the one holding the IP.
	 */
	public TextView getText1(){
		return m_Text02;
	}
	
	public IconTextItem getIconTextItem(){
		return m_aItem;
	}

	public void setIcon(Drawable d) {
		m_Icon.setImageDrawable(d);
	}
}
