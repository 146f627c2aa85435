/*
 * Robolectric tests of the withdrawal screen: picking a tier and buying it, the binding steps,
 * saving a WeChat account, paging the withdrawal records, and reloading tiers after a failed load.
 * openCash waits for the asynchronous loads (balance, three tiers, the WeChat line and the
 * selected tier's coins) that every later step depends on. bindBoth from MineBase binds both
 * accounts so a test can reach the purchase step. ConstantApi.BASE_URL is a shared static: tests
 * point it at "gone/" to make requests fail, then set it back to "frontend/" so later requests in
 * the same test reach the server again.
 */
package com.sylevel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.mine.BindPhoneActivity;
import com.sylevel.viewController.mine.BindWxActivity;
import com.sylevel.viewController.mine.CashResultActivity;
import com.sylevel.viewController.mine.CashWithdrawalActivity;
import com.sylevel.viewController.mine.CoinsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WithdrawTest extends MineBase {

    @Test
    public void withdrawBuysThePickedProduct() {
        long id = login();
        bindBoth(id);
        server.grant(id, 6500, "奖励");
        Activity cash = openCash("微信用户w" + id);
        assertEquals("6500", text(cash, R.id.tv_allcoin));
        // 6500 coins at 1000 coins per yuan: 6500 / 1000 = 6.50. This matches the first tier, 1元
        // for 1000 coins, which is selected at first with its newcomer text.
        assertEquals("约6.50元", text(cash, R.id.tv_money));
        assertEquals("1000", text(cash, R.id.tv_coin));
        assertEquals("1元兑换说明：", text(cash, R.id.tv_title));
        assertEquals("新人专享，审核后1个工作日内到账\n需绑定手机号和微信\n", text(cash, R.id.tv_context));
        RecyclerView tiers = cash.findViewById(R.id.ry_price);
        assertEquals("5元", ((TextView) tiers.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());

        tap(tiers.getChildAt(1).findViewById(R.id.rl_money));
        // Picking the second tier switches the price to 5000 coins and the text to the regular
        // one.
        assertEquals("5000", text(cash, R.id.tv_coin));
        assertEquals("5元兑换说明：", text(cash, R.id.tv_title));
        assertEquals("审核后1个工作日内到账\n需绑定手机号和微信\n", text(cash, R.id.tv_context));
        tap(cash, R.id.tv_cash);
        waitFor("the purchase", cash::isFinishing);
        Activity result = next(cash);
        assertTrue(result instanceof CashResultActivity);
        assertEquals("5元", text(result, R.id.tv_money));
        // 6500 − 5000 = 1500 left, with one order recorded.
        assertEquals(1500, server.balance(id));
        assertEquals(1, server.orderCount(id));

        Activity coins = start(CoinsDetailActivity.class, new Intent());
        ListView rows = coins.findViewById(R.id.lv_detail);
        waitFor("the spent row", () -> rows.getCount() == 2 && text(coins, R.id.tv_surplus).equals("1500"));
        assertEquals("-5000", row(rows, 0, R.id.tv_award));
        // Coin rows are newest first, so the spend sits above the grant.
        assertEquals("+6500", row(rows, 1, R.id.tv_award));
    }

    @Test
    public void aNewUserIsLedToBothBindingsAndThenRefusedForTooFewCoins() {
        long id = login();
        // A new user has no WeChat account, so the line offers to bind one.
        Activity cash = openCash("立刻绑定");
        tap(cash, R.id.tv_cash);
        // WeChat is asked for first, while the phone is still unbound.
        Activity bindWx = bindVia(cash, "提现到微信钱包需要绑定微信");
        assertTrue(bindWx instanceof BindWxActivity);
        bindWx(bindWx, "w" + id);
        backTo(cash);
        waitFor("the bound WeChat name", () -> text(cash, R.id.tv_bind).equals("微信用户w" + id));

        tap(cash, R.id.tv_cash);
        // The phone popup appears only after the WeChat check passes, so it is polled for.
        waitFor("the phone popup", () -> popupTitle().equals("提现到微信钱包需要绑定手机"));
        Activity bindPhone = bindVia(cash, "提现到微信钱包需要绑定手机");
        assertTrue(bindPhone instanceof BindPhoneActivity);
        bindPhone(bindPhone, phoneOf(id));
        backTo(cash);

        tap(cash, R.id.tv_cash);
        // With both accounts bound but no coins, the server refuses and no order is created.
        waitFor("the server's refusal", () -> ShadowToast.showedToast("金币不足"));
        assertEquals(0, server.orderCount(id));
    }

    @Test
    public void bindWxNeedsAnAuthorizationAndSavesTheAccountWithTheRealName() {
        long id = login();
        BindWxActivity bind = start(BindWxActivity.class, new Intent());
        tap(bind, R.id.tv_bind);
        // Saving before authorizing is refused on the screen, and nothing reaches the server.
        assertEquals("请微信授权", ShadowToast.getTextOfLatestToast());
        assertNull(server.wxAccount(id));
        settle();
        // settle above has let the app id arrive. Pointing at a missing path makes the
        // authorization request fail, and its error message is shown.
        ConstantApi.BASE_URL = server.base() + "gone/";
        tap(bind, R.id.tv_authorization);
        wechatAnswers(0, "c" + id);
        waitFor("the reported failure", () -> ShadowToast.showedToast("Not Found"));
        ConstantApi.BASE_URL = server.base() + "frontend/";

        authorize(bind, "c" + id);
        assertEquals(View.GONE, bind.findViewById(R.id.img_iocn).getVisibility());
        ((TextView) bind.findViewById(R.id.et_name)).setText("李四");
        tap(bind, R.id.tv_bind);
        waitFor("the saved account", bind::isFinishing);
        Map<String, String> account = server.wxAccount(id);
        assertEquals("微信用户c" + id, account.get("nickName"));
        assertEquals("李四", account.get("realName"));
        // The saved app id is the one the stub server handed out.
        assertEquals("wx-stub-app", account.get("appId"));
    }

    @Test
    public void withdrawalRecordsShowTheOrdersAndPageWithLastId() {
        long id = login();
        bindBoth(id);
        server.grant(id, 11000, "奖励");
        // 11000 coins pay for eleven purchases of the default 1000-coin tier. Each purchase
        // finishes the screen, so every loop opens a new one.
        for (int i = 0; i < 11; i++) {
            Activity cash = openCash("微信用户w" + id);
            tap(cash, R.id.tv_cash);
            waitFor("purchase " + i, cash::isFinishing);
        }
        Activity cash = openCash("微信用户w" + id);
        tap(cash, R.id.tv_record);
        Activity records = next(cash);
        ListView list = records.findViewById(R.id.lv_cash);
        waitFor("the first page", () -> list.getCount() == 10);
        // The newest order is listed first, still under review.
        assertEquals("审核中", row(list, 0, R.id.tv_state));
        assertEquals("+1元", row(list, 0, R.id.tv_money));
        assertTrue(row(list, 0, R.id.tv_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        list.setSelection(9);
        // Dragging up from the last row appends the eleventh order as a second page.
        drag(records.findViewById(R.id.refresh), -300);
        waitFor("the next page", () -> list.getCount() == 11);
        list.setSelection(10);
        drag(records.findViewById(R.id.refresh), -300); // 没有更多：加载要结束，下拉才能刷新
        settle();
        list.setSelection(0);
        // Pulling down from the top replaces the list with a fresh first page of ten.
        drag(records.findViewById(R.id.refresh), 300);
        waitFor("the refreshed first page", () -> list.getCount() == 10);
    }

    @Test
    public void aTierListThatFailedIsReportedAndAskedForAgainOnWithdraw() {
        long id = login();
        bindBoth(id);
        server.grant(id, 6500, "奖励");
        // A first screen loads normally. The second one below is opened while requests fail.
        openCash("微信用户w" + id);
        ConstantApi.BASE_URL = server.base() + "gone/";
        Activity cash = start(CashWithdrawalActivity.class, new Intent());
        waitFor("the reported failure", () -> ShadowToast.showedToast("Not Found"));
        ConstantApi.BASE_URL = server.base() + "frontend/";
        // The restored path lets the withdraw tap ask for the tiers again instead of buying; three
        // tiers appear and no order is made.
        tap(cash, R.id.tv_cash);
        RecyclerView tiers = cash.findViewById(R.id.ry_price);
        waitFor("the tiers", () -> tiers.getChildCount() == 3);
        assertEquals(0, server.orderCount(id));
    }

    /** Opens the withdraw screen and waits until balance, tiers and the WeChat line are loaded. */
    private Activity openCash(String wechat) {
        Activity cash = start(CashWithdrawalActivity.class, new Intent());
        RecyclerView tiers = cash.findViewById(R.id.ry_price);
        waitFor("the withdraw screen", () -> !text(cash, R.id.tv_allcoin).isEmpty() && tiers.getChildCount() == 3
                && text(cash, R.id.tv_bind).equals(wechat) && !text(cash, R.id.tv_coin).isEmpty());
        return cash;
    }

    private static String popupTitle() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns "" when no popup exists or it is hidden, so waitFor can poll it before the popup
        // shows.
        return pop == null || !pop.isShowing() ? "" : ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Checks the bind popup's title, taps its bind button and returns the screen it opened. */
    private Activity bindVia(Activity from, String title) {
        assertEquals(title, popupTitle());
        // Taps the bind button inside the latest popup; next(from) then yields the screen it
        // started.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_bind));
        return next(from);
    }
}
