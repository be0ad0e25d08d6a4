/*
 * Clears the stored data kept for one app's package and then empties the custom menu list, in that
 * order. The context and app are fixed at construction, so refresh always acts on the same
 * package.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

import com.huawei.fastapp.app.ui.menuview.UnionMenuHelper;
import com.huawei.fastapp.core.AppInfo2;
import com.tortetia.litegames.PackageDataHelper;

public class PackageRefresher {
    private Context context;
    private AppInfo2 app;

    public PackageRefresher(Context context, AppInfo2 app) {
        this.context = context;
        this.app = app;
    }

    public void refresh() {
        String pkg = app.getPackageName();
        // The package name is read at call time, so if the app object's package name changes, the
        // new name is the one cleared.
        PackageDataHelper.clear(context, pkg);
        UnionMenuHelper.clearCustomMenuList();
    }
}
