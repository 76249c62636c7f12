/*
 * Holds a static, int-keyed cache of Long timestamps shared by every caller.
 */
package com.velviria.lamandys.liba_datapick;

import android.util.SparseArray;

public class AutoTrackHelper {

    private static SparseArray<Long> timestampCache = new SparseArray<>();


}
