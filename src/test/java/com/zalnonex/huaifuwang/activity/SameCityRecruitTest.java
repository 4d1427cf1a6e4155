/*
 * Tests the 招聘 list, its filter sheet, job search, and a recruitment's detail against seeded
 * server data, for users with and without a login. The helpers open the list or a detail from the
 * 同城 tab through SameCityScreens. filter opens the sheet, taps each choice and then 确定, so each
 * choice must be a text on the sheet. The failure cases wrap only the step that loads a screen in
 * TestServer.unreachable or Device.offline, so that screen opens with its data missing. Permission
 * refusals go through AndPermission's bridge screen and are answered by hand.
 */
package com.zalnonex.huaifuwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 招聘 from the 同城 tab: the area's list with its filter sheet (four lists), the search by job title,
 * and a recruitment's detail (company, video, phone, sharing, résumé).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameCityRecruitTest extends SameCityScreens {

    private static Activity recruitment(String userId) {
        MainActivity main = sameCity(userId, "1754");
        tap(main, "招聘");
        return Screen.next(main);
    }

    /** Picks one entry in each of the filter sheet's lists given, then 确定. */
    private static void filter(Activity list, String... choices) throws Exception {
        Screen.click(list, "筛选");
        // Idling lets the sheet show before its entries are clicked.
        ShadowLooper.idleMainLooper();
        for (String choice : choices) {
            Screen.click(list, choice);
        }
        // Idles again so the selected state is drawn before the sheet is saved.
        ShadowLooper.idleMainLooper();
        Screen.save(list, "target/samecity-filter.png");
        tap(list, "确定");
    }

    private static Activity detail(String userId, String title) {
        MainActivity main = sameCity(userId, "1754");
        Screen.click(main, title);
        return Screen.next(main);
    }

    @Test
    public void listFiltersSendsAResumeAndOpensTheDetail() throws Exception {
        Activity list = recruitment("1");
        assertTrue(Screen.texts(list).containsAll(List.of("中餐厨师", "门店服务员", "育儿嫂")));
        assertFalse(Screen.texts(list).contains("家政保洁员"));

        // Salary, two benefits, education and experience together leave only 中餐厨师 in the list.
        filter(list, "5000-8000", "五险一金", "年终奖", "初中", "3-5年");
        assertTrue(Screen.texts(list).contains("中餐厨师"));
        assertFalse(Screen.texts(list).contains("门店服务员") || Screen.texts(list).contains("育儿嫂"));

        // The single remaining row's 申请 sends the résumé.
        Screen.click(list, "申请");
        TestServer.awaitAnswers();
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        Screen.click(list, "中餐厨师");
        assertTrue(Screen.texts(Screen.next(list)).contains("负责后厨热菜，会做本地家常菜优先。"));
    }

    @Test
    public void filterThatMatchesNothingShowsTheEmptyPage() throws Exception {
        Activity list = recruitment(null);
        // This salary with 初中 matches no seeded job, so the list shows the empty page.
        filter(list, "8000以上", "初中");
        assertTrue(Screen.texts(list).contains("暂无数据，点击刷新"));
        assertFalse(Screen.texts(list).contains("育儿嫂"));
    }

    /** The server unreachable as the list opened: the sheet has no lists, and 确定 still closes it. */
    @Test
    public void filterSubmitsBeforeItsListsAreLoaded() {
        MainActivity main = sameCity(null, "1754");
        tap(main, "招聘");
        // Only the list's opening runs with the server unreachable, so the sheet's lists never
        // load, yet 确定 must still dismiss the dialog.
        Activity list = TestServer.unreachable(() -> Screen.next(main));
        Screen.click(list, "筛选");
        ShadowLooper.idleMainLooper();
        tap(list, "确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A title finds its jobs, an unknown one none; an empty search is refused. */
    @Test
    public void searchFindsJobsByTitleOnly() {
        Activity list = recruitment(null);
        Screen.click(list, "搜索职位或公司");
        Activity search = Screen.next(list);
        // An empty query is refused with a toast, and no results screen is started.
        search(search, "");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(started(search));

        // Matching is on the title: 育儿 finds 育儿嫂 but not 中餐厨师.
        search(search, "育儿");
        Activity results = Screen.next(search);
        assertTrue(Screen.texts(results).containsAll(List.of("育儿嫂", "8500/月", "安心家政")));
        assertFalse(Screen.texts(results).contains("中餐厨师"));
        // A new search from the results screen reloads it in place, and an unknown title leaves
        // the empty page.
        search(results, "飞行员");
        assertTrue(Screen.texts(results).contains("暂无数据，点击刷新"));
    }

    @Test
    public void detailShowsTheJobAndLeadsToCompanyVideoPhoneShareAndResume() throws Exception {
        // With CALL_PHONE already granted, 电话联系 reaches the call dialog without the bridge screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity detail = detail("2", "育儿嫂");
        Screen.save(detail, "target/samecity-recruit-detail.png");
        assertTrue(Screen.texts(detail).containsAll(List.of("育儿嫂", "8500/月", "招3人、5年以上、高中",
                "福利待遇：五险一金,年终奖", "照看 0-3 岁婴幼儿，持育婴师证优先。")));

        Screen.click(detail, "工商信息");
        assertTrue(Screen.texts(Screen.next(detail)).contains("河东区安心家政服务中心"));
        detail.findViewById(R.id.iv_cover).performClick();
        VideoView video = Screen.next(detail).findViewById(R.id.video_view);
        // The cover opens a video screen whose VideoView is given the recruitment's seeded video
        // path.
        assertEquals("http://media.example/seed/recruit-23.mp4", shadowOf(video).getVideoPath());

        Screen.click(detail, "电话联系");
        // AndPermission checks the permission again off the main thread before it answers
        TestServer.await(() -> Screen.texts(detail).contains("呼叫139 0000 0102"));
        tap(detail, "呼叫139 0000 0102");
        // The dial entry starts an intent with a tel: URI holding the number without spaces.
        assertEquals("tel:13900000102", shadowOf(detail).getNextStartedActivity().getDataString());

        share(detail);
        // After sharing, cl_share_capture1 is back to GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.cl_share_capture1).getVisibility());
        Screen.click(detail, "申请职位");
        TestServer.awaitAnswers();
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opened offline, the detail has nothing to share, open, call or apply to. */
    @Test
    public void detailOpenedOfflineIgnoresItsButtons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = sameCity("2", "1754");
        Screen.click(main, "育儿嫂");
        // Only loading the detail runs offline, so the screen has no data behind its buttons.
        Activity detail = Device.offline(() -> Screen.next(main));
        // Offline, the share button shows no share sheet, so 微信 never appears.
        detail.findViewById(R.id.iv_base_right).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Screen.texts(detail).contains("微信"));
        for (String button : List.of("工商信息", "电话联系", "申请职位")) {
            Screen.click(detail, button);
        }
        detail.findViewById(R.id.iv_cover).performClick();
        // Lets any answers from the taps arrive before checking that no screen was started.
        TestServer.awaitAnswers();
        assertNull(started(detail));
        // The last toast is the network-failure message, shown because the detail was loaded
        // offline.
        assertEquals("网络链接失败，请检查网络!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsPhoneAndResumeNeedALogin() {
        Activity detail = detail(null, "门店服务员");
        Screen.click(detail, "电话联系");
        // Logged out, both 电话联系 and 申请职位 start LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(detail));
        Screen.click(detail, "申请职位");
        assertEquals(LoginActivity.class.getName(), started(detail));
    }

    /** The phone permission refused for good: the app offers the system settings of the app. */
    @Test
    public void refusedPhonePermissionLeadsToTheAppSettings() {
        // User 1 has no CALL_PHONE grant here, so 电话联系 asks through AndPermission's bridge screen.
        Activity detail = detail("1", "门店服务员");
        Screen.click(detail, "电话联系");
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity bridge = Screen.next(detail);
        // A single denied result for CALL_PHONE is what the app treats as refused for good.
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.await(() -> Screen.texts(detail).contains("已禁用权限，请手动授予"));
        // Drains the intents the permission request started, so the next read is the one 设置
        // starts.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the permission request's own screens
        }
        Screen.click(detail, "设置");
        // Idling runs the click's posted work, which starts the settings screen.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent is aimed at this app's own package.
        assertEquals("package:com.zalnonex.huaifuwang", settings.getDataString());
    }
}
