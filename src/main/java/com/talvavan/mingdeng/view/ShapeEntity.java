package com.talvavan.mingdeng.view;

import android.graphics.Bitmap;

/**
 * One particle of a ShapeFlowView: its bitmap drawn at position (x, y), scaled by scale (x, y), and
 * moved by update on every frame.
 */
public abstract class ShapeEntity {
    protected float[] position = new float[2];
    protected float[] scale = {1f, 1f};
    protected int width;
    protected int height;

    /** Moves the particle on by dt seconds. */
    public abstract void update(float dt);

    public abstract Bitmap getBitmap();

    public float getScaledWidth() {
        return width * scale[0];
    }

    public float getScaledHeight() {
        return height * scale[1];
    }
}
