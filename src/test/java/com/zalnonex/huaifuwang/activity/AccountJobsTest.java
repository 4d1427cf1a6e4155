/*
 * Robolectric tests that drive the account screens by tapping visible text and view ids. They then
 * check toasts, finishing state, started activities and the user fields kept through
 * SharePreferencesUtil. Each test starts TestServer and calls Device.mediaPlayer in setUp, usually
 * builds MainActivity with consent preset, and reaches login through the 我的 tab. Server replies
 * are awaited with TestServer.awaitAnswers after every tap that calls the server, and the main
 * looper is idled where a dialog or posted work must settle. A finished screen's result is
 * delivered to its caller by hand through returnResult before the caller is checked.
 */
package com.zalnonex.huaifuwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.support.Device;
import com.zalnonex.huaifuwang.support.FreshUsers;
import com.zalnonex.huaifuwang.support.Screen;
import com.zalnonex.huaifuwang.support.Session;
import com.zalnonex.huaifuwang.support.TestServer;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs, each from where the app starts it: login and its gates, registration, password
 * reset, WeChat sign-in, the agreement pages, logout and account deletion. Accounts that a job
 * changes are made on the server first, so the seed users stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Supplies the last four digits of newPhone. Because it is static, numbers made within one run
     * differ even when the time part repeats.
     */
    private static final AtomicInteger phones = new AtomicInteger();
    /**
     * The application context, through which every stored user field is read and written. Those
     * fields outlive the activities of a test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The MainActivity built last by main() or agreementPagesFromEveryEntry. assertRestarted and
     * weChatAgain read it, so one of those must have run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server must be up before any activity is built, because MainActivity's first calls
        // are awaited right after setup.
        TestServer.start();
        Device.mediaPlayer();
    }

    /** What outlives a test in the sandbox: the WeChat profile. */
    @After
    public void tearDown() {
        // After this the next test sees WeChat signed out unless it calls weChat itself.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
    }

    // ---- login ----

    @Test
    public void loginStoresTheUserAndOpensMyTab() {
        LoginActivity login = login();
        // Seed user 1 with password 123456. The stored id, phone and area checked below come from
        // the server's reply.
        fill(login, R.id.et_tel_login, "13800000001", R.id.et_pwd_login, "123456");
        // Tapping the agreement text ticks it. Without it, submit is refused before any field is
        // checked.
        Screen.click(login, "我已阅读并同意");
        tap(login, R.id.submit_login);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(login.isFinishing());
        assertEquals("1", SharePreferencesUtil.getString(app, "user_id"));
        assertEquals("13800000001", SharePreferencesUtil.getString(app, "tel"));
        assertEquals("1754", SharePreferencesUtil.getString(app, "area_id"));
        // With a user stored, 我的 shows the tab in place instead of starting login, so no activity
        // is started.
        Screen.click(main, "我的");
        TestServer.awaitAnswers();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginChecksAndWrongPassword() {
        LoginActivity login = login();
        fill(login, R.id.et_tel_login, "13800000001");
        // The agreement check comes first: the phone is filled in, yet the refusal is about the
        // agreement.
        refused(login, R.id.submit_login, "请勾选《用户协议》和《隐私政策》");
        Screen.click(login, "我已阅读并同意");
        // Each step changes one field and expects the next toast: empty phone, seven-digit phone,
        // missing password, then the server's wrong-password reply.
        checks(login, R.id.submit_login, R.id.et_tel_login, "", "请输入手机号", R.id.et_tel_login, "1380000", "手机号输入错误",
                R.id.et_tel_login, "13800000001", "请输入密码", R.id.et_pwd_login, "654321", "密码错误");
        assertFalse(login.isFinishing());
        // An empty string, not null, means no stored user.
        assertEquals("", SharePreferencesUtil.getString(app, "user_id"));
    }

    /** Follow and post lead to login; a résumé from the 同城 tab does so for a result, 200 once logged in. */
    @Test
    public void gatesLeadToLogin() {
        main();
        Screen.click(main, "关注");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // camera button's start.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_xiangji).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screen.click(main, "同城");
        TestServer.awaitAnswers();
        Screen.click(main, "申请");
        Activity login = Screen.next(main);
        // The extra tells login where it was started from. In this case success ends with result
        // 200, asserted below.
        assertEquals("recruit_sq", login.getIntent().getStringExtra("FROM_TYPE"));
        fill(login, R.id.et_tel_login, "13800000002", R.id.et_pwd_login, "123456");
        Screen.click(login, "我已阅读并同意");
        tap(login, R.id.submit_login);
        assertTrue(login.isFinishing());
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("2", SharePreferencesUtil.getString(app, "user_id"));
    }

    // ---- registration ----

    @Test
    public void registerLogsTheNewUserIn() {
        LoginActivity login = login();
        Activity registration = open(login, "注册账号");
        // A fresh number, so the server accepts the registration on every run.
        String phone = newPhone();
        fillRegistration(registration, phone);
        TextView getCode = registration.findViewById(R.id.tv_get_code_register);
        // Once a code is requested, the button counts down and is disabled.
        assertTrue(getCode.getText().toString().endsWith("s后重发"));
        assertFalse(getCode.isEnabled());
        // pickArea confirms the first entry of the 区县 picker, which is 城关区.
        assertEquals("城关区", ((TextView) registration.findViewById(R.id.tv_xq_register)).getText().toString());
        tap(registration, R.id.submit_register_now);
        assertTrue(ShadowToast.showedToast("注册成功"));
        // The new id comes from the server, so only its presence is checked.
        assertFalse(SharePreferencesUtil.getString(app, "user_id").isEmpty());
        assertEquals(phone, SharePreferencesUtil.getString(app, "tel"));
        assertEquals("1754", SharePreferencesUtil.getString(app, "area_id"));
        // Login finishes only once the registration result reaches it, so the result is delivered
        // before login is checked.
        returnResult(registration, login);
        assertTrue(login.isFinishing());

        // Idling 60 simulated seconds lets the countdown run out even after the screen has
        // returned its result. The button then reads 重新发送 and is enabled again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void registrationChecksAndRefusals() {
        Activity registration = open(login(), "注册账号");
        // The code button checks the phone locally first and then asks the server, which refuses
        // the seed number 13800000001 as already registered. No countdown starts, so the button
        // stays enabled.
        checks(registration, R.id.tv_get_code_register, R.id.et_tel_register, "", "请输入手机号",
                R.id.et_tel_register, "1380000", "手机号输入错误", R.id.et_tel_register, "13800000001", "该手机号已注册");
        assertTrue(registration.findViewById(R.id.tv_get_code_register).isEnabled());
        // Submit checks in this order, and each step fills only the field the last toast named:
        // phone, code, password, then area. 123456 is refused while abc123 passes.
        checks(registration, R.id.submit_register_now, R.id.et_tel_register, "", "请输入手机号",
                R.id.et_tel_register, "1380000", "手机号格式不正确", R.id.et_tel_register, newPhone(), "请输入验证码",
                R.id.et_code_register, "000000", "请输入密码（6~12位，数字字母组合）",
                R.id.et_pwd_register, "123456", "密码输入错误", R.id.et_pwd_register, "abc123", "请选择所在区县");
        pickArea(registration);
        // With the area picked, a two-character invite code is refused, and clearing it moves on
        // to the agreement check.
        checks(registration, R.id.submit_register_now, R.id.et_yqm, "12", "邀请码输入错误",
                R.id.et_yqm, "", "请勾选《用户协议》和《隐私政策》");
        Screen.click(registration, "我已阅读并同意");
        // Every local check passes now, so the server is asked and rejects the code 000000.
        refused(registration, R.id.submit_register_now, "验证码错误或已过期");
        assertFalse(registration.isFinishing());
        assertEquals("", SharePreferencesUtil.getString(app, "user_id"));
    }

    // ---- password reset ----

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        // register returns the new user's id at [0] and phone at [1]. Using a new account keeps
        // the seed users' passwords unchanged.
        String phone = FreshUsers.register()[1];
        LoginActivity login = login();
        Activity reset = open(login, "忘记密码");
        fill(reset, R.id.et_tel_forget, phone);
        tap(reset, R.id.tv_get_code_forget);
        assertTrue(((TextView) reset.findViewById(R.id.tv_get_code_forget)).getText().toString().endsWith("s后重发"));
        // TestServer.code gives the code the server issued for this phone, so the test can type it
        // in.
        fill(reset, R.id.et_code_forget, TestServer.code(phone), R.id.et_pwd_forget, "xyz789");
        Screen.click(reset, "我已阅读并同意");
        // refused only compares the last toast. Here it confirms success before the screen
        // finishes.
        refused(reset, R.id.submit_sure, "密码已重置");
        assertTrue(reset.isFinishing());

        Screen.click(login, "我已阅读并同意");
        // The login screen stays open beneath the reset screen. A wrong password is refused before
        // the new one, xyz789, logs in.
        checks(login, R.id.submit_login, R.id.et_tel_login, phone, "请输入密码", R.id.et_pwd_login, "abc123", "密码错误");
        fill(login, R.id.et_pwd_login, "xyz789");
        tap(login, R.id.submit_login);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetChecksAndRefusals() {
        Activity reset = open(login(), "忘记密码");
        // A number with no account is refused when a code is requested, the reverse of
        // registration's already-registered check.
        checks(reset, R.id.tv_get_code_forget, R.id.et_tel_forget, "", "请输入手机号",
                R.id.et_tel_forget, "1380000", "手机号输入错误", R.id.et_tel_forget, newPhone(), "该手机号未注册");
        // Submit's checks run locally until the agreement is ticked. Only the final step reaches
        // the server, which rejects the code 000000.
        checks(reset, R.id.submit_sure, R.id.et_tel_forget, "", "请输入手机号", R.id.et_tel_forget, "1380000", "手机号输入错误",
                R.id.et_tel_forget, "13800000003", "请输入验证码", R.id.et_code_forget, "000000", "请输入密码",
                R.id.et_pwd_forget, "123456", "密码输入错误", R.id.et_pwd_forget, "xyz789", "请勾选《用户协议》和《隐私政策》");
        Screen.click(reset, "我已阅读并同意");
        refused(reset, R.id.submit_sure, "验证码错误或已过期");
        assertFalse(reset.isFinishing());
    }

    // ---- WeChat sign-in (a known openid: weChatAgain) ----

    @Test
    public void weChatBindsAnUnknownOpenidToAPhone() {
        String[] user = FreshUsers.register();
        String phone = user[1];
        String userId = user[0];
        // The openid includes this run's fresh phone, so the server has never seen it and login
        // must go to the bind screen.
        weChat("wx-bind-" + phone);
        LoginActivity login = weChatLogin(login());
        Activity bind = federated(login);
        fill(bind, R.id.et_tel_bind, phone);
        // Binding the openid to an existing phone logs that user in and stores their id.
        tap(bind, R.id.submit_bind);
        assertEquals(userId, SharePreferencesUtil.getString(app, "user_id"));
        returnResult(bind, login);
        assertTrue(login.isFinishing());
        // The same openid now logs straight in as the bound user, with no bind screen.
        assertEquals(userId, weChatAgain());
    }

    @Test
    public void weChatRegistersAnUnknownOpenid() {
        String phone = newPhone();
        weChat("wx-new-" + phone);
        LoginActivity login = weChatLogin(login());
        Activity bind = federated(login);
        // The bind screen passes the openid to registration in WX_OPENID, so the new account is
        // tied to it.
        Activity registration = open(bind, "没有账号？去注册");
        assertEquals("wx-new-" + phone, registration.getIntent().getStringExtra("WX_OPENID"));
        fillRegistration(registration, phone);
        tap(registration, R.id.submit_register_now);
        String userId = SharePreferencesUtil.getString(app, "user_id");
        assertFalse(userId.isEmpty());
        // Results travel back one screen at a time, registration to bind and then bind to login.
        // Only then does login finish.
        returnResult(registration, bind);
        returnResult(bind, login);
        assertTrue(login.isFinishing());
        assertEquals(userId, weChatAgain());
    }

    @Test
    public void weChatChecksAndBindRefusal() {
        LoginActivity login = login();
        Screen.click(login, "微信登录");
        // Without the WeChat package, the tap stops at 未安装微信 before the agreement is even checked.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        weChat("wx-unbound-1");
        Screen.click(login, "微信登录");
        assertEquals("请勾选《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        // weChatLogin ticks the agreement, so this sign-in goes on to the bind screen for the
        // unknown openid.
        Activity bind = federated(weChatLogin(login));
        // Binding a phone that has no account is refused, so nothing is stored.
        checks(bind, R.id.submit_bind, R.id.et_tel_bind, "", "请输入手机号", R.id.et_tel_bind, "1380000", "手机号输入错误",
                R.id.et_tel_bind, newPhone(), "该手机号未注册");
        assertFalse(bind.isFinishing());
        assertEquals("", SharePreferencesUtil.getString(app, "user_id"));
    }

    // ---- agreement and privacy pages ----

    @Test
    public void agreementPagesFromEveryEntry() {
        // Built without main(), so the consent preference is not preset and the consent dialog
        // opens.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        TextView consent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The links are spans inside the dialog's text. Tapping one starts the page from main
        // while the dialog stays open for the second link.
        tapLink(consent, "《用户协议》");
        page(main, "fg_id=24");
        tapLink(consent, "《隐私政策》");
        page(main, "fg_id=25");
        Screen.click(main, "同意");

        LoginActivity login = login(main);
        links(login, "《用户协议》", "《隐私政策》");
        links(open(login, "注册账号"), "《用户协议》", "《隐私政策》");
        links(open(login, "忘记密码"), "《用户协议》", "《隐私政策》");
        // 设置 is reached from the 我的 tab of a logged-in user, so a session is stored directly
        // instead of logging in. Its links carry no book-title marks.
        Session.loggedIn(app, "1", "13800000001", "1754");
        links(settings(main), "用户协议", "隐私政策");
    }

    // ---- logout and account deletion ----

    @Test
    public void logoutClearsTheUserAndRestartsMain() {
        // The session is stored directly, with no login call.
        Session.loggedIn(app, "2", "13800000002", "1754");
        Activity set = settings(main());
        Screen.click(set, "退出登录");
        assertRestarted(set);
        // The restarted MainActivity has no stored user, so 我的 opens login again.
        assertEquals(LoginActivity.class, login(restart(set)).getClass());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        String[] user = FreshUsers.register();
        String phone = user[1];
        Session.loggedIn(app, user[0], phone, "1754");
        Activity set = settings(main());
        Screen.click(set, "注销账号");
        ShadowLooper.idleMainLooper();
        // The first tap only opens a confirmation. 取消 must leave the stored phone in place.
        assertTrue(Screen.texts(set).contains("注销后，账号资料、发布的视频和关注关系都会删除且不能恢复；请确认后再注销。"));
        Screen.click(set, "取消");
        ShadowLooper.idleMainLooper();
        assertEquals(phone, SharePreferencesUtil.getString(app, "tel"));
        Screen.click(set, "注销账号");
        // The second attempt is confirmed, so the server is called and the app clears the session
        // and restarts.
        Screen.click(set, "确认注销");
        TestServer.awaitAnswers();
        assertRestarted(set);

        LoginActivity login = login(restart(set));
        Screen.click(login, "我已阅读并同意");
        fill(login, R.id.et_tel_login, phone, R.id.et_pwd_login, "abc123");
        // After deletion the server no longer knows the phone, so login gets 该手机号未注册 rather than
        // 密码错误.
        refused(login, R.id.submit_login, "该手机号未注册");
    }

    // ---- helpers ----

    /** Opens the screen that tapping text on from starts. */
    private static Activity open(Activity from, String text) {
        Screen.click(from, text);
        return Screen.next(from);
    }

    /** From the 我的 tab of a logged-in user to 设置. */
    private static Activity settings(MainActivity main) {
        Screen.click(main, "我的");
        // Answers are awaited so the tab has settled before 设置 is tapped.
        TestServer.awaitAnswers();
        return open(main, "设置");
    }

    /** The stored user is gone, every screen so far closes, and 设置 started MainActivity. */
    private void assertRestarted(Activity set) {
        assertEquals("", SharePreferencesUtil.getString(app, "user_id"));
        assertEquals("", SharePreferencesUtil.getString(app, "tel"));
        // This reads the main field, so it must be the MainActivity the test built.
        assertTrue(main.isFinishing());
        assertTrue(set.isFinishing());
        // peek, not get, leaves the start intent queued for restart to take.
        assertEquals(MainActivity.class.getName(), shadowOf(set).peekNextStartedActivity().getComponent().getClassName());
    }

    /** The MainActivity that 设置 started, consent given again (the logout wiped it too). */
    private static MainActivity restart(Activity set) {
        MainActivity main = (MainActivity) Screen.next(set);
        Screen.click(main, "同意");
        return main;
    }

    /** Taps the agreement link, then the privacy link, of a screen; each opens its page. */
    private static void links(Activity from, String agreement, String privacy) {
        Screen.click(from, agreement);
        page(from, "fg_id=24");
        Screen.click(from, privacy);
        page(from, "fg_id=25");
    }

    /** The screen from just opened is YsOrXyActivity loading the address that ends with document. */
    private static void page(Activity from, String document) {
        Activity page = Screen.next(from);
        assertEquals(YsOrXyActivity.class, page.getClass());
        // The WebView shadow records the last URL it was asked to load, so no page is fetched.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_ysxy)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a failed check shows what was loaded.
        assertTrue(url, url.endsWith(document));
    }

    /** Taps the link on word inside text, as LinkMovementMethod does for a touch on it. */
    private static void tapLink(TextView text, String word) {
        // start+1 limits the lookup to spans covering the word's first character. If the word is
        // missing or unlinked, the array is empty and [0] throws.
        int start = text.getText().toString().indexOf(word);
        ((Spanned) text.getText()).getSpans(start, start + 1, ClickableSpan.class)[0].onClick(text);
    }

    /** WeChat installed and signed in as openid (name 微信用户), storage permission granted. */
    private void weChat(String openid) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Without a package of this name, sign-in stops at 未安装微信.
        shadowOf(app.getPackageManager()).installPackage(wx);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // uid is the openid the server receives. The name is what the bind screen shows, which
        // federated checks.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, Map.of("uid", openid, "name", "微信用户", "iconurl", ""));
    }

    /** Ticks the agreement and taps 微信登录. */
    private static LoginActivity weChatLogin(LoginActivity login) {
        Screen.click(login, "我已阅读并同意");
        Screen.click(login, "微信登录");
        TestServer.awaitAnswers();
        return login;
    }

    /** The 绑定手机号 screen that login opens for an openid the server does not know. */
    private static Activity federated(LoginActivity login) {
        // Waits until a start is recorded rather than relying on awaitAnswers alone.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("该微信未绑定账号", ShadowToast.getTextOfLatestToast());
        Activity bind = Screen.next(login);
        assertTrue(Screen.texts(bind).contains("微信用户"));
        return bind;
    }

    /** The same WeChat sign-in once the stored user is gone, as after a logout: the user_id it stores. */
    private String weChatAgain() {
        // Removing user_id alone is enough for 我的 to open login again. It uses the main field, so
        // a test must have built it.
        SharePreferencesUtil.remove(app, "user_id");
        LoginActivity login = weChatLogin(login(main));
        // Login finishes once the known openid has signed in, which is also when user_id is
        // stored.
        TestServer.await(login::isFinishing);
        return SharePreferencesUtil.getString(app, "user_id");
    }

    /** As the system does once child has finished: its result goes to the screen that started it. */
    private static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        // receiveResult passes the child's result code and data to the parent as the result of the
        // child's starting intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void pickArea(Activity registration) {
        tap(registration, R.id.tv_xq_register);
        Screen.click(registration, "确定");
        ShadowLooper.idleMainLooper();
    }

    /** The registration form filled in: the first 区县 (城关区), phone, the code sent to it, password abc123, agreement. */
    private static void fillRegistration(Activity registration, String phone) {
        pickArea(registration);
        fill(registration, R.id.et_tel_register, phone);
        tap(registration, R.id.tv_get_code_register);
        fill(registration, R.id.et_code_register, TestServer.code(phone), R.id.et_pwd_register, "abc123");
        Screen.click(registration, "我已阅读并同意");
    }

    /** A phone number no account has yet. */
    private static String newPhone() {
        // Example: at 123456789 µs with the counter at 7, the number is 150, 6789, 0007, giving
        // 15067890007. The time part separates runs, and the counter separates calls within one
        // run.
        return String.format("150%04d%04d", (System.nanoTime() / 1000) % 10_000, phones.incrementAndGet());
    }

    /** MainActivity with consent given, its first calls answered. */
    private MainActivity main() {
        // Setting this preference to false stops the consent dialog from opening, which is how
        // main() gives consent.
        SharePreferencesUtil.putBoolean(app, "IS_UN_AGREE_YS", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.awaitAnswers();
        return main;
    }

    /** The login screen that 我的 opens while nobody is logged in, on a fresh MainActivity. */
    private LoginActivity login() {
        return login(main());
    }

    /**
     * Static, so it also works on a MainActivity that restart returned.
     */
    private static LoginActivity login(MainActivity main) {
        Screen.click(main, "我的");
        ShadowLooper.idleMainLooper();
        return (LoginActivity) Screen.next(main);
    }

    /** Types each text into the field with the id before it. */
    private static void fill(Activity activity, Object... idAndText) {
        // Entries are read in pairs. An odd count or a non-Integer id or non-String text throws.
        for (int i = 0; i < idAndText.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }

    /** Taps the view with this id, then lets the app's calls be answered. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestServer.awaitAnswers();
    }

    /** Taps the button and expects this toast last. */
    private static void refused(Activity activity, int button, String toast) {
        tap(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** For each (field, text, toast) in turn: types text into field, taps button, expects toast. */
    private static void checks(Activity activity, int button, Object... steps) {
        // Steps come in threes and run in order, and fields keep the text that earlier steps gave
        // them. Each toast must therefore be the first check that fails once all earlier fields
        // are set.
        for (int i = 0; i < steps.length; i += 3) {
            fill(activity, steps[i], steps[i + 1]);
            refused(activity, button, (String) steps[i + 2]);
        }
    }
}
