/*
 * Shows five wheels (calendar type, year, month, day and hour) and keeps them consistent by
 * sending every finished scroll back through setDate. setDate selects the type wheel first,
 * because the type decides everything after it: type 0 uses java.util.Calendar month lengths and
 * numeric day labels, while any other type uses LunarCalendarConvert month lengths and may insert
 * a leap month into the month wheel. The month wheel's LunarMonthAdapter swaps its list between
 * the two month arrays built in initView. Getters turn wheel indexes back into a year, month, day
 * and hour.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Calendar;

import oms.mmc.fu.R;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public class LunarDatePicker extends FrameLayout implements WheelView.OnWheelChangedListener, WheelView.OnWheelScrollListener {
	
    private WheelView typeWheel;// 历法类型，阴历阳历
    private WheelView yearWheel;// 年
    private WheelView monthWheel;// 月
    private WheelView dayWheel;// 日期
    private WheelView hourWheel;// 时辰

    private ArrayWheelAdapter<String> typeAdapter;
    private NumericWheelAdapter yearAdapter;
    private LunarMonthAdapter lunarMonthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private NumericWheelAdapter hourAdapter;

	/**
	 * Each entry pairs a display name with its month number, 1 for the first resource string, 2
	 * for the next, and so on.
	 */
	private LunarMonthData[] calendarMonths;
	private LunarMonthData[] lunarMonths;
	private String[] dayNames;
	private String[] lunarDayNames;
    
	static LunarMonthData[] getCalendarMonths(LunarDatePicker picker){
		return picker.calendarMonths ;
	}

	static LunarMonthData[] getLunarMonths(LunarDatePicker picker){
		return picker.lunarMonths ;
	}
    
	/**
	 * Copies the first count labels, plain numbers for type 0 and lunar day names otherwise, so
	 * count must not exceed the source array's length.
	 */
	private String[] getDays(int type, int count){
		String[] temp = new String[count];
		System.arraycopy(type==0?dayNames:lunarDayNames, 0, temp, 0, count);
		return temp;
	}
	
	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 初始化，从布局和资源获取参数
	private void initView(Context context) {
		View.inflate(context, R.layout.fy_layout_lunar_date, this);
		typeWheel = findViewById(R.id.lunar_date_type);
		yearWheel = findViewById(R.id.lunar_date_year);
		monthWheel = findViewById(R.id.lunar_date_month);
		dayWheel = findViewById(R.id.lunar_date_day);
		hourWheel = findViewById(R.id.lunar_date_hour);
		
		String[] temp = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_calendar_month);
		calendarMonths = new LunarMonthData[temp.length];
		for (int i = 0; i < temp.length; i++) {
			calendarMonths[i] = new LunarMonthData(temp[i], i+1);
		}
		
		temp = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
		lunarMonths = new LunarMonthData[temp.length];
		for (int i = 0; i < temp.length; i++) {
			lunarMonths[i] = new LunarMonthData(temp[i], i+1);
		}
		

	    // Type 0 day labels are "1" to "31", which covers the longest Calendar month.
	    dayNames = new String[31];
		for (int i = 0; i < dayNames.length; i++ ) {
			dayNames[i] = String.valueOf(i + 1);
		}
		lunarDayNames = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day) ;
		
		
		typeAdapter = new ArrayWheelAdapter<String>(context, context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_date_type));
        // Year wheel index 0 is 1901, so a year is always read back as index + 1901.
        yearAdapter = new NumericWheelAdapter(context, 1901, 2049);
        // Type 0 makes the adapter start on the calendar month list, so calendarMonths must
        // already be filled above.
        lunarMonthAdapter = new LunarMonthAdapter(context, 0);
        dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[]{});
        hourAdapter = new HourAdapter(getContext());

        typeAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        typeAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        yearAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        yearAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        lunarMonthAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        lunarMonthAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        dayAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        dayAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        hourAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        hourAdapter.setItemTextResource(oms.mmc.R.id.date_text);

        typeWheel.setViewAdapter(typeAdapter);
        typeWheel.setCurrentItem(0);
        typeWheel.addScrollingListener(this);
		
		yearWheel.setViewAdapter(yearAdapter) ;
		yearWheel.addScrollingListener(this); 
		// Every wheel except the type wheel wraps around.
		yearWheel.setCyclic(true);
		
		monthWheel.setViewAdapter(lunarMonthAdapter);
		monthWheel.addScrollingListener(this);
        monthWheel.setCyclic(true);
		
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addScrollingListener(this);
        dayWheel.setCyclic(true);
		
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addScrollingListener(this);
        hourWheel.setCyclic(true);
	}
	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Takes the month number from the adapter rather than the wheel index, because a leap
		// month inserted into the list shifts the indexes of the months after it.
		int newMonth = lunarMonthAdapter.getItem(monthWheel.getCurrentItem()).number;
		// Runs the current selection back through setDate so the month list and day count are
		// rebuilt, for example after a year change that alters the leap month or February's
		// length.
		setDate(typeWheel.getCurrentItem(), yearWheel.getCurrentItem()+1901, newMonth, dayWheel.getCurrentItem()+1, hourWheel.getCurrentItem());
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int newMonth = lunarMonthAdapter.getItem(monthWheel.getCurrentItem()).number;
		setDate(typeWheel.getCurrentItem(), yearWheel.getCurrentItem()+1901, newMonth, dayWheel.getCurrentItem()+1, hourWheel.getCurrentItem());
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * The listener is added to the type, year, month and day wheels but not to the hour wheel.
	 */
	public void addScrollListener(WheelView.OnWheelScrollListener onScrollListener){
		typeWheel.addScrollingListener(onScrollListener);
		yearWheel.addScrollingListener(onScrollListener);
		monthWheel.addScrollingListener(onScrollListener);
		dayWheel.addScrollingListener(onScrollListener);
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	public WheelView getDayWheelView() {
		return dayWheel;
	}
	
	public int getHourOfDay(){
		return hourWheel.getCurrentItem() ;
	}

	public WheelView getHourWheelView() {
		return hourWheel;
	}
	/**
	 *      Calendar 的月份范围在0-11之间
	 * @return  具体月份
	 */
	public int getMonthOfYear() {
		// Counts positions in the month list, which in a leap year has 13 entries.
		int c = monthWheel.getCurrentItem();
		int leapMonth = LunarCalendarConvert.getLeapMonth(getYear());
		// 闰月之后的月份下标需要减一
		if (leapMonth > 0 && c >= leapMonth
				&& getType() == 1) {
			c -= 1 ;
		}
		return c + 1;
	}

	public WheelView getMonthWheelView() {
		return monthWheel;
	}
	
	public int getType(){
		return typeWheel.getCurrentItem() ;
	}

	public WheelView getTypeWheelView() {
		return typeWheel;
	}
	
	public int getYear(){
		return yearWheel.getCurrentItem() + 1901 ;
	}

	public WheelView getYearWheelView() {
		return yearWheel;
	}

	public void setDate(int type, int year, int month, int day, int hourOfDay) {
		typeWheel.setCurrentItem(type);
		// The last selectable year is 2049 for type 0 and 2048 otherwise, and the requested year
		// is clamped to match.
		yearAdapter.setMaxValue(type == 0 ? 2049 : 2048);
		if (type != 0 && year > 2048) {
			year = 2048;
		}
		yearWheel.setCurrentItem(year - 1901);

		int dCount;
		if (type == 0) {
			// Leap months carry number base + 12, so switching to type 0 maps a leap month back to
			// its base month.
			if (month > 12) {
				month -= 12;
			}
			Calendar cal = java.util.Calendar.getInstance();
			cal.set(java.util.Calendar.YEAR, year);
			cal.set(java.util.Calendar.MONTH, month - 1);
			// Setting the date to 1 stops today's day of month, such as 31, from rolling the
			// fields into the next month before getActualMaximum computes the length, for example
			// 29 for February 2000.
			cal.set(java.util.Calendar.DATE, 1);
			dCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Puts the month wheel back on the 12 calendar months, dropping any inserted leap
			// entry.
			lunarMonthAdapter.refreshItems();
		} else {
			int leapMonth = LunarCalendarConvert.getLeapMonth(year);
			// Rebuilds the month list for this year before findIndex runs below, so leap numbers
			// can be found.
			lunarMonthAdapter.setLeapMonth(leapMonth);

			// Only a leap month number matching this year's leap month uses the leap month length.
			if (month > 12 && month - 12 == leapMonth) {
				dCount = LunarCalendarConvert.getLeapMonthDays(year) ;
			} else {
				// A leap month the year lacks shows the month at findIndex, so that month's length bounds the day.
				dCount = LunarCalendarConvert.getMonthDays(year, lunarMonthAdapter.getItem(lunarMonthAdapter.findIndex(month)).number);
			}
			
		}
		// findIndex falls back to index 0 when the number is missing from the list.
		monthWheel.setCurrentItem(lunarMonthAdapter.findIndex(month));
		// Clamps the day, for example day 31 in a 30-day month becomes 30.
		if (day > dCount) {
			day = dCount;
		}
		// A dCount of -1 leaves the day labels as they were.
		if (dCount != -1) {
			dayAdapter.setItems(getDays(type, dCount));
		}
		dayWheel.setCurrentItem(day - 1);
		hourWheel.setCurrentItem(hourOfDay);
	}


	
	
	/**
	 * number is 1 to 12 for an ordinary month and the base month + 12 for a leap month.
	 */
	class LunarMonthData {
		String name ;
		int number ;
		
		public LunarMonthData(String name, int number){
			this.name = name ;
			this.number = number ;
		}
	}
	
	
	
	private class LunarMonthAdapter extends AbstractWheelTextAdapter {
		private Context context;
		private LunarMonthData[] items;
		
		protected LunarMonthAdapter(Context context, int type) {
			super(context);

			this.context = context;
			this.items = type == 0 ? getCalendarMonths(LunarDatePicker.this) : getLunarMonths(LunarDatePicker.this);
			
			// The size 8 is passed to setTextSize on every month label.
			setTextSize(8);
		}

		@Override
		public int getItemsCount() {
			return items != null?items.length:0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return (index >= 0 && items != null && index < items.length) ? items[index].name : null;
		}
		
		public LunarMonthData getItem(int index){
			return items[index] ;
		}
		
		/**
		 * Linear search by month number, returning the first index when no entry matches.
		 */
		public int findIndex(int number) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].number == number) {
					return i;
				}
			}

			return 0;
		}


		public void refreshItems() {
			this.items = getCalendarMonths(LunarDatePicker.this) ;
			notifyDataChangedEvent(); 
		}
		
		/**
		 * With temp 4, the result is months 1 to 4, then the leap entry numbered 16, then months 5
		 * to 12. It assumes the lunar month array has 12 entries so the copy fills all 13 slots,
		 * and a temp of zero or less restores the plain lunar list.
		 */
		public void setLeapMonth(int temp){
			LunarMonthData[] monthDatas = null ;
			if (temp > 0) {
					monthDatas = new LunarMonthData[13] ;
					System.arraycopy(getLunarMonths(LunarDatePicker.this), 0, monthDatas, 0, temp);
					// Leap labels are indexed by base month, so temp 4 reads entry 3.
					CharSequence leapMonth = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_leap_month)[temp-1] ;
					LunarMonthData monthData = new LunarMonthData(leapMonth.toString(), temp + 12);
					monthDatas[temp] = monthData ;
					System.arraycopy(getLunarMonths(LunarDatePicker.this), temp, monthDatas, temp+1, getLunarMonths(LunarDatePicker.this).length - temp);
			}
			this.items = monthDatas != null ? monthDatas : getLunarMonths(LunarDatePicker.this);
			notifyDataChangedEvent(); 
		}
	}

	
	/**
	 * Offers hours 0 to 23 and shows each one as the matching entry of the oms_mmc_time2 string
	 * array.
	 */
	private class HourAdapter extends NumericWheelAdapter{
		private Resources resources = null ;

		public HourAdapter(Context context) {
			super(context, 0, 23);
			resources = context.getResources() ;
		}
		
		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < getItemsCount()) {
				// The array is loaded from resources again on each call.
				return resources.getStringArray(oms.mmc.R.array.oms_mmc_time2)[index];
			}
			// Indexes outside 0 to 23 get an empty label.
			return "";
		}
		
		
		
	}

}
