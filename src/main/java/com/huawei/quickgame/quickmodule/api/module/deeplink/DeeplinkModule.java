/*
 * Opens a deeplink for a JavaScript caller from a JSON string that holds a uri and optional
 * params; nothing is returned to the caller. The string is first offered to the engine's
 * navigation bar setter. Only if the setter does not take it is the url built by
 * DeeplinkUtils.getUrl and dispatched by its prefix to a phone, mail, SMS or generic scheme jump.
 * Errors are only logged.
 */
package com.huawei.quickgame.quickmodule.api.module.deeplink;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickgame.quickmodule.api.module.router.NavigationUtils;

/**
 * 快应用中实现Deeplink的功能
 */
public class DeeplinkModule extends QAModule {
    private static final String TAG = "DeeplinkModule";

    @JSMethod(uiThread = true, promise = false)
    public void openDeeplink(String object) {
        // Only a FastSDKInstance is accepted, because jump later asks it whether a game is
        // running; with any other instance the call does nothing.
        FastSDKInstance fastSDKInstance = null;
        if (mQASDKInstance instanceof FastSDKInstance) {
            fastSDKInstance = (FastSDKInstance) mQASDKInstance;
        }

        if (fastSDKInstance == null) {
            FastLogUtils.e("DeeplinkModule, instance is err!");
            return;
        }

        FastLogUtils.d(TAG, "openDeeplink() called with: object = [" + object + "]");

        if (TextUtils.isEmpty(object)) {
            return;
        }

        JSONObject jsonObject;
        try {
            // 解析JSON字符串参数
            jsonObject = JSON.parseObject(object);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "openDeeplink failed, invalid param:" + object);
            return;
        }

        // 导航栏设置器已处理时直接返回
        if (QASDKEngine.getActivityNavBarSetter() != null
                && QASDKEngine.getActivityNavBarSetter().push(object, false)) {
            return;
        }

        String url;
        try {
            url = DeeplinkUtils.getUrl(jsonObject);

            // An empty url, including one from a missing "uri" key, opens nothing.
            if (!TextUtils.isEmpty(url)) {
                jump(fastSDKInstance, url, jsonObject);
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "deeplink open exception.", exception);
        }
    }

    private void jump(FastSDKInstance fastSDKInstance, String url, JSONObject jsonObject) {
        if (url.startsWith("tel:")) {
            // 拨打电话
            NavigationUtils.jumpToTel(mQASDKInstance.getContext(), url);
        } else if (url.startsWith("mailto:")) {
            // 发邮件
            NavigationUtils.jumpToMail(mQASDKInstance.getContext(), url);
        } else if (url.startsWith("sms")) {
            // 发短信
            NavigationUtils.jumpToSms(mQASDKInstance.getContext(), url, jsonObject);
        } else {
            // 其他协议按schema跳转
            String jsMethod = "deeplink.openDeeplink";
            if (fastSDKInstance.isFastGame()) {
                jsMethod = "qg.openDeeplink";
            }
            NavigationUtils.jumpBySchema(fastSDKInstance, url, jsMethod);
        }
    }
}
