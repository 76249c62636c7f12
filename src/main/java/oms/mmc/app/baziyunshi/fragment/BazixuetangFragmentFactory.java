/*
 * Lazily creates and caches one fragment per tab position in a static SparseArray, so repeated
 * calls for a position return the same instance until clearCache. Position 0 gives the book list
 * and 1 gives the article list. Any other position gives null, and that null is stored too.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

/**
 * Description: 工厂类[注意添加成员变量的下标，不能重复]
 */
public class BazixuetangFragmentFactory {

    /**
     * Static, so shared by every caller in the process, and rebuilt on the first getFragment after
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
                    fragment = new BazixuetangBazixuetangFragment();
                    break;
                case 1:
                    fragment = new BazixuetangJinjiezixunFragment();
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
        // Dropping the map means the next getFragment call creates fresh fragment instances rather
        // than reusing the old ones.
        if (cache != null && cache.size() >= 0) {
            cache.clear();
            cache = null;
        }
    }
}
