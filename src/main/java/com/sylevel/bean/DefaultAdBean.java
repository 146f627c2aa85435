/*
 * Maps each default ad slot key to the link, title and picture shown for it. A key missing from
 * the map makes get return null, so every slot lookup must handle that.
 */
package com.sylevel.bean;

import java.util.Map;

public class DefaultAdBean extends BDBean {

    /**
     * Keyed by the MainActivity.DefaultAd values.
     */
    private Map<String, AdConfigBean> adConfigMap;

    public Map<String, AdConfigBean> getAdConfigMap() {
        return adConfigMap;
    }

    public static class AdConfigBean {

        private String url;
        private String title;
        private String picture;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }
}
