package com.velviria.fengshui.pass.module.bean;

import java.io.Serializable;

/**
 * One cell of the nine-palace grid: its palace labels and, for the flying-star chart, its stars
 * (null where only the palace is shown).
 */
public class FeiXingBean implements Serializable {
    private final BaZhai baZhai;
    private final FeiXing feiXing;

    public FeiXingBean(BaZhai baZhai, FeiXing feiXing) {
        this.baZhai = baZhai;
        this.feiXing = feiXing;
    }

    public BaZhai getBaZhai() {
        return baZhai;
    }

    public FeiXing getFeiXing() {
        return feiXing;
    }

    public static class BaZhai implements Serializable {
        private final String paycpName;
        private final String payName;
        private final String payDesc;

        public BaZhai(String paycpName, String payName, String payDesc) {
            this.paycpName = paycpName;
            this.payName = payName;
            this.payDesc = payDesc;
        }

        public String getPaycpName() {
            return paycpName;
        }

        public String getPayName() {
            return payName;
        }
    }

    /**
     * The cell's stars: year (right), month (left) and day (the base star in the middle).
     */
    public static class FeiXing implements Serializable {
        private final String year;
        private final String month;
        private final String day;

        public FeiXing(String year, String month, String day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }
    }
}
