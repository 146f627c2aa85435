/*
 * Checks the rules around the account flows: the phone form's input checks and its one-minute
 * resend countdown, refusing a phone that is already bound to another account, and a forced update
 * that cannot be dismissed. Each test checks both what the screens show and what the test server
 * recorded. The update test withdraws its offer in a finally block so that later tests see no
 * update.
 */
package com.sylevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.sylevel.R;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.mine.BindPhoneActivity;
import com.sylevel.viewController.mine.CoinsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountRulesTest extends AccountBase {

    @Test
    public void thePhoneFormRefusesBadNumbersAndWrongCodesAndCountsDownOneMinute() {
        BindPhoneActivity form = start(BindPhoneActivity.class, new Intent());
        View send = form.findViewById(R.id.tv_invitecode);
        tap(form, R.id.tv_invitecode);
        // With an empty number the send button only shows a toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // newPhone gives 11 digits ("13" plus nine). Dropping the first leaves 10, which the form
        // rejects as a malformed number while keeping the button enabled.
        String phone = newPhone(), shortPhone = phone.substring(1);
        type(form, R.id.et_userphone, shortPhone);
        tap(form, R.id.tv_invitecode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even a second later the server holds no code for the short number, so the refusal
        // happened before any request.
        assertNull(server.lastVerifyCode(shortPhone, "login_by_phone"));

        type(form, R.id.et_userphone, phone);
        tap(form, R.id.tv_invitecode);
        // A valid number disables the button at once, for the countdown.
        assertFalse(send.isEnabled());
        waitFor("the SMS", () -> server.lastVerifyCode(phone, "login_by_phone") != null);
        // A code the server never sent must be refused, leaving the form open and no user logged
        // in (id -1).
        type(form, R.id.et_invitecode, "1234567");
        tap(form, R.id.tv_bind);
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误或已过期"));
        assertFalse(form.isFinishing());
        assertEquals(-1, Constant.baseUserId);

        // Together with the earlier waits, these steps bracket the countdown: still running after
        // a further 50 seconds, and over 15 seconds later, with the button back to its original
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", text(form, R.id.tv_invitecode));
    }

    @Test
    public void aPhoneOfAnotherAccountIsNotBound() {
        loginHome();
        long first = Constant.baseUserId;
        String phone = newPhone();
        BindPhoneActivity form = start(BindPhoneActivity.class, new Intent());
        submitCode(form, phone, "bind_phone");
        waitFor("the binding", form::isFinishing);
        // Closing the form must stop its countdown. The button text is compared before and after
        // idling to show that it no longer changes.
        close(form);
        String count = text(form, R.id.tv_invitecode);
        idle(2);
        assertEquals("the countdown ended with the screen", count, text(form, R.id.tv_invitecode));

        // After logout, the second loginHome gives a session for which the server holds no phone,
        // and that session then asks for the same number.
        logout();
        loginHome();
        BindPhoneActivity again = start(BindPhoneActivity.class, new Intent());
        submitCode(again, phone, "bind_phone");
        waitFor("the refusal", () -> ShadowToast.showedToast("该手机号已绑定其他账号"));
        assertFalse(again.isFinishing());
        // The first account keeps the phone and the second gets none.
        assertEquals(phone, server.phone(first));
        assertNull(server.phone(Constant.baseUserId));
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndShowsTheDownloadUntilTheInstaller() {
        loginHome();
        // Offers a forced update. Starting the coins screen is enough to bring up the dialog.
        server.setUpdate(2, "2.0.0", "必须更新", true);
        try {
            start(CoinsDetailActivity.class, new Intent());
            waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_version) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("V2.0.0  稳定版", text(dialog, R.id.tv_version));
            // A forced dialog hides its cancel row and cannot be cancelled.
            assertEquals(View.GONE, dialog.findViewById(R.id.ll_cancel).getVisibility());
            assertFalse(shadowOf(dialog).isCancelable());

            hostFileDownloader();
            tapDialog(R.id.tv_update);
            waitRunning("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
            // After the download the dialog stays up with its progress bar at 100, so the app
            // stays blocked until the installer takes over.
            assertTrue(dialog.isShowing());
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progesss1)).getProgress());
        } finally {
            server.setUpdate(0, null, null, false);
        }
    }
}
