/*
 * Overlay for one feed item. It shows the cover until playback starts, hides it while playing, and
 * shows the play icon while paused. The player hands it a ControlWrapper through attach and then
 * drives it with onPlayStateChanged, and a tap anywhere on the view toggles play through that
 * stored wrapper. The two images are looked up in onFinishInflate, so the view must be inflated
 * from a layout holding both ids before any state change arrives.
 */
package com.zalnonex.huaifuwang.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.utils.ToastUtils;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频流条目上的控制组件：播放前显示封面，暂停时显示播放图标，点击切换播放和暂停。
 * 封面、播放图标和标题、发布人等信息控件是它在条目布局里的子控件，信息控件由适配器查找并填充。
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    //封面
    private ImageView mThumb;
    //暂停时的播放图标
    private ImageView mPlayBtn;

    /**
     * Set by attach. A tap reaches the player only through this wrapper.
     */
    private ControlWrapper mControlWrapper;

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //还没有接到播放器上时不响应
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Other states leave both images as they were. An error only shows a toast and does not
        // change any visibility.
        switch (playState) {
            case VideoView.STATE_IDLE:
                mThumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                break;
            // The cover stays hidden on pause, so the paused frame remains visible beneath the
            // play icon.
            case VideoView.STATE_PAUSED:
                mThumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                ToastUtils.toast(getContext(), "视频加载失败");
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
