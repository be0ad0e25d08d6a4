/*
 * Decides whether a game package already has a home-screen shortcut, and records per package
 * whether a shortcut was requested. isRPKShortcutExist first reads the intent column of each
 * launcher provider table in SHORTCUT_URI_LIST through queryAllShortCutInfo and filters the rows
 * in findRpkShortCutInLst. Only when no table matches does it fall back to the pinned shortcuts of
 * ShortcutManager. CP_CREATE_SHORTCUT is a static map shared by every caller in the process;
 * setCreateShortcut writes it and getCreateShortcut reads it.
 */
package com.huawei.quickgame.module.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickgame.ui.ShortcutWindow;
import com.tortetia.litegames.AppTrustChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * shortcut common utils class
 *
 */
public class ShortcutCommonUtils {
    private static final String TAG = "ShortcutCommonUtils";
    // 启动器的Provider与URI
    protected static final List<String[]> SHORTCUT_URI_LIST = new ArrayList<String[]>() {
        private static final long serialVersionUID = -3460139157918127578L;

        {
            // Each entry is {provider authority, content URI}, and queryAllShortCutInfo checks the
            // authority before it queries the URI. Order matters, because findRpkShortCutIntent
            // stops at the first table that yields a match.
            add(new String[] {
                    "com.huawei.android.launcher.settings",
                    "content://com.huawei.android.launcher.settings/favorites?notify=true"
            });
            add(new String[] {
                    "com.huawei.android.launcher.settings",
                    "content://com.huawei.android.launcher.settings/drawer_favorites?notify=true"
            });
            add(new String[] {
                    "com.hihonor.android.launcher.settings",
                    "content://com.hihonor.android.launcher.settings/favorites?notify=true"
            });
            add(new String[] {
                    "com.hihonor.android.launcher.settings",
                    "content://com.hihonor.android.launcher.settings/drawer_favorites?notify=true"
            });
        }
    };

    /**
     * Keyed by game package name. A missing key reads as false, and a later put for the same
     * package replaces the earlier value.
     */
    private static final Map<String, Boolean> CP_CREATE_SHORTCUT = new HashMap<>();

    /**
     * Returns the launch intent of the first pinned shortcut whose id equals the package name. It
     * returns null below API 25, when the service or the list is missing or empty, or when
     * anything in the lookup throws.
     */
    private static Intent findRpkShortCutByPackageName(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                return null;
            }
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return null;
            }
            List<ShortcutInfo> shortcutInfos = shortcutManager.getPinnedShortcuts();
            if (CollectionUtils.isEmpty(shortcutInfos)) {
                return null;
            }
            for (ShortcutInfo shortcutInfo : shortcutInfos) {
                if (packageName.equals(shortcutInfo.getId())) {
                    FastLogUtils.d(TAG, "findRpkByPackageManager: isInstallShortcut=true");
                    return shortcutInfo.getIntent();
                }
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "findRpkByPackageManager Exception ：" + e.getMessage());
        }
        FastLogUtils.d(TAG, "findRpkByPackageManager: isInstallShortcut=false");
        return null;
    }

    /**
     * Looks for an intent that launches this host app and carries the game package in its extras.
     * The component package must equal context.getPackageName(). From API 26 the package is read
     * from shortcut_id; otherwise, or when that key is absent, it comes from rpk_load_package.
     * Example: on API 26 with extras {shortcut_id: "a.b"}, loadPackage "a.b" matches. An exception
     * on one entry is logged and the loop moves on.
     */
    protected static Intent findRpkShortCutInLst(Context context, String loadPackage, List<String> intentUriList) {
        for (String intentUri : intentUriList) {
            try {
                Intent launcherIntent = Intent.parseUri(intentUri, 0);
                if (launcherIntent == null) {
                    continue;
                }
                ComponentName componentName = launcherIntent.getComponent();
                if (componentName == null) {
                    continue;
                }
                String itemPackageName = componentName.getPackageName();
                if (context.getPackageName().equals(itemPackageName)) {
                    Bundle shortcutExtras = launcherIntent.getExtras();
                    if (shortcutExtras != null) {
                        String shortCutPackageName = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            shortCutPackageName = shortcutExtras.getString("shortcut_id", null);
                        }
                        if (shortCutPackageName == null) {
                            shortCutPackageName = shortcutExtras.getString("rpk_load_package", null);
                        }
                        if (loadPackage.equals(shortCutPackageName)) {
                            FastLogUtils.d(TAG, "isShortcutExist: isInstallShortcut=true");
                            return launcherIntent;
                        }
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "isShortcutExist: URISyntaxException:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Queries the tables in list order and returns the first match, or null when none matches.
     * Entries that share an authority are still queried one by one.
     */
    protected static Intent findRpkShortCutIntent(Context context, String loadPackage) {
        for (String[] shortcutUri : SHORTCUT_URI_LIST) {
            Intent resultIntent =
                    findRpkShortCutIntent(context, shortcutUri[0], Uri.parse(shortcutUri[1]), loadPackage);
            if (resultIntent != null) {
                FastLogUtils.iF(TAG, "get rpk shortcut intent by uri: " + shortcutUri[1]);
                return resultIntent;
            }
        }
        FastLogUtils.iF(TAG, "get rpk shortcut intent is null");
        return null;
    }

    protected static Intent findRpkShortCutIntent(Context context, String authority,
        Uri uri, String loadPackage) {
        List<String> intentUriList = queryAllShortCutInfo(context, authority, uri);
        return findRpkShortCutInLst(context, loadPackage, intentUriList);
    }

    /**
     * False both for a package never recorded and for one recorded as false.
     */
    public static boolean getCreateShortcut(String pkgName) {
        FastLogUtils.iF(TAG, "get pkgName: " + pkgName);
        Boolean result = CP_CREATE_SHORTCUT.get(pkgName);
        return result != null && result;
    }

    /**
     * Either source alone is enough for true, and the ShortcutManager lookup runs only when the
     * launcher tables yield nothing.
     */
    public static boolean isRPKShortcutExist(Context context, String loadingPackageName) {
        if (findRpkShortCutIntent(context, loadingPackageName) != null) {
            return true;
        }
        return findRpkShortCutByPackageName(context, loadingPackageName) != null;
    }

    /**
     * Never returns null. The list stays empty when AppTrustChecker.checkContentProvider rejects
     * the authority or the cursor is null or empty. When an exception occurs, the list keeps the
     * rows already read. Only the intent column is read, one string per row in cursor order, and
     * the cursor is closed on every path.
     */
    protected static List<String> queryAllShortCutInfo(Context context, String authority, Uri uri) {
        List<String> intentUriList = new ArrayList<>();
        if (!AppTrustChecker.checkContentProvider(context.getApplicationContext(), authority)) {
            FastLogUtils.eF(TAG, "launcher provider is untrusted");
            return intentUriList;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {
                    "title", "intent"
            }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String intentUri = cursor.getString(cursor.getColumnIndex("intent"));
                    intentUriList.add(intentUri);
                }
            }
        } catch (SecurityException e) {
            FastLogUtils.e("queryAllShortCutInfo SecurityException");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "queryAllShortCutInfo isShortcutExist: Exception.");
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return intentUriList;
    }

    /**
     * Adds a shortcut to the running game from its menu or an award dialog.
     *
     * @return true when the launcher was asked to add it
     */
    public static boolean addShortcut() {
        // Leaves CP_CREATE_SHORTCUT untouched; the result comes straight from
        // ShortcutWindow.createShortcut.
        return ShortcutWindow.getInstance().createShortcut();
    }

    /**
     * ShortcutModule.install calls this with true before its request reaches the bridge.
     */
    public static void setCreateShortcut(String pkgName, boolean hasCreate) {
        FastLogUtils.iF(TAG, "save pkgName: " + pkgName);
        CP_CREATE_SHORTCUT.put(pkgName, hasCreate);
    }
}
