/*
 * Reports the outcome of creating a launcher shortcut for an rpk id and saves its attribution
 * data. createMenuShortcut saves attribution first, then checks its arguments. It either forwards
 * a given result code or, for menu-created shortcuts, checks 500 ms later whether the shortcut
 * exists. That check walks LAUNCHER_PROVIDERS in order and queries each trusted provider for
 * stored intent strings. It looks for an intent owned by this app whose extras name the rpk id; a
 * report of 0 means one was found and -1 means none was.
 */
package com.tortetia.litegames;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;

import java.util.ArrayList;
import java.util.List;

public class GameShortcutUtils {
    /**
     * Pairs of provider authority and favorites URI, searched in this order; the first provider
     * with a match wins. The double-brace initializer makes an anonymous ArrayList subclass, hence
     * its serialVersionUID.
     */
    private static final List<String[]> LAUNCHER_PROVIDERS = new ArrayList<String[]>() {
        private static final long serialVersionUID = -3460139157918127578L;

        {
            add(new String[]{
                    "com.huawei.android.launcher.settings",
                    "content://com.huawei.android.launcher.settings/favorites?notify=true"});

            add(new String[]{
                    "com.huawei.android.launcher.settings",
                    "content://com.huawei.android.launcher.settings/drawer_favorites?notify=true"});

            add(new String[]{
                    "com.hihonor.android.launcher.settings",
                    "content://com.hihonor.android.launcher.settings/favorites?notify=true"});

            add(new String[]{
                    "com.hihonor.android.launcher.settings",
                    "content://com.hihonor.android.launcher.settings/drawer_favorites?notify=true"});
        }
    };

    /**
     * Returns the first intent string that parses, has a component in this app's own package, has
     * extras and names rpkPackageName. Returns null if no entry does.
     */
    private static Intent findShortcutIntent(Context context, String rpkPackageName,
                                             List<String> allShortCutList) {
        for (String cutString : allShortCutList) {
            try {
                Intent cutIntent = Intent.parseUri(cutString, 0);
                if (cutIntent == null) {
                    continue;
                }
                ComponentName component = cutIntent.getComponent();
                if (component == null) {
                    continue;
                }
                String packageName = component.getPackageName();

                // Shortcuts owned by other apps are skipped, and so is every entry when this app's
                // package name is empty.
                if (TextUtils.isEmpty(context.getPackageName())
                        || !context.getPackageName().equals(packageName)) {
                    continue;
                }

                Bundle bundle = cutIntent.getExtras();
                if (bundle == null) {
                    continue;
                }
                String rpkPkg;
                // On API 26 and up, a matching shortcut_id returns at once, while a different
                // value skips the entry without the rpk_load_package check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    rpkPkg = bundle.getString("shortcut_id", null);
                    if (rpkPkg != null) {
                        if (rpkPackageName.equals(rpkPkg)) {
                            FastLogUtils.d("GameShortcutUtils",
                                    "isShortcutExist: isInstallShortcut=true");
                            return cutIntent;
                        } else {
                            continue;
                        }
                    }
                }
                // 即使在8.0手机上，当从intent的extras里通过shortcut_id没有找到快应用包名时，
                // 还要通过rpk_load_package参数查找下。
                rpkPkg = bundle.getString("rpk_load_package", null);
                // equals is called on rpkPackageName, so a missing extra (null) simply fails the
                // match.
                if (rpkPackageName.equals(rpkPkg)) {
                    FastLogUtils.d("GameShortcutUtils",
                            "isShortcutExist: isInstallShortcut=true");
                    return cutIntent;
                }
            } catch (Exception e) {
                // An entry that throws while being parsed or read is logged, and the loop moves on
                // to the next string.
                FastLogUtils.e("GameShortcutUtils",
                        "isShortcutExist: URISyntaxException:" + e.getMessage());
            }
        }

        return null;
    }

    private static Intent findRpkShortcutIntent(Context context, String rpkPackageName) {
        for (String[] launchProviderInfo : LAUNCHER_PROVIDERS) {
            Intent intent = findShortcutInProvider(context, launchProviderInfo[0],
                    Uri.parse(launchProviderInfo[1]), rpkPackageName);
            if (intent != null) {
                FastLogUtils.iF("GameShortcutUtils",
                        "get rpk shortcut intent by uri: " + launchProviderInfo[1]);
                return intent;
            }
        }

        FastLogUtils.iF("GameShortcutUtils", "get rpk shortcut intent is null");

        return null;
    }

    private static Intent findShortcutInProvider(Context context, String providerId, Uri uri,
                                                 String rpkId) {
        List<String> shortcutIntents = queryShortcutIntents(context, providerId, uri);
        return findShortcutIntent(context, rpkId, shortcutIntents);
    }

    private static boolean checkContextAndPackage(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            return true;
        }
        FastLogUtils.wF("GameShortcutUtils", "context or packageName null");
        return false;
    }

    /**
     * True when any provider in LAUNCHER_PROVIDERS yields a matching intent.
     */
    private static boolean isShortcutExist(Context context, String rpkId) {
        return findRpkShortcutIntent(context, rpkId) != null;
    }

    public static void createMenuShortcut(Context context, String rpkId, boolean isMenuCreate, int resultCode,
                                          String resultMsg) {
        // Attribution is saved before the argument check, so it runs even when context is null or
        // rpkId is empty.
        saveShortcutAttribution(rpkId);
        if (!checkContextAndPackage(context, rpkId)) {
            return;
        }
        reportMenuShortcut(context, rpkId, isMenuCreate, resultCode, resultMsg);
    }

    private static List<String> queryShortcutIntents(Context context, String providerId, Uri uri) {
        List<String> allShortCutList = new ArrayList<>();

        // The provider id is vetted against the application context before any query. An untrusted
        // provider contributes an empty list, so the search moves on to the next one.
        if (!AppTrustChecker.isTrustedProvider(context.getApplicationContext(), providerId)) {
            FastLogUtils.eF("GameShortcutUtils", "launcher provider is untrusted");
            return allShortCutList;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri,
                            new String[]{"title", "intent"},
                            null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Only the intent column is collected, one string per row.
                    allShortCutList.add(cursor.getString(cursor.getColumnIndex("intent")));
                }
            }
        } catch (SecurityException e) {
            // Failures, including a SecurityException, are logged; rows read before the failure
            // stay in the returned list.
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            FastLogUtils.eF("GameShortcutUtils", "queryAllShortCutInfo isShortcutExist: Exception.");
        } finally {
            com.huawei.fastapp.utils.p.a(cursor);
        }

        return allShortCutList;
    }

    private static void reportInstallResultDelayed(Context context, String rpkPackageName) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. The provider queries then run on that thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                String errMsg;
                // 0 with an empty message when the shortcut was found, -1 otherwise; the caller's
                // own result code is not used on this path.
                if (isShortcutExist(context, rpkPackageName)) {
                    resultCode = 0;
                    errMsg = "";
                } else {
                    resultCode = -1;
                    errMsg = "menu install shortcut fail";
                }
                GameBiReporter.reportGameShortcut(context, resultCode, errMsg);
            }
        }, 500);
    }

    private static void reportMenuShortcut(Context context, String rpkId, boolean isMenuCreate, int resultCode,
                                           String resultMsg) {
        FastLogUtils.i("GameShortcutUtils","reportMenuShortCut isMenuCreate = "
                + isMenuCreate);
        // Menu-created shortcuts are verified after a delay; otherwise resultCode and resultMsg
        // are reported as given.
        if (isMenuCreate) {
            reportInstallResultDelayed(context, rpkId);
        } else {
            GameBiReporter.reportGameShortcut(context, resultCode, resultMsg);
        }
    }

    private static void saveShortcutAttribution(String rpkId) {
        AttributionInfo attributionInfo =
                AttributionInfoManager.getInstance().getAttributionInfo(rpkId);
        if (attributionInfo == null) {
            FastLogUtils.w("GameShortcutUtils","saveShortCutGep attributionInfo is null");
            return;
        }
        String gepInfo = attributionInfo.getGepInfo();
        String thirdId = attributionInfo.getThirdId();
        // Nothing is saved unless at least one of the two values is present; the other may still
        // be empty.
        if (TextUtils.isEmpty(gepInfo) && TextUtils.isEmpty(thirdId)) {
            FastLogUtils.w("GameShortcutUtils","saveShortCutGep gepInfo and thirdId null");
            return;
        }

        // Only gepInfo and thirdId are copied into a fresh AttributionInfo, which is stored under
        // the attribution_info_shortcut key for this rpk id.
        AttributionInfo newAttributionInfo = new AttributionInfo();
        newAttributionInfo.setGepInfo(gepInfo);
        newAttributionInfo.setThirdId(thirdId);
        AttributionInfoManager.getInstance().saveAttributionInfo(
                "attribution_info_shortcut", rpkId, newAttributionInfo);
        FastLogUtils.i("GameShortcutUtils","saveShortCutGep save shortcut gep");
    }
}
