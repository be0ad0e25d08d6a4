/*
 * Carries out user-related requests from page scripts: opening an app detail page from JSON,
 * returning the user name only after consent, and logging in before reloading the page. Work that
 * touches the UI is posted to the supplied Handler. checkLoginAndGetUserName blocks its caller
 * until the consent dialog is answered, while loginAndRefresh returns at once and reloads through
 * the callback when login completes.
 */
package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.support.widget.dialog.DialogCallback;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ModuleLoader3;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ResourceStrings;
import org.apache.commons.lang3.StringEscapeUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WebNavigationCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user info js control for app initiative
 *
 */
public abstract class UserJsControl {

    /**
     * 跳转应用详情页
     *
     * @param context see {@link Context}
     * @param url the jump detail page json params
     */
    static void toDetailPage(Context context, String url) {
        // json data ==> {"appDetailId", "directory", "channelNo"}
        JSONObject paramObject;
        // Text that is not a JSON object is logged and the method returns without navigating or
        // sending an event.
        try {
            paramObject = new JSONObject(url);
        } catch (JSONException e) {
            AppLogger2.logWarning("UserJsControl", "UserJsControl:toDetailPage() " + "exception is: " + e.toString());
            return;
        }
        // Without "appDetailId" nothing happens; "directory" and "channelNo" are optional and pass
        // null when absent, so {"appDetailId":"a1"} opens detail a1 with both null.
        if (paramObject.has("appDetailId")) {
            String appDetailId = paramObject.optString("appDetailId");
            String directory = paramObject.has("directory") ? paramObject.optString("directory") : null;
            String channelNo = paramObject.has("channelNo") ? paramObject.optString("channelNo") : null;
            JsHelper.openAppDetail(context, null, appDetailId, null, directory, channelNo);

            // After opening, a "wap_item_click" event records the detail id and the service type
            // of the activity found from the context.
            android.app.Activity activity = ActivityUtil.findActivity(context);
            int serviceType = AppFrameworkUtils.getServiceType(activity);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("detailid", appDetailId);
            map.put("service_type", String.valueOf(serviceType));
            AnalyticsUtils.onEventWithMap("wap_item_click", map);
        }
    }

    /**
     * Returns the host part of the page URL, or the full URL string when it cannot be parsed as a
     * URL.
     */
    private static String getHost(WebView webView) {
        String host = webView.getUrl();
        try {
            URL url = new URL(webView.getUrl());
            host = url.getHost();
        } catch (MalformedURLException e) {
            AppLogger2.logError("UserJsControl", "getHost() error ");
        }
        return host;
    }

    /**
     * @return the user name, or null if getting it is not allowed
     */
    static String checkLoginAndGetUserName(Context context, WebView webView, Handler handler) {
        // A stored true skips the dialog entirely; only a stored false leads to asking the user.
        boolean isAllowGetNickname = SettingDB.getInstance().isAllowGetNickname();
        if (!isAllowGetNickname) {
            final JsHelper.FlagHolder binder = new JsHelper.FlagHolder();
            // The dialog is shown on the handler's thread while this thread polls binder.flag
            // every 500 ms. This must run off that thread, or the dialog never appears and the
            // loop never ends.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String title = context.getString(R.string.dialog_warn_title);
                    String appDownload = ResourceStrings.getInstance().getDownloadText();
                    String message =
                        context.getString(R.string.nickname_alert_content_placeholder, getHost(webView), appDownload);
                    String textClose = context.getString(R.string.exit_cancel);
                    String textAllow = context.getString(R.string.location_alert_ok);

                    BaseAlertDialogEx dialog = BaseAlertDialogEx
                        .createInstance(context, BaseAlertDialogEx.class, title, message);
                    dialog.showInActivity(context);
                    dialog.setButtonText(-2, textClose);
                    dialog.setButtonText(-1, textAllow);
                    dialog.setActionListener(new DialogActionListener() {
                        @Override
                        public void onNeutral() {
                        }

                        @Override
                        public void onConfirm() {
                            // Confirm stores true, while cancel and the cancel callback store
                            // false; each of these three sets the flag that ends the polling loop.
                            binder.flag = true;
                            SettingDB.getInstance().setAllowGetNickname(true);
                        }

                        @Override
                        public void onCancel() {
                            binder.flag = true;
                            SettingDB.getInstance().setAllowGetNickname(false);
                        }
                    });
                    dialog.setCancelCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                            binder.flag = true;
                            SettingDB.getInstance().setAllowGetNickname(false);
                        }
                    });
                }
            });

            // Polls every 500 ms; an InterruptedException is logged and polling goes on.
            while (!binder.flag) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    AppLogger2.logError("UserJsControl", "catch a InterruptedException");
                }
            }

            // Re-reads the setting written by the dialog listener to decide the result.
            isAllowGetNickname = SettingDB.getInstance().isAllowGetNickname();
        }

        if (isAllowGetNickname) {
            // The name is HTML-escaped before it reaches the page, so "<b>" comes back as
            // "&lt;b&gt;".
            return StringEscapeUtils.escapeHtml4(UserSession.getInstance().getUserName());
        } else {
            return null;
        }
    }

    /**
     * Posts to the handler and returns at once; with no active network only a toast is shown and
     * no login starts.
     */
    static void loginAndRefresh(final Context context, final WebNavigationCallback callback, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.hasActiveNetwork(context)) {
                    ToastManager.makeText(context, R.string.no_available_network_prompt_toast, 0).show();
                    return;
                }

                RefreshLoginListener loginSuccessListener = new RefreshLoginListener(callback);
                final LoginParam loginParam = new LoginParam();
                // The login result arrives asynchronously in RefreshLoginListener, which holds the
                // callback used for the reload.
                ModuleLoader3.loadModule("Account", IAccountManager.class).login(context, loginParam)
                        .addOnCompleteListener(loginSuccessListener);

            }
        });
    }

    private static class RefreshLoginListener implements OnCompleteListener<LoginResultBean> {
        private final WebNavigationCallback jsCallback;

        public RefreshLoginListener(WebNavigationCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onComplete(Task<LoginResultBean> task) {
            // Success needs a successful task, a non-null result and result code 102; any other
            // outcome leaves the page as it is.
            boolean isSuccess = task.isSuccessful() && task.getResult() != null
                    && task.getResult().getResultCode() == 102;
            AppLogger2.logVerbose("UserJsControl", "refreshST finished , will refresh Url, accountResult = " + isSuccess);
            // A null callback is allowed; the result is then only logged.
            if (isSuccess && jsCallback != null) {
                jsCallback.reload();
            }
        }
    }
}
