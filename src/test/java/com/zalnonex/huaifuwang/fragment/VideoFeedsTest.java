/*
 * Drives MainActivity's home tab through the Feed helpers against TestServer, which setUp starts
 * before each test. Each test opens the feed as a given user id, or as a visitor with null, and
 * then swipes, taps and switches tabs. It reads the outcome from the texts Screen collects, from
 * Feed's player state and from the activities the feed starts, which Screen.next builds and loads.
 * A follow made in one feed is checked in another feed, in the 我的 count, and on the server through
 * FreshUsers. The private helpers at the end bundle the tap-and-check steps that the tests repeat.
 */
package com.zalnonex.huaifuwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.chaychan.library.BottomBarItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.activity.OrganHomepageActivity;
import com.zalnonex.huaifuwang.activity.PersonalHomepageActivity;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.FreshUsers;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The home tab's four feeds (关注 推荐 招聘 动态) against the stand-in server: what each shows and plays,
 * paging, refresh, the author's homepage, following, and how a follow reaches the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedsTest {

    /**
     * Device.mediaPlayer makes every data source a 15-second clip, so each feed video can be
     * prepared and then played.
     */
    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
    }

    @Test
    public void recommendPlaysPagesOnAtTheLastVideoAndRefreshes() {
        MainActivity main = Feed.open("61");
        assertTrue(Screen.texts(main).containsAll(List.of("安心家政", "冬天的第一场雪")));
        assertTrue(Feed.playing(main));
        // A tap on the video toggles it. This tap pauses it; once the looper has run, the play
        // button must be visible, and the second tap resumes.
        Feed.visible(main, R.id.tiktok_view).performClick();
        assertEquals(VideoView.STATE_PAUSED, Feed.player(main).getCurrentPlayState());
        ShadowLooper.idleMainLooper();
        Feed.visible(main, R.id.play_btn);
        Feed.visible(main, R.id.tiktok_view).performClick();
        assertTrue(Feed.playing(main));

        // Nine swipes from item 0 reach item 9, the last video of the first page. The asserted 11
        // shows the next page has already been appended at that point.
        for (int i = 0; i < 9; i++) {
            Feed.swipeUp(main);
        }
        assertEquals(11, Feed.pager(main).getAdapter().getItemCount());
        // This swipe moves to item 10, the first video of the appended page, which must show and
        // play.
        Feed.swipeUp(main);
        assertTrue(Screen.texts(main).contains("清晨的城关老街"));
        assertTrue(Feed.playing(main));

        ((RefreshLayout) Feed.visible(main, R.id.refresh)).autoRefresh();
        Feed.settle();
        assertEquals(0, Feed.pager(main).getCurrentItem());
        assertTrue(Screen.texts(main).contains("冬天的第一场雪"));
        assertTrue(Feed.playing(main));
    }

    @Test
    public void recommendOpensTheAuthorsHomepageOfItsKindAndFollows() {
        // The first 推荐 video belongs to an organisation, so its head opens OrganHomepageActivity.
        // The second video belongs to a person and opens PersonalHomepageActivity.
        MainActivity main = Feed.open("61");
        Feed.visible(main, R.id.civ_head_video).performClick();
        Activity organ = Screen.next(main);
        assertTrue(organ instanceof OrganHomepageActivity);
        assertTrue(Screen.texts(organ).contains("安心家政"));

        Feed.swipeUp(main);
        Feed.visible(main, R.id.civ_head_video).performClick();
        Activity person = Screen.next(main);
        assertTrue(person instanceof PersonalHomepageActivity);
        assertTrue(Screen.texts(person).contains("老周"));

        // Following 老周 from 推荐 must also add him to the 关注 feed.
        follow(main, "关注", "已关注");
        Feed.tab(main, "关注");
        assertTrue(Screen.texts(main).contains("老周"));
    }

    @Test
    public void recruitShowsRecruitmentVideosAndFollowMarksAllOfTheAuthors() {
        MainActivity main = Feed.open("63");
        Feed.tab(main, "招聘");
        assertTrue(Screen.texts(main).containsAll(List.of("安心家政", "招育儿嫂")));
        assertTrue(Feed.playing(main));

        // After the follow, the next recruitment video also shows 已关注, so the follow is applied to
        // the author's other items. Its head still opens an organ homepage.
        follow(main, "关注", "已关注");
        Feed.swipeUp(main);
        assertTrue(Screen.texts(main).containsAll(List.of("招家政保洁员", "已关注")));
        assertTrue(Feed.playing(main));
        Feed.visible(main, R.id.civ_head_video).performClick();
        assertTrue(Screen.next(main) instanceof OrganHomepageActivity);
    }

    @Test
    public void guanzhuShowsFollowedUsersAndFollowsChangeItAndTheCounts() {
        // User 62 starts out following two users, as the 我的 count shows.
        MainActivity main = Feed.open("62");
        assertEquals("2", followCount(main));
        Feed.tab(main, "关注");
        assertTrue(Screen.texts(main).containsAll(List.of("阿梅", "河边散步看到一群白鹭")));
        assertTrue(Feed.playing(main));

        // Unfollowing inside 关注 takes 阿梅's video out of the list, so there is no button to check
        // afterwards (after is null). 好味餐饮's item takes its place and the count drops to 1.
        follow(main, "已关注", null);
        assertFalse(Screen.texts(main).contains("阿梅"));
        assertTrue(Screen.texts(main).contains("好味餐饮"));
        assertEquals("1", followCount(main));

        Feed.tab(main, "推荐");
        // Two swipes reach the third 推荐 video. Its author returns to 关注 as 阿梅 once it is followed
        // again, and the count goes back to 2.
        Feed.swipeUp(main);
        Feed.swipeUp(main);
        assertTrue(Screen.texts(main).contains("河西新开的书店"));
        follow(main, "关注", "已关注");
        assertEquals("2", followCount(main));
        Feed.tab(main, "关注");
        assertTrue(Screen.texts(main).contains("阿梅"));
    }

    @Test
    public void dynamicsOpenTheAuthorFollowPreloadTheNextVideoAndReloadWhenOneIsPublished() throws Exception {
        // The list is synchronized because the HttpServer's handler adds to it on its own thread
        // while the test reads it.
        List<String> fetched = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free loopback port. This server serves the published
        // clips so the test can see which of them the app fetches.
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            // Every path gets the same 64 KiB of zeros; the shadow media player gives every source
            // a 15-second clip anyway.
            byte[] clip = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, clip.length);
            exchange.getResponseBody().write(clip);
            exchange.close();
        });
        origin.start();
        try {
            String clips = "http://127.0.0.1:" + origin.getAddress().getPort() + "/";
            MainActivity main = Feed.open("63");
            Feed.tab(main, "动态");
            assertTrue(Feed.playing(main));
            // The author's name is taken before following, so it can be found on the homepage and,
            // at the end, in 关注.
            String author = shown(main, R.id.tv_faburen);
            follow(main, "关注", "已关注");
            Feed.visible(main, R.id.civ_head_video).performClick();
            Activity homepage = Screen.next(main);
            assertTrue(homepage instanceof PersonalHomepageActivity);
            assertTrue(Screen.texts(homepage).contains(author));

            // The new dynamic goes to the top of 动态 with the poster's name, and its head opens the
            // poster's own homepage.
            publish(main, "河堤上的第一批油菜花", clips + "first.mp4");
            assertTrue(Screen.texts(main).containsAll(List.of("找工作的小孙", "河堤上的第一批油菜花")));
            assertEquals(1, Collections.frequency(Screen.texts(main), "关注"));
            Feed.visible(main, R.id.civ_head_video).performClick();
            assertTrue(Screen.texts(Screen.next(main)).contains("找工作的小孙"));
            // Clearing the list first means only fetches made after the second dynamic is
            // published count.
            fetched.clear();
            publish(main, "油菜花田边的小路", clips + "second.mp4");
            assertTrue(Screen.texts(main).contains("油菜花田边的小路"));
            // While the second clip is on screen, first.mp4 must be requested, which shows the
            // next video is preloaded. The swipe then plays it.
            TestServer.await(() -> fetched.contains("/first.mp4"));
            Feed.swipeUp(main);
            assertTrue(Screen.texts(main).contains("河堤上的第一批油菜花"));
            assertTrue(Feed.playing(main));
            // The follow made before both publishes still shows the author in 关注 after the feed
            // has reloaded.
            Feed.tab(main, "关注");
            assertTrue(Screen.texts(main).contains(author));
        } finally {
            // The clip server is stopped even when an assertion fails.
            origin.stop(0);
        }
    }

    /** Opened offline, neither kind of homepage knows its follow state: a tap on 关注 sends nothing. */
    @Test
    public void homepagesOpenedOfflineSendNoFollow() {
        // A fresh user starts with no follows, so the empty string at the end can only mean no
        // follow reached the server.
        String user = FreshUsers.register()[0];
        MainActivity main = Feed.open(user);
        // Two passes, over the first video and then the second, each open one homepage.
        for (int i = 0; i < 2; i++) {
            Feed.visible(main, R.id.civ_head_video).performClick();
            // Only the building and loading of the homepage runs offline. The tap on 关注 happens
            // with the network back, yet must send nothing and leave the button at 关注.
            Activity homepage = Device.offline(() -> Screen.next(main));
            Screen.click(homepage, "关注");
            TestServer.awaitAnswers();
            assertTrue(Screen.texts(homepage).contains("关注"));
            Feed.swipeUp(main);
        }
        assertEquals("", FreshUsers.follows(user));
    }

    /** For 招聘 and 动态; then 我的, which a visitor is not let into. */
    @Test
    public void bottomBarPausesAndResumesTheShowingFeedAndHomeAgainReloadsIt() {
        // A visitor, so 我的 at the end must send it to login.
        MainActivity main = Feed.open(null);
        // The icon of the 首页 item is reached through the parent of its label; later checks use it
        // to tell the loading image from the normal one.
        ImageView home = ((BottomBarItem) Screen.withText(main, "首页").getParent()).getImageView();
        for (String feed : List.of("招聘", "动态")) {
            Feed.tab(main, feed);
            String first = shown(main, R.id.tv_title);
            // Leaving the first video lets the later reload be seen going back to item 0 and its
            // title.
            Feed.swipeUp(main);
            VideoView shown = Feed.player(main);

            // Switching to 同城 pauses the very VideoView that was showing, and returning to 首页
            // resumes it.
            Screen.click(main, "同城");
            Feed.settle();
            assertEquals(VideoView.STATE_PAUSED, shown.getCurrentPlayState());
            Screen.click(main, "首页");
            Feed.settle();
            assertEquals(VideoView.STATE_PLAYING, shown.getCurrentPlayState());

            // A second tap on 首页 while it is already showing sets the loading icon at once. After
            // settling, the normal icon is back and the feed has reloaded at item 0 and is
            // playing.
            Screen.click(main, "首页");
            assertEquals(R.mipmap.ic_home_load, shadowOf(home.getDrawable()).getCreatedFromResId());
            Feed.settle();
            assertEquals(R.mipmap.tab_home_on, shadowOf(home.getDrawable()).getCreatedFromResId());
            assertEquals(0, Feed.pager(main).getCurrentItem());
            assertTrue(Screen.texts(main).contains(first));
            assertTrue(Feed.playing(main));
        }

        // For a visitor, 我的 starts LoginActivity, while the pager stays on page 0 and the feed
        // keeps playing.
        Screen.click(main, "我的");
        Feed.settle();
        assertStarted(main, LoginActivity.class);
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.vp_content)).getCurrentItem());
        assertTrue(Feed.playing(main));
    }

    @Test
    public void visitorsAreSentToLogin() {
        // Both the head and the follow button start LoginActivity. Each assertStarted consumes the
        // started intent, so each check sees its own start.
        MainActivity main = Feed.open(null);
        Feed.visible(main, R.id.civ_head_video).performClick();
        assertStarted(main, LoginActivity.class);
        Feed.visible(main, R.id.tv_guanzhu_video).performClick();
        assertStarted(main, LoginActivity.class);

        Feed.tab(main, "关注");
        assertTrue(Screen.texts(main).contains("登录后可看关注的人发布的视频"));
        Screen.click(main, "去登录");
        assertStarted(main, LoginActivity.class);
    }

    @Test
    public void unreachableServerIsToldAndNothingPlays() {
        // The toast 服务器异常 is shown, no player plays, and after a second of looper time no loading
        // view is visible any more. Feed.visible failing is what assertThrows expects.
        MainActivity main = TestServer.unreachable(() -> Feed.open(null));
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertTrue(Feed.players(main).stream().noneMatch(player -> player.isPlaying()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertThrows("the feed still shows its loading view", AssertionError.class, () -> Feed.visible(main, R.id.dy_load_view));
    }

    @Test
    public void offlineStartEndsTheLoadingView() {
        MainActivity main = Device.offline(() -> Feed.open(null));
        assertThrows("the feed still shows its loading view", AssertionError.class, () -> Feed.visible(main, R.id.dy_load_view));
    }

    /** 关注 of a user who follows four seeded publishers that no test posts as, 14 videos: two pages. */
    @Test
    public void guanzhuAsksAgainForThePageItCouldNotAskForOffline() {
        // The fresh fan follows four publishers, whose 14 videos in all make two pages of 关注.
        String fan = FreshUsers.register()[0];
        for (String idol : List.of("2", "3", "101", "102")) {
            FreshUsers.follow(fan, idol);
        }
        MainActivity main = Feed.open(fan);
        Feed.tab(main, "关注");
        // Eight swipes reach item 8. The ninth swipe is made offline, so the page request it would
        // cause cannot go out. The later autoLoadMore must ask again for the count to reach 14.
        for (int i = 0; i < 8; i++) {
            Feed.swipeUp(main);
        }
        Device.offline(() -> {
            Feed.swipeUp(main);
            return main;
        });
        ((RefreshLayout) Feed.visible(main, R.id.refresh)).autoLoadMore();
        Feed.settle();
        assertEquals(14, Feed.pager(main).getAdapter().getItemCount());
    }

    /** The answer to 已关注 comes after a refresh has emptied the list: the tapped user is the one let go. */
    @Test
    public void guanzhuFollowAnsweredAfterARefreshReportsTheTappedUser() {
        String fan = FreshUsers.register()[0];
        FreshUsers.follow(fan, "2");
        MainActivity main = Feed.open(fan);
        Feed.tab(main, "关注");
        // While this handler is set, work scheduled on Schedulers.io() goes to network and waits
        // there. So the answer to the tap arrives only after the refresh has emptied the list.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        try {
            Feed.visible(main, R.id.tv_guanzhu_video).performClick();
            ((RefreshLayout) Feed.visible(main, R.id.refresh)).autoRefresh();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            // The handler is reset in finally, so later code gets the real io scheduler even if a
            // step above fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // triggerActions runs the held work, and settle lets its results reach the screen.
        network.triggerActions();
        Feed.settle();
        assertEquals("", FreshUsers.follows(fan));
        Feed.tab(main, "推荐");
        Feed.swipeUp(main);
        Feed.swipeUp(main);
        // The third 推荐 video's author, 阿梅, shows 关注 again, so the unfollow went to the user who
        // was tapped and not to whatever item replaced it.
        assertEquals("阿梅", shown(main, R.id.tv_faburen));
        assertEquals("关注", shown(main, R.id.tv_guanzhu_video));
    }

    @Test
    public void followRefusedByTheServerIsShownAndLeavesTheItem() {
        // The server refuses a follow by user 999 with 请先登录; the button must stay at 关注.
        MainActivity main = Feed.open("999");
        // Earlier toasts are dropped, so the latest toast can only come from this follow.
        ShadowToast.reset();
        follow(main, "关注", "关注");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the follow button of the video on screen (showing before) and checks it then shows after. */
    private static void follow(MainActivity main, String before, String after) {
        TextView button = (TextView) Feed.visible(main, R.id.tv_guanzhu_video);
        assertEquals(before, button.getText().toString());
        button.performClick();
        Feed.settle();
        // Pass null when the followed item leaves the list, since the button on screen then
        // belongs to another item.
        if (after != null) {
            assertEquals(after, ((TextView) Feed.visible(main, R.id.tv_guanzhu_video)).getText().toString());
        }
    }

    /** The text of the video on screen in the view with this id. */
    private static String shown(MainActivity main, int id) {
        return ((TextView) Feed.visible(main, id)).getText().toString();
    }

    /** The 关注 count that the 我的 tab shows, then back to 首页. */
    private static String followCount(MainActivity main) {
        // Ends back on 首页, so callers can go on with the feed.
        Screen.click(main, "我的");
        Feed.settle();
        String count = ((TextView) Feed.visible(main, R.id.tv_num_guanzhu)).getText().toString();
        Screen.click(main, "首页");
        Feed.settle();
        return count;
    }

    /** Posts a dynamic from the home tab's + button; the recorder hands back an uploaded clip at videoUrl. */
    private static void publish(MainActivity main, String text, String videoUrl) {
        // The + button starts the post screen, and its video button starts the recorder for a
        // result. The shadow then returns result code 9 with the clip address in the "mp4" extra,
        // as the recorder would.
        Feed.visible(main, R.id.iv_xiangji).performClick();
        Activity post = Screen.next(main);
        post.findViewById(R.id.iv_video_fabu).performClick();
        Intent recorder = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(recorder, 9, new Intent().putExtra("mp4", videoUrl));
        ((EditText) post.findViewById(R.id.et_content_fabu)).setText(text);
        Screen.click(post, "发布");
        Feed.settle();
        // Publishing must close the post screen.
        assertTrue(post.isFinishing());
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // With no start, null is compared with the expected name, so the failure message shows
        // that nothing was started.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
