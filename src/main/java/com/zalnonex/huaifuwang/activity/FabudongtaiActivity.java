/*
 * Publishes a feed entry made of text plus a recorded video. The video button opens the recording
 * page, and a result with request 6 and result 9 puts the uploaded address into mVideoPath and
 * shows the local file as a preview. Submit needs both non-blank text and a non-blank mVideoPath
 * before it calls the presenter. On success it posts SUBMIT_SUCCESS_DYNAMIC and closes.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseTitleActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.contract.FabudongtaiContract;
import com.zalnonex.huaifuwang.presenter.FabudongtaiPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态：文字内容 + 录制的视频
 */
public class FabudongtaiActivity extends BaseTitleActivity<FabudongtaiContract.FabudongtaiPresenter>
        implements FabudongtaiContract.FabudongtaiView<FabudongtaiContract.FabudongtaiPresenter>, View.OnClickListener {

    private EditText mEtContentFabu;
    private ImageView mIvVideoFabu;
    private TextView mSubmitFabu;

    /**
     * Empty until the recording flow returns. Submission is refused while it is blank.
     */
    private String mVideoPath = "";  //上传后的视频地址

    /**
     * 只有登录后才能进入（MainHomeFragment 已判断），不等待结果
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FabudongtaiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_fabudongtai;
    }

    @Override
    public void initView() {
        setStatusBar("#21adfd", true);
        mEtContentFabu = findViewById(R.id.et_content_fabu);
        mIvVideoFabu = findViewById(R.id.iv_video_fabu);
        mSubmitFabu = findViewById(R.id.submit_fabu);

        mIvVideoFabu.setOnClickListener(this);
        mSubmitFabu.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is created after the views are bound, so it exists before any click.
        presenter = new FabudongtaiPresenter(this);
        setLeft();
        setTitle("发布动态");
    }

    /**
     * 发布成功：通知动态列表刷新，关闭页面
     */
    @Override
    public void releaseDongtaiSuccess(BaseBean bean) {
        // Shows the message, hides progress, posts the event, then finishes. Listeners match on
        // the exact string "SUBMIT_SUCCESS_DYNAMIC".
        showToast(bean.getMsg());
        hideProgress();
        EventBus.getDefault().post("SUBMIT_SUCCESS_DYNAMIC");
        closeActivity();
    }

    /**
     * 视频已由 VideoEditActivity 上传，这里不再取上传凭证
     */
    @Override
    public void huaifuwanggetTokenSuccess(TokenModel tokenModel) {
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(getTargetActivity());
        switch (v.getId()) {
            case R.id.iv_video_fabu:
                // The recording's outcome arrives through onActivityResult below, not here.
                VideoRecordActivity.startActivity(getTargetActivity());
                break;
            case R.id.submit_fabu:
                String content = mEtContentFabu.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    showToast("请输入动态内容");
                } else if (StringUtil.isBlank(mVideoPath)) {
                    showToast("请录制视频");
                } else {
                    showProgress();
                    // 只存了 user_id，昵称和头像不传，没有图片
                    presenter.releaseDongtai(SharePreferencesUtil.getString(getTargetActivity(), "user_id"),
                            "", "", content, "", mVideoPath);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 录制页请求码 6，编辑上传完成后返回 9：mp4 为上传后的地址，mp4_old 为本地文件（用作预览）
        if (requestCode == 6 && resultCode == 9 && data != null) {
            // Only mp4 becomes the submitted path, while mp4_old is just loaded into the ImageView
            // as a preview. Any other request and result pair, such as backing out of recording,
            // leaves the earlier path and preview as they were.
            mVideoPath = StringUtil.checkStringBlank(data.getStringExtra("mp4"));
            GlideUtils.loadImageView(getTargetActivity(), data.getStringExtra("mp4_old"), mIvVideoFabu);
        }
    }
}
