/*
 * Describes the share dialog host that share items work against. It supplies a context, control of
 * the loading indicator, broadcast receiver registration, and the list of target packages. It also
 * keeps views per package and holds a shared app icon cache.
 */
package com.huawei.appgallery.share.items;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public interface IShareActivity {
    Context getContext();

    void dimissLoading();

    void showLoading();

    void finish();

    Intent registerReceiver(final BroadcastReceiver mImageReceiver, IntentFilter threadFilter);

    void unregisterReceiver(final BroadcastReceiver mImageReceiver);

    /**
     * 通过ShareBean中取出的target包名来匹配不同的Item
     */
    List<String> getShareTargetPkg();

    /**
     * Marked non-null, and ShareCommonHelp loops over the result with no null check, so an
     * implementation should return an empty list when a package has no views.
     */
    @NonNull
    List<View> getView(@NonNull String pkgName);

    void keepView(@NonNull String pkgName, @NonNull View view);

    CacheAppIcon getCacheAppIcon();

    /**
     * Plain holder for an app icon bitmap and a flag saying whether loading it has finished; the
     * fields are public and are set directly, and the getters only read them.
     */
    class CacheAppIcon {
        public boolean isCacheLoadCompleted;
        public Bitmap cacheBitmap;

        public Bitmap getCacheBitmap() {
            return cacheBitmap;
        }

        public boolean isCacheLoadCompleted() {
            return isCacheLoadCompleted;
        }
    }
}
