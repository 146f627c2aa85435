/*
 * Lists tasks, each with an id, a version, a progress state, display texts, a cash flag and a jump
 * target described by skipType and skipUrl. DailyTaskBean's task class extends the nested class
 * here, so adding, renaming or removing a field here changes daily tasks too. An omitted list
 * stays null.
 */
package com.sylevel.bean;

import java.util.List;

public class NewbieTaskBean extends BDBean {

    private List<NewbieTaskListBean> newbieTaskList;

    public List<NewbieTaskListBean> getNewbieTaskList() {
        return newbieTaskList;
    }

    public static class NewbieTaskListBean {

        private int taskId;
        private int version;
        /**
         * 0 to do, 1 claimable, else done.
         */
        private int state;
        private String title;
        private String buttonDesc;
        private String desc;
        private String rewardText;
        private boolean showCash;
        /**
         * "activity", "url" or "fragment".
         */
        private String skipType;
        private String skipUrl;

        public int getTaskId() {
            return taskId;
        }

        public int getVersion() {
            return version;
        }

        public int getState() {
            return state;
        }

        /**
         * The only mutator, letting a caller move a task along locally, e.g. from 1 (claimable) to
         * 2 (done), without a new request.
         */
        public void setState(int state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonDesc() {
            return buttonDesc;
        }

        public String getDesc() {
            return desc;
        }

        public String getRewardText() {
            return rewardText;
        }

        public boolean isShowCash() {
            return showCash;
        }

        public String getSkipType() {
            return skipType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
