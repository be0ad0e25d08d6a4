/*
 * Exposes page-level UI calls to JS. Each method casts the module's SDK instance to AppInstance,
 * forwards the request to that instance's page manager, and reports the outcome through the JS
 * callback as a success or fail Result. The title color is read back as {"titleColor": ...}; the
 * loading icon, pull-down refresh, background color and background text style are written.
 * Failures inside the try blocks reach JS as "unknown error" instead of being thrown. The
 * exception is setBackgroundTextStyle, which validates its input first and catches only
 * ClassCastException.
 */
package com.huawei.fastapp.webapp.module;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.dom.flex.Attributes;

/**
 * handle para to decide how to show the navigation bar
 */
public class PageUiModule extends QAModule {

    /**
     * One JSONObject is reused by both helpers: each call overwrites its single "errMsg" key and
     * then passes this same object to the callback.
     */
    private JSONObject errMsg = new JSONObject();

    /**
     * Sends a fail Result whose payload is {"errMsg": errMsgContent}; the callback is invoked
     * without a null check, so callers must pass one.
     */
    private void handleFailCallBack(JSCallback callback, String errMsgContent) {
        errMsg.put("errMsg", errMsgContent);
        callback.invoke(Result.builder().fail(errMsg));
    }

    /**
     * Same as the fail helper but wraps the shared object in a success Result, e.g. {"errMsg":
     * "setBackgroundColor: success"}.
     */
    private void handleSuccessCallBack(JSCallback callback, String errMsgContent) {
        errMsg.put("errMsg", errMsgContent);
        callback.invoke(Result.builder().success(errMsg));
    }

    /**
     * get titleColor
     */
    @JSMethod(uiThread = false)
    public void getTitleColor(JSCallback callback) {
        try {
            // Only an AppInstance exposes the page manager; any other instance type gets a fail
            // result carrying the cast message.
            if (mWXSDKInstance instanceof AppInstance) {
                String titleColor = ((AppInstance) mWXSDKInstance).getPageManager().getTitleColor();
                JSONObject data = new JSONObject();
                data.put("titleColor", titleColor);
                if (callback != null) {
                    callback.invoke(Result.builder().success(data));
                }
            } else {
                FastLogUtils.e("mWXSDKInstance can not cast to AppInstance");
                callback.invoke(Result.builder().fail("mWXSDKInstance can not cast to AppInstance"));
            }
        } catch (Exception e) {
            // Any exception from the page manager lookup or from building the result ends here as
            // a generic "unknown error".
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }

    /**
     * Hide the icon of the navigation bar in the upper right corner
     */
    @JSMethod(promise = false, uiThread = true)
    public void hideNavigationBarLoading(JSCallback callback) {
        try {
            // An exception from checkedCast or from the page manager call is caught below and
            // reported as "unknown error"; the show, start and stop methods follow the same
            // pattern.
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .hideNavigationBarLoading();
            // An empty object is the success payload, so JS only learns that the call finished.
            JSONObject resp = new JSONObject();
            callback.invoke(Result.builder().success(resp));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }

    /**
     *Set background color
     */
    @JSMethod(promise = false)
    public void setBackgroundColor(JSONObject data, JSCallback callback) {
        try {
            String hexColor = data.getString("backgroundColor");
            // "#CACACA" is passed to Attributes.getString as the fallback, and the result is
            // parsed to an int color. Color.parseColor throws IllegalArgumentException on an
            // unparsable string, and a null data throws earlier; both reach the catch and its fail
            // message.
            final int defaultBackgroundColor = Color.parseColor(Attributes.getString(hexColor, "#CACACA"));
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .setBackgroundColor(defaultBackgroundColor);
            handleSuccessCallBack(callback, "setBackgroundColor: success");

        } catch (Exception e) {
            handleFailCallBack(callback, "setBackgroundColor:fail, unknown error");
        }
    }

    /**
     * Set background text style
     */
    @JSMethod(promise = false)
    public void setBackgroundTextStyle(JSONObject data, JSCallback callback) {
        // Input is checked before the instance is touched: data must be non-null and hold
        // "textStyle" as a String, so {"textStyle": 1} fails here.
        if (data == null || !data.containsKey("textStyle") || !(data.get("textStyle") instanceof String)) {
            handleFailCallBack(callback, "setBackgroundTextStyle:fail, invalid textStyle");
            return;
        }
        String textStyle = Attributes.getString(data.getString("textStyle"));
        // Only the exact lowercase values "light" and "dark" pass; "Light" is rejected with the
        // same message.
        if (!"light".equals(textStyle) && !"dark".equals(textStyle)) {
            handleFailCallBack(callback, "setBackgroundTextStyle:fail, invalid textStyle");
            return;
        }

        try {
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .setBackgroundTextStyle(textStyle);
            handleSuccessCallBack(callback, "setBackgroundTextStyle:success");
        } catch (ClassCastException e) {
            handleFailCallBack(callback, "setBackgroundTextStyle:fail, unknown error");
        }
    }

    /**
     * show the icon of the navigation bar in the upper right corner
     * and the icon is rotating clockwise.
     */
    @JSMethod(promise = false, uiThread = true)
    public void showNavigationBarLoading(JSCallback callback) {
        try {
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .showNavigationBarLoading();
            JSONObject resp = new JSONObject();
            callback.invoke(Result.builder().success(resp));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }

    /**
     * When a page is pulled down and the application is monitoring,
     * this method is called to enable the pull down animation
     */
    @JSMethod(promise = false, uiThread = true)
    public void startPullDownRefresh(JSCallback callback) {
        try {
            // Starts the pull-down animation through the page manager; the callback gets an empty
            // success object or "unknown error".
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .startPullDownRefresh();
            JSONObject resp = new JSONObject();
            callback.invoke(Result.builder().success(resp));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }

    /**
     * This method is called when the cancel pull-down animation is called or after the
     * rapid return in the UI is confirmed
     */
    @JSMethod(promise = false, uiThread = true)
    public void stopPullDownRefresh(JSCallback callback) {
        try {
            // Ends the pull-down animation through the page manager; results are reported the same
            // way as in startPullDownRefresh.
            CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true).getPageManager()
                    .stopPullDownRefresh();
            JSONObject resp = new JSONObject();
            callback.invoke(Result.builder().success(resp));
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }
}
