/*
 * Forwards package queries from the game to the "game.package" module and reports each answer
 * through a JNI hook. Both methods pass params on as a raw string and use an anonymous callback
 * that forwards every mark without filtering, unlike the callbacks in HwGameInstall. If callMethod
 * throws, a fail payload carrying HwGameAdvert.ErrorCode.EXEPTION_CODE goes to the same hook.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 快游戏package功能
 *
 */
public class HwGamePackage {

    private static final String TAG = "HwGamePackage";

    /**
     * 获取应用信息
     */
    public void getInstalledPackageInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.package", "getInfo", params, new GameJsCallback(){
                @Override
                public void invokeMethod(String mark, Object[] result) {
                    JNI.onGetInstalledPackageInfoComplete(GameJsCallback.result(mark, result));
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[getInfo] fail " +e.getMessage());
            JNI.onGetInstalledPackageInfoComplete(GameJsCallback.fail("getInfo Exception",
                                                    HwGameAdvert.ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * Follows the same pattern as getInstalledPackageInfo, with both results and failures going to
     * JNI.onGetSignatureDigestsComplete.
     */
    public void getSignatureDigests(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.package", "getSignatureDigests",params, new GameJsCallback() {
                @Override
                public void invokeMethod(String mark, Object[] result) {
                    JNI.onGetSignatureDigestsComplete(GameJsCallback.result(mark, result));
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[getSignatureDigests] fail " +e.getMessage());
            JNI.onGetSignatureDigestsComplete(GameJsCallback.fail("getSignatureDigests Exception",
                    HwGameAdvert.ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }
}
