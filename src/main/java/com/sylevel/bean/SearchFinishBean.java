/*
 * Holds a task reward int and a message string, returned as stored; they read as 0 and null until
 * set.
 */
package com.sylevel.bean;

public class SearchFinishBean extends BDBean {

    private int taskReward;
    private String message;

    public int getTaskReward() {
        return taskReward;
    }

    public void setTaskReward(int taskReward) {
        this.taskReward = taskReward;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
