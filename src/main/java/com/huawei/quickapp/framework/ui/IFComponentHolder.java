package com.huawei.quickapp.framework.ui;

import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.JavascriptInvokable;

/**
 * <p>The holder of the component.
 * {@link #loadIfNonLazy()} will be called
 * when register step.</p>
 */
public interface IFComponentHolder extends ComponentCreator, JavascriptInvokable {

    /**
     * Load if component is not lazy, called when the component is registered.
     */
    void loadIfNonLazy();

    /**
     * Provide a new Invoker implementation
     *
     * @param methodName method name
     * @return invoker
     */
    Invoker getPropertyInvoker(String methodName);
}
