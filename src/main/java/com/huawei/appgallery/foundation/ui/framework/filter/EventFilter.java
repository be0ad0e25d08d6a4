package com.huawei.appgallery.foundation.ui.framework.filter;

import android.content.Context;

/**
 * The abstract class of event filter.
 * 事件过滤器抽象类。
 */
public abstract class EventFilter {

    /**
     * Both fields are set by CardEventFilterManager right after construction, so they are still
     * null inside a subclass constructor. Read them from passes().
     */
    private Context context;

    private BaseEventCardBean cardBean;

    public BaseEventCardBean getCardBean() {
        return cardBean;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCardBean(BaseEventCardBean cardBean) {
        this.cardBean = cardBean;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Check the filter is passed or not.<br>
     * true means passed, false means drop.过滤条件是否满足，满足返回为true，不满足返回为false.
     */
    public abstract boolean passes();
}
