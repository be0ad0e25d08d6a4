/*
 * Lets a caller register an IDataFilterListener on the implementing object.
 */
package com.huawei.appmarket.framework.listener;

public interface ISetDataFilterListener {
    void setDataFilterListener(IDataFilterListener iDataFilterListener);
}
