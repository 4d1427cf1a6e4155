package com.zalnonex.huaifuwang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Base of the 同城 tests: the stand-in server and device, and what the tests do as a person would:
 * open the app on the 同城 tab, search with Enter, tap a button that takes no second tap within 500 ms
 * (Utils.isFastClick), share to 微信, open a screen while the device has no network.
 */
public abstract class SameCityScreens {

    @Before
    public void startServer() {
        TestServer.start();
        Device.mediaPlayer();
    }

    /** The app (consent given) on the 同城 tab, as userId living in areaId, or as nobody (null). */
    protected static MainActivity sameCity(String userId, String areaId) {
        // Stored before the activity is built, so the launch already reads consent as given.
        SharePreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "IS_UN_AGREE_YS", false);
        if (userId != null) {
            // The mobile is the ten-digit prefix plus the id: for userId "1" it is "13800000001",
            // eleven digits.
            Session.loggedIn(RuntimeEnvironment.getApplication(), userId, "1380000000" + userId, areaId);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        Screen.click(main, "同城");
        TestServer.awaitAnswers();
        return main;
    }

    protected static void search(Activity activity, String text) {
        EditText box = activity.findViewById(R.id.et_search_home);
        box.setText(text);
        // Down then up, as a real key press arrives, so a listener on either half of Enter sees
        // it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestServer.awaitAnswers();
    }

    protected static void tap(Activity activity, String text) {
        try {
            // 510 ms is just past the 500 ms in which Utils.isFastClick drops a second tap. It is
            // slept on the real clock because the looper's idle time does not move that check.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Screen.click(activity, text);
        TestServer.awaitAnswers();
    }

    /** Through the share sheet of the title bar's right button. */
    protected static void share(Activity activity) {
        activity.findViewById(R.id.iv_base_right).performClick();
        // The share sheet's views are posted, so "微信" is only there to tap after the main looper
        // has run.
        ShadowLooper.idleMainLooper();
        tap(activity, "微信");
    }

    /** The class of the screen the activity has just started, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so asking twice gives the
        // following start or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
