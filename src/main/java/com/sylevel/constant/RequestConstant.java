/*
 * Request status codes, distinct from the 200-based codes in Constant.
 */
package com.sylevel.constant;

public class RequestConstant {
    //请求定义
    public static final int FAIL = 10;
    public static final int SUCCESS = 0;
    public static final int EXCEED_MAX_DURATION = 1;
}
