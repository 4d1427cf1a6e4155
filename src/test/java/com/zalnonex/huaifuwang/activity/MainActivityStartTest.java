/*
 * Launches MainActivity twice against the local test server to check that the consent dialog
 * appears only until the user agrees. Agreeing writes IS_UN_AGREE_YS to shared preferences, and
 * that stored value is the only thing the second launch can read. So the first activity is torn
 * down before the second one is built.
 */
package com.zalnonex.huaifuwang.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the consent dialog on the first launch; agreeing stores the choice, so the next launch
 * goes straight to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
    }

    @Test
    public void consentOnFirstLaunchOnly() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Activity setup sends network requests; waiting for their answers lets the dialog and the
        // tabs settle before the screen text is read.
        TestServer.awaitAnswers();
        assertTrue(Screen.texts(first.get()).contains("欢迎使用怀府网"));

        Screen.click(first.get(), "同意");
        assertFalse(SharePreferencesUtil.getBoolean(first.get(), "IS_UN_AGREE_YS"));
        // Pausing, stopping and destroying the first activity mirrors closing the app before it is
        // relaunched.
        first.pause().stop().destroy();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        assertFalse(Screen.texts(next).contains("欢迎使用怀府网"));
        assertTrue(Screen.texts(next).containsAll(java.util.List.of("推荐", "首页", "同城", "我的")));
    }
}
