package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;
import com.velviria.fengshui.pass.module.bean.FsData;

/**
 * The owner's bazi chart: per row (ten gods, stems and branches, five elements, hidden stems,
 * branch gods, na yin, growth stage, void) one value for each of the four pillars; a pillar's parts are joined by '#'.
 */
public class BaziPan extends FsData {
    @SerializedName("shi_shen")
    private Pillars shiShen;
    @SerializedName("qian_zao")
    private QianZao qianZao;
    @SerializedName("wu_xing")
    private WuXing wuXing;
    @SerializedName("zang_gan")
    private Pillars zangGan;
    @SerializedName("zhi_shen")
    private Pillars zhiShen;
    @SerializedName("na_yin")
    private Pillars naYin;
    @SerializedName("di_shi")
    private Pillars dishi;
    @SerializedName("kong_wang")
    private Pillars kongWang;

    public Pillars getShiShen() {
        return shiShen;
    }

    public QianZao getQianZao() {
        return qianZao;
    }

    public WuXing getWuXing() {
        return wuXing;
    }

    public Pillars getZangGan() {
        return zangGan;
    }

    public Pillars getZhiShen() {
        return zhiShen;
    }

    public Pillars getNaYin() {
        return naYin;
    }

    public Pillars getDishi() {
        return dishi;
    }

    public Pillars getKongWang() {
        return kongWang;
    }

    public static class Pillars extends FsData {
        @SerializedName("year")
        private String year;
        @SerializedName("month")
        private String month;
        @SerializedName("day")
        private String day;
        @SerializedName("hour")
        private String hour;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getHour() {
            return hour;
        }
    }

    /** Stem#branch of each pillar. */
    public static class QianZao extends Pillars {
    }

    /** Element of the stem#element of the branch, per pillar. */
    public static class WuXing extends Pillars {
    }
}
