/*
 * Base for one check on an event card: the manager sets the context and card bean after creating
 * it, then calls matches to decide whether the card may show.
 */
package com.huawei.appgallery.foundation.ui.framework.filter;

import android.content.Context;

public abstract class CardEventFilter {
    private Context context;
    private BaseEventCardBean cardBean;

    public abstract boolean matches();

    public BaseEventCardBean getCardBean() {
        return cardBean;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCardBean(BaseEventCardBean cardBean) {
        this.cardBean = cardBean;
    }
}
