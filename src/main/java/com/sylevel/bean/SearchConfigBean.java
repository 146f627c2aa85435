/*
 * Tells whether search is switched on and which hint text to show.
 */
package com.sylevel.bean;

public class SearchConfigBean extends BDBean {

    private boolean open;
    private String hintDesc;

    public boolean isOpen() {
        return open;
    }

    public String getHintDesc() {
        return hintDesc;
    }
}
