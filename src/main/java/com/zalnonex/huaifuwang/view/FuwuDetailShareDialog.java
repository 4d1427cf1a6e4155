/*
 * Lists share targets in a five-column grid inside a bottom sheet and reports the app alias of the
 * tapped target through OnClickSelShare. The constructor stores the caller's list, builds the view
 * and loads the list into a YingYongGridAdapter. The adapter reports a position, which is looked
 * up in the same list, so both must stay in the same order.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.YingYongGridAdapter;
import com.zalnonex.huaifuwang.bean.YingYongModel;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FuwuDetailShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvList;
    /**
     * The constructor replaces this with its argument; the dialog keeps that list reference and
     * reads from it on each item tap.
     */
    List<YingYongModel> mShareList = new ArrayList<>();
    private TextView mTvCancel;
    private YingYongGridAdapter mShareAdapter = null;
    private OnClickSelShare mOnClickSelShare;

    public FuwuDetailShareDialog(Context context, List<YingYongModel> shareList) {
        super(context);
        this.mShareList =shareList;
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_fw, null);
        setContentView(view);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mRvList = findViewById(R.id.rv_list);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        initRecycleView();
    }
    private void initRecycleView() {
        // Five columns per row, so a list of seven targets fills one full row and two cells of a
        // second row.
        mRvList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mShareAdapter = new YingYongGridAdapter(getContext(), new YingYongGridAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
               // Item taps skip the isFastClick check that the cancel row uses and do not dismiss
               // the sheet. mOnClickSelShare must be set before any tap.
               String appAlias= mShareList.get(position).getApp_alias();
                mOnClickSelShare.SelShareClick(appAlias);
            }
        });
        mRvList.setAdapter(mShareAdapter);
        mShareAdapter.newsItems(mShareList);
    }


    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
    public void setOnClickSelShare(OnClickSelShare onClickSelShare) {
        this.mOnClickSelShare = onClickSelShare;
    }

    public interface OnClickSelShare {
        void SelShareClick(String appAlias);
    }
}
