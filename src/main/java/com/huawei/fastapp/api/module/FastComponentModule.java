package com.huawei.fastapp.api.module;

import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Component As Module interface
 *
 */
public abstract class FastComponentModule extends QAModule {

    /**
     * Set component for as module
     *
     * @param component Component
     */
    public abstract void setComponent(QAComponent component);

}
