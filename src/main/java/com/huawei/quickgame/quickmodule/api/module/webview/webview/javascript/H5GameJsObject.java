/*
 * Bridges page script in an Android WebView to native game services: each public method is
 * callable from JavaScript and forwards to the matching H5GameJSApi method given at construction,
 * passing the page's JSON string unchanged. The object parses, checks and returns nothing, so all
 * validation and replies to the page belong to the handler. Android runs these calls on the
 * WebView's background bridge thread rather than the UI thread, so the handler must switch threads
 * before touching views.
 */
package com.huawei.quickgame.quickmodule.api.module.webview.webview.javascript;

import android.webkit.JavascriptInterface;

/**
 * js object for h5 game
 */
public class H5GameJsObject {
    private static final String TAG = "H5GameJsObject";

    /**
     * Set once by the constructor and never replaced; if it is null, every bridge call throws
     * NullPointerException.
     */
    private H5GameJSApi h5GameJsApi = null;

    /**
     * constructor
     *
     * @param h5GameJsApi handler of the js calls
     */
    public H5GameJsObject(H5GameJSApi h5GameJsApi) {
        this.h5GameJsApi = h5GameJsApi;
    }

    /**
     * The JavaScript-facing names, such as gameLogin here for the handler's login, are what pages
     * call, so renaming a method here breaks pages that use the old name.
     */
    @JavascriptInterface
    public void gameLogin(String jsonData) {
        h5GameJsApi.login(jsonData);
    }

    @JavascriptInterface
    public void gameLoginWithReal(String jsonData) {
        h5GameJsApi.loginWithReal(jsonData);
    }

    @JavascriptInterface
    public void getCachePlayerId() {
        h5GameJsApi.getCachePlayerId();
    }

    /**
     * Pages may call with or without an argument; this empty overload forwards an empty string, so
     * the handler always gets a non-null value for this call.
     */
    @JavascriptInterface
    public void getPlayerExtraInfo() {
        h5GameJsApi.getPlayerExtraInfo("");
    }

    @JavascriptInterface
    public void getPlayerExtraInfo(String jsonData) {
        h5GameJsApi.getPlayerExtraInfo(jsonData);
    }

    /**
     * This no-argument overload forwards null instead of an empty string, so the handler's
     * savePlayerInfoWithReal must accept null.
     */
    @JavascriptInterface
    public void savePlayerInfoWithReal() {
        h5GameJsApi.savePlayerInfoWithReal(null);
    }

    @JavascriptInterface
    public void savePlayerInfoWithReal(String jsonData) {
        h5GameJsApi.savePlayerInfoWithReal(jsonData);
    }

    @JavascriptInterface
    public void savePlayerInfo(String jsonData) {
        h5GameJsApi.savePlayerInfo(jsonData);
    }

    @JavascriptInterface
    public void submitPlayerEvent(String jsonData) {
        h5GameJsApi.submitPlayerEvent(jsonData);
    }

    @JavascriptInterface
    public void pay(String jsonData) {
        h5GameJsApi.pay(jsonData);
    }

    /**
     * Forwards an empty string, like the no-argument getPlayerExtraInfo.
     */
    @JavascriptInterface
    public void install() {
        h5GameJsApi.install("");
    }

    @JavascriptInterface
    public void install(String jsonData) {
        h5GameJsApi.install(jsonData);
    }

    @JavascriptInterface
    public void hasInstalled() {
        h5GameJsApi.hasInstalled();
    }

    @JavascriptInterface
    public void reserveApp(String jsonData) {
        h5GameJsApi.reserveApp(jsonData);
    }

    @JavascriptInterface
    public void downloadApp(String jsonData) {
        h5GameJsApi.downloadApp(jsonData);
    }

    @JavascriptInterface
    public void showFloatWindow(String jsonData) {
        h5GameJsApi.showFloatWindow(jsonData);
    }

    @JavascriptInterface
    public void hideFloatWindow(String jsonData) {
        h5GameJsApi.hideFloatWindow(jsonData);
    }

    @JavascriptInterface
    public void isEnvReady(String jsonData) {
        h5GameJsApi.isEnvReady(jsonData);
    }

    /**
     * The purchase and payment calls from here on pass the page's JSON through untouched, leaving
     * any checking of order data to the handler.
     */
    @JavascriptInterface
    public void obtainOwnedPurchases(String jsonData) {
        h5GameJsApi.obtainOwnedPurchases(jsonData);
    }

    @JavascriptInterface
    public void consumeOwnedPurchase(String jsonData) {
        h5GameJsApi.consumeOwnedPurchase(jsonData);
    }

    @JavascriptInterface
    public void getOrderDetail(String jsonData) {
        h5GameJsApi.getOrderDetail(jsonData);
    }

    @JavascriptInterface
    public void productPay(String jsonData) {
        h5GameJsApi.productPay(jsonData);
    }

    @JavascriptInterface
    public void isSandboxActivated(String jsonData) {
        h5GameJsApi.isSandboxActivated(jsonData);
    }

    @JavascriptInterface
    public void obtainOwnedPurchaseRecord(String jsonData) {
        h5GameJsApi.obtainOwnedPurchaseRecord(jsonData);
    }

    @JavascriptInterface
    public void obtainProductInfo(String jsonData) {
        h5GameJsApi.obtainProductInfo(jsonData);
    }

    @JavascriptInterface
    public void startIapActivity(String jsonData) {
        h5GameJsApi.startIapActivity(jsonData);
    }

    @JavascriptInterface
    public void createPurchaseIntent(String jsonData) {
        h5GameJsApi.createPurchaseIntent(jsonData);
    }

    @JavascriptInterface
    public void getPurchaseInfo(String jsonData) {
        h5GameJsApi.getPurchaseInfo(jsonData);
    }

    @JavascriptInterface
    public void getProductDetails(String jsonData) {
        h5GameJsApi.getProductDetails(jsonData);
    }

    @JavascriptInterface
    public void createPurchaseIntentWithPrice(String jsonData) {
        h5GameJsApi.createPurchaseIntentWithPrice(jsonData);
    }
}
