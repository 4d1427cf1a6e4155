/*
 * Inflates a layout holding one RecyclerView, lays it out as a horizontal list, and shows whatever
 * adapter init is given. The list stays empty until init is called.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;

/**
 * 拍摄页底部的横向选择列表（如滤镜），列表内容由 init 传入的 adapter 提供。
 */
public class ListBottomView extends FrameLayout {

    private RecyclerView mRvList;

    public ListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_list_bottom, this, true);
        mRvList = findViewById(R.id.rv_list_bottom);
        // The layout manager is set before any adapter arrives, so items always run left to right;
        // false keeps the first item at the start edge.
        mRvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void init(RecyclerView.Adapter adapter) {
        mRvList.setAdapter(adapter);
    }
}
