/*
 * Pager adapter whose pages are fragments added in order with addFragment, each paired by index
 * with a title from addTitle or setTitles. The page count follows the fragment list alone, so
 * titles needs at least as many entries.
 */
package com.velviria.lib.jieyizhuanqu.Adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;
    private List<Fragment> fragments;
    // tab titles
    private List<String> titles;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    public void setTitles(String[] titles) {
        // Arrays.asList returns a fixed-size list, so calling addTitle after this throws
        // UnsupportedOperationException.
        this.titles = Arrays.asList(titles);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the fragment the pager marks as primary before the superclass handles it.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void addTitle(String title) {
        titles.add(title);
    }

}
