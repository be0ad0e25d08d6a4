/*
 * Extends OrderAppCardBean with an integer comment status and a DemoPlayInfoBean, each with a
 * plain getter and setter. Both fields carry jsonkit's NetworkTransmission annotation.
 */
package com.huawei.appgallery.detail.detailbase.basecard.reservehidden;

import com.huawei.appgallery.detail.detailbase.api.DemoPlayInfoBean;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class ReserveHiddenBean extends OrderAppCardBean {

    /**
     * Until set, the fields hold Java defaults: 0 here and null for demoPlayInfo.
     */
    @NetworkTransmission
    private int commentStatus;

    @NetworkTransmission
    private DemoPlayInfoBean demoPlayInfo;

    public int getCommentStatus() {
        return commentStatus;
    }

    public DemoPlayInfoBean getDemoPlayInfo() {
        return demoPlayInfo;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setDemoPlayInfo(DemoPlayInfoBean demoPlayInfo) {
        this.demoPlayInfo = demoPlayInfo;
    }
}
