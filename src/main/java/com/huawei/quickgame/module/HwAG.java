/*
 * Passes a game's AG sign request to the game.agmodule module and sends the answer back to the
 * game. The params string is parsed with fastjson and handed to GameModuleManager.callMethod. The
 * module's answer, or a failure built here, goes back through JNI's proxy to onGetAGSignComplete.
 */
package com.huawei.quickgame.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏AG签名接口: hands the game's request to the game.agmodule module (AGModule) and passes its
 * answer on to onGetAGSignComplete.
 */
public class HwAG {
    private static final String TAG = "HwAG";

    /**
     * Code reported when the module cannot be reached.
     */
    private static final int AG_COMMON_ERROR = 200;

    public HwAG() {
    }

    public static void getAGSign(String params) {
        FastLogUtils.iF(TAG, " [getAGSign] ");
        JSONObject jsonObject = JSON.parseObject(params);
        try {
            GameModuleManager.getInstance().callMethod("game.agmodule", "getAGSign", jsonObject, new GameJsCallback() {
                @Override
                public void invokeMethod(String result, Object[] args) {
                    JNI.getProxy().onGetAGSignComplete(GameJsCallback.result(result, args));
                }
            });
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getAGSign failed:" + e);
            JNI.getProxy().onGetAGSignComplete(GameJsCallback.fail("call getAGSign fail.", AG_COMMON_ERROR));
        }
    }
}
