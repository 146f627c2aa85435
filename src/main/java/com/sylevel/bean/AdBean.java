/*
 * Holds a list of ads, each with identity and display text, image strings and several lists of
 * report strings, plus optional video and download detail objects. AdBean owns the list, and each
 * Ad owns at most one VideoRelate and one DownloadRelate. Every class here only stores and returns
 * values, with no checks or derived fields. All four classes implement Serializable, so a whole
 * AdBean graph can go through Java serialization.
 */
package com.sylevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Already Serializable through BDBean; the repeated implements clause adds nothing further.
 */
public class AdBean extends BDBean implements Serializable {

    /**
     * Null until setAdList is called; the getter hands back this same list object, so edits made
     * through it change the bean.
     */
    private List<Ad> adList;

    public List<Ad> getAdList() {
        return adList;
    }

    public void setAdList(List<Ad> adList) {
        this.adList = adList;
    }

    /**
     * Static, so an Ad holds no reference to an enclosing AdBean and can be built on its own; it
     * must stay Serializable because serializing an AdBean writes every Ad in adList, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class Ad implements Serializable {

        private String id;
        private String type;
        private String channel;
        /**
         * Plain int with no range check; when never set it reads as 0, so a 0 cannot be told apart
         * from a missing value.
         */
        private int displayType;
        private String landingUrl;
        private String subtitle;
        private String title;
        /**
         * These three string lists are stored and returned by reference with no copying, and each
         * stays null until its setter runs, so code that iterates them needs a null check.
         */
        private List<String> exposureReportList;
        private List<String> clickReportList;
        private List<String> imgList;
        /**
         * Both detail objects may be null; an ad without video or download data leaves them unset,
         * and readers must check before calling their getters.
         */
        private VideoRelate videoRelate;
        private DownloadRelate downloadRelate;

        /**
         * Setters take the given object as is; replacing videoRelate drops the old one without
         * copying any of its lists.
         */
        public VideoRelate getVideoRelate() {
            return videoRelate;
        }

        public void setVideoRelate(VideoRelate videoRelate) {
            this.videoRelate = videoRelate;
        }

        public DownloadRelate getDownloadRelate() {
            return downloadRelate;
        }

        public void setDownloadRelate(DownloadRelate downloadRelate) {
            this.downloadRelate = downloadRelate;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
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

        public List<String> getClickReportList() {
            return clickReportList;
        }

        public void setClickReportList(List<String> clickReportList) {
            this.clickReportList = clickReportList;
        }

        public List<String> getExposureReportList() {
            return exposureReportList;
        }

        public void setExposureReportList(List<String> exposureReportList) {
            this.exposureReportList = exposureReportList;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        /**
         * Static and Serializable for the same reason as Ad: it is reachable from an Ad field, so
         * serializing the ad graph writes it too.
         */
        public static class VideoRelate implements Serializable {
            private String playUrl;
            /**
             * Unlike the list fields, duration reads as 0 rather than null when never set; no unit
             * is fixed by this code.
             */
            private int duration;
            /**
             * Each report list below is independent; nothing here merges them or ensures they are
             * non-null or non-empty.
             */
            private List<String> adCloseReportList;
            private List<String> adSkipReportList;
            private List<String> startPlayReportList;
            private List<String> fullScreenPlayReportList;
            private List<String> clickPreviewPicturePlayReportList;
            private List<String> endPlayReportList;

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public List<String> getAdCloseReportList() {
                return adCloseReportList;
            }

            public void setAdCloseReportList(List<String> adCloseReportList) {
                this.adCloseReportList = adCloseReportList;
            }

            public List<String> getAdSkipReportList() {
                return adSkipReportList;
            }

            public void setAdSkipReportList(List<String> adSkipReportList) {
                this.adSkipReportList = adSkipReportList;
            }

            public List<String> getStartPlayReportList() {
                return startPlayReportList;
            }

            public void setStartPlayReportList(List<String> startPlayReportList) {
                this.startPlayReportList = startPlayReportList;
            }

            public List<String> getFullScreenPlayReportList() {
                return fullScreenPlayReportList;
            }

            public void setFullScreenPlayReportList(List<String> fullScreenPlayReportList) {
                this.fullScreenPlayReportList = fullScreenPlayReportList;
            }

            public List<String> getEndPlayReportList() {
                return endPlayReportList;
            }

            public void setEndPlayReportList(List<String> endPlayReportList) {
                this.endPlayReportList = endPlayReportList;
            }

            public List<String> getClickPreviewPicturePlayReportList() {
                return clickPreviewPicturePlayReportList;
            }

            public void setClickPreviewPicturePlayReportList(List<String> clickPreviewPicturePlayReportList) {
                this.clickPreviewPicturePlayReportList = clickPreviewPicturePlayReportList;
            }
        }

        /**
         * Static and Serializable like VideoRelate, since it is likewise written out as part of an
         * Ad.
         */
        public static class DownloadRelate implements Serializable {
            private List<String> downloadStartReportList;
            private List<String> downloadFinishReportList;
            private List<String> downloadStartInstallReportList;
            private List<String> downloadInstalledReportList;
            /**
             * Plain strings with no format check; an unset value reads as null.
             */
            private String packageName;
            private String appName;

            public List<String> getDownloadStartReportList() {
                return downloadStartReportList;
            }

            public void setDownloadStartReportList(List<String> downloadStartReportList) {
                this.downloadStartReportList = downloadStartReportList;
            }

            public List<String> getDownloadFinishReportList() {
                return downloadFinishReportList;
            }

            public void setDownloadFinishReportList(List<String> downloadFinishReportList) {
                this.downloadFinishReportList = downloadFinishReportList;
            }

            public List<String> getDownloadStartInstallReportList() {
                return downloadStartInstallReportList;
            }

            public void setDownloadStartInstallReportList(List<String> downloadStartInstallReportList) {
                this.downloadStartInstallReportList = downloadStartInstallReportList;
            }

            public List<String> getDownloadInstalledReportList() {
                return downloadInstalledReportList;
            }

            public void setDownloadInstalledReportList(List<String> downloadInstalledReportList) {
                this.downloadInstalledReportList = downloadInstalledReportList;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }
        }
    }
}
