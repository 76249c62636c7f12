// Stand-in for AndroidAutoSize's UnitsManager (me.jessyan.autosize, not served): the design
// size for the secondary units.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private float designWidth;
    private float designHeight;

    public UnitsManager setDesignSize(float designWidth, float designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        return this;
    }
}
