/*
 * Edits the user's intro. The page is opened for result with the current text, sends the trimmed
 * text with the stored user_id through the presenter, and when the presenter reports success hands
 * that same text back to the caller. The submitted text is kept in mIntro between the click and
 * the callback, so the result matches what was sent rather than any later edit.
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
 * 个人简介：保存后以结果 4 把 intro 交回 MyInfomationActivity
 */
public class BriefIntroductionActivity extends BaseTitleActivity<BriefIntroductionContract.BriefIntroductionPresenter>
        implements BriefIntroductionContract.BriefIntroductionView<BriefIntroductionContract.BriefIntroductionPresenter>, View.OnClickListener {

    private EditText mEtBriefIntroduction;
    private TextView mSubmitBriefIntroduction;

    /**
     * Set on each submit click and read in hfwsetUserInfoSuccess to fill the result Intent.
     */
    private String mIntro = "";

    /**
     * 请求码 3（与昵称页共用），intro 为当前简介
     */
    public static void startActivity(Activity activity, String intro) {
        Intent intent = new Intent(activity, BriefIntroductionActivity.class);
        intent.putExtra("intro", intro);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_brief_introduction;
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd", true);
        mEtBriefIntroduction = findViewById(R.id.et_brief_introduction);
        mSubmitBriefIntroduction = findViewById(R.id.submit_brief_introduction);

        mSubmitBriefIntroduction.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is created in initData, which runs after initView, so it exists before any
        // click. It reports back through hfwsetUserInfoSuccess.
        presenter = new BriefIntroductionPresenter(this);
        setLeft();
        setTitle("个人简介");
        mEtBriefIntroduction.setText(StringUtil.checkStringBlank(getIntent().getStringExtra("intro")));
    }

    @Override
    public void hfwsetUserInfoSuccess(BaseBean baseBean) {
        hideProgress();
        Intent intent = new Intent();
        intent.putExtra("intro", mIntro);
        // The caller tells this result apart from the nickname page's by result code, because both
        // pages use request code 3.
        setResult(4, intent);
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        KeyboardUtils.hideSoftInput(getTargetActivity());
        switch (v.getId()) {
            case R.id.submit_brief_introduction:
                // Input is trimmed first, so text made only of spaces reaches isBlank as "".
                mIntro = mEtBriefIntroduction.getText().toString().trim();
                if (StringUtil.isBlank(mIntro)) {
                    showToast("请输入简介");
                } else {
                    showProgress();
                    // Only user_id and intro are set, so the request changes only the intro.
                    MyInfomationBody myInfomationBody = new MyInfomationBody();
                    myInfomationBody.setUser_id(SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    myInfomationBody.setIntro(mIntro);
                    presenter.hfwsetUserInfo(myInfomationBody);
                }
                break;
        }
    }
}
