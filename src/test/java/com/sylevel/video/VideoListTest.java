/*
 * Tests the video tab's channel list against the test server. openVideoTab taps the tab and waits
 * for the first channel's first page: seven rows with ads placed between videos. loadMore scrolls
 * to the last row and pulls up until four more rows are appended, and a pull down on the list's
 * parent reloads the first page. Request bodies posted to the video list path are read back from
 * the server to check channel, action, strategy and cursor. Further tests cover a failed refresh,
 * the exposure report of an ad row left last in view, a fragment whose view was remade, and the
 * adapter's duration text.
 */
package com.sylevel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sylevel.R;
import com.sylevel.ServerTestBase;
import com.sylevel.bean.VideoListBean;
import com.sylevel.common.view.BPWebviewActivity;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.HomePageActivity;
import com.sylevel.viewController.videos.VideosFragment;
import com.sylevel.viewController.videos.VideosInfoActivity;
import com.sylevel.viewController.videos.adapter.VideoDefaultAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class VideoListTest extends ServerTestBase {
    /**
     * Path that server.lastRequest matches to return the last body the app posted for a video list
     * page.
     */
    private static final String VIDEO_LIST = "/content-output/content/output/video";

    @Test
    public void videoTabListsEachChannelsVideosWithAdsAndOpensThem() {
        HomePageActivity home = loginHome();
        ListView list = openVideoTab(home);
        View tab = null;
        // The tab layout lives in the VideosFragment's root view, which is found among the home
        // screen's fragments.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof VideosFragment) tab = f.getView();
        TabLayout tabs = tab.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("搞笑", tabs.getTabAt(1).getText().toString());
        // Item types are read from the adapter; ad rows fall at positions 1 and 4 of the seven.
        assertEquals("[video, ad_, video, video, ad_, video, video]", types(list).toString());
        assertTrue(server.lastRequest(VIDEO_LIST).contains("\"channel\":\"recommend\""));
        View row = list.getChildAt(0);
        assertEquals("一分钟看懂家庭收纳", text(row, R.id.tv_title));
        assertEquals("生活", text(row, R.id.tv_ad));
        assertEquals("收纳小能手", text(row, R.id.tv_tag));
        assertEquals("01:05", text(row, R.id.tv_time));
        // Ad rows show a fixed prefix before the ad's own title, so only the first five characters
        // are compared.
        assertEquals("推广视频：", text(list.getChildAt(1), R.id.tv_title).substring(0, 5));

        // The appended page starts at index 7, and its fourth row lands at index 10 of the eleven.
        loadMore(list);
        assertEquals("老师傅修钟表的手艺", rows(list).get(7));
        assertEquals("儿童科学小实验：彩虹牛奶", rows(list).get(10));
        String sent = server.lastRequest(VIDEO_LIST);
        // A load-more request asks for action up with a cursor of 5. The body itself is the assert
        // message, so a failure shows what was sent.
        assertTrue(sent, sent.contains("\"action\":\"up\"") && sent.contains("\"strategy\":\"stub-latest\"") && sent.contains("{\"cursor\":\"5\"}"));

        // Back at the top, a pull down of 300 on the parent refreshes the list. It shrinks from 11
        // rows to the 7 of the first page, and the request asks for action down.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag((View) list.getParent(), 300);
        waitFor("the first page again", () -> rows(list).size() == 7);
        assertTrue(server.lastRequest(VIDEO_LIST).contains("\"action\":\"down\""));

        // A video row opens the detail screen, passing the row's title as share title and the
        // channel's tab name as title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideosInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("一分钟看懂家庭收纳", open.getStringExtra("share_title"));
        assertEquals("推荐", open.getStringExtra("title"));

        // An ad row opens its landing page in the web activity instead, and sends a click report
        // for the information-flow slot.
        list.performItemClick(list.getChildAt(1), 1, 1);
        open = shadowOf(home).getNextStartedActivity();
        assertEquals(BPWebviewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").startsWith(server.base() + "page/landing/vf"));
        waitFor("the ad's click report", () -> server.adReports().toString().contains("click:video_information_flow:vf"));

        // With the list at 11 rows, tapping the video tab again reloads the channel shown,
        // bringing it back to 7.
        loadMore(list);
        home.findViewById(R.id.video_layout).performClick();
        waitFor("the shown page reloaded", () -> rows(list).size() == 7);
    }

    @Test
    public void aFailedRefreshKeepsTheListAndLetsTheUserPullAgain() {
        ListView list = openVideoTab(loginHome());
        // Points the content base at a path the server does not serve, so the refresh answers with
        // a Not Found error.
        ConstantApi.CONTENT_BASE_URL = server.base() + "gone/";
        drag((View) list.getParent(), 300);
        waitFor("the error toast", () -> ShadowToast.showedToast("Not Found"));
        // The failed refresh leaves the seven rows in place. Restoring the base and loading more
        // shows the list still takes requests.
        assertEquals(7, rows(list).size());
        ConstantApi.CONTENT_BASE_URL = server.base() + "content-output/";
        loadMore(list);
    }

    @Test
    public void anAdRowShownLastWhenScrollingStopsIsReported() {
        ListView list = openVideoTab(loginHome());
        // Settling first lets earlier exposure reports arrive, so the baseline count leaves out
        // all but reports from this scroll.
        settle();
        int shows = server.adReports().size();
        // Dragging the list up 100 leaves an ad row at the last visible position when scrolling
        // stops.
        drag(list, -100);
        idle(1);
        assertEquals("ad_", types(list).get(list.getLastVisiblePosition()));
        waitFor("the exposure report", () -> server.adReports().size() > shows);
    }

    @Test
    public void aTabWhoseViewWasRemadeStillRefreshesAndAnAnswerAfterClosingIsDropped() {
        HomePageActivity home = loginHome();
        ListView list = openVideoTab(home);
        // After the first channel's view is remade the rows are still seven, and two pull-down
        // refreshes run on the new view.
        remakeView(VideosFragment.viewList.get(0));
        assertEquals(7, rows(list).size());
        drag((View) list.getParent(), 300);
        settle();
        drag((View) list.getParent(), 300);
        // Closing the home screen with a refresh possibly still in flight, then settling, delivers
        // the answer after closing. The test passes when nothing throws.
        close(home);
        settle();
    }

    @Test
    public void durationShowsTwoDigitMinutesAndSeconds() {
        List<VideoListBean.DataBean.DetailsBean> beans = new ArrayList<>();
        // 3725 seconds is 62 minutes and 5 seconds. Minutes are not carried into hours, so it
        // shows 62:05, and 9 gets a leading zero as 00:09.
        for (int d : new int[]{0, 9, 3725}) {
            VideoListBean.DataBean.DetailsBean b = new VideoListBean.DataBean.DetailsBean();
            // Each bean is typed video, so the adapter builds a video row that holds tv_time.
            b.setType("video");
            b.setDuration(d);
            beans.add(b);
        }
        VideoDefaultAdapter adapter = new VideoDefaultAdapter(beans, RuntimeEnvironment.getApplication());
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) shown.add(text(adapter.getView(i, null, parent), R.id.tv_time));
        assertEquals("[00:00, 00:09, 62:05]", shown.toString());
    }

    /** Taps the video tab and waits for the first channel's first page with its ad rows. */
    private ListView openVideoTab(HomePageActivity home) {
        home.findViewById(R.id.video_layout).performClick();
        // Idling creates the fragments, so VideosFragment.viewList has the first channel's view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = VideosFragment.viewList.get(0).getView().findViewById(R.id.lv_news);
        waitFor("the first page with its ads", () -> rows(list).size() == 7);
        return list;
    }

    private void loadMore(ListView list) {
        // Selecting row 6, the last of the first page, puts the list at its bottom, so the upward
        // drag of the parent pulls up for more.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        drag((View) list.getParent(), -300);
        waitFor("the next page appended", () -> rows(list).size() == 11);
    }

    static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        // An unset adapter gives an empty list, so waits can poll before the first page arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((VideoListBean.DataBean.DetailsBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    static List<String> types(ListView list) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            types.add(((VideoListBean.DataBean.DetailsBean) list.getAdapter().getItem(i)).getType());
        }
        return types;
    }
}
