/*
 * Builds a database-style grid on top of GridControl from a DBGridExAttrib, whose browse atoms
 * each describe one column (label, width, type, display pattern, column kind). setLandStyle stores
 * the atom list, the combo option map and the font, and colors the fixed area; it has to run
 * before createFixedGridCell, addRow and the padding and merge helpers, because they read those
 * fields. createFixedGridCell builds the header rows and fixed columns, styles them, applies
 * merged-header info parsed from each atom's user type, and pads the body past the fixed area.
 * Rows are added with values formatted for display, the first m_nFixedCol values are mirrored into
 * the fixed columns, and getRowValue reads values back with that formatting undone; deleteRow
 * keeps removed rows flagged 0 or 2 for getDeleteRows.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.DBGridExAttrib;
import com.bralador.pqbos.topatom.control.grid.GridCell;
import com.bralador.pqbos.topatom.control.grid.GridControl;
import com.bralador.pqbos.topatom.control.grid.GridDateCell;
import com.bralador.pqbos.topatom.control.grid.GridFixedCell;
import com.bralador.pqbos.topatom.control.grid.GridTableRow;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;

public class DBGridExofAtom extends GridControl
{
    protected DBGridExAttrib               m_GridAttrib;
    /**
     * Column descriptors indexed by column position; addRow, setPaddingTableGrid,
     * setMergedFixedGridCell and checkReturnValue all take entry j as the descriptor for column j.
     */
    protected CObArray                     m_oaBrowseAtom;
    protected CObArray                     m_oaDateAttrib;
    /**
     * Combo option lists keyed by an atom's browse variable; each is one CRLF-separated string
     * that addRow splits into options.
     */
    protected CMapStringToString           m_mapComboItems;
    /**
     * Rows removed by deleteRow whose flag was 0 or 2; this class only appends to it, and
     * getDeleteRows hands out this same list.
     */
    protected ArrayList<GridTableRow>      m_alDeleteRow = new ArrayList<GridTableRow>();
    protected Context                      m_objActivity;

    /**
     * Child 0 of the fixed row container is taken as the first fixed row, and its cell at nCol is
     * returned.
     */
    public GridFixedCell getFixedHeaderCell(int nCol)
    {
        ViewGroup objRow = (ViewGroup)(getFixedRowContainer().getChildAt(0));

        return (GridFixedCell)objRow.getChildAt(nCol);
    }

    public DBGridExofAtom(Context context)
    {
        super(context);
    }

    public void setLandStyle(Attrib objAttrib)
    {
        DBGridExAttrib objDBGridAttrib = (DBGridExAttrib)objAttrib;
        m_GridAttrib = objDBGridAttrib;
        m_oaBrowseAtom = objDBGridAttrib.getBrowseAtoms();
        m_oaDateAttrib = objDBGridAttrib.getDateItems();
        m_mapComboItems = objDBGridAttrib.getComboItems();

        ObjectFont objCaptionFont = objDBGridAttrib.getFont(objDBGridAttrib.getFontKey());
        // Every later styling call in this class uses m_objFont, which is set here.
        m_objFont = objCaptionFont;

        int nFixedRow = objDBGridAttrib.getFixedRow();
        int nFixedCol = objDBGridAttrib.getFixedCol();

        setFixedGridCell(nFixedRow, nFixedCol);

        // set the color of the fixed area
        LinearLayout v1, v2;
        v1 = getFixedRowContainer();
        v1.setBackgroundColor(objDBGridAttrib.getFixedBackColor().getRGB());

        v2 = getFixedColContainer();
        v2.setBackgroundColor(objDBGridAttrib.getFixedBackColor().getRGB());
        // The corner cell's parent gets the fixed back color but is then made fully transparent
        // with alpha 0 in every case.
        FrameLayout ww = (FrameLayout)getFixedCell().getParent();
        ww.setBackgroundColor(objDBGridAttrib.getFixedBackColor().getRGB());
        ww.setAlpha(0);



        // set the header invisible or visible
        if(0 == nFixedRow)
        {
            // A zero fixed-row or fixed-column count hides that container with alpha 0, so it is
            // not drawn but still takes part in layout.
            v1.setAlpha(0);
        }

        if(0 == nFixedCol)
        {
            v2.setAlpha(0);
        }

        if(0 == nFixedRow && 0 == nFixedCol)
        {
            v1.setAlpha(0);
            v2.setAlpha(0);
        }
    }


    public void setActivity(Context objActivity)
    {
        m_objActivity = objActivity;
    }

    /**
     * The width is the atom's column width times GraphicLib.s_fScale, e.g. 80 at scale 1.5 gives
     * 120. The cell collapses to width 0 and GONE when the atom's display-or-hide value is
     * nonzero, the atom is a parent, or the cell text is exactly one space. The scaled width is
     * returned even for a collapsed cell, and callers use it to size their layout rects.
     */
    protected int setCellWidth(BrowseAtom objAtom, TextView tvCell)
    {
        int nWidth = (int)(objAtom.getColumnWidth() * GraphicLib.s_fScale);

        if(objAtom.getDisplayOrHide() != 0 || objAtom.isParent() || tvCell.getText().equals(" "))
        {
            tvCell.setWidth(0);
            tvCell.setVisibility(View.GONE);
        }
        else
        {
            tvCell.setWidth(nWidth);
        }



        return nWidth;
    }

    /**
     * Reads the atoms from the argument, but the merge and padding steps at the end read
     * m_oaBrowseAtom, so setLandStyle must already have stored that list.
     */
    public void createFixedGridCell(DBGridExAttrib objAttrib)
    {
        // create the fixed row
        ObjectFont fnt = objAttrib.getFont(objAttrib.getFontKey());
        int nFixedRow = objAttrib.getFixedRow();
        int nFixedCol = objAttrib.getFixedCol();

        CObArray oaBrowseAtom = objAttrib.getBrowseAtoms();

        // Each column adds one cell to every fixed row. Only the lowest fixed row gets the column
        // label; the upper rows get text only from the merged-header info.
        for(int j = 0; j < oaBrowseAtom.size(); j++)
        {
            for (int i = 0; i < nFixedRow; i++)
            {
                GridCell fixCell = addFixedRowCell(i);
                BrowseAtom objAtom = (BrowseAtom)oaBrowseAtom.get(j);
                if (i == (nFixedRow - 1))
                    fixCell.setValue(objAtom.getColumLabel());

                GraphicLib.setFontStyle((TextView)fixCell, fnt);
                GraphicLib.setViewAlign((TextView)fixCell, objAtom.getAlignType());
                setCellWidth(objAtom, (TextView)fixCell);

                setCellHeight((TextView)fixCell);

            }
        }

        // create the fixed col

        for(int i = 0; i < nFixedRow; i++)
        {
            // Each fixed column j gets one cell per fixed row, showing column j's field name. The
            // " " placeholder is overwritten before setCellWidth runs, so the cell collapses only
            // if the field name itself is one space.
            for(int  j = 0; j < nFixedCol; j++)
            {
                GridCell fixCell = addFixedColCell(j);
                fixCell.setValue(" ");
                GraphicLib.setFontStyle((TextView)fixCell, fnt);

                BrowseAtom objAtom = (BrowseAtom)oaBrowseAtom.get(j);
                fixCell.setValue (((BrowseAtom) oaBrowseAtom.get(j)).getField());
                setCellWidth(objAtom, (TextView)fixCell);

                setCellHeight((TextView)fixCell);
            }
        }

        setStyleFixedGridCell();
        setMergedFixedGridCell();
        setPaddingTableGrid();
    }

    /**
     * Reapplies font, width and height to every body cell, skipping positions where getCell
     * returns null; the atom list needs at least getColumnCount entries.
     */
    public void resetLayout(DBGridExAttrib objDBGridAttrib)
    {
        CObArray oaBrowseAtom = objDBGridAttrib.getBrowseAtoms();

        int nRowCount = getRowSize();
        int nColCount = getColumnCount();

        for(int i = 0; i < nRowCount; i++)
        {
            for(int j = 0; j < nColCount; j++)
            {
                BrowseAtom objAtom = (BrowseAtom)oaBrowseAtom.get(j);

                GridCell cell = getCell(i, j);
                if(null != cell)
                {
                    TextView tvCell = (TextView)cell;

                    GraphicLib.setFontStyle(tvCell, m_objFont);
                    setCellWidth(objAtom, tvCell);
                    setCellHeight(tvCell);
                }
            }
        }

        setStyleFixedGridCell();
        setPaddingTableGrid();

    }

    /**
     * For each pair i < m_nFixedRow and j < m_nFixedCol, styles cell j of fixed row i and cell i
     * of fixed column j with m_objFont and the common cell height.
     */
    public void setStyleFixedGridCell()
    {

        // set the style of fixed rows;
        for(int i = 0; i < m_nFixedRow; i++)
            for(int j = 0; j < m_nFixedCol; j++)
            {
                GridCell cell = (GridCell)getFixedRow(i).getChildAt(j);
                GraphicLib.setFontStyle((TextView)cell, m_objFont);
                setCellHeight((TextView)cell);

                cell = (GridCell)getFixedColumn(j).getChildAt(i);
                GraphicLib.setFontStyle((TextView)cell, m_objFont);
                setCellHeight((TextView)cell);
            }
    }

    /**
     * Pads the body container left by the summed scaled widths of the first m_nFixedCol columns
     * and top by one row height per fixed row. The corner cell gets the same size, so body cells
     * start past the fixed area.
     */
    public void setPaddingTableGrid()
    {
        // compute max width;
        int nWidth = 0;
        int nHeight = 0;
        for(int j = 0; j < m_nFixedCol; j++)
        {
            BrowseAtom objAtom = (BrowseAtom)m_oaBrowseAtom.get(j);
            nWidth += (int)(objAtom.getColumnWidth() * 1.0f * GraphicLib.s_fScale);
        }


        // Row height is 27 scaled, with a floor of 20. At scale 0.5 it is 13, raised to 20, so two
        // fixed rows pad 40; at scale 2 it is 54, so two rows pad 108.
        int h2 = (int)(27 * GraphicLib.s_fScale);
        if(h2 < 20)
            h2 = 20;

        nHeight = h2 * m_nFixedRow;


        FrameLayout gridContainer = getTableGridContainer();
        gridContainer.setPadding(nWidth, nHeight, 0, 0);

        GridFixedCell cell = getFixedCell();
        cell.setWidth(nWidth);
        cell.setHeight(nHeight);
    }


    /**
     * Does nothing and returns false unless nRowIndex is at or past the body row count. For
     * example, with one fixed row and three body rows, nRow 4 gives index 3 and appends a
     * black-text row at position 3, while nRow 2 gives index 1 and returns false.
     */
    public boolean addRowData(int nRow,  CStringArray oaRowInfo)
    {
        // nRow counts the fixed rows, so nRowIndex is compared with the raw row count below and
        // the row is appended at the end.
        int nRowIndex = nRow - m_nFixedRow;
        int nRowCount = getTableGridLayout().getChildCount();
        boolean bAddRow = false;

        if(nRowIndex >= nRowCount)
        {
            addRow(oaRowInfo, new Color(0, 0, 0).getRGB(), nRowCount, 0);

            bAddRow = true;
        }
        else
        {
            return false;
        }

        return bAddRow;
    }

    /**
     * Builds one body row from arRowValue, one cell per value, with atom j describing column j and
     * text colored nCondColor. tagID is the insert position, or negative to append. nRowFlag is
     * stored on the row and, when 1, also places the fixed-column copies at tagID + 1.
     */
    public void addRow(ArrayList<String> arRowValue, int nCondColor, int tagID, int nRowFlag)
    {
        TableLayout objRowLayout = getTableGridLayout();
        GridTableRow tblRow = new GridTableRow(getContext(), nRowFlag);


        if(tagID < 0)
            objRowLayout.addView(tblRow);
        else
            objRowLayout.addView(tblRow, tagID);


        LinearLayout objFixedCol = null;

        for(int j = 0; j < arRowValue.size(); j++)
        {
            BrowseAtom objAtom = (BrowseAtom)m_oaBrowseAtom.get(j);

            String strFormat;

            // A null value becomes an empty string before formatting.
            if(null != arRowValue.get(j))
                strFormat = arRowValue.get(j).toString();
            else
                strFormat = "";

            if (objAtom != null)
            {
                strFormat = ExpressionFormatter.userDisplay(objAtom.getDisplay(), strFormat);
                String strType = objAtom.getType();

                // After the display pattern is applied, int, float and double columns (any letter
                // case) also go through periodAndComma with the atom's period.
                if (strType.equalsIgnoreCase("int") || strType.equalsIgnoreCase("float")
                        || strType.equalsIgnoreCase("double"))
                    strFormat = ExpressionFormatter.periodAndComma(objAtom.getPeriod(), true, strFormat);
            }

            int nColumnKind = objAtom.getColumnKind();
            GridCell objCell = createGridCell(nColumnKind, objAtom);
            tblRow.addView((View) objCell);


            // kind 1 is the date cell
            if(1 == nColumnKind)
                ((GridDateCell)objCell).setActivity(m_objActivity);

            // The value is set once the cell is in the row; combo cells get it again after their
            // option list is set.
            objCell.setValue(strFormat);

            // special process for Fixed column
            if(j < m_nFixedCol)
            {
                // Values in the first m_nFixedCol columns are shown in a GridFixedCell in fixed
                // column j, and the body cell is hidden with GONE, so the value appears once.
                objFixedCol = getFixedColumn(j);
                GridFixedCell objFixedCell = new GridFixedCell(getContext(), m_eventGrid, false);
                // Fixed-column child positions run one ahead of body row positions, matching
                // deleteRow's removeViewAt(nRowIndex + 1).
                if(nRowFlag == 1) {
                    // in case of adding mode that means new row  generation.
                    objFixedCol.addView(objFixedCell, tagID + 1);

                }else {
                    // just append the current row
                    objFixedCol.addView(objFixedCell);
                }
                objFixedCell.setValue(strFormat);
                objCell.setCellVisibility(View.GONE);
                GraphicLib.setFontStyle((TextView)objFixedCell, m_objFont);
                objFixedCell.setTextColor(nCondColor);
                int nWidth0 = setCellWidth(objAtom, objFixedCell);
                int h = setCellHeight(objFixedCell);
                Rect  oRect = new Rect(0, 0, nWidth0, h);

                objFixedCell.resetLayout(oRect);

            }

            // kind 3 is the combobox cell
            if(nColumnKind != 3)
            {
                // Every kind except 3 is handled as a TextView and gets font, color, width and
                // height, then a resetLayout rect of that size.
                TextView tv = (TextView)objCell;
                GraphicLib.setFontStyle(tv, m_objFont);
                tv.setTextColor(nCondColor);

                int nWidth = setCellWidth(objAtom, tv);
                int h = setCellHeight(tv);
                Rect  oRect = new Rect(0, 0, nWidth, h);

                objCell.resetLayout(oRect);
            }
            else
            {
                // the type is combobox
                String strMultiCombo = objAtom.getBrowseVar();
                // Options come from m_mapComboItems under the atom's browse variable, split on
                // CRLF, so a stored "A\r\nB" gives options A and B.
                String strOptionList = m_mapComboItems.lookup(strMultiCombo);
                objCell.setOptionList (strOptionList.split("\r\n"), strMultiCombo);

                objCell.setValue(strFormat);
            }
        }
    }

    public int getRowSize()
    {
        return getTableGridLayout().getChildCount();
    }

    /**
     * Returns null when nRow is at or past the body row count.
     */
    public GridTableRow getGridRow(int nRow)
    {
        TableLayout grid = getTableGridLayout();
        if(nRow < grid.getChildCount())
            return (GridTableRow)grid.getChildAt(nRow);

        return null;
    }

    /**
     * nRow counts the fixed rows, as in addRowData: with one fixed row, nRow 3 removes body row 2
     * and the view at position 3 of each fixed column. Returns false without any change when the
     * index is past the last body row.
     */
    public boolean deleteRow(int nRow)
    {
        int nRowIndex = nRow - m_nFixedRow;

        TableLayout objRowLayout = getTableGridLayout();
        int nRowCount = objRowLayout.getChildCount();

        if(nRowIndex < nRowCount)
        {
            GridTableRow tableRow = (GridTableRow)objRowLayout.getChildAt(nRowIndex);

            // check whether the flag is 0 or 2
            if(0 == tableRow.getFlag() || 2 == tableRow.getFlag())
            {
                // Rows flagged 0 or 2 are kept for getDeleteRows; a row with flag 1, added in
                // adding mode, is removed without a record.
                m_alDeleteRow.add(tableRow);
            }

            objRowLayout.removeViewAt(nRowIndex);

            LinearLayout objFixedCol = null;

            for(int j = 0; j < m_nFixedCol; j++)
            {
               objFixedCol = getFixedColumn(j);
               objFixedCol.removeViewAt(nRowIndex + 1);
            }

            return true;
        }
        return false;
    }

    public ArrayList<GridTableRow> getDeleteRows()
    {
        return m_alDeleteRow;
    }

    /**
     * Rewrites the array in place, up to the shorter of the array and the atom list. Int, float
     * and double values (any letter case) lose their commas; values whose type is exactly "string"
     * and whose display pattern is non-empty have that pattern reversed; other values are
     * unchanged.
     */
    private String[] checkReturnValue(String[] arRowValue)
    {
        BrowseAtom browseAtom;
        String strValue;
        String strType;

        int nCount = m_oaBrowseAtom.size();

        for(int i = 0; i < arRowValue.length && i < nCount; i++)
        {
            strValue = arRowValue[i];
            browseAtom = (BrowseAtom)m_oaBrowseAtom.get(i);

            strType = browseAtom.getType();
            if("int".equalsIgnoreCase(strType) || "float".equalsIgnoreCase(strType) || "double".equalsIgnoreCase(strType))
            {
               arRowValue[i] = StringLib.removeComma(strValue);
            }
            else if("string".equals(strType))
            {
                String strDisplay = browseAtom.getDisplay();
                if ((strDisplay != null) && (strDisplay.length() > 0))
                    arRowValue[i] = ExpressionFormatter.reverseUserDisplay(strDisplay, strValue);
            }
        }

        return arRowValue;
    }

    /**
     * Returns the row's cell text from getRowData, with checkReturnValue undoing the display
     * formatting that addRow applied.
     */
    public String[] getRowValue(int nRow)
    {
        String[] arRowValue = getRowData(nRow);

        return checkReturnValue(arRowValue);

    }

    // **************************************************************
    // *
    // *                         Merge Cell apis
    // *
    // **************************************************************

    protected void setMergedFixedGridCell()
    {
        // A column's user type may carry merge info for its m_nFixedRow header cells; the spans
        // are applied only after every column has been parsed.
        int nColCount = m_oaBrowseAtom.size();

        for(int i = 0; i < nColCount; i++)
        {
            BrowseAtom objColInfo = (BrowseAtom)m_oaBrowseAtom.get(i);
            String strInfo = objColInfo.getUserType();
            setInfoOfMergedCells(m_nFixedRow, i, strInfo);
        }

        createMergedFixedGridCell();

    }

    protected void createMergedFixedGridCell()
    {
        int nColCount = getColumnCount();

        for(int i = 0; i < m_nFixedRow; i++)
           for(int j = 0; j < nColCount; j++)
           {
               // Casts every cell in the fixed rows to GridFixedCell. For each one marked as a
               // merge start, getCellRect gets the start as (column, row) together with the stored
               // merge position.
               GridFixedCell objCell = (GridFixedCell)getCell(i, j);
               if(objCell.getStartMerged())
               {
                   // check it whether or not the cell is merged cell.
                   Point pnt = objCell.getMergePosition();
                   getCellRect(new Point(j, i), pnt);
               }
           }
    }

    /**
     * Parses strInfo after "MergedCell@" as one entry per header row 0 to nRow-1 of column nCol.
     * An entry is a 2-character merged flag ("T:" means merged) and the cell text, then optionally
     * "_SM_:", a start flag (T means start) and "_SP_:x,y"; it ends with "$?". For
     * "T:Sales_SM_:T_SP_:2,0$?F:Qty$?" with nRow 2, row 0 becomes merged, text Sales, start,
     * position (2,0), and row 1 becomes unmerged, text Qty, no start, position (-1,-1).
     */
    protected void setInfoOfMergedCells(int nRow, int nCol, String strInfo)
    {
        int nIndex;
        boolean bMerged, bMergedBegin;
        String strValue;
        String strCode = "MergedCell@";
        int nLenOfCode = strCode.length();

        nIndex = strInfo.indexOf(strCode);
        // Without the marker no cell is changed.
        if(-1 < nIndex)
        {
            GridFixedCell objCell;
            nIndex = nIndex + nLenOfCode;
            strInfo = strInfo.substring(nIndex);


            for(int i = 0; i < nRow; i++)
            {
                objCell = (GridFixedCell)getCell(i, nCol);
                if(0 == strInfo.length())
                {
                    // Once the entries run out, each remaining row is marked neither merged nor a
                    // merge start and keeps its text.
                    objCell.setMerged(false);
                    objCell.setStartMerged(false);
                }
                else
                {
                    if(strInfo.substring(0, 2).equals("T:")) bMerged = true;
                    else                                     bMerged = false;
                    objCell.setMerged(bMerged);

                    strInfo = strInfo.substring(2);

                    strCode = "_SM_:";
                    nLenOfCode = strCode.length();

                    nIndex = strInfo.indexOf(strCode);
                    if(-1 < nIndex)
                    {
                        strValue = strInfo.substring(0, nIndex);
                        objCell.setValue(strValue);
                        nIndex = nIndex + nLenOfCode;
                        strInfo = strInfo.substring(nIndex);

                        if(strInfo.substring(0, 1).equals("T")) bMergedBegin = true;
                        else                                    bMergedBegin = false;
                        objCell.setStartMerged(bMergedBegin);

                        Point pMergePos;
                        strCode = "_SP_:";
                        nLenOfCode = strCode.length();

                        nIndex = strInfo.indexOf(strCode);
                        int nEnd = strInfo.indexOf("$?");
                        // The merge position is read only when "_SP_:" comes before this entry's
                        // "$?"; otherwise the cell keeps its earlier merge position.
                        if(-1 < nIndex && (nEnd < 0 || nIndex < nEnd))
                        {
                            nIndex = nIndex + nLenOfCode;

                            strInfo = strInfo.substring(nIndex);

                            strCode = "$?";
                            nLenOfCode = strCode.length();

                            nIndex = strInfo.indexOf(strCode);

                            String str = strInfo.substring(0, nIndex);

                            try {

                                String[] strArr = str.split(",");
                                int x = TypeX.toInt(strArr[0]);
                                int y = TypeX.toInt(strArr[1]);

                                pMergePos = new Point(x, y);

                            }catch(Exception e){
                                // A position that does not parse as two integers becomes (-1, -1).
                                pMergePos = new Point (-1,-1);
                            }
                            objCell.setMergePosition(pMergePos);
                        }
                    }
                    else
                    {
                        // For an entry without "_SM_:", all text up to "$?" is the cell text, and
                        // the cell is not a merge start.
                        strCode = "$?";
                        nLenOfCode = strCode.length();

                        nIndex = strInfo.indexOf(strCode);

                        strValue = strInfo.substring(0, nIndex);

                        objCell.setValue(strValue);
                        objCell.setStartMerged(false);
                        objCell.setMergePosition(new Point(-1, -1));
                    }

                    // move on past the "$?" terminator to the next row's info
                    strCode = "$?";
                    nLenOfCode = strCode.length();
                    nIndex = strInfo.indexOf(strCode);
                    nIndex = nIndex + nLenOfCode;
                    strInfo = strInfo.substring(nIndex);
                }
            }
        }
    }
}
