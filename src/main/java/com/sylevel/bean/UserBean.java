/*
 * Holds a login id and a nested user record with id and register time. setUserInfo lets a caller
 * replace that record after parsing; both longs are 0 when absent.
 */
package com.sylevel.bean;

public class UserBean extends BDBean {

    private String loginId;
    private UserInfoBean userInfo;

    public String getLoginId() {
        return loginId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean {

        private long userId;
        private long registerTime;

        public long getUserId() {
            return userId;
        }

        public long getRegisterTime() {
            return registerTime;
        }
    }
}
