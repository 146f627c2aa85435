package com.sylevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.sylevel.R;
import com.sylevel.bean.NewsListBean;
import com.sylevel.common.utils.ApiServiceContentManager;
import com.sylevel.common.utils.ApiServiceManager;
import com.sylevel.common.utils.CheckRequestUtils;
import com.sylevel.common.utils.CommonUtils;
import com.sylevel.common.utils.RequestAdUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.WXLoginActivity;
import com.sylevel.viewController.mine.CashWithdrawalActivity;
import com.sylevel.viewController.news.NewsFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Points the app at the stub server before each test, as the start host does, and clears the
 * process-wide state (static fields, EventBus subscribers) that one test would leave to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Set<OkHttpClient> clients = Collections.newSetFromMap(new IdentityHashMap<>());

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
        HomePageActivity.isShowUpdateDialog = true;
        HomePageActivity.isShowLoginDialog = true;
        Constant.WXCALLBACK = true;
        Constant.wx_api = null;
        Constant.SEARCH_CONFIG = false;
        NewsFragment.token = null;
        CashWithdrawalActivity.wxBean = null;
        // 进程内保留的选中底部标签（应用退出时进程随之结束）
        try {
            Field tab = HomePageActivity.class.getDeclaredField("tabSelectIndex");
            tab.setAccessible(true);
            tab.setInt(null, 0);
            // butterknife 的防连点开关是静态的：上个测试结束时未执行的 ENABLE_AGAIN 会让它一直关着
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ApiServiceManager.ischangeLogin("", true);
        ApiServiceContentManager.ischangeLogin("", true);
        clients();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.LOCATION_PERMISSIONS);
        // 代码写死的图片主机不在这里：Glide 的每张图都从桩服务器取（路径保留在 img/ 下）
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new HttpUrlFetcher(url.toStringUrl().startsWith(server.base()) ? url
                        : new GlideUrl(server.base() + "img/" + url.toStringUrl().replaceFirst("^\\w+://", "")));
            }

            @Override
            public void teardown() {
            }
        });
    }

    @After
    public void closeActivities() throws Exception {
        settle(); // 还在路上的回答到此为止，不落进下一个测试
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

    /** Returns to a started activity that another one covered, as the back key would (onRestart, onResume). */
    protected void backTo(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) c.pause().stop().restart().start().resume();
        }
    }

    /** Recreates a started activity as a configuration change does (its state saved and restored); returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) return (T) c.recreate().get();
        }
        throw new AssertionError("not started: " + activity);
    }

    /** Asks the phone form (BindPhoneActivity) for an SMS code of the type, types the one the server sent and submits it. */
    protected void submitCode(Activity form, String phone, String type) {
        ((EditText) form.findViewById(R.id.et_userphone)).setText(phone);
        tap(form, R.id.tv_invitecode);
        waitFor("the SMS", () -> server.lastVerifyCode(phone, type) != null);
        ((EditText) form.findViewById(R.id.et_invitecode)).setText(server.lastVerifyCode(phone, type));
        tap(form, R.id.tv_bind);
    }

    /** Ends an activity that finished itself, as Android would (onPause, onStop, onDestroy). */
    protected void close(Activity activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) c.pause().stop().destroy();
        }
        controllers.removeIf(c -> c.get() == activity);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from the server. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                clients();
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits until no request of the app is in flight, and runs what their answers posted to the main thread. */
    protected void settle() {
        waitFor("the answers to the requests in flight", () -> {
            if (inFlight() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return inFlight() == 0;
        });
    }

    private int inFlight() throws ReflectiveOperationException {
        Field reports = RequestAdUtils.class.getDeclaredField("client");
        reports.setAccessible(true);
        int n = 0;
        for (OkHttpClient c : clients()) n += c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount();
        Dispatcher d = ((OkHttpClient) reports.get(null)).dispatcher();
        return n + d.runningCallsCount() + d.queuedCallsCount();
    }

    /** The app's HTTP clients of this test: a login makes a new one while calls of the old one may still run. */
    private Set<OkHttpClient> clients() {
        for (OkHttpClient c : new OkHttpClient[]{ApiServiceManager.ischangeLogin(null, false), ApiServiceContentManager.ischangeLogin(null, false)}) {
            if (c != null) clients.add(c);
        }
        return clients;
    }

    /** Taps the view and lets the main looper run, as between two taps of a user (butterknife ignores taps within one frame). */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The text of view id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lets the given seconds pass on the main looper's clock. */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A slow finger drag of dy pixels down (negative: up) across the view, which ends without a fling. */
    protected static void drag(View v, float dy) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys the fragment's view and makes it again, twice, as a pager or the back stack does (detach, attach). */
    protected static void remakeView(Fragment f) {
        FragmentManager fm = f.getFragmentManager();
        for (int i = 0; i < 2; i++) {
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The award steps recorded for an article or video (its load_id), which its page reads when opened again. */
    protected static Integer awardSteps(String id) {
        return CommonUtils.getHashMapData(RuntimeEnvironment.getApplication()).getReadmap().get(id);
    }

    /** Titles of the news list's rows, ads included. */
    protected static List<String> newsTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsListBean.DataBean.DetailsBean) titles.add(((NewsListBean.DataBean.DetailsBean) item).getTitle());
        }
        return titles;
    }

    /** The shown popup window (its root view) that holds view id, of several the one shown last; null if none. */
    protected static View popup(int id) {
        View found = null;
        Object windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View w : ((ShadowWindowManagerImpl) windows).getViews()) {
            if (((WindowManager.LayoutParams) w.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    && w.findViewById(id) != null) found = w;
        }
        return found;
    }

    /** WeChat's answer to the SendAuth request, delivered to the app's WXEntryActivity as the WeChat app sends it. */
    protected void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 0x27000D41;
        start(WXLoginActivity.class, new Intent().setClassName("com.sylevel", "com.sylevel.wxapi.WXEntryActivity").putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the home screen, which logs the device in as the app does, and waits for the session.
     * The device is new, so each test gets its own user.
     */
    protected HomePageActivity loginHome() {
        return loginHome(null);
    }

    /** Logs in again from a device used before (its SmAntiFraud id; null: a new device), as that device's user. */
    protected HomePageActivity loginHome(String device) {
        CheckRequestUtils.clean(RuntimeEnvironment.getApplication()); // 没有存下的会话：首页做设备登录
        Constant.baseUserBean = null;
        useDevice(device);
        HomePageActivity home = start(HomePageActivity.class, new Intent());
        waitFor("the device login", () -> Constant.baseUserBean != null);
        return home;
    }

    /**
     * Plays Android's part for FileDownloader, which Robolectric leaves out: binding the download service hands the
     * service's binder to the library's connection, and the cache disk reports free space. Also clears what the
     * previous test's process left in FileDownloader and FileProvider.
     */
    protected void hostFileDownloader() {
        if (FileDownloadHelper.getAppContext() != null) FileDownloader.getImpl().unBindService(); // 上一个测试的进程已结束
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                org.robolectric.Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        // 服务与应用在同一 JVM 里共用消息流，而 Android 上服务在另一进程：把接收端还给应用一侧
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000);
        try { // 新进程里 FileProvider 的路径缓存是空的（缓存的是上一个测试的目录）
            Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the device's SmAntiFraud id, which lives for the process; null makes the device new: its next device login makes a new user. */
    protected static void useDevice(String device) {
        try {
            Field id = com.ishumei.smantifraud.SmAntiFraud.class.getDeclaredField("deviceId");
            id.setAccessible(true);
            id.set(null, device);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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
