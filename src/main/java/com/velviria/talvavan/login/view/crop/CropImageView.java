/*
 * Keeps its own reference to the last bitmap it was given, so turning and cropping work on the
 * full picture and not on the scaled picture on screen. rotateImage replaces that bitmap with a
 * turned copy. getCroppedBitmap cuts a centred rectangle out of it; the crop mode sets the
 * rectangle's ratio and the frame scale sets its size.
 */
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture and cuts from it the centred frame of the chosen ratio, scaled by the initial
 * frame scale; the picture can be turned.
 */
public class CropImageView extends ImageView {
    public enum CropMode {
        RATIO_1_1, CUSTOM
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private int ratioX = 1, ratioY = 1;
    private float frameScale = 1f;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        cropMode = CropMode.CUSTOM;
    }

    public void setInitialFrameScale(float scale) {
        frameScale = scale;
    }

    public void rotateImage(RotateDegrees degrees) {
        // With no picture set, nothing happens.
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        // Because setImageBitmap stores the turned copy, turns add up: two 90-degree calls give
        // 180 degrees. The true argument filters the copy for a smoother result.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        // Any mode other than CUSTOM is treated as 1:1.
        float rx = cropMode == CropMode.CUSTOM ? ratioX : 1, ry = cropMode == CropMode.CUSTOM ? ratioY : 1;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Finds the largest frame of ratio rx:ry that fits, then scales it. For example, 400x300
        // at 16:9 gives min(400, 533.3) = 400, so fw = 400 and fh = 225; with a scale of 0.5 these
        // become 200 and 112.5.
        float fw = Math.min(w, h * rx / ry) * frameScale, fh = fw * ry / rx;
        // Clamping to the picture keeps a scale above 1 inside its edges, though the ratio may
        // then change. The minimum of 1 px matters because createBitmap rejects a zero size.
        int cw = Math.max(1, (int) Math.min(w, fw)), ch = Math.max(1, (int) Math.min(h, fh));
        // The offsets centre the cut. For example, a 200x112 cut from 400x300 starts at x = 100
        // and y = 94.
        return Bitmap.createBitmap(bitmap, (int) ((w - cw) / 2), (int) ((h - ch) / 2), cw, ch);
    }
}
