/*
 * Lets callers obtain a KeyWordRotator from any implementing object.
 */
package com.huawei.appmarket.framework.widget;

public interface IKeyWordInterface {
    KeyWordRotator getKeyWordRotator();
}
