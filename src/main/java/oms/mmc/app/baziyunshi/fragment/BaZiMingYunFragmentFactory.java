/*
 * Supplies the three pages of the fate screen by position and caches each one in a static
 * SparseArray, so a position returns the same instance until clearCache drops the whole cache.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

public class BaZiMingYunFragmentFactory {
    private static SparseArray<BaseFragment> fragmentCache;

    public static BaseFragment getFragment(int position) {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<>();
        }
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // Positions 0, 1 and 2 map to the ten-gods, life-stage and life-palace pages; any
            // other position caches and returns null.
            switch (position) {
                case 0:
                    fragment = new BaZiMingYunShishenJieshuo();
                    break;
                case 1:
                    fragment = new BaZiMingYunDishiMimiFragment();
                    break;
                case 2:
                    fragment = new BaZiMingYunMinggongXiangjieFragment();
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        if (fragmentCache != null && fragmentCache.size() >= 0) {
            fragmentCache.clear();
            fragmentCache = null;
        }
    }
}
