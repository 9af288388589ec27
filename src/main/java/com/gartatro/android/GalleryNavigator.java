package com.gartatro.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a gallery, one per page, centred in the view. The dot of the current page is
 * white, the others grey.
 */
public class GalleryNavigator extends View {
	private int m_nSize = 0;
	private int m_nPosition = 0;
	private Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GalleryNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int size) {
		m_nSize = size;
		invalidate();
	}

	// The caller invalidates the view after moving the position.
	public void setPosition(int position) {
		m_nPosition = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float radius = 4 * density;
		float step = 16 * density;
		float x = (getWidth() - (m_nSize - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < m_nSize; i++) {
			m_Paint.setColor(i == m_nPosition ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, y, radius, m_Paint);
		}
	}
}
