/*
 * Contract through which callers check for the target app and run a share, pairing share(), which
 * starts it, with handlerCallback() for its result.
 */
package com.huawei.fastapp.api.service.share.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * Defines Share Handler interfaces
 *
 */
public interface IShareHandlerHelper {
    boolean isInstall(Context context);

    boolean share(JSONObject jsonObject, JSCallback jsCallback,FastSDKInstance fastSDKInstance,String platform);

    void handlerCallback(int requestCode, int resultCode, Intent data, JSCallback jsCallback);
}
