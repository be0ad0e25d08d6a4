/*
 * Runs one payment on behalf of a caller blocked in PayApiImpl. It reads the order, transaction
 * type and observer key from its intent and checks that the wallet app is installed with a high
 * enough API level. It then either shows an install or update dialog or starts a StartPayTask on a
 * new thread. resultHandler handles the reply as message 100: a failed PayState is retried, and a
 * good one launches the wallet with request code 1234. Results reach the caller through
 * notifyResult, which fires the ResultListener that PayManager holds under the observer key, and
 * the activity then finishes.
 */
package com.huawei.petalpaysdk.pay;

import static com.huawei.petalpaysdk.api.PayApiImpl.KEY_ORDER;
import static com.huawei.petalpaysdk.api.PayApiImpl.KEY_TRANS_TYPE;
import static com.huawei.petalpaysdk.api.PayApiImpl.LISTENER_KEY;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.huawei.petalpay.aidl.PayState;
import com.huawei.petalpaysdk.PayDialogListener;
import com.huawei.petalpaysdk.PayConfirmDialog;
import com.huawei.petalpaysdk.PayLog;
import com.huawei.petalpaysdk.PayManager;
import com.huawei.petalpaysdk.PetalPayServiceConnector;
import com.huawei.petalpaysdk.ResultListener;
import com.huawei.petalpaysdk.StartPayTask;
import com.huawei.petalpaysdk.StringMapType;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.StringIds;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity that starts the wallet payment and reports its result.
 */
public class PayTaskActivity extends FragmentActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Key under which PayApiImpl registered its listener. It is restored after recreation so the
     * result still reaches the right caller.
     */
    public String observerKey;

    public String orderData;

    public String transType;

    /**
     * Built with the no-argument Handler constructor while the activity is being created, so its
     * messages run on that thread's looper, normally the main thread.
     */
    public PayTaskActivity.ActivityHandler resultHandler = new PayTaskActivity.ActivityHandler(this);

    /**
     * Retry budget for failed PayState replies. getAndDecrement returns 6, 5, 4, 3, 2 and 1 for
     * six retries, and the seventh failure sees 0 and ends the payment with '-1'. With the first
     * attempt, that is at most seven StartPayTask runs.
     */
    public volatile AtomicInteger retryCount = new AtomicInteger(6);

    /**
     * Derives the wallet state from the wallet package's meta-data. No meta-data or no such
     * package means NOT_INSTALLED, an api level below 2 means NEED_UPDATE, and 2 or more means
     * SUCCESS. It runs on first creation and again when request 5678 returns.
     */
    public void checkWalletAndPay() {
        PayManager payManager;
        synchronized (PayManager.class) {
            payManager = PayManager.SingletonHolder.INSTANCE;
        }
        PayManager.WalletStatus walletStatus;
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo("com.huawei.wallet", PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                PayLog.logErrorDefaultTag("metaData is null", false);
                walletStatus = PayManager.WalletStatus.NOT_INSTALLED;
            } else {
                // Bundle.getInt yields 0 when the key is absent, so a wallet without this entry
                // counts as needing an update.
                int apiLevel = metaData.getInt("com.huawei.petalpay.api_level");
                PayLog.logInfo("PayManager", "sdk-version-2 | apk-version-" + apiLevel, false);
                if (apiLevel >= 2) {
                    walletStatus = PayManager.WalletStatus.SUCCESS;
                } else {
                    walletStatus = PayManager.WalletStatus.NEED_UPDATE;
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            PayLog.logErrorDefaultTag("package not found", false);
            walletStatus = PayManager.WalletStatus.NOT_INSTALLED;
        }
        // Missing and outdated wallets show the same dialog; only the title and message strings
        // differ. No pay task is started on this branch.
        if (PayManager.WalletStatus.NOT_INSTALLED.equals(walletStatus)
                || PayManager.WalletStatus.NEED_UPDATE.equals(walletStatus)) {
            PayLog.logError("PayTaskActivity", "wallet apk need install or update", false);
            PayConfirmDialog dialog = new PayConfirmDialog(this);
            PayLog.logInfo("PayTaskActivity", "enter showDialog", false);
            boolean isNeedUpdate = PayManager.WalletStatus.NEED_UPDATE.equals(walletStatus);
            int titleId = isNeedUpdate ? StringIds.updateTitle : StringIds.installTitle;
            dialog.titleText = dialog.getContext().getResources().getString(titleId);
            int messageId = isNeedUpdate ? StringIds.updateMessage : StringIds.installMessage;
            dialog.message = dialog.getContext().getResources().getString(messageId);
            dialog.confirmText = dialog.getContext().getResources().getString(StringIds.buttonText);
            dialog.mListener = new PayDialogListener(this, dialog);
            dialog.show();
        } else if (PayManager.WalletStatus.INNER_ERROR.equals(walletStatus)) {
            PayLog.logError("PayTaskActivity", "inner error and pay failed", false);
            finishWithError();
        } else {
            PayLog.logInfo("PayTaskActivity", "isPayAvailable true and startPay", false);
            PetalPayServiceConnector connector;
            synchronized (PetalPayServiceConnector.class) {
                connector = PetalPayServiceConnector.SingletonHolder.INSTANCE;
            }
            // The service call runs off the main thread; resultHandler and the code 100 are passed
            // so the reply is handled as message 100 in ActivityHandler.
            new Thread(new StartPayTask(connector, resultHandler, 100, orderData)).start();
        }
    }

    /**
     * Looks up the caller's listener by observerKey and fires it. With an empty key, or with no
     * listener because it already fired or was never registered, it only logs, and the blocked
     * caller waits until its timeout.
     */
    public final void notifyResult(Object result) {
        PayManager payManager;
        synchronized (PayManager.class) {
            payManager = PayManager.SingletonHolder.INSTANCE;
        }
        String registerKey = observerKey;
        String errorMsg;
        if (TextUtils.isEmpty(registerKey)) {
            errorMsg = "notifyResult but registerKey is empty";
        } else {
            ResultListener resultListener = payManager.resultListeners.get(registerKey);
            if (resultListener != null) {
                resultListener.notifyResult(registerKey, result);
                return;
            }
            errorMsg = "notifyResult but resultListener is null";
        }
        PayLog.logError("PayManager", errorMsg, false);
    }

    /**
     * '-1' matches the code PayApiImpl uses when no result arrives, so the caller sees one failure
     * code either way.
     */
    public final void finishWithError() {
        PayResult payResult = new PayResult();
        payResult.setReturnCode("-1");
        notifyResult(payResult);
        finish();
    }

    /**
     * finish the activity
     */
    @Override
    public void finish() {
        try {
            // Errors from super.finish are logged rather than thrown, so callers that have already
            // notified the result are not interrupted.
            super.finish();
        } catch (Throwable throwable) {
            PayLog.logError("PayTaskActivity", "exception or error occur : " + throwable.getClass().getSimpleName(),
                    false);
        }
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayLog.logInfo("PayTaskActivity", "onActivityResult", false);
        // 1234 is the request code of the wallet launch in ActivityHandler. Only RESULT_OK on it
        // reports the wallet's result; other result codes report "-1".
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // RESULT_OK without extras is treated as a failed payment.
            if (data == null || data.getExtras() == null) {
                PayLog.logError("PayTaskActivity", "data or bundle is null onActivityResult", false);
                finishWithError();
                return;
            }
            // The wallet returns its result as a JSON string in the 'PayResult' extra, read here
            // through a SafeBundle wrapper.
            String resultJson = new SafeBundle(data.getExtras()).getString("PayResult");
            PayResult payResult = new PayResult();
            // Empty or malformed JSON leaves an empty PayResult, and PayApiImpl turns its null
            // return code into '-1'.
            if (!TextUtils.isEmpty(resultJson)) {
                Gson gson = new Gson();
                try {
                    payResult = gson.fromJson(resultJson, PayResult.class);
                } catch (Exception exception) {
                    PayLog.logError("PayTaskActivity", "payResult json exception", false);
                }
            }
            notifyResult(payResult);
            finish();
        } else if (requestCode == 1234) {
            PayLog.logError("PayTaskActivity", "pay not completed onActivityResult", false);
            finishWithError();
        }
        // This is a separate check rather than an else branch, so when request 5678 returns, the
        // wallet state is read again and the payment may start.
        if (5678 == requestCode) {
            PayLog.logInfo("PayTaskActivity", "install return and check api level", false);
            checkWalletAndPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLog.logInfo("PayTaskActivity", "onCreate", false);
        PetalPayServiceConnector connector;
        synchronized (PetalPayServiceConnector.class) {
            connector = PetalPayServiceConnector.SingletonHolder.INSTANCE;
        }
        // Points the shared connector at this activity's handler; a later PayTaskActivity replaces
        // it.
        connector.handler = resultHandler;
        // On first creation the intent supplies the fields and the payment starts. After
        // recreation the fields come from saved state and nothing restarts; retryCount starts
        // again at 6.
        if (savedInstanceState == null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            orderData = safeIntent.getStringExtra(KEY_ORDER);
            transType = safeIntent.getStringExtra(KEY_TRANS_TYPE);
            observerKey = safeIntent.getStringExtra(LISTENER_KEY);
            checkWalletAndPay();
        } else {
            SafeBundle bundle = new SafeBundle(savedInstanceState);
            orderData = bundle.getString(KEY_ORDER);
            transType = bundle.getString(KEY_TRANS_TYPE);
            observerKey = bundle.getString(LISTENER_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayLog.logInfo("PayTaskActivity", "onDestroy->", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Uses the same keys as the intent extras, so onCreate reads either source the same way.
        outState.putString(KEY_ORDER, orderData);
        outState.putString(KEY_TRANS_TYPE, transType);
        outState.putString(LISTENER_KEY, observerKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity alive; if
     * the activity is gone, the message is dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<PayTaskActivity> activityRef;

        public ActivityHandler(PayTaskActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayTaskActivity activity = activityRef.get();
            if (activity == null) {
                PayLog.logErrorDefaultTag("activity is null", false);
                return;
            }
            if (100 == msg.what) {
                int requestCode = PayTaskActivity.DEFAULT_CODE;
                PayLog.logInfo("PayTaskActivity", "performPay", false);
                Object object = msg.obj;
                if (object instanceof PayState) {
                    PayState payState = (PayState) object;
                    // Success needs status code '0' and a non-empty sysInfo; anything else uses up
                    // one retry.
                    if (!"0".equals(payState.getStatusCode()) || TextUtils.isEmpty(payState.getSysInfo())) {
                        PayLog.logError("PayTaskActivity", "PayState failed", false);
                        int retryCount = activity.retryCount.getAndDecrement();
                        if (retryCount > 0) {
                            PayLog.logInfo("PayTaskActivity", "retryCount " + activity.retryCount.get(), false);
                            if (!TextUtils.isEmpty(activity.orderData)) {
                                PetalPayServiceConnector connector;
                                synchronized (PetalPayServiceConnector.class) {
                                    connector = PetalPayServiceConnector.SingletonHolder.INSTANCE;
                                }
                                new Thread(new StartPayTask(connector, activity.resultHandler, 100,
                                        activity.orderData)).start();
                            }
                        } else {
                            PayLog.logError("PayTaskActivity", "retry failed and exit", false);
                            activity.finishWithError();
                        }
                    } else {
                        PayLog.logInfo("PayTaskActivity", "PayState success", false);
                        String payData = payState.getSysInfo();
                        try {
                            Gson gson = new Gson();
                            Map<String, String> payDataMap = new HashMap();
                            if (TextUtils.isEmpty(payData)) {
                                PayLog.logError("PayTaskActivity", "empty sysInfo", false);
                            } else {
                                try {
                                    // sysInfo is parsed as a JSON object of strings. A parse
                                    // failure or a JSON null leaves an empty map, which then fails
                                    // the action and package check below.
                                    payDataMap = gson.fromJson(payData, (new StringMapType()).getType());
                                } catch (Throwable throwable) {
                                    PayLog.logError("PayTaskActivity", "throwable occur", false);
                                }
                                if (payDataMap == null) {
                                    payDataMap = new HashMap();
                                }
                            }
                            String actionName = (String) (((Map) payDataMap).get("action_name"));
                            String packageName = (String) (((Map) payDataMap).get("package_name"));
                            // The wallet is launched by an intent limited to package_name, with
                            // action action_name and carrying key_cache_data; request code 1234
                            // routes its answer to onActivityResult.
                            if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(packageName)) {
                                Intent intent = new Intent();
                                intent.setPackage(packageName);
                                intent.setAction(actionName);
                                intent.putExtra("key_cache_data",
                                        (String) (((Map) payDataMap).get("key_cache_data")));
                                activity.startActivityForResult(intent, 1234);
                            } else {
                                PayLog.logError("PayTaskActivity", "actionName or packageName is null", false);
                                activity.finishWithError();
                            }
                        } catch (ActivityNotFoundException exception) {
                            // No activity matching the intent ends the payment with '-1'.
                            PayLog.logError("PayTaskActivity", "startActivityForResult Exception", false);
                            activity.finishWithError();
                        }
                    }
                } else {
                    // A message 100 whose object is not a PayState ends the payment.
                    PayLog.logError("PayTaskActivity", "msg.obj is null", false);
                    activity.finishWithError();
                }
            }
            // Message 102 always ends the payment with '-1'.
            if (msg.what == 102) {
                int requestCode = PayTaskActivity.DEFAULT_CODE;
                activity.finishWithError();
            }
        }
    }
}
