/*
 * Reports network status to scripts as a JSON object holding the network type string and a
 * connected flag. getNetworkData builds that object as JSON text, and callbackNetworkType parses
 * it back and sends it either through a callback kept registered for further invocations or as a
 * single success result.
 */
package com.huawei.fastapp.webapp.module.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.network.NetworkModule;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

/**
 * NetworkModulePlus
 */
public class NetworkModulePlus extends NetworkModule {
    @Override
    protected void callbackNetworkType(String data, JSCallback callback, boolean isReusable) {
        if (callback == null) {
            return;
        }
        JSONObject result = JSON.parseObject(data);
        // invokeAndKeepAlive keeps the callback registered for later invocations; otherwise it is
        // invoked once with a success result.
        if (isReusable) {
            callback.invokeAndKeepAlive(Result.builder().callback(result));
        } else {
            callback.invoke(Result.builder().success(result));
        }
    }

    @Override
    protected String getNetworkData(Context context) {
        String type = NetworkUtil.getNetworkType(context);
        boolean isConnected = isConnected(context);
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("isConnected", isConnected);
        return data.toJSONString();
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    protected boolean isConnected(Context context) {
        ConnectivityManager cm = CommonUtils.checkedCast(context.getSystemService(Context.CONNECTIVITY_SERVICE),
            ConnectivityManager.class, false);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }
}
