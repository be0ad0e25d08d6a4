package com.huawei.appmarket.service.usercenter.personal.control.trigger.tabchange;

/**
 * Registered with TabChangeTrigger; told the name of the tab that changed.
 */
public interface TabChangeObserver {
    void onChange(String name);
}
