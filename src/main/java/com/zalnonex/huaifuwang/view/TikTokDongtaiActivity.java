/*
 * Plays a posted video like the plain player and also shows the poster's title, name, avatar and a
 * follow toggle, all taken from Intent extras. startActivty packs seven string extras. initData
 * reads them in getIntents, starts the VideoView in setVideo, fills the header in setData, and
 * wires the follow button to the presenter created in initView. The follow state lives in
 * videoIsGz, where blank means not followed. The presenter's success callback posts an EventBus
 * event carrying the old state and then flips videoIsGz and the button.
 */
package com.zalnonex.huaifuwang.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.contract.TikTokDongtaiContract;
import com.zalnonex.huaifuwang.event_bean.EventPersondongtaiBean;
import com.zalnonex.huaifuwang.presenter.TikTokDongtaiPresenter;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class TikTokDongtaiActivity extends BaseActivity<TikTokDongtaiContract.TikTokDongtaiPresenter> implements TikTokDongtaiContract.TikTokDongtaiView<TikTokDongtaiContract.TikTokDongtaiPresenter>, View.OnClickListener {
    private static final String TAG = "TikTokActivity";

    private static String URL = "URL";
    private static String FENG_MIAN = "FENG_MIAN";
    private static String HEAD = "HEAD";
    private static String NAME = "NAME";
    private static String TITLE = "TITLE";
    private static String IS_GUANZHU = "IS_GUANZHU";
    private static String TO_USER_ID = "TO_USER_ID";
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private ImageView mIvFengmian;
    private RelativeLayout mRlBack;
    private TextView mTvGuanzhuVideo, mTvTitle, mTvHeadName, mTvFaburen;
    private CircleImageView mCivHeadVideo;
    private String videoUrl = "";
    private String videoFengmian = "";
    private String videoHead = "";
    private String videoName = "";
    private String videoTitle = "";
    private String videoIsGz = "";
    private String videoToUserId = "";
    private ImageView mIvPlayer;

    /**
     * Every argument becomes a string extra under its own key constant; for isGuanzhu, blank means
     * not followed and any other value means followed, as setData reads it.
     */
    public static void startActivty(Activity activity, String url, String fengmianUrl, String head, String name, String videoTitle, String isGuanzhu, String toUserId) {
        Intent intent = new Intent(activity, TikTokDongtaiActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(FENG_MIAN, fengmianUrl);
        intent.putExtra(HEAD, head);
        intent.putExtra(NAME, name);
        intent.putExtra(TITLE, videoTitle);
        intent.putExtra(IS_GUANZHU, isGuanzhu);
        intent.putExtra(TO_USER_ID, toUserId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok_dongtai;
    }

    @Override
    public void initView() {
        setStatusBar("#000000", true);
        mVideoView = findViewById(R.id.video_view);
        mProgressBar = findViewById(R.id.progress_bar);
        mIvFengmian = findViewById(R.id.iv_fengmian);
        mRlBack = findViewById(R.id.rl_back);
        mIvPlayer = findViewById(R.id.iv_player);
        mTvTitle = findViewById(R.id.tv_title);
        mCivHeadVideo = findViewById(R.id.civ_head_video);
        mTvHeadName = findViewById(R.id.tv_head_name);
        mTvFaburen = findViewById(R.id.tv_faburen);
        mTvGuanzhuVideo = findViewById(R.id.tv_guanzhu_video);

        // The follow listener set in initData uses this presenter, so initView has to run before
        // initData.
        presenter = new TikTokDongtaiPresenter(this);
        mRlBack.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Order matters: setVideo and setData both read fields that getIntents fills.
        getIntents();
        setVideo();
        setData();
        mTvGuanzhuVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline no request is sent and the toast is the only effect.
                if (!NetUtils.iConnected(getTargetActivity())) {
                    showToast("网络链接失败，请检查网络!");
                    return;
                }
                // Sends the stored user_id, the poster's id and the type "1"; the button does not
                // change at tap time, only later in hfwdolookuserSuccess.
                presenter.hfwdolookuser(StringUtil.checkStringBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id")), videoToUserId, "1");

            }
        });
    }

    private void setData() {
        // When the stored user_id equals the poster id the follow button is hidden, so a user
        // never sees it on their own post.
        if (SharePreferencesUtil.getString(getTargetActivity(), "user_id").equals(videoToUserId)) {
            mTvGuanzhuVideo.setVisibility(View.GONE);
        }
        mTvTitle.setText(videoTitle);

        int resOne;
        String textOne;
        // Blank videoIsGz picks the unfollowed label and drawable; hfwdolookuserSuccess applies
        // the same mapping in reverse after each toggle.
        if (StringUtil.isBlank(videoIsGz)) {
            resOne = R.drawable.cus_radio3_21adfd;
            textOne = "关注";
        } else {
            resOne = R.drawable.cus_radio3_0_w1_fff;
            textOne = "已关注";
        }
        mTvGuanzhuVideo.setBackground(ContextCompat.getDrawable(getTargetActivity(), resOne));
        mTvGuanzhuVideo.setText(textOne);
        StringUtil.setTextViewStyle(mTvFaburen, 0.5f);
        mTvFaburen.setText(videoName);
        // With no avatar URL, the last two characters of the name are drawn on a coloured circle:
        // "abcd" shows "cd", and names of two characters or fewer show in full.
        if (StringUtil.isBlank(videoHead)) {
            String videoNameTv;
            if (videoName.length() > 2) {
                videoNameTv = videoName.substring(videoName.length() - 2, videoName.length());
            } else {
                videoNameTv = videoName;
            }
            mTvHeadName.setVisibility(View.VISIBLE);
            mTvHeadName.setText(videoNameTv);
            mCivHeadVideo.setCircleBackgroundColor(ContextCompat.getColor(getTargetActivity(), R.color.cl_21adfd));
        } else {
            mTvHeadName.setVisibility(View.GONE);
            GlideUtils.loadImageView(getTargetActivity(), videoHead, mCivHeadVideo);
        }
    }

    private void setVideo() {
        //设置视频路径
        mVideoView.setVideoPath(videoUrl);

        // This runs before the player is prepared; onPrepared starts playback again and resets the
        // progress maximum once the duration is known.
        play();

        mVideoView.requestFocus();

        //播放加载监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Progress and maximum are both in milliseconds, matching getCurrentPosition in
                // runnable.
                mProgressBar.setMax(mp.getDuration());
                mIvFengmian.setVisibility(View.GONE);
                mp.setLooping(false);
            }
        });


        //视频播放完成监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.resume();
            }
        });

        //错误信息提示
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A blank URL gets one generic message and skips the code checks below.
                if (StringUtil.isBlank(videoUrl)) {
                    showToast("文件错误");
                    return true;
                }
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    showToast("网络服务错误");
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    // Within MEDIA_ERROR_UNKNOWN, an extra of MEDIA_ERROR_IO or 0 maps to the file
                    // message and MEDIA_ERROR_TIMED_OUT to the timeout one; any other extra shows
                    // nothing.
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                        case 0:
                            showToast("网络文件错误");
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            showToast("网络超时");
                            break;
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer skips the completion
                // listener and VideoView shows no dialog of its own.
                return true;
            }
        });
    }


    /**
     * The same instance posts and removes runnable, so both must go through this field.
     */
    private Handler handler = new Handler();


    private void play() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            //把进度控制到handler
            handler.postDelayed(runnable, 0);
            // 开始播放视频
            mVideoView.start();

            // 设置进度条最大值
            mProgressBar.setMax(mVideoView.getDuration());

        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                // 获取当前视频播放的位置
                int currentPosition = mVideoView.getCurrentPosition();
                // 设置更新到进度条上
                mProgressBar.setProgress(currentPosition);
            }
            // Reposts itself every 500 ms even while paused, so the loop only ends when onDestroy
            // removes it.
            handler.postDelayed(runnable, 500);
        }
    };

    private void getIntents() {
        if (getIntent() != null) {
            videoUrl = StringUtil.checkStringBlank(getIntent().getStringExtra(URL));
            videoFengmian = StringUtil.checkStringBlank(getIntent().getStringExtra(FENG_MIAN));
            videoHead = StringUtil.checkStringBlank(getIntent().getStringExtra(HEAD));
            videoName = StringUtil.checkStringBlank(getIntent().getStringExtra(NAME));
            videoTitle = StringUtil.checkStringBlank(getIntent().getStringExtra(TITLE));
            videoIsGz = StringUtil.checkStringBlank(getIntent().getStringExtra(IS_GUANZHU));
            videoToUserId = StringUtil.checkStringBlank(getIntent().getStringExtra(TO_USER_ID));
            // The cover stays visible in mIvFengmian until onPrepared hides it.
            GlideUtils.loadImageView(getTargetActivity(), videoFengmian, R.color.cl_000000, mIvFengmian);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                closeActivity();
                break;
            case R.id.video_view:
                // The play icon is shown only while paused by a tap, and is hidden again when a
                // tap resumes.
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                    mIvPlayer.setVisibility(View.GONE);
                } else {
                    mVideoView.pause();
                    mIvPlayer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.suspend();
            // Removal sits inside the null check, so the loop is stopped only when mVideoView was
            // bound.
            handler.removeCallbacks(runnable);
        }

    }

    @Override
    public void hfwdolookuserSuccess(BaseBean b) {
        Log.e(TAG, "hfwdolookuserSuccess: " + videoIsGz);
        // The event is built before the toggle, so it carries the state from when the request was
        // sent: with videoIsGz blank, the event gets the blank value and only afterwards does
        // videoIsGz become "1".
        String isGz = StringUtil.checkStringBlank(videoIsGz);
        EventPersondongtaiBean bean = new EventPersondongtaiBean();
        bean.setUser_id(videoToUserId);
        bean.setType("1");
        bean.setIsGz(isGz);
        EventBus.getDefault().post(bean);
        int resOne;
        String textOne;
        // Flips the stored state and the button together so the next tap's success reads the new
        // state: blank becomes "1" with the followed label, and any other value becomes blank with
        // the unfollowed one.
        if (StringUtil.isBlank(videoIsGz)) {
            videoIsGz = "1";
            resOne = R.drawable.cus_radio3_0_w1_fff;
            textOne = "已关注";
        } else {
            videoIsGz = "";
            resOne = R.drawable.cus_radio3_21adfd;
            textOne = "关注";
        }
        mTvGuanzhuVideo.setBackground(ContextCompat.getDrawable(getTargetActivity(), resOne));
        mTvGuanzhuVideo.setText(textOne);
    }
}
