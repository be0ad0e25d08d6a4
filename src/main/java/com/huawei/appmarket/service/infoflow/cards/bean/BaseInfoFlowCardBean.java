package com.huawei.appmarket.service.infoflow.cards.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Base bean of the info-flow cards. It reads the card fields of BaseCardBean under the plain
 * names the info-flow beans and cards use (getIcon, getDetailId, getFormattedName, ...).
 */
public class BaseInfoFlowCardBean extends BaseCardBean {

    public String getIcon() {
        return getIcon_();
    }

    public String getDetailId() {
        return getDetailId_();
    }

    public String getAppPackageName() {
        return getPackage_();
    }

    /**
     * The name shown on the card: the bean's name as stored.
     */
    public String getFormattedName() {
        return getName_();
    }

    public String getStatKey() {
        return getStatKey_();
    }

    public void setStatKey(String statKey) {
        setStatKey_(statKey);
    }

    /**
     * Key that tells one card's report apart from another's: the stat key followed by the detail
     * id. Subclasses with more identifying fields append them.
     */
    public String getReportKey() {
        return getStatKey() + getDetailId();
    }
}
