/*
 * Shows a user's published items from HomePageInfoModel as cards with a cover image, a play icon,
 * a title and a formatted creation time. Card taps go to the listener given at construction.
 * newsItems replaces the list for a first page and addItems appends later pages; both redraw every
 * row.
 */
package com.zalnonex.huaifuwang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.tseeey.justtext.JustTextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.HomePageInfoModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.TimeUtil;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomepageAdapter extends RecyclerView.Adapter<PersonalHomepageAdapter.PersonalHomepageViewHolder> {

    private List<HomePageInfoModel.DataBean.ListBean> mData;
    private Viewable viewable;
    /**
     * Dereferenced without a null check whenever a tap passes Utils.isFastClick, so it must be
     * non-null.
     */
    private OnItemListener mOnItemListener;
    private static final String TAG = "PersonalHomepageAdapter";

    public PersonalHomepageAdapter(Viewable viewable, OnItemListener onItemListener) {
        mData = new ArrayList<>();
        this.viewable = viewable;
        mOnItemListener = onItemListener;
    }

    class PersonalHomepageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCoverService;
        private ImageView mIvVideoPlay;
        private JustTextView mTvContentService;
        private TextView mTvCreateService;

        PersonalHomepageViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvCoverService = itemView.findViewById(R.id.iv_cover_service);
            mIvVideoPlay = itemView.findViewById(R.id.iv_video_play);
            mTvContentService = itemView.findViewById(R.id.tv_content_service);
            mTvCreateService = itemView.findViewById(R.id.tv_create_service);
        }
    }

    public interface OnItemListener {
        void onDetailClick(int pos, HomePageInfoModel.DataBean.ListBean model);
    }


    @Override
    public PersonalHomepageAdapter.PersonalHomepageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalHomepageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_page_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(final PersonalHomepageAdapter.PersonalHomepageViewHolder holder, final int position) {

        final HomePageInfoModel.DataBean.ListBean mode = mData.get(position);
        // Visibility and icon are set on every bind, so every card shows the play icon, recycled
        // ones included.
        holder.mIvVideoPlay.setVisibility(View.VISIBLE);
        holder.mIvVideoPlay.setImageResource(R.mipmap.ic_video_play_list);
        // Loads through the Viewable's activity, not the row's context.
        GlideUtils.loadImageView(viewable.getTargetActivity(), StringUtil.checkStringBlank(mode.getCoverimg()), R.color.cl_cccccc, holder.mIvCoverService);
        holder.mTvContentService.setText(StringUtil.checkStringBlank(mode.getTitle()));
        // getCreate_time must hold a decimal integer: Long.parseLong throws NumberFormatException
        // on null, blank or non-numeric text, which aborts the bind. The parsed number is passed
        // to TimeUtil.convertTimeToFormat unchanged.
        holder.mTvCreateService.setText(TimeUtil.convertTimeToFormat(Long.parseLong(mode.getCreate_time())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only when Utils.isFastClick returns true and is dropped
                // otherwise; the position is the one captured at bind time.
                if (Utils.isFastClick()) mOnItemListener.onDetailClick(position, mode);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Copies the given items into the adapter's own list; a null list throws from addAll.
     */
    public void newsItems(List<HomePageInfoModel.DataBean.ListBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling it twice with the same page duplicates rows.
     */
    public void addItems(List<HomePageInfoModel.DataBean.ListBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

}
