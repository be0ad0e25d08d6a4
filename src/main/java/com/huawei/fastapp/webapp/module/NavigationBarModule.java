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
 * NavigationBar interfaces
 */
public class NavigationBarModule extends QAModule {
    private static final String TAG = "NavigationBarModule";

    /**
     * set Navigation Bar Title
     *
     * @param paramStr
     * @param callback
     */
    @JSMethod(promise = false, uiThread = true)
    public void setNavigationBarTitle(String paramStr, final JSCallback callback) {
        // An empty paramStr returns without invoking the callback. Exceptions while parsing or
        // applying the title are logged and reported to the callback as a failure.
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject params = JSON.parseObject(paramStr);
                String title = params.getString("title");
                if (TextUtils.isEmpty(title)) {
                    callback.invoke(Result.builder().fail("title is empty"));
                    return;
                }
                CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true)
                        .getPageManager().setNavigationBarTitle(title);
                JSONObject json = new JSONObject();
                callback.invoke(Result.builder().success(json));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "exception");
                callback.invoke(Result.builder().fail("exception"));
            }
        }
    }

    /**
     * set nav bar color
     *
     * @param paramStr json string
     * @param callback
     */
    @JSMethod(promise = false, uiThread = true)
    public void setNavigationBarColor(String paramStr, final JSCallback callback) {
        // Both colors are required and checked frontColor first. They are passed on as given, with
        // no format check here. Empty input leaves the callback uninvoked and exceptions are
        // reported to it as a failure, as in setNavigationBarTitle.
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject param = JSON.parseObject(paramStr);
                String frontColor = param.getString("frontColor");
                if (TextUtils.isEmpty(frontColor)) {
                    callback.invoke(Result.builder().fail("frontColor is empty"));
                    return;
                }
                String backgroundColor = param.getString("backgroundColor");
                if (TextUtils.isEmpty(backgroundColor)) {
                    callback.invoke(Result.builder().fail("backgroundColor is empty"));
                    return;
                }
                CommonUtils.checkedCast(mWXSDKInstance, AppInstance.class, true)
                        .getPageManager().setNavigationBarColor(frontColor, backgroundColor);
                JSONObject json = new JSONObject();
                callback.invoke(Result.builder().success(json));
            } catch (Exception e) {
                FastLogUtils.e(TAG, "exception");
                callback.invoke(Result.builder().fail("exception"));
            }
        }
    }
}
