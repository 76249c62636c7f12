/*
 * A dialog around a LunarDatePicker whose title tracks the wheels and whose confirm button reports
 * the chosen date to an OnDateSetListener. The constructor only stores the starting solar date.
 * onCreate inflates the layout, finds the picker and applies that date, so setDate and the title
 * methods need onCreate to have run. The title is rebuilt after setDate and whenever a wheel stops
 * scrolling. On confirm, a lunar selection is converted back to solar, so the listener receives
 * solar year, month and day together with a description in the chosen calendar.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.DateUtil;

public class LunarDatePickerDialog extends Dialog implements View.OnClickListener, WheelView.OnWheelScrollListener {
	private int year;
	private int month;
	private int day;
	private OnDateSetListener dateSetListener;
	private Context context;
	private LunarDatePicker datePicker;
	private int hour;

	protected LunarDatePickerDialog(Context context, OnDateSetListener dateSetListener, int year, int month, int day) {
		super(context);
		this.context = context;
		this.dateSetListener = dateSetListener;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	private void refreshTitle() {
		int type = datePicker.getType();
		int year = datePicker.getYear();
		int month = datePicker.getMonthOfYear();
		int day = datePicker.getDayOfMonth();
		updateTitle(type, year, month, day);
	}

	/**
	 * Type 0 is formatted as a calendar date. Any other type goes through the lunar formatter,
	 * using the year's leap month.
	 */
	private void updateTitle(int type, int year, int month, int day) {
		if (type == 0) {
			setTitle(DateUtil.formatCalendarDate(getContext(), year, month, day));
		} else {
			setTitle(formatDate(year, month, day, LunarCalendarConvert.getLeapMonth(year)));
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheelView) {
		refreshTitle();
	}

	/**
	 * Picker months count the leap month as its own entry, placed right after month leapMonth, and
	 * this method undoes that numbering. With leapMonth 6, entry 7 is leap month 6 and entry 8 is
	 * month 7. A leapMonth of 0 leaves the month unchanged.
	 */
	public String formatDate(int year, int monthOfYear, int dayOfMonth, int leapMonth) {
		boolean isRun = false;
		if (leapMonth != 0 && monthOfYear == leapMonth + 1) {
			isRun = true;
		}
		if (leapMonth != 0 && monthOfYear > leapMonth) {
			monthOfYear--;
		}
		return DateUtil.formatLunarDate(getContext(), year, monthOfYear, dayOfMonth, isRun);
	}

	@Override
	public void onScrollingStarted(WheelView wheelView) {
	}

	public void setDate(int type, int year, int month, int day) {
		if (type == 0) {
			datePicker.setDate(type, year, month, day);
		} else {
			// The input here is always solar. For the lunar type it is converted before being
			// placed on the wheels.
			Lunar lunar = LunarCalendarConvert.solarToLunar(year, month, day);
			datePicker.setDate(type, lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
		}
		refreshTitle();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.lunar_date_confirm_btn) {
			// The dialog is dismissed before the values are read; the picker views still hold the
			// selection.
			dismiss();
			int type = datePicker.getType();
			int year = datePicker.getYear();
			int monthOfYear = datePicker.getMonthOfYear();
			int dayOfMonth = datePicker.getDayOfMonth();
			String timeDescription;
			if (type == 0) {
				timeDescription = DateUtil.formatCalendarDate(getContext(), year, monthOfYear, dayOfMonth);
			} else {
				int leapMonth = LunarCalendarConvert.getLeapMonth(year);
				boolean isRun = false;
				if (leapMonth > 0 && monthOfYear == leapMonth + 1) {
					isRun = true;
				}
				timeDescription = formatDate(year, monthOfYear, dayOfMonth, leapMonth);

				if (leapMonth != 0 && monthOfYear > leapMonth) {
					monthOfYear--;
				}
				// Leap months are passed to lunarToSolar as month + 12. With leap month 4, entry 5
				// becomes 4 and then 16, while entry 6 becomes plain 5.
				monthOfYear = isRun ? monthOfYear + 12 : monthOfYear;
				Calendar calendar = LunarCalendarConvert.lunarToSolar(year, monthOfYear, dayOfMonth);
				year = calendar.get(Calendar.YEAR);
				monthOfYear = calendar.get(Calendar.MONTH) + 1;
				dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			}

			if (dateSetListener != null) {
				dateSetListener.onDateSet(datePicker, type, year, monthOfYear, dayOfMonth, timeDescription);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oms_mmc_lunar_date_picker_dialog);
		if (context instanceof Activity) {
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			final float scale = this.context.getResources().getDisplayMetrics().density;
			// 20dp is converted to pixels with rounding. At density 3 that is 60.5, so a
			// 1080-pixel display gives (int) 1019.5 = 1019.
			layoutParams.width = (int) (display.getWidth() - (20 * scale + 0.5f)); //设置dialog宽度为屏幕宽度减去20dp
			getWindow().setAttributes(layoutParams);
		}
		datePicker = findViewById(R.id.lundar_date_picker);
		// The freshly inflated picker reports the type set by its own defaults, so the starting
		// date is applied with that type.
		setDate(datePicker.getType(), year, month, day);
		datePicker.addScrollListener(this);
		findViewById(R.id.lunar_date_confirm_btn).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
	}

	public interface OnDateSetListener {
		void onDateSet(LunarDatePicker datePicker, int type, int year, int monthOfYear, int dayOfMonth, String timeDescription);
	}
}
