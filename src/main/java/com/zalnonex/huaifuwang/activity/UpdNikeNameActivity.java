/*
 * Edits the nickname the same way the intro page edits the intro. It reuses the intro contract and
 * presenter, sends the trimmed nickname with the stored user_id as nick_name, and on success
 * returns it under extra nike_name. Blank input is rejected with a toast and no request is sent.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.MyInfomationBody;
import com.zalnonex.huaifuwang.contract.BriefIntroductionContract;
import com.zalnonex.huaifuwang.presenter.BriefIntroductionPresenter;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

/**
 * 修改昵称：保存后以结果 5 把 nike_name 交回 MyInfomationActivity
 */
public class UpdNikeNameActivity extends BaseTitleActivity<BriefIntroductionContract.BriefIntroductionPresenter>
        implements BriefIntroductionContract.BriefIntroductionView<BriefIntroductionContract.BriefIntroductionPresenter>, View.OnClickListener {

    private EditText mEtNikeName;
    private TextView mSubmitNikeName;

    /**
     * Holds the last submitted value. The result uses it rather than rereading the field.
     */
    private String mNikeName = "";

    /**
     * 请求码 3（与简介页共用），nikeName 为当前昵称
     */
    public static void startActivity(Activity activity, String nikeName) {
        Intent intent = new Intent(activity, UpdNikeNameActivity.class);
        intent.putExtra("nike_name", nikeName);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_upd_nike_name;
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd", true);
        mEtNikeName = findViewById(R.id.et_nike_name);
        mSubmitNikeName = findViewById(R.id.submit_nike_name);

        mSubmitNikeName.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The intro presenter serves here too, because both pages only call hfwsetUserInfo with a
        // MyInfomationBody, and the field that is set decides what changes.
        presenter = new BriefIntroductionPresenter(this);
        setLeft();
        setTitle("修改昵称");
        mEtNikeName.setText(StringUtil.checkStringBlank(getIntent().getStringExtra("nike_name")));
    }

    @Override
    public void hfwsetUserInfoSuccess(BaseBean baseBean) {
        hideProgress();
        Intent intent = new Intent();
        intent.putExtra("nike_name", mNikeName);
        // Both pages share request code 3, so the caller must branch on this result code to know
        // it got a nickname rather than an intro.
        setResult(5, intent);
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(getTargetActivity());
        switch (v.getId()) {
            case R.id.submit_nike_name:
                // Trimmed before the blank check, so "  " is rejected as "".
                mNikeName = mEtNikeName.getText().toString().trim();
                if (StringUtil.isBlank(mNikeName)) {
                    showToast("请输入昵称");
                } else {
                    showProgress();
                    // Only user_id and nick_name are set, so the intro is not part of this
                    // request.
                    MyInfomationBody myInfomationBody = new MyInfomationBody();
                    myInfomationBody.setUser_id(SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    myInfomationBody.setNick_name(mNikeName);
                    presenter.hfwsetUserInfo(myInfomationBody);
                }
                break;
        }
    }
}
