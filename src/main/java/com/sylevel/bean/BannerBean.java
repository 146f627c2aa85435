/*
 * Holds one banner image string; it has a setter and, unlike the response beans, extends nothing.
 */
package com.sylevel.bean;

public class BannerBean {

    private String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
