/*
 * Robolectric tests of the settings screen reached from 我的. setUp starts the TestServer, registers
 * a fresh user and uses MyTabTest.openMyTab to open the app on 我的, keeping the MainActivity in
 * main. settings() taps 设置 and returns the next screen. The tests check the texts, toasts, loaded
 * URLs and call intents, and whether the feedback screen finishes.
 */
package com.zalnonex.huaifuwang.activity;

import static com.zalnonex.huaifuwang.fragment.MyTabTest.openMyTab;
import static com.zalnonex.huaifuwang.fragment.MyTabTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.FreshUsers;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.view.CallTelDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (我的 -> 设置): the cache size shown and cleared, the version, the agreement pages, about
 * with its phone dialog, feedback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * The MainActivity on the 我的 tab, built anew by setUp for each test.
     */
    private Activity main;

    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
        main = openMyTab(FreshUsers.register()).get();
    }

    private Activity settings() {
        Screen.click(main, "设置");
        return Screen.next(main);
    }

    @Test
    public void settingsJobs() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "img").mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(cache, "img/cover.jpg"), "rw")) {
            // setLength sizes the file without writing to it: 3×1048576 + 204800 = 3350528 bytes,
            // and 3350528 / 1048576 ≈ 3.195, which is shown as "3.2M".
            file.setLength(3 * 1024 * 1024 + 200 * 1024);
        }
        Activity set = settings();
        Screen.save(set, "target/settings.png");
        assertTrue(Screen.texts(set).containsAll(List.of("清除缓存", "3.2M", "版本号", "V1.0", "退出登录")));
        Screen.click(set, "清除缓存");
        assertTrue(Screen.texts(set).contains("0.0M"));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes the img folder as well as the file, leaving the cache directory itself
        // empty.
        assertEquals(0, cache.list().length);

        Screen.click(set, "用户协议");
        // Each agreement opens a WebView screen; fg_id 24 and 25 tell the user agreement and
        // privacy policy apart.
        assertEquals("https://api.policy-host.example/faguizcDetailsh5?fg_id=24", loaded(Screen.next(set)));
        Screen.click(set, "隐私政策");
        assertEquals("https://api.policy-host.example/faguizcDetailsh5?fg_id=25", loaded(Screen.next(set)));

        Screen.click(set, "关于");
        Activity about = Screen.next(set);
        assertTrue(Screen.texts(about).containsAll(List.of("关于", "V1.0", "客服电话", "0391-0000000")));
        // The permission is granted before the tap so that the CallTelDialog can show; await polls
        // until it is the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screen.click(about, "客服电话");
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CallTelDialog);
        // Waits out the app's 500 ms tap guard before the dialog's button is tapped.
        pause();
        Screen.click(about, "呼叫039 1-00 00000");
        Intent call = shadowOf(about).getNextStartedActivity();
        // ACTION_CALL places the call directly, and the tel: data keeps the hyphen that the spaced
        // button text breaks up.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0391-0000000", call.getDataString());

        Screen.click(set, "用户反馈");
        Activity feedback = Screen.next(set);
        ((EditText) feedback.findViewById(R.id.et_fankui)).setText("视频加载有点慢");
        Screen.click(feedback, "提交");
        // A submitted feedback closes its screen once the server has answered, so the test waits
        // until it is finishing.
        TestServer.await(feedback::isFinishing);
    }

    /** Feedback with nothing written is not submitted. */
    @Test
    public void emptyFeedback() {
        Activity set = settings();
        Screen.click(set, "用户反馈");
        Activity feedback = Screen.next(set);
        Screen.click(feedback, "提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty submission shows the toast and leaves the screen open.
        assertFalse(feedback.isFinishing());
    }

    /**
     * The URL the agreement screen's WebView last loaded, as its Robolectric shadow records it.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_ysxy)).getLastLoadedUrl();
    }
}
