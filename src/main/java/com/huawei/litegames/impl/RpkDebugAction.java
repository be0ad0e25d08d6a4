/*
 * Handles the external rpk debug intent. onAction first checks that the host exists and that its
 * intent carries the rpk debug action, keeping that intent. It then runs an account login, and on
 * success sends a debug request built from the intent's packageName, sessionId and appId extras. A
 * valid response token supplies a player session id and a ticket, which are added to a copy of the
 * host intent's extras to start LoaderGameActivity in a fresh task. Any processes listed by
 * ProcessManager are killed first. Failures show a blocking dialog whose only button closes the
 * host activity.
 */
package com.huawei.litegames.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.litegames.service.rpkdebug.RpkDebugReq;
import com.huawei.litegames.service.rpkdebug.RpkDebugResponse;
import com.huawei.litegames.service.rpkdebug.RpkDebugToken;
import com.huawei.loader.ui.LoaderGameActivity;
import com.huawei.loader.util.ProcessKillUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.fastapp.distribute.process.ProcessManager;
import com.tortetia.litegames.R;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class RpkDebugAction extends ExternalAction {
    public static final String RPK_DEBUG_ACTION = "com.tortetia.litegames.intent.action.rpkDebug";
    private static final String TAG = "RpkDebugAction";
    /**
     * The three server return codes below each get their own dialog message; any other code,
     * including CODE_OTHER_ERROR, gets the generic message.
     */
    private static final int CODE_NO_PERMISSION = 100140;
    private static final int CODE_NOT_SAME_ACCOUNT = 100141;
    private static final int CODE_SESSION_ID_EXPIRED = 100142;
    private static final int CODE_OTHER_ERROR = -1000;
    /**
     * Null until canRpkDebug runs; requestDebug reads its extras, so the check must come before
     * the request.
     */
    private SafeIntent mIntent;

    public RpkDebugAction(ExternalActionRegistry.ActivityHost callback) {
        super(callback);
    }

    /**
     * Rejects a missing host or an intent whose action is not RPK_DEBUG_ACTION, and stores the
     * wrapped host intent as a side effect.
     */
    private boolean canRpkDebug() {
        if (callback == null) {
            AppLogger2.logError(TAG, "third activity callback is null!");
            return false;
        }
        mIntent = new SafeIntent(callback.getIntent());
        String action = mIntent.getAction();
        if (!RPK_DEBUG_ACTION.equals(action)) {
            AppLogger2.logWarning(TAG, "not rpk debug action");
            return false;
        }

        return true;
    }


    @Override
    public void onAction() {
        if (!canRpkDebug()) {
            AppLogger2.logWarning(TAG, "rpk debug params invalid");
            return;
        }
        checkLogin(callback.getActivity(), this::handleLoginResult);
    }

    /**
     * A failed login closes the host without showing any dialog.
     */
    private void handleLoginResult(boolean loginSuccess) {
        if (loginSuccess) {
            requestDebug();
        } else if (callback != null) {
            callback.finish();
        }
    }

    private interface LoginCallback {
        void onLoginResult(boolean loginSuccess);
    }

    private static void checkLogin(@NonNull Context context, LoginCallback loginCallback) {
        LoginParam param = new LoginParam();
        IAccountManager accountManagerImpl =
                ModuleLoader3.loadModule("Account", IAccountManager.class);
        accountManagerImpl.login(context, param).addOnCompleteListener(task1 -> {
            // The task must succeed and have a result, and only a result code of 102 counts as
            // logged in; every other outcome is reported as false.
            boolean loginSuccess = task1.isSuccessful() && task1.getResult() != null
                    && task1.getResult().getResultCode() == 102;
            AppLogger2.logInfo(TAG, "checkLogin loginSuccess: " + loginSuccess);
            loginCallback.onLoginResult(loginSuccess);
        });

    }

    private void requestDebug() {
        // The three extras are read from the intent saved by canRpkDebug and passed to the request
        // as they are, even if absent.
        ServerAgent.invokeServer(new RpkDebugReq(
                mIntent.getStringExtra("packageName"),
                mIntent.getStringExtra("sessionId"),
                mIntent.getStringExtra("appId")),
                new ResponseCallback());
    }

    private class ResponseCallback implements IServerCallBack {

        @Override
        public void notifyResult(RequestBean requestBean,
                ResponseBean responseBean) {
            if (responseBean == null) {
                showErrorDialog(CODE_OTHER_ERROR);
                AppLogger2.logError(TAG, "notifyResult responseBean is null");
                return;
            }
            int responseCode = responseBean.getResponseCode();
            int rtnCode = responseBean.getRtnCode_();
            // A non-zero responseCode with rtnCode 0 passes 0 to the dialog, which maps to the
            // generic error message; rtnCode 100141 shows the not-same-account message.
            if (responseCode != 0 || rtnCode != 0) {
                showErrorDialog(responseBean.getRtnCode_());
                AppLogger2.logWarning(TAG, "rpkDebug response code =" + responseCode
                        + ", rtnCode =" + rtnCode);
                return;
            }
            if (!(responseBean instanceof RpkDebugResponse)) {
                showErrorDialog(CODE_OTHER_ERROR);
                AppLogger2.logWarning(TAG, "responseBean not instanceof RpkDebugResponse");
                return;
            }
            RpkDebugToken debugToken = ((RpkDebugResponse) responseBean).getToken();
            if (debugToken == null) {
                showErrorDialog(CODE_OTHER_ERROR);
                AppLogger2.logWarning(TAG, "receive debugToken null");
                return;
            }
            AppLogger2.logInfo(TAG, "rpkDebug response success");
            // Only a successful response of the expected type with a non-null token gets this far.
            openLocalRpk(debugToken.getGamePlayerSessionId(), debugToken.getTicket());
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    private void openLocalRpk(String gameSessionId, String gameTicket) {
        Intent intent = new Intent();
        intent.setClass(ApplicationWrapper.getInstance().getContext(), LoaderGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The host intent's extras are copied and the session id and ticket are added, so the game
        // activity gets the original extras plus both new values.
        SafeIntent gameIntent = new SafeIntent(callback.getIntent());
        gameIntent.putExtra("gamePlayerSessionId", gameSessionId);
        gameIntent.putExtra("ticket", gameTicket);
        intent.putExtras(gameIntent);
        List<String> processNames = ProcessManager.getProcessNames();
        // With no process names to kill, the game starts at once.
        if (processNames == null || processNames.size() == 0) {
            startGame(intent);
            return;
        }
        // Start the game only after the listed processes have been killed
        ProcessKillUtil
                .killPackagesAsync(ApplicationWrapper.getInstance().getContext(), processNames
                        .toArray(new String[processNames
                                .size()]), new ProcessKillUtil.ProcessKillCallback() {
                            @Override
                            public void onKilled(String packageName) {
                                startGame(intent);
                            }
                        });


    }

    /**
     * The host is finished right after the launch, so the debug entry screen does not stay in the
     * back stack.
     */
    private void startGame(Intent intent) {
        callback.startActivity(intent);
        callback.finish();
    }

    private void showErrorDialog(int code) {
        // With no activity the error is dropped silently, and the host is left open.
        Activity activity = callback.getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = DialogUtil.createBuilder(activity);
        builder.setMessage(getErrorMessage(code));
        builder.setNegativeButton(R.string.minigame_rpk_debug_dialog_cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                });
        AlertDialog alertDialog = builder.create();
        // The dialog cannot be cancelled, so the negative button is the only way out, and it also
        // finishes the activity.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private int getErrorMessage(int code) {
        switch (code) {
            case CODE_NO_PERMISSION:
                return R.string.minigame_rpk_debug_no_permisssion;
            case CODE_NOT_SAME_ACCOUNT:
                return R.string.minigame_rpk_debug_not_same_account;
            case CODE_SESSION_ID_EXPIRED:
                return R.string.minigame_rpk_debug_session_id_expired;
            default:
                return R.string.minigame_rpk_debug_other_error;
        }
    }
}
