/*
 * Places a highlight guide above its target, with a left margin of zero and a bottom margin raised
 * by the target's height plus offset.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnTopPosCallback;

class LiuNianTopPosCallback extends OnTopPosCallback {
    @Override
    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = 0;
        marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
    }
}
