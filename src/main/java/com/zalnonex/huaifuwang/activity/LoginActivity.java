/*
 * Drives the login screen. Phone-and-password sign-in and WeChat sign-in both go through the
 * presenter, and both are blocked until the agreement row sets isYs. The presenter answers through
 * one of two methods. LoginSuccess stores the phone, user id and area id, posts a refresh event
 * and closes the screen. posthfwWXOpenidError hands the WeChat profile gathered in authListener to
 * FederatedloginActivity. The WeChat path runs verifyPermissions first, and then authListener
 * fills the three WeChat fields before calling the presenter.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.contract.LoginContract;
import com.zalnonex.huaifuwang.presenter.LoginPresenter;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseTitleActivity<LoginContract.LoginPresenter>
        implements LoginContract.LoginView<LoginContract.LoginPresenter>, View.OnClickListener {

    private ImageView mTelIc;
    private EditText mEtTelLogin;
    private View mVTel;
    private ImageView mPwdIc;
    private EditText mEtPwdLogin;
    private View mVPwd;
    private TextView mSubmitLogin;
    private TextView mTvRegistration;
    private TextView mTvForgetPassword;
    private LinearLayout mLlCheckYsXy;
    private ImageView mIvCheckYsXy;
    private TextView mTvXyClick;
    private TextView mTvYsClick;
    private TextView mTWx;
    private ImageView mIWx;
    private TextView mTLoginWays;

    //微信
    private String mOpenidWeChat = "",mUserNameWeChat = "",mHeadImgWeChat="";

    /**
     * Starts false on every launch, so the user must tap the agreement row before either the
     * password or the WeChat path proceeds.
     */
    private boolean isYs = false;  //是否勾选了协议

    public static void startInstance(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * 带来源类型启动，等待登录结果
     * */
    public static void startInstance(Activity context,String from) {
        // The caller gets result code 200 only when LoginSuccess sees FROM_TYPE equal to
        // "recruit_sq"; any other source value gets no explicit result.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("FROM_TYPE",from);
        context.startActivityForResult(intent,1);
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd",true);
        mTelIc = findViewById(R.id.tel_ic);
        mEtTelLogin = findViewById(R.id.et_tel_login);
        mVTel = findViewById(R.id.v_tel);
        mPwdIc = findViewById(R.id.pwd_ic);
        mEtPwdLogin = findViewById(R.id.et_pwd_login);
        mVPwd = findViewById(R.id.v_pwd);
        mSubmitLogin = findViewById(R.id.submit_login);
        mTvRegistration = findViewById(R.id.tv_registration);
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mLlCheckYsXy = findViewById(R.id.ll_check_ys_xy);
        mIvCheckYsXy = findViewById(R.id.iv_check_ys_xy);
        mTvXyClick = findViewById(R.id.tv_xy_click);
        mTvYsClick = findViewById(R.id.tv_ys_click);
        mTWx = findViewById(R.id.t_wx);
        mIWx = findViewById(R.id.i_wx);
        mTLoginWays = findViewById(R.id.t_login_ways);


        initListener();
    }

    @Override
    public void initData() {
        // The presenter must exist before any click reaches postLogin or posthfwWXOpenid, and it
        // is only assigned here.
        presenter = new LoginPresenter(this);
        setTitle("登录");
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }
    private void setYsXy(String url){
        startActivity(YsOrXyActivity.startInstance(getTargetActivity(),url));
    }
    /**
     * 动态权限申请
     * */
    private void verifyPermissions() {
        // Storage permission gates the WeChat flow. On grant, an existing WeChat authorization is
        // revoked with deleteOauth; otherwise the profile is requested with getPlatformInfo. Both
        // calls report to authListener. On denial, the app's system settings page opens so the
        // permission can be granted by hand. Progress is hidden in both branches right after
        // dispatch.
        AndPermission.with(getTargetActivity())
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(data -> {
                    if(UMShareAPI.get(mContext).isAuthorize(LoginActivity.this,SHARE_MEDIA.WEIXIN)) {
                        UMShareAPI.get(mContext).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    }
                    hideProgress();
                })
                .onDenied(data -> {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    hideProgress();
                })
                .start();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_login;
    }

    //登录成功数据返回
    @Override
    public void LoginSuccess(WechatregistrationModel wechatregistrationModel) {
        showToast(wechatregistrationModel.getMsg());
        // Stores the field's untrimmed text, while onClick validated the trimmed copy.
        SharePreferencesUtil.putString(getTargetActivity(), "tel", mEtTelLogin.getText().toString());
        SharePreferencesUtil.putString(getTargetActivity(), "user_id",wechatregistrationModel.getData().getUser_id());
        SharePreferencesUtil.putString(getTargetActivity(), "area_id",wechatregistrationModel.getData().getArea_id());
        hideProgress();
        // The null check keeps launches from the one-argument startInstance, which carry no
        // FROM_TYPE extra, from throwing here.
        if (getIntent().getStringExtra("FROM_TYPE") !=null && getIntent().getStringExtra("FROM_TYPE").equals("recruit_sq")){
            setResult(200);
        }
        // Posted before closing, so subscribers elsewhere that listen for this string refresh
        // while this screen finishes.
        EventBus.getDefault().post("LOGIN_SUCCESS_REFRESH");
        closeActivity();
    }

    /**
     * @param msg 微信登录,数据库无此数据
     */
    @Override
    public void posthfwWXOpenidError(String msg) {
        // Reached when the WeChat openid has no matching account. The name and avatar kept from
        // onComplete travel with the openid to the linking screen, and this screen stays open
        // beneath it.
        FederatedloginActivity.startInstance(getTargetActivity(),mOpenidWeChat,mUserNameWeChat,mHeadImgWeChat);
        hideProgress();
    }

    private void initListener() {
        mSubmitLogin.setOnClickListener(this);
        mTvRegistration.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mTvXyClick.setOnClickListener(this);
        mTvYsClick.setOnClickListener(this);
        mLlCheckYsXy.setOnClickListener(this);
        mTWx.setOnClickListener(this);
        mIWx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden and both fields are read on every click, including clicks that
        // use neither value.
        KeyboardUtils.hideSoftInput(getTargetActivity());
        String tel = mEtTelLogin.getText().toString().trim();
        String pwd = mEtPwdLogin.getText().toString().trim();
        switch (v.getId()) {
            case R.id.submit_login:
                // Checks run in order: agreement, empty phone, exact mobile format, empty
                // password. The first failure shows its toast and stops, so a valid phone with a
                // blank password only reaches the password message.
                if (isYs){
                    if (StringUtil.isBlank(tel)) {
                        showToast("请输入手机号");
                    } else if (!RegexUtils.isMobileExact(tel)) {
                        showToast("手机号输入错误");
                    } else if (StringUtil.isBlank(pwd)) {
                        showToast("请输入密码");
                    } else {
                        // Progress stays up until the presenter calls back into this view.
                        showProgress();
                        presenter.postLogin(tel, pwd);
                    }
                }else {
                    showToast("请勾选《用户协议》和《隐私政策》");
                }
                break;
            case R.id.tv_registration:
                RegistrationActivity.startInstance(getTargetActivity(),"");
                break;
            case R.id.tv_forget_password:
                ForgetpwdActivity.startInstance(getTargetActivity());
                break;
            case R.id.tv_ys_click:    //隐私政策
                setYsXy("https://api.legal-docs.example/faguizcDetailsh5?fg_id=25");
                break;
            case R.id.tv_xy_click:    //用户协议
                setYsXy("https://api.legal-docs.example/faguizcDetailsh5?fg_id=24");
                break;
            case R.id.ll_check_ys_xy:
                // Each tap flips isYs and swaps the icon in the same branch, so the image always
                // matches the flag.
                if (isYs){
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_off);
                    isYs = false;
                }else {
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_on);
                    isYs = true;
                }
                break;
            case R.id.t_wx:  //微信授权
            case R.id.i_wx:
                // WeChat must be installed before the agreement is even checked. Progress is shown
                // before the permission request, and verifyPermissions hides it again.
                if (UMShareAPI.get(getTargetActivity()).isInstall(getTargetActivity(), SHARE_MEDIA.WEIXIN)) {
                    if (isYs){
                        showProgress();
                        verifyPermissions();
                    }else {
                        showToast("请勾选《用户协议》和《隐私政策》");
                    }
                } else {
                    showToast("未安装微信");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 1 that finishes with result code 2 also closes this
        // login screen.
        if (requestCode == 1 && resultCode == 2){
            closeActivity();
        }
    }

    /**
     * 微信第三方回调
     * */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Null data makes verifyPermissions run again. That second pass re-checks isAuthorize
            // and, once it reports false, requests the profile with getPlatformInfo. This is how
            // the flow continues after deleteOauth has revoked an older authorization.
            if (data == null){
                verifyPermissions();
            }else {
                // Only the uid goes to the server; the name and icon url are kept so that
                // posthfwWXOpenidError can pass them on.
                mOpenidWeChat = data.get("uid");
                mUserNameWeChat = data.get("name");
                mHeadImgWeChat = data.get("iconurl");
                presenter.posthfwWXOpenid(mOpenidWeChat);
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both end the WeChat flow here by clearing progress, and nothing
            // retries automatically.
            showToast("失败：" + t.getMessage());
            hideProgress();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("取消了");
            hideProgress();
        }


    };

}
