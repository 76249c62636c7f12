/*
 * Bottom popup wrapping a DatePickerView with solar/lunar radio buttons and cancel/confirm
 * buttons, reporting the chosen values to an OnDateSetListener. The constructor stores the
 * wheel-visibility mask, the supported date types and the listener. initContentView wires the
 * views, and show or showWithDate loads a date into the picker. Switching the radio buttons
 * converts the shown date through DatePickerView.setDateType. Confirm dismisses the popup and
 * passes the picker's date type and wheel values to the listener, while cancel only dismisses.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velviria.huangli.R;
import com.velviria.huangli.dialog.AlcBasePopWindown;
import com.velviria.huangli.util.MobileUtils;
import com.velviria.huangli.util.NavagationBarUtil;

import java.util.Calendar;

/**
 * <pre>
 * Description：带有农历的时间跟换框
 * </pre>
 */
public class DatePickerWindow extends AlcBasePopWindown implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Date loaded into the picker on each show. It starts as the time of construction and is
     * replaced by showWithDate.
     */
    private Calendar calendar;
    private OnDateSetListener listener;
    private DatePickerView datePicker;
    private RadioButton solarRadio;
    private RadioButton lunarRadio;
    /**
     * Wheel-visibility mask for DatePickerView.setDateOpts; the constructor sets it from timeMask.
     */
    private long initialMillis = 1048320L;
    /**
     * Bit 1 enables the solar option, bit 2 the lunar option.
     */
    private long types;

    public interface OnDateSetListener {
        /**
         * dateType is 1 for solar and 2 for lunar; onClick always passes null for text.
         */
        void onDateSet(DatePickerView view, int dateType, int year, int month, int day, int hour, int minute, String text);
    }

    public DatePickerWindow(Context context, long timeMask, OnDateSetListener l) {
        // 3 enables both solar and lunar.
        this(context, timeMask, 3L, l);
    }

    // Logging is disabled.
    private void log(String msg) {
    }

    public DatePickerWindow(Context context, long timeMask, long types, OnDateSetListener l) {
        super(context);
        calendar = Calendar.getInstance();
        this.initialMillis = timeMask;
        this.types = types;
        listener = l;
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addContentView(ViewGroup container, View contentView) {
        // Full width, own height, bottom centre, lifted by the navigation bar height so the bar
        // does not cover it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = NavagationBarUtil.getNavigationBarHeight(getContext());
        container.addView(contentView, params);
    }

    @Override
    protected View createContentView(Context context, View contentView, LayoutInflater inflater) {
        return inflater.inflate(R.layout.alc_window_datepicker, null);
    }

    @Override
    protected void initContentView(Context context, View contentView) {
        datePicker = contentView.findViewById(R.id.alc_datepicker_view);
        datePicker.setDateOpts(initialMillis);

        RadioGroup radioGroup = contentView.findViewById(R.id.alc_datepicker_datetype_group);
        // Registered before solarRadio.setChecked, so the initial check runs onCheckedChanged,
        // which sets the picker to solar and colours the buttons.
        radioGroup.setOnCheckedChangeListener(this);
        solarRadio = contentView.findViewById(R.id.alc_datepicker_datetype_solar);
        solarRadio.setChecked(true);
        lunarRadio = contentView.findViewById(R.id.alc_datepicker_datetype_lunar);
        contentView.findViewById(R.id.alc_datepicker_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.alc_datepicker_confirm).setOnClickListener(this);

        updateTypeVisibility();
    }

    @Override
    public void show(View contentView, int gravity) {
        // 因为该dialog会被软件盘挡住，所以先关闭
        MobileUtils.hideKeyboard(getContext());

        super.show(contentView, gravity);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The date is handed over as solar values while the picker is in solar mode; the chosen
        // mode is restored afterwards.
        int dateType = datePicker.getDateType();
        datePicker.setDateType(1);
        datePicker.setDateTime(year, month, day, hour, minute);
        if (dateType != 1) datePicker.setDateType(dateType);
    }

    public void updateTypeVisibility() {
        log("mTypes = " + types);
        boolean isSupportSolar = ((types & 1L) == 1L);
        boolean isSupportLunar = ((types & 2L) == 2L);
        setViewVisible(solarRadio, isSupportSolar);
        setViewVisible(lunarRadio, isSupportLunar);
        // With only the lunar bit set, checking lunar fires onCheckedChanged and switches the
        // picker to lunar. With neither bit set, both radios are hidden and solar stays checked.
        if (!isSupportSolar && isSupportLunar) lunarRadio.setChecked(true);
    }

    /**
     * A non-null calendar has its millis copied into this window's own instance, so later changes
     * to the caller's object have no effect; null means now.
     */
    public void showWithDate(View contentView, int gravity, Calendar calendar) {
        if (calendar == null) {
            this.calendar = Calendar.getInstance();
        } else {
            this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        }
        show(contentView, gravity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checkedButton = group.findViewById(checkedId);
        RadioButton uncheckedButton;
        // Any id other than the solar button's is treated as lunar.
        if (checkedId == R.id.alc_datepicker_datetype_solar) {
            datePicker.setDateType(1);
            uncheckedButton = group.findViewById(R.id.alc_datepicker_datetype_lunar);
        } else {
            datePicker.setDateType(2);
            uncheckedButton = group.findViewById(R.id.alc_datepicker_datetype_solar);
        }
        checkedButton.setTextColor(getContext().getResources().getColor(oms.mmc.R.color.oms_mmc_white));
        uncheckedButton.setTextColor(getContext().getResources().getColor(R.color.alc_base_colorPrimary));
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before anything is reported.
        dismiss();
        if (v.getId() == R.id.alc_datepicker_confirm) {
            int type = datePicker.getDateType();
            int year = datePicker.getYear();
            // Wheel position plus one; in a lunar year with a leap month this can differ from the
            // month number.
            int month = datePicker.getMonthOfYear();
            int day = datePicker.getDayOfMonth();
            int hour = datePicker.getHourOfDay();
            int minute = datePicker.getMinute();
            listener.onDateSet(datePicker, type, year, month, day, hour, minute, null);
        }
    }
}
