/*
 * Div is a flexbox container component whose host view is a PercentFlexboxLayout taken from the
 * instance's view pool under the "div" key. On creation it binds itself to that host and adopts
 * the host's Yoga node as its own layout node. It also reports the host's current flex settings in
 * its computed style and declares support for auto margins.
 */
package com.huawei.fastapp.api.component;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.view.PercentFlexboxLayout;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.Component;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

@Component(lazyload = false)
public class Div extends QAVContainer<PercentFlexboxLayout> {
    public Div( QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mCanClickOnActive = true;
    }

    @Override
    protected PercentFlexboxLayout createViewImpl() {
        PercentFlexboxLayout host = (PercentFlexboxLayout) getInstance().getViewPool().getView(mContext, "div");
        host.setComponent(this);
        // mNode is set to the host's own Yoga node, so the component and its view share one layout
        // node.
        this.mNode = host.getYogaNode();
        return host;
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();
        // Before the host view exists, only the base entries are returned; the six flex keys are
        // added once mHost is set.
        if (mHost != null) {
            computedStyle.put("flexDirection", mHost.getFlexDirection());
            computedStyle.put("flexWrap", mHost.getFlexWrap());
            computedStyle.put("justifyContent", mHost.getJustifyContent());
            computedStyle.put("alignItems", mHost.getAlignItems());
            computedStyle.put("alignSelf", mHost.getAlignSelf());
            computedStyle.put("alignContent", mHost.getAlignContent());
        }
        return computedStyle;
    }

    @Override
    public boolean isAttributeSupMarginAuto() {
        return true;
    }
}
