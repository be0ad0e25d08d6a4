/*
 * Holds a process-wide connection to a remote payment AIDL service in a fixed package and shares
 * it with worker threads through a lock. init stores the application context and binds;
 * onServiceConnected accepts the binder only if the service class name, package and signing digest
 * match, then wakes threads waiting on LOCK. onServiceDisconnected clears the service, posts
 * message 102 to the handler if set, and wakes waiters. The static helpers send results to a
 * handler, launch a fallback activity when binding fails, and build the fixed request parameters
 * for each pay call.
 */
package com.huawei.petalpaysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.huawei.petalpay.aidl.IPetalPayService;
import com.huawei.petalpay.aidl.PayState;
import com.tortetia.litegames.PackageUtils2;

import java.util.HashMap;

/**
 * PetalPayServiceConnector used to service connect
 */
public class PetalPayServiceConnector {
    /**
     * mutex
     */
    public static final byte[] LOCK = new byte[0];

    private static final String TAG = "PayService";

    /**
     * Null until init runs; bindPetalPayService and startEmptyActivity both fail with false while
     * it is null.
     */
    public Context mContext;

    // service for wallet & sdk interact
    public volatile IPetalPayService mPetalPayService;

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PayLog.logInfo(TAG, "onServiceConnected ", false);

            // Taken so a waiter in StartPayTask cannot miss the notify between its null check and
            // wait.
            synchronized (LOCK) {
                // Binders from any other class name, package or signing digest are dropped and
                // waiters stay blocked until their timeout.
                if (componentName.getClassName().equals("com.huawei.petalpay.aidl.PetalPayService")
                        && isWalletCertValid(PetalPayServiceConnector.this,
                        componentName.getPackageName())) {
                    mPetalPayService = IPetalPayService.Stub.asInterface(iBinder);
                    PayLog.logInfo(TAG, "lock notifyAll get service instance", false);
                    LOCK.notifyAll();
                } else {
                    PayLog.logError(TAG, "PackageName or PrintCert is not match", false);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PayLog.logError(TAG, "onServiceDisconnected ", false);

            synchronized (LOCK) {
                mPetalPayService = null;
                if (handler != null) {
                    Message message = Message.obtain();
                    // Posted only when a handler has been assigned; with no handler the disconnect
                    // is just logged and waiters are woken.
                    message.what = 102;
                    handler.sendMessage(message);
                }
                LOCK.notifyAll();
            }
        }
    };

    public Handler handler;

    /**
     * get PetalPayServiceConnector instance
     *
     * @return PetalPayServiceConnector instance
     */
    public static synchronized PetalPayServiceConnector getInstance() {
        // The holder class defers creating the instance until this first call; the synchronized
        // modifier is not needed for that.
        return SingletonHolder.INSTANCE;
    }

    public static boolean isWalletCertValid(PetalPayServiceConnector connector,
            String packageName) {
        // The package name must equal the fixed package ignoring case, and its signing digest must
        // match one of two fixed hex values, also ignoring case.
        String mSgHash = PackageUtils2.getNativeAppSignDigest(connector.mContext, packageName);
        return "com.huawei.wallet".equalsIgnoreCase(packageName)
                && ("0FC9AAAA2FC794154883CD65CBE82C42CBE225A4A944F6B9BBCF4DD86FB7E08A"
                .equalsIgnoreCase(mSgHash) || "B92825C2BD5D6D6D1E7F39EECD17843B7D9016F611136B75441BC6F4D3F00F05"
                .equalsIgnoreCase(mSgHash));
    }

    /**
     * With a null handler the state is dropped after a log line, so the waiting side never
     * receives a result.
     */
    public static void sendStateMessage(PetalPayServiceConnector connector, PayState payPrePayFResult,
            Handler handler, int what) {

        if (handler != null) {
            final Message msg = handler.obtainMessage(what);
            msg.obj = payPrePayFResult;
            handler.sendMessage(msg);
        } else {
            PayLog.logError(TAG, "doRequestExit handle is null", false);
        }
    }

    /**
     * Fallback when binding fails: starts an activity in the fixed package and returns true only
     * if it resolved and started.
     */
    public static boolean startEmptyActivity(PetalPayServiceConnector connector) {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.wallet");
        intent.setAction("com.huawei.petalpay.action.EMPTYACTIVITY");

        // Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity; a null context
        // also lands here before the null check returns false.
        if (!(connector.mContext instanceof Activity)) {
            PayLog.logInfo(TAG, "context instance is application", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (connector.mContext == null) {
            PayLog.logError(TAG, "mContext is null", false);
            return false;
        } else if (connector.mContext.getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                connector.mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                PayLog.logInfo(TAG, "empty activity not found", false);
            }
        } else {
            PayLog.logInfo(TAG, "empty activity not found", false);
        }
        return false;
    }

    /**
     * Always yields the same two-entry JSON object, so the connector argument is not consulted.
     */
    public static String buildRequestParams(PetalPayServiceConnector connector) {
        HashMap<String, String> contentMap = new HashMap<>();
        Gson gson = new Gson();
        contentMap.put("sysFlag", "android");
        contentMap.put("accessMode", "QA");
        return gson.toJson(contentMap);
    }

    public void init(Context context) {
        // Stores the application context so the singleton never retains an activity.
        mContext = context.getApplicationContext();
        bindPetalPayService();
    }

    public final boolean bindPetalPayService() {
        if (mContext != null) {
            try {
                Intent connectIntent = new Intent();
                connectIntent.setPackage("com.huawei.wallet");
                connectIntent.setAction("com.huawei.petalpay.aidl.IPetalPayService");
                connectIntent
                        .setComponent(new ComponentName("com.huawei.wallet",
                                "com.huawei.petalpay.aidl.PetalPayService"));
                // BIND_AUTO_CREATE starts the service if needed; a true result only means the bind
                // was accepted, and the binder arrives later in onServiceConnected.
                boolean bindResult = mContext
                        .bindService(connectIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                PayLog.logInfo(TAG, "bindService bindResult " + bindResult, false);
                return bindResult;
            } catch (IllegalArgumentException e) {
                PayLog.logError(TAG, "bindService IllegalArgumentException", false);
                PayLog.logError(TAG, "bindService failure", false);
                return false;
            }

        } else {
            PayLog.logError(TAG, "bindService mContext is null ", false);
            return false;
        }
    }

    public static class SingletonHolder {
        public static final PetalPayServiceConnector INSTANCE = new PetalPayServiceConnector();
    }
}
