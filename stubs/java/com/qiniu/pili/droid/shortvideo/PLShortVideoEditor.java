/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in renderer draws nothing: playback only opens and closes the filter listener's surface.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {

    private final GLSurfaceView mPreview;
    private PLVideoEditSetting mVideoEditSetting;
    private PLVideoFilterListener mVideoFilterListener;

    public PLShortVideoEditor(GLSurfaceView preview) {
        mPreview = preview;
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
        mVideoEditSetting = setting;
    }

    /** Duration of the source video. */
    public long getDurationMs() {
        return new PLMediaFile(mVideoEditSetting.getSourceFilepath()).getDurationMs();
    }

    /**
     * Unlike the SDK, which calls onDrawFrame for every video frame, this stub never calls
     * onDrawFrame.
     */
    public void startPlayback(PLVideoFilterListener listener) {
        mVideoFilterListener = listener;
        listener.onSurfaceCreated();
        listener.onSurfaceChanged(mPreview.getWidth(), mPreview.getHeight());
    }

    /**
     * This does nothing here, unlike the SDK editor, which resumes the preview's playback.
     */
    public void resumePlayback() {
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
        if (mVideoFilterListener != null) {
            mVideoFilterListener.onSurfaceDestroy();
            mVideoFilterListener = null;
        }
    }
}
