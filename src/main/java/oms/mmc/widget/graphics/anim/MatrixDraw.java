/*
 * Keeps a Matrix for an element and offers translate, scale and center alignment on it, while
 * subclasses report the untransformed size. Every change is post-concatenated, so each one applies
 * after the earlier ones, in canvas space.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Matrix;

/**
 * You can translate, scale the MatrixDraw</br>
 * Child classes must implement getWidth() and getHeight().
 */
public abstract class MatrixDraw extends ElementDraw {
    private Matrix matrix;

    public MatrixDraw() {
        initMatrix();
    }

    public abstract float getWidth();

    public abstract float getHeight();

    /**
     * Maps the local midpoint through the matrix; for example, a 100x50 element translated by (10,
     * 0) gives (60, 25).
     */
    public float[] getCenter() {
        float[] cen = new float[] { getWidth() / 2, getHeight() / 2 };
        mapPoints(cen);
        return cen;
    }

    protected Matrix getMatrix() {
        return matrix;
    }

    public float[] mapPoints(float... pts) {
        // Transforms the given array in place and returns that same array.
        matrix.mapPoints(pts);
        return pts;
    }

    public void translate(float deltaQ, float deltaU) {
        matrix.postTranslate(deltaQ, deltaU);
    }

    public void scale(float scaleW, float scaleH, float... center) {
        if (center.length != 2) {
            // Any count other than exactly two values, including none, falls back to the current
            // mapped center, so the element scales in place.
            center = getCenter();
        }
        matrix.postScale(scaleW, scaleH, center[0], center[1]);
    }

    private void initMatrix() {
        matrix = new Matrix();
    }

    public void alignCenterX(float x) {
        // The center is measured before this translation, so afterwards the mapped center lands
        // exactly on x.
        matrix.postTranslate(x - getCenter()[0], 0);
    }

    public void alignCenterY(float y) {
        matrix.postTranslate(0, y - getCenter()[1]);
    }
}
