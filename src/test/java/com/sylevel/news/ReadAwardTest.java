/*
 * Drives the article reading flow against the test server. Each test opens a row from the first
 * news page, swipes until the reading ring fills, and compares what the server credits with what
 * the app shows. The tests cover the first award, a second award, the per-article cap, the daily
 * limit, a logged-out reader and sharing. readToFull from NewsBase does the swiping, while server
 * balances and recorded shares are the figures the popups and toasts are checked against.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.news.NewsInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadAwardTest extends NewsBase {

    @Test
    public void readingAnArticleFillsTheRingAndTheServerPaysForIt() {
        HomePageActivity home = home();
        NewsInfoActivity article = openArticle(home, firstPage(home), 1);
        readToFull(article);
        idle(1); // 回答晚于下一秒
        waitFor("the award popup", () -> "10".equals(popupText(R.id.tv_award)));
        // One full ring credits 10 coins, the rate the new-user popup lists (10 coins per 30
        // seconds of reading).
        assertEquals(10, server.balance(Constant.baseUserId));
        settle();
        assertEquals(Integer.valueOf(2), awardSteps(article.newsId)); // 一次阅读只记一步
    }

    @Test
    public void anArticlePaysTwiceThenTheReaderIsSentToAnother() {
        HomePageActivity home = home();
        ListView list = firstPage(home);
        NewsInfoActivity article = openArticle(home, list, 1);
        readToFull(article);
        waitFor("the first award", () -> server.balance(Constant.baseUserId) == 10 && popupText(R.id.tv_award) != null);
        // Only the server's clock moves 30 seconds here; the app keeps its own timing through the
        // idle steps inside the second readToFull.
        server.advanceClock(30000);
        readToFull(article);
        waitFor("the second award", () -> server.balance(Constant.baseUserId) == 20 && popupText(R.id.tv_award) != null);
        // After the second award the same row is opened again, and the expected toast says the
        // article is already rewarded, so two awards is where one article stops paying.
        idle(3);
        article.finish();
        openArticle(home, list, 1);
        assertEquals("此文章已获得奖励，阅读下一篇文章可获得更多奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastTheDailyLimitReadingEarnsNothing() {
        HomePageActivity home = home();
        // 1800 seconds is 60 thirty-second steps at 10 coins each, which gives the 600 checked
        // below, so the article read afterwards adds nothing.
        server.read(Constant.baseUserId, 1800);
        NewsInfoActivity article = openArticle(home, firstPage(home), 1);
        readToFull(article);
        waitFor("the limit toast", () -> ShadowToast.showedToast("今日已达到最大阅读时长"));
        assertEquals(600, server.balance(Constant.baseUserId));
        // Counts the toasts shown so far, then idles three more steps and settles; an unchanged
        // count means the app stopped asking after the refusal.
        int toasts = ShadowToast.shownToastCount();
        idle(3);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount()); // 不再每秒重问
    }

    @Test
    public void aLoggedOutReaderIsToldReadingEarnsNothing() {
        // Started directly with only a url extra and no loginHome, so no user is logged in; the
        // toast must appear at once and the read button must lead to login.
        NewsInfoActivity article = start(NewsInfoActivity.class, new Intent().putExtra("url", server.base() + "page/news/0"));
        assertEquals("未登录，阅读不能获得奖励", ShadowToast.getTextOfLatestToast());
        article.findViewById(R.id.rl_read).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheServersLinkToWeChat() {
        HomePageActivity home = loginHome();
        NewsInfoActivity article = openArticle(home, firstPage(home), 1);
        // The index the server will give the next share; both the stored link and the short link
        // ending in s/ plus this index are checked against it.
        int before = server.shares().size();
        article.findViewById(R.id.rl_right).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the wait ignores it and ends only when
        // the share board itself is the latest dialog.
        waitFor("the share board", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(server.base() + "page/news/0", server.shares().get(before)[1]);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        Intent wechat = shadowOf(article).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(article.getIntent().getStringExtra("share_title") + "\n" + server.base() + "s/" + before,
                wechat.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast is checked only after the main looper has run once more following the
        // WeChat intent.
        idle(0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
