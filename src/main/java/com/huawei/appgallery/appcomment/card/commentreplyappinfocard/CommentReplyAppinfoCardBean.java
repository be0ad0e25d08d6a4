/*
 * Holds the data for the app shown beside a comment reply. It carries the score as text, the
 * nested app info and a detail id. All three fields are marked for network transmission. The card
 * reads the score and app info; the detail id is carried here but not read by the card.
 */
package com.huawei.appgallery.appcomment.card.commentreplyappinfocard;

import com.huawei.appgallery.appcomment.card.base.AppInfoBean;
import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 评论详情回复的应用信息的卡片的数据
 *
 */
public class CommentReplyAppinfoCardBean extends BaseCommentBean {
    // 分数
    @NetworkTransmission
    private String score;

    // 应用信息
    @NetworkTransmission
    private AppInfoBean appInfo;

    /**
     * The detail id is tagged with privacy-level field security as well as network transmission.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String detailId;
    public String getScore() {
        return score;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
