/*
 * Robolectric tests that drive the invite screens against the test server, checking the rules
 * text, copying and sharing the code, submitting a friend's code, the friends lists and answers
 * that arrive late. Each test logs in through MineBase, which keeps the home screen and returns
 * the user id. Tests that need two users log in twice, so the second login makes the friend the
 * current user while the first id is kept for balance checks. codeOn is the shared step: it waits
 * until the summary has loaded and cuts the code out of its label. Toasts, the clipboard and
 * popups are all read through Robolectric's shadows.
 */
package com.sylevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ishumei.smantifraud.SmAntiFraud;
import com.sylevel.R;
import com.sylevel.viewController.invite.FriendDetailActivity;
import com.sylevel.viewController.invite.FriendListActivity;
import com.sylevel.viewController.invite.InviteFriendActivity;
import com.sylevel.viewController.mine.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InviteTest extends MineBase {

    @Test
    public void inviteScreenShowsRulesAndCodeAndCopiesTheCode() {
        login();
        tap(home, R.id.ll_invite);
        Activity invite = next(home);
        // Reading the code first also proves the summary has arrived before any of the texts below
        // are checked.
        String code = codeOn(invite);
        assertEquals("邀请好友，好友填写你的邀请码即得100金币", text(invite, R.id.tv_rule));
        // The award label fills in later than the rule line, so it is polled rather than asserted
        // straight away.
        waitFor("the rules tab", () -> text(invite, R.id.tv_oneaward).equals("100金币"));
        assertEquals("1. 把邀请码或链接分享给好友", text(invite, R.id.tv_onestep));
        assertEquals("2. 好友下载应用并绑定手机号", text(invite, R.id.tv_own));
        assertEquals("3. 好友填写你的邀请码", text(invite, R.id.tv_friend));
        assertEquals("4. 奖励立即到账，可在金币明细查看", text(invite, R.id.tv_twostep));
        // The header picture loads asynchronously; the wait ends once the ImageView holds a
        // drawable.
        waitFor("the header picture", () -> ((ImageView) invite.findViewById(R.id.img_invite)).getDrawable() != null);

        tap(invite, R.id.tv_invitecode);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the bare code is copied, without the label's prefix and suffix, so it matches what
        // codeOn cut out.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatAndMomentsEntriesShareTheInvitation() {
        login();
        InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent());
        tap(invite, R.id.ll_weixin);
        // Counting toasts tells the two shares apart: the Moments wait needs a second toast, so
        // the latest toast checked below is the Moments result.
        waitFor("the share to WeChat", () -> ShadowToast.shownToastCount() == 1);
        tap(invite, R.id.ll_weixinuqan);
        waitFor("the share to Moments", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enteringACodeNeedsAPhoneAndThenCreditsTheInviter() {
        long inviter = login();
        // The inviter's code is read while the inviter is still current; the next login switches
        // the current user to the friend.
        String code = codeOn(start(InviteFriendActivity.class, new Intent()));
        long friend = login();
        InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent());
        // Waiting for the friend's own summary makes sure the empty-field check runs on a loaded
        // screen.
        codeOn(invite);
        tap(invite, R.id.tv_submit);
        assertEquals("邀请码填写有误", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_invitecode)).setText(code);
        tap(invite, R.id.tv_submit);
        // The friend has no phone yet, so submitting opens the bind popup instead of crediting
        // anyone. The popup is found through the application shadow because it is not part of the
        // activity's views.
        waitFor("the bind popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("提现到微信钱包需要绑定手机", ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString());
        tap(pop.getContentView().findViewById(R.id.tv_bind));
        Activity bind = next(invite);
        assertTrue(bind instanceof BindPhoneActivity);
        bindPhone(bind, phoneOf(friend));
        // Binding the phone on its own credits nothing; the inviter stays at 0 until the code is
        // submitted again.
        assertEquals(0, server.balance(inviter));

        tap(invite, R.id.tv_submit);
        waitFor("the accepted code", () -> ShadowToast.showedToast("邀请成功"));
        assertEquals(View.GONE, invite.findViewById(R.id.rl_invite).getVisibility());
        // With a phone bound the same code is accepted: the entry block is hidden and the inviter
        // gains the 100 coins named in the rule text.
        assertEquals(100, server.balance(inviter));
        tap(invite, R.id.tv_submit);
        waitFor("the refusal of a second code", () -> ShadowToast.showedToast("已填写过邀请码"));
    }

    @Test
    public void friendsTabListsTheInvitedFriendsAndTheirContributions() throws Exception {
        long inviter = login();
        // The device id is saved while the inviter is current, so login(device) below returns to
        // the inviter's account.
        String device = SmAntiFraud.getDeviceId();
        String code = codeOn(start(InviteFriendActivity.class, new Intent()));
        long friend = login();
        // The friend binds a phone first, so the code below is accepted at once without the popup.
        bindPhone(start(BindPhoneActivity.class, new Intent()), phoneOf(friend));
        InviteFriendActivity other = start(InviteFriendActivity.class, new Intent());
        ((EditText) other.findViewById(R.id.et_invitecode)).setText(code);
        tap(other, R.id.tv_submit);
        waitFor("the accepted code", () -> ShadowToast.showedToast("邀请成功"));

        assertEquals(inviter, login(device));
        InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent());
        tap(invite, R.id.tv_list);
        ListView friends = invite.findViewById(R.id.lv_friend);
        waitFor("the friends tab", () -> friends.getCount() == 1);
        // Keeps the first three and last four digits of the phone. For example phoneOf(5) is
        // "13800000005", which becomes "138****0005".
        String masked = phoneOf(friend).substring(0, 3) + "****" + phoneOf(friend).substring(7);
        assertEquals(masked, row(friends, 0, R.id.tv_name));
        assertEquals("100金币", row(friends, 0, R.id.tv_award));
        assertEquals("已为你贡献100金币", row(friends, 0, R.id.tv_desc));

        tap(invite, R.id.tv_more);
        Activity all = next(invite);
        assertTrue(all instanceof FriendListActivity);
        ListView list = all.findViewById(R.id.lv_friend);
        waitFor("the friend list", () -> list.getCount() == 1);
        // Dragging up asks for more rows; with a single friend the list must still hold one row
        // once settle has let the answer through.
        drag(all.findViewById(R.id.refresh), -300);
        settle();
        assertEquals(1, list.getCount());

        // The tapped row belongs to the invite screen's tab, so the detail screen is looked up as
        // started from invite.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        Activity detail = next(invite);
        assertTrue(detail instanceof FriendDetailActivity);
        assertEquals(masked, text(detail, R.id.tv_name));
        assertEquals("100金币", text(detail, R.id.tv_money));
        ListView rows = detail.findViewById(R.id.lv_detail);
        waitFor("the contributions", () -> rows.getCount() == 1);
        assertEquals("好友填写邀请码", row(rows, 0, R.id.tv_title));
        assertEquals("+100", row(rows, 0, R.id.tv_award));
        drag(detail.findViewById(R.id.refresh), -300);
        settle();
        assertEquals(1, rows.getCount());
    }

    @Test
    public void bothTabsOutliveTheirViewsAndAClosedScreenTakesNoSummary() {
        login();
        synchronized (server) { // 服务器还没回答，用户已关掉邀请页
            // The screen is opened and closed inside the block, so the summary answer can only
            // meet a closed screen; settle then delivers it.
            close(start(InviteFriendActivity.class, new Intent()));
        }
        settle();
        InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent());
        tap(invite, R.id.tv_list);
        settle();
        // Each tab fragment gets a new view. The check below shows the rules tab fills its new
        // view.
        for (Fragment f : invite.getSupportFragmentManager().getFragments()) remakeView(f);
        settle();
        assertEquals("1. 把邀请码或链接分享给好友", text(invite, R.id.tv_onestep));
    }

    @Test
    public void withoutACodeTheCopyButtonCopiesNothing() {
        InviteFriendActivity invite = start(InviteFriendActivity.class, new Intent()); // 未登录：取不到邀请码
        settle();
        tap(invite, R.id.tv_invitecode);
        // Without a login there is no code, so copying only shows a toast and leaves the clipboard
        // empty.
        assertEquals("暂无邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    /** Waits for the invite summary and returns the code from "我的邀请码: <code>(点击复制)". */
    private String codeOn(Activity invite) {
        waitFor("the invite code", () -> text(invite, R.id.tv_invitecode).startsWith("我的邀请码: "));
        String s = text(invite, R.id.tv_invitecode);
        assertTrue(s, s.endsWith("(点击复制)"));
        // For example "我的邀请码: AB12(点击复制)" loses its 7-character prefix and 6-character suffix,
        // leaving "AB12".
        return s.substring("我的邀请码: ".length(), s.length() - "(点击复制)".length());
    }
}
