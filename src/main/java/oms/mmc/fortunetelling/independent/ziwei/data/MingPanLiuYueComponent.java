/*
 * Adds LiuYue palaces, a LiuYue star lookup, LiuYue stars and a LiuYue index to the LiuNian view;
 * the LiuRi view builds on it.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

public interface MingPanLiuYueComponent extends MingPanLiuNianComponent {
    Star getLiuYueStarByName(String name);

    int getLiuYueIndex();

    Star[] getLiuYueStars();

    GongData getLiuYueGong(int i);
}
