package com.huawei.quickapp.framework.bridge;

/**
 * Something whose methods the JS side may call by name.
 */
public interface JavascriptInvokable {
    /**
     * Returns the invoker of a method, or null for an unknown name.
     *
     * @param name method name
     * @return invoker
     */
    Invoker getMethodInvoker(String name);

    /**
     * Names of the methods the JS side may call.
     */
    String[] getMethods();
}
