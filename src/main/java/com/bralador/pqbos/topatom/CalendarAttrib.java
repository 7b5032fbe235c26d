/*
 * Holds a calendar control's display and data settings and loads them from an archive after the
 * inherited attributes are read. The static strings are shared column names for the schedule
 * table, the same for every instance. serialize fills the private fields, and the getters expose
 * them to the calendar view, which reads the border, fill, alignment and week-start values to draw
 * each day cell.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CalendarAttrib extends LookAttrib {

    /**
     * These names are public, static and not final, so reassigning one changes it for every
     * instance at once.
     */
    public static String m_ScheduleTableName = "schedule";//공통적으로 취급할 테이블명

    public static String m_SerialnumFieldName = "Serialnum";

    public static String m_TitleFieldName = "Title";
    //시작연월일
    public static String m_StartDateFieldName = "Startdate";
    //종료 연월일
    public static String m_EndDateFieldName = "Enddate";
    //시작 시간
    public static String m_StartTimeFieldName = "Starttime";
    //종료 시간
    public static String m_EndTimeFieldName = "Endtime";
    //내용
    public static String m_ContentFieldName = "Content";
    public static String m_BackColorFieldName = "BackColor";
    public static String m_FontColorFieldName = "FontColor";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Fields are read only when loading; when storing, nothing is written beyond what the
		// superclass writes.
		if(!ar.isStored())
		{
			// The reads below must keep this exact order and types, since each one consumes the
			// next value in the archive.
			int nVersion = ar.getVersion("__CalendarAttrib");
			
			m_DateTimeGridFontKey = ar.toInt();
			m_DayWeekGridFontKey = ar.toInt();
			m_DayGridFontKey = ar.toInt();
			
			m_DayBorderBrushColor = ar.toInt();
			
			m_DateTimeGridContentAlign = ar.toInt();
			m_DayWeekGridContentAlign = ar.toInt();
			m_DayGridContentAlign = ar.toInt();
			
			m_nDisplayStartDateType = ar.toInt();
			m_nDisplayDayWeekType = ar.toInt();
			
			m_HideDateTimeGrid = ar.toBoolean();
			m_DisplayDayBorderThickness = ar.toBoolean();
			
			m_strStartDate = ar.toStringX();
			
			// Archives older than version 100 carry no SQL indexes, so these four stay at their
			// default of 0.
			if(100 <= nVersion)
			{
				m_SelectSQLIndex = ar.toInt();
				m_InsertSQLIndex = ar.toInt();
				m_UpdateSQLIndex = ar.toInt();
				m_DeleteSQLIndex = ar.toInt();
			}
		}
	}
		
	private int	 m_DateTimeGridFontKey;	
	public int getDateTimeGridFontKey()
	{
		return m_DateTimeGridFontKey;
	}
	private int	 m_DayWeekGridFontKey;	
	public int getDayWeekGridFontKey()
	{
		return m_DayWeekGridFontKey;
	}
	private int m_DayGridFontKey;
	public int getDayGridFontKey()
	{
		return m_DayGridFontKey;
	}
	
	private int m_DayBorderBrushColor;
	public int getDayBorderBrushColor()
	{
		return m_DayBorderBrushColor;
	}
	
	private int m_DateTimeGridContentAlign; 
	public int getDateTimeGridContentAlign()
	{
		return m_DateTimeGridContentAlign;
	}
	private int m_DayWeekGridContentAlign; 
	public int getDayWeekGridContentAlign()
	{
		return m_DayWeekGridContentAlign;
	}
	private int m_DayGridContentAlign;
	/**
	 * The calendar adapter aligns day numbers left for 16, right for 64 and centers them for any
	 * other value.
	 */
	public int getDayGridContentAlign()
	{
		return m_DayGridContentAlign;
	}
	private int	 m_nDisplayStartDateType;	
	public int getnDisplayStartDateType()
	{
		return m_nDisplayStartDateType;
	}
	
	private int m_nDisplayDayWeekType;
	/**
	 * In the adapter, 0 starts each week on Sunday; any other value starts it on Monday.
	 */
	public int getDisplayDayWeekType()
	{
		return m_nDisplayDayWeekType;
	}
	
	private boolean	 m_HideDateTimeGrid;	
	public boolean isHideDateTimeGrid()
	{
		return m_HideDateTimeGrid;
	}
	
	private boolean	 m_DisplayDayBorderThickness;	
	public boolean isDisplayDayBorderThickness()
	{
		return m_DisplayDayBorderThickness;
	}
	
	private String	 m_strStartDate;	
	public String getstrStartDate()
	{
		return m_strStartDate;
	}
	
	private int m_SelectSQLIndex;
	public int getSelectSQLIndex()
	{
		return m_SelectSQLIndex;
	}
	
	private int m_InsertSQLIndex;
	public int getInsertSQLIndex()
	{
		return m_InsertSQLIndex;
	}
	
	private int m_UpdateSQLIndex;
	public int getUpdateSQLIndex()
	{
		return m_UpdateSQLIndex;
	}
	
	private int m_DeleteSQLIndex;	
	public int getDeleteSQLIndex()
	{
		return m_DeleteSQLIndex;
	}

	/**
	 * These inherited accessors return fixed values whatever was loaded from the archive.
	 */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}
	
}
