/*
 * Shows a web page in a ProgressWebView under a title from the launching intent, and can count
 * down a reading time before reporting a daily task as complete. Links are loaded in place, and
 * each one is stored in skipUrl so the JavaScript bridge methods first check that the current page
 * is on the portal host. Page script can ask the activity to open another activity, or to close
 * and name a fragment. onDestroy turns that stored name into an EventBus message.
 */
package com.sylevel.common.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylevel.R;
import com.sylevel.bean.BDBean;
import com.sylevel.bean.MessaageEvenBus;
import com.sylevel.common.activity.BaseActivity;
import com.sylevel.common.utils.RequestUtils;
import com.sylevel.constant.Constant;
import com.sylevel.constant.ConstantApi;
import com.sylevel.viewController.main.LoginService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BPWebviewActivity extends BaseActivity {

    private ImageView img_back, img_close;
    private TextView title;
    public ProgressWebView viewWeb;
    public String customTitle,url;
    public int time,taskId;

    Handler handler = new Handler();
    /**
     * Runs once per second. While time is positive it counts down and reposts itself; at zero it
     * sends the completion request, if taskId is set, and stops. With time 3 the request goes out
     * on the fourth run, about three seconds after the first post.
     */
    Runnable runnable= new Runnable() {
        @Override
        public void run() {
            if(time==0){
                if (taskId!=0){
                    requestCompleteDaily(taskId);
                }
            }else if(time>0){
                time--;
                handler.postDelayed(this,1000);
            }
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
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        url=bundle.getString("url","");
        customTitle=bundle.getString("title","");
        time=bundle.getInt("time",0);
        taskId=bundle.getInt("task_id",0);
        title.setText(customTitle);

        // Makes this activity's @JavascriptInterface methods callable from page script under the
        // name "sylevelWebUtil".
        viewWeb.mWebView.addJavascriptInterface(this,"sylevelWebUtil");
        // Seeds skipUrl with the starting address so bridge calls made by the first page are
        // checked against it.
        skipUrl=url;
        viewWeb.setProgressWebViewClient(new ProgressWebView.ProgressWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link replaces skipUrl, so bridge calls are judged by the latest
                // navigation.
                skipUrl=url;
                // A link containing "bigwheel-blank" closes the activity. Any other link is loaded
                // here, and returning true marks the navigation as handled.
                if(url.contains("bigwheel-blank")){
                    finish();
                }else{
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });


        if(time!=0){
            handler.post(runnable);
        }
        viewWeb.loadUrl(url);

    }

    /**
     * Sends the task id, plus the register time when Constant.baseUserBean is set. Only success
     * has an effect: it broadcasts "read_web" on EventBus, while errors and failures are ignored.
     */
    public void requestCompleteDaily(int id){
        //daily/task/complete
        Map<Object, Object> param = new HashMap<>();
        param.put("taskId", id);

        if (Constant.baseUserBean!=null){
            param.put("registerTime", Constant.baseUserBean.getUserInfo().getRegisterTime());
        }

        RequestUtils.request(this, true, new BDBean(), ConstantApi.BASE_URL, "daily/task/complete", param, new RequestUtils.RequestCallBack() {
            @Override
            public void Success(BDBean bean) {
                EventBus.getDefault().post(new MessaageEvenBus("read_web"));
            }

            @Override
            public void Error(int errorCode, String msg) {

            }

            @Override
            public void Fail(String msg) {

            }
        });

    }

    String fragment="";
    String skipUrl="";
    /**
     * Does nothing unless skipUrl is on the portal host. For "activity" it starts the named class
     * and finishes even if the class is not found. For "fragment" it stores the name for onDestroy
     * and finishes. Other types are ignored.
     */
    @JavascriptInterface
    public void skipActivity(String activity,String type){
        if(!isPortalUrl()){
            return;
        }
        switch (type){
            case "activity":
                try {
                startActivity(Class.forName(activity));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case "fragment":
                fragment=activity;
                finish();
                break;
        }

    }

    /**
     * Accepts the portal host or any subdomain of it, ignoring case. The leading dot in the suffix
     * check rejects hosts that merely end in the same letters, and a URL without a host returns
     * false.
     */
    private boolean isPortalUrl(){
        String host=Uri.parse(skipUrl).getHost();
        return host!=null&&(host.equalsIgnoreCase("news-portal.example")||host.toLowerCase().endsWith(".news-portal.example"));
    }

    @JavascriptInterface
    public String getUserInfo(){
        // Returns Gson JSON of the user info, or null when the page is off the portal host or no
        // user bean is set. The two getters below follow the same host rule.
        return isPortalUrl()&&Constant.baseUserBean!=null?new Gson().toJson(Constant.baseUserBean.getUserInfo()):null;
    }

    @JavascriptInterface
    public String getAppVersionExtra(){
        return isPortalUrl()?new Gson().toJson(LoginService.appExtra()):null;
    }

    @JavascriptInterface
    public String getDeviceExtra(){
        return isPortalUrl()?new Gson().toJson(LoginService.deviceExtra(this)):null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        // Only the first match is posted, checked as videos, news, then task. Because contains is
        // used, a fully qualified class name also matches.
        if(fragment.contains("VideosFragment")){
            EventBus.getDefault().post(new MessaageEvenBus("VideosFragment"));
        }else if(fragment.contains("NewsFragment")){
            EventBus.getDefault().post(new MessaageEvenBus("NewsFragment"));
        }else if(fragment.contains("TaskFragment")){
            EventBus.getDefault().post(new MessaageEvenBus("TaskFragment"));
        }
    }
}
