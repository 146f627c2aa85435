/*
 * Response payload holding a single app id string, with no setter.
 */
package com.sylevel.bean;

public class AppIdBean extends BDBean {

    private String appId;

    public String getAppId() {
        return appId;
    }
}
