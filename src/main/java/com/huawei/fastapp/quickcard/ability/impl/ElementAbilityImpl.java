package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.fastapp.quickcard.ability.framework.ContextAware;
import com.huawei.quickcard.annotation.QuickMethod;
import com.tortetia.litegames.QuickVm;

public class ElementAbilityImpl implements ContextAware {
    private QuickVm context;

    public ElementAbilityImpl() {
    }

    @Override
    public void attachContext(QuickVm context) {
        this.context = context;
    }

    @QuickMethod
    public Object getElementById(String elementId) {
        Object element = context.findElementById(elementId);
        // Returns an empty Object instead of null when nothing matches; attachContext must run
        // first.
        return element != null ? element : new Object();
    }
}
