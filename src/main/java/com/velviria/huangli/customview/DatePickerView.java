/*
 * Date-and-time picker made of five wheels (year, month, day, hour, minute) that shows either
 * solar (Gregorian) or lunar dates. setDateTime is the one path that writes a date. It bounds the
 * year range, rebuilds the month list for the current date type (inserting a leap month in lunar
 * years), clamps the day to the month's length and relabels the day wheel, then positions every
 * wheel. Each finished scroll reads the wheels back and feeds them into setDateTime, so the date
 * is re-normalised after every scroll. setDateType converts the shown date between calendars
 * through LunarCalendarConvert before reapplying it, and the dateOpts bit mask decides which
 * wheels are visible.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.huangli.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public class DatePickerView extends FrameLayout implements
        WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {
    /**
     * Each mask is one hex digit of dateOpts. A wheel is shown only when all four bits of its
     * digit are set, so the default year|month|day mask hides the hour and minute wheels.
     */
    private static final long MASK_YEAR = 0xf0000;
    private static final long MASK_MONTH = 0xf000;
    private static final long MASK_DAY = 0xf00;
    private static final long MASK_HOUR = 0xf0;
    private static final long MASK_MINUTE = 0xf;
    /**
     * Month lists for the month wheel. Entry i carries code i + 1. A lunar leap month, added only
     * by LunarMonthAdapter.setLeapMonth, carries its month number plus 12, so a leap 4th month is
     * 16.
     */
    private LunarMonthData[] solarMonths;
    private LunarMonthData[] lunarMonths;

    // 1 = solar, 2 = lunar
    private int dateType = 1;
    // wheels
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private NumericWheelAdapter yearAdapter;
    /**
     * Serves both date types by swapping its list between solarMonths and a lunar list.
     */
    private LunarMonthAdapter lunarMonthAdapter;
    private NumericWheelAdapter dayAdapter;
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;

    /**
     * Label sources for the day wheel. buildDayNames copies a prefix of one of them for the
     * current month length.
     */
    private String[] solarDays;
    private String[] lunarDays;
    private long dateOpts = MASK_DAY | MASK_MONTH | MASK_YEAR;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // All wheel, adapter and list setup happens in bindViews.
        bindViews();
    }

    private void bindViews() {
        // The wheels must be found before updateFieldVisibility runs, since it changes their
        // visibility.
        inflate(getContext(), R.layout.alc_base_timepicker, this);
        Context context = getContext();
        yearWheel = findViewById(R.id.alc_timepick_year);
        monthWheel = findViewById(R.id.alc_timepick_month);
        dayWheel = findViewById(R.id.alc_timepick_day);
        hourWheel = findViewById(R.id.alc_timepick_hour);
        minuteWheel = findViewById(R.id.alc_timepick_minute);
        updateFieldVisibility();
        // Set solar month names
        String[] solarMonthStrings = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_calendar_month);
        solarMonths = new LunarMonthData[solarMonthStrings.length];
        for (int i = 0; i < solarMonthStrings.length; i++) {
            solarMonths[i] = new LunarMonthData(solarMonthStrings[i], i + 1);
        }

        // Set lunar month names
        String[] lunarMonthStrings = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        lunarMonths = new LunarMonthData[lunarMonthStrings.length];
        for (int i = 0; i < lunarMonthStrings.length; i++) {
            lunarMonths[i] = new LunarMonthData(lunarMonthStrings[i], i + 1);
        }

        // Set solar and lunar days
        solarDays = new String[31];
        for (int i = 1; i <= 31; ++i) {
            solarDays[i - 1] = String.valueOf(i);
        }
        lunarDays = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);


        // Year index 0 is 1901, matching the +1901 offset used wherever the year wheel is read or
        // positioned.
        yearAdapter = new PickerNumericAdapter(context, 1901, 2049);
        // Created only after both month arrays are filled, because its constructor picks one of
        // them by dateType.
        lunarMonthAdapter = new LunarMonthAdapter(context);
        // Keeps the labels handed to setDayLabels and shows them by index. Before any labels
        // arrive, or for an index outside them, it returns null.
        dayAdapter = new PickerNumericAdapter(context, 1, 31) {
            private String[] dayLabels;

            @Override
            public CharSequence getItemText(int index) {
                if (dayLabels != null && index >= 0 && index < dayLabels.length) {
                    String dayName = dayLabels[index];
                    if (dayName != null) return dayName;
                    return (dayName = dayLabels[index]).toString();
                }
                return null;
            }

            @Override
            public void setDayLabels(String[] labels) {
                dayLabels = labels;
            }
        };

        // The minimum is 0, so the index equals the hour, which is formatted into the string
        // resource. The minute adapter below works the same way.
        hourAdapter = new PickerNumericAdapter(context, 0, 23) {
            @Override
            public CharSequence getItemText(int index) {
                return DatePickerView.this.getResources().getString(R.string.alc_datepicker_hour_solar, "" + index);
            }
        };
        minuteAdapter = new PickerNumericAdapter(context, 0, 59) {
            @Override
            public CharSequence getItemText(int index) {
                return DatePickerView.this.getResources().getString(R.string.alc_datepicker_minute, "" + index);
            }
        };

        //item layout
        setItemLayouts();

        // Every wheel is cyclic and reports scrolling to this view.
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addScrollingListener(this);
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

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.addScrollingListener(this);
        minuteWheel.setCyclic(true);

    }

    private void setViewVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden wheel gives up its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setItemLayouts() {
        int layoutId = R.layout.alc_base_timepicker_item;
        int itemTextId = R.id.alc_timepick_item_text;
        yearAdapter.setItemResource(layoutId);
        yearAdapter.setItemTextResource(itemTextId);

        lunarMonthAdapter.setItemResource(layoutId);
        lunarMonthAdapter.setItemTextResource(itemTextId);

        dayAdapter.setItemResource(layoutId);
        dayAdapter.setItemTextResource(itemTextId);

        hourAdapter.setItemResource(layoutId);
        hourAdapter.setItemTextResource(itemTextId);

        minuteAdapter.setItemResource(layoutId);
        minuteAdapter.setItemTextResource(itemTextId);
    }

    private void updateFieldVisibility() {
        long opt;

        opt = dateOpts & MASK_YEAR;
        setViewVisible(yearWheel, opt == MASK_YEAR);

        opt = dateOpts & MASK_MONTH;
        setViewVisible(monthWheel, opt == MASK_MONTH);

        opt = dateOpts & MASK_DAY;
        setViewVisible(dayWheel, opt == MASK_DAY);

        opt = dateOpts & MASK_HOUR;
        setViewVisible(hourWheel, opt == MASK_HOUR);

        opt = dateOpts & MASK_MINUTE;
        setViewVisible(minuteWheel, opt == MASK_MINUTE);
    }

    // scrolling finished
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Passes the month code of the selected entry, not its position. Re-applying the wheels
        // through setDateTime makes the day range follow the chosen year and month: scrolling from
        // March 31 to February 2023 clamps the day to 28.
        int lunarMonth = lunarMonthAdapter.getMonthData(monthWheel.getCurrentItem()).lunarMonth;
        setDateTime(yearWheel.getCurrentItem() + 1901, lunarMonth, dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }

    // wheel value changed
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Same re-normalisation as onScrollingFinished, run for each value change.
        int lunarMonth = lunarMonthAdapter.getMonthData(monthWheel.getCurrentItem()).lunarMonth;
        setDateTime(yearWheel.getCurrentItem() + 1901, lunarMonth, dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }

    // scrolling started
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @DateType
    public int getDateType() {
        return dateType;
    }

    public int getDayOfMonth() {
        return dayWheel.getCurrentItem() + 1;
    }

    public WheelView getDayWheelView() {
        return dayWheel;
    }

    public int getHourOfDay() {
        return hourWheel.getCurrentItem();
    }

    public WheelView getHourView() {
        return hourWheel;
    }

    public int getMinute() {
        return minuteWheel.getCurrentItem();
    }

    public WheelView getMinuteView() {
        return minuteWheel;
    }

    /**
     * Returns the wheel position plus one, not the month code. In a lunar year with a leap month,
     * positions after the leap entry are one higher than the month number, which setDateType's
     * lunar branch corrects.
     */
    public int getMonthOfYear() {
        return monthWheel.getCurrentItem() + 1;
    }

    public WheelView getMonthWheelView() {
        return monthWheel;
    }

    /**
     * Uses the raw wheel values with no calendar conversion. clear() first zeroes seconds,
     * milliseconds and every unset field, and month - 1 is needed because Calendar months are
     * 0-based.
     */
    public Calendar getTimeCalendar() {
        int year = getYear();
        int month = getMonthOfYear();
        int day = getDayOfMonth();
        int hour = getHourOfDay();
        int minute = getMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    public long getTimeInMillions() {
        return getTimeCalendar().getTimeInMillis();
    }

    public int getYear() {
        return yearWheel.getCurrentItem() + 1901;
    }

    public WheelView getYearWheelView() {
        return yearWheel;
    }

    public void setDate(int year, int month, int day) {
        // Keeps the hour and minute currently shown.
        setDateTime(year, month, day, getHourOfDay(), getMinute());
    }

    /**
     * Expects a year inside the year wheel's range and a month code known to the current list; in
     * lunar mode a leap month is passed as its number plus 12.
     */
    public void setDateTime(int year, int month, int day, final int hour, final int minute) {
        // Lunar mode caps the year range one year lower.
        yearAdapter.setMaxValue(dateType == 1 ? 2049 : 2048);
        yearWheel.setCurrentItem(year - 1901);
        int daysOfMonth;
        //日和月
        if (dateType == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            // DATE is set to 1 before asking for the month length so the current day cannot push
            // the month on. With month 2 and today the 31st, the fields would resolve to March and
            // give 31 instead of 28 or 29.
            calendar.set(Calendar.DATE, 1);
            daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Back to the solar list, dropping any leap entry.
            lunarMonthAdapter.refreshMonths();
        } else {
            int leapMonth = LunarCalendarConvert.getLeapMonth(year);
            // The lunar list for this year is rebuilt before any position lookup below.
            lunarMonthAdapter.setLeapMonth(leapMonth);
            if (month > 12 && month - 12 == leapMonth) {
                daysOfMonth = LunarCalendarConvert.getLeapMonthDays(year);
            } else {
                // A leap month the year lacks shows the month at findMonthIndex, so that month's length bounds the day.
                daysOfMonth = LunarCalendarConvert.getMonthDays(year, lunarMonthAdapter.getMonthData(lunarMonthAdapter.findMonthIndex(month)).lunarMonth);
            }
        }

        // Maps the month code to its wheel position: with a leap 4th month, code 5 sits at index
        // 5.
        monthWheel.setCurrentItem(lunarMonthAdapter.findMonthIndex(month));
        // For example, day 31 in a 30-day month becomes 30.
        if (day > daysOfMonth) day = daysOfMonth;
        // When daysOfMonth is -1, the previous labels and maximum stay.
        if (daysOfMonth != -1) {
            // The cast reaches setDayLabels, which is declared on PickerNumericAdapter; the label
            // count always matches the new maximum.
            PickerNumericAdapter adapter = ((PickerNumericAdapter) dayAdapter);
            adapter.setDayLabels(buildDayNames(daysOfMonth));
            adapter.setMaxValue(daysOfMonth);
        }

        dayWheel.setCurrentItem(day - 1);
        // Hour and minute serve directly as indexes because those adapters start at 0.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Sets which wheels are shown, as a bit mask.
     */
    public void setDateOpts(@MaskType long opts) {
        dateOpts = opts;
        updateFieldVisibility();
    }

    /**
     * The new type is stored before converting, so the setDate calls below already use the new
     * type's year range, month list and day labels. Nothing happens when the type is unchanged.
     */
    public void setDateType(@DateType int type) {
        int lastType = this.dateType;
        this.dateType = type;
        if (lastType != type) {
            if (lastType == 1) {
                Lunar lunar = LunarCalendarConvert.solarToLunar(getYear(), getMonthOfYear(), getDayOfMonth());
                setDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
            } else if (lastType == 2) {
                int year = getYear();
                int month = getMonthOfYear();
                int day = getDayOfMonth();
                int leapMonth = LunarCalendarConvert.getLeapMonth(year);
                // Example with a leap 4th month, list 1, 2, 3, 4, leap 4, 5…12. Position 5 is the
                // leap entry, so month becomes 4 and lunarMonth 16. Position 6 becomes month 5.
                boolean isLeapMonth = leapMonth > 0 && month == leapMonth + 1;
                // 如果有闰月，并且年份是闰月
                if (leapMonth != 0 && month > leapMonth) {
                    month -= 1;
                }
                int lunarMonth = isLeapMonth ? month + 12 : month;

                Calendar calendar = LunarCalendarConvert.lunarToSolar(year, lunarMonth, day);
                //对于农历，它们获取的数据应该是从1-31的。。不是0-30
                setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
            }
        }
    }

    /**
     * days must not exceed the chosen label array's length, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    private String[] buildDayNames(int days) {
        String[] names = new String[days];
        System.arraycopy(dateType == 1 ? solarDays : lunarDays, 0, names, 0, days);
        return names;
    }

    /**
     * Source-only marker annotations on date-type and mask parameters; they have no members and
     * are not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MaskType {
    }

    /**
     * setDayLabels does nothing here and only the day adapter overrides it. This lets setDateTime
     * call it through this type.
     */
    class PickerNumericAdapter extends NumericWheelAdapter {
        private int currentMax;

        public PickerNumericAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            return super.getItemText(index);
        }

        @Override
        public void setMaxValue(int maxValue) {
            currentMax = maxValue;
            super.setMaxValue(maxValue);
        }

        public void setDayLabels(String[] labels) {
        }

    }

    ;

    /**
     * name is shown on the month wheel; lunarMonth is the month code that setDateTime receives.
     */
    class LunarMonthData {
        String name;
        int lunarMonth;

        public LunarMonthData(String name, int lunarMonth) {
            this.name = name;
            this.lunarMonth = lunarMonth;
        }
    }

    ;

    private class LunarMonthAdapter extends AbstractWheelTextAdapter {
        private Context context;
        private LunarMonthData[] months;

        protected LunarMonthAdapter(Context context) {
            super(context);
            this.context = context;
            // The initial list follows dateType at construction time.
            months = dateType == 1 ? solarMonths : lunarMonths;
        }

        @Override
        public int getItemsCount() {
            return months != null ? months.length : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (index >= 0 && months != null && index < months.length)
                return months[index].name;
            return null;
        }

        /**
         * No bounds check; callers pass monthWheel's current item.
         */
        public LunarMonthData getMonthData(int index) {
            return months[index];
        }

        /**
         * Linear search that falls back to 0, so an unknown code selects the first entry.
         */
        public int findMonthIndex(int lunarMonth) {
            for (int i = 0; i < months.length; i++) {
                if (months[i].lunarMonth == lunarMonth) return i;
            }
            return 0;
        }

        public void refreshMonths() {
            months = solarMonths;
            notifyDataChangedEvent();
        }

        /**
         * Example with leapMonth 4: indexes 0–3 hold months 1–4, index 4 the leap entry (code 16,
         * name at index 3 of the leap-month array), and indexes 5–12 months 5–12. The 13 slots fit
         * twelve regular months plus the leap one. A leapMonth of 0 or less restores the plain
         * lunar list.
         */
        public void setLeapMonth(int leapMonth) {
            if (leapMonth > 0) {
                LunarMonthData[] newMonths = new LunarMonthData[13];
                System.arraycopy(lunarMonths, 0, newMonths, 0, leapMonth);
                String[] leapMonthName = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_leap_month);
                newMonths[leapMonth] = new LunarMonthData(leapMonthName[leapMonth - 1], leapMonth + 12);
                System.arraycopy(lunarMonths, leapMonth, newMonths, leapMonth + 1, lunarMonths.length - leapMonth);
                months = newMonths;
            } else {
                months = lunarMonths;
            }
            notifyDataChangedEvent();
        }
    }

    ;
}
