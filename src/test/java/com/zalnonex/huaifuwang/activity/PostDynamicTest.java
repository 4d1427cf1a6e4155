/*
 * Walks the video-posting flow under Robolectric with native graphics: the camera button on the
 * main screen, the post page, recording, editing, uploading and publishing, and then where the
 * posted text shows up. Robolectric neither starts launched activities nor delivers activity
 * results on its own. So each started screen is pulled with Screen.next, and results are passed
 * back by hand with handBack, innermost screen first. AsyncTask work and the main looper are
 * drained explicitly between steps, because recording and editing rely on timers and background
 * jobs. Each test starts the test server, stubs the media player and presets consent in setUp.
 */
package com.zalnonex.huaifuwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Posting a video dynamic: home's post button -> 发布动态 -> record (two sections up to 15 s) -> edit
 * -> upload -> publish; the dynamic then shows in the 动态 tab and on the author's homepage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostDynamicTest {

    /**
     * This Application is shared by setUp and the tests; the permissions and the session stored on
     * it are seen by every activity built afterward.
     */
    private Application app;

    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
        app = RuntimeEnvironment.getApplication();
        // Stores the same value that tapping 同意 leaves in the start test, so MainActivity opens
        // without the consent dialog covering it.
        SharePreferencesUtil.putBoolean(app, "IS_UN_AGREE_YS", false);
    }

    @Test
    public void recordedVideoIsPublishedAndShown() throws Exception {
        // The login must come before MainActivity is built, because a logged-out tap on the post
        // button opens LoginActivity, as the second test shows.
        Session.loggedIn(app, "1", "13800000001", "1754");
        // Granting these up front lets the recording page's permission check pass without the
        // bridge screen that the refusal test has to answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        Screen.click(main, "动态");
        TestServer.awaitAnswers();

        main.findViewById(R.id.iv_xiangji).performClick();
        Activity post = Screen.next(main);
        post.findViewById(R.id.iv_video_fabu).performClick();
        Activity record = Screen.next(post);
        // Returns the editor that the recorder opens once its 15 s limit ends the second section.
        Activity edit = record(record);
        Screen.click(edit, "下一步");
        TestServer.awaitAnswers();
        // The editor finishes only after the upload has answered, so the test waits on isFinishing
        // rather than on the server's answers alone.
        TestServer.await(edit::isFinishing);
        // Results go back innermost first, editor to recorder and then recorder to post page, so
        // the recording reaches the post page before 发布; without it the page refuses with 请录制视频,
        // as in the second test.
        handBack(edit, record);
        handBack(record, post);
        ((EditText) post.findViewById(R.id.et_content_fabu)).setText("城东新开了早市");
        Screen.save(post, "target/post-fabu.png");
        Screen.click(post, "发布");
        TestServer.awaitAnswers();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());

        // the 动态 tab, opened before posting, reloads on SUBMIT_SUCCESS_DYNAMIC
        TestServer.awaitAnswers();
        assertTrue(Screen.texts(main).contains("城东新开了早市"));

        // the author swipes the 推荐 feed to one of his videos and taps his avatar
        Screen.click(main, "推荐");
        TestServer.awaitAnswers();
        // Each tab can hold its own vp2 pager, so the search keeps only the one visible on screen,
        // which here is the 推荐 feed.
        ViewPager2 feed = shownFeed(main.getWindow().getDecorView());
        // Moves one page at a time until 小林 shows or the last page is reached; if the feed runs
        // out first, the click below taps the head of whatever video is current.
        while (!Screen.texts(main).contains("小林") && feed.getCurrentItem() + 1 < feed.getAdapter().getItemCount()) {
            feed.setCurrentItem(feed.getCurrentItem() + 1, false);
            TestServer.awaitAnswers();
        }
        // A ViewPager2's first child is its internal RecyclerView, and the view holder at the
        // current position holds the page that is shown.
        RecyclerView pages = (RecyclerView) feed.getChildAt(0);
        pages.findViewHolderForAdapterPosition(feed.getCurrentItem()).itemView.findViewById(R.id.civ_head_video).performClick();
        Activity homepage = Screen.next(main);
        Screen.save(homepage, "target/post-homepage.png");
        assertTrue(Screen.texts(homepage).containsAll(List.of("小林", "城东新开了早市")));
    }

    @Test
    public void postButtonWantsLoginAndPostPageWantsTextAndVideo() {
        // The post button is tried first without a session and then with one; after that, the post
        // page checks the text before the video and stays open while either is missing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        main.findViewById(R.id.iv_xiangji).performClick();
        assertTrue(Screen.next(main) instanceof LoginActivity);

        Session.loggedIn(app, "1", "13800000001", "1754");
        main.findViewById(R.id.iv_xiangji).performClick();
        Activity post = Screen.next(main);
        Screen.click(post, "发布");
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_content_fabu)).setText("城东新开了早市");
        Screen.click(post, "发布");
        assertEquals("请录制视频", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void refusedCameraAndMicrophoneAskForSettingsAndRecordNothing() throws Exception {
        Activity post = postPage();
        post.findViewById(R.id.iv_video_fabu).performClick();
        Activity record = Screen.next(post);

        // AndPermission asks through its bridge screen; the user refuses for good
        TestServer.await(() -> shadowOf(record).peekNextStartedActivity() != null);
        Activity bridge = Screen.next(record);
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        // Builds one denied result for each requested permission, so the grant array matches the
        // permission array in length.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked, refused);
        TestServer.await(() -> Screen.texts(record).contains("已禁用权限，请手动授予"));
        Screen.save(record, "target/post-refused.png");

        // After 取消 the camera was never opened, so the record button only shows a toast and
        // records nothing.
        Screen.click(record, "取消");
        record.findViewById(R.id.record_btn).performClick();
        assertEquals("无法开始视频段录制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUploadHandsNoVideoBackUntilRetried() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity post = postPage();
        post.findViewById(R.id.iv_video_fabu).performClick();
        Activity edit = record(Screen.next(post));

        // the token comes from the API server, but the storage (PLUploadSetting's address) cannot be reached
        String api = System.getProperty("huaifuwang.api.url");
        // Binding port 0 takes a free local port, and closing the socket right away leaves an
        // address where nothing listens.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("huaifuwang.api.url", "http://127.0.0.1:" + gone.getLocalPort() + "/");
        }
        try {
            Screen.click(edit, "下一步");
            TestServer.awaitAnswers();
            // The editor's upload manager holds its own OkHttpClient; reading it by field name
            // lets the test wait until that client's dispatcher has no running calls.
            OkHttpClient uploads = ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "mVideoUploadManager"), "mClient");
            TestServer.await(() -> uploads.dispatcher().runningCallsCount() == 0);
            // the failure is posted to the main looper as the call ends, maybe after await's last idle
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so a wait that throws cannot leave the address pointing at the
            // closed port.
            System.setProperty("huaifuwang.api.url", api);
        }
        // the editor stays, its progress dialog gone, and says so
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("视频上传失败，请重试", ShadowToast.getTextOfLatestToast());

        // the user taps 下一步 again, with the storage back
        Screen.click(edit, "下一步");
        TestServer.awaitAnswers();
        TestServer.await(edit::isFinishing);
        // 3 is the result code the editor sets after a successful upload, the same code the
        // recorder receives through handBack in the first test.
        assertEquals(3, shadowOf(edit).getResultCode());
    }

    /** A speed chosen, the speed bar hides whole, 标准 with it. */
    @Test
    public void speedBarHidesAllItsSpeeds() {
        Activity post = postPage();
        post.findViewById(R.id.iv_video_fabu).performClick();
        Activity record = Screen.next(post);
        // The first tap on rl_speed shows the speed bar, 慢 picks a speed, and the second tap hides
        // the bar.
        record.findViewById(R.id.rl_speed).performClick();
        Screen.click(record, "慢");
        record.findViewById(R.id.rl_speed).performClick();
        // Idling runs the posted view work, so the hidden state is on screen before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screen.texts(record).contains("标准"));
    }

    /** Closed, the editor stops its playback and the recording page lets go of the orientation sensor. */
    @Test
    public void closedEditorAndRecorderReleasePlaybackAndSensor() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager lists no accelerometer by default; adding one lets the
        // recording page register a listener, so the listener count can change at all.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity post = postPage();
        post.findViewById(R.id.iv_video_fabu).performClick();
        // The baseline is counted before the recording page exists, so the count must come back to
        // it once the recorder is destroyed.
        int listening = shadowOf(sensors).getListeners().size();
        // The recorder is built with its own controller instead of Screen.next, so the test can
        // pause, stop and destroy it.
        ActivityController<VideoRecordActivity> record = Robolectric.buildActivity(VideoRecordActivity.class,
                shadowOf(post).getNextStartedActivity()).setup();
        ActivityController<VideoEditActivity> edit = editor(record.get());

        edit.get().onBackPressed();
        edit.pause().stop().destroy();
        // Read after destroy: a null filter listener on mShortVideoEditor shows that the editor's
        // playback was released.
        Object editor = ReflectionHelpers.getField(edit.get(), "mShortVideoEditor");
        assertNull(ReflectionHelpers.getField(editor, "mVideoFilterListener"));
        handBack(edit.get(), record.get());
        record.get().onBackPressed();
        record.pause().stop().destroy();
        assertEquals(listening, shadowOf(sensors).getListeners().size());
    }

    /** User 1, logged in, taps the post button of the home tab: the post page. */
    private Activity postPage() {
        Session.loggedIn(app, "1", "13800000001", "1754");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        main.findViewById(R.id.iv_xiangji).performClick();
        return Screen.next(main);
    }

    /** On the recording page: records 5 s, then on until the 15 s limit ends the recording. */
    private static Activity record(Activity record) throws Exception {
        return editor(record).get();
    }

    /** record(), with the editor's controller to close it. */
    private static ActivityController<VideoEditActivity> editor(Activity record) throws Exception {
        // Waiting for the permission-check AsyncTask first makes the record button ready for the
        // first tap.
        awaitBackground();
        View button = record.findViewById(R.id.record_btn);
        button.performClick();
        // Advancing the main looper by 5 s lets the recording timer count the first section.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // The second tap ends the first section and the third starts the next; the following 15 s
        // carry the total past the limit, so recording stops by itself and starts the editor.
        button.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        // The editor is started when recording completes, not during the tap, so the test polls
        // for its intent.
        TestServer.await(() -> shadowOf(record).peekNextStartedActivity() != null);
        ActivityController<VideoEditActivity> edit = Robolectric.buildActivity(VideoEditActivity.class,
                shadowOf(record).getNextStartedActivity()).setup();
        TestServer.awaitAnswers();
        // The second wait covers the AsyncTasks the editor starts during setup, such as the
        // thumbnails.
        awaitBackground();
        return edit;
    }

    /** The feed (a vertical ViewPager2 of videos) of the tab on the screen. */
    private static ViewPager2 shownFeed(View view) {
        // The search is depth-first: it returns the first vp2 pager with a visible area, or null
        // if none is on screen.
        if (view instanceof ViewPager2 && view.getId() == R.id.vp2 && view.getGlobalVisibleRect(new Rect())) {
            return (ViewPager2) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager2 found = shownFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** from has finished: the system hands its result to to, which started it. */
    private static void handBack(Activity from, Activity to) {
        // from.getIntent() is the intent that `to` used to start it, which lets the shadow match
        // the result to that request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Waits for the app's AsyncTasks (the permission check, the thumbnails) and their results. */
    private static void awaitBackground() {
        // The cast gives access to the pool's active-thread count and its queue of waiting tasks.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool must be idle and its queue empty, because a task can be queued while no thread
        // is running yet.
        TestServer.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Idling afterward runs the onPostExecute callbacks that the finished tasks posted to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
