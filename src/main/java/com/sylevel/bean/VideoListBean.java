/*
 * Models one page of a video feed in the same shape as NewsListBean: a result code plus a data
 * block with a strategy, a backData map and video rows. It also keeps its own code field rather
 * than extending a shared response type.
 */
package com.sylevel.bean;

import java.util.List;
import java.util.Map;

public class VideoListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String strategy;
        private Map<String, String> backData;
        /**
         * Left null, not empty, when the payload has no details key.
         */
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
         * One video row: link, tag, author, thumbnail and duration next to the type and title.
         * Every field except tag has a setter, so rows can be built or changed in code.
         */
        public static class DetailsBean {

            /**
             * "read", or "ad_..." for ad rows.
             */
            private String type;
            private String title;
            private String detailUrl;
            private String tag;
            private String author;
            private String thumbPicture;
            /**
             * Seconds.
             */
            private int duration;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getTag() {
                return tag;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getThumbPicture() {
                return thumbPicture;
            }

            public void setThumbPicture(String thumbPicture) {
                this.thumbPicture = thumbPicture;
            }

            /**
             * Is 0 when absent; for minutes and seconds, 125 gives 125 / 60 = 2 and 125 % 60 = 5.
             */
            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }
    }
}
