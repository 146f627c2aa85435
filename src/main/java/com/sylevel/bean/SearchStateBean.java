/*
 * Holds a search task's status: int counters, a state code, descriptive strings and a picture
 * string. Every field is stored and returned as is, with no checks and no methods that combine
 * counters, such as comparing finished searches with searches per task. Unset ints read as 0 and
 * strings as null.
 */
package com.sylevel.bean;

public class SearchStateBean extends BDBean {

    /**
     * Raw int code; no constants or checks here limit its values.
     */
    private int state;
    private String referId;
    /**
     * Stored apart from finishTimes; nothing here relates the two or caps either.
     */
    private int searchTimesPerTask;
    private String desc;
    private int finishTimes;
    private String rewardDescPicture;
    private int perTaskReward;
    /**
     * Named in seconds, but this code only stores the int and applies no conversion.
     */
    private int experienceSeconds;

    public int getExperienceSeconds() {
        return experienceSeconds;
    }

    public void setExperienceSeconds(int experienceSeconds) {
        this.experienceSeconds = experienceSeconds;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFinishTimes() {
        return finishTimes;
    }

    public void setFinishTimes(int finishTimes) {
        this.finishTimes = finishTimes;
    }

    public int getPerTaskReward() {
        return perTaskReward;
    }

    public void setPerTaskReward(int perTaskReward) {
        this.perTaskReward = perTaskReward;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getRewardDescPicture() {
        return rewardDescPicture;
    }

    public void setRewardDescPicture(String rewardDescPicture) {
        this.rewardDescPicture = rewardDescPicture;
    }

    public int getSearchTimesPerTask() {
        return searchTimesPerTask;
    }

    public void setSearchTimesPerTask(int searchTimesPerTask) {
        this.searchTimesPerTask = searchTimesPerTask;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
