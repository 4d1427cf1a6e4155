package com.zalnonex.huaifuwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.activity.ResumeWebViewActivity;
import com.zalnonex.huaifuwang.activity.SetActivity;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.FreshUsers;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的: a logged-in user's header from the server, the tools grid, and the follows and fans lists
 * (GzOrFsActivity) opened from the counts, where following back and unfollowing change the lists,
 * the tab counts and the header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest {

    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
    }

    /** Launches the app for a logged-in user (consent given before) and taps 我的. */
    public static ActivityController<MainActivity> openMyTab(String[] user) {
        SharePreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "IS_UN_AGREE_YS", false);
        // user[0] is the id and user[1] the mobile, as FreshUsers.register returns them.
        Session.loggedIn(RuntimeEnvironment.getApplication(), user[0], user[1], "1754");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.awaitAnswers();
        Screen.click(main.get(), "我的");
        TestServer.awaitAnswers();
        // Leaves room after 我的 so the caller's first tap is not dropped as a fast tap.
        pause();
        return main;
    }

    /** A new user's nick name, 用户 + the mobile's last four digits. */
    public static String nick(String[] user) {
        // Eleven-digit mobile, so substring(7) is its last four: "13800000001" gives "用户0001".
        return "用户" + user[1].substring(7);
    }

    /** A person waits a moment between taps: the app drops taps closer than 500 ms (on the wall clock). */
    public static void pause() {
        try {
            // Slept on the real clock because the tap guard reads wall time. The looper is then
            // idled as long, so delayed work posted meanwhile also runs.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void headerAndTools() throws Exception {
        String[] me = FreshUsers.register();
        String[] idol = FreshUsers.register();
        String[] fan = FreshUsers.register();
        // me follows idol and idol follows me (mutual); fan follows me: one follow, two fans.
        FreshUsers.follow(me[0], idol[0]);
        FreshUsers.follow(idol[0], me[0]);
        FreshUsers.follow(fan[0], me[0]);
        MainActivity main = openMyTab(me).get();
        Screen.save(main, "target/my-tab.png");
        // no avatar: the head shows the name's last two characters; 1 follow, 2 fans
        assertEquals(List.of(nick(me).substring(4), nick(me), "编辑资料", "1", "关注", "2", "粉丝"),
                Screen.texts(main).subList(0, 7));

        Screen.click(main, "我的简历");
        Activity resume = Screen.next(main);
        assertEquals(ResumeWebViewActivity.class, resume.getClass());
        assertEquals("https://lite.resume-host.example/pages/resume/index?user_id=" + me[0],
                shadowOf((WebView) resume.findViewById(R.id.web_view)).getLastLoadedUrl());

        // 我的简历 was tapped just before; without the pause 设置 would be dropped.
        pause();
        Screen.click(main, "设置");
        assertEquals(SetActivity.class, Screen.next(main).getClass());
    }

    /** An avatar takes the initials' place; an account removed elsewhere is refused in the server's words. */
    @Test
    public void avatarAndRemovedAccount() {
        String[] me = FreshUsers.register();
        // The avatar is set on the server before the app reads the user.
        FreshUsers.call("hfwsetUserInfo", "user_id", me[0], "avatar", "avatar/me.png");
        ActivityController<MainActivity> main = openMyTab(me);
        assertEquals(List.of(nick(me), "编辑资料"), Screen.texts(main.get()).subList(0, 2));

        FreshUsers.call("posthfwLogoff", "user_mobile", me[1]);
        // Pausing and resuming makes the tab ask for the user again, and the server answers that
        // it is gone.
        main.pause().resume();
        TestServer.awaitAnswers();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Taps a tab and lets the pager settle on it (drawing the screen, as it would be shown). */
    private static void tab(Activity lists, String title) throws Exception {
        Screen.click(lists, title);
        pause();
        Screen.save(lists, "target/follows-fans.png");
    }

    @Test
    public void followBackAndUnfollow() throws Exception {
        String[] me = FreshUsers.register();
        String[] idol = FreshUsers.register();
        String[] fan = FreshUsers.register();
        FreshUsers.follow(me[0], idol[0]);
        FreshUsers.follow(idol[0], me[0]);
        FreshUsers.follow(fan[0], me[0]);
        MainActivity main = openMyTab(me).get();
        TextView follows = main.findViewById(R.id.tv_num_guanzhu);
        Screen.click(main, "粉丝");
        Activity lists = Screen.next(main);
        // Header and counts first, then for each fan the initials, the name and the button. The
        // idol is mutual, so 互相关注; the fan gets 回关.
        assertEquals(List.of(nick(me), "关注1", "粉丝2", nick(idol).substring(4), nick(idol), "互相关注",
                nick(fan).substring(4), nick(fan), "回关"), Screen.texts(lists));

        Screen.click(lists, "回关");
        TestServer.awaitAnswers();
        // Following back raises 关注 from 1 to 2; 粉丝 stays 2.
        assertEquals(List.of("关注2", "粉丝2"), Screen.texts(lists).subList(1, 3));
        assertFalse(Screen.texts(lists).contains("回关"));
        // The count on the 我的 tab behind this screen changes too, without reopening it.
        assertEquals("2", follows.getText().toString());
        assertEquals(idol[0] + " " + fan[0], FreshUsers.follows(me[0]));

        tab(lists, "关注2");
        // Unfollows the idol, the first of the two follows.
        Screen.click(lists, "已关注");
        TestServer.awaitAnswers();
        assertEquals(List.of(nick(me), "关注1", "粉丝2", nick(fan).substring(4), nick(fan), "已关注"), Screen.texts(lists));
        assertEquals("1", follows.getText().toString());
        assertEquals(fan[0], FreshUsers.follows(me[0]));
        // the fans list was reloaded: the idol is a fan to follow back again
        tab(lists, "粉丝2");
        assertEquals(List.of(nick(idol), "回关"), Screen.texts(lists).subList(4, 6));
    }

    /** No follows: the empty page; a fan whose account has gone cannot be followed back. */
    @Test
    public void emptyListAndGoneFan() throws Exception {
        String[] me = FreshUsers.register();
        String[] fan = FreshUsers.register();
        FreshUsers.follow(fan[0], me[0]);
        MainActivity main = openMyTab(me).get();
        Screen.click(main, "关注");
        Activity lists = Screen.next(main);
        assertEquals(List.of(nick(me), "关注0", "粉丝1", "暂无数据，点击刷新"), Screen.texts(lists));

        // Removed after the lists loaded, so the fan's 回关 is still on screen.
        FreshUsers.call("posthfwLogoff", "user_mobile", fan[1]);
        tab(lists, "粉丝1");
        Screen.click(lists, "回关");
        TestServer.awaitAnswers();
        assertEquals("关注的用户不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal the counts and the button stay as they were.
        assertTrue(Screen.texts(lists).containsAll(List.of("关注0", "回关")));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_num_guanzhu)).getText().toString());
    }
}
