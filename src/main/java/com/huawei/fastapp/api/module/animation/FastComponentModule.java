package com.huawei.fastapp.api.module.animation;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

/**
 * Module that has to be bound to its owning component through setComponent().
 */
public abstract class FastComponentModule extends WXModule {
    public abstract void setComponent(WXComponent component);
}
