/*
 * Hands out one cached fragment per personality page index from 0 to 3. Each fragment is created
 * on its first request and reused until clearCache drops the whole static cache.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.util.SparseArray;

/**
 * 功能：人物性格页面的碎片工厂类
 */

public class XingGeFragmentFactory {
    //缓存Fragment
    private static SparseArray<BaseFragment> fragments;

    /**
     * 得到Fragment对象
     */
    public static BaseFragment getFragment(int index){
        //如果缓存的Fragment集合没有，则创建一个
        if (fragments == null){
            fragments = new SparseArray<>();
        }

        // A cached entry is returned as is, so repeated calls with the same index get the same
        // instance.
        BaseFragment baseFragment = fragments.get(index);
        if (baseFragment == null) {
            // An index outside 0 to 3 matches no case, so null is cached and returned.
            switch (index){
                case 0:
                    baseFragment = new XingGeXingGeFenXiFragment();
                    break;
                case 1:
                    baseFragment = new XingGeZhenShiDeNiuFragment();
                    break;
                case 2:
                    baseFragment = new XingGeBieRenYinXiangFragment();
                    break;
                case 3:
                    baseFragment = new XingGeWoDeYouShiFragment();
                    break;
            }
            //给集合添加
            fragments.put(index,baseFragment);

        }

        return baseFragment;
    }

    /**
     * 清理缓存
     */
    public static void clearCache(){
        // Clearing the static map and setting it to null makes the next getFragment call start a
        // fresh cache with new instances.
        if (fragments != null&&fragments.size()>=0){
            fragments.clear();
            fragments = null;
        }
    }
}
