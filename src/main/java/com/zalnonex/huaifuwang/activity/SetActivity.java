/*
 * Settings screen. initView binds the rows and makes this activity their click listener. initData
 * sets the title, the login label, the cache size and the version, and asks the presenter for the
 * account-cancellation notice. onClick routes each row: feedback, logout and account cancellation
 * first check the stored user_id and open login when it is blank. Account cancellation goes
 * through a confirmation dialog. Confirming calls posthfwLogoff with the stored tel, and its
 * success runs logout, which clears preferences, finishes the collected activities and starts
 * MainActivity.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.contract.SetContract;
import com.zalnonex.huaifuwang.presenter.SetPresenter;
import com.zalnonex.huaifuwang.utils.ActivityCollector;
import com.zalnonex.huaifuwang.utils.CleanMessageUtil;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.VersionUtils;
import com.zalnonex.huaifuwang.view.AlertTigDialog;

public class SetActivity extends BaseTitleActivity<SetContract.SetPresenter> implements SetContract.SetView<SetContract.SetPresenter>, View.OnClickListener, DialogInterface.OnKeyListener {

    private TextView mTvSettingHuancun;
    private RelativeLayout mRlSettingClean;//清除缓存
    private RelativeLayout mRlYhfk;//用户反馈
    private RelativeLayout mRlBanbenCode;//版本号
    private RelativeLayout mRlYhxy;//用户协议
    private RelativeLayout mRlYszc;//隐私政策
    private RelativeLayout mRlGuanyu;//关于
    private TextView mTvBanbenCode;
    private TextView mTvSettingLoginOut;
    private TextView mTvZxUser;

    /**
     * Built once by initZhuxiaoDialog in initData and reused each time setTigDialog shows it.
     */
    private AlertTigDialog zhuxiaoDialog;

    /**
     * Body text of the cancellation dialog. It stays "" until posthfwLogoffRemindSuccess fills it,
     * so opening the dialog before that reply shows empty content.
     */
    private String mZhuxiaoTig = "";

    public static void startInstances(Activity activity) {
        activity.startActivity(new Intent(activity, SetActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        mRlSettingClean = findViewById(R.id.rl_setting_clean);
        mTvSettingHuancun = findViewById(R.id.tv_setting_huancun);

        mRlYhfk = findViewById(R.id.rl_yhfk);

        mRlYszc = findViewById(R.id.rl_yszc);
        mRlYhxy = findViewById(R.id.rl_yhxy);
        mRlGuanyu = findViewById(R.id.rl_guanyu);
        mRlBanbenCode = findViewById(R.id.rl_banben_code);
        mTvBanbenCode = findViewById(R.id.tv_banben_code);
        mTvSettingLoginOut = findViewById(R.id.tv_setting_login_out);
        mTvZxUser = findViewById(R.id.tv_zx_user);

        setStatusBar("#21adfd", true);
        presenter = new SetPresenter(this);

        mRlSettingClean.setOnClickListener(this);
        mRlYhfk.setOnClickListener(this);
        mTvSettingLoginOut.setOnClickListener(this);
        mTvZxUser.setOnClickListener(this);

        mRlYszc.setOnClickListener(this);
        mRlYhxy.setOnClickListener(this);
        mRlGuanyu.setOnClickListener(this);
    }


    @Override
    public void initData() {
        setTitle("设置");
        setLeft();

        initZhuxiaoDialog();

        // The label depends on whether a user_id is stored: blank gives the login prompt,
        // otherwise the logout text.
        if (StringUtil.isBlank(SharePreferencesUtil.getString(SetActivity.this, "user_id"))) {
            mTvSettingLoginOut.setText("请登录");
        } else {
            mTvSettingLoginOut.setText("退出登录");
        }

        // If measuring the cache throws, the label keeps whatever text the layout gave it.
        try {
            mTvSettingHuancun.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notice is requested up front so its text is ready when the user opens the
        // cancellation dialog.
        presenter.posthfwLogoffRemind();

        // For a version name of 1.2.0, the label reads "V1.2.0".
        mTvBanbenCode.setText("V" + VersionUtils.getVersionName(this));
    }

    private void initZhuxiaoDialog() {
        zhuxiaoDialog = new AlertTigDialog(getTargetActivity(), R.style.dialog, new AlertTigDialog.OnChooseListener() {
            @Override
            public void onChooseClick(Dialog dialog, String choice) {
                // The dialog reports "1" for the confirm button and "0" for cancel. Any other
                // choice is ignored and leaves the dialog open.
                switch (choice) {
                    case "1": {
                        zhuxiaoDialog.dismiss();
                        // The progress indicator shown here is hidden in posthfwLogoffSuccess
                        // after logout.
                        showProgress();
                        presenter.posthfwLogoff(SharePreferencesUtil.getString(getTargetActivity(), "tel"));
                        break;
                    }
                    case "0": {
                        zhuxiaoDialog.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // With onKey below, the back key is consumed while the dialog shows, so only its two
        // buttons close it.
        zhuxiaoDialog.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_setting_clean) {
            cleaner();
        } else if (id == R.id.rl_yhfk) {
            if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                LoginActivity.startInstance(getTargetActivity());
            } else {
                startActivity(YHfankuiActivity.class);
            }
        } else if (id == R.id.tv_setting_login_out) {
            if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                LoginActivity.startInstance(getTargetActivity());
            } else {
                logout();
            }
        } else if (id == R.id.tv_zx_user) {
            if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                LoginActivity.startInstance(getTargetActivity());
            } else {
                setTigDialog();
            }
        } else if (id == R.id.rl_yszc) {
            // The privacy-policy and user-agreement rows both open YsOrXyActivity through setYsXy.
            // The two rows differ only in the page URL.
            setYsXy("https://api.policy-host.example/faguizcDetailsh5?fg_id=25");
        } else if (id == R.id.rl_yhxy) {
            setYsXy("https://api.policy-host.example/faguizcDetailsh5?fg_id=24");
        } else if (id == R.id.rl_guanyu) {
            GuanYuActivity.startInstance(getTargetActivity());
        }
    }

    /**
     * Preferences are cleared before MainActivity starts, and finishAll closes every activity
     * ActivityCollector tracks, this one included.
     */
    private void logout() {
        SharePreferencesUtil.clear(this);
        ActivityCollector.finishAll();

        MainActivity.startInstance(getTargetActivity());
    }

    private void setTigDialog() {
        zhuxiaoDialog.setTitle("温馨提示").setContent(mZhuxiaoTig).setTxtCancel("取消").setTxtSure("确认注销").show();
    }

    private void cleaner() {
        CleanMessageUtil.clearAllCache(getTargetActivity());
        // The label is reset to a fixed zero value rather than measuring the cache again.
        mTvSettingHuancun.setText("0.0M");
        showToast("清除缓存成功");
    }

    @Override
    public void posthfwLogoffSuccess(BaseBean logoffSuccess) {
        // logout runs first; hideProgress then acts on this activity, which finishAll has already
        // finished.
        logout();
        hideProgress();
    }

    @Override
    public void posthfwLogoffRemindSuccess(BaseBean baseBean) {
        // A reply without data keeps the previous notice text.
        if (baseBean.getData() != null) {
            mZhuxiaoTig = StringUtil.checkStringBlank(baseBean.getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 2 refreshes the login label. Case 1 then falls
        // through to default, which only breaks.
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case 2: {
                        if (StringUtil.isBlank(SharePreferencesUtil.getString(SetActivity.this, "user_id"))) {
                            mTvSettingLoginOut.setText("请登录");
                        } else {
                            mTvSettingLoginOut.setText("退出登录");
                        }
                        break;
                    }
                }
            }
            default:
                break;
        }
    }

    private void setYsXy(String url) {
        startActivity(YsOrXyActivity.startInstance(getTargetActivity(), url));
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the dialog does not dismiss itself.
        // Other keys return false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
