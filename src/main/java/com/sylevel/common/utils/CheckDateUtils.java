/*
 * Returns the input unchanged, or an empty string when it is null or empty.
 */
package com.sylevel.common.utils;

import org.apache.commons.lang.StringUtils;

/**
 * 显示数据的时候。显示判断是否是空的数据
 */
public class CheckDateUtils {
    public static String check(String data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        return data;
    }
}
