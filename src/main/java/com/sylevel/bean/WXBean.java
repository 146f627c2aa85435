/*
 * Returns the WeChat account linked to the user, with its names and the app and open ids that
 * identify it; a null weixinAccount means none came back.
 */
package com.sylevel.bean;

public class WXBean extends BDBean {

    private WeixinAccountBean weixinAccount;

    public WeixinAccountBean getWeixinAccount() {
        return weixinAccount;
    }

    /**
     * Sent back to the server whole, so the field names are also the keys it receives.
     */
    public static class WeixinAccountBean {

        private String nickName;
        private String realName;
        private String appId;
        private String openId;
        private long userId;

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        /**
         * realName and userId are the only fields a caller can fill in before the object is sent
         * back.
         */
        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getAppId() {
            return appId;
        }

        public String getOpenId() {
            return openId;
        }

        /**
         * Write-only here: nothing in this class reads userId back.
         */
        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
