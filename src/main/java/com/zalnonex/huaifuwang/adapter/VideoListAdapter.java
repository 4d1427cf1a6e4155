/*
 * Binds short-video entries to rows of R.layout.item_video_list that are built around a
 * TikTokView. Each bind queues a PreloadManager task for the video URL, loads the cover with
 * Glide, chooses its scale type from the bitmap's shape, and fills the title, follow button and
 * publisher avatar or text avatar. Entries of type "1" use username and headimg, and all other
 * types use username2 and headimg2. Taps on the avatar, the text avatar and the follow button
 * reach OnItemListener with the action "zhuye" or "guanzhu". Several methods edit the owned list
 * in place and then notify: newData, addData, clearData, changGuanzhu and changHeadAndName.
 */
package com.zalnonex.huaifuwang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.cache.PreloadManager;
import com.zalnonex.huaifuwang.view.component.TikTokView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {

    private OnItemListener mOnItemListener;
    /**
     * getData returns this same list, so changes made through it skip the adapter's notify calls.
     */
    private List<VideoListBean.DataBean.ListBean> mData;

    public VideoListAdapter(OnItemListener mOnItemListener) {
        this.mData = new ArrayList<>();
        this.mOnItemListener = mOnItemListener;
    }

    @NonNull
    @Override
    public VideoListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListViewHolder holder, int position) {

        Context context = holder.itemView.getContext();
        // Each bind also hides the text avatar and registers a preload task keyed by this position
        // before the cover and texts are set.
        VideoListBean.DataBean.ListBean item = mData.get(position);
        //设置视频封面头像等
        holder.mTvHeadName.setVisibility(View.GONE);


        //添加预加载任务
        PreloadManager.getInstance(context).addPreloadTask(item.getVideo(), position);

        //加载封面，并按宽高比例设置缩放方式；目标绑定在封面控件上，重新绑定时取消上一次的加载
        Glide.with(context).asBitmap().load(item.getCoverimg())
                .into(new BitmapImageViewTarget(holder.mThumb) {
                    // Overriding onResourceReady replaces the target's default display. Wide
                    // covers are fitted whole and others are cropped: 1280x720 gives FIT_CENTER,
                    // while 720x1280 and 720x720 give CENTER_CROP.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        Log.e("onResourceReady.w: ", w + "");
                        Log.e("onResourceReady.h: ", h + "");
                        if (w > h) {
                            holder.mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            holder.mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        // Because the default handling is overridden, this call is what actually
                        // puts the cover on screen.
                        holder.mThumb.setImageBitmap(resource);
                    }
                });

        holder.mTvTitle.setText(StringUtil.checkStringBlank(item.getContent()));

        int bgId;
        String guanzhu;
        // Any non-blank is_guan counts as followed; changGuanzhu only ever writes "1" or "".
        if (StringUtil.isBlank(item.getIs_guan())) {
            bgId = R.drawable.cus_radio3_21adfd;
            guanzhu = "关注";
        } else {
            bgId = R.drawable.cus_radio3_0_w1_fff;
            guanzhu = "已关注";
        }

        holder.mTvGuanzhuVideo.setBackground(ContextCompat.getDrawable(context, bgId));
        holder.mTvGuanzhuVideo.setText(guanzhu);

        StringUtil.setTextViewStyle(holder.mTvFaburen, 0.5f);

        String type = StringUtil.checkStringBlank(item.getType());
        String name;
        String headimg;

        // Compared after the blank check, so a blank or missing type falls to the second name and
        // avatar fields.
        if (type.equals("1")) {
            name = StringUtil.checkStringBlank(item.getUsername());
            headimg = StringUtil.checkStringBlank(item.getHeadimg());
        } else {
            name = StringUtil.checkStringBlank(item.getUsername2());
            headimg = StringUtil.checkStringBlank(item.getHeadimg2());
        }
        holder.mTvFaburen.setText(name);

        if (StringUtil.isBlank(headimg)) { //没有图片则显示文字头像
            String nameHead;
            // Same two-character rule as elsewhere: "abcde" shows "de", and shorter names are
            // shown whole.
            if (name.length() > 2) {
                nameHead = name.substring(name.length() - 2, name.length());
            } else {
                nameHead = name;
            }
            holder.mTvHeadName.setVisibility(View.VISIBLE);
            holder.mTvHeadName.setText(nameHead);
            headimg = "";
        } else {
            holder.mTvHeadName.setVisibility(View.GONE);
            if (type.equals("1")) { //type 为 1 时拼接图片地址
                // Only type "1" avatars get the host prefix; headimg2 values of other types are
                // passed on unchanged.
                headimg = "http://img.example/" + headimg;
            }
        }
        //加载图片
        GlideUtils.loadImageView(context, headimg, R.color.cl_21adfd, holder.mCivHeadVideo);

        // The image avatar and the text avatar report the same "zhuye" action, so whichever is
        // visible behaves the same.
        holder.mCivHeadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemListener.onItemClick(position, "zhuye", item);
            }
        });
        holder.mTvHeadName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemListener.onItemClick(position, "zhuye", item);
            }
        });


        // Hides the follow button on entries whose user_id equals the stored local "user_id".
        String userIdLocal = SharePreferencesUtil.getString(context, "user_id");
        String user_id = item.getUser_id();
        if (userIdLocal.equals(user_id)) {
            holder.mTvGuanzhuVideo.setVisibility(View.GONE);
        } else {
            holder.mTvGuanzhuVideo.setVisibility(View.VISIBLE);
        }

        // Reports "guanzhu" with the bound position and entry; the follow state itself changes
        // only through changGuanzhu.
        holder.mTvGuanzhuVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemListener.onItemClick(position, "guanzhu", item);
            }
        });


        // Public field that lets code holding only the holder learn which position it currently
        // shows.
        holder.mPosition = position;
    }

    /**
     * Copies into the owned list and refreshes every row.
     */
    public void newData(List<VideoListBean.DataBean.ListBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends items and reports them as inserted after the old last item.
     */
    public void addData(List<VideoListBean.DataBean.ListBean> list) {
        // The insert starts at the old size: with 10 items and 5 new ones this calls
        // notifyItemRangeInserted(10, 5), so rows 0 to 9 are not rebound.
        int beginAddPosition = mData.size();
        mData.addAll(list);

        notifyItemRangeInserted(beginAddPosition, list.size());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VideoListBean.DataBean.ListBean> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 切换关注状态
     *
     * @param id  用户 id
     * @param org "1" 按 user_id 匹配，"2" 按 user_id2 匹配
     */
    public void changGuanzhu(String id, String org) {
        // Every entry whose user_id (org "1") or user_id2 (org "2") equals id has is_guan flipped
        // between "1" and "". This covers several videos by the same user, and an entry that is
        // already followed becomes unfollowed. Any other org changes nothing but still refreshes.
        if (org.equals("1")) {
            for (VideoListBean.DataBean.ListBean bean : mData) {
                String userId = StringUtil.checkStringBlank(bean.getUser_id());
                if (userId.equals(id)) {
                    if (StringUtil.isBlank(bean.getIs_guan())) {
                        bean.setIs_guan("1");
                    } else {
                        bean.setIs_guan("");
                    }
                }
            }
        } else if (org.equals("2")) {
            for (VideoListBean.DataBean.ListBean bean : mData) {
                String userId = StringUtil.checkStringBlank(bean.getUser_id2());
                if (userId.equals(id)) {
                    if (StringUtil.isBlank(bean.getIs_guan())) {
                        bean.setIs_guan("1");
                    } else {
                        bean.setIs_guan("");
                    }
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Matches only on user_id and writes headimg and username, which onBindViewHolder shows only
     * for entries of type "1".
     */
    public void changHeadAndName(String id, String name, String headimg) {
        for (VideoListBean.DataBean.ListBean bean : mData) {
            String userId = StringUtil.checkStringBlank(bean.getUser_id());
            if (userId.equals(id)) {
                bean.setHeadimg(headimg);
                bean.setUsername(name);
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // mData is set in the constructor, so the null branch does not occur through this class.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemListener {
        void onItemClick(int position, String action, VideoListBean.DataBean.ListBean model);
    }

    /**
     * Public fields and the itemView tag give code outside the adapter access to the thumb, player
     * container and bound position.
     */
    public static class VideoListViewHolder extends RecyclerView.ViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public int mPosition;
        public FrameLayout mPlayerContainer;
        private TextView mTvTitle;
        private CircleImageView mCivHeadVideo;
        private TextView mTvFaburen;
        private TextView mTvGuanzhuVideo;
        private TextView mTvHeadName;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_view);
            // The cover, texts and avatars are looked up inside mTikTokView, while the player
            // container is looked up from itemView.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mTvTitle = mTikTokView.findViewById(R.id.tv_title);
            mCivHeadVideo = mTikTokView.findViewById(R.id.civ_head_video);
            mTvFaburen = mTikTokView.findViewById(R.id.tv_faburen);
            mTvGuanzhuVideo = mTikTokView.findViewById(R.id.tv_guanzhu_video);
            mTvHeadName = mTikTokView.findViewById(R.id.tv_head_name);
            mPlayerContainer = itemView.findViewById(R.id.container_tiktok);
            // Storing the holder as the tag lets code holding only the item view get back to its
            // holder.
            itemView.setTag(this);
        }
    }
}
