/*
 * Implemented by abilities that need an AppInfo3 handed to them through attachContext.
 */
package com.huawei.fastapp.quickcard.ability.framework;

import com.tortetia.litegames.AppInfo3;

public interface ContextAware {
    void attachContext(AppInfo3 quickVm);
}
