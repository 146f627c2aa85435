/*
 * Holds a single int sign-in credit, which reads as 0 until set.
 */
package com.sylevel.bean;

public class SignBean extends BDBean {

    private int signCredit;

    public int getSignCredit() {
        return signCredit;
    }

    public void setSignCredit(int signCredit) {
        this.signCredit = signCredit;
    }
}
