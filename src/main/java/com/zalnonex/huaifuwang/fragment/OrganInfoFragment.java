/*
 * Shows a company profile taken from a CompanyInfoBean passed in the arguments by newInstance: its
 * introduction, business address, full name, a masked legal-representative name, a masked credit
 * code and the licence image. initData unpacks the bean into the views and keeps it in dataBean,
 * which the image click handler from initListener reads later to open the full-screen viewer.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tseeey.justtext.JustTextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.PhotoLook;

import java.util.ArrayList;

public class OrganInfoFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and initData for the serialized bean.
     */
    private static String ORGAN_BEAN = "organ_bean";
    private JustTextView mTvOrganJianjie;
    private TextView mTvOrganQuanName;
    private TextView mTvOrganFaren;
    private TextView mTvXinyongCode;
    private ImageView mIvYyzz;
    private TextView mTv1;
    private TextView mTv2;
    private JustTextView mTvOrganArea;
    private TextView mTv3;
    private TextView mTv34;
    /**
     * Assigned only in initData when the argument is present; if it stays null, tapping the
     * licence image throws.
     */
    private SameCityOrganModel.DataBean.CompanyInfoBean dataBean;
    private TextView mTv31;
    private TextView mTv32;
    private TextView mTv33;

    /**
     * The fragment must be created here so that getArguments returns a bundle; initData
     * dereferences it without a null check.
     */
    public static OrganInfoFragment newInstance(SameCityOrganModel.DataBean.CompanyInfoBean dataBean) {
        OrganInfoFragment fragment = new OrganInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORGAN_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_organ_info;
    }

    @Override
    public void initView(View view) {
        mTv1 = view.findViewById(R.id.tv1);
        mTvOrganJianjie = view.findViewById(R.id.tv_organ_jianjie);
        mTv2 = view.findViewById(R.id.tv2);
        mTvOrganArea = view.findViewById(R.id.tv_organ_area);
        mTv3 = view.findViewById(R.id.tv3);
        mTv31 = view.findViewById(R.id.tv31);
        mTvOrganQuanName = view.findViewById(R.id.tv_organ_quan_name);
        mTv32 = view.findViewById(R.id.tv32);
        mTvOrganFaren = view.findViewById(R.id.tv_organ_faren);
        mTv33 = view.findViewById(R.id.tv33);
        mTvXinyongCode = view.findViewById(R.id.tv_xinyong_code);
        mTv34 = view.findViewById(R.id.tv34);
        mIvYyzz = view.findViewById(R.id.iv_yyzz);
    }

    @Override
    public void initData() {
        StringUtil.setTextViewStyle(mTv1, 0.7f);
        StringUtil.setTextViewStyle(mTv2, 0.7f);
        StringUtil.setTextViewStyle(mTv3, 0.7f);
        if (getArguments().getSerializable(ORGAN_BEAN) != null) {
            dataBean = (SameCityOrganModel.DataBean.CompanyInfoBean) getArguments().getSerializable(ORGAN_BEAN);

            mTvOrganJianjie.setText(StringUtil.checkStringBlank(dataBean.getProfile()));
            mTvOrganArea.setText(StringUtil.checkStringBlank(dataBean.getBusiness_address()));
            mTvOrganQuanName.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));
            // A blank name leaves the view with its layout text instead of setting anything.
            if (!StringUtil.isBlank(dataBean.getFaren_name())) {
                StringBuilder stringBuilder = new StringBuilder(dataBean.getFaren_name());
                // Keeps the first character and replaces the rest with "**": "ABC" becomes "A**",
                // and a one-character name "A" also becomes "A**" because replace(1, 1, ...)
                // inserts.
                mTvOrganFaren.setText(stringBuilder.replace(1, dataBean.getFaren_name().length(), "**"));
            }
            if (!StringUtil.isBlank(dataBean.getXinyongdaimahao())) {
                // Codes longer than 8 characters keep the first 3 and last 3 around "***", so an
                // 18-character code shows as 9 characters; codes of 8 or fewer are shown in full.
                if (dataBean.getXinyongdaimahao().length() > 8) {
                    StringBuilder stringBuilder = new StringBuilder(dataBean.getXinyongdaimahao());
                    mTvXinyongCode.setText(stringBuilder.replace(3, dataBean.getXinyongdaimahao().length() - 3, "***"));
                } else {
                    mTvXinyongCode.setText(dataBean.getXinyongdaimahao());
                }
            }
            GlideUtils.loadImageView(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getXinyongdaimazheng()), R.color.cl_cccccc, mIvYyzz);
        }
    }

    @Override
    public void initListener() {
        // One list is reused across taps and cleared on each click, so it always holds exactly the
        // one licence image address.
        ArrayList<String> yyzzImg = new ArrayList<>();
        mIvYyzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yyzzImg.clear();
                yyzzImg.add(StringUtil.checkStringBlank(dataBean.getXinyongdaimazheng()));
                // Opens the viewer at index 0, the only entry in the list.
                startActivity(PhotoLook.startPhotoLook(getTargetActivity(), 0, yyzzImg));
            }
        });
    }

    @Override
    public void resumeData() {

    }
}
