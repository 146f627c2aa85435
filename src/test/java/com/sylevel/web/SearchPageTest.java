/*
 * Tests the search web page's countdown. A keyword is fetched with the same request the app uses,
 * and the page opens on its URL with a 5-second time and the word as task id. Ten idle seconds
 * before any link is followed produce no new toast. After a link inside the page is followed and
 * the time runs out, the server's answer appears as a toast.
 */
package com.sylevel.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sylevel.ServerTestBase;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.SearchKeyworldBean;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.SerarchWebviewActivity;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SearchPageTest extends ServerTestBase {
    /**
     * Set by the keywords request's callback; the wait polls it.
     */
    private SearchKeyworldBean.KeywordsBean keyword;

    @Test
    public void afterALinkAndItsSecondsTheSearchPageSyncsTheKeywordAndShowsTheServersMessage() throws Exception {
        HomePageActivity home = loginHome();
        // 搜索页列出的关键词（SearchActivity 取的同一接口）
        RequestUtils.request(home, false, new SearchKeyworldBean(), ConstantApi.BASE_URL, "search/function/keywords", null, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                keyword = ((SearchKeyworldBean) bean).getKeywords().get(0);
            }

            // Error and Fail are ignored, so a failed request shows up as a timeout of the wait
            // for keywords.
            @Override
            public void Error(int code, String msg) {
            }

            @Override
            public void Fail(String msg) {
            }
        });
        waitFor("the keywords", () -> keyword != null);

        SerarchWebviewActivity page = start(SerarchWebviewActivity.class, new Intent().putExtra("url", keyword.getUrl())
                .putExtra("title", "").putExtra("time", 5).putExtra("task_id", keyword.getWord()));
        assertEquals(keyword.getUrl(), shadowOf(WebPageBridgeTest.web(page)).getLastLoadedUrl());
        // The toast shown on opening is the baseline, and ten idle seconds must not replace it.
        String hint = ShadowToast.getTextOfLatestToast();

        // 不点页面里的链接，倒计时不走
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());

        // Following a link inside the page, the keyword URL with a page parameter, is what starts
        // the countdown.
        WebPageBridgeTest.follow(page, keyword.getUrl() + "&p=1");
        // Six seconds exceed the 5-second time, so the countdown ends and the keyword is synced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor("the server's message", () -> ShadowToast.showedToast("再搜索2次可获得奖励"));
    }
}
