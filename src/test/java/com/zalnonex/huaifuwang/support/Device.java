package com.zalnonex.huaifuwang.support;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device under the app: Robolectric's media player plays any video address as a 15 s clip.
 */
public final class Device {

    private Device() {
    }

    public static void mediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
    }
}
