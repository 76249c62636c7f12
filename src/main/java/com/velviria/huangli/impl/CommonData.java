/*
 * Shared constant holders extending MMCConstants. The nested classes group keys by area and are
 * all empty as shown. Three enums map the int codes 0 to 8 to named constants, with 0 as INVALID.
 * FangXiang and FangWei add a reverse lookup from an int code, while BaZhai only exposes getValue.
 */
package com.velviria.huangli.impl;

import com.velviria.huangli.contants.BaseMarkData;

import oms.mmc.util.MMCConstants;

public interface CommonData extends MMCConstants {

    final class DB {

        /**
         * Implements BaseMarkData but declares no members of its own.
         */
        public static final class Order implements BaseMarkData {

        }
    }

    class BroadCastKey {

    }

    class YEAR {

    }

    final class UmengEvent {

    }


    class Orientation {

    }


    final class Encrypt {

        public static final class Key {

        }
    }

    final class UserInfo {


    }


    final class ShiJing {
    }


    final class Preference {

    }

    final class Key {


    }

    final class Extra {

    }

    final class Guide {
    }

    enum FangXiang {
        INVALID(0), NORTH(1), NORTH_EAST(2), EAST(3),
        SOUTH_EAST(4), SOUTH(5), SOUTH_WEST(6),
        WEST(7), NORTH_WEST(8);
        /**
         * Each constant's int code; the codes run 0 to 8 in declaration order.
         */
        private int value;

        FangXiang(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) and scans values() in order, returning the
         * first code match. For example, valueOf(3) gives EAST, while valueOf(9) or valueOf(-1)
         * gives INVALID instead of throwing.
         */
        public static FangXiang valueOf(int value) {
            FangXiang[] all = values();
            int length = all.length;

            for (int i = 0; i < length; ++i) {
                FangXiang s = all[i];
                if (value == s.getValue()) {
                    return s;
                }
            }

            return INVALID;
        }
    }

    enum FangWei {
        INVALID(0), SHENGQI(1), TIANYI(2), YANNIAN(3),
        FUWEI(4), JUEMING(5), WUGUI(6),
        LIUSHA(7), HUOHAI(8);


        private int value;

        FangWei(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same lookup as in FangXiang: valueOf(5) gives JUEMING, and any code outside 0 to 8 falls
         * back to INVALID.
         */
        public static FangWei valueOf(int value) {
            FangWei[] all = values();
            int length = all.length;

            for (int i = 0; i < length; ++i) {
                FangWei s = all[i];
                if (value == s.getValue()) {
                    return s;
                }
            }

            return INVALID;
        }
    }

    /**
     * Unlike the two enums above, it has no int lookup, so turning a code back into a constant
     * means scanning values() and comparing getValue().
     */
    enum BaZhai {
        INVALID(0), KAN(1), KEN(2), ZHEN(3),
        XUN(4), LI(5), KUN(6),
        DUI(7), QIAN(8);


        private int value;

        BaZhai(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
