/*
 * An activity that pages through a list of image strings, starting at a chosen index and showing a
 * "current/total" counter. startPhotoLook packs the index and the list into an intent, and the
 * caller must start that intent itself. initView binds the views and the back button. initData
 * then reads the extras, hands the list to a ViewPager2 adapter, jumps to the index and keeps the
 * counter and pos in step as pages are selected.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.PhotoPagerAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoLook extends BaseActivity implements View.OnClickListener {

    private ViewPager2 mVpImg;
    private RelativeLayout mClBack;
    /**
     * Extra keys shared by startPhotoLook, which writes them, and viewPage, which reads them back.
     */
    private static String POSITION = "POSITION";
    private static String IMGS = "IMGS";
    private int pos;
    private TextView mTvNum;
    private List<String> list = new ArrayList<>();

    /**
     * Builds the intent only; starting it is left to the caller.
     */
    public static Intent startPhotoLook(Context context, int position, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PhotoLook.class);
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putStringArrayList(IMGS, imgs);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_look;
    }

    @Override
    public void initView() {
        setStatusBar("#000000", true);
        mVpImg = findViewById(R.id.vp_img);
        mClBack = findViewById(R.id.cl_back);
        mTvNum = findViewById(R.id.tv_num);
        mClBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        viewPage();
    }

    private void viewPage() {
        if (getIntent() != null) {
            // With no position extra, pos is -1.
            pos = getIntent().getIntExtra(POSITION, -1);
            list = getIntent().getStringArrayListExtra(IMGS);
        }
        // The counter is 1-based: index 2 of 5 images shows "3/5". It stays unset for an empty
        // list.
        if (list.size() > 0) {
            mTvNum.setText((pos + 1) + "/" + list.size());
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        mVpImg.setAdapter(adapter);
        // The data is set before setCurrentItem so that the target page exists when the pager
        // moves to it.
        adapter.setData(list);
        mVpImg.setCurrentItem(pos);//设置当前图片的序号
        mVpImg.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pos = position;
                mTvNum.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back layout has this activity as its click listener, so it is the only case
        // handled.
        switch (view.getId()) {
            case R.id.cl_back:
                finish();
                break;
        }
    }
}
