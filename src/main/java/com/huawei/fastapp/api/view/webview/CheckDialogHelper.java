/*
 * Decides whether a URL opened from a page may leave for another app and reports the answer
 * through Callback. Dial, SMS and mail schemes are approved at once. Any other URL is parsed into
 * an Intent and resolved through the PackageManager of the stored Context. If no activity matches,
 * the Intent goes to handleNoActivityIntent. A match in one named system package, an hwfastcenter
 * URL, or a deeplink back to the running quick app is approved without asking; otherwise a
 * confirmation dialog is shown and the user's choice is reported. setWhiteList only logs.
 */
package com.huawei.fastapp.api.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickgame.quickmodule.api.module.router.ThirdAppJumpUtils;
import com.huawei.quickgame.quickmodule.utils.JumpToOtherAppManager;

public class CheckDialogHelper {
    /**
     * Supplies the PackageManager and is also the Context handed to the jump dialog.
     */
    private Context context;

    public CheckDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * dialer scheme
     *
     * @param url url
     * @return boolean 是否为拨号、短信或邮件scheme
     */
    private boolean isDialerScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The bare "sms" prefix also matches schemes such as smsto:.
        return url.startsWith("wtai://wp/mc;")
                || url.startsWith("tel:")
                || url.startsWith("sms")
                || url.startsWith("mailto:");
    }

    /**
     * The white list argument is ignored; the method only writes a log line.
     */
    public static void setWhiteList(IFastAppWhiteList whiteList) {
        FastLogUtils.iF("CheckDialogHelper", "setWhiteListContext end");
    }

    /**
     * 检查是否应该跳转，如果应该跳转，则询问用户是否跳转
     *
     * @param url                 给定的跳转路径
     * @param href                未使用
     * @param jumpResultCallback1 检测是否跳转结果的回调
     */
    public void check(String url, String href, Callback jumpResultCallback1) {
        // url must be non-null: a null url makes isDialerScheme return false and then fails at the
        // startsWith call below.
        if (isDialerScheme(url)) {
            jumpResultCallback1.isShowDialog(true);
            return;
        }
        String mURL = url;
        if (mURL.startsWith("wtai://wp/mc;")) {
            mURL = "tel:" + mURL.substring("wtai://wp/mc;".length());
        }
        PackageManager pm = context.getPackageManager();
        Intent intent;
        try {
            // With URI_INTENT_SCHEME, an intent: URI is parsed into a full Intent and other URIs
            // into a VIEW intent carrying the URI; if parsing fails the callback is never called.
            intent = Intent.parseUri(mURL, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            FastLogUtils.w("CheckDialogHelper", "parseUri exception, Bad URI.");
            return;
        }
        // A null result means no installed activity handles the Intent, which leads to
        // handleNoActivityIntent at the end.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info != null) {
            // The activity label falls back to the application label; the name is used only in the
            // log line.
            String appName = info.loadLabel(pm).toString();
            if (TextUtils.isEmpty(appName) && info.activityInfo != null && info.activityInfo.applicationInfo
                    != null) {
                appName = info.activityInfo.applicationInfo.loadLabel(pm).toString();
            }
            String packageName = null;
            if (info.activityInfo != null) {
                packageName = info.activityInfo.packageName;
            }
            FastLogUtils.d("CheckDialogHelper", " to app name :: " + appName + " package name " + packageName);
            if (!TextUtils.isEmpty(packageName)) {
                if ("com.huawei.android.internal.app".equalsIgnoreCase(packageName)) {
                    jumpResultCallback1.isShowDialog(true);
                    return;
                }
            }
            // This test uses the original url, not the rewritten mURL.
            if (url.startsWith("hwfastcenter://")) {
                jumpResultCallback1.isShowDialog(true);
                return;
            }
            Uri uri = Uri.parse(url);
            // The self-deeplink shortcut applies only when isThirdAppOpen returns false and a
            // current app is known; its package must equal the package parsed from the URI.
            if (!ThirdAppJumpUtils.isThirdAppOpen(uri)) {
                AppInfo2 currentAppInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
                if (currentAppInfo != null) {
                    String currentPackageName = currentAppInfo.getPackageName();
                    String parsePackageName = JumpToOtherAppManager.getInstance().getQuickAppPackageName(uri);
                    if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(parsePackageName)) {
                        // 外跳的deeplink对应的是自己，直接跳；
                        jumpResultCallback1.isShowDialog(true);
                        return;
                    }
                }
            }

            JumpToOtherAppManager.getInstance()
                    .showDialogForJump(intent, context, uri, 8, new JumpToOtherAppManager.IDialogCallback() {
                        @Override
                        public void cancel(Context context, int clickEventFrom) {
                            jumpResultCallback1.isShowDialog(false);
                        }

                        @Override
                        public void confirm(Context context, Intent intent, int clickEventFrom) {
                            jumpResultCallback1.isShowDialog(true);
                        }
                    });

            // Returning here means handleNoActivityIntent is reached only when nothing resolves
            // the Intent.
            return;
        }
        jumpResultCallback1.handleNoActivityIntent(intent);
    }

    /**
     * 处理是否跳转结果的回调类
     */
    public interface Callback {
        /**
         * 没有可处理该Intent的Activity
         *
         * @param intent 解析得到的Intent
         */
        void handleNoActivityIntent(Intent intent);

        /**
         * 展示结果
         *
         * @param result true是可以跳转，false不能跳转
         */
        void isShowDialog(boolean result);
    }
}
