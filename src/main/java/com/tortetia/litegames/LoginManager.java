/*
 * Singleton that runs silent sign-in, one in flight for each login type. Requests for a type that
 * is already pending wait on the running attempt instead of starting another. The first request
 * arms a 10-second timeout message and starts AccountAuthHelper.silentSignIn. Success, failure or
 * timeout, whichever takes the list first under LOCK, completes every queued TaskCompletionSource
 * and removes the entry. The later paths then find nothing to complete. Manual login, password
 * verify and service country results go to callbacks looked up by name, and each callback is
 * removed the first time it is used.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * 用于接入登录功能
 */
public class LoginManager {
    /**
     * Makes check-then-add and complete-then-remove on pendingSilentLoginTasks atomic, which the
     * ConcurrentHashMap alone does not do across several calls.
     */
    private static final Object LOCK = new Object();
    private static final LoginManager INSTANCE = new LoginManager();
    /**
     * Maps a login type to the tasks waiting on it; a present, non-empty list means a sign-in for
     * that type is in flight.
     */
    private final Map<Integer, List<TaskCompletionSource<AuthAccount>>> pendingSilentLoginTasks = new ConcurrentHashMap<>();
    private final Map<String, AccountResultCallback> manualLoginCallbacks = new ConcurrentHashMap<>();
    private final Map<String, PwdVerifyCallback> pwdVerifyCallbacks = new ConcurrentHashMap<>();
    private final Map<String, EventCallback> serviceCountryCallbacks = new ConcurrentHashMap<>();
    /**
     * Each message's what holds the login type, so removeMessages(loginType) cancels only that
     * type's timeout.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            FastLogUtils.eF("LoginManager", "silentlogin timeout");
            if (msg == null) {
                FastLogUtils.eF("LoginManager", "silentlogin timeout, msg null");
                return;
            }

            // only login types 0, 1 and 2 are handled
            int loginType = msg.what;
            if (loginType != 0 && loginType != 2 && loginType != 1) {
                FastLogUtils.eF("LoginManager", "silentlogin timeout, msg.what error");
                return;
            }

            synchronized (LOCK) {
                List<TaskCompletionSource<AuthAccount>> taskList = pendingSilentLoginTasks.get(loginType);
                // A missing or empty list means success or failure already completed the waiters,
                // so a late timeout ends here without reporting.
                if (taskList == null || taskList.isEmpty()) {
                    return;
                }

                FastLogUtils.i("LoginManager", "silentLogIn timeout notify, taskList is: " + taskList.size());

                for (TaskCompletionSource<AuthAccount> task : taskList) {
                    task.setException(new AccountException(Integer.valueOf(90009), "silentlogin timeout"));
                }
                taskList.clear();
                pendingSilentLoginTasks.remove(loginType);
            }
            // The reported start time comes from the Bundle filled by setTimeOut, so it is the
            // time of the first request for this type.
            long startTime = msg.getData().getLong("key_start_time");
            ReportEvent reportEvent = new ReportEvent("SilentSignIn", 90009, "silentlogin timeout", startTime);
            ReportHelper4.report(ApplicationWrapper.c().a(), reportEvent);
        }
    };

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels the timeout, updates LoginSession, reports, then completes every waiter with the
     * same account.
     */
    private void onSilentLoginSuccess(Context context, int loginType, AuthAccount authAccount, long startTime) {
        FastLogUtils.iF("LoginManager", "silentLogIn success, loginType: " + loginType);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(loginType);
        }

        LoginSession instance = LoginSession.getInstance();
        instance.updateFromAccount(authAccount);
        ReportEvent reportEvent = new ReportEvent("SilentSignIn", 0, "silent sign in success", startTime);
        try {
            // The auth params only enrich the report; a JSONException loses that extra text but
            // the report is still sent.
            reportEvent.setExtra("AccountAuthParams: " + AccountAuthHelper.getAuthParams(context, loginType).toJson());
        } catch (JSONException e) {
            FastLogUtils.w("LoginManager", "AccountAuthParams toJson exception");
        }
        ReportHelper4.report(context, reportEvent);

        synchronized (LOCK) {
            List<TaskCompletionSource<AuthAccount>> taskList = pendingSilentLoginTasks.get(loginType);
            // Null when the timeout already failed the waiters; the session was still updated
            // above.
            if (taskList == null) {
                return;
            }

            FastLogUtils.i("LoginManager", "silentLogIn success notify, taskList is: " + taskList.size());

            for (TaskCompletionSource<AuthAccount> task : taskList) {
                task.setResult(authAccount);
            }
            // Clearing and removing the entry lets the next silentLogin for this type start a
            // fresh sign-in instead of joining a finished one.
            taskList.clear();
            pendingSilentLoginTasks.remove(loginType);
        }
    }

    /**
     * Failure resets LoginSession and signs out LoginCache before failing each waiter with the
     * given code and message.
     */
    private void onSilentLoginFailed(Context context, int loginType, int errCode, String errMsg, long startTime) {
        FastLogUtils.eF("LoginManager", "silentLogIn failed : code: " + errCode + ", message: " + errMsg + ", loginType: " + loginType);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(loginType);
        }

        LoginSession instance = LoginSession.getInstance();
        instance.reset();
        LoginCache.getInstance().signOut();
        ReportEvent reportEvent = new ReportEvent("SilentSignIn", errCode, errMsg, startTime);
        try {
            reportEvent.setExtra("AccountAuthParams: " + AccountAuthHelper.getAuthParams(context, loginType).toJson());
        } catch (JSONException e) {
            FastLogUtils.w("LoginManager", "AccountAuthParams toJson exception");
        }
        ReportHelper4.report(context, reportEvent);

        synchronized (LOCK) {
            List<TaskCompletionSource<AuthAccount>> taskList = pendingSilentLoginTasks.get(loginType);
            if (taskList == null) {
                return;
            }

            FastLogUtils.i("LoginManager", "silentLogIn failed notify, taskList is: " + taskList.size());
            for (TaskCompletionSource<AuthAccount> task : taskList) {
                task.setException(new AccountException(Integer.valueOf(errCode), errMsg));
            }
            taskList.clear();
            pendingSilentLoginTasks.remove(loginType);
        }
    }

    /**
     * Sends a message with what = loginType after 10000 ms; for example, a request at time t times
     * out at t + 10 s unless success or failure removes the message first.
     */
    private void setTimeOut(long startTime, int loginType) {
        FastLogUtils.i("LoginManager", "setTimeOut");
        Message msg = Message.obtain();
        msg.what = loginType;
        Bundle data = new Bundle();
        data.putLong("key_start_time", startTime);
        msg.setData(data);
        timeoutHandler.sendMessageDelayed(msg, 10000L);
    }

    private void doSilentLogin(Context context, int loginType, TaskCompletionSource<AuthAccount> taskComplete) {
        FastLogUtils.iF("LoginManager", "enter silentlogin, loginType = " + loginType);
        synchronized (LOCK) {
            if (pendingSilentLoginTasks.containsKey(loginType)) {
                List<TaskCompletionSource<AuthAccount>> taskList = pendingSilentLoginTasks.get(loginType);
                // Example: a second request for type 1 while the first is pending makes the list
                // size 2 and returns; one sign-in result completes both tasks.
                if ((taskList != null) && !(taskList.isEmpty())) {
                    taskList.add(taskComplete);
                    FastLogUtils.i("LoginManager", "silentlogin task is running, loginType = " + loginType +
                            ", taskList size is :" + taskList.size());
                    return;
                }
            }

            // Adds and iteration both happen under LOCK, and the copy-on-write list keeps
            // iteration stable.
            List<TaskCompletionSource<AuthAccount>> newTaskList = new CopyOnWriteArrayList<>();
            newTaskList.add(taskComplete);
            pendingSilentLoginTasks.put(loginType, newTaskList);
        }

        long startTime = System.currentTimeMillis();
        // The timeout is armed before the sign-in call, so a task that never reports still ends
        // after 10 s.
        setTimeOut(startTime, loginType);

        Task<AuthAccount> task = AccountAuthHelper.silentSignIn(context, loginType);
        // A null task is treated as a failure with code 90003, which also cancels the timeout just
        // armed.
        if (task == null) {
            String errMsg = "silent sign in failed, task is null";
            onSilentLoginFailed(context, loginType, 90003, errMsg, startTime);
            return;
        }
        task.addOnSuccessListener(
            new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount authAccount) {
                    onSilentLoginSuccess(context, loginType, authAccount, startTime);
                }
            });
        task.addOnFailureListener(
            new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Only an ApiException gives its status code; any other exception keeps the
                    // default 90003.
                    int code = 90003;
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        code = apiException.getStatusCode();
                    }

                    String errMsg = "silent sign in failed, errorCode = " + code;
                    onSilentLoginFailed(context, loginType, code, errMsg, startTime);
                }
            });
    }

    /**
     * 静默登录
     */
    public void silentLogin(@NonNull final Context context, final int loginType,
        final TaskCompletionSource<AuthAccount> taskComplete) {
        // The listeners and reports keep the application context, not the caller's context.
        final Context appContext = context.getApplicationContext();
        // On the main thread the work is handed to MainThreadExecutor; on any other thread it runs
        // inline on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MainThreadExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    doSilentLogin(appContext, loginType, taskComplete);
                }
            });
        } else {
            doSilentLogin(appContext, loginType, taskComplete);
        }
    }

    /**
     * 手动切换服务国回调
     *
     * @param serviceCountry 服务国
     * @param callback       回调名
     * @param code           返回码
     * @param msg            返回信息
     */
    public void onChangeServiceCountryFinish(String serviceCountry, String callback, int code, String msg) {
        FastLogUtils.i("LoginManager", "onChangeServiceCountry enter: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // remove makes the callback one-shot: a repeat result under the same name finds null and
        // returns.
        EventCallback callbackInstance = serviceCountryCallbacks.remove(callback);
        if (callbackInstance == null) {
            return;
        }
        FastLogUtils.iF("LoginManager", "onChangeServiceCountry execute: callback=" + callback + ", code=" + code + ", message=" + msg);
        callbackInstance.onEvent(serviceCountry, code, msg);
    }

    /**
     * Passes the account, code and message to the manual login callback registered under that
     * name, at most once.
     */
    public void onManualLoginFinish(AuthAccount account, String callback, int code, String msg) {
        FastLogUtils.i("LoginManager", "onManualLoginFinish: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        AccountResultCallback cbInstance = manualLoginCallbacks.remove(callback);
        if (cbInstance == null) {
            return;
        }
        FastLogUtils.iF("LoginManager", "onManualLoginFinish execute: callback=" + callback + ", code=" + code + ", message=" + msg);
        cbInstance.onResult(account, code, msg);
    }

    /**
     * 手动重输密码回调
     *
     * @param callback 回调名字
     * @param code     返回码
     * @param msg      返回信息
     */
    public void onManualPwdVerifyFinish(String callback, int code, String msg) {
        FastLogUtils.i("LoginManager", "onManualPwdVerifyFinish: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Removed on use, so a repeated result for the same name is ignored.
        PwdVerifyCallback cbInstance = pwdVerifyCallbacks.remove(callback);
        if (cbInstance == null) {
            return;
        }
        FastLogUtils.iF("LoginManager", "onManualPwdVerifyFinish execute: callback=" + callback + ", code=" + code + ", message=" + msg);
        cbInstance.onResult(code, msg);
    }
}
