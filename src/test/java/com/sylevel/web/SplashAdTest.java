/*
 * Tests the launch screen, MainActivity. A tapped splash ad reports its click, and the home screen
 * then opens the ad's landing page. With no ad or a failed ad request, the default picture shows
 * and home follows after two seconds. Denied location permissions still let the ad load and the
 * splash move on. Each test starts the splash directly and watches ad reports on the test server.
 */
package com.sylevel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

public class SplashAdTest extends ServerTestBase {

    @Test
    public void tapOnTheSplashAdReportsTheClickAndHomeOpensItsLandingPage() {
        MainActivity splash = start(MainActivity.class, new Intent());
        ImageView picture = splash.findViewById(R.id.img_splash);
        waitFor("the ad's picture and exposure report", () -> picture.getDrawable() != null && server.adReports().contains("show:open_screen:os1"));
        // The default ad links from config/ad must be in place before the tap.
        waitFor("the default ad links (config/ad)", () -> Constant.defaultAdBean != null);

        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap moves on to the home screen, which then starts the web page for the ad's landing
        // URL.
        Activity home = next(splash);
        assertEquals(HomePageActivity.class, home.getClass());
        waitFor("the click report", () -> server.adReports().contains("click:open_screen:os1"));

        BPWebviewActivity page = (BPWebviewActivity) next(home);
        assertEquals(server.base() + "page/landing/os1", shadowOf(page.viewWeb.mWebView).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAdOrOnAnErrorTheSplashShowsItsPictureAndMovesOnAfterTwoSeconds() {
        // Runs both cases in one test: first the server returns no ad for the slot, then the ad
        // base points at a path the server does not serve.
        for (boolean error : new boolean[]{false, true}) {
            if (error) {
                ConstantApi.BASE_AD = server.base() + "gone/";
            } else {
                server.noAdNext("open_screen");
            }
            MainActivity splash = start(MainActivity.class, new Intent());
            ImageView picture = splash.findViewById(R.id.img_splash);
            waitFor("the default picture", () -> picture.getDrawable() != null);

            // One second in nothing has started, and by two seconds home has, so the move happens
            // between one and two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aDeniedLocationStillLoadsTheAdAndMovesOn() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Constant.LOCATION_PERMISSIONS);
        // Only reports after this count are looked at, so an earlier exposure cannot satisfy the
        // wait.
        int reports = server.adReports().size();
        MainActivity splash = start(MainActivity.class, new Intent());
        int[] denied = new int[Constant.LOCATION_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // 用户拒绝：系统如此把回答交给页面（先结束这次请求，再调 onRequestPermissionsResult）
        Method answer = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        answer.setAccessible(true);
        answer.invoke(splash, 1001, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", Constant.LOCATION_PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        waitFor("the ad's exposure report", () -> server.adReports().subList(reports, server.adReports().size()).contains("show:open_screen:os1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the exposure report and two more seconds, the splash has moved on to home.
        assertEquals(HomePageActivity.class, next(splash).getClass());
    }
}
