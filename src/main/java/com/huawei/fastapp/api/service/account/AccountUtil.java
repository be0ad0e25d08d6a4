/*
 * Shared constants for the account service (type labels, result and error codes, message strings
 * and key names), plus one helper that logs a failure and reports it through a script callback.
 * The class holds no state. Callers read the constants and call reportError when a request cannot
 * go on.
 */
package com.huawei.fastapp.api.service.account;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

public class AccountUtil {
    public static final String TYPE_WEB = "WEB";
    public static final String TYPE_APP = "APP";
    public static final String TYPE_NONE = "NONE";

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCEL = 1001;
    public static final int CODE_FAIL = 1002;
    /**
     * Holds the same value as CODE_SUCCESS, so a comparison against either constant matches the
     * same results.
     */
    public static final int CODE_GENERIC = 1000;

    public static final int ERROR_INVALID_PARAM = 101;
    public static final int ERROR_NOT_SUPPORTED = 102;
    public static final int ERROR_NOT_INSTALLED = 103;
    public static final int ERROR_ACCOUNT_FAILED = -2004;

    public static final String MSG_USER_REJECT = "user_reject";
    public static final String MSG_QQ_UNKNOWN_ERROR = "QQ_unknown_error";
    public static final String MSG_WX_NOT_INSTALLED = "wx_not_install";
    public static final String MSG_WX_APP_ID_NULL = "wx_appId_null";
    public static final String MSG_WB_APP_ID_NULL = "wb_appId_null";
    public static final String MSG_QQ_APP_ID_OR_CLIENT_ID_NULL = "qq_appId_or_clientID_null";

    public static final String KEY_ERROR_CODE = "ErrorCode";
    public static final String KEY_ERROR_MESSAGE = "ErrorMessage";
    public static final String KEY_TIME = "time";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_URL = "url";
    public static final String KEY_REDIRECT_URI = "redirectUri";
    public static final String KEY_STATE = "state";
    public static final String KEY_INSTANCE_ID = "instanceId";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_CALLBACK_RESULT = "callbackResult";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_REFRESH_TOKEN = "refreshToken";
    public static final String KEY_EXPIRES_IN = "expiresIn";
    public static final String KEY_UID = "uid";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CODE = "code";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_LANG = "lang";
    public static final String KEY_PACKAGE_NAME = "packageName";


    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    public static final String KEY_ACCOUNT_STATE = "__account__state__";
    private static final String TAG = "AccountUtil";

    public static final String WX_ACCOUNT_KEY = "_WX_ACCOUNT_";

    /**
     * The private constructor keeps the class from being instantiated, so every member is used
     * statically.
     */
    private AccountUtil() {
    }

    /***
     * 错误返回异常信息
     *
     * @param jsCallback
     * @param message
     * @param code
     */
    public static void reportError(JSCallback jsCallback, @NonNull String message, int code) {
        // Logging happens before the null check, so the failure is recorded at warn level even
        // with no callback; e.g. "user_reject" with code 1001 logs "user_reject:1001".
        FastLogUtils.w(TAG, message + ":" + code);
        // A null callback means no reply is wanted, and the method returns after logging only.
        if (jsCallback != null) {
            // The message and code are wrapped in a failure Result from the framework builder and
            // delivered once through the callback.
            jsCallback.invoke(Result.builder().fail(message, code));
        }
    }
}
