/*
 * Delegate contract combining IPlayGameComponent with IApi, which PlayGameApi looks up through
 * InterfaceBusManager; its annotation names DefaultPlayGameApiDelegate as the default
 * implementation.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.delegate;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.playgame.IPlayGameComponent;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultPlayGameApiDelegate.class)
public interface IPlayGameApiDelegate extends IPlayGameComponent, IApi {
}
