/*
 * Wraps one credit summary object holding three int totals. The wrapper field is null until set,
 * so reading any total needs a null check first.
 */
package com.sylevel.bean;

public class UserCoinBean extends BDBean {

    private UserCreditSummaryBean userCreditSummary;

    public UserCreditSummaryBean getUserCreditSummary() {
        return userCreditSummary;
    }

    public void setUserCreditSummary(UserCreditSummaryBean userCreditSummary) {
        this.userCreditSummary = userCreditSummary;
    }

    /**
     * Static nested type, so a summary can be created without an outer UserCoinBean.
     */
    public static class UserCreditSummaryBean {

        /**
         * No code here keeps remaining at or below total, or links todayIncome to either; all read
         * as 0 until set.
         */
        private int total;
        private int remaining;
        private int todayIncome;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRemaining() {
            return remaining;
        }

        public void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        public int getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(int todayIncome) {
            this.todayIncome = todayIncome;
        }
    }
}
