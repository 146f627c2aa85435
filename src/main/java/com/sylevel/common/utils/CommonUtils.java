/*
 * Keeps the current user and the read-news record as JSON strings in preferences. Each save
 * overwrites the whole value. Saving null stores an empty string, which the matching getter turns
 * back into null.
 */
package com.sylevel.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sylevel.bean.ReadNewsBean;
import com.sylevel.bean.UserBean;

/**
 * 跟业务相关的一些公共方法
 */

public class CommonUtils {

    /**
     * Preference key for the user JSON.
     */
    private static String USER_INFO = "whld_user_info";
    /**
     * Preference key for the read-news JSON.
     */
    private static String READ_MAP = "user_read_map";

    /**
     * 返回创建的用户的信息
     * @param context
     * @return
     */
    public static UserBean getUserInfo(Context context) {
        String userString = PreferencesUtils.getString(context, USER_INFO, "");
        // An empty string marks no stored user, either never saved or cleared by saving null.
        if ("".equals(userString)) {
            return null;
        }
        // Gson throws if the stored text is not valid JSON for UserBean.
        return new Gson().fromJson(userString, UserBean.class);
    }

    /**
     * 创建用户信息存储
     * @param context
     */
    public static void saveUserInfo(Context context, UserBean userBean) {
        if (userBean == null)
            PreferencesUtils.putString(context, USER_INFO, "");
        else
            PreferencesUtils.putString(context, USER_INFO, new Gson().toJson(userBean));
    }

    /**
     * 保存新闻id以及返回的数据---》保存到id中
     */
    public static void putHashMapData(Context context, ReadNewsBean readNewsBean) {
        // Replaces the entire stored record rather than merging into it.
        if (readNewsBean == null)
            PreferencesUtils.putString(context, READ_MAP, "");
        else
            PreferencesUtils.putString(context, READ_MAP, new Gson().toJson(readNewsBean));
    }

    /**
     * 获取新闻id的展示内容
     *
     * @param context
     * @return
     */
    public static ReadNewsBean getHashMapData(Context context) {
        String readMapString = PreferencesUtils.getString(context, READ_MAP, "");
        // Empty means nothing stored, so callers must handle null.
        if ("".equals(readMapString)) {
            return null;
        }
        return new Gson().fromJson(readMapString, ReadNewsBean.class);
    }
}
