/*
 * Reads url, header and protocols from the options object of a front-end create call and hands
 * them, with the current SDK instance, to a DynaTypeModuleFactory as constructor arguments for
 * WebSocketModule. Both helpers fall back to an empty container when a key is absent or
 * unreadable, so bad input degrades to defaults rather than throwing. A non-JSONObject argument is
 * logged and treated like an empty object, giving an empty url.
 */
package com.huawei.fastapp.api.module.websocket;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * WebSocket通信协议基于Module的方式在原生侧接收来自前端的业务逻辑操作，该类定义了WebSocket通信协议前端接口。
 */
public class WebSocketFactoryModule extends QAModule {
    private static final String TAG = "WebSocketFactoryModule";

    // 前端接口参数定义
    private static final String PARAM_HEADER = "header";
    private static final String PARAM_URL = "url";
    private static final String PARAM_PROTOCOLS = "protocols";

    /**
     * 获取扩展封装后的header对象（头部Header字段）
     *
     * @param object JSObject对象，形如：{url,header,protocols}
     * @return JSONObject
     */
    private JSONObject getHeaderObject(JSONObject object) {
        // Starts empty so that a missing header key, or an exception while reading it, still
        // passes an object to getExtendedHeaders.
        JSONObject headerObject = new JSONObject();
        try {
            if (object != null && object.containsKey(PARAM_HEADER)) {
                headerObject = object.getJSONObject(PARAM_HEADER);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get header exception");
        }
        // Whatever header was read, or the empty default, is replaced by the result of
        // HttpHeaderUtil.getExtendedHeaders before it reaches the module.
        return HttpHeaderUtil.getExtendedHeaders(headerObject);
    }

    /**
     * 获取协议对象
     *
     * @param object JSObject对象，形如：{url,header,protocols}
     * @return JSONArray
     */
    private JSONArray getProtocolsObjects(JSONObject object) {
        JSONArray protocolsObjects = new JSONArray();
        try {
            if (object != null && object.containsKey(PARAM_PROTOCOLS)) {
                protocolsObjects = object.getJSONArray(PARAM_PROTOCOLS);
                // The key can be present with a null value, in which case getJSONArray yields
                // null; swapping in an empty array keeps the result non-null.
                if (protocolsObjects == null) {
                    protocolsObjects = new JSONArray();
                }
            }
        } catch (Exception e) {
            // If the value cannot be read as an array, the assignment never happens and the empty
            // array from above is returned.
            FastLogUtils.e(TAG, "get protocols exception");
        }
        return protocolsObjects;
    }

    /**
     * 连接socket。
     *
     * @param object   JSObject对象，形如：{url,header,protocols}
     * @param callback 回调
     * @return DynaTypeModuleFactory module引用
     */
    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory create(Object object, JSCallback callback) {
        // Stays null for any non-JSONObject argument; both helpers accept null and return their
        // defaults.
        JSONObject params = null;
        if (object instanceof JSONObject) {
            params = (JSONObject) object;
        } else {
            FastLogUtils.e(TAG, "object is not instanceof JSONObject");
        }

        // Defaults to empty when the key is missing, but a key present with a null value gives
        // null from getString.
        String url = "";
        if (params != null) {
            if (params.containsKey(PARAM_URL)) {
                url = params.getString(PARAM_URL);
            }
        }

        JSONObject headerObj = getHeaderObject(params);
        JSONArray protocols = getProtocolsObjects(params);

        QASDKInstance instance = mWXSDKInstance;
        // The array order must match WebSocketModule's four-argument constructor: url, header,
        // protocols, FastSDKInstance. Any other instance type passes null in the last slot.
        if (instance instanceof FastSDKInstance) {
            return new DynaTypeModuleFactory<>(WebSocketModule.class, new Object[]{url, headerObj, protocols,
                    (FastSDKInstance) instance});
        } else {
            return new DynaTypeModuleFactory<>(WebSocketModule.class, new Object[]{url, headerObj, protocols, null});
        }
    }
}
