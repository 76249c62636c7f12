/*
 * Sets a TextView's label and background from a numeric operate state. Each of the four states has
 * its own string and drawable.
 */
package oms.mmc.fslp.compass.util

import android.widget.TextView
import oms.mmc.fast.base.ext.getString
import oms.mmc.fslp.compass.R

/**
 * 设置操作按状态文案与背景
 *
 * @param state 0 解锁、1 换罗盘、2 下载、3 当前使用状态
 */
fun TextView.applyOperateState(state: Int) {
    // A state outside 0–3 matches no branch and leaves the text and background as they were.
    when (state) {
        0 -> {
            setText(getString(R.string.compass_choose_operate_unlock))
            setBackgroundResource(R.drawable.compass_operate_bg_unlock)
        }
        1 -> {
            setText(getString(R.string.compass_choose_operate_change))
            setBackgroundResource(R.drawable.compass_operate_bg_change)
        }
        2 -> {
            setText(getString(R.string.compass_choose_operate_download))
            setBackgroundResource(R.drawable.compass_operate_bg_download)
        }
        3 -> {
            setText(getString(R.string.compass_choose_operate_current))
            setBackgroundResource(R.drawable.compass_operate_bg_current)
        }
    }
}
