/*
 * Card data that builds its CardBean from its own contents by type name on first request and keeps
 * it.
 */
package com.huawei.xcardsupport.cards;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.CardBeanUtils;

public class XCardData extends CardData {
    private CardBean cardBean;

    public XCardData(String type) {
        super(type);
    }

    /**
     * If building throws, the error is logged and null is returned, and the next call tries again
     * because cardBean is still null.
     */
    public CardBean getCardBean() {
        if (this.cardBean == null) {
            try {
                this.cardBean = CardBeanUtils.getCardBeanByName(this, getType());
            } catch (Exception e) {
                AppLogger2.logError(XCardData.class.getSimpleName(), "Exception when creating CardBean from CardData.");
            }
        }
        return this.cardBean;
    }
}
