/*
 * Abstract node type that extends BaseNode with one recommendation app ID string, kept as given
 * and read back through its getter and setter.
 */
package com.huawei.appgallery.foundation.card.base.node;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;

public abstract class BaseDistNode extends BaseNode {
    /**
     * Stays null until setRecommendAppId is called; any value is stored without checks.
     */
    private String recommendAppId;

    public BaseDistNode(Context context, int columnSize) {
        super(context, columnSize);
    }

    public String getRecommendAppId() {
        return recommendAppId;
    }

    public void setRecommendAppId(String recommendAppId) {
        this.recommendAppId = recommendAppId;
    }
}
