/*
 * Exercises the account flows end to end against the test server: device login and session
 * restore, WeChat login after logout, phone login and binding by SMS code, the update check with
 * download and install, cache clearing, confirmed logout, and a session the server rejects. Most
 * tests compare three places that must agree on the session: the preference keys user_token and
 * user_id, the static fields of Constant, and the server's records. Tests that change the server's
 * update offer reset it in a finally block, because the server and its state outlive a single
 * test.
 */
package com.sylevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.common.utils.ApiServiceManager;
import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.mine.BindPhoneActivity;
import com.sylevel.viewController.mine.CoinsDetailActivity;
import com.sylevel.viewController.mine.SetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.OkHttpClient;

public class AccountJobsTest extends AccountBase {
    /**
     * The application serves as the preferences context and as the place to find activities
     * started outside any screen, such as the package installer.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDeviceLogsInOnceAndTheNextStartRestoresTheSession() {
        loginHome();
        String token = PreferencesUtils.getString(app, "user_token");
        long id = PreferencesUtils.getLong(app, "user_id");
        // The stored token and baseLoginUserId hold the same value, and the user id is held three
        // times (preferences, baseUserId and the user bean), which must all match.
        assertEquals(token, Constant.baseLoginUserId);
        assertEquals(id, Constant.baseUserId);
        assertEquals(id, Constant.baseUserBean.getUserInfo().getUserId());
        // Counts the server's sessions so the restart below can be shown to reuse the stored
        // session instead of logging in again.
        int sessions = server.sessionCount();

        pointAppAtServer(); // 进程重启：静态字段回到初值，偏好设置仍在
        MainActivity splash = start(MainActivity.class, new Intent());
        assertEquals(token, Constant.baseLoginUserId);
        assertEquals(id, Constant.baseUserId);
        assertEquals(id, Constant.baseUserBean.getUserInfo().getUserId());
        // waitRunning keeps the clock moving, so the splash screen's timed hand-over and any
        // pending callbacks run before the home screen is read.
        waitRunning("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ListView news = next(splash).findViewById(R.id.lv_news);
        waitFor("the news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        // An unchanged session count and token prove the restart restored the old session from
        // preferences without a second device login.
        assertEquals(sessions, server.sessionCount());
        assertEquals(token, PreferencesUtils.getString(app, "user_token"));
    }

    @Test
    public void weChatLoginAfterLogoutStoresTheSessionAndClosesTheLoginScreen() throws Exception {
        loginHome();
        long deviceUser = Constant.baseUserId;
        LoginActivity login = logout();
        wechatInstalled();
        // Cleared first, so the assertion after the tap proves that the tap itself set the flag.
        Constant.WXCALLBACK = false;
        tap(login, R.id.tv_wxlogin);
        assertTrue(Constant.WXCALLBACK);
        // The auth request leaves as an activity intent aimed at the WeChat package, asking for
        // the userinfo scope.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // Plays WeChat's reply with an auth code made unique by newPhone's random digits, so each
        // run asks the server about an account it has not seen.
        wechatAnswers(0, "code-" + newPhone());
        waitFor("the WeChat login", () -> Constant.baseUserBean != null && login.isFinishing());
        // A different id from the device user shows that the WeChat login replaced the device
        // session rather than reusing it.
        assertNotEquals(deviceUser, Constant.baseUserId);
        assertEquals(Constant.baseLoginUserId, PreferencesUtils.getString(app, "user_token"));
        assertEquals(Constant.baseUserId, PreferencesUtils.getLong(app, "user_id"));
    }

    @Test
    public void phoneLoginWithTheSmsCodeLogsInAndClosesTheScreens() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login, R.id.tv_phonelogin);
        BindPhoneActivity form = (BindPhoneActivity) next(login);
        // The same form serves login and binding. Its button text shows the mode, and opened from
        // the login screen it is in login mode.
        assertEquals("登录", text(form, R.id.tv_bind));
        String phone = newPhone();
        type(form, R.id.et_userphone, phone);
        tap(form, R.id.tv_invitecode);
        waitFor("the SMS", () -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
        // One second after the code is sent, the button shows 59, the first tick of the resend
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text(form, R.id.tv_invitecode));

        // The code is read back from the test server under the purpose login_by_phone, the same
        // purpose under which the form requested it.
        type(form, R.id.et_invitecode, server.lastVerifyCode(phone, "login_by_phone"));
        tap(form, R.id.tv_bind);
        // A successful login closes both the form and the login screen beneath it.
        waitFor("the phone login", () -> form.isFinishing() && login.isFinishing());
        assertEquals(phone, server.phone(Constant.baseUserId));
        assertEquals(Constant.baseLoginUserId, PreferencesUtils.getString(app, "user_token"));
    }

    @Test
    public void aLoggedInUserBindsAPhone() {
        loginHome();
        BindPhoneActivity form = start(BindPhoneActivity.class, new Intent());
        // With a user logged in, the form opens in bind mode. submitCode then requests and enters
        // a code for the purpose bind_phone.
        assertEquals("绑定", text(form, R.id.tv_bind));
        String phone = newPhone();
        submitCode(form, phone, "bind_phone");
        waitFor("the binding", form::isFinishing);
        assertEquals(phone, server.phone(Constant.baseUserId));
    }

    @Test
    public void theUpdateRowReportsTheLatestVersionOrDownloadsAndInstallsTheUpdate() {
        loginHome();
        SetActivity set = start(SetActivity.class, new Intent());
        tap(set, R.id.rl_update);
        // While the server offers no update, the check only answers with a toast.
        waitFor("the answer", () -> ShadowToast.showedToast("已经是最新版本"));

        // Offers a non-forced version 1.1.0 with release notes. The finally block withdraws the
        // offer so later tests see no update.
        server.setUpdate(2, "1.1.0", "修复已知问题", false);
        try {
            tap(set, R.id.rl_update);
            // The dialog counts as shown only once its version field exists, not merely when some
            // dialog is up.
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
            // The dialog prefixes the version with V and appends a release label.
            assertEquals("V1.1.0  稳定版", text(ShadowDialog.getLatestDialog(), R.id.tv_version));
            assertEquals("修复已知问题", text(ShadowDialog.getLatestDialog(), R.id.tv_updatecontent));
            hostFileDownloader();
            tapDialog(R.id.tv_update);
            // The install intent is started from the application, not from the settings screen.
            // waitRunning lets the download library's timed callbacks arrive.
            waitRunning("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals("com.sylevel.fileprovider", installer.getData().getAuthority());
            // The apk is shared through the app's file provider. Its URI path, resolved under the
            // cache directory, must name a non-empty file.
            assertTrue(new File(app.getCacheDir(), installer.getData().getPath()).length() > 0);
        } finally {
            server.setUpdate(0, null, null, false);
        }
    }

    @Test
    public void settingsClearTheCacheAndLogOutOnlyWhenConfirmed() throws Exception {
        loginHome();
        File cached = new File(app.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3072 bytes is exactly 3 KB, which the settings screen must show as 3KB before the
            // cache is cleared and 0KB after.
            out.write(new byte[3072]);
        }
        SetActivity set = start(SetActivity.class, new Intent());
        assertEquals("3KB", text(set, R.id.tv_memory));
        tap(set, R.id.rl_memory);
        assertEquals("清除", text(ShadowDialog.getLatestDialog(), R.id.tv_sure));
        tapDialog(R.id.tv_sure);
        assertEquals("0KB", text(set, R.id.tv_memory));
        assertFalse(cached.exists());

        String token = Constant.baseLoginUserId;
        tap(set, R.id.tv_cancel);
        // Cancelling the logout dialog must leave the stored token, the in-memory token and the
        // screen stack untouched.
        tapDialog(R.id.tv_dialog_cancel);
        assertEquals(token, PreferencesUtils.getString(app, "user_token"));
        assertEquals(token, Constant.baseLoginUserId);
        assertNull(shadowOf(set).peekNextStartedActivity());

        // Keeps the current HTTP client so the end of the test can show that logout leads to a
        // different client object.
        OkHttpClient client = ApiServiceManager.ischangeLogin(null, false);
        tap(set, R.id.tv_cancel);
        assertEquals("退出", text(ShadowDialog.getLatestDialog(), R.id.tv_sure));
        tapDialog(R.id.tv_sure);
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // After logout the stored token is empty and the stored id is -1, and the in-memory fields
        // are reset to match, with the user bean gone.
        assertEquals("", PreferencesUtils.getString(app, "user_token"));
        assertEquals(-1, PreferencesUtils.getLong(app, "user_id"));
        assertEquals(-1, Constant.baseUserId);
        assertEquals("", Constant.baseLoginUserId);
        assertNull(Constant.baseUserBean);
        assertNotSame(client, ApiServiceManager.ischangeLogin(null, false));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsOpensTheLoginScreenOnce() {
        // Seeds preferences with a token the server does not know, as if an earlier run had logged
        // in.
        PreferencesUtils.putString(app, "user_token", "L1-expired");
        PreferencesUtils.putLong(app, "user_id", 1);
        // Starting the splash screen loads the seeded session into memory before the coins screen
        // queries the server with it.
        start(MainActivity.class, new Intent());
        CoinsDetailActivity coins = start(CoinsDetailActivity.class, new Intent());
        waitFor("the login screen", () -> shadowOf(coins).peekNextStartedActivity() != null);
        Activity login = next(coins);
        assertTrue(login instanceof LoginActivity);
        settle(); // 第二个 150 的回答
        // Even after the second rejection is handled, no further screen has been started, so the
        // login screen opens only once.
        assertNull(shadowOf(coins).peekNextStartedActivity());
    }
}
