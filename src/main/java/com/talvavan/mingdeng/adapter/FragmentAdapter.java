/*
 * Pages a fixed list of fragments with a parallel list of titles, so position n shows
 * fragments.get(n) titled titles.get(n). The page count comes from fragments alone, so titles must
 * have at least as many entries.
 */
package com.talvavan.mingdeng.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments; // 每个Fragment对应一个Page
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);// 显示第position页
    }

    @Override
    public int getCount() {
        return fragments.size();// 返回Page的个数
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);//标题
    }

    /**
     * Leaving this empty skips the base class's removal of the page's fragment and the saving of
     * its state, so each fragment, once created, is kept.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类实现
    }
}
