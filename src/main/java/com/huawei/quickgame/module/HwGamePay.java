/*
 * Forwards each payment request from the game's native side to the "game.pay" module through
 * GameModuleManager, passing the params string on as received. The module's reply comes back to a
 * matching completion method on the JNI proxy. Each public method supplies a GameJsCallback whose
 * invokeMethod converts that reply with result(method, args). If callMethod itself throws, the
 * method instead sends GameJsCallback.fail with code -1 to the same proxy method, so the native
 * side still hears back when dispatch fails. The purchase-starting calls (createPurchaseIntent,
 * createPurchaseIntentWithPrice, pay and productPay) also report a code and message through
 * GameBiReportUtil.reportGamePay, but only while GameModuleManager holds a QASDK instance that can
 * supply a context.
 */
package com.huawei.quickgame.module;

import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

/**
 * Holds no state. Every request builds a new callback object, so calls to different methods share
 * nothing here.
 */
public class HwGamePay {
    public void consumeOwnedPurchase(String params) {
        try {
            // The pair "game.pay" plus the method name selects the target on the module side.
            // params is not parsed or checked here.
            GameModuleManager.getInstance().callMethod("game.pay", "consumeOwnedPurchase", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            // Only the proxy method that matches this request receives the
                            // converted reply. A new anonymous callback is made for each call.
                            JNI.getProxy().onConsumeOwnedPurchaseComplete(result(method, args));
                        }
                    });
        } catch (Exception exception) {
            // Fallback when dispatching throws: a failure result with this message and code -1
            // goes to the same proxy method the callback would have used.
            JNI.getProxy().onConsumeOwnedPurchaseComplete(GameJsCallback.fail("consumeOwnedPurchase failed.", -1));
        }
    }

    public void createPurchaseIntent(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "createPurchaseIntent", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            // The game is told first, so a missing SDK instance below skips only
                            // the report, not the game's completion.
                            JNI.getProxy().onCreatePurchaseIntentComplete(result(method, args));
                            // Without a QASDK instance there is no context to report with, so the
                            // report is dropped.
                            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                                return;
                            }
                            String info = "";
                            int code = 0;
                            // A reply counts as success when its method name equals that of a
                            // success Result; code then stays 0 and info stays empty. Any other
                            // method name is a failure, and its details are read from args.
                            if (!method.equals(Result.builder().success().getMethod())) {
                                // args[1] becomes the code only if it is an Integer; otherwise the
                                // code is -1. Example: args {"msg", 30000} gives code 30000, while
                                // args {"msg", "30000"} gives -1.
                                if (args != null && args[1] != null && args[1] instanceof Integer) {
                                    code = (int) args[1];
                                } else {
                                    code = -1;
                                }
                                // args[0] becomes the message only if it is a String; otherwise a
                                // generic failure text is used.
                                if (args != null && args[0] != null && args[0] instanceof String) {
                                    info = args[0].toString();
                                } else {
                                    info = "call result fail";
                                }
                            }
                            // A report is made for every reply that gets this far, success
                            // included; a success is reported as code 0 with empty info.
                            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance()
                                    .getContext(), code, info);
                        }
            });
        } catch (Exception exception) {
            // Dispatch failed: the game first receives a -1 failure. Then, if a context is
            // available, the report records -1 with a message naming the call.
            JNI.getProxy().onCreatePurchaseIntentComplete(GameJsCallback.fail("createPurchaseIntent failed.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call createPurchaseIntent failed.");
        }
    }

    public void createPurchaseIntentWithPrice(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "createPurchaseIntentWithPrice", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            // Same handling as createPurchaseIntent's reply, but sent to the
                            // WithPrice proxy method.
                            JNI.getProxy().onCreatePurchaseIntentWithPriceComplete(result(method, args));
                            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                                return;
                            }
                            String info = "";
                            int code = 0;
                            // Success keeps code 0 and empty info. A failure takes an Integer
                            // args[1] (else -1) and a String args[0] (else a generic text).
                            if (!method.equals(Result.builder().success().getMethod())) {
                                if (args != null && args[1] != null && args[1] instanceof Integer) {
                                    code = (int) args[1];
                                } else {
                                    code = -1;
                                }
                                if (args != null && args[0] != null && args[0] instanceof String) {
                                    info = args[0].toString();
                                } else {
                                    info = "call result fail";
                                }
                            }
                            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance()
                                    .getContext(), code, info);
                        }
            });
        } catch (Exception exception) {
            // The failure goes to the game before the report, so the game is answered even when no
            // SDK instance exists.
            JNI.getProxy().onCreatePurchaseIntentWithPriceComplete(GameJsCallback.fail("createPurchaseIntentWithPrice" +
                    " failed.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call createPurchaseIntentWithPrice failed.");
        }
    }

    /**
     * Uses the static nested GetOrderDetailCallback instead of an anonymous class; a fresh one is
     * created per call.
     */
    public void getOrderDetail(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getOrderDetail", params,
                    new GetOrderDetailCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwGetOrderDetailComplete(GameJsCallback.fail("getOrderDetail failed.", -1));
        }
    }

    /**
     * The reply is only forwarded to the game; product queries are not reported.
     */
    public void getProductDetails(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getProductDetails", params,
                    new GetProductDetailsCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwGetProductDetailsComplete(GameJsCallback.fail("getProductDetails failed.", -1));
        }
    }

    /**
     * The reply and any dispatch failure both go to onHwGetPurchaseInfoComplete.
     */
    public void getPurchaseInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "getPurchaseInfo", params,
                    new GetPurchaseInfoCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwGetPurchaseInfoComplete(GameJsCallback.fail("getPurchaseInfo failed.", -1));
        }
    }

    /**
     * A query-only call: the reply goes to the game with no report step.
     */
    public void isEnvReady(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "isEnvReady", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onIsEnvReadyComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onIsEnvReadyComplete(GameJsCallback.fail("isEnvReady failed.", -1));
        }
    }

    /**
     * Like isEnvReady, the reply is forwarded unchanged after conversion, and no report is made.
     */
    public void isSandboxActivated(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "isSandboxActivated", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onIsSandboxActivatedComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onIsSandboxActivatedComplete(GameJsCallback.fail("isSandboxActivated failed.", -1));
        }
    }

    /**
     * A dispatch failure produces a -1 result for onObtainOwnedPurchaseRecordComplete, the same
     * target as the callback.
     */
    public void obtainOwnedPurchaseRecord(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "obtainOwnedPurchaseRecord", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onObtainOwnedPurchaseRecordComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onObtainOwnedPurchaseRecordComplete(GameJsCallback.fail("obtainOwnedPurchaseRecord" +
                    " failed.", -1));
        }
    }

    public void obtainOwnedPurchases(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "obtainOwnedPurchases", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onObtainOwnedPurchasesComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onObtainOwnedPurchasesComplete(GameJsCallback.fail("obtainOwnedPurchases failed.", -1));
        }
    }

    public void obtainProductInfo(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "obtainProductInfo", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onObtainProductInfoComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onObtainProductInfoComplete(GameJsCallback.fail("obtainProductInfo failed.", -1));
        }
    }

    /**
     * A successful dispatch is reported later by PayCallback. A failed dispatch is reported here
     * with -1 and a fixed message.
     */
    public void pay(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "pay", params,
                    new PayCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwPayComplete(GameJsCallback.fail("pay failed.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call pay failed.");
        }
    }

    /**
     * Mirrors pay: ProductPayCallback reports module replies, and this catch reports dispatch
     * failures.
     */
    public void productPay(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "productPay", params,
                    new ProductPayCallback());
        } catch (Exception exception) {
            JNI.getProxy().onHwProductPayComplete(GameJsCallback.fail("productPay failed.", -1));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    -1, "call productPay failed.");
        }
    }

    /**
     * No report step: only the converted reply reaches onStartIapActivityComplete.
     */
    public void startIapActivity(String params) {
        try {
            GameModuleManager.getInstance().callMethod("game.pay", "startIapActivity", params,
                    new GameJsCallback() {
                        @Override
                        public void invokeMethod(String method, Object[] args) {
                            JNI.getProxy().onStartIapActivityComplete(result(method, args));
                        }
            });
        } catch (Exception exception) {
            JNI.getProxy().onStartIapActivityComplete(GameJsCallback.fail("startIapActivity failed.", -1));
        }
    }

    /**
     * Static nested, so it holds no reference to an enclosing HwGamePay. It only forwards the
     * converted reply.
     */
    private static class GetOrderDetailCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHwGetOrderDetailComplete(result(method, args));
        }
    }

    private static class GetPurchaseInfoCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHwGetPurchaseInfoComplete(result(method, args));
        }
    }

    private static class GetProductDetailsCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHwGetProductDetailsComplete(result(method, args));
        }
    }

    /**
     * Forwards the reply to onHwPayComplete, then reports it with the same code and info rules as
     * the createPurchaseIntent callbacks.
     */
    private static class PayCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHwPayComplete(result(method, args));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            String info = "";
            int code = 0;
            // Defaults stand for success. A failure whose args give no usable values yields -1 and
            // "call result fail".
            if (!method.equals(Result.builder().success().getMethod())) {
                if (args != null && args[1] != null && args[1] instanceof Integer) {
                    code = (int) args[1];
                } else {
                    code = -1;
                }
                if (args != null && args[0] != null && args[0] instanceof String) {
                    info = args[0].toString();
                } else {
                    info = "call result fail";
                }
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    code, info);
        }
    }

    /**
     * Same order as PayCallback: the game is notified first, then the report is made if a QASDK
     * instance exists.
     */
    private static class ProductPayCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onHwProductPayComplete(result(method, args));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            String info = "";
            int code = 0;
            // Example: a failure reply with args {"err", 7} is reported as code 7 with info "err".
            if (!method.equals(Result.builder().success().getMethod())) {
                if (args != null && args[1] != null && args[1] instanceof Integer) {
                    code = (int) args[1];
                } else {
                    code = -1;
                }
                if (args != null && args[0] != null && args[0] instanceof String) {
                    info = args[0].toString();
                } else {
                    info = "call result fail";
                }
            }
            GameBiReportUtil.reportGamePay(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    code, info);
        }
    }
}
