/*
 * Handles web page file-chooser requests for images only. Each request's callback is registered
 * with ChooseFileManager, and the returned ID goes into an Intent for WebViewTransferActivity
 * along with the single-choice flag and the "image" type. startChooseFile launches that Intent
 * directly from an Activity, or through the configured launcher helper otherwise.
 * onShowFileChooser serves the Uri[] callback and openFileChooser the single-Uri one.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.IWebViewLauncherHelper;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ChooseFileImpl implements ChooseFile {

    private static final String TAG = "ChooseFileImpl";

    /**
     * A non-Activity context is started through the launcher helper in the buoy window. If no
     * helper is configured, nothing is started. Start failures are logged. Returns false when nothing
     * was started.
     */
    private boolean startChooseFile(Context activity, Intent intent) {
        // Every chooser Intent gets oper_type 1 here, so both public entry points share it.
        intent.putExtra("oper_type", 1);
        try {
            if (activity instanceof Activity) {
                activity.startActivity(intent);
                return true;
            } else {
                IWebViewLauncherHelper launcherHelper = WebViewGlobalConfig.getLauncherHelper();
                if (launcherHelper != null) {
                    launcherHelper.startActivityInBuoy(activity, WebViewTransferActivity.class, intent, false);
                    return true;
                }
            }
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "startActivity error");
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(Context activity, WebView webView,
            ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Without params there is no mode or accept type to check, so the page's callback is
        // answered with null at once.
        if (null == fileChooserParams) {
            filePathCallback.onReceiveValue(null);
            return false;
        }
        // get image/*
        boolean isImgFound = false;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (null != acceptTypes) {
            // A substring match: for {"application/pdf", "image/png"}, the second entry sets
            // isImgFound and the loop stops.
            for (String type : acceptTypes) {
                if (null != type && type.contains("image")) {
                    isImgFound = true;
                    break;
                }
            }
        }

        if (!isImgFound) {
            AGWebViewLog.LOG.e(TAG, "onShowFileChooser no image type");
            filePathCallback.onReceiveValue(null);
            return false;
        }

        // The manager holds the callback, and the transfer activity finds it later through this
        // ID.
        String callbackID = ChooseFileManager.getInstance().init(filePathCallback);
        Intent intent = new Intent(activity, WebViewTransferActivity.class);
        // Single choice unless the page asked for MODE_OPEN_MULTIPLE; MODE_OPEN gives true and
        // MODE_OPEN_MULTIPLE gives false.
        intent.putExtra("choosefile_single", (WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE != fileChooserParams.getMode())
                ? true
                : false);
        intent.putExtra("choosefile_type", "image");
        intent.putExtra("callbackid", callbackID);

        // When no activity could be started, the callback is answered with null so the page's
        // request ends.
        if (!startChooseFile(activity, intent)) {
            filePathCallback.onReceiveValue(null);
            return false;
        }

        return true;
    }

    @Override
    public void openFileChooser(Context activity, ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        // A null or empty acceptType is allowed through as an image request; only a non-empty type
        // without "image", such as "text/plain", is refused.
        if (null != acceptType && !StringUtils.isEmpty(acceptType) && !acceptType.contains("image")) {
            AGWebViewLog.LOG.e(TAG, "acceptType no image");
            uploadMsg.onReceiveValue(null);
        } else {
            // initSingle keeps the single-Uri callback, and choosefile_single is always true on
            // this path.
            String callbackID = ChooseFileManager.getInstance().initSingle(uploadMsg);
            Intent intent = new Intent(activity, WebViewTransferActivity.class);
            intent.putExtra("choosefile_single", true);
            intent.putExtra("choosefile_type", "image");
            intent.putExtra("callbackid", callbackID);

            // The boolean result is not checked here, so uploadMsg gets no null when the start
            // fails.
            startChooseFile(activity, intent);
        }
    }
}
