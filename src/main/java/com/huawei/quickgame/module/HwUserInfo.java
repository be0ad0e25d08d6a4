/*
 * Bridges three user-info calls from native game code to the "game.userInfo" module through
 * GameModuleManager, and reports each outcome back through JNI.getProxy(). Each public method
 * passes an anonymous GameJsCallback. Its invokeMethod treats the method name "success" as success
 * and any other name as failure, then makes the matching JNI call. If callMethod itself throws,
 * the catch block reports a failure to the same JNI method, so the native side still gets a result
 * when the call cannot be made.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * HwUserInfo manager
 *
 */
public class HwUserInfo {

    private static final String PERMISSION_USERINFO = "userInfo";
    private static final String TAG = HwUserInfo.class.getName();

    /**
     * HwUserInfo authorize method.
     */
    public void authorize(String param) {
        try {
            GameModuleManager.getInstance().callMethod("game.userInfo", "authorize", param,
                new GameJsCallback(){
                    @Override
                    public void invokeMethod(String method, Object[] params) {
                        FastLogUtils.d(TAG, "invokeMethod(),method:" + method);
                        // The scope list always starts with "userInfo". On success the first
                        // callback param is appended, so params {"x"} yields granted
                        // ["userInfo","x"] and an empty denied list.
                        JSONArray scope = new JSONArray();
                        scope.put(PERMISSION_USERINFO);
                        if ("success".equals(method)) {
                            if(params != null && params.length > 0) {
                                scope.put(params[0]);
                            }
                            JNI.getProxy().onAuthorize(scope.toString(), new JSONArray().toString(), ("".toString()));
                        } else {
                            // On failure the same scope goes out as the denied list, and the raw
                            // params are rendered by Arrays.toString as the reason, for example
                            // {"a", 3} becomes "[a, 3]".
                            JNI.getProxy().onAuthorize(new JSONArray().toString(), scope.toString(),
                                (params != null ? Arrays.toString(params) : "".toString()));
                        }
                    }
                });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke authorize failed");
            // Here the scope holds only "userInfo" and is reported as denied with a fixed reason
            // text, because no callback params exist.
            JSONArray scope = new JSONArray();
            scope.put(PERMISSION_USERINFO);
            JNI.getProxy().onAuthorize(new JSONArray().toString(), scope.toString(), "invoke authorize failed");
        }
    }

    /**
     * GetUserInfo method.
     */
    public void getUserInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.userInfo", "getProfile", params,
                new GameJsCallback() {
                    @Override
                    public void invokeMethod(String method, Object[] args) {
                        FastLogUtils.d(TAG, "invokeMethod(),method:" + method);
                        // errCode stays 0 on success, so the native side reads 0 plus the profile
                        // string; a null or missing first arg leaves the profile empty.
                        boolean success = "success".equals(method);
                        int errCode = 0;
                        String userInfo = "";
                        if (success) {
                            if (args != null && args.length > 0 && args[0] != null) {
                                userInfo = args[0].toString();
                            }
                        } else {
                            if (args != null) {
                                // On failure the error code is taken from args[1] only when it is
                                // an Integer, otherwise 0. For example, args {"msg", 1001} gives
                                // errCode 1001 and userInfo "msg".
                                errCode = (args.length >= 2 && args[1] != null && (args[1] instanceof Integer))
                                    ? (int)args[1] : 0;
                                userInfo = (args.length >= 1 && args[0] != null) ? args[0].toString(): "";
                            }
                        }
                        JNI.getProxy().onGetUserInfo(errCode, userInfo);
                    }
                });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke getProfile failed");
            // -2 with a null profile marks a call that could not be made at all, as opposed to a
            // failure reported through the callback.
            JNI.getProxy().onGetUserInfo(-2, (String)null);
        }
    }

    /**
     * check user session
     */
    public void checkUserSession() {
        try {
            // checkUserSession sends no parameters; the native side only learns a boolean.
            GameModuleManager.getInstance().callMethod("game.userInfo", "checkUserSession", null,
                new GameJsCallback() {
                    @Override
                    public void invokeMethod(String method, Object[] args) {
                        FastLogUtils.d(TAG, "invokeMethod(),method:" + method);
                        boolean success = "success".equals(method);
                        JNI.getProxy().onCheckUserSession(success);
                    }
                });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke checkUserSession failed");
            JNI.getProxy().onCheckUserSession(false);
        }
    }

}
