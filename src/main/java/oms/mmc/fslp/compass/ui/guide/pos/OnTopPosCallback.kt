/*
 * Places a highlight-guide tip above its target. The left margin is zeroed, and the bottom margin
 * clears the target's height plus the offset.
 */
package oms.mmc.fslp.compass.ui.guide.pos

import android.graphics.RectF
import zhy.com.highlight.HighLight
import zhy.com.highlight.position.OnBaseCallback

class OnTopPosCallback : OnBaseCallback() {
    override fun getPosition(
        horizontalMargin: Float,
        verticalMargin: Float,
        rectF: RectF,
        marginInfo: HighLight.MarginInfo
    ) {
        marginInfo.leftMargin = 0.0f
        // For example, verticalMargin 50, height 100 and offset 10 give a bottomMargin of 160.
        marginInfo.bottomMargin = verticalMargin + rectF.height() + offset
    }
}
