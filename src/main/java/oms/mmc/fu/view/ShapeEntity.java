package oms.mmc.fu.view;

import android.graphics.Bitmap;

/**
 * One particle of a ShapeFlowView: its bitmap drawn at position (x, y), scaled by scale (x, y),
 * turned by rotation (degrees) and faded by alpha (0..255), and moved by update on every frame.
 */
public abstract class ShapeEntity {
    protected float[] position = new float[2];
    protected float[] scale = {1f, 1f};
    protected int width;
    protected int height;
    protected int alpha = 255;
    protected float rotation;

    /** Moves the particle on by dt seconds. */
    public abstract void update(float dt);

    public abstract Bitmap getBitmap();

    /** A particle that has finished its path is neither moved nor drawn until reset. */
    public boolean isAlive() {
        return true;
    }

    /** Puts the particle back at its start; called when its view starts the flow again. */
    public void reset() {
    }

    public int getHeight() {
        return height;
    }

    /** The larger side of the particle. */
    public int getSize() {
        return Math.max(width, height);
    }

    public float getScaledWidth() {
        return width * scale[0];
    }

    public float getScaledHeight() {
        return height * scale[1];
    }
}
