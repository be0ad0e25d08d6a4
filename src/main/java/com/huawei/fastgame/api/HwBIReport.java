/*
 * Forwards three kinds of report payload from the game engine to the "game.biReport" module. Each
 * request has its own callback class that relays the module's answer to the matching JNI
 * completion method. If the module call throws, that same JNI method receives a fail envelope with
 * code 200 instead, so a thrown call is still reported.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;

/**
 * BI report
 */
public class HwBIReport {
    /**
     * 事件上报
     *
     * @param biReportEventJson BI report event data
     */
    public void onEvent(String biReportEventJson) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.biReport,
                            "onEvent",
                            biReportEventJson,
                            new OnEventCallback());
        } catch (Exception e) {
            // The exception is not logged or passed on; only the fixed message reaches the engine.
            JNI.onEventComplete(GameJsCallback.fail("onEvent failed.", 200));
        }
    }

    /**
     * 专项上报数据
     *
     * @param biReportSpecialDataString BI report special data
     */
    public void onReport(String biReportSpecialDataString) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.biReport,
                            "onReport",
                            biReportSpecialDataString,
                            new OnReportCallback());
        } catch (Exception e) {
            JNI.onReportComplete(GameJsCallback.fail("onReport failed.", 200));
        }
    }

    /**
     * 运营数据上报
     *
     * @param biReportOperationDataJson BI report operation data
     */
    public void operReport(String biReportOperationDataJson) {
        try {
            GameModuleManager.getInstance()
                    .callMethod(GameModuleName.biReport,
                            "operReport",
                            biReportOperationDataJson,
                            new OnOperReportCallback());
        } catch (Exception e) {
            JNI.onOperReportComplete(GameJsCallback.fail("operReport failed.", 200));
        }
    }

    /**
     * The private constructors keep these callbacks created only within this class; each converts
     * the module's method and args to JSON with result before handing them to JNI.
     */
    static class OnEventCallback extends GameJsCallback {
        private OnEventCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onEventComplete(result(method, args));
        }
    }

    static class OnReportCallback extends GameJsCallback {
        private OnReportCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onReportComplete(result(method, args));
        }
    }

    static class OnOperReportCallback extends GameJsCallback {
        private OnOperReportCallback() {
        }

        @Override
        public void invokeMethod(final String method, Object[] args) {
            JNI.onOperReportComplete(result(method, args));
        }
    }
}
