/*
 * Hosts one DatePickerView centered in a FrameLayout and translates between the 0-based type that
 * callers use and the view's own date type, which is one higher. On construction the view gets
 * fixed date options and today's date with type 0.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

public class LunarDatePicker extends FrameLayout {

	protected DatePickerView datePickerView;

	public LunarDatePicker(Context context,	AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Null listeners are ignored.
	 */
	public void addScrollListener(WheelView.OnWheelScrollListener onscrollListener) {
		if (onscrollListener != null) {
			datePickerView.addScrollListener(onscrollListener);
		}
	}

	private void init(Context context) {
		datePickerView = new DatePickerView(context);
		initDefaults();
		
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(datePickerView, params);
	}
	
	private void initDefaults() {
		datePickerView.setDateOpts(16776960L);

		// Default date
		Calendar calendar = Calendar.getInstance();


		setDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	public void setDate(int type, int year, int month, int day) {
		// Only type 1 maps to date type 2. Type 0 and any other value map to date type 1, so
		// setDate(5, ...) behaves like type 0.
		if (type + 1 == 2) {
			datePickerView.setDateType(2);
		} else {
			datePickerView.setDateType(1);
		}
		datePickerView.setDate(year, month, day);
	}

	public DatePickerView getDatePickerView(){
		return datePickerView;
	}

	public int getDayOfMonth() {
		return datePickerView.getDayOfMonth();
	}

	public int getMonthOfYear() {
		return datePickerView.getMonthOfYear();
	}

	public int getType() {
		// Reverses setDate's mapping: date type 2 reads back as 1.
		return datePickerView.getDateType() - 1;
	}

	public int getYear() {
		return datePickerView.getYear();
	}

	public void setDateOpts(long opts) {
		datePickerView.setDateOpts(opts);
	}

	/**
	 * Passes the value through unchanged, unlike setDate, so it takes the view's own 1-based date
	 * type.
	 */
	public void setDateType(int dateType) {
		datePickerView.setDateType(dateType);
	}
}
