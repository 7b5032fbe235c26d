/*
 * Shows a month calendar inside a FrameLayout and lays schedule bars over its day grid. initLayout
 * must run first, because it inflates the layout held in `view` and builds the CalendarAdapter;
 * setEventListener then wires the month buttons and day clicks to that same view. Every month
 * change edits the `month` Calendar in place and then calls refreshCalendar. That call redraws the
 * day cells, asks the atom to load that month's schedules, and on the next pre-draw pass calls
 * DrawCalendarSchedule, which places TextViews by measured cell positions. Schedule entries in
 * pdatalist are matched by title, while the insert, update and delete lists record local changes
 * against entries marked as loaded from the database.
 */
package com.bralador.pqbos.topatom.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.CalendarAdapter;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.extra.CalendarScheduleData;
import com.bralador.pqbos.topatom.extra.HolidayManager;
import com.bralador.pqcore.define.EVS_TYPE;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description : 캘린더뷰
 */
public class CalendarofAtom extends FrameLayout implements TouchControl,ShapeControl
{

    /**
     * Grid position of the last day cell given the selected look, or -1 before any click; the next
     * click uses it to restore that cell's background.
     */
    private int previousSelectedPosition = -1;

    /**
     * Root of the inflated calendar_layout, null until initLayout runs; setEventListener and
     * refreshCalendar look up the title, buttons and grid through it.
     */
    View view = null;
    /**
     * The displayed month, edited in place by setNextMonth, setPreviousMonth and move_Month. It is
     * the instance handed to CalendarAdapter, whose refreshDays takes no argument.
     */
    public Calendar month;
    /**
     * Copy of the starting month taken in initLayout, so later edits to month do not reach it.
     */
    public Calendar itemmonth;
    public CalendarAdapter adapter;// adapter instance
    public Handler handler;
    public ArrayList<String> items;
    private GridView gridview;

    /**
     * Keyed by the string form of an adapter item; element 1 of each list is used as the cell
     * colour when a previously selected day is un-highlighted.
     */
    public Map<String, ArrayList<Integer>> RunModeFlagMap = new HashMap<>();
    /**
     * Schedule entries known for the shown month, looked up by title; refreshCalendar replaces it
     * with an empty list before the atom reloads.
     */
    private ArrayList<CalendarScheduleData> pdatalist = new ArrayList<CalendarScheduleData>();
    /**
     * Entries added locally that are not yet loaded from the database; deleteCalendarScheduleData
     * removes an entry here rather than queueing a delete.
     */
    private ArrayList<CalendarScheduleData> m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();
    /**
     * Database-loaded entries whose data or colours changed.
     */
    private ArrayList<CalendarScheduleData> m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();
    /**
     * Database-loaded entries that were deleted locally.
     */
    private ArrayList<CalendarScheduleData> m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();
    /**
     * Every overlay TextView created by DrawCalendarSchedule, kept so remove_ScheduleView can take
     * them off before the next draw.
     */
    private ArrayList<TextView> m_CalendarDrawList = new ArrayList<TextView>();
    /**
     * Per grid cell, the number of schedule rows already stacked in that cell during the current
     * draw; sized to adapter.dayString and rebuilt on each draw.
     */
    private int[] checker;
    Context mContext;
    CalendarAtom m_objAtom;

    CalendarAttrib m_objAttr;

    /**
     * Only stores the context and atom; no views exist until initLayout is called.
     */
    public CalendarofAtom(Context context, CalendarAtom pAtom) {
        super(context);
        mContext = context;
        m_objAtom = pAtom;
    }

    /**
     * Builds the whole view tree from the atom's CalendarAttrib: start month, grid, localized
     * title and weekday header, title alignment, background, and a grid that ignores drag moves.
     * Ends by adding the inflated layout as this view's only child.
     */
    public void initLayout(){
        m_objAttr = (CalendarAttrib)m_objAtom.getAttrib();

        // The inflater comes from the document's activity context so the layout is themed by the
        // activity. The root is inflated with no parent and attached by addView at the end.
        LayoutInflater inflater = (LayoutInflater) m_objAtom.getDocument().getActivityCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.calendar_layout, null);

        // mContext is swapped for the document context here; the adapter and every later
        // LocaleManager lookup use this one, not the constructor argument.
        mContext = m_objAtom.getDocument().getContext();

        // Start type 0 shows the current date. Any other type parses the configured start as year
        // followed by two-digit month, which yields day 1 of that month; a parse failure falls
        // back to the current date.
        if (m_objAttr.getnDisplayStartDateType() == 0) {
            month = Calendar.getInstance();
        } else {
            String strStartDate = m_objAttr.getstrStartDate();
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMM", Locale.KOREA);
            try {
                Date oDate = simpleDate.parse(strStartDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(oDate);
                month = cal;
            } catch (ParseException e) {
                month = Calendar.getInstance();
            }
        }
        itemmonth = (Calendar) month.clone();

        gridview = (GridView)view.findViewById(R.id.gridview);

        items = new ArrayList<String>();

        // The cast assumes Calendar.getInstance returned a GregorianCalendar, the usual case for
        // the Gregorian locales in use.
        adapter = new CalendarAdapter(mContext, (GregorianCalendar) month, gridview,m_objAttr,this);

        // Both branches give the grid one scaled unit of padding on the left and bottom and a
        // fully transparent background.
        if (m_objAttr.isDisplayDayBorderThickness()) {
            gridview.setPadding( (int)GraphicLib.s_fScale,0,0, (int)GraphicLib.s_fScale);
            gridview.setBackgroundColor(0x00000000);
        }
        else{
            gridview.setBackgroundColor(0x00000000);
            gridview.setPadding( (int)GraphicLib.s_fScale,0,0, (int)GraphicLib.s_fScale);
        }
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setAdapter(adapter);

        TextView TxtCalendarTitle = (TextView) view.findViewById(com.bralador.pqandroid.R.id.title);
        RelativeLayout RLnext = (RelativeLayout) view.findViewById(R.id.next);
        RelativeLayout RLpre = (RelativeLayout) view.findViewById(R.id.previous);

        // The title shows the year and full month name, with the year suffix for Korean and
        // Japanese and a plain space otherwise.
        if(LocaleManager.getInstance(mContext).isKorean())
            TxtCalendarTitle.setText(DateFormat.format("yyyy년 MMMM", month));
        else if(LocaleManager.getInstance(mContext).isJapaness())
            TxtCalendarTitle.setText(DateFormat.format("yyyy年 MMMM", month));
        else
            TxtCalendarTitle.setText(DateFormat.format("yyyy MMMM", month));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) TxtCalendarTitle.getLayoutParams();
        // 16: title placed after the previous button, 64: title placed before the next button
        switch (m_objAttr.getDateTimeGridContentAlign())
        {
            // With align 16 the next button is pulled off the right edge and placed after the
            // title, and takes the previous button's width, so both buttons frame the title on the
            // left side.
            case 16:
            {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.previous);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                TxtCalendarTitle.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams lpForNextButton = (RelativeLayout.LayoutParams) RLnext.getLayoutParams();
                lpForNextButton.addRule(RelativeLayout.RIGHT_OF, com.bralador.pqandroid.R.id.title);
                lpForNextButton.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpForNextButton.width = RLpre.getLayoutParams().width;
                RLnext.setLayoutParams(lpForNextButton);
                break;
            }
            // Mirror of case 16: the previous button is placed before the title and takes the next
            // button's width, so the group sits on the right.
            case 64:
            {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.next);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                TxtCalendarTitle.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams lpForPreviousButton = (RelativeLayout.LayoutParams) RLpre.getLayoutParams();
                lpForPreviousButton.addRule(RelativeLayout.LEFT_OF, com.bralador.pqandroid.R.id.title);
                lpForPreviousButton.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lpForPreviousButton.width = RLnext.getLayoutParams().width;
                RLpre.setLayoutParams(lpForPreviousButton);
                break;
            }
            // Any other align value keeps the layout's horizontal centering and only adds vertical
            // centering.
            default:
            {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                TxtCalendarTitle.setLayoutParams(layoutParams);
                break;
            }
        }

        // Tapping the title opens a date picker preset to the shown month's year, month and day;
        // the chosen date jumps the calendar through move_Month.
        TxtCalendarTitle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerDialog.OnDateSetListener oDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so one is added. Month and day are
                        // zero-padded to build the yyyy-MM-dd text move_Month parses; for example
                        // monthOfYear 2 and day 5 become "03" and "05".
                        String sMonth = String.valueOf(monthOfYear + 1);
                        String sDay= String.valueOf(dayOfMonth);

                        String selectedDate = year +"-"+(sMonth.length()==1 ? ("0"+sMonth):sMonth)+"-"+(sDay.length()==1 ? ("0"+sDay):sDay);

                        move_Month(selectedDate);
                    }
                };

                DatePickerDialog oDatedialog = null;
                // From API 28 the dialog uses the holo light theme constant; older versions use
                // the activity's default dialog theme.
                if(Build.VERSION.SDK_INT >= 28)
                {
                    oDatedialog = new DatePickerDialog(m_objAtom.getActivityContext(), DatePickerDialog.THEME_HOLO_LIGHT, oDateSetListener,
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH));
                }
                else
                {
                    oDatedialog = new DatePickerDialog(m_objAtom.getActivityContext(), oDateSetListener,
                            month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH));
                }

                oDatedialog.show();
            }
        });

        // n walks the seven header TextViews from the Sunday slot to the Saturday slot. The Korean
        // branch keeps the layout's own labels, while Japanese and other locales set them here.
        for(int n = 0 ; n < 7 ; n++)
        {
            TextView tv = null;
            if(LocaleManager.getInstance(mContext).isKorean())
            {
                switch (n)
                {
                    case 0:
                        tv = (TextView)view.findViewById(R.id.calendar_sun);
                        break;
                    case 1:
                        tv = (TextView)view.findViewById(R.id.calendar_mon);
                        break;
                    case 2:
                        tv = (TextView)view.findViewById(R.id.calendar_tue);
                        break;
                    case 3:
                        tv = (TextView)view.findViewById(R.id.calendar_wed);
                        break;
                    case 4:
                        tv = (TextView)view.findViewById(R.id.calendar_thu);
                        break;
                    case 5:
                        tv = (TextView)view.findViewById(R.id.calendar_fri);
                        break;
                    case 6:
                        tv = (TextView)view.findViewById(R.id.calendar_sat);
                        break;
                }
            }
            else if(LocaleManager.getInstance(mContext).isJapaness())
            {
                switch (n)
                {
                    case 0:
                        tv = (TextView)view.findViewById(R.id.calendar_sun);
                        tv.setText("日");
                        break;
                    case 1:
                        tv = (TextView)view.findViewById(R.id.calendar_mon);
                        tv.setText("月");
                        break;
                    case 2:
                        tv = (TextView)view.findViewById(R.id.calendar_tue);
                        tv.setText("火");
                        break;
                    case 3:
                        tv = (TextView)view.findViewById(R.id.calendar_wed);
                        tv.setText("水");
                        break;
                    case 4:
                        tv = (TextView)view.findViewById(R.id.calendar_thu);
                        tv.setText("木");
                        break;
                    case 5:
                        tv = (TextView)view.findViewById(R.id.calendar_fri);
                        tv.setText("金");
                        break;
                    case 6:
                        tv = (TextView)view.findViewById(R.id.calendar_sat);
                        tv.setText("土");
                        break;
                }
            }
            else
            {
                switch (n)
                {
                    case 0:
                        tv = (TextView)view.findViewById(R.id.calendar_sun);
                        tv.setText("SUN");
                        break;
                    case 1:
                        tv = (TextView)view.findViewById(R.id.calendar_mon);
                        tv.setText("MON");
                        break;
                    case 2:
                        tv = (TextView)view.findViewById(R.id.calendar_tue);
                        tv.setText("TUE");
                        break;
                    case 3:
                        tv = (TextView)view.findViewById(R.id.calendar_wed);
                        tv.setText("WED");
                        break;
                    case 4:
                        tv = (TextView)view.findViewById(R.id.calendar_thu);
                        tv.setText("THU");
                        break;
                    case 5:
                        tv = (TextView)view.findViewById(R.id.calendar_fri);
                        tv.setText("FRI");
                        break;
                    case 6:
                        tv = (TextView)view.findViewById(R.id.calendar_sat);
                        tv.setText("SAT");
                        break;
                }
            }

            // week starting on Monday
            if(m_objAttr.getDisplayDayWeekType() == 1)
            {
                // Monday-first mode relabels the same seven slots from Monday to Sunday. Saturday
                // turns blue and Sunday red; the other five use the day-of-week grid font colour.
                // In Sunday-first mode the layout's colours stay as they are.
                if(LocaleManager.getInstance(mContext).isKorean())
                {
                    switch (n)
                    {
                        case 0:
                            tv.setText("월");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            tv.setText("화");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            tv.setText("수");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            tv.setText("목");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            tv.setText("금");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            tv.setText("토");
                            tv.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            tv.setText("일");
                            tv.setTextColor(Color.RED);
                            break;
                    }
                }
                else if(LocaleManager.getInstance(mContext).isJapaness())
                {
                    switch (n)
                    {
                        case 0:
                            tv.setText("月");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            tv.setText("火");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            tv.setText("水");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            tv.setText("木");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            tv.setText("金");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            tv.setText("土");
                            tv.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            tv.setText("日");
                            tv.setTextColor(Color.RED);
                            break;
                    }
                }
                else
                {
                    switch (n)
                    {
                        case 0:
                            tv.setText("MON");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 1:
                            tv.setText("TUE");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 2:
                            tv.setText("WED");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 3:
                            tv.setText("THU");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 4:
                            tv.setText("FRI");
                            tv.setTextColor(m_objAttr.getFont(m_objAttr.getDayWeekGridFontKey()).getColor().getRGB());
                            break;
                        case 5:
                            tv.setText("SAT");
                            tv.setTextColor(Color.BLUE);
                            break;
                        case 6:
                            tv.setText("SUN");
                            tv.setTextColor(Color.RED);
                            break;
                    }
                }

            }

            // Header label alignment uses the same codes as the title: 16 start, 64 end, anything
            // else centred.
            switch (m_objAttr.getDayWeekGridContentAlign())
            {
                case 16:
                {
                    tv.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                    break;
                }
                case 64:
                {
                    tv.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_END);
                    break;
                }
                default:
                {
                    tv.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                    break;
                }
            }
        }

        // The frame background is set only when a brush fill or a pen is enabled: the brush colour
        // fills it and the pen draws a 2-pixel border.
        GradientDrawable oBrushDrawable = new GradientDrawable();
        if(m_objAttr.isBrushFill())
            oBrushDrawable.setColor(m_objAttr.getBrush(m_objAttr.getBrushKey()).getColor().getRGB());
        if(m_objAttr.isPenFill())
            oBrushDrawable.setStroke(2, m_objAttr.getPen(m_objAttr.getPenKey()).getColor().getRGB());
        if(m_objAttr.isBrushFill() || m_objAttr.isPenFill())
            setBackground(oBrushDrawable);

        // Returning true for ACTION_MOVE consumes drags so the grid never scrolls. Other events
        // return false so taps still reach the item click listener.
        gridview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });

        addView(view);
    }

    /**
     * Needs initLayout to have run, since it looks up the buttons in view and uses gridview and
     * adapter. Each button click moves month by one and then calls refreshCalendar.
     */
    public void setEventListener(){

        // 이전 달로 move
        RelativeLayout RLpre = (RelativeLayout) view.findViewById(R.id.previous);
        RLpre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        RelativeLayout RLnext = (RelativeLayout) view.findViewById(R.id.next);
        RLnext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        // adapter.dayString holds one yyyy-MM-dd string per cell. The day number is parsed from
        // the third part to tell whether a filler day from a neighbouring month was tapped.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                String selectedGridDate = adapter.dayString.get(position);
                String[] separatedTime = selectedGridDate.split("-");
                // The regex strips leading zeros, so "02" becomes "2" before parsing.
                String gridvalueString = separatedTime[2].replaceFirst("^0*",""); // taking last part of date. ie; 2 from 2012-12-02.
                int gridvalue = Integer.parseInt(gridvalueString);
                // navigate to next or previous month on clicking offdays.
                if ((gridvalue > 10) && (position < 8)) {
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    setNextMonth();
                    refreshCalendar();
                }

                // Border used to restore the previously selected cell: one pixel in the day border
                // colour, or a transparent stroke when day borders are off.
                GradientDrawable oBorderDrawable = new GradientDrawable();
                if(m_objAttr.isDisplayDayBorderThickness())
                    oBorderDrawable.setStroke(1, m_objAttr.getDayBorderBrushColor());
                else
                    oBorderDrawable.setStroke(1, 0x00000000);

                // The previous cell gets back its RunModeFlagMap colour when its key has an entry.
                // Otherwise it gets opaque white with brush fill on, or transparent white with it
                // off. Exceptions, such as getChildAt returning null for that position, are only
                // logged.
                if (previousSelectedPosition != -1) {
                    View previousView = gridview.getChildAt(previousSelectedPosition);

                    String previousDateKey = String.valueOf(adapter.getItem(previousSelectedPosition));
                    if(m_objAttr.isBrushFill()) {

                        try
                        {
                            if (RunModeFlagMap.size() > 0 && !previousDateKey.isEmpty() && RunModeFlagMap.get(previousDateKey) != null)
                            {
                                oBorderDrawable.setColor(RunModeFlagMap.get(previousDateKey).get(1));
                                previousView.setBackground(oBorderDrawable);
                            }
                            else
                            {
                                oBorderDrawable.setColor(-1);
                                previousView.setBackground(oBorderDrawable);
                            }
                        }
                        catch (Exception oexception) { Log.e("Calendar","NullPointerException on first View previousPos"); }
                    }
                    else{
                        try
                        {
                            if (RunModeFlagMap.size() > 0 && !previousDateKey.isEmpty() && RunModeFlagMap.get(previousDateKey) != null)
                            {
                                oBorderDrawable.setColor(RunModeFlagMap.get(previousDateKey).get(1));
                                previousView.setBackground(oBorderDrawable);
                            }
                            else
                            {
                                oBorderDrawable.setColor(Color.argb(0 , Color.red(-1),Color.green(-1),Color.blue(-1)));
                                previousView.setBackground(oBorderDrawable);
                            }
                        }
                        catch (Exception oexception) { Log.e("Calendar","NullPointerException on first View previousPos"); }
                    }
                }

                // With brush fill on the selected cell is opaque light gray; otherwise light gray
                // at alpha 125, about half transparent, so the frame background shows through.
                GradientDrawable oSelectedDrawable = new GradientDrawable();
                if (m_objAttr.isDisplayDayBorderThickness())
                    oSelectedDrawable.setStroke(1, m_objAttr.getDayBorderBrushColor());
                else
                    oSelectedDrawable.setStroke(1, 0x00000000);
                if(m_objAttr.isBrushFill()) {
                        oSelectedDrawable.setColor(Color.LTGRAY);
                    }
                else
                    oSelectedDrawable.setColor(Color.argb(125 , Color.red(Color.LTGRAY),Color.green(Color.LTGRAY),Color.blue(Color.LTGRAY)));
                v.setBackground(oSelectedDrawable);

                // Stored only after the old cell is restored, so the next click un-highlights this
                // cell.
                previousSelectedPosition = position;

                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                // Reports the tapped day, not the day shown after any month change above, as a
                // click script action.
                showToast(selectedGridDate);
            }
        });
    }

    public void setNextMonth() {
        // In December this wraps to January of the next year, day 1. Otherwise it adds one month
        // and keeps the day, clamped to the length of the new month, for example 31 Jan to 28 Feb.
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, 1);
        }

    }

    /**
     * Mirror of setNextMonth: January wraps to December of the previous year on day 1. Otherwise
     * one month is subtracted and the day is clamped, for example 31 becomes 30 in a 30-day month.
     */
    public void setPreviousMonth() {
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, -1);
        }

    }

    /**
     * Sends a click script action with "1" and the date with dashes removed, so yyyy-MM-dd arrives
     * as yyyyMMdd.
     */
    protected void showToast(String string) {
        String strParam[] = new String[2];

        //그리드 선택시
        strParam[0] = "1";
        strParam[1] = string.replace("-", "");
        m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_CLICK, strParam, true);
    }

    /**
     * Rebuilds and redraws only the day cells; schedules, overlays and the title are left as they
     * are.
     */
    public void yearRefreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters here. Old overlays are removed and the schedule list emptied before the atom
     * loads the new month (given with a 1-based month), so only fresh entries are drawn. Drawing
     * waits for the next pre-draw pass because bar positions come from cell bounds that exist only
     * after the grid lays out the refreshed days.
     */
    public void refreshCalendar() {
        remove_ScheduleView();

        pdatalist.clear();
        pdatalist = new ArrayList<CalendarScheduleData>();
        TextView title = (TextView) view.findViewById(com.bralador.pqandroid.R.id.title);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        m_objAtom.loadSchedule(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        if(LocaleManager.getInstance(mContext).isKorean())
            title.setText(DateFormat.format("yyyy년 MMMM", month));
        else if(LocaleManager.getInstance(mContext).isJapaness())
            title.setText(DateFormat.format("yyyy年 MMMM", month));
        else
            title.setText(DateFormat.format("yyyy MMMM", month));

        ViewTreeObserver vto = gridview.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so schedules are drawn once per refresh and
                // not on every frame.
                gridview.getViewTreeObserver().removeOnPreDrawListener(this);
                DrawCalendarSchedule();
                return true;
            }
        });
    }

    /**
     * Takes every overlay TextView off this layout and empties the tracking list; an empty or null
     * list returns at once.
     */
    public void remove_ScheduleView()
    {
        if (m_CalendarDrawList == null || m_CalendarDrawList.size() == 0)
            return;
        //기존에 있던 schedule 지우기
        for(TextView calEv : m_CalendarDrawList)
            removeView(calEv);
        m_CalendarDrawList.clear();
        m_CalendarDrawList = new ArrayList<TextView>();
    }

    /**
     * Jumps to the month of a yyyy-MM-dd date. diff is the total month distance, year difference
     * times 12 plus month difference. The loop spends whole years first and the rest is added at
     * the end. Example: from March of one year to January of the year before, diff is -14; one
     * pass moves back 12 months and leaves -2, and the final add of -2 lands on January.
     * Unparseable input shows the current month instead.
     */
    public void move_Month(String date)
    {
        int diff = 0;
        boolean minusYear = false;
        int set = 0;

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA);

        try {
            Date selectDate = simpleDate.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectDate);

            int yearDiff = cal.get(Calendar.YEAR) - month.get(Calendar.YEAR);
            diff = yearDiff*12 +(cal.get(Calendar.MONTH) - month.get(Calendar.MONTH));

            if (yearDiff != 0) {
                int year = 1;
                if (yearDiff < 0)
                    year = -1;

                for (int i = 0; i < Math.abs(yearDiff); i++) {
                    // In December, setting MONTH to 12 relies on Calendar's default leniency to
                    // roll into January of the next year, so only one month of diff is used. For a
                    // backward jump the loop counter is also pulled back.
                    if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                        month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);

                        diff -= 1;

                        if (year < 0) {
                            i -= 1;
                            minusYear = true;
                        }

                    } else {
                        // Outside December a whole year is moved by setting MONTH twelve higher or
                        // lower, which lenient Calendar turns into a year change; diff then moves
                        // 12 toward zero.
                        month.set(Calendar.MONTH, month.get(Calendar.MONTH) + year*12);

                        if(diff < 0)
                            diff = diff + 12;
                        else
                            diff = diff - 12;
                    }

                    // Only the day cells are refreshed per year step; the full refresh with
                    // schedule loading happens once after the final add.
                    yearRefreshCalendar();
                }
            }

        }
        catch(Exception e){
            month = Calendar.getInstance();
            diff = 0;
        }

        month.add(Calendar.MONTH, diff);
        refreshCalendar();

        // set is 0, so this branch leaves the month unchanged and only redraws the day cells.
        if (minusYear) {
            month.set(Calendar.MONTH,month.get(Calendar.MONTH)+ set);
            yearRefreshCalendar();
        }
    }

    /**
     * Finds the grid cell whose dayString equals the date exactly. If no cell matches, the index
     * stays -1 and ViewGroup.getChildAt returns null, which the schedule drawing code checks.
     */
    public View getViewFromDate(final String date)
    {
        int date_num = -1;

        for (int i = 0; i < adapter.dayString.size(); i++)
        {
            if(adapter.dayString.get(i).equals(date))
            {
                date_num = i;
                break;
            }
        }

        View Target = gridview.getChildAt(date_num);

        return Target;
    }

    /**
     * Titles act as keys: a second add with an existing title overwrites that entry in place. A
     * new entry goes into pdatalist and the insert list. An existing database-loaded entry joins
     * the update list once. An existing local entry is already in the insert list, so only its
     * fields change.
     */
    public void addCalendarScheduleData(String strTitle,String strStartDate ,
                                        String strEndDate ,String strContent ,int pBackColor , int pFontColor)
    {
        boolean NewObjFlag = false;
        //기존 데이터가 있는 중복 추가의경우 수정한다.
        CalendarScheduleData oData = getCalendarScheduleData(strTitle);
        if(oData == null)
        {
            NewObjFlag = true;
            oData = new CalendarScheduleData();
        }

        oData.setStartDate(strStartDate);
        oData.setEndDate(strEndDate);
        oData.setCalTitle(strTitle);
        oData.setCalContent(strContent);
        oData.setCalBackground(pBackColor);
        oData.setCalForeground(pFontColor);

        if(NewObjFlag)
        {
            pdatalist.add(oData);
            m_CalendarScheduleInsertList.add(oData);
        }else{
            if(oData.isM_DBLoad())
            {
                if (!m_CalendarScheduleUpDateList.contains(oData))
                    m_CalendarScheduleUpDateList.add(oData);
            }
        }
    }
    /**
     * Used for entries loaded from the database: they are marked loaded and kept only in
     * pdatalist, never in the change lists. An entry with the same title, local or loaded, is
     * overwritten and marked loaded as well.
     */
    public void addDBCalendarScheduleData(int nSerialnum ,String strValueStartDate ,
                                          String strValueEndDate ,String strValueTitle ,String strValueContent ,int pBackColor , int pFontColor)
    {
        boolean NewObjFlag = false;
        //기존 데이터가 있는 중복 추가의경우 수정한다.
        CalendarScheduleData oData = getCalendarScheduleData(strValueTitle);
        if(oData == null) {
            if (getCalendarScheduleData(strValueTitle) != null)
                return;
            NewObjFlag = true;
            oData = new CalendarScheduleData();
        }

        if(pdatalist == null)
            pdatalist = new ArrayList<CalendarScheduleData>();

        oData.setSerialnum(nSerialnum);
        oData.setStartDate(strValueStartDate);
        oData.setEndDate(strValueEndDate);
        oData.setCalTitle(strValueTitle);
        oData.setCalContent(strValueContent);
        oData.setCalDBLoad(true);
        oData.setCalBackground(pBackColor);
        oData.setCalForeground(pFontColor);

        if(NewObjFlag) {
            pdatalist.add(oData);
        }
    }
    /**
     * A loaded entry is queued for deletion. A local one is dropped from the insert list so it is
     * never written. Either way it leaves pdatalist; overlays are not redrawn here.
     */
    public void deleteCalendarScheduleData(String strTitle)
    {
        CalendarScheduleData oData = getCalendarScheduleData(strTitle);
        if(oData != null)
        {
            if (oData.isM_DBLoad())
                m_CalendarScheduleDeleteList.add(oData);
            else
                m_CalendarScheduleInsertList.remove(oData);
            pdatalist.remove(oData);
        }
    }
    /**
     * Builds the schedule overlay from pdatalist using the current cell bounds, so it must run
     * after the grid has laid out, as refreshCalendar arranges. Under the Korean locale, holidays
     * for the shown month are merged in first.
     */
    public void DrawCalendarSchedule()
    {
        if(LocaleManager.getInstance().isKorean())
        {
            // Holidays from an earlier draw are removed first so repeated draws do not add them
            // twice; walking backwards keeps the indexes still to be visited valid after each
            // removal.
            for (int h = pdatalist.size() - 1; h >= 0; h--)
                if (pdatalist.get(h).isHoliday())
                    pdatalist.remove(h);
            // The holiday lookup takes a 1-based month, hence the plus one.
            ArrayList<CalendarScheduleData> plist = new HolidayManager(m_objAtom).GetData(month.get(Calendar.YEAR) ,month.get(Calendar.MONTH)+1);
            if(plist != null && plist.size() > 0) {
                pdatalist.addAll(plist);
                adapter.notifyDataSetChanged();
                // Holidays are merged in and sorted. Two holidays, or two ordinary entries,
                // compare by start-date string. In mixed pairs the holiday comes first.
                Collections.sort(pdatalist, new Comparator<CalendarScheduleData>() {
                    @Override
                    public int compare(CalendarScheduleData o1, CalendarScheduleData o2) {
                        if (o1.isHoliday() && o2.isHoliday())
                            return o1.getstrStartDate().compareTo(o2.getstrStartDate());
                        else if (o1.isHoliday())
                            return -1;
                        else if (o2.isHoliday())
                            return 1;
                        else
                            return o1.getstrStartDate().compareTo(o2.getstrStartDate());
                    }
                });
            }
        }

        // Counts start at zero for every cell on each draw, so stacking depends only on the order
        // of entries in pdatalist.
        int[] checker = new int[adapter.dayString.size()];
        this.checker = checker;
        if(pdatalist != null && pdatalist.size() > 0)
        {

            for(int i = 0 ; i < pdatalist.size() ; i++)
            {
                CalendarScheduleData data = pdatalist.get(i);

                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA);
                String sDate = data.getstrStartDate();
                String eDate = data.getEndDate();
                Calendar sCal = Calendar.getInstance();
                Calendar eCal = Calendar.getInstance();
                int diff_day = 0;
                try
                {
                    Date oDate = simpleDate.parse(sDate);
                    sCal.setTime(oDate);
                    oDate = simpleDate.parse(eDate);
                    eCal.setTime(oDate);

                    // Year and month become one index, year times 12 plus month, so spans that
                    // cross a year end compare correctly.
                    int sIdx = sCal.get(Calendar.YEAR) * 12 + sCal.get(Calendar.MONTH);
                    int eIdx = eCal.get(Calendar.YEAR) * 12 + eCal.get(Calendar.MONTH);
                    int mIdx = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
                    if(!(sIdx == mIdx && eIdx == mIdx))
                    {
                        // Year and month are compared together as one index, so a
                        // December-to-January span covers both months and other years' schedules
                        // are skipped.
                        if(sIdx <= mIdx && eIdx >= mIdx) {

                            // Two-digit month used to rebuild the clipped dates as yyyy-MM-dd
                            // strings that match dayString.
                            String sMonth = String.valueOf(month.get(Calendar.MONTH)+1);
                            if(sMonth.length() == 1)
                                sMonth = "0"+sMonth;

                            // Start in the shown month but end later: the end moves to the month's
                            // last day, for example day 30 in a 30-day month. Start earlier and
                            // end here: the start moves to day 01. Both outside: the whole month
                            // is covered.
                            if (sIdx == mIdx && eIdx != mIdx) {
                                eDate = month.get(Calendar.YEAR) + "-" + sMonth + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                            } else if (sIdx != mIdx && eIdx == mIdx) {
                                sDate = month.get(Calendar.YEAR) + "-" + sMonth + "-" +"01";
                            } else {
                                sDate = month.get(Calendar.YEAR) + "-" + sMonth + "-" +"01";
                                eDate = month.get(Calendar.YEAR) + "-" + sMonth + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH);
                            }
                        }
                        else if(eIdx == mIdx)
                        {

                        }
                        else
                            continue;

                        // The clipped strings are parsed again so diff_day uses the clipped days.
                        oDate = simpleDate.parse(sDate);
                        sCal = Calendar.getInstance();
                        sCal.setTime(oDate);
                        oDate = simpleDate.parse(eDate);
                        eCal = Calendar.getInstance();
                        eCal.setTime(oDate);
                    }
                    // Day span within the shown month after clipping, for example start day 3 and
                    // end day 5 give 2, a bar over three cells; 0 means a single-day entry.
                    diff_day = eCal.get(Calendar.DAY_OF_MONTH)-sCal.get(Calendar.DAY_OF_MONTH);
                }
                catch (ParseException e)
                {

                }

                // A single-day entry takes the next free row in its cell: r is that cell's count
                // before it is increased. If the date matches no cell, r stays 0.
                if(diff_day == 0)
                {
                    int r = 0;
                    for(int j = 0; j < adapter.dayString.size();j++)
                    {
                        if(adapter.dayString.get(j).equals(sDate)) {
                            r = checker[j];
                            checker[j] = checker[j] + 1;
                            break;
                        }
                    }

                    LinearLayout Container = (LinearLayout) getViewFromDate(eDate);

                    if (Container == null)
                        continue;

                    TextView txtview1 = new TextView(m_objAtom.getDocument().getActivityCtx());
                    txtview1.setText(data.getCalContent());
                    txtview1.setTextColor(data.getCalForeground());
                    txtview1.setBackgroundColor(data.getCalBackground());

                    setEventforSchedule(txtview1,data.getCalTitle(),sDate,eDate,data.getCalContent());

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Container.getWidth(),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = Container.getLeft();
                    // Vertical place: the cell's top plus the bottom of its first child, shifted
                    // by the grid's top inside this frame, then down one first-child height per
                    // row already used.
                    lp.topMargin = Container.getTop() + Container.getChildAt(0).getBottom() + gridview.getTop() + (Container.getChildAt(0).getHeight() * r);
                    txtview1.setTextSize(10);
                    txtview1.setSingleLine();
                    txtview1.bringToFront();
                    txtview1.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

                    // The bar is added only while its bottom stays inside the cell, so extra
                    // entries in a full cell are not shown; it is still tracked for removal.
                    if(Container.getTop()+Container.getHeight()+gridview.getTop() > (lp.topMargin+Container.getChildAt(0).getHeight()))
                        addView(txtview1,lp);

                    m_CalendarDrawList.add(txtview1);
                }
                else
                {
                    // A multi-day bar needs one row that is free in every cell it covers.
                    // currentdate ends as the highest count met during the scan, and the counts of
                    // the covered cells are raised so later entries stack below.
                    int currentdate = 0;
                    int width = 0;
                    LinearLayout Container = (LinearLayout) getViewFromDate(sDate);
                    if (Container != null)
                    {
                        for (int j = 0; j < adapter.dayString.size(); j++)
                        {
                            if (adapter.dayString.get(j).equals(sDate))
                            {
                                // pick a row below the schedules already placed on the covered days
                                for (int k = 0; k <= diff_day; k++)
                                {
                                    try
                                    {
                                        if ((j + k) < checker.length && currentdate < checker[j + k])
                                        {
                                            currentdate = checker[j + k];
                                            k = 0;
                                        }

                                        if ((j + k) < checker.length)
                                            checker[j + k] = checker[j + k] + 1;
                                    } catch (Exception e)
                                    {
                                        Log.e("CalendarofAtom","Checker Access Error on dayString : "+j);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }

                    if (Container == null)
                        continue;

                    TextView txtview1 = new TextView(m_objAtom.getDocument().getActivityCtx());
                    txtview1.setText(data.getCalContent());
                    txtview1.setTextColor(data.getCalForeground());
                    txtview1.setBackgroundColor(data.getCalBackground());
                    setEventforSchedule(txtview1,data.getCalTitle(),sDate,eDate,data.getCalContent());

                    // Full bar width is one cell width per covered day. Example: cells 100 wide
                    // and 3 days give 300; with the start cell at left 200 and the grid's right
                    // edge at 700, 500 is below 700, so one bar is drawn from the start cell's
                    // left to the end cell's right.
                    width = Container.getWidth() * (diff_day + 1);
                    txtview1.setTextSize(10);
                    txtview1.setSingleLine();
                    txtview1.bringToFront();
                    txtview1.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                    if (Container.getLeft() + width < gridview.getRight())
                    {
                        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(getViewFromDate(eDate).getRight()-Container.getLeft(),FrameLayout.LayoutParams.WRAP_CONTENT);
                        pa.leftMargin = Container.getLeft();
                        pa.topMargin = Container.getTop() + Container.getChildAt(0).getBottom() + gridview.getTop() + (Container.getChildAt(0).getHeight() * currentdate);
                        m_CalendarDrawList.add(txtview1);

                        if(Container.getTop()+Container.getHeight()+gridview.getTop() > (pa.topMargin+Container.getChildAt(0).getHeight()))
                            addView(txtview1,pa);
                        continue;
                    }
                    else
                    {
                        // the schedule wraps over several week rows
                        int row  = 0;
                        while (width > 0)
                        {
                            View view;
                            // Still wider than a whole row: the first segment runs from the start
                            // cell to the grid's right edge, and each later one spans the full
                            // grid width.
                            if (width > gridview.getWidth())
                            {
                                int scale;
                                if (row == 0)
                                {
                                    view = Container;
                                    scale = gridview.getRight() - Container.getLeft();
                                    row++;
                                }
                                else
                                {
                                    view = gridview;
                                    scale = gridview.getWidth();
                                    row++;
                                }

                                int left = view.getLeft();
                                txtview1 = new TextView(m_objAtom.getDocument().getActivityCtx());
                                txtview1.setText(data.getCalContent());
                                txtview1.setTextColor(data.getCalForeground());
                                txtview1.setBackgroundColor(data.getCalBackground());
                                setEventforSchedule(txtview1,data.getCalTitle(),sDate,eDate,data.getCalContent());
                                txtview1.setTextSize(10);
                                txtview1.setSingleLine();
                                txtview1.bringToFront();
                                txtview1.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(scale,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                if (row == 1)
                                    pa.leftMargin = left;
                                else
                                    pa.leftMargin = gridview.getLeft();
                                // row was already increased for this segment, so row-1 gives its
                                // week offset. Every week row is taken to be one cell height tall.
                                pa.topMargin =Container.getTop() + Container.getHeight() * (row-1) + Container.getChildAt(0).getBottom() + gridview.getTop() + (Container.getChildAt(0).getHeight() * currentdate);
                                m_CalendarDrawList.add(txtview1);

                                if(Container.getTop()+Container.getHeight()*row+gridview.getTop() > (pa.topMargin+Container.getChildAt(0).getHeight()))
                                    addView(txtview1,pa);
                                // The first segment uses only the distance from the start cell to
                                // the grid's right edge; each later one uses a full grid width.
                                width = width - (row == 1 ? gridview.getRight() - Container.getLeft() :gridview.getWidth());

                            }
                            else
                            {
                                // Fits in one row width but still runs past the right edge from
                                // the start cell: draw the first-row part, then loop again for the
                                // rest.
                                if (row == 0)
                                {
                                    if (width + Container.getLeft() > gridview.getRight())
                                    {
                                        view = Container;
                                        int left = view.getLeft();
                                        int scale = gridview.getRight() - view.getLeft();
                                        row++;

                                        txtview1 = new TextView(m_objAtom.getDocument().getActivityCtx());
                                        txtview1.setText(data.getCalContent());
                                        txtview1.setTextColor(data.getCalForeground());
                                        txtview1.setBackgroundColor(data.getCalBackground());
                                        setEventforSchedule(txtview1,data.getCalTitle(),sDate,eDate,data.getCalContent());
                                        txtview1.setTextSize(10);
                                        txtview1.setSingleLine();
                                        txtview1.bringToFront();
                                        txtview1.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(scale,
                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                        pa.leftMargin = left;
                                        pa.topMargin =view.getTop() + view.getHeight() * (row-1) + Container.getChildAt(0).getBottom() + gridview.getTop() + (Container.getChildAt(0).getHeight() * currentdate);
                                        m_CalendarDrawList.add(txtview1);

                                        if(Container.getTop()+Container.getHeight()*row+gridview.getTop() > (pa.topMargin+Container.getChildAt(0).getHeight()))
                                            addView(txtview1,pa);

                                        width -= gridview.getRight() - view.getLeft();
                                        continue;
                                    }
                                }

                                // Last segment: from the grid's left edge, or the start cell on
                                // row 0, to the end cell's right edge, row weeks below the start
                                // row; the loop then ends.
                                view = getViewFromDate(eDate);
                                int scale = view.getRight() - gridview.getLeft();

                                txtview1 = new TextView(m_objAtom.getDocument().getActivityCtx());
                                txtview1.setText(data.getCalContent());
                                txtview1.setTextColor(data.getCalForeground());
                                txtview1.setBackgroundColor(data.getCalBackground());
                                setEventforSchedule(txtview1,data.getCalTitle(),sDate,eDate,data.getCalContent());
                                txtview1.setTextSize(10);
                                txtview1.setSingleLine();
                                txtview1.bringToFront();
                                txtview1.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                                FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(scale,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                if (row == 0)
                                {
                                    pa.leftMargin = Container.getLeft();
                                }
                                else
                                    pa.leftMargin = gridview.getLeft();
                                pa.topMargin =Container.getTop() + Container.getHeight() * row + Container.getChildAt(0).getBottom() + gridview.getTop() + (Container.getChildAt(0).getHeight() * currentdate);
                                m_CalendarDrawList.add(txtview1);

                                if(Container.getTop()+Container.getHeight()*(row+1)+gridview.getTop() > (pa.topMargin+Container.getChildAt(0).getHeight()))
                                    addView(txtview1,pa);
                                break;
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * Returns the live map itself, so callers can fill the colours that day un-highlighting reads.
     */
    public Map<String, ArrayList<Integer>> getRunModeFlagMap() {
        return RunModeFlagMap;
    }

    /**
     * These getters return the live lists and recreate a list only if it is null, so callers see
     * the changes this view records.
     */
    public ArrayList<CalendarScheduleData> getCalendarScheduleInsertList()
    {
        if(m_CalendarScheduleInsertList == null)
            m_CalendarScheduleInsertList = new ArrayList<CalendarScheduleData>();
        return m_CalendarScheduleInsertList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleUpDateList()
    {
        if(m_CalendarScheduleUpDateList == null)
            m_CalendarScheduleUpDateList = new ArrayList<CalendarScheduleData>();
        return m_CalendarScheduleUpDateList;
    }

    public ArrayList<CalendarScheduleData> getCalendarScheduleDeleteList()
    {
        if(m_CalendarScheduleDeleteList == null)
            m_CalendarScheduleDeleteList = new ArrayList<CalendarScheduleData>();
        return m_CalendarScheduleDeleteList;
    }

    /**
     * Returns the first entry whose title equals the argument, or null when none matches or the
     * list is empty.
     */
    public CalendarScheduleData getCalendarScheduleData(String m_strTitle)
    {
        if(pdatalist.size() == 0)
            return null;

        CalendarScheduleData oData = null;
        for(int i = 0 ; i < pdatalist.size() ; i++)
        {
            if(pdatalist.get(i).getCalTitle().equals(m_strTitle))
            {
                oData = pdatalist.get(i);
                break;
            }
        }

        return oData;
    }

    /**
     * Overlays are removed before the title lookup and redrawn only when an entry is found; an
     * unknown title leaves no bars until the next refresh. A loaded entry whose colour really
     * changes is added to the update list without a duplicate check.
     */
    public void setCalendarScheduleData_Foreground(String strTitle ,int pBrush)
    {
        remove_ScheduleView();

        CalendarScheduleData oData = getCalendarScheduleData(strTitle);
        if(oData != null)
        {
            if(oData.isM_DBLoad() && oData.getCalForeground() != pBrush)
            {
                if(!pdatalist.contains(oData))
                    pdatalist.add(oData);
                m_CalendarScheduleUpDateList.add(oData);
            }

            oData.setCalForeground(pBrush);

            DrawCalendarSchedule();
        }
    }

    /**
     * Same flow as the foreground setter, applied to the bar's background colour.
     */
    public void setCalendarScheduleData_Background(String strTitle ,int pBrush)
    {
        remove_ScheduleView();

        CalendarScheduleData oData = getCalendarScheduleData(strTitle);
        if(oData != null)
        {
            if(oData.isM_DBLoad() && oData.getCalBackground() != pBrush)
            {
                if(!pdatalist.contains(oData))
                    pdatalist.add(oData);
                m_CalendarScheduleUpDateList.add(oData);
            }

            oData.setCalBackground(pBrush);

            DrawCalendarSchedule();
        }
    }


    /**
     * Each bar reports a schedule-click script action with "4", the title, start and end as
     * yyyyMMdd, and the content. The dates are the ones the bar was drawn with, so they are
     * clipped to the shown month.
     */
    public void setEventforSchedule(final TextView Title , final String strTitle, final String strStartDate , final String strEndDate , final String strContent)
    {
        Title.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String strParam[] = new String[5];

                strParam[0] = "4";
                strParam[1] = strTitle;
                strParam[2] = strStartDate.replace("-","");
                strParam[3] = strEndDate.replace("-","");
                strParam[4] = strContent;
                m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_SCHEDULE_CLICK, strParam, true);
            }
        });
    }

    /**
     * The remaining TouchControl and ShapeControl members have empty bodies or fixed results: no
     * report drawing, no value (getValue gives null), scroll positions of 0, and no keyboard
     * handling.
     */
    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void onDrawReport(Paint pPaint, Canvas canvas, Rect rcPos) {

    }

    @Override
    public void setValue(String strValue) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) {

    }

    @Override
    public void setScrollRect(Rect rcNewRect) {

    }

    @Override
    public void hideSoftInputWindow() {

    }
}
