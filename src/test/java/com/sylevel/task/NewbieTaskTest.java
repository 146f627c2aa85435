/*
 * Tests the newbie task list. Each row opens its own target: the guide page with the user id, the
 * WeChat bind login, or the news list. The phone-binding task is finished through
 * BindPhoneActivity with a code read from the server, and it then pays 200 coins once. Switching
 * to news and back reloads the list so the finished row becomes claimable.
 */
package com.sylevel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.mine.BindPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NewbieTaskTest extends TaskTestBase {

    @Test
    public void eachRowFollowsItsSkip() {
        View tab = openTaskTab();
        row(R.id.lv_newtask, "阅读新手攻略").performClick();
        Activity page = next(home);
        assertTrue(page instanceof BPWebviewActivity);
        assertEquals(server.base() + "page/guide?u=" + Constant.baseUserId, ((BPWebviewActivity) page).url);

        row(R.id.lv_newtask, "绑定微信").performClick();
        Activity login = next(home);
        assertTrue(login instanceof LoginActivity);
        assertEquals("绑定微信到当前账号", text(login.getWindow().getDecorView(), R.id.tv_login_tip));

        row(R.id.lv_newtask, "首次阅读资讯").performClick();
        // The first-read row switches home to the news list, so the task tab is no longer shown.
        waitFor("the task tab hidden", () -> home.findViewById(R.id.lv_news).isShown() && !tab.isShown());
    }

    @Test
    public void aFinishedTaskDrawsItsRewardOnce() {
        openTaskTab();
        row(R.id.lv_newtask, "绑定手机号").performClick();
        BindPhoneActivity bind = (BindPhoneActivity) next(home);
        // Builds a number from the base user id, for example id 7 gives 1370000 + 1007 =
        // 13700001007.
        String phone = "1370000" + (1000 + Constant.baseUserId);
        ((EditText) bind.findViewById(R.id.et_userphone)).setText(phone);
        bind.findViewById(R.id.tv_invitecode).performClick();
        waitFor("the code", () -> ShadowToast.showedToast("验证码发送成功，请注意查收"));
        ((EditText) bind.findViewById(R.id.et_invitecode)).setText(server.lastVerifyCode(phone, "bind_phone"));
        bind.findViewById(R.id.tv_bind).performClick();
        waitFor("the bind", bind::isFinishing);

        // Leaving for the news tab and returning reloads the newbie list, which turns the bound
        // row into a claimable one.
        home.findViewById(R.id.news_layout).performClick();
        home.findViewById(R.id.task_layout).performClick();
        waitFor("the claimable row", () -> text(row(R.id.lv_newtask, "绑定手机号"), R.id.tv_get).equals("领取奖励"));
        int before = server.balance(Constant.baseUserId);
        row(R.id.lv_newtask, "绑定手机号").performClick();
        View award = popupWith(R.id.tv_award, Duration.ofMillis(10));
        assertEquals("200", ((TextView) award).getText().toString());
        waitFor("the done button", () -> text(row(R.id.lv_newtask, "绑定手机号"), R.id.tv_get).equals("已完成"));
        assertEquals(before + 200, server.balance(Constant.baseUserId));
        assertEquals(2, state(R.id.lv_newtask, "绑定手机号"));
        // A second tap on the drawn row pays nothing more, so the balance stays 200 above before.
        row(R.id.lv_newtask, "绑定手机号").performClick();
        waitForAnswer();
        assertEquals(before + 200, server.balance(Constant.baseUserId));
    }
}
