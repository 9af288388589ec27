package com.weltador.mviewer2.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery drawn as a cover flow: the item in the centre faces the viewer at full size, and the
 * others turn away and shrink the further they are from the centre, up to one item width away.
 */
public class CoverFlow extends Gallery {
	private static final float MAX_ROTATION = 60.0f;
	private static final float MAX_ZOOM = 120.0f;

	private Camera m_Camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int width = child.getWidth();
		int height = child.getHeight();

		// -1..1: left of the centre is negative, one item width or more away is the limit.
		float offset = width == 0 ? 0 : (float) (childCenter - center) / width;
		offset = Math.max(-1.0f, Math.min(1.0f, offset));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		m_Camera.save();
		m_Camera.translate(0.0f, 0.0f, Math.abs(offset) * MAX_ZOOM);
		m_Camera.rotateY(-offset * MAX_ROTATION);
		m_Camera.getMatrix(matrix);
		m_Camera.restore();
		// Turn about the child's centre rather than its top left corner.
		matrix.preTranslate(-width / 2.0f, -height / 2.0f);
		matrix.postTranslate(width / 2.0f, height / 2.0f);
		return true;
	}
}
