package com.huawei.appgallery.foundation.ui.framework.widget.tab;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Keeps the red dots of tabs: a dot shows inside its time window until its tab is clicked.
 */
public interface IRedDotHelper extends IApi {
    /**
     * True when the dot under key is inside [showTimeBegin, showTimeEnd] and not clicked since
     * showTimeBegin.
     */
    boolean queryStatus(String key, long showTimeBegin, long showTimeEnd);

    /**
     * Records the dot under key as clicked now.
     */
    void onClick(String key, long showTimeBegin, long showTimeEnd);
}
