/*
 * Measures a GridView at the full height of all its rows, so it does not scroll internally inside
 * a scrolling parent.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NestGridView extends GridView {

    public NestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，不在内部滚动
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE shifted right by 2 fits within the 30 size bits of a MeasureSpec, leaving the
        // mode bits intact; AT_MOST lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
