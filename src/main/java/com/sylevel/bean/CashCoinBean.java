/*
 * Holds a remaining amount as an int and its text description. They are Serializable via BDBean
 * and read as 0 and null until set.
 */
package com.sylevel.bean;

public class CashCoinBean extends BDBean {

    private int remain;
    private String remainDesc;

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getRemainDesc() {
        return remainDesc;
    }

    public void setRemainDesc(String remainDesc) {
        this.remainDesc = remainDesc;
    }
}
