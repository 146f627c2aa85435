/*
 * Holds a server-side time value and a list of per-invitee summaries, each carrying an id, a
 * modification time string, a description, three int counters and a phone string. The outer class
 * only wraps the list and adds no logic. The list is null until set and is returned without
 * copying, so changes through the getter reach the bean.
 */
package com.sylevel.bean;

import java.util.List;

public class InviteFriendListBean extends BDBean {

    /**
     * A long with no unit fixed here; it reads as 0 until set.
     */
    private long systemTime;
    private List<UserInviteeSummariesBean> userInviteeSummaries;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public List<UserInviteeSummariesBean> getUserInviteeSummaries() {
        return userInviteeSummaries;
    }

    public void setUserInviteeSummaries(List<UserInviteeSummariesBean> userInviteeSummaries) {
        this.userInviteeSummaries = userInviteeSummaries;
    }

    /**
     * Static nested type, so a summary can be created without an enclosing list bean.
     */
    public static class UserInviteeSummariesBean {

        /**
         * Boxed Long, unlike the int fields below, so it can be null; unboxing a null here into a
         * long throws NullPointerException.
         */
        private Long userId;
        /**
         * Kept as a string; nothing here parses or compares it as a time.
         */
        private String lastModifiedTime;
        private String desc;
        /**
         * These three ints have no range checks, and no code here links totalCredit to
         * inviteCredit; each reads as 0 until set.
         */
        private int inviteCredit;
        private int state;
        private int totalCredit;
        private String phone;

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getLastModifiedTime() {
            return lastModifiedTime;
        }

        public void setLastModifiedTime(String lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getInviteCredit() {
            return inviteCredit;
        }

        public void setInviteCredit(int inviteCredit) {
            this.inviteCredit = inviteCredit;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTotalCredit() {
            return totalCredit;
        }

        public void setTotalCredit(int totalCredit) {
            this.totalCredit = totalCredit;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
