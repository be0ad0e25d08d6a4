/*
 * Checks whether a launcher already holds a home-screen shortcut for a given game package, and
 * reports shortcut creation results through GameBiReportUtil. onCreateShortCut first stores the
 * package's detail ID and attribution info for shortcut use. It then either reports the caller's
 * result directly or, for menu-created shortcuts, waits 500 ms and queries the launcher content
 * providers. The lookup walks SHORTCUT_URI_LIST in order, reads every stored intent URI from each
 * provider, and keeps the first one whose component belongs to the host app and whose extras name
 * the game package.
 */
package com.huawei.quickgame.quickmodule.utils;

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
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.AttributionInfoManager;
import com.tortetia.litegames.AppTrustChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provide methods to handle RPK shortcut.
 *
 */
public class GameShortcutUtils {
    private static final String TAG = "GameShortcutUtils";

    // launcher provider authority and favorites uri pairs
    private static final List<String[]> SHORTCUT_URI_LIST = new ArrayList<String[]>() {
        private static final long serialVersionUID = -3460139157918127578L;

        {
            // Each entry is {authority, content URI}; the authority is passed to AppTrustChecker
            // before its URI is queried. Entries are tried in list order, favorites before drawer
            // favorites for each authority, and the search stops at the first match.
            add(new String[] {"com.huawei.android.launcher.settings",
                "content://com.huawei.android.launcher.settings/favorites?notify=true"});
            add(new String[] {"com.huawei.android.launcher.settings",
                "content://com.huawei.android.launcher.settings/drawer_favorites?notify=true"});

            add(new String[] {"com.hihonor.android.launcher.settings",
                "content://com.hihonor.android.launcher.settings/favorites?notify=true"});
            add(new String[] {"com.hihonor.android.launcher.settings",
                "content://com.hihonor.android.launcher.settings/drawer_favorites?notify=true"});
        }
    };

    private static final String INTENT_BUNDLE_KEY_RPK_LOADER_PACKAGE_NAME = "rpk_load_package";

    /**
     * Returns the first intent whose component package equals context.getPackageName() and whose
     * loader extra equals packageName, or null. On API 26 and above, "shortcut_id" is read first
     * and "rpk_load_package" only when it is absent; below 26, only "rpk_load_package" is read. An
     * entry that fails to parse or throws is logged and skipped, and the loop goes on.
     */
    private static Intent findRpkShortCutInLst(Context context, String packageName, List<String> intentLst) {
        Intent rpkShortcutIntent = null;
        for (String uri : intentLst) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                if (intent == null) {
                    continue;
                }

                ComponentName componentName = intent.getComponent();
                if (componentName == null) {
                    continue;
                }
                String shortcutPkg = componentName.getPackageName();

                // Checked for each entry; with an empty host package name no entry can match, so
                // the result is null.
                if (TextUtils.isEmpty(context.getPackageName())) {
                    continue;
                }
                if (!(context.getPackageName().equals(shortcutPkg))) {
                    continue;
                }
                Bundle extraBundle = intent.getExtras();
                if (extraBundle == null) {
                    continue;
                }
                String loaderPkg = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // prefer shortcut_id, fall back to the loader package extra
                    loaderPkg = extraBundle.getString("shortcut_id", null);
                }
                if (loaderPkg == null) {
                    loaderPkg = extraBundle.getString(INTENT_BUNDLE_KEY_RPK_LOADER_PACKAGE_NAME, null);
                }
                // packageName is the receiver, so a missing loader extra (null) simply does not
                // match; onCreateShortCut has already rejected an empty packageName before the
                // lookup is reached.
                if (packageName.equals(loaderPkg)) {
                    FastLogUtils.d(TAG, "isShortcutExist: isInstallShortcut=true");
                    rpkShortcutIntent = intent;
                    break;
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isShortcutExist: URISyntaxException:" + e.getMessage());
            }
        }

        return rpkShortcutIntent;
    }

    /**
     * Stops at the first pair that yields a match, so a shortcut in a launcher's favorites table
     * is found before one in its drawer table.
     */
    private static Intent findRpkShortCutIntent(Context context, String packageName) {
        for(String[] item : SHORTCUT_URI_LIST) {
            Intent rpkShortcutIntent = findRpkShortCutIntent(context, item[0], Uri.parse(item[1]), packageName);
            if (rpkShortcutIntent != null) {
                FastLogUtils.iF(TAG, "get rpk shortcut intent by uri: " + item[1]);
                return rpkShortcutIntent;
            }
        }
        FastLogUtils.iF(TAG, "get rpk shortcut intent is null");
        return null;
    }

    private static Intent findRpkShortCutIntent(Context context, String authority, Uri uri, String packageName) {
        List<String> intentLst = queryAllShortCutInfo(context, authority, uri);
        return findRpkShortCutInLst(context, packageName, intentLst);
    }

    private static boolean isParamsValid(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.wF(TAG, "context or packageName null");
            return false;
        }
        return true;
    }

    private static boolean isRPKShortcutExist(Context context, String packageName) {
        Intent rpkShortcutIntent = findRpkShortCutIntent(context, packageName);
        return null != rpkShortcutIntent;
    }

    /**
     * reporting shortcut creation status
     */
    public static void onCreateShortCut(Context context, String packageName, boolean isMenuCreate, int addResult,
        String errMsg) {
        // save short cut detailId
        String detailId = DetailIdCacheManager.getInstance().getDetailId(packageName);
        // The detail ID and attribution info are saved before the parameter check, so they are
        // stored even when the context is null; only the report is skipped in that case.
        DetailIdCacheManager.getInstance().saveShortCutDetailId(packageName, detailId);
        saveShortCutGep(packageName);

        if (!isParamsValid(context, packageName)) {
            return;
        }

        reportShortCut(context, packageName, isMenuCreate, addResult, errMsg);
    }

    /**
     * Returns an empty list when the authority check fails, when the query returns null or no
     * rows, or when it throws before any row is read. A failure partway through keeps the rows
     * read so far, and the finally block closes the cursor in every case.
     */
    private static List<String> queryAllShortCutInfo(Context context, String authority, Uri uri) {
        Cursor cursor = null;
        List<String> intentLst = new ArrayList<>();
        if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(), authority)) {
            FastLogUtils.eF(TAG, "launcher provider is untrusted");
            return intentLst;
        }
        try {
            cursor = context.getContentResolver().query(uri,
                new String[] {"title", "intent"}, null,
                null,  null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int columnIntentIdx = cursor.getColumnIndex("intent");
                    String uriString = cursor.getString(columnIntentIdx);
                    intentLst.add(uriString);
                }
            }
        } catch (SecurityException ex) {
            FastLogUtils.e("SecurityException");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "queryAllShortCutInfo isShortcutExist: Exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return intentLst;
    }

    private static void reportMenuShortCut(Context context, String currentPackageName) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the launcher lookup and the report then run on that thread 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isInstallShortcut = isRPKShortcutExist(context, currentPackageName);
                if (isInstallShortcut) {
                    GameBiReportUtil.reportGameShortCut(context, 0, "");
                } else {
                    GameBiReportUtil.reportGameShortCut(context, -1,
                        "menu install shortcut fail");
                }
            }
        }, 500L);
    }

    private static void reportShortCut(Context context, String currentPackageName, boolean isMenuCreate, int addResult,
        String errMsg) {
        FastLogUtils.i(TAG, "reportMenuShortCut isMenuCreate = " + isMenuCreate);
        // In the menu case, the caller's addResult and errMsg are not used; the reported result
        // comes only from whether the launcher now lists the shortcut.
        if (isMenuCreate) {
            reportMenuShortCut(context, currentPackageName);
        } else {
            GameBiReportUtil.reportGameShortCut(context, addResult, errMsg);
        }
    }

    /**
     * save gep info and thirdId value
     */
    private static void saveShortCutGep(String packageName) {
        // Copies only gepInfo and thirdId into a new AttributionInfo saved under
        // "attribution_info_shortcut" for the package. Nothing is saved when there is no record or
        // both values are empty; one non-empty value is enough to save.
        AttributionInfoManager attributionInfoManager = AttributionInfoManager.getInstance();
        AttributionInfo attributionInfo = attributionInfoManager.getAttributionInfo(packageName);
        if (attributionInfo == null) {
            FastLogUtils.w(TAG, "saveShortCutGep attributionInfo is null");
            return;
        }
        String gepInfo = attributionInfo.getGepInfo();
        String thirdId = attributionInfo.getThirdId();
        if (TextUtils.isEmpty(gepInfo) && TextUtils.isEmpty(thirdId)) {
            FastLogUtils.w(TAG, "saveShortCutGep gepInfo and thirdId null");
            return;
        }

        AttributionInfo shortCutAttributionInfo = new AttributionInfo();
        shortCutAttributionInfo.setGepInfo(gepInfo);
        shortCutAttributionInfo.setThirdId(thirdId);
        attributionInfoManager.saveAttributionInfo("attribution_info_shortcut",
                packageName, shortCutAttributionInfo);
        FastLogUtils.i(TAG, "saveShortCutGep save shortcut gep");
    }
}
