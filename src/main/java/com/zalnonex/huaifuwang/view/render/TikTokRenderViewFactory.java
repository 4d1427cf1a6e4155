/*
 * Supplies the player with a render view that wraps the library's TextureRenderView and picks the
 * scale type from the video's shape. Every call except setScaleType is passed straight to the
 * wrapped view. setScaleType is ignored, and setVideoSize chooses center-crop for videos taller
 * than they are wide and the default scale otherwise. The factory holds no state, so each
 * createRenderView call builds a new, separate wrapper and texture view.
 */
package com.zalnonex.huaifuwang.view.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * 竖屏视频流的渲染：竖向视频裁剪铺满屏幕，横向视频按原比例完整显示
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TikTokRenderView(new TextureRenderView(context));
    }

    /**
     * 包装 TextureRenderView，缩放方式只由视频宽高决定
     */
    private static class TikTokRenderView implements IRenderView {

        private final IRenderView mProxyRenderView;

        TikTokRenderView(IRenderView renderView) {
            this.mProxyRenderView = renderView;
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            mProxyRenderView.attachToPlayer(player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            // Zero or negative sizes are dropped entirely. The wrapped view's size and scale stay
            // untouched until real dimensions arrive.
            if (videoWidth > 0 && videoHeight > 0) {
                mProxyRenderView.setVideoSize(videoWidth, videoHeight);
                // A square video falls to the default branch. For example, 720x1280 is cropped,
                // while 1280x720 and 1080x1080 are shown whole.
                if (videoHeight > videoWidth) {
                    //竖屏视频，裁剪铺满
                    mProxyRenderView.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                } else {
                    //横屏视频，居中完整显示
                    mProxyRenderView.setScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            mProxyRenderView.setVideoRotation(degree);
        }

        /**
         * VideoView 设置的缩放方式不生效，在 setVideoSize 中按视频宽高设置
         */
        @Override
        public void setScaleType(int scaleType) {
        }

        @Override
        public View getView() {
            return mProxyRenderView.getView();
        }

        @Override
        public Bitmap doScreenShot() {
            return mProxyRenderView.doScreenShot();
        }

        @Override
        public void release() {
            mProxyRenderView.release();
        }
    }
}
