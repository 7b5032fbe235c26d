/*
 * A grid cell shown as a drop-down whose options arrive as strings of comma-separated key=display
 * parts. setOptionList stores the split parts and gives the joined display texts to the adapter.
 * getValue reads the key of the selected option, and setValue selects the option whose first part
 * matches. Selecting an item notifies the parent GridTableRow and restyles the shown item view
 * with the cell's color and font, while a long click reports the row's index to the grid listener.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertSpinner;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;

public class GridComboCell extends AlertSpinner implements GridCell {

	protected GridEventListener m_eventGrid;

	protected String m_strValue = "";
	protected String m_strOrigin = null;

	protected Drawable m_objOrgDrawble = null;
	protected CMapStringToString m_mapComboItems;

	private ArrayList<String[]> m_alOptionList;

	protected View m_objFocusView;
	protected int m_nColor;
	protected ObjectFont m_objFont;

	public GridComboCell(Context context, GridEventListener eventGrid, int nColor, ObjectFont ObjFont) {
		// The alert spinner gets the Activity held in MessageDialog.s_objModelContext, so that
		// static must hold an Activity before any cell is built.
		super(context, (Activity) MessageDialog.s_objModelContext);

		GraphicLib.setBackgroundDrawable(this, R.drawable.button_dropdown_normal_on,
				R.drawable.button_dropdown_normal);
		GraphicLib.setPadding(this, 5, 0, 0, 0);

		m_objOrgDrawble = this.getBackground();
		m_eventGrid = eventGrid;

		setEventListener(m_eventGrid);
		m_nColor = nColor;
		m_objFont = ObjFont;
	}

	public void setLinkMovement(boolean bLink) {

	}

	public void setOptionList(String[] arList, String strPrompt) {
		int nItemSize;
		String[] arTemp;

		setPrompt(strPrompt);
		ArrayList<String> alMemory = new ArrayList<String>();

		// 스피너 목록 추가
		nItemSize = arList.length;

		m_alOptionList = new ArrayList<String[]>();
		for (int i = 0; i < nItemSize; i++) {
			// A part's display text is what follows its first '='; parts with no '=' or one at the
			// start are shown whole. For "A=Alpha,B=Beta" the stored parts are
			// ["A=Alpha","B=Beta"] and the adapter gets "AlphaBeta".
			arTemp = arList[i].split(",");
			m_alOptionList.add(arTemp);

			String strDisp = "";
			for (int j = 0; j < arTemp.length; j++) {
				String strTemp = arTemp[j];

				int nFind = strTemp.indexOf("=");
				if (nFind > 0) {
					strTemp = strTemp.substring(nFind + 1);
				}

				strDisp += strTemp;
			}

			alMemory.add(strDisp);
		}

		setArrayAdapter(alMemory);
	}

	private void setArrayAdapter(ArrayList<String> arAdapter) {

		// 보여지는 리스트뷰를 결정
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinnerview,
				arAdapter);
		adapter.setDropDownViewResource(R.layout.spinnerviewdropdown);
		setAdapter(adapter);

	}

	private void setEventListener(GridEventListener objEvent) {
		this.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickProc(v);
				return true;
			}
		});

		this.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The item view is stored first because setFontStyleTextColor styles only that
				// stored view.
				setFocusView(view);
				onItemSelectedProc();
				setFontStyleTextColor();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void onItemSelectedProc() {
		((GridTableRow) this.getParent()).changedCell();
	}

	// 롱클릭 이벤트
	protected void longClickProc(View v) {
		ViewGroup vGroup = (ViewGroup) ((GridTableRow) this.getParent()).getParent();
		GridTableRow tblrow = (GridTableRow) this.getParent();

		int nIdx = vGroup.indexOfChild(tblrow);

		m_eventGrid.gridEventOccured(new GridEvent(v, 3, nIdx, null));
	}

	public void setFocusView(View view) {
		m_objFocusView = view;
	}

	public String getValue() {
		// With nothing selected the position is -1, which getItemValue turns into an empty string.
		int nPosition = getSelectedItemPosition();
		String strValue = getItemValue(nPosition, 0);

		// The key is cut at the first tab character, so a key of A followed by a tab and more text
		// yields A.
		int nFind = strValue.indexOf((char) 9);
		if (nFind >= 0) {
			strValue = strValue.substring(0, nFind);
		}

		return strValue;
	}

	public String getOrigin() {
		return m_strOrigin;
	}

	public void setFontStyleTextColor() {
		if (m_objFocusView != null) {

			// Assumes the item layout's view is a TextView; it stays null until the first
			// selection.
			TextView objTextView = (TextView) m_objFocusView;
			objTextView.setTextColor(m_nColor);
			GraphicLib.setFontStyle(objTextView, m_objFont);
		}
	}

	public void setCellVisibility(int nView) {

		setVisibility(nView);
	}

	public void setValue(String strValue) {
		// The first value set is kept as the origin, even when no option list exists yet.
		if (m_strOrigin == null) {
			m_strOrigin = strValue;
		}

		if (m_alOptionList != null) {
			for (int i = 0; i < m_alOptionList.size(); i++) {
				String[] tempList = m_alOptionList.get(i);

				// Compares against the whole first part as stored, including any "=display" text;
				// the first match wins, and no match leaves the selection as it was.
				if (tempList[0].equals(strValue)) {
					setSelection(i);
					break;
				}
			}
		} else {
			return;
		}

	}

	public String getItemValue(int nRow, int nCol) {
		String strValue = "";

		if (m_alOptionList == null || nRow < 0 || nRow >= m_alOptionList.size()) {
			return strValue;
		}

		String[] arItem = m_alOptionList.get(nRow);
		if (nCol >= arItem.length) {
			return strValue;
		}

		strValue = arItem[nCol];

		// Text is cut only when '=' is past index 0: "A=Alpha" gives "A", while "=x" is returned
		// whole.
		int nFind = strValue.indexOf("=");
		if (nFind > 0) {
			strValue = strValue.substring(0, nFind);
		}

		return strValue;
	}

	public void resetLayout(Rect rcView) {

	}

	public void resetBackgroundResource(Rect rcView) {
		GraphicLib.setBackgroundDrawable(this, R.drawable.button_dropdown_normal_on,
				R.drawable.button_dropdown_normal);
		// Unlike the constructor, this also pads the right side by 5.
		GraphicLib.setPadding(this, 5, 0, 5, 0);
	}
}
