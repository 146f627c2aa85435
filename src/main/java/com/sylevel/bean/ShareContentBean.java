/*
 * Carries a single share URL, read-only with no setter.
 */
package com.sylevel.bean;

public class ShareContentBean extends BDBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
