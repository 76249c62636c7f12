/*
 * Read-only view of a chart: palaces by index, stars by key, and the indices and labels derived
 * from the birth data. Every layered chart below implements it, so any layer can be read through
 * this type.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import oms.mmc.numerology.Lunar;

public interface MingPanComponent {
    GongData getGong(int i);

    String getShenZhu();

    int getHourIndex();

    String getYinYang();

    String getWuXingJu();

    Star getStarByName(String name);

    int getMingGongIndex();

    int getGender();

    String getMingZhu();

    int getMonthIndex();

    int getDouJunIndex();

    int getYearIndex();

    Lunar getLunar();

    Star[] getStars();

    int getShenGongIndex();
}
