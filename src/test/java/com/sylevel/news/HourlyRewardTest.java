/*
 * Tests of the hourly reward button on the home screen. The tests claim 30 coins and double them
 * with a video ad, and check that the countdown label and the countdown popup agree. They also
 * check that a second claim in the same hour is refused even after local data is cleared. Balances
 * are read from the server for the current user.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sylevel.R;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.view.VideoActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.news.NewsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HourlyRewardTest extends NewsBase {

    @Test
    public void claimShowsTheCoinsAndTheVideoAdDoublesThem() {
        HomePageActivity home = home();
        // The news pages' views are rebuilt first, so the claim is checked on a home screen whose
        // pages were recreated.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof NewsFragment) remakeView(f);
        assertEquals("领取", text(home.getWindow().getDecorView(), R.id.tv_award));
        home.findViewById(R.id.rl_award).performClick();
        waitFor("the claim popup", () -> "30金币".equals(popupText(R.id.tv_award_pop)));
        assertEquals("恭喜获得", popupText(R.id.tv_title));
        assertEquals("点击奖励翻倍", popupText(R.id.tv_more));
        // The 30 coins are credited at the claim, before any video.
        assertEquals(30, server.balance(Constant.baseUserId));

        popup().findViewById(R.id.tv_look).performClick();
        assertTrue(next(home) instanceof VideoActivity);
        // Idling lets the video finish so the doubling request goes out.
        idle(16);
        waitFor("the doubled reward", () -> ShadowToast.showedToast("领取成功"));
        assertEquals(60, server.balance(Constant.baseUserId));
        // After the claim, the button shows a mm:ss countdown.
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_award).matches("\\d\\d:\\d\\d"));
        close(home);
        idle(2); // 关闭后不再倒计时
    }

    @Test
    public void duringTheCountdownATapShowsTheHalfHourAd() {
        HomePageActivity home = home();
        home.findViewById(R.id.rl_award).performClick();
        waitFor("the claim popup", () -> popupText(R.id.tv_award_pop) != null);
        // Closing the claim popup and tapping again during the countdown opens the countdown popup
        // instead.
        popup().findViewById(R.id.img_close).performClick();
        idle(1);
        home.findViewById(R.id.rl_award).performClick();
        waitFor("the countdown popup", () -> "时段奖励".equals(popupText(R.id.tv_title)));
        View pop = popup();
        assertEquals("整点福利：新品试用", text(pop, R.id.tv_adtitle));
        waitFor("the ad's exposure report", () -> server.adReports().toString().contains("show:half_hour_reward_table_screen:"));
        idle(1);
        // The popup spreads the time over four digit views; for example "5","9","5","8" join to
        // "59:58", which must equal the button text.
        assertEquals(text(home.getWindow().getDecorView(), R.id.tv_award), text(pop, R.id.tv_minute1)
                + text(pop, R.id.tv_minute2) + ":" + text(pop, R.id.tv_second1) + text(pop, R.id.tv_second2));
    }

    @Test
    public void aSecondClaimWithinTheHourIsRefused() {
        HomePageActivity home = home();
        home.findViewById(R.id.rl_award).performClick();
        waitFor("the claim popup", () -> popupText(R.id.tv_award_pop) != null);
        close(home);
        HomePageActivity reopened = start(HomePageActivity.class, null);
        idle(1);
        assertTrue(text(reopened, R.id.tv_award).matches("\\d\\d:\\d\\d")); // 同一小时里重新打开：还在倒计时
        // 清除应用数据后重新打开：同一设备登录回同一用户，按钮又显示“领取”
        RuntimeEnvironment.getApplication().getSharedPreferences("sylevel_preferences", 0).edit().clear().commit();
        HomePageActivity again = start(HomePageActivity.class, null);
        waitFor("the device login", () -> AppUtil.isUserLogin(again));
        again.findViewById(R.id.rl_award).performClick();
        // The server still knows the claim, so it refuses and the balance stays at 30.
        waitFor("the refusal", () -> ShadowToast.showedToast("本时段奖励已领取，请下个整点再来"));
        assertEquals(30, server.balance(Constant.baseUserId));
    }
}
