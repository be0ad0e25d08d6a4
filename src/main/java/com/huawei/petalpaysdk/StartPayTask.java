/*
 * Runs one pay request against the shared service connection and always reports a PayState to the
 * given handler under the given what code. It rebinds when no binder is held, falling back to
 * launching an activity if the bind is rejected, then waits up to one second on LOCK for
 * onServiceConnected. With no binder it sends status "1"; otherwise it sends the state returned by
 * startPay.
 */
package com.huawei.petalpaysdk;

import android.os.Handler;
import android.os.RemoteException;

import com.huawei.petalpay.aidl.PayState;

/**
 * StartPayTask
 */
public class StartPayTask implements Runnable {
    private static final String TAG = "PayService";

    public final PetalPayServiceConnector connector;

    public final Handler handler;

    /**
     * Message code used for every state this task posts, success or failure.
     */
    public final int what;

    public final String payload;

    public StartPayTask(PetalPayServiceConnector connector, Handler handler, int what,
            String payload) {
        this.connector = connector;
        this.handler = handler;
        this.what = what;
        this.payload = payload;
    }

    @Override
    public void run() {
        // 如果petalPayService为空，重新绑定服务
        if (connector.mPetalPayService == null) {
            // The second null check under LOCK stops two tasks from both starting a bind.
            synchronized (PetalPayServiceConnector.LOCK) {
                if (connector.mPetalPayService == null) {
                    PayLog.logInfo(TAG, "need to connect and bind", false);
                    if (!connector.bindPetalPayService()) {
                        // A rejected bind is retried through the fallback activity; if that also
                        // fails, status "1" is posted at once without waiting.
                        boolean result = PetalPayServiceConnector.startEmptyActivity(connector);
                        if (!result) {
                            PayLog.logError(TAG, "bindService failed", false);
                            PayState payPayFResult = new PayState();
                            payPayFResult.setStatusCode("1");
                            PetalPayServiceConnector.sendStateMessage(connector, payPayFResult,
                                    this.handler, this.what);
                            return;
                        }
                        PayLog.logInfo(TAG, "find service page", false);
                    }
                }
            }
        }

        // Default status "1" is what gets posted on timeout, RemoteException or interruption.
        PayState payPayResult = new PayState();
        payPayResult.setStatusCode("1");
        try {
            // 等待1s，获取服务成功
            if (connector.mPetalPayService == null) {
                synchronized (PetalPayServiceConnector.LOCK) {
                    if (connector.mPetalPayService == null) {
                        // wait releases LOCK so onServiceConnected can enter and call notifyAll; a
                        // notify from a disconnect or the 1000 ms timeout also ends the wait, and
                        // the recheck below handles both.
                        PetalPayServiceConnector.LOCK.wait(1000);
                    }
                }
            }
            if (connector.mPetalPayService == null) {
                synchronized (PetalPayServiceConnector.LOCK) {
                    // After one wait the task gives up instead of waiting again and posts the
                    // default status.
                    if (connector.mPetalPayService == null) {
                        PayLog.logError(TAG, "get binder failed", false);
                        PetalPayServiceConnector
                                .sendStateMessage(connector, payPayResult, this.handler, this.what);
                        return;
                    }
                }
            }

            PayLog.logInfo(TAG, "start startPay", false);
            // Field is read again here; the payload and the fixed request params are passed to the
            // remote service, whose returned state replaces the default.
            payPayResult = connector.mPetalPayService
                    .startPay(payload, PetalPayServiceConnector.buildRequestParams(connector));
        } catch (RemoteException e) {
            PayLog.logError(TAG, "ConnectViaAidl RemoteException", false);
        } catch (InterruptedException e) {
            PayLog.logError(TAG, "startPay InterruptedException", false);
        }
        // Reached on success and after either caught exception, so the handler receives exactly
        // one message per run except the early returns, which post their own.
        PetalPayServiceConnector.sendStateMessage(connector, payPayResult, this.handler, this.what);
    }
}
