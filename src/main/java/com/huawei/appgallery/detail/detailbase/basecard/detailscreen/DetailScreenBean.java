/*
 * Holds the data for a detail screen card: a title, an image tag, plain and compressed image URL
 * lists, screenshot entries and video entries, with each entry being its own nested CardBean. The
 * classes only store values. Every setter assigns its argument as given, without checks or copies,
 * and every getter returns the stored reference. A list handed out is therefore the bean's own
 * list, and changes a caller makes to it show in the bean. DetailVideoInfo describes one video and
 * DetailScreenShotInfo one screenshot.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailscreen;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class DetailScreenBean extends BaseDistCardBean {

    /**
     * These are public string markers. The bean keeps imageTag_ and rotated_ as raw strings and
     * never compares them against these values itself.
     */
    public static final String IMG_TAG_HORIZENTAL = "H";
    public static final String SCREEN_SHOT_NEED_ROTATE = "1";

    /**
     * Accessors for the outer fields drop the trailing underscore that the field names carry,
     * while most nested-class accessors keep it.
     */
    private List<String> imageCompress_;
    /**
     * Declared as ArrayList rather than List, and getImages and setImages use the same concrete
     * type, so callers must pass an ArrayList.
     */
    private ArrayList<String> images_;
    private List<DetailVideoInfo> videoList_;
    private String title_;
    private String imageTag_;
    private List<DetailScreenShotInfo> screenShots_;

    /**
     * Returns the stored list itself, or null if nothing was set, and the same holds for the other
     * list getters.
     */
    public List<String> getImageCompress() {
        return imageCompress_;
    }

    public void setImageCompress(List<String> imageCompress_) {
        this.imageCompress_ = imageCompress_;
    }

    public String getImageTag() {
        return imageTag_;
    }

    public void setImageTag(String imageTag_) {
        this.imageTag_ = imageTag_;
    }

    public ArrayList<String> getImages() {
        return images_;
    }

    public void setImages(ArrayList<String> images_) {
        this.images_ = images_;
    }

    public List<DetailVideoInfo> getVideoList() {
        return videoList_;
    }

    public void setVideoList(List<DetailVideoInfo> videoList_) {
        this.videoList_ = videoList_;
    }

    public String getTitle() {
        return title_;
    }

    public void setTitle(String title_) {
        this.title_ = title_;
    }

    public List<DetailScreenShotInfo> getScreenShots() {
        return screenShots_;
    }

    public void setScreenShots(
        List<DetailScreenShotInfo> screenShots_) {
        this.screenShots_ = screenShots_;
    }

    /**
     * One video entry: its URL, background, poster, size, position, logging fields and orientation
     * tag.
     */
    public static class DetailVideoInfo extends CardBean {

        /**
         * These are the two values videoTag_ is given here; an unset tag stays PORT_VIDEO.
         */
        public static final int HORI_VIDEO = 0;
        public static final int PORT_VIDEO = 1;
        private String videoUrl_;
        private String videoBg;
        private String videoPoster_;
        /**
         * Height and width stay 0 until set, so any ratio computed from them before that would
         * divide by zero.
         */
        private int height;
        private int width;
        /**
         * Starts at 0 until setVideoIndex_ assigns a position.
         */
        private int videoIndex_ = 0;
        /**
         * This field is public as well as having accessors, so it can be changed without going
         * through setSp_.
         */
        public String sp_;
        private String logId_;
        /**
         * This is a boolean that defaults to false, unlike the string rotated_ held by
         * DetailScreenShotInfo.
         */
        private boolean isRotated = false;
        private String logSource_;
        private String videoId_;
        // default port video
        private int videoTag_ = PORT_VIDEO;

        public String getVideoUrl_() {
            return videoUrl_;
        }

        public void setVideoUrl_(String videoUrl_) {
            this.videoUrl_ = videoUrl_;
        }

        public String getVideoBg() {
            return videoBg;
        }

        public void setVideoBg(String videoBg) {
            this.videoBg = videoBg;
        }

        public String getVideoPoster_() {
            return videoPoster_;
        }

        public void setVideoPoster_(String videoPoster_) {
            this.videoPoster_ = videoPoster_;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getVideoIndex_() {
            return videoIndex_;
        }

        public void setVideoIndex_(int videoIndex_) {
            this.videoIndex_ = videoIndex_;
        }

        public String getSp_() {
            return sp_;
        }

        public void setSp_(String sp_) {
            this.sp_ = sp_;
        }

        public String getLogId_() {
            return logId_;
        }

        public void setLogId_(String logId_) {
            this.logId_ = logId_;
        }

        public boolean isRotated() {
            return isRotated;
        }

        public void setRotated(boolean rotated) {
            isRotated = rotated;
        }

        public String getLogSource_() {
            return logSource_;
        }

        public void setLogSource_(String logSource_) {
            this.logSource_ = logSource_;
        }

        public String getVideoId_() {
            return videoId_;
        }

        public void setVideoId_(String videoId_) {
            this.videoId_ = videoId_;
        }

        public int getVideoTag_() {
            return videoTag_;
        }

        public void setVideoTag_(int videoTag_) {
            this.videoTag_ = videoTag_;
        }
    }

    /**
     * One screenshot entry: the full image URL, the thumbnail URL, a rotation marker and a
     * resolution, each kept as a string.
     */
    public static class DetailScreenShotInfo extends CardBean {

        private String url_;
        private String thumbnailUrl_;
        /**
         * This is a string, the same type as SCREEN_SHOT_NEED_ROTATE, and not a boolean; it stays
         * null until set.
         */
        private String rotated_;
        private String resolution_;

        public String getUrl_() {
            return url_;
        }

        public void setUrl_(String url_) {
            this.url_ = url_;
        }

        public String getThumbnailUrl_() {
            return thumbnailUrl_;
        }

        public void setThumbnailUrl_(String thumbnailUrl_) {
            this.thumbnailUrl_ = thumbnailUrl_;
        }

        public String getRotated_() {
            return rotated_;
        }

        public void setRotated_(String rotated_) {
            this.rotated_ = rotated_;
        }

        public String getResolution_() {
            return resolution_;
        }

        public void setResolution_(String resolution_) {
            this.resolution_ = resolution_;
        }
    }

}
