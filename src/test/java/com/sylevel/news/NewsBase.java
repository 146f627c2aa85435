package com.sylevel.news;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.common.view.ProgressWebView;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.news.NewsInfoActivity;

import org.robolectric.RuntimeEnvironment;


/** Steps the news tests share: popups, list rows, reading an article to the award. */
abstract class NewsBase extends ServerTestBase {

    /** Content of the popup shown last, if it still shows. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /** Text of view id in the shown popup holding it, or null. */
    static String popupText(int id) {
        View p = popup(id);
        return p == null ? null : text(p, id);
    }

    /** Logs a new device in on the home screen and waits for the new-user gift (1.5 s after login/check), which stays open. */
    HomePageActivity home() {
        HomePageActivity home = loginHome();
        waitFor("the new-user gift", () -> {
            idle(1);
            return popupText(R.id.tv_context) != null;
        });
        return home;
    }

    /** The shown channel's list once its first page and ads are in (6 news rows, ads at 1 and 4). */
    ListView firstPage(HomePageActivity home) {
        ListView list = home.findViewById(R.id.lv_news);
        waitFor("the first page with its ads", () -> newsTitles(list).size() == 8);
        return list;
    }

    NewsInfoActivity openArticle(HomePageActivity home, ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        return (NewsInfoActivity) next(home);
    }

    /** Swipes until the ring is full (+3 a second, 2 seconds a swipe); the next tick asks for the award. */
    static void readToFull(NewsInfoActivity info) {
        View web = ((ProgressWebView) info.findViewById(R.id.web_news)).mWebView;
        for (int i = 0; i < 17; i++) {
            drag(web, -100);
            idle(2);
        }
        idle(1);
    }
}
