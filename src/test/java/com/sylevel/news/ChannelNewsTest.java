/*
 * Robolectric tests of the home news feed. They cover the channel tabs, a first page mixing server
 * news with ads, opening articles and ad landing pages, pull-to-refresh and load-more, ad exposure
 * and click reports, recreated views, recycled rows, reloading by tapping the news tab, and the
 * header ad. server.sentNewsTitles lists every title sent, in order; the tests use it to tell
 * pages apart, since a page carries six news. count tallies the server's ad reports by prefix.
 * NewsFragment.viewList and tabChannel are static, so all pages and tests read the same values.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.bean.NewsListBean;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.main.MainActivity;
import com.sylevel.viewController.news.NewsFragment;
import com.sylevel.viewController.news.NewsInfoActivity;
import com.sylevel.viewController.news.adapter.NewsDefaultAdapter;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class ChannelNewsTest extends NewsBase {

    @Test
    public void channelPageListsTheServersNewsWithAdsAndOpensTheTappedRow() {
        HomePageActivity home = loginHome();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        ListView list = firstPage(home);
        List<String> rows = newsTitles(list), sent = server.sentNewsTitles();
        // A page shows the six news sent last; its first row is the first of those six, and rows 1
        // and 4 are ads.
        assertEquals(sent.get(sent.size() - 6), rows.get(0));
        assertTrue(rows.get(1).startsWith("推广") && rows.get(4).startsWith("推广"));

        // Position 0 is the header, so position 1 is the first news row, the article with index 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.base() + "page/news/0", article.getStringExtra("url"));

        // The click count is taken before the tap, so only the new report raises it.
        int clicks = count("click:image_text_information_flow:");
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertEquals(BPWebviewActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getStringExtra("url").startsWith(server.base() + "page/landing/if"));
        waitFor("the ad's click report", () -> count("click:image_text_information_flow:") > clicks);
    }

    @Test
    public void pullReplacesThePageAndDraggingAtTheEndAppendsTheNextOne() {
        HomePageActivity home = loginHome();
        ListView list = firstPage(home);
        View refresh = home.findViewById(R.id.refresh);
        int sent = server.sentNewsTitles().size();
        Object shown = list.getItemAtPosition(1);
        drag(refresh, 300);
        // A pull replaces the page: the row at position 1 changes while the page still holds 8
        // rows.
        waitFor("the pulled page in place of the first", () -> list.getItemAtPosition(1) != shown && newsTitles(list).size() == 8);
        assertEquals(sent + 6, server.sentNewsTitles().size());

        list.setSelection(list.getCount() - 1);
        idle(1);
        // Dragging up from the last row asks for the next page, making the server send six more
        // titles.
        drag(refresh, -150);
        waitFor("the next page", () -> server.sentNewsTitles().size() == sent + 12);
        List<String> next = server.sentNewsTitles().subList(sent + 6, sent + 12);
        waitFor("the next page's rows", () -> newsTitles(list).containsAll(next));
        // The pulled page's first title still heads the list, so the next page was appended rather
        // than swapped in.
        assertEquals(server.sentNewsTitles().get(sent), newsTitles(list).get(0));
        assertTrue(Collections.disjoint(next, server.sentNewsTitles().subList(sent, sent + 6)));
    }

    @Test
    public void adsShownWhenTheListStopsScrollingAreReported() {
        ListView list = firstPage(loginHome());
        int shows = count("show:image_text_information_flow:");
        drag(list, -80);
        idle(1);
        // An 80-pixel drag scrolls the header out, and exposure is reported once scrolling stops.
        assertEquals(1, list.getFirstVisiblePosition());
        waitFor("the exposure report", () -> count("show:image_text_information_flow:") > shows);
        settle();
        int before = count("show:image_text_information_flow:"), ads = 0;
        drag(list, -80);
        idle(1);
        assertEquals(2, list.getFirstVisiblePosition()); // 第一条广告在最上面
        // Counts the ads visible from the top row down; the reports that follow must match that
        // count.
        for (int p = 2; p <= list.getLastVisiblePosition(); p++) {
            if (((NewsListBean.DataBean.DetailsBean) list.getItemAtPosition(p)).getType().contains("ad")) ads++;
        }
        settle();
        assertEquals(ads, count("show:image_text_information_flow:") - before);
    }

    @Test
    public void aPageWhoseViewWasRemadeStillRefreshesAndAnAnswerAfterClosingIsDropped() {
        HomePageActivity home = loginHome();
        firstPage(home);
        Fragment page = NewsFragment.viewList.get(0);
        // remakeView gives the page a new view; the list and refresh view are fetched from it
        // afterwards.
        remakeView(page);
        ListView list = page.getView().findViewById(R.id.lv_news);
        Object shown = list.getItemAtPosition(1);
        drag(page.getView().findViewById(R.id.refresh), 300);
        waitFor("the pulled page", () -> list.getItemAtPosition(1) != shown && newsTitles(list).size() == 8);
        drag(page.getView().findViewById(R.id.refresh), 300);
        // A second pull is made and home is closed before its answer arrives; settle delivers that
        // answer to the closed screen.
        close(home);
        settle();
    }

    @Test
    public void aRecycledRowShowsNoPictureOfTheItemBefore() {
        ListView list = firstPage(loginHome());
        NewsDefaultAdapter adapter = (NewsDefaultAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // 第 0 条单图、第 2 条三图、第 5 条纯文字新闻
        list.setSelection(1);
        idle(1);
        // Binding the text-only item into a recycled row hides the picture view.
        assertEquals(View.GONE, adapter.getView(5, list.getChildAt(0), list).findViewById(R.id.img_news).getVisibility());
        list.setSelection(3);
        idle(1);
        View three = list.getChildAt(0);
        ImageView first = three.findViewById(R.id.img_news1);
        waitFor("the first picture", () -> first.getDrawable() != null);
        NewsListBean.DataBean.DetailsBean item = (NewsListBean.DataBean.DetailsBean) adapter.getItem(2);
        // Cutting item 2 down to two pictures and rebinding its row must clear the picture it
        // showed before.
        item.setImageUrls(item.getImageUrls().subList(0, 2));
        adapter.getView(2, three, list);
        idle(1);
        assertNull(first.getDrawable());
    }

    @Test
    public void tappingTheNewsTabAgainReloadsTheChannelShown() {
        HomePageActivity home = loginHome();
        firstPage(home);
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle(1);
        // Selecting the second tab switches the shared channel to "ent".
        assertEquals("ent", NewsFragment.tabChannel);
        ListView ent = NewsFragment.viewList.get(1).getView().findViewById(R.id.lv_news);
        waitFor("the second channel's page", () -> newsTitles(ent).size() == 8);
        ent.setSelection(ent.getCount() - 1);
        idle(1);
        drag(NewsFragment.viewList.get(1).getView().findViewById(R.id.refresh), -150);
        waitFor("its next page", () -> newsTitles(ent).size() > 8);

        home.findViewById(R.id.news_layout).performClick();
        // Tapping the news tab reloads the channel shown, back to a single page of 8 rows.
        waitFor("the reloaded first page", () -> newsTitles(ent).size() == 8);
    }

    @Test
    public void headerShowsTheConfiguredAdAndOpensItsPage() {
        MainActivity splash = start(MainActivity.class, new Intent());
        waitFor("the default ads", () -> Constant.defaultAdBean != null);
        waitFor("the jump to home", () -> {
            // Idling inside the condition moves the clock on until the splash screen starts home.
            idle(1);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        HomePageActivity home = (HomePageActivity) next(splash);
        ListView list = home.findViewById(R.id.lv_news);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_head).getVisibility());
        assertEquals("新人专享：阅读资讯赚金币", text(list, R.id.tv_title));
        // Position 0 is the header ad, which opens the configured landing page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BPWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "page/landing/homepage_header_ad", page.getStringExtra("url"));
    }

    private int count(String report) {
        int n = 0;
        // Counts reports that begin with the prefix, ignoring the ad id after it.
        for (String r : server.adReports()) if (r.startsWith(report)) n++;
        return n;
    }
}
