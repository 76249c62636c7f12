/*
 * Extends the DaXian view with LiuNian stars, palaces and lookups, plus the LiuNian year index,
 * DouJun and branch values.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

public interface MingPanLiuNianComponent extends MingPanDaXianComponent {
    Star[] getLiuNianStars();

    Star getLiuNianStarByName(String name);

    int getLiuNianYearIndex();

    GongData getLiuNianGong(int i);

    int getLiuNianDouJun();

    int getLiuNianBranch();
}
