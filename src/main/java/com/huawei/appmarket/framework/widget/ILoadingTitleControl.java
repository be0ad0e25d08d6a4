/*
 * Lets callers set a title's visibility through one int-valued setter.
 */
package com.huawei.appmarket.framework.widget;

public interface ILoadingTitleControl {
    void setTitleVisibility(int value);
}
