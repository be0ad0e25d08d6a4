/*
 * Card bean carrying a forum domain id, with a fallback lookup when none was set.
 */
package com.huawei.appgallery.forum.base.card;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.ForumUtils;

public class ForumCardBean extends BaseCardBean {

    private String domainId;

    public String getDomainId() {
        String domainId = this.domainId;
        // With no id set, logs a warning and resolves a fallback through ForumUtils.fromValue on
        // the null value. The result is returned but never stored, so each call repeats the
        // warning and lookup.
        if (domainId == null) {
            ForumLog.warn("ForumCardBean", "domainId is null, use the app's domainId");
            domainId = ForumUtils.fromValue(this.domainId).getValue();
        }
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
