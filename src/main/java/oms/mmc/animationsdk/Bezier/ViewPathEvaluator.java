/*
 * Acts as a TypeEvaluator that interpolates a position along one path segment. The end point's
 * kind picks the shape: 3 is cubic, 2 is quadratic, 1 is a straight line, and anything else jumps
 * to the end point. A segment starts where the previous curved segment actually ended, which is
 * its last control field rather than its x/y. Each call returns a new ViewPoint with only x and y
 * set.
 */
package oms.mmc.animationsdk.Bezier;

import android.animation.TypeEvaluator;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {
    @Override
    public ViewPoint evaluate(float fraction, ViewPoint startValue, ViewPoint endValue) {
        // The segment shape is taken from the end value only; the start value's kind matters only
        // for choosing the start coordinates.
        int kind = endValue.kind;

        float x;
        float y;

        switch (kind) {
            case 3:
                // If the previous segment was quadratic or cubic, the curve starts from the control
                // point that segment ended on rather than its x/y.
                float startX = startValue.kind == 2 ? startValue.controlX1 : startValue.kind == 3 ? startValue.controlX2 : startValue.x;
                float startY = startValue.kind == 2 ? startValue.controlY1 : startValue.kind == 3 ? startValue.controlY2 : startValue.y;
                float h = fraction;
                float t = 1.0F - h;
                // Here endValue.x/y is weighted as the first control point and controlX2/Y2 as the
                // curve's end, so fraction 1 yields (controlX2, controlY2); fraction 0.5 gives
                // weights 0.125, 0.375, 0.375, 0.125.
                x = startX * (t * t * t) + 3.0F * t * t * h * endValue.x + 3.0F * t * (h * h) * endValue.controlX1 + endValue.controlX2 * (h * h * h);
                y = startY * (t * t * t) + 3.0F * t * t * h * endValue.y + 3.0F * t * h * h * endValue.controlY1 + endValue.controlY2 * (h * h * h);
                break;
            case 2:
                // The curve starts at the previous cubic segment's second control point, or the
                // previous quadratic segment's control point, when there is one.
                startX = startValue.kind == 3 ? startValue.controlX2 : startValue.kind == 2 ? startValue.controlX1 : startValue.x;
                startY = startValue.kind == 3 ? startValue.controlY2 : startValue.kind == 2 ? startValue.controlY1 : startValue.y;
                h = fraction;
                t = 1.0F - h;
                // In the quadratic case endValue.x/y is the control point and controlX1/Y1 the
                // end; fraction 0.5 gives weights 0.25, 0.5, 0.25.
                x = startX * (t * t) + 2.0F * t * h * endValue.x + h * h * endValue.controlX1;
                y = startY * (t * t) + 2.0F * t * h * endValue.y + h * h * endValue.controlY1;
                break;
            case 1:
                // Uses the same start rule as the curves, then moves linearly to endValue.x/y;
                // start x 0, end x 100 and fraction 0.25 give x 25.
                startX = startValue.kind == 2 ? startValue.controlX1 : startValue.x;
                startX = startValue.kind == 3 ? startValue.controlX2 : startX;
                startY = startValue.kind == 2 ? startValue.controlY1 : startValue.y;
                startY = startValue.kind == 3 ? startValue.controlY2 : startY;
                x = startX + fraction * (endValue.x - startX);
                y = startY + fraction * (endValue.y - startY);
                break;
            // Kind 0 jumps straight to the end point with no interpolation at any fraction.
            case 0:
                x = endValue.x;
                y = endValue.y;
                break;
            default:
                x = endValue.x;
                y = endValue.y;
        }

        return new ViewPoint(x, y);
    }
}
