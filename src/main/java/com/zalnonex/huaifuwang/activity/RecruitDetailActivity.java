/*
 * Shows the detail of one recruitment post, fetched by the content id passed in the launching
 * Intent, and lets the user share it, apply for it or phone the poster. initData builds the
 * presenter before getData, which needs it, and the presenter then calls recruitdetailSuccess.
 * That method fills the visible views and also a hidden copy of the main fields in
 * clShareCapture1, which SelShareClick draws into a bitmap as the share thumbnail. The click
 * handlers all depend on mDataBean, which is set only by a successful load. Applying and calling
 * first require a stored user_id, and calling also needs the CALL_PHONE runtime permission.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RecruitDetailModel;
import com.zalnonex.huaifuwang.bean.YingYongModel;
import com.zalnonex.huaifuwang.contract.RecruitDetailContract;
import com.zalnonex.huaifuwang.presenter.RecruitDetailPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.PermissionUtil;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.CallTelDialog;
import com.zalnonex.huaifuwang.view.FuwuDetailShareDialog;
import com.zalnonex.huaifuwang.view.TikTokActivity;
import com.link.foldtextviewlibrary.FoldTextView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/*
 * 内容详情页
 * */
public class RecruitDetailActivity extends BaseTitleActivity<RecruitDetailContract.RecruitDetailPresenter> implements RecruitDetailContract.RecruitDetailView<RecruitDetailContract.RecruitDetailPresenter>, FuwuDetailShareDialog.OnClickSelShare {
    /**
     * View references bound in initView; the ones with a number in the name (mV1, mIv2 and so on)
     * are plain decorations and dividers, except that mIv2 and mV3 are hidden together with the
     * cover image when there is none.
     */
    private ConstraintLayout cl;
    private TextView mTvTitle;
    private TextView mTvYueXin;
    private TextView mTvZhiWei;
    private TextView mTvContent;
    private FoldTextView mFtvFuLi;
    private View mV1;
    private ImageView mIv1;
    private TextView mTv1;
    private TextView mTvZhiweiMiaosu;
    private View mV2;
    private ImageView mIvCover;
    private ImageView mIv2;
    private View mV3;
    private ImageView mIv3;
    private TextView mTvAddress;
    private View mV4;
    private ImageView mIv4;
    private ImageView mIvHeadFaburen;
    private TextView mTvNameFaburen;
    private TextView mTvOrganFaburen;
    private View mV5;
    private ImageView mIv5;
    private TextView mTvGsInfo;
    private View mV6;
    private TextView mTvTelCall;
    private TextView mTvSoucang;
    private TextView mTvHeadName;
    /**
     * Second set of views inside clShareCapture / clShareCapture1 repeating title, salary,
     * position, requirements, welfare and description; setShareContent fills them so the share
     * thumbnail can be rendered from this layout.
     */
    private ConstraintLayout clShareCapture;
    private LinearLayout clShareCapture1;
    private TextView tvTitleRd1;
    private TextView tvYueXin1;
    private TextView tvZhiWei1;
    private TextView tvContent1;
    private TextView ftvFuliRd1;
    private View v11;
    private ImageView iv11;
    private TextView tv11;
    private TextView tvZhiweiMiaosu1;

    /**
     * Extra key shared by startInstances, which writes it, and getIntents, which reads it back;
     * both sides must use this same field.
     */
    private static String CONTENT_ID = "content_id";
    /**
     * Created anew on each permission grant in callTel and kept so the call callback can dismiss
     * the dialog it belongs to.
     */
    CallTelDialog mCallTelDialog;
    AlertDialog mPermissionDialog;

    //传过来的id
    private String mContentId = "";
    //返回的对象
    RecruitDetailModel.DataBean mDataBean;
    //分享弹框
    FuwuDetailShareDialog fuwuDetailShareDialog;

    /**
     * Entry point for other screens: puts the content id under CONTENT_ID and starts this activity
     * from the given one.
     */
    public static void startInstances(Activity activity, String content_id) {
        Intent intent = new Intent(activity, RecruitDetailActivity.class);
        intent.putExtra(CONTENT_ID, content_id);
        activity.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.activity_detail_recruit;
    }

    @Override
    public void initView() {
        // Every findViewById here must run before initData, because recruitDetailSuccess and
        // setShareContent write to these fields.
        cl = findViewById(R.id.cl);
        mTvTitle = findViewById(R.id.tv_title_r);
        mTvYueXin = findViewById(R.id.tv_yue_xin);
        mTvZhiWei = findViewById(R.id.tv_zhi_wei);
        mTvContent = findViewById(R.id.tv_content);
        mFtvFuLi = findViewById(R.id.ftv_fu_li);
        mV1 = findViewById(R.id.v1);
        mIv1 = findViewById(R.id.iv1);
        mTv1 = findViewById(R.id.tv1);
        mTvZhiweiMiaosu = findViewById(R.id.tv_zhiwei_miaosu);
        mV2 = findViewById(R.id.v2);
        mIvCover = findViewById(R.id.iv_cover);
        mIv2 = findViewById(R.id.iv2);
        mV3 = findViewById(R.id.v3);
        mIv3 = findViewById(R.id.iv3);
        mTvAddress = findViewById(R.id.tv_address);
        mV4 = findViewById(R.id.v4);
        mIv4 = findViewById(R.id.iv4);
        mIvHeadFaburen = findViewById(R.id.iv_head_faburen);
        mTvNameFaburen = findViewById(R.id.tv_name_faburen);
        mTvOrganFaburen = findViewById(R.id.tv_organ_faburen);
        mV5 = findViewById(R.id.v5);
        mIv5 = findViewById(R.id.iv5);
        mTvGsInfo = findViewById(R.id.tv_gs_info);
        mV6 = findViewById(R.id.v6);
        mTvTelCall = findViewById(R.id.tv_tel_call);
        mTvSoucang = findViewById(R.id.tv_soucang);
        mTvHeadName = findViewById(R.id.tv_head_name);
        // clShareCapture1 is the layout later turned into the share thumbnail; onResult of the
        // share listener sets it to GONE.
        clShareCapture = findViewById(R.id.cl_share_capture);
        clShareCapture1 = findViewById(R.id.cl_share_capture1);
        tvTitleRd1 = findViewById(R.id.tv_title_rd1);
        tvYueXin1 = findViewById(R.id.tv_yue_xin1);
        tvZhiWei1 = findViewById(R.id.tv_zhi_wei1);
        tvContent1 = findViewById(R.id.tv_content1);
        ftvFuliRd1 = findViewById(R.id.ftv_fuli_rd1);
        v11 = findViewById(R.id.v11);
        iv11 = findViewById(R.id.iv11);
        tv11 = findViewById(R.id.tv11);
        tvZhiweiMiaosu1 = findViewById(R.id.tv_zhiwei_miaosu1);
        setStatusBar("#21adfd", true);
    }

    @Override
    public void initData() {
        // The presenter has to exist before getData calls presenter.recruitdetail a few lines
        // below.
        presenter = new RecruitDetailPresenter(this);
        getIntents();
        // The share dialog is built once with its option list and reports the chosen option back
        // through SelShareClick on this activity.
        fuwuDetailShareDialog = new FuwuDetailShareDialog(getTargetActivity(), YingYongModel.getFuwuDetailShareData());
        fuwuDetailShareDialog.setOnClickSelShare(this);
        // Clears the fold text view until real welfare text arrives from the response.
        mFtvFuLi.setText("");
        title();
        getData();

    }

    //title区域
    private void title() {
        setLeft();
        setTitle("详情");
        setRight(R.mipmap.ic_fw_detail_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against showing the share dialog twice when the button is tapped again
                // while it is open, and before the detail has loaded there is nothing to share.
                if (mDataBean != null && fuwuDetailShareDialog != null && !fuwuDetailShareDialog.isShowing())
                    fuwuDetailShareDialog.show();
            }
        });
    }

    //intent
    private void getIntents() {
        // If the extra is missing, mContentId keeps its empty default and that empty id is what
        // the request sends.
        if (getIntent().getStringExtra(CONTENT_ID) != null)
            mContentId = getIntent().getStringExtra(CONTENT_ID);
    }

    //获取数据
    private void getData() {
        // When offline, only a toast is shown; nothing retries later, so the page stays empty
        // until it is reopened.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
        } else {
            presenter.recruitdetail(mContentId);
        }
    }

    //返回
    @Override
    public void recruitdetailSuccess(RecruitDetailModel recruitDetailModel) {
        // When the response has no data, mDataBean stays null and the click handlers below that
        // read it do nothing.
        if (recruitDetailModel.getData() != null) {
            // Kept as the single source for the share action and every click handler in this
            // screen.
            mDataBean = recruitDetailModel.getData();
            //标题
            mTvTitle.setText(StringUtil.checkStringBlank(mDataBean.getTitle()));
            //月薪
            if ("面议".equals(StringUtil.checkStringBlank(mDataBean.getSalary()))) {
                // A salary of 面议 is shown as it is; any other value gets /月 appended, so 5000
                // becomes 5000/月.
                mTvYueXin.setText(StringUtil.checkStringBlank(mDataBean.getSalary()));
            } else {
                mTvYueXin.setText(StringUtil.checkStringBlank(mDataBean.getSalary()) + "/月");
            }
            //职位
            mTvZhiWei.setText(StringUtil.checkStringBlank(mDataBean.getPosition()));
            //人数
            String vcRsrc = StringUtil.checkStringBlank(mDataBean.getPeople_num()) + "人";
            // The count gets 人 appended, so 3 becomes 3人, except when the server already sends
            // 若干人, which would otherwise become 若干人人.
            String pplRsrc = "若干人".equals(StringUtil.checkStringBlank(mDataBean.getPeople_num())) ?
                    StringUtil.checkStringBlank(mDataBean.getPeople_num()) : vcRsrc;
            //岗位要求
            String workYear = StringUtil.checkStringBlank(mDataBean.getWork_year());
            String education = StringUtil.checkStringBlank(mDataBean.getEducation());
            //招聘
            String recruitSrc = "招" + pplRsrc + "、" + workYear + "、" + education;
            // Joins the pieces with 、, for example 招3人、3年、本科; blank parts stay in as empty
            // segments between the separators.
            mTvContent.setText(recruitSrc);
            //福利待遇
            mFtvFuLi.setText("福利待遇：" + StringUtil.checkStringBlank(mDataBean.getWelfare()));
            //职位描述
            mTvZhiweiMiaosu.setText(StringUtil.checkStringBlank(mDataBean.getDescribe()));
            //工作环境
            if (StringUtil.isBlank(mDataBean.getCoverimg())) {
                // With no cover image, the image, its icon mIv2 and the divider mV3 are all hidden
                // so no empty block is left.
                mIvCover.setVisibility(View.GONE);
                mIv2.setVisibility(View.GONE);
                mV3.setVisibility(View.GONE);
            } else {
                GlideUtils.loadImageView(getTargetActivity(), mDataBean.getCoverimg(), mIvCover);
            }
            //工作地址
            mTvAddress.setText("工作地址：" + StringUtil.checkStringBlank(mDataBean.getWork_address()));
            //发布人信息
            String headUrl = StringUtil.checkStringBlank(mDataBean.getTouxiang());
            String name = StringUtil.checkStringBlank(mDataBean.getUsername());
            // With no avatar URL, a text badge built from the name is shown instead of a picture.
            if (StringUtil.isBlank(mDataBean.getTouxiang())) {
                //名字为两位时，显示本身，大于两位，显示后2位
                String nameHead;
                // A name longer than two characters is cut to its last two, so ABCD gives CD;
                // names of two or fewer characters, including an empty one, are used whole.
                if (name.length() > 2) {
                    nameHead = name.substring(name.length() - 2, name.length());
                } else {
                    nameHead = name;
                }
                mTvHeadName.setText(nameHead);
                mTvHeadName.setVisibility(View.VISIBLE);
            }
            mTvNameFaburen.setText(name);
            mTvOrganFaburen.setText(StringUtil.checkStringBlank(mDataBean.getOrgan_name()));
            // Called even when headUrl is empty, with bg_lan_r23 passed as the drawable argument
            // to the loader.
            GlideUtils.loadImageViewToxiang(getTargetActivity(), headUrl, R.drawable.bg_lan_r23, mIvHeadFaburen);
            //工商信息
            mTvGsInfo.setText(StringUtil.checkStringBlank(mDataBean.getOrgan_name()));

            //分享截图
            setShareContent();
        }
    }

    /**
     * Repeats the same salary, head-count and requirement formatting as recruitdetailSuccess for
     * the capture layout; a change to one copy must be made in the other so the thumbnail matches
     * the page.
     */
    private void setShareContent() {
        tvTitleRd1.setText(StringUtil.checkStringBlank(mDataBean.getTitle()));
        if ("面议".equals(StringUtil.checkStringBlank(mDataBean.getSalary()))) {
            tvYueXin1.setText(StringUtil.checkStringBlank(mDataBean.getSalary()));
        } else {
            tvYueXin1.setText(StringUtil.checkStringBlank(mDataBean.getSalary()) + "/月");
        }
        tvZhiWei1.setText(StringUtil.checkStringBlank(mDataBean.getPosition()));
        //人数
        String vcRsrc = StringUtil.checkStringBlank(mDataBean.getPeople_num()) + "人";
        String pplRsrc = "若干人".equals(StringUtil.checkStringBlank(mDataBean.getPeople_num())) ?
                StringUtil.checkStringBlank(mDataBean.getPeople_num()) : vcRsrc;
        //岗位要求
        String workYear = StringUtil.checkStringBlank(mDataBean.getWork_year());
        String education = StringUtil.checkStringBlank(mDataBean.getEducation());
        //招聘
        String recruitSrc = "招" + pplRsrc + "、" + workYear + "、" + education;
        tvContent1.setText(recruitSrc);
        //福利待遇
        ftvFuliRd1.setText("福利待遇：" + StringUtil.checkStringBlank(mDataBean.getWelfare()));
        //职位描述
        tvZhiweiMiaosu1.setText(StringUtil.checkStringBlank(mDataBean.getDescribe()));
    }

    //返回
    @Override
    public void recruittoresumeSuccess(BaseBean baseBean) {
        // Progress was shown in sqzwClick before the request, and this success callback is where
        // it is hidden again.
        showToast("投递成功");
        hideProgress();
    }


    //分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // After a share result, the capture layout is hidden; the thumbnail has already been
            // drawn from it by then.
            clShareCapture1.setVisibility(View.GONE);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("取消了");
        }
    };

    //弹框点击事件
    @Override
    public void SelShareClick(String SelType) {
        // Builds a mini-program share card whose page path carries the content id, so the shared
        // card opens this same post.
        UMMin miniProgram = new UMMin("/pages/index/detail?id=" + StringUtil.checkStringBlank(mDataBean.getContent_id()));
        miniProgram.setTitle(StringUtil.checkStringBlank(mDataBean.getTitle()));
        // The thumbnail is a bitmap drawn from clShareCapture1 at full screen width and height, so
        // setShareContent must have filled that layout first; the dialog is only shown once
        // mDataBean has loaded.
        miniProgram.setThumb(new UMImage(getTargetActivity(), Utils.compressImage(Utils.createViewBitmap(clShareCapture1, ScreenUtils.getScreenWidth(getTargetActivity()), ScreenUtils.getScreenHeight(getTargetActivity())))));
        miniProgram.setDescription("想看更多本地信息，请下载示例APP");
        miniProgram.setUserName("YOUR_MINI_PROGRAM_ID");
        miniProgram.setPath("pages/index/detail?id=" + StringUtil.checkStringBlank(mDataBean.getContent_id()));
        // Only wx_share triggers a share; any other option just closes the dialog below.
        if (SelType.equals("wx_share")) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(miniProgram)
                    .setCallback(umShareListener)
                    .share();
        }
        // Dismisses the dialog whichever option was chosen, including when no share was started.
        fuwuDetailShareDialog.dismiss();
    }

    /**
     * item点击事件
     */
    //播放播放视频
    public void ivPlayClick(View view) {
        // Opens the video player with the video URL and the cover image as its poster; blank
        // values are passed through checkStringBlank.
        if (mDataBean == null) return;
        TikTokActivity.startActivty(getTargetActivity(), StringUtil.checkStringBlank(mDataBean.getVideo()), StringUtil.checkStringBlank(mDataBean.getCoverimg()));
    }

    //工商信息
    public void organInfoClick(View view) {
        if (mDataBean == null) return;
        // Opens the organisation page by organ_id from the loaded detail.
        SameCityOrganActivity.startActivity(getTargetActivity(), StringUtil.checkStringBlank(mDataBean.getOrgan_id()));
    }

    //申请职位
    public void sqzwClick(View view) {
        if (mDataBean == null) return;
        // Without a stored user_id the user is sent to login with the recruit_sq tag instead of
        // applying.
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
        } else {
            if (!NetUtils.iConnected(getTargetActivity())) {
                showToast("网络链接失败，请检查网络!");
            } else {
                // The progress shown here is hidden only in recruittoresumeSuccess.
                showProgress();
                presenter.recruittoresume(StringUtil.checkStringBlank(mDataBean.getRecruit_id()), SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
            }
        }
    }

    //打电话
    public void telClick(View view) {
        // The phone number comes from the loaded detail; callTel handles the login check and the
        // empty number.
        if (mDataBean == null) return;
        callTel(StringUtil.checkStringBlank(mDataBean.getTel()));
    }

    private void callTel(final String phoneNum) {
        if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
            LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
        } else {
            // The login check runs before this, so a logged-out user sees the login screen rather
            // than the no-contact toast.
            if (StringUtil.isBlank(phoneNum)) {
                showToast("暂无联系方式");
                return;
            }
            // Asks for CALL_PHONE at runtime; the confirm dialog appears only when it is granted,
            // because call uses ACTION_CALL, which dials directly.
            AndPermission.with(getTargetActivity())
                    .runtime()
                    .permission("android.permission.CALL_PHONE")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            mCallTelDialog = new CallTelDialog(getTargetActivity(), phoneNum);
                            mCallTelDialog.show();
                            mCallTelDialog.setOnCall(new CallTelDialog.OnCall() {
                                @Override
                                public void SelCall(String CallTel) {
                                    // Dials the number the dialog hands back, which may differ
                                    // from phoneNum if the dialog lets it change, then closes the
                                    // dialog.
                                    call(CallTel);
                                    mCallTelDialog.dismiss();
                                }
                            });
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A plain denial does nothing; only a permanent denial shows the
                            // dialog that points the user to the settings screen.
                            if (AndPermission.hasAlwaysDeniedPermission(getTargetActivity(), permissions)) {
                                mPermissionDialog = new AlertDialog.Builder(getTargetActivity())
                                        .setMessage("已禁用权限，请手动授予")
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Both buttons clear the dialog first, so
                                                // mPermissionDialog never keeps a dismissed
                                                // instance.
                                                cancelPermissionDialog();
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
                    }).start();
        }
    }

    /**
     * Cancels and nulls the dialog, so a second call is a no-op.
     */
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    //打电话
    private void call(String dialNumber) {
        try {
            // ACTION_CALL places the call at once with a tel: URI, for example tel:123 for the
            // number 123.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + dialNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            // A SecurityException, thrown when the permission is missing at this point, is only
            // printed and the call does not happen.
            e.printStackTrace();
        }
    }

}
