package com.huawei.fastapp.core;

/**
 * Marks a module whose SDK instance is cleared with {@code setQASDKInstance(null)}
 * after a component module method call.
 */
public interface ReleasableModule {
}
