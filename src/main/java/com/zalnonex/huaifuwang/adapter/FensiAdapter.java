/*
 * Lists followers in one of two row layouts, chosen by whether the person has an intro. Each row
 * shows either an avatar image loaded from a path joined to a fixed base address, or, with no
 * path, up to the last two characters of the nickname. A follow button is styled from whether
 * look_id2 is blank. Button taps go to the listener with the row's position and bean. changeState
 * flips look_id2 locally and redraws the whole list, while newData and addData replace or extend
 * the owned list.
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
import com.zalnonex.huaifuwang.bean.FensiModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝 Adapter
 */
public class FensiAdapter extends RecyclerView.Adapter<FensiAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Receives every follow-button tap, with the row's position and bean.
     */
    public OnItemClickListener mOnItemClickListener;
    private List<FensiModel.DataBean.ListBean> mData;

    /**
     * Overwritten by each getItemViewType call, so it holds only the last computed type; callers
     * use the returned value.
     */
    private int type = 0;
    /**
     * View type for rows with an intro (item_gz_fs1); type 2 is for rows whose intro is blank
     * (item_gz_fs2).
     */
    private final static int TYPE_GZ_FS_1 = 1;
    private final static int TYPE_GZ_FS_2 = 2;

    public FensiAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
        mData = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FensiModel.DataBean.ListBean> getData() {
        return mData;
    }

    /**
     * Replaces all rows and redraws the whole list.
     */
    public void newData(List<FensiModel.DataBean.ListBean> listBean) {
        mData.clear();
        mData.addAll(listBean);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows and redraws the whole list.
     */
    public void addData(List<FensiModel.DataBean.ListBean> listBeans) {
        mData.addAll(listBeans);
        notifyDataSetChanged();
    }

    /**
     * Toggles only the local flag between blank and "1". Example: blank becomes "1", and the next
     * bind shows 互相关注.
     */
    public void changeState(int i) {
        //未关注
        if (StringUtil.isBlank(mData.get(i).getLook_id2())) {
            mData.get(i).setLook_id2("1");
        } else {
            //已关注
            mData.get(i).setLook_id2("");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per row from the bean, so a row whose intro changes switches layout on the next
        // refresh.
        if (StringUtil.isBlank(mData.get(position).getIntro())) {
            type = TYPE_GZ_FS_2;
        } else {
            type = TYPE_GZ_FS_1;
        }
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GZ_FS_1) {
            //有简介
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gz_fs1, parent, false);
            return new ViewHolder(view, viewType);
        } else if (viewType == TYPE_GZ_FS_2) {
            //无简介
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gz_fs2, parent, false);
            return new ViewHolder(view, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The type is recomputed from the same data, so it matches the holder that was created for
        // this position.
        int itemViewType = getItemViewType(position);
        FensiModel.DataBean.ListBean dataBean = mData.get(position);
        String mAvatar = StringUtil.checkStringBlank(dataBean.getAvatar());
        String mNickName = StringUtil.checkStringBlank(dataBean.getNick_name());
        // Both default to empty. A non-empty avatar path fills only avatar, and a blank one fills
        // only name, so at most one of them is set.
        String avatar = "";
        String name = "";
        if (StringUtil.isBlank(mAvatar)) {
            // Example: a three-character nickname keeps its last two characters; a nickname of two
            // characters or fewer is used whole.
            if (mNickName.length() > 2) {
                //昵称超过两个字，取后两个字
                name = mNickName.substring(mNickName.length() - 2, mNickName.length());
            } else {
                //昵称不超过两个字
                name = mNickName;
            }
        } else {
            //路径不为空
            avatar = "http://img.media-host.example/" + mAvatar;
        }

        // The two branches mirror each other; only the type-1 layout also shows the intro.
        if (itemViewType == TYPE_GZ_FS_1) {
            // The name overlay shows only when name is set, which happens only when the avatar
            // path was blank.
            if (!StringUtil.isBlank(name)) {
                holder.mIvHeadNameGzFs.setVisibility(View.VISIBLE);
            } else {
                holder.mIvHeadNameGzFs.setVisibility(View.GONE);
            }
            holder.mIvHeadNameGzFs.setText(name);
            // With no avatar path, the empty string is passed as the address.
            GlideUtils.loadImageViewToxiang(mContext, avatar, R.drawable.bg_lan_r23, holder.mIvHeadGzFs);
            holder.mTvNameGzFs.setText(mNickName);
            holder.mTvJianjieGzFs.setText(StringUtil.checkStringBlank(dataBean.getIntro()));
            // Background, text and color are set in both branches, because reused holders would
            // otherwise keep another row's button style.
            if (StringUtil.isBlank(dataBean.getLook_id2())) {
                //未关注
                holder.mBtnGuanzhuGzFs.setBackground(ContextCompat.getDrawable(mContext, R.drawable.radio_21adfd_5));
                holder.mBtnGuanzhuGzFs.setText("回关");
                holder.mBtnGuanzhuGzFs.setTextColor(ContextCompat.getColor(mContext, R.color.cl_FFFFFF));
            } else {
                holder.mBtnGuanzhuGzFs.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cus_radio5_fff_w1_e8));
                holder.mBtnGuanzhuGzFs.setText("互相关注");
                holder.mBtnGuanzhuGzFs.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333333));
            }
            //关注/取消
            holder.mBtnGuanzhuGzFs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the tap. Any state change, such as changeState, is left to the
                    // listener.
                    mOnItemClickListener.itemClick(position, dataBean);
                }
            });
        } else if (itemViewType == TYPE_GZ_FS_2) {
            // The type-2 layout has no intro view, so only the name overlay, avatar, nickname and
            // button are filled.
            if (!StringUtil.isBlank(name)) {
                holder.mIvHeadNameGzFs2.setVisibility(View.VISIBLE);
            } else {
                holder.mIvHeadNameGzFs2.setVisibility(View.GONE);
            }
            holder.mIvHeadNameGzFs2.setText(name);
            GlideUtils.loadImageViewToxiang(mContext, avatar, R.drawable.bg_lan_r23, holder.mIvHeadGzFs2);
            holder.mTvNameGzFs2.setText(mNickName);
            if (StringUtil.isBlank(dataBean.getLook_id2())) {
                //未关注
                holder.mBtnGuanzhuGzFs2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.radio_21adfd_5));
                holder.mBtnGuanzhuGzFs2.setText("回关");
                holder.mBtnGuanzhuGzFs2.setTextColor(ContextCompat.getColor(mContext, R.color.cl_FFFFFF));
            } else {
                //已关注
                holder.mBtnGuanzhuGzFs2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cus_radio5_fff_w1_e8));
                holder.mBtnGuanzhuGzFs2.setText("互相关注");
                holder.mBtnGuanzhuGzFs2.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333333));
            }
            //关注/取消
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
        // Zero when the list is null; otherwise it is the row count.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Looks up only the views of its own layout. Fields for the other type stay null, which is why
     * binding branches on the view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //头像
        private ImageView mIvHeadGzFs;
        private ImageView mIvHeadGzFs2;

        //回关/互相关注
        private TextView mBtnGuanzhuGzFs;
        private TextView mBtnGuanzhuGzFs2;

        //昵称
        private TextView mTvNameGzFs;
        private TextView mTvNameGzFs2;
        //简介
        private TextView mTvJianjieGzFs;

        //头像 名字
        private TextView mIvHeadNameGzFs;
        private TextView mIvHeadNameGzFs2;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            init(itemView, viewType);
        }

        private void init(View itemView, int viewType) {
            if (viewType == TYPE_GZ_FS_1) {
                mIvHeadGzFs = itemView.findViewById(R.id.iv_head_gz_fs);
                mBtnGuanzhuGzFs = itemView.findViewById(R.id.btn_guanzhu_gz_fs);
                mTvNameGzFs = itemView.findViewById(R.id.tv_name_gz_fs);
                mTvJianjieGzFs = itemView.findViewById(R.id.tv_jianjie_gz_fs);
                mIvHeadNameGzFs = itemView.findViewById(R.id.iv_head_name_gz_fs);
            } else if (viewType == TYPE_GZ_FS_2) {
                mIvHeadGzFs2 = itemView.findViewById(R.id.iv_head_gz_fs2);
                mBtnGuanzhuGzFs2 = itemView.findViewById(R.id.btn_guanzhu_gz_fs2);
                mTvNameGzFs2 = itemView.findViewById(R.id.tv_name_gz_fs2);
                mIvHeadNameGzFs2 = itemView.findViewById(R.id.iv_head_name_gz_fs2);
            }
        }
    }


    //关注、取消关注
    public interface OnItemClickListener {
        /**
         * Called with the row position and its bean when the follow button is tapped.
         */
        void itemClick(int position, FensiModel.DataBean.ListBean data);
    }
}
