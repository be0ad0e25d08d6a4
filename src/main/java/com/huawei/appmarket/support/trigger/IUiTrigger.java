package com.huawei.appmarket.support.trigger;

/**
 * A trigger that tells its observers, each registered under a name, of one kind of UI event.
 */
public interface IUiTrigger<T> {
    void registerObserver(String name, T observer);

    void unregisterObserver(String name);
}
