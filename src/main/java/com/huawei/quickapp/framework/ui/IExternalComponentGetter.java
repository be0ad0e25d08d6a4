package com.huawei.quickapp.framework.ui;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * Provide either a new or replacement component in IExternalComponentGetter.
 */
public interface IExternalComponentGetter {

    /**
     * get external component class
     *
     * @param componentName component name
     * @param instance instance
     * @return the component class representing the component or null if
     *         component is not provided by the class.
     */
    Class<? extends QAComponent> getExternalComponentClass(String componentName, QASDKInstance instance);
}
