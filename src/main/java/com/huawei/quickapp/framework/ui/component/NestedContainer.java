package com.huawei.quickapp.framework.ui.component;

/**
 * A component that shows a nested instance of its own. QASDKInstance.createNestedInstance hands it
 * to the NestedInstanceInterceptor together with the new instance.
 */
public interface NestedContainer {
}
