/*
 * Draws grid lines between RecyclerView items, using either the theme's list divider drawable or a
 * solid colour. getItemOffsets reserves dividerSize pixels to the right of and below every item.
 * onDraw fills that space for each visible child: drawVertical paints the bar below the child and
 * drawHorizontal paints the bar to its right.
 */
package com.evtaza.pagerCard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PagerCardGridDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint dividerPaint;
    private int dividerSize;

    /** The theme's list divider, as thick as the drawable is high. */
    public PagerCardGridDivider(Context context) {
        // Reads android:listDivider from the theme and recycles the TypedArray once the drawable
        // is taken. With no divider in the theme the size is 0, so no space is reserved.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        dividerSize = divider == null ? 0 : divider.getIntrinsicHeight();
    }

    /** A bar of the given colour, dividerSize px thick. */
    public PagerCardGridDivider(int dividerSize, int dividerColor) {
        // divider stays null here, so only the paint branch draws.
        this.dividerSize = dividerSize;
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is neither a grid nor a staggered grid.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The bar under the child spans its margins and extends right by dividerSize, which
            // also covers the corner where it meets the right-hand bar. Example: left 0, right
            // 100, bottom 50, margins 0 and size 2 give the rect from 0,50 to 102,52.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + dividerSize;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (dividerPaint != null){
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The bar to the right of the child covers its height plus the top and bottom margins.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (dividerPaint != null){
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // Every item gets the same right and bottom inset, whatever its position.
        outRect.set(0, 0, dividerSize,
                dividerSize);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints before the items themselves, so the bars lie beneath the child views.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }
}
