/*
 * Exposes five payment calls of the "game.pay" module to the game. Each public method passes its
 * params string unchanged to the module method of the same name, together with its own callback.
 * That callback forwards every mark and result, without filtering, to a matching JNI hook. When
 * callMethod throws, the same hook receives a fail payload with code -1 at once, so each request
 * reports through a single hook whichever path it takes.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;

/**
 * 快游戏pay功能
 */

public class HwGamePay {
    /**
     * Holds no state, and every call builds a new callback, so separate requests never share
     * callback objects.
     */
    public HwGamePay() {
    }

    public void pay(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "pay", params, new PayCallback());
        } catch (Exception e) {
            JNI.onHwPayComplete(GameJsCallback.fail("pay failed.", -1));
        }
    }

    public void getProductDetails(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getProductDetails", params, new GetProductDetailsCallback());
        } catch (Exception e) {
            JNI.onHwGetProductDetailsComplete(GameJsCallback.fail("getProductDetails failed.", -1));
        }
    }

    public void getOrderDetail(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getOrderDetail", params, new GetOrderDetailCallback());
        } catch (Exception e) {
            JNI.onHwGetOrderDetailComplete(GameJsCallback.fail("getOrderDetail failed.", -1));
        }
    }

    public void productPay(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "productPay", params, new ProductPayCallback());
        } catch (Exception e) {
            JNI.onHwProductPayComplete(GameJsCallback.fail("productPay failed.", -1));
        }
    }

    public void getPurchaseInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getPurchaseInfo", params, new GetPurchaseInfoCallback());
        } catch (Exception e) {
            JNI.onHwGetPurchaseInfoComplete(GameJsCallback.fail("getPurchaseInfo failed.", -1));
        }
    }

    /**
     * Forwards the result of "pay" to JNI.onHwPayComplete for any mark, including "destroy" if the
     * module sends one.
     */
    static class PayCallback extends GameJsCallback {
        private PayCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHwPayComplete(GameJsCallback.result(mark, result));
        }
    }

    static class GetProductDetailsCallback extends GameJsCallback {
        private GetProductDetailsCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHwGetProductDetailsComplete(GameJsCallback.result(mark, result));
        }
    }

    /**
     * getOrderDetail results are routed to JNI.onHwGetOrderDetailComplete whatever their mark.
     */
    static class GetOrderDetailCallback extends GameJsCallback {
        private GetOrderDetailCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHwGetOrderDetailComplete(GameJsCallback.result(mark, result));
        }
    }

    /**
     * productPay results go to JNI.onHwProductPayComplete, a hook separate from the one for pay,
     * so the game can tell the two flows apart.
     */
    static class ProductPayCallback extends GameJsCallback {
        private ProductPayCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHwProductPayComplete(GameJsCallback.result(mark, result));
        }
    }

    static class GetPurchaseInfoCallback extends GameJsCallback {
        private GetPurchaseInfoCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onHwGetPurchaseInfoComplete(GameJsCallback.result(mark, result));
        }
    }

}
