package com.huawei.quickapp.framework.ui.component.animation;

/**
 * Marks a component that keeps one context for its whole life, such as a canvas: a module
 * already attached to it under a name is reused, and the module invokers build no second one.
 */
public interface ISingletonContext {
}
