/*
 * Node that builds no child views and reports exposure only while showFlag is set. The flag starts
 * false and is changed through setShowFlag.
 */
package com.huawei.appgallery.detail.detailbase.card;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;

public class DetailSpecialBaseNode extends BaseDistNode {
    protected boolean showFlag = false;

    public DetailSpecialBaseNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup root, ViewGroup parent) {
        return true;
    }

    @Override
    public boolean isExposureEnabled() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }
}
