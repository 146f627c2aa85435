/*
 * Helpers for login state: one wipes the stored user data, the other reads a server result.
 */
package com.sylevel.common.utils;

import android.app.Activity;
import android.content.Context;

import com.sylevel.common.activity.BaseActivity;
import com.sylevel.constant.Constant;
import com.sylevel.viewController.main.LoginActivity;

import java.net.HttpURLConnection;

/**
 * token失效
 */
public class CheckRequestUtils {

    public static void clean(Context applicationContext) {
        // Saving null stores an empty string, which CommonUtils.getUserInfo then reports as null.
        CommonUtils.saveUserInfo(applicationContext,null);
        PreferencesUtils.putString(applicationContext, "user_id", null);
        PreferencesUtils.putString(applicationContext, "user_token", null);
    }

    /**
     * @param code       200 表示请求成功
     * @param resultCode 200 成功，150 跳转登录
     * @return
     */
    public static boolean token(Activity activity, String errMsg, int code, int resultCode) {
        // Returns true only for HTTP 200 with a SUCCESS result code. NOT_LOGIN opens the login
        // screen, so activity must be a BaseActivity. Every other case returns false with no
        // action.
        boolean success = false;
        if (code == HttpURLConnection.HTTP_OK) {
            if (resultCode == Constant.SUCCESS) {
                success = true;
            } else if (resultCode == Constant.NOT_LOGIN) {
                ((BaseActivity) activity).startActivity(LoginActivity.class);
            }
        }

        return success;
    }
}
