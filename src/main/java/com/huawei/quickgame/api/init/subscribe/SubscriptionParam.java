/*
 * Carries the template ids that requestSubscribeMessage receives; the list is null until set.
 */
package com.huawei.quickgame.api.init.subscribe;

import java.util.List;

public class SubscriptionParam {
    private List<String> tmplIds;

    public List<String> getTmplIds() {
        return tmplIds;
    }

    public void setTmplIds(List<String> tmplIds) {
        this.tmplIds = tmplIds;
    }
}
