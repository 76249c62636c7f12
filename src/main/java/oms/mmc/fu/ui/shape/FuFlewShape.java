/*
 * Animates a bitmap that first waits, then flies in a straight line from one corner of a view
 * toward its center while fading, shrinking and turning. update counts a delay in steps of 4.5 and
 * then picks a flight by direction: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. Each
 * flight moves 4.5 px along x per update and derives y, alpha, scale and rotation from its
 * progress t. isAlive turns false when t reaches 1, and reset returns the shape to its start for
 * another run.
 */
package oms.mmc.fu.ui.shape;

import android.graphics.Bitmap;
import android.view.View;

import oms.mmc.fu.view.ShapeEntity;

public class FuFlewShape extends ShapeEntity {
    private float distanceTraveled = 0.0f;
    private int maxDistance = 0;
    private boolean hasInit = false;
    private boolean hasMaxDistance = false;
    /**
     * Read through isAlive. The flight methods set it false at the end of the path, and reset sets
     * it true again.
     */
    private boolean mIsRunning = true;
    private int direction;
    private View view;
    private int speedMultiplier;
    private Bitmap bitmap;

    public FuFlewShape(View view, int direction, Bitmap bitmap, int speedMultiplier) {
        this.view = view;
        this.bitmap = bitmap;
        this.direction = direction;
        this.speedMultiplier = speedMultiplier;
        this.width = bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        this.position[0] = (int) (((float) (-this.width)) / 2.0f);
        this.position[1] = (int) (((float) (-this.height)) / 2.0f);
    }

    @Override
    public void update(float dt) {
        int wc = (int) (((float) this.view.getWidth()) / 2.0f);
        int hc = (int) (((float) this.view.getHeight()) / 2.0f);
        if (!this.hasMaxDistance) {
            this.hasMaxDistance = true;
            // Fixed from getSize() on the first update and kept across reset. For example,
            // getSize() 100 and speedMultiplier 2 give a threshold of 120, so 26 updates pass
            // before the shape starts moving.
            this.maxDistance = (int) (((float) getSize()) * 0.6f);
        }
        if (this.distanceTraveled + 4.5f < this.maxDistance * this.speedMultiplier) {
            this.distanceTraveled += 4.5f;
            return;
        }
        switch (this.direction) {
            case 0:
                flyFromTopLeft(wc, hc, dt);
                return;
            case 1:
                flyFromTopRight(wc, hc, dt);
                return;
            case 2:
                flyFromBottomLeft(wc, hc, dt);
                return;
            case 3:
                flyFromBottomRight(wc, hc, dt);
                return;
            // Any other direction leaves the shape unchanged on every update.
            default:
                return;
        }
    }

    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    private void flyFromTopLeft(int wc, int hc, float dt) {
        float[] arr;
        if (!(this.position[0] >= ((float) wc))) {
            arr = this.position;
            arr[0] = arr[0] + 4.5f;
            // y follows the line from the view's top-left corner (0, 0) to its center (wc, hc).
            // With wc 540 and hc 960, x = 270 gives y = 480 and t = 0.5, so alpha is 127, scale
            // 0.75 and rotation 52.5.
            this.position[1] = ((this.position[0] * ((float) hc)) / ((float) wc)) - 0.0f;
            float t = this.position[0] / ((float) wc);
            if (t >= 1.0f) {
                t = 1.0f;
            }
            float fade = 1.0f - t;
            this.alpha = (int) (255.0f * fade);
            // scale[1] holds fade/2 only as a temporary value. Both axes end at 0.5 + fade/2,
            // which shrinks from 1 to 0.5 over the flight.
            this.scale[1] = fade / 2.0f;
            arr = this.scale;
            float f = 0.5f + arr[1];
            arr[0] = f;
            this.scale[1] = f;
            this.rotation = 15.0f * t + 45.0f;
            if (t == 1.0f) {
                this.mIsRunning = false;
            }
        }
    }

    private void flyFromTopRight(int wc, int hc, float dt) {
        float[] arr;
        int vw = this.view.getWidth();
        if (!this.hasInit) {
            // Right-side flights start at the view's right edge. hasInit makes this happen once
            // per run, and reset clears it.
            this.hasInit = true;
            this.position[0] = (float) vw;
            this.position[1] = -((float) getHeight());
        }
        if (!(this.position[0] <= ((float) wc))) {
            arr = this.position;
            arr[0] = arr[0] - 4.5f;
            this.position[1] = (((((float) vw) - this.position[0]) * ((float) hc)) / ((float) wc)) + 0.0f;
            // y grows by hc/wc for each px moved, so t = y/hc equals the x distance covered
            // divided by wc, as in the other corners.
            float t = this.position[1] / ((float) hc);
            if (t >= 1.0f) {
                t = 1.0f;
            }
            float fade = 1.0f - t;
            this.alpha = (int) (255.0f * fade);
            this.scale[1] = fade / 2.0f;
            arr = this.scale;
            float f = 0.5f + arr[1];
            arr[0] = f;
            this.scale[1] = f;
            this.rotation = -45.0f - (15.0f * t);
            if (t == 1.0f) {
                this.mIsRunning = false;
            }
        }
    }

    private void flyFromBottomLeft(int wc, int hc, float dt) {
        float[] arr;
        if (!(this.position[0] >= ((float) wc))) {
            arr = this.position;
            arr[0] = arr[0] + 4.5f;
            // Mirrors the top-left path vertically: y runs from the view's bottom up toward the
            // center as x grows, while rotation eases from -60 to -45 degrees.
            this.position[1] = ((float) this.view.getHeight()) - ((this.position[0] * ((float) hc)) / ((float) wc));
            float t = this.position[0] / ((float) wc);
            if (t >= 1.0f) {
                t = 1.0f;
            }
            float fade = 1.0f - t;
            this.alpha = (int) (255.0f * fade);
            this.scale[1] = fade / 2.0f;
            arr = this.scale;
            float f = 0.5f + arr[1];
            arr[0] = f;
            this.scale[1] = f;
            this.rotation = -60.0f + (15.0f * t);
            if (t == 1.0f) {
                this.mIsRunning = false;
            }
        }
    }

    private void flyFromBottomRight(int wc, int hc, float dt) {
        float[] arr;
        int vw = this.view.getWidth();
        int vh = this.view.getHeight();
        if (!this.hasInit) {
            this.hasInit = true;
            this.position[0] = (float) vw;
            this.position[1] = (float) vh;
        }
        if (!(this.position[0] <= ((float) wc))) {
            arr = this.position;
            arr[0] = arr[0] - 4.5f;
            // Starts at (vw, vh) and moves left and up toward the center, while rotation eases
            // from 60 to 45 degrees.
            this.position[1] = ((float) vh) - ((((float) hc) * (((float) vw) - this.position[0])) / ((float) wc));
            float t = (((float) vw) - this.position[0]) / ((float) wc);
            if (t >= 1.0f) {
                t = 1.0f;
            }
            float fade = 1.0f - t;
            this.alpha = (int) (255.0f * fade);
            this.scale[1] = fade / 2.0f;
            arr = this.scale;
            float f = 0.5f + arr[1];
            arr[0] = f;
            this.scale[1] = f;
            this.rotation = 60.0f - (15.0f * t);
            if (t == 1.0f) {
                this.mIsRunning = false;
            }
        }
    }

    @Override
    public boolean isAlive() {
        return this.mIsRunning;
    }

    @Override
    public void reset() {
        super.reset();
        this.distanceTraveled = 0.0f;
        this.hasInit = false;
        this.scale[0] = 1.0f;
        this.scale[1] = 1.0f;
        this.alpha = 255;
        this.rotation = 0.0f;
        // Left-side flights start from this half-size offset rather than through hasInit, so
        // restoring it is what restarts them.
        this.position[0] = (int) (((float) (-this.width)) / 2.0f);
        this.position[1] = (int) (((float) (-this.height)) / 2.0f);
        this.mIsRunning = true;
    }
}
