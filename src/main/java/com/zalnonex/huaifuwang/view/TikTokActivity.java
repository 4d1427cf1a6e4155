/*
 * Plays one video from a URL passed in the launching Intent, showing a cover image until the
 * player is prepared and a progress bar fed by a half-second polling task. startActivty packs the
 * video and cover URLs as extras. initData reads them in getIntents and then hands the URL to the
 * VideoView in setVideo, whose prepared, completion and error listeners drive playback and
 * messages. A tap on the video toggles pause and a play icon, and the back area closes the screen.
 * onDestroy suspends the view and stops the Runnable that handler keeps reposting.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.utils.GlideUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;

public class TikTokActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TikTokActivity";

    private static String URL = "URL";
    private static String FENG_MIAN = "FENG_MIAN";
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private ImageView mIvFengmian;
    private RelativeLayout mRlBack;
    private String videoUrl = "";
    private String videoFengmian = "";
    private ImageView mIvPlayer;


    /**
     * Extras are keyed by the URL and FENG_MIAN constants that getIntents reads back; a null url
     * is stored as is and later reaches setVideoPath.
     */
    public static void startActivty(Context context, String url, String fengmianUrl) {
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(FENG_MIAN, fengmianUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    public void initView() {
        setStatusBar("#000000", true);
        mVideoView = findViewById(R.id.video_view);
        mProgressBar = findViewById(R.id.progress_bar);
        mIvFengmian = findViewById(R.id.iv_fengmian);
        mRlBack = findViewById(R.id.rl_back);
        mIvPlayer = findViewById(R.id.iv_player);

        mRlBack.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // getIntents must run first: setVideo reads videoUrl, and getIntents loads the cover into
        // mIvFengmian, which initView has already bound.
        getIntents();
        setVideo();
    }

    private void setVideo() {
        //设置视频路径
        mVideoView.setVideoPath(videoUrl);

        // This runs before preparation, so getDuration is likely not yet known; onPrepared sets
        // the progress maximum again once it is.
        play();

        mVideoView.requestFocus();

        //播放加载监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // The duration is reliable only once prepared, so this replaces the maximum set in
                // play; progress and maximum are both in milliseconds.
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
                // A blank URL gets one generic message and skips both logging and the code checks
                // below.
                if (StringUtil.isBlank(videoUrl)) {
                    showToast("文件错误");
                    return true;
                }
                Log.e(TAG, "onError.what: " + what);
                Log.e(TAG, "onError.extra: " + extra);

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
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and VideoView shows no dialog of its own.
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
            // Reposts itself every 500 ms whether or not the video is playing, so the loop only
            // ends when onDestroy removes it; while playing, a position of 12500 ms sets progress
            // 12500 against the duration maximum.
            handler.postDelayed(runnable, 500);
        }
    };

    private void getIntents() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(URL);
            videoFengmian = getIntent().getStringExtra(FENG_MIAN);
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
}
