/*
 * Covers a company's information screen, reached from a recruitment, and a company's homepage,
 * reached from the home feed, using seeded data from the test server. It inherits sameCity, tap
 * and started from SameCityScreens, and passes a null user id for logged-out runs. The helper
 * visible finds a view that is actually on screen, because off-screen pager pages can hold views
 * with the same id.
 */
package com.zalnonex.huaifuwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.fragment.PhotoDetailFragment;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.view.PhotoLook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * A recruitment's company (information, licence photo, recruitments) and a company's homepage opened
 * from the home feed (follow, recruitments).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameCityOrganTest extends SameCityScreens {

    /** 同城 → a recruitment → 工商信息 */
    private static Activity company(String userId) {
        MainActivity main = sameCity(userId, "1754");
        Screen.click(main, "门店服务员");
        Activity detail = Screen.next(main);
        Screen.click(detail, "工商信息");
        return Screen.next(detail);
    }

    @Test
    public void companyShowsItsInformationLicenceAndRecruitments() throws Exception {
        // User 3's run reaches the company of the 门店服务员 recruitment through 工商信息.
        Activity company = company("3");
        Screen.save(company, "target/samecity-organ.png");
        assertTrue(Screen.texts(company).containsAll(List.of("本地连锁餐饮，三家门店，主营家常菜和早点。",
                "城关区人民路 18 号", "城关好味餐饮有限公司", "王**", "910***001")));

        // The licence thumbnail opens PhotoLook, and idling lets its fragment attach before the
        // fragments are read.
        company.findViewById(R.id.iv_yyzz).performClick();
        Activity photo = Screen.next(company);
        ShadowLooper.idleMainLooper();
        // 1/1 is the page counter of a gallery holding a single photo.
        assertTrue(photo instanceof PhotoLook && Screen.texts(photo).contains("1/1"));
        assertTrue(((FragmentActivity) photo).getSupportFragmentManager().getFragments().stream()
                .anyMatch(PhotoDetailFragment.class::isInstance));

        releases(company);
        assertTrue(Screen.texts(company).containsAll(List.of("中餐厨师", "门店服务员")));
        Screen.click(company, "申请");
        TestServer.awaitAnswers();
        // This toast carries a custom view, so its text is read from that view's TextView.
        assertEquals("投递成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Screen.click(company, "门店服务员");
        assertTrue(Screen.texts(Screen.next(company)).contains("点单、传菜、收拾桌面，可接受新手。"));
    }

    @Test
    public void companyRecruitmentNeedsALogin() throws Exception {
        Activity company = company(null);
        releases(company);
        Screen.click(company, "申请");
        // Logged out, 申请 starts LoginActivity instead of sending anything.
        assertEquals(LoginActivity.class.getName(), started(company));
    }

    /** Taps the 发布列表 tab and lets the page slide in (it moves as the screen is drawn). */
    private static void releases(Activity company) throws Exception {
        Screen.click(company, "发布列表");
        // One second of looper time lets the tab's page finish sliding in before Screen.save draws
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screen.save(company, "target/samecity-organ-releases.png");
    }

    /** The 推荐 feed's first video is by 安心家政; its author's head opens the homepage. */
    @Test
    public void homepageFollowsAndOpensItsRecruitments() throws Exception {
        MainActivity main = sameCity("2", "1754");
        Screen.click(main, "首页");
        TestServer.awaitAnswers();
        // 1.2 s of looper time lets the feed's first page settle before the head is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // Taps the head that is shown with a visible area, not the same id on a page off screen.
        visible(main.getWindow().getDecorView(), R.id.civ_head_video).performClick();
        Activity home = Screen.next(main);
        Screen.save(home, "target/samecity-organ-home.png");
        assertTrue(Screen.texts(home).containsAll(List.of("安心家政", "河东区安心家政服务中心", "13900000102",
                "发布2", "家政保洁员", "关注")));

        Screen.click(home, "关注");
        TestServer.awaitAnswers();
        assertTrue(Screen.texts(home).contains("取消关注"));
        Screen.click(home, "取消关注");
        TestServer.awaitAnswers();
        assertTrue(Screen.texts(home).contains("关注"));

        Screen.click(home, "家政保洁员");
        assertTrue(Screen.texts(Screen.next(home)).contains("上门保洁，公司统一培训和派单。"));
    }

    private static View visible(View view, int id) {
        // The search is depth-first: the loop stops at the first shown match, and null means none
        // is visible.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = visible(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }
}
