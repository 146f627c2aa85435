/*
 * Lists the products a user can exchange, each with an id, a display name, two prices and lines of
 * purchase text. Nothing in the class assigns its fields, so they are set from outside by
 * reflection, and an omitted list stays null.
 */
package com.sylevel.bean;

import java.util.List;

public class CashWithdrawListBean extends BDBean {

    private List<ProductOutlineListBean> productOutlineList;

    public List<ProductOutlineListBean> getProductOutlineList() {
        return productOutlineList;
    }

    public static class ProductOutlineListBean {

        private int id;
        private String name;
        /**
         * salePrice is in coins, originalPrice in fen.
         */
        private int salePrice;
        /**
         * In fen, so 100 means one yuan, while salePrice counts coins, so the two cannot be
         * compared without a conversion rate.
         */
        private int originalPrice;
        private List<String> purchaseDescList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public List<String> getPurchaseDescList() {
            return purchaseDescList;
        }
    }
}
