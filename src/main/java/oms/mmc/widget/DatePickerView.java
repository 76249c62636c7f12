/*
 * Shows a date and time as a row of wheels and keeps the month and day wheels consistent with the
 * chosen year, month and date type. setDate fills the wheels in a fixed order: the year, then the
 * months for that year, then the days for that month, because each list depends on the one before.
 * Scrolling the year or month wheel rebuilds the lists after it through onChanged. The updating
 * flag keeps the picker's own wheel changes from re-entering that rebuild. monthNumbers maps each
 * month wheel position back to a month number for conversion and day counts.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * Year, month, day, hour and minute wheels for a solar (date type 1) or lunar (date type 2) date.
 * The options choose the wheels: 0xf0000 year, 0xf000 month, 0xf00 day, 0xf0 hour, 0xf minute.
 * A lunar month is given as its number (a leap month as month + 12) and read back as its
 * position in the month wheel, counted from 1, where the leap month has its own place. Hour
 * positions 0 to 23 are the clock hours and 24 is an unknown hour. Switching the date type
 * converts the shown date.
 */
public class DatePickerView extends LinearLayout implements WheelView.OnWheelChangedListener {

    /**
     * Bounds of the year wheel, read when each picker builds its year adapter and again whenever a
     * year is set or read, as year = item + minYear.
     */
    public static int minYear = 1901;
    public static int maxYear = 2099;

    private static final long MASK_YEAR = 0xf0000;
    private static final long MASK_MONTH = 0xf000;
    private static final long MASK_DAY = 0xf00;
    private static final long MASK_HOUR = 0xf0;
    private static final long MASK_MINUTE = 0xf;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final NumericWheelAdapter yearAdapter;
    private ArrayWheelAdapter<String> monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private final NumericWheelAdapter minuteAdapter;
    /** Month numbers in wheel order (lunar: a leap month as month + 12). */
    private final List<Integer> monthNumbers = new ArrayList<>();
    /**
     * Starts as solar, so the current date the constructor sets is read as a solar date.
     */
    private int dateType = 1;
    /**
     * By default every wheel but the minute wheel is shown.
     */
    private long dateOpts = MASK_YEAR | MASK_MONTH | MASK_DAY | MASK_HOUR;
    private boolean accurateHour;
    /**
     * True while the picker moves its own wheels; setCurrentItem calls onChanged synchronously, so
     * without it setDate would rebuild months and days midway.
     */
    private boolean updating;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        hourWheel = addWheel();
        minuteWheel = addWheel();
        // The year adapter is set before updateDate, since a wheel without items ignores
        // setCurrentItem.
        yearAdapter = new NumericWheelAdapter(context, minYear, maxYear);
        yearWheel.setViewAdapter(yearAdapter);
        hourWheel.setViewAdapter(new ArrayWheelAdapter<>(context, getResources().getStringArray(R.array.oms_mmc_time3)));
        minuteAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minuteWheel.setViewAdapter(minuteAdapter);
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence the + 1.
        updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        updateVisibility();
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        wheel.addChangingListener(this);
        // Width 0 with weight 1 makes the visible wheels share the row's width equally.
        addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }

    private void updateVisibility() {
        yearWheel.setVisibility((dateOpts & MASK_YEAR) != 0 ? VISIBLE : GONE);
        monthWheel.setVisibility((dateOpts & MASK_MONTH) != 0 ? VISIBLE : GONE);
        dayWheel.setVisibility((dateOpts & MASK_DAY) != 0 ? VISIBLE : GONE);
        hourWheel.setVisibility((dateOpts & MASK_HOUR) != 0 ? VISIBLE : GONE);
        minuteWheel.setVisibility((dateOpts & MASK_MINUTE) != 0 || accurateHour ? VISIBLE : GONE);
    }

    public void setDateOpts(long opts) {
        // An option counts as on when any bit of its mask is set, e.g. 0x10000 shows the year
        // wheel just as 0xf0000 does.
        dateOpts = opts;
        updateVisibility();
    }

    /** With an accurate hour the minute wheel is shown too. */
    public void setAccurateHour(boolean accurate) {
        accurateHour = accurate;
        updateVisibility();
    }

    public void addScrollListener(WheelView.OnWheelScrollListener listener) {
        yearWheel.addScrollingListener(listener);
        monthWheel.addScrollingListener(listener);
        dayWheel.addScrollingListener(listener);
        hourWheel.addScrollingListener(listener);
        minuteWheel.addScrollingListener(listener);
    }

    public int getDateType() {
        return dateType;
    }

    /** 1 solar, 2 lunar; the date shown is converted to the new type. */
    public void setDateType(int type) {
        if (type == dateType) {
            return;
        }
        // The shown date is read before dateType changes, because monthNumbers and the day list
        // still belong to the old type; the month comes from monthNumbers, so a lunar leap month
        // is passed as month + 12.
        int year = getYear();
        int month = monthNumbers.get(monthWheel.getCurrentItem());
        int day = getDayOfMonth();
        if (type == 2) {
            Lunar lunar = LunarCalendarConvert.solarToLunar(year, month, day);
            // dateType is switched before setDate so that fillMonths and fillDays build the lists
            // of the new type.
            dateType = type;
            setDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
        } else {
            Calendar solar = LunarCalendarConvert.lunarToSolar(year, month, day);
            dateType = type;
            setDate(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setDate(int year, int month, int day) {
        updating = true;
        // Years outside the range are clamped, e.g. 1850 selects 1901 at item 0.
        yearWheel.setCurrentItem(Math.max(minYear, Math.min(maxYear, year)) - minYear);
        // Months are rebuilt after the year is set because the lunar leap month depends on the
        // year.
        fillMonths();
        int index = monthNumbers.indexOf(month);
        // A month missing from the list, such as 13 in solar mode or a leap month the year lacks,
        // selects the first month.
        monthWheel.setCurrentItem(index < 0 ? 0 : index);
        fillDays();
        // The day is clamped to the month's length, so day 31 in a 28-day month gives index 27; a
        // day below 1 gives a negative index, which the wheel ignores, leaving the day fillDays
        // kept.
        dayWheel.setCurrentItem(Math.min(day, dayAdapter.getItemsCount()) - 1);
        updating = false;
    }

    public void updateDate(int year, int month, int day, int hour, int minute) {
        setDate(year, month, day);
        // Hour and minute are wheel positions set directly, and the wheel ignores values outside
        // its items.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    private void fillMonths() {
        int year = getYear();
        // For a lunar year with leap month 4 the list becomes 1, 2, 3, 4, 16, 5, …, 12, so the
        // leap month sits right after its plain month at position 5.
        monthNumbers.clear();
        List<String> names = new ArrayList<>();
        String[] plain = getResources().getStringArray(dateType == 2 ? R.array.oms_mmc_lunar_month : R.array.oms_mmc_calendar_month);
        int leap = dateType == 2 ? LunarCalendarConvert.getLeapMonth(year) : 0;
        for (int m = 1; m <= 12; m++) {
            monthNumbers.add(m);
            names.add(plain[m - 1]);
            if (m == leap) {
                monthNumbers.add(m + 12);
                names.add(getResources().getStringArray(R.array.oms_mmc_leap_month)[m - 1]);
            }
        }
        monthAdapter = new ArrayWheelAdapter<>(getContext(), names.toArray(new String[0]));
        // The new adapter makes the wheel clamp its current item when the list got shorter, e.g.
        // index 12 of 13 months becomes 11 in a year without a leap month.
        monthWheel.setViewAdapter(monthAdapter);
    }

    private void fillDays() {
        int year = getYear();
        // Needs the month wheel already positioned, since its position is looked up in
        // monthNumbers.
        int month = monthNumbers.get(monthWheel.getCurrentItem());
        String[] names;
        if (dateType == 2) {
            String[] lunarDays = getResources().getStringArray(R.array.oms_mmc_lunar_day);
            names = new String[LunarCalendarConvert.getMonthDays(year, month)];
            // Lunar day names are the first N entries of the resource array, N being the month's
            // day count.
            System.arraycopy(lunarDays, 0, names, 0, names.length);
        } else {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time so only the year, the month and day 1 decide the
            // length, e.g. February 2024 gives 29.
            c.clear();
            c.set(year, month - 1, 1);
            names = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
            String dayUnit = getResources().getString(R.string.oms_mmc_day);
            for (int i = 0; i < names.length; i++) {
                names[i] = (i + 1) + dayUnit;
            }
        }
        // The day index is read before the new adapter, which may clamp it, and is kept where the
        // new month still has it, e.g. index 30 becomes 27 in a 28-day month.
        int day = dayWheel.getCurrentItem();
        dayAdapter = new ArrayWheelAdapter<>(getContext(), names);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(Math.min(day, names.length - 1));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only year and month changes affect other wheels; changes the picker makes itself are
        // skipped.
        if (updating || (wheel != yearWheel && wheel != monthWheel)) {
            return;
        }
        updating = true;
        if (wheel == yearWheel) {
            // The month number is taken before fillMonths replaces monthNumbers.
            int month = monthNumbers.get(monthWheel.getCurrentItem());
            fillMonths();
            int index = monthNumbers.indexOf(month);
            // A leap month the new year lacks falls back to its plain month, e.g. 18 (leap 6)
            // becomes month 6.
            monthWheel.setCurrentItem(index >= 0 ? index : monthNumbers.indexOf(month > 12 ? month - 12 : month));
        }
        // Day counts depend on both the year and the month, so the days are rebuilt for either
        // change.
        fillDays();
        updating = false;
    }

    public int getYear() {
        return yearWheel.getCurrentItem() + minYear;
    }

    /** Solar: 1 to 12. Lunar: the month's place in the wheel, from 1 (a leap month has its own). */
    public int getMonthOfYear() {
        return monthWheel.getCurrentItem() + 1;
    }

    public int getDayOfMonth() {
        return dayWheel.getCurrentItem() + 1;
    }

    public int getHourOfDay() {
        return hourWheel.getCurrentItem();
    }

    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    public WheelView getMonthWheelView() {
        return monthWheel;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public WheelView getHourView() {
        return hourWheel;
    }

    public NumericWheelAdapter getYearAdapter() {
        return yearAdapter;
    }

    public ArrayWheelAdapter<String> getMonthAdapter() {
        return monthAdapter;
    }

    public ArrayWheelAdapter<String> getDayAdapter() {
        return dayAdapter;
    }

    public NumericWheelAdapter getMinuteAdapter() {
        return minuteAdapter;
    }
}
