/*
 * An ImageView that turns pinch and drag gestures into a matrix transform. On the first handled
 * touch, onTouchEvent copies the matrix currently on screen into m_objMatrix and switches to
 * MATRIX scaling, so zooming starts from what is already shown. It then fixes the base scale once
 * and passes each event to the scale detector and, while no pinch is in progress, to the gesture
 * detector for drags, taps and long presses. Zoom is clamped between 1 and 5 times the base scale.
 * Taps and long presses go to the owner view when one is set, otherwise to this view.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 두 손가락으로 확대/축소하고 끌어서 옮겨 볼 수 있는 이미지 뷰 (읽기 전용 이미지, 갤러리).
 * 한 번 누름과 길게 누름은 이 뷰를 가진 Atom 뷰(setAtom)에 넘긴다.
 */
public class ViewTouchImage extends ImageView {
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 5.0f;

	private View m_objOwner;
	private boolean m_bEnableArea = true;
	private final Matrix m_objMatrix = new Matrix();
	/** 확대하지 않은 처음 배율 (setImagetop 또는 처음 터치 때 정한다) */
	private float m_fBaseScale = 0;
	private final ScaleGestureDetector m_objScaleDetector;
	private final GestureDetector m_objGestureDetector;

	public ViewTouchImage(Context context) {
		super(context);
		m_objScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float fCurrent = getCurrentScale();
				float fFactor = detector.getScaleFactor();
				// Example: base 0.5, current 2.0, factor 1.5 gives 3.0, which is capped to 2.5, so
				// the matrix is scaled by 2.5 / 2.0 = 1.25 around the pinch focus.
				float fNew = Math.max(m_fBaseScale * MIN_SCALE, Math.min(fCurrent * fFactor, m_fBaseScale * MAX_SCALE));
				m_objMatrix.postScale(fNew / fCurrent, fNew / fCurrent, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(m_objMatrix);
				return true;
			}
		});
		m_objGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// GestureDetector reports distance as previous minus current position, so it is
				// negated to move the image with the finger.
				m_objMatrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(m_objMatrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The click result of whichever view handles the tap becomes the gesture's return
				// value.
				return (m_objOwner != null) ? m_objOwner.performClick() : performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (m_objOwner != null) m_objOwner.performLongClick();
				else performLongClick();
			}
		});
	}

	/**
	 * 누름을 넘겨받을 Atom 뷰
	 */
	public void setAtom(View objOwner) {
		m_objOwner = objOwner;
	}

	/**
	 * false이면 확대/이동을 하지 않는다.
	 */
	public void setEnableArea(boolean bEnable) {
		m_bEnableArea = bEnable;
	}

	/**
	 * objView의 이미지를 뷰 너비에 맞추고 위쪽에 붙여 보인다.
	 */
	public void setImagetop(ViewTouchImage objView) {
		Drawable objDrawable = objView.getDrawable();
		if (objDrawable == null || objDrawable.getIntrinsicWidth() <= 0 || objView.getWidth() <= 0) return;
		// Acts on objView's fields, not this instance's. Example: a 1080-pixel-wide view showing a
		// 540-pixel-wide image gets a base scale of 2.0, and because no translation is added, the
		// image's top-left corner stays at the view's top-left corner.
		objView.m_fBaseScale = (float) objView.getWidth() / objDrawable.getIntrinsicWidth();
		objView.m_objMatrix.reset();
		objView.m_objMatrix.postScale(objView.m_fBaseScale, objView.m_fBaseScale);
		objView.setScaleType(ScaleType.MATRIX);
		objView.setImageMatrix(objView.m_objMatrix);
	}

	private float getCurrentScale() {
		float[] arValues = new float[9];
		m_objMatrix.getValues(arValues);
		// Only uniform scales and translations are ever applied, so the X scale entry is the
		// current zoom.
		return arValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When gestures are disabled or no image is set, the plain ImageView handling runs and the
		// matrix is left untouched.
		if (!m_bEnableArea || getDrawable() == null) return super.onTouchEvent(event);
		if (getScaleType() != ScaleType.MATRIX) {
			// 처음 터치할 때 지금 보이는 배치(예: FIT_CENTER)를 행렬로 옮겨 그 자리에서 확대를 시작한다.
			m_objMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(m_objMatrix);
		}
		// 0 means not yet set; setImagetop may already have fixed it, and once set it stays as the
		// reference for the zoom limits.
		if (m_fBaseScale == 0) m_fBaseScale = getCurrentScale();
		m_objScaleDetector.onTouchEvent(event);
		if (!m_objScaleDetector.isInProgress()) m_objGestureDetector.onTouchEvent(event);
		return true;
	}
}
