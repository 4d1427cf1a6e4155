/*
 * Plays an MP4 named by the starting intent in a preview surface, loads small thumbnails of it in
 * the background, and on save uploads that file with a token fetched by the presenter. initData
 * sets up the uploader and the editor, then starts the thumbnail load. onResume and onPause drive
 * playback through updatePlayStatus, which uses an IDLE/PLAYING/PAUSED status so the editor is
 * started once and resumed after that. A save click pauses playback, checks the network, shows
 * progress and asks for a token. The token callback starts the upload, and the upload callbacks
 * either return result 3 with the old path and new address, or show a retry toast.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.contract.VideoEditContract;
import com.zalnonex.huaifuwang.presenter.VideoEditPresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.video_control.Config;
import com.zalnonex.huaifuwang.view.LoadFrameTask;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频编辑界面
 */

public class VideoEditActivity extends BaseActivity<VideoEditContract.VideoEditPresenter> implements VideoEditContract.VideoEditView<VideoEditContract.VideoEditPresenter>,
    PLUploadResultListener {

    private static final String TAG = "VideoEditActivity";

    private static final int CHOOSE_MUSIC_REQUEST_CODE = 0;
    private static final int CHOOSE_MUSIC_RESULT_CODE = 1;


    /**
     * Intent extra key under which start() passes the source MP4 path and initShortVideoEditor
     * reads it back.
     */
    private static final String MP4_PATH = "MP4_PATH";

    private RelativeLayout mEditorLayout;
    private FrameLayout mPreviewLayout;
    private GLSurfaceView mPreview;

    /**
     * Starts at 5000 ms but is overwritten with the editor's own duration in initShortVideoEditor.
     */
    private long mMixDuration = 5000;
    private PLShortVideoEditor mShortVideoEditor;
    private PLShortVideoTranscoder mShortVideoTranscoder;

    /**
     * Built in initData with HTTPS enabled; this activity receives its success and failure
     * callbacks.
     */
    private PLShortVideoUploader mVideoUploadManager;


    /**
     * Holds each non-null thumbnail delivered by LoadFrameTask; once non-empty it stops
     * loadVideoThumbnails from starting again.
     */
    private List<Bitmap> mVideoFrames;
    private LoadFrameTask mLoadFramesTask;

    private boolean mIsPlaying = true;
    private ImageView mPlayControlIv;

    /**
     * Lets startPlayback choose between a first start (IDLE) and a resume (PAUSED).
     */
    private PLShortVideoEditorStatus mShortVideoEditorStatus =
        PLShortVideoEditorStatus.IDLE;

    private long mVideoDurationMs;
    private String mMp4path;
    private PLMediaFile mMediaFile;

    /**
     * Uses request code 1; the caller later gets result 3 with "mp4_old" and "mp4" extras after an
     * upload, or result 5 on back.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(MP4_PATH, path);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void initView() {
        setStatusBar("#ff000000", true);
        mEditorLayout = findViewById(R.id.editor_layout);
        mPreviewLayout = findViewById(R.id.preview_layout);
        mPreview = findViewById(R.id.preview);
        mPlayControlIv = findViewById(R.id.play_control_iv);

        // Must exist before a save click, which calls presenter.huaifuwanggetToken.
        presenter = new VideoEditPresenter(this);
    }

    private void initShortVideoEditor() {
        // The same path is the editor's source and, later, the file handed to the uploader.
        mMp4path = getIntent().getStringExtra(MP4_PATH);
        mMediaFile = new PLMediaFile(mMp4path);
        mVideoDurationMs = mMediaFile.getDurationMs();

        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(mMp4path);
        setting.setDestFilepath(Config.EDITED_FILE_PATH);
        setting.setGifPreviewEnabled(false); // 编辑出来的短视频文件是否携带 gif
        // The editor draws its preview into the GLSurfaceView bound in initView, so initView must
        // run first.
        mShortVideoEditor = new PLShortVideoEditor(mPreview);
        mShortVideoEditor.setVideoEditSetting(setting);
        mMixDuration = mShortVideoEditor.getDurationMs();
    }

    @Override
    public void initData() {
        // 初始化上传
        PLUploadSetting setting = new PLUploadSetting();
        setting.setHttpsEnabled(true);
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
        mVideoUploadManager.setUploadResultListener(this);
        // Has to run before loadVideoThumbnails because it assigns mMediaFile.
        initShortVideoEditor();
        // Created before the thumbnail load, whose guard calls isEmpty on this list.
        mVideoFrames = new ArrayList<Bitmap>();
        // Requests 20 frames, each 50 by 50 pixels.
        loadVideoThumbnails(mMediaFile, 20, 50, 50);
    }


    /**
     * Passes each preview frame's texture through unchanged, holding the activity's lock while
     * doing so.
     */
    private PLVideoFilterListener mVideoPlayFilterListener = new PLVideoFilterListener() {

        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }

        @Override
        public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
            synchronized (VideoEditActivity.this) {
                return texId;
            }
        }

        @Override
        public void onSurfaceDestroy() {
            synchronized (VideoEditActivity.this) {
            }
        }
    };

    private enum PLShortVideoEditorStatus {
        IDLE,
        PLAYING,
        PAUSED
    }

    /**
     * Only IDLE and PAUSED lead to an editor call; when already PLAYING nothing is sent to the
     * editor.
     */
    private void startPlayback() {
        if (mShortVideoEditorStatus == PLShortVideoEditorStatus.IDLE) {

            mShortVideoEditor.startPlayback(mVideoPlayFilterListener);
            mShortVideoEditorStatus = PLShortVideoEditorStatus.PLAYING;

        } else if (mShortVideoEditorStatus == PLShortVideoEditorStatus.PAUSED) {

            mShortVideoEditor.resumePlayback();
            mShortVideoEditorStatus = PLShortVideoEditorStatus.PLAYING;

        }
        mShortVideoEditorStatus = PLShortVideoEditorStatus.PLAYING;
    }

    /**
     * Returning to IDLE means a later startPlayback begins playback again instead of resuming.
     */
    private void stopPlayback() {
        mShortVideoEditor.stopPlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.IDLE;
    }

    private void pausePlayback() {
        mShortVideoEditor.pausePlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.PAUSED;
    }

    /**
     * The null-task and empty-list check keeps a second load from starting; the task runs on the
     * shared thread pool rather than the serial executor.
     */
    private void loadVideoThumbnails(PLMediaFile mediaFile, int count, int width, int height) {
        if (mLoadFramesTask == null && mVideoFrames.isEmpty()) {
            mLoadFramesTask = new LoadFrameTask(this, mediaFile, count, width, height,
                new LoadFrameTask.OnLoadFrameListener() {
                    @Override
                    public void onFrameReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            mVideoFrames.add(bitmap);
                        }

                    }
                });
            mLoadFramesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds the status IDLE, so this starts playback for the first time.
        updatePlayStatus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        updatePlayStatus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a task still running is cancelled and dropped.
        if (mLoadFramesTask != null && mLoadFramesTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFramesTask.cancel(true);
            mLoadFramesTask = null;
        }
        // Stopping the playback releases the editor's decoder and surface.
        stopPlayback();
    }

    /**
     * true starts or resumes and hides the play icon; false pauses and shows it.
     */
    private void updatePlayStatus(boolean isPlaying) {
        if (isPlaying) {
            startPlayback();
            mPlayControlIv.setVisibility(View.GONE);
        } else {
            pausePlayback();
            mPlayControlIv.setVisibility(View.VISIBLE);
        }
        mIsPlaying = isPlaying;
    }


    /**
     * Runs in order: pause, stop thumbnail loading, check the network, show progress, request a
     * token; the flow continues in huaifuwanggetTokenSuccess.
     */
    public void onClickSaveEdit(View v) {
        updatePlayStatus(false);
        if (mLoadFramesTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFramesTask.cancel(true);
        }
        // With no connection the user gets a toast and playback stays paused.
        if (!NetUtils.iConnected(getTargetActivity())) {
            showToast("网络链接失败，请检查网络!");
            return;
        }
        showProgress();
        presenter.huaifuwanggetToken();

    }


    public void onClickBack(View v) {
        back();
    }

    private void back() {
        // Result 5 tells the caller that the screen was left without an upload.
        setResult(5);
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_edit;
    }


    @Override
    public void huaifuwanggetTokenSuccess(TokenModel model) {
        // The token is the model's data string passed through checkStringBlank.
        String token = StringUtil.checkStringBlank(model.getData());
        // The upload key is a 14-digit local timestamp plus ".mp4", so two uploads within the same
        // second get the same name.
        mVideoUploadManager.startUpload(mMp4path, getPohotFileName() + ".mp4", token);

    }

    private String getPohotFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    @Override
    public void onUploadVideoSuccess(JSONObject object) {
        try {
            // The address joins a fixed host with the "key" field of the upload response; if that
            // field is missing, the result and hideProgress are skipped, yet the activity still
            // closes.
            String url = "http://media.example/" + object.getString("key");
            Intent intent = new Intent();
            intent.putExtra("mp4_old", mMp4path);
            intent.putExtra("mp4", url);
            setResult(3, intent);
            hideProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        closeActivity();
    }

    @Override
    public void onUploadVideoFailed(int i, String s) {
        // The activity stays open so the user can press save again.
        hideProgress();
        showToast("视频上传失败，请重试");
    }
}
