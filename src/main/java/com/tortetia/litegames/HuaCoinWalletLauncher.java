/*
 * Opens the wallet UI for an activity. start() fetches a PayClient and, if one was returned, posts
 * walletUiTask to WorkQueues.DEFAULT as concurrent work. That task asks the client for the wallet
 * UI intent and attaches a WalletUiCallback. The callback launches the returned PendingIntent from
 * the activity only when the result, its status and the intent are all present and the status code
 * is 0. At any other outcome a failure is logged under the same tag and nothing is launched.
 * payClient is the state shared between start() and the task.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.PendingIntent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.api.paytask.Pay;
import com.huawei.hms.support.api.paytask.PayClient;

public class HuaCoinWalletLauncher {
    private PayClient payClient;
    private final Activity activity;

    /**
     * 启动花币钱包
     */
    private final Task4 walletUiTask = new Task4() {
        // Runs through WorkQueues.DEFAULT and reads payClient when it runs, so it uses the
        // client set by the latest start call.
        @Override
        public void run() {
            Task<GetWalletUiIntentResult> getWalletSetUiTask = payClient.getWalletUiIntent(0);
            // A new callback is built on each run and holds the activity, so the intent can be
            // started from it.
            WalletUiCallback getWalletSetUiCallback = new WalletUiCallback(activity);
            getWalletSetUiTask.addOnSuccessListener(getWalletSetUiCallback)
                    .addOnFailureListener(getWalletSetUiCallback);
        }
    };

    public HuaCoinWalletLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null client is logged and yields false, which stops start() before any work is posted.
     */
    private boolean checkPayClient() {
        if (this.payClient != null) {
            return true;
        } else {
            AppLogger2.logError("HuaCoinCenterUtils", "startPayClient Failed，Reason：hwPayClient is null");
            return false;
        }
    }

    private void startWallet() {
        AppLogger2.logInfo("HuaCoinCenterUtils", "start to wallet");
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, this.walletUiTask);
    }

    public void start() {
        // Every call fetches a new client and overwrites the previous one.
        payClient = Pay.getPayClient(activity);
        if (checkPayClient()) {
            startWallet();
        }
    }

    /**
     * One object serves as both the success listener and the failure listener of the same task.
     */
    public static class WalletUiCallback implements OnSuccessListener<GetWalletUiIntentResult>, OnFailureListener {
        private Activity activity;

        public WalletUiCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(GetWalletUiIntentResult result) {
            // errMsg is only used to build the log line for the branch that was taken.
            String errMsg = "";
            if (result == null) {
                errMsg = "GetWalletUiIntentResult is null";
                AppLogger2.logError("HuaCoinCenterUtils", errMsg);
                return;
            }
            Status status = result.getStatus();
            if (status == null) {
                errMsg = "startToWalletUi status is null";
                AppLogger2.logError("HuaCoinCenterUtils", errMsg);
                return;
            }
            int rtnCode = status.getStatusCode();
            // Only code 0 goes on to launch. Any other code is logged with its value: for example,
            // code 7 logs "startToWalletUi fail error code: 7".
            if (rtnCode == 0) {
                PendingIntent intent = result.getPindingIntent();
                if (intent == null) {
                    errMsg = "startToWalletUi PendingIntent is null";
                    AppLogger2.logError("HuaCoinCenterUtils", errMsg);
                    return;
                }
                if (activity != null) {
                    try {
                        AppLogger2.logInfo("HuaCoinCenterUtils", "startToWalletUi complete");
                        // Starts the sender with request code 0, no fill-in intent and zero flags.
                        // Any exception is caught and logged, so it does not reach the task's
                        // listeners.
                        activity.startIntentSenderForResult(intent.getIntentSender(), 0, null, 0, 0, 0);
                    } catch (Exception e) {
                        errMsg = "startToWalletUi error";
                        AppLogger2.logError("HuaCoinCenterUtils", errMsg);
                    }
                } else {
                    errMsg = "activity is null";
                    AppLogger2.logError("HuaCoinCenterUtils", errMsg);
                }

            } else {
                errMsg = "startToWalletUi fail error code: " + rtnCode;
                AppLogger2.logError("HuaCoinCenterUtils", errMsg);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            // Only a fixed message is logged. The exception itself is not recorded.
            AppLogger2.logError("HuaCoinCenterUtils", "Get HuaCoin task failed.");
        }
    }
}
