/*
 * Describes an app update by name, change log and app URL. All three are plain strings with no
 * setters, so they are read exactly as received.
 */
package com.sylevel.bean;

public class VersionBean extends BDBean {

    /**
     * Null when there is no update.
     */
    private AppVersionInfoBean appVersionInfo;

    public AppVersionInfoBean getAppVersionInfo() {
        return appVersionInfo;
    }

    public static class AppVersionInfoBean {

        private String appName;
        private String updateLog;
        private String appUrl;

        public String getAppName() {
            return appName;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
