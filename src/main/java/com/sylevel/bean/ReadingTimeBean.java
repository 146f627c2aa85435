/*
 * Holds one record of int counters and a list of income description strings. The record is a
 * separate nested object that stays null until set, so callers must check it before reading any
 * counter. Only getters and setters exist; no method computes credits from durations or counts.
 */
package com.sylevel.bean;

import java.util.List;

public class ReadingTimeBean extends BDBean {

    private RecordBean record;
    private List<String> incomeDescList;

    public RecordBean getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public List<String> getIncomeDescList() {
        return incomeDescList;
    }

    public void setIncomeDescList(List<String> incomeDescList) {
        this.incomeDescList = incomeDescList;
    }

    /**
     * Static nested type, so a record can be built without an enclosing ReadingTimeBean.
     */
    public static class RecordBean {

        /**
         * Each activity keeps a raw value and a credit in separate ints
         * (shareClick/shareClickCredit, duration/durationCredit,
         * videoDuration/videoDurationCredit); nothing here derives one from the other, and all
         * read as 0 until set.
         */
        private int shareClickCredit;
        private int duration;
        private int durationCredit;
        private int shareClick;
        private int videoDurationCredit;
        private int videoDuration;
        /**
         * Plain int with no range check; its unit is not fixed by this code.
         */
        private int day;
        /**
         * A separate credit field that is not summed with the others by any code here.
         */
        private int taskCredit;

        public int getShareClickCredit() {
            return shareClickCredit;
        }

        public void setShareClickCredit(int shareClickCredit) {
            this.shareClickCredit = shareClickCredit;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDurationCredit() {
            return durationCredit;
        }

        public void setDurationCredit(int durationCredit) {
            this.durationCredit = durationCredit;
        }

        public int getShareClick() {
            return shareClick;
        }

        public void setShareClick(int shareClick) {
            this.shareClick = shareClick;
        }

        public int getVideoDurationCredit() {
            return videoDurationCredit;
        }

        public void setVideoDurationCredit(int videoDurationCredit) {
            this.videoDurationCredit = videoDurationCredit;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getTaskCredit() {
            return taskCredit;
        }

        public void setTaskCredit(int taskCredit) {
            this.taskCredit = taskCredit;
        }
    }
}
