/*
 * A grid cell shown as a check box whose value and text switch between a check string and an
 * uncheck string parsed from the display spec passed to the constructor. setValue must run first:
 * it parses both strings, sets the state and opens the m_bLoadAfter gate. After that, each check
 * change updates the value and calls changedCell on the parent GridTableRow. A long click sends
 * the row's index to the grid listener.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

public class GridCheckCell extends CheckBox implements GridCell {

	protected GridEventListener m_eventGrid;

	protected String m_strValue = "";
	protected String m_strOrigin;
	private String m_strCheckValue;
	protected String m_strCheckDisply;
	private String m_strUnCheckValue;
	/**
	 * False until the first setValue ends, so the setChecked calls made while loading never reach
	 * changedCell.
	 */
	private boolean m_bLoadAfter = false;

	public GridCheckCell(Context context, GridEventListener eventGrid, String strCheckDisply) {
		super(context);

		GraphicLib.setBackgroundDrawable(this, R.drawable.alterview_pressed,
				R.drawable.control_border);

		m_eventGrid = eventGrid;
		setEventListener(m_eventGrid);

		m_strCheckDisply = strCheckDisply;
	}

	// 이벤트 등록
	private void setEventListener(final GridEventListener objEvent) {
		this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onCheckChangeProc(isChecked);
			}

		});

		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickProc(v);
				return true;
			}
		});
	}

	// 롱클릭 이벤트
	private void longClickProc(View v) {
		// Needs the cell to sit directly in a GridTableRow inside a ViewGroup; the row's position
		// there is what the event carries.
		ViewGroup vGroup = (ViewGroup) ((GridTableRow) this.getParent()).getParent();
		GridTableRow tblrow = (GridTableRow) this.getParent();

		int nIdx = vGroup.indexOfChild(tblrow);

		m_eventGrid.gridEventOccured(new GridEvent(v, 3, nIdx, null));
	}

	// 셀의 상태를 설정
	public void setCellVisibility(int nView) {

		setVisibility(nView);
	}

	public void setLinkMovement(boolean bLink) {

	}

	public void setOptionList(String[] arMemoryData, String strDefault) {

	}

	// 이벤트
	protected void onCheckChangeProc(boolean bValue) {
		// setChecked here does not re-enter, since the listener only fires when the checked state
		// actually changes.
		if (m_bLoadAfter) {
			if (bValue) {
				m_strValue = m_strCheckValue;

				setChecked(true);
				setText(m_strCheckValue);
			} else {
				m_strValue = m_strUnCheckValue;

				setChecked(false);
				setText(m_strUnCheckValue);
			}
			((GridTableRow) this.getParent()).changedCell();
		}
	}

	public void resetLayout(Rect rcView) {
		// A square from the row height, shrunk one pixel per side: height 48 gives 46 by 46, so
		// fRate below is 1.0.
		Rect rcCell = new Rect(0, 0, rcView.height(), rcView.height());
		rcCell.inset(1, 1);
		resetBackgroundResource(rcCell);
	}

	// 자원사용처리
	protected void resetBackgroundResource(Rect rcView) {
		Resources res = getResources();
		float fRate = rcView.height() / 46f;

		StateListDrawable bgDrawable = new StateListDrawable();
		Drawable drawable_ch = GraphicLib.getResizeDrawable(
				res.getDrawable(R.drawable.button_check_on), fRate);
		Drawable drawable_un = GraphicLib.getResizeDrawable(
				res.getDrawable(R.drawable.button_check_off), fRate);
		Drawable drawable_ch_dis = GraphicLib.getResizeDrawable(
				res.getDrawable(R.drawable.button_check_on_enable), fRate);
		Drawable drawable_un_dis = GraphicLib.getResizeDrawable(
				res.getDrawable(R.drawable.button_check_off_enable), fRate);

		// The first entry whose states all match wins, so the focused, pressed and disabled
		// entries must stay ahead of the plain checked and unchecked ones.
		bgDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused },
				drawable_ch); // overlap
		bgDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed },
				drawable_ch);
		bgDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_focused },
				drawable_un); // overlap
		bgDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed },
				drawable_ch);
		bgDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled },
				drawable_ch_dis);
		bgDrawable.addState(new int[] { -android.R.attr.state_checked,
				-android.R.attr.state_enabled }, drawable_un_dis);
		bgDrawable.addState(new int[] { android.R.attr.state_checked }, drawable_ch);
		bgDrawable.addState(new int[] { -android.R.attr.state_checked }, drawable_un);

		setButtonDrawable(bgDrawable);

		this.setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Returns the first value ever passed to setValue, since setValue records it only while it is
	 * still null.
	 */
	public String getOrigin() {
		return m_strOrigin;
	}

	public String getValue() {
		return m_strValue;
	}

	// 텍스트를 설정
	public void setValue(String strValue) {
		if (m_strOrigin == null) {
			m_strOrigin = strValue;
		}

		try {

			// The two strings follow the seventh character and are split at the next '$': if that
			// text is "Y$N", the check value is "Y" and the uncheck value "N". Without a '$' the
			// substring call throws, the exception is swallowed and both strings keep their
			// earlier values, null on the first call.
			int nIdxChar = m_strCheckDisply.substring(7).indexOf('$') + 7;
			m_strCheckValue = m_strCheckDisply.substring(7, nIdxChar);
			m_strUnCheckValue = m_strCheckDisply.substring(nIdxChar + 1);

		} catch (Exception ex) {
		}

		if (strValue.equals(m_strCheckValue)) {
			m_strValue = m_strCheckValue;

			setChecked(true);
			setText(m_strCheckValue);
		} else {
			m_strValue = m_strUnCheckValue;

			setChecked(false);
			setText(m_strUnCheckValue);
		}

		m_bLoadAfter = true;

		// An empty value goes through onCheckChangeProc(false), so once loaded the row is told of
		// a change even if the box was already unchecked.
		if (strValue.equals("")) {
			onCheckChangeProc(false);
		}
	}
}
