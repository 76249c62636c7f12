/*
 * A fragment base that opens a date picker over the activity. It turns the chosen solar or lunar
 * date into a Calendar, a Lunar value and a formatted string, and hands them to subclasses through
 * onDateSelected. showDatePicker reuses one picker until the flags change, and it records
 * pickerType so that onDateSet can report it.
 */
package com.velviria.huangli.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.huangli.R;
import com.velviria.huangli.base.fragment.AlcBaseAdFragment;
import com.velviria.huangli.customview.DatePickerView;
import com.velviria.huangli.customview.DatePickerWindow;
import com.velviria.huangli.util.TimeUtils;

import java.util.Calendar;

/**
 * 包括选择时间的基础视图View
 *
 */

public class AlcBaseDateFragment extends AlcBaseAdFragment implements DatePickerWindow.OnDateSetListener {
    private static final long DATE_SELECT_DEFAULT = 1048320L;
    private DatePickerWindow datePicker;
    private long pickerFlags;
    private int pickerType;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onDateSelected(@SuppressLint("SupportAnnotationUsage") int pickerType, int dateType, String dateStr, Calendar timeCalendar, Lunar lunar) {
    }

    protected void showDefaultDatePicker(Calendar selected, int pickerType) {
        showDatePicker(selected, DATE_SELECT_DEFAULT, pickerType);
    }

    protected void showDatePicker(Calendar selected, long dateFlags, int pickerType) {
        // A new picker is built only when none exists or a different flag set is asked for.
        // Otherwise the existing window is shown again with the new selection.
        if (this.datePicker == null || dateFlags != this.pickerFlags) {
            this.datePicker = new DatePickerWindow(getActivity(), dateFlags, this);
        }
        this.pickerType = pickerType;
        this.pickerFlags = dateFlags;
        datePicker.showWithDate(getActivity().getWindow().getDecorView(), 0, selected);
    }

    @Override
    public void onDateSet(DatePickerView view, int dateType, int year, int month, int day, int hour, int minute, String date) {
        // Years outside 1901 to 2048 inclusive are rejected with a toast, and no callback is made.
        if (year > 2048 || year < 1901) {
            Toast.makeText(getActivity(), R.string.almanac_zeri_start_error_tips2, Toast.LENGTH_LONG).show();
            return;
        }
        Calendar timeCalendar = Calendar.getInstance();
        // clear() drops the current-time seconds and milliseconds that getInstance filled in, so
        // only the picked fields remain.
        timeCalendar.clear();
        Lunar lunar;
        String dateStr;
        if (1 == dateType) {//阳历
            // Calendar months are zero-based, so the picker's 1-based month is reduced by one.
            timeCalendar.set(year, month - 1, day, hour, minute);
            lunar = LunarCalendarConvert.solarToLunar(timeCalendar);
            dateStr = getResources().getString(R.string.alc_base_date_format_ymd, "" + year, TimeUtils.toTwoDigits(month), TimeUtils.toTwoDigits(day));
        } else {
            int leafMonth = LunarCalendarConvert.getLeapMonth(year);
            // In a year with leap month L, the picker's list has an extra entry at L+1. For
            // example, with L = 4, picking 5 is the leap fourth month (month becomes 4 and is
            // passed as 16). Picking 7 becomes the ordinary sixth month.
            boolean isLeapMonth = leafMonth > 0 && month == leafMonth + 1;
            if (leafMonth != 0 && month > leafMonth) {
                month--;
            }
            timeCalendar = LunarCalendarConvert.lunarToSolar(year, isLeapMonth ? (month + 12) : month, day, hour);
            lunar = LunarCalendarConvert.solarToLunar(timeCalendar);
            String[] monthArrays = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
            String[] dayArrays = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);
            String monthStr = monthArrays[month - 1];
            if (isLeapMonth) {
                monthStr = getResources().getString(R.string.alc_lunar_text) + monthStr;
            }
            dateStr = getResources().getString(R.string.almanac_calendar_year_month_day_lunar, year, monthStr, dayArrays[day - 1]);
        }
        onDateSelected(dateType, this.pickerType, dateStr, timeCalendar, lunar);
    }

}
