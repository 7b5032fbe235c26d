/*
 * Binds a calendar view (CalendarofAtom) to the scripting layer and to a schedule table in the
 * database. Numeric property and action IDs, each accepted in a short and a long form, are routed
 * to per-day color overrides, schedule colors, month navigation and schedule add/delete. Schedules
 * are read per month through a select SQL template. Edits are written back through delete, update
 * and insert templates whose placeholder tokens are replaced with values. Every path works on the
 * view held in m_wndCalendar, which exists only after createControl runs; dates are normalized by
 * parseDate to yyyy-MM-dd before use.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topdbmanager.DBMgrNode;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CDatabaseX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.james.mime4j.field.datetime.DateTime;

public class CalendarAtom extends Look {
	
	/**
	 * Set by createControl and read by every property, action and database method; getProperty and
	 * calendar_Action return 7 while it is still null.
	 */
	private CalendarofAtom m_wndCalendar;
	
	/**
	 * Flag types for AddFlagItem, which acts on FontColor (list slot 0) and BackColor (list slot
	 * 1); any other value leaves an existing entry unchanged.
	 */
	int NONE = -1;
	int ScheduleText = 0x0000000;
	int FontColor = 0x000001;
	int BackColor = 0x000002;
	int ScheduleFontColor = 0x000003;
	int ScheduleBackColor = 0x000004;
	
	
	//Common Methods====================
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	/**
	 * Creates the view, lays it out and then attaches its listeners, and keeps the reference that
	 * the rest of the class relies on.
	 */
	@Override
	protected View createControl(Context ctx) {
		CalendarAttrib pAttrib = (CalendarAttrib) m_pAttrib;
		m_wndCalendar = new CalendarofAtom(ctx, this);
		
		m_wndCalendar.initLayout();
		
		m_wndCalendar.setEventListener();
		
		return m_wndCalendar;
	}

	/**
	 * The passed value is ignored; any value set on this atom only triggers a redraw of the
	 * current calendar.
	 */
	@Override
	public void setValue(String strValue) {
		Log.e("Calendar", "DB Refreshed");
		if(m_wndCalendar != null) {
			m_wndCalendar.refreshCalendar(); 
		}
	}

	
	/**
	 * Each action has a short and a long ID that both map to the long ID in calendar_Action;
	 * unknown IDs are answered as property reads.
	 */
	@Override
    public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRet) {
    	switch (wNameID) {
		case 3:
		case 838:	return calendar_Action(838, pvaArgs, pvaRet);	// move month
		case 4:
		case 839:	return calendar_Action(839, pvaArgs, pvaRet);	// add schedule
		case 5:
		case 840:	return calendar_Action(840, pvaArgs, pvaRet);	// delete schedule
		case 8:
		case 345:	return calendar_Action(345, pvaArgs, pvaRet);	// refresh
		default:	return getProperty(wNameID, pvaArgs, pvaRet);
		}
    }
    
	/**
	 * Returns 9 when fewer than three arguments arrive and -1 after a color set, even when
	 * pvaArgs[1] is neither 1029 nor 1359 and nothing changes.
	 */
	@Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRet) {

		switch (wNameID) {
		case 1:
		case 272: {
			// font color; pvaArgs[1] selects a day (1029) or a schedule (1359)
			if(pvaArgs == null || pvaArgs.length < 3) return 9;
			int nPropName = pvaArgs[1].toInt();
			CalendarofAtom calendarofAttrib = m_wndCalendar;
			int nDayNum = 0;
			String strPara;
			if(1029 == nPropName) {
				strPara = pvaArgs[2].toStringX();
				// The color value comes from pvaRet, not from the argument array.
				nDayNum = pvaRet.toInt();
				strPara = parseDate(strPara);
				try {
					View dateView = calendarofAttrib.getViewFromDate(strPara);
					if (dateView instanceof LinearLayout) {
						View child = ((LinearLayout) dateView).getChildAt(0);
						// The int is printed as eight hex digits and parsed as ARGB, so 0xFF0000FF
						// becomes "#FF0000FF", opaque blue; a zero top byte yields a fully
						// transparent color.
						String strD = String.format("#%08X", nDayNum);
						if (child instanceof TextView) {
							TextView childTextView = (TextView) child;
							childTextView.setTextColor(Color.parseColor(strD));
						}
						child.invalidate();
					}
				}catch (Exception e) {
					Log.e("CalendarAtom", "Error On setting Text Color");
				}
				// The override is stored even when the cell is not on screen or the update threw,
				// so getProperty can still answer for that date.
				AddFlagItem(FontColor,strPara,nDayNum);
			} else if(1359 == nPropName) {
				strPara = pvaArgs[2].toStringX();
				nDayNum = pvaRet.toInt();
				calendarofAttrib.setCalendarScheduleData_Foreground(strPara,nDayNum);
				// Schedule color changes are persisted at once through the pending insert, update
				// and delete lists.
				ExecuteQuery_SaveORDelete();
			}
			return -1;
		}
		case 2:
		case 263: {
			// background color; pvaArgs[1] selects a day (1029) or a schedule (1359)
			if(pvaArgs == null || pvaArgs.length < 3) return 9;
			int nPropName = pvaArgs[1].toInt();
			CalendarofAtom calendarofAttrib = m_wndCalendar;
			int nDayNum = 0;
			String strPara;
			if(1029 == nPropName) {
				strPara = pvaArgs[2].toStringX();
				strPara = parseDate(strPara);
				nDayNum = pvaRet.toInt();
				try {
					View childAt = calendarofAttrib.getViewFromDate(strPara);
					// Unlike the font color path, the raw int is applied directly as an ARGB
					// background color.
					childAt.setBackgroundColor(nDayNum);
					childAt.invalidate();
				}catch (Exception e) {
					Log.e("CalendarAtom", "Error On setting background Color");
				}
				AddFlagItem(BackColor,strPara,nDayNum);
			} else if(1359 == nPropName) {
				strPara = pvaArgs[2].toStringX();
				nDayNum = pvaRet.toInt();
				calendarofAttrib.setCalendarScheduleData_Background(strPara,nDayNum);
				ExecuteQuery_SaveORDelete();
			}
			return -1;
		}
		case 0:
		case 203: {
			CalendarofAtom pView = m_wndCalendar;
			// The target date is read from pvaRet with toString and normalized, so any digit form
			// parseDate accepts can select the month.
			if(pvaRet == null) return 9;
			String date = pvaRet.toString();
			date = parseDate(date);
			pView.move_Month(date);
			return 0;
		}
		case 6:
		case 286:
			// Both GDI IDs are forwarded in their long form so set_GdiProperty sees one ID per
			// property.
			return set_GdiProperty(286, pvaArgs, pvaRet);
		case 7:
		case 253:
			return set_GdiProperty(253, pvaArgs, pvaRet);
		default:
			return -1;
		}
    }
    
	/**
	 * A positive value moves one month forward and zero or a negative value one month back, each
	 * followed by a redraw.
	 */
	public void setSliding(int sliding){
		if(m_wndCalendar != null){
			if(sliding > 0){
				m_wndCalendar.setNextMonth();
				m_wndCalendar.refreshCalendar();
			}else{
				m_wndCalendar.setPreviousMonth();
				m_wndCalendar.refreshCalendar();
			}
		}
	}
  
	/**
	 * Returns 7 before the view exists, 9 when a color read lacks three arguments, 0 for the month
	 * read and -1 otherwise; values are written into pvaRet.
	 */
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRet) {
		if (m_wndCalendar == null) return 7;
		switch (wNameID) {
		case 1:
		case 272: {
			// font color; pvaArgs[1] selects a day (1029) or a schedule (1359)
			CalendarofAtom calendarofAttrib = m_wndCalendar;
			if(pvaArgs !=null && 3 <= pvaArgs.length) {
				int nPropName = pvaArgs[1].toInt();
				if(1029 == nPropName) {
					String strPara = pvaArgs[2].toStringX();
					strPara = parseDate(strPara);
					View dateView = calendarofAttrib.getViewFromDate(strPara);
					// When the date is not a visible cell, the stored override is used instead.
					// Without an entry for that date, 0 is returned.
					if(!(dateView instanceof LinearLayout)){
						if(calendarofAttrib.getRunModeFlagMap()!=null){
							ArrayList<Integer> alRunModeFlag = calendarofAttrib.getRunModeFlagMap().get(strPara);
							pvaRet.setValue(alRunModeFlag != null ? alRunModeFlag.get(0).intValue() : 0);
						}else{
							pvaRet.setValue(0);
						}
						
						return -1;
					}
					View child = ((LinearLayout) dateView).getChildAt(0);
					// The day cell's first child is read as the text view holding the day number.
					pvaRet.setValue(((TextView) child).getCurrentTextColor());
				} else if (1359 == nPropName) {
					String strPara = pvaArgs[2].toStringX();
					// Schedules are looked up by the raw argument string, without date
					// normalization.
					CalendarScheduleData calendarscheduledata = calendarofAttrib.getCalendarScheduleData(strPara);
					if(calendarscheduledata == null){
						pvaRet.setValue(0);
					}else{
						pvaRet.setValue(calendarscheduledata.getCalForeground());
					}
				}
			}else return 9;
			return -1;
		}
		case 2:
		case 263: {
			// background color; pvaArgs[1] selects a day (1029) or a schedule (1359)
			CalendarofAtom calendarofAttrib = m_wndCalendar;
			if(pvaArgs !=null && 3 <= pvaArgs.length) {
				int nPropName = pvaArgs[1].toInt();
				if (1029 == nPropName){
					String strPara = pvaArgs[2].toStringX();
					strPara = parseDate(strPara);
					View childAt = calendarofAttrib.getViewFromDate(strPara);
					// A missing cell falls back to slot 1 (background) of the stored override
					// list, or 0 without one.
					if(childAt == null){
						if(calendarofAttrib.getRunModeFlagMap()!=null){
							ArrayList<Integer> alRunModeFlag = calendarofAttrib.getRunModeFlagMap().get(strPara);
							pvaRet.setValue(alRunModeFlag != null ? alRunModeFlag.get(1).intValue() : 0);
						}else{
							pvaRet.setValue(0);
						}
						return -1;
					}
					Drawable background = childAt.getBackground();
					// Only a plain color background can be read back; any other drawable reports
					// 0.
					pvaRet.setValue(background instanceof ColorDrawable ? ((ColorDrawable)background).getColor() : 0);
				} else if (1359 == nPropName) {
					String strPara = pvaArgs[2].toStringX();
					CalendarScheduleData calendarscheduledata = calendarofAttrib.getCalendarScheduleData(strPara);
					if(calendarscheduledata == null){
						pvaRet.setValue(0);
					}else{
						pvaRet.setValue(calendarscheduledata.getCalBackground());
					}
				}
			}else return 9;
			return -1;
		}
		case 0:
		case 203:
				if(pvaRet == null) return -1;
				// Calendar.MONTH is zero-based, so one is added to it. dateChecking only
				// zero-pads, so year 1234, month 4, day 6 gives "12340406".
				pvaRet.setValue(dateChecking(String.valueOf(m_wndCalendar.month.get(Calendar.YEAR)), String.valueOf(m_wndCalendar.month.get(Calendar.MONTH) + 1), String.valueOf(m_wndCalendar.month.get(Calendar.DAY_OF_MONTH))));
				return 0;
		case 6:
		case 286:
			return get_GdiProperty(286, pvaArgs, pvaRet);
		case 7:
		case 253:
			return get_GdiProperty(253, pvaArgs, pvaRet);
		default:
			return -1;
		}
	}
	
	/**
	 * Works on the long action IDs only and returns 0 on success, 7 before the view exists and 9
	 * when arguments are too few.
	 */
	private int calendar_Action(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRet) {
		CalendarofAtom calendarofAttrib = m_wndCalendar;
		if (calendarofAttrib == null) return 7;	// control is not created
		switch (wNameID) {
		case 838:	// move month
			// Index 1 holds the target date, normalized by parseDate before moving the view.
			if(pvaArgs != null && 2 <= pvaArgs.length) {
				String strPara = pvaArgs[1].toStringX();
				strPara = parseDate(strPara);
				calendarofAttrib.move_Month(strPara);
			} else return 9;
			break;
		case 345:	// refresh
			calendarofAttrib.refreshCalendar();
			break;
		case 839:	// add schedule
			// At least five arguments are required, so the first four index checks always pass;
			// indexes 5 and 6 are optional colors.
			if(pvaArgs != null && 5 <= pvaArgs.length) {
				String p1 = "";
				String p2 = "";
				String p3 = "";
				String p4 = "";
				// Defaults used when the background (index 5) or text color (index 6) is not
				// given.
				int nTextColor = Color.BLACK;
				int nBackColor = Color.DKGRAY;
				if(1 < pvaArgs.length)	p1 = pvaArgs[1].toStringX();
				if(2 < pvaArgs.length)	p2 = pvaArgs[2].toStringX();
				if(3 < pvaArgs.length)	p3 = pvaArgs[3].toStringX();
				if(4 < pvaArgs.length)	p4 = pvaArgs[4].toStringX();
				if(5 < pvaArgs.length)	nBackColor = pvaArgs[5].toInt();
				if(6 < pvaArgs.length)	nTextColor = pvaArgs[6].toInt();
				
				// Arguments 2 and 3 are normalized to yyyy-MM-dd; the new entry is drawn and then
				// saved.
				calendarofAttrib.addCalendarScheduleData(p1,parseDate(p2),parseDate(p3),p4,nBackColor,nTextColor);
				calendarofAttrib.DrawCalendarSchedule();
				ExecuteQuery_SaveORDelete();
			} else return 9;
			break;
		case 840:	// delete schedule
			if(pvaArgs != null && 2 <= pvaArgs.length) {
				String strTitle = "";
				if(1 < pvaArgs.length)	strTitle = pvaArgs[1].toStringX();
				
				// The entry is removed by the string at index 1, the schedule views are cleared
				// and redrawn, and the pending delete is written to the database.
				calendarofAttrib.deleteCalendarScheduleData(strTitle);
				calendarofAttrib.remove_ScheduleView();
				calendarofAttrib.DrawCalendarSchedule();
				ExecuteQuery_SaveORDelete();
			} else return 9;
			break;
		}

		return 0;
	}
	
	
	/**
	 * Concatenates year, month and day with %d, which adds no padding, so year 1234, month 4, day
	 * 6 gives "123446"; the two-argument form gives "12344".
	 */
	public String GetStringDatetime(DateTime tmDate)
	{
		String strDateTime = GetStringDatetime(tmDate.getYear(),tmDate.getMonth(), tmDate.getDay());
		return strDateTime;
	}
	public String GetStringDatetime(int YY, int MM) {
		return "" + String.valueOf(YY) + ((10 > MM) ? String.format("%d",MM) : String.valueOf(MM));
	}

	public String GetStringDatetime(int YY, int MM, int DD) {
		String strDate = "" + String.valueOf(YY) + ((10 > MM) ? String.format("%d",MM) : String.valueOf(MM));
		strDate += (10 > DD) ? String.format("%d",DD) : String.valueOf(DD);
		return strDate;
	}
	// map Add
	public void AddFlagItem(int pType, String RunModeDate, int pBrush )
	{
		// RunModeFlagMap maps a yyyy-MM-dd key to a two-slot list: slot 0 font color, slot 1
		// background color.
		CalendarofAtom pView = m_wndCalendar;
		CalendarAttrib pAttrib = (CalendarAttrib) getAttrib();
		String CurrentDate = parseDate(RunModeDate);
		if (pView== null) return;
		boolean isContainCurrentDate = false;
		// A null map is treated as not containing the date.
		if (pView.RunModeFlagMap!=null)
		{
			isContainCurrentDate = pView.RunModeFlagMap.containsKey(CurrentDate);
		}
		ArrayList<Integer> pNewArr = null;
		if (isContainCurrentDate)
		{

			pNewArr = pView.RunModeFlagMap.get(CurrentDate);
			if (pNewArr!=null)
			{
				if (FontColor == pType)
				{
					pNewArr.set(0, pBrush);
				}else if (BackColor== pType)
				{
					pNewArr.set(1, pBrush);
				}
			}
		}
		else
		{
			// A new entry is seeded with the attribute's day-grid font color and brush color, then
			// the requested slot is overwritten.
			pNewArr =  new ArrayList<Integer>();
			pNewArr.add(pAttrib.getFont(pAttrib.getDayGridFontKey()).getColor().getRGB());
			pNewArr.add(pAttrib.getBrush(pAttrib.getBrushKey()).getColor().getRGB());
			if (FontColor == pType)
			{
				pNewArr.set(0, pBrush);
			}else if (BackColor== pType)
			{
				pNewArr.set(1, pBrush);
			}
			pView.RunModeFlagMap.put(CurrentDate, pNewArr);

		}
	}
	/**
	 * Loads every schedule row overlapping the given month (month 1 to 12) into the view; any
	 * failure is logged and loading stops without changing anything already added.
	 */
	public void loadSchedule(int year , int month ) {
		int nDBIndex	= 0;
		int nStateIndex = 0;
		String strModuleKey = null;
		DBMaster m_pDBManager;
		DBMgrNode pLook	    = null;        
		
		try{
			CalendarofAtom pView = m_wndCalendar;
			CalendarAttrib pAttrib = (CalendarAttrib) getAttrib();

			DataSourceInfo dataSourceInfo =  null;
			// The login data source of state 0 decides the database index and module key used for
			// both query conversion and execution.
			if(m_objDoc!=null){
				dataSourceInfo = m_objDoc.getSQLModel().getStateManager(nStateIndex).getLoginDataSourceInfo();
			}else{
				dataSourceInfo = getDocument().getSQLModel().getStateManager(nStateIndex).getLoginDataSourceInfo();
			}

			nDBIndex = dataSourceInfo.getDBIndex();
			strModuleKey = (m_objDoc != null ? m_objDoc : getDocument()).getSQLModel().getModuleKey(nDBIndex);

			m_pDBManager = getDBMaster();
			new CDatabaseX(nDBIndex, dataSourceInfo);

			if(m_pDBManager == null || pAttrib == null || pView == null) return;

			// The select SQL template comes from the attribute's select index; without a template
			// or view nothing is loaded.
			pLook = m_pDBManager.getAtSQLManager(4, pAttrib.getSelectSQLIndex());
			if(pLook == null) return;

			String Calendarofschedule_TableName = pAttrib.m_ScheduleTableName;
			String Calendarofschedule_Serialnum = pAttrib.m_SerialnumFieldName;
			String Calendarofschedule_Title = pAttrib.m_StartDateFieldName;
			String Calendarofschedule_Note = pAttrib.m_EndDateFieldName;
			// One-digit months are zero-padded so the date strings stay eight digits.
			String StrMonth= String.valueOf(month);

			if(StrMonth.length() == 1){
				StrMonth = "0"+StrMonth;
			}

			String strYear = year+"";

			String strDate = strYear+"-"+StrMonth+"-01";
			Date date = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA).parse(strDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			String nDayFirst =strYear+StrMonth+"01";

			// For year 1234 and month 4 the range is "12340401" to "12340430", since
			// getActualMaximum gives 30 days for April.
			String nDayLast = strYear+StrMonth+cal.getActualMaximum(Calendar.DATE);
			String strLookQuery = pLook.toQuery();
			// Selects rows whose start field is on or before the month's last day and whose end
			// field is on or after its first day, meaning the schedule overlaps the month.
			String resultQuery = AppendWhereQuery(strLookQuery,
					String.format("%s <= '%s' AND %s >= '%s' ",Calendarofschedule_Title ,nDayLast,Calendarofschedule_Note ,nDayFirst, Calendarofschedule_Serialnum));
			if (false == strLookQuery.contains("ORDER BY")) { // [Order By]가 지정되지 않은 경우 코드 기준 순서를 기본값으로 한다.
				resultQuery += String.format("ORDER BY %s", Calendarofschedule_Serialnum);
			} // end if

			// Conversion runs after the WHERE and ORDER BY additions so the final text is adapted
			// to the target DBMS.
			resultQuery = calendarQueryConverter(resultQuery,nDBIndex);

			try{
				boolean bisLocalDB = false;
				try{
					if(m_objDoc!=null){
						bisLocalDB = m_objDoc.getSQLModel().isLocalDB(nDBIndex);
					}else{
						bisLocalDB = getDocument().getSQLModel().isLocalDB(nDBIndex);
					}
				}catch(Exception e){
					Log.e("CalendarAtom", "CannotFind SQLModel & whether it is local db");
					// When the local-database check throws, the query is run as local.
					bisLocalDB = true;
				} // end try-catch

				JBinDataTable pDataTable = DataService.executeOpenX(resultQuery, "97", nDBIndex, strModuleKey, bisLocalDB);

				if(pDataTable == null) return;
				// Rows are read by position: 0 serial, 1 start date, 2 end date, 3 title, 4 note,
				// 5 background and 6 text color; a non-numeric serial throws and ends the loop.
				for(int i = 0; i < pDataTable.rowData.length; i++) {
					// pDataTable.rowData[0] = Serial_number;
					int nCalendarOfSerialnum = Integer.valueOf((String) pDataTable.rowData[i][0]);
					// pDataTable.rowData[1] = pAttrib.m_StartDateFieldName;
					String CalendarofSD = (String) pDataTable.rowData[i][1];
					// pDataTable.rowData[2] = pAttrib.m_EndDateFieldName;
					String CalendarofED = (String) pDataTable.rowData[i][2];
					// pDataTable.rowData[3] = Title;
					String CalendarofTitle = (String) pDataTable.rowData[i][3];
					String CalendarofNote = (String) pDataTable.rowData[i][4];
					// pDataTable.rowData[5] = BackgroundColor;
					String BackGroundColor = (String) pDataTable.rowData[i][5];
					// Colors are stored as decimal ints and converted to ARGB through "#%08X"; on
					// failure they stay -1, which as a color int is opaque white.
					int nBackGround = -1;
					try {
						nBackGround = Color.parseColor(String.format("#%08X", Integer.valueOf(BackGroundColor)));
					}catch(Exception e){
					}
					// pDataTable.rowData[6] = TextColor;
					String TextColor = (String) pDataTable.rowData[i][6];
					int nTextColor = -1;
					try {
						nTextColor = Color.parseColor(String.format("#%08X", Integer.valueOf(TextColor)));
					}catch(Exception e){
					}
					pView.addDBCalendarScheduleData(nCalendarOfSerialnum,parseDate(CalendarofSD),parseDate(CalendarofED),CalendarofTitle,CalendarofNote,nBackGround,nTextColor);
				}
			}catch(Exception e){
				Log.e("Error", "DB table does not Exists");
			}    // end try-catch
		}catch(Exception e){
			Log.e("Error", "Exception While parsing Data");
		}    // end try-catch

	}


	
	/**
	 * All parameters are ignored; it always flushes the view's pending schedule changes and
	 * returns 0.
	 */
	public int SaveORDelete(Atom pAtom , int nTableId , CObArray pwaUpdateField) {
		ExecuteQuery_SaveORDelete();
		return 0;
	}


	/**
	 * Builds delete, update and insert statements from SQL templates for the view's pending lists,
	 * runs them in that order, clears each list after its batch and finally redraws the calendar.
	 */
	private void ExecuteQuery_SaveORDelete(){
		DataSourceInfo dataSourceInfo = null;
        int nStateIndex = 0;
        int nDBIndex		= 0;
        String strModuleKey = null;
		CalendarofAtom pView = m_wndCalendar;
        CalendarAttrib pAttrib = (CalendarAttrib) getAttrib();
		ArrayList<CalendarScheduleData> PInstertCalendarScheduledata = pView.getCalendarScheduleInsertList();
		ArrayList<CalendarScheduleData> PUpdateCalendarScheduledata = pView.getCalendarScheduleUpDateList();
		ArrayList<CalendarScheduleData> PDeleteCalendarScheduledata = pView.getCalendarScheduleDeleteList();
		String Calendarofschedule_TableName = pAttrib.m_ScheduleTableName;
		String Calendarofschedule_Serialnum = pAttrib.m_SerialnumFieldName;
		String Calendarofschedule_Startdate = pAttrib.m_StartDateFieldName;
		String Calendarofschedule_Enddate = pAttrib.m_EndDateFieldName;
		String Calendarofschedule_Title = pAttrib.m_TitleFieldName;
		String Calendarofschedule_Content = pAttrib.m_ContentFieldName;
		String Calendarofschedule_BackColor = pAttrib.m_BackColorFieldName;
		String Calendarofschedule_TextColor = pAttrib.m_FontColorFieldName;
		// Placeholders in the templates take the form "#<proper var>.<field name>" and are
		// replaced by plain string substitution.
		String sAtomName	= "#"+ pAttrib.getProperVar();
		String strSerialnum = String.format("%s.%s", sAtomName, Calendarofschedule_Serialnum);
		String strTitle = String.format("%s.%s", sAtomName, Calendarofschedule_Title);
		String strStartDate = String.format("%s.%s", sAtomName, Calendarofschedule_Startdate);
		String strEndDate = String.format("%s.%s", sAtomName, Calendarofschedule_Enddate);
		String strContent = String.format("%s.%s", sAtomName, Calendarofschedule_Content);
		String strBackColor = String.format("%s.%s", sAtomName, Calendarofschedule_BackColor);
		String strTextColor= String.format("%s.%s", sAtomName, Calendarofschedule_TextColor);
		String query = null;
		ArrayList<String> insertQuery = new ArrayList<String>();
		ArrayList<String> UpadateQuery = new ArrayList<String>();
		ArrayList<String> DeleteQuery = new ArrayList<String>();
		DBMaster m_pDBManager;
		DBMgrNode pLook	    = null;       
		m_pDBManager = getDBMaster();
		if (m_pDBManager==null) return;
		pLook = m_pDBManager.getAtSQLManager(4,pAttrib.getDeleteSQLIndex());
		if(pLook != null) {
			String SQLLookString = pLook.toQuery();
			// Rows are matched on title, start date and end date; the quoted placeholders are
			// replaced per entry below.
			String WhereQuery = String.format("%s = '%s' AND %s = '%s' AND %s = '%s' ",Calendarofschedule_Title,strTitle,Calendarofschedule_Startdate,strStartDate,Calendarofschedule_Enddate,strEndDate);
			for (int k = 0; k < PDeleteCalendarScheduledata.size() ;k++) {
				CalendarScheduleData cs = PDeleteCalendarScheduledata.get(k);
				// Dates are stored without separators, so "1234-04-06" becomes "12340406"; titles
				// and contents have single quotes doubled.
				String strStartDateData = cs.getstrStartDate().replace("-","");
				String strEndDateData = cs.getEndDate().replace("-","");
				String strTitleData = escapeSqlValue(cs.getCalTitle());
				String whereData = WhereQuery.replace(strStartDate,strStartDateData);
				whereData = whereData.replace(strEndDate,strEndDateData);
				whereData = whereData.replace(strTitle,strTitleData);
				query = AppendWhereQuery(SQLLookString,whereData);
				DeleteQuery.add(query);
			}
		}
		// Update templates also take the serial number, and the same three-field match is appended
		// as the WHERE clause.
		pLook = m_pDBManager.getAtSQLManager(4,pAttrib.getUpdateSQLIndex());
		if(pLook != null) {
			String SQLLookString = pLook.toQuery();
			String where = String.format("%s = '%s' AND %s = '%s' AND %s = '%s' ",Calendarofschedule_Title,strTitle,Calendarofschedule_Startdate,strStartDate,Calendarofschedule_Enddate,strEndDate);
			for (int k = 0; k < PUpdateCalendarScheduledata.size() ;k++) {
				CalendarScheduleData cs = PUpdateCalendarScheduledata.get(k);
				int BackColor = cs.getCalBackground();
				int TextColor = cs.getCalForeground();
				String nSerialnum = String.valueOf(cs.getSerialnum());
				String strStartDateData = cs.getstrStartDate().replace("-","");
				String strEndDateData = cs.getEndDate().replace("-","");
				String strTitleData = escapeSqlValue(cs.getCalTitle());
				String strContentData = escapeSqlValue(cs.getCalContent());
				String strBackColorData = String.valueOf(BackColor);
				String strTextColorData = String.valueOf(TextColor);
				query = SQLLookString.replace(strSerialnum,nSerialnum);
				query = query.replace(strStartDate,strStartDateData);
				query = query.replace(strEndDate,strEndDateData);
				query = query.replace(strTitle,strTitleData);
				query = query.replace(strContent,strContentData);
				query = query.replace(strBackColor,strBackColorData);
				query = query.replace(strTextColor,strTextColorData);
				// The WHERE clause is built after the SET values, so each entry gets both its new
				// values and its match condition.
				String WhereQuery = where.replace(strTitle,strTitleData).replace(strStartDate,strStartDateData).replace(strEndDate,strEndDateData);
				query = AppendWhereQuery(query,WhereQuery);
				UpadateQuery.add(query);
			}
		}
		// Insert templates take every value except the serial number, and no WHERE clause is
		// added.
		pLook = m_pDBManager.getAtSQLManager(4,pAttrib.getInsertSQLIndex());
		if(pLook != null) {
			String SQLLookString = pLook.toQuery();
			for (int k = 0; k < PInstertCalendarScheduledata.size() ;k++) {
				CalendarScheduleData cs = PInstertCalendarScheduledata.get(k);
				int BackColor = cs.getCalBackground();
				int TextColor = cs.getCalForeground();
				String nSerialnum = String.valueOf(cs.getSerialnum());
				String strStartDateData = cs.getstrStartDate().replace("-","");
				String strEndDateData = cs.getEndDate().replace("-","");
				String strTitleData = escapeSqlValue(cs.getCalTitle());
				String strContentData = escapeSqlValue(cs.getCalContent());
				String strBackColorData = String.valueOf(BackColor);
				String strTextColorData = String.valueOf(TextColor);
				query = SQLLookString.replace(strStartDate,strStartDateData);
				query = query.replace(strEndDate,strEndDateData);
				query = query.replace(strTitle,strTitleData);
				query = query.replace(strContent,strContentData);
				query = query.replace(strBackColor,strBackColorData);
				query = query.replace(strTextColor,strTextColorData);
				insertQuery.add(query);
			}
		}


		// The data source is resolved only after all statements are built; a failure from here on
		// is printed and the finally block still redraws.
		try {
			if(m_objDoc!=null){
				dataSourceInfo = m_objDoc.getSQLModel().getStateManager(nStateIndex).getLoginDataSourceInfo();
			}else{
				dataSourceInfo = getDocument().getSQLModel().getStateManager(nStateIndex).getLoginDataSourceInfo();
			}

			nDBIndex = dataSourceInfo.getDBIndex();
			strModuleKey = (m_objDoc != null ? m_objDoc : getDocument()).getSQLModel().getModuleKey(nDBIndex);
			new CDatabaseX(nDBIndex, dataSourceInfo);

			if (pAttrib == null || pView == null) return;
			boolean bisLocalDB = false;
			try {
				if(m_objDoc!=null){
					bisLocalDB = m_objDoc.getSQLModel().isLocalDB(nDBIndex);
				}else{
					bisLocalDB = getDocument().getSQLModel().isLocalDB(nDBIndex);
				}
			}catch(Exception e){
				Log.e("CalendarAtom", "CannotFind SQLModel & whether it is local db");
				bisLocalDB = true;
			} // end try-catch
			try {
				for (int k = 0; k < DeleteQuery.size() ;k++) {
					String deleteQuery = DeleteQuery.get(k);
					deleteQuery = calendarQueryConverter(deleteQuery,nDBIndex);
					DataService.executeSQL(deleteQuery, "96", nDBIndex, strModuleKey, bisLocalDB);
				}
				// The delete list is cleared only if every delete ran without throwing; otherwise
				// it stays pending for the next flush.
				pView.getCalendarScheduleDeleteList().clear();



				for (int k = 0; k < UpadateQuery.size() ;k++) {
					String updateQuery = UpadateQuery.get(k);
					updateQuery = calendarQueryConverter(updateQuery,nDBIndex);
					DataService.executeSQL(updateQuery, "96", nDBIndex, strModuleKey, bisLocalDB);

				}
				// Each saved entry is looked up again by title in the view and marked as loaded
				// from the database before the list is cleared.
				for (CalendarScheduleData underlyingData:pView.getCalendarScheduleUpDateList()) {
					pView.getCalendarScheduleData(underlyingData.getCalTitle()).setCalDBLoad(true);
				}
				pView.getCalendarScheduleUpDateList().clear();

				for (int k = 0; k < insertQuery.size() ;k++) {
					String insertQ = insertQuery.get(k);
					insertQ = calendarQueryConverter(insertQ,nDBIndex);
					DataService.executeSQL(insertQ, "96", nDBIndex, strModuleKey, bisLocalDB);
				}
				for (CalendarScheduleData underlyingData:pView.getCalendarScheduleInsertList()) {
					pView.getCalendarScheduleData(underlyingData.getCalTitle()).setCalDBLoad(true);
				}
				pView.getCalendarScheduleInsertList().clear();


			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Redraws even when building or running the statements failed.
			pView.refreshCalendar();
		}
	}

	// doubles single quotes so the value can be placed inside a quoted SQL literal
	private String escapeSqlValue(String strValue) {
		// For example it's becomes it''s; null is returned as null.
		return strValue == null ? null : strValue.replace("'", "''");
	}

	/**
	 * Normalizes any digit string to yyyy-MM-dd, filling missing or zero parts from today;
	 * "1234-04-06" gives "1234-04-06".
	 */
	public String parseDate(String strDate) {
		String retDate = "";
		// All non-digits are dropped and only the first eight digits are kept.
		strDate = strDate.replaceAll("[^0-9]", "");
		if(8 < strDate.length()) {
			strDate = strDate.substring(0, 8);
		}
		
		String year, month, date;
		// Today's year, month and day are the defaults for any part the input does not supply.
		year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		date = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		
		try {
			// Eight digits split as 4-digit year plus four left for month and day; a zero year
			// keeps the current year.
			if(8 == strDate.length()) {
				int nIndex = 4;
				String strYear = strDate.substring(0, nIndex);
				
				strDate = strDate.substring(nIndex);
				if(0 < Integer.valueOf(strYear)) {
					year = strYear;
				}
			}
			
			// Six digits split as a 2-digit year plus month and day, so "340406" keeps year "34"
			// and later gets a century prefix.
			if(6 == strDate.length()) {
				int nIndex = 2;
				String strYear = strDate.substring(0, nIndex);
				
				strDate = strDate.substring(nIndex);
				if(0 < Integer.valueOf(strYear)) {
					year = strYear;
				}
			}
			
			// Four remaining digits are month then day; "00" keeps the default, while lengths 1,
			// 3, 5 and 7 match no branch and give today's date.
			if(4 == strDate.length()) {
				int nIndex = 2;
				String strMonth = strDate.substring(0, nIndex);
				
				strDate = strDate.substring(nIndex);
				if(0 < Integer.valueOf(strMonth)) {
					month = strMonth;
				}
			}
			
			if(2 == strDate.length()) {
				if(0 < Integer.valueOf(strDate)) {
					date = strDate;
				}
			}

			// Two-digit years take the first two digits of the current year as a prefix.
			if(year.length() == 2){
				year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(0,2)+year;
			}
			if(month.length() == 1){
				month = "0"+month;
			}
			if(date.length() == 1){
				date = "0"+date;
			}
			retDate += year + "-" + month + "-" + date;
		}catch(Exception e) {
			// On an exception an alert naming the digits is shown and the empty string is
			// returned.
			MessageDialog.showAlertDialog(getDocument().getActivityCtx(), "오류",strDate+"는 정상적인 날짜 형식이 아닙니다.");
		}
		
		return retDate;
	}

	/**
	 * Applies the SQL model conversion, the DBMS rewrite and atom-variable replacement in turn; if
	 * one throws, the result of the last completed step is returned.
	 */
	private String calendarQueryConverter(String WillQurey,int nDBIndex){
		try{
			if(m_objDoc!=null){
				WillQurey = m_objDoc.getSQLModel().convertQuery(WillQurey, nDBIndex);
				WillQurey = SqlQueryLib.getDBMSQuery(WillQurey, m_objDoc.getSQLModel(), nDBIndex);
				WillQurey = SqlQueryLib.replaceAtomVarName(WillQurey, m_objDoc, false);
			}else{
				WillQurey = getDocument().getSQLModel().convertQuery(WillQurey, nDBIndex);
				WillQurey = SqlQueryLib.getDBMSQuery(WillQurey, getDocument().getSQLModel(), nDBIndex);
				WillQurey = SqlQueryLib.replaceAtomVarName(WillQurey, getDocument(), false);
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Calendar","Error in converting sql Query");
		}
		return WillQurey;
	}

	/**
	 * Zero-pads one-digit month and day and joins the parts with no separator, so "1234", "4", "6"
	 * gives "12340406".
	 */
	public String dateChecking(String year,String month,String date){
		String yymmdd = "";
		if(month.length() == 1){
			month = "0"+month;
		}
		if(date.length() == 1){
			date = "0"+date;
		}
		yymmdd =year+month+date;
		return yymmdd;

	}
	/**
	 * Appends a condition to a query while keeping any ORDER BY tail at the end; only the first
	 * uppercase "WHERE" and "ORDER BY" are recognized.
	 */
	private String AppendWhereQuery(String strQuery, String strWhereQuery) {
		String strOrderBy = "";
		int nOrderIndex = strQuery.indexOf("ORDER BY");
		if(-1 < nOrderIndex) {
			strOrderBy = " " + strQuery.substring(nOrderIndex);
			strQuery = strQuery.substring(0, nOrderIndex);
		}
		String strSQL = strQuery;
		// Append to where Query
		int nIndex = strQuery.indexOf("WHERE");
		if(-1 < nIndex) {
			strQuery = strQuery.substring(nIndex);
			strQuery = strQuery.substring("WHERE ".length());
			strQuery = String.format("(%s) AND (%s)", strQuery, strWhereQuery);
			strSQL = String.format("%s WHERE %s", strSQL.substring(0, nIndex), strQuery);
		} else {
			strSQL = String.format("%s WHERE %s", strSQL, strWhereQuery);
		}
		
		return strSQL + strOrderBy;
	}

	/**
	 * Always reports that the atom can be saved.
	 */
	public boolean CanSave(){
		return true;
	}

}
