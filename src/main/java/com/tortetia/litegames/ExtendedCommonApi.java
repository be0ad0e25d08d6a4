package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(ExtendedCommonApiImpl.class)
public interface ExtendedCommonApi extends ICommonApi, MarkerInterface3 {
}
