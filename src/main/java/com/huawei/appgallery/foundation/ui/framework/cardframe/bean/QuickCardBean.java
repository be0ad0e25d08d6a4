/*
 * Holds the server data for one quick card. The top-level fields cover identity, icons, package,
 * counts and a version string. Three nested beans group the video, adaptation and comment details.
 * Every field, including those of the nested beans, carries @NetworkTransmission and is reached
 * only through plain getters and setters, with no validation or derived values. Unset object
 * fields stay null and unset int fields stay 0, so callers must tell "absent" from a real zero or
 * null themselves.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class QuickCardBean extends CardBean {

    @NetworkTransmission
    private String appId;

    @NetworkTransmission
    private String id;

    @NetworkTransmission
    private String detailId;

    @NetworkTransmission
    private String tagName;

    @NetworkTransmission
    private String icon;

    @NetworkTransmission
    private String packageName;

    /**
     * Nested video bean; null when no video was set, so readers of getVideoInfo must check before
     * use.
     */
    @NetworkTransmission
    private VideoVo videoInfo;

    @NetworkTransmission
    private String memo;

    /**
     * Kept as a raw int with no range check; 0 both when unset and when set to 0.
     */
    @NetworkTransmission
    private int ctype;

    /**
     * Two separate counters with no link between them; neither setter derives one from the other.
     */
    @NetworkTransmission
    private int weekOpenCount;

    @NetworkTransmission
    private int sevenDaysOpenCount;

    /**
     * Nested adaptation bean; null unless set, like videoInfo and commentInfo.
     */
    @NetworkTransmission
    private AdaptVo adaptInfo;

    @NetworkTransmission
    private CommentVo commentInfo;

    @NetworkTransmission
    private String fastAppIcon;

    /**
     * Kept as a String, not a number, so comparing two versions needs explicit parsing by the
     * caller.
     */
    @NetworkTransmission
    private String versionCode;

    /**
     * Stored verbatim as text; no format or length check is done on set.
     */
    @NetworkTransmission
    private String sha256;

    /**
     * @return 快应用图标地址
     */
    public String getFastAppIcon() {
        return fastAppIcon;
    }

    public void setFastAppIcon(String fastAppIcon) {
        this.fastAppIcon = fastAppIcon;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Static nested class, so it can be built and filled without an outer QuickCardBean, then
     * attached through setVideoInfo.
     */
    public static class VideoVo extends CardBean {

        @NetworkTransmission
        private String videoUrl;

        @NetworkTransmission
        private String verticalVideoPosterUrl;

        @NetworkTransmission
        private String horizontalVideoPosterUrl;

        @NetworkTransmission
        private String resolution;

        /**
         * Plain int marker with no meaning enforced here; 0 when absent.
         */
        @NetworkTransmission
        private int posterTag;

        @NetworkTransmission
        private String videoId;

        @NetworkTransmission
        private String serviceProvider;

        /**
         * Same raw-int handling as posterTag; neither tag is validated.
         */
        @NetworkTransmission
        private int videoTag;

        @NetworkTransmission
        private String logId;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVerticalVideoPosterUrl() {
            return verticalVideoPosterUrl;
        }

        public void setVerticalVideoPosterUrl(String verticalVideoPosterUrl) {
            this.verticalVideoPosterUrl = verticalVideoPosterUrl;
        }

        public String getHorizontalVideoPosterUrl() {
            return horizontalVideoPosterUrl;
        }

        public void setHorizontalVideoPosterUrl(String horizontalVideoPosterUrl) {
            this.horizontalVideoPosterUrl = horizontalVideoPosterUrl;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getPosterTag() {
            return posterTag;
        }

        public void setPosterTag(int posterTag) {
            this.posterTag = posterTag;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getServiceProvider() {
            return serviceProvider;
        }

        public void setServiceProvider(String serviceProvider) {
            this.serviceProvider = serviceProvider;
        }

        public int getVideoTag() {
            return this.videoTag;
        }

        public void setVideoTag(int videoTag) {
            this.videoTag = videoTag;
        }

        public String getLogId() {
            return this.logId;
        }

        public void setLogId(String logId) {
            this.logId = logId;
        }

    }

    /**
     * Static nested bean grouped under adaptInfo. It holds a button flag, a description, an icon
     * and a type code.
     */
    public static class AdaptVo extends CardBean {

        /**
         * An int rather than a boolean, so any non-zero value reaches callers unchanged;
         * interpretation is left to the reader.
         */
        @NetworkTransmission
        private int btnDisable;
        @NetworkTransmission
        private String nonAdaptDesc;
        @NetworkTransmission
        private String nonAdaptIcon;
        /**
         * Raw type code, 0 when unset, with no constants or range check in this class.
         */
        @NetworkTransmission
        private int nonAdaptType;

        public int getBtnDisable() {
            return btnDisable;
        }

        public void setBtnDisable(int btnDisable) {
            this.btnDisable = btnDisable;
        }

        public String getNonAdaptDesc() {
            return nonAdaptDesc;
        }

        public void setNonAdaptDesc(String nonAdaptDesc) {
            this.nonAdaptDesc = nonAdaptDesc;
        }

        public String getNonAdaptIcon() {
            return nonAdaptIcon;
        }

        public void setNonAdaptIcon(String nonAdaptIcon) {
            this.nonAdaptIcon = nonAdaptIcon;
        }

        public int getNonAdaptType() {
            return nonAdaptType;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType = nonAdaptType;
        }
    }

    /**
     * Static nested bean grouped under commentInfo, holding score text and two counts.
     */
    public static class CommentVo extends CardBean {

        /**
         * Score and stars are Strings, so a caller doing arithmetic must parse them and handle
         * null or non-numeric text.
         */
        @NetworkTransmission
        private String score;
        @NetworkTransmission
        private String stars;
        /**
         * Plain int counts; 0 when unset, with no check against negatives.
         */
        @NetworkTransmission
        private int commentCount;
        @NetworkTransmission
        private int rateCount;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getRateCount() {
            return rateCount;
        }

        public void setRateCount(int rateCount) {
            this.rateCount = rateCount;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Overrides CardBean.getId so the card's identity comes from this bean's own id field, null
     * until setId is called.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the stored reference itself, so changes to the returned VideoVo are seen by this
     * bean.
     */
    public VideoVo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoVo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getWeekOpenCount() {
        return weekOpenCount;
    }

    public void setWeekOpenCount(int weekOpenCount) {
        this.weekOpenCount = weekOpenCount;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    /**
     * Returns the stored AdaptVo reference, null if none was set.
     */
    public AdaptVo getAdaptInfo() {
        return adaptInfo;
    }

    public void setAdaptInfo(AdaptVo adaptInfo) {
        this.adaptInfo = adaptInfo;
    }

    /**
     * Returns the stored CommentVo reference, null if none was set.
     */
    public CommentVo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentVo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
