/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in camera has no picture to smooth, so the setting changes nothing.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    /**
     * @param beautyLevel 磨皮 0 to 1
     * @param whiten      美白 0 to 1
     * @param redden      红润 0 to 1
     */
    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
    }

    public void setEnable(boolean enable) {
    }
}
