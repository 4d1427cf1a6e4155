/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 */
package com.qiniu.pili.droid.shortvideo;

/**
 * Recorder state callbacks. Durations are in milliseconds.
 */
public interface PLRecordStateListener {

    /** The camera is open: sections can begin. */
    void onReady();

    void onError(int errorCode);

    void onDurationTooShort();

    void onRecordStarted();

    /**
     * While a section records.
     *
     * @param sectionDurationMs   recorded time of the running section
     * @param videoDurationMs     video length of all sections so far, the running one included
     * @param sectionCount        sections so far, the running one included
     */
    void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount);

    void onRecordStopped();

    /** A section was ended: its recorded time, the recorded time of all sections, their count. */
    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    /** The last section was deleted: its recorded time, the recorded time left, the sections left. */
    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    /** The maximum duration was reached: the running section was ended. */
    void onRecordCompleted();
}
