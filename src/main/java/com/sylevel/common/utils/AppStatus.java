package com.sylevel.common.utils;

/**
 * 公共字段
 *
 */

public class AppStatus {
    //用户状态
    public static final int STATUS_NORMAL = 1;//正常
    public static final int STATUS_RECYCLE = -1;//删除
}
