/*
 * A date and time picker with three tabs chosen through a RadioGroup. The solar and lunar tabs
 * share one DatePickerView, while the TYPE_BAZI tab swaps in a SiZhuDatePickerView whose choices
 * open in ganZhiSelectView. Checking a tab calls setShowType, which closes the ganZhi panel and
 * shows the matching picker; setDate goes through the same path before it updates the wheels.
 * Pressing confirm runs notifyDateSet, which converts lunar dates to solar, builds a readable
 * description and calls whichever listener interface the registered listener implements.
 * defaultHour and hideUnknownHour decide how an unknown hour of 24 is reported.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendarConvert;

public class LunarDateTimeView extends FrameLayout
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static int TYPE_SOLAR = 0;
    public static int TYPE_LUNAR = 1;
    public static int TYPE_BAZI = 2;

    protected DatePickerView datePicker;

    /**
     * 日月年时选择的view
     */
    protected SiZhuDatePickerView siZhuDatePicker;

    /**
     * 选择View
     */
    protected RadioGroup typeGroup;

    /**
     * 日期选择监听器
     */
    protected onBaseDateSetListener dateSetListener;

    /**
     * 确定按钮
     */
    protected Button confirmButton;

    /**
     * 如果未知时间，需要设置一个默认时间，默认是0点
     */
    protected int defaultHour = 0;

    /**
     * 是否隐藏未知时辰
     */
    protected boolean hideUnknownHour = false;

    /**
     * 选择当前时间
     */
    protected View todayButton;

    /**
     * 四柱干支选择View
     */
    protected SiZhuPickerSelectView ganZhiSelectView;
    protected int originShowType = 0;

    public LunarDateTimeView(Context context) {
        super(context);
        init(context);
    }

    public LunarDateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void initDefaultDate() {
        datePicker.setDateOpts(1048560L);

        // Default date
        Calendar calendar = Calendar.getInstance();
        // Starts on the solar tab with today's date. setDate fills in the minute as 30.
        setDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY));
    }

    private String getDateTypeName(int type) {
        // Indexed by the 0-based type, so the array needs an entry for each type passed in.
        // notifyDateSet passes 0 and 1.
        return getResources().getStringArray(R.array.oms_mmc_date_type)[type];
    }

    private void init(Context context) {
        View.inflate(context, R.layout.oms_mmc_date_time_layout_new, this);
        datePicker = findViewById(R.id.lunar_datepicker_view);
        siZhuDatePicker = findViewById(R.id.lunar_date_sizhu_picker);

        todayButton = findViewById(R.id.lunar_date_today_btn);
        ganZhiSelectView = findViewById(R.id.lunar_date_ganzhi_select_view);

        todayButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.lunar_date_confirm_btn);
        confirmButton.setOnClickListener(this);

        typeGroup = findViewById(R.id.lunar_date_radiogroup);
        typeGroup.setOnCheckedChangeListener(this);

        // typeGroup must be found before this call, because its setShowType checks a radio button
        // in that group.
        initDefaultDate();

        // The SiZhu picker opens and closes ganZhiSelectView only through these callbacks. Each
        // callback returns null as its result.
        siZhuDatePicker.setShowGanZhiSelectCallback((title, isDay, timeStrings, onItemSelectedCallback) -> {
            ganZhiSelectView.showOptions(title, isDay, timeStrings, onItemSelectedCallback);
            return null;
        });
        siZhuDatePicker.setHideGanZhiSelectCallback(() -> {
            hideGanZhiSelect();
            return null;
        });

        // 防止穿透
        setOnClickListener(v -> {
        });

        if (originShowType != TYPE_SOLAR) {
            setShowType(originShowType);
        }
    }

    /**
     * Maps the checked radio button to a TYPE_ constant. With nothing checked, or with an unknown
     * id, it falls back to TYPE_SOLAR.
     */
    private int getCheckType() {
        int checkedId = typeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.lunar_date_solar_radiobtn) {
            return TYPE_SOLAR;
        } else if (checkedId == R.id.lunar_date_lunar_radiobtn) {
            return TYPE_LUNAR;
        } else if (checkedId == R.id.lunar_date_bazi_radiobtn) {
            return TYPE_BAZI;
        }
        return TYPE_SOLAR;
    }

    /**
     * Returns whether a visible panel was closed, so callers such as the popup's tap layer can
     * consume a tap. After closing, the SiZhu pickers are refreshed.
     */
    public boolean hideGanZhiSelect() {
        if (ganZhiSelectView.getVisibility() == View.VISIBLE) {
            ganZhiSelectView.setVisibility(View.GONE);
            siZhuDatePicker.refreshPickers();
            return true;
        }
        return false;
    }

    public int getDayOfMonth() {
        return this.datePicker.getDayOfMonth();
    }

    public WheelView getDayWheelView() {
        return this.datePicker.getDayWheelView();
    }

    public WheelView getHourWheelView() {
        return this.datePicker.getHourView();
    }

    public int getMin() {
        return this.datePicker.getMinute();
    }

    public int getMonthOfYear() {
        return this.datePicker.getMonthOfYear();
    }

    public WheelView getMonthWheelView() {
        return this.datePicker.getMonthWheelView();
    }

    public int getTime() {
        return this.datePicker.getHourOfDay();
    }

    public int getType() {
        // DatePickerView date types are 1-based, so date type 1 reads as TYPE_SOLAR and date type
        // 2 as TYPE_LUNAR.
        return this.datePicker.getDateType() - 1;
    }

    public RadioGroup getTypeView() {
        return this.typeGroup;
    }

    public int getYear() {
        return this.datePicker.getYear();
    }

    public WheelView getYearWheelView() {
        return this.datePicker.getYearWheelView();
    }

    /**
     * Reads the result from whichever picker is visible, builds timeDescription and dispatches it.
     * When the SiZhu picker is shown but nothing is selected, it shows a toast and returns without
     * any callback.
     */
    protected void notifyDateSet() {
        // 结果
        int type;
        int year;
        int month;
        int day;
        int hour;
        int minute = 0;
        String timeDescription;
        boolean withDetailTime = true;

        // 时间描述

        Resources resource = getContext().getResources();
        String yearLabel = resource.getString(R.string.oms_mmc_year);
        String hourLabel = resource.getString(R.string.oms_mmc_hour);
        // Has five slots: the type name, then the year text followed by the year label, then the
        // month, day and hour texts joined without spaces.
        String desc = "%s %s" + yearLabel + "%s%s%s";
        if (siZhuDatePicker.getVisibility() == View.VISIBLE) {
            Calendar selectTime = siZhuDatePicker.getSelectedTime();
            if (selectTime == null) {
                Toast.makeText(getContext(), "请选择时间", Toast.LENGTH_SHORT).show();
                return;
            }
            siZhuDatePicker.showPickers();

            // A SiZhu result is reported as type 1, with the selected Calendar's fields taken as
            // they are and no conversion. minute stays 0.
            type = 1;
            String typeName = getDateTypeName(type); // 农历

            year = selectTime.get(Calendar.YEAR);
            month = selectTime.get(Calendar.MONTH) + 1;
            day = selectTime.get(Calendar.DAY_OF_MONTH);
            hour = selectTime.get(Calendar.HOUR_OF_DAY);

            // 格式化时间输出
            String patter = typeName + " yyyy" + yearLabel + "MM月dd日 HH" + hourLabel;
            SimpleDateFormat sdf = new SimpleDateFormat(patter, Locale.CHINA);
            timeDescription = sdf.format(selectTime.getTime());

            withDetailTime = true;
        } else {
            type = getType();
            year = getYear();
            month = getMonthOfYear();
            day = getDayOfMonth();
            hour = getTime();
            minute = getMin();

            String typeName = getDateTypeName(type); // 公历或者农历

            // The adapters are 0-based: year is offset by DatePickerView.minYear, and month and
            // day by 1, so month 3 reads item 2. These texts are taken before the lunar-to-solar
            // conversion below, so the description shows the picked lunar values.
            CharSequence yearString = datePicker.getYearAdapter().getItemText(year - DatePickerView.minYear); // 年份
            CharSequence monthString = datePicker.getMonthAdapter().getItemText(month - 1); // 月份
            CharSequence dayString = datePicker.getDayAdapter().getItemText(day - 1);// 日
            datePicker.getMinuteAdapter().getItemText(minute - 1);

            String hourPointDesc;// 时辰
            if (type == 1) {// 农历
                // oms_mmc_time3 is indexed by the raw hour, including 24 when the hour is unknown.
                // Only the first two characters of the entry are kept.
                hourPointDesc = resource.getStringArray(R.array.oms_mmc_time3)[hour].substring(0, 2); //农历的时辰
            } else {// 公历
                hourPointDesc = hour + resource.getString(R.string.oms_mmc_hour);
            }
            if (type == 1) {
                // 转换，农历转公历
                // 1 判断是否有闰月
                int rm = LunarCalendarConvert.getLeapMonth(year);
                boolean isRun = false;
                // This uses the same numbering as the picker: with leap month rm, entry rm + 1 is
                // the leap month and later entries are one too high. For example, with rm 4, entry
                // 5 becomes 16 for lunarToSolar and entry 6 becomes 5.
                if (rm > 0 && month == rm + 1) {
                    isRun = true;
                }
                // 2 计算月份
                if (rm != 0 && month > rm) {
                    month--; // 闰月之后的月份减一
                }
                month = isRun ? month + 12 : month;
                // year, month and day are replaced by the solar result, so the listener receives
                // solar fields even on the lunar tab.
                Calendar c = LunarCalendarConvert.lunarToSolar(year, month, day);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH) + 1;
                day = c.get(Calendar.DAY_OF_MONTH);
            }

            // 24 marks an unknown hour. The reported hour becomes defaultHour and withDetailTime
            // becomes false. The last slot holds a space plus the not-sure text, or nothing when
            // hideUnknownHour is set.
            if (hour == 24) {
                hour = defaultHour;
                if (!hideUnknownHour) {
                    timeDescription = String.format(desc, typeName, yearString, monthString, dayString, " " + getContext().getString(R.string.oms_mmc_minute_not_sure));
                } else {
                    timeDescription = String.format(desc, typeName, yearString, monthString, dayString, "");
                }
                withDetailTime = false;
            } else {
                timeDescription = String.format(desc, typeName, yearString, monthString, dayString, hourPointDesc);
            }

        }

        // The interfaces are checked in order 1, 2, 3, so a listener implementing several of them
        // is called only through the first. OnDateSetListener3 also receives the minute, and its
        // description ends with a space, the minute and 分.
        if (dateSetListener instanceof OnDateSetListener) {
            ((OnDateSetListener) dateSetListener).onDateSet(this, type, year, month, day, hour, timeDescription);
        } else if (dateSetListener instanceof OnDateSetListener2) {
            ((OnDateSetListener2) dateSetListener).onDateSetWithFlag(this, type, year, month, day, hour, timeDescription, withDetailTime);
        } else if (dateSetListener instanceof OnDateSetListener3) {
            ((OnDateSetListener3) dateSetListener).onDateSetWithMinute(this, type, year, month, day, hour, minute, timeDescription + " " + minute + "分", withDetailTime);
        }
    }

    public void setDate(int type, int year, int month, int day, int hour) {
        setDateAndMinute(type, year, month, day, hour, 30);
    }

    public void setDateAndMinute(int type, int year, int month, int day, int hour, int minute) {
        // The tab is switched before the wheels are updated, so the values are applied under the
        // new date type.
        setShowType(type);
        datePicker.updateDate(year, month, day, hour, minute);
    }

    public void setShowType(int type) {
        // Any open ganZhi panel closes on every call.
        hideGanZhiSelect();
        // When this changes the checked button, onCheckedChanged calls setShowType again with the
        // same type, which repeats these same steps.
        setCheckType(type);
        int dtype = type + 1;
        if (dtype == 2) {
            datePicker.setDateType(2);
            datePicker.setVisibility(View.VISIBLE);
            siZhuDatePicker.setVisibility(View.GONE);
        } else if (dtype == 1) {
            datePicker.setDateType(1);
            datePicker.setVisibility(View.VISIBLE);
            siZhuDatePicker.setVisibility(View.GONE);
        } else {
            // Any type other than 0 and 1, such as TYPE_BAZI, shows the SiZhu picker. setCheckType
            // ignores values outside 0 to 2, so in that case the radio selection stays unchanged.
            datePicker.setVisibility(View.GONE);
            siZhuDatePicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for user taps and for programmatic checks alike.
        setShowType(getCheckType());
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the confirm button does nothing.
        if (v == confirmButton && dateSetListener != null) {
            // On the TYPE_BAZI tab, while the SiZhu picker is hidden, confirm computes the
            // selectable times instead of reporting a date.
            if (getCheckType() == 2 && siZhuDatePicker.isPickerHidden()) { // 八字
                siZhuDatePicker.computeSelectableTimes();
            } else {
                notifyDateSet();
            }
        } else if (v == todayButton) {
            int type = getCheckType();
            if (type == 2) {
                // On the TYPE_BAZI tab the today button hands off to the SiZhu picker instead of
                // resetting the wheels.
                siZhuDatePicker.commitSelection();
            } else {
                Calendar calendar = Calendar.getInstance();
                // Unlike setDate, this uses the current minute rather than 30. Today is a solar
                // date: it is set on the solar tab, and switching back converts it.
                setDateAndMinute(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                // setDateAndMinute forced the solar tab, so this restores the tab the user was on.
                setShowType(type);
            }
        }
    }

    /**
     * 设置显示的是否需要精确时间
     */
    protected void setAccurateHour(boolean isAccurate) {
        datePicker.setAccurateHour(isAccurate);
    }

    public void setCheckType(int type) {
        if (type == TYPE_SOLAR) {
            typeGroup.check(R.id.lunar_date_solar_radiobtn);
        } else if (type == TYPE_LUNAR) {
            typeGroup.check(R.id.lunar_date_lunar_radiobtn);
        } else if (type == TYPE_BAZI) {
            typeGroup.check(R.id.lunar_date_bazi_radiobtn);
        }
    }

    /**
     * Forwards to setDateOpts, the same call that initDefaultDate makes.
     */
    public void setDateType(long opt) {
        datePicker.setDateOpts(opt);
    }

    /**
     * 是否隐藏未知时辰
     */
    protected void setHideUnknownHour(boolean isHid) {
        this.hideUnknownHour = isHid;
    }
    public void setIsNeedSiZhuType(boolean isNeedSiZhuType) {
        // Hides only the radio button; a tab already on TYPE_BAZI stays there.
        RadioButton view = typeGroup.findViewById(R.id.lunar_date_bazi_radiobtn);
        if (isNeedSiZhuType) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 日期选择监听器
     *
     * @param dateSetListener
     */
    public void setOnDateSetListener(onBaseDateSetListener dateSetListener) {
        // Replaces any earlier listener. The value must implement one of the three sub-interfaces
        // below for notifyDateSet to call it.
        this.dateSetListener = dateSetListener;
    }


    public void setOriginShowType( int originShowType) {
        this.originShowType = originShowType;
    }

    /**
     * 选择监听
     */
    public interface OnDateSetListener extends onBaseDateSetListener {
        void onDateSet(LunarDateTimeView dateTimeView, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, String timeDescription);
    }

    public interface OnDateSetListener2 extends onBaseDateSetListener {
        void onDateSetWithFlag(LunarDateTimeView dateTimeView, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, String timeDescription, boolean withTime);
    }

    public interface OnDateSetListener3 extends onBaseDateSetListener {
        void onDateSetWithMinute(LunarDateTimeView dateTimeView, int type, int year, int monthOfYear, int dayOfMonth, int timeOfDay, int minute, String timeDescription, boolean withTime);
    }

    /**
     * A marker type with no methods, which lets one field hold any of the three listener kinds.
     */
    public interface onBaseDateSetListener {
    }
}
