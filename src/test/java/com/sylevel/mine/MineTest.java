/*
 * Robolectric tests of the mine tab and coin details. They cover the user id label, opening coin
 * details and settings, logging out and logging back in by phone, and paging the coin rows. Coins
 * are added with server.grant, and the coin detail screen reads them back, newest first, ten to a
 * page.
 */
package com.sylevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.bean.ReadRevenueBean;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.mine.CashWithdrawalActivity;
import com.sylevel.viewController.mine.CoinsDetailActivity;
import com.sylevel.viewController.mine.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends MineBase {

    @Test
    public void mineTabShowsTheUserAndOpensCoinDetailsAndSettings() {
        long id = login();
        tap(home, R.id.mine_layout);
        // The label shows the id that login returned.
        assertEquals("用户ID：" + id, text(home, R.id.tv_user));
        tap(home, R.id.rl_coin);
        assertTrue(next(home) instanceof CoinsDetailActivity);
        tap(home, R.id.rl_set);
        assertTrue(next(home) instanceof SetActivity);
    }

    @Test
    public void afterLogoutTheMineTabOpensLoginAndThenShowsTheNewUser() {
        long first = login();
        tap(home, R.id.mine_layout);
        tap(home, R.id.rl_set);
        Activity set = next(home);
        tap(set, R.id.tv_cancel);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // Confirming the logout dialog makes the settings screen start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.mine_layout);
        Activity login = next(home);
        // Once logged out, the mine tab opens the login screen instead of showing a user.
        assertTrue(login instanceof LoginActivity);

        tap(login, R.id.tv_phonelogin);
        Activity phone = next(login);
        submitCode(phone, phoneOf(first), "login_by_phone"); // 尚无人绑定：登录的是新用户
        waitFor("the phone login", () -> Constant.baseUserBean != null && login.isFinishing());
        assertNotEquals(first, Constant.baseUserId);
        close(phone);
        close(login);
        backTo(home);
        // backTo(home) returns to the home screen, whose label must now show the new user's id.
        assertEquals("用户ID：" + Constant.baseUserId, text(home, R.id.tv_user));
    }

    @Test
    public void coinDetailsShowTheSummaryAndPageTheRows() {
        long id = login();
        // Grants 1 to 11 coins, one row each: 1+2+…+11 = 66. This is why all three summary fields
        // expect 66.
        for (int i = 1; i <= 11; i++) server.grant(id, i, "奖励" + i);
        Activity coins = start(CoinsDetailActivity.class, new Intent());
        ListView list = coins.findViewById(R.id.lv_detail);
        waitFor("the first page and the summary", () -> list.getCount() == 10 && text(coins, R.id.tv_all).equals("66"));
        assertEquals("66", text(coins, R.id.tv_today));
        assertEquals("66", text(coins, R.id.tv_surplus));
        // Rows are newest first, so the last grant, 11, heads the first page of ten.
        assertEquals("奖励11", row(list, 0, R.id.tv_title));
        assertEquals("+11", row(list, 0, R.id.tv_award));

        list.setSelection(9);
        // With the last row selected, dragging up loads the second page, which holds only the
        // oldest grant.
        drag(coins.findViewById(R.id.refresh), -300);
        waitFor("the next page", () -> list.getCount() == 11);
        assertEquals("奖励1", ((ReadRevenueBean.CreditDetailListBean) list.getItemAtPosition(10)).getDetail());

        server.grant(id, 100, "新奖励");
        list.setSelection(0);
        // After a new grant, pulling down from the top replaces the list with a fresh first page
        // of ten, headed by the new row.
        drag(coins.findViewById(R.id.refresh), 300);
        waitFor("the refreshed first page", () -> list.getCount() == 10 && row(list, 0, R.id.tv_title).equals("新奖励"));

        tap(coins, R.id.tv_cash);
        assertTrue(next(coins) instanceof CashWithdrawalActivity);
    }
}
