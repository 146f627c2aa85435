package com.sylevel.bean;

public class PurchaseBean extends BDBean {

    /**
     * 0 success, 2 phone not bound, 10 or 11 WeChat not bound.
     */
    private int state;

    public int getState() {
        return state;
    }
}
