/*
 * Drives account sign-in for callers that hold a TaskCompletionSource: silent sign-in goes through
 * HmsAccountHelper, while manual login, password check, account detail and service-country change
 * start LoginProxyActivity or OpaqueJumpActivity with an eventId extra. Silent sign-in requests
 * are grouped per login type in silentLoginTasks. Only the first caller of a type starts a sign-in
 * and a 10000 ms timeout, and later callers of that type wait in the same list. Success, failure
 * or timeout settles the whole list under silentLoginLock and removes it, so a later path finds no
 * list to settle. Activity-based flows store an anonymous callback under a string key sent in the
 * Intent, and the matching on... method removes that key before forwarding the result, so a
 * callback fires at most once.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.accountsdk.activity.LoginProxyActivity;
import com.huawei.fastapp.accountsdk.activity.OpaqueJumpActivity;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.accountsdk.utils.ThreadUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public class LoginManager {
    /**
     * Bundle key that carries the sign-in start time from scheduleTimeout to the timeout handler,
     * which puts it into the timeout BI record.
     */
    private static final String startTimeKey = "key_start_time";
    private static final String logTag = "LoginManager";
    private static final LoginManager instance = new LoginManager();
    /**
     * Guards silentLoginTasks across the thread that starts sign-ins, the sign-in listeners and
     * the main-thread timeout handler, so checking, appending and draining a list happen as one
     * step.
     */
    private static final Object silentLoginLock = new Object();
    /**
     * Waiting completions per login type; a key exists from the first request of a type until that
     * type's sign-in settles.
     */
    private final Map<Integer, List<TaskCompletionSource<AuthAccount>>> silentLoginTasks = new ConcurrentHashMap<>();
    /**
     * Pending result callbacks for Activity-based flows, keyed by the string sent as the
     * "callback" extra; an entry is removed only when its result arrives.
     */
    private final Map<String, LoginCallBack> loginCallbacks = new ConcurrentHashMap<>();
    private final Map<String, PwdVerifyCallBack> pwdVerifyCallbacks = new ConcurrentHashMap<>();
    private final Map<String, ChangeServiceCountryCallback> changeCountryCallbacks = new ConcurrentHashMap<>();
    /**
     * Runs on the main looper; message.what is the login type and each message comes from
     * scheduleTimeout, so a message still delivered after 10000 ms means no result arrived for
     * that type.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            FastLogUtils.eF(logTag, "silentlogin timeout");
            if (message == null) {
                FastLogUtils.eF(logTag, "silentlogin timeout, msg null");
                return;
            }

            int loginType = message.what;
            // Only types 0, 1 and 2 are looked up here; any other what value is dropped without a
            // BI report.
            if (loginType != 0 && loginType != 2 && loginType != 1) {
                FastLogUtils.eF(logTag, "silentlogin timeout, msg.what error");
                return;
            }

            synchronized (silentLoginLock) {
                List<TaskCompletionSource<AuthAccount>> taskList = silentLoginTasks.get(loginType);
                // A missing or empty list means success or failure already settled this type, so
                // no timeout is reported.
                if (taskList == null || taskList.isEmpty()) {
                    return;
                }
                FastLogUtils.i(logTag, "silentLogIn timeout notify, taskList is: " + taskList.size());
                for (TaskCompletionSource<AuthAccount> task : taskList) {
                    // Every waiting caller of this type fails with the same timeout code, then the
                    // entry is removed so the next request starts a fresh sign-in.
                    task.setException(new AccountException(90009, "silentlogin timeout"));
                }
                taskList.clear();
                silentLoginTasks.remove(loginType);
            }

            // The start time is read from the message bundle because the handler has no other link
            // to the request that scheduled it.
            long startTime = message.getData().getLong(startTimeKey);
            AccountBiReporterBean biBean = new AccountBiReporterBean("SilentSignIn"
                    , 90009, "silentlogin timeout", startTime);
            AccountBiDelegate.report(ApplicationWrapper.getInstance().getContext(), biBean);
        }
    };

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Cancels this type's queued timeout first, so it cannot fire after the failure is handled.
     * AccountInfo is reset and the user-auth session signed out even when a timeout already
     * settled the list. The BI record carries the auth params rebuilt for this type, and a JSON
     * error only drops those params.
     */
    private void onSilentLoginFailed(Context context, int loginType, int code, String message, long startTime) {
        FastLogUtils.eF(logTag, "silentLogIn failed : code: " + code + ", message: " + message + ", loginType: " + loginType);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(loginType);
        }
        AccountInfo.getInstance().reset();
        UserAuthWrapper.getInstance().signOut();
        AccountBiReporterBean biBean = new AccountBiReporterBean("SilentSignIn", code, message
                , startTime);
        try {
            biBean.setParams("AccountAuthParams: "
                    + HmsAccountHelper.createAuthParams(context, loginType).toJson());
        } catch (JSONException e) {
            FastLogUtils.w(logTag, "AccountAuthParams toJson exception");
        }
        AccountBiDelegate.report(context, biBean);

        // Every waiting completion gets the same code and message; a null list means the timeout
        // got there first.
        synchronized (silentLoginLock) {
            List<TaskCompletionSource<AuthAccount>> taskList = silentLoginTasks.get(loginType);
            if (taskList != null) {
                FastLogUtils.i(logTag, "silentLogIn failed notify, taskList is: " + taskList.size());
                for (TaskCompletionSource<AuthAccount> task : taskList) {
                    task.setException(new AccountException(code, message));
                }
                taskList.clear();
                silentLoginTasks.remove(loginType);
            }
        }
    }

    /**
     * Success counterpart of onSilentLoginFailed: cancels this type's timeout, stores the account
     * in AccountInfo, reports BI code 0, then hands the same AuthAccount to every waiting
     * completion.
     */
    private void onSilentLoginSuccess(Context context, int loginType, AuthAccount account, long startTime) {
        FastLogUtils.iF(logTag, "silentLogIn success, loginType: " + loginType);

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(loginType);
        }
        AccountInfo.getInstance().updateFromAccount(account);
        AccountBiReporterBean biBean = new AccountBiReporterBean("SilentSignIn", 0
                , "silent sign in success", startTime);
        try {
            biBean.setParams("AccountAuthParams: "
                    + HmsAccountHelper.createAuthParams(context, loginType).toJson());
        } catch (JSONException e) {
            FastLogUtils.w(logTag, "AccountAuthParams toJson exception");
        }
        AccountBiDelegate.report(context, biBean);

        synchronized (silentLoginLock) {
            List<TaskCompletionSource<AuthAccount>> taskList = silentLoginTasks.get(loginType);
            if (taskList != null) {
                FastLogUtils.i(logTag, "silentLogIn success notify, taskList is: " + taskList.size());
                for (TaskCompletionSource<AuthAccount> task : taskList) {
                    task.setResult(account);
                }
                taskList.clear();
                silentLoginTasks.remove(loginType);
            }
        }
    }

    /**
     * what is set to the login type so that removeMessages(loginType) cancels only this type's
     * timeout; a type-1 request started at time T times out at T + 10000 ms unless a type-1 result
     * comes first.
     */
    private void scheduleTimeout(long startTime, int silentLoginType) {
        FastLogUtils.i(logTag, "setTimeOut");
        Message msg = Message.obtain();
        msg.what = silentLoginType;
        Bundle bundle = new Bundle();
        bundle.putLong(startTimeKey, startTime);
        msg.setData(bundle);
        timeoutHandler.sendMessageDelayed(msg, 10000);
    }

    /**
     * Joins or starts a silent sign-in for loginType. Example: callers A then B ask for type 1; A
     * finds no entry, stores [A] and starts the sign-in; B finds [A], appends to make [A, B] and
     * returns; one result then settles both. The check and the put share one lock, so two first
     * callers cannot both start a sign-in.
     */
    private void doSilentLogin(final Context context, final int loginType, TaskCompletionSource<AuthAccount> completion) {
        FastLogUtils.iF(logTag, "enter silentlogin, loginType = " + loginType);
        synchronized (silentLoginLock) {
            if (silentLoginTasks.containsKey(loginType)) {
                List<TaskCompletionSource<AuthAccount>> taskList = silentLoginTasks.get(loginType);
                if (taskList != null && !taskList.isEmpty()) {
                    taskList.add(completion);
                    FastLogUtils.i(logTag, "silentlogin task is running, loginType = "
                            + loginType + ", taskList size is :" + taskList.size());
                    return;
                }
            }
            // A key that maps to an empty list is treated as absent and replaced here.
            List<TaskCompletionSource<AuthAccount>> taskList = new CopyOnWriteArrayList<>();
            taskList.add(completion);
            silentLoginTasks.put(loginType, taskList);
        }

        long startTime = System.currentTimeMillis();
        // Home country is read once at the start; the failure listener uses this captured value,
        // not one read when the failure arrives.
        final String homeCountry = AccountInfo.getInstance().getHomeCountry();
        // The timeout is armed before sign-in starts, so the waiting list is settled even if the
        // sign-in listeners never run.
        scheduleTimeout(startTime, loginType);
        Task<AuthAccount> silentLoginTask = HmsAccountHelper.silentSignInWithSubAppId(context, loginType, null);
        // A null task fails the request at once, and onSilentLoginFailed also cancels the timeout
        // that was just armed.
        if (silentLoginTask == null) {
            onSilentLoginFailed(context, loginType, 90003, "silent sign in failed, task is null", startTime);
        } else {
            silentLoginTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount account) {
                    onSilentLoginSuccess(context, loginType, account, startTime);
                }
            });

            silentLoginTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    if (!"CN".equals(homeCountry)) {
                        // Overseas: no failure is reported here, the pending timeout notifies the waiting tasks
                        FastLogUtils.iF("Overseas silentLogin failed");
                        return;
                    }
                    int code = 90003;
                    // The status code of an ApiException becomes the reported code; any other
                    // exception keeps 90003.
                    if (exception instanceof ApiException) {
                        code = ((ApiException) exception).getStatusCode();
                    }
                    String message = "silent sign in failed, errorCode = " + code;
                    onSilentLoginFailed(context, loginType, code, message, startTime);
                }
            });
        }
    }

    /**
     * Starts LoginProxyActivity with eventId 1003 in a new task; no callback is registered, so no
     * result returns through this class.
     */
    public void launchAccountDetail(Context context) {
        FastLogUtils.iF(logTag, "enter launchAccountDetail");
        Intent intent = new Intent(context, LoginProxyActivity.class);
        intent.putExtra("eventId", 1003);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When the change is forced and nobody is logged in, OpaqueJumpActivity is started instead of
     * LoginProxyActivity. Both receive the force flag, eventId 1002, the callback key and the
     * country code list. The completion gets the chosen country on code 0, otherwise an
     * AccountException with the code and message.
     */
    public void launchServiceCountryChange(Context context, ArrayList<String> codeList, boolean isForced,
            TaskCompletionSource<String> completion) {
        FastLogUtils.iF(logTag, "enter launchServiceCountryChange");
        ChangeServiceCountryCallback callBack = new ChangeServiceCountryCallback() {
            @Override
            public void onResult(String serviceCountry, int code, String message) {
                if (code != 0) {
                    completion.setException(new AccountException(code, message));
                } else {
                    completion.setResult(serviceCountry);
                }
            }
        };
        String selfName = callBack.getClass().getName();
        // The key is the callback's class name, "@" and its hex hash code, the same shape as
        // Object.toString(); putting an equal key again would replace the callback stored under
        // it.
        String flag = selfName + "@" + Integer.toHexString(callBack.hashCode());
        changeCountryCallbacks.put(flag, callBack);

        Intent intent = new Intent();
        if (isForced && !AccountInfo.getInstance().isLoggedIn()) {
            intent.setClass(context, OpaqueJumpActivity.class);
        } else {
            intent.setClass(context, LoginProxyActivity.class);
        }
        intent.putExtra("is_force_login", isForced);
        intent.putExtra("eventId", 1002);
        intent.putExtra("callback", flag);
        intent.putStringArrayListExtra("serviceCountryCodeList", codeList);
        context.startActivity(intent);
    }

    /**
     * Starts LoginProxyActivity with eventId 1001 in a new task, since the context need not be an
     * Activity. onManualLoginFinish with the same key settles completion with the account on code
     * 0, or with an AccountException otherwise.
     */
    public void manualLogin(@NonNull final Context context, final TaskCompletionSource<AuthAccount> completion) {
        FastLogUtils.iF(logTag, "enter manualLogin");
        LoginCallBack callBack = new LoginCallBack() {
            @Override
            public void onResult(AuthAccount account, int code, String message) {
                if (code != 0) {
                    completion.setException(new AccountException(code, message));
                } else {
                    completion.setResult(account);
                }
            }
        };
        String selfName = callBack.getClass().getName();
        String flag = selfName + "@" + Integer.toHexString(callBack.hashCode());
        loginCallbacks.put(flag, callBack);
        Intent intent = new Intent(context, LoginProxyActivity.class);
        intent.putExtra("eventId", 1001);
        intent.putExtra("callback", flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Password-check flow with eventId 1004; only a code comes back, so on code 0 the completion
     * receives the string "0".
     */
    public void manualPasswordVerification(Context context, TaskCompletionSource<String> completion) {
        FastLogUtils.iF(logTag, "enter manualPasswordVerification");
        PwdVerifyCallBack callBack = new PwdVerifyCallBack() {
            @Override
            public void onResult(int code, String message) {
                if (code != 0) {
                    completion.setException(new AccountException(code, message));
                } else {
                    completion.setResult(code + "");
                }
            }
        };
        String selfName = callBack.getClass().getName();
        String flag = selfName + "@" + Integer.toHexString(callBack.hashCode());
        pwdVerifyCallbacks.put(flag, callBack);
        Intent intent = new Intent(context, LoginProxyActivity.class);
        intent.putExtra("eventId", 1004);
        intent.putExtra("callback", flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An empty key, or one with no stored callback, is ignored. Because remove takes the entry
     * out, a second result for the same key does nothing.
     */
    public void onChangeServiceCountry(String serviceCountry, String callback, int code, String message) {
        FastLogUtils.i(logTag, "onChangeServiceCountry enter: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        ChangeServiceCountryCallback listener = changeCountryCallbacks.remove(callback);
        if (listener == null) {
            return;
        }

        FastLogUtils.iF(logTag, "onChangeServiceCountry execute: callback="
                + callback + ", code=" + code + ", message=" + message);
        listener.onResult(serviceCountry, code, message);
    }

    /**
     * Same lookup as onChangeServiceCountry, against loginCallbacks; authAccount is passed on as
     * given, and the callback uses it only when code is 0.
     */
    public void onManualLoginFinish(final AuthAccount authAccount, String callback, int code, String message) {
        FastLogUtils.i(logTag, "onManualLoginFinish: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        LoginCallBack listener = loginCallbacks.remove(callback);
        if (listener == null) {
            return;
        }

        FastLogUtils.iF(logTag, "onManualLoginFinish execute: callback="
                + callback + ", code=" + code + ", message=" + message);
        listener.onResult(authAccount, code, message);
    }

    /**
     * Same lookup as onChangeServiceCountry, against pwdVerifyCallbacks.
     */
    public void onManualPwdVerifyFinish(String callback, int code, String message) {
        FastLogUtils.i(logTag, "onManualPwdVerifyFinish: callback=" + callback);
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        PwdVerifyCallBack listener = pwdVerifyCallbacks.remove(callback);
        if (listener == null) {
            return;
        }

        FastLogUtils.iF(logTag, "onManualPwdVerifyFinish execute: callback="
                + callback + ", code=" + code + ", message=" + message);
        listener.onResult(code, message);
    }

    /**
     * On the main thread the work moves to ThreadUtil's executor; on any other thread it runs
     * inline. Only the application context is passed on, so pending listeners and timeout work do
     * not hold a caller's Activity.
     */
    public void silentLogin(@NonNull final Context context, final int loginType,
            final TaskCompletionSource<AuthAccount> completion) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtil.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    doSilentLogin(appContext, loginType, completion);
                }
            });
        } else {
            doSilentLogin(appContext, loginType, completion);
        }
    }
}
