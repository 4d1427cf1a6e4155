/*
 * Shows a grid of YingYongModel entries as icon plus name and reports taps by position to the
 * listener given at construction. Data is replaced in bulk by newsItems. Subclasses change only
 * the row layout, through getItemLayout, which onCreateViewHolder reads.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.YingYongModel;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板的宫格：图标加名称，点击回调位置。
 */
public class YingYongGridAdapter extends RecyclerView.Adapter<YingYongGridAdapter.YingYongGridViewHolder> {

    private OnItemListener mOnItemListener;
    /**
     * The adapter's own list. newsItems copies into it, so later changes to the caller's list
     * don't show until newsItems is called again.
     */
    private List<YingYongModel> mData = new ArrayList<>();
    private Context context;

    public YingYongGridAdapter(Context context, OnItemListener onItemListener) {
        this.context = context;
        this.mOnItemListener = onItemListener;
    }

    @NonNull
    @Override
    public YingYongGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context, while Glide loads with the constructor's
        // context.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        return new YingYongGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull YingYongGridViewHolder holder, final int position) {
        YingYongModel model = mData.get(position);
        // icon 是 R.mipmap 资源 id 或图片地址，交给 Glide 加载
        Glide.with(context).load(model.getIcon()).into(holder.mIvIcon);
        holder.mTvName.setText(model.getApp_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is passed on only when Utils.isFastClick returns true, and other taps are
                // dropped. The position given is the one from bind time.
                if (Utils.isFastClick()) {
                    mOnItemListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 宫格一项的布局
     */
    protected int getItemLayout() {
        return R.layout.item_yingyong_grid_share;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 替换全部数据
     */
    public void newsItems(List<YingYongModel> list) {
        // The old items are cleared first, so a null list makes addAll throw NullPointerException
        // after the data is already gone.
        this.mData.clear();
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    static class YingYongGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvName;

        YingYongGridViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_yingyong_icon);
            mTvName = view.findViewById(R.id.tv_yingyong_name);
        }
    }

    public interface OnItemListener {
        void onItemClick(int position);
    }
}
