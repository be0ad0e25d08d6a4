/*
 * Carries one account sign-in from the caller to HMSSignInAgentActivity and back. A sign-in method
 * stores the callback and auth service and registers the instance in a static map under
 * ObjectKeyUtil's key for it. It then starts the agent activity with that key as the "request_obj"
 * extra, which the activity uses to look the request up again. onSignInResult posts the status and
 * account to the callback on the main thread, then clears the callback and removes the map entry,
 * so later lookups by that key return null.
 */
package com.huawei.quickgame.quickmodule.hms.agent.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.quickgame.quickmodule.hms.agent.common.ActivityProvider;
import com.huawei.quickgame.quickmodule.hms.agent.common.ObjectKeyUtil;
import com.huawei.quickgame.quickmodule.hms.agent.common.ResultCallback2;
import com.tortetia.litegames.AuthHuaweiIdResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求
 *
 */
public class SignInRequest {
    /**
     * Holds requests from the start of the agent activity until their result; entries are added by
     * register and removed only through onSignInResult.
     */
    private static final Map<String, SignInRequest> pendingRequests = new HashMap<>();
    private HuaweiIdAuthService authService;
    private AuthHuaweiIdResultCallback callback;

    /**
     * 登录请求注册
     *
     * @param ctx
     */
    private static void register(SignInRequest ctx) {
        pendingRequests.put(ObjectKeyUtil.keyOf(ctx), ctx);
    }

    /**
     * 获取登录请求
     *
     * @param key
     * @return SignInRequest
     */
    public static SignInRequest getByKey(String key) {
        if (key == null) {
            return null;
        }
        // Returns null for a key that was never registered or was already removed by
        // onSignInResult.
        return pendingRequests.get(key);
    }

    /**
     * 移除正等待的请求
     *
     * @param key
     */
    private static void unregister(String key) {
        if (key != null) {
            pendingRequests.remove(key);
        }
    }

    public HuaweiIdAuthService getAuthService() {
        return authService;
    }

    public void onSignInResult(int errStatus, AuthHuaweiId authHuaweiId) {
        FastLogUtils.i("signIn:callback=" + ObjectKeyUtil.keyOf(callback) + " retCode=" + errStatus);
        if (callback != null) {
            // Posting to the main looper runs the callback on the UI thread, whatever thread the
            // result arrives on.
            new Handler(Looper.getMainLooper()).post(new ResultCallback2<>(callback, errStatus, authHuaweiId));
        }
        // Clearing the callback means a repeated call on this instance logs but does not notify
        // again.
        callback = null;
        unregister(ObjectKeyUtil.keyOf(this));
    }

    /**
     * 从当前activity启动agent Activity触发HMS登录
     */
    public void signInWithIntent(AuthHuaweiIdResultCallback callback, HuaweiIdAuthService authService) {
        // Fields are set and the instance registered before the agent activity starts, so its
        // onCreate can already find this request and its auth service by key.
        this.callback = callback;
        this.authService = authService;

        // pre-register the request
        register(this);

        // If there is no current activity, nothing is started and the request stays registered
        // with its callback not yet invoked.
        Activity curActivity = ActivityProvider.instance.getCurrentActivity();
        if (curActivity == null) {
            FastLogUtils.eF("HwAccount", "signInWithIntent curActivity null");
            return;
        }
        // do start
        Intent intent = new Intent();
        intent.setClassName(curActivity, HMSSignInAgentActivity.class.getName());
        // This key must equal the one used by register, since the agent activity passes it to
        // getByKey.
        intent.putExtra("request_obj", ObjectKeyUtil.keyOf(this));
        curActivity.startActivity(intent);
    }

    /**
     * 指定希望触发HMS登录的Activity
     *
     * @param callback
     * @param authService
     * @param activity
     */
    public void signInWithActivity(AuthHuaweiIdResultCallback callback,
                                   HuaweiIdAuthService authService, Activity activity) {
        // Same flow as signInWithIntent, but it launches from the given activity instead of the
        // current one; a null activity leaves the request registered without starting anything.
        this.callback = callback;
        this.authService = authService;

        // pre-register the request
        register(this);

        if (activity == null) {
            FastLogUtils.eF("GameAccount", "activity is null");
            return;
        }
        // do start
        Intent intent = new Intent();
        intent.setClassName(activity, HMSSignInAgentActivity.class.getName());
        intent.putExtra("request_obj", ObjectKeyUtil.keyOf(this));
        activity.startActivity(intent);
    }
}
