/*
 * Supplies a ViewPager2 with a list of fragments it holds: addData swaps in a new list and
 * redraws, and createFragment returns the stored instance at that index rather than building a new
 * one.
 */
package com.zalnonex.huaifuwang.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainHomeAdapter extends FragmentStateAdapter {

    List<Fragment> mFragments = new ArrayList<>();
    public MainHomeAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Copies the caller's items into the adapter's own list, so later changes to the caller's list
     * reach the pager only through another addData call.
     */
    public void addData(List<Fragment> mFragments){
        this.mFragments.clear();
        this.mFragments.addAll(mFragments);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (null == mFragments) return 0;
        return mFragments.size();
    }
}
