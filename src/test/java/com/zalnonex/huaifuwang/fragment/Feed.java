package com.zalnonex.huaifuwang.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The home tab's video feeds as a person meets them: the view on screen with an id, the feed's player,
 * swiping to the next video, tapping a top tab; time passes as on a device (the feeds show their
 * list some 500-1000 ms after the answer).
 */
public final class Feed {

    private Feed() {
    }

    /** Opens the app (consent already given), as user userId or (null) nobody, on the 推荐 feed. */
    public static MainActivity open(String userId) {
        SharePreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "IS_UN_AGREE_YS", false);
        if (userId != null) {
            // Nine-digit prefix, so a two-digit id makes eleven digits: "12" gives "13800000012".
            Session.loggedIn(RuntimeEnvironment.getApplication(), userId, "138000000" + userId, "1754");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Waits for the app's calls and lets the feeds' delayed steps run. */
    public static void settle() {
        // Two rounds: an answer can set off further calls, and each feed shows its list 500-1000
        // ms after its answer. 1200 ms covers that delay.
        for (int i = 0; i < 2; i++) {
            TestServer.awaitAnswers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        }
    }

    /** The view with this id that is on screen. */
    public static View visible(Activity activity, int id) {
        View found = find(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id));
        }
        return found;
    }

    private static View find(View view, int id) {
        // isShown covers every ancestor's visibility. getGlobalVisibleRect is false for views
        // clipped off screen, such as a pager's neighbouring pages, so only the page on screen is
        // searched.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // Depth first; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed on screen. */
    public static ViewPager2 pager(Activity activity) {
        return (ViewPager2) visible(activity, R.id.vp2);
    }

    /** The player of the video on screen (it sits in the shown item's container). */
    public static VideoView player(Activity activity) {
        View container = visible(activity, R.id.container_tiktok);
        // Null when the item's container holds no player as its first child.
        return ((ViewGroup) container).getChildAt(0) instanceof VideoView ? (VideoView) ((ViewGroup) container).getChildAt(0) : null;
    }

    public static boolean playing(Activity activity) {
        VideoView player = player(activity);
        return player != null && player.getCurrentPlayState() == VideoView.STATE_PLAYING;
    }

    /** Drags the feed on screen up by a page, as a finger would, and lets it settle. */
    public static void swipeUp(Activity activity) {
        ViewPager2 pager = pager(activity);
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of height/15 move two thirds of a page, past half, so the pager snaps to
            // the next video. Negative moves the content up; 16 ms per step is about one frame.
            pager.fakeDragBy(-pager.getHeight() / 15f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        pager.endFakeDrag();
        // Time for the snap to finish before the new page's calls are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        settle();
    }

    /** Taps the home tab's top tab with this title. */
    public static void tab(Activity activity, String title) {
        TabLayout tabs = (TabLayout) visible(activity, R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals because getText gives a CharSequence, which may not be a String.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Every player the screen holds, shown or not. */
    public static List<VideoView> players(Activity activity) {
        List<VideoView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<VideoView> out) {
        if (view instanceof VideoView) {
            out.add((VideoView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
