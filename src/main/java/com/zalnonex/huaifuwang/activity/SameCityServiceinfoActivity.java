/*
 * Shows the detail page of one same-city service listing, fetched by its id: an image carousel or
 * a video preview, the description, the publisher block, and call, favorite and share actions.
 * Callers open it through the static startActivity. initData reads its extras and asks the
 * presenter for the listing, and the presenter answers in getFuwuInfoSuccess, which fills the
 * views and stores dataBean and mKefuTel. The click handlers read those two fields, so the video,
 * company, share and call actions only act after a successful load. The radio group switches
 * between the video and image panes. The title-bar button opens the share dialog, whose choice
 * comes back in SelShareClick.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.Context;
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
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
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
 * The activity is the presenter's view, the share dialog's choice listener and the radio group's
 * checked-change listener; initView wires the last two to this instance.
 */
public class SameCityServiceinfoActivity extends BaseTitleActivity<SameCityServiceinfoContract.SameCityServiceinfoPresenter> implements SameCityServiceinfoContract.SameCityServiceinfoView<SameCityServiceinfoContract.SameCityServiceinfoPresenter>, FuwuDetailShareDialog.OnClickSelShare, RadioGroup.OnCheckedChangeListener {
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
    /**
     * Built once in initView from a fixed list of share entries; title's button shows it and
     * SelShareClick dismisses it after every choice.
     */
    FuwuDetailShareDialog fuwuDetailShareDialog;
    /**
     * Null until a response with non-null data arrives; the handlers below check it before using
     * any listing field.
     */
    SameCityServiceinfoModel.DataBean dataBean;
    /**
     * 存放图片数据
     */
    private List<String> listImg = new ArrayList<>();
    /**
     * Intent extra keys shared by startActivity and initData; the id only arrives if both use the
     * same key.
     */
    private static String FW_ID = "FW_ID";
    private static String FW_TYPE_NAME = "FW_TYPE_NAME";
    /**
     * Filled from the intent in initData; getStringExtra returns null when the extra is absent,
     * and getData passes the id through checkStringBlank before sending it.
     */
    private String mFwId = "";
    private String mFwTypeName = "";
    /**
     * Stays empty until getFuwuInfoSuccess copies the listing's service phone, so a call tap
     * before then ends in the no-contact toast.
     */
    private String mKefuTel = "";

    /**
     * @param mFwId      服务ID
     * @param mFwTypeName 分类名称
     */
    public static void startActivity(Context mContext, String mFwId, String mFwTypeName) {
        // Both extras are read back by key in initData, so a new extra has to be added in both
        // places.
        Intent mIntent = new Intent(mContext, SameCityServiceinfoActivity.class);
        mIntent.putExtra(FW_ID, mFwId);
        mIntent.putExtra(FW_TYPE_NAME, mFwTypeName);
        mContext.startActivity(mIntent);
    }

    /**
     * These share callbacks only log the outcome; nothing on screen changes on success, error or
     * cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("SameCityActivity", "onResult: 成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("SameCityActivity", "onError: 失败" + throwable.getLocalizedMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("SameCityActivity", "onCancel: 取消了");
        }
    };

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
        mLlSoucang.setOnClickListener(this::soucangClick);

        // The share dialog is built before any listing data exists, so its entries never depend on
        // the listing; the chosen entry reaches SelShareClick as a string.
        fuwuDetailShareDialog = new FuwuDetailShareDialog(getTargetActivity(), YingYongModel.getFuwuDetailShareData());

        mRgDetailFwFbHfw.setOnCheckedChangeListener(this);
        fuwuDetailShareDialog.setOnClickSelShare(this);
    }

    // 视频
    public void startVideoClick(View v) {
        // dataBean is only assigned in getFuwuInfoSuccess, so this handler and the ones below
        // do nothing until that load has finished.
        if (dataBean == null) {
            return;
        }
        TikTokActivity.startActivty(getTargetActivity(),
                StringUtil.checkStringBlank(dataBean.getFwmsg_video()),
                StringUtil.checkStringBlank(dataBean.getFwmsg_video_img()));
    }

    // 查看公司详情
    public void startOrganInfoClick(View v) {
        if (dataBean == null) {
            return;
        }
        SameCityOrganActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(dataBean.getCompany_id()));
    }

    // 拨打电话
    public void startCallTelClick(View v) {
        // Uses the phone number saved by the last successful load; a blank value stops in callTel
        // with a toast before any permission prompt.
        callTel(mKefuTel);
    }

    /**
     * Kept as fields so the permission dialog can be cancelled from its own buttons and the call
     * dialog dismissed from its own callback.
     */
    AlertDialog mPermissionDialog;
    CallTelDialog mCallTelDialog;

    /**
     * 电话打电话
     */
    private void callTel(final String tel) {
        // The blank check comes first, so no runtime permission request is made when there is
        // nothing to dial.
        if (StringUtil.isBlank(tel)) {
            showToast("暂无联系方式");
        } else {
            // CALL_PHONE is requested at runtime on every tap; the confirm dialog appears only
            // after the grant, and dialing happens only when the user confirms in that dialog.
            AndPermission.with(getTargetActivity())
                    .runtime()
                    .permission("android.permission.CALL_PHONE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            mCallTelDialog = new CallTelDialog(getTargetActivity(), tel);
                            mCallTelDialog.show();
                            // The dialog passes a number back, which call dials before the dialog
                            // is dismissed.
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
                        public void onAction(List<String> data) {
                            // 权限被永久拒绝时提示去设置中授予
                            if (AndPermission.hasAlwaysDeniedPermission(getTargetActivity(), data)) {
                                // Reached only when the denial is permanent; after a plain denial
                                // nothing further happens and no message is shown.
                                mPermissionDialog = new AlertDialog.Builder(getTargetActivity())
                                        .setMessage("已禁用权限，请手动授予")
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 取消显示
                                                cancelPermissionDialog();
                                                // The dialog is cancelled before leaving for the
                                                // settings screen, so it is not still open when the
                                                // user comes back.
                                                PermissionUtil.gotoPermission(getTargetActivity());
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                cancelPermissionDialog();
                                            }
                                        }).create();
                                mPermissionDialog.show();
                            }
                        }
                    }).start();
        }
    }

    /**
     * 取消Dialog显示
     */
    private void cancelPermissionDialog() {
        // Clearing the field after cancel turns any later call into a no-op, so both buttons can
        // call this without checking the dialog's state.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    private void call(String tel) {
        // ACTION_CALL dials straight away and needs CALL_PHONE; if startActivity throws
        // SecurityException, it is only printed and the tap has no visible effect.
        try {
            // 给定数据
            Intent intent = new Intent(Intent.ACTION_CALL);
            // 传递数据
            intent.setData(Uri.parse("tel:" + tel));
            // 开启Activity
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The presenter must exist before getData, which calls it.
        presenter = new SameCityServiceinfoPresenter(this);
        if (getIntent() != null) {
            mFwId = getIntent().getStringExtra(FW_ID);
            mFwTypeName = getIntent().getStringExtra(FW_TYPE_NAME);
        }
        getData();
        title();
    }

    private void title() {
        setLeft();
        setTitle("详情");
        setRight(R.mipmap.ic_fw_detail_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps repeated taps from showing the dialog a second time.
                if (fuwuDetailShareDialog != null && !fuwuDetailShareDialog.isShowing()) {
                    fuwuDetailShareDialog.show();
                }
            }
        });
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Offline, no request is sent and no progress is shown, so the page stays empty apart from
        // the toast; nothing in this class retries.
        if (NetUtils.iConnected(getTargetActivity())) {
            showProgress();
            // The progress shown above is hidden in getFuwuInfoSuccess when the answer arrives.
            presenter.getFuwuInfo(StringUtil.checkStringBlank(mFwId));
        } else {
            showToast("网络链接失败，请检查网络!");
        }
    }

    /**
     * RadioGroup切换
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Video mode hides the carousel and counter with INVISIBLE, so they keep their space;
        // image mode removes the thumbnail and play button with GONE.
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

    /**
     * 获取服务信息
     */
    @Override
    public void getFuwuInfoSuccess(SameCityServiceinfoModel model) {
        // A response without data leaves dataBean and every view untouched and only hides the
        // progress, so the action handlers stay inert.
        if (model.getData() != null) {
            dataBean = model.getData();
            mTvContentServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getFwmsg_title()));

            // The video thumbnail, not the video URL, decides whether the video pane exists; a
            // blank thumbnail means images only, with the video radio hidden.
            if (StringUtil.isBlank(dataBean.getFwmsg_video_img())) {
                // 只有图片，不显示切换
                mRbVideoDetailFwFbHfw.setVisibility(View.GONE);
                mRbImgDetailFwFbHfw.setVisibility(View.VISIBLE);
                // 播放视频的按钮与展示视频的缩略图
                mIvVideoPlayDetailFwFbHfw.setVisibility(View.GONE);
                mIvVideoDetailFwFbHfw.setVisibility(View.GONE);
                // 选中图片
                mRbImgDetailFwFbHfw.setChecked(true);
                mBanner.setVisibility(View.VISIBLE);
                mTvImgNumDetailFwFbHfw.setVisibility(View.VISIBLE);
            } else {
                // With a thumbnail, the page opens on the video pane, and the carousel and counter
                // are hidden but keep their space.
                mRbVideoDetailFwFbHfw.setVisibility(View.VISIBLE);
                mRbImgDetailFwFbHfw.setVisibility(View.VISIBLE);
                // 播放视频的按钮与展示视频的缩略图
                mIvVideoDetailFwFbHfw.setVisibility(View.VISIBLE);
                mIvVideoPlayDetailFwFbHfw.setVisibility(View.VISIBLE);
                mRbImgDetailFwFbHfw.setChecked(false);
                mBanner.setVisibility(View.INVISIBLE);
                mTvImgNumDetailFwFbHfw.setVisibility(View.INVISIBLE);
            }

            // This runs in both branches, including the image-only case where the thumbnail view
            // is GONE.
            GlideUtils.loadImageView(getTargetActivity(),
                    StringUtil.checkStringBlank(dataBean.getFwmsg_video_img()), mIvVideoDetailFwFbHfw);

            if (!StringUtil.isBlank(dataBean.getFwmsg_img())) {
                // The image field is comma-separated: "a.jpg,b.jpg,c.jpg" gives three entries and
                // the counter "1/3", while "a,b," gives two because split drops trailing empties.
                // Arrays.asList gives a fixed-size list, and the banner click hands PhotoLook an
                // ArrayList copy of it.
                listImg = Arrays.asList(dataBean.getFwmsg_img().split("\\,"));
                mTvImgNumDetailFwFbHfw.setText("1/" + listImg.size());
                // With no images, initBanner is never called and listImg keeps its earlier value,
                // which is empty on the first load.
                initBanner();
            }

            mTvInfoMiaosuServiceInfo.setText(
                    StringUtil.checkStringBlank(dataBean.getFwmsg_content()));
            GlideUtils.loadImageViewToxiang(getTargetActivity(),
                    StringUtil.checkStringBlank(dataBean.getTouxiang()),
                    R.mipmap.ic_moren_touxiang,
                    mIvHeadFbrServiceInfo);
            mTvNameFbrServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getUsername()));
            mTvOrganNameFbrServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));
            mTvOrganXxServiceInfo.setText(StringUtil.checkStringBlank(dataBean.getOrgan_name()));
            // Set last and only on a successful load; startCallTelClick reads it.
            mKefuTel = StringUtil.checkStringBlank(dataBean.getKefu_tel());
        }
        // Reached for both an empty response and a filled one.
        hideProgress();
    }

    // 图片分页控件
    private void initBanner() {
        // Ties the banner to this activity's lifecycle, feeds it the image URL list and turns
        // auto-looping off, so the page only changes when the user swipes.
        mBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new BannerImgStrAdapter(listImg))
                .setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // A tap opens the full-screen viewer at the tapped index, with a copy of every
                // image URL.
                startActivity(PhotoLook.startPhotoLook(getTargetActivity(), position, new ArrayList<String>(listImg)));
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Position is zero-based, so index 1 of 3 reads "2/3"; the text is updated
                        // on every scroll callback, not only when a page is selected.
                        mTvImgNumDetailFwFbHfw.setText(position+1 + "/" + listImg.size());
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
     * 分享
     *
     * @param shareType
     */
    @Override
    public void SelShareClick(String shareType) {
        //判断是否登录，没有则跳转登录
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            // With no stored user id, the user is sent to login and no share is built; the dialog
            // still closes below.
            LoginActivity.startInstance(getTargetActivity());
        } else if (dataBean != null) {
            // 分享到微信或朋友圈
            UMWeb web = new UMWeb("https://share.example/hfw/#/?id=" + StringUtil.checkStringBlank(dataBean.getFwmsg_id()));//连接地址
            // The title gets a fixed prefix, and the thumbnail is the app logo from resources, so
            // the share card needs no network image.
            web.setTitle("【服务信息】" + StringUtil.checkStringBlank(dataBean.getFwmsg_title()));//标题
            web.setThumb(new UMImage(getTargetActivity(), R.mipmap.ic_logo));  //缩略图
            web.setDescription("想看更多本地信息，请下载怀府网APP");//描述
            // Only "wx_share" and "wx_pengyouquan_share" start a share. Any other value, or a
            // detail not loaded yet, just closes the dialog.
            if (shareType.equals("wx_share")) {
                new ShareAction(SameCityServiceinfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            } else if (shareType.equals("wx_pengyouquan_share")) {
                new ShareAction(SameCityServiceinfoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        }
        // Dismissed on every path, including the login redirect and a detail that has not loaded.
        fuwuDetailShareDialog.dismiss();
    }

    /**
     * The favorite state lives only in this field and starts false each time the screen opens;
     * nothing in this class sets it from the loaded listing.
     */
    private boolean isShouChang = false;

    /**
     * 收藏
     */
    public void soucangClick(View view) {
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            LoginActivity.startInstance(getTargetActivity());
        } else {
            // The icon is chosen from the old value before it flips: false shows the "on" icon,
            // and the flag then becomes true.
            mIvSoucang.setImageResource(!isShouChang ? R.mipmap.iv_soucang_on_service : R.mipmap.ic_soucang_off_service);
            isShouChang = !isShouChang;
        }
    }

    @Override
    public int setContentView() {
        // This layout must contain every id looked up in initView.
        return R.layout.activity_info_service_same_city;
    }


}
