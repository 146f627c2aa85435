/*
 * Holds a list of record strings, null when the payload omits it.
 */
package com.sylevel.bean;

import java.util.List;

public class NatificationBean extends BDBean {

    private List<String> records;

    public List<String> getRecords() {
        return records;
    }
}
