/*
 * Wraps the invite share settings: title, detail text, URL and picture. The outer field is null
 * when the payload omits it, so check it before calling the nested getters.
 */
package com.sylevel.bean;

public class ShareInviteBean extends BDBean {

    private InviteShareConfigBean inviteShareConfig;

    public InviteShareConfigBean getInviteShareConfig() {
        return inviteShareConfig;
    }

    public static class InviteShareConfigBean {

        private String title;
        private String detail;
        private String url;
        private String picture;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getUrl() {
            return url;
        }

        public String getPicture() {
            return picture;
        }
    }
}
