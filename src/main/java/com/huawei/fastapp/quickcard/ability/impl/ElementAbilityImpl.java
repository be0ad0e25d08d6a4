/*
 * Lets card scripts look up an element by id through the attached AppInfo3.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import com.huawei.fastapp.quickcard.ability.framework.ContextAware;
import com.huawei.fastapp.quickcard.ability.framework.QuickMethod;
import com.tortetia.litegames.AppInfo3;

public class ElementAbilityImpl implements ContextAware {
    private AppInfo3 context;

    public ElementAbilityImpl() {
    }

    @Override
    public void attachContext(AppInfo3 context) {
        this.context = context;
    }

    @QuickMethod
    public Object getElementById(String elementId) {
        Object element = context.findElementById(elementId);
        // An unknown id yields an empty Object rather than null, so script code always gets a
        // non-null value.
        return element != null ? element : new Object();
    }
}
