/*
 * A horizontal row with an AM/PM button, then hour, ':', minute, ':', second fields, each numeric
 * and at most two characters long. setFormatIndex hides parts for the chosen format and redisplays
 * the stored hour. setCurrentHour takes a 0–23 hour, derives AM or PM, and shows 1–12 in 12-hour
 * mode; getCurrentHour parses the field back and adds 12 for PM. Fields are not range-checked:
 * unparsable text falls back to the stored hour, or to 0 for minute and second.
 */
package com.bralador.pqbos.topatom.control.timepickerex;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 시, 분, 초를 입력하는 시간 선택 뷰. 표시 형식(DateAttrib의 시간 형식 번호)에 따라
 * 101, 103은 오전/오후 12시간제, 102, 103은 초 없음, 104는 분:초만 보인다.
 */
public class TimePickerEx extends LinearLayout {

	public interface OnTimeChangedListener {
		public void onTimeChanged(TimePickerEx view, int hourOfDay, int minute, int second);
	}

	private final EditText m_objHourText;
	private final EditText m_objMinuteText;
	private final EditText m_objSecondText;
	private final TextView m_objSecondSep;
	private final TextView m_objHourSep;
	private final Button m_objAmPmButton;
	private int m_nHour = 0;
	private boolean m_b24Hour = true;
	private boolean m_bAm = true;

	public TimePickerEx(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		m_objAmPmButton = new Button(context);
		m_objHourText = createField(context);
		m_objHourSep = createSeparator(context);
		m_objMinuteText = createField(context);
		m_objSecondSep = createSeparator(context);
		m_objSecondText = createField(context);
		addView(m_objAmPmButton);
		addView(m_objHourText);
		addView(m_objHourSep);
		addView(m_objMinuteText);
		addView(m_objSecondSep);
		addView(m_objSecondText);
		m_objAmPmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the flag and label change; the hour field keeps its number, and
				// getCurrentHour applies the flag when read.
				m_bAm = !m_bAm;
				updateAmPm();
			}
		});
		// 100 matches none of 101–104, so the view starts in 24-hour mode with hour, minute and
		// second fields all visible.
		setFormatIndex(100);
	}

	private static EditText createField(Context context) {
		EditText objText = new EditText(context);
		objText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Limits length only, not range, so 99 can be entered in any field.
		objText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		objText.setEms(2);
		objText.setGravity(Gravity.CENTER);
		return objText;
	}

	private static TextView createSeparator(Context context) {
		TextView objText = new TextView(context);
		objText.setText(":");
		return objText;
	}

	public void setFormatIndex(int nFormatIndex) {
		m_b24Hour = !(nFormatIndex == 101 || nFormatIndex == 103);
		boolean bSecond = !(nFormatIndex == 102 || nFormatIndex == 103);
		boolean bHour = nFormatIndex != 104;
		m_objAmPmButton.setVisibility(m_b24Hour ? GONE : VISIBLE);
		m_objHourText.setVisibility(bHour ? VISIBLE : GONE);
		m_objHourSep.setVisibility(bHour ? VISIBLE : GONE);
		m_objSecondText.setVisibility(bSecond ? VISIBLE : GONE);
		m_objSecondSep.setVisibility(bSecond ? VISIBLE : GONE);
		// Redisplaying the stored hour switches the field between 24-hour and 12-hour display
		// after a format change.
		setCurrentHour(m_nHour);
	}

	public boolean is24HourView() { return m_b24Hour; }

	/** 12시간제에서 오전이면 true */
	public boolean isAm() { return m_bAm; }

	public EditText getmHourText() { return m_objHourText; }
	public EditText getmMinuteText() { return m_objMinuteText; }
	public EditText getmSecondText() { return m_objSecondText; }

	/**
	 * 0~23시. 12시간제에서는 칸에 1~12시와 오전/오후로 보인다.
	 */
	public void setCurrentHour(int nHour) {
		m_nHour = nHour;
		m_bAm = nHour < 12;
		// Examples: 0 shows 12 with AM, 12 shows 12 with PM, and 13 shows 1 with PM.
		int nShow = m_b24Hour ? nHour : ((nHour % 12 == 0) ? 12 : nHour % 12);
		m_objHourText.setText(String.valueOf(nShow));
		updateAmPm();
	}

	public void setCurrentMinute(int nMinute) { m_objMinuteText.setText(String.valueOf(nMinute)); }
	public void setCurrentSecond(int nSecond) { m_objSecondText.setText(String.valueOf(nSecond)); }

	/**
	 * 칸의 시를 0~23시로 돌려준다 (12시간제이면 오전/오후를 반영한다).
	 */
	public int getCurrentHour() {
		// If the field cannot be parsed, the last hour set (0–23) is used; in 12-hour mode the
		// formula below still returns it unchanged, for example 13 with PM gives 1 + 12 = 13.
		int nHour = parse(m_objHourText, m_nHour);
		// Examples: a field of 12 with AM gives 0, 12 with PM gives 12, and 7 with PM gives 19.
		if (!m_b24Hour) nHour = (nHour % 12) + (m_bAm ? 0 : 12);
		return nHour;
	}

	public int getCurrentMinute() { return parse(m_objMinuteText, 0); }
	public int getCurrentSecond() { return parse(m_objSecondText, 0); }

	/**
	 * Trims the text first; empty or non-numeric text returns nDefault.
	 */
	private static int parse(EditText objText, int nDefault) {
		try {
			return Integer.parseInt(objText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return nDefault;
		}
	}

	private void updateAmPm() {
		m_objAmPmButton.setText(m_bAm ? "AM" : "PM");
	}
}
