/*
 * Delegate contract combining IDispatchApi with IApi, which DispatchApi looks up through
 * InterfaceBusManager; its annotation names DefaultDispatchByDetailIdDelegate as the default
 * implementation.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.delegate;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid.IDispatchApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultDispatchByDetailIdDelegate.class)
public interface IDispatchByDetailId extends IDispatchApi, IApi {
}
