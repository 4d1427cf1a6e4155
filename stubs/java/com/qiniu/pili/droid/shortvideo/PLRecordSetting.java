/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    private long mMaxRecordDuration = 10 * 1000;
    private boolean mRecordSpeedVariable;
    private String mVideoCacheDir;
    private String mVideoFilepath;

    /** Maximum video length of all sections, in milliseconds. */
    public void setMaxRecordDuration(long durationMs) {
        mMaxRecordDuration = durationMs;
    }

    public long getMaxRecordDuration() {
        return mMaxRecordDuration;
    }

    public void setRecordSpeedVariable(boolean variable) {
        mRecordSpeedVariable = variable;
    }

    public boolean IsRecordSpeedVariable() {
        return mRecordSpeedVariable;
    }

    /** Folder of the section files. */
    public void setVideoCacheDir(String dir) {
        mVideoCacheDir = dir;
    }

    String getVideoCacheDir() {
        return mVideoCacheDir;
    }

    /** Path of the concatenated video. */
    public void setVideoFilepath(String filepath) {
        mVideoFilepath = filepath;
    }

    String getVideoFilepath() {
        return mVideoFilepath;
    }
}
