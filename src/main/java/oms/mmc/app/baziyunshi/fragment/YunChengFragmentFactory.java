/*
 * Caches one fragment per index in a static SparseArray and creates a YunChengNextYearFragment on
 * the first request for that index. clearCache drops the whole cache, so later calls start over.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

public class YunChengFragmentFactory {

    private static SparseArray<BaseFragment> fragments;

    public static BaseFragment getOrCreate(int index, int year) {
        if (fragments == null) {
            fragments = new SparseArray<>();
        }
        BaseFragment fragment = fragments.get(index);
        // year is used only for a new index; a later call with the same index but another year
        // returns the cached fragment with its first year.
        if (fragment == null) {
            fragment = YunChengNextYearFragment.newInstance(year);
            fragments.put(index, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        if (fragments != null && fragments.size() >= 0) {
            fragments.clear();
            fragments = null;
        }
    }

}
