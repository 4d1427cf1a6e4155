/*
 * Tests profile editing, and the homepage of an author the user follows, against the test server.
 * Users come fresh from FreshUsers.register, so each test starts with an unedited account. Screens
 * opened from the profile are closed by hand, and their result is handed back to the profile
 * screen as the system would do. Server state, such as the avatar key and the follow list, is
 * checked with direct FreshUsers calls alongside the screen texts.
 */
package com.zalnonex.huaifuwang.activity;

import static com.zalnonex.huaifuwang.fragment.MyTabTest.nick;
import static com.zalnonex.huaifuwang.fragment.MyTabTest.openMyTab;
import static com.zalnonex.huaifuwang.fragment.MyTabTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.FreshUsers;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.view.TikTokDongtaiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles: editing one's own (我的 -> 编辑资料: the avatar from the camera uploaded to the storage,
 * gender, birthday, nickname, introduction), and a user's homepage opened from a video of someone
 * the user follows (首页 -> 关注 -> the head).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /** The device's ANDROID_ID, the prefix of the avatar's storage key */
    private static final String DEVICE_ID = "5a1f0c3e9b2d4e67";

    @Before
    public void setUp() {
        TestServer.start();
        Device.mediaPlayer();
        // The ID is set before any activity reads it, so the uploaded avatar's key starts with
        // DEVICE_ID and the test can wait for that prefix.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    private static Activity openProfile(String[] me) {
        Activity main = openMyTab(me).get();
        Screen.click(main, "编辑资料");
        return Screen.next(main);
    }

    /** Opens the row's editing screen, types, saves, and hands its result back when it closes. */
    private static Activity edit(Activity info, String row, int field, String text) {
        pause();
        Screen.click(info, row);
        Activity screen = Screen.next(info);
        ((EditText) screen.findViewById(field)).setText(text);
        Screen.click(screen, "保存");
        TestServer.awaitAnswers();
        // Only a successful save closes the row's screen; a refused save stays open with no result
        // to hand back, and blankFieldsAndRefusal relies on that.
        if (screen.isFinishing()) {
            shadowOf(info).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    @Test
    public void editProfile() throws Exception {
        String[] me = FreshUsers.register();
        Activity info = openProfile(me);
        // With no avatar, the head shows nick(me) from its fifth character on as text; the phone
        // row shows me[1].
        assertEquals(List.of("个人资料", "头像", nick(me).substring(4), "昵称", nick(me), "性别", "出生日期", "手机号", me[1], "简介"),
                Screen.texts(info));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A one-pixel PNG is enough to give the picker a real image file.
            Bitmap.createBitmap(new int[]{Color.rgb(230, 120, 40)}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelector.pickedImage = photo;
        Screen.click(info, "头像");
        pause();
        Screen.click(info, "拍照");
        // Polls the server until the user's avatar value starts with DEVICE_ID, which marks the
        // upload as saved, instead of relying on UI timing.
        TestServer.await(() -> avatar(me).startsWith(DEVICE_ID));
        TestServer.awaitAnswers();
        // Once an avatar is set, the text head is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.tv_name_head).getVisibility());

        pause();
        Screen.click(info, "性别");
        // Picks position 1 in the gender list, which the row later shows as 女.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Screen.click(info, "确定");
        TestServer.awaitAnswers();
        pause();
        Screen.click(info, "出生日期");
        ViewGroup picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        ((DatePicker) picker.getChildAt(0)).updateDate(1995, 5, 15);
        Screen.click(info, "确定");
        TestServer.awaitAnswers();
        // The nickname is typed with spaces around it and shows as 河边老吴, without them, once saved.
        edit(info, "昵称", R.id.et_nike_name, " 河边老吴 ");
        edit(info, "简介", R.id.et_brief_introduction, "会修自行车");
        List<String> edited = List.of("个人资料", "头像", "昵称", "河边老吴", "性别", "女", "出生日期", "1995-06-15",
                "手机号", me[1], "简介", "会修自行车");
        assertEquals(edited, Screen.texts(info));
        Screen.save(info, "target/profile.png");

        // A newly opened profile screen must show the same values, so the edits were kept beyond
        // this screen.
        info.finish();
        assertEquals(edited, Screen.texts(openProfile(me)));
    }

    /** A blank nickname or introduction is not sent; a save the server refuses shows its words and stays. */
    @Test
    public void blankFieldsAndRefusal() {
        String[] me = FreshUsers.register();
        Activity info = openProfile(me);
        // Three spaces count as blank: the toast appears and the nickname screen stays open.
        Activity nickname = edit(info, "昵称", R.id.et_nike_name, "   ");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        // Closed by hand, because a refused edit leaves its screen open.
        nickname.finish();
        Activity intro = edit(info, "简介", R.id.et_brief_introduction, "");
        assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());

        // Logging the user off on the server makes the next save fail with the server's own
        // message, 用户不存在.
        FreshUsers.call("posthfwLogoff", "user_mobile", me[1]);
        ((EditText) intro.findViewById(R.id.et_brief_introduction)).setText("会修自行车");
        Screen.click(intro, "保存");
        TestServer.awaitAnswers();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
    }

    /** me follows author, who has published one video as 河边老吴; me opens author's homepage from it. */
    private static Activity openHomepage(String[] me, String[] author) {
        FreshUsers.follow(me[0], author[0]);
        // The video is released with the name 河边老吴, and the homepage header shows that name.
        FreshUsers.call("releaseDongtai", "user_id", author[0], "name", "河边老吴", "avatar", "", "content", "修好了一辆旧单车",
                "list_image", "http://media.example/bike.jpg", "video_path", "http://media.example/bike.mp4");
        Activity main = openMyTab(me).get();
        Screen.click(main, "首页");
        pause();
        TestServer.awaitAnswers();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        TestServer.awaitAnswers();
        pause();
        Screen.click(main, "老吴");
        return Screen.next(main);
    }

    @Test
    public void homepageFollowAndWork() throws Exception {
        String[] me = FreshUsers.register();
        String[] author = FreshUsers.register();
        Activity home = openHomepage(me, author);
        Screen.save(home, "target/homepage.png");
        // Only the first twelve texts are compared: the header, the counts, and the single work.
        assertEquals(List.of("老吴", "河边老吴", author[1], "取消关注", "0", "关注", "1", "粉丝", "0", "获赞", "发布1", "修好了一辆旧单车"),
                Screen.texts(home).subList(0, 12));

        Screen.click(home, "取消关注");
        TestServer.awaitAnswers();
        // Index 3 is the follow button in the list above; the unfollow shows on the screen and on
        // the server.
        assertEquals("关注", Screen.texts(home).get(3));
        // An empty follow list from the server means me follows nobody.
        assertEquals("", FreshUsers.follows(me[0]));
        Screen.click(home, "关注");
        TestServer.awaitAnswers();
        assertEquals("取消关注", Screen.texts(home).get(3));
        assertEquals(author[0], FreshUsers.follows(me[0]));

        Screen.click(home, "修好了一辆旧单车");
        Activity video = Screen.next(home);
        assertEquals(TikTokDongtaiActivity.class, video.getClass());
        assertEquals("http://media.example/bike.mp4", video.getIntent().getStringExtra("URL"));
        assertTrue(Screen.texts(video).containsAll(List.of("河边老吴", "已关注", "修好了一辆旧单车")));
    }

    private static String avatar(String[] user) {
        // Reads data.avatar from the server's user info for user[0].
        return FreshUsers.call("hfwgetUserInfo", "user_id", user[0]).get("data").getAsJsonObject().get("avatar").getAsString();
    }
}
