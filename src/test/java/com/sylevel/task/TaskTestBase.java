package com.sylevel.task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.bean.NewbieTaskBean;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.task.TaskFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A logged-in user on the task tab, with lookups for what the tab shows. */
abstract class TaskTestBase extends ServerTestBase {
    HomePageActivity home;

    /**
     * Starts the app from its launcher on a new device (the splash loads the default ad pages, the home screen logs
     * the device in) and taps the task tab; returns the tab's view once it signed in and filled both lists.
     */
    View openTaskTab() {
        useDevice(null);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sylevel");
        int reports = server.adReports().size();
        Activity splash = start(MainActivity.class, launch);
        waitFor("the splash ad", () -> Constant.defaultAdBean != null
                && server.adReports().subList(reports, server.adReports().size()).contains("show:open_screen:os1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home = (HomePageActivity) next(splash);
        waitFor("the device login", () -> Constant.baseUserBean != null);
        home.findViewById(R.id.task_layout).performClick();
        waitFor("the task lists", () -> tab() != null && count(R.id.lv_newtask) > 0 && count(R.id.lv_daytask) > 0
                && text(tab(), R.id.tv_sign).equals("已签到1/7天"));
        return tab();
    }

    /** The same user starts the home screen again (the app restarted) and taps the task tab; returns it once signed. */
    View reopenTaskTab(String signed) {
        home = start(HomePageActivity.class, new Intent());
        home.findViewById(R.id.task_layout).performClick();
        waitFor("the sign strip", () -> tab() != null && text(tab(), R.id.tv_sign).equals(signed));
        return tab();
    }

    View tab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) return f.getView();
        }
        return null;
    }

    private int count(int list) {
        ListView l = tab().findViewById(list);
        return l.getAdapter() == null ? 0 : l.getChildCount();
    }

    /** The row of the given list whose title is shown as given. */
    View row(int list, String title) {
        ListView l = tab().findViewById(list);
        for (int i = 0; i < l.getChildCount(); i++) {
            if (text(l.getChildAt(i), R.id.tv_title).equals(title)) return l.getChildAt(i);
        }
        fail("no row " + title);
        return null;
    }

    /** The state of the task that the given list shows under the title (0 to do, 1 claimable, 2 drawn). */
    int state(int list, String title) {
        ListView l = tab().findViewById(list);
        return ((NewbieTaskBean.NewbieTaskListBean) l.getItemAtPosition(l.getPositionForView(row(list, title)))).getState();
    }

    /** Waits until the loading dialog of the last request is gone: the server has answered. */
    void waitForAnswer() {
        waitFor("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper (in steps of the given time) until a new popup holds the view id; returns that view. */
    View popupWith(int id, Duration step) {
        List<View> before = windows();
        View[] found = new View[1];
        waitFor("a popup with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            for (View v : windows()) {
                if (!before.contains(v) && v.findViewById(id) != null) found[0] = v.findViewById(id);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private List<View> windows() {
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews());
    }
}
