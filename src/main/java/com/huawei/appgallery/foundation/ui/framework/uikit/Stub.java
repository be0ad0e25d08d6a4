/*
 * Launch target that exposes a component class through get().
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

public interface Stub {
    Class<?> get();
}
