/*
 * Wraps a string-to-integer map and, unlike most beans here, neither extends BDBean nor implements
 * Serializable.
 */
package com.sylevel.bean;

import java.util.HashMap;
import java.util.Map;

public class ReadNewsBean {

    /**
     * Starts as an empty HashMap, so getReadmap is non-null until setReadmap replaces it, possibly
     * with null.
     */
    private Map<String, Integer> readmap = new HashMap<>();

    public Map<String, Integer> getReadmap() {
        return readmap;
    }

    public void setReadmap(Map<String, Integer> readmap) {
        this.readmap = readmap;
    }

}
