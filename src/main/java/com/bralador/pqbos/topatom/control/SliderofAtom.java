/*
 * Shows a SliderAtom as a SeekBar inside a FrameLayout and keeps the atom's SliderAttrib in step
 * with it. The constructor reads the attribute, and initLayout sets the bar's width, maximum,
 * starting value, bar tint and a round thumb. setEventListener must be called before changes have
 * any effect: from then on, every progress change runs the atom's change-value script and atom
 * operation and passes the value to an enclosing ExtensionScrollAtom. The step action, the init
 * action and setValue move the bar, and they reach that listener whenever the progress actually
 * changes.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.SliderAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.lightGdi.Color;

public class SliderofAtom extends FrameLayout implements TouchControl, ShapeControl {

	private SliderAtom m_objAtom;
	private SliderAttrib m_objAttrib;

	private SeekBar seekBar;
	private Context context;
	/**
	 * Row and column stored by setScrollPosition; both stay -1 until it is called.
	 */
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;

	public SliderofAtom(Context context, SliderAtom objAtom) {
		
		super(context);
		m_objAtom = objAtom;
		m_objAttrib = (SliderAttrib) m_objAtom.getAttrib();

		this.context = context;

		initLayout();
	}

	public void initLayout() {

		seekBar = new SeekBar(context);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		seekBar.setLayoutParams(layoutParams);
		seekBar.setMax(m_objAttrib.get_MaxValue());
		// A negative stored value is skipped, which leaves the bar at its default progress.
		if (m_objAttrib.get_Value() >= 0)
			seekBar.setProgress(m_objAttrib.get_Value());

		this.drawColorForSliderBar(m_objAttrib.get_BarColor());
		this.drawColorForSliderButton(m_objAttrib.getForeColor());

		addView(seekBar);
	}

	public void drawColorForSliderBar(int nColor) {

		if (seekBar != null)
			seekBar.getProgressDrawable().setColorFilter(nColor, PorterDuff.Mode.SRC_IN);

		// The color is written back only when it differs, so the attribute holds the tint that was
		// last applied.
		if (m_objAttrib != null && m_objAttrib.get_BarColor() != nColor) m_objAttrib.set_BarColor(nColor);
	}

	public void drawColorForSliderButton(Color nColor) {
		
		int nNewColor = nColor.getRGB();
		
		if (seekBar != null) {
			// The thumb size in pixels is 18 times the display scale. For example, a scale of 2.0
			// gives a 36-pixel bitmap and a circle of radius 18 centred at (18,18).
			int diameterInDp = (int) ( 18 * GraphicLib.s_fScale);
			Bitmap bitmap = Bitmap.createBitmap(diameterInDp, diameterInDp, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			// Clears the bitmap to fully transparent so that only the circle shows.
			canvas.drawColor(0);

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(nNewColor);
			canvas.drawCircle(diameterInDp / 2, diameterInDp / 2, diameterInDp / 2, paint);

			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

			// 생성된 Drawable을 SeekBar의 thumb로 설정합니다.
			seekBar.setThumb(drawable);
		}

		// Stores the passed Color in the attribute unless that same instance is already set.
		if (m_objAttrib != null && m_objAttrib.getForeColor() != nColor) m_objAttrib.setForeColor(nColor);

	}

	public void setEventListener() {

		// fromUser is not checked, so programmatic setProgress calls from the actions and setters
		// below also run the script and the atom operation.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, new String[] { String.valueOf(progress) }, true);
				m_objAtom.getDocument().executeAtomOperation(m_objAtom);

				//스크롤 기능
				if (m_objAtom.getScrollAtom() != null) {

					// The slider's view position inside the scroll atom is passed along with the
					// progress and the variable name, so the scroll atom knows which entry the
					// value belongs to.
					int nViewPosition = ((ExtensionScrollAtom) m_objAtom.getScrollAtom()).getViewPosition(SliderofAtom.this);
					((ExtensionScrollAtom) m_objAtom.getScrollAtom()).setRangeValue(progress, 0, m_objAtom.getVarName(),nViewPosition);

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 사용자가 슬라이더를 누르기 시작했을 때 실행
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 사용자가 슬라이더를 돌리기를 멈추었을 때 실행
			}
		});

	}

	/**
	 * [SetFore] Value만큼 Step(전진) Action 수행
	 */
	public void InnerAction_PerformStep() {

		if (m_objAtom == null) return;

		if (m_objAtom.getAttrib() == null) return;

		SliderAttrib objAttrib = (SliderAttrib) m_objAtom.getAttrib();

		// Starts from the bar's live progress rather than the stored value, so any drag by the
		// user is counted.
		objAttrib.set_Value(seekBar.getProgress());

		// Clamps at the maximum. With max 100, value 95 and step 10, the sum 105 exceeds 100, so
		// the value becomes 100; with value 80 it becomes 90.
		if (objAttrib.get_MaxValue() < (objAttrib.get_Value() + objAttrib.getM_nStep()))
			objAttrib.set_Value(objAttrib.get_MaxValue());
		else
			objAttrib.set_Value(objAttrib.get_Value() + objAttrib.getM_nStep());

		seekBar.setProgress(m_objAttrib.get_Value());
	}

	/**
	 * [SetInit] 속성의 값을 최소값으로 초기화
	 */
	public void InnerAction_InitSliderBar() {

		if (m_objAtom == null) return;

		if (m_objAtom.getAttrib() == null) return;

		SliderAttrib objAttrib = (SliderAttrib) m_objAtom.getAttrib();

		// The attribute is reset and the SeekBar position is moved to match.
		objAttrib.set_Value(objAttrib.get_MinValue());
		seekBar.setProgress(objAttrib.get_Value());
	}

	@Override
	public String getValue() {
		return String.valueOf(seekBar.getProgress());
	}

	@Override
	public void setValue(String strValue) {
		// Integer.valueOf throws NumberFormatException for non-numeric text.
		int nValue = Integer.valueOf(strValue);

		seekBar.setProgress(nValue);
	}

	@Override
	public void resetBackgroundResource(Rect rcView) {

	}

	@Override
	public void setScrollPosition(int nRow, int nCol) {
		m_nRowIndex = nRow;
		m_nColIndex = nCol;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}

	@Override
	public void hideSoftInputWindow() {

	}

	@Override
	public void setScrollRect(Rect objRect) {

	}

	@Override
	public void onDrawReport(Paint paint, Canvas c, Rect rc) {

	}

	public int getSliderValue() {
		// Returns 0 when the bar has not been created.
		return (seekBar != null) ? seekBar.getProgress() : 0;
	}

	public void setSliderValue(int nNewValue) {
		if (seekBar != null)
			seekBar.setProgress(nNewValue);
	}

	public SeekBar getSlider() {
		return seekBar;
	}

	public String getVarName() {
		return m_objAtom.getVarName();
	}
}
