/*
 * Exposes three reporting calls (onEvent, operReport and onReport) that forward the caller's
 * string to the "game.biReport" module through GameModuleManager.callMethod. Each call has its own
 * callback class that passes the result to a matching JNI completion method. If callMethod throws,
 * the same completion method receives a failure with code 200, so native code gets one answer on
 * either path.
 */
package com.huawei.quickgame.module;

import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏BI事件上报
 */
public class HwBIReport {
    /**
     * A static nested class holds no reference to the HwBIReport instance that made the call.
     */
    private static class OnEventCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onEventComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 上报事件
     *
     * @param inputParams 客户端传入的参数
     */
    public void onEvent(String inputParams) {
        try {
            // inputParams is passed on unchecked, including null or empty values.
            GameModuleManager.getInstance().callMethod("game.biReport", "onEvent", inputParams, new OnEventCallback());
        } catch (Exception exception) {
            JNI.getProxy().onEventComplete(GameJsCallback.fail("onEvent failed.", 200));
        }
    }

    private static class OnOperReportCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onOperReportComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 上报运营事件
     *
     * @param inputParams 客户端传入的参数
     */
    public void operReport(String inputParams) {
        try {
            // Results and failures for operReport go to onOperReportComplete, kept apart from the
            // other two reports.
            GameModuleManager.getInstance()
                    .callMethod("game.biReport", "operReport", inputParams, new OnOperReportCallback());
        } catch (Exception exception) {
            JNI.getProxy().onOperReportComplete(GameJsCallback.fail("operReport failed.", 200));
        }
    }

    private static class OnReportCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            JNI.getProxy().onReportComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 上报数据
     *
     * @param inputParams 客户端传入的参数
     */
    public void onReport(String inputParams) {
        try {
            // Results and failures for onReport go to onReportComplete.
            GameModuleManager.getInstance().callMethod("game.biReport", "onReport", inputParams, new OnReportCallback());
        } catch (Exception exception) {
            JNI.getProxy().onReportComplete(GameJsCallback.fail("onReport failed.", 200));
        }
    }
}
