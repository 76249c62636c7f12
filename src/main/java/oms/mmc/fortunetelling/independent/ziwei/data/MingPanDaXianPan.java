/*
 * Layer over a base chart that keeps its own twelve palaces and its own star map. Every
 * MingPanComponent call forwards to the wrapped basePan. In contrast, addStar, putStar,
 * getDaXianStarByName and getDaXianGong touch only this layer's data, so none of them write to the
 * base chart. A LiuNian layer can wrap this object in turn.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.numerology.Lunar;

public class MingPanDaXianPan implements MingPanDaXianComponent {

    private List<GongData> gongs;

    private Map<String,Star> starMap;

    int daXianIndex;

    MingPanComponent basePan;

    public MingPanDaXianPan(MingPanComponent basePan){
        this.basePan = basePan;
        gongs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            gongs.add(new GongData(i));
        }
        starMap = new HashMap<>();
    }


    @Override
    public GongData getGong(int i) {
        // Returns the base chart's palace, not this layer's; getDaXianGong returns the layer's own
        // palaces.
        return basePan.getGong(i);
    }

    @Override
    public String getShenZhu() {
        return basePan.getShenZhu();
    }

    @Override
    public int getHourIndex() {
        return basePan.getHourIndex();
    }

    @Override
    public String getYinYang() {
        return basePan.getYinYang();
    }

    @Override
    public String getWuXingJu() {
        return basePan.getWuXingJu();
    }

    @Override
    public Star getStarByName(String name) {
        return basePan.getStarByName(name);
    }

    @Override
    public int getMingGongIndex() {
        return basePan.getMingGongIndex();
    }

    @Override
    public int getGender() {
        return basePan.getGender();
    }

    @Override
    public String getMingZhu() {
        return basePan.getMingZhu();
    }

    @Override
    public int getMonthIndex() {
        return basePan.getMonthIndex();
    }

    @Override
    public int getDouJunIndex() {
        return basePan.getDouJunIndex();
    }

    @Override
    public int getYearIndex() {
        return basePan.getYearIndex();
    }
    @Override
    public Lunar getLunar() {
        return basePan.getLunar();
    }

    @Override
    public Star[] getStars() {
        return basePan.getStars();
    }

    @Override
    public int getShenGongIndex() {
        return basePan.getShenGongIndex();
    }


    public void addStar(int gongIndex, Star star) {
        if (gongIndex >= 0 && gongIndex < gongs.size()) {
            gongs.get(gongIndex).addStar(star);
        }
        // Keyed by the star code as text, as in MingPan; a palace index outside 0 to 11 still puts
        // the star in the map.
        starMap.put(String.valueOf(star.getCode()),star);
    }

    /**
     * Adds a lookup under an arbitrary key next to the code keys; an entry with the same key is
     * overwritten.
     */
    public void putStar(String name,Star star){
        starMap.put(name,star);
    }

    @Override
    public Star getDaXianStarByName(String name) {
        return starMap.get(name);
    }

    /**
     * Unlike MingPan.getGong, an index outside 0 to 11 throws IndexOutOfBoundsException from
     * List.get instead of returning null.
     */
    @Override
    public GongData getDaXianGong(int i) {
        return gongs.get(i);
    }


}
