/*
 * Shows a web page with a video and pays a reading reward for watching it, while rotating an ad
 * banner below it. A one-second tick fills a round progress ring only while the page reports,
 * through the JavaScript bridge, that the video is playing. When the ring is full, the tick asks
 * the server for an award. A per-page award count, kept by page URL in a stored map and reloaded
 * by checkUserInfo whenever the page changes, freezes the ring once it passes 2. A second
 * one-second tick shows the fetched ad every fifteen ticks, reports its exposure and fetches the
 * next ad.
 */
package com.sylevel.viewController.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.sylevel.R;
import com.sylevel.bean.AdBean;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.ReadAwardBean;
import com.sylevel.bean.ReadNewsBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.AppUtil;
import com.sylevel.common.utils.CommonUtils;
import com.sylevel.common.utils.PreferencesUtils;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.common.view.ProgressWebView;
import com.sylevel.common.view.ReceiveAwardsDialog;
import com.sylevel.common.view.RoundProgressBar;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.ad.CheckAdUilts;
import com.sylevel.viewController.ad.RequestAd;
import com.sylevel.viewController.main.CustomShareListener;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.ShareRequest;
import com.sylevel.viewController.news.ReadRevenueActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosInfoActivity extends BaseActivity {
    private Context mContext = this;
    private final String VIDEO = "video";
    private ProgressWebView progressWebView;
    private RoundProgressBar progress;
    private int progresslength;
    private ReadNewsBean readNewsBean;
    private RelativeLayout rl_read;
    private ImageView img_ad;
    private TextView tv_adtitle;
    private TextView tv_adcontext;
    private RelativeLayout rl_ad;
    /**
     * Server-issued value from the last paid award, persisted under read_award_date and sent with
     * the next request. It is null when the stored value is 0.
     */
    private Long token;
    public String url;
    public String newsId;
    public String customTitle;
    List<String> urlList;
    public String shareTitle;
    private int duration = 30;//阅读时间秒
    /**
     * Integer division gives 3, so the ring reaches 100 on the 34th playing tick (3 × 34 = 102),
     * about 34 seconds rather than exactly 30.
     */
    private int scale = 100 / duration;//滚动速度
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            // While below 100, the ring advances only if playing. Once full, the two else-if
            // branches together request an award for any awardTime up to 2. Above 2 the tick does
            // nothing, so the ring stays where it is.
            if (progresslength < 100 && awardTime <= 2) {
                if (isRun) {
                    progresslength += scale;
                    progress.setProgress(progresslength);
                }
            } else if (progresslength >= 100 && awardTime < 2) {
                requestReadAward();
            } else if (progresslength >= 100 && awardTime == 2) {
                requestReadAward();
            }
            // Reschedules itself every second until onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    };
    private int changeAdTime = 10;
    private int updateAd = 15;
    private int position = 0;

    //计数
    private int start = 0;
    //阅读次数
    private int awardTime;

    Handler adUpdateHandler = new Handler();
    Runnable adUpdateRunnable = new Runnable() {
        public void run() {
            start++;
            // Fires on ticks 1, 16, 31 and so on (start % 15 == 1), and only when the ad at
            // position has at least one image. Otherwise the tick just counts.
            if (start % updateAd == 1 && adBean != null && adBean.getAdList() != null && adBean.getAdList().size() > position && adBean.getAdList().get(position).getImgList() != null && adBean.getAdList().get(position).getImgList().size() > 0) {
                Glide.with(VideosInfoActivity.this).load(adBean.getAdList().get(position).getImgList().get(0)).into(img_ad);
                tv_adcontext.setText(adBean.getAdList().get(position).getSubtitle());
                tv_adtitle.setText(adBean.getAdList().get(position).getTitle());
                if (adBean.getAdList().get(position).getExposureReportList() != null && adBean.getAdList().get(position).getExposureReportList().size() > 0) {
                    RequestAd.report(adBean.getAdList().get(position).getExposureReportList(), RequestAd.Action.SHOW, adBean.getAdList().get(position).getChannel());
                }
                // Fetches a new ad for the next cycle. requestAdList will not post this runnable
                // again, because start is no longer 0.
                requestAdList();
            }
            adUpdateHandler.postDelayed(this, 1000);
        }
    };
    /**
     * True while the page's video plays, after a paid award, and after a failed request. The tick
     * advances the ring only while it is set.
     */
    private boolean isRun;
    // An award request is out; the ticks send no other until it is answered.
    private boolean isRequest;
    private AdBean adBean;

    @Override
    public int getLayout() {
        return R.layout.newsinfo_activity;
    }

    @Override
    public void initView() {
        progressWebView = findViewById(R.id.web_news);
        progress = findViewById(R.id.progress);
        rl_read = findViewById(R.id.rl_read);
        img_ad = findViewById(R.id.img_ad);
        tv_adtitle = findViewById(R.id.tv_adtitle);
        tv_adcontext = findViewById(R.id.tv_adcontext);
        rl_ad = findViewById(R.id.rl_ad);
        setRightImage(R.mipmap.timingbonus_icon_content_def);
        setRightName("分享");
        awardTime = 0;
        mShareListener = new CustomShareListener(this);
    }

    @Override
    public void initData() {
        progresslength = 0;
        urlList = new ArrayList<String>();
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url", "");
        customTitle = bundle.getString("title", "");
        newsId = bundle.getString("load_id", "");
        shareTitle = bundle.getString("share_title", "");
        setTitle(customTitle);
        initWebview(url);
        setBackVisible();
        progress.setCircleColor(0xffeeeeee);//灰色
        progress.setCircleProgressColor(0xfffb3944);//橘红色
        progress.setRoundWidth(10);
        progress.setTextIsDisplayable(false);
        urlList.add(newsId);
        rl_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isUserLogin(VideosInfoActivity.this)) {
                    startActivity(ReadRevenueActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        rl_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckAdUilts.click(VideosInfoActivity.this, adBean, position, null, "video_info_detail", "information_flow");
            }
        });
        // Replaces the 0 set above with the progress saved in onDestroy. One key is shared by
        // every video, so partial progress carries over to the next page opened.
        progresslength = PreferencesUtils.getInt(this, "video_time", 0);
        // post only queues the first tick, so it runs after initData returns and checkUserInfo has
        // set awardTime.
        handler.post(runnable);
        checkUserInfo();
        requestAdList();

    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility", "AddJavascriptInterface"})
    private void initWebview(String url) {
        // Exposes this activity to page scripts as sylevelWebUtil. On API 17 and later, page
        // scripts can call only methods marked @JavascriptInterface.
        progressWebView.mWebView.addJavascriptInterface(VideosInfoActivity.this, "sylevelWebUtil");
        progressWebView.setProgressWebViewClient(new ProgressWebView.ProgressWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link followed inside the page becomes the new award key. Its URL replaces
                // newsId, is added to urlList, and checkUserInfo reloads the award count before
                // the page loads in this same WebView. Returning true skips the default handling.
                newsId = url;
                urlList.add(newsId);
                checkUserInfo();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        progressWebView.loadUrl(url);
        progressWebView.mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public void clickRightButton(View view) {
        super.clickRightButton(view);
        // Shares the url field from the intent, not a page reached by a link, together with the
        // share_title extra.
        ShareRequest.requestContent(this, url, shareTitle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ReceiveAwardsDialog.checkPop();
        return super.onKeyDown(keyCode, event);
    }

    private UMShareListener mShareListener;


    //请求阅读奖励
    public void requestReadAward() {
        // The tick keeps firing every second while the ring is full. Without this guard, one fill
        // would send a request per second until the answer arrived.
        if (isRequest) {
            return;
        }
        isRequest = true;
        // Raised before the call so a paid answer records the new count; every non-paying answer
        // lowers it back. Example: from 1 the request goes out with awardTime 2 and count 1, and
        // if paid the map stores 2.
        awardTime++;
        isRun = false;
        int count;
        // count is 0 only when awardTime was 0 before the increment. Starting from checkUserInfo's
        // value of 1, the request sends 1.
        if (awardTime < 2) {
            count = 0;
        } else {
            count = 1;
        }
        Map<Object, Object> param = new HashMap<>();
        param.put("duration", duration);//阅读时间
        param.put("source", VIDEO);
        param.put("token", token);
        param.put("count", count);
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }
        RequestUtils.request(this, false, new ReadAwardBean(), ConstantApi.BASE_URL, "read/sync/duration", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                isRequest = false;
                ReadAwardBean readAwardBean = (ReadAwardBean) bean;
                if (readAwardBean != null && readAwardBean.getIncCredit() > 0) {
                    // Paid: keep the new token for the next request and record the page's count so
                    // reopening it resumes from there. Then empty the ring and resume counting.
                    token = readAwardBean.getToken();
                    PreferencesUtils.putLong(VideosInfoActivity.this, "read_award_date", token);
                    readNewsBean.getReadmap().put(newsId, awardTime);
                    CommonUtils.putHashMapData(VideosInfoActivity.this, readNewsBean);
                    progresslength = 0;
                    progress.setProgress(progresslength);
                    if (VideosInfoActivity.this != null) {
                        ReceiveAwardsDialog.popShow(VideosInfoActivity.this, readAwardBean.getIncCredit() + "");
                    }
                  isRun = true;
                } else if (readAwardBean != null && readAwardBean.getState() == 1) {
                    showToast("今日已达到最大阅读时长");
                    awardTime--;
                    isRun = false;
                    // Progress restarts, so the next request waits for the next full ring.
                    progresslength = 0;
                    progress.setProgress(progresslength);
                } else {
                    awardTime--;
                    isRun = false;
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                isRequest = false;
                // Undoes the count and leaves the ring full, so the next tick retries one second
                // later.
                awardTime--;
                isRun = true;
            }

            @Override
            public void Fail(String msg) {
                isRequest = false;
                awardTime--;
                isRun = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result from the share target back to the Umeng share SDK so it can finish its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressWebView.mWebView.reload();
    }

    void checkUserInfo() {
        // Resets to a first read with counting paused; a stored count for this page replaces the 1
        // below. When not logged in, token and readNewsBean are left as they were.
        awardTime = 1;
        isRun = false;
        if (AppUtil.isUserLogin(this)) {
            token = PreferencesUtils.getLong(this, "read_award_date", 0L);
            // A stored 0 means no token yet, so null is sent instead.
            if (token == 0) {
                token = null;
            }
            readNewsBean = CommonUtils.getHashMapData(this);
            if (readNewsBean == null) {
                readNewsBean = new ReadNewsBean();
            } else if (readNewsBean.getReadmap().get(newsId) != null) {
                awardTime = readNewsBean.getReadmap().get(newsId);
            }
            progress.setProgress(progresslength);
            // Above 2 the tick no longer advances or requests, so this page gives no more awards.
            if (awardTime > 2) {
                showToast("此文章已获得奖励，阅读下一篇文章可获得更多奖励");
            }
        } else {
            showToast("未登录，阅读不能获得奖励");
        }
    }

    @JavascriptInterface
    public void videoPlayStart(String id) {
        // Called by page script when playback starts. WebView runs bridge calls on a background
        // thread, not the main thread.
        isRun = true;
    }

    @JavascriptInterface
    public void videoPlayStop(String id) {
        isRun = false;
    }
    @JavascriptInterface
    public void videoPlayFinish(String id) {
        isRun = false;
    }

    public void requestAdList() {
        RequestAd.getAd(this, "video_info_detail", "information_flow", new RequestAd.onAdRequestListen() {
            @Override
            public void Success(AdBean bean) {
                adBean = bean;
                if (bean != null && bean.getAdList() != null && bean.getAdList().size() > 0) {
                    // start is 0 only before the ad tick first runs, so this posts the loop once.
                    // Later fetches triggered by the tick just replace adBean.
                    if (start == 0) {
                        adUpdateHandler.post(adUpdateRunnable);
                    }
                } else {
                    // With no ads, or after an error or failure, the banner is hidden.
                    rl_ad.setVisibility(View.GONE);
                }
            }

            @Override
            public void Error(int errorCode, String msg) {
                rl_ad.setVisibility(View.GONE);
            }

            @Override
            public void Fail(String msg) {
                rl_ad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Util.isOnMainThread()) {
            // Pauses pending image loads while the activity is not visible, and only when called
            // on the main thread.
            Glide.with(mContext).pauseRequests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        adUpdateHandler.removeCallbacks(adUpdateRunnable);
        // A page past its award limit saves 0, so the next video starts empty. Otherwise the
        // current progress is saved for initData to restore.
        if (awardTime > 2) {
            PreferencesUtils.putInt(this, "video_time", 0);
        } else {
            PreferencesUtils.putInt(this, "video_time", progresslength);
        }
        UMShareAPI.get(this).release();
        if (progressWebView.mWebView != null) {
            // Blanks the page and clears its history, then detaches the WebView from its parent
            // before destroying it. The field is nulled so the check above skips a second
            // teardown.
            progressWebView.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            progressWebView.mWebView.clearHistory();
            ((ViewGroup) progressWebView.mWebView.getParent()).removeView(progressWebView.mWebView);
            progressWebView.mWebView.destroy();
            progressWebView.mWebView = null;
        }
    }

}
