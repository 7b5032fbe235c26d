/*
 * A non-focusable grid cell that stores a date as a compact digit string, year first, and shows it
 * in a display format taken from the dateDisplay text passed to the constructor. setValue stores
 * the raw value, shows it through makeStringDateFormat and keeps the first value as the origin. A
 * tap opens a date picker seeded by setDefaultCalendar, and the picked date is formatted for
 * display and turned back into the stored value. setActivity must be called before any tap,
 * because the dialog is built on that context. A long press reports the row's position to the grid
 * listener.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;
import com.bralador.pqbos.topatom.control.DatePickerDialogEx;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.Calendar;

public class GridDateCell extends EditText implements GridCell
{
    protected GridEventListener m_eventGrid;
    protected DBGridExofAtom m_wndGrid;
    /**
     * Raw stored value with the year in characters 0-3, the month in 4-5 and the day in 6-7;
     * getValue returns this, not the displayed text.
     */
    protected String m_strValue = "";
    /**
     * Stays null until the first setValue, then keeps that first value for later comparison.
     */
    protected String m_strOrigin = null;
    protected String m_aldateDisplay;
    protected Context m_objActivity;
    public String m_strDateFormat;
    public String m_chDateSymbol;
    /**
     * Static, so every date cell shares it: it holds the display text of whichever cell was tapped
     * last.
     */
    protected static String m_strOriginDate;
    /**
     * Set to 'M', 'Y' or another character in makeStringDateFormat; while it is still char zero,
     * no branch matches and the display is empty.
     */
    public char m_chDateType;
    /**
     * Picker state; mMonth is kept 1-based here and only shifted to 0-based when the dialog is
     * built.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    protected Context m_objContext;
    
    public GridDateCell(Context context, GridEventListener eventGrid, String dateDisplay)
    {
        super(context);

        m_objContext = context;
        GraphicLib.setBackgroundDrawable(this, R.drawable.alterview_pressed, R.drawable.control_border);
        setPadding(5, 0, 0, 0);
        setSingleLine(true);
        setFocusable(false);
        m_aldateDisplay = dateDisplay;

        m_eventGrid = eventGrid;
        setEventListener(eventGrid);
    }
    
    public String getValue()
    {
        return m_strValue;
    }
    
    public String getOrigin()
    {
        return m_strOrigin;
    }
    
    public String getDateSymbol()
    {
        return m_chDateSymbol;
    }
    
    public void setCellVisibility(int nView)
    {
        setVisibility(nView);
    }
        
    public void setValue(String strValue)
    {
        m_strValue = strValue;
        setText(makeStringDateFormat(strValue));
        // Only the first call records the origin; later calls leave it as it is.
        if (m_strOrigin == null)
            m_strOrigin = m_strValue;
    }
    
    public String makeStringDateFormat(String strValue)
    {   
        try
        {
        	// The format fields are recomputed on every call from the setting text after its first
        	// six characters; if that text is too short, the exception is swallowed and the
        	// previous fields are kept.
        	m_strDateFormat = m_aldateDisplay;
        	m_strDateFormat = m_strDateFormat.substring(6);
        	m_chDateType = m_strDateFormat.charAt(0);
        	m_chDateSymbol = StringLib.replaceDateFormat(m_strDateFormat);
        }
        catch(Exception e)
        {
        	
        }
        
        // A value shorter than four characters, or an unmatched date type, yields an empty string.
        if (4 <= strValue.length())
        {	
        	String szMonth = m_objContext.getText(R.string.msg_date_2).toString();
        	String szDay = m_objContext.getText(R.string.msg_date_3).toString();
        	if(m_chDateType == 'M')
        	{
        		// Month-day-year order reads all eight digits, so it needs the full value: with
        		// symbol "/", "12345678" becomes "56/78/1234".
        		return strValue.substring(4, 6) + m_chDateSymbol + 
	                   strValue.substring(6, 8) + m_chDateSymbol + 
	                   strValue.substring(0, 4);
        	}
        	else if(m_chDateType == 'Y')
        	{
        		String strDate = strValue.substring(0, 4);
        		// The format length decides how many parts are shown: 4 gives the year only, 7
        		// adds the month and 10 adds the day, so "12345678" with a 7-character format and
        		// "-" gives "1234-56".
        		if (7 <= m_strDateFormat.length())
                	strDate += m_chDateSymbol + strValue.substring(4, 6);
                if (10 <= m_strDateFormat.length())
                	strDate += m_chDateSymbol + strValue.substring(6, 8);
            
                return strDate;
        	}
        	else if(m_chDateType == '\ub144')
        	{
        		// In this branch the format length counts parts instead: 2 adds the month with the
        		// month suffix from resources, and 3 adds the day with the day suffix.
        		String strDate = strValue.substring(0, 4) + m_chDateSymbol;
        		if (2 <= m_strDateFormat.length())
                	strDate += strValue.substring(4, 6) + szMonth;
                if (3 <= m_strDateFormat.length())
                	strDate += strValue.substring(6, 8) + szDay;
           
                return strDate;
        	}
        }
        
        return "";
    }
    
    public void setActivity(Context objActivity)
	{
		m_objActivity = objActivity;
	}

	protected void setDefaultCalendar()
    {
        if (4 <= m_strValue.length())
        {
            // Parts that are missing keep whatever mMonth or mDay held before, which can be zero
            // on a fresh cell.
            mYear = TypeX.toInt(m_strValue.substring(0, 4));
            
            if (6 <= m_strValue.length())
                mMonth = TypeX.toInt(m_strValue.substring(4, 6));
                            
            if (8 <= m_strValue.length())
               mDay = TypeX.toInt(m_strValue.substring(6, 8));
        }
        else
        {
            // dialog에 기본으로 표시할 값
            final Calendar c = Calendar.getInstance();      
            mYear = c.get(Calendar.YEAR);
            // Calendar months are 0-based, so adding one keeps mMonth 1-based like the parsed
            // case.
            mMonth = c.get(Calendar.MONTH) + 1;            
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }
    }
	
	public String makeDateDisplayValue(int nYear, int nMonth, int nDay)
	{
        // padDigit makes month and day two digits, so a four-digit year gives eight characters:
        // (1234, 5, 6) becomes "12340506".
        String strDate = TypeX.toString(nYear) + padDigit(nMonth) + padDigit(nDay);;	// 날짜값

        strDate = makeStringDateFormat(strDate);
        
        return strDate;	
	}
	
	/**
	 * Pads only single digits: 7 gives "07" and 12 stays "12".
	 */
	private String padDigit(int p) {
		 return p >= 10 ? String.valueOf(p) : "0" + String.valueOf(p);
    }
	
    private void setEventListener(final GridEventListener objEvent)
    {
        setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Saved before the dialog opens so the display from before the pick is still
            	// available afterwards.
            	m_strOriginDate = getText().toString(); // 수정 전 내용 저장
            	showDatePickerDialog();
            }
        });
        
        setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View v)
            {
                longClickProc(v);
                return true;
            }
         });
    }

    private void longClickProc(View v)
    {
        // Expects a GridTableRow parent inside a ViewGroup; the row's index among the grid's
        // children goes out with event type 3 and no parameters.
        GridTableRow row = (GridTableRow)(this.getParent());
        ViewGroup grid = (ViewGroup)row.getParent();
        int tagPos = grid.indexOfChild(row);
        
        m_eventGrid.gridEventOccured(new GridEvent(v, 3, tagPos, null));        
    }
	
	protected void showDatePickerDialog()
	{
        // DatePicker를 호출하기 위해서는, 해당위치에 대시 날짜를 설정해 놓는다.
        DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener()
            {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    mYear = year;
                    // The picker's month is 0-based; adding one restores the 1-based form used by
                    // the stored value.
                    mMonth = monthOfYear+1;
                    mDay = dayOfMonth;
                    String strDate = makeDateDisplayValue(mYear, mMonth, mDay);
                    if (m_chDateType == 'M')
                    {	
        				// 월일년만 표시 
                    	m_strValue = StringLib.removeDateFormat(strDate);
	                    // Assuming the symbols are removed, an 'M' display leaves month-day-year
	                    // digits, and moving the last four to the front restores year-month-day:
	                    // "56781234" becomes "12345678".
	                    m_strValue = m_strValue.substring(4)+m_strValue.substring(0, 2)+m_strValue.substring(2, 4);
	                 }
	                 else
	                	 m_strValue = StringLib.removeDateFormat(strDate);
	                 
                     setText(strDate);
                }
            };
        
        DatePickerDialogEx datePickerDialog ;

        // dialog에 기본으로 표시할 값
        setDefaultCalendar();
        
        // A zero month, for example from a value with no month part, becomes 1 so the 0-based
        // month passed below is not -1.
        if(mMonth ==0)
        	mMonth++;
                
        // 대화상자를 디스플레이한다.
        datePickerDialog = new DatePickerDialogEx(m_objActivity, 
                                                    mDateSetListener,
                                                    mYear, 
                                                    mMonth-1, 
                                                   mDay);
    
        datePickerDialog.setTitle(m_objActivity.getText(R.string.msg_date).toString());
        
        datePickerDialog.showDialog(getContext(), m_objActivity);
        GridTableRow row = (GridTableRow)(this.getParent());
        // The row is marked changed as soon as the dialog opens, whether or not a date is then
        // picked.
        row.changedCell();
	}

	public void resetLayout(Rect rcView)
    {
        
    }

    public void setOptionList(String[] arMemoryData, String strKey)
    {
        // do nothing; 
    }
    
    public void setLinkMovement(boolean bLink)
    {
        ;// do nothing;
    }
}
