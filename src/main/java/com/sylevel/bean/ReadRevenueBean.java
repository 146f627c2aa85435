/*
 * Lists credit history entries, each with a description, an amount, a creation time and a type
 * code telling what kind of change it was. The amount alone does not give the direction; read type
 * for that. An omitted list stays null.
 */
package com.sylevel.bean;

import java.util.List;

public class ReadRevenueBean extends BDBean {

    private List<CreditDetailListBean> creditDetailList;

    public List<CreditDetailListBean> getCreditDetailList() {
        return creditDetailList;
    }

    public static class CreditDetailListBean {

        private int id;
        private String detail;
        private int credit;
        /**
         * Milliseconds.
         */
        private long createTime;
        /**
         * 1 obtain, 2 cost, 3 refund, 4 debit.
         */
        private int type;

        public int getId() {
            return id;
        }

        public String getDetail() {
            return detail;
        }

        public int getCredit() {
            return credit;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }
    }
}
