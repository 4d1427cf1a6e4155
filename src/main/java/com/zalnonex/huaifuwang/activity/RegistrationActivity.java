/*
 * Registers an account by phone number, SMS code, password and district, with an optional invite
 * code. A code request reaches the presenter, and on success a 60-second countdown starts on the
 * code button. The district picker is built from the area list the server returns each time the
 * district row is tapped. Submit checks the inputs in a fixed order and then chooses between the
 * plain register call and the WeChat-openid call, depending on whether an openid came in the
 * intent. Either success saves the phone number and user id, returns result code 2 and closes the
 * screen.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.AreaModel;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.RegistrationModel;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.contract.RegistrationContract;
import com.zalnonex.huaifuwang.presenter.RegistrationPresenter;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.TimeCountUtil;
import com.zalnonex.huaifuwang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：注册页面
 */
public class RegistrationActivity extends BaseTitleActivity<RegistrationContract.RegistrationPresenter> implements RegistrationContract.RegistrationView<RegistrationContract.RegistrationPresenter>, View.OnClickListener {
    private ImageView mITel;
    private EditText mEtTelRegister;
    private TextView mTvGetCodeRegister;
    private View mVVTel;
    private View mVTel;
    private ImageView mICode;
    private EditText mEtCodeRegister;
    private View mVCode;
    private ImageView mIPwd;
    private EditText mEtPwdRegister;
    private View mVPwd;
    private ImageView mIXq;
    private TextView mTvXqRegister;
    private ImageView mIXqSel;
    private View mVXq;
    private ImageView mIYqm;
    private EditText mEtYqm;
    private View mVYqm;
    private TextView mSubmitRegisterNow;
    private LinearLayout mLlCheckYsXy;
    private ImageView mIvCheckYsXy;
    private TextView mTvXyClick;
    private TextView mTvYsClick;

    /**
     * Countdown driving the code button text: 60000 ms in total, ticking every 1000 ms.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * Areas from the server. They share their index order with mAreaStr, so the picker's first
     * index maps straight back into this list.
     */
    private List<AreaModel.DataBean> mAreaModelList = null;
    private List<String> mAreaStr = null;
    /**
     * Chosen district id. It stays empty until a picker selection, and submit refuses while it is
     * blank.
     */
    private String mXqId = "";
    /**
     * Openid from the launching intent. Whether it is blank decides which register call submit
     * makes.
     */
    private String mWxOpenid = "";
    /**
     * Login type passed only to the openid register call.
     */
    private String mLoginType = "1";

    /**
     * Agreement consent, toggled by the check row. Submit requires it to be true.
     */
    private boolean isYs = false;

    /**
     * Launches with request code 1. Both register paths report success to the caller with result
     * code 2.
     */
    public static void startInstance(Activity activity, String wxOpenid) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("WX_OPENID", wxOpenid);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_registration;
    }

    @Override
    public void initView() {
        setStatusBar("#ffffff", false);

        mITel = findViewById(R.id.i_tel);
        mEtTelRegister = findViewById(R.id.et_tel_register);
        mTvGetCodeRegister = findViewById(R.id.tv_get_code_register);
        mVVTel = findViewById(R.id.v_v_tel);
        mVTel = findViewById(R.id.v_tel);
        mICode = findViewById(R.id.i_code);
        mEtCodeRegister = findViewById(R.id.et_code_register);
        mVCode = findViewById(R.id.v_code);
        mIPwd = findViewById(R.id.i_pwd);
        mEtPwdRegister = findViewById(R.id.et_pwd_register);
        mVPwd = findViewById(R.id.v_pwd);
        mIXq = findViewById(R.id.i_xq);
        mTvXqRegister = findViewById(R.id.tv_xq_register);
        mIXqSel = findViewById(R.id.i_xq_sel);
        mVXq = findViewById(R.id.v_xq);
        mIYqm = findViewById(R.id.i_yqm);
        mEtYqm = findViewById(R.id.et_yqm);
        mVYqm = findViewById(R.id.v_yqm);
        mSubmitRegisterNow = findViewById(R.id.submit_register_now);
        mLlCheckYsXy = findViewById(R.id.ll_check_ys_xy);
        mIvCheckYsXy = findViewById(R.id.iv_check_ys_xy);
        mTvXyClick = findViewById(R.id.tv_xy_click);
        mTvYsClick = findViewById(R.id.tv_ys_click);

        initListener();
    }

    @Override
    public void initData() {
        // The presenter is created here; the click handlers wired in initView send every request
        // through it.
        presenter = new RegistrationPresenter(this);

        title();

        // The countdown is bound to the code button once, then started on each successful code
        // request.
        timeCountUtil = new TimeCountUtil(60000, 1000, mTvGetCodeRegister);

        getIntentData();

    }

    private void getIntentData() {
        if (getIntent() != null)
            mWxOpenid = getIntent().getStringExtra("WX_OPENID");
    }

    /**
     * 标题
     */
    private void title() {
        setLeft(R.mipmap.ic_back_black);
        setTitle("注册", R.color.cl_333333);
        setTitleBg(R.color.cl_FFFFFF);
    }

    private void setYsXy(String url) {
        startActivity(YsOrXyActivity.startInstance(getTargetActivity(), url));
    }

    private OptionsPickerView mQxPickerView;

    /**
     * 区域
     */
    private void SelQxDialog(List<String> content) {
        // Maps the picked index back to the area list: it shows that area's name and stores its
        // id. For example, picking the third row stores the id of mAreaModelList.get(2).
        mQxPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTvXqRegister.setText(StringUtil.checkStringBlank(mAreaModelList.get(options1).getArea_name()));
                mXqId = StringUtil.checkStringBlank(mAreaModelList.get(options1).getArea_id() + "");
            }
        })
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)//点击背的地方不消失
                .setCancelColor(getResources().getColor(R.color.cl_666666))
                .setSubmitColor(getResources().getColor(R.color.cl_21adfd))
                .build();

        // A new picker is built and shown each time an area list arrives, with the first row
        // preselected.
        mQxPickerView.setPicker(content);
        mQxPickerView.show();
    }

    @Override
    public void hfwRegisterSuccess(RegistrationModel model) {
        showToast(model.getMsg());
        // The plain register path saves area_id as well as the phone number and user id. The
        // openid path below saves only the phone number and user id.
        SharePreferencesUtil.putString(getTargetActivity(), "tel", mEtTelRegister.getText().toString());
        SharePreferencesUtil.putString(getTargetActivity(), "user_id", model.getData().getUser_id());
        SharePreferencesUtil.putString(getTargetActivity(), "area_id", model.getData().getArea_id());
        setResult(2);
        hideProgress();
        closeActivity();
    }

    @Override
    public void hfwCodeSuccess(BaseBean model) {
        // The countdown starts only after the server confirms the code was sent, and the button is
        // disabled during it.
        timeCountUtil.start();
        mTvGetCodeRegister.setEnabled(false);
        hideProgress();
    }

    @Override
    public void useappgetlistSuccess(AreaModel model) {
        if (model.getData() != null) {
            mAreaModelList = new ArrayList();
            mAreaModelList = model.getData();
            // An empty area list shows no picker, and the progress indicator is still hidden.
            if (mAreaModelList.size() > 0) {
                mAreaStr = new ArrayList<>();
                for (AreaModel.DataBean bean : mAreaModelList)
                    mAreaStr.add(bean.getArea_name());

                SelQxDialog(mAreaStr);
            }
        }
        hideProgress();
    }

    @Override
    public void posthfwOpenidRegisterSuccess(WechatregistrationModel model) {
        SharePreferencesUtil.putString(getTargetActivity(), "tel", mEtTelRegister.getText().toString());
        SharePreferencesUtil.putString(getTargetActivity(), "user_id", model.getData().getUser_id());
        showToast(model.getMsg());
        setResult(2);
        hideProgress();
        closeActivity();
    }

    private void initListener() {
        mTvGetCodeRegister.setOnClickListener(this);
        mTvXqRegister.setOnClickListener(this);
        mIXqSel.setOnClickListener(this);
        mSubmitRegisterNow.setOnClickListener(this);
        mTvXyClick.setOnClickListener(this);
        mTvYsClick.setOnClickListener(this);

        mLlCheckYsXy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, even for actions that use none of them.
        KeyboardUtils.hideSoftInput(getTargetActivity());

        String tel = mEtTelRegister.getText().toString().trim();
        String code = mEtCodeRegister.getText().toString().trim();
        String pwd = mEtPwdRegister.getText().toString().trim();
        String yqm = mEtYqm.getText().toString().trim();

        switch (v.getId()) {
            case R.id.tv_get_code_register:
                if (StringUtil.isBlank(tel)) {
                    showToast("请输入手机号");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    showToast("手机号输入错误");
                } else {
                    showProgress();
                    presenter.hfwCode(tel);
                }
                break;

            case R.id.i_xq_sel:
            case R.id.tv_xq_register:
                showProgress();
                // Each tap fetches the area list again; the picker opens from
                // useappgetlistSuccess.
                presenter.useappgetlist("1");
                break;

            case R.id.submit_register_now:
                // Checks run in order and only the first failure is shown. For example, with a
                // valid phone, code and password but no district, only the district prompt
                // appears.
                if (StringUtil.isBlank(tel)) {
                    showToast("请输入手机号");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    showToast("手机号格式不正确");
                } else if (StringUtil.isBlank(code)) {
                    showToast("请输入验证码");
                } else if (StringUtil.isBlank(pwd)) {
                    showToast("请输入密码（6~12位，数字字母组合）");
                } else if (!Utils.validatePhonePass(pwd)) {
                    showToast("密码输入错误");
                } else if (StringUtil.isBlank(mXqId)) {
                    showToast("请选择所在区县");
                } else if (!StringUtil.isBlank(yqm) && yqm.length() < 6) {
                    // 邀请码选填，填写时至少 6 位
                    showToast("邀请码输入错误");
                } else if (!isYs) {
                    showToast("请勾选《用户协议》和《隐私政策》");
                } else {
                    showProgress();
                    // The two register calls take the code and password in different argument
                    // orders: hfwRegister takes the code then the password, and
                    // posthfwOpenidRegister takes the password then the code.
                    if (StringUtil.isBlank(mWxOpenid))
                        presenter.hfwRegister(tel, code, pwd, "1", mXqId, yqm);
                    else
                        presenter.posthfwOpenidRegister(tel, pwd, code, mLoginType, mWxOpenid, "1", mXqId, yqm);
                }
                break;

            case R.id.ll_check_ys_xy:
                // Flips the consent flag and swaps the check icon to match.
                if (isYs) {
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_off);
                    isYs = false;
                } else {
                    mIvCheckYsXy.setImageResource(R.mipmap.ic_ys_sel_on);
                    isYs = true;
                }
                break;

            case R.id.tv_xy_click:
                // The user agreement and the privacy policy each open their page in YsOrXyActivity
                // through setYsXy.
                setYsXy("https://api.provider.example/faguizcDetailsh5?fg_id=24");
                break;

            case R.id.tv_ys_click:
                setYsXy("https://api.provider.example/faguizcDetailsh5?fg_id=25");
                break;
        }
    }

}
