/*
 * Robolectric tests that drive the 同城服务 screens against the TestServer. The services(tab) helper
 * opens SameCityServiceActivity from its startInstance intent and switches to a tab. search and
 * service build on it and use Screen.next to reach the search screen or a service's detail. Each
 * test then taps as a person would and checks the texts shown, the latest toast and the intents
 * the screen starts. After each action the tests wait for TestServer's answers and run the main
 * looper, so that the screen shows the result before it is checked.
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
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.view.PhotoLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 同城服务: the types as tabs with their lists, the search within a type, a service's detail, and the
 * detail opened from a shared link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameCityServicesTest extends SameCityScreens {

    /**
     * The application used to build intents, grant permissions, log in and resolve shared links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** As its startInstance intent opens it (nothing in the app starts it yet), on tab. */
    private Activity services(String tab) {
        Activity services = Robolectric.buildActivity(SameCityServiceActivity.class,
                SameCityServiceActivity.startInstance(app, "同城服务")).setup().get();
        // The screen's first requests are answered and their posted UI work is run before the tab
        // is clicked, so that the tab texts exist when Screen.click looks for them.
        TestServer.awaitAnswers();
        ShadowLooper.idleMainLooper();
        Screen.click(services, tab);
        // Runs the tab switch first, so that the new tab's list request is sent before
        // awaitAnswers waits on it.
        ShadowLooper.idleMainLooper();
        TestServer.awaitAnswers();
        return services;
    }

    /**
     * Opens the search screen from the given tab; the search test checks that the tab's type name
     * shows there.
     */
    private Activity search(String tab) {
        Activity services = services(tab);
        Screen.click(services, "搜索同城服务");
        return Screen.next(services);
    }

    private Activity service(String title) {
        Activity services = services("家政保洁");
        // tap sleeps 510 ms before clicking, which takes this click past the app's 500 ms guard
        // after the tab click in services.
        tap(services, title);
        return Screen.next(services);
    }

    @Test
    public void typesAreTabsEachWithItsServices() throws Exception {
        Activity services = services("家政保洁");
        Screen.save(services, "target/samecity-services.png");
        assertTrue(Screen.texts(services).containsAll(List.of("搬家运输", "新房开荒保洁", "日常保洁 两小时起")));
        Screen.click(services, "维修安装");
        ShadowLooper.idleMainLooper();
        assertTrue(Screen.texts(services).contains("热水器空调维修安装"));
        // The 家政保洁 title gone after the switch shows the list is replaced by the new type's
        // services, not added to.
        assertFalse(Screen.texts(services).contains("新房开荒保洁"));
    }

    /** The search keeps to the tab's type; an empty search is refused, another type's title finds none. */
    @Test
    public void searchFindsServicesOfTheChosenTypeOnly() {
        Activity search = search("维修安装");
        assertTrue(Screen.texts(search).contains("维修安装"));
        search(search, "");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // An empty search only shows the toast and starts no results screen.
        assertNull(started(search));

        search(search, "空调");
        Activity results = Screen.next(search);
        assertTrue(Screen.texts(results).contains("热水器空调维修安装"));
        // 开荒 matches a 家政保洁 title, yet the results screen still searches within 维修安装, so it shows
        // the empty page.
        search(results, "开荒");
        assertTrue(Screen.texts(results).contains("暂无数据，点击刷新"));
    }

    @Test
    public void detailShowsTheServiceAndLeadsToVideoPhotosCompanyPhoneAndShare() throws Exception {
        Session.loggedIn(app, "1", "13800000001", "1754");
        // The permission is granted first so that 电话咨询 can lead to the call dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity info = service("新房开荒保洁");
        Screen.save(info, "target/samecity-service-info.png");
        assertTrue(Screen.texts(info).containsAll(List.of("新房开荒保洁", "视频", "图片", "装修后除尘、除胶、玻璃清洗。")));

        info.findViewById(R.id.iv_video_detail_fw_fb_hfw).performClick();
        VideoView video = Screen.next(info).findViewById(R.id.video_view);
        assertEquals("http://media.example/seed/fuwu-2.mp4", shadowOf(video).getVideoPath());

        Screen.click(info, "图片");
        ShadowLooper.idleMainLooper();
        // The banner's ViewPager2 holds its pages in a RecyclerView as its first child; clicking
        // that RecyclerView's first item view opens PhotoLook, where "1/1" means one photo.
        RecyclerView pages = (RecyclerView) ((Banner) info.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        pages.getChildAt(0).performClick();
        Activity photos = Screen.next(info);
        assertTrue(photos instanceof PhotoLook && Screen.texts(photos).contains("1/1"));

        Screen.click(info, "工商信息");
        assertTrue(Screen.texts(Screen.next(info)).contains("河东区安心家政服务中心"));

        Screen.click(info, "电话咨询");
        // AndPermission checks the permission again off the main thread before it answers
        TestServer.await(() -> Screen.texts(info).contains("呼叫139 0000 0102"));
        // The dialog shows the number in spaced groups, while the tel: URI it starts carries the
        // digits only.
        tap(info, "呼叫139 0000 0102");
        assertEquals("tel:13900000102", shadowOf(info).getNextStartedActivity().getDataString());

        share(info);
        // Once 微信 is chosen, the share sheet is gone from the screen.
        assertFalse(Screen.texts(info).contains("分享到"));
    }

    @Test
    public void shareAndFavouriteNeedALogin() {
        // Nobody is logged in here. started() takes the next started intent off the queue, so the
        // second check sees only what 收藏 started.
        Activity info = service("日常保洁 两小时起");
        share(info);
        assertEquals(LoginActivity.class.getName(), started(info));
        Screen.click(info, "收藏");
        assertEquals(LoginActivity.class.getName(), started(info));
    }

    /**
     * Opened offline: the types screen shows no spinner that nothing would hide, and a service's
     * detail, from the list or from a link, opens, plays and shares nothing.
     */
    @Test
    public void screensOpenedOfflineWaitForNothingAndIgnoreTaps() {
        // The screen is created inside Device.offline, so its first requests fail; a dialog left
        // showing would be a spinner nothing hides.
        Device.offline(() -> Robolectric.buildActivity(SameCityServiceActivity.class,
                SameCityServiceActivity.startInstance(app, "同城服务")).setup().get());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Passes both when no dialog was ever made (null) and when one was made and then hidden.
        assertFalse(spinner != null && spinner.isShowing());

        Session.loggedIn(app, "1", "13800000001", "1754");
        Activity services = services("家政保洁");
        tap(services, "新房开荒保洁");
        // The detail is started by the online list tap but is created offline, because Screen.next
        // runs inside Device.offline.
        Activity info = Device.offline(() -> Screen.next(services));
        Activity shared = Device.offline(() -> Robolectric.buildActivity(ShareSameCityServiceinfoActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/app/#/?id=3"))).setup().get());
        // On both details, neither 工商信息 nor the video button starts a screen.
        for (Activity detail : List.of(info, shared)) {
            Screen.click(detail, "工商信息");
            detail.findViewById(R.id.iv_video_detail_fw_fb_hfw).performClick();
            assertNull(started(detail));
        }
        share(info);
        assertFalse(Screen.texts(info).contains("分享到"));
        // On the shared detail, the right button brings up no share sheet, so 微信 never appears.
        shared.findViewById(R.id.iv_base_right).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Screen.texts(shared).contains("微信"));
    }

    /** The share addresses the app builds open their service (收藏 does nothing there), to share again. */
    @Test
    public void sharedLinksOpenTheirService() throws Exception {
        // Both link forms must resolve through the manifest to ShareSameCityServiceinfoActivity;
        // id=2 and id=3 are told apart by their services' descriptions.
        for (String link : List.of("https://share.example/hfw/#/?id=2", "https://share.example/app/#/?id=3")) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            assertEquals(ShareSameCityServiceinfoActivity.class.getName(),
                    app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            Activity shared = Robolectric.buildActivity(ShareSameCityServiceinfoActivity.class, view).setup().get();
            TestServer.awaitAnswers();
            assertTrue(Screen.texts(shared).contains(link.endsWith("2") ? "装修后除尘、除胶、玻璃清洗。" : "上门检测，明码标价。"));
            Screen.click(shared, "收藏");
            // 收藏 on a shared detail starts nothing at all, not even LoginActivity.
            assertNull(started(shared));
            share(shared);
            // Sharing from a link-opened detail ends with the "成功了" toast.
            assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        }
    }
}
