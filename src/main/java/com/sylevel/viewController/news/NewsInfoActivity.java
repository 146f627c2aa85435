/*
 * Shows a web article in a ProgressWebView and pays credits for reading time. Each vertical swipe
 * lets a one-second Handler loop advance a ring progress bar for two ticks, and a full ring
 * triggers a request to read/sync/duration. checkUserInfo loads the article's award count
 * (awardTime) from a map persisted through CommonUtils and keyed by newsId, and requestReadAward
 * writes the new count back when a reply carries a reward. The touch listener, the loop and the
 * request callbacks all share the isRun, time, isRequest, progresslength and awardTime fields.
 * Ring progress is saved under read_time on destroy and restored on start, so it carries over to
 * the next article.
 */
package com.sylevel.viewController.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.sylevel.R;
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
import com.sylevel.viewController.main.CustomShareListener;
import com.sylevel.viewController.main.LoginActivity;
import com.sylevel.viewController.main.ShareRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 新闻阅读
 */
public class NewsInfoActivity extends BaseActivity {

    private ProgressWebView progressWebView;
    public String url, customTitle;
    public String shareTitle;
    private String title;
    /**
     * time counts loop ticks since the last swipe and progresslength is the ring percentage.
     * awardTime is the article's award count: it starts at 1, so 2 means one award and above 2
     * means the loop sends no more requests for this article.
     */
    private int time, progresslength, awardTime;
    private RoundProgressBar progress;
    /**
     * Set by a swipe, or by a rewarded or failed request; while it is true, each tick adds scale
     * to the ring.
     */
    private boolean isRun;
    // An award request is out; the ticks send no other until it is answered.
    private boolean isRequest;
    private final String IMAGE_TEXT = "image_text";
    private RelativeLayout rl_read, rl_ad;
    private ReadNewsBean readNewsBean;
    /**
     * Null when nothing is saved. It is sent with each award request and replaced by the token of
     * each rewarded reply, which is also saved under read_award_date.
     */
    private Long token;
    /**
     * Key of the award-count map; it starts as the load_id extra and becomes the URL of any link
     * opened inside the page.
     */
    public String newsId;

    @Override
    public int getLayout() {
        return R.layout.newsinfo_activity;
    }

    @Override
    public void initView() {
        progressWebView = findViewById(R.id.web_news);
        progress = findViewById(R.id.progress);
        rl_read = findViewById(R.id.rl_read);
        rl_ad = findViewById(R.id.rl_ad);

        setRightImage(R.mipmap.timingbonus_icon_content_def);
        setRightName("分享");

        mShareListener = new CustomShareListener(this);
        rl_ad.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        progresslength = 0;
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url", "");
        customTitle = bundle.getString("title", "");
        shareTitle = bundle.getString("share_title", "");
        newsId = bundle.getString("load_id","");
        setTitle(customTitle);
        initWebview(url);
        setBackVisible();
        progress.setCircleColor(0xFFEEEEEE);
        progress.setCircleProgressColor(0xFFFB3944);
        progress.setRoundWidth(10);
        progress.setTextIsDisplayable(false);
        // Opens the reading income screen when the user is logged in, otherwise the login screen;
        // onRestart rechecks the login state on return.
        rl_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isUserLogin(NewsInfoActivity.this)) {
                    startActivity(ReadRevenueActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        // Restored before checkUserInfo, which draws this value on the ring; the reset to 0 above
        // is overwritten here, and 0 is the default when nothing is saved.
        progresslength = PreferencesUtils.getInt(NewsInfoActivity.this, "read_time", 0);
        // Starts the one-second loop at once; it keeps running until onDestroy removes it.
        handler.post(runnable);
        checkUserInfo();
    }

    /**
     * Sent as the duration parameter and used to derive scale.
     */
    private int duration = 30;
    /**
     * Integer division gives 100 / 30 = 3, so the ring reaches 100 only after 34 moving ticks
     * (102), which is at least 17 swipes of two ticks each.
     */
    private int scale = 100 / duration;//每次加多少


    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    private void initWebview(String url) {
        progressWebView.setProgressWebViewClient(new ProgressWebView.ProgressWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //这里拦截url，进行业务处理
                newsId = url;
                // Treats each link as a new article: the URL becomes the map key, and
                // checkUserInfo reloads its award count and pauses the ring. Loading the URL here
                // and returning true keeps navigation inside this WebView.
                checkUserInfo();
                view.loadUrl(url);
                return true;//表示开发者自行处理url,false表示让系统处理

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page title is stored but not used.
                title = view.getTitle();
            }

        });
        progressWebView.loadUrl(url);
        progressWebView.mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Records where a gesture starts and where it last moved, and on release marks a vertical
        // swipe so the loop resumes. Returning false lets the WebView still scroll and handle
        // clicks.
        progressWebView.mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Only vertical travel over 25 pixels counts, in either direction; both
                        // branches restart the two-tick window by zeroing time.
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            // 向下滑动
                            isRun = true;
                            time = 0;
                        } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            // 向上滑动
                            isRun = true;
                            time = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void clickRightButton(View view) {
        super.clickRightButton(view);
        ShareRequest.requestContent(this, url, shareTitle);
    }

    private float mPosX, mCurPosX, mPosY, mCurPosY;
    Handler handler = new Handler();

    /**
     * Runs every second. Below 100, with awardTime at most 2, it advances the ring while isRun
     * holds; at 100 or more, with awardTime at most 2, it asks for an award. With awardTime above
     * 2 it only reschedules.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progresslength < 100 && awardTime <= 2) {
                if (isRun) {
                    time++;
                    progresslength += scale;
                    progress.setProgress(progresslength);
                    // A swipe buys two ticks: from 30 the ring goes to 33, then 36, and isRun then
                    // stays false until the next swipe.
                    if (time == 2) {
                        isRun = false;
                    }
                }
            } else if (progresslength >= 100 && awardTime < 2) {
                // Both full-ring branches send the same request; isRequest blocks repeats while
                // one is still out.
                requestReadAward();//请求服务器
            } else if (progresslength >= 100 && awardTime == 2) {
                requestReadAward();//请求服务器
            }

            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls ReceiveAwardsDialog.checkPop on every key press, Back included, before the default
        // handling.
        ReceiveAwardsDialog.checkPop();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends one award request at a time. awardTime is raised before sending and lowered again on
     * any unrewarded or failed reply, so only a rewarded reply keeps the higher count.
     */
    public void requestReadAward() {
        if (isRequest) {
            return;
        }
        isRequest = true;
        awardTime++;
        isRun = false;
        int count;
        // count is 0 for an article's first award (awardTime becomes 2) and 1 for its second
        // (awardTime becomes 3).
        count = (awardTime <= 2) ? 0 : 1;
        Map<Object, Object> param = new HashMap<>();
        param.put("duration", duration);
        param.put("source", IMAGE_TEXT);
        param.put("token", token);
        param.put("count", count);
        // registerTime is added only when the global user info is loaded.
        if (Constant.baseUserBean != null && Constant.baseUserBean.getUserInfo() != null) {
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }
        RequestUtils.request(this, false, new ReadAwardBean(), ConstantApi.BASE_URL, "read/sync/duration", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                isRequest = false;
                ReadAwardBean readAwardBean = (ReadAwardBean) bean;
                // Rewarded: keep the new token, record awardTime for this newsId in the saved map,
                // empty the ring and show the credit dialog.
                if (null != readAwardBean && readAwardBean.getIncCredit() > 0) {
                    token = readAwardBean.getToken();
                    PreferencesUtils.putLong(NewsInfoActivity.this, "read_award_date", token);
                    readNewsBean.getReadmap().put(newsId, awardTime);
                    CommonUtils.putHashMapData(NewsInfoActivity.this, readNewsBean);
                    progresslength = 0;
                    progress.setProgress(progresslength);
                    if (NewsInfoActivity.this != null) {
                        ReceiveAwardsDialog.popShow(NewsInfoActivity.this, readAwardBean.getIncCredit() + "");
                    }

                    isRun = true;
                } else if (readAwardBean.getState() == 1) {
                    // Progress restarts, so the next request waits for the next full ring.
                    showToast("今日已达到最大阅读时长");
                    awardTime--;
                    isRun = false;
                    progresslength = 0;
                    progress.setProgress(progresslength);
                } else {
                    // Neither rewarded nor capped: the count goes back and the still-full ring
                    // stops, so the loop asks again on its next tick.
                    awardTime--;
                    isRun = false;
                }

            }

            @Override
            public void Error(int errorCode, String msg) {
                // A failed call restores the count; progress is still full, so the next tick
                // retries.
                isRequest = false;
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so its share callbacks arrive.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rereads the login state and the award count when the screen comes back, for example
        // after LoginActivity; this also pauses the ring until the next swipe.
        checkUserInfo();
    }

    /**
     * Resets awardTime to 1 and pauses the ring. For a logged-in user it then loads the saved
     * token and the award map and takes this newsId's stored count. A logged-out user keeps
     * awardTime 1 and gets a toast.
     */
    void checkUserInfo() {
        awardTime = 1;
        isRun = false;
        if (AppUtil.isUserLogin(this)) {
            token = PreferencesUtils.getLong(NewsInfoActivity.this, "read_award_date", 0L);
            if (token == 0) {
                token = null;
            }
            readNewsBean = CommonUtils.getHashMapData(this);
            if (readNewsBean == null) {
                readNewsBean = new ReadNewsBean();
            } else {
                // An article with no entry in the map keeps the count of 1.
                if (readNewsBean.getReadmap().get(newsId) != null) {
                    awardTime = readNewsBean.getReadmap().get(newsId);
                }
            }
            progress.setProgress(progresslength);
            // Above 2 the loop neither advances nor requests for this article.
            if (awardTime > 2) {
                showToast("此文章已获得奖励，阅读下一篇文章可获得更多奖励");
            }

        } else {
            showToast("未登录，阅读不能获得奖励");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second loop; without this call it would keep reposting after the screen is
        // gone.
        handler.removeCallbacks(runnable);
        // An article that has used both awards saves 0, so the next article starts empty;
        // otherwise the partial progress carries over.
        if (awardTime > 2) {
            PreferencesUtils.putInt(NewsInfoActivity.this, "read_time", 0);
        } else {
            PreferencesUtils.putInt(NewsInfoActivity.this, "read_time", progresslength);
        }
        UMShareAPI.get(this).release();
        // 清空WebView内容并销毁
        if (null != progressWebView && progressWebView.mWebView != null) {
            // Blanks the page and clears the history, then detaches the WebView from its parent
            // before destroying it and dropping the reference.
            progressWebView.mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录
            progressWebView.mWebView.clearHistory();
            ((ViewGroup) progressWebView.mWebView.getParent()).removeView(progressWebView.mWebView);
            progressWebView.mWebView.destroy();
            progressWebView.mWebView = null;
        }
    }

    private UMShareListener mShareListener;
    private ShareAction mShareAction;
}
