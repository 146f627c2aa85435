// Stand-in for the UMeng share SDK (com.umeng.socialize): what every shared medium holds (the thumbnail is not handed on).
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
    }
}
