package com.sylevel.bean;

import java.util.List;
import java.util.Map;

public class SignInfoBean extends BDBean {

    /**
     * One reward text per day.
     */
    private List<String> config;
    /**
     * 1-based day to sign; state 0 = not signed today.
     */
    private int day;
    private int state;
    /**
     * Keyed "1".."n" by day.
     */
    private Map<String, Integer> extraRewards;

    public List<String> getConfig() {
        return config;
    }

    public int getDay() {
        return day;
    }

    public int getState() {
        return state;
    }

    public Map<String, Integer> getExtraRewards() {
        return extraRewards;
    }
}
