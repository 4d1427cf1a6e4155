/*
 * Pages a ViewPager through caller-supplied fragments and tab titles, held as two parallel lists
 * indexed by page position. Both lists are kept by reference, so later changes to them by the
 * caller show through. setPageTitle renames one tab in place and notifies the pager.
 */
package com.zalnonex.huaifuwang.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器
 */
public class FPAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragment_list;
    /**
     * Must be at least as long as the fragment list, since each page position also indexes this
     * list.
     */
    private List<String> tab_title_list;

    public FPAdapter(@NonNull FragmentManager fm, List<String> tabTitles, List<Fragment> fragments) {
        super(fm);
        this.tab_title_list = tabTitles;
        this.fragment_list = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragment_list.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list alone decides the number of pages.
        return fragment_list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tab_title_list.get(position);
    }

    public void setPageTitle(int position, String title) {
        // An out-of-range position is silently ignored. A valid one replaces the title and
        // refreshes the pager so its tabs read the new text.
        if (position >= 0 && position < tab_title_list.size()) {
            tab_title_list.set(position, title);
            notifyDataSetChanged();
        }
    }

}
