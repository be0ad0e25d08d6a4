/*
 * Exposes game operations to page JavaScript. Each public method is marked @JavascriptInterface so
 * script can call it, and each forwards straight to the H5GameJSApi given at construction. Some
 * script names differ from the api names; for example, gameLogin maps to login. Argument-free
 * overloads let script omit the argument and pass a fixed default instead. The delegate is the
 * only state kept.
 */
package com.huawei.fastapp.api.component.h5game.webview.javascript;

import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;

public class H5GameJsObject {
    private static final String TAG = "H5GameJsObject";
    /**
     * Delegate for every call. It is set once in the constructor and never null-checked, so a null
     * api makes each call throw NullPointerException.
     */
    private H5GameJSApi h5GameJsApi = null;

    public H5GameJsObject(H5GameJSApi h5GameJSApi) {
        this.h5GameJsApi = h5GameJSApi;
    }

    @JavascriptInterface
    public void getCachePlayerId() {
        h5GameJsApi.getCachePlayerId();
    }

    /**
     * Exposed to script as gameLogin but forwards to login; gameLoginWithReal is renamed the same
     * way.
     */
    @JavascriptInterface
    public void gameLogin(String param) {
        h5GameJsApi.login(param);
    }

    @JavascriptInterface
    public void gameLoginWithReal(String param) {
        h5GameJsApi.loginWithReal(param);
    }

    /**
     * The argument-free form passes null, whereas the argument-free getPlayerExtraInfo and install
     * pass an empty string, so the api must accept both.
     */
    @JavascriptInterface
    public void savePlayerInfoWithReal() {
        h5GameJsApi.savePlayerInfoWithReal(null);
    }

    @JavascriptInterface
    public void savePlayerInfoWithReal(String param) {
        h5GameJsApi.savePlayerInfoWithReal(param);
    }

    @JavascriptInterface
    public void savePlayerInfo(String param) {
        h5GameJsApi.savePlayerInfo(param);
    }

    /**
     * Script calling getPlayerExtraInfo() with no argument reaches this overload, which
     * substitutes an empty string.
     */
    @JavascriptInterface
    public void getPlayerExtraInfo() {
        h5GameJsApi.getPlayerExtraInfo("");
    }

    @JavascriptInterface
    public void getPlayerExtraInfo(String param) {
        h5GameJsApi.getPlayerExtraInfo(param);
    }

    @JavascriptInterface
    public void submitPlayerEvent(String param) {
        h5GameJsApi.submitPlayerEvent(param);
    }

    @JavascriptInterface
    public void getOrderDetail(String param) {
        h5GameJsApi.getOrderDetail(param);
    }

    /**
     * The reflection exceptions declared here pass through from the api unchanged; nothing in this
     * class catches them.
     */
    @JavascriptInterface
    public void install() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        h5GameJsApi.install("");
    }

    @JavascriptInterface
    public void install(String param) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        h5GameJsApi.install(param);
    }

    /**
     * Takes no param and forwards with none, matching the api signature.
     */
    @JavascriptInterface
    public void hasInstalled() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        h5GameJsApi.hasInstalled();
    }

    @JavascriptInterface
    public void isEnvReady(String param) {
        h5GameJsApi.isEnvReady(param);
    }

    /**
     * The payment and purchase calls below all forward their param string untouched and leave
     * parsing to the api.
     */
    @JavascriptInterface
    public void pay(String param) {
        h5GameJsApi.pay(param);
    }

    @JavascriptInterface
    public void obtainProductInfo(String param) {
        h5GameJsApi.obtainProductInfo(param);
    }

    @JavascriptInterface
    public void productPay(String param) {
        h5GameJsApi.productPay(param);
    }

    @JavascriptInterface
    public void startIapActivity(String param) {
        h5GameJsApi.startIapActivity(param);
    }

    @JavascriptInterface
    public void obtainOwnedPurchases(String param) {
        h5GameJsApi.obtainOwnedPurchases(param);
    }

    @JavascriptInterface
    public void obtainOwnedPurchaseRecord(String param) {
        h5GameJsApi.obtainOwnedPurchaseRecord(param);
    }

    @JavascriptInterface
    public void consumeOwnedPurchase(String param) {
        h5GameJsApi.consumeOwnedPurchase(param);
    }

    @JavascriptInterface
    public void getPurchaseInfo(String param) {
        h5GameJsApi.getPurchaseInfo(param);
    }

    @JavascriptInterface
    public void getProductDetails(String param) {
        h5GameJsApi.getProductDetails(param);
    }

    @JavascriptInterface
    public void isSandboxActivated(String param) {
        h5GameJsApi.isSandboxActivated(param);
    }

    @JavascriptInterface
    public void createPurchaseIntent(String param) {
        h5GameJsApi.createPurchaseIntent(param);
    }

    @JavascriptInterface
    public void showFloatWindow(String param) {
        h5GameJsApi.showFloatWindow(param);
    }

    @JavascriptInterface
    public void hideFloatWindow(String param) {
        h5GameJsApi.hideFloatWindow(param);
    }
}
