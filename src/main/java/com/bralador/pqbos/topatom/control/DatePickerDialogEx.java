/*
 * Builds and shows a picker dialog in one of three modes, fixed by the constructor used: time
 * only, date only, or date and time together. The constructors store the start values and a
 * listener, and setTitle and setFormatIndex store options that are read later. showDialog forwards
 * to showDialogEx, which opens a platform TimePickerDialog, a DateTimePickerEx or a platform
 * DatePickerDialog and passes the picked values to the stored listener. A second path builds a
 * custom AlertDialogEx; there, initDatePickerDialog inflates the entry view that getDatePicker,
 * getTimePicker and createDatePickerDialog read, so it must run first.
 */
package com.bralador.pqbos.topatom.control;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.control.timepickerex.DateTimePickerEx;
import com.bralador.pqbos.topatom.control.timepickerex.TimePickerEx;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class DatePickerDialogEx
{
	/**
	 * Date-mode listener, set only by the first constructor and left null by the other two.
	 */
	private DatePickerDialog.OnDateSetListener m_callback;
	String atomname;
	DatePicker.OnDateChangedListener dateChangedListener;
	TimePicker.OnTimeChangedListener timeChangedListener;

	/**
	 * Start date values go unchanged to DatePicker and DatePickerDialog, so the month follows
	 * their 0 to 11 range.
	 */
	private int m_nYear;
	private int m_nMonth;
	private int m_nDay;

	/**
	 * Set only by initDatePickerDialog and null until it runs.
	 */
	private View m_entryView;
	private int m_nHour;
	private int m_nMinute;
	private int m_nSecond;
	private TimePickerEx.OnTimeChangedListener m_timeCallBack;
	/**
	 * Created once by getTimePicker, then reused so the OK handler reads the same widget the user
	 * edited.
	 */
	private TimePickerEx m_objTimePick;
	private String m_strTitle = "";
	/**
	 * When neither flag is set, every branch falls through to date-only mode.
	 */
	private boolean m_bTimePicker = false;
	private boolean m_bDateTimePicker = false;

	private int m_nFormatIndex = 0;

	/**
	 * 날짜 다이얼로그
	 * @param context
	 * @param callback
	 * @param nYear
	 * @param nMonth
	 * @param nDay
	 */
	public DatePickerDialogEx(Context context , DatePickerDialog.OnDateSetListener callback , int nYear , int nMonth ,  int nDay )
	{
		m_callback = callback;
		m_nYear = nYear;
		m_nMonth = nMonth;
		m_nDay = nDay;
	}

	public DatePickerDialogEx(Context context , DatePicker.OnDateChangedListener dateChangedListener, TimePicker.OnTimeChangedListener timeChangedListener , String atomname , int nYear , int nMonth , int nDay , int nHour , int nMinute, int nSecond)
	{
		this.atomname = atomname;
		this.dateChangedListener = dateChangedListener;
		this.timeChangedListener = timeChangedListener;
		m_bDateTimePicker = true;
		m_nYear = nYear;
		m_nMonth = nMonth;
		m_nDay = nDay;
		m_nHour = nHour;
		m_nMinute = nMinute;
		m_nSecond = nSecond;
	}

	/**
	 * 시간 다이얼로그 
	 * @param context
	 * @param callback
	 * @param nHour
	 * @param nMinute
	 * @param nSecond
	 */
	public DatePickerDialogEx( Context context ,TimePickerEx.OnTimeChangedListener callback , int nHour, int nMinute, int nSecond)
	{
		m_timeCallBack = callback;
		m_bTimePicker = true;
		m_nHour = nHour;
		m_nMinute = nMinute;
		m_nSecond = nSecond;

	}

	/**
	 * 타이틀 설정
	 * @param strTitle
	 */
	public void setTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}

	/**
	 * 시간 표기 방식 설정 
	 * @param nFormatIndex
	 */
	public void setFormatIndex(int nFormatIndex)
	{
		m_nFormatIndex = nFormatIndex;
	}
	
	/**
	 * Date Picker Widget 얻기 
	 * @param context
	 * @return
	 */
	protected DatePicker getDatePicker(Context context )
	{

		// The context is unused, so this needs m_entryView to be inflated already.
		DatePicker datapicker = (DatePicker)m_entryView.findViewById(R.id.DatePicker01);
		return datapicker;
	}

	/**
	 * Time Picker 위젯 얻기 
	 * @param context
	 * @return
	 */
	protected TimePickerEx getTimePicker( Context context )
	{
		// Only a call with a non-null context can create the picker; the OK handler passes null
		// and gets the cached instance.
		if( m_objTimePick == null && context != null )
		{
			m_objTimePick  = new TimePickerEx( context );
			m_objTimePick.setFormatIndex(m_nFormatIndex);
			LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(m_entryView);
		}
		return m_objTimePick;
	}
	
	/**
	 * 다이얼로그 초기화 
	 * @param context
	 */
	protected void initDatePickerDialog( Context context )
	{
		 m_entryView = LayoutInflater.from(context).inflate(R.layout.datepicker_entry, null);
		 
		 // Time mode hides the layout's DatePicker and appends the TimePickerEx to the entry view,
		 // which is cast to LinearLayout.
		 if( m_bTimePicker )
		 {
			 getDatePicker( context ).setVisibility( View.GONE );
			 TimePickerEx timepicker = getTimePicker( context );
			 ((LinearLayout)m_entryView).addView(timepicker);
			 timepicker.setVisibility( View.VISIBLE );
			 timepicker.setCurrentHour(m_nHour);
			 timepicker.setCurrentMinute(m_nMinute);
			 timepicker.setCurrentSecond(m_nSecond);
		 }
		 else
		 {
			 DatePicker datapicker = getDatePicker( context );

			 // enlarge the input text of the system month/year/day spinners
			 try
			 {
				 // The platform spinner ids are looked up by name. If the month spinner is not
				 // found, none of the three spinners is resized.
				 ViewGroup month = (ViewGroup) datapicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
				 if (null!=month) {
					 {
						 EditText edit = (EditText)month
								 .findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
						 if (edit == null) {
							 // When the named input is missing, the spinner's second child is
							 // taken as its text field.
							 edit = (EditText)month.getChildAt(1);
						 }
						 edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
					 }

					 {
						 ViewGroup year = (ViewGroup) datapicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
						 EditText edit = (EditText)year
								 .findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
						 if (edit == null) {
							 edit = (EditText)year.getChildAt(1);
						 }
						 edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
					 }
					 {
						 ViewGroup day = (ViewGroup) datapicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
						 EditText edit = (EditText)day
								 .findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
						 if (edit == null) {
							 edit = (EditText)day.getChildAt(1);
						 }
						 edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
					 }
				 }
			 }
			 catch( Exception e )
			 {
				 // Any failure while resizing is only logged, and the picker is still set up
				 // below.
				 e.printStackTrace();
			 }

			 // The listener does nothing, because the OK handler reads the picker's values
			 // directly.
			 datapicker.init(m_nYear, m_nMonth, m_nDay, new DatePicker.OnDateChangedListener() {
				 @Override
				 public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				 }
			 });
		 }
	}
	
	
	/**
	 * Returns nDefault for empty, null or non-numeric text; for example "" gives nDefault and "07"
	 * gives 7.
	 */
	private static int parseIntOr( String strValue , int nDefault )
	{
		try
		{
			return Integer.parseInt( strValue );
		}
		catch( NumberFormatException e )
		{
			return nDefault;
		}
	}

	protected void createDatePickerDialog( Context activity )
	{	 
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder( activity  );
		
		if( m_bTimePicker )
		{
			builder.setIcon(R.drawable.mbiz_pop_title_icon_time);
		}
		else
		{
			builder.setIcon(R.drawable.mbiz_pop_title_icon_date);
		}
		
		builder.setView(m_entryView);
		builder.setTitle(m_strTitle);
		builder.setDatePicker(true);
		
        // Integer division runs first, so a width of 1081 gives 1081/4 = 270, then 270*3 = 810.
        builder.setFixedWidth(GraphicLib.s_nDeviceWidth/4*3);
		builder.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener ()
			{
				public void onClick ( DialogInterface dialog, int whichButton )
				{
					if( m_bTimePicker )
					{
						TimePickerEx timePicker = getTimePicker( null );

						int getHour = timePicker.getCurrentHour();
						int getMin = timePicker.getCurrentMinute();
						int getSec = timePicker.getCurrentSecond();
						boolean is24hour =  timePicker.is24HourView();
						boolean is12hour = timePicker.isAm();
						
						Log.d("SilverTak", "getTime : "+ timePicker.getCurrentHour() + "시 " + timePicker.getCurrentMinute() + "분 " + timePicker.getCurrentSecond() + "초 "+"\t24시간단위여부 : "+is24hour+"     오전오후여부 : "+is12hour);

						// The typed text is read as well because it may differ from the picker
						// state. A field that is empty or not numeric keeps the picker's value.
						int edit_hour = parseIntOr(timePicker.getmHourText().getText().toString(), getHour ) ;						
						int edit_min = parseIntOr(timePicker.getmMinuteText().getText().toString(), getMin);
						int edit_sec = parseIntOr(timePicker.getmSecondText().getText().toString(), getSec);

						Log.d("SilverTak", "getEditTextTime : "+ edit_hour + "시 " + edit_min + "분 " + edit_sec + "초" );
						
						// In 12-hour view only the afternoon case takes the typed hour, mapped to
						// 24-hour form; a typed 3 gives 3 % 12 + 12 = 15, and 12 gives 12. In the
						// morning the picker's hour is kept.
						if( getHour != edit_hour )
						{
							if ( is24hour )
							{
								getHour = edit_hour;
							}
							else
							{
								if( !is12hour )
									getHour = edit_hour % 12 + 12;
							}
						}

						if( getMin != edit_min )
							getMin = edit_min;
						
						if( getSec != edit_sec )
							getSec = edit_sec;

						// m_timeCallBack is set only by the time constructor, which is the only
						// one that turns on m_bTimePicker.
						m_timeCallBack.onTimeChanged(timePicker, getHour, getMin, getSec);

					}
					else
					{
						DatePicker datepicker = getDatePicker( null );
						// Focus is cleared so that a value still being typed into a spinner is
						// committed before the fields are read.
						datepicker.clearFocus();
						int nYearValue = datepicker.getYear();
						int nMonthValue = datepicker.getMonth();
						int nDayValue = datepicker.getDayOfMonth();
						
						// Here the real widget is passed, while the showDialogEx path passes null.
						m_callback.onDateSet(datepicker, nYearValue, nMonthValue , nDayValue);
					}
				}
			}
		);
		// Cancel only closes the dialog and leaves the listener uncalled.
		builder.setNegativeButton(android.R.string.cancel,
			new DialogInterface.OnClickListener ()
			{
				public void onClick ( DialogInterface dialog, int whichButton )
				{
				}
			}
		);
		builder.show();
	}
	
	/**
	 * 다이얼로그 호출 
	 * @param context
	 * @param activity
	 */
	public void showDialog( Context context , Context activity )
	{	
		showDialogEx( context , activity );
	}

	public void showDialogEx( Context context , Context activity )
	{
		if( m_bTimePicker )
		{
			// The callback's own arguments are ignored, and the values are read from the widget
			// instead. Seconds are always reported as 0 and the view as null.
			TimePickerDialog.OnTimeSetListener l = new TimePickerDialog.OnTimeSetListener(){
				@Override
				public void onTimeSet(TimePicker timePicker, int hourIndex, int nMinute) {

					int nHourIdx;
					int nMinuteIdx;
					// From API 23, getHour and getMinute take the place of the deprecated
					// getCurrentHour and getCurrentMinute.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						timePicker.clearFocus() ;
						nHourIdx = timePicker.getHour();
						nMinuteIdx = timePicker.getMinute();
					} else {
						timePicker.clearFocus() ;
						nHourIdx = timePicker.getCurrentHour();
						nMinuteIdx = timePicker.getCurrentMinute();
					}
					m_timeCallBack.onTimeChanged(null, nHourIdx, nMinuteIdx, 0);
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// The dialog is always in 24-hour view, whatever setFormatIndex stored.
				TimePickerDialog tpd = new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_LIGHT , l, m_nHour, m_nMinute, true);
				tpd.show();
			} else {
				TimePickerDialog tpd = new TimePickerDialog(activity, l, m_nHour, m_nMinute, true);
				tpd.show();
			}
		}
		else if ( m_bDateTimePicker )
		{
			DateTimePickerEx dtpd = new DateTimePickerEx(activity);
			// The stored seconds are not passed on, so this mode works only with hour and minute.
			dtpd.setData(dateChangedListener , timeChangedListener , atomname , m_nYear , m_nMonth , m_nDay , m_nHour , m_nMinute);
			dtpd.show();
		}
		else
		{
			DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker datePicker, int nYear, int nMonth, int nDay)
				{
					// The picker view is passed as null, so the listener must rely only on the
					// numbers.
					m_callback.onDateSet(null, nYear, nMonth, nDay);
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				DatePickerDialog dpd = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, l, m_nYear, m_nMonth, m_nDay);
				dpd.show();
			}
			else {
				DatePickerDialog dpd = new DatePickerDialog(activity, l, m_nYear, m_nMonth, m_nDay);
				// On API 24 and 25 the dialog is rebuilt with the holo light theme; older versions
				// keep the default theme.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
					dpd = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, l, m_nYear, m_nMonth, m_nDay);
				}
				dpd.show();
			}
		}
	}
}
