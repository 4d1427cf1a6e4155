/*
 * Checks the 同城 tab through SameCityScreens' helpers: it reads the visible texts with Screen,
 * waits for server answers before it looks at the latest toast, and checks which activity a tap
 * starts.
 */
package com.zalnonex.huaifuwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.activity.RecruitActivity;
import com.zalnonex.huaifuwang.activity.SameCityScreens;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The 同城 tab: its module grid, the recruitments of the stored area, and a résumé sent from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameCityMainTest extends SameCityScreens {

    @Test
    public void recommendsTheStoredAreasJobsSendsAResumeAndOpensRecruitment() throws Exception {
        // A PNG of the tab goes under target; Screen.save needs the NATIVE graphics mode set on
        // the class.
        MainActivity main = sameCity("3", "1755");
        Screen.save(main, "target/samecity-main.png");
        List<String> texts = Screen.texts(main);
        assertTrue(texts.containsAll(List.of("招聘", "推荐职位", "家政保洁员", "面议", "安心家政")));
        // 中餐厨师 does appear for the default area in the next test, so its absence here shows the
        // list is filtered by area.
        assertFalse(texts.contains("中餐厨师"));

        Screen.click(main, "申请");
        // The toast comes from the server's answer, so the test waits for it before reading the
        // latest toast.
        TestServer.awaitAnswers();
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());

        tap(main, "招聘");
        assertEquals(RecruitActivity.class.getName(), started(main));
    }

    /** Nobody logged in: the default area, 申请 leads to login; logged in, a second résumé is refused. */
    @Test
    public void applyingNeedsALoginAndIsTakenOncePerJob() {
        MainActivity main = sameCity(null, null);
        assertTrue(Screen.texts(main).contains("中餐厨师"));
        Screen.click(main, "申请");
        assertEquals(LoginActivity.class.getName(), started(main));

        // After login the first 申请 is taken; the second, for the same job, is refused, and the
        // test checks only the last toast.
        Session.loggedIn(main, "2", "13800000002", "1754");
        Screen.click(main, "申请");
        TestServer.awaitAnswers();
        Screen.click(main, "申请");
        TestServer.awaitAnswers();
        assertEquals("您已投递过该职位", ShadowToast.getTextOfLatestToast());
    }
}
