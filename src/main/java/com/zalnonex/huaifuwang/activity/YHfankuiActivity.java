/*
 * A feedback screen with a title bar, a text box and a submit button. Submitting non-empty text
 * shows progress, waits three seconds on a background thread, then hides progress and closes; the
 * text itself is never read or sent.
 */
package com.zalnonex.huaifuwang.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;

public class YHfankuiActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText mEtFankui;
    private TextView mTvTijiao;

    @Override
    public void initView() {
        mEtFankui = findViewById(R.id.et_fankui);
        mTvTijiao = findViewById(R.id.tv_tijiao);

        setStatusBar("#21adfd", true);

        // The activity is the click listener, so onClick tells sources apart by view id.
        mTvTijiao.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setLeft();
        setTitle("用户反馈");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tijiao:
                // 判断为空
                if (TextUtils.isEmpty(mEtFankui.getText())) {
                    showToast("内容不能为空");
                } else {
                    showProgress();
                    //模拟加载数据
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // A fixed 3000 ms wait stands in for the submit work before the
                                // screen closes.
                                Thread.sleep(3000);
                                hideProgress();
                                closeActivity();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
        }

    }

    @Override
    public int setContentView() {
        return R.layout.activity_yhfk;
    }
}
