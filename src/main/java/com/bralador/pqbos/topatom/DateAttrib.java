/*
 * Holds the display settings of a date or time input item and maps its format index to a pattern.
 * The first constructor call fills a static date format table, and every instance shares it. The
 * table getters use m_nFormatIndex as the slot. serialize loads the settings from an archive and
 * sets m_bIsDateAtom from the index range. The same index picks whether getTimeFormat (100 to 104)
 * or getFormatedDateTime (200 and up) gives a pattern. assignCopy copies the loaded settings from
 * another instance of this class.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.define.DateDefine;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.GregorianCalendar;

public class DateAttrib extends InputScndAttrib {

	/*****************************************************************************/
	/*
    /* ********* Fields *********
    /*
    /*****************************************************************************/

	public static DATEFORMAT[] m_DateFormat;

	private int m_nLine;
	private int m_nDisplayKind;
	private boolean m_bUseDefaultDate;
	
	/**
	 * Range class of m_nFormatIndex, set in serialize: 0 below 100, 1 for 100 to 199, 2 from 200
	 * up.
	 */
	private int m_bIsDateAtom;
	private boolean m_bCalendarPopup;
	private boolean m_bDateValid;
	private int m_nYearKind;
	private GregorianCalendar m_minDate;
	private GregorianCalendar m_maxDate;
	private int m_nFormatIndex;
	
	private boolean m_bFocusVisible;
	private String m_pstrHelp;
	private String m_pstrHeader;
	
	/**
	 * Read from the archive only when its version is above 104.
	 */
	private boolean m_bIsAutoSendFocus;

    /*****************************************************************************/
    /*
    /* ********* Constructors and Destructor *********
    /*
    /*****************************************************************************/

    public	DateAttrib()
	{
    	// The null check means the table is built only on the first construction; later instances
    	// reuse it as it is.
    	if(m_DateFormat == null) {
    		// The 43 slots cover indices 0 to 42, and each AddDateFormat call writes at its own
    		// index, so new indices must stay below 43. Each entry holds the index, a part count,
    		// a part code string, the format text and a separator string.
    		m_DateFormat = new DATEFORMAT[43];
    		AddDateFormat(0, 3, "023", DateDefine.YMD, DateDefine.YMD);
    		AddDateFormat(1, 2, "02"	 , DateDefine.YM, DateDefine.YM);
    		AddDateFormat(2, 1, "0"   , DateDefine.Y	, DateDefine.Y  );
    		AddDateFormat(3, 3, "023", "YYYY/MM/DD", "//  ");
    		AddDateFormat(4, 3, "023", "YYYY-MM-DD", "--  ");
    		AddDateFormat(5, 2, "02"	 , "YYYY/MM", "/   ");
    		AddDateFormat(6, 2, "02"	 , "YYYY-MM", "-   ");
    		AddDateFormat(7, 1, "0"   , "YYYY"	, "    ");
    		AddDateFormat(16, 3, "231", "MM-DD-YY", "--  ");
    		AddDateFormat(17, 3, "230", "MM-DD-YYYY", "--  ");
    		AddDateFormat(18, 3, "231", "MM/DD/YY", "//  ");
    		AddDateFormat(19, 3, "230", "MM/DD/YYYY", "//  ");
    		AddDateFormat(20, 3, "430", "Month DD, YYYY", " ,  ");
    		AddDateFormat(21, 3, "530", "Mon DD, YYYY", " ,  ");
    		AddDateFormat(22, 3, "531", "Mon. DD. YY", "..  ");
    		AddDateFormat(23, 2, "51", "Mon-YY", "-   ");
    		AddDateFormat(24, 2, "40", "Month YYYY", "    ");
    		AddDateFormat(25, 2, "41", "Month YY", "    ");
    		AddDateFormat(34, 3, "340", "DD Month YYYY", "    ");
    		AddDateFormat(35, 3, "350", "DD Mon YYYY", "    ");
    		AddDateFormat(36, 3, "341", "DD-Mon-YY", "--  ");
    		AddDateFormat(37, 2, "23", DateDefine.MD, DateDefine.MD);
    	}
	}

    /*****************************************************************************/
    /*
    /* ********* Property access methods *********
    /*
    /*****************************************************************************/

    /**
	 * @return the m_bIsDateAtom
	 */
	public int isDateAtom() {
		return m_bIsDateAtom;
	}
	
	/**
	 * @return the m_nYearKind
	 */
	public int getYearKind() {
		return m_nYearKind;
	}
	/**
	 * @return the m_nLine
	 */
	public int getLineCount() {
		return m_nLine;
	}
	
	
	
	/**
	 * @return the m_pstrHeader
	 */
	public String getHeader() {
		return m_pstrHeader;
	}
	/**
	 * @return the m_bCalendarPopup
	 */
	public boolean getIsCalendarPopup()	{	
		return m_bCalendarPopup;	
	}

	/**
	 * @return the m_bFocusVisible
	 */
	public boolean getIsFocusVisible() {
		return m_bFocusVisible;
	}

	
	/**
	 * @param m_bFocusVisible the m_bFocusVisible to set
	 */
	public void setFocusVisible(boolean m_bFocusVisible) {
		this.m_bFocusVisible = m_bFocusVisible;
	}

	/**
	 * @return the m_nDisplayKind
	 */
	public int getDisplayKind() {
		return m_nDisplayKind;
	}

	/**
	 * @return the m_nLine
	 */
	public int getDateLine() {
		return m_nLine;
	}
	
	/**
	 * @param m_bUseDefaultDate the m_bUseDefaultDate to set
	 */
	public void setUseDefaultDate(boolean m_bUseDefaultDate) {
		this.m_bUseDefaultDate = m_bUseDefaultDate;
	}

	/**
	 * @return the m_bUseDefaultDate
	 */
	public boolean getUseDefaultDate() {
		return m_bUseDefaultDate;
	}

	/**
	 * @return the m_bDateValid
	 */
	public boolean getIsDateValid() {
		return m_bDateValid;
	}

	/**
	 * @return the m_minDate
	 */
	public GregorianCalendar getMinDate() {
		return m_minDate;
	}

	/**
	 * @return the m_maxDate
	 */
	public GregorianCalendar getMaxDate() {
		return m_maxDate;
	}
	
	/**
	 * @return the m_nFormatIndex
	 */
	public int getFormatIndex() {
		return m_nFormatIndex;
	}

	/**
	 * Like the other table getters, this needs m_nFormatIndex to name a filled slot. A gap such as
	 * 8 holds null, and 43 or above lies outside the array.
	 */
	public int getDateRepeat()
	{
		return m_DateFormat[m_nFormatIndex].nRepeat;
	}
	
	public String getDateFormat()
	{
		return m_DateFormat[m_nFormatIndex].strFormat;
	}
	
	public String getDateType()
	{
		return m_DateFormat[m_nFormatIndex].strDate;
	}
	
	/**
	 * Joins the characters of the entry's part code with '$' between them. For example, index 3
	 * with "023" gives "0$2$3", and index 2 with "0" gives just "0".
	 */
	public String getTextRect()
	{
		DATEFORMAT   pDateFormat;
		int nRepeat;
		
		pDateFormat = m_DateFormat[m_nFormatIndex];
		nRepeat = pDateFormat.strDate.length();
		String strItem = "";
		
		for (int i = 0; i < nRepeat; i++) {
			strItem += pDateFormat.strDate.charAt(i);
			
			if(i != (nRepeat - 1)) {
				strItem += "$";
			}
		}
		
		return strItem;
	}

	/**
	 * @return the m_pstrHelp
	 */
	public String getHelper() {
		return m_pstrHelp;
	}

	/*****************************************************************************/
    /*
    /* ********* Method *********
    /*
    /*****************************************************************************/
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		int versionNumber = ar.getVersion("__CAttrib");

		// Fields load only when the archive is not storing, and the read order must match the
		// archive layout.
		if(false == ar.isStored()) {
			m_nFormatIndex = ar.toInt();
			m_nYearKind = ar.toInt();
			m_nLine = ar.toInt();
			m_nDisplayKind = ar.toInt();
			m_pstrHelp = ar.toStringX();
			m_pstrHeader = ar.toStringX();
			m_bCalendarPopup = ar.toBoolean();
			m_bFocusVisible = ar.toBoolean();
			m_bUseDefaultDate = ar.toBoolean();
			m_bDateValid = ar.toBoolean();
			m_minDate = ar.toDateTime();
			m_maxDate = ar.toDateTime();
			
			// Archives at version 104 or below lack this flag, so it keeps its previous value.
			if(104 < versionNumber) {
				m_bIsAutoSendFocus = ar.toBoolean();
			}
			
			// For example, index 19 gives 0 (a table entry), 102 gives 1 (handled by
			// getTimeFormat), and 203 gives 2 (handled by getFormatedDateTime).
			if(m_nFormatIndex < 100) {
				m_bIsDateAtom = 0;
			} else if(m_nFormatIndex < 200) {
				m_bIsDateAtom = 1;
			} else {
				m_bIsDateAtom = 2;
			}
		}
	}

	/**
	 * Stores a new entry at slot nIndex, replacing whatever was there, and always returns true.
	 */
	private boolean AddDateFormat(int nIndex, int nRepeat, String strDate, String strFormat, String strDivision)
	{
		DATEFORMAT dateFormat = new DATEFORMAT();
		
		dateFormat.strFormat	= strFormat;
		dateFormat.nIndex 	= nIndex;
		dateFormat.strDate		= strDate;
		dateFormat.nRepeat		= nRepeat;
		dateFormat.strDivision	= strDivision;
		m_DateFormat[nIndex] = dateFormat;
		
		return true;
	}
	
	/**
	 * Gives a time pattern only for indices 100 to 104; any other index gives an empty string.
	 */
	public String getTimeFormat()
	{
		String timeFormat = "";
		switch (m_nFormatIndex) {
			case 100:
				timeFormat = "H:m:s";
				break;
	
			case 101:
				timeFormat = "AP h:m:s";
				break;
				
			case 102:
				timeFormat = "H:m";
				break;
	
			case 103:
				timeFormat = "AP h:m";
				break;
	
			case 104:
				timeFormat = "m:s";
				break;
	
			default:
				timeFormat = "";
		}
		
		return timeFormat;
	}
	
	/**
	 * Maps indices 200 to 206 to date-time patterns. Index 202 and any unlisted index fall through
	 * to the default year-month-day pattern.
	 */
	public String getFormatedDateTime(){
		String format = "";
		
		switch(m_nFormatIndex){
		case 201:
			format = "yyyy'/'MM'/'dd HH:mm:ss";
			break;
		case 203:
			format = "MM'/'dd'/'yyyy HH:mm:ss";
			break;
		case 204:
			format = "MM-dd-yyyy HH:mm:ss";
			break;
		case 205:
			format = "dd'/'MM'/'yyyy HH:mm:ss";
			break;
		case 206:
			format = "dd-MM-yyyy HH:mm:ss";
			break;
		case 200:
			format = "yyyy년 MM월 dd일 HH:mm:ss";
			break;
		default:
			format = "yyyy-MM-dd HH:mm:ss";
			break;
		}
		
		return format;
	}

	/**
	 * The cast requires the source to be a DateAttrib. The date fields are copied before the base
	 * class copies its own, and the calendar objects are taken by reference, so both instances
	 * share them.
	 */
	@Override
	public boolean assignCopy(Attrib pSrcAtom) {
		DateAttrib pSrc = (DateAttrib)pSrcAtom;

		m_nFormatIndex = pSrc.getFormatIndex();
		m_nYearKind = pSrc.getYearKind();
		m_nLine = pSrc.getLineCount();
		m_pstrHelp = pSrc.getHelper();
		m_pstrHeader = pSrc.getHeader();
		m_bFocusVisible = pSrc.getIsFocusVisible();
		m_nDisplayKind = pSrc.getDisplayKind();
		m_bCalendarPopup = pSrc.getIsCalendarPopup();
		m_bUseDefaultDate = pSrc.getUseDefaultDate();
		m_bDateValid = pSrc.getIsDateValid();
		m_minDate = pSrc.getMinDate();
		m_maxDate = pSrc.getMaxDate();
		
		m_bIsDateAtom = pSrc.isDateAtom();
		
		return super.assignCopy(pSrcAtom);
	}
	
	/**
	 * Maps a code from 0 to 5 to a maximum character count: 0 gives 4, 1 to 3 give 2, 4 gives 9
	 * and 5 gives 3. Any other value gives 0.
	 */
	public int getMaxLength(int index)
	{
		int maxLength = 0;
		
		switch(index) {
			case 0 : maxLength = 4; break;
			case 1 : 
			case 2 : 
			case 3 : maxLength = 2; break;
			case 4 : maxLength = 9; break;
			case 5 : maxLength = 3; break;
		}
		return maxLength;
	}
	
}
