/*
 * A stem-or-branch picker panel that inflates its layout into itself at construction, with the
 * child view lookups that follow depending on that inflation. showOptions makes the panel visible,
 * sets the title, clears both rows, shifts the arrow under the chosen column and rebuilds the
 * option buttons. In stem mode the buttons come from the string array; in branch mode they come
 * from BaZiDateUtil for the currently selected stem. Each button hands its own text to the
 * caller's callback when tapped.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R
import oms.mmc.util.BaZiDateUtil
import oms.mmc.util.ViewUtils

/**
 * 四柱选择器的干支选择面板（包含上方的箭头、标题及干支按钮组）。
 */
class SiZhuPickerSelectView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // 布局需先加载，下面的 findViewById 才能找到子 View
    init {
        inflater.inflate(R.layout.oms_mmc_date_time_ganzhi_select, this, true)
    }

    private val firstLine: LinearLayout = findViewById(R.id.SiZhuGanZhiSelectLlLine1)
    private val secondLine: LinearLayout = findViewById(R.id.SiZhuGanZhiSelectLlLine2)
    private val arrowView: ImageView = findViewById(R.id.SiZhuGanZhiSelectIvArrow)
    private val titleView: TextView = findViewById(R.id.SiZhuGanZhiSelectTvTitle)

    private fun createOptionView(text: String, selected: String, listener: OnClickListener): View {
        // The item is inflated with no parent, so its sizing comes from the layout params passed
        // to addView.
        val view = inflater.inflate(R.layout.oms_mmc_date_time_sizhu_ganzhi_select_item, null)
        val textView = view.findViewById<TextView>(R.id.SiZhuGanZhiSelectItemTvContent)
        textView.text = text
        // Only an exact match with the current selection is highlighted; every other item keeps
        // the layout's default style.
        if (text == selected) {
            textView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_ganzhi_selected_color))
            textView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_ganzhi_select_tv_bg_selected)
        }
        textView.setOnClickListener(listener)
        return view
    }

    private fun onOptionClicked(selectResultCallback: (String) -> Unit, view: View?) {
        // The listener is attached to the TextView itself, so the clicked view is that TextView; a
        // null view yields an empty string.
        selectResultCallback((view as TextView?)?.text?.toString() ?: "")
    }

    fun showOptions(pickerView: SiZhuDateSingleZhuPickerView, index: Int, gan: Boolean, selectResultCallback: (String) -> Unit) {
        visibility = View.VISIBLE
        val title: String = if (gan) {
            resources.getString(R.string.oms_mmc_sizhu_select_gan)
        } else {
            resources.getString(R.string.oms_mmc_sizhu_select_zhi)
        }
        titleView.text = title
        firstLine.removeAllViews()
        secondLine.removeAllViews()

        //指示器
        val margin = ViewUtils.dpToPx(context, 40f) + index * ViewUtils.dpToPx(context, 85f)
        val layoutParams = arrowView.layoutParams as MarginLayoutParams
        layoutParams.leftMargin = margin
        arrowView.layoutParams = layoutParams

        val texts = context.resources.getStringArray(R.array.oms_mmc_tian_gan)
        val listener = OnClickListener { view -> onOptionClicked(selectResultCallback, view) }
        // One shared params object with width 0 and weight 1 splits each row's width equally among
        // its buttons.
        val buttonLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        buttonLayoutParams.weight = 1f
        if (gan) {
            var count = 0
            for (text in texts) {
                val childView = createOptionView(text, pickerView.selectedGan, listener)
                // The first five entries fill the first row, and the sixth onward go to the second
                // row.
                if (count < 5) {
                    firstLine.addView(childView, buttonLayoutParams)
                } else {
                    secondLine.addView(childView, buttonLayoutParams)
                }
                ++count
            }
        } else {
            // The branch options depend on selectedGan, and all of them go into the first row,
            // leaving the second row empty.
            val candidateZhis = BaZiDateUtil.getBranchesForStem(pickerView.selectedGan)
            for (text in candidateZhis) {
                val childView = createOptionView(text, pickerView.selectedZhi, listener)
                firstLine.addView(childView, buttonLayoutParams)
            }
        }
    }
}
