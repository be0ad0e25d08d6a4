/*
 * Declares the native handler for H5 game bridge calls: H5GameJsObject forwards each JavaScript
 * call to one method here, with params holding the page's raw JSON string. Every method returns
 * void, so the implementation must deliver any result back to the page itself.
 */
package com.huawei.quickgame.quickmodule.api.module.webview.webview.javascript;

/**
 * handler of the h5 game js calls
 */
public interface H5GameJSApi {
    void login(String params);

    void loginWithReal(String params);

    void getCachePlayerId();

    void getPlayerExtraInfo(String params);

    void savePlayerInfo(String params);

    /**
     * May receive null when the page passes no data, unlike the empty string sent to
     * getPlayerExtraInfo and install.
     */
    void savePlayerInfoWithReal(String params);

    void submitPlayerEvent(String params);

    void pay(String params);

    void install(String params);

    void hasInstalled();

    void reserveApp(String params);

    void downloadApp(String params);

    void showFloatWindow(String params);

    void hideFloatWindow(String params);

    void isEnvReady(String params);

    void obtainOwnedPurchases(String params);

    void consumeOwnedPurchase(String params);

    void getOrderDetail(String params);

    void productPay(String params);

    void isSandboxActivated(String params);

    void obtainOwnedPurchaseRecord(String params);

    void obtainProductInfo(String params);

    void startIapActivity(String params);

    void createPurchaseIntent(String params);

    void getPurchaseInfo(String params);

    void getProductDetails(String params);

    void createPurchaseIntentWithPrice(String params);
}
