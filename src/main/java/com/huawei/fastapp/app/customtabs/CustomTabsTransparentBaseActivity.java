/*
 * Transparent activity that pins a home-screen shortcut for an installed package and then finishes
 * in every path. It looks the package up in the installed-app database, lets intent extras
 * override the title, path and icon URL, and loads an icon from the stored bitmap or from a file
 * under the app directory. It rounds that icon, falls back to the default launcher icon, and
 * passes it with a shortcut intent built from the database record to ShortcutUtils.
 */
package com.huawei.fastapp.app.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CustomTabsTransparentBaseActivity extends Activity {

    private static final String TAG = "CustomTabsTransparentActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so the window neither takes focus nor receives
        // touches while the shortcut is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);

        Intent intent = new SafeIntent(getIntent());
        String pkgName = intent.getStringExtra("rpk_load_package");

        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "CustomTabsTransparentActivity get pkgName is null, can not create shortcut");
            finish();
            return;
        }

        FastAppDBManager dbManager = new FastAppDBManager(this);
        InstalledAppItem appItem = dbManager.queryInstalledAppByName(pkgName);
        if (appItem == null) {
            FastLogUtils.e(TAG, "CustomTabsTransparentActivity get APP info is null, can not create shortcut");
            finish();
            return;
        }

        String appTitle = intent.getStringExtra("app_title");
        String appPath = intent.getStringExtra("app_path");
        String iconUrl = intent.getStringExtra("app_icon_url");
        if (TextUtils.isEmpty(appTitle)) {
            appTitle = appItem.getAppName();
        }
        if (TextUtils.isEmpty(appPath)) {
            appPath = appItem.getLoadCachePath();
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = appItem.getIconUrl();
        }

        FastLogUtils.d(TAG, "Begin create shortcut : loadInfo: pkgName="
            + pkgName
            + ", appPath="
            + appPath
            + ", appId="
            + appItem.getAppId()
            + ", iconUrl="
            + iconUrl);

        // 加载图标
        Bitmap bitMapIcon = appItem.getIconBitmap();
        if (bitMapIcon == null) {
            String msg = "addShortcut decodeFile OutOfMemoryError";
            try {
                // The icon path is the plain concatenation of appPath and iconUrl, so appPath
                // "/a/b/" and iconUrl "icon.png" give "/a/b/icon.png".
                String filePath = appPath + iconUrl;
                File iconFile = new File(filePath);
                // The containment base is the cached load path from the database when it is set,
                // otherwise appPath, so an appPath extra from the intent only becomes the base
                // when the record has no cache path.
                String basePath = TextUtils.isEmpty(appItem.getLoadCachePath()) ? appPath : appItem.getLoadCachePath();
                if (isInsideDir(new File(basePath), iconFile)) {
                    // The file is decoded only when its canonical path lies inside the base;
                    // outside it the icon stays null and the default icon is used.
                    String canonicalPath = iconFile.getCanonicalPath();
                    bitMapIcon = BitmapFactory.decodeFile(canonicalPath);
                } else {
                    FastLogUtils.e(TAG, "addShortcut icon path is outside the app path");
                }
            } catch (IOException e) {
                msg = "addShortcut IOException";
                FastLogUtils.e(TAG, msg);
            } catch (OutOfMemoryError e) {
                // 捕获oom错误信息，fall through：显示默认图标
                FastLogUtils.e(TAG, msg);
            }
        }
        Bitmap iconBitMap = null;
        if (bitMapIcon != null) {
            // normalizeIcon recycles bitMapIcon, so it must not be used after this call.
            iconBitMap = normalizeIcon(this, bitMapIcon);
        }
        if (iconBitMap == null) {
            FastLogUtils.e(TAG, "addShortcut: the RPK icon bitmap is null,"
                + " and use the default engine launcher icon");
            iconBitMap = BitmapFactory.decodeResource(getResources(), DrawableIds2.defaultLauncherIcon);
        }
        // 构建shortCutInfo
        LoaderInfo appInfo = buildAppInfo(pkgName, appItem);
        Intent shortcutIntent = ShortcutUtils.buildRpkShortcutIntent(this, appInfo);
        ShortcutUtils.requestPinShortcut(this, appInfo.getPackageName(), appTitle, iconBitMap, shortcutIntent);

        FastLogUtils.e(TAG, "CustomTabsTransparentActivity on create");
        finish();
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so a sibling with a shared prefix fails: base "/data/app"
        // gives prefix "/data/app/", so "/data/app2/x.png" is rejected while "/data/app/x.png"
        // passes. A file equal to the base itself is also rejected.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    private Bitmap normalizeIcon(Context context, Bitmap bitmap) {
        // The bitmap is encoded to Base64 before it is recycled, and the rounded large icon is
        // decoded from that string; a null result from the decode leads the caller to the default
        // icon.
        String iconBase64 = BitmapUtils.bitmapToBase64(context, bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return BitmapUtils.decodeRoundAppIconLarge(context, iconBase64);
    }

    @NotNull
    private LoaderInfo buildAppInfo(String pkgName, InstalledAppItem item) {
        LoaderInfo appInfo = new LoaderInfo();
        appInfo.setPackageName(pkgName);
        appInfo.setIconUrl(item.getIconUrl());
        appInfo.setAppType(item.getAppType());
        appInfo.setAppId(item.getAppId());
        appInfo.setSourceType(item.getRpkType());
        // The cast to int drops any part of the app version that does not fit in an int.
        appInfo.setVersionCode((int) item.getAppVersion());
        appInfo.setVersionName(item.getVersionName());
        appInfo.setDetailType(item.getDetailType());

        return appInfo;
    }
}
