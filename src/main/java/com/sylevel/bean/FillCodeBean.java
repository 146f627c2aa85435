package com.sylevel.bean;

public class FillCodeBean extends BDBean {

    /**
     * 0 success, 1 WeChat not bound, 2 phone not bound.
     */
    private int state;

    public int getState() {
        return state;
    }
}
