package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.CalendarofAtom;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 캘린더 어댑터 클래스
 * 
 * @brief  {@link android.widget.BaseAdapter} 을 상속받은 아답터 클래스입니다.
 * 
 * @see  android.widget.BaseAdapter
 *  
 */
public class CalendarAdapter extends BaseAdapter {
	
	/**
	 * \if korean
	 *          달력을 갖는 멤버 변수
	 * \else
	 *          Member variable that has a calendar
	 * 
	 * \endif 
	 */
    private Calendar month;
    
    /**
	 * \if korean
	 *         전달을 갖는 멤버 변수
	 * \else
	 *         Member variable that has the previous month
	 * 
	 * \endif 
	 */
    private GregorianCalendar pmonth; 
    
    /**
	 * \if korean
	 *         전달 이동에 따른 최대 일자 저장 멤버 변수
	 * \else
	 *         Month movement of the maximum date storage member variables
	 * 
	 * \endif 
	 */
    private GregorianCalendar pmonthmaxset;
    
    /**
	 * \if korean
	 *         현재 달의 저장 멤버 변수
	 * \else
	 *         The current month of storage member variables
	 * 
	 * \endif 
	 */
    private GregorianCalendar selectedDate;
    
    /**
	 * \if korean
	 *        달의 첫째 날의 요일을 나타내는 멤버변수
	 * \else
	 *        Member variable for the day of week of the first day of the month
	 * 
	 * \endif 
	 */
    private int firstDay;

    /**
	 * \if korean
	 *         이전 달의 최대 일자
	 * \else
	 *         Maximum day of the previous month
	 * 
	 * \endif 
	 */
    private int maxP;
    
    /** 
	 * \if korean
	 *         달력 시작 일자 계산용 오프셋
	 * \else
	 *         Offset used to compute the first day shown in the calendar
	 * 
	 * \endif 
	 */
    private int calMaxP;

    /**
	 * \if korean
	 *         달력의 길이를 나타내는 멤버변수
	 * \else
	 *         The member variable indicating the length of the calendar
	 * 
	 * \endif 
	 */
    private int mnthlength;

    /**
	 * \if korean
	 *          캘린더 아이템의 날짜 문자열
	 * \else
	 *          Date string of the calendar item
	 * 
	 * \endif 
	 */
    private String itemvalue;
    
    private String curentDateString; // 현재의 날자
    
    /**
	 * \if korean
	 * 		    날자 타입 포맷을 위한 멤버 변수
	 * \else
	 * 		    Member variables for the day type format
	 * 
	 * \endif 
	 */
    private DateFormat df;

    /**
	 * \if korean
	 *           주의 갯수를 갖는 멤버 변수
	 * \else
	 *           Member variable with the number of weeks
	 * 
	 * \endif 
	 */
    private int maxWeeknumber;

    private View previousView;
    
    /**
	 * \if korean
	 *            부모 컨텍스트를 위한 멤버변수
	 * \else
	 *            Member variables for the parent context
	 * 
	 * \endif 
	 */
    private Context mContext;

    /**
	 * \if korean
	 *          스트링 타입 아이템의 멤버 변수
	 * \else
	 *          Member variables of the string type item
	 * 
	 * \endif 
	 */
    private ArrayList<String> items;

    /**
	 * \if korean
	 *          날자(일)타입을 갖는 리스트 변수
	 * \else
	 *          List variable holding the dates
	 * 
	 * \endif 
	 */
    public List<String> dayString;
    
    /**
	 * \if korean
	 *          그리드 뷰 멤버 변수
	 * \else
	 *          Member variables GridView
	 * 
	 * \endif 
	 */
    private GridView gridView; 
    
    /**
     * \if korean
     *          캘린더 attributes
     * \else
     *          calendar attributes
     * 
     * \endif 
     */
    private CalendarAttrib calendarAttrib; // 캘린더 attributes
    
    private CalendarofAtom m_wndAtom; // 부모 윈도우 핸들러 
   
    /**
     * 생성자
     * 
     * @param c        부모의 핸들러 Context
     * 
     * @param monthCalendar      현재 날짜 지정
     *                           -> new GregorianCalendar
     * @param gridView           그리드 뷰
     * @param calendarAttrib     캘린더 attrib
     * @param parent             부모 윈도우 핸들러
     * 
     */
    public CalendarAdapter(Context c, GregorianCalendar monthCalendar, GridView gridView, CalendarAttrib calendarAttrib, CalendarofAtom parent) 
    {
    	// Each adapter keeps its own days, so two calendars on one screen show their own months.
    	dayString = new ArrayList<String>();
    	
    	this.month = monthCalendar;    	
    	// The clone keeps the original day of month for today's highlight before month is moved to
    	// day 1 below; the caller's calendar itself is changed.
    	selectedDate = (GregorianCalendar) monthCalendar.clone();
    	mContext = c;
    	// Day 1 makes DAY_OF_WEEK in refreshDays give the weekday the month starts on.
    	this.month.set(GregorianCalendar.DAY_OF_MONTH, 1);
    	this.items = new ArrayList<String>();
    	// Every date string in the grid uses this yyyy-MM-dd pattern, and getView compares and
    	// splits strings on that shape.
    	df = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA);
    	
    	this.gridView = gridView;
    	this.calendarAttrib = calendarAttrib;
    	this.m_wndAtom = parent;
    	
    	curentDateString = df.format(selectedDate.getTime()); // yyyy-MM-dd 형식
    	
        refreshDays();
    }
    
    /**
     * 
     * 스트링 타입 아이템 설정
     * 
     * @brief 스트링 타입 아이템 설정.
     * 
     * @param items      스트링 타입 아이템 벡터
     * 
     */
    public void setItems(ArrayList<String> items)
    {
    	// Day strings of one character get a leading zero, for example "5" becomes "05". The
    	// caller's list is changed in place, and a null list throws.
    	for(int i=0;i!=items.size();i++)
    	{
    		if(items.get(i).length()==1)
    		{
    			items.set(i, "0" + items.get(i));
    		}
    	}
    	
    	this.items = items;
    }

    /**
     * 
     * 아이템 갯수 리턴
     * 
     * @brief 전체 아이템 갯수 리턴.
     * 
     * @return 아이템 갯수 
     * 
     */
    @Override
    public int getCount() { return dayString.size(); }

    /**
     * 
     * 아이템 위치 리턴
     * 
     * @brief 지정한 포지션의 아이템 리턴.
     * 
     * @param  position    포지션
     * 
     * @return 스트링 값 
     * 
     */
    @Override
    public Object getItem(int position) { return dayString.get(position); }

    /**
     * 
     * ID 리턴
     * 
     * @brief 지정한 아이템 id 리턴
     * 
     * @param  position    아이템 포지션
     * 
     * @return id 포지션
     * 
     */
    @Override
    public long getItemId(int position) { return 0; }

    /**
     * 
     * 보기 리턴
     * 
     * @brief 지정 된 포지션의 보기 리턴
     * 
     * @param  position    포지션 
     * 
     * @param  convertView 컨버트 뷰
     * 
     * @param  parent      상위 부모 뷰 그룹
     *                     
     * @return 각 아이템 View
     */
    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent){

    	// Each cell gets an equal share of the grid height. A grid not yet laid out has height 0,
    	// so the cells get height 0.
    	final int cellHeight = gridView.getHeight() / maxWeeknumber;

        View v = convertView;
        
        if (convertView == null) {
        	LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.calendar_item, null);
        }
        
        LinearLayout calendar_block = v.findViewById(R.id.calendar_block);
        
        // The cell height is set again on every bind, because a recycled view keeps the height
        // from its last use.
        calendar_block.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        
	      /* 캘린더의 각 날짜마다 테두리 지정 */
        GradientDrawable glayShape = new GradientDrawable();
        if( calendarAttrib.isDisplayDayBorderThickness())
        {
        	// With no border a transparent stroke of the same width is still drawn, so cells keep
        	// the same inset either way.
        	glayShape.setStroke(1, calendarAttrib.getDayBorderBrushColor());
        }
        else
        {
        	glayShape.setStroke(1, Color.TRANSPARENT);
        }
        
        if(calendarAttrib.isBrushFill())
        {
    		glayShape.setColor(calendarAttrib.getBrush(calendarAttrib.getBrushKey()).getColor().getRGB());
        }
        else
        {
        	glayShape.setColor(Color.TRANSPARENT);
        }

        calendar_block.setBackground(glayShape);
        
        TextView dayView = v.findViewById(R.id.date);
        
        int dayHeader = calendarAttrib.getDayGridContentAlign(); // 날자 부분 정렬 방향
        switch (dayHeader)
        {
	        // The values 16 and 64 are the content-align codes this branch treats as left and
	        // right; any other value centres the text.
	        case 16: // 왼쪽 정렬
	        {
	        	dayView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
	        	dayView.setPadding((int) (2 * GraphicLib.s_fScale), 0, 0, 0);
	        	break;
	        }
	        case 64: // 오른쪽 정렬
	        {
	        	dayView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
	        	dayView.setPadding(0, 0, (int) (2 * GraphicLib.s_fScale), 0);
	        	break;
	        }
	        default:
	        {
	        	dayView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	        	break;
	        }
        }
        
        // This relies on the yyyy-MM-dd shape: index 2 is the day, for example "2024-03-05" gives
        // "05" and day2 gives "5".
        String day = dayString.get(position).split("-")[2];
        String day2 = day.replaceFirst("^0*",""); // 날자 값이 01 인것을 1로 변경
        
        //날자에 따른 요일을 알기 위해
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        Date datetmp = null;
        Calendar cal = Calendar.getInstance();
        int dayofWeek = 0; 
        // If parsing fails, dayofWeek stays 0, which matches neither SUNDAY nor SATURDAY, so the
        // cell takes the non-weekend colour.
        try 
        {
			datetmp = formatter.parse(dayString.get(position));
			cal.setTime(datetmp);
			
			dayofWeek = cal.get(GregorianCalendar.DAY_OF_WEEK); 
		
		} catch (ParseException e) {
			e.printStackTrace();
		} 
        
        // A leading cell is in the previous month when its day number is large and its position is
        // before firstDay. For example, with week type 0 and firstDay 4, cells 0 to 2 show days
        // like 28 to 30.
        if (Integer.parseInt(day2) > calendarAttrib.getDisplayDayWeekType() + 1 && position < firstDay) // 이전 달
        {
        	dayView.setTextColor(Color.GRAY);
        	dayView.setClickable(false);
        	dayView.setFocusable(false);	
        	
        	if(dayofWeek == Calendar.SUNDAY)
        	{
        		dayView.setTextColor(ColorUtils.blendARGB(Color.WHITE, Color.RED, (float) 0.5));	
			}
        	else if(dayofWeek == Calendar.SATURDAY)
        	{
        		dayView.setTextColor(ColorUtils.blendARGB(Color.WHITE, Color.BLUE, (float) 0.5));
			}
        	calendar_block.setBackground(glayShape);
		}
        else if(Integer.parseInt(day2) < calendarAttrib.getDisplayDayWeekType() + 7 && position > 28) // 다음 달
        {
        	dayView.setTextColor(Color.GRAY);
        	dayView.setClickable(false);
        	dayView.setFocusable(false);
        	
        	if(dayofWeek == Calendar.SUNDAY)
        	{
        		dayView.setTextColor(ColorUtils.blendARGB(Color.WHITE, Color.RED, (float) 0.5));	
			}
        	else if(dayofWeek == Calendar.SATURDAY)
        	{
        		dayView.setTextColor(ColorUtils.blendARGB(Color.WHITE, Color.BLUE, (float) 0.5));
			}
        	calendar_block.setBackground(glayShape);
		}
        else
        {   	
            if(dayofWeek == Calendar.SUNDAY) // 일요일
            {
            	dayView.setTextColor(Color.RED);
			}
            else  if(dayofWeek == Calendar.SATURDAY) // 토요일
            {
            	dayView.setTextColor(Color.BLUE);
			}
            else
            {
            	dayView.setTextColor(Color.BLACK);
            }            
            
            // The run-mode map is keyed by yyyy-MM-dd. Entry 0 is the font colour and entry 1 is
            // the background colour, and they replace the weekday colours.
            if(null != m_wndAtom &&
            		 null != m_wndAtom.getRunModeFlagMap()  )
            {            
	            	if(m_wndAtom.getRunModeFlagMap().containsKey(dayString.get(position)))
	            	{
            			int nDateFontColor  = (int)m_wndAtom.getRunModeFlagMap().get(dayString.get(position)).get(0);
            			int nBackgroundColor = (int)m_wndAtom.getRunModeFlagMap().get(dayString.get(position)).get(1);
            			
            			dayView.setTextColor(nDateFontColor); // 날자 글씨 컬러
                    	glayShape.setColor(nBackgroundColor); // 배경 상자 컬러
                    	calendar_block.setBackground(glayShape);                    				   			
	            	}
	            	else
	            	{
	            		calendar_block.setBackground(glayShape);
	            	}            	  
            }
            else
            {
            	 calendar_block.setBackground(glayShape);
            }
        }

        // Only the cell whose date equals the starting date becomes previousView.
        if(dayString.get(position).equals(curentDateString)) // 날자가 달력의 현재 날자와 같다면
        {     	
            setSelected(v);
            previousView = v;
        
        }

        dayView.setText(day2);

        int strSime = dayString.get(position).length();
        int calSime = ("" + (month.get(GregorianCalendar.MONTH) + 1)).length();//month

        return v;
    }

    /**
     * 
     * 선택 된 달력
     * 
     * @brief 선택 한 뷰를 리턴.
     * 
     * @param view          캘린더 
     * 
     * @return 선택 한 뷰 리턴
     * 
     */
    public View setSelected(View view) 
    {
    	previousView = view;
    	
    	return view;
    }  

    /**
     * 
     * 날짜 갱신
     * 
     * @brief 달력에 표시할 날짜 목록을 다시 계산.
     * 
     */
    public void refreshDays()
    {
		// clear items
		items.clear();
		dayString.clear();
        // pmonth is cloned here before getMaxP moves it back a month; the same clone is then the
        // base for pmonthmaxset.
        pmonth = (GregorianCalendar) month.clone();
        firstDay =  month.get(GregorianCalendar.DAY_OF_WEEK);// 1 ~ 7
        // The grid holds whole weeks, so its size is weeks times 7. For example, 5 weeks give 35
        // cells.
        maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);// 해당 달의 주 갯수
        mnthlength = maxWeeknumber * 7; // 달력에 표시할 전체 날짜 수
        maxP = getMaxP(); // 이전달의 최대 일자
        
        if(calendarAttrib.getDisplayDayWeekType() ==0)
        {
        	// With a Sunday-first week, the offset backs up firstDay-1 days from the end of the
        	// previous month. For example, if the previous month has maxP 31 and firstDay is 4,
        	// the grid starts on day 29.
        	calMaxP = maxP - (firstDay - 1);// calendar offset
        }
        else
        {
        	firstDay =  month.get(GregorianCalendar.DAY_OF_WEEK);
        	// In a Monday-first layout a month that starts on Sunday needs six leading days, so
        	// Sunday is treated as 8. This gives 8-2 = 6 cells.
        	if(firstDay==1)	firstDay = 8;// 현재 넣은 달력의 첫번째 날이 일요일이면 1에서 8로 바꾸는 것
        	
        	// For example, with maxP 30 and firstDay 3 (Tuesday), the offset is 29, so the grid
        	// starts on day 30 of the previous month, which is Monday.
        	calMaxP = maxP - (firstDay - 2);// calendar offset
        	maxWeeknumber = (firstDay - 2 + month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;
        	mnthlength = maxWeeknumber * 7; // 달력에 표시할 전체 날짜 수
        }

        pmonthmaxset = (GregorianCalendar)pmonth.clone();

        //calendar offset start sub setting
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
        
        // The date advances one day per cell and rolls across month and year ends, so the cells
        // after the current month become next-month dates.
        for(int n = 0;n < mnthlength;n ++ )
        {
        	//mnthlength 값에 즉 캘린더에 들어 있는 전체 주의 날자 개수 만큼
			itemvalue = df.format(pmonthmaxset.getTime());
			pmonthmaxset.add(GregorianCalendar.DATE, 1);
			dayString.add(itemvalue);         
        }    
    }
    
    /**
    *  이전 월의 최대 일자 리턴
    *  
    *  @brief  이전 월의 최대 일자 리턴.
    *  
    *  @return 이전 월의 최대 일자
    *  
    */
    private int getMaxP() 
    {
        int maxP;
        // January has no earlier month in the same year, so the year is moved back and the month
        // is set to December.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            // Day 1 is inherited from month, so moving the month back never overflows into the
            // following month.
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

        return maxP;
    }
}
