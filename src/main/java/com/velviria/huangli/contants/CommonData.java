package com.velviria.huangli.contants;

/** The almanac's shared constants: those of impl.CommonData, and the region settings. */
public interface CommonData extends com.velviria.huangli.impl.CommonData {

    class Settings {

        /** Festival regions, in the order of the festival tables (festival_cn … festival_ydnxy). */
        public enum Country {
            CN, HK, TW, MLXY, XJP, YDNXY;

            public static Country valueOf(int index) {
                return values()[index];
            }
        }
    }
}
