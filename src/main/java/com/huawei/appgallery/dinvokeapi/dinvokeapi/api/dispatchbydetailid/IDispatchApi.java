package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.dispatchbydetailid;

import android.content.Context;

/**
 * Opens the page that a detail id names; DispatchApi is registered under this interface.
 */
public interface IDispatchApi {
    void dispatchByDetailId(Context context, String targetId, int offerType);
}
