/*
 * Feeds a ViewPager2 with one PhotoDetailFragment per string, each created on demand from the
 * string at that page's position. setData replaces the strings and redraws the pager.
 */
package com.zalnonex.huaifuwang.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalnonex.huaifuwang.fragment.PhotoDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends FragmentStateAdapter {

    private ArrayList<String> mList;

    /**
     * Copies the given strings into mList; a null list throws from addAll.
     */
    public void setData(List<String> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public PhotoPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        // The pager's fragments are hosted by this activity's fragment manager and follow its
        // lifecycle.
        super(fragmentActivity);
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return PhotoDetailFragment.newInstance(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

}
