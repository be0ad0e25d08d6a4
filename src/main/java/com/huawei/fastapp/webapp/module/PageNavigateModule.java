/*
 * Provides script-facing page navigation calls that forward to the page manager of the owning
 * AppInstance. Each method parses its JSON string and reads "url", or "delta" for navigateBack. It
 * then calls the matching page manager method and turns the boolean result into either success
 * with an empty JSON object or a failure message. Any exception, including a failed parse, is
 * reported as a failure. Every method except navigateBack returns without invoking the callback
 * when the string is empty.
 */
package com.huawei.fastapp.webapp.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * Page Navigate interfaces
 */
public class PageNavigateModule extends QAModule {
    private static final String TAG = "PageNavigateModule";

    /**
     * navigateBack uses this only when no parameter string is given.
     */
    private static final  int DEFAULT_DELTA = 1;

    /**
     * reLaunch a page
     *
     * @param paramStr json string
     * @param callback invoked
     */
    @JSMethod(promise = false, uiThread = true)
    public void reLaunch(String paramStr, final JSCallback callback) {
        // A missing "url" is passed on as null, and the page manager decides whether to accept it.
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject param = JSON.parseObject(paramStr);
                String url = param.getString("url");
                AppInstance appInstance = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true);
                boolean success = appInstance.getPageManager().reLaunch(url);
                if (success) {
                    JSONObject json = new JSONObject();
                    callback.invoke(Result.builder().success(json));
                } else {
                    callback.invoke(Result.builder().fail("page is not found"));
                }
            } catch (Exception e) {
                // The failure text differs by method: reLaunch, navigateTo and navigateBack send
                // "unknown error", while redirectTo and switchTab send "unknown". Script code
                // should not match on this text.
                callback.invoke(Result.builder().fail("unknown error"));
            }
        }
    }

    /**
     * redirect to an page
     *
     * @param paramStr                  json string
     * @param callback invoked
     */
    @JSMethod(promise = false, uiThread = true)
    public void redirectTo(String paramStr, final JSCallback callback) {
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject param = JSON.parseObject(paramStr);
                String url = param.getString("url");
                AppInstance appInstance = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true);
                // A false result is reported as "page is not found", the same as in reLaunch,
                // navigateTo and switchTab.
                boolean success = appInstance.getPageManager().redirectToPage(url);
                if (success) {
                    JSONObject json = new JSONObject();
                    callback.invoke(Result.builder().success(json));
                } else {
                    callback.invoke(Result.builder().fail("page is not found"));
                }
            } catch (Exception e) {
                callback.invoke(Result.builder().fail("unknown"));
            }
        }
    }

    /**
     * navigate to an page
     *
     * @param paramStr                  json string
     * @param callback invoked
     */
    @JSMethod(promise = false, uiThread = true)
    public void navigateTo(String paramStr, final JSCallback callback) {
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject param = JSON.parseObject(paramStr);
                String url = param.getString("url");

                // Only this method checks the instance type explicitly and reports it. Other
                // exceptions here are logged and reported as "unknown error".
                if (!(mWXSDKInstance instanceof AppInstance)) {
                    FastLogUtils.e(TAG, "mWXSDKInstance can not cast to AppInstance");
                    callback.invoke(Result.builder().fail("mWXSDKInstance can not cast to AppInstance"));
                    return;
                }

                AppInstance appInstance = (AppInstance)mWXSDKInstance;
                boolean success = appInstance.getPageManager().navigateToPage(url);
                if (success) {
                    JSONObject json = new JSONObject();
                    callback.invoke(Result.builder().success(json));
                } else {
                    callback.invoke(Result.builder().fail("page is not found"));
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "exception");
                callback.invoke(Result.builder().fail("unknown error"));
            }
        }
    }

    /**
     * go back page
     *
     * @param paramStr                  json string
     * @param callback invoked
     */
    @JSMethod(promise = false, uiThread = true)
    public void navigateBack(String paramStr, final JSCallback callback) {
        try {
            int delta = DEFAULT_DELTA;
            // delta stays 1 only for an empty string. A JSON string without "delta" yields 0 from
            // getIntValue, so "{}" asks the page manager to go back 0 pages. A delta that cannot
            // be read as an integer throws, and the handler reports it as "unknown error".
            if (!TextUtils.isEmpty(paramStr)) {
                JSONObject param = JSON.parseObject(paramStr);
                delta = param.getIntValue("delta");
            }
            // Unlike the other methods, navigateBack reaches the page manager even for empty
            // input. It reports a false result as "navigateBack error".
            AppInstance appInstance = CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true);
            boolean success = appInstance.getPageManager().navigateBackPage(delta);
            if (success) {
                JSONObject json = new JSONObject();
                callback.invoke(Result.builder().success(json));
            } else {
                callback.invoke(Result.builder().fail("navigateBack error"));
            }
        } catch (Exception e) {
            callback.invoke(Result.builder().fail("unknown error"));
        }
    }

    /**
     * switch tab
     *
     * @param paramStr                  json string
     * @param callback invoked
     */
    @JSMethod(promise = false, uiThread = true)
    public void switchTab(String paramStr, final JSCallback callback) {
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject param = JSON.parseObject(paramStr);
                String url = param.getString("url");
                AppInstance appInstance = CommonUtils
                        .checkedCast(mWXSDKInstance, AppInstance.class, true);
                // switchTabPage receives the url as given, and a false result is reported as a
                // missing page.
                boolean success = appInstance.getPageManager().switchTabPage(url);
                if (success) {
                    JSONObject json = new JSONObject();
                    callback.invoke(Result.builder().success(json));
                } else {
                    callback.invoke(Result.builder().fail("page is not found"));
                }
            } catch (Exception e) {
                callback.invoke(Result.builder().fail("unknown"));
            }
        }
    }
}
