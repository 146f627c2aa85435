/*
 * Exercises the search reward. Search is opened from the news tab once its config arrives, and a
 * keyword is tapped in each round. A link tap is then reported in the search page, which is kept
 * open long enough for a sync, and the progress toasts and the 20-coin award are checked. Each
 * round must pick a keyword not yet searched, because the list is redrawn after returning.
 * tapLinkAndStay fakes the page's link tap by calling its WebViewClient directly.
 */
package com.sylevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sylevel.R;
import com.sylevel.common.view.ProgressWebView;
import com.sylevel.common.view.SerarchWebviewActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchRewardTest extends NewsBase {

    @Test
    public void threeKeywordSearchesEarnTheReward() {
        Activity search = openSearch();
        View root = search.getWindow().getDecorView();
        RecyclerView words = search.findViewById(R.id.ry_allsearch);
        // Eight keywords and a 0/3 counter mark a fresh day's state, with 20 coins offered.
        waitFor("the state and keywords", () -> words.getChildCount() == 8 && text(root, R.id.tv_time).equals("0/3"));
        assertEquals("20", text(root, R.id.tv_money));
        // Expected answer per round: the first two are toasts counting down the searches left, and
        // the third is the award popup showing 20.
        String[] answers = {"再搜索2次可获得奖励", "再搜索1次可获得奖励", "20"};
        List<String> searched = new ArrayList<>();
        // k restarts at 0 each round and moves past every title searched in an earlier round, so
        // each round taps a new keyword even if the redrawn list repeats some.
        for (int i = 0, k = 0; i < 3; i++, k = 0) {
            while (searched.contains(text(words.getChildAt(k), R.id.tv_title))) k++;
            String word = text(words.getChildAt(k), R.id.tv_title), answer = answers[i];
            searched.add(word);
            words.getChildAt(k).findViewById(R.id.rl_search).performClick();
            // The server must have the keyword's search report before the opened page is taken
            // from the activity stack.
            waitFor("the keyword's report", () -> server.adReports().contains("search:keyword:" + word));
            SerarchWebviewActivity page = (SerarchWebviewActivity) next(search);
            tapLinkAndStay(page, 11);
            waitFor("the sync's answer", () -> answer.equals(ShadowToast.getTextOfLatestToast()) || answer.equals(popupText(R.id.tv_award)));
            page.finish();
            // A snapshot of the titles before going back lets the wait below tell when returning
            // has redrawn the list.
            String shown = shown(words);
            backTo(search);
            waitFor("the keywords shown again", () -> {
                idle(0);
                return !shown(words).equals(shown);
            });
        }
        assertEquals(20, server.balance(Constant.baseUserId));

        String shown = shown(words);
        search.findViewById(R.id.rl_refresh).performClick();
        waitFor("new keywords", () -> {
            idle(0);
            return !shown(words).equals(shown);
        });
    }

    @Test
    public void theAwardEntryOpensTheFirstKeywordAndOnlyAPageTapStartsTheTime() {
        Activity search = openSearch();
        RecyclerView words = search.findViewById(R.id.ry_allsearch);
        waitFor("the keywords", () -> words.getChildCount() == 8);
        search.findViewById(R.id.ll_award).performClick();
        SerarchWebviewActivity page = (SerarchWebviewActivity) next(search);
        assertEquals(text(words.getChildAt(0), R.id.tv_title), page.key);
        // The award entry opens its page with time 5; idling 10 seconds without a tap in the page
        // brings only the hint toast, not a counted search.
        assertEquals(5, page.time);
        idle(10);
        assertEquals("在页面中点击感兴趣的内容并阅读一段时间，才有机会获得奖励", ShadowToast.getTextOfLatestToast());
        // After a link tap, 6 seconds is enough for the sync that counts the first of three
        // searches.
        tapLinkAndStay(page, 6);
        waitFor("the sync", () -> ShadowToast.showedToast("再搜索2次可获得奖励"));
    }

    /**
     * Joins the visible titles with spaces, so two snapshots compare equal only when the same
     * words show in the same order.
     */
    private static String shown(RecyclerView words) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.getChildCount(); i++) sb.append(text(words.getChildAt(i), R.id.tv_title)).append(' ');
        return sb.toString();
    }

    @Test
    public void theKeywordRequestSendsTheModelAndTheVendor() {
        // Robolectric's ShadowBuild sets Build.MODEL and Build.MANUFACTURER, which the keyword
        // request must carry as model and vendor.
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setManufacturer("Google");
        Activity search = openSearch();
        search.findViewById(R.id.rl_refresh).performClick();
        settle();
        // Body of the latest keyword request, also printed as the assertion message when the check
        // fails.
        String sent = server.lastRequest("/frontend/search/function/keywords");
        assertTrue(sent, sent.contains("\"model\":\"Pixel 8\"") && sent.contains("\"vendor\":\"Google\""));
    }

    /** Opens search from the news tab once search/function/config turned it on (its hint shows). */
    private Activity openSearch() {
        HomePageActivity home = home();
        waitFor("the search config", () -> text(home.getWindow().getDecorView(), R.id.tv_search).equals("搜索你感兴趣的内容"));
        home.findViewById(R.id.ll_search).performClick();
        return next(home);
    }

    /** Taps a link in the search page, as the page would report it, then stays for the given seconds. */
    private static void tapLinkAndStay(SerarchWebviewActivity page, int seconds) {
        WebView web = ((ProgressWebView) page.findViewById(R.id.viewWeb)).mWebView;
        // Calls shouldOverrideUrlLoading with the last loaded URL plus &p=1, as the page would
        // report a tap on one of its links; appending with & expects that URL to carry a query
        // already.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl() + "&p=1");
        idle(seconds);
    }
}
