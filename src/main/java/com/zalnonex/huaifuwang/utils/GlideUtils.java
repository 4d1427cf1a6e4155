/*
 * Wraps Glide image loading in three forms: plain, with a placeholder, and for avatars with a
 * placeholder and no animation. Each load is tied to the given context.
 */
package com.zalnonex.huaifuwang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * No placeholder, so the view keeps whatever it showed until the image arrives.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载中和加载失败（包括地址为空）都显示 placeholder
     */
    public static void loadImageView(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 头像：头像控件多是 CircleImageView，它不支持 Glide 的过渡动画，所以 dontAnimate
     */
    public static void loadImageViewToxiang(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }
}
