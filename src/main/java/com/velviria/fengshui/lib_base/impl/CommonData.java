/*
 * Groups shared constants for the feng shui module: empty holder classes, three enums coded 0–8
 * with INVALID as 0, and bit helpers for a packed int. FangXiang and FangWei turn an int back into
 * a constant with a linear scan and fall back to INVALID, while BaZhai only exposes its code.
 */
package com.velviria.fengshui.lib_base.impl;

import com.velviria.fengshui.lib_base.core.BaseMarkData;

import oms.mmc.util.MMCConstants;

public interface CommonData extends MMCConstants {

    final class Preference {
    }

    final class Extra {

    }

    final class Key {

    }

    final class DB {
        public static final class Order implements BaseMarkData {

        }
    }

    public enum FangXiang {

        INVALID(0),
        NORTH(1),
        NORTH_EAST(2),
        EAST(3),
        SOUTH_EAST(4),
        SOUTH(5),
        SOUTH_WEST(6),
        WEST(7),
        NORTH_WEST(8);

        private int value;

        FangXiang(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the compiler-generated valueOf(String). It scans all nine constants and
         * returns INVALID for any unmatched code, such as 9 or -1, instead of throwing.
         */
        public static FangXiang valueOf(int value) {
            FangXiang[] values = FangXiang.values();
            for (FangXiang dir : values) {
                if (value == dir.getValue()) {
                    return dir;
                }
            }
            return FangXiang.INVALID;
        }
    }

    enum FangWei {
        INVALID(0),       //无效
        SHENGQI(1),       //生气
        TIANYI(2),        //天医
        YANNIAN(3),       //延年
        FUWEI(4),         //伏位
        JUEMING(5),       //绝命
        WUGUI(6),         //五鬼
        LIUSHA(7),        //六煞
        HUOHAI(8);        //祸害

        private int value;

        FangWei(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Uses the same lookup as FangXiang.valueOf: codes 1–8 map to their positions, and any
         * other code yields INVALID rather than an exception.
         */
        public static FangWei valueOf(int value) {
            FangWei[] values = FangWei.values();
            for (FangWei pos : values) {
                if (value == pos.getValue()) {
                    return pos;
                }
            }
            return FangWei.INVALID;
        }
    }

    class Orientation {
    }

    /**
     * Carries codes 0–8 like the other enums but has no int-to-constant lookup, so callers must
     * compare getValue() themselves.
     */
    enum BaZhai {
        INVALID(0),
        KAN(1),
        KEN(2),
        ZHEN(3),
        XUN(4),
        LI(5),
        KUN(6),
        DUI(7),
        QIAN(8);

        private int value;

        BaZhai(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    final class Encrypt {

    }

    class YEAR {

    }

    final class ShiJing {

        /**
         * 1-3位(含)
         */
        public static int getBitsFrom1To3(int data) {
            // Masks bits 1–3 and shifts them down, giving 0–7; for example 11 (binary 1011) & 0xE
            // = 10, and 10 >> 1 = 5.
            return (data & 0xE) >> 1;
        }

        /**
         * 最低位
         */
        public static int getLowestBit(int data) {
            return data & 0x1;

        }

    }

    final class UmengEvent {

    }

    class BroadCastKey {

    }

    class FIREBASE_EVENT {

    }
}
