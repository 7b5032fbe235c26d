/*
 * Holds display options for a report browse (lines, separators, auto wrap, border, frame, row
 * height, fixed columns) plus two lists of board conditions. The constructor sets defaults,
 * including inherited header colors and font, and serialize overwrites them only when loading from
 * an archive. getConditiontoString flattens either list into one delimited string.
 */
package com.bralador.pqbos.topatom;

import android.graphics.Typeface;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topwebatom.data.BoardCondition;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class ReportBrowseAttrib extends BrowseAttrib 
{
	protected boolean m_bShowLines = true;
	protected boolean m_bVerticalLine = false;			// display vertical line in Report table
	protected boolean m_bShowSeparate = true;
	protected boolean m_bHotTracking = false;
	protected boolean m_bEnableFrame = false;
	protected boolean m_bAutoWrap = false;
	protected String m_strBackgroundFile = null;
	protected int m_nBorderType = 0;
	protected int m_nFrameType = 0;
	protected Color m_nBorderColor = new Color(255, 255, 255);
	/**
	 * Default row height of 20 stands until an archive supplies another.
	 */
	protected int m_nRowHeight = 20;
	protected int m_nFixedColumn = 0;
	/**
	 * Both lists are created in initReportBrowseAttrib and filled only by serialize.
	 */
	protected CObArray m_arBoardCondition;
	protected CObArray m_oaHeaderImage;
	
	public ReportBrowseAttrib() 
	{
		initReportBrowseAttrib();
	}

	public void initReportBrowseAttrib()  
	{
		m_arBoardCondition = new CObArray();
		m_oaHeaderImage = new CObArray();
		
		m_nItemHeight = 50;
		m_objHeaderFontColor = new Color(0, 0, 0);
		m_objHeaderBackColor = new Color(200, 200, 200);
		// Header font name comes from an app string resource, normal style, size 9.
		m_fontHeader = new Font(ContextApplication.getInstance().getResources().getString(R.string.font_attrib_1), Typeface.NORMAL, 9);
		m_colorBack = new Color(252, 252, 250);

		m_bDirectExec = true;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		// Only loading is handled; when storing, nothing beyond the parent's data is written here.
		if (!ar.isStored()) {
			int version = ar.getVersion("__ReportBrowse");
			// A version of -1 ends loading early, leaving every default from
			// initReportBrowseAttrib in place.
			if (version == -1) {
				return;
			}
			
			// Fields are read in a fixed order, so any change here must match the archive layout
			// exactly.
			m_bShowLines = ar.toBoolean();
			m_bVerticalLine = ar.toBoolean();
			m_bShowSeparate = ar.toBoolean();
			m_bHotTracking = ar.toBoolean();
			m_bEnableFrame = ar.toBoolean();
			m_bAutoWrap = ar.toBoolean();
			
			// An image is read and dropped so the following fields start at the right position.
			ar.toImageDiscard();
			m_strBackgroundFile = ar.toStringX();
			m_nBorderType = ar.toInt();
			m_nFrameType = ar.toInt();
			m_nBorderColor = new Color(ar.toInt());
			// The fixed column count follows only when the version exceeds 101; otherwise it stays
			// 0.
			m_nRowHeight = ar.toInt();
			//if version > 101
			if(version > 101)
			m_nFixedColumn = ar.toInt();

			m_arBoardCondition.serialize(ar);
			m_oaHeaderImage.serialize(ar);
		}
	}
	
	public boolean isAutoWrap() 
	{
		return m_bAutoWrap;
	} 
	
	public boolean isVerticalLine()
	{
		return m_bVerticalLine;
	}

	public boolean isShowSeparater()
	{
		return m_bShowSeparate;
	}

	public boolean isShowLines()
	{
		return m_bShowLines;
	}
	
	public int getRowHeight() 
	{
		return m_nRowHeight;
	}
	
	public int getFixedColumn() 
	{
		return m_nFixedColumn;
	}
	
	/**
	 * Passing true uses the header image list, false the board condition list; each element is
	 * cast to BoardCondition.
	 */
	public String getConditiontoString(boolean headerCondition)
	{
		final String strSep = "$";
		final String strSep2 = ";";
		CObArray conditionArray;
		String straCondition = "";
		
		if(headerCondition ==true)
			conditionArray = m_oaHeaderImage;
		else
			conditionArray = m_arBoardCondition;
			
		int iLength = conditionArray.size();

		BoardCondition Condition;
		
		// Each entry becomes align$item$value$, with ";" between entries and none after the last;
		// e.g. two entries with align 1, item N, values A and B give "1$N$A$;1$N$B$", and an empty
		// list gives "".
		for(int i =0; i != iLength; i++)
		{
			Condition = (BoardCondition)conditionArray.get(i);
			
			String strConditionItem;
			String strConditionValue;
			String strDisplayAlign;
			
			strConditionItem = Condition.getConditionItem();		
			strConditionValue = Condition.getConditionValue();
			// Double quotes in the value become single quotes.
			strConditionValue = strConditionValue.replace("\"", "'");
			strDisplayAlign = String.valueOf(Condition.getDisplayAlign());
		
			if(i == iLength-1)
				straCondition += strDisplayAlign.concat(strSep).concat(strConditionItem).concat(strSep).
											concat(strConditionValue).concat(strSep).concat("");
			else
				straCondition += strDisplayAlign.concat(strSep).concat(strConditionItem).concat(strSep).
											concat(strConditionValue).concat(strSep).concat("").concat(strSep2);
						
		}
		
		return straCondition;
	}

}
