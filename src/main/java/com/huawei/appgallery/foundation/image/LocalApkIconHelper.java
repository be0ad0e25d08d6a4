package com.huawei.appgallery.foundation.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.appmarket.support.imagecache.localimage.LocalApkIcon;

import java.lang.reflect.InvocationTargetException;

/**
 * 本地应用图标加载类。
 * 
 */
public final class LocalApkIconHelper
{
    
    /**
     * 加载图片
     * 
     * @param pkgName pkgName
     * @param displayCache displayCache
     * @return Bitmap
     */
    public static Bitmap getAppBitmap(String pkgName, boolean displayCache) {

        // Instance calls go through the LocalApkIcon singleton; only getAssetManager is static.
        return LocalApkIcon.getInstance().getAppBitmap(pkgName, displayCache);
    }


    /**
     * getAssetManager
     * 
     * @param dexPath dexPath
     * @return AssetManager 
     */
    public static AssetManager getAssetManager(String dexPath)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        // The four reflection exceptions are not handled here. They pass straight to the caller.
        return LocalApkIcon.getAssetManager(dexPath);
    }

    public static void loadLocalApkImage(String packageArchiveInfo,
            ImageView img) {
        LocalApkIcon.getInstance().loadLocalApkImage(packageArchiveInfo, img);
    }

    public static void loadLocalAppIcon(ImageView imgView, String appName) {
        LocalApkIcon.getInstance().loadLocalAppIcon(imgView, appName);
    }

    public static void setLoadingImage(int resId) {
        LocalApkIcon.getInstance().setLoadingImage(resId);
    }

    /**
     * The flag is set on the shared singleton, so it affects every user of LocalApkIcon, not just
     * callers of this helper.
     */
    public static void setPauseWork(boolean pauseWork) {
        LocalApkIcon.getInstance().setPauseWork(pauseWork);
    }
}
