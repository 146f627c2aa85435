package com.sylevel.bean;

import java.util.List;
import java.util.Map;

public class DailyTaskBean extends BDBean {

    /**
     * The daily list arrives under the same key as the newbie list.
     */
    private List<NewbieTaskListBean> newbieTaskList;

    public List<NewbieTaskListBean> getNewbieTaskList() {
        return newbieTaskList;
    }

    /**
     * A newbie task's fields, and the strategy that only daily tasks carry.
     */
    public static class NewbieTaskListBean extends NewbieTaskBean.NewbieTaskListBean {

        private Map<String, Integer> strategy;

        public Map<String, Integer> getStrategy() {
            return strategy;
        }
    }
}
