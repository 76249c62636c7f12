/*
 * Gives each grid cell a stroked rounded-rectangle background after every layout pass. The first
 * six cells take fixed colors from resources, and later cells take random colors. Each background
 * is a state drawable that combines the cell's own rectangle with one shared rectangle in the
 * pressed color, both built by DrawableUtils.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.Random;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.DrawableUtils;

/**
 * 多色背景网格View，不要在外部使用shape属性了
 */

public class ColorFulItemGridView extends GridView {
    /**
     * Kept from the constructor because onLayout needs it to read color resources.
     */
    private Context context;

    public ColorFulItemGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ColorFulItemGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyColors(Context context) {
        int borderColor = context.getResources().getColor(R.color.eightcharacters_pressed_color);
        int borderWidth = 3;
        // The shared pressed-color rectangle is built once per pass and reused for every cell.
        GradientDrawable pressNormalDrawable = DrawableUtils.createStrokedRoundRect(borderColor, borderColor, borderWidth);
        int cellCounts = getChildCount();
        Random rand = new Random();
        // Index i is the child's position among the grid's current children, not its adapter
        // position, so a cell's color follows its on-screen slot.
        for (int i = 0; i < cellCounts; i++) {
            View cellView = getChildAt(i);
            int strokeColor;
            switch (i) {
                case 0:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_one);
                    break;
                case 1:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_two);
                    break;
                case 2:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_three);
                    break;
                case 3:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_four);
                    break;
                case 4:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_five);
                    break;
                case 5:
                    strokeColor = context.getResources().getColor(R.color.eightcharacters_item_six);
                    break;
                default:
                    // Each channel is nextInt(208) + 32, so it lies in 32..239, which avoids
                    // near-black and near-white.
                    strokeColor = Color.rgb(rand.nextInt(256 - 48) + 32,
                            rand.nextInt(256 - 48) + 32,
                            rand.nextInt(256 - 48) + 32);
            }
            GradientDrawable gd = DrawableUtils.createStrokedRoundRect(strokeColor, strokeColor, borderWidth);
            cellView.setBackgroundDrawable(DrawableUtils.createPressedStateDrawable(gd, pressNormalDrawable));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout, so cells past the sixth get new random colors on each pass.
        applyColors(context);
    }
}
