/*
 * Stand-in for the Qiniu short-video SDK (PLDroidShortVideo, package com.qiniu.pili.droid.shortvideo),
 * which no registry here serves: only the members the app calls.
 * The stand-in records no sound, so the setting changes nothing.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {

    /** @param channelConfig AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO */
    public void setChannelConfig(int channelConfig) {
    }
}
