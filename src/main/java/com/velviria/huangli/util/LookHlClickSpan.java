/*
 * Styles a clickable text span and forwards taps, with the span itself, to an optional listener.
 */
package com.velviria.huangli.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击划选的span
 */

public class LookHlClickSpan extends ClickableSpan {

    private OnClickListener listener;

    public LookHlClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces the inherited link look with a fixed colour, underline, no shadow and a
        // transparent background.
        ds.setColor(0xFFBB353E);
        ds.clearShadowLayer();
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }

    public interface OnClickListener<T extends LookHlClickSpan> {
        void onSpanClick(View widget, T span);
    }
}
