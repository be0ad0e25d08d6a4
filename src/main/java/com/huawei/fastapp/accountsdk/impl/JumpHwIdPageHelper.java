/*
 * Builds intents that open pages of the HMS account app and converts their activity results into
 * an error code and message. Each handle method derives that pair, logs it, passes it with the
 * caller's callback string to LoginManager, then reports a BI event with the start time the caller
 * recorded before launching. processSignInResult parses sign-in the same way but returns a boolean
 * instead of notifying LoginManager. handleStartActivityFailure covers launches that threw,
 * routing through notifyCallBack by event ID.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.HMSPackageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 跳转华为帐号页面并处理返回结果。
 */
public class JumpHwIdPageHelper {
    private static final String TAG = "JumpHwIdPageHelper";

    /**
     * Event ID to operation name for logs and BI; EVENT_DEFAULT and unknown IDs have no entry and
     * look up as null.
     */
    private static HashMap<Integer, String> eventNames = new HashMap<>();

    static {
        eventNames.put(JumpConstants.EVENT_SIGN_IN, "SignIn");
        eventNames.put(JumpConstants.EVENT_CHANGE_SERVICE_COUNTRY, "ChangeServiceCountry");
        eventNames.put(JumpConstants.EVENT_JUMP_TO_ACCOUNT_INFO, "JumpToAccountInfo");
        eventNames.put(JumpConstants.EVENT_VERIFY_PASSWORD, "VerifyPassword");
    }

    /**
     * createMainSettingsIntent。
     *
     * @param context 上下文
     * @return 返回Intent
     * @throws IllegalArgumentException 抛出参数异常
     */
    public Intent createMainSettingsIntent(Context context) throws IllegalArgumentException {
        Intent intent = new Intent();
        intent.setAction(JumpConstants.ACTION_MAIN_SETTINGS);
        // Limiting the intent to the HMS package returned by HMSPackageManager keeps the action
        // from resolving to another app.
        intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
        return intent;
    }

    /**
     * 处理登录回调。
     *
     * @param data data
     */
    public void handleSignInResult(Context context, Intent data, String callback, long signInStartTime) {
        String errorMsg;
        int errorCode;
        AuthAccount authAccount = null;
        // Three outcomes: no task gives 90003, a successful task gives 0 with an account, a failed
        // task gives its status code.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask == null) {
            errorMsg = "sign in failed, authAccountTask is null";
            errorCode = 90003;
        } else if (authAccountTask.isSuccessful()) {
            errorMsg = "sign in success";
            errorCode = 0;
            authAccount = authAccountTask.getResult();
            // AccountInfo is updated before LoginManager is notified, and only on success; on
            // failure authAccount stays null.
            AccountInfo.getInstance().updateFromAccount(authAccount);
        } else {
            Exception e = authAccountTask.getException();
            // An ApiException's status code is passed through unchanged; any other exception,
            // including null, falls back to 90003.
            if (e instanceof ApiException) {
                errorCode = ((ApiException) e).getStatusCode();
            } else {
                errorCode = 90003;
            }
            errorMsg = "sign in cancel or failed, errorCode = " + errorCode;
        }
        FastLogUtils.iF(TAG, errorMsg);
        LoginManager.getInstance().onManualLoginFinish(authAccount, callback, errorCode, errorMsg);

        // 上报BI数据
        reportBiEvent(context, "SignIn", errorCode, errorMsg, signInStartTime);
    }

    /**
     * 处理切服回调。
     *
     * @param data data
     * @param result Result_OK or Result_Canceled
     * @param changeServiceCountryStartTime 切服调用开始时间
     */
    public void handleServiceCountryChangeResult(Context context, Intent data, int result, String callback,
        long changeServiceCountryStartTime) {
        String errorMsg;
        int errorCode;
        // Stays an empty string on every failure path, so failure callbacks here get "" while
        // notifyCallBack passes null.
        String serviceCountry = "";
        // RESULT_OK without data still fails with code 1; any other result, for example
        // RESULT_CANCELED (0), also gives code 1 with the raw value in the message.
        if (result == Activity.RESULT_OK) {
            if (data == null) {
                errorCode = 1;
                errorMsg = "change serviceCountry failed: data null";
            } else {
                errorCode = 0;
                errorMsg = "change serviceCountry success";
                // If the extra is absent this is null, and that null is stored as the home country
                // and sent to the callback.
                serviceCountry = data.getStringExtra(JumpConstants.EXTRA_SERVICE_COUNTRY);
                AccountInfo.getInstance().setHomeCountry(serviceCountry);
            }
        } else {
            errorMsg = "change serviceCountry cancel or failed, errorCode = " + result;
            errorCode = 1;
        }
        FastLogUtils.iF(TAG, errorMsg);
        LoginManager.getInstance().onChangeServiceCountry(serviceCountry, callback, errorCode, errorMsg);

        // 上报BI数据
        reportBiEvent(context, "ChangeServiceCountry", errorCode, errorMsg, changeServiceCountryStartTime);
    }

    /**
     * createServiceCountryChangeIntent。
     *
     * @param context 上下文
     * @param serviceCountryCodeList 需要处理的服务国家码列表
     * @return 返回Intent
     * @throws IllegalArgumentException 抛出参数异常
     */
    public Intent createServiceCountryChangeIntent(Context context, ArrayList<String> serviceCountryCodeList)
        throws IllegalArgumentException {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(JumpConstants.SERVICE_COUNTRY_CHANGE_URI));
        intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
        // The country list is put as given, with no check for null or empty.
        intent.putStringArrayListExtra(JumpConstants.SERVICE_COUNTRY_CODE_LIST_EXTRA, serviceCountryCodeList);
        return intent;
    }

    /**
     * createVerifyPasswordIntent。
     *
     * @return Intent
     * @throws IllegalArgumentException 抛出参数异常
     */
    public Intent createVerifyPasswordIntent(Context context) throws IllegalArgumentException {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(JumpConstants.VERIFY_PASSWORD_URI));
        intent.setPackage(HMSPackageManager.getInstance(context).getHMSPackageName());
        // The type is sent as the string "0", not an int.
        intent.putExtra(JumpConstants.VERIFY_PASSWORD_TYPE_EXTRA, "0");
        return intent;
    }

    /**
     * 处理验证密码回调。
     *
     * @param data data
     * @param result Result_OK or Result_Canceled
     */
    public void handleVerifyPasswordResult(Context context, Intent data, int result, String callback,
        long verifyPasswordStartTime) {
        String errorMsg;
        int errorCode;
        // Only the result code matters; the returned data is never read.
        if (result == Activity.RESULT_OK) {
            errorMsg = "verify success";
            errorCode = 0;
        } else {
            errorMsg = "verify failed, errorCode = " + result;
            errorCode = 1;
        }
        FastLogUtils.iF(TAG, errorMsg);
        LoginManager.getInstance().onManualPwdVerifyFinish(callback, errorCode, errorMsg);

        // 上报BI数据
        reportBiEvent(context, "VerifyPassword", errorCode, errorMsg, verifyPasswordStartTime);
    }

    /**
     * 创建登录Intent。
     *
     * @param context 上下文
     * @return Intent
     */
    public Intent createSignInIntent(Context context) {
        // Manual sign-in always uses uid-only params, whatever login type silent sign-in used.
        AccountAuthService service =
            AccountAuthManager.getService(context, HmsAccountHelper.createBaseAuthParams(context));
        return service.getSignInIntent();
    }

    /**
     * 处理登录结果。
     * true: 成功
     * false: 失败
     *
     * @param context 上下文
     * @param data 由回调返回的Intent
     * @return 是否处理成功
     */
    public boolean processSignInResult(Context context, Intent data, long signInStartTime) {
        int errorCode;
        String errorMsg;
        boolean success = false;
        // Same parsing as handleSignInResult; the caller gets true only when the task succeeded
        // and AccountInfo was updated.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask == null) {
            errorMsg = "sign in failed, authAccountTask is null";
            errorCode = 90003;
        } else if (authAccountTask.isSuccessful()) {
            errorMsg = "sign in success";
            errorCode = 0;
            AuthAccount authAccount = authAccountTask.getResult();
            AccountInfo.getInstance().updateFromAccount(authAccount);
            success = true;
        } else {
            Exception e = authAccountTask.getException();
            if (e instanceof ApiException) {
                errorCode = ((ApiException) e).getStatusCode();
            } else {
                errorCode = 90003;
            }
            errorMsg = "sign in cancel or failed, errorCode = " + errorCode;
        }
        FastLogUtils.iF(TAG, errorMsg);

        // 上报BI数据
        reportBiEvent(context, "SignIn", errorCode, errorMsg, signInStartTime);
        return success;
    }

    public void notifyCallBack(int eventId, String callback, int errorCode, String errorMsg) {
        // Failure-only path: sign-in and country change get a null account or country, while
        // account-info jumps and unknown IDs are just logged.
        switch (eventId) {
            case JumpConstants.EVENT_SIGN_IN:
                LoginManager.getInstance().onManualLoginFinish(null, callback, errorCode, errorMsg);
                break;
            case JumpConstants.EVENT_CHANGE_SERVICE_COUNTRY:
                LoginManager.getInstance().onChangeServiceCountry(null, callback, errorCode, errorMsg);
                break;
            case JumpConstants.EVENT_VERIFY_PASSWORD:
                LoginManager.getInstance().onManualPwdVerifyFinish(callback, errorCode, errorMsg);
                break;
            default:
                FastLogUtils.i(TAG, "notifyCallBack other case, eventId: " + eventId);
        }
    }

    /**
     * 跳转账号中心失败时通知回调并上报Bi数据。
     *
     * @param context 上下文
     * @param eventId 场景值
     * @param callback 回调
     */
    public void handleStartActivityFailure(Context context, int eventId, String callback) {
        // For an ID missing from eventNames this is null, which then appears in the message and as
        // the BI operation.
        String eventName = eventNames.get(eventId);
        String errorMsg = "start activity exception, eventName: " + eventName;
        FastLogUtils.eF(TAG, errorMsg);
        // The current time is passed as the event time because the failed launch gives no separate
        // start time.
        int errorCode = 90007;
        notifyCallBack(eventId, callback, errorCode, errorMsg);

        // 上报BI数据
        reportBiEvent(context, eventName, errorCode, errorMsg, System.currentTimeMillis());
    }

    /**
     * 上报BI数据
     *
     * @param context 上下文
     * @param operation 操作
     * @param errorCode errorCode
     * @param message 错误信息
     * @param mEventTime 开始时间
     */
    public void reportBiEvent(Context context, String operation, int errorCode, String message, long mEventTime) {
        // Wraps the fields into one bean and hands it to AccountBiDelegate; the event time is
        // passed unchanged.
        AccountBiReporterBean bean = new AccountBiReporterBean(operation, errorCode, message, mEventTime);
        AccountBiDelegate.report(context, bean);
    }
}
