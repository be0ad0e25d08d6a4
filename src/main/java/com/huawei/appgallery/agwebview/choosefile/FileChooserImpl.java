/*
 * Answers web page file-chooser requests by sending image requests to WebViewTransferActivity,
 * which runs the media picker. Each accepted request first registers its callback with
 * ChooseFileManager and puts the returned id in the intent, so the later result can find the
 * callback. If the activity cannot be started, the id is cancelled at once and the page receives
 * null. Requests that are not for images get null immediately.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewLauncherHelper;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.WebViewGlobalConfig;

public class FileChooserImpl implements FileChooser {
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(Context context, WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        boolean isContainsImagesType = false;
        // Without parameters nothing is known about the request, so the callback is answered with
        // null and false is returned.
        if (fileChooserParams == null) {
            filePathCallback.onReceiveValue(null);
            return false;
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes != null) {
            // Any accept type containing "image", for example "image/png", qualifies; null entries
            // are skipped.
            for (String type : acceptTypes) {
                if (type != null && type.contains("image")) {
                    isContainsImagesType = true;
                    break;
                }
            }
        }
        if (isContainsImagesType) {
            boolean singleSelect;
            String callbackId = ChooseFileManager.getInstance().registerFileCallback(filePathCallback);
            Intent intent = new Intent(context, WebViewTransferActivity.class);
            // Mode 1 is WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE; every other mode
            // becomes single selection.
            if (1 != fileChooserParams.getMode()) {
                singleSelect = true;
            } else {
                singleSelect = false;
            }
            // WebViewTransferActivity.onCreate reads these extras back; the callback id is how the
            // picker result returns to filePathCallback.
            intent.putExtra("choosefile_single", singleSelect);
            intent.putExtra("choosefile_type", "image");
            intent.putExtra("callbackid", callbackId);
            if (!startChooserActivity(context, intent)) {
                ChooseFileManager.getInstance().cancelCallback(callbackId);
                return false;
            }
            return true;
        }
        AgWebViewSingleton.INSTANCE.e("ChooseFileImpl", "onShowFileChooser no image type");
        filePathCallback.onReceiveValue(null);
        return false;
    }

    @Override
    public void openFileChooser(Context context, ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Unlike the Lollipop path, this one also treats a null or empty accept type as an image
        // request.
        if (acceptType == null || TextUtils.isEmpty(acceptType) || acceptType.contains("image")) {
            String callbackId = ChooseFileManager.getInstance().registerSingleCallback(uploadMsg);
            Intent intent = new Intent(context, WebViewTransferActivity.class);
            intent.putExtra("choosefile_single", true);
            intent.putExtra("choosefile_type", "image");
            intent.putExtra("callbackid", callbackId);
            // This method returns nothing, so a failed start is reported to the page only through
            // the cancelled callback.
            if (!startChooserActivity(context, intent)) {
                ChooseFileManager.getInstance().cancelCallback(callbackId);
            }
            return;
        }
        AgWebViewSingleton.INSTANCE.e("ChooseFileImpl", "acceptType no image");
        uploadMsg.onReceiveValue(null);
    }

    /**
     * Activity contexts start the picker directly. Other contexts go through the configured
     * launcher helper, and nothing starts when that helper is null. Start failures are
     * logged and reported as false.
     */
    private boolean startChooserActivity(Context context, Intent intent) {
        // WebViewTransferActivity acts only on oper_type 1 and finishes at once for any other
        // value.
        intent.putExtra("oper_type", 1);
        try {
            if (context instanceof Activity) {
                context.startActivity(intent);
                return true;
            }
            WebViewLauncherHelper helper = WebViewGlobalConfig.getWebViewDelegate();
            if (helper != null) {
                // forResult is false because the picker result comes back through
                // ChooseFileManager, not through onActivityResult.
                helper.startActivity(context, WebViewTransferActivity.class, intent, false);
                return true;
            }
        } catch (Exception e) {
            AgWebViewSingleton.INSTANCE.w("ChooseFileImpl", "startActivity error");
        }
        return false;
    }
}
