package com.huawei.fastapp.api.component;

import com.huawei.fastapp.api.view.PercentFrameLayout;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

/**
 * The quick app stack component: children are laid over each other in a PercentFrameLayout taken
 * from the view pool, the later child on top.
 */
public class Stack extends QAVContainer<PercentFrameLayout> {
    public Stack(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
        mCanClickOnActive = true;
    }

    @Override
    protected PercentFrameLayout createViewImpl() {
        PercentFrameLayout host = (PercentFrameLayout) getInstance().getViewPool().getView(mContext, "stack");
        host.setComponent(this);
        return host;
    }
}
