/*
 * Lists one summary per invitee contribution, with its text, the credit it earned and when it last
 * changed. Nothing here initialises the list, so it is null rather than empty when the payload
 * omits it.
 */
package com.sylevel.bean;

import java.util.List;

public class FriendDetailBean extends BDBean {

    private List<UserInviteeContributionSummariesBean> userInviteeContributionSummaries;

    public List<UserInviteeContributionSummariesBean> getUserInviteeContributionSummaries() {
        return userInviteeContributionSummaries;
    }

    public static class UserInviteeContributionSummariesBean {

        private int id;
        private String detail;
        private int credit;
        /**
         * Milliseconds.
         */
        private long lastModifiedTime;

        public int getId() {
            return id;
        }

        public String getDetail() {
            return detail;
        }

        public int getCredit() {
            return credit;
        }

        public long getLastModifiedTime() {
            return lastModifiedTime;
        }
    }
}
