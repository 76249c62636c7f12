package com.talvavan.mingdeng.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its particles (the light dots around a lamp) and moves them on every frame while it runs.
 */
public class ShapeFlowView extends View {
    private List<ShapeEntity> shapeEntity = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private boolean running;
    private long lastFrame;

    public ShapeFlowView(Context context) {
        super(context);
    }

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<ShapeEntity> getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(List<ShapeEntity> shapeEntity) {
        this.shapeEntity = shapeEntity;
    }

    public void start() {
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void startFlow() {
        start();
    }

    /** Stops the flow and drops the particles. */
    public void release() {
        running = false;
        shapeEntity.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        for (ShapeEntity entity : shapeEntity) {
            if (running) {
                entity.update(dt);
            }
            Bitmap bitmap = entity.getBitmap();
            if (bitmap == null) continue;
            matrix.setScale(entity.scale[0], entity.scale[1]);
            matrix.postTranslate(entity.position[0], entity.position[1]);
            canvas.drawBitmap(bitmap, matrix, null);
        }
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }
}
