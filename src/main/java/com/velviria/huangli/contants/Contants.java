/*
 * Groups constants in nested classes; the PayPoint group declares no members.
 */
package com.velviria.huangli.contants;

public class Contants {

    /**
     * 万年历各种埋点
     */
    public static class PayPoint {
    }
}
