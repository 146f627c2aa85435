/*
 * Drives a cold start from the launcher intent through the splash screen to the home screen,
 * against the test server. In order, it checks that the splash ad's exposure is reported, that the
 * device is logged in and its token stored, and that the list shows the first news title the
 * server sent.
 */
package com.sylevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends ServerTestBase {

    @Test
    public void launcherLogsTheDeviceInAndShowsTheServersNews() {
        // Resolving the launcher intent through the package manager tests the manifest, not only
        // the class: the launcher entry must be the splash activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sylevel");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity splash = start(MainActivity.class, launch);
        waitFor("the splash ad's exposure report", () -> server.adReports().toString().contains("open_screen"));
        // Moves the main looper's clock two seconds ahead so the splash screen's timed hand-over
        // to the home screen can fire before next reads the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = next(splash);
        assertTrue(home instanceof HomePageActivity);

        // A positive baseUserId is the sign that the device login finished. Only then must the
        // stored token be non-empty.
        waitFor("the device login", () -> Constant.baseUserId > 0);
        assertFalse(PreferencesUtils.getString(home, "user_token").isEmpty());

        ListView list = home.findViewById(R.id.lv_news);
        waitFor("the first news page", () -> newsTitles(list).contains(server.sentNewsTitles().get(0)));
    }
}
