/*
 * Starts the same APK download, ad reports and install screen as DownProgressApk, but without a
 * progress listener.
 */
package com.sylevel.viewController.ad;

import android.content.Context;

import com.sylevel.bean.AdBean;

/**
 * 下载广告APK并打开安装界面；position/type为广告位（如"task_banner"、"banner"）
 */
public class DownApk {

    public static void downLoadApk(Context context, AdBean.Ad ad, String url, String position, String type) {
        DownProgressApk.downLoadApk(context, ad, url, position, type, null);
    }
}
