package com.huawei.fastapp.app.management.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.app.management.bean.FileEntry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.webview.SafeWebSettings;

import java.util.Locale;

public class PluginDescDialog {
    private static final String TAG = "PluginDescDialog";

    /**
     * show plugin description
     *
     * @param activity  activity which call this method
     * @param fileEntry plugin title and description
     */
    public static void showPluginDesc(Activity activity, FileEntry fileEntry) {
        FastLogUtils.d(TAG, "showPluginDesc");

        if (fileEntry == null || activity == null) {
            FastLogUtils.w(TAG, "params is null");
            return;
        }

        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(activity);

        // An empty name leaves the dialog untitled.
        if (!TextUtils.isEmpty(fileEntry.getName())) {
            builder.setTitle(fileEntry.getName());
        }
        if (TextUtils.isEmpty(fileEntry.getPath())) {
            FastLogUtils.d(TAG, "plugin desc is empty");
            return;
        } else {
            String tmpDesc = fileEntry.getPath().toLowerCase(Locale.US);
            if (tmpDesc.startsWith("http://") || tmpDesc.startsWith("https://")) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                LinearLayout inflate;
                try {
                    inflate = SystemUtils.cast(inflater.inflate(LayoutIds2.pluginDescDialog, null), LinearLayout.class, false);
                } catch (InflateException ignored) {
                    FastLogUtils.e(TAG, "Inflate webview throw Exception");
                    return;
                }

                // Dark mode is checked only from API level Q on; older versions always get a white
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 夜间模式使用黑色背景
                    if (SystemUtils.isDarkMode(activity)) {
                        inflate.setBackgroundColor(Color.BLACK);
                    } else {
                        inflate.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    inflate.setBackgroundColor(Color.WHITE);
                }

                WebView webView = inflate.findViewById(ViewIds.pluginDescWebView);
                final ProgressBar progressBar = inflate.findViewById(ViewIds.pluginDescProgressBar);

                //初始视状态为可见的
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);

                // The bar follows loading progress and is hidden at 100; a later load below 100
                // shows it again.
                webView.setWebChromeClient(
                    new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            //根据进度值判断当前页面是否加载完成
                            if (newProgress == 100) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                if (progressBar.getVisibility() != View.VISIBLE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                                progressBar.setProgress(newProgress);
                            }
                            super.onProgressChanged(view, newProgress);
                        }
                    });
                // Settings are initialized before loadUrl, so the first load already uses them.
                SafeWebSettings.initWebviewAndSettings(webView);
                webView.loadUrl(fileEntry.getPath());
                builder.setView(inflate);
            } else {
                builder.setMessage(fileEntry.getPath());
            }
        }

        // A null listener means the button simply closes the dialog.
        builder.setPositiveButton(activity.getString(StringIds.dialogConfirm), null);

        AlertDialog alertDialog = builder.create();
        if (alertDialog == null) {
            FastLogUtils.e(TAG, "alertDialog is null");
            return;
        }
        // The dialog can be closed only by the confirm button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
