/*
 * Runs a payment as one blocking call. pay or isvPay hands the order to startTaskActivity, which
 * registers a one-shot ResultListener in the PayManager singleton under a fresh key, launches a
 * payment activity chosen from the current process name, and parks the calling thread for up to 30
 * minutes. The listener stores the PayResult in the payResult field and unparks the parked thread,
 * and the caller then returns that field. The calling thread blocks for the whole payment, and
 * payResult is instance state that each call overwrites.
 */
package com.huawei.petalpaysdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher0;
import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher1;
import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher2;
import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher3;
import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher4;
import com.huawei.petalpayquickapp.pay.PayTaskActivityLauncher5;
import com.huawei.petalpaysdk.PayManager;
import com.huawei.petalpaysdk.PetalPayServiceConnector;
import com.huawei.petalpaysdk.ResultListener;
import com.huawei.petalpaysdk.SdkConstants;
import com.huawei.petalpaysdk.PayLog;
import com.huawei.petalpaysdk.entity.pay.PayResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.concurrent.locks.LockSupport;

/**
 * The implementation class for in-app payment.
 */

public class PayApiImpl implements PayApi {

    /**
     * Transaction type sent with each payment; pay and isvPay both pass it, so the two calls
     * behave the same.
     */
    public static final String PAY_TRANS_TYPE = "COLLECTION";

    /**
     * Intent extra key, and saved-state key in PayTaskActivity, for the order string.
     */
    public static final String KEY_ORDER = "order";

    /**
     * key for the transaction type.
     */
    public static final String KEY_TRANS_TYPE = "transType";

    /**
     * key for ResultListener.
     */
    public static final String LISTENER_KEY = "observerKey";

    /**
     * The default value is 30 min.
     */
    private static final long MAX_WAIT_TIME = 30 * 60 * 1000 * 1000 * 1000L;

    private static final String TAG = "PayApiImpl";

    /**
     * Result of the latest call. It is cleared before each launch, filled by the listener from
     * another thread, and replaced by a '30010' or '-1' result when no usable result arrives.
     */
    private PayResult payResult;

    private Context mContext;

    /**
     * Supplies the random half of each observer key.
     */
    private final SecureRandom mSecureRandom;

    public PayApiImpl(Context context) {
        this.mContext = context;
        this.mSecureRandom = new SecureRandom();
        // Binds the shared service connector to this context when the API object is created.
        PetalPayServiceConnector.getInstance().init(context);
    }

    /**
     * Obtain the payment result by listening to PayResult.
     *
     * @param registerKey Indicates the unique identifier.
     */
    private void addResultListener(String registerKey) {
        // Takes the PayManager singleton under its class lock; its resultListeners map links each
        // observer key to the listener that wakes the caller.
        PayManager payManager;
        synchronized (PayManager.class) {
            payManager = PayManager.SingletonHolder.INSTANCE;
        }
        // Built on the calling thread and given that thread, so the listener can later unpark it
        // from whichever thread delivers the result.
        ResultListener resultListener = new ResultListener(Thread.currentThread()) {
            @Override
            public void notifyResult(String registerKey, Object result) {
                PayLog.logInfo(TAG, "payResult update", false);
                // A result of any other type is ignored, but the thread is still woken, so
                // startTaskActivity turns the missing result into '-1'.
                if (result instanceof PayResult) {
                    payResult = (PayResult) result;
                }
                Thread thread = mThreadWeakReference.get();
                if (thread != null) {
                    LockSupport.unpark(thread);
                }
                PayManager payManager;
                synchronized (PayManager.class) {
                    payManager = PayManager.SingletonHolder.INSTANCE;
                }
                if (TextUtils.isEmpty(registerKey)) {
                    PayLog.logError("PayManager", "removeResultListener but registerKey is empty", false);
                } else {
                    // The listener removes itself after firing, so each key reports once; a second
                    // notify for the same key finds no listener.
                    payManager.resultListeners.remove(registerKey);
                }
            }
        };
        // The key built in startTaskActivity always contains '&', so it is never empty on that
        // path.
        if (TextUtils.isEmpty(registerKey)) {
            PayLog.logError("PayManager", "addResultListener but registerKey is empty", false);
        } else {
            payManager.resultListeners.put(registerKey, resultListener);
        }
    }

    /**
     * Picks the launcher activity from the last character of the current process name, read from
     * /proc/<pid>/cmdline. A name ending in '3' gives PayTaskActivityLauncher3; any other ending,
     * or a name that can't be read, gives PayTaskActivityLauncher0.
     */
    private static Class<?> getTargetProcessActivity() {
        String processName = null;
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            FileInputStream stream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            processName = reader.readLine();
            if (processName != null) {
                // cmdline ends in NUL bytes, which trim removes because they are control
                // characters, so the last character checked is the name's own.
                processName = processName.trim();
            }
        } catch (IOException ex) {
            PayLog.logError(SdkConstants.TAG, "get current process name failed", false);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException closeException) {
                PayLog.logError(SdkConstants.TAG, "get current process name failed", false);
            }
        }
        if (processName == null) {
            PayLog.logError(TAG, "get current process name failed", false);
            return PayTaskActivityLauncher0.class;
        }
        PayLog.logInfo(TAG, "current process name:" + processName, false);

        char last = processName.charAt(processName.length() - 1);
        switch (last) {
            case '1':
                return PayTaskActivityLauncher1.class;
            case '2':
                return PayTaskActivityLauncher2.class;
            case '3':
                return PayTaskActivityLauncher3.class;
            case '4':
                return PayTaskActivityLauncher4.class;
            case '5':
                return PayTaskActivityLauncher5.class;
            default:
                return PayTaskActivityLauncher0.class;
        }
    }

    private boolean isWaiting(Thread.State state) {
        PayLog.logInfo(TAG, "isWaiting thread state = " + state, false);
        return Thread.State.WAITING.equals(state) || Thread.State.TIMED_WAITING.equals(state);
    }

    private PayResult startTaskActivity(String order, String transType) {
        long currentTime = System.currentTimeMillis();
        // A call within 2000 ms of the previous one, measured against the shared
        // PayLog.lastLogTime, is rejected with code '30010' and launches nothing. The time is
        // stored even for a rejected call. Calls at 0, 1500 and 3000 ms are rejected at 1500 and
        // at 3000, because each is within 2000 ms of the one before.
        boolean isDuplicateRequest = Math.abs(currentTime - PayLog.lastLogTime) <= 2000;
        PayLog.lastLogTime = currentTime;
        if (isDuplicateRequest) {
            PayLog.logInfo(TAG, "is duplicate request", false);
            payResult = new PayResult();
            payResult.setReturnCode("30010");
            payResult.setReturnMsg("is duplicate request");
            return payResult;
        }
        // A key such as '81234567&-1942' pairs uptime with a random int, so keys from separate
        // calls are unlikely to clash.
        String observerKey = SystemClock.elapsedRealtime() + "&" + mSecureRandom.nextInt();
        // The result is cleared and the listener registered before the launch, so neither a stale
        // result nor an early reply from the activity is picked up wrongly or lost.
        payResult = null;
        addResultListener(observerKey);
        Intent intent = new Intent(mContext, getTargetProcessActivity());
        intent.putExtra(KEY_ORDER, order);
        intent.putExtra(KEY_TRANS_TYPE, transType);
        intent.putExtra(LISTENER_KEY, observerKey);
        mContext.startActivity(intent);
        // Blocks for up to MAX_WAIT_TIME, 30×60×1000×1000×1000 = 1.8e12 ns, which is 30 minutes.
        // An unpark that arrives before this line leaves a permit, so the park then returns at
        // once.
        LockSupport.parkNanos(MAX_WAIT_TIME);
        // A timeout, a wakeup without a result, or a result with an empty return code all yield
        // code '-1'.
        if (payResult == null || TextUtils.isEmpty(payResult.getReturnCode())) {
            PayLog.logInfo(TAG, "no result return", false);
            payResult = new PayResult();
            payResult.setReturnCode("-1");
        }
        PayLog.logInfo(TAG, "payResult return", false);
        return payResult;
    }

    /**
     * To finish pay.
     *
     * @param order Indicates the order string.
     * @return Instance of PayResult.
     */
    @Override
    public PayResult isvPay(String order) {
        PayLog.logInfo(TAG, "start isvPay", false);
        return startTaskActivity(order, PAY_TRANS_TYPE);
    }

    /**
     * To finish pay.
     *
     * @param order Indicates the order string.
     * @return Instance of PayResult.
     */
    @Override
    public PayResult pay(String order) {
        PayLog.logInfo(TAG, "start pay", false);
        return startTaskActivity(order, PAY_TRANS_TYPE);
    }

}
