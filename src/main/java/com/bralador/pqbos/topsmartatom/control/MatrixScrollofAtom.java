package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.ScrollTableRow;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

/**
 * Scroll view that lays its rows out as a grid: each row (cell) n goes to column n % nRowCount
 * of the table, so a line holds nRowCount cells.
 */
public class MatrixScrollofAtom extends ScrollofAtom {
	private int m_nColumnCount;
	private int m_nRowCount;

	public MatrixScrollofAtom(Context context, ArrayList<Atom> alBindedAtom, LightJDoc objDoc, int nScrIndex, int nColumnCount, int nRowCount) {
		super(context, alBindedAtom, objDoc, nScrIndex);
		// Counts below 1 become 1, so the modulo in addTableRowItem never divides by zero.
		m_nColumnCount = Math.max(1, nColumnCount);
		m_nRowCount = Math.max(1, nRowCount);
		setnMatrixColumnCount(m_nColumnCount);
		setnMatrixRowCount(m_nRowCount);

		// 격자용 세로 컨테이너를 만들고 테이블을 붙인다.
		m_scrollView.setMatrixScroll(true, m_nRowCount);
		addView(m_scrollView);
	}

	public int getColumnCount() {
		return m_nColumnCount;
	}

	/** Cells in one line of the grid. */
	public int getRowCount() {
		return m_nRowCount;
	}

	@Override
	public void addTableRowItem(ScrollTableRow tableRow, int nRow) {
		// Example: with 3 cells per line, row 7 goes to column 1 and row 9 to column 0.
		ViewGroup column = (ViewGroup) m_scrollView.getScrollTableContainerLayout().getChildAt(nRow % m_nRowCount);
		column.addView(tableRow);
	}
}
