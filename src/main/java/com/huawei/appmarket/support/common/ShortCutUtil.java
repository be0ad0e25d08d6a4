/*
 * Places, removes and detects launcher shortcuts for an activity of this app. Creation and removal
 * send the launcher INSTALL_SHORTCUT and UNINSTALL_SHORTCUT broadcasts, each wrapping an inner
 * MAIN/LAUNCHER intent for the target class, and whether the icon changes is up to the launcher.
 * Detection goes the other way: it resolves the default home app, builds its favorites content
 * URI, queries rows by shortcut title and scans each row's intent column for a package name. All
 * methods are static and share only the URI constants.
 */
package com.huawei.appmarket.support.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * 建立快捷方式
 *
 */
public final class ShortCutUtil {

    /**
     * 日志tag
     */
    private static final String TAG = "ShortCutUtil";

    /**
     * 通过快捷方式启动主activity时,该extra为true
     */
    public static final String OPEN_BY_SHORTCUT = "openByShortCut";

    /**
     * 标志由shortcut启动的flag
     */
    public static final String IS_FROM_SHORTCUT = "isFromShortCut";

    /**
     * 桌面provider的URI的一部分
     */
    private static final String PROVIDER_URI_HEADER = "content://";

    /**
     * 桌面provider的URI的一部分
     */
    private static final String SHORTCUT_URI_END = ".settings/favorites?notify=true";

    /**
     * Private so the class cannot be instantiated.
     */
    private ShortCutUtil() {
    }

    /**
     * 创建快捷方式
     *
     * @param shortcutActivityName 需要在Launcher创建快捷方式的activity的类名
     * @param shortResId    快捷方式的名字的字符串资源id
     * @param iconResId     快捷方式的图标的资源ID
     * @return 没传参数不创建快捷方式返回false, 发送了创建快捷方式的广播返回true
     */
    public static boolean createShortcut(Context context, String shortcutActivityName, int shortResId,
                                         int iconResId) {
        // A null context or empty class name stops before any broadcast; a true result only means
        // the broadcast was sent, not that the launcher added the icon.
        if (null == context || StringUtils.isNull(shortcutActivityName)) {
            return false;
        }

        Intent shortcutIntent = new Intent();// 创建快捷方式的Intent
        // 将被启动的应用程序的启动Activity类名通过Intent传进去
        shortcutIntent.setAction(Intent.ACTION_MAIN);// 设置相应动作
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);// 设置相应类别
        // CLEAR_TOP makes a tap finish the activities stacked above an existing instance of the
        // target instead of stacking a new copy.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空已有实例
        shortcutIntent.setClassName(context, shortcutActivityName);
        // The launched activity can read this boolean extra to tell a shortcut launch apart.
        shortcutIntent.putExtra(OPEN_BY_SHORTCUT, true);

        // 创建快捷方式Intent
        Intent newIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式名称
        newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(shortResId));
        newIntent.putExtra("duplicate", false);// 不允许重复创建

        // 快捷方式图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(context, iconResId);
        // The icon is passed as a resource reference tied to this app's package rather than as a
        // bitmap.
        newIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // 快捷方式的操作动作
        newIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 发送广播
        context.sendBroadcast(newIntent);
        return true;
    }

    /**
     * 删除快捷方式
     *
     * @param shortcutActivityName 需要删除的activity的类名
     * @param shortResId    需要删除的快捷方式的名字的资源ID
     */
    public static void delShortCut(Context context, String shortcutActivityName,
                                   int shortResId) {
        if (null == context || StringUtils.isNull(shortcutActivityName)) {
            return;
        }

        // The title resource is resolved here so delShortcut receives the visible name as text.
        delShortcut(context, context.getString(shortResId),
                shortcutActivityName);

    }

    /**
     * 删除快捷方式
     *
     * @param name 快捷方式名字
     */
    public static void delShortcut(Context context, String name,
                                   String shortcutActivityName) {
        // No null checks are made here, unlike delShortCut, so context and class name must be
        // non-null.
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 要删除的activity

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The inner intent repeats the action, category and class of the creation intent but
        // leaves out its flags and extra.
        intent.setClassName(context, shortcutActivityName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }

    /**
     * 取得当前设备的桌面应用程序的包名
     *
     * @param context
     * @return 桌面包名，无法确定时返回null
     */
    private static String getLauncherPackageName(Context context) {
        if (null == context) {
            return null;
        }
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        final PackageManager packageManager = context.getPackageManager();
        // resolveActivity with flags 0 returns the activity chosen for HOME, or null.
        final ResolveInfo resolveInfo = packageManager.resolveActivity(
                homeIntent, 0);
        if (null == resolveInfo || null == resolveInfo.activityInfo) {
            return null;
        }

        // A result in the package "android" is treated as no launcher, so null is returned, as
        // when nothing resolves.
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * 取得当前设备标准的桌面应用程序的FavoritesURI
     *
     * @return URI字符串，无法确定桌面时返回空串
     */
    public static String getShortCutUri(Context context) {
        String launcherPackageName = getLauncherPackageName(context);
        if (StringUtils.isNull(launcherPackageName)) {
            return "";
        } else {
            return PROVIDER_URI_HEADER + launcherPackageName
                    + SHORTCUT_URI_END;
        }

    }

    /**
     * 是否有快捷方式 按名字查询，并判断intent中是否包含给定字符串
     *
     * @param intentPackageName
     * @return
     */
    public static boolean hasShortCut(Context context, String intentPackageName,
                                      int shortCutNameResId) {
        // An empty URI means no launcher was found, so false is returned without querying.
        String uri = getShortCutUri(context);
        if (StringUtils.isNull(uri) || StringUtils.isNull(intentPackageName)) {
            return false;
        }

        // 是否存在
        boolean isHas = false;
        Cursor c = null;
        try {
            // Only rows whose title equals the resolved shortcut name are fetched; a launcher that
            // does not expose this provider or refuses access lands in the catch, and the result
            // is false.
            c = context.getContentResolver().query(Uri.parse(uri), null,
                    "title=?", new String[] {
                            context.getString(shortCutNameResId) }, null);
            if (null != c && c.getCount() > 0) {
                c.moveToFirst();
                // moveToFirst then do-while visits every row from the first, stopping at the first
                // intent string that contains the package name.
                do {
                    String icc = c
                            .getString(c.getColumnIndex("intent"));
                    if (null != icc) {
                        // This is a substring test, so an intent that merely contains the given
                        // text, such as a longer package name, also counts.
                        if (icc.contains(intentPackageName)) {
                            isHas = true;
                            break;
                        }
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            HiAppLog.i(TAG, e.toString());
        } finally {
            // The cursor is closed on every path, including after a break or an exception.
            if (null != c) {
                try {
                    c.close();
                } catch (Exception e) {
                    HiAppLog.i(TAG, e.toString());
                }

            }

        }
        return isHas;
    }

    /**
     * hasShortcut() 是否存在本应用的快捷方式
     *
     * @param context
     * @return
     */
    public static boolean hasShortcut(Context context, int resID) {
        // Same lookup as hasShortCut, but with a three-column projection and this app's own
        // package name as the text searched for.
        String uri = getShortCutUri(context);
        if (StringUtils.isNull(uri)) {
            return false;
        }

        // 是否存在
        boolean isHas = false;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse(uri),
                    new String[] { "title", "iconResource", "intent" },
                    "title=?", new String[] { context.getString(resID) }, null);
            if (null != c && c.getCount() > 0) {
                // A fresh cursor sits before the first row, so moveToNext alone visits every row.
                while (c.moveToNext()) {
                    String icc = c.getString(c
                            .getColumnIndex("intent"));

                    if (null != icc) {
                        if (icc.contains(context.getPackageName())) {
                            isHas = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged at error level here, while hasShortCut logs them at info level;
            // either way false is returned.
            HiAppLog.e(TAG, e.toString());
        } finally {
            if (null != c) {
                try {
                    c.close();
                } catch (Exception e) {
                    HiAppLog.e(TAG, "hasShortcut(Context context, int resID) "
                            + e.toString());
                }

            }

        }
        return isHas;
    }

}
