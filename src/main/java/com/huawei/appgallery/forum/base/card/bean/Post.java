/*
 * JSON bean for one forum post: text, title, counts, posting time, pictures, optional video and
 * status. getCardId derives and caches an id when none was supplied, and hasVideo checks more than
 * isMediaTypeVideo does. Content carries the PRIVACY security level.
 */
package com.huawei.appgallery.forum.base.card.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Post extends JsonBean implements Serializable {
    private static final long serialVersionUID = 7479400277084562895L;

    /**
     * Values for mediaType_; TYPE_IMG matches the field's default of 0.
     */
    public static final int TYPE_IMG = 0;

    public static final int TYPE_VIDEO = 1;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    String content_;

    String detailId_;

    String title_;

    int type_;

    PostTime postTime_;

    long replyCount_;

    long readCount_;

    String replyId_;

    List<ImageInfo> pics_;

    VideoInfo video_;

    long id_;

    int floor_;

    long likeCount_;

    /**
     * Starts as TYPE_IMG (0), so a post without a media type is treated as an image post.
     */
    int mediaType_ = 0;

    /**
     * 0 is the only status statusOK accepts.
     */
    int status_ = 0;

    /**
     * Has no setter and no trailing underscore; getCardId fills it when blank.
     */
    String cardId;

    List<String> stamps_;

    public String getCardId() {
        // A blank id is replaced by type_ and id_ joined with "_", e.g. type_ 2 and id_ 1001 give
        // "2_1001". The result is stored, so later changes to type_ or id_ do not change it.
        if(StringUtils.isBlank(cardId)){
            cardId = type_ + "_" + id_;
        }
        return cardId;
    }

    public String getContent_() {
        return content_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    public int getFloor_() {
        return floor_;
    }

    public long getId_() {
        return id_;
    }

    public long getLikeCount_() {
        return likeCount_;
    }

    public int getMediaType_() {
        return mediaType_;
    }

    public List<ImageInfo> getPics_() {
        return pics_;
    }

    public PostTime getPostTime_() {
        return postTime_;
    }

    public long getReadCount_() {
        return readCount_;
    }

    public long getReplyCount_() {
        return replyCount_;
    }

    public String getReplyId_() {
        return replyId_;
    }

    public List<String> getStamps_() {
        return stamps_;
    }

    public int getStatus_() {
        return status_;
    }

    public String getTitle_() {
        return title_;
    }

    public int getType_() {
        return type_;
    }

    public VideoInfo getVideo_() {
        return video_;
    }

    public boolean hasVideo() {
        // Needs the video media type, a non-null video object and a non-empty video url, so a post
        // can be of video type and still return false here.
        return mediaType_ == TYPE_VIDEO && video_ != null && !StringUtils.isEmpty(video_.getVideoUrl_());
    }

    /**
     * Checks only the media type, not whether a video object or url is present.
     */
    public boolean isMediaTypeVideo() {
        return mediaType_ == TYPE_VIDEO;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    public void setFloor_(int floor_) {
        this.floor_ = floor_;
    }

    public void setId_(long id_) {
        this.id_ = id_;
    }

    public void setLikeCount_(long likeCount_) {
        this.likeCount_ = likeCount_;
    }

    public void setMediaType_(int mediaType_) {
        this.mediaType_ = mediaType_;
    }

    public void setPics_(List<ImageInfo> pics_) {
        this.pics_ = pics_;
    }

    public void setPostTime_(PostTime postTime_) {
        this.postTime_ = postTime_;
    }

    public void setReadCount_(long readCount_) {
        this.readCount_ = readCount_;
    }

    public void setReplyCount_(long replyCount_) {
        this.replyCount_ = replyCount_;
    }

    public void setReplyId_(String replyId_) {
        this.replyId_ = replyId_;
    }

    public void setStamps_(List<String> stamps_) {
        this.stamps_ = stamps_;
    }

    public void setStatus_(int status_) {
        this.status_ = status_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }

    public void setVideo_(VideoInfo video_) {
        this.video_ = video_;
    }

    public boolean statusOK(){
        return status_ == 0;
    }

}
