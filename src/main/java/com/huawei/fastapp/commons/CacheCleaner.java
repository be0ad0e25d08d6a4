/*
 * Clears the cache of one quick app, found by the package name of the given AppInfo2, then empties
 * the custom menu list through a static call that takes no package argument.
 */
package com.huawei.fastapp.commons;

import android.content.Context;

import com.huawei.fastapp.app.ui.menuview.UnionMenuSupport;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.app.cachemanager.CacheManager;

public class CacheCleaner {
    private Context context;
    private AppInfo2 fastAppInstance;

    public CacheCleaner(Context context, AppInfo2 fastAppInstance) {
        this.context = context;
        this.fastAppInstance = fastAppInstance;
    }

    public void clean() {
        String pkgName = this.fastAppInstance.getPackageName();
        CacheManager.clearAppCache(this.context, pkgName);
        UnionMenuSupport.clearCustomMenuList();
    }
}
