/*
 * Works like the study-room factory. It lazily builds and caches one fragment per position in a
 * static SparseArray: position 0 gives the advice page, 1 emotion and marriage, 2 love timing and
 * 3 wedding timing. Any other position caches and returns null.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

/**
 * 婚恋Fragment工厂类
 */

public class HunLianFragmentFactory {

    /**
     * Process-wide static state, so all callers share the same fragment instances until
     * clearCache.
     */
    private static SparseArray<BaseFragment> cache;

    public static BaseFragment getFragment(int position) {
        if (cache == null) {
            cache = new SparseArray<>();
        }

        BaseFragment fragment = cache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new HunLianHunLianJianYiFragment();
                    break;
                case 1:
                    fragment = new HunLianGanQingHunYinFragment();
                    break;
                case 2:
                    fragment = new HunLianLianaiShijiFragment();
                    break;
                case 3:
                    fragment = new HunLianJiehunShijiFragment();
                    break;
                default:
                    break;
            }
            cache.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 清空缓存
     */
    public static void clearCache() {
        // After this, getFragment starts a new map and builds new fragments on demand.
        if (cache != null && cache.size() >= 0) {
            cache.clear();
            cache = null;
        }
    }
}
