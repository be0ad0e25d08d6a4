/*
 * Declares the game operations that H5GameJsObject forwards from page script. Most take a single
 * string param and return nothing, so any result has to reach the page by another route.
 */
package com.huawei.fastapp.api.component.h5game.webview.javascript;

import java.lang.reflect.InvocationTargetException;

public interface H5GameJSApi {

    void getCachePlayerId();

    void login(String param);

    void loginWithReal(String param);

    void savePlayerInfo(String param);

    void savePlayerInfoWithReal(String param);

    void getPlayerExtraInfo(String param);

    void submitPlayerEvent(String param);

    void getOrderDetail(String param);

    /**
     * install and hasInstalled declare reflection exceptions, which the script-facing wrappers
     * rethrow unchanged rather than catching.
     */
    void install(String param) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;

    /**
     * Takes no param; the wrapper forwards the call without arguments.
     */
    void hasInstalled() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;

    void isEnvReady(String param);

    void pay(String param);

    void obtainProductInfo(String param);

    void productPay(String param);

    void startIapActivity(String param);

    void obtainOwnedPurchases(String param);

    void obtainOwnedPurchaseRecord(String param);

    void consumeOwnedPurchase(String param);

    void getPurchaseInfo(String param);

    void getProductDetails(String param);

    void isSandboxActivated(String param);

    void createPurchaseIntent(String param);

    void showFloatWindow(String param);

    void hideFloatWindow(String param);
}
