/*
 * Models one page of a news feed: a result code and a data block holding the feed strategy, the
 * backData map and the rows. It extends nothing, so it keeps its own code field instead of
 * inheriting one, and a missing data block leaves getData returning null.
 */
package com.sylevel.bean;

import java.util.List;
import java.util.Map;

public class NewsListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * strategy and backData are sent back with the next request.
         */
        private String strategy;
        /**
         * A flat string-to-string map, so nested values in the payload cannot be held here.
         */
        private Map<String, String> backData;
        private List<DetailsBean> details;

        public String getStrategy() {
            return strategy;
        }

        public Map<String, String> getBackData() {
            return backData;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * One feed row, where type separates articles from ads and layoutType picks the row
         * layout. Most fields have setters so rows can be made or edited after parsing, while
         * publishTime and origin stay read-only.
         */
        public static class DetailsBean {

            private String detailUrl;
            private String title;
            /**
             * "read", or "ad_..." for ad rows.
             */
            private String type;
            /**
             * "SINGLE", "THREE", "BIG" or "TEXT".
             */
            private String layoutType;
            /**
             * Null when the payload omits images, so a picture layout must check it and its size,
             * e.g. get(2) for a third picture fails on a two-item list.
             */
            private List<String> imageUrls;
            private long publishTime;
            private String origin;

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(String layoutType) {
                this.layoutType = layoutType;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }

            public void setImageUrls(List<String> imageUrls) {
                this.imageUrls = imageUrls;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public String getOrigin() {
                return origin;
            }
        }
    }
}
