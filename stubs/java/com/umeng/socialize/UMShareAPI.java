// Stand-in for the UMeng share SDK (com.umeng.socialize): no sign-in service here, so getPlatformInfo
// answers onError and deleteOauth (nothing is authorised) answers onComplete, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * Unlike the real SDK, which finishes sign-in through onActivityResult, this stub ignores that
 * call and posts fixed outcomes to the main looper without contacting any platform.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, 2, new IllegalStateException("无可用的授权服务: " + platform));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 没有等待结果的授权或分享界面
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
