/*
 * Holds a reward result: an int state, credit amounts and a long token, all plain stored values.
 */
package com.sylevel.bean;

public class ReadAwardBean extends BDBean {

    private int state;
    private int incCredit;
    /**
     * The only long field here, so values beyond the int range fit; it reads as 0 until set.
     */
    private long token;
    private int todayIncome;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIncCredit() {
        return incCredit;
    }

    public void setIncCredit(int incCredit) {
        this.incCredit = incCredit;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }


}
