/*
 * Lists search keywords, each pairing the displayed word with a target url and a separate report
 * URL. No field has a setter, so values stay exactly as received.
 */
package com.sylevel.bean;

import java.util.List;

public class SearchKeyworldBean extends BDBean {

    private List<KeywordsBean> keywords;

    public List<KeywordsBean> getKeywords() {
        return keywords;
    }

    public static class KeywordsBean {

        private String word;
        private String url;
        /**
         * Report URL.
         */
        private String report;

        public String getWord() {
            return word;
        }

        public String getUrl() {
            return url;
        }

        public String getReport() {
            return report;
        }
    }
}
