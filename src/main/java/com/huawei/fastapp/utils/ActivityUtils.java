/*
 * Builds intents that open pages in the market package named by APP_MARKET_PACKAGE: a deeplink
 * view, the AG guard page, a lottery web page and app detail pages. It starts them through
 * ActivityStartUtils.startContextActivity, so they pass the same jump dispatch as other launches.
 * The guard and lottery launches first mark the quick app as going to the background through
 * QuickAppInfo. Deeplinks are completed with the host package name or the app id from HostUtil.
 * Two helpers also unwrap a Context to the activity behind it.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.core.QuickAppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * activity working tool class
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    private static final String APP_PACKAGE_NAME_EXTRA = "APP_PACKAGENAME";

    private static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    /**
     * Default guard deeplink. It ends with "channelId=", so appending the host package name
     * supplies that parameter's value.
     */
    private static final String AG_GUARD_DEEPLINK = "hiapp://com.huawei.appmarket?activityName=activityModule"
        + "|AgGuard@@@AgGuardActivity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\""
        + ",\"value\":\"app|C27162\"}]}&callType=APPGALLERY_FA&channelId=";
    /**
     * Template whose placeholders __lottery__ and __channelId__ are replaced by
     * buildLotteryDeeplink; the rest passes through unchanged.
     */
    private static final String LOTTERY_DEEPLINK = "hiapp://com.huawei.appmarket?activityName="
        + "activityUri|webview.activity&params={\"params\":[{\"name\":\"url\""
        + ",\"type\":\"String\",\"value\":\"__lottery__\"},{\"name\":\"uri\",\"type\":\"String\""
        + ",\"value\":\"internal_webview\"}]}&channelId=__channelId__&aglocation="
        + "%7B%22cres%22%3A%7B%22lPos%22%3A1%2C%22lid%22%3A%22914627%22%2C%22pos%22%3A1%2C%22resid%22"
        + "%3A%2247f09a95d1664548aa739b827bfe3dac%22%2C%22rest%22%3A%22substance%22%2C%22tid%22%3A%22dist"
        + "_2a3534a3b6ee45ad89ba5781dc8696bf%22%7D%2C%22ftid%22%3A%22dist_2a3534a3b6ee45ad89ba5781dc8696bf"
        + "%22%7D&listId=sds_3647&requestId=00062ef3fa934377a8549b701a187fe2";

    private static final String APP_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    /**
     * Opens the app market with the given deeplink.
     *
     * @param context is Context
     * @param deeplink is the deeplink url
     */
    public static void goToAgFastAppTab(Context context, String deeplink) {
        if (context == null) {
            FastLogUtils.wF(TAG, "goToAgFastAppTab: context is null or lottery is null.");
            return;
        }

        // The intent is set to the market package and FLAG_ACTIVITY_NEW_TASK, which lets the start
        // come from a non-Activity context such as the application. Exceptions while building or
        // starting are logged.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(APP_MARKET_PACKAGE);
            intent.setData(Uri.parse(deeplink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "goToAgFastAppTab Exception " + e.getMessage());
        }
    }

    /**
     * Get the AppCompatActivity behind the given context
     *
     * @param context current context
     * @return AppCompatActivity
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        // Every ContextWrapper is unwrapped, as in getActivity, until an AppCompatActivity, a
        // non-wrapper or null is reached.
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextWrapper) {
            // An Activity that is not an AppCompatActivity is itself a ContextWrapper, so it is
            // unwrapped to its base context, and the call then usually ends in null.
            return getAppCompatActivity(((ContextWrapper) context).getBaseContext());
        }

        FastLogUtils.d(TAG, "Other cases.");
        return null;
    }

    /**
     * A caller's deeplink gets the host package name appended just as the default does, so it has
     * to end where that value belongs.
     */
    private static String buildAgGuardDeeplink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            FastLogUtils.wF(TAG, "no ag guard deeplink use default");
            return AG_GUARD_DEEPLINK + HostUtil.getHostPackageName();
        } else {
            return deeplink + HostUtil.getHostPackageName();
        }
    }

    /**
     * go to the AG guard page
     *
     * @param context is Context
     * @param deeplink guard deeplink, the default one is used when empty
     */
    public static void goToAgGuard(Context context, String deeplink) {
        if (context == null) {
            FastLogUtils.wF(TAG, "goToAgGuard: context is null.");
            return;
        }

        try {
            // The background flag is set before the intent is built, so it stays set even when the
            // start later fails.
            QuickAppInfo.getInstance().setToBackground(true);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(APP_MARKET_PACKAGE);
            intent.setData(Uri.parse(buildAgGuardDeeplink(deeplink)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "goToAgGuard Exception " + e.getMessage());
        }
    }

    /**
     * go to AG Lottery
     * opens the lottery url in the AG webview
     *
     * @param context is Context
     * @param lottery is the lottery url
     */
    public static void goToAgLottery(Context context, String lottery) {
        if (context == null || TextUtils.isEmpty(lottery)) {
            FastLogUtils.wF(TAG, "goToAgLottery: context is null or lottery is null.");
            return;
        }

        try {
            QuickAppInfo.getInstance().setToBackground(true);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(APP_MARKET_PACKAGE);
            // An encoding failure from buildLotteryDeeplink is caught by the catch below.
            intent.setData(Uri.parse(buildLotteryDeeplink(lottery)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "goToAgLottery Exception " + e.getMessage());
        }
    }

    /**
     * The lottery URL is encoded as UTF-8 because it sits inside the outer deeplink. For example,
     * "a b&c" becomes "a+b%26c", so its & cannot split the outer query. The channel id comes from
     * HostUtil.getAppId().
     */
    private static String buildLotteryDeeplink(String lottery)
            throws UnsupportedEncodingException {
        return LOTTERY_DEEPLINK
                .replace("__lottery__", URLEncoder.encode(lottery, "UTF-8"))
                .replace("__channelId__", HostUtil.getAppId());
    }

    /**
     * go to AG detail page in a new task
     *
     * @param context is Context
     * @param appPackageName is package name of the app to show
     */
    public static void goToAppDetailPage(Context context, String appPackageName) {
        if (context == null || TextUtils.isEmpty(appPackageName)) {
            FastLogUtils.eF(TAG, "goToAppDetailPage: context or appPackageName is null.");
            return;
        }

        try {
            Intent intent = new Intent();
            // The detail page receives the package name as the APP_PACKAGENAME extra, with no data
            // URI.
            intent.setAction(APP_DETAIL_ACTION);
            intent.setPackage(APP_MARKET_PACKAGE);
            intent.putExtra(APP_PACKAGE_NAME_EXTRA, appPackageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.wF(TAG, "goToAppDetailPage "
                + "ActivityNotFoundException or IllegalArgumentException, appPackageName: " + appPackageName);
        }
    }

    /**
     * go to AG detail page
     *
     * @param context is Context
     * @param packageName is package name of the app to show
     */
    public static void goToQuickAppCenterDetailPage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "goToQuickAppCenterDetailPage: context or appPackageName is null.");
            return;
        }

        try {
            // Builds the same intent as goToAppDetailPage except that FLAG_ACTIVITY_NEW_TASK is
            // not set, so the page opens in the caller's task.
            Intent intent = new Intent();
            intent.setAction(APP_DETAIL_ACTION);
            intent.setPackage(APP_MARKET_PACKAGE);
            intent.putExtra(APP_PACKAGE_NAME_EXTRA, packageName);
            ActivityStartUtils.startContextActivity(context, intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.wF(TAG, "goToQuickAppCenterDetailPage "
                + "ActivityNotFoundException or IllegalArgumentException, appPackageName: " + packageName);
        }
    }

    /**
     * Unwraps the context to its Activity
     *
     * @param context is Context
     * @return the activity
     */
    public static Activity getActivity(Context context) {
        // Recursion follows getBaseContext through each wrapper layer. A ContextThemeWrapper
        // around an Activity returns that Activity, while a chain ending in a non-wrapper context
        // that is not an Activity yields null.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
