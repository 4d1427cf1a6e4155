/*
 * Shows one image, full size, on a page of its own. newInstance stores the address in the
 * arguments bundle, and initData reads it back and hands it to Glide once the image view is bound.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseFragment;

/**
 * 看大图的一页：整张显示一张图片（网络地址或本地路径）。
 */
public class PhotoDetailFragment extends BaseFragment {

    /**
     * Key under which the image address is kept in the arguments bundle. Arguments survive the
     * fragment being recreated, unlike a constructor field.
     */
    private static String URL = "url";
    private ImageView mIvPhotoDetail;

    /**
     * Use this instead of the constructor. A fragment made without these arguments has none, and
     * initData would then fail reading them.
     */
    public static PhotoDetailFragment newInstance(String url) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_detail;
    }

    @Override
    public void initView(View view) {
        mIvPhotoDetail = view.findViewById(R.id.iv_photo_detail);
    }

    @Override
    public void initData() {
        // Runs after initView, so mIvPhotoDetail is already bound. Glide tied to this fragment
        // stops the load when the fragment goes away.
        Glide.with(this).load(getArguments().getString(URL)).into(mIvPhotoDetail);
    }

    /**
     * Nothing on the page reacts to input.
     */
    @Override
    public void initListener() {

    }
}
