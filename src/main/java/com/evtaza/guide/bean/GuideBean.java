/*
 * Holds one guide step: a bitmap decoded from a drawable resource, plus either a target view or a
 * fixed highlight rectangle, with optional overlay bitmap, tip text, margin and stroke width. The
 * rectMode flag records which constructor built the bean, so a caller can check isRectMode to
 * choose between getTargetView and getHighlightRect. Setters return the same instance, so they can
 * be chained after construction.
 */
package com.evtaza.guide.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

/**
 * 引导图对象
 */

public class GuideBean {
    private View targetView;
    private Bitmap guideBitmap;
    private Bitmap overlayBitmap;
    private Rect highlightRect;
    private int marginX, marginY;
    private int gravity;
    /**
     * False by default; only the Rect constructor sets it to true, and only after its activity
     * check passes.
     */
    private boolean rectMode = false;
    private boolean highlightable;
    private String tipText;
    private int tipPosition;
    private int cornerRadius;
    private int strokeWidth;
    private byte shape;//形状
    private int textSize;

    /**
     * Constructor when Bitmap
     * @param resId
     * @param context
     * @param targetView
     */
    public GuideBean(int resId, Activity context, View targetView) {
        // A null or finishing activity skips all setup, leaving both the bitmap and the target
        // view null, so getGuideBitmap returns null for such a bean.
        if(context == null || context.isFinishing())
            return;
        guideBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        this.targetView = targetView;
    }

    public GuideBean(int resId, Activity context, Rect highlightRect) {
        // On this early return rectMode also stays false, so the bean reports view mode while
        // holding a null view and a null rectangle.
        if(context == null || context.isFinishing())
            return;
        this.highlightRect = highlightRect;
        this.rectMode = true;
        guideBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Bitmap getGuideBitmap() {
        return guideBitmap;
    }

    public int getMarginX() {
        return marginX;
    }

    /**
     * Returns this so calls chain, e.g. new GuideBean(id, activity,
     * view).setMarginX(10).setTipText(text).
     */
    public GuideBean setMarginX(int marginX) {
        this.marginX = marginX;
        return this;
    }

    public int getMarginY() {
        return marginY;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public GuideBean setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public int getTextSize() {
        return textSize;
    }

    public Rect getHighlightRect() {
        return highlightRect;
    }

    /**
     * Replaces the rectangle without changing rectMode, so on a bean built from a view the
     * rectangle is stored but isRectMode still returns false.
     */
    public GuideBean setHighlightRect(Rect highlightRect) {
        this.highlightRect = highlightRect;
        return this;
    }

    public byte getShape() {
        return shape;
    }

    public View getTargetView() {
        return targetView;
    }

    public String getTipText() {
        return tipText;
    }

    public int getTipPosition() {
        return tipPosition;
    }

    public GuideBean setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public GuideBean setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
        return this;
    }

    public boolean isRectMode() {
        return rectMode;
    }

    public boolean isHighlightable() {
        return highlightable;
    }
}
