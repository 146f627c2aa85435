// Stand-in for the Xianwan offer-wall SDK (com.xianwan.sdklibrary): keeps the app id, user id (appSign) and
// mode that init and setMode are given, for AdListActivity to show.
package com.xianwan.sdklibrary.util;

import android.content.Context;

public class XWUtils {
    private static XWUtils instance;
    private String appId;
    private String appSign;
    private int mode;

    public static synchronized XWUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XWUtils();
        }
        return instance;
    }

    public void init(String appId, String appSecret, String appSign) {
        this.appId = appId;
        this.appSign = appSign;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public int getMode() {
        return mode;
    }
}
