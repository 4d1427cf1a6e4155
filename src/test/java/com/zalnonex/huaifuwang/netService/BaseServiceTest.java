/*
 * Checks how answers from TestServer reach a screen through a real presenter. Each test builds a
 * presenter on a recording view, sends one request, waits with TestServer.awaitAnswers and then
 * reads what the view recorded. Code 1 reaches the success callback. Another code reaches the
 * error callback and a toast with the server's message, and 100120 reaches neither. Each test sees
 * exactly one refreshEnd call. No connection and an unreachable server are checked the same way;
 * for no connection, the server is asked afterwards whether anything was sent.
 */
package com.zalnonex.huaifuwang.netService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnonex.huaifuwang.base.Viewable;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.GuanzhuModel;
import com.zalnonex.huaifuwang.bean.MyInfomationModel;
import com.zalnonex.huaifuwang.bean.TokenModel;
import com.zalnonex.huaifuwang.bean.WechatregistrationModel;
import com.zalnonex.huaifuwang.contract.GuanzhuContract;
import com.zalnonex.huaifuwang.contract.LoginContract;
import com.zalnonex.huaifuwang.contract.MyInfomationContract;
import com.zalnonex.huaifuwang.presenter.GuanzhuPresenter;
import com.zalnonex.huaifuwang.presenter.LoginPresenter;
import com.zalnonex.huaifuwang.presenter.MyInfomationPresenter;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseService's rules for an answer, through the presenters, MainService and BaseService as the
 * app joins them, against the stand-in server and its seed (stubs/server/seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    /**
     * A plain Activity, built fresh for each test, which every view hands out as its target
     * activity and which holds the stored token.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- the answer's code ----

    @Test
    public void code1ReachesSuccess() {
        LoginView view = new LoginView(activity);
        new LoginPresenter(view).postLogin("13800000001", "123456");
        TestServer.awaitAnswers();

        assertEquals("1", view.login.getData().getUser_id());
        // One refreshEnd call with isError false and haveData true, written as "isError/haveData"
        // inside the list's brackets.
        assertEquals("[false/true]", view.refreshEnds.toString());
    }

    @Test
    public void otherCodeReachesErrorWithTheServersMsgAndItsToastAndEndsTheRefresh() {
        LoginView view = new LoginView(activity);
        // No account is bound to this openid, so the server refuses with a non-1 code.
        new LoginPresenter(view).posthfwWXOpenid("wx-openid-nobody");
        TestServer.awaitAnswers();

        assertNull(view.login);
        assertEquals("该微信未绑定账号", view.wxError);
        assertTrue(view.toasts.contains("该微信未绑定账号"));
        assertEquals("[true/false]", view.refreshEnds.toString());
    }

    /** The seed's session token expired long ago: the server answers 100120 to a call that carries it. */
    @Test
    public void code100120ReachesNeitherButEndsTheRefresh() {
        // The presenter's call carries the token stored under "token", and the server answers that
        // token with 100120.
        SharePreferencesUtil.putString(activity, "token", "expired-session-token-0001");
        InfoView view = new InfoView(activity);
        new MyInfomationPresenter(view).hfwgetUserInfo("2");
        TestServer.awaitAnswers();

        assertNull(view.info);
        assertTrue(view.toasts.isEmpty());
        // Nothing is shown and the progress stays up; only the refresh is ended, as an error
        // without data.
        assertFalse(view.progressHidden);
        assertEquals("[true/false]", view.refreshEnds.toString());
    }

    // ---- no connection, failed request ----

    @Test
    public void noConnectionSendsNothingAndEndsTheRefresh() {
        // The active network is saved, so it can be put back after setting none.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        FollowView view = new FollowView(activity);
        GuanzhuPresenter presenter = new GuanzhuPresenter(view);
        presenter.guanzhu("2", "3", "1");
        TestServer.awaitAnswers();

        assertEquals("[true/false]", view.refreshEnds.toString());
        // The follow callback never ran, and the check below confirms on the server that the
        // request was never sent.
        assertFalse(view.followed);

        // back online, user 2 still follows only user 1: the follow was never sent
        shadowOf(manager).setActiveNetworkInfo(network);
        presenter.getlooklist("2", "1");
        TestServer.awaitAnswers();
        assertEquals(1, view.follows.getData().size());
        assertEquals("1", view.follows.getData().get(0).getUser_id());
    }

    @Test
    public void failedRequestReachesErrorHandleAndHidesTheProgress() {
        LoginView view = new LoginView(activity);
        // Only the construction runs inside TestServer.unreachable; the login is sent after that
        // call returns.
        LoginPresenter presenter = TestServer.unreachable(() -> new LoginPresenter(view));
        presenter.postLogin("13800000001", "123456");
        TestServer.awaitAnswers();

        assertNull(view.login);
        assertTrue(view.progressHidden);
        assertTrue(view.toasts.contains("服务器异常"));
        assertEquals("[true/false]", view.refreshEnds.toString());
    }

    /** A screen with pull-to-refresh: records what the service and the presenter call on it. */
    private static class RecordingView implements Viewable, IPullRefreshable {
        /**
         * Each recording field starts empty or false, so a test can tell a callback that never ran
         * from one that ran.
         */
        final Activity activity;
        final List<String> toasts = new ArrayList<>();
        /**
         * One entry per refreshEnd call, in call order, so the tests can check both the count and
         * the flags.
         */
        final List<String> refreshEnds = new ArrayList<>();
        /**
         * Set once hideProgress runs, and never reset.
         */
        boolean progressHidden;

        RecordingView(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getTargetActivity() {
            return activity;
        }

        @Override
        public void showToast(String msg) {
            toasts.add(msg);
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
            progressHidden = true;
        }

        @Override
        public void refreshEnd(boolean isError, boolean haveData) {
            refreshEnds.add(isError + "/" + haveData);
        }
    }

    /**
     * Adds the login callbacks. login stays null unless LoginSuccess runs, and wxError stays null
     * unless the openid call fails.
     */
    private static class LoginView extends RecordingView implements LoginContract.LoginView<Object> {
        WechatregistrationModel login;
        String wxError;

        LoginView(Activity activity) {
            super(activity);
        }

        @Override
        public void LoginSuccess(WechatregistrationModel model) {
            login = model;
        }

        @Override
        public void posthfwWXOpenidError(String msg) {
            wxError = msg;
        }
    }

    /**
     * Keeps only the user-info answer. The set-info and token callbacks do nothing, because no
     * test here reaches them.
     */
    private static class InfoView extends RecordingView implements MyInfomationContract.MyInfomationView<Object> {
        MyInfomationModel info;

        InfoView(Activity activity) {
            super(activity);
        }

        @Override
        public void hfwgetUserInfoSuccess(MyInfomationModel model) {
            info = model;
        }

        @Override
        public void hfwsetUserInfoSuccess(BaseBean baseBean) {
        }

        @Override
        public void huaifuwanggetTokenSuccess(TokenModel tokenModel) {
        }
    }

    /**
     * Records the follow list and whether the follow callback ran, so the no-connection test can
     * check both.
     */
    private static class FollowView extends RecordingView implements GuanzhuContract.GuanzhuView<Object> {
        GuanzhuModel follows;
        boolean followed;

        FollowView(Activity activity) {
            super(activity);
        }

        @Override
        public void getlooklistSuccess(GuanzhuModel model) {
            follows = model;
        }

        @Override
        public void guanzhuSuccess(BaseBean baseBean) {
            followed = true;
        }
    }
}
