package com.weltador.mviewer2.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that moves exactly one item per fling, as the arrow keys do, whatever the fling's speed.
 */
public class OneFlingGallery extends Gallery {

	public OneFlingGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right brings the previous item, one to the left the next.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
