/*
 * Shows one pillar as a title plus a stem slot and a branch slot, and reports taps through
 * clickCallback with true for the stem and false for the branch. It keeps two pairs of values:
 * pending ones set by setPendingGanZhi, and selected ones that drive the display, with
 * commitPending copying the first pair into the second. Every change to a selected value redraws
 * both slots through refreshViews. nextPicker is only stored here and read back by the view that
 * walks the chain.
 */
package oms.mmc.widget

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import oms.mmc.R
import oms.mmc.util.BaZiDateUtil

/**
 * 传统时间选择器的单组干支选择器。
 * <p>
 * 显示一柱的干+支选择区，包含标题、干图标、支图标。
 * <p>
 * 使用方法：
 * <pre>
 * picker.setPendingGanZhi("甲", "子")
 *       .setNextHandlePicker(linkedPicker)
 *       .setClickCallback { isGan -> showDialog(isGan) }
 * </pre>
 */
class SiZhuDateSingleZhuPickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val ganView: TextView
    private val zhiView: TextView

    /** 链接的下一个 Picker（用于联动弹出干支选择弹窗） */
    private var nextPicker: SiZhuDateSingleZhuPickerView? = null
    /** 已确认的天干 */
    var selectedGan: String = ""
        set(value) { field = value; refreshViews() }
    /** 已确认的地支 */
    var selectedZhi: String = ""
        set(value) { field = value; refreshViews() }
    /**
     * Pending values are never drawn, since refreshViews reads only the selected pair; they take
     * effect only through commitPending.
     */
    private var pendingGan: String = ""
    private var pendingZhi: String = ""
    /** 点击回调：参数为是否点击干（true=干, false=支） */
    private var clickCallback: ((Boolean) -> Unit)? = null

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        titleView = rootView.findViewById(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = rootView.findViewById(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = rootView.findViewById(R.id.SiZhuTimePickerSingleTvZhi)
        // The title comes from the zhu_title layout attribute, and the typed array is recycled
        // right after reading it.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView)
        titleView.text = ta.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title)
        ta.recycle()
        ganView.setOnClickListener { clickCallback?.invoke(true) }
        zhiView.setOnClickListener { clickCallback?.invoke(false) }
    }

    // region Callback setters

    /**
     * @param callback 参数: true=点击干, false=点击支
     */
    fun setClickCallback(callback: (Boolean) -> Unit): SiZhuDateSingleZhuPickerView {
        // Each setter returns this, so the calls can be chained in any order.
        clickCallback = callback
        return this
    }

    /** 设置链接的下一个 Picker（选完支后联动弹出下一个的干支弹窗） */
    fun setNextHandlePicker(picker: SiZhuDateSingleZhuPickerView?): SiZhuDateSingleZhuPickerView {
        nextPicker = picker
        return this
    }

    fun getNextHandlePicker(): SiZhuDateSingleZhuPickerView? = nextPicker

    // endregion

    // region Pending selection -- applied by commitPending

    fun setPendingGanZhi(gan: String, zhi: String): SiZhuDateSingleZhuPickerView {
        pendingGan = gan
        pendingZhi = zhi
        refreshViews()
        return this
    }

    fun commitPending() {
        selectedGan = pendingGan
        selectedZhi = pendingZhi
        refreshViews()
    }

    fun clearSelection() {
        selectedGan = ""
        selectedZhi = ""
        refreshViews()
    }

    // endregion

    // region State / visual feedback

    fun showSelecting(isGan: Boolean) {
        // Highlights only a blank slot; a slot that already holds a character keeps its colored
        // circle. The highlight lasts until the next refreshViews.
        if (isGan) {
            if (selectedGan.isEmpty()) {
                ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_empty_selecting)
                ganView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected))
            }
        } else {
            if (selectedZhi.isEmpty()) {
                zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_empty_selecting)
                zhiView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected))
            }
        }
    }

    fun refreshViews() {
        // A blank value shows a dash in the hint color on the plain background; a filled one shows
        // the character in white on a circle colored by BaZiDateUtil.getElementColor for that
        // character.
        if (selectedGan.isEmpty()) {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            ganView.text = "-"
        } else {
            val ganColor = BaZiDateUtil.getElementColor(selectedGan)
            ganView.background = createOvalDrawable(ganColor)
            ganView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_white))
            ganView.text = selectedGan
        }
        if (selectedZhi.isEmpty()) {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            zhiView.text = "-"
        } else {
            val zhiColor = BaZiDateUtil.getElementColor(selectedZhi)
            zhiView.background = createOvalDrawable(zhiColor)
            zhiView.setTextColor(getContext().resources.getColor(R.color.oms_mmc_white))
            zhiView.text = selectedZhi
        }
    }

    private fun createOvalDrawable(color: Int): ShapeDrawable {
        // A new oval drawable filled with the given color is built on every redraw.
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = color
        return drawable
    }

    // endregion
}
