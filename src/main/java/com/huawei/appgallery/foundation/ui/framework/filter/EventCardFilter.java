/*
 * Abstract filter: a caller stores an event card bean and context, then a subclass's passes()
 * gives the verdict.
 */
package com.huawei.appgallery.foundation.ui.framework.filter;

import android.content.Context;

public abstract class EventCardFilter {

    /**
     * Stays null until setBean is called, so getBean() returns null before then.
     */
    private BaseEventCardBean bean;
    private Context context;

    /**
     *
     * @return false 过滤没通过 true 通过过滤
     */
    public abstract boolean passes();

    public void setBean(BaseEventCardBean bean) {
        this.bean = bean;
    }

    public BaseEventCardBean getBean() {
        return bean;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
