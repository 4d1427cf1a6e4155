/*
 * Loads one service record through a presenter and fills a detail screen from it: title,
 * description, publisher, organisation, a video cover or an image banner, and a support phone
 * number. initData creates the presenter, takes the record id from the URI of a VIEW intent, and
 * asks for the record. getFuwuInfoSuccess stores the record in dataBean and fills the views. The
 * video, company, share and call actions all read from that stored record. Calling first asks for
 * the CALL_PHONE runtime permission and then shows a confirmation dialog. Sharing sends a web link
 * to the platform picked in the share dialog.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.tseeey.justtext.JustTextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.BannerImgStrAdapter;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.SameCityServiceinfoModel;
import com.zalnonex.huaifuwang.bean.YingYongModel;
import com.zalnonex.huaifuwang.contract.SameCityServiceinfoContract;
import com.zalnonex.huaifuwang.presenter.SameCityServiceinfoPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.PermissionUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.view.CallTelDialog;
import com.zalnonex.huaifuwang.view.FuwuDetailShareDialog;
import com.zalnonex.huaifuwang.view.PhotoLook;
import com.zalnonex.huaifuwang.view.TikTokActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享服务信息
 * 服务信息
 */
public class ShareSameCityServiceinfoActivity extends BaseTitleActivity<SameCityServiceinfoContract.SameCityServiceinfoPresenter> implements SameCityServiceinfoContract.SameCityServiceinfoView<SameCityServiceinfoContract.SameCityServiceinfoPresenter>, FuwuDetailShareDialog.OnClickSelShare, RadioGroup.OnCheckedChangeListener {
    private JustTextView mTvContentServiceInfo;
    private Banner mBanner;
    private TextView mTvImgNumDetailFwFbHfw;
    private ImageView mIvVideoDetailFwFbHfw;
    private ImageView mIvVideoPlayDetailFwFbHfw;
    private RadioGroup mRgDetailFwFbHfw;
    private RadioButton mRbVideoDetailFwFbHfw;
    private RadioButton mRbImgDetailFwFbHfw;
    private View mV1;
    private ImageView mIv1;
    private JustTextView mTvInfoMiaosuServiceInfo;
    private View mV2;
    private ImageView mIv2;
    private ImageView mIvHeadFbrServiceInfo;
    private ImageView mIvRzFbrServiceInfo;
    private TextView mTvNameFbrServiceInfo;
    private TextView mTvOrganNameFbrServiceInfo;
    private View mV3;
    private ImageView mIv3;
    private LinearLayout mLlGsInfo;
    private TextView mTvOrganXxServiceInfo;
    private LinearLayout mLlSoucang;
    private ImageView mIvSoucang;
    private TextView mTvCall;
    private List<String> listImg = new ArrayList<>();//轮播机图片集合
    private static final String TAG = "SameCityServiceinfoActivity";
    private static String FW_ID = "FW_ID";
    private static String FW_TYPE_NAME = "FW_TYPE_NAME";
    /**
     * Set only by getFuwuInfoSuccess when the response holds data. While it is null, the video and
     * company handlers return early and the title button will not open the share dialog.
     */
    SameCityServiceinfoModel.DataBean dataBean;
    /**
     * Stays empty unless the launching intent is ACTION_VIEW and carries a data URI.
     */
    private String mFwId = "";//信息id
    /**
     * Filled from the loaded record. While it is blank, startCallTelClick only shows a toast.
     */
    private String mKefuTel = "";
    FuwuDetailShareDialog fuwuDetailShareDialog;
    CallTelDialog mCallTelDialog;

    /**
     * Kept as a field so that either of its buttons can cancel it through cancelPermissionDialog.
     */
    AlertDialog mPermissionDialog;


    /**
     * Binds the views that getFuwuInfoSuccess and onCheckedChanged later write to, so it must run
     * before the presenter reports back.
     */
    @Override
    public void initView() {
        mTvContentServiceInfo = findViewById(R.id.tv_content_service_info);
        mBanner = findViewById(R.id.banner);
        mTvImgNumDetailFwFbHfw = findViewById(R.id.tv_img_num_detail_fw_fb_hfw);
        mIvVideoDetailFwFbHfw = findViewById(R.id.iv_video_detail_fw_fb_hfw);
        mIvVideoPlayDetailFwFbHfw = findViewById(R.id.iv_video_play_detail_fw_fb_hfw);
        mRgDetailFwFbHfw = findViewById(R.id.rg_detail_fw_fb_hfw);
        mRbVideoDetailFwFbHfw = findViewById(R.id.rb_video_detail_fw_fb_hfw);
        mRbImgDetailFwFbHfw = findViewById(R.id.rb_img_detail_fw_fb_hfw);
        mV1 = findViewById(R.id.v1);
        mIv1 = findViewById(R.id.iv1);
        mTvInfoMiaosuServiceInfo = findViewById(R.id.tv_info_miaosu_service_info);
        mV2 = findViewById(R.id.v2);
        mIv2 = findViewById(R.id.iv2);
        mIvHeadFbrServiceInfo = findViewById(R.id.iv_head_fbr_service_info);
        mIvRzFbrServiceInfo = findViewById(R.id.iv_rz_fbr_service_info);
        mTvNameFbrServiceInfo = findViewById(R.id.tv_name_fbr_service_info);
        mTvOrganNameFbrServiceInfo = findViewById(R.id.tv_organ_name_fbr_service_info);
        mV3 = findViewById(R.id.v3);
        mIv3 = findViewById(R.id.iv3);
        mLlGsInfo = findViewById(R.id.ll_gs_info);
        mTvOrganXxServiceInfo = findViewById(R.id.tv_organ_xx_service_info);
        mLlSoucang = findViewById(R.id.ll_soucang);
        mIvSoucang = findViewById(R.id.iv_soucang);
        mTvCall = findViewById(R.id.tv_call);
        // Built once with its option list and reused. The title button shows it and SelShareClick
        // dismisses it.
        fuwuDetailShareDialog = new FuwuDetailShareDialog(getTargetActivity(), YingYongModel.getFuwuDetailShareData());

        // Routes switches between the video and image tabs to onCheckedChanged.
        mRgDetailFwFbHfw.setOnCheckedChangeListener(this);
        fuwuDetailShareDialog.setOnClickSelShare(this);
    }

    /**
     * Opens the video player with the record's video URL and cover image. Does nothing until the
     * record has loaded.
     */
    public void startVideoClick(View view) {
        if (dataBean == null) {
            return;
        }
        TikTokActivity.startActivty(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getFwmsg_video()), StringUtil.checkStringBlank(dataBean.getFwmsg_video_img()));
    }

    //点击查看公司信息
    public void startOrganInfoClick(View view) {
        if (dataBean == null) {
            return;
        }
        // Opens the company screen with the record's company id.
        SameCityOrganActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getCompany_id()));
    }

    //点击拨打电话
    public void startCallTelClick(View view) {
        callTel(mKefuTel);
    }

    /**
     * A blank number stops here with a toast, before any permission request. Otherwise the
     * CALL_PHONE runtime request starts. If it is granted, a confirmation dialog shows the number.
     * If it is denied, a prompt to open settings appears only when the permission is always
     * denied; a one-time denial does nothing.
     */
    private void callTel(String tel) {
        if (StringUtil.isBlank(tel)) {
            showToast("暂无联系方式");
            return;
        }
        AndPermission.with(getTargetActivity())
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A new dialog is created on each grant and replaces the field, and the
                        // inner callback dismisses that dialog after placing the call.
                        mCallTelDialog = new CallTelDialog(getTargetActivity(), tel);
                        mCallTelDialog.show();
                        mCallTelDialog.setOnCall(new CallTelDialog.OnCall() {
                            @Override
                            public void SelCall(String tel) {
                                call(tel);
                                mCallTelDialog.dismiss();
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(getTargetActivity(), permissions)) {
                            mPermissionDialog = new AlertDialog.Builder(getTargetActivity())
                                    .setMessage("已禁用权限，请手动授予")
                                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelPermissionDialog();
                                            // The prompt is cancelled before the app leaves for
                                            // the permission settings.
                                            PermissionUtil.gotoPermission(getTargetActivity());
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelPermissionDialog();
                                        }
                                    })
                                    .create();
                            mPermissionDialog.show();
                        }
                    }
                })
                .start();
    }

    /**
     * The null check lets both buttons call this. Clearing the reference means a later denial
     * builds a new prompt.
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * Dials at once with ACTION_CALL rather than opening the dialer; for example "4001234" becomes
     * the URI tel:4001234. If the permission is missing at this point, the SecurityException is
     * caught and only printed.
     */
    private void call(final String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + tel));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter must exist before getData uses it.
     */
    @Override
    public void initData() {
        presenter = new SameCityServiceinfoPresenter(this);
        if (getIntent() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    String quString = data + "";
                    // Takes everything from three characters past the first "id=" to the end of
                    // the URI string; for a URI ending in "?id=123" this gives "123".
                    mFwId = quString.substring(quString.indexOf("id=") + 3, quString.length());
                }
            }
        }
        // The request starts before the title bar is set up. The title button still checks
        // dataBean before it opens the share dialog.
        getData();
        title();
    }

    /**
     * Sets the back button, the title text and a right-hand icon that opens the share dialog.
     */
    private void title() {
        setLeft();

        setTitle("详情");
        setRight(R.mipmap.ic_fw_detail_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is opened only when it exists, the detail has loaded and it is
                // not already showing, so repeated taps on the title button do not stack dialogs.
                if (fuwuDetailShareDialog == null || dataBean == null) {
                    return;
                }
                if (!fuwuDetailShareDialog.isShowing()) {
                    fuwuDetailShareDialog.show();
                }
            }
        });
    }

    /**
     * With no connection it shows a toast and sends no request, so progress is never shown.
     * Otherwise it shows progress, which getFuwuInfoSuccess hides.
     */
    private void getData() {
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            showProgress();
            presenter.getFuwuInfo(StringUtil.checkStringBlank(mFwId));
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_info_service_same_city;
    }


    /**
     * The video tab shows the cover and play icon and hides the banner and counter with INVISIBLE.
     * The image tab does the reverse but hides the video views with GONE. Any other id changes
     * nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_video_detail_fw_fb_hfw) {
            mIvVideoDetailFwFbHfw.setVisibility(View.VISIBLE);
            mIvVideoPlayDetailFwFbHfw.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.INVISIBLE);
            mTvImgNumDetailFwFbHfw.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.rb_img_detail_fw_fb_hfw) {
            mBanner.setVisibility(View.VISIBLE);
            mTvImgNumDetailFwFbHfw.setVisibility(View.VISIBLE);
            mIvVideoDetailFwFbHfw.setVisibility(View.GONE);
            mIvVideoPlayDetailFwFbHfw.setVisibility(View.GONE);
        }

    }

    @Override
    public void getFuwuInfoSuccess(SameCityServiceinfoModel sameCityServiceinfoModel) {
        // When the response data is null, nothing is filled and only the progress indicator is
        // hidden.
        if (sameCityServiceinfoModel.getData() != null) {
            dataBean = sameCityServiceinfoModel.getData();
            mTvContentServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getFwmsg_title()));
            // A blank cover image means there is no video. The tab group is then hidden and only
            // the banner shows. With a cover, the tabs appear and the video side is shown first.
            if (StringUtil.isBlank(dataBean.getFwmsg_video_img())) {
                mRgDetailFwFbHfw.setVisibility(View.INVISIBLE);
                mIvVideoPlayDetailFwFbHfw.setVisibility(View.GONE);
                mIvVideoDetailFwFbHfw.setVisibility(View.GONE);
                mBanner.setVisibility(View.VISIBLE);
                mTvImgNumDetailFwFbHfw.setVisibility(View.VISIBLE);
            } else {
                mRgDetailFwFbHfw.setVisibility(View.VISIBLE);
                mIvVideoDetailFwFbHfw.setVisibility(View.VISIBLE);
                mIvVideoPlayDetailFwFbHfw.setVisibility(View.VISIBLE);
                mBanner.setVisibility(View.INVISIBLE);
                mTvImgNumDetailFwFbHfw.setVisibility(View.INVISIBLE);
            }
            //封面图
            GlideUtils.loadImageView(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getFwmsg_video_img()), mIvVideoDetailFwFbHfw);
            if (!StringUtil.isBlank(dataBean.getFwmsg_img())) {
                // The image field is one comma-separated string, and each piece becomes one banner
                // page. For example, "a.jpg,b.jpg,c.jpg" gives three pages and the counter starts
                // at "1/3".
                // Arrays.asList returns a fixed-size list backed by the split array. The banner
                // click handler copies it into a new ArrayList before handing it to PhotoLook.
                listImg = Arrays.asList(dataBean.getFwmsg_img().split("\\,"));
                mTvImgNumDetailFwFbHfw.setText("1/" + listImg.size());
                // initBanner reads listImg, so the list must be assigned before this call.
                initBanner();
            }
            mTvInfoMiaosuServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getFwmsg_content()));
            // Passes a drawable resource together with the avatar URL.
            GlideUtils.loadImageViewToxiang(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getTouxiang()), R.drawable.shape_21adfd_r23, mIvHeadFbrServiceInfo);
            mTvNameFbrServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getUsername()));
            mTvOrganNameFbrServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));
            // The organisation name fills both the publisher line and the company section.
            mTvOrganXxServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));
            // Stored for startCallTelClick; callTel rejects it if it is blank.
            mKefuTel = StringUtil.checkStringBlank(dataBean.getKefu_tel());
        }
        // Runs whether or not data was present, which balances showProgress in getData.
        hideProgress();
    }

    /**
     * Ties the banner to this activity's lifecycle, feeds it listImg, and turns auto-looping off.
     */
    private void initBanner() {
        //图片加载
        mBanner.addBannerLifecycleObserver(this).setAdapter(new BannerImgStrAdapter(listImg)).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the photo viewer at the tapped position with a mutable copy of the image
                // list.
                startActivity(PhotoLook.startPhotoLook(getTargetActivity(), position, new ArrayList<>(listImg)));
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Uses the position from onPageScrolled, so the counter changes while the user
                // drags; for example, position 1 of three images shows "2/3".
                mTvImgNumDetailFwFbHfw.setText((position + 1) + "/" + listImg.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).isAutoLoop(false);
    }


    /**
     * Builds a web link from the record id, with a prefixed title, the launcher icon as thumbnail
     * and a fixed description. "wx_share" shares to WEIXIN and "wx_pengyouquan_share" to
     * WEIXIN_CIRCLE. Any other type shares nothing but still closes the dialog. dataBean is
     * non-null here because the dialog only opens after loading.
     */
    @Override
    public void SelShareClick(String type) {
        UMWeb web = new UMWeb("https://share.example/app/#/?id=" + StringUtil.checkStringBlank(dataBean.getFwmsg_id()));
        web.setTitle("【服务信息】" + StringUtil.checkStringBlank(dataBean.getFwmsg_title()));
        web.setThumb(new UMImage(getTargetActivity(), R.mipmap.ic_launcher));  //缩略图
        web.setDescription("想看更多本地信息，请下载本地通APP");
        if (type.equals("wx_share")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
        } else if (type.equals("wx_pengyouquan_share")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
        }
        fuwuDetailShareDialog.dismiss();
    }

    /**
     * Shared by both share targets. Success, error and cancel each show a toast, and errors are
     * also logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("失败");
            Log.e("SameCity", "onError: " + throwable.getLocalizedMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

}
