/*
 * Builds a selectable table row: an optional check button beside a vertical stack of horizontal
 * sub-rows, each holding item views. Items are addressed either by sub-row and column or by one
 * flat index that counts items across the sub-rows in order. initMultiTableRow must run before the
 * other methods, because they read the structure it builds. A stored background color lets the row
 * return to its color after other changes.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

public class MultiTableRow extends TableRow {
	private int m_nBackColor = Color.WHITE;
	private LinearLayout m_tableRowContainer;

	public MultiTableRow(Context context) {
		super(context);
		// Sets the pressed and normal state backgrounds. setSeparateBackColor later replaces them
		// with a solid color.
		GraphicLib.setBackgroundDrawable(this, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
	}
	
	public void initMultiTableRow(Context context, boolean bShowCheck) {
		LinearLayout rowContainer = new LinearLayout(context);
		rowContainer.setOrientation(LinearLayout.HORIZONTAL);
		rowContainer.setGravity(Gravity.CENTER);
		rowContainer.setPadding(0, 0, 0, 0);

		ImageCheckButton imageCheckButton = new ImageCheckButton(context);
		imageCheckButton.setChecked(false);
		rowContainer.addView(imageCheckButton);

		// A hidden check button stays as child 0, so getCheckButton still finds it.
		if (bShowCheck == false) {
			imageCheckButton.setVisibility(GONE);
		}
		
		m_tableRowContainer = new LinearLayout(context);
		m_tableRowContainer.setOrientation(LinearLayout.VERTICAL);
		rowContainer.addView(m_tableRowContainer);
		
		addView(rowContainer);
	}
	
	public boolean isChecked() {
		return getCheckButton().isChecked();
	}

	public ImageCheckButton getCheckButton() {
		// Depends on the layout built in initMultiTableRow: child 0 is the outer container and its
		// child 0 is the check button.
		LinearLayout rowContainer = (LinearLayout)getChildAt(0);
		return (ImageCheckButton) rowContainer.getChildAt(0);
	}

	public void setCheck(boolean bCheck) {
		ImageCheckButton imageCheckButton = getCheckButton();
		imageCheckButton.setChecked(bCheck);
	}
	
	public int getBackgroundColor() {
		return m_nBackColor;
	}

	public void setSeparateBackColor(int nColor) {
		m_nBackColor = nColor;
		setBackgroundColor(nColor);
	}
	
	/**
	 * Restores the stored color, white unless setSeparateBackColor changed it.
	 */
	public void resetBackgroundColor() {
		setBackgroundColor(m_nBackColor);
	}

	public LinearLayout getFirstTableRowLayout() {
		return getTableRowLayout(0);
	}
	
	public LinearLayout getTableRowLayout(int nRowIndex) {
		LinearLayout linearlayout;
		
		// An index past the end adds exactly one new sub-row at the end. With 2 sub-rows, index 5
		// returns a new sub-row at position 2, not 5.
		if (nRowIndex < m_tableRowContainer.getChildCount()) {
			linearlayout = (LinearLayout)m_tableRowContainer.getChildAt(nRowIndex);
		}
		else {
			linearlayout = createTableRowLayout(getContext());
			m_tableRowContainer.addView(linearlayout);
		}
		
		return linearlayout;
	}
	
	//Override하여 Row Layout을 따로 구성할 수 있다.
	protected LinearLayout createTableRowLayout(Context context) {
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setPadding(0, 5, 0, 5);
		return linearlayout;
	}
	
	public void addSubItemView(View subItemView, int nRowIndex) {
		LinearLayout tableRowLayout = getTableRowLayout(nRowIndex);
		tableRowLayout.addView(subItemView);
	}
	
	/**
	 * The argument is a flat index. With sub-rows of 3 and 2 items, index 4 skips indices 0 to 2
	 * in the first sub-row, then returns column 1 of the second. An index past the last item
	 * returns null.
	 */
	public View getSubItemView(int nColumn) {
		int nIndex = 0;
		
		for (int nRow = 0; nRow < m_tableRowContainer.getChildCount(); nRow++) {
			LinearLayout tableRowLayout = (LinearLayout)m_tableRowContainer.getChildAt(nRow);
			
			for (int nCol = 0; nCol < tableRowLayout.getChildCount(); nCol++) {
				if (nIndex == nColumn) {
					return tableRowLayout.getChildAt(nCol);
				}
				
				nIndex++;
			}
		}
		
		return null;
	}
	
	public int getChildItemCount() {
		int nCount = 0;
		
		for (int nRow = 0; nRow < m_tableRowContainer.getChildCount(); nRow++) {
			LinearLayout tableRowLayout = (LinearLayout)m_tableRowContainer.getChildAt(nRow);
			nCount += tableRowLayout.getChildCount();
		}
		
		return nCount;
	}
	
	public String[] getChildItemText() {
		// Every item must be a TextView whose text is a String, since each text is cast.
		String[] strItemText = new String[getChildItemCount()];
		int nIndex = 0;
		
		for (int nRow = 0; nRow < m_tableRowContainer.getChildCount(); nRow++) {
			LinearLayout tableRowLayout = (LinearLayout)m_tableRowContainer.getChildAt(nRow);
			
			for (int nCol = 0; nCol < tableRowLayout.getChildCount(); nCol++) {
				strItemText[nIndex] = (String)(((TextView)tableRowLayout.getChildAt(nCol)).getText());
				nIndex++;
			}
		}
		
		return strItemText;
	}
	
	public void setChildItemText(int nRow, int nCol, String strItem) {
		LinearLayout tableRowLayout = (LinearLayout)m_tableRowContainer.getChildAt(nRow);
		
		if (tableRowLayout != null) {
			TextView textView = (TextView)tableRowLayout.getChildAt(nCol);
			if (textView != null)
				textView.setText(strItem);
		}
		else {
			// A missing sub-row is appended empty. The default layout has no children, so the text
			// is set only if an override adds item views.
			tableRowLayout = createTableRowLayout(getContext());
			m_tableRowContainer.addView(tableRowLayout);
			
			TextView textView = (TextView)tableRowLayout.getChildAt(nCol);
			
			if (textView != null)
				textView.setText(strItem);
		}
	}
	
	/**
	 * The sub-row must exist. A missing column is skipped.
	 */
	public void setChildItemBackColor(int nRow, int nCol, boolean bPressed) {
		LinearLayout tableRowLayout = (LinearLayout)m_tableRowContainer.getChildAt(nRow);
		TextView textView = (TextView)tableRowLayout.getChildAt(nCol);
		
		if (textView != null) {
			// Padding is saved first because changing the background drawable can replace it, and
			// it is restored afterwards so the item keeps its spacing.
			int nLeft = textView.getPaddingLeft();
			int nTop = textView.getPaddingTop();
			int nRight = textView.getPaddingRight();
			int nBottom = textView.getPaddingBottom();
			
			if (bPressed)
				textView.setBackgroundResource(R.drawable.alterview_pressed_alpha55);
			else
				textView.setBackgroundDrawable(null);
			
			textView.setPadding(nLeft, nTop, nRight, nBottom);
		}
	}
}
