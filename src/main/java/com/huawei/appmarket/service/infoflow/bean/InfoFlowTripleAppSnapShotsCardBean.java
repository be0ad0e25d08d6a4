package com.huawei.appmarket.service.infoflow.bean;

import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;

public class InfoFlowTripleAppSnapShotsCardBean extends BaseInfoFlowCardBean {
    private List<String> screenShots_;

    public List<String> getScreenShots() {
        return this.screenShots_;
    }

    @Override
    public String getFormattedName() {
        // Passes the base name through StringUtils.fullWidthToHalfWidth on every call; the stored name
        // itself is not changed.
        return StringUtils.fullWidthToHalfWidth(super.getFormattedName());
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots_ = screenShots;
    }
}
