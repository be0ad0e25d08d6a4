/*
 * Forwards user-info requests from native code to the "game.userInfo" module and turns each module
 * callback into the matching JNI call. Each public method passes its arguments through together
 * with an anonymous GameJsCallback, and only the action "success" counts as success. If callMethod
 * itself throws, the catch block reports a failure to JNI straight away instead. No state is kept
 * between calls; the only field is the log tag.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Arrays;

import org.json.JSONArray;

public class HwUserInfo {
    private static final String TAG = HwUserInfo.class.getCanonicalName();

    public HwUserInfo() {
    }

    /**
     * Reports the result of the grant as two JSON array strings, allowed and denied, plus a deny
     * message that stays empty on success.
     */
    public void authorize(String jsonArgs) {
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.userInfo", "authorize", jsonArgs, new GameJsCallback() {
                        @Override
                        public void invokeMethod(String action, Object[] args) {
                            FastLogUtils.d(TAG, "invokeMethod()" + ",method:" + action);
                            // The list always starts with "userInfo" and is given whole to either
                            // the allowed side or the denied side, never to both.
                            JSONArray interfaceNames = new JSONArray();
                            interfaceNames.put("userInfo");
                            boolean result = "success".equals(action);
                            JSONArray allowObj = new JSONArray();
                            JSONArray denyObj = new JSONArray();
                            String denyInfo = "";

                            if (result) {
                                // On success the first callback argument is appended, so args
                                // {"scope"} gives allow ["userInfo","scope"] and deny [].
                                if (args != null && args.length > 0) {
                                    interfaceNames.put(args[0]);
                                }
                                allowObj = interfaceNames;
                            } else {
                                // On failure deny is ["userInfo"], and the message lists every
                                // argument in brackets, so args {"cancel", 201} gives "[cancel,
                                // 201]".
                                denyObj = interfaceNames;
                                if (args != null) {
                                    denyInfo = Arrays.toString(args);
                                }
                            }

                            JNI.onAuthorize(allowObj.toString(), denyObj.toString(), denyInfo);
                        }
                    });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke authorize failed");
            JSONArray interfaceNames = new JSONArray();
            interfaceNames.put("userInfo");

            // A throw from callMethod has the same shape as a callback failure: an empty allowed
            // list, a denied list of ["userInfo"], and a fixed message.
            JNI.onAuthorize(new JSONArray().toString(), interfaceNames.toString(), "invoke authorize failed");
        }
    }

    /**
     * Sends null arguments to the module; the session counts as valid only when the action is
     * "success", and a throw from callMethod reports false.
     */
    public void checkUserSession() {
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.userInfo", "checkUserSession", null, new GameJsCallback() {
                        @Override
                        public void invokeMethod(String action, Object[] args) {
                            FastLogUtils.d(TAG, "invokeMethod()" + ",method:" + action);
                            boolean valid = "success".equals(action);
                            JNI.onCheckUserSession(valid);
                        }
                    });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke checkUserSession failed");
            JNI.onCheckUserSession(false);
        }
    }

    /**
     * Reports a code and a text to JNI; success always uses code 0 with the text of the first
     * argument, or "" when it is null or missing.
     */
    public void getUserInfo(String jsonArgs) {
        try {
            GameModuleManager.getInstance()
                    .callMethod("game.userInfo", "getProfile", jsonArgs, new GameJsCallback() {
                        @Override
                        public void invokeMethod(String action, Object[] args) {
                            FastLogUtils.d(TAG, "invokeMethod()" + ",method:" + action);
                            boolean result = "success".equals(action);

                            if (result) {
                                String successInfo = "";
                                if (args != null && args.length > 0) {
                                    Object object = args[0];
                                    if (object != null) {
                                        successInfo = object.toString();
                                    }
                                }
                                JNI.onGetUserInfo(0, successInfo);
                            } else {
                                // The failure code stays 0 unless a second argument is present and
                                // is an Integer, so args {"denied", 1001} gives code 1001 with
                                // text "denied".
                                int errorCode = 0;
                                String failInfo = "";
                                if (args != null) {
                                    if (args.length >= 2 && args[1] != null && args[1] instanceof Integer) {
                                        errorCode = ((Integer) args[1]).intValue();
                                    }

                                    if (args.length > 0) {
                                        Object object = args[0];

                                        if (object != null) {
                                            failInfo = object.toString();
                                        }
                                    }
                                }
                                JNI.onGetUserInfo(errorCode, failInfo);
                            }
                        }
                    });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "invoke getProfile failed");
            // The code -2 with a null text marks a throw from the module call itself, as opposed
            // to a failure reported through the callback.
            JNI.onGetUserInfo(-2, null);
        }
    }
}
