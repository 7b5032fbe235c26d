/*
 * Bends a Gallery into a cover-flow strip. The constructor turns on static transformations, so the
 * Gallery asks getChildStaticTransformation for a matrix for each child it draws. onSizeChanged
 * caches the horizontal centre in m_nCenter, and each child's offset from that centre is turned
 * into a Y rotation by getRotationAngle. transformImage then builds the child's matrix with the
 * one shared Camera, which it saves and restores around each use.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topwebatom.WebCoverFlowMenuAttrib;

/**
 * Gallery의 확장객체: 가운데 항목은 정면으로, 옆 항목은 가운데에서 멀수록 더 돌리고 작게 보여준다.
 */
public class CoverFlowMenuofAtom extends Gallery {

	/**
	 * Largest turn in degrees; getRotationAngle clamps to ±60, and transformImage adds no zoom at
	 * this angle.
	 */
	private static final int MAX_ROTATION_ANGLE = 60;
	/**
	 * Base depth for the zoom step; with the fixed 100 added first, a child facing front ends at
	 * depth -20.
	 */
	private static final int MAX_ZOOM = -120;

	/**
	 * One Camera is shared by all children; it stays usable only because transformImage pairs save
	 * with restore.
	 */
	private Camera m_camera = new Camera();
	/**
	 * Zero until the first onSizeChanged, so offsets are measured from the left edge until a size
	 * is known.
	 */
	private int m_nCenter;

	public CoverFlowMenuofAtom(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	// 속성지정
	public void setLandStyle(Attrib objAttrib) {
		// Any other Attrib subclass makes this cast throw ClassCastException; only the background
		// colour is applied.
		WebCoverFlowMenuAttrib objCoverFlowAttrib = (WebCoverFlowMenuAttrib) objAttrib;
		setBackgroundColor(objCoverFlowAttrib.getBackColor().getRGB());
	}

	/**
	 * getWidth already reports the new size here, so the cached centre matches the new layout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		m_nCenter = getCoverFlowCenter();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Centre of the content area. For width 500 with padding 10 left and 30 right: (500 - 10 - 30)
	 * / 2 + 10 = 240.
	 */
	private int getCoverFlowCenter() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/**
	 * Angle for a child whose centre is nOffset pixels from the gallery centre: 0 in the middle,
	 * growing to 60 degrees one child width away, negative on the right.
	 */
	static int getRotationAngle(int nOffset, int nChildWidth) {
		// A zero width would divide by zero, so such children stay flat, like the centred child.
		if (nChildWidth <= 0 || nOffset == 0)
			return 0;
		// Width 100 and offset 50 give -0.5 × 60 = -30; offset 200 gives -120, which the next
		// check clamps to -60.
		int nAngle = (int) ((float) -nOffset / nChildWidth * MAX_ROTATION_ANGLE);
		if (MAX_ROTATION_ANGLE < Math.abs(nAngle))
			nAngle = nAngle < 0 ? -MAX_ROTATION_ANGLE : MAX_ROTATION_ANGLE;
		return nAngle;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Centre in the gallery's coordinates, so that it compares with m_nCenter.
		int nChildCenter = child.getLeft() + child.getWidth() / 2;
		int nChildWidth = child.getWidth();

		// The Transformation can hold an earlier result; clearing it stops transforms from
		// building up.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		int nAngle = getRotationAngle(nChildCenter - m_nCenter, nChildWidth);
		transformImage(child, t, nAngle);
		// Returning true tells the Gallery to apply t to this child.
		return true;
	}

	private void transformImage(View child, Transformation t, int nAngle) {
		m_camera.save();
		Matrix matrix = t.getMatrix();
		// The sizes from the layout params are used when the child has them, and the measured size
		// otherwise; they only set the pivot.
		int nHeight = child.getLayoutParams() != null ? child.getLayoutParams().height : child.getHeight();
		int nWidth = child.getLayoutParams() != null ? child.getLayoutParams().width : child.getWidth();
		int nRotation = Math.abs(nAngle);

		// 돌린 만큼 뒤로 물려서 작게 보이게 한다.
		m_camera.translate(0.0f, 0.0f, 100.0f);
		// Total depth is 100 plus (-120 + 1.5 × rotation) below 60 degrees: 0° gives -20 and 30°
		// gives 25. At 60° the zoom step is skipped, so the depth is 100.
		if (nRotation < MAX_ROTATION_ANGLE) {
			float fZoom = (float) (MAX_ZOOM + (nRotation * 1.5));
			m_camera.translate(0.0f, 0.0f, fZoom);
		}
		m_camera.rotateY(nAngle);
		m_camera.getMatrix(matrix);
		// The pre- and post-translate move the pivot to the child's centre, so it turns about its
		// middle and not its top-left corner.
		matrix.preTranslate(-(nWidth / 2.0f), -(nHeight / 2.0f));
		matrix.postTranslate((nWidth / 2.0f), (nHeight / 2.0f));
		// Restores the shared Camera, so the next child starts from an untouched camera.
		m_camera.restore();
	}
}
