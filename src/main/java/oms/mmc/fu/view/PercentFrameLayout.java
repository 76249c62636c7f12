/*
 * A FrameLayout whose children can be sized by percentage attributes through PercentLayoutHelper.
 * Each child's LayoutParams reads its percent info while it is inflated. Before measuring,
 * onMeasure rewrites the child sizes as fractions of the parent's measure spec, and it measures
 * again if a child ended up smaller than it asked for. After layout, onLayout restores the child
 * params from the XML, so the next measure starts from the original values.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;

public class PercentFrameLayout extends FrameLayout {

    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);
    
    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Without this override, inflated children would get plain FrameLayout params and the
        // helper would find no percent info.
        return new LayoutParams(getContext(), attrs);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        percentHelper.restoreOriginalParams();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }
        
        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {
            // Lets layout_width or layout_height be left out when a percentage supplies the size,
            // where the default reader would reject the missing attribute.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
