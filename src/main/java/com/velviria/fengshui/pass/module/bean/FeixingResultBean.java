/*
 * An immutable holder for one int per palace: the eight compass directions plus the centre, zhong.
 * Since it is Serializable, it can travel in a Bundle or Intent extra as it is.
 */
package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

/**
 * Base (period) stars of the nine palaces, as XuanKonFeiXingUtils.buildFeixingResult builds them.
 */
public class FeixingResultBean implements Serializable {
    private final int south;
    private final int north;
    private final int east;
    private final int weast;
    private final int southEast;
    private final int southWeast;
    private final int northEast;
    private final int northWeast;
    private final int zhong;

    /**
     * The constructor takes its arguments in this order: south, north, east, west, south-east,
     * south-west, north-east, north-west, centre. All nine are ints, so swapping two of them still
     * compiles. Callers must match this order by hand.
     */
    public FeixingResultBean(int south, int north, int east, int weast, int southEast, int southWeast,
                             int northEast, int northWeast, int zhong) {
        this.south = south;
        this.north = north;
        this.east = east;
        this.weast = weast;
        this.southEast = southEast;
        this.southWeast = southWeast;
        this.northEast = northEast;
        this.northWeast = northWeast;
        this.zhong = zhong;
    }

    public int getSouth() {
        return south;
    }

    public int getNorth() {
        return north;
    }

    public int getEast() {
        return east;
    }

    public int getWeast() {
        return weast;
    }

    public int getSouthEast() {
        return southEast;
    }

    public int getSouthWeast() {
        return southWeast;
    }

    public int getNorthEast() {
        return northEast;
    }

    public int getNorthWeast() {
        return northWeast;
    }

    public int getZhong() {
        return zhong;
    }
}
