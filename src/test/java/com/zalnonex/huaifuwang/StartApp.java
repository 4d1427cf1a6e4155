package com.zalnonex.huaifuwang;

import android.app.Activity;

import com.zalnonex.huaifuwang.activity.MainActivity;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the app as a person would on a first launch, against the stand-in server, and
 * saves what each screen shows to target/start-N.png while printing its texts. Run it with
 * `mvn test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Device.mediaPlayer();
        // Consent is not preset here, so the first launch shows the consent dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        show(main, 1, "first launch: the consent dialog");
        Screen.click(main, "同意");
        TestServer.awaitAnswers();
        show(main, 2, "after 同意: the home tab");
        Screen.click(main, "同城");
        TestServer.awaitAnswers();
        show(main, 3, "the 同城 tab");
        Screen.click(main, "我的");
        // With nobody logged in, 我的 starts the login screen. Idling lets that start happen before
        // Screen.next picks it up.
        ShadowLooper.idleMainLooper();
        Activity login = Screen.next(main);
        show(login, 4, "我的 with nobody logged in: " + login.getClass().getSimpleName());
    }

    private static void show(Activity activity, int n, String what) throws Exception {
        // Idling first lets pending main-thread work finish, so the saved image and texts show the
        // settled screen.
        ShadowLooper.idleMainLooper();
        String file = "target/start-" + n + ".png";
        Screen.save(activity, file);
        System.out.println("== " + n + ". " + what + " (" + file + ")");
        for (String text : Screen.texts(activity)) {
            // Line breaks are flattened so each text prints on one line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
