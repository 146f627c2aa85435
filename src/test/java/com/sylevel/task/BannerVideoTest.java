/*
 * Covers the task tab's banner and video entry. A banner tap opens only its ad's landing page and
 * reports the click, and the banner hides when neither an ad nor a default exists. The video entry
 * claims the doubled hour reward after the video, and without a video the entry opens the task
 * middle page. TaskFragment's adBean is read by reflection to learn which banner slot holds the
 * click ad.
 */
package com.sylevel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.VideoActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.task.TaskFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class BannerVideoTest extends TaskTestBase {

    @Test
    public void aBannerTapOpensOnlyItsAdsPageWithItsClickReport() throws Exception {
        View tab = openTaskTab();
        ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banner", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The server rotates the order of its two banner ads; pick the picture of the click ad.
        Field f = TaskFragment.class.getDeclaredField("adBean");
        f.setAccessible(true);
        AdBean ads = (AdBean) f.get(home.getSupportFragmentManager().findFragmentById(R.id.content));
        // Slot 0 if the first ad has type click, else slot 1; for example, ads ordered show then
        // click give i = 1.
        int i = ads.getAdList().get(0).getType().equals("click") ? 0 : 1;
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();

        BPWebviewActivity page = (BPWebviewActivity) next(home);
        assertEquals(ads.getAdList().get(i).getLandingUrl(), page.url);
        waitFor("the click report", () -> server.adReports().contains("click:task_banner:" + ads.getAdList().get(i).getId()));
        // No further activity was started by the tap, so the ad page is the only one that opened.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutBannerAdsOrADefaultBannerTheBannerIsHidden() {
        openTaskTab();
        // The next task_banner request answers with no ad, and the default config entry is
        // removed, so the reopened tab has no banner to show.
        server.noAdNext("task_banner");
        Constant.defaultAdBean.getAdConfigMap().remove(MainActivity.DefaultAd.TASK_BANNER); // 默认配置里没有任务横幅
        // One day is already signed from openTaskTab, so the reopened tab is awaited on that sign
        // text.
        View tab = reopenTaskTab("已签到1/7天");
        settle();
        assertEquals(View.GONE, tab.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void theTaskVideoClaimsTheDoubleHourRewardAtItsEnd() {
        openTaskTab();
        home.findViewById(R.id.news_layout).performClick();
        waitFor("the hour reward button", () -> text(home.findViewById(R.id.rl_award), R.id.tv_award).equals("领取"));
        // Expected balance after the 30-coin hour reward; the video later adds another 30, giving
        // claimed + 30.
        int claimed = server.balance(Constant.baseUserId) + 30;
        home.findViewById(R.id.rl_award).performClick();
        waitFor("the hour reward's popup", () -> popup(R.id.tv_award_pop) != null); // 回答已到应用：视频翻倍用它的 token
        assertEquals(claimed, server.balance(Constant.baseUserId));

        home.findViewById(R.id.task_layout).performClick();
        // The entry text offering up to 30 coins shows that a video is available; without one, the
        // other test sees the activity texts instead.
        waitFor("the video entry", () -> text(tab(), R.id.tv_luckdraw).equals("每次最高30金币"));
        videoEntry().performClick();
        waitFor("the video ad", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(next(home) instanceof VideoActivity);
        // Runs the main looper 15 seconds ahead so the video activity can reach its end and send
        // the claim.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("the reward", () -> ShadowToast.showedToast("领取成功"));
        assertEquals(claimed + 30, server.balance(Constant.baseUserId));
    }

    @Test
    public void withoutAVideoTheEntryOpensTheTaskMiddlePage() {
        View tab = openTaskTab();
        waitFor("the entry texts", () -> text(tab, R.id.tv_luckdraw).equals("每天都有新活动"));
        assertEquals("参与活动领金币", text(tab, R.id.tv_bigaward));
        videoEntry().performClick();
        assertEquals(server.base() + "page/landing/task_middle", ((BPWebviewActivity) next(home)).url);
    }

    /** The entry's button (the sign cells above hold views with the same id). */
    private View videoEntry() {
        // Looks under tv_bigaward's parent, because a findViewById from the tab returns the first
        // tv_award in tree order, which belongs to a sign cell.
        return ((View) tab().findViewById(R.id.tv_bigaward).getParent()).findViewById(R.id.tv_award);
    }
}
