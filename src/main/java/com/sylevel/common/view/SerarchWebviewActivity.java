/*
 * Opens a search results page and rewards the user for reading it. After at least one link has
 * been followed, a countdown of the given seconds runs, and at zero the search keyword is synced
 * to the server. A successful sync shows the award popup or the server's message and stops further
 * syncing. The page's navigation client only counts clicks and lets the WebView load them itself.
 */
package com.sylevel.common.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.SearchFinishBean;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.ConstantApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SerarchWebviewActivity extends BaseActivity {

    private ImageView img_back, img_close;
    private TextView title;
    public ProgressWebView viewWeb;
    public String customTitle,url,key;
    public int time;
    /**
     * Stays true until a sync succeeds, and while true a zero countdown triggers a sync on each
     * tick.
     */
    private boolean isRun=true;

    Handler handler = new Handler();
    /**
     * Reschedules itself every second at the end of each run. Each removeCallbacks only drops an
     * earlier pending post. Time decreases only once clickCount reaches 2. At 0, the keyword is
     * synced on every tick until a success clears isRun.
     */
    Runnable runnable= new Runnable() {
        @Override
        public void run() {
            if(time==0&&isRun){
                if (StringUtils.isNotEmpty(key)){
                    requestSyncKeyword(key);
                    handler.removeCallbacks(runnable);
                }
            }else if(time>0){
                if(clickCount>=2){
                    time--;
                    handler.removeCallbacks(runnable);
                }
            }
            handler.postDelayed(runnable,1000);
        }
    };
    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        setBackVisible();
        viewWeb=findViewById(R.id.viewWeb);
        img_back=findViewById(R.id.img_back);
        title=findViewById(R.id.title);
        img_close=findViewById(R.id.img_close);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(viewWeb.canBack()){
                    finish();
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Toast.makeText(this, "在页面中点击感兴趣的内容并阅读一段时间，才有机会获得奖励", Toast.LENGTH_LONG).show();
    }
    /**
     * Starts at 1 and each followed link adds one, so the countdown begins after the first link
     * click.
     */
    private int clickCount=1;
    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        url=bundle.getString("url","");
        customTitle=bundle.getString("title","");
        time=bundle.getInt("time",0);
        // The keyword is read from the "task_id" extra, and when it is empty no sync is ever sent.
        key=bundle.getString("task_id","");
        title.setText(customTitle);
        viewWeb.setProgressWebViewClient(new ProgressWebView.ProgressWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; only the count changes.
                clickCount++;
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });


        // With time 0 the runnable never starts, so no sync happens. With time 5 the countdown
        // stays idle until the first click, then runs five ticks, and the sync goes out on the
        // sixth.
        if(time>0){
            handler.post(runnable);
        }
        viewWeb.loadUrl(url);

    }


    /**
     * Errors and failures leave isRun true, so the next tick retries a second later. A success
     * clears it even when the reward is zero.
     */
    public void requestSyncKeyword(String keyword){
        Map<Object, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        RequestUtils.request(this, false, new SearchFinishBean(), ConstantApi.BASE_URL, "user/search/sync/keyword", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                SearchFinishBean searchFinishBean= (SearchFinishBean) bean;
                if(searchFinishBean!=null&&searchFinishBean.getTaskReward()>0){
                    ReceiveAwardsDialog.popShow(SerarchWebviewActivity.this,searchFinishBean.getTaskReward()+"");
                }else if(searchFinishBean!=null){
                    showToast(searchFinishBean.getMessage());
                }
                isRun=false;
            }

            @Override
            public void Error(int errorCode, String msg) {
            }

            @Override
            public void Fail(String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        // Closes any award popup still showing, since the activity it sits on is going away.
        ReceiveAwardsDialog.checkPop();
    }
}
