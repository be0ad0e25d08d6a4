/*
 * Abstract QAModule subtype that each concrete subclass must let callers bind to a QAComponent.
 */
package com.huawei.fastapp.api.module.animation;

import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.component.QAComponent;

public abstract class FastComponentModule extends QAModule {
    /**
     * Abstract, so each concrete subclass decides how the given component is kept.
     */
    public abstract void setComponent(QAComponent component);
}
