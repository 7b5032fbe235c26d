/*
 * Shows a date picker above a 24-hour time picker in one dialog. setData stores the listeners,
 * title and starting values, and show builds fresh pickers from the stored values each time it is
 * called. OK reports the chosen date and then the chosen time to whichever listeners are set; null
 * listeners are skipped.
 */
package com.bralador.pqbos.topatom.control.timepickerex;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bralador.pqbos.model.dialog.AlertDialogEx;

/**
 * 날짜와 시간을 한 대화상자에서 고른다. 확인을 누르면 날짜 리스너, 시간 리스너 순으로 알린다. 취소는 알리지 않고 닫는다.
 */
public class DateTimePickerEx {
	private final Context m_objContext;
	private DatePicker.OnDateChangedListener m_objDateListener;
	private TimePicker.OnTimeChangedListener m_objTimeListener;
	private String m_strTitle = "";
	private int m_nYear, m_nMonth, m_nDay, m_nHour, m_nMinute;

	public DateTimePickerEx(Context context) {
		m_objContext = context;
	}

	/**
	 * @param strTitle 대화상자 제목 (Atom 이름)
	 * @param nMonth 0부터 시작하는 월
	 */
	public void setData(DatePicker.OnDateChangedListener objDateListener, TimePicker.OnTimeChangedListener objTimeListener, String strTitle,
			int nYear, int nMonth, int nDay, int nHour, int nMinute) {
		m_objDateListener = objDateListener;
		m_objTimeListener = objTimeListener;
		m_strTitle = (strTitle == null) ? "" : strTitle;
		m_nYear = nYear;
		m_nMonth = nMonth;
		m_nDay = nDay;
		m_nHour = nHour;
		m_nMinute = nMinute;
	}

	public void show() {
		LinearLayout objLayout = new LinearLayout(m_objContext);
		objLayout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker objDate = new DatePicker(m_objContext);
		// A null listener here keeps intermediate spinner changes from reaching the caller; only
		// OK reports. The month stays zero-based, as DatePicker expects.
		objDate.init(m_nYear, m_nMonth, m_nDay, null);
		final TimePicker objTime = new TimePicker(m_objContext);
		objTime.setIs24HourView(true);
		objTime.setHour(m_nHour);
		objTime.setMinute(m_nMinute);
		objLayout.addView(objDate);
		objLayout.addView(objTime);

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objContext);
		objBuilder.setTitle(m_strTitle);
		objBuilder.setView(objLayout);
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing focus commits any value still being typed into a picker field before it
				// is read.
				objDate.clearFocus();
				objTime.clearFocus();
				if (m_objDateListener != null)
					m_objDateListener.onDateChanged(objDate, objDate.getYear(), objDate.getMonth(), objDate.getDayOfMonth());
				if (m_objTimeListener != null)
					m_objTimeListener.onTimeChanged(objTime, objTime.getHour(), objTime.getMinute());
			}
		});
		// The empty handler only lets the dialog close; no listener is called.
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		objBuilder.show();
	}
}
