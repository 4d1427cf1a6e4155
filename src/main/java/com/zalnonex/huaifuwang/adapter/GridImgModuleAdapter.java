/*
 * Shows a grid of app entries, each with an icon loaded through Glide and a name. A click is
 * passed to OnItemListener as a position, but only when Utils.isFastClick returns true. changeitem
 * files a count under one of four known aliases, records the last alias and redraws every cell.
 * newsItems replaces the whole entry list and refreshes.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.GridImgModuleModel;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面中宫格中的图标
 */
public class GridImgModuleAdapter extends RecyclerView.Adapter<GridImgModuleAdapter.GridImgModuleAdapterViewHolder> {

    private OnItemListener mOnItemListener;

    /**
     * Never null, because newsItems refills it in place rather than replacing it.
     */
    private List<GridImgModuleModel> mData = new ArrayList<>();
    /**
     * Counts for the aliases "oa", "gai_zang_sq", "oa_qj" and "oa_jy", written only by changeitem.
     */
    private int oaNum;
    private int gzNum;
    private int qjNum;
    private int jyNum;
    private Context context;

    public GridImgModuleAdapter(Context context, OnItemListener onItemListener) {
        this.context = context;
        this.mOnItemListener = onItemListener;
    }

    @Override
    public GridImgModuleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_img_module_item, parent, false);
        // Passes true every time, so every holder looks up all of its child views.
        return new GridImgModuleAdapterViewHolder(view, true);
    }


    @Override
    public void onBindViewHolder(final GridImgModuleAdapterViewHolder holder, final int position) {

        final GridImgModuleModel gridImgModuleModel = mData.get(position);
        Glide.with(context).load(gridImgModuleModel.getIcon()).into(holder.mYingyongItemImg);
        holder.mYingyongItemTxt.setText(gridImgModuleModel.getApp_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is reported only when isFastClick returns true; otherwise the click
                // is dropped.
                if (Utils.isFastClick()) {
                    mOnItemListener.onItemClick(position);
                }
            }
        });

    }

    private String mAlias;

    /**
     * @param count
     * @param alias 改变的name
     */
    public void changeitem(int count, String alias) {
        // An alias outside the four known ones changes no count, but it is still stored in mAlias
        // and still triggers a full refresh.
        if ("oa".equals(alias)) {
            oaNum = count;
        } else if ("gai_zang_sq".equals(alias)) {
            gzNum = count;
        } else if ("oa_qj".equals(alias)) {
            qjNum = count;
        } else if ("oa_jy".equals(alias)) {
            jyNum = count;
        }
        mAlias = alias;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Clears first and then copies, so the adapter's list does not share structure with the
     * caller's list.
     */
    public void newsItems(List<GridImgModuleModel> list) {
        this.mData.clear();
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    static class GridImgModuleAdapterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mYingyongItem;
        private ImageView mYingyongItemImg;
        private TextView mTvUnreadNum;
        private TextView mTvUnread;
        private TextView mYingyongItemTxt;


        /**
         * With isItem false, every view field stays null.
         */
        GridImgModuleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                mYingyongItem = view.findViewById(R.id.yingyong_item);
                mYingyongItemImg = view.findViewById(R.id.yingyong_item_img);
                mTvUnreadNum = view.findViewById(R.id.tv_unread_num);
                mTvUnread = view.findViewById(R.id.tv_unread);
                mYingyongItemTxt = view.findViewById(R.id.yingyong_item_txt);
            }
        }
    }

    public interface OnItemListener {
        void onItemClick(int position);
    }
}
