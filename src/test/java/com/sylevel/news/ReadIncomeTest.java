/*
 * Checks the reading income screen. After one rewarded read it shows 30 seconds of reading, the
 * rate lines and one credit row. With seeded server data it shows minutes and pages through the
 * full credit list. The second test makes one refresh fail by pointing ConstantApi.BASE_URL at an
 * unknown path, then restores the path before loading more.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.news.NewsInfoActivity;
import com.sylevel.viewController.news.ReadRevenueActivity;

import org.junit.Test;

public class ReadIncomeTest extends NewsBase {

    @Test
    public void readingIncomeShowsTodaysTimeTheLinesAndTheReadingCredits() {
        HomePageActivity home = home();
        NewsInfoActivity article = openArticle(home, firstPage(home), 1);
        readToFull(article);
        waitFor("the award", () -> popupText(R.id.tv_award) != null);
        article.findViewById(R.id.rl_read).performClick();
        Activity income = next(article);
        View root = income.getWindow().getDecorView();
        ListView credits = income.findViewById(R.id.lv_cash);
        // One full ring is 30 seconds of reading, so today's time is still given in seconds and
        // the credit list holds the single reading credit.
        waitFor("today's reading", () -> text(root, R.id.tv_readtime).equals("阅读时长:30秒") && credits.getCount() == 1);
        assertEquals("阅读资讯每30秒得10金币", text(root, R.id.tv_content1));
        assertEquals("好友点击分享每次得5金币", text(root, R.id.tv_content4));
        assertEquals(View.VISIBLE, income.findViewById(R.id.tv_extraaward).getVisibility());
        View row = credits.getAdapter().getView(0, null, credits);
        assertEquals("阅读资讯奖励", text(row, R.id.tv_title));
        assertEquals("+10", text(row, R.id.tv_award));
    }

    @Test
    public void minutesShowFromAMinuteAndTheFullListPagesByLastMinId() {
        loginHome();
        // Seeds a 50-coin grant and 330 seconds of reading; 330 seconds is 5 minutes 30 seconds,
        // and the screen shows 5 minutes, so once the time reaches a minute the leftover seconds
        // are not shown.
        server.grant(Constant.baseUserId, 50, "新手任务");
        server.read(Constant.baseUserId, 330);
        ReadRevenueActivity income = start(ReadRevenueActivity.class, null);
        ListView first = income.findViewById(R.id.lv_cash);
        waitFor("today's minutes and the first page", () -> first.getCount() == 10
                && text(income.getWindow().getDecorView(), R.id.tv_readtime).equals("阅读时长:5分钟"));

        income.findViewById(R.id.tv_more).performClick();
        Activity all = next(income);
        ListView list = all.findViewById(R.id.lv_cash);
        waitFor("the first page", () -> list.getCount() == 10);
        ConstantApi.BASE_URL = server.base() + "gone/"; // 下拉刷新失败，旧的一页留着
        drag(all.findViewById(R.id.refresh), 300);
        settle();
        // Points requests back at the server's frontend path before loading more, so the next page
        // request can reach the server.
        ConstantApi.BASE_URL = server.base() + "frontend/";
        // Selecting the tenth row brings the list to its end, so the upward drag that follows asks
        // for the page after the last id shown.
        list.setSelection(9);
        idle(1);
        drag(all.findViewById(R.id.refresh), -150);
        waitFor("the last reading credit", () -> list.getCount() == 11);
        idle(1);
        // A further load-more drag after the last page adds nothing, so the count stays at 11.
        drag(all.findViewById(R.id.refresh), -150);
        idle(1);
        assertEquals(11, list.getCount());
    }
}
