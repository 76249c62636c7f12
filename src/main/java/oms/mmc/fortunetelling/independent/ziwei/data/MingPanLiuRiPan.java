/*
 * Top layer of the chart chain: wraps a LiuYue component and adds twelve LiuRi palaces and a LiuRi
 * star map. Each inherited accessor forwards one step to liuYuePan, which passes calls for older
 * layers further down, so a LiuRi object can answer for every layer beneath it. The one exception
 * is getYearIndex, which answers from this layer's liuRiStem. The scalar fields and liuRiStars are
 * package-private without setters, so code in this package sets them.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public class MingPanLiuRiPan implements MingPanLiuRiComponent {

    private List<GongData> liuRiGongs;
    private Map<String, Star> liuRiStarMap;

    /**
     * liuRiYear, liuRiMonth and liuRiDayCount have no getter here; only liuRiIndex, liuRiStem and
     * liuRiStars are read back.
     */
    int liuRiYear;
    int liuRiMonth;
    int liuRiDayCount;
    int liuRiIndex;
    int liuRiStem;
    Star[] liuRiStars;

    /**
     * This is the single wrapped layer, and every non-LiuRi read goes through it; if it is null,
     * every forwarded call throws NullPointerException.
     */
    MingPanLiuYueComponent liuYuePan;

    public MingPanLiuRiPan(MingPanLiuYueComponent basePan) {
        this.liuYuePan = basePan;
        liuRiGongs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            liuRiGongs.add(new GongData(i));
        }
        liuRiStarMap = new HashMap<>();
    }

    @Override
    public GongData getLiuRiGong(int i) {
        // The index must be 0 to 11; List.get throws otherwise.
        return liuRiGongs.get(i);
    }

    @Override
    public Star getLiuYueStarByName(String name) {
        return liuYuePan.getLiuYueStarByName(name);
    }

    @Override
    public Star getLiuRiStarByName(String name) {
        return liuRiStarMap.get(name);
    }

    @Override
    public GongData getGong(int i) {
        // Returns the natal palace, reached by forwarding through the wrapped layers.
        return liuYuePan.getGong(i);
    }

    @Override
    public int getHourIndex() {
        return liuYuePan.getHourIndex();
    }

    @Override
    public int getLiuRiIndex() {
        return liuRiIndex;
    }

    @Override
    public String getYinYang() {
        return liuYuePan.getYinYang();
    }

    @Override
    public String getWuXingJu() {
        return liuYuePan.getWuXingJu();
    }

    @Override
    public int getLiuYueIndex() {
        return liuYuePan.getLiuYueIndex();
    }

    @Override
    public Star getStarByName(String name) {
        return liuYuePan.getStarByName(name);
    }

    @Override
    public int getMingGongIndex() {
        return liuYuePan.getMingGongIndex();
    }

    @Override
    public int getGender() {
        return liuYuePan.getGender();
    }

    @Override
    public String getMingZhu() {
        return liuYuePan.getMingZhu();
    }

    @Override
    public int getMonthIndex() {
        return liuYuePan.getMonthIndex();
    }

    @Override
    public Star[] getLiuYueStars() {
        return liuYuePan.getLiuYueStars();
    }


    @Override
    public Star[] getLiuRiStars() {
        return liuRiStars;
    }

    @Override
    public int getDouJunIndex() {
        return liuYuePan.getDouJunIndex();
    }

    @Override
    public Star[] getLiuNianStars() {
        return liuYuePan.getLiuNianStars();
    }


    @Override
    public int getYearIndex() {
        // Does not forward: it reports liuRiStem, so reading the year index from a LiuRi chart
        // gives this layer's stem, which is 0 until assigned.
        return liuRiStem;
    }

    @Override
    public Star getLiuNianStarByName(String name) {
        return liuYuePan.getLiuNianStarByName(name);
    }

    @Override
    public Lunar getLunar() {
        return liuYuePan.getLunar();
    }

    @Override
    public Star[] getStars() {
        return liuYuePan.getStars();
    }

    @Override
    public int getShenGongIndex() {
        return liuYuePan.getShenGongIndex();
    }


    @Override
    public int getLiuNianYearIndex() {
        // Forwarded unchanged; getYearIndex is the only inherited accessor that differs in this
        // layer.
        return liuYuePan.getLiuNianYearIndex();
    }

    @Override
    public GongData getLiuNianGong(int i) {
        return liuYuePan.getLiuNianGong(i);
    }

    @Override
    public GongData getLiuYueGong(int i) {
        return liuYuePan.getLiuYueGong(i);
    }

    @Override
    public String getShenZhu() {
        return liuYuePan.getShenZhu();
    }

    @Override
    public int getLiuNianDouJun() {
        return liuYuePan.getLiuNianDouJun();
    }

    @Override
    public GongData getDaXianGong(int i) {
        return liuYuePan.getDaXianGong(i);
    }

    @Override
    public Star getDaXianStarByName(String name) {
        return liuYuePan.getDaXianStarByName(name);
    }

    @Override
    public int getLiuNianBranch() {
        return liuYuePan.getLiuNianBranch();
    }


    public void addStar(int gongIndex, Star star) {
        if (gongIndex >= 0 && gongIndex < liuRiGongs.size()) {
            liuRiGongs.get(gongIndex).addStar(star);
        }
        // Keys by code text like the other layers; a palace index outside 0 to 11 still registers
        // the star in the map.
        liuRiStarMap.put(String.valueOf(star.getCode()), star);
    }

    public void putStar(String name, Star star) {
        // Adds a lookup under any key, replacing an existing entry with the same key.
        liuRiStarMap.put(name, star);
    }

}
