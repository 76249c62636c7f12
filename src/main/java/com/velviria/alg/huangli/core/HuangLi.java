package com.velviria.alg.huangli.core;

import com.velviria.alg.lunar.Lunar;

import java.util.Arrays;
import java.util.Calendar;

/**
 * One day of the almanac as HuangLiFactory computes it. Indexes: cyclical* in the sixty cycle
 * (0 = 甲子), animal* and luckyzodiac by branch (0 = 子/鼠), directions (*fw) as
 * 0 S, 1 SW, 2 W, 3 NW, 4 N, 5 NE, 6 E, 7 SE, xingxiu 0 = 角 … 27 = 轸, jianchu 0 = 建 … 11 = 闭,
 * xingshen 0 = 青龙 … 11 = 勾陈, jieqi 0 = 小寒 … 23 = 冬至 (-1 when the day holds no term).
 */
public class HuangLi {
    public Calendar solar;
    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public int week;
    public Lunar lunar;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public int maxLunarDays;
    public int cyclicalYear;
    public int cyclicalMonth;
    public int cyclicalDay;
    public int cyclicalTime;
    /** The day's zodiac, the one it clashes (animalzc), the sha direction (0 E, 1 S, 2 W, 3 N) and the clashed age. */
    public int animal;
    public int animalzc;
    public int animalfw;
    public int animalns;
    public int xingxiu;
    public int jianchu;
    public int xingshen;
    public int xishenfw;
    public int guishenfw;
    public int yinguishenfw;
    public int caishenfw;
    public int shengmenfw;
    /** 1 for a yellow-path (good) hour, -1 for a black-path one, from 子 to 亥. */
    public int[] shichenxiongji = new int[12];
    /** '#'-separated items, or a YIJI value for a day that takes none. */
    public Object yidata;
    public Object jidata;
    public Object yiLitedata;
    public Object jiLitedata;
    public Object yidataExt;
    public Object jidataExt;
    public Object yiLitedataExt;
    public Object jiLitedataExt;
    /** Six-harmony branch, then the two three-harmony branches. */
    public int[] luckyzodiac = new int[3];
    public String jishen;
    public String xiongshen;
    public String taishen;
    public int luHu;
    public int luJin;
    public int liuyao;
    public int jinfujing;
    public int wuhou;
    public int jieqi = -1;
    public Calendar jieInMonth;
    public Calendar qiInMonth;
    public String fujiu;
    public String fujiuDayText;
    public boolean isHoliday;

    public HuangLi() {
    }

    public HuangLi(HuangLi o) {
        solar = o.solar;
        solarYear = o.solarYear;
        solarMonth = o.solarMonth;
        solarDay = o.solarDay;
        week = o.week;
        lunar = o.lunar;
        lunarYear = o.lunarYear;
        lunarMonth = o.lunarMonth;
        lunarDay = o.lunarDay;
        maxLunarDays = o.maxLunarDays;
        cyclicalYear = o.cyclicalYear;
        cyclicalMonth = o.cyclicalMonth;
        cyclicalDay = o.cyclicalDay;
        cyclicalTime = o.cyclicalTime;
        animal = o.animal;
        animalzc = o.animalzc;
        animalfw = o.animalfw;
        animalns = o.animalns;
        xingxiu = o.xingxiu;
        jianchu = o.jianchu;
        xingshen = o.xingshen;
        xishenfw = o.xishenfw;
        guishenfw = o.guishenfw;
        yinguishenfw = o.yinguishenfw;
        caishenfw = o.caishenfw;
        shengmenfw = o.shengmenfw;
        shichenxiongji = o.shichenxiongji;
        yidata = o.yidata;
        jidata = o.jidata;
        yiLitedata = o.yiLitedata;
        jiLitedata = o.jiLitedata;
        yidataExt = o.yidataExt;
        jidataExt = o.jidataExt;
        yiLitedataExt = o.yiLitedataExt;
        jiLitedataExt = o.jiLitedataExt;
        luckyzodiac = o.luckyzodiac;
        jishen = o.jishen;
        xiongshen = o.xiongshen;
        taishen = o.taishen;
        luHu = o.luHu;
        luJin = o.luJin;
        liuyao = o.liuyao;
        jinfujing = o.jinfujing;
        wuhou = o.wuhou;
        jieqi = o.jieqi;
        jieInMonth = o.jieInMonth;
        qiInMonth = o.qiInMonth;
        fujiu = o.fujiu;
        fujiuDayText = o.fujiuDayText;
        isHoliday = o.isHoliday;
    }

    @Override
    public String toString() {
        return "HuangLi{cyclical=" + cyclicalYear + "/" + cyclicalMonth + "/" + cyclicalDay + "/" + cyclicalTime
                + ", jianchu=" + jianchu + ", xingxiu=" + xingxiu + ", xingshen=" + xingshen
                + ", shichen=" + Arrays.toString(shichenxiongji) + ", yi=" + yidata + ", ji=" + jidata
                + ", jishen=" + jishen + ", xiongshen=" + xiongshen + ", taishen=" + taishen + ", jieqi=" + jieqi + "}";
    }
}
