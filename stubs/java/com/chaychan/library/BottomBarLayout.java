/*
 * Stand-in for BottomBarLayout of chaychan's BottomBarLayout library (com.chaychan.library), which
 * no registry here serves. Written from MainActivity's calls: a LinearLayout whose BottomBarItem
 * children (declared in the layout) are bound to the pages of a ViewPager2.
 */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部栏。点击一项回调 OnItemSelectedListener（再次点击已选中的项也回调，此时前后位置相同），
 * 由监听者调用 setCurrentItem 切换页面；绑定后 ViewPager2 首次布局选中当前页时也回调一次。
 */
public class BottomBarLayout extends LinearLayout {
    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager2 mViewPager;
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = mItems.size();
                mItems.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click here only calls the listener with the old and the clicked
                        // position and leaves the page alone, unlike the library, where a click on
                        // an item also turns the bound ViewPager to that page.
                        notifySelected(mCurrentItem, position);
                    }
                });
            }
        }
    }

    /**
     * 绑定页面：第 i 项对应第 i 页
     */
    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private boolean mBound;

            @Override
            public void onPageSelected(int position) {
                int previousPosition = mCurrentItem;
                updateStatus(position);
                if (!mBound) {
                    mBound = true;
                    notifySelected(previousPosition, position);
                }
            }
        });
        updateStatus(mViewPager.getCurrentItem());
    }

    private void updateStatus(int position) {
        mCurrentItem = position;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(i == position);
        }
    }

    private void notifySelected(int previousPosition, int currentPosition) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(mItems.get(currentPosition), previousPosition, currentPosition);
        }
    }

    public void setCurrentItem(int currentItem) {
        mViewPager.setCurrentItem(currentItem, false);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public BottomBarItem getBottomItem(int position) {
        return mItems.get(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
