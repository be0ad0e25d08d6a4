package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.UserUnreadMsg;
import com.huawei.hms.support.api.entity.sns.internal.UiIntentReq;
import com.huawei.hms.support.api.entity.sns.internal.UserUnreadMsgReq;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;
import com.huawei.hms.support.api.sns.UserUnreadMsgCountResult;
import com.huawei.hms.support.api.sns.json.Sns;
import com.huawei.hms.support.api.sns.json.SnsClient;
import com.huawei.hms.support.api.sns.json.SnsOptions;

import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * Lazily created singleton for the SNS UI and the unread-count query. The Activity is held only
 * weakly, so it is not kept alive.
 */
public class SnsAgent {
    private static SnsAgent instance;
    private WeakReference<Activity> activityRef;

    public static synchronized SnsAgent getInstance() {
        if (instance == null) {
            instance = new SnsAgent();
        }
        return instance;
    }

    private long getCurrentUserId() {
        return SharedConfigManager.getInstance().getConfig().getValue();
    }

    /**
     * Logged in: fetches the UI intent and starts it with request code 2000. Not logged in: login
     * runs first. Exceptions are logged, not thrown.
     */
    private void showSnsUi(final int type, final long param, final Activity activity) {
        if (UserSession.getInstance().isLoginSuccessful()) {
            try {
                init(activity, true);
                UiIntentReq uiIntentReq = new UiIntentReq();
                uiIntentReq.setParam(param);
                uiIntentReq.setType(type);
                SnsClient client = Sns.getSnsClient(activity, new SnsOptions());
                Task < SnsOutIntent > uiIntent = client.getUiIntent(uiIntentReq, null);
                Task < SnsOutIntent > failureTask = uiIntent.addOnFailureListener(e -> {
                    int errorCode = 0;
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        errorCode = exception.getStatusCode();
                        AppLogger2.logInfo("SnsAgent", "showUI  onFailure statusCode:" + exception.getStatusCode());
                    }
                    // Status 11 shows no toast. Any other failure, including a non-ApiException
                    // that leaves the code at 0, shows the connection-failure toast.
                    if (errorCode != 11) {
                        ToastManager.makeText(ApplicationWrapper.getInstance().getContext().getString(R.string.connect_server_fail_prompt_toast), 0).show();
                    }
                });

                // A null intent is ignored, and a failed start is only logged.
                failureTask.addOnSuccessListener(outIntent -> {
                    Intent intent = outIntent.getIntent();
                    if (intent != null) {
                        try {
                            activity.startActivityForResult(intent, 2000);
                        } catch (Exception e) {
                            AppLogger2.logWarning("SnsAgent", "showUI startActivity error");
                        }
                    }
                });
            } catch (Exception e) {
                AppLogger2.logErrorException("SnsAgent", "showUI", e);
            }
        } else {
            // Log in first; the listener reopens the UI once login succeeds
            ShowUiLoginListener showUiLoginListener = new ShowUiLoginListener(type, param, activity);
            LoginParam loginParam = new LoginParam();
            loginParam.setCanShowUpgrade(true);
            ModuleLoader3.loadModule("Account", IAccountManager.class).login(activity, loginParam).addOnCompleteListener(showUiLoginListener);
        }
    }

    /**
     * Later unread-count queries then use the application context.
     */
    public synchronized void destroy() {
        this.activityRef = null;
        AppLogger2.logVerbose("SnsAgent", "destroy succ");
    }

    /**
     * When ConditionChecker reports available, init returns before storing the activity.
     */
    public synchronized void init(Activity activity, boolean needInitRecommend) {
        if (InterfaceBusManager.callMethod(ConditionChecker.class).isAvailable(ApplicationWrapper.getInstance().getContext())) {
            AppLogger2.logInfo("SnsAgent", "Sorry, need interrupt sns init.");
            return;
        }
        AppLogger2.logVerbose("SnsAgent", "init initSucc:");
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * When not logged in or when ConditionChecker reports available, callback gets count 0 at
     * once. On failure only an ApiException reaches callback, carrying its status code. A null
     * success result never calls back. callback may be null.
     */
    public void queryUnreadCount(final ResultCallback7 callback) {
        if (!UserSession.getInstance().isLoginSuccessful() || InterfaceBusManager.callMethod(ConditionChecker.class).isAvailable(ApplicationWrapper.getInstance().getContext())) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("SnsAgent", "queryUserUnreadMsgCount, not login");
            }
            if (callback != null) {
                UserUnreadMsgCountResult unreadMsgResult = new UserUnreadMsgCountResult();
                unreadMsgResult.setCount(0);
                callback.onResult(unreadMsgResult);
            }
            return;
        }
        try {
            // Falls back to the application context when init never stored an activity or destroy
            // cleared it.
            SnsClient snsClient = Sns.getSnsClient(this.activityRef == null ? ApplicationWrapper.getInstance().getContext() : this.activityRef.get(), new SnsOptions());
            UserUnreadMsgReq unreadMsgReq = new UserUnreadMsgReq();
            unreadMsgReq.setUserId(getCurrentUserId());
            Task < UserUnreadMsg > count = snsClient.getUserCount(unreadMsgReq, null);
            Task < UserUnreadMsg > failure = count.addOnFailureListener(e -> {
                AppLogger2.logInfo("SnsAgent", "queryUserUnreadMsgCount onFailure msg:" + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    AppLogger2.logInfo("SnsAgent", "queryUserUnreadMsgCount  onFailure errorCode:" + exception.getStatusCode());
                    if (callback != null) {
                        UserUnreadMsgCountResult unreadMsgCountResult = new UserUnreadMsgCountResult();
                        unreadMsgCountResult.setStatus(new Status(exception.getStatusCode()));
                        callback.onResult(unreadMsgCountResult);
                        return;
                    }
                    AppLogger2.logError("SnsAgent", "queryUserUnreadMsgCount handler is null");
                }
            });

            // Only friend messages are counted; status 0 marks success.
            failure.addOnSuccessListener(countResult -> {
                if (countResult != null) {
                    int count1 = countResult.getFriendMsg();
                    AppLogger2.logInfo("SnsAgent", "queryUserUnreadMsgCount =====" + count1);
                    if (callback != null) {
                        UserUnreadMsgCountResult result = new UserUnreadMsgCountResult();
                        result.setCount(count1);
                        result.setStatus(new Status(0));
                        callback.onResult(result);
                        return;
                    }
                    AppLogger2.logError("SnsAgent", "queryUserUnreadMsgCount handler is null");
                    return;
                }
                AppLogger2.logInfo("SnsAgent", "queryUserUnreadMsgCount =====null");
            });
        } catch (Exception e) {
            AppLogger2.logErrorException("SnsAgent", "queryUserUnreadMsgCount Exception", e);
        }
    }

    /**
     * Opens UI type 7 for the current user id.
     */
    public void showSns(Activity activity) {
        showSnsUi(7, getCurrentUserId(), activity);
    }

    /**
     * Holds the Activity weakly. If it is gone when login completes, nothing happens.
     */
    private static class ShowUiLoginListener implements OnCompleteListener < LoginResultBean > {
        private final int type;
        private final long param;
        private final WeakReference < Activity > activityRef;

        private ShowUiLoginListener(int type, long param, Activity activity) {
            this.type = type;
            this.param = param;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override   // com.huawei.hmf.tasks.OnCompleteListener
        public void onComplete(Task<LoginResultBean> task) {
            LoginResultBean loginResultBean;
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            boolean isSuccess;
            // Only result code 202 counts as success. showSnsUi then checks the login state again
            // before opening the UI.
            if (!task.isSuccessful() || task.getResult() == null || task.getResult().getResultCode() != 202) {
                isSuccess = false;
            } else if (task.isSuccessful() && (loginResultBean = task.getResult()) != null && loginResultBean.getResultCode() == 202) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            AppLogger2.logVerbose("SnsAgent", "showUI, onComplete get user info result = " + isSuccess);
            if (isSuccess) {
                SnsAgent.getInstance().showSnsUi(this.type, this.param, activity);
            }
        }
    }
}
