/*
 * Serves a list of already-built Fragment pages to a ViewPager2 through FragmentStateAdapter,
 * hosted by either a Fragment or a FragmentActivity.
 */
package com.zalnonex.huaifuwang.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class SameCityServicePageAdapter extends FragmentStateAdapter {

    /**
     * Starts empty, so the pager shows no pages until addData is called.
     */
    List<Fragment> mFragments = new ArrayList<>();

    public SameCityServicePageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public SameCityServicePageAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Replaces all pages and refreshes. createFragment then returns these same instances by index
     * instead of constructing new ones.
     */
    public void addData(List<Fragment> list) {
        mFragments.clear();
        mFragments.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
