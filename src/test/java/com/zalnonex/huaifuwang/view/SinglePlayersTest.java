/*
 * Robolectric tests that walk the app from the feed to each single video player against the stub
 * server, then check playback, pausing, error toasts and, for dynamics, following. The VideoView
 * shadow records the path and listeners the screen set, and the tests invoke those listeners
 * themselves. They pass in MediaPlayer objects built by media, which are prepared for the same
 * path, and failed puts one in the error state so that any later start counts as a second error.
 */
package com.zalnonex.huaifuwang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.fragment.Feed;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The single players: TikTokActivity for a recruitment's (or a service's) video, TikTokDongtaiActivity
 * for a user's dynamic from the personal homepage, with its follow button.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayersTest {

    @Before
    public void setUp() {
        // This must run before any screen opens, because the app reads the server address when it
        // first builds its service.
        TestServer.start();
        Device.mediaPlayer();
    }

    @Test
    public void recruitmentVideoPlaysFromTheRecruitmentPage() {
        Activity player = recruitmentPlayer();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://media.example/seed/recruit-23.mp4", shadowOf(video).getVideoPath());
        // The screen starts the video before it is prepared, which is why the cover stays visible
        // until prepared is called.
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_fengmian).getVisibility());
        prepared(video);
        assertEquals(View.GONE, player.findViewById(R.id.iv_fengmian).getVisibility());
        assertEquals(15_000, ((ProgressBar) player.findViewById(R.id.progress_bar)).getMax());

        // Tapping the video pauses it and brings up the play icon.
        video.performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_player).getVisibility());
        player.findViewById(R.id.rl_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerSaysWhyAVideoFails() {
        VideoView video = recruitmentPlayer().findViewById(R.id.video_view);
        MediaPlayer.OnErrorListener onError = shadowOf(video).getOnErrorListener();
        // A one-element array lets the lambda inside failed count errors; each failed player
        // reports to this same counter.
        int[] errorsAgain = {0};
        // These three calls cover the timeout, file and server cases, and each one checks only the
        // latest toast.
        onError.onError(failed(video, errorsAgain), MediaPlayer.MEDIA_ERROR_UNKNOWN, -110);
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        onError.onError(failed(video, errorsAgain), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("网络文件错误", ShadowToast.getTextOfLatestToast());
        onError.onError(failed(video, errorsAgain), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("网络服务错误", ShadowToast.getTextOfLatestToast());
        // Idling runs anything the error handler posted; a count still at 0 means nothing called
        // start on a failed player afterwards.
        ShadowLooper.idleMainLooper();
        assertEquals(0, errorsAgain[0]);
    }

    @Test
    public void dynamicPlaysFromThePersonalHomepageAndFollowsItsPoster() {
        MainActivity main = Feed.open("63");
        Feed.swipeUp(main);
        Feed.visible(main, R.id.civ_head_video).performClick();
        Activity homepage = Screen.next(main);
        Screen.click(homepage, "给邻居修好了热水器");
        Activity player = Screen.next(homepage);
        Feed.settle();
        assertTrue(Screen.texts(player).containsAll(java.util.List.of("老周", "给邻居修好了热水器", "关注")));
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://media.example/seed/dynamic-32.mp4", shadowOf(video).getVideoPath());
        prepared(video);
        assertTrue(video.isPlaying());
        assertEquals(15_000, ((ProgressBar) player.findViewById(R.id.progress_bar)).getMax());
        int[] errorsAgain = {0};
        shadowOf(video).getOnErrorListener().onError(failed(video, errorsAgain), MediaPlayer.MEDIA_ERROR_UNKNOWN, -110);
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(0, errorsAgain[0]);

        // Following from the player must also update the homepage and feed screens, which stay
        // open underneath it.
        Screen.click(player, "关注");
        Feed.settle();
        assertTrue(Screen.texts(player).contains("已关注"));
        assertEquals("取消关注", ((TextView) homepage.findViewById(R.id.tv_isguanzhu_p)).getText().toString());
        assertEquals("已关注", ((TextView) Feed.visible(main, R.id.tv_guanzhu_video)).getText().toString());

        // After unfollowing, only the player and homepage are checked.
        Screen.click(player, "已关注");
        Feed.settle();
        assertTrue(Screen.texts(player).contains("关注"));
        assertEquals("关注", ((TextView) homepage.findViewById(R.id.tv_isguanzhu_p)).getText().toString());
    }

    /** The device has the video ready: the player's prepared callback gets a prepared media player. */
    private static void prepared(VideoView video) {
        // This hands over a new MediaPlayer, not the one inside the VideoView, prepared for the
        // same video path.
        shadowOf(video).getOnPreparedListener().onPrepared(media(video));
    }

    /**
     * The media player of a video that has failed, as the device hands it to the error callback: it
     * refuses to start and reports that as one more error (counted in errors).
     */
    private static MediaPlayer failed(VideoView video, int[] errors) {
        MediaPlayer media = media(video);
        // With EMULATE, a call that is invalid in the ERROR state, such as start, reports to the
        // error listener instead of throwing.
        shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(media).setState(ShadowMediaPlayer.State.ERROR);
        // The listener increments the count and returns true, marking the error as handled.
        media.setOnErrorListener((mp, what, extra) -> ++errors[0] > 0);
        return media;
    }

    private static MediaPlayer media(VideoView video) {
        try {
            MediaPlayer media = new MediaPlayer();
            // The data source is the path the screen gave the VideoView, so the prepared player
            // matches the video under test.
            media.setDataSource(shadowOf(video).getVideoPath());
            media.prepare();
            return media;
        } catch (java.io.IOException e) {
            // This wraps the checked exception so the helpers can be called directly in test
            // bodies.
            throw new AssertionError(e);
        }
    }

    /** 招聘 feed -> the company's homepage -> its first recruitment -> the video. */
    private static Activity recruitmentPlayer() {
        MainActivity main = Feed.open("63");
        Feed.tab(main, "招聘");
        // On the recruitment tab, the first visible head image opens the company's homepage.
        Feed.visible(main, R.id.civ_head_video).performClick();
        Activity company = Screen.next(main);
        Screen.click(company, "育儿嫂");
        Activity recruitment = Screen.next(company);
        // Tapping the cover is what opens the player.
        recruitment.findViewById(R.id.iv_cover).performClick();
        Activity player = Screen.next(recruitment);
        Feed.settle();
        return player;
    }
}
