/*
 * Wraps three Umeng calls with fixed inline callbacks: fetching a user's profile for third-party
 * login, deleting a platform authorization, and sharing a web page to one platform. Callers get
 * nothing back except side effects. The login path shows a toast and posts an EventBus event on
 * error or cancel, and the share path shows toasts for success, failure and cancel. No method
 * keeps state between calls.
 */
package com.sylevel.viewController.main;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.sylevel.R;
import com.sylevel.bean.MessaageEvenBus;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UMLoginUtils {
    /**
     * 用来处理友盟授权登录的工具类
     *
     */

    /**
     * 社交平台的授权登录
     *
     */
    public static void shareLoginUmeng(final Activity activity, SHARE_MEDIA share_media_type) {

        // 获取平台的信息
        UMShareAPI.get(activity).getPlatformInfo(activity,
                share_media_type, new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("授权开始", "onStart授权开始: ");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        // Each value is looked up by the SDK's key name, and Map.get yields null
                        // for any key the platform did not send. The avatar sits under iconurl,
                        // not a key matching the local's name.
                        String uid = map.get("uid");
                        String openid = map.get("openid");
                        // 用户城市
                        String city = map.get("city");
                        String unionid = map.get("unionid");
                        String access_token = map.get("access_token");
                        String refresh_token = map.get("refresh_token");
                        String expires_in = map.get("expires_in");
                        // 用户昵称
                        String name = map.get("name");
                        String gender = map.get("gender");
                        // 用户头像
                        String profile_image_url = map.get("iconurl");
                        // 省份
                        String province = map.get("province");

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Error and cancel end the same way: a long toast, then the same
                        // MessaageEvenBus("3") posted on the default bus. A subscriber therefore
                        // gets one identical signal for both.
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new MessaageEvenBus("3"));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
                        EventBus.getDefault().post(new MessaageEvenBus("3"));
                    }
                });
    }


    /**
     * 删除第三方授权
     *
     */
    public static void umengDeleteOauth(Activity activity, SHARE_MEDIA share_media_type){

        // Removes the stored authorization for the platform. Every callback only logs an empty
        // message, so the caller learns nothing of the outcome.
        UMShareAPI.get(activity).deleteOauth(activity, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

                Log.e("","");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("","");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("","");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("","");
            }

        });
    }
    /**
     * 网页分享
     */
    public static void shareWeb(final Activity activity, String webUrl,  String title,String description, SHARE_MEDIA platform){
        // The thumbnail is the launcher foreground drawable, whatever page is shared.
        UMImage image=new UMImage(activity, R.drawable.ic_launcher_foreground);
        UMWeb web=new UMWeb(webUrl);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        web.setThumb(image);  //缩略图
        // The platform is fixed by the caller, so no board appears. Title and description go to
        // the SDK as given, with none of the defaults ShareRequest applies.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.e("onStart", "onStart开始分享的平台: "+ share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Result callbacks move to the UI thread through runOnUiThread before
                        // showing a toast, so the toast works whatever thread the SDK calls back
                        // on. onStart only logs and makes no such hop.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity," 分享成功 ",Toast.LENGTH_SHORT).show();
                                Log.e("分享成功", "onStart分享成功的平台: "+ String.valueOf(share_media));
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The throwable is checked for null only for logging; the failure toast,
                        // naming the platform, is shown either way.
                        if(throwable != null){
                            Log.e("失败", "throw:" + throwable.getMessage());
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, String.valueOf(share_media) + " 分享失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, " 分享取消 ", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).share();
    }



}
