/*
 * Drives the in-app web page screen, BPWebviewActivity, under Robolectric against the test server.
 * Each test starts it with an intent of url, title, task_id and time, then reaches its
 * sylevelWebUtil JavaScript interface and its WebView client through the shadow WebView; follow
 * hands a link to shouldOverrideUrlLoading as a tap in the page would. The tests cover which host
 * gets user and device data, the timed task, links, back and closing.
 */
package com.sylevel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.common.utils.DeviceId;
import com.sylevel.common.utils.MacUtils;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.common.view.ProgressWebView;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.mine.SetActivity;
import com.sylevel.viewController.videos.VideosFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class WebPageBridgeTest extends ServerTestBase {
    static final String PORTAL = "https://M.News-Portal.example/act";

    /**
     * The tests pass 0 for task_id and time on pages without a task; the task test passes 6 and
     * 15, so task 6 finishes after 15 seconds.
     */
    static Intent page(String url, int taskId, int time) {
        return new Intent().putExtra("url", url).putExtra("title", "活动").putExtra("task_id", taskId).putExtra("time", time);
    }

    static WebView web(Activity page) {
        return ((ProgressWebView) page.findViewById(R.id.viewWeb)).mWebView;
    }

    static boolean follow(Activity page, String link) {
        // True means the app took the link over instead of the engine; the link test then finds
        // that link loaded by the app in the same view.
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), link);
    }

    static <T extends Fragment> T fragment(AppCompatActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aPortalPageGetsTheUserAndDeviceAndSwitchesTheHomeTab() throws Exception {
        HomePageActivity home = loginHome();
        ActivityController<BPWebviewActivity> c = Robolectric.buildActivity(BPWebviewActivity.class, page(PORTAL, 0, 0)).setup();
        BPWebviewActivity page = c.get();
        assertEquals("活动", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(PORTAL, shadowOf(web(page)).getLastLoadedUrl());

        // The cast succeeds because the activity itself is the interface object, so these are the
        // very methods the page's script calls.
        BPWebviewActivity bridge = (BPWebviewActivity) shadowOf(web(page)).getJavascriptInterface("sylevelWebUtil");
        assertEquals(Constant.baseUserId, new JSONObject(bridge.getUserInfo()).getLong("userId"));
        assertEquals("1.0.0", new JSONObject(bridge.getAppVersionExtra()).getString("appVersionName"));
        assertEquals(DeviceId.id(page), new JSONObject(bridge.getDeviceExtra()).getString("androidId"));
        assertEquals(MacUtils.getNewMac(), new JSONObject(bridge.getDeviceExtra()).getString("macAddress"));

        bridge.skipActivity("com.sylevel.viewController.videos.VideosFragment", "fragment");
        assertTrue(page.isFinishing());
        // Tearing the page down and draining the main looper lets whatever the skip queued run
        // before the home screen's VideosFragment is checked.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(home, VideosFragment.class).isVisible());
    }

    @Test
    public void theBridgeAnswersOnlyOnThePortalHostAndOpensTheScreenAPageNames() {
        loginHome();
        BPWebviewActivity page = start(BPWebviewActivity.class, page(server.base() + "page/landing/os1", 0, 0));
        // The null pass checks the server's own host; the second follows a host that begins like
        // the portal's but is another domain, and both must give nulls and no navigation.
        for (String offHost : new String[]{null, "https://news-portal.example.evil.test/act"}) {
            if (offHost != null) follow(page, offHost);
            assertNull(page.getUserInfo());
            assertNull(page.getAppVersionExtra());
            assertNull(page.getDeviceExtra());
            page.skipActivity(SetActivity.class.getName(), "activity");
            assertFalse(page.isFinishing());
        }

        // The portal address has a mixed-case host, yet the test expects it accepted; only then
        // does the same skip close the page and start SetActivity.
        follow(page, PORTAL);
        page.skipActivity(SetActivity.class.getName(), "activity");
        assertTrue(page.isFinishing());
        assertEquals(SetActivity.class, next(page).getClass());
    }

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MessaageEvenBus event) {
            seen.add(event.getMessage());
        }
    }

    @Test
    public void aTaskPageCompletesItsTaskAfterItsSeconds() {
        loginHome();
        Events events = new Events();
        EventBus.getDefault().register(events);
        start(BPWebviewActivity.class, page(server.base() + "page/task/6", 6, 15));

        // At 14 of the 15 seconds the server must show no finished daily task; one more second
        // crosses the time, after which the read_web event arrives and task 6 is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(server.dailyDone(Constant.baseUserId).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("read_web", () -> events.seen.contains("read_web"));
        assertEquals(6, (int) server.dailyDone(Constant.baseUserId).get(0));
    }

    @Test
    public void linksLoadInThePageBackGoesBackThenClosesAndBigwheelBlankCloses() {
        String first = server.base() + "page/landing/os1", link = first + "?p=1";
        BPWebviewActivity page = start(BPWebviewActivity.class, page(first, 0, 0));
        ShadowWebView engine = shadowOf(web(page));
        engine.pushEntryToHistory(first); // 网页引擎记下它显示过的每一页
        assertTrue(follow(page, link));
        assertEquals(link, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(link);

        View back = page.findViewById(R.id.img_back);
        // With two history entries the first press goes back in the engine and keeps the screen;
        // the second finds no earlier page and closes it.
        back.performClick();
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(page.isFinishing());
        back.performClick();
        assertTrue(page.isFinishing());

        BPWebviewActivity other = start(BPWebviewActivity.class, page(first, 0, 0));
        // The bigwheel-blank address closes the screen rather than loading, so the last loaded URL
        // stays the first page.
        follow(other, server.base() + "page/bigwheel-blank");
        assertTrue(other.isFinishing());
        assertEquals(first, shadowOf(web(other)).getLastLoadedUrl());
    }
}
