/*
 * Tests daily task rows on the task tab. A URL task is completed by its page after the required
 * time and pays once, and share tasks are completed by the share result. A failed share completes
 * nothing, and the offer wall opens with the user's id. The server's dailyDone set and balances
 * confirm what was recorded, while row, state and popupWith read the screen.
 */
package com.sylevel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.xianwan.sdklibrary.view.AdListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DailyTaskTest extends TaskTestBase {

    @Test
    public void aUrlTaskIsCompletedByItsPageAfterItsTimeAndDrawnOnce() {
        openTaskTab();
        row(R.id.lv_daytask, "浏览活动页").performClick();
        BPWebviewActivity early = (BPWebviewActivity) next(home);
        // Closing the page after 3 seconds and then idling 15 more checks that time after closing
        // does not count, so task 6 must not be done.
        idle(3);
        tap(early, R.id.img_close);
        close(early);
        idle(15);
        settle();
        assertFalse("closed early", server.dailyDone(Constant.baseUserId).contains(6));

        row(R.id.lv_daytask, "浏览活动页").performClick();
        BPWebviewActivity page = (BPWebviewActivity) next(home);
        assertEquals(server.base() + "page/task/6", page.url);
        assertEquals(6, page.getIntent().getIntExtra("task_id", 0));
        // 14 seconds on the page leave the row unvisited; the 15th second completes the task and
        // reloads the list, so 15 seconds is the required time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("去浏览", text(row(R.id.lv_daytask, "浏览活动页"), R.id.tv_get));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the reloaded list", () -> text(row(R.id.lv_daytask, "浏览活动页"), R.id.tv_get).equals("领取奖励"));

        int before = server.balance(Constant.baseUserId);
        row(R.id.lv_daytask, "浏览活动页").performClick();
        // The popup shows the task's 10 coins; state 2 below is the drawn state behind the
        // finished button.
        assertEquals("10", ((TextView) popupWith(R.id.tv_award, Duration.ofMillis(10))).getText().toString());
        assertEquals("已完成", text(row(R.id.lv_daytask, "浏览活动页"), R.id.tv_get));
        assertEquals(2, state(R.id.lv_daytask, "浏览活动页"));
        // A second tap on the drawn row must not pay again: after its answer the balance is still
        // only 10 above before.
        row(R.id.lv_daytask, "浏览活动页").performClick();
        waitForAnswer();
        assertEquals(before + 10, server.balance(Constant.baseUserId));
    }

    @Test
    public void aShareTaskIsCompletedByTheShareResultAndThenDrawn() {
        openTaskTab();
        share("分享到朋友圈");
        assertEquals("领取奖励", text(row(R.id.lv_daytask, "分享到朋友圈"), R.id.tv_get));
        int before = server.balance(Constant.baseUserId);
        row(R.id.lv_daytask, "分享到朋友圈").performClick();
        assertEquals("20", ((TextView) popupWith(R.id.tv_award, Duration.ofMillis(10))).getText().toString());
        assertEquals(before + 20, server.balance(Constant.baseUserId));
        // Drawing one share task leaves the other share row still waiting to be shared.
        assertEquals("去分享", text(row(R.id.lv_daytask, "分享给微信好友"), R.id.tv_get));

        idle(1); // 第二个奖励在第一个弹出一秒后领取：它的弹窗仍留足两秒
        share("分享给微信好友");
        row(R.id.lv_daytask, "分享给微信好友").performClick();
        popupWith(R.id.tv_award, Duration.ofMillis(10));
        idle(1);
        assertNotNull(popup(R.id.tv_award));
    }

    /** Taps the share task's row and waits until the share result has completed it. */
    private void share(String task) {
        row(R.id.lv_daytask, task).performClick();
        waitFor("the share result", () -> ShadowToast.showedToast("分享成功"));
        // State 1 is completed but not yet drawn, between an unfinished row and the 2 a row
        // reaches once drawn.
        waitFor("the completed task", () -> state(R.id.lv_daytask, task) == 1);
    }

    @Test
    public void aFailedShareCompletesNothing() {
        openTaskTab();
        // With checkActivities(true), Robolectric fails startActivity for intents nothing
        // resolves, so the WeChat intent cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no WeChat on this device
        row(R.id.lv_daytask, "分享给微信好友").performClick();
        waitFor("the share result", () -> ShadowToast.showedToast("分享失败"));
        // Runs every pending main-looper task so any late completion would already show before the
        // row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("去分享", text(row(R.id.lv_daytask, "分享给微信好友"), R.id.tv_get));
    }

    @Test
    public void theOfferWallOpensWithTheUsersId() {
        openTaskTab();
        row(R.id.lv_daytask, "试玩应用赚金币").performClick();
        Activity wall = next(home);
        assertTrue(wall instanceof AdListActivity);
        // The offer wall's first content child is a TextView listing the values it was opened
        // with, including the user id.
        String shown = ((TextView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("userId: " + Constant.baseUserId));
    }
}
