/*
 * Covers the task tab as a whole: loading its parts, showing one fragment at a time after
 * recreation, and outliving its view and pager use. It also covers retrying a refused sign-in,
 * closing home while answers are pending, and sending logged-out users to login. The sign-in strip
 * is followed across days. Sign-in state lives on the server, so a test that moves
 * server.advanceClock must move it back to leave the day other tests expect.
 */
package com.sylevel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.sylevel.R;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.task.TaskFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TaskTabTest extends TaskTestBase {

    @Test
    public void taskTabLoadsItsSixParts() {
        View tab = openTaskTab();
        // Waits for the parts that load separately: flipper notices, seven sign cells for the
        // 7-day strip, the banner adapter and the entry text shown without a video.
        waitFor("the notices, the sign strip, the banner and the video entry", () ->
                ((ViewFlipper) tab.findViewById(R.id.filpper)).getChildCount() > 0
                        && ((LinearLayout) tab.findViewById(R.id.ll_sign)).getChildCount() == 7
                        && ((ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null
                        && text(tab, R.id.tv_bigaward).equals("参与活动领金币"));
        assertEquals("去绑定", text(row(R.id.lv_newtask, "绑定手机号"), R.id.tv_get));
        assertEquals("去浏览", text(row(R.id.lv_daytask, "浏览活动页"), R.id.tv_get));
        // The banner holds the server's two banner ads.
        assertEquals(2, ((ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedHomeShowsOneTabAtATime() {
        openTaskTab();
        popupWith(R.id.tv_look, Duration.ofMillis(200)); // 签到后的弹窗已出，签到的事都已办完
        // recreate returns a new activity, so home is reassigned before the task tab is tapped and
        // its visible fragments are counted.
        home = recreate(home);
        tap(home, R.id.task_layout);
        int shown = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void theTabOutlivesItsViewAndInAPagerIsMadeBeforeItIsShown() {
        openTaskTab();
        // After the fragment's view is remade, the rebuilt newbie list must show the unbound phone
        // row again.
        remakeView(home.getSupportFragmentManager().findFragmentById(R.id.content));
        settle(); // 每次 onResume 都重取新手任务
        assertEquals("去绑定", text(row(R.id.lv_newtask, "绑定手机号"), R.id.tv_get));

        home = loginHome();
        // The hint is false while the fragment is added and becomes true only after commitNow, the
        // order a pager gives a page not yet reached; the daily list must still load and its share
        // row must work.
        TaskFragment pageTab = new TaskFragment();
        pageTab.setUserVisibleHint(false); // 分页里还没翻到的一页
        home.getSupportFragmentManager().beginTransaction().add(R.id.content, pageTab).commitNow();
        pageTab.setUserVisibleHint(true);
        waitFor("the daily list", () -> ((ListView) tab().findViewById(R.id.lv_daytask)).getChildCount() > 0);
        row(R.id.lv_daytask, "分享到朋友圈").performClick();
        waitFor("the share result", () -> ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void aRefusedSignInIsShownAndTriedAgainWhenTheTabIsShownAgain() {
        // Two home screens for one user both open the task tab; the server signs in one and
        // refuses the other.
        HomePageActivity first = loginHome(), second = start(HomePageActivity.class, new Intent());
        first.findViewById(R.id.task_layout).performClick();
        second.findViewById(R.id.task_layout).performClick();
        waitFor("the refused second sign-in", () -> ShadowToast.showedToast("今天已签到"));
        settle();
        home = first;
        // home becomes whichever screen still shows 0/7 days, the refused one, and showing its tab
        // again must retry and sign.
        if (!text(tab(), R.id.tv_sign).equals("已签到0/7天")) home = second;
        home.findViewById(R.id.news_layout).performClick();
        home.findViewById(R.id.task_layout).performClick();
        waitFor("the signed strip", () -> text(tab(), R.id.tv_sign).equals("已签到1/7天"));
    }

    @Test
    public void closingTheHomeScreenWhileTheTabLoadsIsSafe() {
        home = loginHome();
        synchronized (server) { // 服务器还没回答，用户已退出
            tap(home, R.id.task_layout);
            close(home);
        }
        // Lets the answers arrive at the closed home; the test has no assertion and passes if
        // nothing throws.
        settle();
        openTaskTab(); // 签到一秒后才取弹窗的广告，用户已退出
        close(home);
        // One more second lets the popup ad request, made a second after sign-in, run after home
        // is closed.
        idle(1);
    }

    @Test
    public void loggedOutUserGetsTheLoginScreen() {
        // With PERMISSIONGRANTED false and no login, home opens LoginActivity at start and again
        // when the task tab is tapped.
        Constant.PERMISSIONGRANTED = false;
        HomePageActivity home = start(HomePageActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.task_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // The task fragment's view never inflated, so lv_daytask is absent from home.
        assertNull(home.findViewById(R.id.lv_daytask));
    }

    @Test
    public void theTabSignsInOncePerDayAndShowsTheCoinsWithAnAd() {
        View tab = openTaskTab();
        // Sign-in shows a popup with +10 coins, and its look button opens the sign ad.
        View look = popupWith(R.id.tv_look, Duration.ofMillis(200));
        assertEquals("+10金币", text(look.getRootView(), R.id.tv_money));
        assertEquals("已签到1/7天", text(tab, R.id.tv_sign));
        // Cell 0 is today's, already signed, so its coin text is empty; cell 1 shows the next
        // day's 20.
        assertEquals("", text(((LinearLayout) tab.findViewById(R.id.ll_sign)).getChildAt(0), R.id.tv_money));
        assertEquals("20", text(((LinearLayout) tab.findViewById(R.id.ll_sign)).getChildAt(1), R.id.tv_money));
        assertEquals(10, server.balance(Constant.baseUserId));

        // Reports are counted first so only reports made after the look tap are searched for sg1's
        // click.
        int reports = server.adReports().size();
        look.performClick();
        assertEquals(server.base() + "page/landing/sg1", ((BPWebviewActivity) next(home)).url);
        waitFor("the click report", () -> server.adReports().subList(reports, server.adReports().size())
                .contains("click:sign_table_screen:sg1"));

        // Same day, the tab opened again: the server says signed, nothing is signed twice.
        reopenTaskTab("已签到1/7天");
        // Two more seconds let any repeated sign-in run; a balance still at 10 shows nothing was
        // signed twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10, server.balance(Constant.baseUserId));
    }

    @Test
    public void theNextDayAdvancesTheStripAndAMissedDayStartsItAgain() {
        openTaskTab();
        popupWith(R.id.tv_look, Duration.ofMillis(200));
        // One day later the strip moves to day 2 and pays 20, so the balance is 10 + 20 = 30.
        server.advanceClock(Duration.ofDays(1).toMillis());
        reopenTaskTab("已签到2/7天");
        assertEquals("+20金币", text(popupWith(R.id.tv_look, Duration.ofMillis(200)).getRootView(), R.id.tv_money));
        assertEquals(30, server.balance(Constant.baseUserId));

        // Two more days skip day 3, so the missed day restarts the strip at 1/7 and pays 10 again.
        server.advanceClock(Duration.ofDays(2).toMillis());
        View tab = reopenTaskTab("已签到1/7天");
        assertEquals("+10金币", text(popupWith(R.id.tv_look, Duration.ofMillis(200)).getRootView(), R.id.tv_money));
        assertEquals("", text(((LinearLayout) tab.findViewById(R.id.ll_sign)).getChildAt(0), R.id.tv_money));
        assertEquals("20", text(((LinearLayout) tab.findViewById(R.id.ll_sign)).getChildAt(1), R.id.tv_money));
        server.advanceClock(-Duration.ofDays(3).toMillis()); // back to the other tests' day
    }
}
