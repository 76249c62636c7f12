/*
 * Top view in the chain: adds LiuRi palaces, a LiuRi star lookup, LiuRi stars and a LiuRi index to
 * the LiuYue view.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

public interface MingPanLiuRiComponent extends MingPanLiuYueComponent {
    GongData getLiuRiGong(int i);

    Star getLiuRiStarByName(String name);

    int getLiuRiIndex();

    Star[] getLiuRiStars();
}
