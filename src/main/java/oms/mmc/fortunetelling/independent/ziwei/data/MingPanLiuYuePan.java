/*
 * Middle layer between LiuNian and LiuRi: wraps a LiuNian component, keeps twelve LiuYue palaces
 * and a LiuYue star map, and forwards every other read to liuNianPan. getYearIndex is the only
 * inherited accessor answered locally, from liuYueStem. The scalar fields and liuYueStars are
 * package-private without setters, so they hold 0 or null until code in this package assigns them.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public class MingPanLiuYuePan implements MingPanLiuYueComponent {

    private List<GongData> liuYueGongs;
    private Map<String, Star> liuYueStarMap;

    /**
     * liuYueYear, liuYueMonth and liuYueDayCount have no getter here; liuYueIndex, liuYueStem and
     * liuYueStars are read back.
     */
    int liuYueYear;
    int liuYueMonth;
    int liuYueDayCount;
    int liuYueIndex;
    int liuYueStem;
    Star[] liuYueStars;

    /**
     * Every non-LiuYue read goes through this wrapped layer; if it is null, those calls throw
     * NullPointerException.
     */
    MingPanLiuNianComponent liuNianPan;

    public MingPanLiuYuePan(MingPanLiuNianComponent basePan) {
        this.liuNianPan = basePan;
        liuYueGongs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            liuYueGongs.add(new GongData(i));
        }
        liuYueStarMap = new HashMap<>();
    }

    @Override
    public Star getLiuYueStarByName(String name) {
        // Looks only in this layer's map; LiuNian and natal stars are found through their own
        // lookup methods.
        return liuYueStarMap.get(name);
    }

    @Override
    public GongData getGong(int i) {
        // Returns the natal palace from the wrapped chain, not a LiuYue palace.
        return liuNianPan.getGong(i);
    }

    @Override
    public int getHourIndex() {
        return liuNianPan.getHourIndex();
    }

    @Override
    public String getYinYang() {
        return liuNianPan.getYinYang();
    }

    @Override
    public String getWuXingJu() {
        return liuNianPan.getWuXingJu();
    }

    @Override
    public int getLiuYueIndex() {
        return liuYueIndex;
    }

    @Override
    public Star getStarByName(String name) {
        return liuNianPan.getStarByName(name);
    }

    @Override
    public int getMingGongIndex() {
        return liuNianPan.getMingGongIndex();
    }

    @Override
    public int getGender() {
        return liuNianPan.getGender();
    }

    @Override
    public String getMingZhu() {
        return liuNianPan.getMingZhu();
    }

    @Override
    public int getMonthIndex() {
        return liuNianPan.getMonthIndex();
    }

    @Override
    public Star[] getLiuYueStars() {
        return liuYueStars;
    }

    @Override
    public int getDouJunIndex() {
        return liuNianPan.getDouJunIndex();
    }

    @Override
    public Star[] getLiuNianStars() {
        return liuNianPan.getLiuNianStars();
    }

    @Override
    public int getYearIndex() {
        // Returns liuYueStem instead of forwarding, so the year index seen through this layer is
        // the stem stored here.
        return liuYueStem;
    }

    @Override
    public Star getLiuNianStarByName(String name) {
        return liuNianPan.getLiuNianStarByName(name);
    }

    @Override
    public Lunar getLunar() {
        return liuNianPan.getLunar();
    }

    @Override
    public Star[] getStars() {
        return liuNianPan.getStars();
    }

    @Override
    public int getShenGongIndex() {
        return liuNianPan.getShenGongIndex();
    }


    @Override
    public int getLiuNianYearIndex() {
        return liuNianPan.getLiuNianYearIndex();
    }

    @Override
    public GongData getLiuNianGong(int i) {
        return liuNianPan.getLiuNianGong(i);
    }


    @Override
    public String getShenZhu() {
        return liuNianPan.getShenZhu();
    }

    @Override
    public int getLiuNianDouJun() {
        return liuNianPan.getLiuNianDouJun();
    }

    @Override
    public GongData getDaXianGong(int i) {
        return liuNianPan.getDaXianGong(i);
    }

    @Override
    public Star getDaXianStarByName(String name) {
        return liuNianPan.getDaXianStarByName(name);
    }

    @Override
    public int getLiuNianBranch() {
        return liuNianPan.getLiuNianBranch();
    }

    @Override
    public GongData getLiuYueGong(int i) {
        // The index must be 0 to 11; List.get throws otherwise.
        return liuYueGongs.get(i);
    }

    public void addStar(int gongIndex, Star star) {
        if (gongIndex >= 0 && gongIndex < liuYueGongs.size()) {
            liuYueGongs.get(gongIndex).addStar(star);
        }
        // Uses the same code-as-text keying as the other layers; an out-of-range palace index
        // still maps the star.
        liuYueStarMap.put(String.valueOf(star.getCode()), star);
    }

    public void putStar(String name, Star star) {
        // Registers the star under an arbitrary key; an existing entry with that key is replaced.
        liuYueStarMap.put(name, star);
    }

}
