package com.sylevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sylevel.common.utils.ApiServiceContentManager;
import com.sylevel.common.utils.ApiServiceManager;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Points the app at the stub server before each test, as the start host does, and clears the
 * process-wide state (static fields, EventBus subscribers) that one test would leave to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void pointAppAtServer() {
        server = StubServer.start();
        ConstantApi.BASE_URL = server.base() + "frontend/";
        ConstantApi.CONTENT_BASE_URL = server.base() + "content-output/";
        ConstantApi.BASE_AD = server.base() + "ad-proxy/";
        Constant.baseUserId = -1;
        Constant.baseLoginUserId = "";
        Constant.baseUserBean = null;
        Constant.defaultAdBean = null;
        Constant.MAINACTIVITY_URL = null;
        Constant.PERMISSIONGRANTED = true;
        Constant.LOGIN_ACTIVITY_SHOW = true;
        ApiServiceManager.ischangeLogin("", true);
        ApiServiceContentManager.ischangeLogin("", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.LOCATION_PERMISSIONS);
    }

    @After
    public void closeActivities() throws Exception {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            Field f = EventBus.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<?, ?>) f.get(EventBus.getDefault())).clear();
        }
    }

    /** Starts an activity as Android would, and closes it after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from the server. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Starts the activity that the given one asked Android to start, and returns it. */
    protected Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
