/*
 * Next layer up: wraps a DaXian component and adds twelve LiuNian palaces, a LiuNian star map and
 * scalar LiuNian values. Base and DaXian reads forward one step to daXianPan, which may forward
 * further down. LiuNian reads come from this object's own fields. Those scalar fields and
 * liuNianStars are package-private with no setters, so code in this package must assign them, or
 * reads return 0 or null.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public class MingPanLiuNianPan implements MingPanLiuNianComponent {

    private List<GongData> liuNianGongs;
    private Map<String,Star> liuNianStarMap;

    /**
     * Read back through getLiuNianYearIndex; liuNianMonth, liuNianDayCount and liuNianOrder have
     * no getter in this class.
     */
    int liuNianYear;
    int liuNianMonth;
    int liuNianDayCount;
    int liuNianBranch;

    Star[] liuNianStars;
    int liuNianDouJun;
    int liuNianOrder;

    MingPanDaXianComponent daXianPan;

    public MingPanLiuNianPan(MingPanDaXianComponent basePan){
        this.daXianPan = basePan;
        liuNianGongs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            liuNianGongs.add(new GongData(i));
        }
        liuNianStarMap = new HashMap<>();
    }

    @Override
    public GongData getGong(int i) {
        // Returns a base palace from the wrapped chart, not a LiuNian palace.
        return daXianPan.getGong(i);
    }

    @Override
    public int getHourIndex() {
        return daXianPan.getHourIndex();
    }

    @Override
    public String getYinYang() {
        return daXianPan.getYinYang();
    }

    @Override
    public String getWuXingJu() {
        return daXianPan.getWuXingJu();
    }

    @Override
    public Star getStarByName(String name) {
        return daXianPan.getStarByName(name);
    }

    @Override
    public int getMingGongIndex() {
        return daXianPan.getMingGongIndex();
    }

    @Override
    public int getGender() {
        return daXianPan.getGender();
    }

    @Override
    public String getMingZhu() {
        return daXianPan.getMingZhu();
    }

    @Override
    public int getMonthIndex() {
        return daXianPan.getMonthIndex();
    }

    @Override
    public int getDouJunIndex() {
        return daXianPan.getDouJunIndex();
    }

    @Override
    public Star[] getLiuNianStars() {
        return liuNianStars;
    }


    @Override
    public int getYearIndex() {
        return daXianPan.getYearIndex();
    }
    @Override
    public Star getLiuNianStarByName(String name) {
        return liuNianStarMap.get(name);
    }

    @Override
    public Lunar getLunar() {
        return daXianPan.getLunar();
    }

    @Override
    public Star[] getStars() {
        return daXianPan.getStars();
    }

    @Override
    public int getShenGongIndex() {
        return daXianPan.getShenGongIndex();
    }


    @Override
    public int getLiuNianYearIndex() {
        return liuNianYear;
    }

    @Override
    public GongData getLiuNianGong(int i) {
        // The index must be 0 to 11; List.get throws otherwise.
        return liuNianGongs.get(i);
    }


    public void addStar(int gongIndex, Star star) {
        if (gongIndex >= 0 && gongIndex < liuNianGongs.size()) {
            liuNianGongs.get(gongIndex).addStar(star);
        }
        // Uses the same code-as-text key as the lower layers, so a LiuNian star and a base star
        // can share a key while staying in separate maps.
        liuNianStarMap.put(String.valueOf(star.getCode()),star);
    }

    /**
     * Registers the star under any chosen key and overwrites an existing entry with that key.
     */
    public void putStar(String name,Star star){
        liuNianStarMap.put(name,star);
    }

    @Override
    public String getShenZhu() {
        return daXianPan.getShenZhu();
    }

    @Override
    public int getLiuNianDouJun() {
        return liuNianDouJun;
    }

    @Override
    public GongData getDaXianGong(int i) {
        // Forwards to the DaXian layer's own palaces, not to this layer's.
        return daXianPan.getDaXianGong(i);
    }

    @Override
    public Star getDaXianStarByName(String name) {
        return daXianPan.getDaXianStarByName(name);
    }

    @Override
    public int getLiuNianBranch() {
        return liuNianBranch;
    }


}
