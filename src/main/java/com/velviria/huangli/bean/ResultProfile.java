/*
 * Profile of the two people in a date-selection answer. Each side has a zodiac, a life text and
 * four bazi pillars.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

public class ResultProfile implements Serializable {
    public Item male;
    public Item female;

    public static class Item implements Serializable {
        public String zodiac;
        public String life;
        public Bazi bazi;
    }

    public static class Bazi implements Serializable {
        public String y;
        public String m;
        public String d;
        public String h;

        /**
         * Joins the four pillars with single spaces, in y, m, d, h order.
         */
        public String getString() {
            return y + " " + m + " " + d + " " + h;
        }
    }
}
