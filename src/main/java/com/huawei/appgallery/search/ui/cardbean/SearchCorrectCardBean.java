/*
 * Bean for the search spell-correction card, holding the corrected word and a label title. filter
 * drops the card when the base filter rejects it or when either string is null or empty.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class SearchCorrectCardBean extends BaseDistCardBean {
    private String correctWord_;
    private String labelTitle_;

    @Override
    public boolean filter(int expid) {
        if (super.filter(expid) || StringUtils.isEmpty(getCorrectWord_()) || StringUtils.isEmpty(
                getLabelTitle_())) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 in every case.
     */
    public int getCorrectPosition() {
        return 0;
    }

    /**
     * @return the correctWord_
     */
    public String getCorrectWord_() {
        return correctWord_;
    }

    /**
     * @return the labelTitle_
     */
    public String getLabelTitle_() {
        return labelTitle_;
    }

    /**
     * @param correctWord_ the correctWord_ to set
     */
    public void setCorrectWord_(String correctWord_) {
        this.correctWord_ = correctWord_;
    }

    /**
     * @param labelTitle_ the labelTitle_ to set
     */
    public void setLabelTitle_(String labelTitle_) {
        this.labelTitle_ = labelTitle_;
    }
}
