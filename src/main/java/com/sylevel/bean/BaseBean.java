package com.sylevel.bean;

/**
 * Envelope of every RequestUtils call: code 200 ok, 150 session expired, 300 forced update, else
 * error.
 */
public class BaseBean {

    private int code;
    private Object data;
    private String errMsg;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
