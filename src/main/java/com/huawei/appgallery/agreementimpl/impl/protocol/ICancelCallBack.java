/*
 * Callback with a single click handler that receives a boolean flag.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

public interface ICancelCallBack {

    void onClick(boolean b);
}
