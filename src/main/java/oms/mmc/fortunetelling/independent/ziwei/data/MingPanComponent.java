package oms.mmc.fortunetelling.independent.ziwei.data;

import oms.mmc.numerology.Lunar;

/**
 * Read view shared by the base chart and by every layered chart built on it.
 */
public interface MingPanComponent {
    GongData getGong(int i);

    String getHourStem();

    int getHourIndex();

    String getYearStem();

    String getMonthStem();

    Star getStarByName(String name);

    int getBodyGongIndex();

    int getGender();

    String getDayStem();

    int getMonthIndex();

    int getFiveElementIndex();

    int getYearIndex();

    Lunar getLunar();

    Star[] getStars();

    int getMingGongIndex();
}
