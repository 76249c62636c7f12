/*
 * Lets the user build a four-pillar set of stems and branches, then turns it into a list of
 * matching clock times to pick from. The four columns are chained year to month to day to hour,
 * and each choice returned through the host's show callback moves on to the next slot, ending in
 * computeSelectableTimes once the hour branch is set. That method fills selectableTimes from
 * BaZiDateUtil and swaps the pickers for a wheel whose inner adapter reads the same list.
 * showPickers and showTimeList switch between these two modes.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.talvavan.pay.ToastUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import oms.mmc.R
import oms.mmc.numerology.Lunar
import oms.mmc.numerology.LunarCalendarConvert
import oms.mmc.util.BaZiDateUtil
import oms.mmc.widget.wheel.AbstractWheelTextAdapter

/**
 * 传统时间选择器根视图。
 * <p>
 * 管理 4 个独立的单干支选择器（[SiZhuDateSingleZhuPickerView]），
 * 提供干支间的链式联动（选年自动跳到选月），以及"下一步"按钮触发的候选时间计算与时间列表展示。
 * <p>
 * 使用方法：
 * <pre>
 * view.setShowGanZhiSelectCallback { picker, index, isGan, onSelected ->
 *     // 显示干支选择器，选择后调用 onSelected(选中的干支值)
 * }
 * view.setHideGanZhiSelectCallback {
 *     // 关闭干支选择器
 * }
 * </pre>
 */
class SiZhuDatePickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Filled by computeSelectableTimes and emptied by showPickers; the adapter and getSelectedTime
     * both index it by wheel position, so wheel item i is element i here.
     */
    private val selectableTimes = ArrayList<Calendar>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val yearPicker: SiZhuDateSingleZhuPickerView
    private val monthPicker: SiZhuDateSingleZhuPickerView
    private val dayPicker: SiZhuDateSingleZhuPickerView
    private val hourPicker: SiZhuDateSingleZhuPickerView
    private val pickerLayout: LinearLayout
    private val timeListWheel: WheelView
    private val nextButton: TextView
    /**
     * Kept in year, month, day, hour order; a picker's index here is what the host callback
     * receives, so year is 0 and hour is 3.
     */
    private val pickers: ArrayList<SiZhuDateSingleZhuPickerView>
    private var adapter: TimeListWheelAdapter? = null

    /** 展示干支选择器回调 */
    private var showGanZhiSelectCallback: ((SiZhuDateSingleZhuPickerView, Int, Boolean, (String) -> Unit) -> Unit)? = null
    /** 隐藏干支选择器回调 */
    private var hideGanZhiSelectCallback: (() -> Unit)? = null

    init {
        inflater.inflate(R.layout.oms_mmc_date_time_sizhu_select, this, true)
        yearPicker = findViewById(R.id.SizhuSelectPickerYear)
        monthPicker = findViewById(R.id.SizhuSelectPickerMonth)
        dayPicker = findViewById(R.id.SizhuSelectPickerDay)
        hourPicker = findViewById(R.id.SizhuSelectPickerHour)
        pickerLayout = findViewById(R.id.SiZhuSelectPickerLayout)
        timeListWheel = findViewById(R.id.SiZhuSelectTimeListWheel)
        nextButton = findViewById(R.id.SiZhuSelectPickerTvNext)
        pickers = arrayListOf(yearPicker, monthPicker, dayPicker, hourPicker)
        // Today's date, converted to the lunar calendar, supplies each column's pending stem and
        // branch as characters 0 and 1 of each pillar string. They are not shown until
        // commitSelection copies them into the selected fields.
        val calendar = LunarCalendarConvert.solarToLunar(Calendar.getInstance())
        val yearGanzhi = Lunar.getLunarYearGanzhi(context, calendar)
        val monthGanzhi = Lunar.getLunarMonthGanzhi(context, calendar)
        val dayGanzhi = Lunar.getLunarDayGanzhi(context, calendar)
        val hourGanzhi = Lunar.getLunarTimeGanzhi(context, calendar)
        // hourPicker gets no next picker, so showTimeSelectView continues the hour column on its
        // own.
        yearPicker.setNextHandlePicker(monthPicker)
            .setPendingGanZhi(yearGanzhi[0].toString(), yearGanzhi[1].toString())
            .setClickCallback { showTimeSelectView(yearPicker, it) }
        monthPicker.setNextHandlePicker(dayPicker)
            .setPendingGanZhi(monthGanzhi[0].toString(), monthGanzhi[1].toString())
            .setClickCallback { showTimeSelectView(monthPicker, it) }
        dayPicker.setNextHandlePicker(hourPicker)
            .setPendingGanZhi(dayGanzhi[0].toString(), dayGanzhi[1].toString())
            .setClickCallback { showTimeSelectView(dayPicker, it) }
        hourPicker.setPendingGanZhi(hourGanzhi[0].toString(), hourGanzhi[1].toString())
            .setClickCallback { showTimeSelectView(hourPicker, it) }
        adapter = TimeListWheelAdapter(context)
        adapter!!.setTextSize(16)
        timeListWheel.setViewAdapter(adapter)
        nextButton.setOnClickListener { computeSelectableTimes() }
    }

    // region Callbacks

    /**
     * @param callback (选中的Picker, 位置, 是否干柱, 回调(选中的干支值))
     */
    fun setShowGanZhiSelectCallback(callback: ((SiZhuDateSingleZhuPickerView, Int, Boolean, (String) -> Unit) -> Unit)?) {
        showGanZhiSelectCallback = callback
    }

    fun getShowGanZhiSelectCallback(): ((SiZhuDateSingleZhuPickerView, Int, Boolean, (String) -> Unit) -> Unit)? =
        showGanZhiSelectCallback

    fun setHideGanZhiSelectCallback(callback: (() -> Unit)?) {
        hideGanZhiSelectCallback = callback
    }

    fun getHideGanZhiSelectCallback(): (() -> Unit)? = hideGanZhiSelectCallback

    // endregion

    // region Picker interaction

    private fun showTimeSelectView(picker: SiZhuDateSingleZhuPickerView, isGan: Boolean) {
        // Redrawing every column first clears a highlight left by an earlier unfinished choice
        // before the new slot is marked.
        for (p in pickers) p.refreshViews()
        picker.showSelecting(isGan)
        // Without a show callback only the highlight happens. The host must call the lambda with
        // the chosen character for the flow to continue.
        showGanZhiSelectCallback?.invoke(picker, pickers.indexOf(picker), isGan) { result ->
            hideGanZhiSelectCallback?.invoke()
            if (isGan) picker.selectedGan = result else picker.selectedZhi = result
            val nextPicker = picker.getNextHandlePicker()
            if (nextPicker != null) {
                // A stem choice moves to the same column's branch, a branch choice to the next
                // column's stem; for example, choosing the month branch opens the day stem.
                showTimeSelectView(if (isGan) picker else nextPicker, !isGan)
            }
            // The hour column ends the chain here: its stem leads to its branch, and its branch
            // starts the time computation.
            if (picker == hourPicker) {
                if (isGan) {
                    showTimeSelectView(hourPicker, false)
                } else {
                    computeSelectableTimes()
                }
            }
        }
    }

    // endregion

    // region Date computation

    fun computeSelectableTimes() {
        hideGanZhiSelectCallback?.invoke()
        val yearGan = yearPicker.selectedGan
        val yearZhi = yearPicker.selectedZhi
        val monthGan = monthPicker.selectedGan
        val monthZhi = monthPicker.selectedZhi
        val dayGan = dayPicker.selectedGan
        val dayZhi = dayPicker.selectedZhi
        val hourGan = hourPicker.selectedGan
        val hourZhi = hourPicker.selectedZhi
        // All eight characters are required; one blank slot shows a toast and leaves the current
        // mode and list as they were.
        if (yearGan.isEmpty() || yearZhi.isEmpty() || monthGan.isEmpty() || monthZhi.isEmpty()
            || dayGan.isEmpty() || dayZhi.isEmpty() || hourGan.isEmpty() || hourZhi.isEmpty()
        ) {
            Toast.makeText(context, R.string.oms_mmc_zhu_confirm_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // Each millisecond value becomes a Calendar in the device's default time zone.
        val timestamps = BaZiDateUtil.getBaZiTimestamps(context, yearGan, yearZhi, monthGan, monthZhi, dayGan, dayZhi, hourGan, hourZhi)
        val times = ArrayList<Calendar>()
        for (ts in timestamps) {
            val c = Calendar.getInstance()
            c.timeInMillis = ts
            times.add(c)
        }
        // When no date matches, a different toast is shown and the pickers stay visible with the
        // old list kept.
        if (times.isEmpty()) {
            ToastUtil.showResToast(context, R.string.oms_mmc_zhu_year_range_empty)
            return
        }
        // The list is replaced before showTimeList so the adapter notification there sees the new
        // rows.
        selectableTimes.clear()
        selectableTimes.addAll(times)
        showTimeList()
    }

    fun getSelectedTime(): Calendar? {
        // Returns null for any index outside the list, including the empty list left by
        // showPickers.
        val index = timeListWheel.getCurrentItem()
        return if (index >= 0 && index < selectableTimes.size) selectableTimes[index] else null
    }

    // endregion

    // region State machine

    fun commitSelection() {
        // showPickers blanks every selected value, so it has to run before commitPending; in the
        // other order the committed values would be cleared again.
        showPickers()
        yearPicker.commitPending()
        monthPicker.commitPending()
        dayPicker.commitPending()
        hourPicker.commitPending()
        hideGanZhiSelectCallback?.invoke()
    }

    /**
     * True while the time-list wheel is gone, the state showPickers leaves and showTimeList ends.
     */
    fun isPickerHidden(): Boolean = timeListWheel.visibility == View.GONE

    fun showPickers() {
        timeListWheel.visibility = View.GONE
        pickerLayout.visibility = View.VISIBLE
        nextButton.visibility = View.VISIBLE
        // Emptying the list and notifying the adapter drops stale rows from the hidden wheel; the
        // four columns then go back to blank.
        selectableTimes.clear()
        adapter?.resetItems()
        yearPicker.clearSelection()
        monthPicker.clearSelection()
        dayPicker.clearSelection()
        hourPicker.clearSelection()
    }

    private fun showTimeList() {
        timeListWheel.visibility = View.VISIBLE
        pickerLayout.visibility = View.GONE
        nextButton.visibility = View.GONE
        adapter?.resetItems()
    }

    fun refreshPickers() {
        for (p in pickers) p.refreshViews()
    }

    // endregion

    // region Inner adapter

    inner class TimeListWheelAdapter(context: Context) : AbstractWheelTextAdapter(context) {
        /**
         * As an inner class the adapter reads the outer selectableTimes directly, so resetItems
         * must follow any change to that list. Each row shows year, month, day and hour with
         * Chinese unit characters.
         */
        private val df = SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA)
        override fun getItemsCount(): Int = selectableTimes.size
        override fun getItemText(index: Int): CharSequence {
            val tc = selectableTimes[index]
            return df.format(tc.time)
        }
        fun resetItems() { notifyDataChangedEvent() }
    }

    // endregion
}
