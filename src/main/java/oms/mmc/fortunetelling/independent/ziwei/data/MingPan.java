/*
 * Natal chart built from a lunar date and a gender code. The constructor derives the hour and
 * month indices and creates twelve empty palaces numbered 0 to 11. Stars are then placed with
 * addStar, which files each one both in its palace and in a code-keyed map that getStarByName
 * reads. The remaining fields are package-private and get their values only from code in this
 * package.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.numerology.Lunar;

public class MingPan implements MingPanComponent {
    int monthIndex;
    int yearIndex;
    int mingGongIndex;
    int shenGongIndex;
    int douJunIndex;
    Star[] stars;
    List<GongData> palaces;
    HashMap<String, Star> starMap = null;
    String mingZhu;
    String yinYang;
    String wuXingJu;
    int hourIndex;
    int yinYangIndex = -1;
    int genderCode;
    Lunar lunar;
    int wuXingJuIndex = -1;
    String shenZhu;

    public MingPan(Lunar lunar,int genderCode) {
        this.lunar = lunar;
        this.genderCode = genderCode;
        int lunarTime = lunar.getLunarTime();
        // Lunar times of 12 or more wrap to 0; for example, 12 gives 0 while 5 stays 5.
        this.hourIndex = lunarTime >= 12 ? 0 : lunar.getLunarTime();
        // Months above 12 are reduced by 11, so 14 gives 3; months 1 to 12 pass through unchanged.
        monthIndex = lunar.getLunarMonth()>12?lunar.getLunarMonth()-11:lunar.getLunarMonth();
        starMap = new HashMap<String, Star>();
        palaces = new ArrayList<GongData>();
        for (int i = 0; i < 12; i++) {
            palaces.add(new GongData(i));
        }
    }

    @Override
    public GongData getGong(int i) {
        // An out-of-range index, whether negative or 12 and up, returns null instead of throwing.
        if (i >= 0 && i < palaces.size()) {
            return palaces.get(i);
        }
        return null;
    }

    public void addStar(int i, Star star) {
        if (i >= 0 && i < palaces.size()) {
            palaces.get(i).addStar(star);
        }
        // The map key is the star code as text, so code 7 is stored under "7" and getStarByName
        // needs that text. A star with a bad palace index is still mapped. A repeated code
        // replaces the earlier map entry, while both stars stay in their palaces.
        starMap.put(String.valueOf(star.getCode()), star);
    }

    @Override
    public int getHourIndex() {
        return hourIndex;
    }

    @Override
    public String getYinYang() {
        return yinYang;
    }

    @Override
    public String getWuXingJu() {
        return wuXingJu;
    }

    @Override
    public Star getStarByName(String name) {
        return starMap.get(name);
    }

    @Override
    public int getMingGongIndex() {
        return mingGongIndex;
    }

    @Override
    public int getGender() {
        return genderCode;
    }

    @Override
    public String getMingZhu() {
        return mingZhu;
    }

    @Override
    public int getMonthIndex() {
        return monthIndex;
    }

    @Override
    public int getDouJunIndex() {
        return douJunIndex;
    }

    @Override
    public int getYearIndex() {
        return yearIndex;
    }

    @Override
    public Lunar getLunar() {
        return this.lunar;
    }

    @Override
    public Star[] getStars() {
        return this.stars;
    }

    @Override
    public int getShenGongIndex() {
        return this.shenGongIndex;
    }

    @Override
    public String getShenZhu() {
        return shenZhu;
    }
}
