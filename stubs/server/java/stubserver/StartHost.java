package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the host (Android) to start the app against the stub server: launcher activity, the permissions a user grants,
 * the splash, the home screen; saves the screen to target/start.png and prints what it shows.
 * Run: mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        ConstantApi.BASE_URL = server.base() + "frontend/";
        ConstantApi.CONTENT_BASE_URL = server.base() + "content-output/";
        ConstantApi.BASE_AD = server.base() + "ad-proxy/";
        // Permissions are granted outright before launch, where a device would ask the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.LOCATION_PERMISSIONS);

        final Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 开屏广告返回后 2 秒跳转首页：推进主线程时钟直到闪屏结束
        assertTrue("timed out waiting for the splash to finish", run(30, () -> splash.isFinishing()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue("the splash started no activity", next != null);
        assertTrue("the splash started " + next.getComponent(), HomePageActivity.class.getName().equals(next.getComponent().getClassName()));

        final Activity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertTrue("timed out waiting for device login and the first news page",
                run(30, () -> Constant.baseUserId > 0 && newsRows(home.getWindow().getDecorView()) > 0));
        run(2, () -> false); // 图片加载与布局

        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent more = shadowOf(home).getNextStartedActivity();
        System.out.println("Activity shown: " + home.getClass().getName()
                + (more == null ? "" : " (it asked to start " + more.getComponent().getClassName() + ")"));
        System.out.println("Logged in as user " + Constant.baseUserId + ", news rows listed: " + newsRows(decor));
        List<String> titles = server.sentNewsTitles();
        System.out.println("First news titles from the server:");
        for (String t : titles.subList(0, Math.min(5, titles.size()))) System.out.println("  " + t);
        System.out.println("Screen saved to " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Runs the main looper, advancing its clock, until the condition holds (true) or the real seconds are up (false). */
    private static boolean run(int seconds, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) return false;
            // Each 20 ms of real sleep advances the looper clock by 50 ms, so app time runs ahead
            // of wall time, unlike a device where both match; 30 real seconds cover up to about 75
            // seconds of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** Rows (without header/footer) of the shown news list, 0 while none is shown. */
    private static int newsRows(View v) {
        if (v instanceof ListView && v.isShown()) {
            ListView lv = (ListView) v;
            return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        }
        int rows = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && rows == 0; i++) rows = newsRows(((ViewGroup) v).getChildAt(i));
        }
        return rows;
    }
}
