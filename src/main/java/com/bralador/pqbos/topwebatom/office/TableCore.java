/*
 * serialize reads the three lists. setBaseOffset must come before DrawItem, which puts the table's
 * top-left corner at the base offset minus the table's size. DrawItem fills the background, then
 * uses getCellRect for each cell (skipping merge continuations), converts it with toScreen and
 * hands it to drawCell. drawCell shades, draws borders through drawBorder and writes text through
 * drawParagraphs. The measuring helpers use setRunPaint, which looks up fonts in m_oaFontTable.
 * One Paint is shared across all cells, so each step sets the style and path effect it needs.
 */
package com.bralador.pqbos.topwebatom.office;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;

/**
 * An office table: its font list, grid columns and rows, read in that order. Drawing lays the
 * cells on the grid (a cell spans getGridSpan columns, and a vertical merge start takes in the
 * continued cells below it) and places the whole table so that its bottom-right corner lies on
 * the base offset.
 */
public class TableCore extends CObjectX
{
	/**
	 * Runs name fonts by index into this list; a missing index falls back to the default typeface.
	 */
	private CObArray m_oaFontTable = new CObArray();
	private CObArray m_oaGridColumns = new CObArray();
	private CObArray m_oaRows = new CObArray();

	/**
	 * At the default 0,0 the whole table lies above and left of the origin.
	 */
	private int m_nBaseX = 0;
	private int m_nBaseY = 0;

	public CObArray getFontTableArray() { return m_oaFontTable; }
	public CObArray getGridColumnArray() { return m_oaGridColumns; }
	public CObArray getRowArray() { return m_oaRows; }

	public void setBaseOffset(int nX, int nY)
	{
		m_nBaseX = nX;
		m_nBaseY = nY;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// The archive holds the font list, then the grid columns, then the rows; reading in
		// another order would misread the data.
		m_oaFontTable.serialize(ar);
		m_oaGridColumns.serialize(ar);
		m_oaRows.serialize(ar);
	}

	/**
	 * Sum of all column widths: columns 100 and 200 give 300.
	 */
	public int getTableWidth()
	{
		return getColumnX(m_oaGridColumns.size());
	}

	public int getTableHeight()
	{
		return getRowY(m_oaRows.size());
	}

	// 앞 열들의 너비 합
	private int getColumnX(int nColumn)
	{
		int nX = 0;
		// Counts larger than the number of columns are clamped, so indexes past the end give the
		// full width.
		for (int i = 0; i < nColumn && i < m_oaGridColumns.size(); i++)
			nX += ((GridColumn) m_oaGridColumns.getAt(i)).getWidth();
		return nX;
	}

	// 앞 행들의 높이 합
	private int getRowY(int nRow)
	{
		int nY = 0;
		for (int i = 0; i < nRow && i < m_oaRows.size(); i++)
			nY += ((TableRow) m_oaRows.getAt(i)).getHeight();
		return nY;
	}

	/** The grid column a cell starts at: the spans of the cells before it added up. */
	private int getGridIndex(TableRow row, int nCell)
	{
		int nGrid = 0;
		// Spans of 2 and 1 for cells 0 and 1 put cell 2 at grid column 3; getGridSpan treats spans
		// below 1 as 1.
		for (int i = 0; i < nCell; i++)
			nGrid += ((TableCell) row.getCellArray().getAt(i)).getGridSpan();
		return nGrid;
	}

	/**
	 * Returns the cell that starts exactly at nGrid; null when that column lies inside a wider
	 * cell's span or past the end of the row.
	 */
	private TableCell getCellAtGrid(TableRow row, int nGrid)
	{
		int nIndex = 0;
		for (int i = 0; i < row.getCellArray().size(); i++) {
			TableCell cell = (TableCell) row.getCellArray().getAt(i);
			if (nIndex == nGrid)
				return cell;
			nIndex += cell.getGridSpan();
		}
		return null;
	}

	/**
	 * Where cell nCell of row nRow lies, in document units from the table's top-left corner; null
	 * for a cell that continues a vertical merge, since the merge's first cell covers it.
	 */
	public Rect getCellRect(int nRow, int nCell)
	{
		TableRow row = (TableRow) m_oaRows.getAt(nRow);
		TableCell cell = (TableCell) row.getCellArray().getAt(nCell);
		if (cell.getVMerge() == 2)
			return null;

		int nGrid = getGridIndex(row, nCell);
		int nLeft = getColumnX(nGrid);
		int nRight = getColumnX(nGrid + cell.getGridSpan());
		int nTop = getRowY(nRow);
		int nLastRow = nRow;
		// Row heights 20, 30 and 40, with the row-0 cell starting a merge and the cells below at
		// the same grid column continuing it, give nLastRow 2 and a bottom edge of getRowY(3) =
		// 90.
		if (cell.getVMerge() == 1) {
			while (nLastRow + 1 < m_oaRows.size()) {
				TableCell below = getCellAtGrid((TableRow) m_oaRows.getAt(nLastRow + 1), nGrid);
				// The walk stops at the first row with no continuing cell at this column.
				if (below == null || below.getVMerge() != 2)
					break;
				nLastRow++;
			}
		}
		return new Rect(nLeft, nTop, nRight, getRowY(nLastRow + 1));
	}

	public void DrawItem(Paint pBrush, Canvas pCanvas, ObjectBrush objBrush)
	{
		if (pCanvas == null)
			return;

		// Base 500 and width 300 give origin 200, so the right edge lands at 500.
		int nOriginX = m_nBaseX - getTableWidth();
		int nOriginY = m_nBaseY - getTableHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The brush fills only when it has a colour with nonzero alpha; a null brush or colour
		// draws no background.
		if (objBrush != null && objBrush.getColor() != null && objBrush.getColor().getAlpha() != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(objBrush.getColor().getRGB());
			pCanvas.drawRect(toScreen(new Rect(0, 0, getTableWidth(), getTableHeight()), nOriginX, nOriginY), paint);
		}

		for (int nRow = 0; nRow < m_oaRows.size(); nRow++) {
			TableRow row = (TableRow) m_oaRows.getAt(nRow);
			for (int nCell = 0; nCell < row.getCellArray().size(); nCell++) {
				Rect rcCell = getCellRect(nRow, nCell);
				// Continuation cells are skipped because the first cell of the merge already
				// covers their area.
				if (rcCell == null)
					continue;
				drawCell((TableCell) row.getCellArray().getAt(nCell), toScreen(rcCell, nOriginX, nOriginY), pCanvas, paint);
			}
		}
	}

	/**
	 * Adds the origin, then scales x by s_fScale and y by s_fScaleY and truncates: left 10, origin
	 * 200 and scale 1.5 give 315.
	 */
	private static Rect toScreen(Rect rc, int nOriginX, int nOriginY)
	{
		return new Rect((int) ((rc.left + nOriginX) * GraphicLib.s_fScale), (int) ((rc.top + nOriginY) * GraphicLib.s_fScaleY),
				(int) ((rc.right + nOriginX) * GraphicLib.s_fScale), (int) ((rc.bottom + nOriginY) * GraphicLib.s_fScaleY));
	}

	private void drawCell(TableCell cell, Rect rc, Canvas canvas, Paint paint)
	{
		// Alpha 0 marks no shading. The path effect is cleared because the shared paint may still
		// carry a dash.
		if (cell.getShading().getAlpha() != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
			paint.setColor(cell.getShading().getRGB());
			canvas.drawRect(rc, paint);
		}

		// Borders come after the shading so lines sit on top of the fill; a shared edge ends up
		// with the border of whichever cell is drawn later.
		TableCellBorders borders = cell.getBorders();
		if (borders != null) {
			drawBorder(borders.getLeft(), rc.left, rc.top, rc.left, rc.bottom, canvas, paint);
			drawBorder(borders.getTop(), rc.left, rc.top, rc.right, rc.top, canvas, paint);
			drawBorder(borders.getRight(), rc.right, rc.top, rc.right, rc.bottom, canvas, paint);
			drawBorder(borders.getBottom(), rc.left, rc.bottom, rc.right, rc.bottom, canvas, paint);
		}

		TableCellMargin margin = cell.getMargin();
		// Works on a copy, so the cell rectangle the caller passed is left unchanged.
		Rect rcText = new Rect(rc);
		if (margin != null) {
			rcText.left += (int) (margin.getLeft() * GraphicLib.s_fScale);
			rcText.top += (int) (margin.getTop() * GraphicLib.s_fScaleY);
			rcText.right -= (int) (margin.getRight() * GraphicLib.s_fScale);
			rcText.bottom -= (int) (margin.getBottom() * GraphicLib.s_fScaleY);
		}
		drawParagraphs(cell, rcText, canvas);
	}

	private void drawBorder(TableCellBorder border, int x1, int y1, int x2, int y2, Canvas canvas, Paint paint)
	{
		// A null side, or one that isVisible rejects, draws nothing.
		if (border == null || !border.isVisible())
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(border.getColor().getRGB());
		// At least 1 pixel: width 1 at scale 0.5 would be 0.5 and is raised to 1.
		paint.setStrokeWidth(Math.max(1.0f, border.getWidth() * GraphicLib.s_fScale));
		switch (border.getStyle()) {
		case 2:
			// Dashes of 6 pixels on and 3 off; style 3 uses 1 on and 2 off for dots.
			paint.setPathEffect(new DashPathEffect(new float[] { 6, 3 }, 0));
			break;
		case 3:
			paint.setPathEffect(new DashPathEffect(new float[] { 1, 2 }, 0));
			break;
		default:
			paint.setPathEffect(null);
			break;
		}
		canvas.drawLine(x1, y1, x2, y2, paint);
		// Reset so the next fill or border on the shared paint is not dashed.
		paint.setPathEffect(null);
	}

	// 문단마다 한 줄로, 문단 정렬과 셀의 세로 정렬을 따라 그린다.
	private void drawParagraphs(TableCell cell, Rect rc, Canvas canvas)
	{
		// All line heights are measured first, because vertical alignment needs the total before
		// the first line is placed.
		CObArray oaParagraphs = cell.getParagraphArray();
		int nCount = oaParagraphs.size();
		float[] arHeight = new float[nCount];
		float fTotal = 0;
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < nCount; i++) {
			arHeight[i] = getLineHeight((ParagraphData) oaParagraphs.getAt(i), textPaint);
			fTotal += arHeight[i];
		}

		float fY = rc.top;
		// Cell height 100 with 40 of text starts at top + 30 when centred, and at bottom - 40 for
		// bottom alignment.
		if (cell.getVAlign() == 1)
			fY = rc.top + (rc.height() - fTotal) / 2;
		else if (cell.getVAlign() == 2)
			fY = rc.bottom - fTotal;

		// The clip keeps text inside the cell; save and restore stop the clip from reaching later
		// cells.
		canvas.save();
		canvas.clipRect(rc);
		for (int i = 0; i < nCount; i++) {
			ParagraphData paragraph = (ParagraphData) oaParagraphs.getAt(i);
			float fWidth = getLineWidth(paragraph, textPaint);
			float fX = rc.left;
			// With width 200 and text 80 wide, centred text starts at left + 60 and right-aligned
			// text at right - 80.
			if (paragraph.getAlign() == 1)
				fX = rc.left + (rc.width() - fWidth) / 2;
			else if (paragraph.getAlign() == 2)
				fX = rc.right - fWidth;

			// The baseline sits at 80% of the line height below the line's top.
			float fBaseLine = fY + arHeight[i] * 0.8f;
			CObArray oaRuns = paragraph.getRunArray();
			for (int j = 0; j < oaRuns.size(); j++) {
				RunElement run = (RunElement) oaRuns.getAt(j);
				setRunPaint(run, textPaint);
				canvas.drawText(run.getText(), fX, fBaseLine, textPaint);
				// Each run starts where the previous run's measured text ended.
				fX += textPaint.measureText(run.getText());
			}
			fY += arHeight[i];
		}
		canvas.restore();
	}

	/**
	 * Line height is the largest font spacing among the runs; a paragraph with no runs uses a
	 * 10-unit size scaled by s_fScaleY, without the point conversion that runs get.
	 */
	private float getLineHeight(ParagraphData paragraph, Paint paint)
	{
		float fHeight = 0;
		CObArray oaRuns = paragraph.getRunArray();
		for (int j = 0; j < oaRuns.size(); j++) {
			setRunPaint((RunElement) oaRuns.getAt(j), paint);
			fHeight = Math.max(fHeight, paint.getFontSpacing());
		}
		if (fHeight == 0) {
			paint.setTextSize(10 * GraphicLib.s_fScaleY);
			fHeight = paint.getFontSpacing();
		}
		return fHeight;
	}

	/**
	 * Width is the sum of each run's measured text in its own font, as drawn.
	 */
	private float getLineWidth(ParagraphData paragraph, Paint paint)
	{
		float fWidth = 0;
		CObArray oaRuns = paragraph.getRunArray();
		for (int j = 0; j < oaRuns.size(); j++) {
			RunElement run = (RunElement) oaRuns.getAt(j);
			setRunPaint(run, paint);
			fWidth += paint.measureText(run.getText());
		}
		return fWidth;
	}

	/**
	 * A font index outside the list leaves the name null, which Typeface.create treats as the
	 * default family. Bold and italic combine into one style. Size is points × 4/3 × s_fScaleY: 12
	 * pt at scale 1 gives 16 pixels.
	 */
	private void setRunPaint(RunElement run, Paint paint)
	{
		String strFontName = null;
		if (0 <= run.getFontIndex() && run.getFontIndex() < m_oaFontTable.size())
			strFontName = ((FontTable) m_oaFontTable.getAt(run.getFontIndex())).getFontName();
		int nStyle = (run.isBold() ? Typeface.BOLD : 0) | (run.isItalic() ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(strFontName, nStyle));
		paint.setUnderlineText(run.isUnderline());
		paint.setColor(run.getColor().getRGB());
		// 포인트를 화면 크기로 (1pt = 4/3 px)
		paint.setTextSize(run.getFontSize() * 4.0f / 3.0f * GraphicLib.s_fScaleY);
	}
}
