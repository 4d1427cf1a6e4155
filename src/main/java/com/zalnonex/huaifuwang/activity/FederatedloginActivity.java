/*
 * Handles a third-party login whose openid has no account. It shows the passed name and avatar,
 * then either binds the openid to a phone number or sends the user to registration. Binding checks
 * the number and calls the presenter with openid, login type and phone. On success it stores tel,
 * user_id and area_id, posts LOGIN_SUCCESS_REFRESH and returns result 2. A registration that ends
 * with result 2 is passed straight back the same way, so the caller sees result 2 from either
 * route.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.contract.FederatedloginuserContract;
import com.zalnonex.huaifuwang.presenter.FederatedloginuserPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录但服务器无此 openid：绑定手机号后登录，或去注册
 */
public class FederatedloginActivity extends BaseTitleActivity<FederatedloginuserContract.FederatedloginuserPresenter>
        implements FederatedloginuserContract.FederatedloginuserView<FederatedloginuserContract.FederatedloginuserPresenter>, View.OnClickListener {

    private ImageView mIvHeadWx;
    private TextView mTvNameWx;
    private EditText mEtTelBind;
    private TextView mSubmitBind;
    private TextView mTvRegistrationBind;

    //微信
    private String mOpenidWeChat = "", mUserNameWeChat = "", mHeadImgWeChat = "";
    /**
     * Sent as the second bind argument. Only "1" is ever used here.
     */
    private String mLoginType = "1";  //1 微信

    /**
     * 请求码 1：绑定或注册成功后返回结果 2，LoginActivity 随之关闭
     */
    public static void startInstance(Activity context, String openid, String userName, String headImg) {
        Intent intent = new Intent(context, FederatedloginActivity.class);
        intent.putExtra("WX_OPENID", openid);
        intent.putExtra("WX_USER_NAME", userName);
        intent.putExtra("WX_HEAD_IMG", headImg);
        context.startActivityForResult(intent, 1);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_federated_login;
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd", true);
        mIvHeadWx = findViewById(R.id.iv_head_wx);
        mTvNameWx = findViewById(R.id.tv_name_wx);
        mEtTelBind = findViewById(R.id.et_tel_bind);
        mSubmitBind = findViewById(R.id.submit_bind);
        mTvRegistrationBind = findViewById(R.id.tv_registration_bind);

        mSubmitBind.setOnClickListener(this);
        mTvRegistrationBind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new FederatedloginuserPresenter(this);
        setLeft();
        setTitle("绑定手机号");

        // Extras are read in initData, after initView, so the views exist when the name and avatar
        // are filled in. The avatar load is given the default portrait resource.
        mOpenidWeChat = StringUtil.checkStringBlank(getIntent().getStringExtra("WX_OPENID"));
        mUserNameWeChat = StringUtil.checkStringBlank(getIntent().getStringExtra("WX_USER_NAME"));
        mHeadImgWeChat = StringUtil.checkStringBlank(getIntent().getStringExtra("WX_HEAD_IMG"));
        mTvNameWx.setText(mUserNameWeChat);
        GlideUtils.loadImageViewToxiang(getTargetActivity(), mHeadImgWeChat, R.mipmap.ic_moren_touxiang, mIvHeadWx);
    }

    /**
     * 绑定成功即登录：与 LoginActivity.LoginSuccess 存同样的数据
     */
    @Override
    public void posthfwBindOpenidSuccess(WechatregistrationModel wechatregistrationModel) {
        showToast(wechatregistrationModel.getMsg());
        SharePreferencesUtil.putString(getTargetActivity(), "tel", mEtTelBind.getText().toString());
        SharePreferencesUtil.putString(getTargetActivity(), "user_id", wechatregistrationModel.getData().getUser_id());
        SharePreferencesUtil.putString(getTargetActivity(), "area_id", wechatregistrationModel.getData().getArea_id());
        // Progress is hidden only after the login data is stored. The refresh event is posted
        // before the page finishes, and result 2 carries no data Intent.
        hideProgress();
        EventBus.getDefault().post("LOGIN_SUCCESS_REFRESH");
        setResult(2);
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(getTargetActivity());
        // The phone number is read and trimmed before the switch, even for the registration click,
        // which doesn't use it.
        String tel = mEtTelBind.getText().toString().trim();
        switch (v.getId()) {
            case R.id.submit_bind:
                if (StringUtil.isBlank(tel)) {
                    showToast("请输入手机号");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    showToast("手机号输入错误");
                } else {
                    showProgress();
                    // 第二个参数：登录方式，与 RegistrationActivity 的 login_type 相同；没有 QQ openid
                    presenter.posthfwBindOpenid(mOpenidWeChat, mLoginType, "", tel);
                }
                break;
            case R.id.tv_registration_bind:
                // Registration receives only the openid, not the name or avatar. Its outcome
                // returns through onActivityResult.
                RegistrationActivity.startInstance(getTargetActivity(), mOpenidWeChat);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功（请求码 1，结果 2）：把结果交给 LoginActivity 并关闭
        if (requestCode == 1 && resultCode == 2) {
            // Any other result, such as backing out of registration, keeps this page open for
            // binding.
            setResult(2);
            closeActivity();
        }
    }
}
