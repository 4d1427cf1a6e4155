/*
 * Drives a segmented short-video recording screen on top of PLShortVideoRecorder. initView binds
 * the views, and initData then calls setConfig, which builds camera, microphone, encoding and
 * record settings, prepares the recorder on the GL preview and wires up gestures, filters and an
 * orientation listener. Record-button callbacks begin and end sections. Two stacks keep running
 * totals per section: one in wall-clock time and one in speed-scaled video time. When recording
 * pauses or completes, the sections are concatenated, and onSaveVideoSuccess either transcodes the
 * result with the rotation captured before recording or hands it straight to VideoEditActivity.
 */
package com.zalnonex.huaifuwang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.FilterItemAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.utils.PermissionUtil;
import com.zalnonex.huaifuwang.video_control.Config;
import com.zalnonex.huaifuwang.video_control.RecordSettings;
import com.zalnonex.huaifuwang.video_control.RecordVideoButton;
import com.zalnonex.huaifuwang.view.ListBottomView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Acts as its own listener for the recorder's record-state, save, preview and focus callbacks, and
 * for the record button's state changes, so all of that flow meets in the methods below.
 */
public class VideoRecordActivity extends BaseActivity implements
        PLRecordStateListener, PLVideoSaveListener, PLCameraPreviewListener, PLFocusListener, RecordVideoButton.OnRecordStateChangedListener {
    private static final String TAG = "HfwVideoRecordActivity";

    private GLSurfaceView mPreview;
    private ImageView mIvBack;
    private RelativeLayout mRlSelMusic;
    private ImageView mIvMusic;
    private RelativeLayout mRlFlip;
    private ImageView mIvFlip;
    private RelativeLayout mRlSpeed;
    private ImageView mIvSpeed;
    private ImageView mIvFlash;
    private ImageView mIvFilter;
    private ImageView mIvSticker;
    private RecordVideoButton mRecordBtn;
    private ImageView mDeleteSectionBtn;
    private ImageView mXiangceBtn;
    private TextView mSuperSlowSpeedBtn;
    private TextView mSlowSpeedBtn;
    private TextView mNormalSpeedBtn;
    private TextView mFastSpeedBtn;
    private TextView mSuperFastSpeedBtn;
    private TextView mSpeedTextView;
    //录制时长
    private TextView mRecordTime;
    /**
     * 录制按钮部分
     */
    private Group mRecordBtnGroup;
    /**
     * 手势滤镜部分
     */
    private ListBottomView mFilterBottomView;
    private FilterItemAdapter mFilterItemAdapter;

    private RelativeLayout mRlFilter;
    private RelativeLayout mRlFlash;
    private RelativeLayout mRlSticker;
    // 手势识别
    private GestureDetector mGestureDetector;
    private String mCurrentFilter;
    /**
     * These positions index into the RecordSettings arrays inside setConfig. They are static and
     * not final, so a value assigned here applies to every later instance of this activity.
     */
    public static int PREVIEW_SIZE_RATIO_POS = 1;
    public static int PREVIEW_SIZE_LEVEL_POS = 3;// 视频预览的分辨率
    public static int AUDIO_CHANNEL_NUM_POS = 1;// 音频声道数
    public static int ENCODING_SIZE_LEVEL_POS = 14;// 视频录制的分辨率
    public static int ENCODING_BITRATE_LEVEL_POS = 6;// 视频编码码率
    public static int ENCODING_MODE_LEVEL_POS = 0;
    private PLShortVideoRecorder mShortVideoRecorder;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private boolean mFlashEnabled = false;//闪光
    private boolean mStickerEnabled = true;//美颜
    private boolean mSpeedEnabled = false;//加速
    //左右滑动切换滤镜
    private static final int FLING_MIN_DISTANCE = 350;
    //监听屏幕方向
    private OrientationEventListener mOrientationListener;
    /**
     * Rotation in degrees (0, 90, 180 or 270) from getScreenRotation. It stops updating once a
     * section has begun or recording has stopped, so it reflects how the device was held before
     * capture. onSaveVideoSuccess reads it.
     */
    private int rotation = 0;
    /**
     * Playback multiplier. Elapsed wall-clock time is divided by it to get video time, so 4000 ms
     * at 2.0 counts as 2000 ms of video.
     */
    private double mRecordSpeed = 1.0;
    private boolean mIsRecorded = false;
    /**
     * Each push holds a cumulative total rather than a single section's length, so peek() is the
     * total so far and pop() removes exactly the latest section. The two stacks are pushed and
     * popped together to stay the same depth.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();
    private Stack<Double> mDurationVideoStack = new Stack<>();
    private int mCurRecordTime;
    private boolean mIsSelectingFilter;
    private boolean mSectionBegan;
    /**
     * Wall-clock start of the open section. onSectionRecording and endSectionInternal subtract it
     * from the current time.
     */
    private long mSectionBeginTSMs;
    private PLMediaFile mMediaFile;
    private PLShortVideoTranscoder mShortVideoTranscoder;

    public static void startActivity(Activity activity) {
        Intent starter = new Intent(activity, VideoRecordActivity.class);
        // Opens this screen with request code 6, so the caller receives whatever result this
        // activity later sets.
        activity.startActivityForResult(starter, 6);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record_hfw;
    }

    @Override
    public void initView() {
        /* 绑定控件 */
        setStatusBar("#ff000000", true);
        mPreview = findViewById(R.id.preview);
        mIvBack = findViewById(R.id.iv_back);
        mRlSelMusic = findViewById(R.id.rl_sel_music);
        mIvMusic = findViewById(R.id.iv_music);
        mRlFlip = findViewById(R.id.rl_flip);
        mIvFlip = findViewById(R.id.iv_flip);
        mRlSpeed = findViewById(R.id.rl_speed);
        mIvSpeed = findViewById(R.id.iv_speed);
        mRlFlash = findViewById(R.id.rl_flash);
        mIvFlash = findViewById(R.id.iv_flash);
        mRlFilter = findViewById(R.id.rl_filter);
        mIvFilter = findViewById(R.id.iv_filter);
        mRlSticker = findViewById(R.id.rl_sticker);
        mIvSticker = findViewById(R.id.iv_sticker);
        mRecordBtn = findViewById(R.id.record_btn);
        mDeleteSectionBtn = findViewById(R.id.delete_section_btn);
        mXiangceBtn = findViewById(R.id.xiangce_btn);
        mSuperSlowSpeedBtn = findViewById(R.id.super_slow_speed_btn);
        mSlowSpeedBtn = findViewById(R.id.slow_speed_btn);
        mNormalSpeedBtn = findViewById(R.id.normal_speed_btn);
        // Starts pointing at the normal-speed button, so the first speed click resets that
        // button's colour before highlighting the new one.
        mSpeedTextView = mNormalSpeedBtn;
        mFastSpeedBtn = findViewById(R.id.fast_speed_btn);
        mSuperFastSpeedBtn = findViewById(R.id.super_fast_speed_btn);
        mRecordTime = findViewById(R.id.record_time);
        mRecordBtnGroup = findViewById(R.id.record_btn_group);
    }

    @Override
    public void initData() {
        // All recorder setup is deferred to setConfig, which needs the views that initView has
        // already bound.
        setConfig();

    }

    private void setConfig() {
        mRecordBtn.setOnRecordStateChangedListener(this);
        // 15000 ms matches the record setting's maximum below, so the button's progress and the
        // recorder reach their limits together.
        mRecordBtn.setMaxRecordTime(15000);
        mRecordBtn.setMinRecordTime(0);

        mShortVideoRecorder = new PLShortVideoRecorder();

        mCameraSetting = new PLCameraSetting();
        // 设置摄像头 ID
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[PREVIEW_SIZE_RATIO_POS]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[PREVIEW_SIZE_LEVEL_POS]);

        mMicrophoneSetting = new PLMicrophoneSetting();
        // A channel count of exactly 1 selects mono input and any other value selects stereo. The
        // same count is passed to the audio encoder below so the two agree.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[AUDIO_CHANNEL_NUM_POS] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        //视频编码配置
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[ENCODING_SIZE_LEVEL_POS]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[ENCODING_BITRATE_LEVEL_POS]);
        //是否启用硬编码
        mVideoEncodeSetting.setHWCodecEnabled(ENCODING_MODE_LEVEL_POS == 0);
        //设置恒定帧率打开
        mVideoEncodeSetting.setConstFrameRateEnabled(true);
        //音频编码设置；是否启用硬编码
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(ENCODING_MODE_LEVEL_POS == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[AUDIO_CHANNEL_NUM_POS]);

        mRecordSetting = new PLRecordSetting();
        //最大录制时长
        mRecordSetting.setMaxRecordDuration(15 * 1000);
        //打开变帧率录制
        mRecordSetting.setRecordSpeedVariable(true);
        //设置视频分段录制保存的临时文件夹路径
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        //设置当前分段视频录制的存储路径
        mRecordSetting.setVideoFilepath(Config.RECORD_FILE_PATH);

        //美颜
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        //将所需各项配置传递给 mShortVideoRecorder，并设置 mPreview 为预览窗口。
        mShortVideoRecorder.prepare(mPreview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting, mAudioEncodeSetting, null, mRecordSetting);
        //录制状态监听
        mShortVideoRecorder.setRecordStateListener(this);
        //对焦监听
        mShortVideoRecorder.setFocusListener(this);
        //摄像头数据监听
        mShortVideoRecorder.setCameraPreviewListener(this);
        //设置录制倍速
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);

        Log.e("***", mShortVideoRecorder.getBuiltinFilterList().length + "**");

        // Runs after the recorder exists because the adapter's filter names come from
        // getBuiltinFilterList.
        initBuiltInFilters();

        // Horizontal distance is measured as start x minus end x. Example: a fling from x=600 to
        // x=200 gives 400, which is over 350, so the next filter is chosen. A fling from 200 to
        // 400 gives -200, which is below -120, so the previous filter is chosen. Rightward swipes
        // therefore need a much shorter distance than leftward ones.
        mGestureDetector = new GestureDetector(VideoRecordActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event can be null, so nothing is compared unless both are present.
                if (e1 != null && e2 != null) {
                    if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
                        mFilterItemAdapter.changeToNextFilter();
                        return true;
                    } else if (e1.getX() - e2.getX() < -120) {
                        mFilterItemAdapter.changeToLastFilter();
                        return true;
                    }
                }
                return false;
            }
        });
        // Any touch on the preview first closes an open filter panel and restores the record
        // controls. It then feeds the gesture detector and returns true to consume the event.
        mPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsSelectingFilter) {
                    mFilterBottomView.setVisibility(View.GONE);
                    mRecordBtnGroup.setVisibility(View.VISIBLE);
                    mIsSelectingFilter = false;
                }
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int sensorOrientation) {
                int orientation = getScreenRotation(sensorOrientation);
                // Stops updating the rotation once a section has begun or recording has stopped,
                // so the saved rotation matches how capture started. onContinueRecord clears
                // mIsRecorded and lets updates resume.
                if (!mIsRecorded && !mSectionBegan) {
                    rotation = orientation;
                }
            }
        };
        // The listener is enabled only when the device can sense orientation; otherwise rotation
        // keeps its initial 0 and no transcode is done.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /**
     * Holds the "permanently denied" dialog so either of its buttons can cancel it and drop the
     * reference.
     */
    AlertDialog mPermissionDialog;

    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * The adapter receives the SDK's filter names and their display names from resources. A
     * selection stores the name in mCurrentFilter and applies it at once; onResume applies it
     * again after the recorder resumes.
     */
    private void initBuiltInFilters() {
        mFilterBottomView = findViewById(R.id.filter_select_view);
        mFilterItemAdapter = new FilterItemAdapter(this,
                new ArrayList<String>(Arrays.asList(mShortVideoRecorder.getBuiltinFilterList())),
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.built_in_filters))));
        mFilterItemAdapter.setOnFilterSelectListener(new FilterItemAdapter.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(String filterName, String filterType) {
                mCurrentFilter = filterName;
                mShortVideoRecorder.setBuiltinFilter(mCurrentFilter);
            }
        });
        mFilterBottomView.init(mFilterItemAdapter);
    }

    /**
     * Prefers the third camera facing, then the front camera, and falls back to the back camera
     * when neither is reported.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    protected void onResume() {
        // The permission request runs on every resume. On grant, the record button is disabled
        // until onReady enables it again, and the recorder resumes with the stored filter, which
        // is still null if none has been picked.
        super.onResume();
        //权限申请
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mRecordBtn.setEnabled(false);
                        mShortVideoRecorder.resume();
                        mShortVideoRecorder.setBuiltinFilter(mCurrentFilter);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The dialog that sends the user to settings appears only when a
                        // permission is permanently denied. An ordinary denial shows nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(VideoRecordActivity.this, permissions)) {
                            mPermissionDialog = new AlertDialog.Builder(getTargetActivity()).setMessage("已禁用权限，请手动授予")
                                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelPermissionDialog();
                                            PermissionUtil.gotoPermission(getTargetActivity());
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelPermissionDialog();
                                        }
                                    }).create();
                            mPermissionDialog.show();
                        }
                    }
                }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // An open section is closed first so its duration reaches the stacks before the recorder
        // pauses.
        if (mSectionBegan) {
            endSectionInternal();
        }
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops orientation updates, releases the recorder and frees any media file kept from an
        // earlier save.
        mOrientationListener.disable();
        mShortVideoRecorder.destroy();
        if (mMediaFile != null) {
            mMediaFile.release();
        }
    }

    /**
     * The section start time and flag are set only when the recorder accepts beginSection. On
     * refusal, only a toast is shown and the state stays "not recording".
     */
    private void beginSectionInternal() {
        if (mShortVideoRecorder.beginSection()) {
            mSectionBegan = true;
            mSectionBeginTSMs = System.currentTimeMillis();
            updateRecordingBtns(true);
        } else {
            showToast("无法开始视频段录制");
        }
    }

    /**
     * Only the camera-flip control depends on recording state, so the lens cannot change in the
     * middle of a section.
     */
    private void updateRecordingBtns(final boolean isRecording) {
        mRlFlip.setEnabled(!isRecording);
    }

    /**
     * Example: a 3000 ms first section at speed 2.0 pushes 3000 and 1500. A following 2000 ms
     * section at 0.5 pushes 5000 and 1500 + 4000 = 5500.
     */
    private void endSectionInternal() {
        long duration = System.currentTimeMillis() - mSectionBeginTSMs;
        long curRecordDuration = duration + ((mDurationRecordStack.isEmpty()) ? 0 : mDurationRecordStack.peek());
        double curVideoDuration = duration / mRecordSpeed + ((mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek());
        mDurationRecordStack.push(new Long(curRecordDuration));
        mDurationVideoStack.push(new Double(curVideoDuration));
        // The totals are pushed before the recorder is told to end the section.
        mShortVideoRecorder.endSection();

        mSectionBegan = false;
    }

    /**
     * The button reports the same start event for both start and stop, so the open-section flag
     * decides whether this call begins a section or ends one.
     */
    @Override
    public void onRecordStart() {
        Log.e(TAG, "onRecordStart: 开始录制");
        if (mSectionBegan) {
            endSectionInternal();
        } else {
            beginSectionInternal();
        }
    }

    @Override
    public void onRecordPause() {
        // Resets the button's own state and then concatenates the sections so far, so a pause
        // leads straight to saving and editing.
        mRecordBtn.recordPause();
        recordCompleted();
        Log.e(TAG, "onRecordPause: 暂停录制");
    }

    @Override
    public void onContinueRecord() {
        // Clearing this flag lets the orientation listener update rotation again until the next
        // section begins.
        mIsRecorded = false;
        Log.e(TAG, "onContinueRecord: 继续录制");
    }

    @Override
    public void onRecordStop() {
        Log.e(TAG, "onRecordStop: 结束录制");
        mIsRecorded = true;
    }

    @Override
    public void onDeleteLastPart(int result, final long duration) {
        Log.e(TAG, "run: 2");
        mSectionBeginTSMs = duration;
        mRecordTime.setText(String.format(Locale.CHINA, "%.1f", duration / 1000F) + "s");
    }


    @Override
    public void onReady() {
        Log.e(TAG, "onReady：可以开始拍摄咯");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecordBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        // Recorder errors are only logged; no UI state changes here.
        Log.e(TAG, "onError : " + errorCode);
    }

    @Override
    public void onDurationTooShort() {
        showToast("录制时间过短");
    }

    @Override
    public void onRecordStarted() {
        Log.e(TAG, "onRecordStarted: ");
    }

    //录制时，会回调 onSectionRecording 方法，更新录制进度 UI
    @Override
    public void onSectionRecording(final long recordMsec, final long videoDuration, final int currentSectionCount) {
        // The button receives the recorder's video duration. The label instead shows time since
        // this section began, divided by speed and capped at 15000. Example: 6000 ms at 0.5 shows
        // "12.0s", and 9000 ms at 0.5 would give 18000, which is capped to "15.0s".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurRecordTime = (int) videoDuration;
                mRecordBtn.setCurrentRecordTime(mCurRecordTime);
                double elapsedMs = System.currentTimeMillis() - mSectionBeginTSMs;
                double curDuration = elapsedMs / mRecordSpeed;
                curDuration = curDuration > 15000 ? 15000 : curDuration;
                Log.e(TAG, "run: 1");
                mRecordTime.setText(String.format(Locale.CHINA, "%.1f", (curDuration / 1000)) + "s");

            }
        });
    }

    @Override
    public void onRecordStopped() {
        Log.e(TAG, "onRecordStopped: ");
        // Runs on the UI thread and re-enables the flip control that beginSectionInternal
        // disabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRecordingBtns(false);
            }
        });
    }

    // 段落添加
    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // When incDuration divided by speed plus the stack's top reaches the maximum record
        // duration, the maximum is used; otherwise the stack's top value alone is used. The result
        // goes only to onSectionCountChanged.
        double curDuration = ((mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek());
        double duration = incDuration / mRecordSpeed + curDuration;
        duration = (duration >= mRecordSetting.getMaxRecordDuration()) ? mRecordSetting.getMaxRecordDuration() : curDuration;
        Log.e(TAG, "true_false: " + "1");
        onSectionCountChanged((long) duration);
    }

    /**
     * Only logs the total on the UI thread; no view changes here.
     */
    private void onSectionCountChanged(final long totalDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "true_false: " + (totalDuration >= 0));
                Log.e(TAG, "true_false: " + totalDuration);
                Log.e(TAG, "true_false: " + "0");
            }
        });
    }

    //段落删除
    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        // Both pops are guarded, so a decrease with empty stacks leaves them empty and reports 0
        // instead of throwing.
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        double duration = ((mDurationVideoStack.isEmpty()) ? 0 : mDurationVideoStack.peek());
        Log.e(TAG, "true_false: " + "2");
        onSectionCountChanged((long) duration);
    }

    @Override
    public void onRecordCompleted() {
        // The recorder reaching its end follows the same concatenate-and-save path as a pause.
        recordCompleted();

    }

    /**
     * Runs on the UI thread. It clears the section flag so onPause does not end a section the
     * recorder has already closed, then concatenates with this activity as the save listener,
     * which leads to onSaveVideoSuccess.
     */
    private void recordCompleted() {
        //合并分段视频
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSectionBegan = false;
                mShortVideoRecorder.concatSections(VideoRecordActivity.this);
            }
        });
    }

    //分段合并保存完成
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        // A rotation of 0 needs no transcode and goes straight to editing; any other captured
        // rotation is transcoded first.
        if (rotation > 0) {
            // The previous media file is released before it is replaced, and onDestroy releases
            // the last one.
            if (mMediaFile != null) {
                mMediaFile.release();
            }
            mMediaFile = new PLMediaFile(filePath);
            mShortVideoTranscoder = new PLShortVideoTranscoder(this, filePath, Config.TRANSCODE_FILE_PATH);
            int w = mMediaFile.getVideoWidth();
            int h = mMediaFile.getVideoHeight();
            Log.e(TAG, "onSaveVideoSuccess.w: " + w);
            Log.e(TAG, "onSaveVideoSuccess.h: " + h);

            int videoBitrate = mMediaFile.getVideoBitrate();
            int videoFrameRate = mMediaFile.getVideoFrameRate();
            // The source's width, height, bitrate and frame rate are reused, so the transcode
            // changes only the rotation.
            mShortVideoTranscoder.setMaxFrameRate(videoFrameRate);
            //按拍摄时的屏幕方向旋转转码
            mShortVideoTranscoder.transcode(w, h, videoBitrate, rotation, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(final String filePath) {
                    Log.e(TAG, "onSaveVideoSuccess.Success: " + filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VideoEditActivity.start(getTargetActivity(), filePath);
                        }
                    });
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    Log.e(TAG, "onSaveVideoSuccess.Failed: " + errorCode);
                }

                @Override
                public void onSaveVideoCanceled() {

                }

                @Override
                public void onProgressUpdate(float percentage) {

                }
            });
        } else {
            // The save callback may come off the main thread, so the editor is started on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoEditActivity.start(getTargetActivity(), filePath);
                }
            });
        }
    }

    @Override
    public void onProgressUpdate(float percentage) {
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {

    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onManualFocusStart(boolean result) {

    }

    @Override
    public void onManualFocusStop(boolean result) {

    }

    @Override
    public void onManualFocusCancel() {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == 3) {
                //获取编辑视频路径
                String mp4 = data.getStringExtra("mp4");
                String mp4_old = data.getStringExtra("mp4_old");
                data.getStringExtra("mp4_cover");
                Intent intent = new Intent();
                intent.putExtra("mp4", mp4);
                intent.putExtra("mp4_old", mp4_old);
                setResult(9, intent);
                closeActivity();
            }
        }
        //删除上一段视频
        if (requestCode == 1 && resultCode == 5) {
            // Hides the duration label before the last part is removed.
            mRecordTime.setVisibility(View.GONE);
            //重新录制
            reRecord();
        }
    }

    /**
     * Removes the last part from both the button and the recorder so their section counts stay in
     * step.
     */
    private void reRecord() {
        Log.e("onActivityResult:", "取消");
        mRecordBtn.deleteLastPartRecord();
        mShortVideoRecorder.deleteLastSection();
    }

    //切换摄像头
    public void onClickSwitchCamera(View v) {
        mShortVideoRecorder.switchCamera();
    }

    //闪光灯，如果支持的话
    public void onClickSwitchFlash(View v) {
        // Does nothing on devices without flash, so the flag and the icon never drift from the
        // recorder.
        if (!mShortVideoRecorder.isFlashSupport()) {
            return;
        }
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        //根据状态切换图片
        mIvFlash.setActivated(mFlashEnabled);
        mIvFlash.setImageResource(mFlashEnabled ? R.mipmap.qn_flash_on : R.mipmap.qn_flash_off);
    }

    //开启、关闭美颜
    public void onClickStickerFlash(View view) {
        // Beauty starts enabled, so the first tap turns it off. Each tap sends the whole updated
        // setting to the recorder.
        mStickerEnabled = !mStickerEnabled;
        mFaceBeautySetting.setEnable(mStickerEnabled);
        mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
    }

    //选择滤镜
    public void onClickFilterSelect(View view) {
        // The flag set here lets the next preview touch close the panel and bring the record
        // controls back.
        mRecordBtnGroup.setVisibility(View.INVISIBLE);
        mFilterBottomView.setVisibility(View.VISIBLE);
        mIsSelectingFilter = true;
    }

    //速度倍率打开
    public void onClickSpeedCamera(View v) {
        // Shows or hides all five speed buttons together.
        mSpeedEnabled = !mSpeedEnabled;
        int visibility = mSpeedEnabled ? View.VISIBLE : View.GONE;
        speedIsShow(visibility);
    }

    public void speedIsShow(int visibility) {
        //加速状态
        mSuperSlowSpeedBtn.setVisibility(visibility);
        mSlowSpeedBtn.setVisibility(visibility);
        mNormalSpeedBtn.setVisibility(visibility);
        mFastSpeedBtn.setVisibility(visibility);
        mSuperFastSpeedBtn.setVisibility(visibility);
    }

    //速度倍率点击，可以加速减速
    public void onSpeedClicked(final View v) {
        // Speed is locked while the button is recording, so each section keeps a single speed and
        // the stack arithmetic stays consistent.
        if (mRecordBtn.getRecordState() == RecordVideoButton.RecordState.RECORDING) {
            showToast("无法在拍摄中途修改拍摄倍数！");
            return;
        }
        if (mSpeedTextView != null) {
            mSpeedTextView.setTextColor(Color.WHITE);
        }
        final TextView curSpeedBtn = (TextView) v;
        curSpeedBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        // mSpeedTextView tracks the currently highlighted speed button, so the next click resets
        // that button to white, not necessarily the normal-speed one.
        mSpeedTextView = curSpeedBtn;
        switch (v.getId()) {
            case R.id.super_slow_speed_btn:
                mRecordSpeed = 0.5;
                break;
            case R.id.slow_speed_btn:
                mRecordSpeed = 0.667;
                break;
            case R.id.normal_speed_btn:
                mRecordSpeed = 1.0;
                break;
            case R.id.fast_speed_btn:
                mRecordSpeed = 1.5;
                break;
            case R.id.super_fast_speed_btn:
                mRecordSpeed = 2.0;
                break;
            default:
                break;
        }

        //录制倍数在录制过程中无法改变
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
        // setConfig turns on both variable speed and constant frame rate, so with those settings
        // the maximum stays 15000. Otherwise it scales with speed, e.g. 2.0 allows 30000 ms of
        // real time.
        boolean needChanged = mRecordSetting.IsRecordSpeedVariable() && mVideoEncodeSetting.IsConstFrameRateEnabled(); // 是否需要重新设置最大录制时间
        if (needChanged) {
            mRecordSetting.setMaxRecordDuration(15 * 1000);
        } else {
            mRecordSetting.setMaxRecordDuration((long) (mRecordSpeed * 15000));
        }
    }

    public void backClick(View v) {
        closeActivity();
    }

    /**
     * Maps the sensor angle into four 90-degree buckets and adds 90 when the layout is not
     * portrait. Example: 100 gives 90 in portrait and 180 in landscape. The value -1 is below 45,
     * so it lands in the first bucket.
     */
    private int getScreenRotation(int orientation) {
        boolean isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        int rotation = 0;
        if (orientation >= 315 || orientation < 45) {
            rotation = isPortrait ? 0 : 90;
        } else if (orientation >= 45 && orientation < 135) {
            rotation = isPortrait ? 90 : 180;
        } else if (orientation >= 135 && orientation < 225) {
            rotation = isPortrait ? 180 : 270;
        } else if (orientation >= 225 && orientation < 315) {
            rotation = isPortrait ? 270 : 0;
        }
        return rotation;
    }

    public void delRecordClick(View view) {

    }


}
