/*
 * Shows a month calendar for one person: a grid of seven weekday headers, then 35 or 42 day cells
 * starting on the Sunday of the week that holds the 1st, each cell pairing the solar day with its
 * lunar day. loadMonth rebuilds the cell list with buildMonthData, hands it to the YueliAdapter
 * and refreshes the highlighted cell and the lunar and cyclical date texts. selectedPosition is a
 * grid index that counts the seven header cells, and -1 means pick a default; the prev, next,
 * today, date-picker and cell-tap handlers set it before loading a month. Two buttons open other
 * screens with the person id and the highlighted cell's year, 1-based month and day.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.fortunetelling.independent.ziwei.view.YueLiGridView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.L;
import oms.mmc.util.Util;

/**
 * Acts as its own listener for the buttons, the grid cell taps and the date picker's result.
 */
public class YueLiActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {

    private YueliAdapter adapter;
    private YueLiGridView gridView;
    private Button selectDateButton;
    private TextView dateText;
    private TextView cyclicalDateText;
    private DatePickerDialog datePickerDialog;
    /**
     * Today's date, captured once in onCreate; months here and in selectedMonth are 1-based (1 to
     * 12).
     */
    private int currentYear, currentMonth;
    private int currentDay;
    private int selectedMonth;
    private int selectedYear;
    private String personId;
    /**
     * Grid index of the highlighted cell with the header row included, so day cells start at 7; -1
     * asks updateDateInfo to choose the default cell.
     */
    private int selectedPosition = -1;

    /**
     * Returns the 0-based column (Sunday = 0) of the 1st of the given 1-based month; adding 7
     * gives the grid position of the 1st, because buildMonthData starts the grid on that week's
     * Sunday.
     */
    private int getWeekOffset(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        return toWeekIndex(cal.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Maps Calendar.SUNDAY through SATURDAY to columns 0 through 6; any other value falls back to
     * 0.
     */
    private int toWeekIndex(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return 0;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
        }
        return 0;
    }

    /**
     * Builds the cells for one month view by walking one day at a time from the Sunday on or
     * before the 1st, so leading and trailing cells belong to the neighbouring months.
     */
    private List<YueLiData> buildMonthData(int year, int month) {
        String[] lunarDays = getResources().getStringArray(R.array.oms_mmc_lunar_day);
        List<YueLiData> monthData = new ArrayList<YueLiData>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();

        // 设置到这个月1号
        calendar.set(year, month - 1, 1, 2, 0, 0);
        // 最大日期
        int total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 周的偏差
        int weekOff = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));

        // 回退到1号所在这一周的周日
        calendar.add(Calendar.DAY_OF_MONTH, weekOff * -1);

        // Six rows by default; five suffice when the leading days plus the month fit in 35 cells,
        // e.g. a 28-day month starting on Sunday gives 0 + 28 = 28, while a 31-day month starting
        // on Saturday gives 6 + 31 = 37 and needs 42.
        int end = 42;

        // 判断是要显示5周还是6周
        if (weekOff + total <= 35) {
            end = 35;
        }

        // 逐日生成日历格子数据
        for (int i = 0; i < end; i += 1) {
            // Column of this cell's date; 0 and 6 (Sunday and Saturday) mark the cell as a weekend
            // below.
            int week = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));
            // 黄历对象
            YueLiData yd = new YueLiData();

            Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

            yd.solarDayText = "" + lunar.getSolarDay();
            // On the first lunar day the cell shows the lunar month name instead of a day name;
            // other days index the lunar day string array with the 1-based lunar day minus one.
            if (lunar.getLunarDay() == 1) {
                yd.lunarDayText = Lunar.getLunarMonthString(getActivity(), lunar);
            } else {
                yd.lunarDayText = lunarDays[lunar.getLunarDay() - 1];
            }

            // Fields are read back from the Lunar result; one is added to getSolarMonth so month
            // matches the 1-based selectedMonth it is compared with in the adapter and in the tap
            // handler.
            yd.year = lunar.getSolarYear();
            yd.month = lunar.getSolarMonth() + 1;
            yd.day = lunar.getSolarDay();

            yd.holiday = (week == 0 || week == 6);
            yd.lunar = lunar;
            // The calendar advances only after the conversion, so the next pass converts the
            // following day.
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            monthData.add(yd);
        }

        return monthData;
    }

    /**
     * Opens the LiuRiPan screen for the highlighted day; does nothing while no cell is selected.
     */
    private void openLiuRiPan() {
        if (selectedPosition == -1) {
            return;
        }

        YueLiData yueli = adapter.getItem(selectedPosition);

        Intent intent = new Intent(this, LiuRiPanActivity.class);
        intent.putExtras(LiuRiPanActivity.buildArgumentsForDate(personId,
                yueli.year,
                yueli.month,
                yueli.day));
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void showDatePicker() {
        if (datePickerDialog == null) {

            // Created once and then reused; it opens on the 1st of the shown month, with the month
            // turned into DatePicker's 0-based form.
            datePickerDialog = new DatePickerDialog(getActivity(), this, selectedYear, selectedMonth - 1, 1);

            // On Honeycomb and later the picker is limited to 1901-01-01 through 2048-12-31, the
            // same year range onDateSet accepts.
            if (Util.hasHoneycomb()) {
                Calendar cal = Calendar.getInstance();
                cal.set(2048, 11, 31, 0, 0, 0);
                long max = cal.getTimeInMillis();

                cal.set(1901, 0, 1, 0, 0, 0);
                long min = cal.getTimeInMillis();


                DatePicker dp = datePickerDialog.getDatePicker();
                dp.setMaxDate(max);
                dp.setMinDate(min);
            }
        } else {
            // On later openings the dialog moves to the highlighted day; getItem returns null for
            // -1 or a header position, and then the dialog keeps its last date.
            YueLiData data = adapter.getItem(selectedPosition);
            if (data != null) {
                datePickerDialog.updateDate(data.year, data.month - 1, data.day);
            } else if (L.LOG) {
            }
        }

        datePickerDialog.show();
    }

    /**
     * Picks the default cell when none is selected, highlights it and writes the lunar date and
     * the cyclical year, month and day texts; returns early until initViews has found the grid.
     */
    private void updateDateInfo() {
        if (gridView == null) {
            return;
        }

        if (selectedPosition == -1) {
            // 默认选中本月1号，若是当前月则选中今天

            selectedPosition = getWeekOffset(selectedYear, selectedMonth) + 7;

            // The default is the cell of the 1st, e.g. a month starting on Wednesday (column 3)
            // gives 3 + 7 = 10; in the current month it moves to today, so the 15th gives 10 + 14
            // = 24.
            if (selectedYear == currentYear && selectedMonth == currentMonth) {
                selectedPosition += currentDay - 1;
            }
        }
        gridView.setHighlightPosition(selectedPosition);

        YueLiData yi = adapter.getItem(selectedPosition);
        if (yi != null) {
            String year = getString(R.string.oms_mmc_year);
            String month = getString(R.string.oms_mmc_month);
            String day = getString(R.string.oms_mmc_day);
            // First line: the lunar year number and the year unit, then the lunar month and day
            // names.
            dateText.setText(new StringBuilder().append(yi.lunar.getLunarYear())
                    .append(year).append(Lunar.getLunarMonthString(getActivity(), yi.lunar)).append(Lunar.getLunarDayString(getActivity(), yi.lunar)));

            // Second line: the cyclical names of year, month and day, each followed by its unit
            // string.
            cyclicalDateText.setText(new StringBuilder()
                    .append(Lunar.getCyclicalString(getActivity(), yi.lunar.getCyclicalYear()))
                    .append(year)
                    .append(Lunar.getCyclicalString(getActivity(), yi.lunar.getCyclicalMonth()))
                    .append(month)
                    .append(Lunar.getCyclicalString(getActivity(), yi.lunar.getCyclicalDay()))
                    .append(day));
        }
    }

    /**
     * Updates the highlight, the date texts and the month button caption; skipped when called from
     * onCreate before initViews, which calls it again once the views exist.
     */
    private void refreshDisplay() {
        // 还未初始化
        if (selectDateButton == null) {
            return;
        }

        updateDateInfo();

        // Caption formats the shown year and 1-based month.
        String dateString = getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_yueli_date_format,
                selectedYear,
                selectedMonth);
        selectDateButton.setText(dateString);
    }

    /**
     * Records the shown month first, because the adapter colours cells against selectedMonth and
     * refreshDisplay reads both fields; callers set selectedPosition before calling.
     */
    private void loadMonth(int year, int month) {
        this.selectedYear = year;
        this.selectedMonth = month;
        List<YueLiData> data = buildMonthData(year, month);

        adapter.updateData(adapter, data);
        refreshDisplay();
    }

    /**
     * Wraps December to January of the next year and clears the selection so the default cell is
     * chosen.
     */
    private void showNextMonth() {
        int month = selectedMonth + 1;
        int year = selectedYear;
        if (month > 12) {
            month = 1;
            year += 1;
        }

        selectedPosition = -1;
        loadMonth(year, month);
    }

    /**
     * Wraps January back to December of the previous year, again clearing the selection.
     */
    private void showPrevMonth() {
        int month = selectedMonth - 1;
        int year = selectedYear;
        if (month == 0) {
            month = 12;
            year -= 1;
        }

        selectedPosition = -1;
        loadMonth(year, month);
    }

    /**
     * Returns to the month captured in onCreate; with the selection cleared, updateDateInfo
     * highlights today.
     */
    private void showToday() {
        selectedPosition = -1;
        loadMonth(currentYear, currentMonth);
    }

    /**
     * Opens DailyYunCheng for the highlighted day with the person id; ignored while nothing is
     * selected.
     */
    private void openDailyYunCheng() {
        if (selectedPosition == -1) {
            return;
        }

        YueLiData yueli = adapter.getItem(selectedPosition);

        Intent intent = new Intent(this, DailyYunChengActivity.class);
        intent.putExtras(DailyYunChengActivity.createArguments(personId,
                yueli.year,
                yueli.month,
                yueli.day));
        startActivity(intent);
    }

    /**
     * Feeds the grid: positions 0 to 6 are weekday headers from the week array, and later
     * positions map to data index position - 7.
     */
    private class YueliAdapter extends BaseAdapter {
        List<YueLiData> data;
        LayoutInflater inflater;
        String[] weekNames;

        int currentMonthBgColor;
        int lastMonthBgColor;

        ColorStateList holidayTextColor;
        ColorStateList normalTextColor;
        ColorStateList lastMonthTextColor;
        ColorStateList todayTextColor;

        YueliAdapter(Context context) {
            Resources res = getResources();
            this.data = new ArrayList<YueLiData>();
            this.inflater = LayoutInflater.from(context);
            this.weekNames = res.getStringArray(oms.mmc.fortunetelling.fate.ziwei2014.library.R.array.ziwei_plug_week);

            currentMonthBgColor = res.getColor(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_current_month_bg_color);
            lastMonthBgColor = res.getColor(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_last_month_bg_color);

            holidayTextColor = res.getColorStateList(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_holiday_text);
            normalTextColor = res.getColorStateList(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_normal_text);
            lastMonthTextColor = res.getColorStateList(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_last_text);
            todayTextColor = res.getColorStateList(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_plug_yueli_today_text);
        }

        /**
         * Replaces the list on the adapter passed in; loadMonth passes the same adapter it calls
         * this on.
         */
        void updateData(YueliAdapter adapter, List<YueLiData> data) {
            adapter.replaceItems(data);
        }

        /**
         * Copies the new cells into the adapter's own list and asks the grid to redraw.
         */
        private void replaceItems(List<YueLiData> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public YueLiData getItem(int position) {
            // Header positions have no day data, so callers get null here and must handle it.
            if (position < 7) {
                return null;
            }

            return data.get(position - 7);
        }

        @Override
        public int getCount() {
            // With no days loaded the grid stays empty instead of showing a bare header row.
            if (data.size() == 0) {
                return 0;
            }

            return data.size() + 7;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header cells are inflated anew each time and carry no tag.
            if (position < 7) {
                convertView = inflater.inflate(oms.mmc.fortunetelling.fate.ziwei2014.library.R.layout.ziwei_plug_yueli_header_item, null);
                ((TextView) convertView.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.huangli_week_text)).setText(weekNames[position]);
                return convertView;
            }

            // 黄历
            YueLiData madel = null;
            ViewHolder holder = null;
            View base = convertView;
            // Only a recycled view that carries a ViewHolder tag is reused, so a header view
            // handed back by the grid is never used as a day cell.
            if (base == null || base.getTag() == null) {
                holder = new ViewHolder();
                base = inflater.inflate(oms.mmc.fortunetelling.fate.ziwei2014.library.R.layout.ziwei_plug_yueli_item_layout, null);
                holder.dayText = base.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.huangli_calendar_day_text);
                holder.lunarText = base.findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.huangli_lunar_day_text);
                base.setTag(holder);
            } else {
                holder = (ViewHolder) base.getTag();
            }

            madel = getItem(position);

            holder.dayText.setText(madel.solarDayText);
            holder.lunarText.setText(madel.lunarDayText);

            // 是否是今天
            if (getCurrentYear(YueLiActivity.this) == madel.year && getCurrentMonth(YueLiActivity.this) == madel.month && getCurrentDay(YueLiActivity.this) == madel.day) {
                // Today's cell gets the toolbar colour whatever month is shown; days of the shown
                // month are coloured by weekend or weekday, and days from the previous or next
                // month get the other-month colours.
                base.setBackgroundResource(oms.mmc.fortunetelling.fate.ziwei2014.library.R.color.ziwei_tool_bar_color);
                holder.dayText.setTextColor(todayTextColor);
                holder.lunarText.setTextColor(todayTextColor);
            } else if (getSelectedMonth(YueLiActivity.this) == madel.month) {
                base.setBackgroundColor(currentMonthBgColor);

                if (madel.holiday) {
                    holder.dayText.setTextColor(holidayTextColor);
                    holder.lunarText.setTextColor(holidayTextColor);
                } else {
                    holder.dayText.setTextColor(normalTextColor);
                    holder.lunarText.setTextColor(normalTextColor);
                }
            } else {
                base.setBackgroundColor(lastMonthBgColor);
                holder.dayText.setTextColor(lastMonthTextColor);
                holder.lunarText.setTextColor(lastMonthTextColor);
            }

            return base;
        }

        class ViewHolder {
            TextView dayText;
            TextView lunarText;
        }
    }

    /**
     * One grid cell: the Lunar conversion, the solar year, 1-based month and day, the two display
     * texts, and whether it falls on Saturday or Sunday.
     */
    private class YueLiData {
        Lunar lunar;
        int year;
        int month;
        int day;
        String lunarDayText = "";
        String solarDayText = "";
        boolean holiday;
    }

    /**
     * These static accessors let the inner adapter read the activity's fields.
     */
    static int getSelectedMonth(YueLiActivity activity) {
        return activity.selectedMonth;
    }

    static int getCurrentYear(YueLiActivity activity) {
        return activity.currentYear;
    }

    static int getCurrentMonth(YueLiActivity activity) {
        return activity.currentMonth;
    }

    static int getCurrentDay(YueLiActivity activity) {
        return activity.currentDay;
    }

    /**
     * 创建参数
     *
     * @param personId 用户的编号
     * @return bundle Bundle
     */
    public static Bundle createArguments(String personId) {
        // The key must match the one onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putString("person_id", personId);
        return bundle;
    }

    /**
     * Finds the controls, registers this activity as click listener and attaches the adapter,
     * which onCreate has already filled; the closing refreshDisplay does the work skipped during
     * that first load.
     */
    public void initViews() {
        selectDateButton = findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_date_select_button);
        selectDateButton.setOnClickListener(this);

        dateText = findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_date_text);
        cyclicalDateText = findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_date_text2);


        // find
        findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_paipan_button).setOnClickListener(this);
        findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_yuncheng_button).setOnClickListener(this);
        findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_next_button).setOnClickListener(this);
        findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_prev_button).setOnClickListener(this);
        findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_today_button).setOnClickListener(this);

        // gridview
        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // Each cell fades in over 30 ms in random order, with each cell's start offset by one
        // animation length.
        anim.setDuration(30);

        LayoutAnimationController controller = new LayoutAnimationController(anim);
        controller.setOrder(LayoutAnimationController.ORDER_RANDOM);
        controller.setDelay(1);

        gridView = findViewById(oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_gridview);
        gridView.setLayoutAnimation(controller);
        gridView.setOnItemClickListener(this);
        gridView.setIconResource(oms.mmc.fortunetelling.fate.ziwei2014.library.R.drawable.ziwei_plug_yueli_select_item);
        gridView.setAdapter(this.adapter);

        refreshDisplay();
    }

    @Override
    public void onClick(View v) {
        // Sends each button to its handler; other ids are ignored.
        int viewId = v.getId();
        if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_next_button) {
            showNextMonth();
        } else if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_prev_button) {
            showPrevMonth();
        } else if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_date_select_button) {
            showDatePicker();
        } else if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_today_button) {
            showToday();
        } else if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_yuncheng_button) {
            openDailyYunCheng();
        } else if (viewId == oms.mmc.fortunetelling.fate.ziwei2014.library.R.id.yueli_paipan_button) {
            openLiuRiPan();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_yueli_title);
        getSupportActionBar().setElevation(0);
        setContentView(oms.mmc.fortunetelling.fate.ziwei2014.library.R.layout.ziwei_plug_yueli_fragment);

        Bundle extras = getIntent().getExtras();
        // Read with the same key that createArguments writes.
        personId = extras.getString("person_id");

        // The adapter must exist before loadMonth, which fills it, and before initViews, which
        // attaches it to the grid.
        adapter = new YueliAdapter(getActivity());

        Calendar cal = Calendar.getInstance();

        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH) + 1;
        currentDay = cal.get(Calendar.DAY_OF_MONTH);

        // The views are not found yet, so this call only builds the cells; refreshDisplay returns
        // early until initViews runs.
        loadMonth(currentYear, currentMonth);

        initViews();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months are 0-based.
        int month = monthOfYear + 1;

        // 超出算法范围处理
        if (year > 2048 || year < 1901) {
            return;
        }

        if (L.LOG) {
        }
        // Highlights the picked day as the column of the 1st, plus the 7 header cells, plus the
        // day minus one; e.g. the 20th of a month starting on Monday gives 1 + 7 + 19 = 27.
        selectedPosition = getWeekOffset(year, month) + 7;
        // 减1 是数组位置需要
        selectedPosition = selectedPosition + dayOfMonth - 1;

        loadMonth(year, month);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击了黄历的iteam
        if (position >= 7) {
            // Tapping the cell that is already highlighted does nothing.
            if (selectedPosition == position) {
                return;
            }

            // current
            YueLiData current = adapter.getItem(position);
            // A cell from a neighbouring month loads that month and recomputes the same date's
            // position in the new grid, where its index differs; e.g. tapping 2 March while
            // February is shown gives the column of 1 March + 7 + 1.
            if (current.month != selectedMonth) {
                int month = current.month;
                int year = current.year;

                selectedPosition = getWeekOffset(year, month) + 7;
                // 减1 是数组位置需要
                selectedPosition = selectedPosition + current.day - 1;

                loadMonth(current.year, current.month);
                gridView.setHighlightPosition(selectedPosition);
            } else {
                // Within the shown month only the highlight and the date texts change; the cells
                // stay as they are.
                selectedPosition = position;
                gridView.setHighlightPosition(position);
                updateDateInfo();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The action bar's home button closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
