/*
 * Data bean for the post detail head card, carrying the Post that the card renders together with a
 * provider info string and an integer source type. NAME holds the card's type name. The card
 * itself reads only the post.
 */
package com.huawei.appgallery.forum.postslite.card;

import com.huawei.appgallery.forum.base.card.ForumCardBean;
import com.huawei.appgallery.forum.base.card.bean.Post;

public class ForumPostDetailHeadCardBean extends ForumCardBean {
    public static final String NAME = "forumpostdetailheadcard";
    private Post post_;
    private String providerInfo_;
    private int sourceType;

    public Post getPost_() {
        return this.post_;
    }

    public String getProviderInfo_() {
        return this.providerInfo_;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setPost_(Post post) {
        this.post_ = post;
    }

    public void setProviderInfo_(String providerInfo) {
        this.providerInfo_ = providerInfo;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
