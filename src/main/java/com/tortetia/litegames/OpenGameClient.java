/*
 * Launches a game through a deep link handled by the com.huawei.hwid package. openGame first
 * checks that the params carry a package name, app id and gep code, and that the installed
 * com.huawei.hwid has a versionCode of at least 60800000. It then builds the link from a
 * string-resource prefix plus those values and starts it. Each path ends in a result code that is
 * logged, reported through AnalyticsPackageSetter and returned: 0 when the link was started, 1001
 * for bad params, 1002 for an outdated or missing package or no handling activity, and 1004 for
 * any other launch failure.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame.IOpenGameClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame.OpenGameParams;
import com.huawei.secure.android.common.intent.SafeIntent;

public class OpenGameClient implements IOpenGameClient {
    private static final String TAG = "OpenGameImpl";

    /**
     * client instance.
     */
    public static final OpenGameClient INSTANCE = new OpenGameClient();

    private int startDeepLink(Context context, String deepLink) {
        GEPLog.d(TAG, "openGame deepLink：" + deepLink);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
        intent.setPackage("com.huawei.hwid");
        intent.putExtra("link_kit_name", "game");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeIntent deepIntent = new SafeIntent(intent);
        try {
            context.startActivity(deepIntent);
            return 0;
        } catch (ActivityNotFoundException e) {
            GEPLog.e(TAG, "ActivityNotFoundException deepLink failed");
            return 1002;
        } catch (Throwable e) {
            GEPLog.e(TAG, "Throwable deepLink failed: " + e.getMessage());
            return 1004;
        }
    }

    private boolean isHmsCoreUpToDate(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                "com.huawei.hwid", 0);
            // If the package is not installed, the catch below runs and false is returned, which
            // openGame reports as 1002.
            return packageInfo != null && packageInfo.versionCode >= 60800000;
        } catch (PackageManager.NameNotFoundException e) {
            GEPLog.e(TAG, "HmsCore check failed:" + e.getMessage());
        }
        return false;
    }

    private boolean isInvalidParams(OpenGameParams openGameParams) {
        return TextUtils.isEmpty(openGameParams.getGamePkgName()) ||
            TextUtils.isEmpty(openGameParams.getGameAppId()) ||
            TextUtils.isEmpty(openGameParams.getGepCode());
    }

    private String getDeepLinkPrefix(Context context) {
        return context.getString(R.string.deeplink_uri_prefix);
    }

    @Override
    public int openGame(Context context, OpenGameParams openGameParams) {
        int result;
        // The null checks come first, so isInvalidParams is never handed null params.
        if (openGameParams == null || context == null || isInvalidParams(openGameParams)) {
            GEPLog.i(TAG, "OpenGameParams check failed");
            result = 1001;
        } else if (!isHmsCoreUpToDate(context)) {
            GEPLog.i(TAG, "HMS core is outdated version");
            result = 1002;
        } else {
            GEPLog.d(TAG, "openGame params appId:" + openGameParams.getGameAppId() + " pkgName:"
                + openGameParams.getGamePkgName() + " gepCode:" + openGameParams.getGepCode());
            // With prefix P, app id 123, package com.a.b and code X, the link is
            // P123&packageName=com.a.b&gepCode=X; the values are appended as they are, with no URL
            // encoding.
            String deepLink = getDeepLinkPrefix(context)
                + openGameParams.getGameAppId()
                + "&packageName=" + openGameParams.getGamePkgName()
                + "&gepCode=" + openGameParams.getGepCode();
            result = startDeepLink(context, deepLink);
        }
        GEPLog.i(TAG, "callback result:" + result);
        // The event is reported on every path, including failed checks; the package name is null
        // only when the params are null.
        AnalyticsPackageSetter.reportEvent("0201001", result,
            openGameParams == null ? null : openGameParams.getGamePkgName());
        return result;
    }
}
