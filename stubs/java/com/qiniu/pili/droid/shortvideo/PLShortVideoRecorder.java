/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 *
 * The camera and the encoder are stand-ins: there is no picture and no sound, so camera switching,
 * flash, beauty and filters change nothing. What works is the timing: resume() makes the recorder
 * ready, sections begin and end as asked (their lengths measured on SystemClock and scaled by the
 * record speed), each ended section is written as a file into the video cache dir, the maximum
 * duration ends the running section by itself, and concatSections() writes one file of all sections
 * to the configured path. State callbacks come on the main thread, save callbacks on a worker.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** A file could not be written. */
    private static final int ERROR_WRITE_FILE = -4;
    /** Nothing to concatenate. */
    private static final int ERROR_NO_SECTION = -5;

    private static final String[] BUILTIN_FILTERS = {
            "none", "fresh", "warm", "cool", "grayscale", "vintage", "film", "japanese", "sweet", "afternoon", "forest", "night"
    };

    private static final int FRAME_RATE = 30;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Section> mSections = new ArrayList<>();

    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLRecordSetting mRecordSetting;
    private PLRecordStateListener mRecordStateListener;
    private double mRecordSpeed = 1.0;
    private boolean mReady;
    private boolean mSectionBegan;
    private long mSectionBeginMs;

    private static class Section {
        final File file;
        final long recordMs;
        final long videoMs;

        Section(File file, long recordMs, long videoMs) {
            this.file = file;
            this.recordMs = recordMs;
            this.videoMs = videoMs;
        }
    }

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            long sectionMs = SystemClock.elapsedRealtime() - mSectionBeginMs;
            long videoMs = recordedVideoMs() + (long) (sectionMs / mRecordSpeed);
            long maxMs = mRecordSetting.getMaxRecordDuration();
            mRecordStateListener.onSectionRecording(sectionMs, Math.min(videoMs, maxMs), mSections.size() + 1);
            if (!mSectionBegan) {
                return;
            }
            if (videoMs >= maxMs) {
                endSection();
                mRecordStateListener.onRecordCompleted();
            } else {
                mMainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * @param preview the preview window; the stand-in draws nothing into it
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        mVideoEncodeSetting = videoEncodeSetting;
        mRecordSetting = recordSetting;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        mRecordStateListener = listener;
    }

    /** The stand-in camera has no focus: the listener is never called. */
    public void setFocusListener(PLFocusListener listener) {
    }

    /** The stand-in camera delivers no frames: the listener is never called. */
    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
    }

    /** Applies to sections begun afterwards. */
    public void setRecordSpeed(double speed) {
        mRecordSpeed = speed;
    }

    public String[] getBuiltinFilterList() {
        return BUILTIN_FILTERS.clone();
    }

    public void setBuiltinFilter(String filterName) {
    }

    public void switchCamera() {
    }

    /**
     * This always gives false here. The SDK reports whether the open camera has a flash.
     */
    public boolean isFlashSupport() {
        return false;
    }

    public void setFlashEnabled(boolean enabled) {
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
    }

    /**
     * Opens the camera; onReady follows.
     */
    public void resume() {
        mReady = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordStateListener.onReady();
            }
        });
    }

    /**
     * Closes the camera, ending a running section.
     */
    public void pause() {
        endSection();
        mReady = false;
    }

    public void destroy() {
        endSection();
        mReady = false;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @return false when the camera is not ready, a section is running or the maximum is reached
     */
    public boolean beginSection() {
        if (!mReady || mSectionBegan || recordedVideoMs() >= mRecordSetting.getMaxRecordDuration()) {
            return false;
        }
        new File(mRecordSetting.getVideoCacheDir()).mkdirs();
        mSectionBegan = true;
        mSectionBeginMs = SystemClock.elapsedRealtime();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordStateListener.onRecordStarted();
            }
        });
        mMainHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
        return true;
    }

    /**
     * Ends the running section and writes its file; nothing happens when none runs.
     */
    public void endSection() {
        if (!mSectionBegan) {
            return;
        }
        mSectionBegan = false;
        mMainHandler.removeCallbacks(mProgressTask);
        long recordMs = SystemClock.elapsedRealtime() - mSectionBeginMs;
        long videoMs = Math.min((long) (recordMs / mRecordSpeed), mRecordSetting.getMaxRecordDuration() - recordedVideoMs());
        File file = new File(mRecordSetting.getVideoCacheDir(), "section_" + mSections.size() + ".mp4");
        try {
            writeVideo(file.getPath(), videoMs);
        } catch (IOException e) {
            mRecordStateListener.onError(ERROR_WRITE_FILE);
            return;
        }
        mSections.add(new Section(file, recordMs, videoMs));
        mRecordStateListener.onRecordStopped();
        mRecordStateListener.onSectionIncreased(recordMs, recordedMs(), mSections.size());
    }

    /**
     * Deletes the last ended section and its file.
     */
    public void deleteLastSection() {
        if (mSections.isEmpty()) {
            return;
        }
        Section section = mSections.remove(mSections.size() - 1);
        section.file.delete();
        mRecordStateListener.onSectionDecreased(section.recordMs, recordedMs(), mSections.size());
    }

    /**
     * Ends a running section, then writes all sections as one video to the configured path.
     */
    public void concatSections(final PLVideoSaveListener listener) {
        endSection();
        final List<Section> sections = new ArrayList<>(mSections);
        final String filepath = mRecordSetting.getVideoFilepath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sections.isEmpty()) {
                    listener.onSaveVideoFailed(ERROR_NO_SECTION);
                    return;
                }
                long videoMs = 0;
                for (int i = 0; i < sections.size(); i++) {
                    videoMs += new PLMediaFile(sections.get(i).file.getPath()).getDurationMs();
                    listener.onProgressUpdate((i + 1f) / sections.size());
                }
                try {
                    new File(filepath).getParentFile().mkdirs();
                    writeVideo(filepath, videoMs);
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE_FILE);
                    return;
                }
                listener.onSaveVideoSuccess(filepath);
            }
        }, "PLShortVideoConcat").start();
    }

    /**
     * A portrait video of the encoding size and bitrate.
     */
    private void writeVideo(String filepath, long durationMs) throws IOException {
        PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL level = mVideoEncodeSetting.getEncodingSizeLevel();
        PLMediaFile.write(filepath, Math.min(level.width, level.height), Math.max(level.width, level.height),
                mVideoEncodeSetting.getEncodingBitrate(), FRAME_RATE, durationMs);
    }

    private long recordedVideoMs() {
        long total = 0;
        for (Section section : mSections) {
            total += section.videoMs;
        }
        return total;
    }

    private long recordedMs() {
        long total = 0;
        for (Section section : mSections) {
            total += section.recordMs;
        }
        return total;
    }
}
