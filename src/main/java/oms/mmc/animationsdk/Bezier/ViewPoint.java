/*
 * Path node with a kind code, x/y and two control points; the constructor leaves kind and controls
 * at 0.
 */
package oms.mmc.animationsdk.Bezier;

public class ViewPoint {
    int kind;
    float x;
    float y;
    float controlX1;
    float controlY1;
    float controlX2;
    float controlY2;

    public ViewPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
