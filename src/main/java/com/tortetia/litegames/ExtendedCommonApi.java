/*
 * Combines ICommonApi with MarkerInterface3; the annotation names FlexibleCardCommonApi as the
 * default implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common.ICommonApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appmarket.service.flexible.FlexibleCardCommonApi;

@DefaultImpl(FlexibleCardCommonApi.class)
public interface ExtendedCommonApi extends ICommonApi, MarkerInterface3 {
}
