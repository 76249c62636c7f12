/*
 * Hands out one shared fragment per pager position from a static, lazily created cache. Position 0
 * gives the picture-and-text chart page and position 1 the professional chart page. clearCache
 * drops the cache, so later calls build new fragments.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

public class MingPanFragmentFactory {
    /**
     * Null until the first getFragment call, and set back to null by clearCache.
     */
    private static SparseArray<BaseFragment> fragmentCache;

    public static BaseFragment getFragment(int position) {
        if (fragmentCache == null) {
            fragmentCache = new SparseArray<BaseFragment>();
        }
        // Repeated calls for the same position return the same instance until clearCache runs.
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new MingPanXiantianMingpanTuWenFragment();
                    break;
                case 1:
                    fragment = new MingPanXiantianMingpanZhuanyeFragment();
                    break;
                default:
                    break;
            }
            // For positions other than 0 and 1, null is stored. The next lookup finds null again,
            // so those positions always return null.
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    public static void clearCache() {
        if (fragmentCache != null && fragmentCache.size() >= 0) {
            // Setting the field to null makes the next getFragment create a fresh cache and new
            // fragment instances.
            fragmentCache.clear();
            fragmentCache = null;
        }
    }
}
