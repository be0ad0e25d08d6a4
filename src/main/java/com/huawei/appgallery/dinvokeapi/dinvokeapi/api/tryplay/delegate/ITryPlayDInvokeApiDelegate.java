package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.delegate;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay.ITryPlayApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * 试玩D-Invoke API代理类
 */
@DefaultImpl(DefaultTryPlayDInvokeApiDelegate.class)
public interface ITryPlayDInvokeApiDelegate extends ITryPlayApi, IApi {
}
