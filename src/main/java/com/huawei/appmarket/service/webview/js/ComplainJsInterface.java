/*
 * JavaScript bridge for the complaint web page. complainAddInfo takes the container's request data
 * and adds fixed fields, the device id and, for a logged-in user, an access token before returning
 * it to the page. refreshAccessToken fetches a new token and pushes it into the page. A token is
 * fetched by posting the request to the main thread and blocking the calling thread on a latch for
 * up to 15 seconds, so it depends on being called off the main thread, as JavaScript interface
 * calls are.
 */
package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;
import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.TaskFactory;
import com.tortetia.litegames.WebNavigationCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainJsInterface implements IJSObject {

    private static final String TAG = "ComplainJSInterface";

    protected Context context = null;

    protected WebNavigationCallback webContainer = null;

    protected WebView webView = null;

    /**
     * Bound to the main looper; token requests and page pushes are posted here.
     */
    protected final Handler mainHandler;

    public ComplainJsInterface(Context context, WebNavigationCallback webContainer, WebView webView) {
        this.webContainer = webContainer;
        this.context = context;
        this.webView = webView;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * If requestData is not a valid JSON object, the JSONException is logged and the original
     * string is returned unchanged.
     */
    private String addUserInfo(String requestData) {
        try {
            JSONObject object = new JSONObject(requestData);
            object.put("disableUserUpload", false);
            object.put("businessKey", "PetalLiteGames");
            object.put("deviceId", new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId().id);
            if (UserSession.getInstance().isLoginSuccessful()) {
                object.put("accessToken", fetchAccessToken());
            }
            return object.toString();
        } catch (JSONException e) {
            AppLogger2.logError(TAG, "addInfo JSONException");
        }
        return requestData;
    }

    private void awaitToken(final CountDownLatch countDownLatch) {
        try {
            // Waits at most 15 seconds; after a timeout or an interrupt the caller reads whatever
            // token is stored, which is "" if none arrived.
            boolean awaitFlag = countDownLatch.await(15, TimeUnit.SECONDS);
            AppLogger2.logWarning(TAG, "wait finish, awaitFlag:" + awaitFlag);
        } catch (InterruptedException e) {
            AppLogger2.logWarning(TAG, "countDownLatch await Interrupted");
        }
    }

    private String fetchAccessToken() {
        // A one-element array lets the completion callback write the result that the waiting
        // thread reads once the latch opens.
        final String[] token = {""};
        // 在主线程请求token，通过CountDownLatch等待结果
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestToken(countDownLatch, token);
            }
        });
        awaitToken(countDownLatch);
        return token[0];
    }

    private void requestToken(final CountDownLatch countDownLatch, final String[] token) {
        Task<String> task = TaskFactory.create(context, context.getString(R.string.complain_appid));
        // Each branch counts the latch down (no task, an empty token, or a token), so the waiter
        // is released early; only a task that never completes leaves it to the 15-second timeout.
        if (task == null) {
            countDownLatch.countDown();
            return;
        }
        task.addOnCompleteListener(accessToken -> {
            String accessTokenValue = accessToken.getResult();

            if (TextUtils.isEmpty(accessTokenValue)) {
                countDownLatch.countDown();
                return;
            }
            token[0] = accessTokenValue;
            countDownLatch.countDown();
        });
    }

    private void pushTokenToPage(String token) {
        // JSONObject.quote turns the token into a quoted, escaped JavaScript string; for example,
        // abc becomes window.onTokenReceive("abc").
        webView.loadUrl("javascript:window.onTokenReceive(" + JSONObject.quote(token) + ");");
    }

    @JavascriptInterface
    public String complainAddInfo() {
        // 添加用户信息到requestData，返回给页面使用
        String info = addUserInfo(webContainer.getRequestData());
        AppLogger2.logVerbose(TAG, "complainAddInfo");
        return info;
    }

    @JavascriptInterface
    public void refreshAccessToken() {
        // 重新获取token并推送给页面
        final String accessToken = fetchAccessToken();
        // Nothing is pushed when no token was obtained, and that includes the case of a timeout.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        AppLogger2.logInfo(TAG, "refreshAccessToken");
        // The push is posted to the main thread because WebView.loadUrl must run there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pushTokenToPage(accessToken);
            }
        });
    }
}
