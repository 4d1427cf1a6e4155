/*
 * Lists followed accounts or fans in two layouts: one with a description line and one without.
 * getItemViewType picks the layout from the account type ("1" or "2") and whether an intro is
 * present. onBindViewHolder then reads avatar, name and description from the fields that fit that
 * account type. When there is no avatar, it shows the last two characters of the name as a text
 * badge, and it prefixes relative type-"1" avatar paths with a fixed image host. The follow button
 * always reads as followed, and a click hands the bound position and bean to OnItemClickListener.
 * changeState removes one row and refreshes every row.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注用户/粉丝  适配器
 */

public class GuanzhuAdapter extends RecyclerView.Adapter<GuanzhuAdapter.ViewHolder> {

    private static final int TYPE_GZ_FS_1 = 1;//带简介的布局
    private static final int TYPE_GZ_FS_2 = 2;//没有简介的布局
    private List<GuanzhuModel.DataBean> mData;
    private Context mContext;
    /**
     * Holds the last layout chosen by getItemViewType; an account type other than "1" or "2" gets
     * whatever value the previous call left here, which is 0 before any call.
     */
    private int type = 0;
    public OnItemClickListener mOnItemClickListener;

    public GuanzhuAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
        this.mData = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void itemClick(int position, GuanzhuModel.DataBean dataBean);
    }

    public List<GuanzhuModel.DataBean> getData() {
        return this.mData;
    }

    /**
     * Replaces every row, for example when the first page is loaded again.
     */
    public void newData(List<GuanzhuModel.DataBean> dataBeans) {
        this.mData.clear();
        this.mData.addAll(dataBeans);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, then redraws the whole list.
     */
    public void addData(List<GuanzhuModel.DataBean> dataBeans) {
        this.mData.addAll(dataBeans);
        notifyDataSetChanged();
    }

    /**
     * Removes the row at the given position. A full refresh is used so every click listener gets
     * its new position, because those listeners capture positions at bind time.
     */
    public void changeState(int position) {
        this.mData.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A type-"1" user with a blank intro gets the compact layout and one with an intro gets
        // the full layout; a type-"2" account always gets the full layout, and its organ name
        // fills the description line.
        if (StringUtil.checkStringBlank(mData.get(position).getType()).equals("1")) {
            if (StringUtil.isBlank(mData.get(position).getIntro())) {
                type = TYPE_GZ_FS_2;
            } else {
                type = TYPE_GZ_FS_1;
            }
        } else if (StringUtil.checkStringBlank(mData.get(position).getType()).equals("2")) {
            type = TYPE_GZ_FS_1;
        }
        return type;
    }

    @NonNull
    @Override
    public GuanzhuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GZ_FS_1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gz_fs1, parent, false), viewType);
        } else if (viewType == TYPE_GZ_FS_2) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gz_fs2, parent, false), viewType);
        }
        // Any view type other than the two layout constants yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull GuanzhuAdapter.ViewHolder holder, int position) {
        // Computed again here so the code fills only the holder fields that were looked up for
        // this layout.
        int itemViewType = getItemViewType(position);

        final GuanzhuModel.DataBean dataBean = mData.get(position);

        String url = "";
        String userName = "";
        String desContent = "";

        // Type "1" reads avatar, nick_name and intro; type "2" reads touxiang, ogusername and
        // organ_name; any other type leaves all three as empty strings.
        String accountType = StringUtil.checkStringBlank(dataBean.getType());
        if (accountType.equals("1")) {
            url = StringUtil.checkStringBlank(dataBean.getAvatar());
            userName = StringUtil.checkStringBlank(dataBean.getNick_name());
            desContent = StringUtil.checkStringBlank(dataBean.getIntro());
        } else if (accountType.equals("2")) {
            url = StringUtil.checkStringBlank(dataBean.getTouxiang());
            userName = StringUtil.checkStringBlank(dataBean.getOgusername());
            desContent = StringUtil.checkStringBlank(dataBean.getOrgan_name());
        }

        String title = "";
        if (StringUtil.isBlank(url)) {
            // With no avatar, the badge shows the last two characters of the name. For example,
            // "张三丰" becomes "三丰", while a name of two characters or fewer is used whole.
            if (userName.length() > 2) {
                title = userName.substring(userName.length() - 2, userName.length());
            } else {
                title = userName;
            }
            url = "";
        } else {
            if (accountType.equals("1")) {
                // Type-"1" avatars are joined onto a fixed host prefix; type-"2" URLs are used as
                // given.
                url = "http://img.appmedia.example/" + url;
            }
        }

        if (itemViewType == TYPE_GZ_FS_1) {
            // The badge is visible only when there is no avatar and the name is non-empty, because
            // otherwise title stays blank.
            if (!StringUtil.isBlank(title)) {
                holder.mIvHeadNameGzFs.setVisibility(View.VISIBLE);
            } else {
                holder.mIvHeadNameGzFs.setVisibility(View.GONE);
            }
            holder.mIvHeadNameGzFs.setText(title);
            // The same loader and placeholder drawable serve both layouts, so both look the same
            // when the URL is empty.
            GlideUtils.loadImageViewToxiang(mContext, url, R.drawable.bg_lan_r23, holder.mIvHeadGzFs);
            holder.mTvNameGzFs.setText(userName);
            holder.mTvJianjieGzFs.setText(desContent);
            // The button is always styled as followed, since every row stands for an account
            // already followed.
            holder.mBtnGuanzhuGzFs.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cus_radio5_fff_w1_e8));
            holder.mBtnGuanzhuGzFs.setText("已关注");
            holder.mBtnGuanzhuGzFs.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333333));
            holder.mBtnGuanzhuGzFs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.itemClick(position, dataBean);
                }
            });

        } else if (itemViewType == TYPE_GZ_FS_2) {
            if (!StringUtil.isBlank(title)) {
                holder.mIvHeadNameGzFs2.setVisibility(View.VISIBLE);
            } else {
                holder.mIvHeadNameGzFs2.setVisibility(View.GONE);
            }

            holder.mIvHeadNameGzFs2.setText(title);
            GlideUtils.loadImageViewToxiang(mContext, url, R.drawable.bg_lan_r23, holder.mIvHeadGzFs2);
            holder.mTvNameGzFs2.setText(userName);
            holder.mBtnGuanzhuGzFs2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cus_radio5_fff_w1_e8));
            holder.mBtnGuanzhuGzFs2.setText("已关注");
            holder.mBtnGuanzhuGzFs2.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333333));
            holder.mBtnGuanzhuGzFs2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.itemClick(position, dataBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Only the field group matching the layout type passed to init is looked up; the other group
     * stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mIvHeadNameGzFs;
        private ImageView mIvHeadGzFs;
        private TextView mBtnGuanzhuGzFs;
        private TextView mTvNameGzFs;
        private TextView mTvJianjieGzFs;

        private TextView mIvHeadNameGzFs2;
        private ImageView mIvHeadGzFs2;
        private TextView mBtnGuanzhuGzFs2;
        private TextView mTvNameGzFs2;

        public ViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            init(itemView, type);
        }

        private void init(View itemView, int type) {
            if (type == TYPE_GZ_FS_1) {
                mIvHeadGzFs = itemView.findViewById(R.id.iv_head_gz_fs);
                mBtnGuanzhuGzFs = itemView.findViewById(R.id.btn_guanzhu_gz_fs);
                mTvNameGzFs = itemView.findViewById(R.id.tv_name_gz_fs);
                mTvJianjieGzFs = itemView.findViewById(R.id.tv_jianjie_gz_fs);
                mIvHeadNameGzFs = itemView.findViewById(R.id.iv_head_name_gz_fs);
            } else if (type == TYPE_GZ_FS_2) {
                mIvHeadGzFs2 = itemView.findViewById(R.id.iv_head_gz_fs2);
                mBtnGuanzhuGzFs2 = itemView.findViewById(R.id.btn_guanzhu_gz_fs2);
                mTvNameGzFs2 = itemView.findViewById(R.id.tv_name_gz_fs2);
                mIvHeadNameGzFs2 = itemView.findViewById(R.id.iv_head_name_gz_fs2);
            }
        }
    }
}
