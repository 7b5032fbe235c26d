/*
 * Shows and edits a date, a time or a date-time inside a drawn text view, holding the value as six
 * integer fields (year, month, day, hour, minute, second). setValue parses an incoming string into
 * those fields according to the attribute's mode. updateDisplay renders the fields through one of
 * the make…DisplayValue formatters into m_strDisplay, and getValue turns the fields or the display
 * text back into a digit string sized to the field. Picker dialogs opened by onClickProc write
 * into the fields and call updateDisplay(true), so changed text runs doValueChagnge, and then move
 * focus on. setLandStyle must run before drawing or any value call, because nearly every method
 * reads m_objAttrib.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DateAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.timepickerex.TimePickerEx;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.TextAtomView;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * TouchControl is implemented with no-op or pass-through bodies (hideSoftInputWindow,
 * onTouchProc), so touch and soft-keyboard handling rests on the base view and the owning atom.
 */
public class DateofAtom extends TextAtomView implements TouchControl {
    /**
     * Set by setLandStyle. getValue falls back to the owner atom's attribute if it is still null;
     * every other method assumes it is already set.
     */
    private DateAttrib m_objAttrib;
    /**
     * Owner atom, replaceable through setOwnerAtom; supplies the scroll atom, the variable name,
     * the document and the change callback used by doValueChagnge.
     */
    private DateAtom m_objAtom;
    private boolean m_bValueChange = false;
    /**
     * Result of the last cheakDateValid call: true when the picked date fell inside the min/max
     * range.
     */
    public boolean m_bcheakDateValid = false;
    /**
     * True means "not entered": the formatters render blanks, and getValue returns an empty string
     * for an all-zero value. It is set by initNullCheck, setValue and the formatters, and cleared
     * whenever setValue gets text or a picker delivers a value.
     */
    public boolean m_bNullcheak = false;

    /**
     * Row and column of this view inside a scroll atom; -1 until setScrollPosition or
     * setFocusControl assigns them, and passed on to the atom's doValueChange.
     */
    private int m_nRowIndex = -1;
    private int m_nColIndex = -1;
    /**
     * m_Paint and m_textPoint are rebuilt by setTextStyle on every draw, so onDraw must call it
     * before drawText.
     */
    private Paint m_Paint;
    private PointF m_textPoint;
    /**
     * Last text produced by updateDisplay. getValue parses it back with the pattern for the format
     * index, so it must keep the shape the formatter gave it.
     */
    private String m_strDisplay = "";
    /**
     * Recomputed from the attribute's border style on every draw in setTextStyle; onDraw reads it
     * to decide whether to call drawBorder.
     */
    private boolean m_bIsBorder = false;

    /**
     * When set, dialogs open on this context instead of the one passed in, and resetFocusControl
     * leaves the background alone.
     */
    private Context m_objActivity;

    /**
     * The attribute stays null here; setLandStyle must be called before the view is drawn or given
     * a value.
     */
    public DateofAtom(Context context, DateAtom objAtom) {
        super(context);
        m_objAtom = objAtom;
    }

    /**
     * Font from the attribute, set in setLandStyle; setTextStyle takes the text color from it on
     * each draw.
     */
    private ObjectFont m_objFont;

    /**
     * Draws the base view for the owner atom first, then the value text over it, and the border
     * last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas, m_objAtom);
        setTextStyle(canvas);
        canvas.drawText(m_strDisplay, m_textPoint.x, m_textPoint.y, m_Paint);
        if (m_bIsBorder)
            drawBorder(canvas);
    }

    /**
     * Land Style 셋팅
     */
    public void setLandStyle(Attrib objAttrib) {
        // The attribute must be a DateAttrib; any other Attrib fails this cast with a
        // ClassCastException.
        m_objAttrib = (DateAttrib) objAttrib;

        int iFontKey = m_objAttrib.getFontKey();
        m_objFont = m_objAttrib.getFont(iFontKey);

        GraphicLib.setFontStyle(this, m_objFont);

        setSingleLine();
        // With default-date use off, this sets the fields to the current time and renders them
        // without a change notification.
        initNullCheck();

        if (m_objAttrib.isDisable()) {
            setEnabled(false);
        }
    }

    private void setTextStyle(Canvas canvas) {
        // A new Paint is built each draw, so font color and text size changes take effect on the
        // next invalidate.
        Paint object_Paint = new Paint();
        int color = m_objFont.getColor().getRGB();
        object_Paint.setColor(color);
        float fTextSize = getTextSize();
        object_Paint.setTextSize(fTextSize);
        object_Paint.setTypeface(Typeface.SANS_SERIF);
        object_Paint.setAntiAlias(true);
        m_Paint = object_Paint;
        // The atom rectangle is scaled, then moved to the origin, because text is drawn in the
        // view's own coordinates.
        Rect rect = GraphicLib.getScaleRect(m_objAtom.getRect());
        rect.set(0, 0, rect.width(), rect.height());
        getTextCenterToDraw(m_strDisplay, rect, m_Paint);
        int rgbBackColor = m_objAttrib.getBackColor().getRGB();
        getBackground();
        GradientDrawable drawable = new GradientDrawable();
        // Border style 1 adds a stroke with the pen's width and color to the background drawable;
        // any other style draws no stroke and turns the border flag off.
        if (m_objAttrib.getBorderStyle() == 1) {
            m_bIsBorder = true;
            int iPenKey = m_objAttrib.getPenKey();
            ObjectPen objectPen = m_objAttrib.getPen(iPenKey);
            // Set the border color
            Color objColor = objectPen.getColor();

            // Set the border width in pixels
            int borderWidth = (int) objectPen.getWidth();

            objectPen.getDashStyle();

            // Set the border properties
            drawable.setStroke(borderWidth, objColor.getRGB());
        } else {
            m_bIsBorder = false;
        }


        // A back color of -1 leaves this drawable unfilled.
        if (rgbBackColor != -1) {
            drawable.setColor(rgbBackColor);
        }
        setBackground(drawable);

        if (m_objAttrib.isDisable()) {
            setEnabled(false);
        }
        setBackgroundColor(m_objAttrib.getBackColor().getRGB());
    }

    /**
     * Computes the baseline point for drawText. Example with a 200-wide rect, text 80 wide and
     * scale 1.5: centered left = 100 − 40 = 60; right-aligned (64) left = 200 − (80 + 7.5) =
     * 112.5; left-aligned (16) left = 7.5.
     */
    private void getTextCenterToDraw(String string, Rect boundingRect, Paint paint) {
        Rect rectStringSize = new Rect();
        paint.getTextBounds(string, 0, string.length(), rectStringSize);
        int iAlignStyle = m_objAttrib.getAlign();

        float left = boundingRect.centerX() - 0.5f * rectStringSize.width();
        float nLeft = boundingRect.width() - (rectStringSize.width() + 5f * GraphicLib.s_fScale);

        // 16: 왼쪽 정렬, 64: 오른쪽 정렬, 그 외: 가운데 정렬
        if (iAlignStyle == 16) {
            nLeft = 5f * GraphicLib.s_fScale;
            left = nLeft;
        } else if (iAlignStyle == 64) {
            left = nLeft;
        }


        // drawText takes a baseline y, so 0.4 of the text height is added below the center line.
        // Example: rect height 100 and text height 20 give 50 + 8 = 58.
        float top = boundingRect.centerY() + 0.4f * rectStringSize.height();
        m_textPoint = new PointF(left, top);
    }

    /**
     * 텍스트 색 셋팅
     */
    public void setValueColor(String value, int colorvalue) {
        // Builds a font with the same face and the new color and asks the atom for its GDI key.
        // When a key is found (not -1), it is stored in slot 2, and setLandStyle re-reads the font
        // from the attribute. The value is then re-parsed and the view redrawn. Nothing happens
        // when the attribute has no font for its key.
        Color objColor = new Color(colorvalue);
        int iFontKey = m_objAttrib.getFontKey();
        ObjectFont objectFont = m_objAttrib.getFont(iFontKey);
        if (objectFont != null) {
            ObjectFont nfont = new ObjectFont(objectFont.getFont(), objColor);
            int nKey = m_objAtom.getKeyFromGDIObj(nfont, 0);
            if (-1 < nKey) {
                m_objAttrib.setGDIKey(2, nKey);
            }
            GraphicLib.setFontStyle(this, nfont);
            setLandStyle(m_objAttrib);
            setValue(value);
            invalidate();
        }
    }

    /*
     *null체크
     * */
    public void initNullCheck() {
        // Default-date use means an unset value stays blank; otherwise the value starts as the
        // current date and time.
        if (m_objAttrib.getUseDefaultDate() == true) {
            m_bNullcheak = true;
        } else {
            m_bNullcheak = false;
            setDefaultCalendar();
        }
    }

    /**
     * Only updates the attribute; m_bNullcheak is not recomputed until initNullCheck or setValue
     * runs again.
     */
    public void setUseDefaultDate(boolean bFlag) {
        m_objAttrib.setUseDefaultDate(bFlag);
    }

    /**
     * 오너 아톰 셋팅
     */
    public void setOwnerAtom(DateAtom objAtom) {
        // Replaces the atom used for scroll updates, change callbacks and variable names; the
        // attribute stays as it is.
        m_objAtom = objAtom;
    }

    public void setOwnerActivity(Activity activity) {
        m_objActivity = activity;
    }

    /**
     * 다이얼로그 생성
     */
    public void onClickProc(Context currentContext) {
        // The calendar-popup flag takes priority over isDateAtom: 0 opens the date picker, 1 opens
        // the time picker, and any other value opens the combined picker. updateDisplay picks its
        // formatter with the same order.
        if (m_objAttrib.getIsCalendarPopup()) {
            showDateTimePickerDialog(currentContext);
        } else if (m_objAttrib.isDateAtom() == 0) {
            showDatePickerDialog(currentContext);
        } else if (m_objAttrib.isDateAtom() == 1) {
            showTimePickerDialog(currentContext);
        } else
            showDateTimePickerDialog(currentContext);
    }

    /*
     * 날짜/시간 값을 모두 0으로 초기화
     * */
    protected void setNullCalendar() {
        // All zeros is the blank marker that showDatePickerDialog, getValue and the formatters
        // test for. The display is not refreshed here, so callers run updateDisplay afterwards.
        Calendar calendar = Calendar.getInstance();
        mYear = 0;
        mMonth = 0;
        mDay = 0;
        mHour = 0;
        mMinute = 0;
        mSecond = 0;
    }

    /**
     * 현재 시간 셋팅
     */
    protected void setDefaultCalendar() {
        // Calendar.MONTH counts from 0, so 1 is added to keep mMonth in 1 to 12.
        // updateDisplay(false) renders it without running doValueChagnge.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);

        updateDisplay(false);
    }

    /**
     * Seconds are reset to 0. updateDisplay(true) runs the change handling when the rendered text
     * differs from the current display.
     */
    public void setResultCalendar(int uYear, int uMonth, int uDay, int uHour, int uMinute) {
        mYear = uYear;
        mMonth = uMonth;
        mDay = uDay;
        mHour = uHour;
        mMinute = uMinute;
        mSecond = 0;

        updateDisplay(true);
    }

    /**
     * First tells the view of the currently focused Land atom to drop its focus styling, unless
     * that view is this one. It then selects this view's row in the target atom's scroll atom and
     * makes the target the document's focus atom.
     */
    public void setFocusControl() {
        Atom targetAtom = m_objAttrib.getTargetAtom();
        LightJDoc objLightJDoc = targetAtom.getDocument();
        Atom director = objLightJDoc.getFocusAtom();
        Scrollable objScrollAtom;
        View curView = null;
        if (director instanceof Land) {
            objScrollAtom = director.getScrollAtom();
            if (objScrollAtom != null) {
                // The view for the selected row is tried first; getFocusControl is the fallback
                // when the row has no alternate view.
                curView = objScrollAtom.getAlterView(director, objScrollAtom.getSelectedRow());
                if (curView == null)
                    curView = objScrollAtom.getFocusControl(director);
            } else {
                curView = ((Land) director).getAlterView();
            }
            if (curView != null && this != curView) {
                if (curView instanceof AlterView)
                    ((AlterView) curView).resetFocusControl();
            }
        }

        objScrollAtom = targetAtom.getScrollAtom();
        if (objScrollAtom != null) {
            if (objScrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) objScrollAtom;
                // For an ExtensionScrollAtom, the row is looked up from this view's position,
                // replacing any index set by setScrollPosition.
                m_nRowIndex = extensionScrollAtom.getViewPosition(this);
            }
            objScrollAtom.setSelectedRow(m_nRowIndex);
        }

        objLightJDoc.setFocusAtom(targetAtom);
    }

    protected void setTouchControl() {
    }

    /**
     * Clears the background and padding only when no owner activity is set.
     */
    protected void resetFocusControl() {
        if (m_objActivity == null) {
            setBackground(null);
            setPadding(0, 0, 0, 0);
        }
    }


    @Override
    public void hideSoftInputWindow() {
    }

    protected void showDatePickerDialog(Context currentContext) {
        Context curContext = currentContext;
        // The picker's month is 0-based, so 1 is added before validation and storage. A date
        // rejected by cheakDateValid leaves every field unchanged; the message dialog is shown
        // inside that check.
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!m_objAttrib.getIsDateValid() || (m_objAttrib.getIsDateValid() && cheakDateValid(year, monthOfYear + 1, dayOfMonth))) {
                    mYear = year;
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    m_bNullcheak = false;
                    // The display is updated, and any change handling run, before focus moves to
                    // the next atom.
                    updateDisplay(true);
                    nextFocusAtom();
                }
                return;
            }
        };

        if (m_objActivity != null)
            curContext = m_objActivity;
        // A blank value opens on today. This also renders today's date into the display through
        // setDefaultCalendar before the dialog is shown.
        if (mMonth == 0 && mDay == 0 && mYear == 0) {
            setDefaultCalendar();
        }

        // A two-digit year, as stored by the six-digit setValue path, takes the current century.
        // Example: mYear 24 in a year starting with "20" becomes Integer.valueOf("20" + "24") =
        // 2024. Years 0 to 9 are not widened.
        if (String.valueOf(mYear).length() == 2) {
            mYear = Integer.valueOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(0, 2) + String.valueOf(mYear));
        }

        // mMonth is 1-based and the dialog expects a 0-based month, hence mMonth - 1.
        DatePickerDialogEx objDateDlg =
                new DatePickerDialogEx(curContext, mDateSetListener, mYear, mMonth - 1, mDay);

        objDateDlg.setTitle(m_objAttrib.getProperVar());
        objDateDlg.showDialog(this.getContext(), curContext);
    }

    protected void showDateTimePickerDialog(Context currentContext) {
        Context curContext = currentContext;
        // Date changes in the combined dialog are validated and stored like the plain date picker,
        // and each accepted change updates the display and moves focus.
        DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!m_objAttrib.getIsDateValid() || (m_objAttrib.getIsDateValid() && cheakDateValid(year, monthOfYear + 1, dayOfMonth))) {
                    mYear = year;
                    mMonth = monthOfYear + 1;
                    mDay = dayOfMonth;
                    m_bNullcheak = false;
                    updateDisplay(true);
                    nextFocusAtom();
                }
                return;
            }
        };

        // The time part sets only hour and minute; seconds keep their earlier value.
        TimePicker.OnTimeChangedListener mTimeSetListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                m_bNullcheak = false;
                updateDisplay(true);
                nextFocusAtom();
                return;
            }
        };
        if (m_objActivity != null)
            curContext = m_objActivity;

        DatePickerDialogEx objDateDlg;

        // Built from the current fields first, then replaced below when the year is 0, so a blank
        // value opens on now.
        objDateDlg = new DatePickerDialogEx(curContext
                , mDateSetListener
                , mTimeSetListener, m_objAtom.getVarName(), mYear, mMonth - 1, mDay, mHour, mMinute, mSecond);

        // 값이 없으면 현재 시간으로 다이얼로그를 연다
        if (mYear == 0) {
            Calendar c = Calendar.getInstance();
            int nYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is already 0-based, so it goes to the dialog without the - 1 used
            // above.
            int nMonth = c.get(Calendar.MONTH);
            int nDay = c.get(Calendar.DAY_OF_MONTH);
            int nHour = c.get(Calendar.HOUR_OF_DAY);
            int nMinute = c.get(Calendar.MINUTE);
            int nSecond = c.get(Calendar.SECOND);
            objDateDlg = new DatePickerDialogEx(curContext
                    , mDateSetListener
                    , mTimeSetListener, m_objAtom.getVarName(), nYear, nMonth, nDay, nHour, nMinute, nSecond);
        }

        objDateDlg.setTitle(m_objAttrib.getProperVar());
        objDateDlg.showDialog(this.getContext(), curContext);
    }

    /**
     * 날짜 체크
     */
    protected boolean cheakDateValid(int nYear, int nMonth, int nday) {
        // Dates are packed as year*10000 + month*100 + day, so integer order is date order.
        // Example: min 2024-01-05 → 20240105, max 2024-12-31 → 20241231, pick 2024-03-15 →
        // 20240315, which is inside; both bounds are inclusive. A date outside the range shows a
        // message dialog and returns false.
        Calendar startDay = m_objAttrib.getMinDate();
        Calendar endDay = m_objAttrib.getMaxDate();
        // The bounds take their month from Calendar.MONTH plus one, matching the picked month
        // passed in, which is already one-based.
        int nStartDay = (startDay.get(Calendar.YEAR) * 10000) + ((startDay.get(Calendar.MONTH) + 1) * 100) + startDay.get(Calendar.DAY_OF_MONTH);
        int nEndDay = (endDay.get(Calendar.YEAR) * 10000) + ((endDay.get(Calendar.MONTH) + 1) * 100) + endDay.get(Calendar.DAY_OF_MONTH);

        int nSelectString = 0;

        nSelectString += nYear * 10000;
        nSelectString += nMonth * 100;
        nSelectString += nday;
        if (nStartDay <= nSelectString && nSelectString <= nEndDay) {
            m_bcheakDateValid = true;
            return true;
        } else {
            String strTitle = MessageDialog.s_objModelContext.getText(R.string.msg_dateofatom_1).toString();
            String strInfo = m_objAttrib.getHelper().trim();
            // Without helper text, the message shows the packed bounds, e.g. "20240105 ~ 20241231
            // " followed by a resource string.
            if (StringLib.isEmpty(strInfo))
                strInfo = "" + nStartDay + " ~ " + nEndDay + " " + MessageDialog.s_objModelContext.getString(R.string.msg_dateofatom_3);
            MessageDialog.showMessageDialog(strTitle, strInfo, 1013, 1071);
            m_bcheakDateValid = false;
            return false;
        }
    }

    /**
     * Writes getValue into the owning scroll atom, if any. An ExtensionScrollAtom is addressed by
     * this view's position and the variable name, and also records an update flag for that row and
     * column. Other scroll atoms use the stored row and column. The atom's change callback then
     * runs, and an auto-load attribute then fires inquiry action 0.
     */
    private void doValueChagnge() {
        Scrollable objScrollAtom = m_objAtom.getScrollAtom();
        if (objScrollAtom != null) {
            if (objScrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) objScrollAtom;
                int nViewPos = extensionScrollAtom.getViewPosition(this);
                objScrollAtom.setValue(nViewPos, m_objAtom.getVarName(), getValue());
                extensionScrollAtom.addUpdateFlag(nViewPos
                        , extensionScrollAtom.getDataRowColIndex(m_objAtom.getVarName())
                        , getValue());
            } else {
                objScrollAtom.setValue(getScrollRowPos(), getScrollColPos(), getValue());
            }
        }
        m_objAtom.doValueChange(m_nRowIndex, m_nColIndex);
        /*
         * 자동 갱신 기능 코드
         * */
        if (m_objAttrib.getIsAutoLoad()) {
            m_objAtom.getDocument().getActionManager().executeInquiryAction(0, "");
        }
    }

    /**
     * The owner atom moves its own focus first; then the atom after the target in the document's
     * dual-atom order gets focus. If there is none, nothing more happens.
     */
    protected void nextFocusAtom() {
        m_objAtom.nextFocusMove();
        Atom targetAtom = m_objAttrib.getTargetAtom();
        LightJDoc objLightJDoc = targetAtom.getDocument();
        Atom objNextAtom = objLightJDoc.getDualAtom().getNext(targetAtom);
        if (objNextAtom != null) {
            objNextAtom.setFocusAtom();
        }
    }

    /**
     * Renders the fields with the same branch order as onClickProc. Only bCheckChange true
     * together with a text that differs from m_strDisplay runs doValueChagnge. Example: picking
     * the date already shown updates nothing downstream. All three branches store and show the
     * text; nothing happens while the attribute is null.
     */
    public void updateDisplay(boolean bCheckChange) {
        if (m_objAttrib != null) {
            String result = "";
            if (m_objAttrib.getIsCalendarPopup()) {
                result = makeDateTimeDisplayValue(m_objAttrib, mYear, mMonth, mDay, mHour, mMinute, mSecond);
            } else if (m_objAttrib.isDateAtom() == 0) {
                result = makeDateDisplayValue(m_objAttrib, mYear, mMonth, mDay);
            } else if (m_objAttrib.isDateAtom() == 1) {
                result = makeTimeDisplayValue(m_objAttrib, mHour, mMinute, mSecond);
            } else
                result = makeDateTimeDisplayValue(m_objAttrib, mYear, mMonth, mDay, mHour, mMinute, mSecond);

            if (bCheckChange == true && !result.equals(m_strDisplay)) {
                m_strDisplay = result;
                setText(result);
                doValueChagnge();
            } else if (bCheckChange) {
                m_strDisplay = result;
                setText(result);
            } else {
                m_strDisplay = result;
                setText(result);
            }
        }
    }

    /**
     * Pads values below 10 with one zero: 3 → "03", 0 → "00", 12 → "12".
     */
    private String padDigit(int month) {
        String result = (month < 10) ? "0" + String.valueOf(month) : String.valueOf(month);
        return result;
    }

    /**
     * Empty input: with m_bNullcheak and default-date both off, the value becomes now; with
     * default-date on, it becomes blank zeros with the flag set; otherwise the fields keep their
     * values. Non-empty input clears the flag and is parsed according to the same mode order as
     * updateDisplay.
     */
    @Override
    public void setValue(String strValue) {
        String strInValue = strValue;

        // 값이 없을경우 현재시간 셋팅
        if (StringLib.isEmpty(strInValue)) {
            if (m_bNullcheak == false && m_objAttrib.getUseDefaultDate() == false) {
                setDefaultCalendar();
            } else if (m_objAttrib.getUseDefaultDate()) {
                m_bNullcheak = true;
                setNullCalendar();
            }
            updateDisplay(false);
        } else {
            m_bNullcheak = false;
            // The strict pattern is tried first; text that does not match it throws and goes to
            // the digit-slicing fallback below.
            if (m_objAttrib.getIsCalendarPopup()) {
                SimpleDateFormat simpledateformat = null;

                Date date;
                try {
                    simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    date = simpledateformat.parse(strValue);
                    Calendar cDate = Calendar.getInstance();
                    cDate.setTime(date);
                    mYear = cDate.get(Calendar.YEAR);
                    mMonth = cDate.get(Calendar.MONTH) + 1;
                    mDay = cDate.get(Calendar.DAY_OF_MONTH);
                    mHour = cDate.get(Calendar.HOUR_OF_DAY);
                    mMinute = cDate.get(Calendar.MINUTE);
                    mSecond = cDate.get(Calendar.SECOND);
                    updateDisplay(false);
                } catch (Exception extA) {
                    try {
                        Log.i("Date", "DB data is not a DateTime");
                        //DB값이 날짜 형식으로 들어온게아니기 때문에 텍스트 파싱하기로함
                        setNullCalendar();
                        // Separators and spaces are dropped first, as DateAtom.setValue drops
                        // them, so "2024-03-15" is sliced as "20240315".
                        strValue = StringLib.removeDateFormat(strValue);
                        // Both branches slice the same fixed positions; only the longer input is
                        // trimmed first. Example: "20240315093000" → 2024, 3, 15, 9, 30, 0. A
                        // short input uses the defaults, e.g. "202403" → 2024, 3, day 1, 00:00:00.
                        // A slice that is not a number throws, and the outer catch sets the
                        // current time.
                        if (strValue.length() > 14) {
                            strValue = strValue.trim();
                            mYear = Integer.parseInt(4 <= strValue.length() ? strValue.substring(0, 4) : "1900");
                            mMonth = Integer.parseInt(6 <= strValue.length() ? strValue.substring(4, 6) : "01");
                            mDay = Integer.parseInt(8 <= strValue.length() ? strValue.substring(6, 8) : "01");
                            mHour = Integer.parseInt(10 <= strValue.length() ? strValue.substring(8, 10) : "00");
                            mMinute = Integer.parseInt(12 <= strValue.length() ? strValue.substring(10, 12) : "00");
                            mSecond = Integer.parseInt(14 <= strValue.length() ? strValue.substring(12, 14) : "00");
                        } else {
                            mYear = Integer.parseInt(4 <= strValue.length() ? strValue.substring(0, 4) : "1900");
                            mMonth = Integer.parseInt(6 <= strValue.length() ? strValue.substring(4, 6) : "01");
                            mDay = Integer.parseInt(8 <= strValue.length() ? strValue.substring(6, 8) : "01");
                            mHour = Integer.parseInt(10 <= strValue.length() ? strValue.substring(8, 10) : "00");
                            mMinute = Integer.parseInt(12 <= strValue.length() ? strValue.substring(10, 12) : "00");
                            mSecond = Integer.parseInt(14 <= strValue.length() ? strValue.substring(12, 14) : "00");
                        }

                        updateDisplay(false);
                    } catch (Exception extB) {
                        setDefaultCalendar();
                    }
                }
            } else if (m_objAttrib.isDateAtom() == 0) {
                // For date-time fields all non-digits are removed, e.g. "2024-03-15" → "20240315".
                if (m_objAttrib.isDateTimeField()) {
                    strInValue = strValue.replaceAll("[^0-9]", "");
                }
                // Eight or more digits with a field length of 8 or more are read as yyyyMMdd, e.g.
                // "20240315" → 2024, 3, 15; digits after the eighth are ignored.
                if (m_objAttrib.getFieldLength() >= 8 && strInValue.length() >= 8) {
                    if (4 <= strInValue.length()) {
                        mYear = TypeX.toInt(strInValue.substring(0, 4));
                        if (6 <= strInValue.length()) {
                            mMonth = TypeX.toInt(strInValue.substring(4, 6));
                        }
                        if (8 <= strInValue.length()) {
                            mDay = TypeX.toInt(strInValue.substring(6, 8));
                        }
                        updateDisplay(false);
                    }
                } else if (m_objAttrib.getFieldLength() >= 6 && strInValue.length() >= 6) {
                    // Six digits under the fixed year-month-day literal format, or a format
                    // containing Y, M and D, are read as yyMMdd: "240315" → year 24, month 3, day
                    // 15. The year stays two-digit until a picker widens it. Any other format
                    // reads yyyyMM, e.g. "202403" → 2024, 3, with the day unchanged.
                    String strDateFormat = m_objAttrib.getDateFormat();
                    if (strDateFormat.equals("년월일") || (strDateFormat.contains("Y") && strDateFormat.contains("M") && strDateFormat.contains("D"))) {
                        if(2<= strInValue.length()) {
                            mYear = TypeX.toInt(strInValue.substring(0, 2));
                        }
                        if (4 <= strInValue.length()) {
                            mMonth = TypeX.toInt(strInValue.substring(2, 4));
                        }
                        if (6 <= strInValue.length()) {
                            mDay = TypeX.toInt(strInValue.substring(4, 6));
                        }

                    }else {
                        if(4<= strInValue.length()) {
                            mYear = TypeX.toInt(strInValue.substring(0, 4));
                        }
                        if (6 <= strInValue.length()) {
                            mMonth = TypeX.toInt(strInValue.substring(4, 6));
                        }
                    }

                        updateDisplay(false);
                } else if (4 <= strInValue.length()) {
                    //형식에 따라서 앞 네 자리를 년도, 년월 또는 월일로 해석
                    if (m_objAttrib.getDateFormat().toLowerCase().contains("yy") && m_objAttrib.getDateFormat().toLowerCase().contains("yyyy")) {
                        // A format containing "yyyy" takes four digits as the year; "yy" alone
                        // reads yyMM; any other format reads MMdd, e.g. "0315" → month 3, day 15.
                        // With fewer than four digits the fields are left as they were and the
                        // display is not refreshed.
                        mYear = TypeX.toInt(strInValue.substring(0,4));
                    } else if (m_objAttrib.getDateFormat().toLowerCase().contains("yy")) {
                        mYear = TypeX.toInt(strInValue.substring(0,2));
                        mMonth = TypeX.toInt(strInValue.substring(2, 4));
                    } else {
                        mMonth = TypeX.toInt(strInValue.substring(0,2));
                        mDay = TypeX.toInt(strInValue.substring(2, 4));
                    }
                    updateDisplay(false);
                }
            } else if (m_objAttrib.isDateAtom() == 1) {
                // The time is sliced from the raw string as HHmm with optional ss: "0930" → 9:30
                // with seconds unchanged, "093045" → 9:30:45. Fewer than four characters changes
                // nothing.
                if (4 <= strValue.length()) {
                    mHour = TypeX.toInt(strValue.substring(0, 2));
                    mMinute = TypeX.toInt(strValue.substring(2, 4));
                    if (6 <= strValue.length()) {
                        mSecond = TypeX.toInt(strValue.substring(4, 6));
                    }
                    updateDisplay(false);
                }
            } else {
                // Same strict-then-slice parsing as the popup branch, except the fallback slices
                // the raw string without removing separators.
                SimpleDateFormat simpledateformat = null;
                Date date;
                try {
                    simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    date = simpledateformat.parse(strValue);
                    Calendar cDate = Calendar.getInstance();
                    cDate.setTime(date);
                    mYear = cDate.get(Calendar.YEAR);
                    mMonth = cDate.get(Calendar.MONTH) + 1;
                    mDay = cDate.get(Calendar.DAY_OF_MONTH);
                    mHour = cDate.get(Calendar.HOUR_OF_DAY);
                    mMinute = cDate.get(Calendar.MINUTE);
                    mSecond = cDate.get(Calendar.SECOND);
                    updateDisplay(false);
                } catch (Exception extA) {
                    try {
                        Log.i("Date", "DB data is not a DateTime");
                        //DB값이 날짜 형식으로 들어온게아니기 때문에 텍스트 파싱하기로함
                        setNullCalendar();
                        if (strValue.length() > 14) {
                            strValue = strValue.trim();
                            mYear = Integer.parseInt(4 <= strValue.length() ? strValue.substring(0, 4) : "1900");
                            mMonth = Integer.parseInt(6 <= strValue.length() ? strValue.substring(4, 6) : "01");
                            mDay = Integer.parseInt(8 <= strValue.length() ? strValue.substring(6, 8) : "01");
                            mHour = Integer.parseInt(10 <= strValue.length() ? strValue.substring(8, 10) : "00");
                            mMinute = Integer.parseInt(12 <= strValue.length() ? strValue.substring(10, 12) : "00");
                            mSecond = Integer.parseInt(14 <= strValue.length() ? strValue.substring(12, 14) : "00");
                        } else {
                            mYear = Integer.parseInt(4 <= strValue.length() ? strValue.substring(0, 4) : "1900");
                            mMonth = Integer.parseInt(6 <= strValue.length() ? strValue.substring(4, 6) : "01");
                            mDay = Integer.parseInt(8 <= strValue.length() ? strValue.substring(6, 8) : "01");
                            mHour = Integer.parseInt(10 <= strValue.length() ? strValue.substring(8, 10) : "00");
                            mMinute = Integer.parseInt(12 <= strValue.length() ? strValue.substring(10, 12) : "00");
                            mSecond = Integer.parseInt(14 <= strValue.length() ? strValue.substring(12, 14) : "00");
                        }

                        updateDisplay(false);
                    } catch (Exception extB) {
                        setDefaultCalendar();
                    }
                }
            }
        }
    }

    /**
     * Popup and date-time modes parse the display back with the pattern for the format index and
     * re-emit it. Field type 5 gives "yyyy-MM-dd HH:mm:ss"; other types give 14 digits. Example:
     * index 201 with display "2024/03/15 09:30:00" → "20240315093000". The date mode packs the
     * fields directly, and the time mode packs HHmmss.
     */
    @Override
    public String getValue() {
        String strValue = "";
        if (m_objAttrib != null) {
            String strFormat = "yyyy-MM-dd HH:mm:ss";

            if (m_objAttrib.getIsCalendarPopup()) {
                switch (m_objAttrib.getFormatIndex()) {
                    case 200: {
                        strFormat = "yyyy년 MM월 dd일 HH:mm:ss";
                    }
                    break;
                    case 201: {
                        strFormat = "yyyy'/'MM'/'dd HH:mm:ss";
                    }
                    break;
                    case 203: {
                        strFormat = "MM'/'dd'/'yyyy HH:mm:ss";
                    }
                    break;
                    case 204: {
                        strFormat = "MM-dd-yyyy HH:mm:ss";
                    }
                    break;
                    case 205: {
                        strFormat = "dd'/'MM'/'yyyy HH:mm:ss";
                    }
                    break;
                    case 206: {
                        strFormat = "dd-MM-yyyy HH:mm:ss";
                    }
                    break;
                    default:
                        strFormat = "yyyy-MM-dd HH:mm:ss";
                }
                SimpleDateFormat simpledateformat = new SimpleDateFormat(strFormat, Locale.KOREA);
                String strTempDate ="";
                try {
                    Date result = null;
                    // 현재값이 null일때
                    if (m_strDisplay == null || m_strDisplay.equals("")) {
                        // With no display text, the fields are joined unpadded, e.g. "2024-3-5
                        // 9:7:0". The default lenient SimpleDateFormat still reads single-digit
                        // numeric fields.
                        SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                        strTempDate = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":" + mSecond;
                        Date date = simpledateformat1.parse(strTempDate);
                        result = date;
                        // Parsing runs before this test, so the catch block repeats it for the
                        // case where parsing throws.
                        if ("0-0-0 0:0:0".equals(strTempDate)) {
                            return "";
                        }
                    } else {
                        result = simpledateformat.parse(m_strDisplay);
                    }
                    if (m_objAttrib.getFieldType() == 5) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(result);
                        SimpleDateFormat dateFormat = null;
                        dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                        strValue = dateFormat.format(result);
                    } else {
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        c.setTime(result);
                        SimpleDateFormat dateFormat = null;
                        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                        strValue = dateFormat.format(result);
                    }
                } catch (Exception ext) {
                    if ("0-0-0 0:0:0".equals(strTempDate)) {
                        return "";
                    }
                    // strTempDate stays empty whenever the display text was the one parsed, so an
                    // unparsable display returns "". The current-time fallback is reached only
                    // when the string rebuilt from the fields fails to parse.
                    if (Objects.equals(m_strDisplay, "  년    월    일   :  :  ")||strTempDate.isEmpty()) {
                        return "";
                    } else {
                        if (m_objAttrib.getFieldType() == 5) {
                            SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                            strValue = dateFormat.format(java.util.Calendar.getInstance().getTime());
                        } else {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                            strValue = dateFormat.format(java.util.Calendar.getInstance().getTime());
                        }
                    }
                }

                // Fourteen zeros become "" only when the display is empty and the blank flag is
                // set.
                if (strValue.equals("00000000000000")) {
                    if (StringLib.isEmpty(m_strDisplay) && m_bNullcheak) {
                        strValue = "";
                    }
                }

            } else if (m_objAttrib.isDateAtom() == 0) {

                // 날짜
                switch (m_objAttrib.getDateRepeat()) {
                    // The date-repeat count picks the parts emitted, each zero-padded: 1 → yyyy; 2
                    // → yyyyMM when the format has "yy" or the year literal, otherwise MMdd; 3 and
                    // any other value → yyyyMMdd. Example: 2024, 3, 5 → "20240305".
                    case 1: {
                        strValue = MessageFormat.format("{0,number,0000}", mYear);
                    }
                    break;
                    case 2: {
                        if (m_objAttrib.getDateFormat().toLowerCase().contains("yy") || m_objAttrib.getDateFormat().contains("년")) {
                            strValue = MessageFormat.format("{0,number,0000}{1,number,00}", mYear, mMonth);
                        } else {
                            strValue = MessageFormat.format("{0,number,00}{1,number,00}", mMonth, mDay);
                        }
                    }
                    break;
                    case 3: {
                        strValue = MessageFormat.format("{0,number,0000}{1,number,00}{2,number,00}", mYear, mMonth, mDay);
                    }
                    break;
                    default: {
                        strValue = MessageFormat.format("{0,number,0000}{1,number,00}{2,number,00}", mYear, mMonth, mDay);
                    }
                }

                // 미입력 상태이면 빈값을 리턴함
                if (m_bNullcheak && strValue.equals("00000000") && (StringLib.isEmpty(m_strDisplay) || !m_strDisplay.matches("[0-9]+"))) {
                    // A blank value packs to "00000000" only in the three-part case; it becomes ""
                    // when the display is empty or holds something other than digits only.
                    strValue = "";
                }
            } else if (m_objAttrib.isDateAtom() == 1) {
                // 시간
                m_objAttrib.getFormatIndex();

                // Example: 9, 5, 0 → "090500".
                strValue = MessageFormat.format("{0,number,00}{1,number,00}{2,number,00}", mHour, mMinute, mSecond);
                if (strValue.equals("000000")) {
                    if (StringLib.isEmpty(m_strDisplay) && m_bNullcheak) {
                        strValue = "";
                    }
                }
            } else {
                //날짜와 시간을 가진포멧일경우
                String strFormat2 = "yyyyMMddHHmmss";

                // Only the parse pattern depends on the format index; the output is always
                // strFormat2 or the dashed form for field type 5. '/' is not a SimpleDateFormat
                // pattern letter, so index 205 parses the same without quotes.
                switch (m_objAttrib.getFormatIndex()) {
                    case 200: {
                        strFormat = "yyyy년 MM월 dd일 HH:mm:ss";
                    }
                    break;
                    case 201: {
                        strFormat = "yyyy'/'MM'/'dd HH:mm:ss";
                    }
                    break;
                    case 203: {
                        strFormat = "MM'/'dd'/'yyyy HH:mm:ss";
                    }
                    break;
                    case 204: {
                        strFormat = "MM-dd-yyyy HH:mm:ss";
                    }
                    break;
                    case 205: {
                        strFormat = "dd/MM/yyyy HH:mm:ss";
                    }
                    break;
                    case 206: {
                        strFormat = "dd-MM-yyyy HH:mm:ss";
                    }
                    break;
                    default:
                        strFormat = "yyyy-MM-dd HH:mm:ss";
                }
                SimpleDateFormat simpledateformat = new SimpleDateFormat(strFormat, Locale.KOREA);
                String strTempDate ="";
                try {
                    Date result = null;
                    if (m_strDisplay == null || m_strDisplay.equals("")) {
                        SimpleDateFormat simpledateformat111 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.KOREA);
                        strTempDate =mYear + "-"  + mMonth + "-" + mDay + " " + mHour + ":"
                                + mMinute + ":" + mSecond;
                        Date date = simpledateformat111.parse(strTempDate);
                        result = date;
                        if ("0-0-0 0:0:0".equals(strTempDate)) {
                            return "";
                        }
                    } else {
                        result = simpledateformat.parse(m_strDisplay);
                    }
                    if (m_objAttrib.getFieldType() == 5) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(result);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                        strValue = dateFormat.format(result);
                    } else {
                        Calendar c = Calendar.getInstance();
                        c.setTime(result);
                        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat2, Locale.KOREA);
                        strValue = dateFormat.format(result);
                    }
                } catch (Exception ext) {
                    if ("0-0-0 0:0:0".equals(strTempDate)) {
                        return "";
                    }
                    if (Objects.equals(m_strDisplay, "  년    월    일   :  :  ")||strTempDate.isEmpty()) {
                        return "";
                    } else {
                        if (m_objAttrib.getFieldType() == 5) {
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                            strValue = dateFormat2.format(Calendar.getInstance().getTime());
                        } else {
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat(strFormat2, Locale.KOREA);
                            strValue = dateFormat2.format(Calendar.getInstance().getTime());
                        }
                    }

                }
                if (strValue.equals("00000000000000")) {
                    if (StringLib.isEmpty(m_strDisplay) && m_bNullcheak) {
                        strValue = "";
                    }
                }
            }
        }
        /*필드 길이가 6자 이하인 날짜 항목이면 앞 두 자리를 잘라냄*/
        if(!strValue.isEmpty()) {
            // Short date fields drop the first two characters. At length 6, "20240315" becomes
            // "240315", while a six-character value such as "202403" is kept. For other short
            // values, a format with "yy" but not "yyyy" also drops two, e.g. "2024" → "24".
            if (m_objAttrib != null && m_objAttrib.getFieldLength() <= 6 && m_objAttrib.isDateAtom() == 0) {
                if (m_objAttrib.getFieldLength() == 6 && strValue.length() != 6) {
                    strValue = strValue.substring(2);
                } else {
                    String strDateFormat = m_objAttrib.getDateFormat();
                    if (strDateFormat.toLowerCase().contains("yy") && !strDateFormat.toLowerCase().contains("yyyy")) {
                        strValue = strValue.substring(2);
                    }
                }
            }
        }

        if (m_objAttrib == null) {
            m_objAttrib = (DateAttrib) m_objAtom.getAttrib();
        }
        // Types other than "datetime" are cut to the field length, e.g. "20240315093000" with
        // length 8 → "20240315".
        if (!(m_objAttrib.getFieldTypeString().equals("datetime")) &&m_objAttrib!=null) {
            if (m_objAttrib.getFieldLength() < strValue.length())
                strValue = strValue.substring(0, m_objAttrib.getFieldLength());
        }


        return strValue;
    }

    /*
     * 기능 : 날짜 변경 유무 판정
     * 변경점 없으면 false 리턴
     */
    public boolean isValueChanged() {
        return m_bValueChange;
    }

    /**
     * Value fields: month is 1-based, the year may be two-digit after a six-digit parse, and all
     * zeros mark a blank value.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    //스크롤 될때 위치 셋팅
    @Override
    public void setScrollPosition(int nRow, int nCol) {
        // These indices address the cell for scroll atoms other than ExtensionScrollAtom in
        // doValueChagnge, and are passed to the atom's doValueChange.
        m_nRowIndex = nRow;
        m_nColIndex = nCol;
    }

    @Override
    public int getScrollRowPos() {
        return m_nRowIndex;
    }

    @Override
    public int getScrollColPos() {
        return m_nColIndex;
    }

    /**
     * Fills the attribute's date format. Resource year, month and day markers are first prefixed
     * with their numbers, each followed by a space except the day; tokens are then replaced.
     * Example: "YYYY-MM-DD" with 2024, 3, 5 → "2024-03-05". Blank state turns each part into a
     * single space.
     */
    public String makeDateDisplayValue(DateAttrib objAttrib, int uYear, int uMonth, int uDay) {
        String strFormat = objAttrib.getDateFormat();
        String strYear, strMonth, strDay;

        // The blank flag is set here as a side effect but never cleared in this method.
        if (uYear == 0 && uMonth == 0 && uDay == 0 && objAttrib.getUseDefaultDate()) {
            m_bNullcheak = true;
        }

        strYear = TypeX.toString(uYear);
        strMonth = padDigit(uMonth);
        strDay = padDigit(uDay);

        /*
         * mYear , mMonth, mDay가 전부 0인상태에서 디폴트값 사용이 체크되어있을경우 인풋값 미입력값으로 처리*/
        if (m_bNullcheak) {
            strYear = " ";
            strMonth = " ";
            strDay = " ";
        }

        MessageDialog.s_objModelContext.getText(R.string.msg_dateofatom_4).toString();
        MessageDialog.s_objModelContext.getText(R.string.msg_dateofatom_5).toString();
        String strYearG = MessageDialog.s_objModelContext.getText(R.string.msg_date_1).toString();
        String strMonthG = MessageDialog.s_objModelContext.getText(R.string.msg_date_2).toString();
        String strDayG = MessageDialog.s_objModelContext.getText(R.string.msg_date_3).toString();

        strFormat = strFormat.replace(strYearG, strYear + strYearG+" ");
        strFormat = strFormat.replace(strMonthG, strMonth + strMonthG+" ");
        strFormat = strFormat.replace(strDayG, strDay + strDayG);

        // YYYY must be replaced before YY, or YY would match both halves of YYYY and give "2424".
        strFormat = strFormat.replace("YYYY", strYear);
        // YY 형식은 년도의 뒤 두 자리만 사용
        strFormat = strFormat.replace("YY", strYear.length() > 2 ? strYear.substring(2) : strYear);
        strFormat = strFormat.replace("MM", strMonth);
        strFormat = strFormat.replace("DD", strDay);
        // "Month" is replaced before "Mon" because "Mon" is its prefix; the reverse order would
        // turn "Month" into "Marth" for March.
        strFormat = strFormat.replace("Month", getMonth(strMonth));
        strFormat = strFormat.replace("Mon", getMon(strMonth));

        return strFormat;
    }

    /**
     * Any value outside 2 to 12, including 1 and the 0 or blank of an unset value, keeps the
     * default string.
     */
    private CharSequence getMon(String strMonth) {
        String strRet = "January";
        switch (TypeX.toInt(strMonth)) {
            case 2:
                strRet = "Feb";
                break;
            case 3:
                strRet = "Mar";
                break;
            case 4:
                strRet = "Apr";
                break;
            case 5:
                strRet = "May";
                break;
            case 6:
                strRet = "Jun";
                break;
            case 7:
                strRet = "Jul";
                break;
            case 8:
                strRet = "Aug";
                break;
            case 9:
                strRet = "Sep";
                break;
            case 10:
                strRet = "Oct";
                break;
            case 11:
                strRet = "Nov";
                break;
            case 12:
                strRet = "Dec";
                break;
        }
        return strRet;
    }

    /**
     * Full month names; month 1 and anything outside 2 to 12 keep the default "January".
     */
    private CharSequence getMonth(String strMonth) {
        String strRet = "January";
        switch (TypeX.toInt(strMonth)) {
            case 2:
                strRet = "February";
                break;
            case 3:
                strRet = "March";
                break;
            case 4:
                strRet = "April";
                break;
            case 5:
                strRet = "May";
                break;
            case 6:
                strRet = "June";
                break;
            case 7:
                strRet = "July";
                break;
            case 8:
                strRet = "August";
                break;
            case 9:
                strRet = "September";
                break;
            case 10:
                strRet = "October";
                break;
            case 11:
                strRet = "November";
                break;
            case 12:
                strRet = "December";
                break;
        }
        return strRet;
    }


    public String makeTimeDisplayValue(DateAttrib objAttrib, int uHour, int uMinute, int uSecond) {
        // Reads the time format from the field attribute rather than the argument.
        String strFormat = m_objAttrib.getTimeFormat();

        // Minutes, seconds and the 24-hour value are padded to two digits.
        String strMin = (uMinute < 10) ? "0" + uMinute : TypeX.toString(uMinute);
        String strSec = (uSecond < 10) ? "0" + uSecond : TypeX.toString(uSecond);
        String strHour = (uHour < 10) ? "0" + uHour : TypeX.toString(uHour);
        // 12-hour value: 13 → 1 → "01"; both 0 and 12 give 0 → "00".
        int uAPH = uHour % 12;
        String strAPHour = (uAPH < 10) ? "0" + uAPH : TypeX.toString(uAPH);
        // The resource marker is chosen by whether the hour is 12 or later.
        String strAP = (12 <= uHour) ? getResources().getString(R.string.msg_dateofatom_6) : getResources().getString(R.string.msg_dateofatom_7);
        // Hour 12 shows as "12" instead of "00" when the chosen marker equals the literal compared
        // here.
        if (uAPH == 0 && strAP.equals("오후"))
            strAPHour = "12";

        if (m_bNullcheak) {
            strMin = " ";
            strAP = " ";
            strSec = " ";
            strAPHour = " ";
            strHour = " ";
        }

        // Tokens are single letters and replace every occurrence, so a doubled letter in the
        // format prints the value twice. Example: "H:m:s" with 9, 5, 7 → "09:05:07".
        strFormat = strFormat.replace("H", strHour);
        strFormat = strFormat.replace("h", strAPHour);
        strFormat = strFormat.replace("AP", strAP);
        strFormat = strFormat.replace("m", strMin);
        strFormat = strFormat.replace("s", strSec);

        return strFormat;
    }

    public String makeDateTimeDisplayValue(DateAttrib objAttrib, int uYear, int uMonth, int uDay, int uHour, int uMinute, int uSecond) {
        // Date-time counterpart of makeDateDisplayValue, using SimpleDateFormat-style tokens so
        // that getValue can parse the result back. Example: "yyyy'/'MM'/'dd HH:mm:ss" with 2024,
        // 3, 5, 14, 7, 0 → "2024/03/05 14:07:00".
        String strFormat = objAttrib.getFormatedDateTime();
        // the pattern quotes literals for SimpleDateFormat ('/'), which getValue parses it with: filled as text, drop them
        strFormat = strFormat.replace("'", "");

        String strYear, strMonth, strDay;
        if (uYear == 0 && uMonth == 0 && uDay == 0 && objAttrib.getUseDefaultDate()) {
            m_bNullcheak = true;
        }
        strYear = TypeX.toString(uYear);
        strMonth = padDigit(uMonth);
        strDay = padDigit(uDay);

        /*
         * mYear , mMonth, mDay가 전부 0인상태에서 디폴트값 사용이 체크되어있을경우 인풋값 미입력값으로 처리*/
        if (m_bNullcheak) {
            strYear = " ";
            strMonth = " ";
            strDay = " ";
        }

        MessageDialog.s_objModelContext.getText(R.string.msg_dateofatom_4).toString();
        MessageDialog.s_objModelContext.getText(R.string.msg_dateofatom_5).toString();
        String strYearG = MessageDialog.s_objModelContext.getText(R.string.msg_date_1).toString();
        String strMonthG = MessageDialog.s_objModelContext.getText(R.string.msg_date_2).toString();
        String strDayG = MessageDialog.s_objModelContext.getText(R.string.msg_date_3).toString();
        //년월일 텍스트가 포멧형식에 다있을경우 기존 스타일을 초기화 하는 부분


        if (strFormat.contains(strYearG) && strFormat.contains(strMonthG) && strFormat.contains(strDayG)) {
            // When the format carries all three resource markers, the numeric pattern letters are
            // removed so the numbers come only from the marker substitution and do not appear
            // twice.
            strFormat = strFormat.replace("yyyy", "");
            strFormat = strFormat.replace("MM", "");
            strFormat = strFormat.replace("dd", "");
        }

        strFormat = strFormat.replace(strYearG, strYear + strYearG+" ");
        strFormat = strFormat.replace(strMonthG, strMonth + strMonthG+" ");
        strFormat = strFormat.replace(strDayG, strDay + strDayG);


        // Replacement is case-sensitive, so the month "MM" and the minutes "mm" below do not
        // collide.
        strFormat = strFormat.replace("yyyy", strYear);
        strFormat = strFormat.replace("MM", strMonth);
        strFormat = strFormat.replace("dd", strDay);

        // Runs after the numeric replacement, so "Month" and "Mon" are looked up from the already
        // padded month string.
        strFormat = strFormat.replace("Month", getMonth(strMonth));
        strFormat = strFormat.replace("Mon", getMon(strMonth));


        String strMin = (uMinute < 10) ? "0" + uMinute : TypeX.toString(uMinute);
        String strSec = (uSecond < 10) ? "0" + uSecond : TypeX.toString(uSecond);
        String strHour = (uHour < 10) ? "0" + uHour : TypeX.toString(uHour);
        // Same 12-hour conversion and marker rule as makeTimeDisplayValue.
        int uAPH = uHour % 12;
        String strAPHour = (uAPH < 10) ? "0" + uAPH : TypeX.toString(uAPH);
        String strAP = (12 <= uHour) ? getResources().getString(R.string.msg_dateofatom_6) : getResources().getString(R.string.msg_dateofatom_7);
        if (uAPH == 0 && strAP.equals("오후"))
            strAPHour = "12";


        if (m_bNullcheak) {
            strMin = " ";
            strAP = " ";
            strSec = " ";
            strAPHour = " ";
            strHour = " ";
        }


        // Two-letter tokens here, unlike the single letters of the time-only format.
        strFormat = strFormat.replace("HH", strHour);
        strFormat = strFormat.replace("hh", strAPHour);
        strFormat = strFormat.replace("AP", strAP);
        strFormat = strFormat.replace("mm", strMin);
        strFormat = strFormat.replace("ss", strSec);

        return strFormat;
    }

    protected void showTimePickerDialog(Context currentContext) {
        Context curContext = currentContext;
        // The time-only picker delivers seconds as well, so all three time fields are replaced;
        // the dialog also gets the format index.
        TimePickerEx.OnTimeChangedListener mTimeSetListener = new TimePickerEx.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePickerEx view, int hourOfDay, int minute, int second) {
                mHour = hourOfDay;
                mMinute = minute;
                mSecond = second;
                m_bNullcheak = false;

                updateDisplay(true);
                nextFocusAtom();
                return;
            }
        };
        if (m_objActivity != null)
            curContext = m_objActivity;

        DatePickerDialogEx objDateDlg;
        objDateDlg = new DatePickerDialogEx(curContext
                , mTimeSetListener, mHour, mMinute, mSecond);
        objDateDlg.setTitle(m_objAttrib.getProperVar());
        objDateDlg.setFormatIndex(m_objAttrib.getFormatIndex());
        objDateDlg.showDialog(this.getContext(), curContext);
    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect boundRect) {
        // Report output draws the view's current text inside boundRect on the caller's paint and
        // canvas, using the attribute's font.
        super.onDraw(canvas);
        int iFontKey = m_objAttrib.getFontKey();
        ObjectFont objFont = m_objAttrib.getFont(iFontKey);

        GraphicLib.setFontStyle(paint, objFont);

        int iAlignStyle = m_objAttrib.getAlign();
        GraphicLib.drawTextRect(paint, canvas, getText().toString(), boundRect, 1, 1);
    }

    public void resetBackgroundResource() {

    }

    public void setBorder(boolean bFlag) {
        // The flag lasts only until the next draw, where setTextStyle recomputes it from the
        // attribute's border style.
        m_bIsBorder = bFlag;
        if (bFlag) {
            invalidate();
        }
    }

    /**
     * 외곽선 그리기
     */
    private void drawBorder(Canvas canvas) {

        // Replaces the background with a dark gray stroke of one scaled unit. The fill is
        // transparent when the back color's alpha is 0; otherwise it is the back color.
        GradientDrawable drawable = new GradientDrawable();

        if (m_objAttrib.getBackColor().getAlpha() == 0)
            drawable.setColor(0);
        else
            drawable.setColor(m_objAttrib.getBackColor().getRGB());

        drawable.setStroke((int) (GraphicLib.s_fScale * 1), android.graphics.Color.DKGRAY); // 짙은 회색, 1배율 두께 테두리 설정
        setBackground(drawable);
    }

    /**
     * Raw field values as stored: month is 1-based and all zeros mean a blank value.
     */
    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public int getmHour() {
        return mHour;
    }

    public int getmMinute() {
        return mMinute;
    }

    public int getmSecond() {
        return mSecond;
    }

    /**
     * Returns false, so touch events are not consumed here.
     */
    public boolean onTouchProc(MotionEvent ev) {
        return false;
    }

}
