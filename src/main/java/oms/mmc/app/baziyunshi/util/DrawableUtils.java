package oms.mmc.app.baziyunshi.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawable 工具类
 */
public class DrawableUtils {

    /**
     * 获取一个有边框的圆角矩形
     *
     * @param color 填充颜色
     * @param stroke_color 边框的颜色
     * @param radius 圆角的半径
     * @return 返回一个矩形
     */
    public static GradientDrawable createStrokedRoundRect(int color, int stroke_color, int radius) {
        GradientDrawable rect = new GradientDrawable();
        rect.setGradientType(GradientDrawable.RECTANGLE);
        rect.setColor(color);
        // Stroke width is fixed at 1 pixel, so it does not scale with screen density.
        rect.setStroke(1, stroke_color);
        rect.setCornerRadius(radius);
        return rect;
    }

    /**
     * <h1>创建选择器</h1>
     * 创建根据按钮按下状态改变的图像 <br/>
     * 当按下时,图像是pressedDrawable <br/>
     * 其他状态时是normalDrawable
     *
     * @param normalDrawable 未按下时的图像
     * @param pressedDrawable 按下时的图像
     * @return 返回一个选择器
     */
    public static StateListDrawable createPressedStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        // StateListDrawable picks the first state set that matches, so the order of the addState
        // calls matters.
        StateListDrawable drawable = new StateListDrawable();
        //pressed
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        // Non pressed states
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // The empty state set matches any state, including disabled, so it has to come last as the
        // fallback.
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }
}
