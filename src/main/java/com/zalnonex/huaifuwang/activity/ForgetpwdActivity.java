/*
 * Password-recovery screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password after ticking an agreement checkbox. Every click goes
 * through one onClick that validates the inputs and calls the presenter. The presenter's success
 * callbacks then hide the progress indicator and either start the resend countdown or close the
 * screen. The countdown helper is built in initData around the code button field that initView
 * fills.
 */
package com.zalnonex.huaifuwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.contract.ForgetpwdContract;
import com.zalnonex.huaifuwang.presenter.ForgetpwdPresenter;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.TimeCountUtil;
import com.zalnonex.huaifuwang.utils.Utils;

/**
 * 忘记密码
 *
 */
public class ForgetpwdActivity extends BaseTitleActivity<ForgetpwdContract.ForgetpwdPresenter> implements ForgetpwdContract.ForgetpwdView<ForgetpwdContract.ForgetpwdPresenter>, View.OnClickListener {


    /**
     * Starts the screen with no extras, since nothing needs to be passed in.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, ForgetpwdActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.activity_forget_pwd;
    }

    private ImageView mITel;
    private EditText mEtTelForget;
    private TextView mTvGetCodeForget;
    private View mVVTel;
    private View mVTel;
    private ImageView mICode;
    private EditText mEtCodeForget;
    private View mVCode;
    private ImageView mIPwd;
    private EditText mEtPwdForget;
    private View mVPwd;
    private TextView mSubmitSure;
    private TimeCountUtil timeCountUtil;
    private LinearLayout mLlCheckYsXy;
    private ImageView mIvCheckYsXy;
    private TextView mTvXyClick, mTvYsClick;

    /**
     * Starts unticked, so a submit is refused until the user taps ll_check_ys_xy at least once.
     */
    private boolean isYs = false;//协议

    @Override
    public void initView() {
        setStatusBar("#ffffff", false);
        mITel = findViewById(R.id.i_tel);
        mEtTelForget = findViewById(R.id.et_tel_forget);
        mTvGetCodeForget = findViewById(R.id.tv_get_code_forget);
        mVVTel = findViewById(R.id.v_v_tel);
        mVTel = findViewById(R.id.v_tel);
        mICode = findViewById(R.id.i_code);
        mEtCodeForget = findViewById(R.id.et_code_forget);
        mVCode = findViewById(R.id.v_code);
        mIPwd = findViewById(R.id.i_pwd);
        mEtPwdForget = findViewById(R.id.et_pwd_forget);
        mVPwd = findViewById(R.id.v_pwd);
        mSubmitSure = findViewById(R.id.submit_sure);
        mLlCheckYsXy = findViewById(R.id.ll_check_ys_xy);
        mIvCheckYsXy = findViewById(R.id.iv_check_ys_xy);
        mTvXyClick = findViewById(R.id.tv_xy_click);
        mTvYsClick = findViewById(R.id.tv_ys_click);

        // Listeners are wired only after every view is found, because initListener dereferences
        // these fields.
        initListener();
    }

    @Override
    public void initData() {
        // The presenter goes into the base class field that onClick uses to send both requests.
        presenter = new ForgetpwdPresenter(this);
        title();

        // 60 * 1000 ms with a 1000 ms tick is a 60-second countdown in one-second steps on the
        // code button; it is started only after the server confirms the code was sent.
        timeCountUtil = new TimeCountUtil(60 * 1000, 1000, mTvGetCodeForget);
    }


    private void title() {
        setLeft(R.mipmap.ic_back_black);
        setTitle("找回密码", R.color.cl_333333);
        setTitleBg(R.color.cl_FFFFFF);
    }

    private void setYsXy(String url) {
        // YsOrXyActivity builds the Intent from the url; this screen stays underneath it.
        startActivity(YsOrXyActivity.startInstance(getTargetActivity(), url));
    }


    @Override
    public void posthfwFindCodeSuccess(BaseBean bean) {
        // Clears the progress indicator that onClick showed, then disables the code button so no
        // second request can be made while the countdown runs.
        hideProgress();
        timeCountUtil.start();
        mTvGetCodeForget.setEnabled(false);
    }

    @Override
    public void posthfwForgetPwdSuccess(BaseBean bean) {
        // The server's message is shown before the screen closes, returning the user to whatever
        // screen launched it.
        showToast(bean.getMsg());
        hideProgress();
        closeActivity();
    }

    private void initListener() {
        mTvGetCodeForget.setOnClickListener(this);
        mSubmitSure.setOnClickListener(this);
        mTvXyClick.setOnClickListener(this);
        mTvYsClick.setOnClickListener(this);
        mLlCheckYsXy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden and all three fields are read on every click, even for the
        // checkbox and the links, so every case shares the same trimmed values.
        KeyboardUtils.hideSoftInput(getTargetActivity());
        String tel = mEtTelForget.getText().toString().trim();
        String code = mEtCodeForget.getText().toString().trim();
        String pwd = mEtPwdForget.getText().toString().trim();
        switch (view.getId()) {
            case R.id.submit_sure:
                // Checks run in order and only the first failure is shown. For example, a valid
                // phone with an empty code shows the code prompt, the password rule in
                // Utils.validatePhonePass is checked only after a code is present, and the
                // agreement is checked last.
                if (StringUtil.isBlank(tel)) {
                    showToast("请输入手机号");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    showToast("手机号输入错误");
                } else if (StringUtil.isBlank(code)) {
                    showToast("请输入验证码");
                } else if (StringUtil.isBlank(pwd)) {
                    showToast("请输入密码");
                } else if (!Utils.validatePhonePass(pwd)) {
                    showToast("密码输入错误");
                } else if (!isYs) {
                    showToast("请勾选《用户协议》和《隐私政策》");
                } else {
                    showProgress();
                    presenter.posthfwForgetPwd(tel, code, pwd);
                }
                break;
            // A code request needs only the two phone checks; the code and password fields are
            // ignored here.
            case R.id.tv_get_code_forget:
                if (StringUtil.isBlank(tel)) {
                    showToast("请输入手机号");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    showToast("手机号输入错误");
                } else {
                    showProgress();
                    presenter.posthfwFindCode(tel);
                }
                break;
            case R.id.ll_check_ys_xy:
                // Flag and icon change together, so the image always matches isYs.
                if (isYs) {
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_off);
                    isYs = false;
                } else {
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_on);
                    isYs = true;
                }
                break;
            case R.id.tv_xy_click:
                // Each link opens a fixed agreement page through setYsXy.
                setYsXy("https://api.agreement.example/faguizcDetailsh5?fg_id=24");
                break;
            case R.id.tv_ys_click:
                setYsXy("https://api.agreement.example/faguizcDetailsh5?fg_id=25");
                break;
        }
    }

}
