/*
 * Backs a ViewPager with pages described by TabInFo entries. Callers add tabs with addTab, and the
 * pager then asks for count, titles and fragments by position. getItem builds each fragment from
 * its class name and argument bundle the first time a position is requested, then caches it by
 * position so later calls return the same instance. getOrCreateFragment checks the FragmentManager
 * for the tab's tag first and falls back to getItem only when no fragment carries that tag.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    public ArrayList<TabInFo> tabs;//其实是所有Fragment的实体类
    public SparseArray<Fragment> fragments;//实例化后的Fragment
    protected Context context;
    protected FragmentManager fragmentManager;

    public BaseFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        tabs = new ArrayList<TabInFo>();
        fragments = new SparseArray<Fragment>();
    }

    /**
     * 拼接Vp+Fragment页面标签
     */
    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public String getTabTag(int position) {
        return tabs.get(position).getTag();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE tells the ViewPager that every page may have changed, so
        // notifyDataSetChanged rebuilds all pages instead of keeping the existing ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final TabInFo info = tabs.get(position);
        // The cache is keyed by position, not by tag, so a position always maps to the first
        // fragment created for it.
        Fragment fragment = fragments.get(position);//若已经加载过，则取缓存
        if (fragment == null) {
            //尚未加载
            fragment = Fragment.instantiate(context, info.getFragmentClass().getName(), info.getArgs());//实例化
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public void addTab(String tag, Class<?> fragmentClass, Bundle args, String tabTitle) {
        TabInFo tabInfo = new TabInFo(tag, fragmentClass, args, tabTitle);
        tabs.add(tabInfo);
    }

    public Fragment getOrCreateFragment(int position) {
        String tag = getTabTag(position);
        // The search uses the tag stored with the tab, not the string from makeFragmentTag, so a
        // fragment is found only if it was added under exactly that tag.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            //尚未加载
            fragment = getItem(position);//实例化
        }
        return fragment;
    }

    /**
     * Immutable description of one page: the fragment class to instantiate, its argument bundle,
     * the lookup tag and the page title.
     */
    public static class TabInFo {

        private final Class<?> fragmentClass;
        private final Bundle args;
        private final String tag;
        private final String title;


        public TabInFo(String tag, Class<?> fragmentClass, Bundle args, String title) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.title = title;
        }

        public Bundle getArgs() {
            return args;
        }

        public Class<?> getFragmentClass() {
            return fragmentClass;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }
    }
}
