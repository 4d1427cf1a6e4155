/*
 * Reuses YingYongGridAdapter's binding, data and click handling, and changes only the inflated row
 * layout by overriding getItemLayout.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;

import com.zalnonex.huaifuwang.R;

/**
 * “我的”页常用工具宫格：图标加名称，点击回调位置。
 */
public class YingYongGridMyAdapter extends YingYongGridAdapter {

    public YingYongGridMyAdapter(Context context, OnItemListener onItemListener) {
        super(context, onItemListener);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_yingyong_grid_my;
    }
}
