/*
 * Checks the video detail screen against the test server. Each test except the unlogged one opens
 * the first video of the video tab after the device login. It then calls the screen's play start
 * and stop callbacks directly and advances the main looper second by second, checking the progress
 * ring, the balance the server credits, award popups and toasts. Further tests cover the detail
 * ad's exposure and click reports, and the share board built from the share request the server
 * logged.
 */
package com.sylevel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.RoundProgressBar;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.videos.VideosFragment;
import com.sylevel.viewController.videos.VideosInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class VideoInfoTest extends ServerTestBase {

    /** Opens the first video of the video tab, as the user does after the device login. */
    private VideosInfoActivity openFirstVideo() {
        HomePageActivity home = loginHome();
        home.findViewById(R.id.video_layout).performClick();
        // Idling lets the tab's fragments attach, so VideosFragment.viewList holds the first
        // channel's fragment with a view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = VideosFragment.viewList.get(0).getView().findViewById(R.id.lv_news);
        // The list fills from an asynchronous request, so a click before rows exist would find no
        // child.
        waitFor("the videos", () -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The item click starts the detail screen, and next returns the activity it started.
        return (VideosInfoActivity) next(home);
    }

    @Test
    public void playingFillsTheRingAndTheServerCreditsTheWatch() throws Exception {
        VideosInfoActivity video = openFirstVideo();
        RoundProgressBar ring = video.findViewById(R.id.progress);
        video.videoPlayStart("0");
        idle(10);
        // Ten seconds of play give 30, so the ring moves 3 per second. After the stop, ten more
        // idle seconds leave it at 30, which shows that a stop pauses it.
        assertEquals(30, ring(ring));
        video.videoPlayStop("0");
        idle(10);
        assertEquals(30, ring(ring));
        video.videoPlayStart("0");
        idle(25);
        // With 10 + 25 = 35 seconds of play in total the watch completes: the popup shows the
        // award, the server balance equals it, and the ring restarts at 0.
        waitFor("the award popup", () -> popup(R.id.tv_award) != null);
        assertEquals("10", ((TextView) popup(R.id.tv_award).findViewById(R.id.tv_award)).getText().toString());
        assertEquals(10, server.balance(Constant.baseUserId));
        assertEquals(0, ring(ring));
    }

    @Test
    public void aVideoPaysTwiceAndARefusedSyncIsRetried() {
        VideosInfoActivity video = openFirstVideo();
        video.videoPlayStart("0");
        idle(36); // 回答晚于下一秒
        waitFor("the first award", () -> popup(R.id.tv_award) != null); // 应用收到了回答，不只是服务器记了账
        assertEquals(10, server.balance(Constant.baseUserId));
        settle();
        assertEquals(Integer.valueOf(2), awardSteps(video.newsId)); // 一次观看只记一步
        idle(36);
        settle();
        // 服务器在上次计入后约30秒内拒绝，应用每秒重试
        assertEquals(10, server.balance(Constant.baseUserId));
        // Moving the server's clock 30 seconds past the last credit ends the refusal window. One
        // of the app's retries, driven one idle second at a time, is then credited and the balance
        // reaches 20.
        server.advanceClock(30000);
        waitFor("the second award", () -> {
            idle(1);
            return server.balance(Constant.baseUserId) == 20;
        });
        // A further watch a minute later earns nothing: after two credits the same video pays no
        // more, so the balance stays 20.
        server.advanceClock(60000);
        idle(60);
        settle();
        assertEquals(20, server.balance(Constant.baseUserId));
    }

    @Test
    public void pastTheDailyLimitTheWatchIsRefusedOnce() {
        VideosInfoActivity video = openFirstVideo();
        // Records 1800 seconds of reading for the user on the server, so this watch passes the
        // daily limit.
        server.read(Constant.baseUserId, 1800);
        video.videoPlayStart("0");
        idle(35);
        waitFor("the limit toast", () -> ShadowToast.showedToast("今日已达到最大阅读时长"));
        // The toast count after the refusal is the baseline. Three more seconds and settling must
        // add no toast, so a limit refusal is not retried.
        int toasts = ShadowToast.shownToastCount();
        idle(3);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutALoginTheWatchEarnsNothing() {
        // Started directly with no login, so there is no user and the screen warns as soon as it
        // is created.
        Intent intent = new Intent().putExtra("url", server.base() + "page/video/1").putExtra("title", "推荐");
        start(VideosInfoActivity.class, intent);
        assertEquals("未登录，阅读不能获得奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailAdShowsAndOpensOnTap() {
        VideosInfoActivity video = openFirstVideo();
        TextView title = video.findViewById(R.id.tv_adtitle);
        waitFor("the detail ad", () -> title.getText().toString().startsWith("详情推荐"));
        assertTrue(((TextView) video.findViewById(R.id.tv_adcontext)).getText().length() > 0);
        // The exposure report carries the slot name and an ad id starting with vi.
        waitFor("its exposure report", () -> server.adReports().toString().contains("show:video_info_detail:vi"));
        video.findViewById(R.id.rl_ad).performClick();
        // The tap starts the web page activity, and the shadow returns that intent without running
        // it.
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(BPWebviewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra(Constant.LOAD_URL).startsWith(server.base() + "page/landing/vi"));
        waitFor("its click report", () -> server.adReports().toString().contains("click:video_info_detail:vi"));
    }

    @Test
    public void shareAsksForTheVideosLinkAndOpensTheBoard() {
        VideosInfoActivity video = openFirstVideo();
        int before = server.shares().size();
        video.findViewById(R.id.rl_right).performClick();
        // While the share link is requested, the latest alert dialog is the loading
        // ProgressDialog, so the wait skips it until the share board itself shows.
        waitFor("the share board", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The share request the server logged for this tap sits at index before; element 1 is the
        // video's URL and element 2 its title.
        String[] share = server.shares().get(before);
        assertEquals(video.url, share[1]);
        assertEquals("一分钟看懂家庭收纳", share[2]);
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the ring's progress field through reflection, since the test holds only the view
     * object.
     */
    private static int ring(RoundProgressBar ring) throws Exception {
        Field f = RoundProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(ring);
    }
}
