/*
 * Binds service posts into cards in a RecyclerView: each row shows a cover, a title and a
 * formatted creation time, and a tap reports the row and its data to the OnItemListener given to
 * the constructor. The adapter owns its row list; newsItems replaces it for a first page and
 * addItems appends for later pages, and both redraw the whole list. The Viewable supplies the
 * activity that image loading uses as its context.
 */
package com.zalnonex.huaifuwang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.tseeey.justtext.JustTextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.SameCityServiceModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.TimeUtil;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SameCityServiceAdapter extends RecyclerView.Adapter<SameCityServiceAdapter.SameCityServiceAdapterViewHolder> {
    private static final String TAG = "JiayourrecordAdapter";

    private Viewable viewable;
    private OnItemListener mOnItemListener;
    /**
     * Rows in display order; it starts empty and only newsItems and addItems change it, both by
     * copying items in.
     */
    private List<SameCityServiceModel.DataBean> mData = new ArrayList<>();

    public SameCityServiceAdapter(Viewable mViewable, OnItemListener mOnItemListener) {
        this.viewable = mViewable;
        this.mOnItemListener = mOnItemListener;
    }

    @Override
    public SameCityServiceAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SameCityServiceAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_same_city, parent, false));
    }

    @Override
    public void onBindViewHolder(SameCityServiceAdapterViewHolder holder, int position) {
        final SameCityServiceModel.DataBean mode = mData.get(position);

        String mCoverVideo = "";
        String mCoverImage = "";
        String mCover = "";
        // Cover choice: with no video, the first entry of the image list is used and the play
        // badge hidden; with a video, its cover frame is used and the badge shown. Both branches
        // set the badge visibility because holders are recycled and may still carry the other
        // state.
        if (StringUtil.isBlank(mode.getFwmsg_video())){//视频为空  取图片作为封面
            holder.mIvVideoPlay.setVisibility(View.GONE);
            if (!StringUtil.isBlank(mode.getFwmsg_img())){
                // The image field is a comma-separated list; for example "a.jpg,b.jpg" gives
                // "a.jpg", and a value with no comma is used whole.
                mCoverImage = mode.getFwmsg_img().split("\\,")[0];
                mCover = StringUtil.checkStringBlank(mCoverImage);
            } else {
                mCover = "";
            }
        } else {//视频不为空  取视频封面作为封面
            holder.mIvVideoPlay.setVisibility(View.VISIBLE);
            holder.mIvVideoPlay.setImageResource(R.mipmap.ic_video_play_list);
            mCoverVideo = mode.getFwmsg_video_img();
            mCover = StringUtil.checkStringBlank(mCoverVideo);
        }
        //设置封面图片
        GlideUtils.loadImageView(viewable.getTargetActivity(), mCover, R.color.cl_cccccc, holder.mIvCoverService);
        //标题
        holder.mTvContentService.setText(StringUtil.checkStringBlank(mode.getFwmsg_title()));
        //时间
        holder.mTvCreateService.setText(TimeUtil.convertTimeToFormat(Long.parseLong(mode.getFwmsg_create_time())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reaches the listener only when Utils.isFastClick returns true; the
                // position passed is the index captured when the row was bound.
                if (Utils.isFastClick()) {
                    mOnItemListener.onDetailClick(position, mode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == mData) return 0;
        return mData.size();
    }

    /**
     * For a first page: drops every current row before adding, so passing an empty list clears the
     * view.
     */
    public void newsItems(List<SameCityServiceModel.DataBean> items) {
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * For later pages: appends after the existing rows without checking for duplicates.
     */
    public void addItems(List<SameCityServiceModel.DataBean> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }


    public interface OnItemListener {
        void onDetailClick(int position, SameCityServiceModel.DataBean dataBean);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the layout again.
     */
    class SameCityServiceAdapterViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCoverService;//文章封面
        private ImageView mIvVideoPlay;
        private JustTextView mTvContentService;//内容
        private TextView mTvCreateService;//创建时间

        SameCityServiceAdapterViewHolder(View itemView) {
            super(itemView);
            mIvCoverService = itemView.findViewById(R.id.iv_cover_service);
            mIvVideoPlay = itemView.findViewById(R.id.iv_video_play);
            mTvContentService = itemView.findViewById(R.id.tv_content_service);
            mTvCreateService = itemView.findViewById(R.id.tv_create_service);
        }
    }
}
