/*
 * Says whether to show a video and carries two lists of encouragement texts, one for the video
 * case and one default; omitted lists stay null.
 */
package com.sylevel.bean;

import java.util.List;

public class TaskVideoBean extends BDBean {

    private boolean showVideo;
    private List<String> videoEncourageDescList;
    private List<String> defaultEncourageDescList;

    public boolean isShowVideo() {
        return showVideo;
    }

    public List<String> getVideoEncourageDescList() {
        return videoEncourageDescList;
    }

    public List<String> getDefaultEncourageDescList() {
        return defaultEncourageDescList;
    }
}
