/*
 * Carries the credit granted by a timed award and its token.
 */
package com.sylevel.bean;

public class HomeTimeAwardBean extends BDBean {

    private int credit;
    private String token;

    public int getCredit() {
        return credit;
    }

    public String getToken() {
        return token;
    }
}
