/*
 * Forwards installed-package queries (package info, whether a package is installed, signature
 * digests) as raw parameter strings to the "game.package" module. Each query gets an anonymous
 * callback that passes the result to its own JNI method. If the call throws, the exception is
 * logged and that same JNI method gets a fail result with ErrorCode.EXEPTION_CODE, not the -1 used
 * by the other module wrappers.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 获取包信息相关接口
 *
 */
public class HwGamePackage {
    private static final String TAG = "HwGamePackage";

    public HwGamePackage() {
    }

    /**
     * Passes params on unparsed, so any JSON checking happens in the module, and a bad string
     * fails there, not here.
     */
    public void getInstalledPackageInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.package", "getInfo", params, new GameJsCallback() {
                @Override
                public void invokeMethod(String result, Object[] args) {
                    JNI.getProxy().onGetInstalledPackageInfoComplete(GameJsCallback.result(result, args));
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[getInfo] fail " + e.getMessage());
            JNI.getProxy().onGetInstalledPackageInfoComplete(GameJsCallback.fail("getInfo Exception",
                    ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * The answer to whether a package is installed comes back only through
     * onHasPackageInstalledComplete. This method returns nothing itself.
     */
    public void hasPackageInstalled(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.package", "hasInstalled", params, new GameJsCallback() {
                @Override
                public void invokeMethod(String result, Object[] args) {
                    JNI.getProxy().onHasPackageInstalledComplete(GameJsCallback.result(result, args));
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[hasPackageInstalled] fail " + e.getMessage());
            JNI.getProxy().onHasPackageInstalledComplete(GameJsCallback.fail("hasPackageInstalled Exception",
                    ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }

    /**
     * Signature digests go back to native as the unchanged module result wrapped by
     * GameJsCallback.result.
     */
    public void getSignatureDigests(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.package", "getSignatureDigests", params, new GameJsCallback() {
                @Override
                public void invokeMethod(String result, Object[] args) {
                    JNI.getProxy().onGetSignatureDigestsComplete(GameJsCallback.result(result, args));
                }
            });
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[getSignatureDigests] fail " + e.getMessage());
            JNI.getProxy().onGetSignatureDigestsComplete(GameJsCallback.fail("getSignatureDigests Exception",
                    ErrorCode.EXEPTION_CODE.getErrorCodeValue()));
        }
    }
}
