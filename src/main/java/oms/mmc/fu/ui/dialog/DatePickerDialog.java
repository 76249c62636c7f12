/*
 * Wraps a LunarDatePicker in a dialog that starts at the current date and hour. Two buttons switch
 * between solar entry (type 0) and lunar entry (type 1), since the picker's own type wheel is
 * hidden. On confirm the dialog dismisses, builds a display string in the chosen calendar, and
 * passes the listener the type, a solar year, month and day, the hour and that string; a lunar
 * choice is converted to solar first. setPickerDate seeds the picker from a solar date and
 * converts it to lunar when type 1 is requested.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.DateUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.MMCAlertDialog;
import oms.mmc.widget.WheelView;

public class DatePickerDialog extends MMCAlertDialog implements WheelView.OnWheelScrollListener {

	public static interface OnDateSetListener {
		void onDateSet(LunarDatePicker picker, int calendarType, int year, int month, int day, int hour, String formatDate);
	}
	
	private LunarDatePicker lunarPicker;
	private OnDateSetListener dateSetListener;
	
	public DatePickerDialog(Context context, int calendarType, OnDateSetListener listener) {
		super(context, R.style.OMSMMCDialog);
		
		inflateContent(oms.mmc.fu.R.layout.fy_layout_fu_dialog_datepicker);
		// Widening the dialog to the display width minus 10dp needs the Activity's window manager,
		// so any other context keeps the theme's width.
		if(context instanceof Activity){
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
			WindowManager.LayoutParams p = getWindow().getAttributes(); 
			p.width = display.getWidth() - MMCUtil.dpToPx(context, 10.0F); 
			getWindow().setAttributes(p);
		}
		
		// 日历类型：0 为公历，1 为农历
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_lunar) {
					// Switching type passes the picker's current year, month, day and hour with
					// only the type changed.
					getPicker().setDate(1, getPicker().getYear(), getPicker().getMonthOfYear(), getPicker().getDayOfMonth(), getPicker().getHourOfDay());
				} else if (view.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_solar) {
					getPicker().setDate(0, getPicker().getYear(), getPicker().getMonthOfYear(), getPicker().getDayOfMonth(), getPicker().getHourOfDay());
				} else if (view.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_confirm) {
					dismiss();
					int calendarType = getPicker().getType();
					int year = getPicker().getYear();
					int month = getPicker().getMonthOfYear();
					int day = getPicker().getDayOfMonth();
					int hour = getPicker().getHourOfDay();
					String formatDate = null;
					if (calendarType == 0) {
						formatDate = DateUtil.formatCalendarDate(getContext(), year, month, day);
					} else if (calendarType == 1) {
						// getMonthOfYear already folds the leap month onto its number; the leap
						// flag comes from the wheel position, which lists the leap month right
						// after its normal month (e.g. leap 4: 1, 2, 3, 4, leap 4, 5...).
						int leap = LunarCalendarConvert.getLeapMonth(year);
						boolean isLeap = leap > 0 && getPicker().getMonthWheelView().getCurrentItem() == leap;
						formatDate = DateUtil.formatLunarDate(getContext(), year, month, day, isLeap);
						// The converter takes a leap month as month + 12. With leap month 4, the
						// leap fourth month is passed as 16 and the normal fourth as 4.
						Calendar cal = LunarCalendarConvert.lunarToSolar(year, 
								isLeap ? month + 12 : month, day);

						year = cal.get(Calendar.YEAR);
						month = cal.get(Calendar.MONTH) + 1;
						day = cal.get(Calendar.DAY_OF_MONTH);
						// Only on the lunar path, an odd hour is rounded up to the next even one,
						// so 13 becomes 14. Solar hours pass through unchanged.
						if(hour % 2 != 0){
							hour+=1;
						}
					}
					// In both branches the listener receives a solar year, month and day.
					// calendarType still says which calendar was picked, and formatDate shows the
					// date in that calendar. The listener is not null-checked.
					getListener().onDateSet(getPicker(), calendarType, year, month, day, hour, formatDate);
				}
			}
		};
		
		View v = getContentLayout();
		ViewUtils.setOnClickListener(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_lunar, l);
		ViewUtils.setOnClickListener(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_solar, l);
		ViewUtils.setOnClickListener(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_confirm, l);
		lunarPicker = ViewUtils.findView(v, oms.mmc.fu.R.id.fy_fu_dialog_lunarpicker);
		// With the type wheel hidden, the lunar and solar buttons are the only way to change the
		// calendar type.
		lunarPicker.getTypeWheelView().setVisibility(View.GONE);
		dateSetListener = listener;
		// Seeds the picker with the current date and hour in the requested calendar.
		setPickerDateFromCalendar(calendarType, Calendar.getInstance());
		
		lunarPicker.addScrollListener(this);
	}

	private LunarDatePicker getPicker(){
		return lunarPicker;
	}
	
	private OnDateSetListener getListener(){
		return dateSetListener;
	}
	
    /**
     * Formats a lunar date whose month number counts the leap month in place. With leap 4, month 5
     * becomes 4 with isLeap true, month 6 becomes a plain 5, and months up to 4 stay as they are.
     * A leap of 0 changes nothing.
     */
    public String formatDate(int year, int month, int day, int leap) {
        boolean isLeap = (leap != 0) && month == (leap + 1);
        if (leap != 0 && month > leap) {
            month--;
        }
        return DateUtil.formatLunarDate(getContext(), year, month, day, isLeap);
    }

    /**
     * year, month and day are solar, with month 1-based. For a lunar type they are converted to
     * lunar before seeding the picker.
     */
    public void setPickerDate(int calendarType, int year, int month, int day, int hours, int minutes, int seconds) {
    	if (calendarType == 0) {
    		lunarPicker.setDate(calendarType, year, month, day, hours);
    	} else {
    		Lunar lunar = LunarCalendarConvert.solarToLunar(year, month, day);
    		lunarPicker.setDate(calendarType, lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay(), hours);
    	}
    }
    
    public void setPickerDateFromCalendar(int calendarType, Calendar cal){
    	// Calendar.MONTH is zero-based, hence the + 1.
    	setPickerDate(calendarType, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 
    			cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }
    
	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

}
