/*
 * Tests what happens when an ad is tapped through CheckAdUilts.click, using ads fetched from the
 * test server by RequestAd.getAd. A click ad opens its landing page and reports the click. A
 * download ad fetches an APK, reports its start, finish and install, and starts the installer. A
 * video ad plays, counts down and doubles the hourly reward once. A slot with no ad opens the
 * default page of the chosen DefaultAd. The ads helper blocks until the answer arrives.
 */
package com.sylevel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.bean.AdBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.DeviceId;
import com.sylevel.common.view.VideoActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.ad.CheckAdUilts;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.news.NewsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class AdClickTest extends ServerTestBase {
    /**
     * Filled by the request's Success callback; the helper returns it and the click calls take it.
     */
    private AdBean ads;

    private AdBean ads(BaseActivity host, String position, String type) {
        // Cleared before each request, so the wait below sees this answer and not the previous
        // one.
        ads = null;
        RequestAd.getAd(host, position, type, new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                ads = bean;
            }

            @Override
            public void Error(int code, String msg) {
                // An Error or Fail answer fails the test at once instead of letting the wait time
                // out.
                fail(msg);
            }

            @Override
            public void Fail(String msg) {
                fail(msg);
            }
        });
        waitFor(position + " ads", () -> ads != null);
        return ads;
    }

    private static String loaded(Activity page) {
        // The URL last handed to the page's web view, found through the helper in
        // WebPageBridgeTest.
        return shadowOf(WebPageBridgeTest.web(page)).getLastLoadedUrl();
    }

    @Test
    public void aClickAdOpensItsLandingPageAndSendsItsClickReport() {
        HomePageActivity home = loginHome();
        // The second ad of the information-flow slot. The click below passes the same index 1, so
        // the report must carry this ad's id.
        AdBean.Ad ad = ads(home, "image_text_information_flow", "information_flow").getAdList().get(1);
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg, log.msg.contains(DeviceId.id(home))); // 不把设备标识写进日志
        CheckAdUilts.click(home, ads, 1, null, "image_text_information_flow", "information_flow");
        // The activity the click started must have loaded exactly that ad's landing URL.
        assertEquals(ad.getLandingUrl(), loaded(next(home)));
        waitFor("the click report", () -> server.adReports().contains("click:image_text_information_flow:" + ad.getId()));
    }

    @Test
    public void aDownloadAdDownloadsTheApkReportsItAndOpensTheInstaller() throws Exception {
        HomePageActivity home = loginHome();
        Application app = RuntimeEnvironment.getApplication();
        hostFileDownloader();
        CheckAdUilts.click(home, ads(home, "my_footer", "banner"), 0, null, "my_footer", "banner");
        // Polls in 50 ms steps until an ACTION_VIEW intent is queued. Peeking leaves the intent
        // queued so the next line can take it.
        waitFor("the installer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // 下载回调每 10ms 一批
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // file_paths.xml: content://com.sylevel.fileprovider/apk/x.apk 即缓存目录下的 apk/x.apk
        byte[] apk = Files.readAllBytes(new File(app.getCacheDir(), installer.getData().getPath()).toPath());
        // The downloaded file is read from the cache directory at the URI's path. Its bytes are
        // decoded as ISO-8859-1 so that each byte maps to one character and the content compares
        // exactly.
        assertEquals("PK\3\4stub-apk", new String(apk, StandardCharsets.ISO_8859_1));
        // The three reports carry the banner's slot and the ad id tb2.
        waitFor("the download reports", () -> server.adReports().containsAll(Arrays.asList(
                "downloadStart:my_footer:tb2", "downloadFinish:my_footer:tb2", "downloadStartInstall:my_footer:tb2")));
    }

    @Test
    public void aVideoAdPlaysCountsDownAndClaimsTheDoubleReward() {
        HomePageActivity home = loginHome();
        // Clearing the token lets the wait below see the one issued by this claim.
        NewsFragment.token = null;
        WebPageBridgeTest.fragment(home, NewsFragment.class).requestReceiveCoin(); // 整点“领取”，视频翻倍的就是它
        waitFor("the hourly reward's token", () -> NewsFragment.token != null);
        int hourly = server.balance(Constant.baseUserId); // 新用户：余额就是整点奖励

        AdBean bean = ads(home, "video", "video");
        // The ad's duration in seconds, which is the length of the countdown.
        int duration = bean.getAdList().get(0).getVideoRelate().getDuration();
        CheckAdUilts.click(home, bean, 0, MainActivity.DefaultAd.HALF_HOUR, "video", "video");
        close(next(home)); // 倒计时未完就关掉：不领奖
        // Idling through the whole duration after the early close must not pay anything.
        idle(duration);
        settle();
        assertEquals(hourly, server.balance(Constant.baseUserId));

        CheckAdUilts.click(home, bean, 0, MainActivity.DefaultAd.HALF_HOUR, "video", "video");
        VideoActivity video = (VideoActivity) next(home);
        // The second click plays the ad's URL in the screen's VideoView, which is already started.
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video));
        assertEquals(bean.getAdList().get(0).getVideoRelate().getPlayUrl(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // One second short of the duration the balance is unchanged. The final second completes
        // the countdown, and the claim doubles the hourly reward, so the balance becomes 2 *
        // hourly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(duration - 1));
        assertEquals(hourly, server.balance(Constant.baseUserId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the double reward", () -> ShadowToast.showedToast("领取成功"));
        assertEquals(2 * hourly, server.balance(Constant.baseUserId));
        player.getOnCompletionListener().onCompletion(null); // 倒计时之后播完：不再领一次
        settle();
        assertFalse("claimed twice", ShadowToast.showedToast("奖励已领取或已失效"));
    }

    @Test
    public void withoutAnAdTheSlotsDefaultPageOpens() {
        HomePageActivity home = loginHome();
        // The server answers the next request for this slot with no ad, so the click falls back to
        // the TASK_MIDDLE default page once config/ad has loaded.
        server.noAdNext("task_middle_video");
        CheckAdUilts.click(home, ads(home, "task_middle_video", "video"), 0, MainActivity.DefaultAd.TASK_MIDDLE, null, null);
        waitFor("config/ad", () -> Constant.defaultAdBean != null);
        assertEquals(server.base() + "page/landing/task_middle", loaded(next(home)));

        CheckAdUilts.click(home, null, 0, MainActivity.DefaultAd.SIGN, null, null); // 已缓存：立即打开
        assertEquals(server.base() + "page/landing/sign", loaded(next(home)));
    }
}
