package com.zalnonex.huaifuwang.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device under the app: Robolectric's media player plays any video address as a 15 s clip;
 * the network can be taken away for a while.
 */
public final class Device {

    private Device() {
    }

    public static void mediaPlayer() {
        // Every data source is taken as a 15 000 ms clip, so prepare succeeds and players reach
        // the playing state for any address.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
    }

    /** What open opens while the device has no network; the network is back afterwards. */
    public static <T> T offline(Supplier<T> open) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept and put back in finally, even when open throws or an
        // assertion inside it fails.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            return open.get();
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }
}
