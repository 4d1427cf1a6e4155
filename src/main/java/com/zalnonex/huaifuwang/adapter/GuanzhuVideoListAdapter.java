/*
 * Feeds a full-screen video list of followed accounts. Each bind queues a preload of the item's
 * video through PreloadManager, loads the cover and sets its scaling from the bitmap's shape, and
 * shows the title, follow state and poster. The poster's name and avatar are chosen by the item's
 * type, with a two-character text badge when there is no avatar. The holder exposes the
 * TikTokView, cover, player container and bound position, and stores itself as the item view's tag
 * for the player code. Clicks on the avatar or badge report "zhuye", and clicks on the follow
 * button report "guanzhu". The data methods below notify the RecyclerView after each change to the
 * list.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.bean.VideoListBean;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.cache.PreloadManager;
import com.zalnonex.huaifuwang.view.component.TikTokView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 关注视频列表  适配器
 */
public class GuanzhuVideoListAdapter extends RecyclerView.Adapter<GuanzhuVideoListAdapter.VideoListViewHolder> {

    /**
     * Never null; created in the constructor and changed only in place.
     */
    private List<VideoListBean.DataBean.ListBean> mData;
    private OnItemListener mOnItemListener;

    public GuanzhuVideoListAdapter(OnItemListener onItemListener) {
        this.mData = new ArrayList<>();
        this.mOnItemListener = onItemListener;
    }

    @NonNull
    @Override
    public VideoListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //这里使用itemView的构造函数，即View参数的构造函数
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoListViewHolder holder, final int position) {

        Context context = holder.itemView.getContext();

        final VideoListBean.DataBean.ListBean listBean = mData.get(position);

        // 添加视频预加载任务
        PreloadManager.getInstance(context).addPreloadTask(listBean.getVideo(), position);

        // Landscape covers are fitted whole, while portrait or square covers are cropped to fill
        // the thumbnail. The target is tied to the thumbnail, so a rebind cancels the earlier load.
        Glide.with(context).asBitmap().load(listBean.getCoverimg()).into(new BitmapImageViewTarget(holder.mThumb) {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A 1280×720 cover takes the first branch; 720×1280 and 720×720 covers take the
                // second.
                if (resource.getWidth() > resource.getHeight()) {
                    holder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Overriding onResourceReady skips the target's own image setting, so the bitmap
                // must be set here.
                holder.mThumb.setImageBitmap(resource);
            }
        });


        holder.mTvTitle.setText(StringUtil.checkStringBlank(listBean.getContent()));

        // Any non-blank is_guan value counts as already followed; a blank or missing value shows
        // the "关注" button style.
        String whetherTheAttention = listBean.getIs_guan();
        int bgId;
        String attentionText;
        if (StringUtil.isBlank(whetherTheAttention)) {
            bgId = R.drawable.cus_radio3_21adfd;
            attentionText = "关注";
        } else {
            bgId = R.drawable.cus_radio3_0_w1_fff;
            attentionText = "已关注";
        }
        holder.mTvGuanzhuVideo.setBackground(ContextCompat.getDrawable(context, bgId));
        holder.mTvGuanzhuVideo.setText(attentionText);

        StringUtil.setTextViewStyle(holder.mTvFaburen, 0.5f);

        String postName;
        String postUrl;
        // Type "1" uses username and headimg; every other type, including blank, uses username2
        // and touxiang.
        String type = StringUtil.checkStringBlank(listBean.getType());
        if (type.equals("1")) {
            postName = StringUtil.checkStringBlank(listBean.getUsername());
            postUrl = StringUtil.checkStringBlank(listBean.getHeadimg());
        } else {
            postName = StringUtil.checkStringBlank(listBean.getUsername2());
            postUrl = StringUtil.checkStringBlank(listBean.getTouxiang());
        }

        holder.mTvFaburen.setText(postName);

        String title = postName;
        // Without an avatar the badge shows the last two characters of the name. For example,
        // "李小龙" becomes "小龙", while a name of two characters or fewer is used whole.
        if (StringUtil.isBlank(postUrl)) {
            if (postName.length() > 2) {
                title = postName.substring(postName.length() - 2, postName.length());
            }

            holder.mTvHeadName.setVisibility(View.VISIBLE);
            holder.mTvHeadName.setText(title);
            postUrl = "";

        } else {
            // With an avatar the badge is hidden; only type-"1" paths get the fixed host prefix.
            holder.mTvHeadName.setVisibility(View.GONE);
            if (type.equals("1")) {
                postUrl = "http://img.appmedia.example/" + postUrl;
            }
        }
        // An empty postUrl is passed when there is no avatar, so the colour placeholder is shown.
        GlideUtils.loadImageView(context, postUrl, R.color.cl_21adfd, holder.mCivHeadVideo);

        setHolderlistenr(holder, position, listBean);
    }

    /**
     * Records the bound position on the holder for the player code, and rewires all three
     * listeners so recycled views never report an earlier item.
     */
    private void setHolderlistenr(VideoListViewHolder holder, int position, VideoListBean.DataBean.ListBean bean) {
        holder.mPosition = position;
        holder.mCivHeadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemListener.onItemClick(position, "zhuye", bean);
            }
        });
        holder.mTvHeadName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemListener.onItemClick(position, "zhuye", bean);
            }
        });
        holder.mTvGuanzhuVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemListener.onItemClick(position, "guanzhu", bean);
            }
        });
    }

    /**
     * The list is cleared first (and that is notified), so addData sees a size of 0 and notifies
     * from index 0.
     */
    public void newData(List<VideoListBean.DataBean.ListBean> dataBeans) {
        this.clearData();
        this.addData(dataBeans);
    }

    /**
     * Notifies only the new range. For example, with 10 rows, adding 5 reports an insertion at
     * index 10 with a count of 5.
     */
    public void addData(List<VideoListBean.DataBean.ListBean> addData) {
        int size = mData.size();
        this.mData.addAll(addData);
        notifyItemRangeInserted(size, addData.size());
    }

    /**
     * Returns the live list, so outside changes bypass the notify calls.
     */
    public List<VideoListBean.DataBean.ListBean> getData() {
        return mData;
    }

    public void clearData() {
        this.mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches on user_id alone and rewrites headimg and username, which are the fields that
     * onBindViewHolder reads for type-"1" items.
     */
    public void changHeadAndName(String userId, String newName, String newHeadUrl) {
        for (VideoListBean.DataBean.ListBean listBean : mData) {
            String lUserId = StringUtil.checkStringBlank(listBean.getUser_id());
            if (lUserId.equals(userId)) {
                listBean.setHeadimg(newHeadUrl);
                listBean.setUsername(newName);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes items whose type equals the given type and whose id matches userId; the id is
     * user_id for type "1" and user_id2 for any other type.
     */
    public void removeData(String userId, String type) {
        Iterator<VideoListBean.DataBean.ListBean> it = mData.iterator();
        while (it.hasNext()) {
            VideoListBean.DataBean.ListBean videoModel = it.next();
            if (videoModel.getType().equals(type)) {
                if (type.equals("1")) {
                    if (videoModel.getUser_id().equals(userId)) {
                        it.remove();
                    }
                } else {
                    if (videoModel.getUser_id2().equals(userId)) {
                        it.remove();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    //该类主要是根据xml的文件来获取相应的view控件
    public static class VideoListViewHolder extends RecyclerView.ViewHolder {
        //视频信息展示控件
        public TikTokView mTikTokView;
        //视频播放开始之前的封面占位图
        public ImageView mThumb;
        //视频播放容器
        public FrameLayout mPlayerContainer;
        //当前绑定的位置
        public int mPosition;

        //标题
        private TextView mTvTitle;
        //发布人头像
        private CircleImageView mCivHeadVideo;
        //发布人
        private TextView mTvFaburen;
        //关注
        private TextView mTvGuanzhuVideo;
        //没头像时的头像标识
        private TextView mTvHeadName;

        /**
         * The child views are looked up inside the TikTokView, the player container is found from
         * the item root, and the tag lets code holding only the item view reach this holder.
         */
        public VideoListViewHolder(View view) {
            super(view);
            mTikTokView = view.findViewById(R.id.tiktok_view);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mTvTitle = mTikTokView.findViewById(R.id.tv_title);
            mCivHeadVideo = mTikTokView.findViewById(R.id.civ_head_video);
            mTvFaburen = mTikTokView.findViewById(R.id.tv_faburen);
            mTvGuanzhuVideo = mTikTokView.findViewById(R.id.tv_guanzhu_video);
            mTvHeadName = mTikTokView.findViewById(R.id.tv_head_name);
            mPlayerContainer = view.findViewById(R.id.container_tiktok);
            view.setTag(this);
        }
    }

    //条目点击回调
    public interface OnItemListener {
        /**
         * functionType is "zhuye" for the avatar or badge and "guanzhu" for the follow button.
         */
        void onItemClick(int position, String functionType, VideoListBean.DataBean.ListBean bean);
    }

}
