/*
 * Reads the wallet app's pay and contract status, and starts pay requests, through a service in
 * that app bound over AIDL. getStatus first checks that the wallet is installed and new enough. It
 * replays any status cached in WalletPreferences through statusCallback, then binds the service on
 * a background thread and asks it for the live status; startUnionPay binds the same way and
 * forwards a request map. bindWalletService blocks on lock until WalletServiceConnection stores
 * the binder and calls notifyAll. Replies come back through StatusCallbackImpl, which hands them
 * once to the pending listener, caches the status for the current event and unbinds.
 */
package com.huawei.wallet.sdk.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tortetia.litegames.DeviceFeatureUtil;
import com.tortetia.litegames.ErrorResponseBuilder;
import com.tortetia.litegames.PayCallback;
import com.tortetia.litegames.ResultCallback4;
import com.tortetia.litegames.WalletOpenService;
import com.tortetia.litegames.WalletPreferences;
import com.tortetia.litegames.WalletStatusCallback;
import com.tortetia.litegames.WalletStatusListener;

import java.util.Map;
import java.util.concurrent.Executors;

public class HwOpenSdkTask {
    private ServiceConnection connection = new WalletServiceConnection();

    /**
     * True from a successful bindService call until unbind; the callbacks call unbind only while
     * it is set.
     */
    private boolean bound;

    private Context context;

    /**
     * Binder proxy set by onServiceConnected and cleared on disconnect or unbind;
     * bindWalletService checks and waits for it under lock.
     */
    private WalletOpenService service;

    /**
     * Monitor guarding service: bindWalletService waits on it and both connection callbacks notify
     * it.
     */
    private final byte[] lock = new byte[0];

    /**
     * Receiver of the next status result; StatusCallbackImpl and onBindFailed clear it after one
     * call, so each request is answered at most once through this field.
     */
    private WalletStatusListener statusListener;

    private ResultCallback4 payResultCallback;

    /**
     * Handed to the service and also called directly for cached and error results, so both routes
     * share the caching and unbinding in StatusCallbackImpl.
     */
    private WalletStatusCallback statusCallback = new StatusCallbackImpl();

    /**
     * Event of the latest getStatus call; StatusCallbackImpl reads it when a result arrives to
     * choose the preference key.
     */
    private String event;

    private PayCallback payCallback = new PayCallbackImpl();

    private class WalletServiceConnection implements ServiceConnection {
        public WalletServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (HwOpenSdkTask.this.lock) {
                // Wraps the raw binder in the AIDL proxy before waking the thread blocked in
                // bindWalletService.
                HwOpenSdkTask.this.service = WalletOpenService.Stub.asInterface(iBinder);
                HwOpenSdkTask.this.lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (HwOpenSdkTask.this.lock) {
                // A waiting bind thread wakes, finds service null and skips the remote call.
                HwOpenSdkTask.this.service = null;
                HwOpenSdkTask.this.lock.notifyAll();
            }
        }
    }

    public HwOpenSdkTask(Context context) {
        this.context = context;
    }

    /**
     * connection is set to null after unbindService, so a later bindWalletService creates a fresh
     * WalletServiceConnection, and a second unbind skips unbindService.
     */
    private void unbind() {
        this.bound = false;
        this.service = null;
        Context context = this.context;
        if (context != null && this.connection != null) {
            context.unbindService(this.connection);
            this.connection = null;
        }
    }

    /**
     * Returns false and reports through statusCallback when the wallet package is missing, with
     * the error JSON under resultStr; COINPAY gets resultCode -1 with error 11001, every other
     * event resultCode 3 with error 10004.
     */
    private boolean checkWalletInstalled(Bundle bundle, String event) {
        if (!DeviceFeatureUtil.isAppInstalled(this.context, "com.huawei.wallet")) {
            int resultCode = 3;
            int errorCode = 10004;
            if ("COINPAY".equals(event)) {
                resultCode = -1;
                errorCode = 11001;
            }
            bundle.putString("resultStr", ErrorResponseBuilder.buildErrorJson(errorCode, "wallet is not installed"));
            this.statusCallback.onResult(resultCode, bundle);
            String endLog = "getStatus---end---, wallet is not installed. event = " + event;
            return false;
        }
        return true;
    }

    /**
     * Unlike checkWalletInstalled, reports a too-old wallet straight to the listener (resultCode
     * 3, error 10004), so nothing is cached and no unbind happens.
     */
    private boolean checkWalletVersion(WalletStatusListener listener, String event, long minVersion) {
        if (!DeviceFeatureUtil.isAppVersionAtLeast(this.context, "com.huawei.wallet", minVersion)) {
            Bundle bundle = new Bundle();
            bundle.putString("resultStr", ErrorResponseBuilder.buildErrorJson(10004, "low wallet version ,not support"));
            if (listener != null) {
                listener.onResult(3, bundle);
            }
            String endLog = "getStatus---end--- ,low wallet version ,not support event = " + event;
            return false;
        }
        return true;
    }

    /**
     * Sends resultCode 3 with error 10004 to the pending listener, clears it so it hears only this
     * result, then unbinds.
     */
    private void onBindFailed() {
        Bundle bundle = new Bundle();
        bundle.putString("resultStr", ErrorResponseBuilder.buildErrorJson(10004, "bindService--fail or interface not exist"));
        WalletStatusListener listener = this.statusListener;
        if (listener != null) {
            listener.onResult(3, bundle);
            this.statusListener = null;
        }
        unbind();
    }

    /**
     * Binds only when no service is held. The worker threads call this with lock already held;
     * wait releases the monitor, so onServiceConnected, which runs on the main thread, can take it
     * and deliver the binder.
     */
    private void bindWalletService() {
        synchronized (this.lock) {
            if (this.service == null) {
                Intent intent = new Intent("com.huawei.nfc.action.OPEN_AIDL_API");
                intent.setPackage("com.huawei.wallet");
                if (this.connection == null) {
                    this.connection = new WalletServiceConnection();
                }
                // Flag 1 is Context.BIND_AUTO_CREATE, so the wallet service is created if it is
                // not running; false means the bind request was refused.
                boolean bindService = this.context.bindService(intent, this.connection, 1);
                String bindLog = "---bindService---end:" + bindService;
                if (!bindService) {
                    onBindFailed();
                } else {
                    this.bound = true;
                    boolean waiting = true;
                    // Wait until the connection delivers the service binder.
                    if (this.service == null) {
                        while (waiting) {
                            try {
                                this.lock.wait();
                                // One wake-up ends the wait, whether it came from connect or
                                // disconnect, so callers must still check service for null.
                                waiting = false;
                            } catch (InterruptedException e) {
                                String errorLog = "---InterruptedException--:" + e.getMessage();
                                // onBindFailed runs but waiting stays true, so the loop goes back
                                // to waiting.
                                onBindFailed();
                            }
                        }
                    }
                }
            }
        }
    }

    private class StatusCallbackImpl extends WalletStatusCallback.Stub {
        public StatusCallbackImpl() {
        }

        /**
         * Called for service replies and also for cached or error results replayed locally.
         */
        @Override
        public void onResult(int resultCode, Bundle bundle) {
            String resultLog = "getStatus---onResult---, resultCode = " + resultCode + ", event = " + HwOpenSdkTask.this.event;
            // Only the first result reaches the listener; when getStatus replayed a cached status,
            // the later service reply only refreshes the cache.
            if (HwOpenSdkTask.this.statusListener != null) {
                HwOpenSdkTask.this.statusListener.onResult(resultCode, bundle);
                HwOpenSdkTask.this.statusListener = null;
            }
            // Stores resultCode under the current event's key so the next getStatus can answer
            // from cache; results for other events are not cached.
            if ("COINPAY".equals(HwOpenSdkTask.this.event)) {
                WalletPreferences.getInstance(HwOpenSdkTask.this.context).putInt("HwWallet_paychange_coinpay_status", resultCode);
            } else if ("ONLINEPAY".equals(HwOpenSdkTask.this.event)) {
                WalletPreferences.getInstance(HwOpenSdkTask.this.context).putInt("sp_online_pay_status", resultCode);
            } else if ("SIGNCONTRACT".equals(HwOpenSdkTask.this.event)) {
                WalletPreferences.getInstance(HwOpenSdkTask.this.context).putInt("HwWallet_sign_contract_status", resultCode);
            }
            String saveLog = "save cache for event = " + HwOpenSdkTask.this.event;
            String finishLog = "getStatus---finishAll---, event = " + HwOpenSdkTask.this.event;
            // A cached replay runs before the worker binds, so bound is false and the connection
            // is left alone.
            if (HwOpenSdkTask.this.bound) {
                HwOpenSdkTask.this.unbind();
            }
        }
    }

    /**
     * Whichever of onPayCallback or onResult arrives first reaches payResultCallback. It is then
     * cleared, so the other call only unbinds.
     */
    private class PayCallbackImpl extends PayCallback.PayCallbackStub {
        public PayCallbackImpl() {
        }

        @Override
        public void onPayCallback(String errorCode, String errorMessage) {
            String errorLog = "getUnionOnlinePayStatus---onError--- errorCode is " + errorCode;
            if (HwOpenSdkTask.this.payResultCallback != null) {
                HwOpenSdkTask.this.payResultCallback.onFailure(errorCode, errorMessage);
                HwOpenSdkTask.this.payResultCallback = null;
            }
            if (HwOpenSdkTask.this.bound) {
                HwOpenSdkTask.this.unbind();
            }
        }

        @Override
        public void onResult(Bundle bundle) {
            if (HwOpenSdkTask.this.payResultCallback != null) {
                HwOpenSdkTask.this.payResultCallback.onResult(bundle);
                HwOpenSdkTask.this.payResultCallback = null;
            }
            if (HwOpenSdkTask.this.bound) {
                HwOpenSdkTask.this.unbind();
            }
        }
    }

    /**
     * Answers in up to two steps: a cached status at once, then the live status from the service.
     * Example for ONLINEPAY with nothing cached: the read returns -9999, so an immediate 0 is sent
     * only when getNfcMode returns 2, and otherwise the listener waits for the service reply.
     */
    public void getStatus(String event, WalletStatusListener listener) {
        String startLog = "getStatus---start---, event = " + event;
        this.event = event;
        this.statusListener = listener;
        Bundle bundle = new Bundle();
        if (checkWalletInstalled(bundle, event)) {
            int status = 0;
            if ("COINPAY".equals(event)) {
                // COINPAY needs wallet version 900092110 or later; an older wallet gets resultCode
                // -1 with error 11002 and no service call.
                if (!DeviceFeatureUtil.isAppVersionAtLeast(this.context, "com.huawei.wallet", 900092110L)) {
                    bundle.putString("resultStr", ErrorResponseBuilder.buildErrorJson(11002, "wallet is not support IAP"));
                    this.statusCallback.onResult(-1, bundle);
                    String endLog = "getStatus---end---, wallet is not support IAP. event = " + event;
                    return;
                } else if (!WalletPreferences.getInstance(this.context).contains("HwWallet_paychange_coinpay_status")) {
                    String cacheLog = "getStatus statusCache is null ! event = " + event;
                } else {
                    status = WalletPreferences.getInstance(this.context).getInt("HwWallet_paychange_coinpay_status", -1);
                    String cacheLog = "getStatus statusCache is " + status + " event = " + event;
                    this.statusCallback.onResult(status, new Bundle());
                }
            } else if ("ONLINEPAY".equals(event)) {
                // -9999 marks "no cached value" for ONLINEPAY here and for SIGNCONTRACT below.
                int onlineStatus = WalletPreferences.getInstance(this.context).getInt("sp_online_pay_status", -9999);
                String cacheLog = "getStatus statusCache is " + onlineStatus + " event = " + event;
                if (onlineStatus == -9999) {
                    if (2 == DeviceFeatureUtil.getNfcMode(this.context)) {
                        this.statusCallback.onResult(0, new Bundle());
                    }
                } else {
                    this.statusCallback.onResult(onlineStatus, new Bundle());
                }
            } else if ("SIGNCONTRACT".equals(event)) {
                // SIGNCONTRACT needs wallet version 900102000 or later; checkWalletVersion answers
                // the listener itself, and the method returns without binding.
                if (!checkWalletVersion(listener, event, 900102000L)) {
                    return;
                }
                status = WalletPreferences.getInstance(this.context).getInt("HwWallet_sign_contract_status", -9999);
                String cacheLog = "getStatus statusCache is " + status + " event = " + event;
                if (status != -9999) {
                    this.statusCallback.onResult(status, new Bundle());
                }
            }
            // Binding blocks until the service connects, so it runs off the calling thread, in a
            // new cached thread pool created for each call.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (HwOpenSdkTask.this.lock) {
                        HwOpenSdkTask.this.bindWalletService();
                        // service stays null when the bind failed, in which case onBindFailed has
                        // already answered.
                        if (HwOpenSdkTask.this.service != null) {
                            try {
                                String runLog = "getStatusTask---run---, event = " + event;
                                // The reply comes back later on statusCallback, which caches it
                                // and unbinds.
                                HwOpenSdkTask.this.service.getStatus(event, HwOpenSdkTask.this.statusCallback);
                            } catch (RemoteException e) {
                                String errorLog = "getStatusTask---RemoteException--- : , event = " + event;
                                HwOpenSdkTask.this.onBindFailed();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds on a new thread and forwards map to the service, with the reply reaching listener
     * through statusCallback. The map is changed in place before it is sent.
     */
    public void startUnionPay(final Map<String, Object> map, final WalletStatusListener listener) {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (HwOpenSdkTask.this.lock) {
                    HwOpenSdkTask.this.statusListener = listener;
                    HwOpenSdkTask.this.bindWalletService();
                    if (HwOpenSdkTask.this.service != null) {
                        try {
                            Map request = map;
                            // Only maps that already contain isStartUnionPay are filled in: seType
                            // and mode are overwritten with fixed values, and an empty, null or
                            // non-String isStartUnionPay becomes "true".
                            if (request != null && request.entrySet().size() > 0 && map.containsKey("isStartUnionPay")) {
                                String isStartUnionPay = map.get("isStartUnionPay") instanceof String ? (String) map.get("isStartUnionPay") : "";
                                map.put("seType", "04");
                                map.put("mode", "00");
                                if (TextUtils.isEmpty(isStartUnionPay)) {
                                    map.put("isStartUnionPay", "true");
                                }
                            }
                            // Maps without that key, an empty map and null are passed on
                            // unchanged.
                            HwOpenSdkTask.this.service.requestUnionPay(map, HwOpenSdkTask.this.statusCallback);
                        } catch (RemoteException e) {
                            HwOpenSdkTask.this.onBindFailed();
                        }
                    }
                }
            }
        });
    }
}
