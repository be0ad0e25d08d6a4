/*
 * Exposes network state and SIM operator queries to quick-app JavaScript through callbacks.
 * getType, subscribe and the broadcast receiver all read the type through getNetworkData and
 * report it through callbackNetworkType, which adds a metered flag. Subscribers sit in a list
 * guarded by a static lock that subscribe, unsubscribe and the receiver share. The first subscribe
 * registers a single receiver for connectivity and service-state broadcasts. unsubscribe, which
 * also runs on activity destroy, sends destroy to every subscriber, clears the list and
 * unregisters the receiver. The two operator queries split a comma-separated operator string from
 * DeviceInfo2 into per-slot entries.
 */
package com.huawei.fastapp.api.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.fastapp.api.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkModule extends QAModule {
    public static final String ACTION_SERVICE_STATE_CHANGED = "android.intent.action.SERVICE_STATE";
    private static final String TAG = "NetworkModule";
    private static final String NETWORK_TYPE = "type";
    private static final String METERED = "metered";
    private static final String OPERATOR = "operator";
    /**
     * Static, so this one lock serializes list access across every module instance, not just this
     * one.
     */
    private static final Object NETWORKCALLBACKLIST_LOCK = new Object();
    /**
     * Set only while a receiver is registered: created by the first subscribe that has a context,
     * and reset to null by unsubscribe.
     */
    private NetworkReceiver mNetworkReceiver;
    /**
     * The receiver iterates this list while subscribe and unsubscribe add to and clear it, so
     * every access holds NETWORKCALLBACKLIST_LOCK.
     */
    private List<JSCallback> networkCallbackList = new ArrayList<>();

    /**
     * Keep-alive delivery is used for subscriptions so the callback can fire again on later
     * changes; one-shot queries use a plain success result.
     */
    protected void callbackNetworkType(String networkType, JSCallback callback, boolean isKeepAlive) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        FastLogUtils.d(TAG, "Receive networkType: " + networkType);
        json.put(NETWORK_TYPE, networkType);
        json.put(METERED, isMeteredCharging(networkType));
        if (isKeepAlive) {
            callback.invokeAndKeepAlive(Result.builder().callback(json));
        } else {
            callback.invoke(Result.builder().success(json));
        }
    }

    /**
     * Only none, wifi and bluetooth count as unmetered; any other type string, for example "4g",
     * yields true.
     */
    private boolean isMeteredCharging(String type) {
        switch (type) {
            case "none":
            case "wifi":
            case "bluetooth":
                return false;
            default:
                return true;
        }
    }

    /**
     * Every network-type read in this class goes through this protected hook, so a subclass can
     * change the source in one place.
     */
    protected String getNetworkData(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /**
     * Reports failure code 200 when there is no context; otherwise the current type is delivered
     * once, not kept alive.
     */
    @JSMethod(uiThread = false)
    public void getType(JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            callbackJs(callback, Result.builder().fail("inner error", 200));
            return;
        }

        String networkType = getNetworkData(context);
        callbackNetworkType(networkType, callback, false);
    }

    /**
     * Failure codes: 200 for no instance or context, 203 for no telephony service, 1001 for a SIM
     * that is not ready, and 1002 for an empty or unusable operator string.
     */
    @JSMethod(uiThread = false)
    public void getNetworkOperator(JSCallback callback) {
        Result.Payload result;
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "mQASDKInstance or context is null!");
            result = Result.builder().fail("inner error!", 200);
        } else {
            Object systemService = mQASDKInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager telephonyManager =
                    systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
            if (telephonyManager == null) {
                result = Result.builder().fail("service unavailable", 203);
            } else if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                result = Result.builder().fail("cannot found sim card", 1001);
            } else {
                String gsmOperatorNumeric = DeviceInfo2.getSimOperator(); // MCC+MNC
                if (TextUtils.isEmpty(gsmOperatorNumeric)) {
                    result = Result.builder().fail("cannot found sim card", 1002);
                } else {
                    // A value such as "," splits to an empty array because split drops trailing
                    // empty strings, so it ends in failure code 1002.
                    String[] mccNmc = gsmOperatorNumeric.split(",");
                    if (mccNmc.length <= 0) {
                        result = Result.builder().fail("cannot found sim card", 1002);
                    } else {
                        int operatorNums = 0;
                        List<JSONObject> operators = new ArrayList<>();
                        String networkOperator = telephonyManager.getNetworkOperator(); // MCC+MNC
                        String simOperator = telephonyManager.getSimOperator(); // MCC+MNC
                        FastLogUtils.iF(TAG, "gsmOperatorNumeric = " + gsmOperatorNumeric
                                + ",networkOperator = " + networkOperator + ",simOperator = " + simOperator);
                        // Empty entries are skipped but keep their position. For example, ",46001"
                        // gives one operator with slotIndex 1, and size 1.
                        for (int index = 0; index < mccNmc.length; index++) {
                            String data = mccNmc[index];
                            if (!TextUtils.isEmpty(data)) {
                                operatorNums++;
                                JSONObject operator = new JSONObject();
                                // a non-empty network operator on the data SIM is the current access network
                                boolean isCurrentOp = !TextUtils.isEmpty(networkOperator)
                                        && TextUtils.equals(simOperator, data);
                                // The default-data SIM reports the registered network's code when
                                // one is known; the other slots report their SIM code.
                                operator.put(OPERATOR, isCurrentOp ? networkOperator : data);
                                operator.put("slotIndex", index);
                                operator.put("isDefaultDataOperator", TextUtils.equals(simOperator, data));
                                operators.add(operator);
                            }
                        }

                        JSONObject returnData = new JSONObject();
                        returnData.put("size", operatorNums);

                        returnData.put("operators", operators);
                        result = Result.builder().success(returnData);
                    }
                }
            }
        }
        callbackJs(callback, result);
    }

    /**
     * Obtain the SIM NetworkOperator.
     *
     * @param callback callback
     */
    @JSMethod(uiThread = false)
    public void getSimOperators(JSCallback callback) {
        Context context = mQASDKInstance.getContext();
        if (context != null) {
            callbackGetSimOperators(context, callback);
        } else {
            FastLogUtils.w(TAG, "context is null!");
            callbackJs(callback, Result.builder().fail("inner error!", 200));
        }
    }

    /**
     * Unlike getNetworkOperator, any SIM state other than unknown or absent counts as present.
     * size counts every split entry, including empty ones, and operator is always the raw SIM
     * value.
     */
    private void callbackGetSimOperators(@NonNull Context context, JSCallback callback) {
        Result.Payload payload;
        TelephonyManager telephonyManager =
                SystemUtils.cast(context.getSystemService(Context.TELEPHONY_SERVICE), TelephonyManager.class, true);
        if (telephonyManager == null) {
            payload = Result.builder().fail("service unavailable", 203);
            callbackJs(callback, payload);
            return;
        }
        int simState = telephonyManager.getSimState();
        boolean isSimCardIn = simState != TelephonyManager.SIM_STATE_UNKNOWN
                && simState != TelephonyManager.SIM_STATE_ABSENT;
        if (isSimCardIn) {
            JSONObject returnData = new JSONObject();

            String gsmOperatorNumeric = DeviceInfo2.getSimOperator(); // MCC+MNC
            if (TextUtils.isEmpty(gsmOperatorNumeric)) {
                payload = Result.builder().fail("cannot found sim card", 1002);
            } else {
                String[] mccNmc = gsmOperatorNumeric.split(",");
                if (mccNmc.length <= 0) {
                    payload = Result.builder().fail("cannot found sim card", 1002);
                } else {
                    List<JSONObject> operators = new ArrayList<>();
                    returnData.put("size", mccNmc.length);
                    String dataOperator = telephonyManager.getSimOperator();
                    for (int index = 0; index < mccNmc.length; index++) {
                        JSONObject operator = new JSONObject();
                        operator.put(OPERATOR, mccNmc[index]);
                        operator.put("slotIndex", index);
                        // True only when the slot string exactly equals the default-data SIM
                        // operator, meaning compareTo returns zero.
                        operator.put("isDefaultDataOperator", 0 == (mccNmc[index].compareTo(dataOperator)) ? true
                                : false);
                        operators.add(operator);
                    }
                    returnData.put("operators", operators);
                    payload = Result.builder().success(returnData);
                }
            }
        } else {
            payload = Result.builder().fail("cannot found sim card", 1001);
        }
        callbackJs(callback, payload);
    }

    /**
     * A null callback is silently ignored.
     */
    private static void callbackJs(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * The callback is added before the context check, so even a failed subscription stays listed
     * and later receives destroy from unsubscribe.
     */
    @JSMethod(promise = false, uiThread = false)
    public void subscribe(JSCallback callback) {
        synchronized (NETWORKCALLBACKLIST_LOCK) {
            networkCallbackList.add(callback);
        }

        Context context = mQASDKInstance.getContext();
        if (context == null) {
            FastLogUtils.w(TAG, "context is null");
            callback.invokeAndKeepAlive(Result.builder().fail("inner error", 200));
            return;
        }

        // The first subscriber gets no immediate report; its first value comes from the receiver
        // when a matching broadcast arrives.
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(ACTION_SERVICE_STATE_CHANGED);
            context.registerReceiver(mNetworkReceiver, intentFilter);
        } else {
            // Later subscribers are answered at once, because the receiver skips unchanged types
            // and would not report the current one to them.
            String networkType = getNetworkData(context);
            callbackNetworkType(networkType, callback, true);
        }
    }

    /**
     * Unsubscribing here removes the receiver registration and ends every subscription when the
     * hosting activity goes away.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        unsubscribe();
    }

    /**
     * Unregister errors, such as a receiver that is already unregistered, are only logged. The
     * field is still reset, so the next subscribe registers a new receiver.
     */
    @JSMethod(promise = false, uiThread = false)
    public void unsubscribe() {
        synchronized (NETWORKCALLBACKLIST_LOCK) {
            for (JSCallback callback : networkCallbackList) {
                callback.invoke(Result.builder().destroy());
            }
            networkCallbackList.clear();
        }

        if (mNetworkReceiver != null) {
            try {
                Context context = mQASDKInstance.getContext();
                if (context != null) {
                    context.unregisterReceiver(mNetworkReceiver);
                }
            } catch (Exception e) {
                FastLogUtils.i(TAG, " unregisterReceiver error !!!");
            }

            mNetworkReceiver = null;
        }
    }

    /**
     * An inner class, so it reads the outer subscriber list and getNetworkData directly.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * Held per receiver instance, so it starts empty again each time a new receiver is
         * registered after unsubscribe.
         */
        private String lastNetworkType = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || SystemUtils.hasParseException(intent)) {
                FastLogUtils.w(TAG, "param invalid");
                return;
            }

            String action = intent.getAction();
            if (action != null && (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(NetworkModule.ACTION_SERVICE_STATE_CHANGED))) {
                String networkType = getNetworkData(context);
                // Repeated broadcasts with an unchanged type are dropped. For example, two
                // service-state broadcasts while on "wifi" notify subscribers only once.
                if (lastNetworkType != null && lastNetworkType.equals(networkType)) {
                    return;
                }
                lastNetworkType = networkType;
                synchronized (NETWORKCALLBACKLIST_LOCK) {
                    for (JSCallback callback : networkCallbackList) {
                        callbackNetworkType(networkType, callback, true);
                    }
                }
            }
        }
    }
}
