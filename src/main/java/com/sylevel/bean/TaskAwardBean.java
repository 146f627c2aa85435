/*
 * Holds one integer reward amount for a task.
 */
package com.sylevel.bean;

public class TaskAwardBean extends BDBean {

    private int reward;

    public int getReward() {
        return reward;
    }
}
