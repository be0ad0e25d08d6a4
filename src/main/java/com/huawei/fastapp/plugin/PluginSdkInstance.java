/*
 * Connects a plugin's root component with the host's PluginMessager in both directions. Location
 * and Wi-Fi scan requests go out through the messager. Each callback is stored under its hashCode,
 * and that number is written into the request as "callbackId". The host later hands the result
 * back to sendLocationResult or sendWifiScanResult with the same "callbackId", and the stored
 * callback is invoked once and dropped. sendPlatformMessage fires an "onMessageReceive" event on
 * the root component. The plugin's JSON answer comes back through a registered PendingCallback and
 * is passed on to onPluginMessage as a ReplyPlatformMessage. With the one-argument constructor the
 * messager is null, and every outgoing request is silently dropped.
 */
package com.huawei.fastapp.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.callback.PendingCallback;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * plugin control
 *
 */
public class PluginSdkInstance extends FastSDKInstance {
    private static final String TAG = "PluginSdkInstance";
    /**
     * Pending Wi-Fi scan callbacks keyed by callback.hashCode(). An entry stays until a result
     * carrying that key arrives. Registering the same callback object twice leaves a single entry.
     */
    private HashMap<Integer, PluginMessager.WifiScanCallback> wifiScanMap = new HashMap<>();

    /**
     * Pending location callbacks, keyed and cleared the same way as wifiScanMap.
     */
    private HashMap<Integer, PluginMessager.LocationCallback> locationMap = new HashMap<>();

    private PluginMessager pluginMessager;

    public PluginSdkInstance(Context context) {
        super(context);
    }

    public PluginSdkInstance(Context context, PluginMessager handler) {
        super(context);
        this.pluginMessager = handler;
    }

    /**
     * send location request
     *
     * @param arguments location params
     * @param callback  callback
     */
    public void checkLocation(JSONObject arguments, final PluginMessager.LocationCallback callback) {
        // The callback is stored only when a messager exists. Without one, nothing is sent and the
        // callback is never called.
        if (pluginMessager != null) {
            if (callback != null) {
                locationMap.put(callback.hashCode(), callback);
                // Arguments must be non-null whenever a callback is given. The host must copy this
                // "callbackId" into its result so sendLocationResult can find the callback.
                arguments.put("callbackId", callback.hashCode());
            }
            pluginMessager.onLocation(arguments);
        }
    }

    /**
     * @param arguments arguments
     * @param callback  callback
     */
    public void checkWifiScan(JSONObject arguments, final PluginMessager.WifiScanCallback callback) {
        if (pluginMessager != null) {
            if (callback != null) {
                wifiScanMap.put(callback.hashCode(), callback);
                arguments.put("callbackId", callback.hashCode());
            }
            pluginMessager.onWifiScan(arguments);
        }
    }

    /**
     * location
     *
     * @param arguments arguments
     */
    public void location(JSONObject arguments) {
        // Sends no "callbackId", so any result that comes back through sendLocationResult finds no
        // callback and is ignored.
        if (pluginMessager != null) {
            pluginMessager.onLocation(arguments);
        }
    }

    /**
     * plugin permission request
     *
     * @param arguments arguments
     * @param callback  callback
     */
    public void requestPluginPermission(JSONObject arguments,
                                        final PluginMessager.PluginPermissionCallback callback) {
        if (pluginMessager != null) {
            pluginMessager.onPluginPermissionRequest(arguments, callback);
        }
    }

    /**
     * @param arguments params
     * @param callback  callback
     */
    public void requestPrivacyAgreement(JSONObject arguments, final PluginMessager.PrivacyAgreementCallback callback) {
        if (pluginMessager != null) {
            pluginMessager.onPrivacyAgreementRequest(arguments, callback);
        }
    }

    public void sendLocationResult(JSONObject arguments) {
        FastLogUtils.d(TAG, "sendLocationResult()");
        // A missing or unknown "callbackId" yields null here or a null lookup, and the result is
        // then dropped without error. Arguments itself must be non-null.
        Integer callbackId = arguments.getInteger("callbackId");
        PluginMessager.LocationCallback callback = locationMap.get(callbackId);
        if (callback != null) {
            callback.onCheckLocation(arguments);
            // Removed after the call, so only the first result for a request reaches the callback
            // and later duplicates are ignored.
            locationMap.remove(callbackId);
        }
    }

    /**
     * send
     *
     * @param message platform msg
     */
    public void sendPlatformMessage(final PlatformMessage message) {
        FastLogUtils.d(TAG, "sendPlatformMessage()");
        QAComponent component = getRootComponent();
        if (component == null) {
            return;
        }
        // The plugin must declare an "onMessageReceive" handler on its root component. Otherwise
        // the message is dropped after logging, and no reply callback is registered.
        if (!component.getDomEvents().contains("onMessageReceive")) {
            FastLogUtils.e(TAG, "cannot get onMessageReceive form plugin");
            return;
        }

        final String messageID = message.getMessageID();
        // Start time for the latency figure logged when the reply arrives.
        final long startTime = SystemClock.elapsedRealtime();
        // The reply takes this send-time value, even if the message's flag is changed before the
        // plugin answers.
        final boolean keepAlive = message.isKeepAlive();
        final PendingCallback<Object> callback = new PendingCallback<Object>() {
            @Override
            public void complete(Object data) {
                // Keep-alive messages log no elapsed time, so a long-lived exchange does not show
                // a meaningless duration.
                FastLogUtils.d(
                    TAG,
                    messageID + "[KPI][Plugin-Receive] "
                        + (message.isKeepAlive() ? "" : (SystemClock.elapsedRealtime() - startTime))
                        + data);
                super.complete(data);
                // Only a JSONObject answer is forwarded. A null or any other type of data
                // completes the pending callback but sends nothing to the host.
                if (data == null || !(data instanceof JSONObject)) {
                    return;
                }
                // The reply carries the original message's ID so the host can match answer to
                // request.
                ReplyPlatformMessage replyMessage = new ReplyPlatformMessage(messageID, (JSONObject) data);
                replyMessage.setKeepAlive(keepAlive);
                if (pluginMessager != null) {
                    pluginMessager.onPluginMessage(replyMessage);
                }
            }
        };

        Map<String, Object> map = new HashMap<>(3);
        // The registry returns the ID that the plugin side passes back to complete this callback.
        map.put("_callbackId", callbackRegistry.register(callback));
        map.put("_content", message.getMsgContent());
        map.put("_keepAlive", message.isKeepAlive());
        // The event goes to the root component's ref, with the registered callback ID, the raw
        // content and the keep-alive flag as its payload.
        QABridgeManager.getInstance().fireEventOnNode(
            getInstanceId(), component.getRef(),
            null, "onMessageReceive", map, null);
        FastLogUtils.d(TAG, messageID + "[KPI][Plugin-Send] " + map);
    }

    public void sendWifiScanResult(JSONObject arguments) {
        FastLogUtils.d(TAG, "sendWifiScanResult()");
        // Mirrors sendLocationResult: the "callbackId" in the result selects the pending scan
        // callback, which is called once and then removed.
        Integer callbackId = arguments.getInteger("callbackId");
        PluginMessager.WifiScanCallback callback = wifiScanMap.get(callbackId);
        if (callback != null) {
            callback.onCheckWifiScan(arguments);
            wifiScanMap.remove(callbackId);
        }
    }

    /**
     * wifiscan
     *
     * @param arguments arguments
     */
    public void wifiScan(JSONObject arguments) {
        // Like location, this sends no "callbackId", so a scan result that comes back for it is
        // not delivered to any callback.
        if (pluginMessager != null) {
            pluginMessager.onWifiScan(arguments);
        }
    }

    /**
     * Callback
     *
     */
    public interface PluginMessager {
        String DYNAMIC_PERMISSION_FASTAPP = "Dynamic_Permission_FastAPP";
        String DYNAMIC_PERMISSION_OS = "Dynamic_Permission_OS";

        /**
         * Callback
         *
         */
        interface PluginCallback {
        }

        /**
         * plugin callback
         *
         * @param replayMessage message
         */
        void onPluginMessage(ReplyPlatformMessage replayMessage);

        /**
         * wifiscan
         *
         * @param arguments arguments
         */
        void onWifiScan(JSONObject arguments);

        /**
         * Callback
         *
         */
        interface WifiScanCallback extends PluginCallback {
            /**
             * wifiscan
             *
             * @param arguments arguments
             */
            void onCheckWifiScan(JSONObject arguments);
        }

        /**
         * location
         *
         * @param arguments 定位传参
         */
        void onLocation(JSONObject arguments);

        /**
         * location
         *
         */
        interface LocationCallback extends PluginCallback {
            /**
             * 定位
             *
             * @param arguments argument
             */
            void onCheckLocation(JSONObject arguments);
        }

        /**
         * plugin permission request
         *
         * @param arguments arguments
         */
        void onPluginPermissionRequest(JSONObject arguments, PluginPermissionCallback callback);

        /**
         * plugin permission callback
         *
         */
        interface PluginPermissionCallback extends PluginCallback {
            /**
             * plugin permission result
             *
             * @param result permission result
             */
            void onPluginPermissionResult(Bundle result);
        }

        /**
         * privacyAgreement
         *
         * @param arguments arguments
         */
        void onPrivacyAgreementRequest(JSONObject arguments, PrivacyAgreementCallback callback);

        /**
         * privacyAgreement
         *
         */
        interface PrivacyAgreementCallback extends PluginCallback {
            /**
             * privacyAgreement
             *
             * @param result result
             */
            void onPrivacyAgreementResult(Bundle result);
        }
    }
}
