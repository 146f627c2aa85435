/*
 * Lists order records, each with an id, a state label, a creation time, an amount and feedback
 * text. The state arrives as a ready-made name, not a code. To show originalPrice in yuan, divide
 * by 100, e.g. 150 fen is 1.5.
 */
package com.sylevel.bean;

import java.util.List;

public class WithdrawRecordBean extends BDBean {

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {

        private long id;
        private String stateName;
        /**
         * Milliseconds.
         */
        private long createTime;
        /**
         * Fen.
         */
        private int originalPrice;
        private String feedback;

        public long getId() {
            return id;
        }

        public String getStateName() {
            return stateName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public String getFeedback() {
            return feedback;
        }
    }
}
