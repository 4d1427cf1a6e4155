/*
 * Builds one full-size, center-cropped ImageView per banner page and, on bind, hands that page's
 * URL string and view to GlideUtils to load.
 */
package com.zalnonex.huaifuwang.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图 适配器 url
 */
public class BannerImgStrAdapter extends BannerAdapter<String, ImageHolder> {

    public BannerImgStrAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Matching the parent in both directions makes each image fill its banner page, and
        // CENTER_CROP then scales it to cover the page and trims the overflow.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        GlideUtils.loadImageView(holder.itemView.getContext(), data, holder.imageView);
    }
}
